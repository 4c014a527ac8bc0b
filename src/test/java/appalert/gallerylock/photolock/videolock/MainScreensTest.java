/*
 * Tests MainActivity's drawer screens with two fake installed packages, only one of which has a
 * launcher activity. Setup builds MainActivity and idles the looper, and the helpers tap
 * mini-drawer items and read the visible fragment's texts. The tests cover switching screens and
 * keeping the choice across recreation, and locking and unlocking an app row with its icon and
 * broadcast. They also cover retrying the storage permission, the Extra Security list, and
 * unlocking and then applying a theme.
 */
package appalert.gallerylock.photolock.videolock;

import static appalert.gallerylock.photolock.videolock.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import appalert.gallerylock.photolock.videolock.activities.MainActivity;
import appalert.gallerylock.photolock.videolock.activities.SettingActivity;
import appalert.gallerylock.photolock.videolock.fragment.AboutFragment;
import appalert.gallerylock.photolock.videolock.fragment.ExtraSecurityFragment;
import appalert.gallerylock.photolock.videolock.fragment.LockAppsFragment;
import appalert.gallerylock.photolock.videolock.fragment.SettingsFragment;
import appalert.gallerylock.photolock.videolock.fragment.ThemesFragment;
import appalert.gallerylock.photolock.videolock.fragment.UnlockThemesFragment;
import appalert.gallerylock.photolock.videolock.prefs.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {
    private ActivityController<MainActivity> main;

    @Before
    public void apps() {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager packageManager = app.getPackageManager();
        // Notes is launchable and Settings is not, which decides which list each one appears in.
        for (String name : new String[]{"com.example.notes", "com.android.settings"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.applicationInfo = new android.content.pm.ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.nonLocalizedLabel = name.endsWith("notes") ? "Notes" : "Settings";
            shadowOf(packageManager).installPackage(info);
        }
        ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.Main");
        shadowOf(packageManager).addActivityIfNotPresent(notes);
        // A MAIN/LAUNCHER filter is what puts Notes among the lockable apps.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(packageManager).addIntentFilterForActivity(notes, launcher);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs posted work so the first fragment is shown before each test.
        idle();
    }

    /**
     * The fragment now in the content frame.
     */
    private Fragment shown() {
        return main.get().getSupportFragmentManager().findFragmentById(R.id.fragment_content);
    }

    private void tapDrawerItem(int position) {
        // The mini drawer sits in the panel after the content frame, and its positions 0 to 4 map
        // onto the five screens listed below.
        ViewGroup panels = (ViewGroup) main.get().findViewById(R.id.fragment_content).getParent();
        RecyclerView miniDrawer = TestSupport.find(panels.getChildAt(1), RecyclerView.class);
        miniDrawer.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private List<String> rows() {
        return TestSupport.texts(shown().getView());
    }

    @Test
    public void drawerItemsOpenTheirScreensAndTheChoiceSurvivesRecreation() {
        assertEquals(LockAppsFragment.class, shown().getClass());
        Class<?>[] screens = {LockAppsFragment.class, ExtraSecurityFragment.class, UnlockThemesFragment.class,
                SettingsFragment.class, AboutFragment.class};
        // Going from the last item down to the first makes every tap a real change and ends on the
        // default screen.
        for (int i = screens.length - 1; i >= 0; i--) {
            tapDrawerItem(i);
            assertEquals(screens[i], shown().getClass());
        }
        tapDrawerItem(4);
        // Label and version share one row, joined by a newline.
        assertTrue(rows().toString(), rows().contains("Gallery Vault\nVersion 1.0"));
        // About is still shown after recreation, so the selection is saved with the activity's
        // state.
        main.recreate();
        idle();
        assertEquals(AboutFragment.class, shown().getClass());

        tapDrawerItem(3);
        // The Settings screen's button opens SettingActivity.
        shown().getView().findViewById(R.id.action).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTapOnAnAppRowLocksItAndASecondUnlocksIt() {
        // Only the launchable Notes is offered for locking.
        assertTrue(rows().toString(), rows().contains("Notes") && !rows().contains("Settings"));
        RecyclerView list = (RecyclerView) shown().getView();
        View row = null;
        // Finds the Notes row by its text rather than by its position.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestSupport.texts(list.getChildAt(i)).contains("Notes")) {
                row = list.getChildAt(i);
            }
        }
        ImageView lockIcon = (ImageView) row.findViewById(R.id.list_app_checkbox);
        // Kept to check that locking changes the icon and that unlocking brings the same drawable
        // back.
        Object unlockedIcon = lockIcon.getDrawable();

        row.performClick();
        // The checks wait 300 ms of looper time for the row to update.
        TestSupport.idleFor(300);
        assertTrue(AppSettings.isAppLocked("com.example.notes"));
        assertNotSame(unlockedIcon, lockIcon.getDrawable());
        // Locking sends APP_LOCKED as the first recorded broadcast; unlocking sends APP_UNLOCKED
        // as the second.
        assertEquals("APP_LOCKED", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());

        row.performClick();
        TestSupport.idleFor(300);
        assertFalse(AppSettings.isAppLocked("com.example.notes"));
        assertSame(unlockedIcon, lockIcon.getDrawable());
        assertEquals("APP_UNLOCKED", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(1).getAction());
    }

    @Test
    public void aStoragePermissionTheSystemNoLongerAsksForIsNotRequestedAgain() {
        // With request code 22 and no rationale to show, the request is not repeated.
        main.get().onRequestPermissionsResult(22, new String[0], new int[0]);
        assertEquals(null, shadowOf(main.get()).getLastRequestedPermission());
        // Once the system would show a rationale for read access, the same result asks again with
        // code 22.
        shadowOf(main.get().getPackageManager()).setShouldShowRequestPermissionRationale(android.Manifest.permission.READ_EXTERNAL_STORAGE, true);
        main.get().onRequestPermissionsResult(22, new String[0], new int[0]);
        assertEquals(22, shadowOf(main.get()).getLastRequestedPermission().requestCode);
    }

    @Test
    public void extraSecurityListsTheDeviceGuards() {
        tapDrawerItem(1);
        // Settings, which has no launcher activity, is the only row shown here.
        assertEquals("[Settings]", rows().toString());
    }

    @Test
    public void unlockingThemesShowsThemesOnReturnAndPickingOneRecolours() {
        tapDrawerItem(2);
        // The unlock button opens the app's store listing.
        shown().getView().findViewById(R.id.action).performClick();
        Intent store = shadowOf(main.get()).getNextStartedActivity();
        assertEquals("market://details?id=appalert.gallerylock.photolock.videolock", store.getDataString());
        // Coming back from the store counts as unlocking, so resume swaps in the themes list.
        main.pause().resume();
        idle();
        assertEquals(ThemesFragment.class, shown().getClass());

        ((LinearLayout) shown().getView()).getChildAt(1).performClick();
        // Tapping the second theme must recolour the toolbar to indigo; main.get() is read after
        // idling so the check uses the activity as it now is.
        idle();
        Activity recoloured = main.get();
        int toolbarColour = ((ColorDrawable) recoloured.findViewById(R.id.toolbar).getBackground()).getColor();
        assertEquals(recoloured.getResources().getColor(R.color.indigo_primary), toolbarColour);
    }
}
