/*
 * Turns a list of StartCliente objects into list rows. getCount and getItem read straight from the
 * list given to the constructor. For each position, getView inflates a fresh item_base row, puts
 * the client's name in its label and passes the icon address to the shared ImageLoader with
 * BaseApplication.optionsA, so the image is filled in asynchronously after the row is returned.
 */
package com.privotix.android.inventario.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privotix.android.inventario.BaseApplication;
import com.privotix.android.inventario.R;
import com.privotix.android.library.adapters.MobaBaseAdapter;
import com.privotix.android.library.model.start.StartCliente;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class ClientesAdapter extends MobaBaseAdapter {
    private static final String TAG = "ClientesAdapter";
    private final LayoutInflater inflater;
    /**
     * Holds the same list object the caller passed, not a copy, so later changes to that list
     * change what the adapter reports; it must not be null, since getCount calls size on it.
     */
    private final ArrayList<StartCliente> arrayCliente;
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public ClientesAdapter(Context context, ArrayList<StartCliente> arrayCliente) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.arrayCliente = arrayCliente;
    }

    @Override
    public int getCount() {
        return arrayCliente.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayCliente.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View v = null;
        try {
            // convertView is ignored and a new row is inflated on each call, so no row is ever
            // reused.
            v = inflater.inflate(R.layout.item_base, parent, false);
            TextView lblItem = (TextView) v.findViewById(R.id.lblItem);
            lblItem.setText(arrayCliente.get(position).getNombre());
            ImageView imgIcono = (ImageView) v.findViewById(R.id.imgIcono);
            // The icon comes from the same list element as the label; the listener's
            // onLoadingComplete has an empty body.
            imageLoader.displayImage(arrayCliente.get(position).getIcono(), imgIcono, BaseApplication.optionsA,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        }
                    });
        } catch (Exception ex) {
            // On any failure the error is logged and, if no row was built, an empty view is
            // returned in its place.
            log(TAG, "Error en adapter");
            if (v == null) v = new View(parent.getContext());
        }
        return v;
    }
}
