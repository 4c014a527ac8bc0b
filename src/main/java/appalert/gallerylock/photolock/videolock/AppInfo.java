/*
 * Plain record for one promoted app: display name, package name and icon URL, each defaulting to
 * the empty string. appList is a single static list shared by the process, which StartActivity
 * clears and refills.
 */
package appalert.gallerylock.photolock.videolock;

import java.util.ArrayList;

public class AppInfo {
    static ArrayList<AppInfo> appList = new ArrayList();
    public String appName = "";
    String iconUrl = "";
    String packageName = "";

    public static ArrayList<AppInfo> getAppList() {
        return appList;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setAppName(String str) {
        this.appName = str;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public void setPackageName(String str) {
        this.packageName = str;
    }

    public void setIconUrl(String str) {
        this.iconUrl = str;
    }
}
