/*
 * Adapts a list of AppInfo into grid cells, each showing an app name and an icon loaded by URL
 * through Picasso. StartActivity passes it its fetched list and handles clicks by position itself,
 * since getItem and getItemId return nothing useful.
 */
package appalert.gallerylock.photolock.videolock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AppGridAdapter extends BaseAdapter {
    ArrayList<AppInfo> apps;
    private Context context;

    public AppGridAdapter(Context context, ArrayList<AppInfo> arrayList) {
        this.context = context;
        this.apps = arrayList;
    }

    // Shows at most six apps
    @Override
    public int getCount() {
        // A null list gives a count of 0, so getView is never asked for a cell.
        return apps == null ? 0 : Math.min(6, apps.size());
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View inflate;
        ImageView imageView;
        TextView textView;
        LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Reuses the recycled cell when one is given; a fresh cell is inflated with no parent.
        if (view == null) {
            inflate = layoutInflater.inflate(R.layout.grid_single, null);
        } else {
            inflate = view;
        }
        textView = (TextView) inflate.findViewById(R.id.grid_text);
        imageView = (ImageView) inflate.findViewById(R.id.grid_image);
        textView.setText(this.apps.get(i).appName);
        // Picasso loads asynchronously and ties the request to imageView, so a reused cell's older
        // load is replaced.
        Picasso.with(this.context).load(this.apps.get(i).getIconUrl()).into(imageView);
        return inflate;
    }

}
