/* Stand-in for the material-design library's Switch (not served): a toggle drawn as a track and a thumb; a tap flips it
   and tells the listener. */
package com.gc.materialdesign.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class Switch extends View {
    public interface OnCheckListener {
        void onCheck(Switch view, boolean check);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean check;
    private OnCheckListener onCheckListener;

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setChecked(!check);
                if (onCheckListener != null) {
                    onCheckListener.onCheck(Switch.this, check);
                }
            }
        });
    }

    public void setOncheckListener(OnCheckListener onCheckListener) {
        this.onCheckListener = onCheckListener;
    }

    public void setChecked(boolean check) {
        this.check = check;
        invalidate();
    }

    public boolean isCheck() {
        return check;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        paint.setColor(check ? Color.rgb(0x2E, 0x7D, 0x32) : Color.GRAY);
        canvas.drawRoundRect(0, h / 4, w, h * 3 / 4, h / 4, h / 4, paint);
        paint.setColor(Color.WHITE);
        // The thumb jumps straight to its new end on each change, while the library's Switch
        // animates its ball across the track.
        canvas.drawCircle(check ? w - h / 2 : h / 2, h / 2, h / 2 - 2, paint);
    }
}
