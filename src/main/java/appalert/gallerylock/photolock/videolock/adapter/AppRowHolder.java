/*
 * Caches the views of one app_row item so that AppListAdapter can fill them on each bind without
 * looking them up again.
 */
package appalert.gallerylock.photolock.videolock.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import appalert.gallerylock.photolock.videolock.R;

class AppRowHolder extends RecyclerView.ViewHolder {
    TextView appName;
    ImageView icon;
    /**
     * ImageView whose drawable the adapter swaps between the locked and unlocked icons.
     */
    ImageView checkbox;
    /**
     * The whole row, which receives the tap listener set in onBindViewHolder.
     */
    RelativeLayout row;

    AppRowHolder(View view) {
        super(view);
        this.appName = (TextView) view.findViewById(R.id.list_app_name_textview);
        this.icon = (ImageView) view.findViewById(R.id.list_app_icon_imageview);
        this.checkbox = (ImageView) view.findViewById(R.id.list_app_checkbox);
        this.row = (RelativeLayout) view.findViewById(R.id.app_row);
    }
}
