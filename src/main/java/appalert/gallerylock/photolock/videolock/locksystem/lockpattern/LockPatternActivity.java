/*
 * One screen serves both pattern flows, chosen on each call from the intent action; isCompare
 * reads the action again each time rather than storing it. PatternView hands over patterns as
 * strings of dot digits, and the view is cleared before each result is judged, so a failed attempt
 * leaves an empty grid. In create mode firstPattern holds the first drawing until the second one
 * confirms or resets it.
 */
package appalert.gallerylock.photolock.videolock.locksystem.lockpattern;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import appalert.gallerylock.photolock.videolock.R;
import appalert.gallerylock.photolock.videolock.engine.lock.ForegroundMonitor;

/**
 * ACTION_CREATE_PATTERN: the user draws a pattern twice; the same one twice returns RESULT_OK with EXTRA_PATTERN.
 * ACTION_COMPARE_PATTERN: the pattern drawn must equal EXTRA_PATTERN to return RESULT_OK; Back goes to the home screen.
 */
public class LockPatternActivity extends Activity implements PatternView.OnPatternListener {
    public static final String ACTION_CREATE_PATTERN = "appalert.gallerylock.photolock.videolock.CREATE_PATTERN";
    public static final String ACTION_COMPARE_PATTERN = "appalert.gallerylock.photolock.videolock.COMPARE_PATTERN";
    public static final String EXTRA_PATTERN = "appalert.gallerylock.photolock.videolock.PATTERN";
    /**
     * Counts dots, since each dot is one character: "1235" passes and "123" does not.
     */
    private static final int MIN_DOTS = 4;

    private TextView message;
    private PatternView patternView;
    /**
     * Null until a valid first drawing is made. It goes back to null when the second drawing
     * differs, so the user starts again from the first step.
     */
    private String firstPattern;

    private boolean isCompare() {
        return ACTION_COMPARE_PATTERN.equals(getIntent().getAction());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        message = new TextView(this);
        message.setPadding(32, 32, 32, 32);
        message.setText(isCompare() ? R.string.draw_your_pattern : R.string.draw_pattern);
        layout.addView(message);
        patternView = new PatternView(this);
        patternView.setOnPatternListener(this);
        layout.addView(patternView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(layout);
    }

    @Override
    public void onPatternDetected(String pattern) {
        patternView.clearPattern();
        if (isCompare()) {
            // Compared as strings, so the same dots in another order are wrong: "4321" does not
            // match "1234".
            if (pattern.equals(new String(getIntent().getCharArrayExtra(EXTRA_PATTERN)))) {
                // ForegroundMonitor starts this screen without waiting for a result, so it is the
                // finish that uncovers the locked app.
                setResult(RESULT_OK);
                finish();
            } else {
                message.setText(R.string.wrong_pattern);
            }
        } else if (pattern.length() < MIN_DOTS) {
            // The length rule applies only when creating; in compare mode every drawing is checked
            // against the stored pattern.
            message.setText(R.string.pattern_too_short);
        } else if (firstPattern == null) {
            firstPattern = pattern;
            message.setText(R.string.draw_pattern_again);
        } else if (firstPattern.equals(pattern)) {
            // Returned as a char array, which ResetPatternActivity turns back into a String for
            // storage.
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_PATTERN, pattern.toCharArray()));
            finish();
        } else {
            firstPattern = null;
            message.setText(R.string.patterns_differ);
        }
    }

    @Override
    public void onBackPressed() {
        if (isCompare()) {
            ForegroundMonitor.goHome(this);
        } else {
            super.onBackPressed();
        }
    }
}
