package com.privotix.android.library.location.v2;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

/**
 * Singleton over the fused location client from Google Play services.
 */
public class APELocationService {
    private static final APELocationService singleton = new APELocationService();
    private static FusedLocationProviderClient fusedLocationProviderClient;

    /**
     * Final and null, so hasValidLatLng is always false and getLastLocation always returns null
     * here.
     */
    private final Location lastLocation = null;
    private LocationCallback locationCallback = null;

    /**
     * The client is built once from the first context given; later contexts are ignored.
     */
    public static APELocationService getInstance(Context context) {
        // Instancia para acceder y pedir la última localización
        if (fusedLocationProviderClient == null) {
            fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);
        }

        return singleton;
    }

    /**
     * Devuelve el cliente para solicitar la localización
     * @return cliente de localización
     */
    public FusedLocationProviderClient getFusedLocationProviderClient() {
        return fusedLocationProviderClient;
    }

    /**
     * Se registra la escucha en el cliente de localización para ir cogiendo las posiciones.
     * @param callback escucha que recibe las posiciones
     */
    public void registerForLocationUpdates(LocationCallback callback) {
        // Se quita la escucha anterior para que no siga recibiendo posiciones
        if (locationCallback != null && locationCallback != callback) {
            getFusedLocationProviderClient().removeLocationUpdates(locationCallback);
        }
        // Se guarda para poder quitarla en unregisterForLocationUpdates
        locationCallback = callback;
        // Uses default request settings. Callbacks run on the calling thread's looper, so the
        // caller needs a looper.
        getFusedLocationProviderClient().requestLocationUpdates(LocationRequest.create(),
                callback, Looper.myLooper());
    }

    /**
     * Removes the registered callback; an earlier one is removed when a new one is
     * registered.
     */
    public void unregisterForLocationUpdates() {
        if(fusedLocationProviderClient != null) {
            fusedLocationProviderClient.removeLocationUpdates(locationCallback);
        }
    }

    public boolean hasValidLatLng() {
        return (lastLocation != null);
    }

    public Location getLastLocation() {
        return lastLocation;
    }
}
