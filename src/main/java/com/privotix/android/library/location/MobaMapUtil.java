/*
 * Wraps a GoogleMap, keeping exactly one "my position" marker that each update replaces and adding
 * free markers that callers manage themselves.
 */
package com.privotix.android.library.location;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.privotix.android.library.R;

public class MobaMapUtil {

	public static final String TAG = "MobaMapUtil";

	private GoogleMap googleMap;

	/**
	 * The only marker this class tracks; markers returned by addMarker and addMarkerCustomColor
	 * must be removed by their callers.
	 */
	private Marker myPositionMarker = null;
	private BitmapDescriptor myPositionIcon = null;

    /**
     * Hue angles in degrees on the 0 to 360 colour wheel, for use as the color argument of
     * addMarkerCustomColor.
     */
    public static final int HUE_COLOR_BLUE   = 204;
    public static final int HUE_COLOR_GREEN  = 145;
    public static final int HUE_COLOR_RED    = 6;
    public static final int HUE_COLOR_ORANGE = 37;

    public MobaMapUtil(GoogleMap street) {
		
		googleMap = street;
		// Default icon, used whenever updateMyPosition receives a null icon.
		myPositionIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_launcher); 
	}

	public void updateMyPosition(double lat, double lng, String desc, BitmapDescriptor icon) {

		// Removing the previous marker first keeps a single position marker on the map.
		if (myPositionMarker != null) {
			myPositionMarker.remove();
		}

		if (icon == null) {
			icon = myPositionIcon;
		}

		myPositionMarker = googleMap.addMarker(new MarkerOptions()
												.position(new LatLng(lat, lng))
												.title(desc)
												.icon(icon));
	}

	public Marker addMarker(double lat, double lng, String desc, boolean draggable) {
		return googleMap.addMarker(new MarkerOptions()
                .position(new LatLng(lat, lng))
                .draggable(draggable)
                .title(desc));
	}

    public Marker addMarkerCustomColor(double lat, double lng, String desc, boolean draggable, int color) {
        return googleMap.addMarker(new MarkerOptions()
                .position(new LatLng(lat, lng))
                .draggable(draggable)
                .title(desc)
                .icon(BitmapDescriptorFactory.defaultMarker(color)));
    }

}
