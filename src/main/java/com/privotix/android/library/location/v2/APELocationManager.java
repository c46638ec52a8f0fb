package com.privotix.android.library.location.v2;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.privotix.android.library.activity.base.MobaBaseApplication;
import com.privotix.android.library.sharedpreferences.MawisFastPreferences;
import com.privotix.android.library.sharedpreferences.MawisPocketPreferences;
import com.privotix.android.library.sharedpreferences.MawisStartPreferences;

/**
 * Singleton wrapper over the system LocationManager that runs GPS and network providers side by
 * side and gives GPS fixes priority over network fixes.
 */
public class APELocationManager {
    private static final String TAG = APELocationManager.class.getSimpleName();

    /**
     * Eagerly created; getInstance always returns this same object, so listener state is shared by
     * every caller.
     */
    private static final APELocationManager singleton = new APELocationManager();

    // Variables GPS
    private static int REFRESH_GPS_TIME = 5000;
    /**
     * Zero means updates are delivered by time only, regardless of distance moved.
     */
    private static final int minDistance = 0;

    private final String PROVIDER_GPS = "GPS";
    private final String PROVIDER_NETWORK = "NETWORK";

    /**
     * Set by the first GPS fix and cleared when GPS is disabled or on stopLocation; while true,
     * network fixes are dropped.
     */
    private boolean isGpsLocationAvailable = false;
    private boolean getNmea = false;
    private LocationListener locationListenerGps = null;
    private LocationListener locationListenerNetwork = null;
    private Location lastLocation = null;

    // El Manager del sistema
    private static LocationManager locationManager = null;

    private OnLocationListener onLocationListener = null;

    // NMEA API 24
    private OnNmeaMessageListener nmeaListener;
    private long lastNmeaTime;
    private String lastNmeaMessage = "no_data";

    public APELocationManager()
    {

    }

    /**
     * Refresh time is reloaded on every call, but the system manager is fetched only once, from
     * the first context passed.
     */
    public static APELocationManager getInstance(Context context) {
        setRefreshTime(context);

        if(locationManager == null) {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }

        return singleton;
    }

    /**
     * Preferences hold seconds, hence the multiplication: a stored 5 becomes 5000 ms. Any other
     * app id keeps the previous value, 5000 by default.
     */
    private static void setRefreshTime(Context context) {
        // Periodo de actualización según la aplicación (Pocket, Start o Fast)
        if(MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_POCKET) {
            REFRESH_GPS_TIME = MawisPocketPreferences.loadPeriodoActualizacionGps(context) * 1000;
        } else if(MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_START) {
            REFRESH_GPS_TIME = MawisStartPreferences.loadPeriodoActualizacionGps(context) * 1000;
        } else if(MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_FAST) {
            REFRESH_GPS_TIME = MawisFastPreferences.loadPeriodoActualizacionGps(context) * 1000;
        }

        Log.i(TAG, ">>> GPS REFRESH = " + REFRESH_GPS_TIME + " <<<");
    }

    /**
     * Comprueba si hay disponible algún proveedor de localización disponible y se comienza con él.
     * Si está disponible el GPS, se elegirá éste. En caso contrario, se elegirá la red Network.
     *
     * @param useNetworkIfGpsNotAvailable si es <code>true</code>, también se inicia la red Network junto al GPS
     * @param onLocationListener listener a notificar; si es <code>null</code> se mantiene el actual
     */
    public void startAnyAvailableLocation(boolean useNetworkIfGpsNotAvailable, OnLocationListener onLocationListener) {
        // A null listener keeps the one already set rather than clearing it.
        if(onLocationListener != null) {
            setOnLocationListener(onLocationListener);
        }

        // Verificar en el orden correcto, para dar prioridad al GPS

        if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // When GPS is enabled, the network provider is started only if the flag asks for it;
            // when GPS is disabled, network starts regardless of the flag.
            startGpsLocation(REFRESH_GPS_TIME, useNetworkIfGpsNotAvailable);
        } else {
            startNetworkLocation(REFRESH_GPS_TIME);
        }
    }

    /**
     * Método para procesar NMEA.
     * <p>Versión para API 24 o mayor.
     * <p>En versiones menores no hace nada.
     */
    private void startNmea() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The lambda parameters shadow the fields, so the qualified this is what stores them.
            nmeaListener = (lastNmeaMessage, lastNmeaTime) -> {
                APELocationManager.this.lastNmeaTime = lastNmeaTime;
                APELocationManager.this.lastNmeaMessage = lastNmeaMessage;
                if (onLocationListener != null) onLocationListener.onNewNmea(lastNmeaMessage);
            };
            locationManager.addNmeaListener(nmeaListener);
        }
    }

    /**
     * Logs a disabled provider but still registers, so updates begin once the user turns GPS on.
     */
    private void startGpsLocation(int refreshTime, boolean useNetworkIfGpsNotAvailable) {
        if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Log.i(TAG, "--- Location GPS is disabled ---");
        }

        // A non-null listener means updates are already running; this guard keeps repeated starts
        // from registering twice.
        if(locationListenerGps == null) {
            if(locationManager.getAllProviders().contains("gps")) {
                Log.i(TAG, "--- Location GPS started ---");
                locationListenerGps = getListener(PROVIDER_GPS);
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                        checkRefreshTime(refreshTime),
                        minDistance,
                        locationListenerGps);

                if (getNmea) startNmea();
            } else {
                Log.i(TAG, "--- Location GPS is not supported on this device ---");
            }
        }

        if(useNetworkIfGpsNotAvailable) {
            startNetworkLocation(refreshTime);
        }
    }

    private void startNetworkLocation(int refreshTime) {
        if(!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            Log.i(TAG, "--- Location NETWORK is disabled ---");
        }

        if(locationListenerNetwork == null) {
            if(locationManager.getAllProviders().contains("network")) {
                Log.i(TAG, "--- Location NETWORK started ---");
                locationListenerNetwork = getListener(PROVIDER_NETWORK);
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                        checkRefreshTime(refreshTime),
                        minDistance,
                        locationListenerNetwork);
            } else {
                Log.i(TAG, "--- Location NETWORK is not supported on this device ---");
            }
        }
    }

    /**
     * One listener per provider; the tag passed in decides whether a fix is always forwarded (GPS)
     * or only while no GPS fix has arrived (network).
     */
    private LocationListener getListener(final String provider) {
        return new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if(provider.equalsIgnoreCase(PROVIDER_GPS)) {
                    Log.i(TAG, "--- Location update " + provider + ": (" + location.getLatitude() + ", " + location.getLongitude() + ") ---");

                    lastLocation = location;
                    isGpsLocationAvailable = true;
                    if(onLocationListener != null) {
                        onLocationListener.onLocationUpdate(location);
                    }
                } else if(provider.equalsIgnoreCase(PROVIDER_NETWORK)) {
                    // Once GPS has produced a fix, network fixes neither update lastLocation nor
                    // reach the listener until GPS is disabled.
                    if(!isGpsLocationAvailable) {
                        Log.i(TAG, "--- Location update " + provider + ": (" + location.getLatitude() + ", " + location.getLongitude() + ") ---");

                        // Solo si no está disponible el GPS, se envía la actualización
                        lastLocation = location;
                        if(onLocationListener != null) {
                            onLocationListener.onLocationUpdate(location);
                        }
                    }
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                Log.i(TAG, "--- Location provider " + provider + " status changed ---");
                if(onLocationListener != null) {
                    onLocationListener.onStatusChanged(provider, status, extras);
                }
            }

            @Override
            public void onProviderEnabled(String provider) {
                Log.i(TAG, "--- Location provider " + provider + " enabled ---");
                if(onLocationListener != null) {
                    onLocationListener.onProviderEnabled(provider);
                }
            }

            @Override
            public void onProviderDisabled(String provider) {
                Log.i(TAG, "--- Location provider " + provider + " disabled ---");

                // Compares with the system provider name case-insensitively, so "gps" matches the
                // "GPS" tag and network fixes flow again.
                if(provider.equalsIgnoreCase(PROVIDER_GPS)) {
                    isGpsLocationAvailable = false;
                }

                if(onLocationListener != null) {
                    onLocationListener.onProviderDisabled(provider);
                }
            }
        };
    }

    /**
     * Para los listener de los proveedores: gps y network.
     */
    public void stopLocation() {
        // Parar el listener
        try {
            // Reset first so a later restart prefers network until GPS reports again. lastLocation
            // is kept.
            isGpsLocationAvailable = false;

            // Nulling each listener after removal lets the start methods register again.
            if(locationManager != null) {
                if(locationListenerNetwork != null) {
                    Log.i(TAG, "--- Location NETWORK stopped ---");
                    locationManager.removeUpdates(locationListenerNetwork);
                    locationListenerNetwork = null;
                }

                if(locationListenerGps != null) {
                    Log.i(TAG, "--- Location GPS stopped ---");
                    locationManager.removeUpdates(locationListenerGps);
                    locationListenerGps = null;
                }

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && nmeaListener != null) {
                    locationManager.removeNmeaListener(nmeaListener);
                    nmeaListener = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnLocationListener(OnLocationListener onLocationListener) {
        this.onLocationListener = onLocationListener;
    }

    /**
     * True as soon as any fix has been stored, from either provider, and stays true after
     * stopLocation.
     */
    public boolean hasValidLatLng() {
        return (lastLocation != null );
    }

    /**
     * <p>Si no ha sido iniciado el LocationManager, o el provider indicado no está disponible, en esa comprobación se
     * incluye que el GPS esté activado, devolverá <code>false</code>.
     * @param gps si se indica <code>true</code> se usará el proveedor GPS, en caso
     *            contrario (<code>false</code>) se usará el de la red Network.
     * @return <code>true</code>: Habilitado, <code>false</code>: No
     */
    public boolean isProviderEnabled(boolean gps) {
        if(gps) {
            return (locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER));
        } else {
            return (locationManager != null && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
        }
    }

    /**
     * Devuelve si está disponible un proveedor de localizaión. Se diferencia
     * con el método <code>isProviderEnabled(boolean gps)</code> en que aquí no se
     * tiene en cuenta si está activado o no, sino si dicho <i>proveedor</i> (GPS
     * o Network) existe como tal.
     *
     * @param gps <code>true</code> para el proveedor GPS, <code>false</code> para Network
     * @return <code>true</code> is the provider is supported, <code>false</code> otherwise
     */
    public boolean isProviderSupported(boolean gps)
    {
        // Unlike isProviderEnabled, this assumes getInstance already set the manager.
        if(gps)
            return locationManager.getAllProviders().contains("gps");
        else
            return locationManager.getAllProviders().contains("network");
    }

    public Location getLastLocation() {
        return lastLocation;
    }

    public void setNmea(boolean getNmea) {
        this.getNmea = getNmea;
    }
    /**
     * Returns the last NMEA sentence, or "no_data" if none has arrived.
     */
    public String getNmea() {
        return this.lastNmeaMessage;
    }
    public long getLastNmeaTime() {
        return this.lastNmeaTime;
    }

    /**
     * Negative intervals become 0, the fastest rate the system allows; positive values pass
     * unchanged.
     */
    private int checkRefreshTime(int refresh) {
        if(refresh < 0) {
            refresh = 0;
        }
        return refresh;
    }

}
