/*
 * Builds a RecyclerView over AppListAdapter from loadPackages, which subclasses override to change
 * which packages appear. The default source asks the package manager for every launcher activity
 * and reduces the result to package names.
 */
package appalert.gallerylock.photolock.videolock.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import appalert.gallerylock.photolock.videolock.adapter.AppListAdapter;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** The installed apps that have a launcher entry; a tap locks or unlocks one. */
public class LockAppsFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(getContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(new AppListAdapter(loadPackages(getContext().getPackageManager()), getContext()));
        return list;
    }

    protected List<PackageInfo> loadPackages(PackageManager packageManager) {
        // A LinkedHashSet drops repeats from apps with several launcher activities and keeps the
        // order queryIntentActivities gave.
        Set<String> names = new LinkedHashSet<>();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : packageManager.queryIntentActivities(launcher, 0)) {
            names.add(info.activityInfo.packageName);
        }
        List<PackageInfo> packages = new ArrayList<>();
        for (String name : names) {
            // Only packageName is filled in; the other PackageInfo fields stay at their defaults,
            // so code reading these objects gets only the name.
            PackageInfo packageInfo = new PackageInfo();
            packageInfo.packageName = name;
            packages.add(packageInfo);
        }
        return packages;
    }
}
