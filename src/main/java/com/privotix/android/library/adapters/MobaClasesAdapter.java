/*
 * Shows a list of classes from one of two sources. The pocket list is used when it is non-null,
 * and the start list otherwise. getCount, getItem and getView each test arrayClasesPocket for
 * null, so the start list is read only when the pocket list is null. Each row shows the class
 * literal, a count and an icon, which Universal Image Loader loads asynchronously using the shared
 * MobaBaseApplication.optionsA options. Pocket counts come from each class's list of new elements,
 * while start counts are queried from the database each time a row is drawn.
 */
package com.privotix.android.library.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privotix.android.library.R;
import com.privotix.android.library.activity.base.MobaBaseApplication;
import com.privotix.android.library.db.MawisStartDbManagement;
import com.privotix.android.library.model.pocket.PocketClase;
import com.privotix.android.library.model.start.StartClase;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class MobaClasesAdapter extends MobaBaseAdapter {

    private static final String TAG = "MobaClasesAdapter";

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    private final LayoutInflater inflater;
    private final ArrayList<StartClase> arrayClasesStart;
    private final ArrayList<PocketClase> arrayClasesPocket;

    public MobaClasesAdapter(Context context, ArrayList<StartClase> arrayClasesStart, ArrayList<PocketClase> arrayClasesPocket){

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.arrayClasesStart = arrayClasesStart;
        this.arrayClasesPocket = arrayClasesPocket;
    }

    @Override
    public int getCount() {

        // A non-null pocket list selects pocket mode, and the start list is then ignored.
        if(arrayClasesPocket != null){

            return arrayClasesPocket.size();

        }else {

            return arrayClasesStart.size();
        }
    }

    @Override
    public Object getItem(int position) {

        if(arrayClasesPocket != null){

            return arrayClasesPocket.get(position);

        }else {

            return arrayClasesStart.get(position);
        }
    }

    @Override
    public long getItemId(int position) {

        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View row = null;
        try {

            // Passing parent with false applies the parent's layout params without attaching the
            // row. A fresh row is inflated on every call.
            row = inflater.inflate(R.layout.item_base, parent, false);
            TextView lblItem = row.findViewById(R.id.lblItem);
            TextView lblCantidad = row.findViewById(R.id.lblCantidad);

            if(arrayClasesPocket != null){

                lblItem.setText(arrayClasesPocket.get(position).getCla_literal());
                lblCantidad.setText(String.valueOf(arrayClasesPocket.get(position).getArrayListNuevosElementos().size())); //Numero de nuevos elementos por clase.

            }else {

                lblItem.setText(arrayClasesStart.get(position).getLiteral());
                // This runs a database count for the class code on every getView call, using the
                // row's own context.
                lblCantidad.setText(String.valueOf(MawisStartDbManagement.getInstance(lblItem.getContext()).getCountClienteSitioClase(lblItem.getContext(), arrayClasesStart.get(position).getCodigo()))); //Numero de Elementos por clase.
            }

            final ImageView imgIcono = row.findViewById(R.id.imgIcono);

            // Pocket rows use black text and start rows use white text.
            if(arrayClasesPocket != null){

                lblItem.setTextColor(Color.BLACK);
                lblCantidad.setTextColor(Color.BLACK);

            }else {

                lblItem.setTextColor(Color.WHITE);
                lblCantidad.setTextColor(Color.WHITE);
            }

            String rutaImagen = "";

            if(arrayClasesPocket != null){

                rutaImagen = arrayClasesPocket.get(position).getCla_icono();

            }else {

                rutaImagen = arrayClasesStart.get(position).getIcono();
            }

            // The listener's only override is empty, so loading adds nothing beyond what
            // displayImage does with optionsA.
            imageLoader.displayImage(rutaImagen, imgIcono, MobaBaseApplication.optionsA, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                }
            });

        } catch (Exception e) {

            log(TAG, "Error en adapter");
            e.printStackTrace();
            // If inflation itself threw, an empty View is returned so the list never receives null
            // from this method.
            if (row == null) {
                row = new View(parent.getContext());
            }
        }

        return row;
    }

}
