/*
 * Stores tracking configuration and fast-changing runtime state in two named SharedPreferences
 * files, both opened with MODE_MULTI_PROCESS. The configuration file holds the user, password,
 * endpoint URL, IMEI, interval settings and two flags; each save method writes its values in one
 * editor batch and sets the "saved" flag. The fast file holds the last NMEA sentence and its
 * timestamp, the initial-sync flag and the outcome of the last web service request.
 * isPosibleGuardarNuevaTramaNmea compares the stored timestamp with the configured interval but
 * writes nothing, so the throttle only moves forward when saveTimestampUltimaTramaNmea is called.
 */
package com.privotix.android.library.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class MawisTrackPreferences {
    private static final String TAG = MawisFastPreferences.class.getSimpleName();

    /**
     * Name of the file for frequently rewritten runtime values, kept apart from the configuration
     * file so clearing or rewriting one leaves the other untouched.
     */
    private static final String MAWIS_FAST_SHARED_PREFERENCES = "MAWIS_FAST_SHARED_PREFERENCES";
    /**
     * Name of the file for configuration values; isConfigurationSaved and
     * isAdvancedConfigurationActive read their flags from here as well.
     */
    private static final String MAWIS_TRACK_CONFIG_SHARED_PREFERENCES = "MAWIS_TRACK_CONFIG_SHARED_PREFERENCES";

    private static final String KEY_LAST_NMEA_TRAMA = "KEY_LAST_NMEA_TRAMA";
    private static final String KEY_LAST_NMEA_TRAMA_TIME = "KEY_LAST_NMEA_TRAMA_TIME";
    /**
     * Holds true after saveLastWsRequestOk and false after saveLastWsRequestError;
     * isLastWsRequestOk returns it as is, with true when the key is absent.
     */
    private static final String KEY_LAST_WS_REQUEST_ERROR = "KEY_LAST_WS_REQUEST_ERROR";

    private static final String KEY_ADVANCED_CONFIG = "KEY_ADVANCED_CONFIG";
    private static final String KEY_CONFIG_SAVED = "KEY_CONFIG_SAVED";
    private static final String KEY_USER = "KEY_USER";
    private static final String KEY_PASSWORD = "KEY_PASSWORD";
    private static final String KEY_URL = "KEY_URL";
    private static final String KEY_IMEI = "KEY_IMEI";

    /**
     * Of this group, this class writes only KEY_TIEMPO_ENVIO_DATOS_BACKGROUND,
     * KEY_TIEMPO_ACTUALIZACION_GPS, KEY_TIEMPO_NMEA_TRAMA and KEY_LIMITE_TRAMAS_ENVIO, all in
     * saveTrackConfigurationExtended; the loaders for the other keys return their hard-coded
     * defaults while the key is absent.
     */
    private static final String KEY_POSICIONES_CADA_XX = "KEY_POSICIONES_CADA_XX";
    private static final String KEY_GPS_OBLIGATORIO = "KEY_GPS_OBLIGATORIO";
    private static final String KEY_TIEMPO_ENVIO_DATOS_BACKGROUND = "KEY_TIEMPO_ENVIO_DATOS_BACKGROUND";
    private static final String KEY_TIEMPO_ACTUALIZACION_GPS = "KEY_TIEMPO_ACTUALIZACION_GPS";
    private static final String KEY_TIEMPO_RECONEXION_BLUETOOTH = "KEY_TIEMPO_RECONEXION_BLUETOOTH";
    private static final String KEY_LIMITE_TRAMAS_ENVIO = "KEY_LIMITE_TRAMAS_ENVIO";
    private static final String KEY_TIEMPO_NMEA_TRAMA = "KEY_TIEMPO_NMEA_TRAMA";
    private static final String KEY_TIEMPO_PARA_INCIDENCIAS = "KEY_TIEMPO_PARA_INCIDENCIAS";
    private static final String KEY_TIEMPO_CONSULTA_NUEVOS_DATOS = "KEY_TIEMPO_CONSULTA_NUEVOS_DATOS";

    /**
     * Writes the user, password and IMEI together with KEY_CONFIG_SAVED=true, so
     * isConfigurationSaved turns true in the same batch. The URL and interval keys are left as
     * they were, so their loaders keep the previous values or their defaults. Any exception is
     * printed and swallowed, so the caller gets no failure signal.
     */
    public static void saveTrackConfiguration(Context context, String usuario, String password, String imei) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(MAWIS_TRACK_CONFIG_SHARED_PREFERENCES,Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(KEY_USER, usuario);
            editor.putString(KEY_PASSWORD, password);
            editor.putString(KEY_IMEI, imei);
            editor.putBoolean(KEY_CONFIG_SAVED,true);
            // apply() updates the in-memory map at once and writes to disk in the background, so a
            // read in this process right after this line already sees the new values.
            editor.apply();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same batch as saveTrackConfiguration, plus the URL and four interval settings.
     * tiempoGeneracionTramaNmeaGps is taken as seconds, because isPosibleGuardarNuevaTramaNmea
     * multiplies it by 1000 before comparing it with millisecond differences.
     */
    public static void saveTrackConfigurationExtended(Context context, String usuario, String password,  String url, String imei,
            int tiempoRefrescoServicioBackground, int tiempoRefrescoGps, int tiempoGeneracionTramaNmeaGps, int cantidadLimiteTramasEnvio) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(MAWIS_TRACK_CONFIG_SHARED_PREFERENCES,Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(KEY_USER, usuario);
            editor.putString(KEY_PASSWORD, password);
            editor.putString(KEY_URL, url);
            editor.putString(KEY_IMEI, imei);
            editor.putInt(KEY_TIEMPO_ENVIO_DATOS_BACKGROUND, tiempoRefrescoServicioBackground);
            editor.putInt(KEY_TIEMPO_ACTUALIZACION_GPS, tiempoRefrescoGps);
            editor.putInt(KEY_TIEMPO_NMEA_TRAMA, tiempoGeneracionTramaNmeaGps);
            editor.putInt(KEY_LIMITE_TRAMAS_ENVIO, cantidadLimiteTramasEnvio);
            editor.putBoolean(KEY_CONFIG_SAVED,true);
            editor.apply();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only ever writes true; nothing in this class sets the flag back to false.
     */
    public static void activateAdvancedConfiguration(Context context){
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(MAWIS_TRACK_CONFIG_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(KEY_ADVANCED_CONFIG, true);
            editor.apply();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns false until activateAdvancedConfiguration has run.
     */
    public static boolean isAdvancedConfigurationActive(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(MAWIS_TRACK_CONFIG_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS);
        return sharedPreferences.getBoolean(KEY_ADVANCED_CONFIG,false);
    }

    public static boolean isConfigurationSaved(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(MAWIS_TRACK_CONFIG_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS);
        return sharedPreferences.getBoolean(KEY_CONFIG_SAVED,false);
    }

    /**
     * Returns "" when no user has been saved; loadPassword and loadImei use the same empty
     * default.
     */
    public static String loadUser(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(MAWIS_TRACK_CONFIG_SHARED_PREFERENCES,Context.MODE_MULTI_PROCESS);
        return sharedPreferences.getString(KEY_USER,"");
    }

    public static String loadPassword(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(MAWIS_TRACK_CONFIG_SHARED_PREFERENCES,Context.MODE_MULTI_PROCESS);
        return sharedPreferences.getString(KEY_PASSWORD,"");
    }

    /**
     * When no URL key exists, this falls back to a fixed endpoint string rather than "", so
     * callers get an address even before saveTrackConfigurationExtended has run.
     */
    public static String loadUrl(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(MAWIS_TRACK_CONFIG_SHARED_PREFERENCES,Context.MODE_MULTI_PROCESS);
        return sharedPreferences.getString(KEY_URL,"http://ws-server.example:8090/Mawis2WS.dll/soap/");
    }

    public static String loadImei(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(MAWIS_TRACK_CONFIG_SHARED_PREFERENCES,Context.MODE_MULTI_PROCESS);
        return sharedPreferences.getString(KEY_IMEI,"");
    }

    /**
     * The value is stored as an int but returned as a long, so the multiplication by 1000 in
     * isPosibleGuardarNuevaTramaNmea is done in long arithmetic. The default is 15, which means 15
     * seconds there.
     */
    public static long loadTiempoGeneracionTramaNmeaGps(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(MAWIS_TRACK_CONFIG_SHARED_PREFERENCES,Context.MODE_MULTI_PROCESS);
        return sharedPreferences.getInt(KEY_TIEMPO_NMEA_TRAMA,15);
    }

    /**
     * Only isPosibleGuardarNuevaTramaNmea reads this. When no timestamp has been saved it returns
     * 0, so the first check passes for any current time larger than the interval in milliseconds.
     */
    private static long loadTimestampUltimaTramaNmea(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(MAWIS_FAST_SHARED_PREFERENCES,Context.MODE_MULTI_PROCESS);
        return sharedPreferences.getLong(KEY_LAST_NMEA_TRAMA_TIME,0);
    }

    /**
     * Stores the time in milliseconds, on the same clock the caller passes to
     * isPosibleGuardarNuevaTramaNmea, since the two values are subtracted there.
     */
    public static void saveTimestampUltimaTramaNmea(Context context, long fechaHoraActual) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(MAWIS_FAST_SHARED_PREFERENCES,Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong(KEY_LAST_NMEA_TRAMA_TIME, fechaHoraActual);
            editor.apply();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public static String loadUltimaTramaNmea(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(MAWIS_FAST_SHARED_PREFERENCES,Context.MODE_MULTI_PROCESS);
        return sharedPreferences.getString(KEY_LAST_NMEA_TRAMA,"");
    }

    /**
     * Overwrites the single stored sentence, so only the most recent one is kept.
     */
    public static void saveUltimaTramaNmea(Context context, String NMEA) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(MAWIS_FAST_SHARED_PREFERENCES,Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(KEY_LAST_NMEA_TRAMA, NMEA);
            editor.apply();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The comparison is strict. Example: interval 15 gives a threshold of 15000 ms. With the last
     * save at 100000 and now at 115000, the difference is 15000, which is not greater, so it
     * returns false; at 115001 it returns true. If the current time is earlier than the stored
     * one, the difference is negative and the result is false.
     */
    public static boolean isPosibleGuardarNuevaTramaNmea(Context context, long fechaHoraActual) {
        long tiempoDesdeUltimaTramaNmea = fechaHoraActual - loadTimestampUltimaTramaNmea(context);
        return tiempoDesdeUltimaTramaNmea > loadTiempoGeneracionTramaNmeaGps(context) * 1000;
    }

    /**
     * Returns 30 while the key is absent.
     */
    public static int loadPosicionesCada(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(MAWIS_TRACK_CONFIG_SHARED_PREFERENCES,Context.MODE_MULTI_PROCESS);
        return sharedPreferences.getInt(KEY_POSICIONES_CADA_XX,30);
    }

    /**
     * Defaults to true, so GPS counts as mandatory unless false has been stored under this key.
     */
    public static boolean isGpsObligatorio(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(MAWIS_TRACK_CONFIG_SHARED_PREFERENCES,Context.MODE_MULTI_PROCESS);
        return sharedPreferences.getBoolean(KEY_GPS_OBLIGATORIO, true);
    }

    /**
     * Returns 30 while the key is absent, as does loadTiempoParaIncidencias.
     */
    public static int loadPeriodoEnvioDatosBackground(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(MAWIS_TRACK_CONFIG_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS);
        return sharedPreferences.getInt(KEY_TIEMPO_ENVIO_DATOS_BACKGROUND, 30);
    }

    /**
     * Returns 10 while absent; saveTrackConfigurationExtended writes it from tiempoRefrescoGps.
     */
    public static int loadPeriodoActualizacionGps(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(MAWIS_TRACK_CONFIG_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS);
        return sharedPreferences.getInt(KEY_TIEMPO_ACTUALIZACION_GPS, 10);
    }

    /**
     * Returns 3 while absent.
     */
    public static int loadPeriodoReconexionBluetooth(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(MAWIS_TRACK_CONFIG_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS);
        return sharedPreferences.getInt(KEY_TIEMPO_RECONEXION_BLUETOOTH, 3);
    }

    /**
     * Returns 10 while absent; saveTrackConfigurationExtended writes it from
     * cantidadLimiteTramasEnvio.
     */
    public static int loadCantidadLimiteTramasEnvio(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(MAWIS_TRACK_CONFIG_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS);
        return sharedPreferences.getInt(KEY_LIMITE_TRAMAS_ENVIO, 10);
    }

    public static int loadTiempoParaIncidencias(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(MAWIS_TRACK_CONFIG_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS);
        return sharedPreferences.getInt(KEY_TIEMPO_PARA_INCIDENCIAS, 30);
    }

    /**
     * Returns 60 while absent.
     */
    public static int loadPeriodoConsultaNuevosDatos(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(MAWIS_TRACK_CONFIG_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS);
        return sharedPreferences.getInt(KEY_TIEMPO_CONSULTA_NUEVOS_DATOS, 60);
    }

    /**
     * The literal "SYNC_INITIAL" key is shared with saveInitialSync and deleteSyncInicial and must
     * match in all three. The result is false when the key is absent.
     */
    public static boolean isInitialSync(Context context) {
        SharedPreferences sp = context.getSharedPreferences(MAWIS_FAST_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS);
        return sp.getBoolean("SYNC_INITIAL", false);
    }

    /**
     * Unlike the other writers in this class, this method and deleteSyncInicial have no try/catch,
     * so an exception from getSharedPreferences reaches the caller.
     */
    public static void saveInitialSync(Context context) {
        SharedPreferences sp = context.getSharedPreferences(MAWIS_FAST_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("SYNC_INITIAL", true);
        editor.apply();
    }

    /**
     * Removes the key instead of writing false. isInitialSync reads an absent key as false, so
     * both give the same result.
     */
    public static void deleteSyncInicial(Context context) {
        SharedPreferences sp = context.getSharedPreferences(MAWIS_FAST_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove("SYNC_INITIAL");
        editor.apply();
    }

    /**
     * Returns true before any outcome is stored, and false if reading the preferences throws.
     */
    public static boolean isLastWsRequestOk(Context context) {
        try {
            SharedPreferences sp = context.getSharedPreferences(MAWIS_FAST_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS);
            return sp.getBoolean(KEY_LAST_WS_REQUEST_ERROR, true);
        }catch(Exception e){
            return false;
        }
    }

    /**
     * Stores false, which isLastWsRequestOk reports as "not ok".
     */
    public static void saveLastWsRequestError(Context context) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(MAWIS_FAST_SHARED_PREFERENCES,Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(KEY_LAST_WS_REQUEST_ERROR, false);
            editor.apply();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Stores true, which isLastWsRequestOk reports as "ok".
     */
    public static void saveLastWsRequestOk(Context context) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(MAWIS_FAST_SHARED_PREFERENCES,Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(KEY_LAST_WS_REQUEST_ERROR, true);
            editor.apply();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
