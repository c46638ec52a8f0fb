/*
 * Backs a list of editable rows, one per Elemento, and keeps what the user types in a parallel
 * working list, so the elements themselves are never changed here. Each row's EditText writes
 * every text change into that list at the row's position. hayCambios compares the working list
 * with the elements, hayMatriculasRepetidas checks it against the database and against itself, and
 * getArrayMatriculas hands it out. Positions flagged by the duplicate checks are kept in a list
 * that getView reads to paint those rows red. A check must therefore run before the list is
 * redrawn for the highlight to show. isPocket picks the colors and which database lookup the
 * checks use.
 */
package com.privotix.android.library.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.privotix.android.library.R;
import com.privotix.android.library.db.MawisPocketDbManagement;
import com.privotix.android.library.db.MawisStartDbManagement;
import com.privotix.android.library.db.MobaSqlUtil;
import com.privotix.android.library.tags.Elemento;

import java.util.ArrayList;

public class MatriculasAdapter extends MobaBaseAdapter {

    private static final String TAG = "MatriculasAdapter";

    private final LayoutInflater inflater;
    private final int colorAmarillo;
    private final int colorRojo;
    private final ArrayList<Elemento> arrayElementos;
    private final ArrayList<String> arrayMatriculasTemp;
    private final ArrayList<Integer> arrayPosicionesMatriculasRepetidas;
    private String introducirDatos = "";
    /**
     * Only one of the two managers below is assigned, depending on isPocket, and the other stays
     * null.
     */
    private boolean isPocket = false;
    private MawisPocketDbManagement mawisPocketDbManagement;
    private MawisStartDbManagement mawisStartDbManagement;

    public MatriculasAdapter(Context context, ArrayList<Elemento> arrayElementos, boolean isPocket) {

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.isPocket = isPocket;

        if (isPocket) {

            // In pocket mode the normal row background is white, otherwise it is the start base
            // color. Flagged rows use the same red in both modes.
            colorAmarillo = ContextCompat.getColor(context, R.color.white);
            colorRojo = ContextCompat.getColor(context, R.color.rojo_destacado);
            mawisPocketDbManagement = MawisPocketDbManagement.getInstance(context);

        } else {

            colorAmarillo = ContextCompat.getColor(context, R.color.mawis_start_base_color_1);
            colorRojo = ContextCompat.getColor(context, R.color.rojo_destacado);
            mawisStartDbManagement = MawisStartDbManagement.getInstance(context);
        }

        this.arrayElementos = arrayElementos;

        introducirDatos = context.getString(R.string.introducir_datos);

        //Vector temporal para guardar las matriculas editadas.
        arrayMatriculasTemp = new ArrayList<>();
        arrayPosicionesMatriculasRepetidas = new ArrayList<>();
        // The working list starts with the same size and order as the elements. hayCambios,
        // hayMatriculasRepetidas and getView index both lists with the same position, so they rely
        // on this.
        for (int i = 0; i < arrayElementos.size(); i++) {

            arrayMatriculasTemp.add(arrayElementos.get(i).getMatricula());
        }

    }

    @Override
    public int getCount() {

        return arrayElementos.size();
    }

    @Override
    public Object getItem(int position) {

        return arrayElementos.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Every row reports id 0.
        return 0;
    }

    /**
     * Compares ignoring case, so editing "abc" into "ABC" does not count as a change. Stops at the
     * first differing position.
     */
    public boolean hayCambios() {

        boolean hayCambios = false;

        for (int i = 0; i < arrayElementos.size(); i++) {

            if (!arrayElementos.get(i).getMatricula().equalsIgnoreCase(arrayMatriculasTemp.get(i))) {

                hayCambios = true;
                break;
            }
        }

        return hayCambios;

    }

    /**
     * Replaces each entry in place with the result of MobaSqlUtil.replaceComillasSimples and
     * returns the working list itself, not a copy. Later keystrokes still land in the returned
     * list, and calling again reapplies the replacement to values already processed.
     */
    public ArrayList<String> getArrayMatriculas() {

        for (int i = 0; i < arrayMatriculasTemp.size(); i++) {

            String matriculaTemp = arrayMatriculasTemp.get(i);

            arrayMatriculasTemp.remove(i);
            arrayMatriculasTemp.add(i, MobaSqlUtil.replaceComillasSimples(matriculaTemp));
        }

        return arrayMatriculasTemp;
    }

    /**
     * Removing and re-adding at the same index keeps the list size and order unchanged. The index
     * must already exist.
     */
    private void saveMatriculaTemp(int index, String matricula) {

        arrayMatriculasTemp.remove(index);
        arrayMatriculasTemp.add(index, matricula);
    }

    public boolean hayMatriculasRepetidas() {

        boolean hayRepetidas = false;
        // Earlier flags are dropped first, so the result and the highlights reflect only the
        // current values.
        arrayPosicionesMatriculasRepetidas.clear();

        for (int i = 0; i < arrayMatriculasTemp.size(); i++) {

            if (arrayMatriculasTemp.get(i).length() > 0) { //Solo comparamos las no vacías

                // Start mode counts database matches for the value within the element's category.
                // Pocket mode counts matches by the value alone.
                if (!isPocket && mawisStartDbManagement.getCountMatriculaDuplicadaCategorias(arrayMatriculasTemp.get(i), arrayElementos.get(i).getCodigoCategoria()) > 0) {

                    log(TAG, "duplicado en db");
                    arrayPosicionesMatriculasRepetidas.add(i);
                    hayRepetidas = true;

                } else if (isPocket && MawisPocketDbManagement.getCountElementosByEleCodigo(arrayMatriculasTemp.get(i)) > 0) {

                    log(TAG, "duplicado en db");
                    arrayPosicionesMatriculasRepetidas.add(i);
                    hayRepetidas = true;

                }

                // Compares against every other entry with case-sensitive equals, unlike
                // hayCambios. Each pair is found from both sides, so positions repeat: for
                // "A","B","A", i=0 adds 0 and 2, then i=2 adds 2 and 0. getView only tests
                // contains, so the repeats do not matter.
                for (int j = 0; j < arrayMatriculasTemp.size(); j++) {

                    if (arrayMatriculasTemp.get(i).equals(arrayMatriculasTemp.get(j)) && i != j) {

                        log(TAG, "duplicado en array");
                        arrayPosicionesMatriculasRepetidas.add(i);
                        arrayPosicionesMatriculasRepetidas.add(j);
                        hayRepetidas = true;
                    }
                }
            }
        }

        return hayRepetidas;
    }

    /**
     * Replaces all flags with the positions whose working value exactly equals the given
     * matricula, then redraws so those rows turn red.
     */
    public void showMatriculaDuplicada(String matricula) {

        arrayPosicionesMatriculasRepetidas.clear();

        for (int i = 0; i < arrayMatriculasTemp.size(); i++) {

            if (arrayMatriculasTemp.get(i).equals(matricula)) {

                arrayPosicionesMatriculasRepetidas.add(i);
            }
        }

        notifyDataSetChanged();

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View vi = null;

        try {

            // A new row is inflated on each call and convertView is not reused, so each row gets
            // its own TextWatcher bound to this position.
            vi = inflater.inflate(R.layout.item_matricula, null);
            RelativeLayout rowLayout = vi.findViewById(R.id.row);
            EditText lblItem = vi.findViewById(R.id.lblItem);
            ImageView imgIcono = vi.findViewById(R.id.imgIcono);

            if (isPocket) {

                lblItem.setTextColor(Color.BLACK);
                lblItem.setHintTextColor(Color.BLACK);

            } else {

                lblItem.setTextColor(Color.WHITE);
                lblItem.setHintTextColor(Color.WHITE);
            }

            // Red marks a position flagged by the last duplicate check. All others get the normal
            // mode color.
            if (arrayPosicionesMatriculasRepetidas.contains(position)) {

                rowLayout.setBackgroundColor(colorRojo);

            } else {

                rowLayout.setBackgroundColor(colorAmarillo);
            }

            //Si tiene matricula la mostramos con opacidad 1
            if (arrayMatriculasTemp.get(position).length() > 0) {

                lblItem.setText(arrayMatriculasTemp.get(position));
                lblItem.setAlpha(1);
                imgIcono.setImageResource(R.drawable.matricula_blanca);

            } else {  //Sino mostramos el mensaje Introducir Datos con opacidad 0.6

                lblItem.setHint(introducirDatos);
                lblItem.setAlpha(0.6f);
                imgIcono.setImageResource(R.drawable.matricula_alpha);
            }

            lblItem.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Copies the whole field text, not just the changed span, into the working
                    // list on every keystroke.
                    saveMatriculaTemp(position, lblItem.getText().toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
            });

        } catch (Exception e) {

            // If inflation failed, vi is still null and null is returned. Otherwise the partly
            // set-up row is returned.
            log(TAG, "Error en adapter");
            e.printStackTrace();
        }

        return vi;
    }

}
