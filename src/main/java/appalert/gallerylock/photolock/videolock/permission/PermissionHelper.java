/*
 * Sends one runtime request for reading and writing external storage in a single system dialog,
 * tagged with the caller's code so the activity's result callback can match it.
 */
package appalert.gallerylock.photolock.videolock.permission;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.ActivityCompat;

public class PermissionHelper {
    /** Asks for the storage permissions; the answer comes to the activity's onRequestPermissionsResult. */
    public static void requestPermission(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }
}
