/*
 * Keeps per-app lock flags and theme state in the shared "app_lock" preferences that StringPrefs
 * opens. Every read goes straight to that file, and every write is saved asynchronously with
 * apply. Each locked app has its own boolean key, while the two theme flags and the chosen theme
 * index are single keys.
 */
package appalert.gallerylock.photolock.videolock.prefs;

import appalert.gallerylock.photolock.videolock.utils.StringPrefs;

/** Which apps are locked, and the themes. */
public class AppSettings {
    /**
     * Prepended to a package name, so "com.example.bank" is stored under
     * "locked_com.example.bank".
     */
    private static final String LOCKED_PREFIX = "locked_";
    private static final String THEMES_UNLOCKED = "themes_unlocked";
    private static final String THEME_ACTIVATE_REQUESTED = "theme_activate_requested";
    private static final String THEME = "theme";

    public static boolean isAppLocked(String packageName) {
        return StringPrefs.prefs().getBoolean(LOCKED_PREFIX + packageName, false);
    }

    /**
     * Reads the current flag and writes its negation. A package never toggled reads false, so its
     * first toggle locks it and a second unlocks it.
     */
    public static void toggleAppLock(String packageName) {
        StringPrefs.prefs().edit().putBoolean(LOCKED_PREFIX + packageName, !isAppLocked(packageName)).apply();
    }

    public static boolean isThemesUnlocked() {
        return StringPrefs.prefs().getBoolean(THEMES_UNLOCKED, false);
    }

    public static void setThemesUnlocked(boolean unlocked) {
        StringPrefs.prefs().edit().putBoolean(THEMES_UNLOCKED, unlocked).apply();
    }

    public static boolean isThemeActivateRequested() {
        return StringPrefs.prefs().getBoolean(THEME_ACTIVATE_REQUESTED, false);
    }

    public static void setThemeActivateRequested(boolean requested) {
        StringPrefs.prefs().edit().putBoolean(THEME_ACTIVATE_REQUESTED, requested).apply();
    }

    /** Index of the chosen theme in ThemeColors. */
    public static int getTheme() {
        return StringPrefs.prefs().getInt(THEME, 0);
    }

    public static void setTheme(int theme) {
        StringPrefs.prefs().edit().putInt(THEME, theme).apply();
    }
}
