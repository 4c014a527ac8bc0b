/*
 * Decides where the app goes on launch, and it does so on every resume. An unset PIN opens PIN
 * setup, a missing stored pattern opens pattern creation for a result, and otherwise the
 * permission check screen opens. A created pattern is saved to preferences, and the activity then
 * starts a fresh copy of itself so the routing runs again with the pattern present.
 */
package appalert.gallerylock.photolock.videolock.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import appalert.gallerylock.photolock.videolock.utils.PrefKeys;
import appalert.gallerylock.photolock.videolock.utils.StringPrefs;
import appalert.gallerylock.photolock.videolock.locksystem.lockpattern.LockPatternActivity;
import appalert.gallerylock.photolock.videolock.utils.AppSettings;

public class StartUpActivity extends Activity
{
    
    private String pattern = "";
    
    @Override
    protected void onCreate
            (
                    Bundle savedInstanceState
            )
        {
            // No content view is set; this screen only routes, and the routing lives in onResume.
            super.onCreate(savedInstanceState);
        }
    
    private void navigateNext()
        {
            // A stored PIN of "0" goes to ResetPINActivity first; the pattern check is reached
            // only once the PIN is something else.
            if (AppSettings.getPin().equals("0"))
                {
                    startActivity(new Intent(this, ResetPINActivity.class));
                    
                }
            else if (StringPrefs.getString(PrefKeys.PATTERN, "none").equals("none"))
                {
                    // Request code 1 is the case handled in onActivityResult. The "none" default
                    // means a pattern key that was never written also leads here.
                    Intent i = new Intent(LockPatternActivity.ACTION_CREATE_PATTERN, null,
                            getApplicationContext(),
                            LockPatternActivity.class);
                    i.putExtra("RESET_LOCK", true);
                    startActivityForResult(i, 1);
                }
            else
                {
                    startActivity(new Intent(this, PermissionCheckerActivity.class));
                }
                
            // Runs after the next screen has been started, on each resume where AppSettings is not
            // yet initialized.
            if (!AppSettings.isInitialized())
                {
                    AppSettings.initialize();
                }
                
        }
    
    @Override
    protected void onActivityResult
            (
                    int requestCode, int resultCode, Intent data
            )
        {
            
            switch (requestCode)
                {
                    case 1:
                        if (resultCode == RESULT_OK)
                            {
                                // On RESULT_OK the returned intent is expected to carry the
                                // pattern as a char array, which becomes the stored string.
                                pattern = new String(data.getCharArrayExtra(LockPatternActivity.EXTRA_PATTERN));
                                Log.i("pattern", "Pattern saved");
                                StringPrefs.putString(PrefKeys.PATTERN, pattern);
                                // Starting a new copy of this activity routes again, now past the
                                // pattern branch.
                                startActivity(new Intent(StartUpActivity.this,StartUpActivity.class));
                            }
                            break;
                }
            // finish runs for every request and result code, so cancelling pattern creation also
            // closes this screen.
            finish();
        }
    
    @Override
    protected void onResume()
        {
            super.onResume();
            try
                {
                    // Any exception from routing is shown as a long toast with its text instead of
                    // ending the activity.
                    navigateNext();
                }
            catch (Exception e)
                {
                    Toast.makeText(StartUpActivity.this, "" + e.toString(), Toast.LENGTH_LONG).show();
                }
        }
    
}
