/*
 * Turns map gestures and camera movement into four abstract callbacks, so a subclass only
 * overrides those four methods. The constructor puts a touch listener on the fragment's wrapper
 * and camera listeners on the map. The wrapper is only created in the fragment's onCreateView, so
 * the fragment's view must exist before this is constructed.
 */
package com.privotix.android.library.activity.map.multimarker;

import android.app.Activity;

import com.google.android.gms.maps.GoogleMap;

/**
 * Tells when the map is touched or released and when its camera starts moving (unsettled) or
 * stops (settled).
 */
public abstract class MapStateListener {

    public MapStateListener(GoogleMap map, TouchableSupportMapFragment touchableMapFragment, Activity activity) {
        touchableMapFragment.setTouchListener(new TouchableWrapper.OnTouchListener() {
            @Override
            public void onTouch() {
                onMapTouched();
            }

            @Override
            public void onRelease() {
                onMapReleased();
            }
        });
        // Any camera move start marks the map unsettled, whatever the reason code; the idle
        // callback later marks it settled.
        map.setOnCameraMoveStartedListener(reason -> onMapUnsettled());
        map.setOnCameraIdleListener(this::onMapSettled);
    }

    public abstract void onMapTouched();

    public abstract void onMapReleased();

    public abstract void onMapUnsettled();

    public abstract void onMapSettled();
}
