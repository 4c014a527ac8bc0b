/*
 * Reuses the LockAppsFragment list and adapter but replaces the package source with a fixed set of
 * system package names. It keeps only the packages present on the device, in GUARDS order.
 */
package appalert.gallerylock.photolock.videolock.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/** The system packages that guard the device (settings, package installers), lockable like the apps. */
public class ExtraSecurityFragment extends LockAppsFragment {
    private static final String[] GUARDS = {
            "com.android.settings", "com.android.packageinstaller", "com.google.android.packageinstaller"};

    @Override
    protected List<PackageInfo> loadPackages(PackageManager packageManager) {
        List<PackageInfo> packages = new ArrayList<>();
        for (String name : GUARDS) {
            try {
                packages.add(packageManager.getPackageInfo(name, 0));
            } catch (PackageManager.NameNotFoundException e) {
                // not installed on this device
            }
        }
        return packages;
    }
}
