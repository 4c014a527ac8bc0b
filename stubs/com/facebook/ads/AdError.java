/* Stand-in for the ad service SDK (not served): no network, no real ads; a load answers "loaded" with a blank placeholder. */
package com.facebook.ads;

/** A failed load; the stand-in never fails one. */
public class AdError {
    /** The error message. */
    public String b() {
        return "";
    }
}
