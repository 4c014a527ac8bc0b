/*
 * Feeds a grid from a list of GalleryItem entries. The item count follows the list size, and each
 * cell shows the item's title plus the image at its URL, which Picasso loads. The grid may hand
 * back a recycled cell, so every bind sets both the text and the image again and no stale content
 * from an earlier position stays.
 */
package appalert.gallerylock.photolock.videolock.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import appalert.gallerylock.photolock.videolock.R;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ImageGridAdapter extends BaseAdapter {
    
    private Context context;
    ArrayList<GalleryItem> items;
    
    public ImageGridAdapter(Context context, ArrayList<GalleryItem> items) {
        this.context = context;
        // The list is stored, not copied, so later changes the caller makes to that same list
        // change what getCount and getView report.
        this.items = items;
    }
    
    @Override
    public int getCount() {
        return items.size();
    }
    
    @Override
    public Object getItem(int position) {
        return null;
    }
    
    @Override
    public long getItemId(int position) {
        return 0;
    }
    
    // Inflates a grid cell when no view is recycled, then fills it for this position
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        View grid;
        if (convertView == null) {
            // A null parent means the cell's root layout params from the XML are not applied
            // against the grid.
            grid = inflater.inflate(R.layout.grid_single, null);
        } else {
            grid = convertView;
        }
        TextView txt = (TextView) grid.findViewById(R.id.grid_text);
        ImageView img = (ImageView) grid.findViewById(R.id.grid_image);
        // The title is read straight from the public field; GalleryItem has no getter for it.
        txt.setText(items.get(position).title);
        // Picasso loads the URL off the main thread and sets the image when ready; binding a
        // recycled ImageView again replaces any request still pending for it.
        Picasso.with(context).load(items.get(position).getImageUrl()).into(img);
        
        return grid;
    }
}
