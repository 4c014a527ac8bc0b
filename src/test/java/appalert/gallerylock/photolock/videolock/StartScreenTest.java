/*
 * Robolectric tests of the start screen, its exit dialog and its way to HomeActivity and back.
 * Each test gets a fresh loopback vendor server, and @Before writes that server's URL into the
 * "vendor" preferences before any activity is built. The tests check the grid of the vendor's
 * other apps, the no-network notice, the exit dialog with its native ad, repeated permission
 * results, and Next/Back navigation. TestSupport drives the main looper so that posted work and
 * background loads finish before each assertion.
 */
package appalert.gallerylock.photolock.videolock;

import static appalert.gallerylock.photolock.videolock.TestSupport.idle;
import static appalert.gallerylock.photolock.videolock.TestSupport.idleUntil;
import static appalert.gallerylock.photolock.videolock.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import appalert.gallerylock.photolock.videolock.activities.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import vendorstub.VendorServer;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    private VendorServer vendor;
    private Context app;

    @Before
    public void startVendor() throws Exception {
        vendor = VendorServer.start();
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("vendor", Context.MODE_PRIVATE).edit().putString("app_alert_url", vendor.url()).commit();
    }

    @After
    public void stopVendor() {
        vendor.stop();
    }

    /**
     * With no active network info, getActiveNetworkInfo returns null. The tests call this before
     * building the activity, so anything it checks at startup already sees no network.
     */
    private void noNetwork() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void gridShowsTheVendorsOtherAppsAndATapOpensTheStorePage() throws Exception {
        // Running twice means a second StartActivity in the same process, built after the first
        // has loaded its list, must show the same grid and open the same store page.
        for (int visit = 0; visit < 2; visit++) {
            StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
            GridView grid = (GridView) start.findViewById(R.id.adGrid);
            // The adapter appears only after the vendor answer comes back from another thread.
            // idleUntil gives up after 200 rounds, and the assertions below then report the
            // failure.
            idleUntil(() -> grid.getAdapter() != null);
            // The grid is measured and laid out by hand so that it creates child views. Without
            // this, texts(grid) finds nothing and getChildAt(1) is null.
            grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 1080, 1920);
            List<String> shown = texts(grid);
            // The server drops the entry whose package equals the posted pid, so the count and
            // names here follow apps.json minus that one app.
            assertEquals(5, grid.getAdapter().getCount());
            assertTrue(shown.toString(), shown.contains("Photo Editor") && shown.contains("Flashlight"));
            assertFalse(shown.contains("Gallery Vault"));
            // Passing position 0's view as convertView checks that a reused row is rebound. It
            // must now read "Music Player", the app at position 1.
            View recycled = grid.getAdapter().getView(1, grid.getAdapter().getView(0, null, grid), grid);
            assertEquals("Music Player", ((TextView) recycled.findViewById(R.id.grid_text)).getText().toString());

            // Clicking item 1 must start a market: intent for that item's package.
            grid.performItemClick(grid.getChildAt(1), 1, 0);
            Intent store = shadowOf(start).getNextStartedActivity();
            assertEquals("market://details?id=appalert.musicplayer", store.getDataString());
        }
    }

    @Test
    public void withoutNetworkTheNoticeShowsAndBackOnceOnlineShowsTheAd() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The default network is kept so it can be restored partway through the test.
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        noNetwork();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(View.VISIBLE, start.findViewById(R.id.nointernet).getVisibility());
        // The network is back before Back is pressed, so the exit dialog takes its online form
        // with the ad rather than the "are you sure" question.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        start.onBackPressed();
        // Runs the posted "loaded" callback of NativeAd. Its h() returns the "Open" text this test
        // looks for.
        idle();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Open"));
    }

    @Test
    public void aPermissionTheSystemNoLongerAsksForIsNotRequestedAgain() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Whatever home asked for during setup, possibly null, is kept as the object to compare
        // against.
        Object asked = shadowOf(home).getLastRequestedPermission();
        // Empty arrays are what an activity receives when a permission request is interrupted.
        // Home must not ask again, so its last request stays the same object, and start must never
        // have asked at all.
        home.onRequestPermissionsResult(1, new String[0], new int[0]);
        start.onRequestPermissionsResult(112, new String[0], new int[0]);
        assertSame(asked, shadowOf(home).getLastRequestedPermission());
        assertNull(shadowOf(start).getLastRequestedPermission());
    }

    @Test
    public void nextOpensHomeAndBackOnHomeReturns() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // A null view is passed, as if called from a click handler that ignores its view.
        start.goNext(null);
        Intent home = shadowOf(start).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());

        HomeActivity homeActivity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        homeActivity.onBackPressed();
        Intent back = shadowOf(homeActivity).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), back.getComponent().getClassName());
        // Checked as a bit so that any other flags on the intent do not matter.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void backShowsTheExitDialogWithItsAdAndCancelClosesIt() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.onBackPressed();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View content = dialog.getWindow().getDecorView();
        // "Open" is the call to action that NativeAd.h() returns, so its presence shows the ad was
        // bound into the dialog.
        assertTrue(texts(content).toString(), texts(content).contains("Open"));
        content.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel must close only the dialog and leave the start screen running.
        assertFalse(start.isFinishing());
    }

    @Test
    public void backWithoutNetworkAsksAreYouSure() {
        noNetwork();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.onBackPressed();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> shown = texts(dialog.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Are you sure to exit ?"));
        ((com.afollestad.materialdialogs.MaterialDialog) dialog).getActionButton(com.afollestad.materialdialogs.DialogAction.NEGATIVE).performClick();
        assertFalse(dialog.isShowing());
    }
}
