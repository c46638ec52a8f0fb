/*
 * Stores and reads the app's settings and sync state in two Android SharedPreferences files, using
 * only static methods. "POCKET_CONFIG_SHARED_PREFERENCES" holds the device configuration:
 * connection data, timing periods, UHF tag options and the selected reader.
 * "MOBA_POCKET_SHARED_PREFERENCES" holds runtime state: sync flags and timestamps, the last-change
 * dates, the last edited location, the open route and the server-derived counters. Every method
 * opens its file by name on each call, so no state lives in this class. Writes go through an
 * Editor and apply(), which updates memory at once and writes to disk in the background; readers
 * fall back to per-key defaults when a key is absent.
 */
package com.privotix.android.library.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.privotix.android.library.activity.base.MobaBaseApplication;
import com.privotix.android.library.utils.MobaDateUtil;
import com.privotix.android.library.xml.MobaParseXml;

import org.ksoap2.serialization.SoapPrimitive;

/**
 * Has no fields besides constants and no constructor logic; each call passes its own Context,
 * which is used only to get the named preference file.
 */
public class MawisPocketPreferences {

	/**
	 * Log tag used by the background-sync availability check.
	 */
	private static final String TAG = MawisPocketPreferences.class.getSimpleName();

	
	/**
	 * Both location keys live in the MOBA_POCKET file and hold their doubles as strings, written
	 * and read through MobaSharedPreferencesUtil.
	 */
	private static final String LOCATION_LATITUDE_EDITED = "LOCATION_LATITUDE_EDITED";
	private static final String LOCATION_LONGITUDE_EDITED = "LOCATION_LONGITUDE_EDITED";

	/**
	 * The string literal is the name stored on disk, so changing a literal strands any value
	 * already saved under the old name.
	 */
	private static final String KEY_MAWIS_TRACK = "KEY_MAWIS_TRACK";
	private static final String KEY_USER = "KEY_USER";
	private static final String KEY_PASSWORD = "KEY_PASSWORD";
	private static final String KEY_URL = "KEY_URL";
	private static final String KEY_IMEI = "KEY_IMEI";
	private static final String KEY_ADVANCED_CONFIG = "KEY_ADVANCED_CONFIG";
	private static final String KEY_GPS_OBLIGATORIO = "KEY_GPS_OBLIGATORIO";
	private static final String KEY_SENSORES = "KEY_SENSORES";
	private static final String KEY_FOTO_OBLIGATORIA = "KEY_FOTO_OBLIGATORIA";
	private static final String KEY_PROXIMIDAD = "KEY_PROXIMIDAD";
	private static final String KEY_TIEMPO_ENVIO_DATOS_BACKGROUND = "KEY_TIEMPO_ENVIO_DATOS_BACKGROUND";
	private static final String KEY_BACKGROUND_SYNC_TIME = "KEY_BACKGROUND_SYNC_TIME";
	private static final String KEY_TIEMPO_ACTUALIZACION_GPS = "KEY_TIEMPO_ACTUALIZACION_GPS";
	private static final String KEY_TIEMPO_RECONEXION_BLUETOOTH = "KEY_TIEMPO_RECONEXION_BLUETOOTH";
	private static final String KEY_LIMITE_TRAMAS_ENVIO = "KEY_LIMITE_TRAMAS_ENVIO";
	private static final String KEY_CANTIDAD_ELEMENTOS_LISTADOS = "KEY_CANTIDAD_ELEMENTOS_LISTADOS";
	private static final String KEY_CODIGO_CLIENTE_AUTONUMERICO = "KEY_CODIGO_CLIENTE_AUTONUMERICO";
	private static final String KEY_CODIGO_SITIO_AUTONUMERICO = "KEY_CODIGO_SITIO_AUTONUMERICO";
	private static final String KEY_CODIGO_ELEMENTO_AUTONUMERICO = "KEY_CODIGO_ELEMENTO_AUTONUMERICO";
	private static final String KEY_TIEMPO_ENTRE_LECTURAS_BTR2 = "KEY_TIEMPO_ENTRE_LECTURAS_BTR2";
	private static final String KEY_TIEMPO_CONSULTA_NUEVOS_DATOS = "KEY_TIEMPO_CONSULTA_NUEVOS_DATOS";
	private static final String KEY_METROS_PROXIMIDAD_SITIO = "KEY_METROS_PROXIMIDAD_SITIO";
	private static final String KEY_SERVICIO_SIN_TAG = "KEY_SERVICIO_SIN_TAG";
	private static final String KEY_SHOW_ADD_BAG_PACKS_BUTTON = "KEY_SHOW_ADD_BAG_PACKS_BUTTON";
	private static final String KEY_EJECUCION_AUTO_CONSULTAS = "KEY_EJECUCION_AUTO_CONSULTAS";
	/**
	 * Set to true by both save methods in the same batch as the rest of the configuration, so it
	 * only becomes visible together with the other values.
	 */
	private static final String KEY_CONFIG_SAVED = "KEY_CONFIG_SAVED";
	private static final String KEY_PERMIOSOS_USUARIO = "KEY_PERMIOSOS_USUARIO";
	private static final String KEY_LAST_PHOTO_PATH = "KEY_LAST_PHOTO_PATH";

	/**
	 * Three free-form filter strings; all default to an empty string when read.
	 */
	private static final String KEY_TAG_FILTER_MASK_1 = "KEY_TAG_FILTER_MASK_1";
	private static final String KEY_TAG_FILTER_MASK_2 = "KEY_TAG_FILTER_MASK_2";
	private static final String KEY_TAG_FILTER_MASK_3 = "KEY_TAG_FILTER_MASK_3";
	
	private static final String KEY_TAG_UHF_SWIPE_BYTES = "KEY_TAG_UHF_SWIPE_BYTES";
	private static final String KEY_TAG_UHF_LENGTH = "KEY_TAG_UHF_LENGTH";
	private static final String KEY_TAG_UHF_OFFSET = "KEY_TAG_UHF_OFFSET";

	private static final String KEY_POSICIONES_CADA_XX = "KEY_POSICIONES_CADA_XX";
	private static final String KEY_ENVIO_CADA_XX = "KEY_ENVIO_CADA_XX";
	private static final String KEY_RECEPCION_CADA_XX = "KEY_RECEPCION_CADA_XX";
	private static final String KEY_ACTIVAR_USO_BLUETOOTH = "KEY_ACTIVAR_USO_BLUETOOTH";
	private static final String KEY_BLUETOOTH_LE = "KEY_BLUETOOTH_LE";
	private static final String KEY_SCAN_QR_CODE = "KEY_SCAN_QR_CODE";
	private static final String KEY_C5K_LF134 = "KEY_C5K_LF134";
	private static final String KEY_C5K_UHF = "KEY_C5K_UHF";
	private static final String KEY_SELECTED_READER_DEVICE = "KEY_SELECTED_READER_DEVICE";
	private static final String KEY_DELETE_ITEM_TO_STOCK = "KEY_DELETE_ITEM_TO_STOCK";

	/**
	 * Kept in the MOBA_POCKET file; its mere presence is what isTiposDatosRecogidas reports.
	 */
	private static final String KEY_DATOS_RECOGIDAS = "KEY_DATOS_RECOGIDAS";

	/**
	 * Presence-only flag: isV3RepositorySync tests contains(), so the stored boolean value itself
	 * is never read.
	 */
	private static final String KEY_V3_DB_REPOSITORY_SYNC = "KEY_V3_DB_REPOSITORY_SYNC";

	/**
	 * The route GUID and operator id are written together by openRoute and removed together by
	 * closeRoute.
	 */
	private static final String KEY_ROUTE_GUID = "KEY_ROUTE_GUID";
	private static final String KEY_ROUTE_OPERARIO_ID = "KEY_ROUTE_OPERARIO_ID";


	/**
	 * Writes the basic configuration set in one editor batch. It does not touch the timing
	 * periods, the no-tag service flag, the background sync time or the bag-packs button, so those
	 * keep whatever was stored earlier or fall back to their getters' defaults.
	 */
	public static void savePocketConfiguration( Context context,
												String usuario, String password, String url,String imei,
												boolean codigoClienteAutonumerico, boolean codigoSitioAutonumerico, 
												boolean codigoElementoAutonumerico, int cantidadElementosListas,
												boolean proximidad, int distanciaMaximaProximidad, 
												boolean fotoObligatoriaIncidencias, boolean activarEjecucionConsultasAuto,
												boolean mawisTrack,
												boolean bajaElementoStock, boolean uhfTagSwipeBytes, Integer tagUhfLongitud, 
												Integer tagUhfOffset, String readerDevice, 
												String tagFilterMask1, String tagFilterMask2, String tagFilterMask3) {

		

		try {
			
			// All puts below only stage changes in this editor; nothing reaches readers until
			// apply() runs at the end.
			SharedPreferences.Editor editor = context.getSharedPreferences("POCKET_CONFIG_SHARED_PREFERENCES",
					Context.MODE_MULTI_PROCESS).edit();

			editor.putString(KEY_USER, usuario);
			editor.putString(KEY_PASSWORD, password);
			editor.putString(KEY_URL, url);
			editor.putString(KEY_IMEI, imei);
			// Marking the config as saved inside the same batch means isConfigurationSaved cannot
			// turn true while the other values are still missing.
			editor.putBoolean(KEY_CONFIG_SAVED, true);
			
			editor.putBoolean(KEY_CODIGO_CLIENTE_AUTONUMERICO, codigoClienteAutonumerico);
			editor.putBoolean(KEY_CODIGO_SITIO_AUTONUMERICO, codigoSitioAutonumerico);
			editor.putBoolean(KEY_CODIGO_ELEMENTO_AUTONUMERICO, codigoElementoAutonumerico);
			editor.putInt(KEY_CANTIDAD_ELEMENTOS_LISTADOS, cantidadElementosListas);
			
			editor.putBoolean(KEY_PROXIMIDAD, proximidad);
			editor.putBoolean(KEY_FOTO_OBLIGATORIA, fotoObligatoriaIncidencias);
			editor.putInt(KEY_METROS_PROXIMIDAD_SITIO, distanciaMaximaProximidad);
			editor.putBoolean(KEY_EJECUCION_AUTO_CONSULTAS, activarEjecucionConsultasAuto);
	
			editor.putBoolean(KEY_MAWIS_TRACK, mawisTrack);
			// Android treats putString with a null value as a removal, so a null readerDevice
			// clears the selection and later reads fall back to "BTR2".
			editor.putString(KEY_SELECTED_READER_DEVICE, readerDevice);
			
			
			editor.putBoolean(KEY_DELETE_ITEM_TO_STOCK, bajaElementoStock);
			
			editor.putBoolean(KEY_TAG_UHF_SWIPE_BYTES, uhfTagSwipeBytes);
			// tagUhfLongitud and tagUhfOffset are Integer objects unboxed by putInt; a null here
			// throws before apply(), and the catch then discards the entire batch.
			editor.putInt(KEY_TAG_UHF_LENGTH, tagUhfLongitud);
			editor.putInt(KEY_TAG_UHF_OFFSET, tagUhfOffset);
			
			
			
			
			editor.putString(KEY_TAG_FILTER_MASK_1, tagFilterMask1);
			editor.putString(KEY_TAG_FILTER_MASK_2, tagFilterMask2);
			editor.putString(KEY_TAG_FILTER_MASK_3, tagFilterMask3);
			
			// apply() commits every staged key at once and persists asynchronously, so this method
			// returns before the file is on disk.
			editor.apply();
			
		} catch (Exception e) {
			// Any exception thrown before apply(), such as an unboxing failure, leaves the stored
			// configuration exactly as it was.
			e.printStackTrace();
		}
	}

	/**
	 * Writes the full configuration, including the timing periods, the no-tag service flag and the
	 * bag-packs button, in one batch. Unlike the basic save, it does not write
	 * KEY_FOTO_OBLIGATORIA, so that value keeps its earlier setting or its default of true.
	 */
	public static void savePocketConfigurationExtended( Context context,
			String usuario, String password, String url,String imei,
			boolean codigoClienteAutonumerico, boolean codigoSitioAutonumerico, 
			boolean codigoElementoAutonumerico, int cantidadElementosListas,
			boolean proximidad, int distanciaMaximaProximidad,
			int tiempoEnvioDatosBackground,int tiempoConsultaNuevosDatos, int tiempoActualizacionGps,
			int tiempoReconexionBluetooth,int cantidadLimiteTramasEnvio,
			boolean activarServicioSinTag, boolean activarEjecucionConsultasAuto, 
			boolean mawisTrack, 
			boolean bajaElementoStock, boolean uhfTagSwipeBytes, Integer tagUhfLongitud, Integer tagUhfOffset,
			String readerDevice, 

			int backgroundSyncMinutes, 

			String tagFilterMask1, String tagFilterMask2, String tagFilterMask3,
			boolean addBagPacks
			){

		try {
			
			SharedPreferences.Editor editor = context.getSharedPreferences("POCKET_CONFIG_SHARED_PREFERENCES",
					Context.MODE_MULTI_PROCESS).edit();

			editor.putString(KEY_USER, usuario);
			editor.putString(KEY_PASSWORD, password);
			editor.putString(KEY_URL, url);
			editor.putString(KEY_IMEI, imei);
									
			editor.putBoolean(KEY_CODIGO_CLIENTE_AUTONUMERICO, codigoClienteAutonumerico);
			editor.putBoolean(KEY_CODIGO_SITIO_AUTONUMERICO, codigoSitioAutonumerico);
			editor.putBoolean(KEY_CODIGO_ELEMENTO_AUTONUMERICO, codigoElementoAutonumerico);
			
			editor.putInt(KEY_CANTIDAD_ELEMENTOS_LISTADOS, cantidadElementosListas);
			
			editor.putBoolean(KEY_PROXIMIDAD, proximidad);
			editor.putInt(KEY_METROS_PROXIMIDAD_SITIO, distanciaMaximaProximidad);
			// These periods are read back by the loadPeriodo... and loadCantidad... getters, whose
			// defaults apply only while the key is absent.
			editor.putInt(KEY_TIEMPO_ENVIO_DATOS_BACKGROUND, tiempoEnvioDatosBackground);
			editor.putInt(KEY_TIEMPO_CONSULTA_NUEVOS_DATOS, tiempoConsultaNuevosDatos);
			editor.putInt(KEY_TIEMPO_ACTUALIZACION_GPS, tiempoActualizacionGps);
			editor.putInt(KEY_TIEMPO_RECONEXION_BLUETOOTH, tiempoReconexionBluetooth);
			editor.putInt(KEY_LIMITE_TRAMAS_ENVIO, cantidadLimiteTramasEnvio);
			// Lands under KEY_BACKGROUND_SYNC_TIME, the key that loadBackgrounsSyncHours reads and
			// isSyncBackgroundAvailable multiplies by 3,600,000.
			editor.putInt(KEY_BACKGROUND_SYNC_TIME, backgroundSyncMinutes);
			editor.putBoolean(KEY_EJECUCION_AUTO_CONSULTAS, activarEjecucionConsultasAuto);
			editor.putBoolean(KEY_SERVICIO_SIN_TAG, activarServicioSinTag);
			editor.putBoolean(KEY_MAWIS_TRACK, mawisTrack);
			editor.putString(KEY_SELECTED_READER_DEVICE, readerDevice);
			
			editor.putBoolean(KEY_DELETE_ITEM_TO_STOCK, bajaElementoStock);

			editor.putBoolean(KEY_TAG_UHF_SWIPE_BYTES, uhfTagSwipeBytes);
			// Same unboxing rule as the basic save: a null Integer aborts the whole batch through
			// the catch below.
			editor.putInt(KEY_TAG_UHF_LENGTH, tagUhfLongitud);
			editor.putInt(KEY_TAG_UHF_OFFSET, tagUhfOffset);
			
			editor.putString(KEY_TAG_FILTER_MASK_1, tagFilterMask1);
			editor.putString(KEY_TAG_FILTER_MASK_2, tagFilterMask2);
			editor.putString(KEY_TAG_FILTER_MASK_3, tagFilterMask3);
			editor.putBoolean(KEY_SHOW_ADD_BAG_PACKS_BUTTON, addBagPacks);

			// Written last but in the same batch, so it still becomes visible together with all
			// the values above.
			editor.putBoolean(KEY_CONFIG_SAVED, true);
			
			
			editor.apply();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets a one-way flag; nothing in this class writes it back to false.
	 */
	public static void activateAdvancedConfiguration(Context context) {

		try {
			SharedPreferences.Editor editor = context.getSharedPreferences("POCKET_CONFIG_SHARED_PREFERENCES",
						Context.MODE_MULTI_PROCESS).edit();
	
				editor.putBoolean(KEY_ADVANCED_CONFIG, true);
				editor.apply();
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
				
		/**
		 * Reads false until activateAdvancedConfiguration has applied its flag.
		 */
		public static boolean isAdvancedConfigurationActive(Context context) {

			return	context.getSharedPreferences("POCKET_CONFIG_SHARED_PREFERENCES",
					Context.MODE_MULTI_PROCESS).getBoolean(KEY_ADVANCED_CONFIG, false);
					
				
		}
		
		/**
		 * Reads false until one of the two save methods has applied its batch.
		 */
		public static boolean isConfigurationSaved(Context context) {

			return	context.getSharedPreferences("POCKET_CONFIG_SHARED_PREFERENCES",
					Context.MODE_MULTI_PROCESS).getBoolean(KEY_CONFIG_SAVED, false);
					
				
		}
		
		
		// Datos de conexión
		
		public static String loadUser(Context context) {

			// Returns an empty string when no user has been saved.
			return	context.getSharedPreferences("POCKET_CONFIG_SHARED_PREFERENCES",
					Context.MODE_MULTI_PROCESS).getString(KEY_USER, "");
		}

			
		public static String loadPassword(Context context) {
			return	context.getSharedPreferences("POCKET_CONFIG_SHARED_PREFERENCES",
					Context.MODE_MULTI_PROCESS).getString(KEY_PASSWORD, "");
		}

			
		/**
		 * Falls back to a fixed built-in SOAP endpoint when no URL has been saved, so callers
		 * always get a non-empty address.
		 */
		public static String loadUrl(Context context) {
			return		context.getSharedPreferences("POCKET_CONFIG_SHARED_PREFERENCES",
					Context.MODE_MULTI_PROCESS).getString(KEY_URL, "http://ws-host.example:8090/Mawis2WS.dll/soap/");
		}

		
		public static String loadImei(Context context) {
			
			return	context.getSharedPreferences("POCKET_CONFIG_SHARED_PREFERENCES",
					Context.MODE_MULTI_PROCESS).getString(KEY_IMEI, "");
		}


		
		
		// Datos de configuración
		
		public static int loadPosicionesCada(Context context) {
			
			// Defaults to 30 when the key is absent.
			return	context.getSharedPreferences("POCKET_CONFIG_SHARED_PREFERENCES",
					Context.MODE_MULTI_PROCESS).getInt(KEY_POSICIONES_CADA_XX, 30);
		}

			
		public static int loadEnvioCada(Context context) {
			
			// The default is SERVICE_UPDATE_PREIOD divided by 1000 using integer division, which
			// truncates; for example, a constant of 30500 yields 30.
			return context.getSharedPreferences("POCKET_CONFIG_SHARED_PREFERENCES",
					Context.MODE_MULTI_PROCESS).getInt(KEY_ENVIO_CADA_XX, MobaBaseApplication.SERVICE_UPDATE_PREIOD / 1000);
		}

		
		public static int loadRecepcionCada(Context context) {

			return context.getSharedPreferences("POCKET_CONFIG_SHARED_PREFERENCES",
					Context.MODE_MULTI_PROCESS).getInt(KEY_RECEPCION_CADA_XX, 30);
		}
		
		public static boolean isGpsObligatorio(Context context) {
			
			
			// Defaults to true, so GPS counts as obligatory until a false value is stored.
			return	context.getSharedPreferences("POCKET_CONFIG_SHARED_PREFERENCES",
					Context.MODE_MULTI_PROCESS).getBoolean(KEY_GPS_OBLIGATORIO, true);

		}

		
		public static boolean isSensoresEnabled(Context context) {
			
			return	context.getSharedPreferences("POCKET_CONFIG_SHARED_PREFERENCES",
					Context.MODE_MULTI_PROCESS).getBoolean(KEY_SENSORES, false);

		}

		
		public static boolean isFotoIncidenciasObligatoria(Context context) {

			// Defaults to true. Only savePocketConfiguration writes this key.
			return	context.getSharedPreferences("POCKET_CONFIG_SHARED_PREFERENCES",
					Context.MODE_MULTI_PROCESS).getBoolean(KEY_FOTO_OBLIGATORIA, true);

		}
		
		
		public static int loadPeriodoEnvioDatosBackground(Context context) {
			// Defaults to 30 when the extended save has never run.
			return	context.getSharedPreferences("POCKET_CONFIG_SHARED_PREFERENCES",
					Context.MODE_MULTI_PROCESS).getInt(KEY_TIEMPO_ENVIO_DATOS_BACKGROUND, 30);
		}
		

		public static int loadPeriodoActualizacionGps(Context context) {
			// Defaults to 5.
			return	context.getSharedPreferences("POCKET_CONFIG_SHARED_PREFERENCES",
					Context.MODE_MULTI_PROCESS).getInt(KEY_TIEMPO_ACTUALIZACION_GPS, 5);
		}
		
		
		public static int loadPeriodoReconexionBluetooth(Context context) {
			// Defaults to 3.
			return	context.getSharedPreferences("POCKET_CONFIG_SHARED_PREFERENCES",
					Context.MODE_MULTI_PROCESS).getInt(KEY_TIEMPO_RECONEXION_BLUETOOTH, 3);
		}
		
		
		public static int loadCantidadLimiteTramasEnvio(Context context) {
			// Defaults to 10.
			return	context.getSharedPreferences("POCKET_CONFIG_SHARED_PREFERENCES",
					Context.MODE_MULTI_PROCESS).getInt(KEY_LIMITE_TRAMAS_ENVIO, 10);
		}
		
		public static int loadCantidadElementosListados(Context context) {
			// Defaults to 100; both save methods write this key.
			return	context.getSharedPreferences("POCKET_CONFIG_SHARED_PREFERENCES",
					Context.MODE_MULTI_PROCESS).getInt(KEY_CANTIDAD_ELEMENTOS_LISTADOS, 100);
		}
		
		
		public static int loadPeriodoConsultaNuevosDatos(Context context) {
			// Defaults to 60.
			return	context.getSharedPreferences("POCKET_CONFIG_SHARED_PREFERENCES",
					Context.MODE_MULTI_PROCESS).getInt(KEY_TIEMPO_CONSULTA_NUEVOS_DATOS, 60);
		}
		
		
		public static boolean isCodigoClienteAutonumerico(Context context) {
			// The three auto-numbering flags each default to true when unset.
			return context.getSharedPreferences("POCKET_CONFIG_SHARED_PREFERENCES",
					Context.MODE_MULTI_PROCESS).getBoolean(KEY_CODIGO_CLIENTE_AUTONUMERICO, true);
		}
		
		
		public static boolean isCodigoSitioAutonumerico(Context context) {
			return context.getSharedPreferences("POCKET_CONFIG_SHARED_PREFERENCES",
					Context.MODE_MULTI_PROCESS).getBoolean(KEY_CODIGO_SITIO_AUTONUMERICO, true);
		}
		
		
		public static boolean isCodigoElementoAutonumerico(Context context) {
			return context.getSharedPreferences("POCKET_CONFIG_SHARED_PREFERENCES",
					Context.MODE_MULTI_PROCESS).getBoolean(KEY_CODIGO_ELEMENTO_AUTONUMERICO, true);
		}
		
		
		
		public static boolean isProximidad(Context context) {
			// Defaults to false, so proximity checking is off until a save stores true.
			return context.getSharedPreferences("POCKET_CONFIG_SHARED_PREFERENCES",
					Context.MODE_MULTI_PROCESS).getBoolean(KEY_PROXIMIDAD, false);
		}
		
		
		public static int loadDistanciaMaximaProximidad(Context context) {
			// Defaults to 50000 when no distance has been saved.
			return context.getSharedPreferences("POCKET_CONFIG_SHARED_PREFERENCES",
						Context.MODE_MULTI_PROCESS).getInt(KEY_METROS_PROXIMIDAD_SITIO, 50000);
		}
		
		
		public static int loadTiempoEntreLecturasBtr2(Context context) {
			// Defaults to 2000.
			return context.getSharedPreferences("POCKET_CONFIG_SHARED_PREFERENCES",
						Context.MODE_MULTI_PROCESS).getInt(KEY_TIEMPO_ENTRE_LECTURAS_BTR2, 2000);
		}

		public static boolean isServicioSinTagEnabled(Context context) {
			
			// Defaults to false; only the extended save writes it.
			return	context.getSharedPreferences("POCKET_CONFIG_SHARED_PREFERENCES",
						Context.MODE_MULTI_PROCESS).getBoolean(KEY_SERVICIO_SIN_TAG, false);
		}
		
		public static boolean isAddBagPacksVisible(Context context) {
			
			// Defaults to false; only the extended save writes it.
			return	context.getSharedPreferences("POCKET_CONFIG_SHARED_PREFERENCES",
						Context.MODE_MULTI_PROCESS).getBoolean(KEY_SHOW_ADD_BAG_PACKS_BUTTON, false);
		}
		
		
		public static boolean isEjecucionConsultasAutoEnabled(Context context) {
			
			return	context.getSharedPreferences("POCKET_CONFIG_SHARED_PREFERENCES",
					Context.MODE_MULTI_PROCESS).getBoolean(KEY_EJECUCION_AUTO_CONSULTAS, false);
		}
		
		
		public static boolean isStartMawisTrackEnabled(Context context) {
			
			return	context.getSharedPreferences("POCKET_CONFIG_SHARED_PREFERENCES",
						Context.MODE_MULTI_PROCESS).getBoolean(KEY_MAWIS_TRACK, false);
		}

		public static boolean isDeleteItemToStockEnabled(Context context) {
			
			return	context.getSharedPreferences("POCKET_CONFIG_SHARED_PREFERENCES",
						Context.MODE_MULTI_PROCESS).getBoolean(KEY_DELETE_ITEM_TO_STOCK, false);
		}
		
			
		public static String loadTagFilterMask1(Context context) {
			return context.getSharedPreferences("POCKET_CONFIG_SHARED_PREFERENCES",
						Context.MODE_MULTI_PROCESS).getString(KEY_TAG_FILTER_MASK_1, "");
		}
		public static String loadTagFilterMask2(Context context) {
			return context.getSharedPreferences("POCKET_CONFIG_SHARED_PREFERENCES",
						Context.MODE_MULTI_PROCESS).getString(KEY_TAG_FILTER_MASK_2, "");
		}
		public static String loadTagFilterMask3(Context context) {
			return context.getSharedPreferences("POCKET_CONFIG_SHARED_PREFERENCES",
						Context.MODE_MULTI_PROCESS).getString(KEY_TAG_FILTER_MASK_3, "");
		}

		public static boolean isTagUhfSwipeBytesEnabled(Context context) {
			// Defaults to true when unset.
			return context.getSharedPreferences("POCKET_CONFIG_SHARED_PREFERENCES",
						Context.MODE_MULTI_PROCESS).getBoolean(KEY_TAG_UHF_SWIPE_BYTES, true);
		}
	
		
		public static int loadTagUhfLenght(Context context) {
			// Falls back to MobaBaseApplication.TAG_UHF_LENGTH_16 when no length has been saved.
			return context.getSharedPreferences("POCKET_CONFIG_SHARED_PREFERENCES",
						Context.MODE_MULTI_PROCESS).getInt(KEY_TAG_UHF_LENGTH, MobaBaseApplication.TAG_UHF_LENGTH_16);
		}

		
		public static int loadTagUhfOffset(Context context) {
	
			// Fallback offset that is used only while KEY_TAG_UHF_OFFSET is absent.
			int tagOffset = MobaBaseApplication.TAG_UHF_OFFSET_DEFAULT;
		
			return context.getSharedPreferences("POCKET_CONFIG_SHARED_PREFERENCES",
					Context.MODE_MULTI_PROCESS).getInt(KEY_TAG_UHF_OFFSET, tagOffset);
		}
	
		

		
		// Sincronización	

		public static boolean isInitialSync(Context context) {
			
			// Lives in the MOBA_POCKET file under a literal key; it reads false until
			// saveInitialSync has run.
			return	context.getSharedPreferences("MOBA_POCKET_SHARED_PREFERENCES",
					Context.MODE_MULTI_PROCESS).getBoolean("SYNC_INITIAL", false);
			
		}
		
		/**
		 * Sets the initial-sync flag to true; deleteSyncInicial removes the key, which brings
		 * isInitialSync back to false.
		 */
		public static void saveInitialSync(Context context) {
			
			SharedPreferences.Editor editor = context.getSharedPreferences("MOBA_POCKET_SHARED_PREFERENCES",
					Context.MODE_MULTI_PROCESS).edit();
			editor.putBoolean("SYNC_INITIAL", true);
			editor.apply();	

		}

		
		public static void deleteSyncInicial(Context context) {
			
			SharedPreferences.Editor editor = context.getSharedPreferences("MOBA_POCKET_SHARED_PREFERENCES",
					Context.MODE_MULTI_PROCESS).edit();
			editor.remove("SYNC_INITIAL");
			editor.apply();
		}
			
		

		/**
		 * Defaults to 4 when KEY_BACKGROUND_SYNC_TIME is absent.
		 */
		public static int loadBackgrounsSyncHours(Context context) {
			
			int hours = context.getSharedPreferences("POCKET_CONFIG_SHARED_PREFERENCES",
					Context.MODE_MULTI_PROCESS).getInt(KEY_BACKGROUND_SYNC_TIME, 4);
			
			return hours;
		}
		
		
		/**
		 * Returns true when more than the configured number of hours has passed since the stored
		 * background-sync timestamp. With the default 4 hours, the window is 14,400,000 ms. A
		 * stored stamp of 0, meaning none was saved, makes the test true at any real clock time.
		 */
		public static boolean isSyncBackgroundAvailable(Context context) {
			
			// The product is computed in int arithmetic and only then widened to long, so it stays
			// exact up to 596 hours; for example, 4 * 60 * 60 * 1000 = 14,400,000.
			long backgrounsSyncMiliseccond = loadBackgrounsSyncHours(context) * 60 * 60 * 1000;
			
			// Equivalent to now - stamp > window. For example, a stamp 3 hours old with the
			// default 4-hour window gives false.
			if(System.currentTimeMillis() - backgrounsSyncMiliseccond >	getBackgroundSync(context)){
				Log.i(TAG, "-> isSyncBackgroundAvailable YES");
				return true;
			}
			
			Log.i(TAG, "-> isSyncBackgroundAvailable NO");
			return false;
		}
			
		
		public static long getBackgroundSync(Context context) {
			
			// Defaults to 0 when no background sync has been recorded.
			return	context.getSharedPreferences("MOBA_POCKET_SHARED_PREFERENCES",
					Context.MODE_MULTI_PROCESS).getLong("SYNC_BACKGROUND", 0);
			
		}
			
			
		// Timestamp
		
		public static void saveBackgroundSync(Context context, long timestamp) {
	
			// The stored value is compared against System.currentTimeMillis(), so callers must
			// pass epoch milliseconds for the availability check to work.
			SharedPreferences.Editor editor = context.getSharedPreferences("MOBA_POCKET_SHARED_PREFERENCES",
					Context.MODE_MULTI_PROCESS).edit();
			editor.putLong("SYNC_BACKGROUND", timestamp);
			editor.apply();

		}
				
		
		public static void deleteSyncBackground(Context context) {
			
			// Removing the stamp makes getBackgroundSync return 0, so the next
			// isSyncBackgroundAvailable call returns true.
			SharedPreferences.Editor editor = context.getSharedPreferences("MOBA_POCKET_SHARED_PREFERENCES",
					Context.MODE_MULTI_PROCESS).edit();
			editor.remove("SYNC_BACKGROUND");
			editor.apply();
		}
			
		
		
		/**
		 * Promotes the temporary last-change date into the committed key. If the temporary key is
		 * absent, its fixed default date string is what gets committed.
		 */
		public static void saveSyncUltimoCambioLocal(Context context) {
			
			SharedPreferences.Editor editor = context.getSharedPreferences("MOBA_POCKET_SHARED_PREFERENCES",
					Context.MODE_MULTI_PROCESS).edit();
			editor.putString("SYNC_ULTIMO_CAMBIO_LOCAL", loadSyncUltimoCambioLocalTemp(context));
			editor.apply();
		}
		

		/**
		 * Records a candidate last-change date in the temporary key only when it passes
		 * MobaDateUtil.compareDates against the value already held there. Repeated calls can
		 * therefore accumulate a single retained date before saveSyncUltimoCambioLocal commits it.
		 */
		public static void compareAndSaveSyncUltimoCambioLocalTemp(Context context, String  controlUltimoCambioNovedad) {
			
			// Null or empty input is ignored and leaves the stored temporary date unchanged.
			if((controlUltimoCambioNovedad!=null) && controlUltimoCambioNovedad.length()>0){
				// compara la fecha con la que ya existe en las preferencias
				if(MobaDateUtil.compareDates(controlUltimoCambioNovedad, MawisPocketPreferences.loadSyncUltimoCambioLocalTemp(context))) {

					SharedPreferences.Editor editor = context.getSharedPreferences("MOBA_POCKET_SHARED_PREFERENCES",
							Context.MODE_MULTI_PROCESS).edit();
					editor.putString("SYNC_ULTIMO_CAMBIO_LOCAL_TEMP", controlUltimoCambioNovedad);
					editor.apply();
		
				}
			}
			
		}
		
		/**
		 * Returning a fixed date instead of an empty string keeps date comparisons working before
		 * any change has been recorded.
		 */
		public static String loadSyncUltimoCambioLocalTemp(Context context) {
			
			// Default date 
			String dateDefault = "1970-01-01T10:00:00.000Z";
			
			return	context.getSharedPreferences("MOBA_POCKET_SHARED_PREFERENCES",
					Context.MODE_MULTI_PROCESS).getString("SYNC_ULTIMO_CAMBIO_LOCAL_TEMP", dateDefault);
		}
	
		
		public static String loadSyncUltimoCambioLocal(Context context) {
			
			// Unlike the temporary key, the committed key defaults to an empty string.
			return	context.getSharedPreferences("MOBA_POCKET_SHARED_PREFERENCES",
					Context.MODE_MULTI_PROCESS).getString("SYNC_ULTIMO_CAMBIO_LOCAL", "");		
		}
		
		
		public static void deleteSyncUltimoCambioLocalTemp(Context context) {
			// Clears only the temporary date; the committed date is kept.
			SharedPreferences.Editor editor = context.getSharedPreferences("MOBA_POCKET_SHARED_PREFERENCES",
					Context.MODE_MULTI_PROCESS).edit();
			editor.remove("SYNC_ULTIMO_CAMBIO_LOCAL_TEMP");
			editor.apply();
		}
		
		
		public static void deleteSyncUltimoCambioLocal(Context context) {
			// Clears both the committed and the temporary dates in one batch.
			SharedPreferences.Editor editor = context.getSharedPreferences("MOBA_POCKET_SHARED_PREFERENCES",
					Context.MODE_MULTI_PROCESS).edit();
			editor.remove("SYNC_ULTIMO_CAMBIO_LOCAL");
			editor.remove("SYNC_ULTIMO_CAMBIO_LOCAL_TEMP");
			editor.apply();
		}


		/**
		 * Returns 0 when the stored string is missing or unparsable. If loadValue yields null or a
		 * non-numeric string, Double.valueOf throws and the empty catch keeps the initial 0.
		 */
		public static double loadLastEditedLocationLatitude(Context context) {
			
			double  locationLatitude = 0;

			try{
				
				// Reads from the MOBA_POCKET file, which is where saveLastEditedLocationLatitude
				// writes.
				String preferenceValue = MobaSharedPreferencesUtil.loadValue(context, 
						"MOBA_POCKET_SHARED_PREFERENCES", 
						Context.MODE_MULTI_PROCESS, LOCATION_LATITUDE_EDITED);
				
				locationLatitude = Double.valueOf(preferenceValue); 
				
			}catch (Exception e) {
			}
			
			return locationLatitude;
		}
		
		
		/**
		 * Same fallback as the latitude: any failure to read or parse leaves the result at 0.
		 */
		public static double loadLastEditedLocationLongitude(Context context) {
			
			double locationLongitude = 0;
			
			try{
				String preferenceValue = MobaSharedPreferencesUtil.loadValue(context, 
						"MOBA_POCKET_SHARED_PREFERENCES", 
						Context.MODE_MULTI_PROCESS, LOCATION_LONGITUDE_EDITED);
				
				locationLongitude = Double.valueOf(preferenceValue); 

		
			}catch (Exception e) {
			}
			
			return locationLongitude;
		}
		
		
		/**
		 * Checks only the latitude key, so it reports true even if the longitude was never saved;
		 * in that case loadLastEditedLocationLongitude returns 0.
		 */
		public static boolean isLastEditedLocationAvailable(Context context) {
			
			return MobaSharedPreferencesUtil.contains(context,
					"MOBA_POCKET_SHARED_PREFERENCES",
					Context.MODE_MULTI_PROCESS, LOCATION_LATITUDE_EDITED);
		}
		
		/**
		 * Stored as text via String.valueOf, for example 40.4 becomes "40.4", which Double.valueOf
		 * parses back to the same double.
		 */
		public static void saveLastEditedLocationLatitude(Context context, double locationLatitude) {
			MobaSharedPreferencesUtil.savePreference(context,
					"MOBA_POCKET_SHARED_PREFERENCES", 
					Context.MODE_MULTI_PROCESS, LOCATION_LATITUDE_EDITED, String.valueOf(locationLatitude));

		}
		
		public static void saveLastEditedLocationLongitude(Context context, double locationLongitude) {
			MobaSharedPreferencesUtil.savePreference(context,
					"MOBA_POCKET_SHARED_PREFERENCES", 
					Context.MODE_MULTI_PROCESS, LOCATION_LONGITUDE_EDITED, String.valueOf(locationLongitude));

		}
		
		/**
		 * Removes latitude and longitude through two separate utility calls.
		 */
		public static void deleteLastEditedLocation(Context context) {
			MobaSharedPreferencesUtil.deletePreference(context,
					"MOBA_POCKET_SHARED_PREFERENCES",
					Context.MODE_MULTI_PROCESS, LOCATION_LATITUDE_EDITED);

			
			MobaSharedPreferencesUtil.deletePreference(context,
					"MOBA_POCKET_SHARED_PREFERENCES", 
					Context.MODE_MULTI_PROCESS, LOCATION_LONGITUDE_EDITED);

			
		}
		
		
		/**
		 * Writes directly with an Editor, while loadLastPhotoPath and deleteLastPhotoPath use
		 * MobaSharedPreferencesUtil on the same file and key.
		 */
		public static void saveLastPhotoPath(Context context, String lastPhotoPath) {
			
			SharedPreferences.Editor editor = context.getSharedPreferences("MOBA_POCKET_SHARED_PREFERENCES",
					Context.MODE_MULTI_PROCESS).edit();
			editor.putString(KEY_LAST_PHOTO_PATH, lastPhotoPath);
			editor.apply();
		}
		
		
		public static String loadLastPhotoPath(Context context) {
			return MobaSharedPreferencesUtil.loadValue(context, 
					"MOBA_POCKET_SHARED_PREFERENCES",
					Context.MODE_MULTI_PROCESS, KEY_LAST_PHOTO_PATH);
		}
		
		
		public static void deleteLastPhotoPath(Context context) {
			
			MobaSharedPreferencesUtil.deletePreference(context,
					"MOBA_POCKET_SHARED_PREFERENCES",
					Context.MODE_MULTI_PROCESS, KEY_LAST_PHOTO_PATH);
			
		}

			
		
		/***************************************************************************	
		 * Valores de control de sincronización
		 *
		 */
		public static void saveSyncContadores(Context context, SoapPrimitive pocketSyncacknowledgeResponse) {
			
			// Extracts the CLIENTES, ELEMENTOS and SITIOS novelty counts from the SOAP response
			// and stores each one as a string. If any parse throws, the catch runs before apply(),
			// so none of the three counters change.
			try {
			
				SharedPreferences.Editor editor = context.getSharedPreferences("MOBA_POCKET_SHARED_PREFERENCES",
						Context.MODE_MULTI_PROCESS).edit();
	
				// String.valueOf turns the parsed count into text; the loaders turn it back with
				// Integer.valueOf.
				editor.putString("SYNC_CANTIDAD_NOVEDADES_CLIENTES",String.valueOf(MobaParseXml.parseXmlNumeroNovedadesRepositorio(pocketSyncacknowledgeResponse, "CLIENTES")));
				editor.putString("SYNC_CANTIDAD_NOVEDADES_ELEMENTOS",String.valueOf(MobaParseXml.parseXmlNumeroNovedadesRepositorio(pocketSyncacknowledgeResponse, "ELEMENTOS")));
				editor.putString("SYNC_CANTIDAD_NOVEDADES_SITIOS",String.valueOf(MobaParseXml.parseXmlNumeroNovedadesRepositorio(pocketSyncacknowledgeResponse, "SITIOS")));
	
				editor.apply();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
		/**
		 * Writes "0" rather than removing the keys, which gives the same result the loaders' "0"
		 * defaults would give.
		 */
		public static void resetSyncContadores(Context context) {
			
			try {
			
				SharedPreferences.Editor editor = context.getSharedPreferences("MOBA_POCKET_SHARED_PREFERENCES",
						Context.MODE_MULTI_PROCESS).edit();
	
				editor.putString("SYNC_CANTIDAD_NOVEDADES_CLIENTES","0");
				editor.putString("SYNC_CANTIDAD_NOVEDADES_ELEMENTOS","0");
				editor.putString("SYNC_CANTIDAD_NOVEDADES_SITIOS","0");
	
				editor.apply();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
		/**
		 * Integer.valueOf is not guarded here: a stored non-numeric string throws
		 * NumberFormatException to the caller. A missing key yields 0.
		 */
		public static int loadSyncContadorClientes(Context context) {
			
			return	Integer.valueOf(context.getSharedPreferences("MOBA_POCKET_SHARED_PREFERENCES",
					Context.MODE_MULTI_PROCESS).getString("SYNC_CANTIDAD_NOVEDADES_CLIENTES", "0"));
		}

		
		public static int loadSyncContadorSitios(Context context) {
			
			return	Integer.valueOf(context.getSharedPreferences("MOBA_POCKET_SHARED_PREFERENCES",
					Context.MODE_MULTI_PROCESS).getString("SYNC_CANTIDAD_NOVEDADES_SITIOS", "0"));
		}
		
		
		public static int loadSyncContadorElementos(Context context) {
			
			return	Integer.valueOf(context.getSharedPreferences("MOBA_POCKET_SHARED_PREFERENCES",
					Context.MODE_MULTI_PROCESS).getString("SYNC_CANTIDAD_NOVEDADES_ELEMENTOS", "0"));
		}


		/**
		 * The key holds true after saveLastWsRequestOk and false after saveLastWsRequestError; an
		 * absent key reads as true, so the first run counts as OK.
		 */
		public static boolean isLastWsRequestOk( Context context) {
			
			boolean lastWsRequestValue = false;
			
			try {
							
				// If reading fails, the catch keeps the initial false.
				lastWsRequestValue = context.getSharedPreferences("MOBA_POCKET_SHARED_PREFERENCES",
						Context.MODE_MULTI_PROCESS).getBoolean("KEY_LAST_WS_REQUEST_ERROR", true);
		
	
			} catch (Exception e) {
			
			}
			
			return lastWsRequestValue;
		}
		
		
		public static void saveLastWsRequestError( Context context) {
			
			try {
				SharedPreferences.Editor editor = context.getSharedPreferences("MOBA_POCKET_SHARED_PREFERENCES",
						Context.MODE_MULTI_PROCESS).edit();
	
				// false in this key is the value that marks the last request as failed.
				editor.putBoolean("KEY_LAST_WS_REQUEST_ERROR", false);
	
				editor.apply();
			} catch (Exception e) {
				e.printStackTrace();
			}

			
		}
		
		public static void saveLastWsRequestOk( Context context) {
			
			try {
				SharedPreferences.Editor editor = context.getSharedPreferences("MOBA_POCKET_SHARED_PREFERENCES",
						Context.MODE_MULTI_PROCESS).edit();
	
				// true in this key is the value that marks the last request as successful.
				editor.putBoolean("KEY_LAST_WS_REQUEST_ERROR", true);
	
				editor.apply();
			} catch (Exception e) {
				e.printStackTrace();
			}
				
		}
		
		
		
		public static boolean isV3RepositorySync( Context context) {
			
			boolean v3RepositorySync = false;
			
			try {
				
				// Tests presence only, so any stored value under the key counts as synced.
				v3RepositorySync = context.getSharedPreferences("MOBA_POCKET_SHARED_PREFERENCES",
						Context.MODE_MULTI_PROCESS).contains(KEY_V3_DB_REPOSITORY_SYNC);

			} catch (Exception e) {}
			
			return v3RepositorySync;
		}

		
		public static void saveV3RepositorySync( Context context) {
			
			try {
					
				SharedPreferences.Editor editor = context.getSharedPreferences("MOBA_POCKET_SHARED_PREFERENCES",
						Context.MODE_MULTI_PROCESS).edit();
	
				editor.putBoolean(KEY_V3_DB_REPOSITORY_SYNC, true);
	
				editor.apply();
			} catch (Exception e) {
				e.printStackTrace();
			}
				
		}
		
		
		

		public static boolean isRouteOpened( Context context) {
			
			boolean isRouteOpened = false;
			
			try {
					
				// A route counts as open whenever the GUID key exists, even if its stored value is
				// empty.
				isRouteOpened = context.getSharedPreferences("MOBA_POCKET_SHARED_PREFERENCES",
						Context.MODE_MULTI_PROCESS).contains(KEY_ROUTE_GUID);

				
			} catch (Exception e) {}
			
			return isRouteOpened;
		}		

		/**
		 * Stages the GUID and the operator id in one batch, so readers see either both or neither.
		 */
		public static void openRoute(Context context, String rutaGuid, int operarioId) {
			
			try {
					
				SharedPreferences.Editor editor = context.getSharedPreferences("MOBA_POCKET_SHARED_PREFERENCES",
						Context.MODE_MULTI_PROCESS).edit();
	
				editor.putString(KEY_ROUTE_GUID, rutaGuid);
				editor.putInt(KEY_ROUTE_OPERARIO_ID, operarioId);
				editor.apply();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
				
		}
		
		
		/**
		 * Removes both route keys together, which makes isRouteOpened and isOperarioSelected
		 * return false and loadRouteOperarioId return -1.
		 */
		public static void closeRoute( Context context ) {
			
			try {
					
				SharedPreferences.Editor editor = context.getSharedPreferences("MOBA_POCKET_SHARED_PREFERENCES",
						Context.MODE_MULTI_PROCESS).edit();
	
				editor.remove(KEY_ROUTE_GUID);
				editor.remove(KEY_ROUTE_OPERARIO_ID);
				
				editor.apply();
			} catch (Exception e) {
				e.printStackTrace();
			}

			
		}
		
		/**
		 * Returns an empty string when no route is open or when the read fails.
		 */
		public static String loadRouteGuid( Context context ) {
			
			String rutaGuid = "";
			
			try {
				if(context.getSharedPreferences("MOBA_POCKET_SHARED_PREFERENCES",
						Context.MODE_MULTI_PROCESS).contains(KEY_ROUTE_GUID)){
					
					rutaGuid = context.getSharedPreferences("MOBA_POCKET_SHARED_PREFERENCES",
							Context.MODE_MULTI_PROCESS).getString(KEY_ROUTE_GUID, "");
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			} 
			
			return rutaGuid;
		}
		
		
		
		public static boolean isOperarioSelected( Context context ) {
			boolean isOperarioSelected = false;

			try {
					
				// Tests the operator-id key independently of the GUID key.
				isOperarioSelected = context.getSharedPreferences("MOBA_POCKET_SHARED_PREFERENCES",
						Context.MODE_MULTI_PROCESS).contains(KEY_ROUTE_OPERARIO_ID);

				
			} catch (Exception e) {}

			return isOperarioSelected;
		}

		
		
		/**
		 * Returns -1 when no operator is stored or when the read throws.
		 */
		public static int loadRouteOperarioId( Context context ) {
			
			int operarioId = -1;
			
			try {
				operarioId = context.getSharedPreferences("MOBA_POCKET_SHARED_PREFERENCES",
						Context.MODE_MULTI_PROCESS).getInt(KEY_ROUTE_OPERARIO_ID, -1);

			} catch (Exception e) {
				e.printStackTrace();
			} 
			
			return operarioId;
		}


		/*
		 * Datos recogidas
		 */
		
		public static boolean isTiposDatosRecogidas(Context context) {

			boolean saved = false;
			
			try {
				
				// Tests presence only; an empty string saved under the key still counts as saved.
				saved =  context.getSharedPreferences("MOBA_POCKET_SHARED_PREFERENCES",
						Context.MODE_MULTI_PROCESS).contains(KEY_DATOS_RECOGIDAS);
	
			} catch (Exception e) {
				
			}
			
			return saved;
		}
		
	
		/**
		 * Returns an empty string when nothing is stored or the read fails.
		 */
		public static String loadTiposDatosRecodigas( Context context) {
			
			String datosRecogidas = "";
			
			try {
				
				datosRecogidas = context.getSharedPreferences("MOBA_POCKET_SHARED_PREFERENCES",
						Context.MODE_MULTI_PROCESS).getString(KEY_DATOS_RECOGIDAS, "");
	
			} catch (Exception e) {
				
			}
			
			return datosRecogidas;
		}
		

		/**
		 * Android treats a null datosRecogidas as a removal, after which isTiposDatosRecogidas
		 * returns false.
		 */
		public static void saveTiposDatosRecogidas(Context context, String datosRecogidas) {
			
			try {
			
				SharedPreferences.Editor editor = context.getSharedPreferences("MOBA_POCKET_SHARED_PREFERENCES",
						Context.MODE_MULTI_PROCESS).edit();
	
				editor.putString(KEY_DATOS_RECOGIDAS, datosRecogidas);
	
				editor.apply();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
		
		
		/**
		 * Returns an empty string when no permissions are stored or the read fails.
		 */
		public static String loadPermisosUsuario(Context context) {

			String datosRecogidas = "";
			
			try {
				
				datosRecogidas = context.getSharedPreferences("MOBA_POCKET_SHARED_PREFERENCES",
						Context.MODE_MULTI_PROCESS).getString(KEY_PERMIOSOS_USUARIO, "");
	
			} catch (Exception e) {
				
			}
			
			return datosRecogidas;
		}
		

		public static void savePermisosUsuario( Context context, String permisos) {
			
			try {
			
				SharedPreferences.Editor editor = context.getSharedPreferences("MOBA_POCKET_SHARED_PREFERENCES",
						Context.MODE_MULTI_PROCESS).edit();
	
				editor.putString(KEY_PERMIOSOS_USUARIO, permisos);
	
				editor.apply();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
		
		/**
		 * Componente reader selected
		 */
		
		public static boolean isReaderDeviceSelected(Context context) {

			// True once any save has stored a non-null reader string. Both configuration saves and
			// saveReaderSelectedDevice write this key, while a null value removes it.
			try {
				
				return	context.getSharedPreferences("POCKET_CONFIG_SHARED_PREFERENCES",
						Context.MODE_MULTI_PROCESS).contains(KEY_SELECTED_READER_DEVICE);
				
			} catch(Exception e){
				
			}
			
			return false;
		}
			
			public static String loadReaderSelectedDevice(Context context) {

				try {
					// Defaults to "BTR2" both when the key is absent and when the read throws.
					return context.getSharedPreferences("POCKET_CONFIG_SHARED_PREFERENCES",
							Context.MODE_MULTI_PROCESS).getString(KEY_SELECTED_READER_DEVICE, "BTR2");
				} catch (Exception e) {
					// Default value
					return "BTR2";	
				}
			}

			
			/**
			 * The value is compared case-insensitively by the is...Enabled methods below, against
			 * "BTR", "BTR2", "QR", "C5K LF134", "C5K UHF" and "NFC".
			 */
			public static void saveReaderSelectedDevice(Context context, final String selectedDevice) {

				try {
					
					SharedPreferences.Editor editor = context.getSharedPreferences("POCKET_CONFIG_SHARED_PREFERENCES",
							Context.MODE_MULTI_PROCESS).edit();

					editor.putString(KEY_SELECTED_READER_DEVICE, selectedDevice);
					editor.apply();
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			
			public static boolean isDispositivoBluetoothActive(Context context) {
				
				// Reads the selection twice. With no selection stored, the "BTR2" default makes
				// this method return true.
				return (loadReaderSelectedDevice(context).equalsIgnoreCase("BTR") ||
						loadReaderSelectedDevice(context).equalsIgnoreCase("BTR2"));
			}
				
			public static boolean isBluetoothLeEnabled(Context context) {
				// Only "BTR2" counts as Bluetooth LE, so with the default selection both this
				// method and isDispositivoBluetoothActive return true.
				return loadReaderSelectedDevice(context).equalsIgnoreCase("BTR2");
			}
			
			
			public static boolean isScanQrCodeEnabled(Context context) {
				// Matches the exact string "QR", ignoring case; any other selection returns false.
				return loadReaderSelectedDevice(context).equalsIgnoreCase("QR");
			}
			
			
			public static boolean isC5kLF134Enabled(Context context) {
				// The match includes the space, so "c5k lf134" matches but "C5KLF134" does not.
				return loadReaderSelectedDevice(context).equalsIgnoreCase("C5K LF134");
			}
			
			
			public static boolean isC5kLFUHFEnabled(Context context) {
				return loadReaderSelectedDevice(context).equalsIgnoreCase("C5K UHF");
			}

			
			public static boolean isNFCforTagsEnabled(Context context) {
				// Returns true only for "NFC" in any letter case.
				return loadReaderSelectedDevice(context).equalsIgnoreCase("NFC");
			}

			
		/**
		 * Valores antiguos
		 */
		@Deprecated
			public static boolean isDispositivoBluetoothActiveOld(Context context) {
				
				// Reads the separate boolean flag instead of the reader string, defaulting to
				// true.
				return	context.getSharedPreferences("POCKET_CONFIG_SHARED_PREFERENCES",
						Context.MODE_MULTI_PROCESS).getBoolean(KEY_ACTIVAR_USO_BLUETOOTH, true);
			}
	
			/**
			 * The remaining deprecated readers each use their own boolean key and default to
			 * false.
			 */
			@Deprecated
			public static boolean isBluetoothLeEnabledOld(Context context) {
				
				return context.getSharedPreferences("POCKET_CONFIG_SHARED_PREFERENCES",
						Context.MODE_MULTI_PROCESS).getBoolean(KEY_BLUETOOTH_LE, false);
			}
			
			
			@Deprecated
			public static boolean isScanQrCodeEnabledOld(Context context) {
				
				return context.getSharedPreferences("POCKET_CONFIG_SHARED_PREFERENCES",
						Context.MODE_MULTI_PROCESS).getBoolean(KEY_SCAN_QR_CODE, false);
			}
			
			
			@Deprecated
			public static boolean isC5kLF134EnabledOld(Context context) {
				
				return context.getSharedPreferences("POCKET_CONFIG_SHARED_PREFERENCES",
						Context.MODE_MULTI_PROCESS).getBoolean(KEY_C5K_LF134, false);
			}
			
			
			@Deprecated
			public static boolean isC5kLFUHFEnabledOld(Context context) {
				
				return context.getSharedPreferences("POCKET_CONFIG_SHARED_PREFERENCES",
						Context.MODE_MULTI_PROCESS).getBoolean(KEY_C5K_UHF, false);
			}
		
}
