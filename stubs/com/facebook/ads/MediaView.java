/* Stand-in for the ad service SDK (not served): no network, no real ads; a load answers "loaded" with a blank placeholder. */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class MediaView extends View {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the ad's cover image: a blank grey area. */
    public void setNativeAd(NativeAd nativeAd) {
        // The ad is ignored, while the SDK draws the ad's cover image or video here.
        setBackgroundColor(Color.LTGRAY);
    }
}
