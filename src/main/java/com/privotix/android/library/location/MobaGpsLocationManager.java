/*
 * Wraps the platform LocationManager to stream GPS fixes and NMEA sentences to one
 * OnGpsLocationListener, and caches the latest of each for polling. The LocationManager and the
 * refresh period are static, so they are shared by the eager singleton and by every object from
 * getNewInstance. getInstance or getNewInstance must run first to obtain the LocationManager and
 * re-read the period. setOnGpsLocationListener must be called before startGpsLocation, because
 * every platform callback invokes that listener directly. startGpsLocation registers both
 * listeners, and stopGpsLocation unregisters the location listener.
 */
package com.privotix.android.library.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.privotix.android.library.activity.base.MobaBaseApplication;
import com.privotix.android.library.interfaces.OnGpsLocationListener;
import com.privotix.android.library.model.MobaBaseClass;
import com.privotix.android.library.sharedpreferences.MawisFastPreferences;
import com.privotix.android.library.sharedpreferences.MawisPocketPreferences;
import com.privotix.android.library.sharedpreferences.MawisStartPreferences;

@Deprecated
public class MobaGpsLocationManager extends MobaBaseClass {

    /**
     * Created once by the static block; getInstance always returns this object, while
     * getNewInstance returns separate objects with their own cached fix and listeners.
     */
    private static MobaGpsLocationManager singleton;
    private static final String TAG = MobaGpsLocationManager.class.getSimpleName();
    /**
     * Milliseconds passed as minTime to requestLocationUpdates. It keeps 5000 when MOBA_APP_ID
     * matches none of the three branches, and a changed value only affects registrations made
     * after it changes.
     */
    private static int REFRESH_GPS_TIME = 5000;
    /**
     * Obtained from the first Context handed to either factory method, then reused by all
     * instances.
     */
    private static LocationManager locationManager = null;
    /**
     * Built on the first startGpsLocation and reused afterwards, so later starts register this
     * same object and stopGpsLocation removes it.
     */
    private LocationListener locationListener = null;
    /**
     * Set true by each fix and false when the provider is disabled; stopping updates leaves it
     * unchanged.
     */
    private boolean hasValidLocation = false;
    private Location lastLocation = null;
    private OnNmeaMessageListener nmeaListener;
    private long lastNmeaTime;
    /**
     * Stays "no_data" until the first NMEA sentence arrives.
     */
    private String lastNmeaMessage = "no_data";
    private OnGpsLocationListener onGpsLocationListener = null;

    static {
        singleton = new MobaGpsLocationManager();
    }

    /**
     * Re-reads the refresh period from preferences on every call, even though it returns the same
     * singleton.
     */
    public static MobaGpsLocationManager getInstance(Context context) {
        setRefreshTime(context);
        if (locationManager == null) {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }
        return singleton;
    }

    public static MobaGpsLocationManager getNewInstance(Context context) {
        setRefreshTime(context);
        if (locationManager == null) {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }
        return new MobaGpsLocationManager();
    }

    @Deprecated
    private static void setRefreshTime(Context context) {

        // The stored period is in seconds and is scaled to milliseconds; for example, a stored 10
        // gives 10000.
        if (MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_POCKET)
            REFRESH_GPS_TIME = MawisPocketPreferences.loadPeriodoActualizacionGps(context) * 1000;
        else if (MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_START)
            REFRESH_GPS_TIME = MawisStartPreferences.loadPeriodoActualizacionGps(context) * 1000;
        else if (MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_FAST)
            REFRESH_GPS_TIME = MawisFastPreferences.loadPeriodoActualizacionGps(context) * 1000;

        Log.i(TAG, ">>> GPS REFRESH = " + REFRESH_GPS_TIME + " <<<");
    }

    @Deprecated
    public void startGpsLocation() {

        log(TAG, "GPS Location started");

        // With GPS off nothing is registered, and nothing retries later, so startGpsLocation must
        // be called again once the provider is enabled.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            log(TAG, "GPS is disabled");
        } else {

            if (locationListener == null) {

                try {
                    locationListener = new LocationListener() {

                        public void onLocationChanged(Location location) {

                            log(TAG, "GPS Location new");

                            onGpsLocationListener.onLocationUpdate(location);
                            hasValidLocation = true;
                            lastLocation = location;
                        }

                        @Override
                        public void onStatusChanged(String provider, int status, Bundle extras) {
                            log(TAG, "GPS provider status changed");
                        }

                        @Override
                        public void onProviderEnabled(String provider) {
                            log(TAG, "GPS provider enabled");
                            onGpsLocationListener.onProviderEnabled();
                        }

                        @Override
                        public void onProviderDisabled(String provider) {
                            log(TAG, "GPS provider disabled");
                            onGpsLocationListener.onProviderDisabled();
                            hasValidLocation = false;
                        }
                    };

                    // OnNmeaMessageListener exists only from API 24 (N), so below that level
                    // nmeaListener stays null.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                        nmeaListener = (nmea, timestamp) -> {

                            // timestamp is the value the platform passes with the sentence; the
                            // raw sentence is cached before it is forwarded.
                            lastNmeaTime = timestamp;
                            lastNmeaMessage = nmea;
                            onGpsLocationListener.onNewNmea(nmea);
                        };
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Only the NMEA registration sits under this API check, so on older devices only
            // location updates are registered.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locationManager.addNmeaListener(nmeaListener);
            }
            // minDistance is 0, so updates are driven by time alone.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, REFRESH_GPS_TIME, 0, locationListener);
        }
    }

    @Deprecated
    public boolean hasValidLatLng() {
        return hasValidLocation;
    }

    @Deprecated
    public void stopGpsLocation() {

        log(TAG, "GPS Location stopped");

        // Any exception from removeUpdates, such as one raised when stop runs before any start, is
        // ignored.
        try {
            locationManager.removeUpdates(locationListener);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locationManager.removeNmeaListener(nmeaListener);
            }
        } catch (Exception e) {
        }
    }

    @Deprecated
    public Location getLocation() {
        // null until the first fix, and still returns the last fix after stopping.
        return lastLocation;
    }

    @Deprecated
    public String getNmea() {
        return lastNmeaMessage;
    }

    @Deprecated
    public long getLastNmeaTime() {
        // 0 until the first NMEA sentence has been received.
        return lastNmeaTime;
    }

    @Deprecated
    public boolean isProviderEnabled() {
        // Returns false, rather than throwing, when no factory call has obtained the
        // LocationManager yet.
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Deprecated
    public void setOnGpsLocationListener(OnGpsLocationListener onGpsLocationListener) {
        this.onGpsLocationListener = onGpsLocationListener;
    }
}
