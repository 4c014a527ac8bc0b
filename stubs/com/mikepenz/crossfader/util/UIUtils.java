/* Stand-in for the Crossfader library's UIUtils (not served). */
package com.mikepenz.crossfader.util;

import android.content.Context;

public class UIUtils {
    /** Converts dp to pixels. */
    public static float a(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
