/* Stand-in for the ad service SDK (not served): no network, no real ads; a load answers "loaded" with a blank placeholder. */
package com.facebook.ads;

public interface Ad {
}
