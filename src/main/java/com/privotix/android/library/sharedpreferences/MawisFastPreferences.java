/*
 * Stores and reads the app's settings and some runtime state through two Android SharedPreferences
 * files, opened by name on every call. The configuration file holds what the two save methods and
 * the single-setting savers write. The second file holds the last NMEA frame, its timestamp, the
 * initial-sync flag and the last web-service result. Getters return a fixed default when a key is
 * missing. The device checks are built on loadReaderSelectedDevice, and
 * isPosibleGuardarNuevaTramaNmea compares the configured NMEA interval with the stored timestamp.
 */
package com.privotix.android.library.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.privotix.android.library.activity.base.MobaBaseApplication;

public class MawisFastPreferences {

    private static final String TAG = "MawisFastPreferences";

    /**
     * Writes the short form of the configuration in one editor and marks KEY_CONFIG_SAVED true.
     * The URL, intervals, tag flags and UHF length and offset are not touched, so they keep what
     * an earlier saveFastConfigurationExtended stored or fall back to the getter defaults. Any
     * exception, including one from a null Context, is printed and swallowed, so the caller gets
     * no sign of failure.
     */
    public static void saveFastConfiguration(Context mContext, String usuario, String password, String imei, boolean asignaciones, String readerDevice, String tagFilterMask1, String tagFilterMask2, String tagFilterMask3) {
        try {
            SharedPreferences pref = mContext.getSharedPreferences("MAWIS_FAST_CONFIG_SHARED_PREFERENCES", Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("KEY_USER", usuario);
            editor.putString("KEY_PASSWORD", password);
            editor.putString("KEY_IMEI", imei);
            editor.putBoolean("KEY_CONFIG_SAVED", true);
            editor.putString("KEY_SELECTED_READER_DEVICE", readerDevice);
            editor.putBoolean("KEY_ASIGNACIONES", asignaciones);
            editor.putString("KEY_TAG_FILTER_MASK_1", tagFilterMask1);
            editor.putString("KEY_TAG_FILTER_MASK_2", tagFilterMask2);
            editor.putString("KEY_TAG_FILTER_MASK_3", tagFilterMask3);
            // apply updates the in-memory values at once and writes to disk in the background, so
            // a disk failure is not reported back here.
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes every key of saveFastConfiguration plus the URL, intervals, limits and UHF tag
     * settings, and sets KEY_CONFIG_SAVED in the same edit. All changes go through one editor and
     * one apply, so they are committed together. The int values are stored as given with no range
     * check, so a zero or negative interval reaches the loaders unchanged.
     */
    public static void saveFastConfigurationExtended(Context mContext, String usuario, String password, String url, String imei, boolean sinTag,
                                                     boolean activarControlTagRepetido, int tiempoParaIncidencias, int tiempoEntreLecturasBtr2, int tiempoRefrescoServicioBackground,
                                                     int tiempoRefrescoGps, int tiempoGeneracionTramaNmeaGps, int tiempoReconexionBluetooth, int cantidadLimiteTramasEnvio,
                                                     boolean asignaciones, String readerDevice, boolean uhfTagSwipeBytes, Integer tagUhfLongitud, Integer tagUhfOffset, String tagFilterMask1,
                                                     String tagFilterMask2, String tagFilterMask3) {
        try {
            SharedPreferences pref = mContext.getSharedPreferences("MAWIS_FAST_CONFIG_SHARED_PREFERENCES", Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("KEY_USER", usuario);
            editor.putString("KEY_PASSWORD", password);
            editor.putString("KEY_URL", url);
            editor.putString("KEY_IMEI", imei);
            editor.putString("KEY_SELECTED_READER_DEVICE", readerDevice);
            editor.putBoolean("KEY_SIN_TAG", sinTag);
            editor.putBoolean("KEY_CONTROL_TAG_REPETIDO", activarControlTagRepetido);
            editor.putInt("KEY_TIEMPO_PARA_INCIDENCIAS", tiempoParaIncidencias);
            editor.putInt("KEY_TIEMPO_ENTRE_LECTURAS_BTR2", tiempoEntreLecturasBtr2);
            // The background refresh period goes under KEY_TIEMPO_ENVIO_DATOS_BACKGROUND, the key
            // loadPeriodoEnvioDatosBackground reads.
            editor.putInt("KEY_TIEMPO_ENVIO_DATOS_BACKGROUND", tiempoRefrescoServicioBackground);
            // tiempoRefrescoGps goes under KEY_TIEMPO_ACTUALIZACION_GPS, read back by
            // loadPeriodoActualizacionGps.
            editor.putInt("KEY_TIEMPO_ACTUALIZACION_GPS", tiempoRefrescoGps);
            // isPosibleGuardarNuevaTramaNmea multiplies this value by 1000 before comparing it
            // with a difference of timestamps, so it is treated as seconds there.
            editor.putInt("KEY_TIEMPO_NMEA_TRAMA", tiempoGeneracionTramaNmeaGps);
            editor.putInt("KEY_TIEMPO_RECONEXION_BLUETOOTH", tiempoReconexionBluetooth);
            editor.putInt("KEY_LIMITE_TRAMAS_ENVIO", cantidadLimiteTramasEnvio);
            editor.putBoolean("KEY_ASIGNACIONES", asignaciones);
            editor.putBoolean("KEY_TAG_UHF_SWIPE_BYTES", uhfTagSwipeBytes);
            // tagUhfLongitud and tagUhfOffset are Integer values. A null removes the key, as with
            // any putString of null, so the loader default from MobaBaseApplication applies.
            if (tagUhfLongitud != null) {
                editor.putInt("KEY_TAG_UHF_LENGTH", tagUhfLongitud);
            } else {
                editor.remove("KEY_TAG_UHF_LENGTH");
            }
            if (tagUhfOffset != null) {
                editor.putInt("KEY_TAG_UHF_OFFSET", tagUhfOffset);
            } else {
                editor.remove("KEY_TAG_UHF_OFFSET");
            }
            editor.putString("KEY_TAG_FILTER_MASK_1", tagFilterMask1);
            editor.putString("KEY_TAG_FILTER_MASK_2", tagFilterMask2);
            editor.putString("KEY_TAG_FILTER_MASK_3", tagFilterMask3);
            editor.putBoolean("KEY_CONFIG_SAVED", true);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only ever sets the advanced flag to true; no method in this class clears it.
     */
    public static void activateAdvancedConfiguration(Context mContext) {
        try {
            SharedPreferences pref = mContext.getSharedPreferences("MAWIS_FAST_CONFIG_SHARED_PREFERENCES", Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("KEY_ADVANCED_CONFIG", true);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isAdvancedConfigurationActive(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("MAWIS_FAST_CONFIG_SHARED_PREFERENCES", Context.MODE_MULTI_PROCESS);
        return pref.getBoolean("KEY_ADVANCED_CONFIG", false);
    }

    /**
     * False until either save method has applied its edit, because only those two write
     * KEY_CONFIG_SAVED.
     */
    public static boolean isConfigurationSaved(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("MAWIS_FAST_CONFIG_SHARED_PREFERENCES", Context.MODE_MULTI_PROCESS);
        return pref.getBoolean("KEY_CONFIG_SAVED", false);
    }

    /**
     * Returns an empty string, not null, when no user is stored; the password and IMEI loaders
     * follow the same rule.
     */
    public static String loadUser(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("MAWIS_FAST_CONFIG_SHARED_PREFERENCES", Context.MODE_MULTI_PROCESS);
        return pref.getString("KEY_USER", "");
    }

    public static String loadPassword(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("MAWIS_FAST_CONFIG_SHARED_PREFERENCES", Context.MODE_MULTI_PROCESS);
        return pref.getString("KEY_PASSWORD", "");
    }

    public static String loadUrl(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("MAWIS_FAST_CONFIG_SHARED_PREFERENCES", Context.MODE_MULTI_PROCESS);
        // Falls back to a fixed endpoint when no URL is stored, which stays the case if only
        // saveFastConfiguration has run, since it never writes KEY_URL.
        return pref.getString("KEY_URL",
                "http://ws-server.example:8090/Mawis2WS.dll/soap/"
        );
    }

    public static String loadImei(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("MAWIS_FAST_CONFIG_SHARED_PREFERENCES", Context.MODE_MULTI_PROCESS);
        return pref.getString("KEY_IMEI", "");
    }

    /**
     * Read with getInt and widened to long, so the multiplication by 1000 in
     * isPosibleGuardarNuevaTramaNmea runs in long arithmetic and cannot overflow int. With nothing
     * stored, 999999 is returned, which becomes 999,999,000 after that multiplication.
     */
    public static long loadTiempoGeneracionTramaNmeaGps(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("MAWIS_FAST_CONFIG_SHARED_PREFERENCES", Context.MODE_MULTI_PROCESS);
        return pref.getInt("KEY_TIEMPO_NMEA_TRAMA", 999999);
    }

    /**
     * Reads from the runtime-state file, not the configuration file, and returns 0 when no frame
     * time has been saved. Being private, it is reached from outside only through
     * isPosibleGuardarNuevaTramaNmea.
     */
    private static long loadTimestampUltimaTramaNmea(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("MAWIS_FAST_SHARED_PREFERENCES", Context.MODE_MULTI_PROCESS);
        return pref.getLong("KEY_LAST_NMEA_TRAMA_TIME", 0);
    }

    /**
     * The value must use the same time base that callers pass as currentTime to
     * isPosibleGuardarNuevaTramaNmea. Nothing saves it automatically, so unless the caller calls
     * this after taking a frame, the interval check keeps measuring from the older stamp.
     */
    public static void saveTimestampUltimaTramaNmea(Context mContext, long ultimaTramaNmea) {
        try {
            SharedPreferences pref = mContext.getSharedPreferences("MAWIS_FAST_SHARED_PREFERENCES", Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = pref.edit();
            editor.putLong("KEY_LAST_NMEA_TRAMA_TIME", ultimaTramaNmea);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty string when no frame is stored. The frame text and its timestamp are saved by separate
     * apply calls, so one can be updated without the other.
     */
    public static String loadUltimaTramaNmea(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("MAWIS_FAST_SHARED_PREFERENCES", Context.MODE_MULTI_PROCESS);
        return pref.getString("KEY_LAST_NMEA_TRAMA", "");
    }

    public static void saveUltimaTramaNmea(Context mContext, String ultimaTramaNmea) {
        try {
            SharedPreferences pref = mContext.getSharedPreferences("MAWIS_FAST_SHARED_PREFERENCES", Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("KEY_LAST_NMEA_TRAMA", ultimaTramaNmea);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when strictly more than the configured interval has passed. Example: an interval
     * of 60 gives 60000; with a stored stamp of 1,000,000, a currentTime of 1,060,001 gives 60001
     * and true, while 1,060,000 gives exactly 60000 and false. With no stamp stored the stamp is
     * 0, so the elapsed value equals currentTime. A currentTime earlier than the stamp gives a
     * negative difference and false.
     */
    public static boolean isPosibleGuardarNuevaTramaNmea(Context mContext, long currentTime) {

        long timeFrame = loadTiempoGeneracionTramaNmeaGps(mContext);
        long timeLapsed = currentTime - loadTimestampUltimaTramaNmea(mContext);

        if (timeLapsed > (timeFrame * 1000)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * No method in this class writes KEY_POSICIONES_CADA_XX, so 30 is returned unless other code
     * writes that key into the same file.
     */
    public static int loadPosicionesCada(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("MAWIS_FAST_CONFIG_SHARED_PREFERENCES", Context.MODE_MULTI_PROCESS);
        return pref.getInt("KEY_POSICIONES_CADA_XX", 30);
    }

    /**
     * KEY_GPS_OBLIGATORIO is also never written here, so the result is true unless other code
     * stores the key.
     */
    public static boolean isGpsObligatorio(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("MAWIS_FAST_CONFIG_SHARED_PREFERENCES", Context.MODE_MULTI_PROCESS);
        return pref.getBoolean("KEY_GPS_OBLIGATORIO", true);
    }

    /**
     * Defaults to true, so the check stays on until saveFastConfigurationExtended stores false;
     * saveFastConfiguration does not write this key.
     */
    public static boolean isControlTagEnabled(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("MAWIS_FAST_CONFIG_SHARED_PREFERENCES", Context.MODE_MULTI_PROCESS);
        return pref.getBoolean("KEY_CONTROL_TAG_REPETIDO", true);
    }

    /**
     * Also defaults to true and is written only by saveFastConfigurationExtended.
     */
    public static boolean isSinTagEnabled(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("MAWIS_FAST_CONFIG_SHARED_PREFERENCES", Context.MODE_MULTI_PROCESS);
        return pref.getBoolean("KEY_SIN_TAG", true);
    }

    /**
     * Written by both save methods; false before any configuration is saved.
     */
    public static boolean isAsignacionesEnabled(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("MAWIS_FAST_CONFIG_SHARED_PREFERENCES", Context.MODE_MULTI_PROCESS);
        return pref.getBoolean("KEY_ASIGNACIONES", false);
    }

    /**
     * Reads the value saved as tiempoRefrescoServicioBackground; 30 when absent.
     */
    public static int loadPeriodoEnvioDatosBackground(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("MAWIS_FAST_CONFIG_SHARED_PREFERENCES", Context.MODE_MULTI_PROCESS);
        return pref.getInt("KEY_TIEMPO_ENVIO_DATOS_BACKGROUND", 30);
    }

    /**
     * Reads the value saved as tiempoRefrescoGps; 10 when absent.
     */
    public static int loadPeriodoActualizacionGps(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("MAWIS_FAST_CONFIG_SHARED_PREFERENCES", Context.MODE_MULTI_PROCESS);
        return pref.getInt("KEY_TIEMPO_ACTUALIZACION_GPS", 10);
    }

    /**
     * Written only by saveFastConfigurationExtended; 3 when absent.
     */
    public static int loadPeriodoReconexionBluetooth(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("MAWIS_FAST_CONFIG_SHARED_PREFERENCES", Context.MODE_MULTI_PROCESS);
        return pref.getInt("KEY_TIEMPO_RECONEXION_BLUETOOTH", 3);
    }

    /**
     * Written only by saveFastConfigurationExtended; 10 when absent.
     */
    public static int loadCantidadLimiteTramasEnvio(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("MAWIS_FAST_CONFIG_SHARED_PREFERENCES", Context.MODE_MULTI_PROCESS);
        return pref.getInt("KEY_LIMITE_TRAMAS_ENVIO", 10);
    }

    /**
     * Written only by saveFastConfigurationExtended; 30 when absent.
     */
    public static int loadTiempoParaIncidencias(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("MAWIS_FAST_CONFIG_SHARED_PREFERENCES", Context.MODE_MULTI_PROCESS);
        return pref.getInt("KEY_TIEMPO_PARA_INCIDENCIAS", 30);
    }

    /**
     * No method in this class writes this key, so 60 applies unless other code stores it.
     */
    public static int loadPeriodoConsultaNuevosDatos(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("MAWIS_FAST_CONFIG_SHARED_PREFERENCES", Context.MODE_MULTI_PROCESS);
        return pref.getInt("KEY_TIEMPO_CONSULTA_NUEVOS_DATOS", 60);
    }

    /**
     * Like the distance below, this key is never written in this class; false by default.
     */
    public static boolean isProximidad(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("MAWIS_FAST_CONFIG_SHARED_PREFERENCES", Context.MODE_MULTI_PROCESS);
        return pref.getBoolean("KEY_PROXIMIDAD", false);
    }

    /**
     * Returns 50000 unless other code has stored KEY_METROS_PROXIMIDAD_SITIO.
     */
    public static int loadDistanciaMaximaProximidad(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("MAWIS_FAST_CONFIG_SHARED_PREFERENCES", Context.MODE_MULTI_PROCESS);
        return pref.getInt("KEY_METROS_PROXIMIDAD_SITIO", 50000);
    }

    public static int loadTiempoEntreLecturasBtr2(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("MAWIS_FAST_CONFIG_SHARED_PREFERENCES", Context.MODE_MULTI_PROCESS);
        return pref.getInt("KEY_TIEMPO_ENTRE_LECTURAS_BTR2", 2000); // Milisegundos
    }

    /**
     * Empty string both when the mask was never saved and when a save method received null for it.
     * The other two masks behave the same way.
     */
    public static String loadTagFilterMask1(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("MAWIS_FAST_CONFIG_SHARED_PREFERENCES", Context.MODE_MULTI_PROCESS);
        return pref.getString("KEY_TAG_FILTER_MASK_1", "");
    }

    public static String loadTagFilterMask2(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("MAWIS_FAST_CONFIG_SHARED_PREFERENCES", Context.MODE_MULTI_PROCESS);
        return pref.getString("KEY_TAG_FILTER_MASK_2", "");
    }

    public static String loadTagFilterMask3(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("MAWIS_FAST_CONFIG_SHARED_PREFERENCES", Context.MODE_MULTI_PROCESS);
        return pref.getString("KEY_TAG_FILTER_MASK_3", "");
    }

    /**
     * Defaults to true; only saveFastConfigurationExtended writes this key.
     */
    public static boolean isTagUhfSwipeBytesEnabled(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("MAWIS_FAST_CONFIG_SHARED_PREFERENCES", Context.MODE_MULTI_PROCESS);
        return pref.getBoolean("KEY_TAG_UHF_SWIPE_BYTES", true);
    }

    /**
     * The key is missing if it was never saved or if saveFastConfigurationExtended received a null
     * length and removed it; in both cases the MobaBaseApplication constant is returned.
     */
    public static int loadTagUhfLenght(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("MAWIS_FAST_CONFIG_SHARED_PREFERENCES", Context.MODE_MULTI_PROCESS);
        return pref.getInt("KEY_TAG_UHF_LENGTH", MobaBaseApplication.TAG_UHF_LENGTH_16);
    }

    /**
     * Same rule as the length: a null offset in the extended save removes the key, so the
     * MobaBaseApplication default is returned.
     */
    public static int loadTagUhfOffset(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("MAWIS_FAST_CONFIG_SHARED_PREFERENCES", Context.MODE_MULTI_PROCESS);
        return pref.getInt("KEY_TAG_UHF_OFFSET", MobaBaseApplication.TAG_UHF_OFFSET_DEFAULT);
    }

    /**
     * Kept in the runtime-state file, apart from the configuration. False until saveInitialSync
     * runs, and false again after deleteSyncInicial removes the key.
     */
    public static boolean isInitialSync(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("MAWIS_FAST_SHARED_PREFERENCES", Context.MODE_MULTI_PROCESS);
        return pref.getBoolean("SYNC_INITIAL", false);
    }

    /**
     * Unlike most writers here it has no try/catch, so a failure such as a null Context propagates
     * to the caller; deleteSyncInicial behaves the same.
     */
    public static void saveInitialSync(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("MAWIS_FAST_SHARED_PREFERENCES", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("SYNC_INITIAL", true);
        editor.apply();
    }

    public static void deleteSyncInicial(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("MAWIS_FAST_SHARED_PREFERENCES", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove("SYNC_INITIAL");
        editor.apply();
    }

    /**
     * The stored value is true for success: saveLastWsRequestOk stores true and
     * saveLastWsRequestError stores false. A missing key reads as success, while an exception
     * while opening the file reads as failure.
     */
    public static boolean isLastWsRequestOk(Context mContext) {
        try {
            SharedPreferences pref = mContext.getSharedPreferences("MAWIS_FAST_SHARED_PREFERENCES", Context.MODE_MULTI_PROCESS);
            return pref.getBoolean("KEY_LAST_WS_REQUEST_ERROR", true);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Stores false under KEY_LAST_WS_REQUEST_ERROR, which isLastWsRequestOk reports as a failed
     * request.
     */
    public static void saveLastWsRequestError(Context mContext) {
        try {
            SharedPreferences pref = mContext.getSharedPreferences("MAWIS_FAST_SHARED_PREFERENCES", Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("KEY_LAST_WS_REQUEST_ERROR", false);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores true, the same answer isLastWsRequestOk gives when the key is missing.
     */
    public static void saveLastWsRequestOk(Context mContext) {
        try {
            SharedPreferences pref = mContext.getSharedPreferences("MAWIS_FAST_SHARED_PREFERENCES", Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("KEY_LAST_WS_REQUEST_ERROR", true);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tests only whether the key exists, not its value: an empty string counts as selected, while
     * a null device passed to a save method removes the key and counts as not selected.
     * loadReaderSelectedDevice still returns BTR2 when this is false.
     */
    public static boolean isReaderDeviceSelected(Context mContext) {
        try {
            SharedPreferences pref = mContext.getSharedPreferences("MAWIS_FAST_CONFIG_SHARED_PREFERENCES", Context.MODE_MULTI_PROCESS);
            return pref.contains("KEY_SELECTED_READER_DEVICE");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns BTR2 both when nothing is stored and when reading throws, so every device check
     * below treats an unconfigured app as BTR2.
     */
    public static String loadReaderSelectedDevice(Context mContext) {
        try {
            SharedPreferences pref = mContext.getSharedPreferences("MAWIS_FAST_CONFIG_SHARED_PREFERENCES", Context.MODE_MULTI_PROCESS);
            return pref.getString("KEY_SELECTED_READER_DEVICE", "BTR2");
        } catch (Exception e) {
            return "BTR2";
        }
    }

    /**
     * Changes only the device key and leaves KEY_CONFIG_SAVED as it is.
     */
    public static void saveReaderSelectedDevice(Context mContext, String selectedDevice) {
        try {
            SharedPreferences pref = mContext.getSharedPreferences("MAWIS_FAST_CONFIG_SHARED_PREFERENCES", Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("KEY_SELECTED_READER_DEVICE", selectedDevice);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares ignoring case, so "btr2" also matches. The preference is read a second time when
     * the first comparison fails. True for both BTR and BTR2, and so true by default.
     */
    public static boolean isDispositivoBluetoothActive(Context mContext) {
        return MawisFastPreferences.loadReaderSelectedDevice(mContext).equalsIgnoreCase("BTR") || MawisFastPreferences.loadReaderSelectedDevice(mContext).equalsIgnoreCase("BTR2");
    }

    /**
     * Only BTR2 matches, so this is true by default and false for BTR, which
     * isDispositivoBluetoothActive still accepts.
     */
    public static boolean isBluetoothLeEnabled(Context mContext) {
        return MawisFastPreferences.loadReaderSelectedDevice(mContext).equalsIgnoreCase("BTR2");
    }

    /**
     * Each of these three checks matches one exact name ignoring case, so at most one of QR, C5K
     * LF134 and C5K UHF is true at a time, and a name matching none leaves all three false.
     */
    public static boolean isScanQrCodeEnabled(Context mContext) {
        return MawisFastPreferences.loadReaderSelectedDevice(mContext).equalsIgnoreCase("QR");
    }

    /**
     * The space in "C5K LF134" is needed for a match.
     */
    public static boolean isC5kLF134Enabled(Context mContext) {
        return MawisFastPreferences.loadReaderSelectedDevice(mContext).equalsIgnoreCase("C5K LF134");
    }

    /**
     * Matches "C5K UHF", whatever the method name suggests.
     */
    public static boolean isC5kLFUHFEnabled(Context mContext) {
        return MawisFastPreferences.loadReaderSelectedDevice(mContext).equalsIgnoreCase("C5K UHF");
    }

    /**
     * Reads a separate boolean key that no method in this class writes, so it returns true unless
     * other code stores that key. It ignores the selected device.
     */
    @Deprecated
    public static boolean isDispositivoBluetoothActiveOld(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("MAWIS_FAST_CONFIG_SHARED_PREFERENCES", Context.MODE_MULTI_PROCESS);
        return pref.getBoolean("KEY_ACTIVAR_USO_BLUETOOTH", true);
    }

    /**
     * Separate key, never written here; false by default.
     */
    @Deprecated
    public static boolean isBluetoothLeEnabledOld(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("MAWIS_FAST_CONFIG_SHARED_PREFERENCES", Context.MODE_MULTI_PROCESS);
        return pref.getBoolean("KEY_BLUETOOTH_LE", false);
    }

    /**
     * Separate key, never written here; false by default.
     */
    @Deprecated
    public static boolean isScanQrCodeEnabledOld(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("MAWIS_FAST_CONFIG_SHARED_PREFERENCES", Context.MODE_MULTI_PROCESS);
        return pref.getBoolean("KEY_SCAN_QR_CODE", false);
    }

    /**
     * Separate key, never written here; false by default.
     */
    @Deprecated
    public static boolean isC5kLF134EnabledOld(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("MAWIS_FAST_CONFIG_SHARED_PREFERENCES", Context.MODE_MULTI_PROCESS);
        return pref.getBoolean("KEY_C5K_LF134", false);
    }

    /**
     * Separate key, never written here; false by default.
     */
    @Deprecated
    public static boolean isC5kLFUHFEnabledOld(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("MAWIS_FAST_CONFIG_SHARED_PREFERENCES", Context.MODE_MULTI_PROCESS);
        return pref.getBoolean("KEY_C5K_UHF", false);
    }

}
