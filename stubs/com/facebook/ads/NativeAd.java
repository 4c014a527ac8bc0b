/* Stand-in for the ad service SDK (not served): no network, no real ads; a load answers "loaded" with a blank placeholder. */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

/** A load answers "loaded" on the main looper with a blank placeholder ad. */
public class NativeAd implements Ad {
    private AdListener listener;

    public static class Image {
        private final int width;
        private final int height;

        Image(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int b() {
            return width;
        }

        public int c() {
            return height;
        }
    }

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads the ad. */
    public void b() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a(NativeAd.this);
                }
            }
        });
    }

    /** Unregisters the views of an earlier ad. */
    public void q() {
    }

    /** The icon. */
    public Image d() {
        return new Image(64, 64);
    }

    /** The cover image. */
    public Image e() {
        return new Image(1200, 628);
    }

    /** The title. */
    public String f() {
        return "Ad";
    }

    /** The body. */
    public String g() {
        return "";
    }

    /** The call to action. */
    public String h() {
        // This text is fixed, while the SDK returns the loaded ad's own call to action. The
        // exit-dialog tests look for this "Open".
        return "Open";
    }

    /** Registers the view whose clicks go to the ad. */
    public void registerViewForInteraction(View view) {
    }

    public void setOnTouchListener(View.OnTouchListener listener) {
    }

    public static void downloadAndDisplayImage(Image image, ImageView view) {
        // Paints a light-grey fill and downloads nothing, while the SDK fetches the image and
        // displays it.
        view.setImageDrawable(new ColorDrawable(Color.LTGRAY));
    }
}
