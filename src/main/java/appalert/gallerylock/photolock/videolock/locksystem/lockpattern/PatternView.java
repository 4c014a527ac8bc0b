/*
 * Turns a touch drag into a sequence of dots and draws it. onTouchEvent fills dots as the finger
 * passes near dot centres, and onDraw paints the joining lines and highlighted dots from that same
 * list. Lifting the finger reports the sequence to the listener. The list stays until the next
 * touch begins or clearPattern is called, so the owner decides when the drawing disappears.
 */
package appalert.gallerylock.photolock.videolock.locksystem.lockpattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** A 3x3 grid of dots; a drag records the dots it passes over, '1' to '9' row by row. */
public class PatternView extends View {
    public interface OnPatternListener {
        void onPatternDetected(String pattern);
    }

    /**
     * Dot indexes 0 to 8 (row * 3 + column) in the order visited, each at most once.
     */
    private final List<Integer> dots = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener listener;

    public PatternView(Context context) {
        super(context);
        paint.setStrokeWidth(8);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void clearPattern() {
        dots.clear();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch wipes the previous drawing.
                dots.clear();
                // fall through: the first touch may be on a dot
            case MotionEvent.ACTION_MOVE:
                int dot = dotAt(event.getX(), event.getY());
                // A dot can be used only once: passing back over dot 0 after dot 1 adds nothing,
                // so "1212" never occurs.
                if (dot >= 0 && !dots.contains(dot)) {
                    dots.add(dot);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A touch that passed over no dot reports nothing.
                if (!dots.isEmpty() && listener != null) {
                    StringBuilder pattern = new StringBuilder();
                    for (int d : dots) {
                        // Index 0 becomes '1', so visiting dots 0, 4 and 8 gives "159".
                        pattern.append((char) ('1' + d));
                    }
                    listener.onPatternDetected(pattern.toString());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** The dot whose centre is within a third of a cell of (x, y), or -1. */
    private int dotAt(float x, float y) {
        float cellWidth = getWidth() / 3f;
        float cellHeight = getHeight() / 3f;
        // On a 300x300 view each cell is 100 wide and the hit radius is about 33. A touch at (160,
        // 140) lands in column 1, row 1, which is 10 and -10 from the centre (150, 150); that is
        // inside the radius, so it hits dot 4.
        int column = (int) (x / cellWidth);
        int row = (int) (y / cellHeight);
        // Negative x and y are tested on their own, because the int cast turns values between -1
        // and 0 into column or row 0.
        if (x < 0 || y < 0 || column > 2 || row > 2) {
            return -1;
        }
        float dx = x - (column + 0.5f) * cellWidth;
        float dy = y - (row + 0.5f) * cellHeight;
        float radius = Math.min(cellWidth, cellHeight) / 3;
        return dx * dx + dy * dy <= radius * radius ? row * 3 + column : -1;
    }

    private float centerX(int dot) {
        return (dot % 3 + 0.5f) * getWidth() / 3f;
    }

    private float centerY(int dot) {
        return (dot / 3 + 0.5f) * getHeight() / 3f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The drawn dot is 1/24 of the shorter side, smaller than the hit radius of 1/9, so a
        // touch a little beside a dot still counts.
        float radius = Math.min(getWidth(), getHeight()) / 24f;
        paint.setColor(Color.rgb(0x00, 0x89, 0x7B));
        // Lines are drawn first, so the dots are painted over their ends.
        for (int i = 1; i < dots.size(); i++) {
            canvas.drawLine(centerX(dots.get(i - 1)), centerY(dots.get(i - 1)), centerX(dots.get(i)), centerY(dots.get(i)), paint);
        }
        for (int dot = 0; dot < 9; dot++) {
            // One Paint is shared, so its colour is set again for each dot: visited dots use the
            // line colour and the rest grey.
            paint.setColor(dots.contains(dot) ? Color.rgb(0x00, 0x89, 0x7B) : Color.GRAY);
            canvas.drawCircle(centerX(dot), centerY(dot), radius, paint);
        }
    }
}
