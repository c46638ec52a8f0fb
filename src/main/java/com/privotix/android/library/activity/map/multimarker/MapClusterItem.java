/*
 * Holds one point for the map clustering library, with its position, an optional image, a Bundle
 * of extra data, an id, an index and a colour string. The clustering code reads the position,
 * title and snippet through the ClusterItem methods. Title and snippet are not stored as fields;
 * they are looked up in the Bundle under CLUSTER_TITLE and CLUSTER_SNIPPET each time they are
 * requested.
 */
package com.privotix.android.library.activity.map.multimarker;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class MapClusterItem implements ClusterItem {

    /**
     * Bundle keys that callers use when filling the data passed to the constructor; getTitle and
     * getSnippet read the last two.
     */
    public static String CLUSTER_OBJECT = "clusterObject";
    public static String CLUSTER_TITLE = "clusterTitle";
    public static String CLUSTER_SNIPPET = "clusterSnippet";

    private Bitmap image;
    private LatLng mPosition;
    private Bundle data;
    /**
     * Index kept beside the id, which lets callers map a clicked item back to its entry in their
     * own list.
     */
    private int arrayPosition;
    private int id;
    private String markerColor;

    public MapClusterItem(final int id, final int arrayPosition, final Bitmap image, final LatLng latlng,
            final Bundle data,
            final String markerColor) {

        this.id = id;
        this.arrayPosition = arrayPosition;
        this.data = data;
        this.image = image;
        mPosition = latlng;
        this.markerColor = markerColor;
    }

    @Override
    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(final LatLng latlng) {
        mPosition = latlng;
    }

    public int getId() {
        return id;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public int getArrayPosition() {
        return arrayPosition;
    }

    public void setArrayPosition(final int some) {
        arrayPosition = some;
    }

    public Bundle getData() {
        return data;
    }

    public void setData(final Bundle dealer) {
        data = dealer;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(final Bitmap image) {
        this.image = image;
    }

    public String getMarkerColor() {
        return markerColor;
    }

    public void setMarkerColor(final String markerColor) {
        this.markerColor = markerColor;
    }

    @Override
    public String getTitle() {
        // A null Bundle or a missing key gives "" rather than null. A key whose value is not a
        // String still yields null, because Bundle.getString returns null in that case.
        if (data == null || !data.containsKey(CLUSTER_TITLE)) {
            return "";
        }
        return data.getString(CLUSTER_TITLE);
    }

    @Override
    public String getSnippet() {
        // Same fallback as getTitle, applied to the snippet key.
        if (data == null || !data.containsKey(CLUSTER_SNIPPET)) {
            return "";
        }
        return data.getString(CLUSTER_SNIPPET);
    }
}
