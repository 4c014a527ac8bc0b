/* Stand-in for the ad service SDK (not served): no network, no real ads; a load answers "loaded" with a blank placeholder. */
package com.facebook.ads;

public class AdSettings {
    /** Registers a test device: nothing to do without a server. */
    public static void a(String deviceHash) {
    }
}
