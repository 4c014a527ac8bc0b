/*
 * Static helpers that look up an installed app's label and icon by package name through one shared
 * PackageManager, with fallbacks when a lookup fails.
 */
package appalert.gallerylock.photolock.videolock.adapter;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import appalert.gallerylock.photolock.videolock.AppContextHolder;
import appalert.gallerylock.photolock.videolock.R;

public class AppInfoUtils {

    /**
     * Read once when the class initializes, so AppContextHolder.appContext must be set before the
     * first call into this class.
     */
    private static PackageManager packageManager = AppContextHolder.appContext.getPackageManager();

    public static String getAppName(String packagename) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = packageManager.getApplicationInfo(packagename, 0);
        } catch (final PackageManager.NameNotFoundException e) {}
        // A package that is not found gets the label ??? instead.
        return (String) (appInfo != null ? packageManager.getApplicationLabel(appInfo) : "???");
    }

    public static Drawable getAppIcon(String packagename) {
        Drawable draw;
        try {
            draw = packageManager.getApplicationIcon(packagename);
        } catch (Exception e) {
            draw = ContextCompat.getDrawable(AppContextHolder.appContext, R.mipmap.ic_launcher);
        }
        return draw;
    }
}
