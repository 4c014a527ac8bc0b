/*
 * Uses LockPatternActivity in create mode and shows nothing of its own. When that returns
 * RESULT_OK, it stores the drawn pattern under PrefKeys.PATTERN, which the pattern lock screen
 * later compares against.
 */
package appalert.gallerylock.photolock.videolock.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import appalert.gallerylock.photolock.videolock.locksystem.lockpattern.LockPatternActivity;
import appalert.gallerylock.photolock.videolock.utils.PrefKeys;
import appalert.gallerylock.photolock.videolock.utils.StringPrefs;

/** Has a new pattern drawn and stores it, as StartUpActivity does on the first run. */
public class ResetPatternActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a configuration change the request is already open, so it is not started a second
        // time.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(LockPatternActivity.ACTION_CREATE_PATTERN, null, this,
                    LockPatternActivity.class), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == RESULT_OK) {
            StringPrefs.putString(PrefKeys.PATTERN, new String(data.getCharArrayExtra(LockPatternActivity.EXTRA_PATTERN)));
        }
        // Every outcome ends this screen, a cancel included; a cancel leaves the stored pattern as
        // it was.
        finish();
    }
}
