/* Stand-in for the ad service SDK (not served): no network, no real ads; a load answers "loaded" with a blank placeholder. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        // The ad and the expandable flag are ignored and nothing is drawn, while the SDK's view
        // shows the AdChoices icon.
        super(context);
    }
}
