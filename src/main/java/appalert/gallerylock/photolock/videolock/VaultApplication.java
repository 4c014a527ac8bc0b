/*
 * Runs when the process starts and passes itself to AppContextHolder, for code that has no Context
 * of its own.
 */
package appalert.gallerylock.photolock.videolock;

import android.app.Application;

public class VaultApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.setAppContext(this);
    }
}
