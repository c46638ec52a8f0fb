/*
 * Lists TagBtr2 records one per row, filling index, date and data text views from each record. Odd
 * positions get a translucent gray background so the rows alternate. On any error the row is still
 * returned.
 */
package com.privotix.android.library.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.privotix.android.library.R;
import com.privotix.android.library.tags.TagBtr2;

import java.util.ArrayList;

public class MobaTagsAdapter extends MobaBaseAdapter {

    private static final String TAG = "MobaTagsAdapter";

    private ArrayList<TagBtr2> arrayTags;
    private LayoutInflater inflater;
    private int colorGrisAlpha;

    public MobaTagsAdapter(Context context, ArrayList<TagBtr2> arrayTags){

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.arrayTags = arrayTags;
        colorGrisAlpha = ContextCompat.getColor(context, R.color.gris_alpha);
    }

    @Override
    public int getCount() {

        return arrayTags.size();
    }

    @Override
    public Object getItem(int position) {

        return arrayTags.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View vi = null;
        try{

            // A new row is inflated on each call and convertView is not used.
            vi = inflater.inflate(R.layout.item_tag, null);
            TextView lblIndice = vi.findViewById(R.id.lblIndice);
            TextView lblFecha = vi.findViewById(R.id.lblFecha);
            TextView lblTag = vi.findViewById(R.id.lblTag);

            lblIndice.setText(arrayTags.get(position).getIndex());
            lblFecha.setText(arrayTags.get(position).getDate());
            lblTag.setText(arrayTags.get(position).getData());

            // Positions 1, 3, 5 and so on turn gray. Even rows need no reset because each row is
            // freshly inflated with the layout's own background.
            if(position % 2 == 1){

                LinearLayout rowLayout = vi.findViewById(R.id.row);
                rowLayout.setBackgroundColor(colorGrisAlpha);
            }

        } catch (Exception e){

            // On failure the error is printed, and a partly filled or empty view is returned.
            e.printStackTrace();
            if(vi == null){

                vi = new View(inflater.getContext());
            }
        }

        return vi;
    }
}
