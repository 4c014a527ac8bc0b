/*
 * Static helpers that drive Robolectric's paused main looper, search view trees and fake a touch
 * gesture for the screen tests. idle runs only what is due now, while idleFor and idleUntil also
 * move the clock so delayed posts become due. texts and find walk a view tree depth first, parent
 * before children and children in index order. drawPattern builds on find and gives the pattern
 * view a fixed size so its dots have known centres.
 */
package appalert.gallerylock.photolock.videolock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What the tests share: idling the main looper, reading a screen's texts, drawing a pattern on the pattern view. */
public class TestSupport {
    public static void idle() {
        // Runs every task due at the current time without moving the clock, so delayed posts stay
        // queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        // Moves the looper clock ahead by millis and runs everything that falls due on the way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Lets the clock run until the condition holds, for work done on other threads (network, Picasso's delayed
     * batches, whose loopers wait for the clock).
     */
    public static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // The condition is tested before each round, so one that already holds returns at once.
        // Otherwise there are at most 200 rounds, about 10 s of real time and 10 s of looper time.
        // The method returns quietly on timeout and leaves the failure to the caller's assertions.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            // The real sleep lets other threads make progress. idleFor then runs what they posted.
            Thread.sleep(50);
            idleFor(50);
        }
    }

    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // isShown leaves out text views that are hidden, sit under a hidden parent or are not
        // attached to a window.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    public static <T extends View> T find(View view, Class<T> type) {
        // The view itself is checked before its children, so the first match in depth-first order
        // wins. The result is null when nothing matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Drags over the dots, '1' to '9' row by row, of the pattern view laid out at 300x300. */
    public static void drawPattern(Activity lockScreen, String dots) {
        // On a screen with no PatternView, find returns null and the next line throws
        // NullPointerException.
        View view = find(lockScreen.getWindow().getDecorView(), appalert.gallerylock.photolock.videolock.locksystem.lockpattern.PatternView.class);
        // Forcing 300x300 makes each dot's cell 100 pixels wide, whatever layout the screen gave
        // the view.
        view.layout(0, 0, 300, 300);
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length(); i++) {
            // For example, '5' becomes dot 4, giving x = 4 % 3 * 100 + 50 = 150 and y = 4 / 3 *
            // 100 + 50 = 150, the centre. '9' becomes dot 8, at (250, 250).
            int dot = dots.charAt(i) - '1';
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // The first dot is touched down and each later dot is moved to. All events carry the
            // same time stamp.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, dot % 3 * 100 + 50, dot / 3 * 100 + 50, 0));
        }
        // The UP event ends the gesture. Its position is not over any dot.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 0, 0, 0));
    }
}
