/* Stand-in for the ad service SDK (not served): no network, no real ads; a load answers "loaded" with a blank placeholder. */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/** A banner: a blank grey bar of the size's height. */
public class AdView extends LinearLayout implements Ad {
    /**
     * placementId is ignored because no request is ever made, while the SDK sends it with each
     * banner request.
     */
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (size.heightDp * context.getResources().getDisplayMetrics().density)));
    }

    /** Loads the banner: shows the blank placeholder. */
    public void a() {
        setBackgroundColor(Color.LTGRAY);
    }

    /** Destroys the banner. */
    public void b() {
        removeAllViews();
    }
}
