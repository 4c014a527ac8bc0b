/*
 * Starts a loopback vendor server, stores its URL in the app's "vendor" preferences, then picks
 * the manifest's launcher activity whose class name ends with the -Dlaunch value. It walks up to
 * four screens. Each screen is built, given about two seconds of real and looper time, printed as
 * text and saved as a PNG. The next activity that screen started becomes the following screen, and
 * the walk ends as soon as a screen starts none.
 */
package appalert.gallerylock.photolock.videolock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import vendorstub.VendorServer;

/**
 * Not a test: the README's start command. Launches the launcher activity of the manifest named by -Dlaunch
 * (StartActivity or StartUpActivity) under Robolectric with the vendor stand-in up, follows the screens it opens, and
 * for each prints the texts on screen and saves target/NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample {
    @Test
    public void start() throws Exception {
        VendorServer vendor = VendorServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // This runs before any activity is built, so code that reads app_alert_url from the
        // "vendor" preferences gets the loopback server. commit writes before returning, unlike
        // apply.
        app.getSharedPreferences("vendor", Context.MODE_PRIVATE).edit().putString("app_alert_url", vendor.url()).commit();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        Intent intent = null;
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(launcher, 0)) {
            // Matching on "." plus the name keeps, say, "StartActivity" from matching a class
            // ending in "UpStartActivity". When -Dlaunch is unset it defaults to StartActivity. If
            // nothing matches, intent stays null and no screen is shown.
            if (info.activityInfo.name.endsWith("." + System.getProperty("launch", "StartActivity"))) {
                intent = new Intent(launcher).setClassName(app, info.activityInfo.name);
            }
        }
        // The cap of four stops screens that keep starting one another from looping forever.
        for (int screens = 0; intent != null && screens < 4; screens++) {
            // asSubclass throws ClassCastException if the started component is not an Activity.
            // setup takes it through create, start, resume and visible.
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            // Forty rounds of a 50 ms real sleep plus 50 ms of looper time give about 2 s of each.
            // Background loads can finish on their threads, and what they post to the main looper
            // then runs.
            for (int i = 0; i < 40; i++) {
                Thread.sleep(50);
                TestSupport.idleFor(50);
            }
            View screen = activity.getWindow().getDecorView();
            String name = activity.getClass().getSimpleName();
            System.out.println("== " + name + ": " + TestSupport.texts(screen));
            // createBitmap throws if either size is 0, so the decor view must already be laid out.
            // The @Config screen of 360x640 dp at xhdpi (density 2) is 720x1280 pixels.
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            // Real pixels reach the bitmap only because the class asks for NATIVE graphics mode.
            screen.draw(new Canvas(picture));
            // The path is relative to the working directory, and the target folder must already
            // exist. An activity class seen twice overwrites its earlier picture.
            try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   saved target/" + name + ".png");
            // Gives the oldest intent this activity started, or null, which ends the walk.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        vendor.stop();
    }
}
