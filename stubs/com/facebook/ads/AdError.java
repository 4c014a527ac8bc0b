/* Stand-in for the ad service SDK (not served): no network, no real ads; a load answers "loaded" with a blank placeholder. */
package com.facebook.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    /** The error message. */
    public String b() {
        return message;
    }
}
