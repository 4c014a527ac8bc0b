/*
 * Reuses the shared message layout to show the app name and its version name on two lines, and
 * hides the layout's action button.
 */
package appalert.gallerylock.photolock.videolock.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import appalert.gallerylock.photolock.videolock.R;

/** The app's name and version. */
public class AboutFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_message, container, false);
        String version;
        try {
            // The package looked up is this app's own; the checked exception is rethrown
            // unchecked.
            version = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ((TextView) view.findViewById(R.id.message)).setText(getString(R.string.app_name) + "\n" + getString(R.string.version, version));
        // GONE rather than INVISIBLE, so the unused button takes no space.
        view.findViewById(R.id.action).setVisibility(View.GONE);
        return view;
    }
}
