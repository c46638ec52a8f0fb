package com.privotix.android;

import com.google.android.gms.dynamic.DeferredLifecycleHelper;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays Google Play services' part, which draws the map and can't run here: the map callbacks that a
 * map fragment is waiting for get the given map.
 */
public final class MapHost {

    private MapHost() {
    }

    public static void mapReady(SupportMapFragment fragment, GoogleMap map) throws Exception {
        for (Field helper : SupportMapFragment.class.getDeclaredFields()) {
            if (DeferredLifecycleHelper.class.isAssignableFrom(helper.getType())) {
                helper.setAccessible(true);
                Object lifecycle = helper.get(fragment);
                for (Field pending : helper.getType().getDeclaredFields()) {
                    if (List.class.isAssignableFrom(pending.getType())) {
                        pending.setAccessible(true);
                        for (Object callback : new ArrayList<>((List<?>) pending.get(lifecycle))) {
                            ((OnMapReadyCallback) callback).onMapReady(map);
                        }
                    }
                }
            }
        }
    }
}
