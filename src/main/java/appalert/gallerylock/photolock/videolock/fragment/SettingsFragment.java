/*
 * Uses the shared message layout only for its action button, which opens SettingActivity.
 */
package appalert.gallerylock.photolock.videolock.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import appalert.gallerylock.photolock.videolock.R;
import appalert.gallerylock.photolock.videolock.activities.SettingActivity;

/** One row that opens the lock settings. */
public class SettingsFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_message, container, false);
        TextView open = (TextView) view.findViewById(R.id.action);
        open.setText(R.string.open_lock_settings);
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                // Each tap starts a new SettingActivity; this fragment keeps no state of its own.
                startActivity(new Intent(getContext(), SettingActivity.class));
            }
        });
        return view;
    }
}
