/*
 * Drives the app lock end to end under Robolectric. Setup switches the lock on with a known PIN
 * and pattern and locks one package. The tests start the foreground monitor as MainActivity does,
 * feed it fake usage events and idle the looper, then build whichever lock screen it started and
 * drive it by drawing patterns, typing PINs or pressing back. The last test works the settings
 * screen rows instead.
 */
package appalert.gallerylock.photolock.videolock;

import static appalert.gallerylock.photolock.videolock.TestSupport.drawPattern;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import appalert.gallerylock.photolock.videolock.activities.MainActivity;
import appalert.gallerylock.photolock.videolock.activities.ResetPINActivity;
import appalert.gallerylock.photolock.videolock.activities.ResetPatternActivity;
import appalert.gallerylock.photolock.videolock.activities.SettingActivity;
import appalert.gallerylock.photolock.videolock.engine.lock.ForegroundMonitor;
import appalert.gallerylock.photolock.videolock.locksystem.lockpattern.LockPatternActivity;
import appalert.gallerylock.photolock.videolock.utils.AppSettings;
import appalert.gallerylock.photolock.videolock.utils.PrefKeys;
import appalert.gallerylock.photolock.videolock.utils.StringPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AppLockTest {
    /**
     * The one package locked in setup; every other package stays unlocked.
     */
    private static final String LOCKED = "com.example.bank";
    private Application app;
    /**
     * Keeps growing across a test, so after two earlier events the third is stamped now minus 998
     * ms.
     */
    private int events;

    @Before
    public void lockOneApp() {
        app = RuntimeEnvironment.getApplication();
        AppSettings.initialize();
        AppSettings.setPin("2580");
        // Stored in the same digit form that drawPattern draws, as the reset test confirms with
        // 3579.
        StringPrefs.putString(PrefKeys.PATTERN, "1478");
        // A single toggle locks the package because its flag starts absent, which reads as
        // unlocked.
        appalert.gallerylock.photolock.videolock.prefs.AppSettings.toggleAppLock(LOCKED);
    }

    /** Starts the monitor as MainActivity does. */
    private void startMonitor() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity starts the monitor service during setup; that intent is taken so the
        // service is built from it.
        Intent service = shadowOf(main).getNextStartedService();
        // startCommand(0, 1) delivers the start request with no flags and start id 1, as the
        // system would after create.
        Robolectric.buildService(ForegroundMonitor.class, service).create().startCommand(0, 1);
    }

    /**
     * The app comes to the front; the monitor's next check runs; returns the screen it started, if any. The wall clock
     * is not the looper's, so each event is stamped a second back and one millisecond after the one before.
     */
    private Intent bringToFront(String packageName) {
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE))
                .addEvent(packageName, System.currentTimeMillis() - 1000 + events++, UsageEvents.Event.MOVE_TO_FOREGROUND);
        TestSupport.idleFor(1100);
        // Null when the check started nothing, which the tests read as "not locked".
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aLockedAppShowsThePatternScreenAndTheRightPatternLetsItThrough() {
        startMonitor();
        Intent lock = bringToFront(LOCKED);
        assertEquals(LockPatternActivity.ACTION_COMPARE_PATTERN, lock.getAction());
        // The monitor starts the screen from a service, and Android allows that only with a new
        // task.
        assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Activity lockScreen = Robolectric.buildActivity(LockPatternActivity.class, lock).setup().get();
        drawPattern(lockScreen, "1236");
        assertTrue(TestSupport.texts(lockScreen.getWindow().getDecorView()).contains("Wrong pattern, try again"));
        assertFalse(lockScreen.isFinishing());
        drawPattern(lockScreen, "1478");
        assertTrue(lockScreen.isFinishing());
        // Once unlocked, the same app coming to the front again is not locked a second time.
        assertNull(bringToFront(LOCKED));

        // An unlocked app starts nothing; after it, the locked app is locked again on its next
        // return.
        assertNull(bringToFront("com.example.notes"));
        // The lock type is read at check time, so the next lock uses the PIN screen instead of the
        // pattern.
        AppSettings.setLockType("pin_lock");
        Intent pinLock = bringToFront(LOCKED);
        assertEquals(ResetPINActivity.class.getName(), pinLock.getComponent().getClassName());
        Activity pinScreen = Robolectric.buildActivity(ResetPINActivity.class, pinLock).setup().get();
        // The screen must stay open for 1111 and finish for 2580, the stored PIN; checking leaves
        // the stored PIN unchanged.
        for (String pin : new String[]{"1111", "2580"}) {
            ((EditText) pinScreen.findViewById(R.id.pin)).setText(pin);
            pinScreen.findViewById(R.id.action).performClick();
            assertEquals(pin.equals("2580"), pinScreen.isFinishing());
        }
        assertEquals("2580", AppSettings.getPin());
    }

    @Test
    public void backOnALockScreenGoesHome() {
        startMonitor();
        Activity lockScreen = Robolectric.buildActivity(LockPatternActivity.class, bringToFront(LOCKED)).setup().get();
        // Back must not reveal the locked app: it starts the home screen and finishes the lock
        // screen.
        lockScreen.onBackPressed();
        assertTrue(shadowOf(lockScreen).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(lockScreen.isFinishing());
    }

    @Test
    public void withTheLockOffOrForItsOwnScreensNothingIsLocked() {
        startMonitor();
        // Even with its own package flagged, the app never locks itself.
        appalert.gallerylock.photolock.videolock.prefs.AppSettings.toggleAppLock(app.getPackageName());
        assertNull(bringToFront(app.getPackageName()));
        // With the master switch off, no package is locked, including the one flagged in setup.
        AppSettings.setLockEnabled(false);
        assertNull(bringToFront(LOCKED));
    }

    @Test
    public void settingRowsChangeTheLockAndResetPatternStoresANewOne() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Lets the native ad load so its container shows the "Open" text.
        TestSupport.idle();
        assertTrue(TestSupport.texts(settings.findViewById(R.id.native_ad_container)).contains("Open"));
        com.gc.materialdesign.views.Switch lockSwitch = (com.gc.materialdesign.views.Switch) settings.findViewById(R.id.mySwitch);
        // The switch starts checked because setup enabled the lock.
        assertTrue(lockSwitch.isCheck());
        // The first row and the switch itself both flip the same stored flag, and the switch
        // follows it.
        settings.findViewById(R.id.setting1).performClick();
        assertFalse(lockSwitch.isCheck() || AppSettings.isLockEnabled());
        lockSwitch.performClick();
        assertTrue(lockSwitch.isCheck() && AppSettings.isLockEnabled());

        // Rows 3 and 4 choose the PIN or the pattern lock, and chkPwdlock shows only for the PIN
        // choice.
        settings.findViewById(R.id.setting3).performClick();
        assertEquals("pin_lock", AppSettings.getLockType());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.chkPwdlock).getVisibility());
        settings.findViewById(R.id.setting4).performClick();
        assertEquals("pattern_lock", AppSettings.getLockType());
        assertEquals(View.INVISIBLE, settings.findViewById(R.id.chkPwdlock).getVisibility());

        settings.findViewById(R.id.setting5).performClick();
        assertEquals(ResetPINActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.setting6).performClick();
        Intent reset = shadowOf(settings).getNextStartedActivity();
        // ResetPatternActivity asks LockPatternActivity for a new pattern for result; the pattern
        // is drawn twice to confirm it.
        Activity resetPattern = Robolectric.buildActivity(ResetPatternActivity.class, reset).setup().get();
        ShadowActivity.IntentForResult create = shadowOf(resetPattern).getNextStartedActivityForResult();
        Activity patternScreen = Robolectric.buildActivity(LockPatternActivity.class, create.intent).setup().get();
        drawPattern(patternScreen, "3579");
        drawPattern(patternScreen, "3579");
        // Robolectric does not pass results between activities it builds separately, so the result
        // is handed back by hand and ResetPatternActivity stores the drawn cells.
        shadowOf(resetPattern).receiveResult(create.intent, shadowOf(patternScreen).getResultCode(),
                shadowOf(patternScreen).getResultIntent());
        assertEquals("3579", StringPrefs.getString(PrefKeys.PATTERN, "none"));

        settings.findViewById(R.id.btn_back).performClick();
        assertTrue(settings.isFinishing());
    }
}
