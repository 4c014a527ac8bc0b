/*
 * Opens the private "app_lock" preferences on every call and offers string get and put over them;
 * both AppSettings classes read and write through here.
 */
package appalert.gallerylock.photolock.videolock.utils;

import android.content.Context;
import android.content.SharedPreferences;

import appalert.gallerylock.photolock.videolock.AppContextHolder;

/** The app lock's settings, kept in one preferences file of the application context. */
public class StringPrefs {
    public static SharedPreferences prefs() {
        // AppContextHolder.appContext must already be set before the first call, since every
        // access goes through it.
        return AppContextHolder.appContext.getSharedPreferences("app_lock", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
