/*
 * The polling loop runs on the main looper; onStartCommand starts it once and onDestroy stops it.
 * Each tick reads the usage-events log for the last ten seconds, keeps the latest foreground
 * package and compares it with foregroundPackage, the only state carried between ticks. The lock
 * screen it starts is the PIN screen or the pattern screen, according to the stored lock type, and
 * both call goHome on Back. Reading the log needs usage access, which PermissionCheckerActivity
 * asks the user for.
 */
package appalert.gallerylock.photolock.videolock.engine.lock;

import android.app.Activity;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import appalert.gallerylock.photolock.videolock.activities.ResetPINActivity;
import appalert.gallerylock.photolock.videolock.locksystem.lockpattern.LockPatternActivity;
import appalert.gallerylock.photolock.videolock.prefs.AppSettings;
import appalert.gallerylock.photolock.videolock.utils.PrefKeys;
import appalert.gallerylock.photolock.videolock.utils.StringPrefs;

/**
 * Checks about once a second which app is in the foreground; when that changes to a locked app while the lock is on,
 * shows the lock screen of the chosen type. This app's own screens never count as a change, so an app let through
 * stays open until another app comes to the front.
 */
public class ForegroundMonitor extends Service {
    private static final long INTERVAL_MS = 1000;
    private static final long LOOK_BACK_MS = 10000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The last package acted on; it is kept between ticks so that one switch to a new app triggers
     * at most one lock screen.
     */
    private String foregroundPackage;
    /**
     * Stops a second polling loop from starting when onStartCommand is called again.
     */
    private boolean running;
    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            checkForeground();
            // Posting again only after the check keeps exactly one callback pending, which
            // onDestroy removes.
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    /** What Back on a lock screen does: the home screen, leaving the locked app behind. */
    public static void goHome(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // Finishing removes the lock screen, so it is not left above the locked app.
        activity.finish();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!running) {
            running = true;
            handler.postDelayed(check, INTERVAL_MS);
        }
        // START_STICKY asks the system to restart the service after it is killed; the restart
        // calls onStartCommand again, which starts polling again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(check);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void checkForeground() {
        String current = lastForegroundPackage();
        // Null means there was no foreground move in the last ten seconds, and the state is left
        // as it was.
        if (current == null || current.equals(getPackageName()) || current.equals(foregroundPackage)) {
            return;
        }
        // Recorded before the lock check, so a locked app the user got past is not locked again
        // until some other app has been in front.
        foregroundPackage = current;
        if (appalert.gallerylock.photolock.videolock.utils.AppSettings.isLockEnabled() && AppSettings.isAppLocked(current)) {
            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service.
            startActivity(lockScreen().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    private String lastForegroundPackage() {
        UsageStatsManager usageStats = (UsageStatsManager) getSystemService(USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        // Only the latest MOVE_TO_FOREGROUND in the window counts: if app A moved to the front 8
        // seconds ago and app B 2 seconds ago, the result is B.
        UsageEvents events = usageStats.queryEvents(now - LOOK_BACK_MS, now);
        UsageEvents.Event event = new UsageEvents.Event();
        String last = null;
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                last = event.getPackageName();
            }
        }
        return last;
    }

    private Intent lockScreen() {
        // Any lock type other than "pin_lock" falls through to the pattern screen.
        if ("pin_lock".equals(appalert.gallerylock.photolock.videolock.utils.AppSettings.getLockType())) {
            return new Intent(this, ResetPINActivity.class).putExtra(ResetPINActivity.EXTRA_CHECK_PIN, true);
        }
        // The stored pattern travels in the intent as EXTRA_PATTERN, for LockPatternActivity to
        // compare the drawn pattern against.
        return new Intent(LockPatternActivity.ACTION_COMPARE_PATTERN, null, this, LockPatternActivity.class)
                .putExtra(LockPatternActivity.EXTRA_PATTERN, StringPrefs.getString(PrefKeys.PATTERN, "").toCharArray());
    }
}
