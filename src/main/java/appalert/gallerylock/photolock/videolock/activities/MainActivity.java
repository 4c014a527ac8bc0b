/*
 * Main screen that pairs a full navigation drawer with a collapsed mini drawer through a
 * crossfader. Picking a drawer item swaps the fragment shown in fragment_content. onCreate colours
 * the status bar, keeps the saved bundle, builds the drawer and then adds the starting fragment.
 * onResume restarts the ForegroundMonitor service each time; when AppSettings holds a theme
 * activation request, it jumps to the themes fragment and clears the flag. The drawer and
 * crossfader write their state in onSaveInstanceState and read it back through savedState on the
 * next onCreate.
 */
package appalert.gallerylock.photolock.videolock.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import appalert.gallerylock.photolock.videolock.R;
import appalert.gallerylock.photolock.videolock.crossfade.CrossfadeWrapper;
import appalert.gallerylock.photolock.videolock.engine.lock.ForegroundMonitor;
import appalert.gallerylock.photolock.videolock.engine.theme.ThemeColors;
import appalert.gallerylock.photolock.videolock.fragment.AboutFragment;
import appalert.gallerylock.photolock.videolock.fragment.ExtraSecurityFragment;
import appalert.gallerylock.photolock.videolock.fragment.LockAppsFragment;
import appalert.gallerylock.photolock.videolock.fragment.SettingsFragment;
import appalert.gallerylock.photolock.videolock.fragment.ThemesFragment;
import appalert.gallerylock.photolock.videolock.fragment.UnlockThemesFragment;
import appalert.gallerylock.photolock.videolock.permission.PermissionHelper;
import appalert.gallerylock.photolock.videolock.prefs.AppSettings;

import com.mikepenz.crossfader.Crossfader;
import com.mikepenz.crossfader.util.UIUtils;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.MiniDrawer;
import com.mikepenz.materialdrawer.holder.BadgeStyle;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

public class MainActivity extends AppCompatActivity{
    //save our header or result

    private final int permissionRequestCode = 22;
    private Crossfader crossfader;
    private FragmentManager fragmentManager;
    private Activity activity;
    private int currentSelection = 0;

    private AccountHeader accountHeader = null;
    private MiniDrawer miniDrawer = null;
    private Drawer drawer = null;

    /**
     * The bundle from onCreate, kept for setupDrawer and addHomeFragment; it is null on a fresh
     * start.
     */
    private Bundle savedState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;

        // setStatusBarColor exists only from Lollipop. The colour shows only with translucent
        // status cleared and DRAWS_SYSTEM_BAR_BACKGROUNDS set, hence the two flag calls before it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = activity.getWindow();
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //status bar
            w.setStatusBarColor(ThemeColors.getPrimaryDarkColor());
        }

        // Stored before setupDrawer, which passes it to the drawer and crossfader builders.
        savedState = savedInstanceState;

        // Must come before setupDrawer, whose findViewById calls need this layout.
        setContentView(R.layout.activity_main);

        setupOptions();
        setupDrawer();

        // Runs after setupDrawer and is where fragmentManager is assigned; the drawer click
        // listener and onResume both use it.
        addHomeFragment();


        setupExtras();
    }

    private void setupOptions() {
    }


    /**
     * Builds the full drawer on the toolbar with items 1L to 5L, with 1L selected at start to
     * match the LockAppsFragment that addHomeFragment adds. It then builds the mini drawer from it
     * and a crossfader from fragment_content, the drawer slider and the mini drawer view. Finally
     * it gives the mini drawer a CrossfadeWrapper around that crossfader.
     */
    private void setupDrawer() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(ThemeColors.getPrimaryColor());


        // Identifier 3L is the one onResume passes to drawer.setSelection when a theme activation is pending.
        PrimaryDrawerItem themeItem;
        // The unlock state is read once here, so the badge reflects it as of this build, while the
        // click listener checks it again on every tap.
        if (AppSettings.isThemesUnlocked()) {
            themeItem = new PrimaryDrawerItem().withName(R.string.themes).withIcon(FontAwesome.Icon.faw_magic).withIdentifier(3L)
                    .withIconColor(ThemeColors.getAccentColor()).withSelectedIconColor(ThemeColors.getAccentColor());

        } else {
            // Themes still locked: mark the item with a "new" badge
            themeItem = new PrimaryDrawerItem().withName(R.string.themes).withIcon(FontAwesome.Icon.faw_magic).withIdentifier(3L)
                    .withIconColor(ThemeColors.getAccentColor()).withSelectedIconColor(ThemeColors.getAccentColor())
                    .withBadgeStyle(new BadgeStyle(ThemeColors.getAccentColor(), ThemeColors.getAccentColor()))
                    .withBadge(R.string.NEW);
        }


        //Create the drawer
        drawer = new DrawerBuilder().withActivity(this).withToolbar(toolbar).withHasStableIds(true).withTranslucentStatusBar(false).withSelectedItem(1L)
                .withAccountHeader(accountHeader)
                .addDrawerItems(new PrimaryDrawerItem().withName(R.string.title_lock_apps).withIcon(FontAwesome.Icon.faw_lock)
                                .withIdentifier(1L).withIconColor(ThemeColors.getAccentColor()).withSelectedIconColor(ThemeColors.getAccentColor()),
                        new PrimaryDrawerItem().withName(R.string.title_extra_security).withIcon(FontAwesome.Icon.faw_shield)
                                .withIdentifier(2L).withIconColor(ThemeColors.getAccentColor()).withSelectedIconColor(ThemeColors.getAccentColor()), themeItem,
                        new PrimaryDrawerItem().withName(R.string.title_settings).withIcon(FontAwesome.Icon.faw_cog)
                                .withIdentifier(4L).withIconColor(ThemeColors.getAccentColor()).withSelectedIconColor(ThemeColors.getAccentColor()),
                        new PrimaryDrawerItem().withName(R.string.title_about).withIcon(FontAwesome.Icon.faw_info_circle)
                                .withIdentifier(5L).withIconColor(ThemeColors.getAccentColor()).withSelectedIconColor(ThemeColors.getAccentColor())

                ).withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        if (drawerItem instanceof com.mikepenz.materialdrawer.model.interfaces.Nameable) {

                            switch (position) {
                                case 0:
                                    fragmentManager.beginTransaction().replace(R.id.fragment_content,
                                            new LockAppsFragment()).commit();
                                    currentSelection = 0;
                                    break;

                                case 1:
                                    fragmentManager.beginTransaction().replace(R.id.fragment_content,
                                            new ExtraSecurityFragment()).commit();
                                    currentSelection = 2;
                                    break;
                                case 2:
                                    // Checked on each tap, so unlocking themes changes which
                                    // fragment opens without rebuilding the drawer.
                                    if (AppSettings.isThemesUnlocked()) {
                                        fragmentManager.beginTransaction().replace(R.id.fragment_content,
                                                new ThemesFragment()).commit();
                                    } else {
                                        fragmentManager.beginTransaction().replace(R.id.fragment_content,
                                                new UnlockThemesFragment()).commit();
                                    }
                                    currentSelection = 1;
                                    break;
                                case 3:
                                    fragmentManager.beginTransaction().replace(R.id.fragment_content,
                                            new SettingsFragment()).commit();
                                    currentSelection = 3;
                                    break;
                                case 4:
                                    fragmentManager.beginTransaction().replace(R.id.fragment_content,
                                            new AboutFragment()).commit();
                                    currentSelection = 4;
                                    break;
                            }
                        }

                        // miniDrawer is assigned only after the drawer is built, so this relies
                        // on the listener not firing before setupDrawer returns.
                        return miniDrawer.onItemClick(drawerItem);
                    }
                }).withSavedInstance(savedState).buildView();

        // withDrawer takes the built drawer, so this step can only follow buildView.
        miniDrawer = new MiniDrawer().withDrawer(drawer).withInnerShadow(true)
                .withAccountHeader(accountHeader);
        int miniDrawerWidth = (int) UIUtils.a(72.0F, this);
        crossfader = new Crossfader<>().a(findViewById(R.id.fragment_content))
                .a(drawer.getSlider(), (int) UIUtils.a(300.0F, this))
                .b(miniDrawer.build(this), miniDrawerWidth).a(savedState).d();

        // Set only once the crossfader exists.
        miniDrawer.withCrossFader(new CrossfadeWrapper(crossfader));
    }

    private void addHomeFragment() {
        fragmentManager = MainActivity.this.getSupportFragmentManager();

        // After recreation the fragment manager restores the previous fragment into
        // fragment_content, so adding one here would stack a second fragment on it.
        if (savedState == null) {

            fragmentManager.beginTransaction().add(R.id.fragment_content,
                    new LockAppsFragment()).commit();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            // Only code 22 is handled, and only the first entry of grantResults is checked.
            case permissionRequestCode: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {

                    // The granted branch does nothing, while a denial the system still shows the
                    // dialog for asks again.
                    PermissionHelper.requestPermission(activity, permissionRequestCode);

                }
                return;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();


        // Runs on every resume; for a service that is already running, Android delivers another
        // start command instead of creating a second instance.
        startService(new Intent(this, ForegroundMonitor.class));


        // Handles theme activate request
        if (AppSettings.isThemeActivateRequested()) {
            drawer.setSelection(3L, true);
            // Opens ThemesFragment whatever the unlock state, unlike the drawer click path, which
            // can open UnlockThemesFragment.
            fragmentManager.beginTransaction().replace(R.id.fragment_content, new ThemesFragment()).commit();
            // Cleared after handling, so the jump happens once per request and not on every later
            // resume.
            AppSettings.setThemeActivateRequested(false);
        }
    }
    private void setupExtras() {
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // Add the values which need to be saved from the drawer to the bundle
        outState = drawer.saveInstanceState(outState);


        // Add the values which need to be saved from the crossFader to the bundle
        outState = crossfader.b(outState);
        super.onSaveInstanceState(outState);


    }
}
