/*
 * Keeps two groups of app settings in two SharedPreferences files, both opened with
 * Context.MODE_MULTI_PROCESS. The first group holds the current cliente, clase, sitio, tipo sitio
 * and categoria codes and names, read and written through MobaSharedPreferencesUtil and wiped
 * together by deleteAllCodigosData. The second group holds login, endpoint, reader-device and
 * tuning values, read and written directly, each getter falling back to a fixed default when its
 * key is absent. The save methods fill this group and raise KEY_CONFIG_SAVED, which
 * isConfigurationSaved reads back. The reader-type checks all derive their answer from the single
 * selected-device string rather than from separate flags.
 */
package com.privotix.android.library.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.privotix.android.library.activity.base.MobaBaseApplication;
import com.privotix.android.library.model.MobaBaseClass;

/**
 * Class-wide suppression so each use of the deprecated Context.MODE_MULTI_PROCESS below compiles
 * without warnings.
 */
@SuppressWarnings("deprecation")
public class MawisStartPreferences extends MobaBaseClass {

	private static final String TAG = MawisStartPreferences.class.getSimpleName();
	/**
	 * Name of the configuration file; deleteAllCodigosData never touches it, so clearing codes
	 * leaves login and reader settings intact.
	 */
	private static final String INVENTARIO_CONFIG_SHARED_PREFERENCES = "INVENTARIO_CONFIG_SHARED_PREFERENCES";
	/**
	 * Name of the codes file, kept apart from the configuration file so it can be cleared on its
	 * own.
	 */
	private static final String CODIGOS_SHARED_PREFERENCES = "INVENTARIO_CODIGOS_SHARED_PREFERENCES";

	// GLOBAL CODIGOS PREFERENCES
	private static final String CODIGO_CLIENTE_ID 			= "CODIGO_CLIENTE_ID";
	/**
	 * Every ID and NOMBRE key below lives in the codes file, so a single clearPreferences call
	 * removes them all at once.
	 */
	private static final String CODIGO_CLASE_ID 			= "CODIGO_CLASE_ID";
	private static final String CODIGO_SITIO_ID 			= "CODIGO_SITIO_ID";
	private static final String CODIGO_TIPO_SITIO_ID 		= "CODIGO_TIPO_SITIO_ID";
	private static final String CODIGO_CATEGORIA_ID 		= "CODIGO_CATEGORIA_ID";
	private static final String CODIGO_CLIENTE_NOMBRE 		= "CODIGO_CLIENTE_NOMBRE";
	private static final String CODIGO_CLASE_NOMBRE 		= "CODIGO_CLASE_NOMBRE";
	private static final String CODIGO_SITIO_NOMBRE 		= "CODIGO_SITIO_NOMBRE";
	private static final String CODIGO_TIPO_SITIO_NOMBRE 	= "CODIGO_TIPO_SITIO_NOMBRE";
	private static final String CODIGO_CATEGORIA_NOMBRE 	= "CODIGO_CATEGORIA_NOMBRE";

	// GLOBAL CODIGOS METHODS
	public static void saveCodigoCliente(Context context, String codigoCliente) {
		// Each codes setter passes the codes file name, the multi-process mode, its own key and
		// the raw value to MobaSharedPreferencesUtil.savePreference; the only setter that alters
		// its value first is saveNombreSitio.
		MobaSharedPreferencesUtil.savePreference(context, CODIGOS_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS, CODIGO_CLIENTE_ID, codigoCliente);
	}

	public static void saveCodigoClase(Context context, String codigoClase) {
		MobaSharedPreferencesUtil.savePreference(context, CODIGOS_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS, CODIGO_CLASE_ID, codigoClase);
	}

	public static void saveCodigoSitio(Context context, String codigoSitio) {
		MobaSharedPreferencesUtil.savePreference(context, CODIGOS_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS, CODIGO_SITIO_ID, codigoSitio);
	}

	public static void saveCodigoTipoSitio(Context context, String codigoTipoSitio) {
		MobaSharedPreferencesUtil.savePreference(context, CODIGOS_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS, CODIGO_TIPO_SITIO_ID, codigoTipoSitio);
	}

	public static void saveCodigoCategoria(Context context, String codigoCategoria) {
		MobaSharedPreferencesUtil.savePreference(context, CODIGOS_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS, CODIGO_CATEGORIA_ID, codigoCategoria);
	}

	public static void saveNombreCliente(Context context, String nombreCliente) {
		MobaSharedPreferencesUtil.savePreference(context, CODIGOS_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS, CODIGO_CLIENTE_NOMBRE, nombreCliente);
	}

	public static void saveNombreClase(Context context, String nombreClase) {
		MobaSharedPreferencesUtil.savePreference(context, CODIGOS_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS, CODIGO_CLASE_NOMBRE, nombreClase);
	}

	public static void saveNombreSitio(Context context, String nombreSitio) {
		// Corta el nombre a 50 caracteres y reemplaza los saltos de línea por espacios
		String nombreSitioCorto = (nombreSitio.length() > 50 ? nombreSitio.substring(0, 50) + "..." : nombreSitio).replace("\n", " ");
		MobaSharedPreferencesUtil.savePreference(context, CODIGOS_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS, CODIGO_SITIO_NOMBRE, nombreSitioCorto);
	}

	public static void saveNombreTipoSitio(Context context, String nombreTipoSitio) {
		MobaSharedPreferencesUtil.savePreference(context, CODIGOS_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS, CODIGO_TIPO_SITIO_NOMBRE, nombreTipoSitio);
	}

	public static void saveNombreCategoria(Context context, String nombreCategoria) {
		MobaSharedPreferencesUtil.savePreference(context, CODIGOS_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS, CODIGO_CATEGORIA_NOMBRE, nombreCategoria);
	}

	public static void deleteAllCodigosData(Context context) {
		// Empties the whole codes file in one call, so every code and name getter afterwards sees
		// no stored value.
		MobaSharedPreferencesUtil.clearPreferences(context, CODIGOS_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS);
		log(TAG, "Delete all codigos cache data");
	}

	public static String loadCodigoCliente(Context context) {
		// Each codes getter reads the same file and mode it was saved with; what comes back for a
		// missing key is whatever MobaSharedPreferencesUtil.loadValue returns.
		return MobaSharedPreferencesUtil.loadValue(context, CODIGOS_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS, CODIGO_CLIENTE_ID);
	}

	public static String loadCodigoClase(Context context) {
		return MobaSharedPreferencesUtil.loadValue(context, CODIGOS_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS, CODIGO_CLASE_ID);
	}

	public static String loadCodigoSitio(Context context) {
		return MobaSharedPreferencesUtil.loadValue(context, CODIGOS_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS, CODIGO_SITIO_ID);
	}

	public static String loadCodigoTipoSitio(Context context) {
		return MobaSharedPreferencesUtil.loadValue(context, CODIGOS_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS, CODIGO_TIPO_SITIO_ID);
	}

	public static String loadCodigoCategoria(Context context) {
		return MobaSharedPreferencesUtil.loadValue(context, CODIGOS_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS, CODIGO_CATEGORIA_ID);
	}

	public static String loadNombreCliente(Context context) {
		return MobaSharedPreferencesUtil.loadValue(context, CODIGOS_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS, CODIGO_CLIENTE_NOMBRE);
	}

	public static String loadNombreClase(Context context) {
		return MobaSharedPreferencesUtil.loadValue(context, CODIGOS_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS, CODIGO_CLASE_NOMBRE);
	}

	public static String loadNombreSitio(Context context) {
		return MobaSharedPreferencesUtil.loadValue(context, CODIGOS_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS, CODIGO_SITIO_NOMBRE);
	}

	public static String loadNombreTipoSitio(Context context) {
		return MobaSharedPreferencesUtil.loadValue(context, CODIGOS_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS, CODIGO_TIPO_SITIO_NOMBRE);
	}

	public static String loadNombreCategoria(Context context) {
		return MobaSharedPreferencesUtil.loadValue(context, CODIGOS_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS, CODIGO_CATEGORIA_NOMBRE);
	}

	// GLOBAL CONFIG PREFERENCES
	private static final String KEY_USER = "KEY_USER";
	private static final String KEY_PASSWORD = "KEY_PASSWORD";
	private static final String KEY_URL = "KEY_URL";
	private static final String KEY_IMEI = "KEY_IMEI";
	/**
	 * These five boolean keys are read only by the deprecated ...Old getters, and no save method
	 * in this class writes them, so those getters return their defaults unless the keys were
	 * stored elsewhere.
	 */
	private static final String KEY_ACTIVAR_USO_BLUETOOTH = "KEY_ACTIVAR_USO_BLUETOOTH";
	private static final String KEY_BLUETOOTH_LE = "KEY_BLUETOOTH_LE";
	private static final String KEY_SCAN_QR_CODE = "KEY_SCAN_QR_CODE";
	private static final String KEY_C5K_UHF = "KEY_C5K_UHF";
	private static final String KEY_C5K_LF134 = "KEY_C5K_LF134";
	private static final String KEY_ACTIVAR_MATRICULAS_MANUALES = "KEY_ACTIVAR_MATRICULAS_MANUALES";
	private static final String KEY_CONFIG_SAVED = "KEY_CONFIG_SAVED";
	private static final String KEY_ADVANCED_CONFIG = "KEY_ADVANCED_CONFIG";
	private static final String KEY_POSICIONES_CADA_XX = "KEY_POSICIONES_CADA_XX";
	private static final String KEY_ENVIO_CADA_XX = "KEY_ENVIO_CADA_XX";
	private static final String KEY_RECEPCION_CADA_XX = "KEY_RECEPCION_CADA_XX";
	private static final String KEY_FOTO_OBLIGATORIA = "KEY_FOTO_OBLIGATORIA";
	private static final String KEY_GPS_OBLIGATORIO = "KEY_GPS_OBLIGATORIO";
	private static final String KEY_EMAIL_OBLIGATORIO = "KEY_EMAIL_OBLIGATORIO";
	private static final String KEY_MULTIFOTO = "KEY_MULTIFOTO";
	private static final String KEY_TIEMPO_ENVIO_DATOS_BACKGROUND = "KEY_TIEMPO_ENVIO_DATOS_BACKGROUND";
	private static final String KEY_METROS_PROXIMIDAD_SITIO = "KEY_METROS_PROXIMIDAD_SITIO";
	private static final String KEY_TIEMPO_ACTUALIZACION_GPS = "KEY_TIEMPO_ACTUALIZACION_GPS";
	private static final String KEY_TIEMPO_RECONEXION_BLUETOOTH = "KEY_TIEMPO_RECONEXION_BLUETOOTH";
	private static final String KEY_LIMITE_TRAMAS_ENVIO = "KEY_LIMITE_TRAMAS_ENVIO";
	/**
	 * One string names the active reader; isDispositivoBluetoothActive, isBluetoothLeEnabled,
	 * isScanQrCodeEnabled and the two C5K checks all compare against it.
	 */
	private static final String KEY_SELECTED_READER_DEVICE = "KEY_SELECTED_READER_DEVICE";
	private static final String KEY_TAG_FILTER_MASK_1 = "KEY_TAG_FILTER_MASK_1";
	private static final String KEY_TAG_FILTER_MASK_2 = "KEY_TAG_FILTER_MASK_2";
	private static final String KEY_TAG_FILTER_MASK_3 = "KEY_TAG_FILTER_MASK_3";
	private static final String KEY_TAG_UHF_SWIPE_BYTES = "KEY_TAG_UHF_SWIPE_BYTES";
	private static final String KEY_TAG_UHF_LENGTH = "KEY_TAG_UHF_LENGTH";
	private static final String KEY_TAG_UHF_OFFSET = "KEY_TAG_UHF_OFFSET";
	/**
	 * Despite its name, this key holds true after saveLastWsRequestOk and false after
	 * saveLastWsRequestError, and isLastWsRequestOk returns it directly.
	 */
	private static final String KEY_LAST_WS_REQUEST_ERROR = "KEY_LAST_WS_REQUEST_ERROR";

	// GLOBAL CONFIG METHODS
	public static void saveConfigurationPro(Context context, String user, String pass, String url, String imei,
			boolean bMatriculasManuales, String selectedDevice, String filterMask1, String filterMask2, String filterMask3) {
		// Every value goes into one editor and is applied once, so other readers see the whole set
		// together; the interval, UHF and limit keys written by saveConfigurationProExtended are
		// left as they were.
		try {
			SharedPreferences prefs = context.getSharedPreferences(INVENTARIO_CONFIG_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(KEY_USER, user);
			editor.putString(KEY_PASSWORD, pass);
			editor.putString(KEY_URL, url);
			editor.putString(KEY_IMEI, imei);
			editor.putBoolean(KEY_ACTIVAR_MATRICULAS_MANUALES, bMatriculasManuales);
			editor.putString(KEY_SELECTED_READER_DEVICE, selectedDevice);
			editor.putString(KEY_TAG_FILTER_MASK_1, filterMask1);
			editor.putString(KEY_TAG_FILTER_MASK_2, filterMask2);
			editor.putString(KEY_TAG_FILTER_MASK_3, filterMask3);
			// Putting the saved flag in the same batch means isConfigurationSaved turns true only
			// together with the credentials and reader values it reports on.
			editor.putBoolean(KEY_CONFIG_SAVED, true);
			editor.apply();
		} catch(Exception e) {
			// Any exception thrown before apply() discards every pending edit, so the file keeps
			// its previous contents and the caller gets no signal of the failure.
			e.printStackTrace();
		}
	}

	public static void saveConfigurationProExtended(Context context, String user, String pass, String url, String imei,
			int periodoEnvioDatosBackground, int metrosRadioProximidadSitio, int periodoActualizacionGps, int periodoReconexionBluetooth, int cantidadLimiteTramasEnvio,
			boolean bMatriculasManuales, String selectedDevice, boolean swipeUhf, Integer uhfLength, Integer uhfOffset, String filterMask1, String filterMask2, String filterMask3) {
		// Writes the same keys as saveConfigurationPro plus the timing, proximity, frame-limit and
		// UHF tag settings, again in a single editor applied once.
		try {
			SharedPreferences prefs = context.getSharedPreferences(INVENTARIO_CONFIG_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(KEY_USER, user);
			editor.putString(KEY_PASSWORD, pass);
			editor.putString(KEY_URL, url);
			editor.putString(KEY_IMEI, imei);
			editor.putBoolean(KEY_ACTIVAR_MATRICULAS_MANUALES, bMatriculasManuales);
			editor.putInt(KEY_TIEMPO_ENVIO_DATOS_BACKGROUND, periodoEnvioDatosBackground);
			editor.putInt(KEY_METROS_PROXIMIDAD_SITIO, metrosRadioProximidadSitio);
			editor.putInt(KEY_TIEMPO_ACTUALIZACION_GPS, periodoActualizacionGps);
			editor.putInt(KEY_TIEMPO_RECONEXION_BLUETOOTH, periodoReconexionBluetooth);
			editor.putInt(KEY_LIMITE_TRAMAS_ENVIO, cantidadLimiteTramasEnvio);
			editor.putString(KEY_SELECTED_READER_DEVICE, selectedDevice);
			editor.putBoolean(KEY_TAG_UHF_SWIPE_BYTES, swipeUhf);
			// uhfLength and uhfOffset are Integer and get unboxed here; a null throws
			// NullPointerException, which the catch below swallows, so none of the edits from this
			// call are applied.
			editor.putInt(KEY_TAG_UHF_LENGTH, uhfLength);
			editor.putInt(KEY_TAG_UHF_OFFSET, uhfOffset);
			editor.putString(KEY_TAG_FILTER_MASK_1, filterMask1);
			editor.putString(KEY_TAG_FILTER_MASK_2, filterMask2);
			editor.putString(KEY_TAG_FILTER_MASK_3, filterMask3);
			editor.putBoolean(KEY_CONFIG_SAVED, true);
			editor.apply();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public static void activateAdvancedConfiguration(Context context) {
		try {
			SharedPreferences prefs = context.getSharedPreferences(INVENTARIO_CONFIG_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS);
			SharedPreferences.Editor editor = prefs.edit();
			// Nothing in this class ever writes false to this key, so once activated, advanced
			// configuration stays on until the key is removed some other way.
			editor.putBoolean(KEY_ADVANCED_CONFIG, true);
			editor.apply();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean isAdvancedConfigurationActive(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(INVENTARIO_CONFIG_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS);
		// Reads false until activateAdvancedConfiguration has run.
		return prefs.getBoolean(KEY_ADVANCED_CONFIG, false);
	}

	public static boolean isConfigurationSaved(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(INVENTARIO_CONFIG_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS);
		// Reads false until one of the two saveConfigurationPro methods has applied its batch.
		return prefs.getBoolean(KEY_CONFIG_SAVED, false);
	}

	public static String loadUser(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(INVENTARIO_CONFIG_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS);
		// An empty string, not null, stands for no saved user, so callers can test it with
		// isEmpty() directly.
		return prefs.getString(KEY_USER, "");
	}

	public static String loadPassword(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(INVENTARIO_CONFIG_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS);
		return prefs.getString(KEY_PASSWORD, "");
	}

	public static String loadUrl(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(INVENTARIO_CONFIG_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS);
		// Unlike user and password, a missing URL falls back to a fixed endpoint string, so a
		// request can still be attempted before any configuration is saved.
		return prefs.getString(KEY_URL, "http://ws-server.example:8090/Mawis2WS.dll/soap/");
	}

	public static String loadImei(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(INVENTARIO_CONFIG_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS);
		return prefs.getString(KEY_IMEI, "");
	}

	public static int loadPosicionesCada(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(INVENTARIO_CONFIG_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS);
		// No method here writes this key, so this getter returns 30 unless the value was stored by
		// another route.
		return prefs.getInt(KEY_POSICIONES_CADA_XX, 30);
	}

	public static int loadEnvioCada(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(INVENTARIO_CONFIG_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS);
		// The default is MobaBaseApplication.SERVICE_UPDATE_PREIOD divided by 1000 with integer
		// division, so a period of 45500 would give 45.
		return prefs.getInt(KEY_ENVIO_CADA_XX, MobaBaseApplication.SERVICE_UPDATE_PREIOD / 1000);
	}

	public static int loadRecepcionCada(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(INVENTARIO_CONFIG_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS);
		return prefs.getInt(KEY_RECEPCION_CADA_XX, 30);
	}

	public static boolean isFotoObligatoria(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(INVENTARIO_CONFIG_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS);
		return prefs.getBoolean(KEY_FOTO_OBLIGATORIA, false);
	}

	public static boolean isGpsObligatorio(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(INVENTARIO_CONFIG_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS);
		// GPS is the only one of these obligation flags that defaults to true, so with nothing
		// stored a position counts as required.
		return prefs.getBoolean(KEY_GPS_OBLIGATORIO, true);
	}

	public static boolean isEmailObligatorio(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(INVENTARIO_CONFIG_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS);
		return prefs.getBoolean(KEY_EMAIL_OBLIGATORIO, false);
	}

	public static boolean isMultiFotoActive(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(INVENTARIO_CONFIG_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS);
		return prefs.getBoolean(KEY_MULTIFOTO, false);
	}

	public static boolean isMatriculasManualesActive(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(INVENTARIO_CONFIG_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS);
		return prefs.getBoolean(KEY_ACTIVAR_MATRICULAS_MANUALES, false);
	}

	public static int loadPeriodoEnvioDatosBackground(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(INVENTARIO_CONFIG_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS);
		// Falls back to 30 until saveConfigurationProExtended stores a value; the getters for
		// proximity (100), GPS period (5), Bluetooth reconnection (3) and frame limit (10) follow
		// the same pattern.
		return prefs.getInt(KEY_TIEMPO_ENVIO_DATOS_BACKGROUND, 30);
	}

	public static int loadMetrosProximidadSitio(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(INVENTARIO_CONFIG_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS);
		return prefs.getInt(KEY_METROS_PROXIMIDAD_SITIO, 100);
	}

	public static int loadPeriodoActualizacionGps(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(INVENTARIO_CONFIG_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS);
		return prefs.getInt(KEY_TIEMPO_ACTUALIZACION_GPS, 5);
	}

	public static int loadPeriodoReconexionBluetooth(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(INVENTARIO_CONFIG_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS);
		return prefs.getInt(KEY_TIEMPO_RECONEXION_BLUETOOTH, 3);
	}

	public static int loadCantidadLimiteTramasEnvio(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(INVENTARIO_CONFIG_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS);
		return prefs.getInt(KEY_LIMITE_TRAMAS_ENVIO, 10);
	}

	public static boolean isReaderDeviceSelected(Context context) {
		try {
			SharedPreferences prefs = context.getSharedPreferences(INVENTARIO_CONFIG_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS);
			// Checks only that the key exists, so it is true even for a stored string that none of
			// the reader-type checks recognise.
			return prefs.contains(KEY_SELECTED_READER_DEVICE);
		} catch (Exception e) {
			return false;
		}
	}

	public static String loadReaderSelectedDevice(Context context) {
		try {
			SharedPreferences prefs = context.getSharedPreferences(INVENTARIO_CONFIG_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS);
			// "BTR2" is returned both when nothing is stored and when reading throws, for example
			// if the key holds a non-string value.
			return prefs.getString(KEY_SELECTED_READER_DEVICE, "BTR2");
		} catch (Exception e) {
			return "BTR2";
		}
	}

	public static void saveReaderSelectedDevice(Context context, String selectedDevice) {
		try {
			SharedPreferences prefs = context.getSharedPreferences(INVENTARIO_CONFIG_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(KEY_SELECTED_READER_DEVICE, selectedDevice);
			editor.apply();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean isDispositivoBluetoothActive(Context context) {
		// True for "BTR" or "BTR2" ignoring case; because the getter defaults to "BTR2", a device
		// with no saved selection counts as Bluetooth and as Bluetooth LE. The stored value is
		// read twice.
		return (loadReaderSelectedDevice(context).equalsIgnoreCase("BTR")) || (loadReaderSelectedDevice(context).equalsIgnoreCase("BTR2"));
	}

	public static boolean isBluetoothLeEnabled(Context context) {
		// Only "BTR2" counts as LE, so a plain "BTR" selection makes isDispositivoBluetoothActive
		// true but this false.
		return loadReaderSelectedDevice(context).equalsIgnoreCase("BTR2");
	}

	public static boolean isScanQrCodeEnabled(Context context) {
		// Comparison ignores case but not whitespace, so "qr" matches while " QR" does not.
		return loadReaderSelectedDevice(context).equalsIgnoreCase("QR");
	}

	public static boolean isC5kLF134Enabled(Context context) {
		// The expected value contains a space, so "C5K LF134" matches but "C5KLF134" does not; the
		// UHF check below works the same way with "C5K UHF".
		return loadReaderSelectedDevice(context).equalsIgnoreCase("C5K LF134");
	}

	public static boolean isC5kLFUHFEnabled(Context context) {
		return loadReaderSelectedDevice(context).equalsIgnoreCase("C5K UHF");
	}

	@Deprecated
	public static boolean isDispositivoBluetoothActiveOld(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(INVENTARIO_CONFIG_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS);
		// Reads a legacy boolean flag that defaults to true, whereas the current replacement
		// derives the answer from the selected-device string.
		return prefs.getBoolean(KEY_ACTIVAR_USO_BLUETOOTH, true);
	}

	@Deprecated
	public static boolean isBluetoothLeEnabledOld(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(INVENTARIO_CONFIG_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS);
		return prefs.getBoolean(KEY_BLUETOOTH_LE, false);
	}

	@Deprecated
	public static boolean isScanQrCodeEnabledOld(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(INVENTARIO_CONFIG_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS);
		return prefs.getBoolean(KEY_SCAN_QR_CODE, false);
	}

	@Deprecated
	public static boolean isC5kLFUHFEnabledOld(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(INVENTARIO_CONFIG_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS);
		return prefs.getBoolean(KEY_C5K_UHF, false);
	}

	@Deprecated
	public static boolean isC5kLF134EnabledOld(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(INVENTARIO_CONFIG_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS);
		return prefs.getBoolean(KEY_C5K_LF134, false);
	}

	public static String loadTagFilterMask1(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(INVENTARIO_CONFIG_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS);
		return prefs.getString(KEY_TAG_FILTER_MASK_1, "");
	}

	public static String loadTagFilterMask2(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(INVENTARIO_CONFIG_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS);
		return prefs.getString(KEY_TAG_FILTER_MASK_2, "");
	}

	public static String loadTagFilterMask3(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(INVENTARIO_CONFIG_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS);
		return prefs.getString(KEY_TAG_FILTER_MASK_3, "");
	}

	public static boolean isTagUhfSwipeBytesEnabled(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(INVENTARIO_CONFIG_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS);
		// Defaults to true, so byte swapping is on until saveConfigurationProExtended stores
		// false.
		return prefs.getBoolean(KEY_TAG_UHF_SWIPE_BYTES, true);
	}

	public static int loadTagUhfLenght(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(INVENTARIO_CONFIG_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS);
		// Default length and offset come from constants in MobaBaseApplication and apply until
		// saveConfigurationProExtended writes these keys.
		return prefs.getInt(KEY_TAG_UHF_LENGTH, MobaBaseApplication.TAG_UHF_LENGTH_16);
	}

	public static int loadTagUhfOffset(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(INVENTARIO_CONFIG_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS);
		return prefs.getInt(KEY_TAG_UHF_OFFSET, MobaBaseApplication.TAG_UHF_OFFSET_DEFAULT);
	}

	public static boolean isLastWsRequestOk(Context context) {
		try {
			SharedPreferences prefs = context.getSharedPreferences(INVENTARIO_CONFIG_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS);
			// True means the last request succeeded; with nothing stored yet it reads true, and
			// only a failure to read the preferences gives false.
			return prefs.getBoolean(KEY_LAST_WS_REQUEST_ERROR, true);
		} catch (Exception e) {
			return false;
		}
	}

	public static void saveLastWsRequestError(Context context) {
		try {
			SharedPreferences prefs = context.getSharedPreferences(INVENTARIO_CONFIG_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS);
			SharedPreferences.Editor editor = prefs.edit();
			// Stores false under the error key, which isLastWsRequestOk reports as a failed last
			// request.
			editor.putBoolean(KEY_LAST_WS_REQUEST_ERROR, false);
			editor.apply();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public static void saveLastWsRequestOk(Context context) {
		try {
			SharedPreferences prefs = context.getSharedPreferences(INVENTARIO_CONFIG_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS);
			SharedPreferences.Editor editor = prefs.edit();
			// Stores true, restoring the same state isLastWsRequestOk reports before any request
			// has been recorded.
			editor.putBoolean(KEY_LAST_WS_REQUEST_ERROR, true);
			editor.apply();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
