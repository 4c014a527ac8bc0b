/* Stand-in for the ad service SDK (not served): no network, no real ads; a load answers "loaded" with a blank placeholder. */
package com.facebook.ads;

/** a(Ad): loaded; b(Ad): clicked; onError: the load failed (the stand-in never fails). */
public interface AdListener {
    void a(Ad ad);

    void b(Ad ad);

    void onError(Ad ad, AdError adError);
}
