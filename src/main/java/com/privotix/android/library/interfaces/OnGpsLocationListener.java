/*
 * Receives what MobaGpsLocationManager forwards from the platform: each GPS fix, each raw NMEA
 * sentence, and GPS provider enable and disable events.
 */
package com.privotix.android.library.interfaces;

import android.location.Location;

@Deprecated
public interface OnGpsLocationListener {

    @Deprecated
    void onLocationUpdate(Location location);

    @Deprecated
    void onNewNmea(String nmea);

    @Deprecated
    void onProviderEnabled();

    @Deprecated
    void onProviderDisabled();

}
