/*
 * A gate that lets the user through only once this app holds usage access, the permission the
 * usage-events query in ForegroundMonitor needs. onCreate only builds the message and the settings
 * button. The real check is in onResume, so it runs again each time the user comes back from the
 * system settings page, and only then does it move on to MainActivity.
 */
package appalert.gallerylock.photolock.videolock.activities;

import android.app.AppOpsManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import appalert.gallerylock.photolock.videolock.R;

/** Goes on to MainActivity once usage access is granted; until then says why and opens its settings. */
public class PermissionCheckerActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ((TextView) findViewById(R.id.message)).setText(R.string.usage_access_needed);
        TextView openSettings = (TextView) findViewById(R.id.action);
        openSettings.setText(R.string.open_settings);
        openSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppOpsManager appOps = (AppOpsManager) getSystemService(APP_OPS_SERVICE);
        // checkOpNoThrow reports the mode instead of throwing; any mode other than MODE_ALLOWED
        // keeps the user on this screen.
        if (appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), getPackageName())
                == AppOpsManager.MODE_ALLOWED) {
            startActivity(new Intent(this, MainActivity.class));
            // Finishing takes this screen off the back stack, so Back from MainActivity does not
            // return here.
            finish();
        }
    }
}
