/*
 * Walks the first-run path. StartUpActivity sends a new user to set a PIN, and on resume asks for
 * a pattern for result. It then stores that pattern, restarts, and hands over to
 * PermissionCheckerActivity. A second test shows the checker staying put until usage access is
 * granted and then opening MainActivity.
 */
package appalert.gallerylock.photolock.videolock;

import static appalert.gallerylock.photolock.videolock.TestSupport.drawPattern;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import appalert.gallerylock.photolock.videolock.activities.MainActivity;
import appalert.gallerylock.photolock.videolock.activities.PermissionCheckerActivity;
import appalert.gallerylock.photolock.videolock.activities.ResetPINActivity;
import appalert.gallerylock.photolock.videolock.activities.StartUpActivity;
import appalert.gallerylock.photolock.videolock.locksystem.lockpattern.LockPatternActivity;
import appalert.gallerylock.photolock.videolock.utils.AppSettings;
import appalert.gallerylock.photolock.videolock.utils.PrefKeys;
import appalert.gallerylock.photolock.videolock.utils.StringPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {
    /**
     * Text of the screen's message view, where validation errors appear.
     */
    private static String message(Activity activity) {
        return ((TextView) activity.findViewById(R.id.message)).getText().toString();
    }

    private static void typePin(Activity pinScreen, String pin) {
        ((EditText) pinScreen.findViewById(R.id.pin)).setText(pin);
        pinScreen.findViewById(R.id.action).performClick();
    }

    @Test
    public void firstRunSetsAPinThenAPatternThenChecksPermission() {
        // On a fresh install, setup both switches the lock on and opens the PIN screen first.
        ActivityController<StartUpActivity> startUp = Robolectric.buildActivity(StartUpActivity.class).setup();
        Intent pinIntent = shadowOf(startUp.get()).getNextStartedActivity();
        assertEquals(ResetPINActivity.class.getName(), pinIntent.getComponent().getClassName());
        assertTrue(AppSettings.isLockEnabled());

        Activity pinScreen = Robolectric.buildActivity(ResetPINActivity.class, pinIntent).setup().get();
        // Both an empty PIN and a three-digit one are refused; only the message for the last one
        // is checked.
        typePin(pinScreen, "");
        typePin(pinScreen, "123");
        assertEquals("The PIN needs at least 4 digits", message(pinScreen));
        assertFalse(pinScreen.isFinishing());
        typePin(pinScreen, "2580");
        assertTrue(pinScreen.isFinishing());
        assertEquals("2580", AppSettings.getPin());

        // Pausing and resuming makes StartUp look again; with a PIN now stored, it asks for a
        // pattern for result.
        startUp.pause().resume();
        ShadowActivity.IntentForResult create = shadowOf(startUp.get()).getNextStartedActivityForResult();
        assertEquals(LockPatternActivity.ACTION_CREATE_PATTERN, create.intent.getAction());
        Activity patternScreen = Robolectric.buildActivity(LockPatternActivity.class, create.intent).setup().get();
        // A three-cell draw comes first, then 1478 and 1479; the differing pair is what brings the
        // mismatch message.
        drawPattern(patternScreen, "123");
        drawPattern(patternScreen, "1478");
        drawPattern(patternScreen, "1479");
        assertEquals("The patterns differ: draw a new one", patternMessage(patternScreen));
        // After the mismatch, this 1478 counts as a fresh first draw, so only the following 1478
        // confirms it and finishes the screen.
        drawPattern(patternScreen, "1478");
        assertFalse(patternScreen.isFinishing());
        drawPattern(patternScreen, "1478");
        assertTrue(patternScreen.isFinishing());

        // The pattern screen's result is handed back by hand, and StartUp stores the cells under
        // PrefKeys.PATTERN.
        shadowOf(startUp.get()).receiveResult(create.intent, shadowOf(patternScreen).getResultCode(),
                shadowOf(patternScreen).getResultIntent());
        assertEquals("1478", StringPrefs.getString(PrefKeys.PATTERN, "none"));
        // StartUp then restarts itself; the new instance, with PIN and pattern both set, goes on
        // to the permission check.
        Intent again = shadowOf(startUp.get()).getNextStartedActivity();
        Activity next = Robolectric.buildActivity(StartUpActivity.class, again).setup().get();
        assertEquals(PermissionCheckerActivity.class.getName(),
                shadowOf(next).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The first text in the pattern screen, where its prompt and errors appear.
     */
    private static String patternMessage(Activity patternScreen) {
        return TestSupport.texts(patternScreen.getWindow().getDecorView()).get(0);
    }

    @Test
    public void permissionCheckerExplainsUntilUsageAccessIsGranted() {
        Context app = RuntimeEnvironment.getApplication();
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // Usage access is left at the default mode, which the checker treats as not granted.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        ActivityController<PermissionCheckerActivity> checker = Robolectric.buildActivity(PermissionCheckerActivity.class).setup();
        assertFalse(checker.get().isFinishing());
        // Its button opens the system usage-access settings page.
        checker.get().findViewById(R.id.action).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(checker.get()).getNextStartedActivity().getAction());

        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Returning from settings re-checks on resume; once access is allowed, the checker opens
        // MainActivity and finishes.
        checker.pause().resume();
        assertEquals(MainActivity.class.getName(), shadowOf(checker.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(checker.get().isFinishing());
    }
}
