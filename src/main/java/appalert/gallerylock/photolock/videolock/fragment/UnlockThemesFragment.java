/*
 * Sets both flags before the store page opens, so the themes count as unlocked on the tap alone,
 * whatever happens in the store. The store app is tried first through the market scheme. When no
 * app handles that, the same page is opened in a browser.
 */
package appalert.gallerylock.photolock.videolock.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import appalert.gallerylock.photolock.videolock.R;
import appalert.gallerylock.photolock.videolock.prefs.AppSettings;

/** Themes are unlocked by visiting this app's store page; back in MainActivity the themes then show. */
public class UnlockThemesFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_message, container, false);
        ((TextView) view.findViewById(R.id.message)).setText(R.string.unlock_themes_text);
        TextView unlock = (TextView) view.findViewById(R.id.action);
        unlock.setText(R.string.unlock_themes);
        unlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                String id = getContext().getPackageName();
                // ThemeActivateRequested stays set for MainActivity to act on when the user comes
                // back.
                AppSettings.setThemesUnlocked(true);
                AppSettings.setThemeActivateRequested(true);
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
                }
            }
        });
        return view;
    }
}
