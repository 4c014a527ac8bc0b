/*
 * Looks up the current theme's colours on every call. AppSettings.getTheme() picks a row of
 * THEMES, each getter picks a column, and the colour is read through the application context from
 * AppContextHolder. That context is set in VaultApplication.onCreate, so the getters work only
 * once the application has started, and the stored theme must be a valid row index.
 */
package appalert.gallerylock.photolock.videolock.engine.theme;

import android.support.v4.content.ContextCompat;

import appalert.gallerylock.photolock.videolock.AppContextHolder;
import appalert.gallerylock.photolock.videolock.R;
import appalert.gallerylock.photolock.videolock.prefs.AppSettings;

/** The colours of the chosen theme; the themes are named in R.array.theme_names, in this order. */
public class ThemeColors {
    /** Primary, primary dark and accent colour of each theme. */
    public static final int[][] THEMES = {
            {R.color.teal_primary, R.color.teal_primary_dark, R.color.teal_accent},
            {R.color.indigo_primary, R.color.indigo_primary_dark, R.color.indigo_accent},
            {R.color.red_primary, R.color.red_primary_dark, R.color.red_accent},
            {R.color.green_primary, R.color.green_primary_dark, R.color.green_accent},
    };

    private static int color(int which) {
        // Nothing is cached, so a theme change shows on the next call; theme 2 with which 1 gives
        // red_primary_dark.
        return ContextCompat.getColor(AppContextHolder.appContext, THEMES[AppSettings.getTheme()][which]);
    }

    public static int getPrimaryColor() {
        return color(0);
    }

    public static int getPrimaryDarkColor() {
        return color(1);
    }

    public static int getAccentColor() {
        return color(2);
    }
}
