/*
 * Tests three helpers on their own. ImageGridAdapter must bind titles and load images from a
 * VendorServer started for the test. ErrorLogger must append exceptions and their causes to a log
 * file on external storage. TypefaceUtil must apply a bundled font.
 */
package appalert.gallerylock.photolock.videolock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import appalert.gallerylock.photolock.videolock.activities.ErrorLogger;
import appalert.gallerylock.photolock.videolock.activities.GalleryItem;
import appalert.gallerylock.photolock.videolock.activities.ImageGridAdapter;
import appalert.gallerylock.photolock.videolock.activities.TypefaceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import vendorstub.VendorServer;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
    @Test
    public void imageGridShowsEachTitleAndLoadsEachImage() throws Exception {
        // Stopped in the finally block, so a failed assertion does not leave the server running.
        VendorServer server = VendorServer.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            ArrayList<GalleryItem> items = new ArrayList<>();
            for (String title : new String[]{"Beach", "Forest"}) {
                GalleryItem item = new GalleryItem();
                item.setTitle(title);
                // Both items point at the same icon path on the test server, made by swapping the
                // path in its url.
                item.setImageUrl(server.url().replace("www/app_alert.php", "icons/icon.png"));
                items.add(item);
            }
            GridView grid = new GridView(context);
            ImageGridAdapter adapter = new ImageGridAdapter(context, items);
            assertEquals(items.size(), adapter.getCount());
            for (int i = 0; i < items.size(); i++) {
                final View cell = adapter.getView(i, null, grid);
                assertEquals(items.get(i).title, ((TextView) cell.findViewById(R.id.grid_text)).getText().toString());
                // Images arrive asynchronously, so the looper runs until the drawable is set.
                TestSupport.idleUntil(() -> ((ImageView) cell.findViewById(R.id.grid_image)).getDrawable() != null);
                assertNotNull(((ImageView) cell.findViewById(R.id.grid_image)).getDrawable());
            }
            // The cell built for Beach is passed in for reuse at position 1 and must show Forest,
            // which proves that recycled views are rebound.
            View recycled = adapter.getView(1, adapter.getView(0, null, grid), grid);
            assertEquals("Forest", ((TextView) recycled.findViewById(R.id.grid_text)).getText().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void errorLoggerAppendsEachExceptionWithItsCauses() throws Exception {
        // Marks storage as mounted before anything is logged to it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ErrorLogger.logException(new IllegalStateException("first"));
        ErrorLogger.logException(new RuntimeException("second", new java.io.IOException("disk gone")));
        // Both calls append to the same file under the external storage root.
        String log = new String(Files.readAllBytes(
                new File(Environment.getExternalStorageDirectory(), "Project_Name/ProjectName_Log.txt").toPath()));
        int first = log.indexOf("java.lang.IllegalStateException: first");
        int second = log.indexOf("java.lang.RuntimeException: second");
        int cause = log.indexOf("Cause by: java.io.IOException: disk gone");
        // The first exception must come before the second, and the second's cause after it, tagged
        // "Cause by:".
        assertTrue(log, first >= 0 && first < second && second < cause);
        // Stack frames are written as a tab and " at " before each frame, and they include this
        // test's own calls.
        assertTrue(log.contains("\t at appalert.gallerylock.photolock.videolock.LibraryPiecesTest"));
    }

    @Test
    public void typefaceUtilUsesTheBundledFont() {
        // TypefaceUtil is a TextView; a typeface other than Typeface.DEFAULT shows the bundled
        // font was set.
        TextView text = new TypefaceUtil(RuntimeEnvironment.getApplication());
        assertNotNull(text.getTypeface());
        assertNotSame(Typeface.DEFAULT, text.getTypeface());
    }
}
