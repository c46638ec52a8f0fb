package com.privotix.android.library.activity.map.multimarker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * Map fragment whose view sits in a TouchableWrapper, so a listener hears when the map is touched
 * and released.
 */
public class TouchableSupportMapFragment extends SupportMapFragment {

    private TouchableWrapper touchableWrapper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mapView = super.onCreateView(inflater, container, savedInstanceState);
        touchableWrapper = new TouchableWrapper(requireContext());
        touchableWrapper.addView(mapView);
        return touchableWrapper;
    }

    public void setTouchListener(TouchableWrapper.OnTouchListener onTouchListener) {
        touchableWrapper.setTouchListener(onTouchListener);
    }
}
