/*
 * Builds one coloured row for each entry of R.array.theme_names. The row's index serves both as
 * the key into ThemeColors.THEMES and as the value saved with AppSettings.setTheme. Recreating the
 * activity applies the choice, because ThemeColors reads the saved theme on every call.
 */
package appalert.gallerylock.photolock.videolock.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import appalert.gallerylock.photolock.videolock.R;
import appalert.gallerylock.photolock.videolock.engine.theme.ThemeColors;
import appalert.gallerylock.photolock.videolock.prefs.AppSettings;

/** The colour themes, each on its own colour; picking one stores it and redraws the screen in it. */
public class ThemesFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        String[] names = getResources().getStringArray(R.array.theme_names);
        for (int i = 0; i < names.length; i++) {
            // A final copy for the listener, since the anonymous class cannot use the loop
            // variable.
            final int theme = i;
            TextView row = new TextView(getContext());
            row.setText(names[i]);
            row.setTextColor(Color.WHITE);
            // Row i uses THEMES[i], so theme_names must not have more entries than THEMES has
            // rows.
            row.setBackgroundColor(ContextCompat.getColor(getContext(), ThemeColors.THEMES[i][0]));
            // The padding is in pixels, not dp.
            row.setPadding(48, 48, 48, 48);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppSettings.setTheme(theme);
                    getActivity().recreate();
                }
            });
            list.addView(row);
        }
        return list;
    }
}
