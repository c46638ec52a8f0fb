// Stand-in for the Places SDK's AutocompleteSupportFragment (the real SDK, which searches Google's place
// database, is not served here). It shows a search field; what the user types as "latitude, longitude" becomes
// the place handed to the listener, and any other text an error.
package com.google.android.libraries.places.widget;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

import java.util.List;

public class AutocompleteSupportFragment extends Fragment {

    private PlaceSelectionListener listener;

    public AutocompleteSupportFragment setPlaceFields(List<Place.Field> fields) {
        return this;
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EditText search = new EditText(requireContext());
        search.setHint("Buscar: latitud, longitud");
        search.setSingleLine(true);
        search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        search.setOnEditorActionListener((view, actionId, event) -> {
            select(view.getText().toString());
            return true;
        });
        return search;
    }

    private void select(String typed) {
        if (listener == null) {
            return;
        }
        String[] parts = typed.split(",");
        try {
            listener.onPlaceSelected(new Place(new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()))));
        } catch (RuntimeException e) {
            listener.onError(new Status(CommonStatusCodes.ERROR, typed));
        }
    }
}
