/*
 * Turns a list of StartTipoSitio objects into list rows. The row count and items are read directly
 * from the list passed to the constructor. getView inflates a new item_base row for each position,
 * writes the site type's literal into its label and asks the shared ImageLoader to fetch the icon
 * asynchronously with BaseApplication.optionsA. Failures go to the inherited log method and still
 * yield a view.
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
import com.privotix.android.library.model.start.StartTipoSitio;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class TipoSitiosAdapter extends MobaBaseAdapter{

        private static final String TAG = "TipoSitiosAdapter";
        private final LayoutInflater inflater;
        /**
         * Refers to the caller's own list rather than a copy; a null list would make getCount
         * throw.
         */
        private final ArrayList<StartTipoSitio> arrayTipoSitios;
        protected ImageLoader imageLoader = ImageLoader.getInstance();

        public TipoSitiosAdapter(Context context, ArrayList<StartTipoSitio> arrayTipoSitios) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.arrayTipoSitios = arrayTipoSitios;
        }

        @Override
        public int getCount() {
            return arrayTipoSitios.size();
        }

        @Override
        public Object getItem(int position) {
            return arrayTipoSitios.get(position);
        }

        @Override
        public long getItemId(int position) {
            // All positions return id 0, so ids cannot identify a row.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            View v = null;
            try {
                // A new row is inflated on every call and convertView is not reused.
                v = inflater.inflate(R.layout.item_base, parent, false);
                TextView lblItem = (TextView) v.findViewById(R.id.lblItem);
                lblItem.setText(arrayTipoSitios.get(position).getLiteral());
                ImageView imgIcono = (ImageView) v.findViewById(R.id.imgIcono);
                // The listener given to the loader overrides onLoadingComplete with an empty body.
                imageLoader.displayImage(arrayTipoSitios.get(position).getIcono(), imgIcono, BaseApplication.optionsA,
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            }
                        });
            } catch (Exception ex) {
                // Any exception is logged and a non-null row view is still returned.
                log(TAG, "Error en adapter");
                if (v == null) {
                    // The fallback view takes its context from the inflater, which came from the
                    // constructor's Context, so building it does not depend on parent.
                    v = new View(inflater.getContext());
                }
            }
            return v;
        }
}
