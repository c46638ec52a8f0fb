/*
 * Wraps one GoogleMap and places markers on it, including a single "my position" marker that is
 * replaced on each update. The constructor may load a default icon for that marker from a
 * resource. Two static helpers turn either one of the HUE_COLOR_* values or a colour string into a
 * default marker with the matching hue. addMarker and addMarkerCustomColor place markers that this
 * class does not track afterwards.
 */
package com.privotix.android.library.activity.map.multimarker;

import android.graphics.Color;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapUtil {

    /**
     * Hue angles in degrees, the unit that BitmapDescriptorFactory.defaultMarker takes.
     */
    public static final int HUE_COLOR_RED = 6;
    public static final int HUE_COLOR_ORANGE = 37;
    public static final int HUE_COLOR_GREEN = 145;
    public static final int HUE_COLOR_BLUE = 200;

    private GoogleMap googleMap;
    private Marker myPositionMarker = null;
    private BitmapDescriptor myPositionIcon = null;

    MapUtil(GoogleMap googleMap, int iconResouceId) {
        this.googleMap = googleMap;
        // A resource id of zero or less leaves the icon null, so updateMyPosition then falls back
        // to a red marker.
        if (iconResouceId > 0) {
            myPositionIcon = BitmapDescriptorFactory.fromResource(iconResouceId);
        }
    }

    /**
     * Returns a default marker tinted with the hue of one of the HUE_COLOR_* constants;
     * any other value gives the blue marker.
     */
    public static BitmapDescriptor getMarkerColor(int markerColor) {
        BitmapDescriptor bitmapDescriptor;
        // Only the four constants select their own hue. For example, 37 gives orange, while 100
        // falls to the default case and gives the blue hue 200.
        switch (markerColor) {
            case HUE_COLOR_RED:
                bitmapDescriptor = BitmapDescriptorFactory.defaultMarker(HUE_COLOR_RED);
                break;
            case HUE_COLOR_ORANGE:
                bitmapDescriptor = BitmapDescriptorFactory.defaultMarker(HUE_COLOR_ORANGE);
                break;
            case HUE_COLOR_GREEN:
                bitmapDescriptor = BitmapDescriptorFactory.defaultMarker(HUE_COLOR_GREEN);
                break;
            case HUE_COLOR_BLUE:
                bitmapDescriptor = BitmapDescriptorFactory.defaultMarker(HUE_COLOR_BLUE);
                break;
            default:
                bitmapDescriptor = BitmapDescriptorFactory.defaultMarker(HUE_COLOR_BLUE);
                break;
        }
        return bitmapDescriptor;
    }

    public static BitmapDescriptor getMarkerColor(String colorString){

        float[] hsv = new float[3];
        // Only the hue is kept, so saturation and brightness are lost. For example, both "#FF0000"
        // and "#800000" give hue 0 and the same red marker. Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse.
        Color.colorToHSV(Color.parseColor(colorString), hsv);

        return BitmapDescriptorFactory.defaultMarker(hsv[0]);
    }

    public Marker updateMyPosition(double lat, double lng, String markerTitle, BitmapDescriptor markerImage) {
        // The previous marker is removed first, so at most one position marker set through this
        // method is on the map.
        if (myPositionMarker != null) {
            myPositionMarker.remove();
        }
        // Icon fallback order: the argument, then the constructor's resource icon, then a red
        // default marker.
        if (markerImage == null) {
            markerImage = myPositionIcon;
        }
        if (markerImage == null) {
            markerImage = MapUtil.getMarkerColor(HUE_COLOR_RED);
        }
        // A null or empty title adds the marker without a title.
        if (markerTitle != null && markerTitle.length() > 0) {
            myPositionMarker =
                    googleMap.addMarker(new MarkerOptions().position(new LatLng(lat, lng)).title(markerTitle).icon(markerImage));
        } else {
            myPositionMarker = googleMap.addMarker(new MarkerOptions().position(new LatLng(lat, lng)).icon(markerImage));
        }
        return myPositionMarker;
    }

    public Marker addMarker(double lat, double lng, String markerTitle, boolean draggable) {
        if (markerTitle != null && markerTitle.length() > 0) {
            return googleMap
                    .addMarker(new MarkerOptions().position(new LatLng(lat, lng)).draggable(draggable).title(markerTitle));
        }
        return googleMap
                .addMarker(new MarkerOptions().position(new LatLng(lat, lng)).draggable(draggable));
    }

    /**
     * customColor is passed directly as a hue and is expected in degrees from 0 up to 360. Unlike
     * addMarker, the title is set even when it is null or empty.
     */
    public Marker addMarkerCustomColor(double lat, double lng, String markerTitle, boolean draggable, int customColor) {
        return googleMap
                .addMarker(new MarkerOptions().position(new LatLng(lat, lng)).draggable(draggable).title(markerTitle)
                        .icon(BitmapDescriptorFactory.defaultMarker(customColor)));
    }
}
