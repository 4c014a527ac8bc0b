/* Stand-in for the ad service SDK (not served): no network, no real ads; a load answers "loaded" with a blank placeholder. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Reports loaded after its load; show reports displayed, then dismissed, and shows nothing. */
public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void a(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Loads: "loaded" arrives on the main looper. */
    public void a() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.a(InterstitialAd.this);
                }
            }
        });
    }

    /** Destroys the ad. */
    public void b() {
        loaded = false;
    }

    /** Whether an ad is loaded. */
    public boolean c() {
        return loaded;
    }

    /** Shows the ad. */
    public boolean d() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        if (listener != null) {
            // Both callbacks come at once, inside this call, with nothing shown. The SDK shows a
            // full-screen ad and reports dismissed only when the user closes it.
            listener.c(this);
            listener.d(this);
        }
        return true;
    }
}
