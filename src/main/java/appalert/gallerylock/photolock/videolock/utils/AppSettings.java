/*
 * Reads and writes the app lock's PIN, first-run flag, on/off switch and lock type, all in the
 * same "app_lock" preferences that StringPrefs opens.
 */
package appalert.gallerylock.photolock.videolock.utils;

/** PIN, lock switch and lock type of the app lock. */
public class AppSettings {
    /** "0" while no PIN is set. */
    public static String getPin() {
        return StringPrefs.getString(PrefKeys.PIN, "0");
    }

    public static void setPin(String pin) {
        StringPrefs.putString(PrefKeys.PIN, pin);
    }

    public static boolean isInitialized() {
        return StringPrefs.prefs().getBoolean(PrefKeys.INITIALIZED, false);
    }

    /** First run: switches the lock on. */
    public static void initialize() {
        // Both flags go through one editor, so they are applied together; until this runs the lock
        // reads as disabled.
        StringPrefs.prefs().edit().putBoolean(PrefKeys.INITIALIZED, true).putBoolean(PrefKeys.LOCK_ENABLED, true).apply();
    }

    public static boolean isLockEnabled() {
        return StringPrefs.prefs().getBoolean(PrefKeys.LOCK_ENABLED, false);
    }

    public static void setLockEnabled(boolean enabled) {
        StringPrefs.prefs().edit().putBoolean(PrefKeys.LOCK_ENABLED, enabled).apply();
    }

    /** "pattern_lock" or "pin_lock". */
    public static String getLockType() {
        // A fresh install with nothing stored reports the pattern lock.
        return StringPrefs.getString(PrefKeys.LOCK_TYPE, "pattern_lock");
    }

    public static void setLockType(String lockType) {
        StringPrefs.putString(PrefKeys.LOCK_TYPE, lockType);
    }
}
