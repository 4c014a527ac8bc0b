/* Stand-in for the Crossfader library (not served): places the wide and the mini panel beside the content, shows one of
   them, and swaps them on cross-fade or on a horizontal drag over the panel. */
package com.mikepenz.crossfader;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class Crossfader<T> {
    private static final String STATE_CROSSFADED = "crossfader_crossfaded";
    private View content;
    private View first;
    private int firstWidth;
    private View second;
    private int secondWidth;
    private boolean crossFaded;

    /** The content, which the panels are placed beside. */
    public Crossfader<T> a(View content) {
        this.content = content;
        return this;
    }

    /** The wide panel, shown when cross-faded. */
    public Crossfader<T> a(View first, int width) {
        this.first = first;
        this.firstWidth = width;
        return this;
    }

    /** The narrow panel, shown otherwise. */
    public Crossfader<T> b(View second, int width) {
        this.second = second;
        this.secondWidth = width;
        return this;
    }

    public Crossfader<T> a(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            crossFaded = savedInstanceState.getBoolean(STATE_CROSSFADED, false);
        }
        return this;
    }

    /** Builds: puts the panels and the content in a row where the content stood. */
    public Crossfader<T> d() {
        ViewGroup parent = (ViewGroup) content.getParent();
        int index = parent.indexOfChild(content);
        ViewGroup.LayoutParams params = content.getLayoutParams();
        parent.removeView(content);
        final int touchSlop = ViewConfiguration.get(content.getContext()).getScaledTouchSlop();
        LinearLayout row = new LinearLayout(content.getContext()) {
            private float downX;

            @Override
            public boolean onInterceptTouchEvent(MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    downX = event.getX();
                } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE
                        && downX < (crossFaded ? firstWidth : secondWidth)) {
                    float dx = event.getX() - downX;
                    // The panels swap whole once the drag passes the touch slop, while the
                    // library's sliding pane follows the finger.
                    if (crossFaded ? dx < -touchSlop : dx > touchSlop) {
                        crossFade();
                        return true;
                    }
                }
                return false;
            }
        };
        row.addView(first, new LinearLayout.LayoutParams(firstWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        row.addView(second, new LinearLayout.LayoutParams(secondWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        row.addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        parent.addView(row, index, params);
        showPanel();
        return this;
    }

    public void crossFade() {
        crossFaded = !crossFaded;
        showPanel();
    }

    public boolean isCrossFaded() {
        return crossFaded;
    }

    /** Saves the cross-fade state. */
    public Bundle b(Bundle outState) {
        outState.putBoolean(STATE_CROSSFADED, crossFaded);
        return outState;
    }

    private void showPanel() {
        // Visibility swaps at once with no fade, while the library fades between the two panels as
        // the pane slides.
        first.setVisibility(crossFaded ? View.VISIBLE : View.GONE);
        second.setVisibility(crossFaded ? View.GONE : View.VISIBLE);
    }
}
