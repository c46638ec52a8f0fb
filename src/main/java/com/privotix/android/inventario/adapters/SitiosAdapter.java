/*
 * Turns a list of StartSitio objects into list rows. getCount and getItem come straight from the
 * list given to the constructor. getView inflates a fresh item_base row for each position, shows
 * the site's description in its label and has the shared ImageLoader load the icon asynchronously
 * with BaseApplication.optionsA. Unlike the other adapters it extends the platform BaseAdapter
 * directly and logs failures through android.util.Log.
 */
package com.privotix.android.inventario.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privotix.android.inventario.BaseApplication;
import com.privotix.android.inventario.R;
import com.privotix.android.library.model.start.StartSitio;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class SitiosAdapter extends BaseAdapter{

    private static final String TAG = ClientesAdapter.class.getSimpleName();
    private final LayoutInflater inflater;
    /**
     * Holds the caller's list object itself, not a copy; it must be non-null, because getCount
     * calls size on it.
     */
    private final ArrayList<StartSitio> arraySitios;
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public SitiosAdapter(Context context, ArrayList<StartSitio> arraySitios) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.arraySitios = arraySitios;
    }

    @Override
    public int getCount() {
        return arraySitios.size();
    }

    @Override
    public Object getItem(int position) {
        return arraySitios.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position gets id 0, so ids do not distinguish rows.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View v = null;
        try {
            // convertView is never reused; each call inflates a new row from item_base, attached
            // to parent only for layout parameters.
            v = inflater.inflate(R.layout.item_base, parent, false);
            TextView lblItem = (TextView) v.findViewById(R.id.lblItem);
            lblItem.setText(arraySitios.get(position).getDescripcion());
            // The label is set visible explicitly, whatever visibility item_base declares for it.
            lblItem.setVisibility(View.VISIBLE);
            ImageView imgIcono = (ImageView) v.findViewById(R.id.imgIcono);
            // The listener passed here overrides onLoadingComplete with an empty body.
            imageLoader.displayImage(arraySitios.get(position).getIcono(), imgIcono, BaseApplication.optionsA,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        }
                    });
        } catch (Exception ex) {
            // On any exception the stack trace is printed and, if no row was inflated, an empty
            // view is returned so the list still has a row to draw.
            ex.printStackTrace();
            Log.d(TAG, "Error en adapter");
            if (v == null) {
                v = new View(parent.getContext());
            }
        }
        return v;
    }
}
