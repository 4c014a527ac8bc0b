/* Stand-in for the ad service SDK (not served): no network, no real ads; a load answers "loaded" with a blank placeholder. */
package com.facebook.ads;

/** a(Ad): loaded; b(Ad): clicked; a(Ad, AdError) and onError: the load failed (the stand-in never fails). */
public interface AdListener {
    void a(Ad ad);

    void b(Ad ad);

    default void a(Ad ad, AdError adError) {
    }

    default void onError(Ad ad, AdError adError) {
    }
}
