/*
 * Supplies an info window adapter for Google Maps whose two callbacks both return null, which
 * makes the map show its default info window; the two cluster setters accept an item and keep
 * nothing.
 */
package com.privotix.android.library.activity.map.multimarker;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    public CustomInfoWindowAdapter() {
        super();
    }

    @Override
    public View getInfoContents(final Marker marker) {
        return null;
    }

    @Override
    public View getInfoWindow(final Marker marker) {
        return null;
    }

    public void setClickedClusterItem(final MapClusterItem item) {
    }

    public void setClickedCluster(final MapClusterItem item) {
    }

}
