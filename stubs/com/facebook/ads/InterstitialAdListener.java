/* Stand-in for the ad service SDK (not served): no network, no real ads; a load answers "loaded" with a blank placeholder. */
package com.facebook.ads;

/** a(Ad): loaded; b(Ad): clicked; c(Ad): displayed; d(Ad): dismissed; a(Ad, AdError): failed. */
public interface InterstitialAdListener {
    void a(Ad ad, AdError adError);

    void a(Ad ad);

    void b(Ad ad);

    void c(Ad ad);

    void d(Ad ad);
}
