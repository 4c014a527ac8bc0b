/*
 * TextView that sets the ProximaNova-Light font from the app's assets in each of its three
 * constructors. The font therefore applies whether the view is built in code or inflated from XML,
 * with or without a default style.
 */
package appalert.gallerylock.photolock.videolock.activities;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TypefaceUtil extends TextView {
    Context context;
    
    
    public TypefaceUtil
            (
                    Context context
            )
        {
            super(context);
            // Assigned before applyTypeface, which reads this field to reach the assets.
            this.context = context;
            applyTypeface();
        }
    
    public TypefaceUtil
            (
                    Context context, AttributeSet attrs, int defStyle
            )
        {
            super(context, attrs, defStyle);
            this.context = context;
            applyTypeface();
        }
    
    public TypefaceUtil
            (
                    Context context, AttributeSet attrs
            )
        {
            super(context, attrs);
            this.context = context;
            applyTypeface();
        }
    
    private void applyTypeface
            ()
        {
            // The font file is loaded again for every view created. If the asset is missing,
            // createFromAsset throws a RuntimeException and the view cannot be built.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font/ProximaNova-Light.ttf");
            setTypeface(typeface);
        }
}
