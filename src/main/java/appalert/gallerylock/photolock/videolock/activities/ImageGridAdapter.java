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
        this.items = items;
    }
    
    @Override
    public int getCount() {
        // The count is fixed at 3, so items must hold at least three entries or get(position)
        // throws.
        return 3;
    }
    
    @Override
    public Object getItem(int position) {
        return null;
    }
    
    @Override
    public long getItemId(int position) {
        return 0;
    }
    
    // Inflates and fills a grid cell only when no view is recycled
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflater is looked up again on every call.
        LayoutInflater admininflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        View grid;
        if (convertView == null) {
            grid = new View(context);
            // A null parent means layout parameters from the root of grid_single are not applied.
            grid = admininflater.inflate(R.layout.grid_single, null);
            TextView txt = (TextView) grid.findViewById(R.id.grid_text);
            ImageView img = (ImageView) grid.findViewById(R.id.grid_image);
            txt.setText(items.get(position).title);
            // Title and image are bound only when a new cell is inflated; a recycled convertView
            // is returned as it is.
            Picasso.with(context).load(items.get(position).getImageUrl()).into(img);
        } else {
            grid = (View) convertView;
        }
        
        return grid;
    }
}
