/*
 * RecyclerView adapter that lists packages with their icon, label and a lock or unlock icon, and
 * toggles an app's lock in AppSettings when its row is tapped. Labels and icons come from
 * AppInfoUtils on each bind, and the lock state from AppSettings. A tap flips the icon out; 200 ms
 * later it toggles the lock, sets the matching icon, sends an APP_LOCKED or APP_UNLOCKED broadcast
 * and flips the icon back in.
 */
package appalert.gallerylock.photolock.videolock.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import appalert.gallerylock.photolock.videolock.R;
import appalert.gallerylock.photolock.videolock.engine.theme.ThemeColors;
import appalert.gallerylock.photolock.videolock.prefs.AppSettings;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;

import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter<AppRowHolder> {
    private Context context;
    PackageManager packageManager;
    /**
     * Held as given and never changed by the adapter; getItemCount and onBindViewHolder read it
     * directly.
     */
    private List<PackageInfo> packages;
    /**
     * Both icons are built once in the constructor and shared by every row, each 20 dp. The locked
     * one uses the theme accent colour and the unlocked one lock_disabled_dark.
     */
    private Drawable lockedIcon;

    private Drawable unlockedIcon;

    public AppListAdapter(List<PackageInfo> packageList, Context context) {
        packages = packageList;
        this.context = context;
        packageManager = context.getPackageManager();
        lockedIcon = new IconicsDrawable(context, FontAwesome.Icon.faw_lock).color(ThemeColors.getAccentColor()).sizeDp(20);
        unlockedIcon =
                new IconicsDrawable(context, FontAwesome.Icon.faw_unlock)
                        .color(ContextCompat.getColor(context, R.color.lock_disabled_dark))
                        .sizeDp(20);
    }

    @Override
    public int getItemCount() {
        return packages.size();
    }

    @Override
    public AppRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.app_row, parent, false);
        return new AppRowHolder(view);
    }

    @Override
    public void onBindViewHolder(final AppRowHolder holder, final int position) {
        final String packageName = packages.get(position).packageName;
        holder.icon.setImageDrawable(AppInfoUtils.getAppIcon(packageName));
        holder.appName.setText(AppInfoUtils.getAppName(packageName));
        // Set on every bind, because a recycled holder may still show the previous row's icon.
        if (AppSettings.isAppLocked(packageName)) {
            holder.checkbox.setImageDrawable(lockedIcon);
        } else {
            holder.checkbox.setImageDrawable(unlockedIcon);
        }

        // A new listener is set on each bind, replacing the one left from the holder's previous
        // row.
        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YoYo.with(Techniques.FlipOutX).duration(200L).playOn(holder.checkbox);

                // Toggle the lock state once the flip-out animation has finished
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The tapped row's package, captured at bind time, so a list change during
                        // the delay can't toggle another app.
                        AppSettings.toggleAppLock(packageName);

                        if (AppSettings.isAppLocked(packageName)) {
                            holder.checkbox.setImageDrawable(lockedIcon);
                            // The broadcast carries only the action string, with no package name
                            // or extras.
                            context.sendBroadcast(new Intent("APP_LOCKED"));
                        } else {
                            holder.checkbox.setImageDrawable(unlockedIcon);
                            context.sendBroadcast(new Intent("APP_UNLOCKED"));
                        }

                        YoYo.with(Techniques.FlipInX).duration(500L).playOn(holder.checkbox);
                    }
                }, 200L);


            }
        });

    }

}
