package com.privotix.android.library.location.v2;

import android.location.Location;
import android.os.Bundle;

/**
 * Listener para notificar la actualización de localizaciones, el cambio en el estado
 * de proveedor de localización, entre otros, al implementador de la interfaz.
 * Se utiliza para <code>APELocationManager</code>.
 */
public interface OnLocationListener {

    /**
     * Receives GPS fixes always, and network fixes only while no GPS fix is current.
     */
    void onLocationUpdate(Location location);

    /**
     * Called only when NMEA was enabled and the platform is API 24 or above.
     */
    void onNewNmea(String message);

    void onStatusChanged(String provider, int status, Bundle extras);

    void onProviderEnabled(String provider);

    void onProviderDisabled(String provider);

}
