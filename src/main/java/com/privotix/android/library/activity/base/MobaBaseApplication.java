/*
 * Holds process-wide state and constants for a family of related Android apps: a static reference
 * to the running Application, image-loader settings built once at startup, and a large set of
 * string keys, request and dialog codes, storage paths and tunable defaults. When this class is
 * the process's Application, Android calls onCreate before any activity or service runs. onCreate
 * stores the instance and then fills the static option and configuration fields that other code
 * reads by class name. The external storage paths are computed once, when the class is
 * initialized, and never change afterwards. Many static fields are not final, so any code in the
 * process can change these defaults at runtime, and none of them is synchronized.
 */
package com.privotix.android.library.activity.base;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.privotix.android.library.model.pocket.MobaMapMarker;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Apart from its lifecycle hook, the class serves as a constant holder: its members are static and
 * are read by class name without an instance.
 */
public class MobaBaseApplication extends Application {

	/**
	 * Assigned only in onCreate and never cleared, so it stays null until Android has created this
	 * Application and run its onCreate.
	 */
	private static Application application;
	
	/**
	 * Returns the stored instance as is, which is null when called before onCreate, for example
	 * from a static initializer that runs earlier.
	 */
	public static Application getApplication() {
		return application;
	}

	/**
	 * Calls getApplication and then a method on its result, so before onCreate this throws
	 * NullPointerException rather than returning null. The application context lives as long as
	 * the process, so long-lived objects can hold it, unlike an activity context.
	 */
	public static Context getContext(){
		return getApplication().getApplicationContext();
	}
	
	/**
	 * Null until onCreate builds it; it carries optionsA as its default display options.
	 */
	public static ImageLoaderConfiguration config;
	/**
	 * Three display presets built in onCreate. They differ in bitmap format and in scaling, which
	 * trades image quality against memory per image.
	 */
	public static DisplayImageOptions optionsA, optionsB, optionsC;
	
	/**
	 * A compile-time constant: Java copies its value into every class that reads it, so an edit
	 * here only reaches classes recompiled against it.
	 */
	public static final boolean MODO_DEMO = false;
	/**
	 * Derived from MODO_DEMO, so the two are always opposite; with MODO_DEMO false this is true.
	 */
	public static final boolean MODO_PRO = !MODO_DEMO;
	
	/**
	 * Four distinct values, one per app; keep them unique so that a comparison against any one of
	 * them is unambiguous.
	 */
	public static final int MOBA_MAWIS_START = 3046;
	public static final int MOBA_MAWIS_POCKET = 9211;
	public static final int MOBA_MAWIS_FAST = 5588;
	public static final int MOBA_MAWIS_TRACK = 7700;
	
	public static final int MOBA_MAWIS_POCKET_WS_VERSION = 5;
	
	/**
	 * Not final and has no initializer, so it starts at 0, which equals none of the four
	 * identifiers above until some code assigns it.
	 */
	public static int MOBA_APP_ID;
	
	/**
	 * Each key string spells out its own constant name. Renaming the constant is harmless, but
	 * editing the string breaks the lookup of anything keyed under the old text.
	 */
	public static final String SYNC_CANTIDAD_NOVEDADES_ELEMENTOS = "SYNC_CANTIDAD_NOVEDADES_ELEMENTOS";
	public static final String SYNC_CANTIDAD_NOVEDADES_CLIENTES = "SYNC_CANTIDAD_NOVEDADES_CLIENTES";
	public static final String SYNC_CANTIDAD_NOVEDADES_SITIOS = "SYNC_CANTIDAD_NOVEDADES_SITIOS";
	
	public static final String SYNC_CANTIDAD_NOVEDADES_CLASES = "SYNC_CANTIDAD_NOVEDADES_CLASES";
	public static final String SYNC_CANTIDAD_NOVEDADES_CATEGORIAS = "SYNC_CANTIDAD_NOVEDADES_CATEGORIAS";
	public static final String SYNC_CANTIDAD_NOVEDADES_ATRIBUTOS = "SYNC_CANTIDAD_NOVEDADES_ATRIBUTOS";
	
	public static final String SYNC_CANTIDAD_NOVEDADES_TIPO_MODELO_INCIDENCIA = "SYNC_CANTIDAD_NOVEDADES_TIPO_MODELO_INCIDENCIA";
	public static final String SYNC_CANTIDAD_NOVEDADES_MODELO_DE_INCIDENCIA = "SYNC_CANTIDAD_NOVEDADES_MODELO_DE_INCIDENCIA";
	public static final String SYNC_CANTIDAD_NOVEDADES_RELACION_CATEGORIAS_MODELO_INCIDENCIA = "SYNC_CANTIDAD_NOVEDADES_RELACION_CATEGORIAS_MODELO_INCIDENCIA";
	
	public static final String SYNC_CANTIDAD_NOVEDADES_TIPOO_CLIENTES = "SYNC_CANTIDAD_NOVEDADES_TIPOO_CLIENTES";
	public static final String SYNC_CANTIDAD_NOVEDADES_TIPO_SITIOS = "SYNC_CANTIDAD_NOVEDADES_TIPO_SITIOS";
	
	public static final String SYNC_CANTIDAD_NOVEDADES_TIPO_SERVICIO = "SYNC_CANTIDAD_NOVEDADES_TIPO_SERVICIO";
	public static final String SYNC_CANTIDAD_NOVEDADES_TIPO_RESIDUO = "SYNC_CANTIDAD_NOVEDADES_TIPO_RESIDUO";
	
	public static final String SYNC_CANTIDAD_NOVEDADES_RELACION_XSITELE = "SYNC_CANTIDAD_NOVEDADES_RELACION_XSITELE";
	public static final String SYNC_CANTIDAD_NOVEDADES_RELACION_XPERSIT = "SYNC_CANTIDAD_NOVEDADES_RELACION_XPERSIT";
	public static final String SYNC_CANTIDAD_NOVEDADES_RELACION_XCATELE = "SYNC_CANTIDAD_NOVEDADES_RELACION_XCATELE";
	public static final String SYNC_CANTIDAD_NOVEDADES_RELACION_XELETRA = "SYNC_CANTIDAD_NOVEDADES_RELACION_XELETRA";
	
	public static final String SYNC_CANTIDAD_NOVEDADES_RELACION_CATEGORIAS_TIPO_DE_SERVICIO = "SYNC_CANTIDAD_NOVEDADES_RELACION_CATEGORIAS_TIPO_DE_SERVICIO";
	public static final String SYNC_CANTIDAD_NOVEDADES_TRANSPONDERS = "SYNC_CANTIDAD_NOVEDADES_TRANSPONDERS";
	
	/**
	 * Language codes are numeric strings, not ints, and match only as exact text: "1" through "9"
	 * are nine distinct codes, and "01" would match none of them.
	 */
	public static final String IDIOMA_CASTELLANO = "1";
	public static final String IDIOMA_CATALA = "2";
	public static final String IDIOMA_ENGLISH = "3";
	public static final String IDIOMA_DEUTSCH = "4";
	public static final String IDIOMA_FRENCH = "5";
	public static final String IDIOMA_ITALIAN = "6";
	public static final String IDIOMA_PORTUGUESE = "7";
	public static final String IDIOMA_ENGLISH_US = "8";
	public static final String IDIOMA_SPANISH_AR = "9";
	

	
	/**
	 * Its value is camel case, while most keys here repeat their constant name in capitals, so the
	 * value cannot be rebuilt from the constant name.
	 */
	public static final String INCIDENCIA_PENDIENTE_ENVIO = "incidenciaPendienteEnvio";

	/**
	 * These only name entries; the credentials and device identity themselves live wherever the
	 * caller stores them under these names.
	 */
	public static final String KEY_PASSWORD = "KEY_PASSWORD";
	public static final String KEY_USER = "KEY_USER";
	public static final String KEY_IMEI = "KEY_IMEI";
	
	public static final String KEY_LAST_LIST_REFRESH = "KEY_LAST_LIST_REFRESH";
	
	public static final String KEY_TIEMPO_RECONEXION_BLUETOOTH = "KEY_TIEMPO_RECONEXION_BLUETOOTH";
	public static final String KEY_METROS_PROXIMIDAD_SITIO = "KEY_METROS_PROXIMIDAD_SITIO";
	public static final String KEY_BLUETOOTH_LE = "KEY_BLUETOOTH_LE";
	public static final String KEY_TIEMPO_PARA_INCIDENCIAS = "KEY_TIEMPO_PARA_INCIDENCIAS";
	public static final String KEY_ACTIVAR_USO_BLUETOOTH = "KEY_ACTIVAR_USO_BLUETOOTH";
	public static final String KEY_ENVIO_CADA_XX = "KEY_ENVIO_CADA_XX";
	public static final String KEY_POSICIONES_CADA_XX = "KEY_POSICIONES_CADA_XX";
	public static final String KEY_ADVANCED_CONFIG = "KEY_ADVANCED_CONFIG";

	public static final String KEY_SCAN_QR_CODE = "KEY_SCAN_QR_CODE";
	public static final String KEY_SIN_TAG = "KEY_SIN_TAG";
	public static final String KEY_SERVICIO_SIN_TAG = "KEY_SERVICIO_SIN_TAG";
	public static final String KEY_CONTROL_TAG_REPETIDO = "KEY_CONTROL_TAG_REPETIDO";

	public static final String KEY_LIMITE_TRAMAS_ENVIO = "KEY_LIMITE_TRAMAS_ENVIO";
	public static final String KEY_RECEPCION_CADA_XX = "KEY_RECEPCION_CADA_XX";
	public static final String KEY_EJECUCION_AUTO_CONSULTAS = "KEY_EJECUCION_AUTO_CONSULTAS";
	public static final String KEY_EMAIL_OBLIGATORIO = "KEY_EMAIL_OBLIGATORIO";
	public static final String KEY_SHOW_ADD_BAG_PACKS_BUTTON = "KEY_SHOW_ADD_BAG_PACKS_BUTTON";

	public static final String KEY_NOTIFICATIONS_COUNT = "KEY_NOTIFICATIONS_COUNT";

	
	public static final String KEY_PERMIOSOS_USUARIO = "KEY_PERMIOSOS_USUARIO";
	
	public static final String KEY_NUEVA_INCIDENCIA = "KEY_NUEVA_INCIDENCIA";

	public static final String KEY_FOTO_OBLIGATORIA = "KEY_FOTO_OBLIGATORIA";
	
	public static final String KEY_SOAP_STRING = "KEY_SOAP_STRING";
	public static final String KEY_LAST_WS_REQUEST_ERROR = "KEY_LAST_WS_REQUEST_ERROR";
	
	/**
	 * These three, and the coordinate and photo-path keys below, use camel-case values unlike
	 * their neighbours; a key must be read back with exactly the string it was written with.
	 */
	public static final String KEY_CATEGORIA = "keyCategoria";
	public static final String KEY_SUB_CATEGORIA = "keySubCategoria";
	public static final String KEY_SUB_CATEGORIA_STRING = "keySubCategoriaString";
	public static final String KEY_FECHA = "KEY_FECHA";
	public static final String KEY_FECHA_ORDEN = "KEY_FECHA_ORDEN";
	public static final String KEY_FECHA_CIERRE = "KEY_FECHA_CIERRE";
	public static final String KEY_OBSERVACIONES = "KEY_OBSERVACIONES";
	public static final String KEY_OBSERVACIONES_CIERRE = "KEY_OBSERVACIONES_CIERRE";
	public static final String KEY_POSICION = "KEY_POSICION";
	
	public static final String KEY_CENTRO_DE_TICKETS = "KEY_CENTRO_DE_TICKETS";
	
	public static final String KEY_CODIGO_CLIENTE_AUTONUMERICO = "KEY_CODIGO_CLIENTE_AUTONUMERICO";
	public static final String KEY_CODIGO_SITIO_AUTONUMERICO = "KEY_CODIGO_SITIO_AUTONUMERICO";
	public static final String KEY_CODIGO_ELEMENTO_AUTONUMERICO = "KEY_CODIGO_ELEMENTO_AUTONUMERICO";
	
	public static final String KEY_GUID = "KEY_GUID";
	public static final String KEY_SENSORES = "KEY_SENSORES";
	
	public static final String KEY_URL = "KEY_URL";
	
	public static final String KEY_FOTO = "KEY_FOTO";
	public static final String KEY_FOTO_CIERRE = "KEY_FOTO_CIERRE";
	
	public static final String KEY_LATITUDE = "keyLatitude";
	public static final String KEY_LONGITUDE = "keyLongitude";
	
	public static final String KEY_LATITUDE_CIERRE = "KEY_LATITUDE_CIERRE";
	public static final String KEY_LONGITUDE_CIERRE = "KEY_LONGITUDE_CIERRE";
	public static final String KEY_TIMESTAMP_CIERRE = "KEY_TIMESTAMP_CIERRE";
	
	public static final String KEY_PHOTO_PATH = "keyPhotoPath";
	public static final String KEY_LAST_PHOTO_PATH = "KEY_LAST_PHOTO_PATH";
	
	/**
	 * Mutable defaults of 480 by 320. Code that reads them before anything overwrites them gets
	 * these figures.
	 */
	public static int SCREEN_WIDTH = 480;
	public static int SCREEN_HEIGHT = 320;

	public static final String KEY_LISTA_INCIDENCIAS_DATA = "KEY_LISTA_INCIDENCIAS_DATA";
	
	public static final String KEY_DESCRIPCION = "KEY_DESCRIPCION";
	public static final String KEY_DIRECCION = "KEY_DIRECCION";

	public static final String KEY_CANTIDAD_ELEMENTOS_LISTADOS = "KEY_CANTIDAD_ELEMENTOS_LISTADOS";

	public static final String KEY_MULTIFOTO = "KEY_MULTIFOTO";

	public static final String KEY_TIEMPO_ACTUALIZACION_GPS = "KEY_TIEMPO_ACTUALIZACION_GPS";

	public static final String KEY_GPS_AUTOMATICO = "KEY_GPS_AUTOMATICO";
	public static final String KEY_GPS_OBLIGATORIO = "KEY_GPS_OBLIGATORIO";
	
	/**
	 * These values drop the underscores of the constant names. For example, FECHA_HORA holds
	 * "FECHAHORA" and FECHA_HORA_ORD holds "FECHAHORD", so copy a value exactly rather than
	 * deriving it from the name.
	 */
	public static final String MODELO_COMUNICACION = "MODELOCOMUNICACION";
	public static final String TIPO_COMUNICACION = "TIPOCOMUNICACION";
	public static final String LITERAL_COMUNICACION = "LITERALCOMUNICACION";	
	public static final String FECHA_HORA = "FECHAHORA";
	public static final String FECHA_HORA_ORD = "FECHAHORD";
	public static final String TITULO = "TITULO";
	public static final String MENSAJE = "MENSAJE";
	public static final String ENVIADA = "ENVIADA";
	public static final String ID = "ID";
	public static final String GUID = "GUID";
	public static final String ICONO_TIPO_COMUNICACION = "ICONOTIPOCOMUNICACION";
	public static final String DESCRIPCION = "DESCRIPCION";
	public static final String DIRECCION = "DIRECCION";
	public static final String FOTO = "FOTO";
	public static final String IDIOMA = "IDIOMA";
	public static final String LATITUD = "LATITUD";
	public static final String LONGITUD = "LONGITUD";
	public static final String OBSERVACIONES = "OBSERVACIONES";
	
	/**
	 * Three ticket kinds given as full dotted identifiers; a match needs the whole string, prefix
	 * included.
	 */
	public static final String TICKET_TIPO_CAMBIO = "peticionserv.cambiarelemento";
	public static final String TICKET_TIPO_ENTREGA = "peticionserv.ponerelemento";
	public static final String TICKET_TIPO_RETIRADA = "peticionserv.quitarelemento";
	
	/**
	 * Sort modes numbered 0 to 3 with no gaps, one value per mode.
	 */
	public static final int ORDENACION_ALFABETICA = 0;
	public static final int ORDENACION_FECHA = 1;
	public static final int ORDENACION_SITIOS = 2;
	public static final int ORDENACION_PROXIMIDAD = 3;

	public static final String CERRADA = "CERRADA";
	
	public static final String LAST_IMG_PATH = "lastImgPath";

	/**
	 * Reader names match as whole strings; two of them contain a space, so splitting on whitespace
	 * would break them apart.
	 */
	public static final String READER_DEVICE_BTR = "BTR";
	public static final String READER_DEVICE_BTR2 = "BTR2";
	public static final String READER_DEVICE_NFC = "NFC";
	public static final String READER_DEVICE_C5K_LF134 = "C5K LF134";
	public static final String READER_DEVICE_C5K_UHF = "C5K UHF";
	public static final String READER_DEVICE_QR = "QR";

	/**
	 * The selection key plus one key per reader setting. LF125 has no matching reader name above,
	 * while LF134 and UHF do.
	 */
	public static final String KEY_SELECTED_READER_DEVICE = "KEY_SELECTED_READER_DEVICE";
	public static final String KEY_C5K_LF125 = "KEY_C5K_LF125";
	public static final String KEY_C5K_LF134 = "KEY_C5K_LF134";
	public static final String KEY_C5K_UHF = "KEY_C5K_UHF";

	/**
	 * Lower-case status words; a case-sensitive comparison against "Success" would fail.
	 */
	public static final String SERVER_RESPONSE_SUCCESS = "success";
	public static final String SERVER_RESPONSE_ERROR = "error";
	
	public static final String ID_TAREA = "IDTAREA";
	/**
	 * Not final, unlike the production URL below, so this demo endpoint can be replaced at
	 * runtime, while the production value needs a recompile to change.
	 */
	public static String USER_URL_DEMO = "http://demo.vendor.example:8001/Mawis2WS.dll/soap/IMawisMobile";
	
	/**
	 * Ends with a slash, so a service name can be appended directly without adding a separator.
	 */
	public static String USER_URL_DEMO_POCKET = "http://203.0.113.85:8002/Mawis2WS.dll/soap/";
	
	
	public static int DELAY_BUTTON_TIME = 100;
	
	public static final String URL_PRO_V1 = "http://comm-02.vendor.example:8090/Mawis2WS.dll/soap/IMawisMobile";
	
	/**
	 * Request codes start at 10001 and must stay distinct, because the returned code is what tells
	 * which request a result belongs to.
	 */
	public static final int REQUEST_CODE_SELECCIONAR_TIPO = 10001;
	public static final int REQUEST_CODE_SELECCIONAR_CATEGORIA = 10002;
	public static final int REQUEST_CODE_SELECCIONAR_SITIO = 10003;
	public static final int REQUEST_CODE_LEER_TAG = 10005;
	public static final int REQUEST_CODE_LEER_SENSOR = 10006;
	
	/**
	 * Declared out of numeric order: 10008 comes before 10007. Read the values rather than their
	 * position when choosing a new code; the highest one used is 10036.
	 */
	public static final int REQUEST_CODE_SELECCIONAR_ELEMENTO_SUSTITUCION = 10008;
	public static final int REQUEST_CODE_SELECCIONAR_TIPO_SITIO_STOCK_SUSTITUCION = 10007;
	public static final int REQUEST_CODE_REALIZAR_SERVICIO = 10009;
	public static final int REQUEST_CODE_ASIGNAR_CLIENTE_SITIO = 10010;
	public static final int REQUEST_CODE_ALTA_ELEMENTO_DESDE_QR = 10011;
	
	public static final int REQUEST_CODE_REEMPLAZAR_TAG_ALTA_MASIVA = 10012;
	public static final int REQUEST_CODE_REEMPLAZAR_CODIGO_ALTA_MASIVA = 10013;
	public static final int REQUEST_CODE_CANCELAR_ALTA_MASIVA = 10014;
	public static final int REQUEST_CODE_NUEVOS_ELEMENTOS_ALTA_MASIVA = 10015;
	public static final int REQUEST_CODE_SELECCIONAR_LISTA_TAGS = 10016;
	public static final int REQUEST_CODE_MATRICULAS_MANUALES = 10017;
	
	public static final int REQUEST_CODE_SELECCIONAR_ELEMENTO_TICKET = 10018;
	public static final int REQUEST_CODE_SELECCIONAR_ELEMENTO_ADICIONAL_TICKET = 10019;
	public static final int REQUEST_CODE_SELECCIONAR_SITIO_TICKET = 10020;
	public static final int REQUEST_CODE_SELECCIONAR_SITIO_ADICIONAL_TICKET = 10021;
	public static final int REQUEST_CODE_SELECCIONAR_TIPO_MOTIVO_CAMBIO_TICKET = 10022;
	public static final int REQUEST_CODE_SELECCIONAR_MODELO_TICKET = 10023;
	
	public static final int REQUEST_CODE_FILTRO = 10024;
	public static final int REQUEST_CODE_MAP_EDIT_LOCATION = 10025;
	
	public static final int REQUEST_CODE_EDICION_REALIZADA = 10026;
	public static final int REQUEST_CODE_INCIDENCIA_CREADA = 10027;
	public static final int REQUEST_CODE_FORMULARIO_TIPOS_DATO_ADICIONAL = 10028;
	public static final int REQUEST_CODE_NUEVO_SITIO_ASIGNACION = 10029;
	
	public static final int REQUEST_CODE_SELECCIONAR_SITIO_ASSIGNACION = 10030;
	public static final int REQUEST_CODE_NUEVO_ELEMENTO_ASIGNACION = 10031;
	
	public static final int REQUEST_CODE_DELETE_PHOTO = 10032;
	
	public static final int REQUEST_CODE_REQUEST_APP_PERMISSIONS = 10033;
	
	public static final int REQUEST_CODE_BAJA_ELEMENTO_TO_STOCK = 10034;
	
	public static final int REQUEST_CODE_SCAN_QR_WASTELOCK = 10035;
	
	public static final int REQUEST_CODE_OPEN_MAP_MODE_SELECTION = 10036;
	
	
	
	
	/**
	 * Dialog identifiers run consecutively from 4000 to 4023, all below the lowest request code,
	 * so the two sets cannot collide by value.
	 */
	public static final int DIALOG_YES = 4000;
	public static final int DIALOG_NO = 4001;
	public static final int DIALOG_EDITAR_ELEMENTO_REEMPLAZAR_TAG = 4002;
	public static final int DIALOG_EDITAR_ELEMENTO_REEMPLAZAR_TAG_POR_SENSOR = 4003;
	public static final int DIALOG_EDITAR_ELEMENTO_REEMPLAZAR_SENSOR = 4004;
	public static final int DIALOG_EDITAR_ELEMENTO_REEMPLAZAR_SENSOR_POR_TAG = 4005;
	public static final int DIALOG_NUEVO_ELEMENTO_TAG = 4006;
	public static final int DIALOG_NUEVO_ELEMENTO_TAG_O_SENSOR = 4007;
	public static final int DIALOG_CANCELAR_EDICION = 4008;
	public static final int DIALOG_CANCELAR_ALTA = 4009;
	public static final int DIALOG_BAJA_ELEMENTO = 4010;
	public static final int DIALOG_SUSTITUIR_ELEMENTO_SELECCIONAR_SITIO = 4011;
	public static final int DIALOG_SUSTITUIR_ELEMENTO_CONFIRMAR = 4012;
	public static final int DIALOG_REALIZAR_SERVICIO = 4013;
	public static final int DIALOG_CREAR_INCIDENCIA = 4014;
	public static final int DIALOG_CREAR_INCIDENCIA_SIN_GPS = 4015;
	public static final int DIALOG_ASIGNAR_CLIENTE = 4016;
	public static final int DIALOG_INTERCAMBIO_TAG_SENSOR = 4017;
	public static final int DIALOG_UNPAIR_BTR2 = 4018;
	public static final int DIALOG_CONFIRMAR_ASIGNACION = 4019;
	public static final int DIALOG_SITION_NUEVO_ASIGNACION = 4020;
	public static final int DIALOG_ELEMENTO_NUEVO_ASIGNACION = 4021;
	public static final int DIALOG_BAJA_ELEMENTO_SELECCIONAR_SITIO_STOCK = 4022;
	public static final int DIALOG_ELIMINAR_CERRADURA_DE_OTRO_ELEMENTO = 4023;
	
	
	
	/**
	 * Intent extra names; sender and receiver must use the same string for a value to arrive.
	 */
	public static final String EXTRA_ELEMENTO = "EXTRA_ELEMENTO";
	public static final String EXTRA_CLIENTE = "EXTRA_CLIENTE";
	public static final String EXTRA_SITIO = "EXTRA_SITIO";
	
	public static final String EXTRA_SITIO_ASIGNACION = "EXTRA_SITIO_ASIGNACION";
	public static final String EXTRA_ELEMENTO_ASIGNACION = "EXTRA_ELEMENTO_ASIGNACION";
	
	public static final String EXTRA_EDITADO = "EXTRA_EDITADO";
	public static final String EXTRA_NEW_POSITION = "EXTRA_NEW_POSITION";
	
	public static final String EXTRA_MAP_SELECTION_MODE = "EXTRA_MAP_SELECTION_MODE";
	
	
	/*
// ---------------------------------------------------------------------------------------------------
// ------------                           MOBA STATIC PATHS                           ------------
// ---------------------------------------------------------------------------------------------------
	 */
	
	/* MAWIS POCKET PATHS ---------------------------------------------------------------------------------------------------*/
	public static final Integer TAG_UHF_MIN_OFFSET = 0;
	/**
	 * These are boxed Integer rather than int; MIN is 0 and MAX is 16.
	 */
	public static final Integer TAG_UHF_MAX_OFFSET = 16;
	/**
	 * Reuses TAG_UHF_MIN_OFFSET, so the default offset is 0 and moves with that constant.
	 */
	public static final Integer TAG_UHF_OFFSET_DEFAULT = TAG_UHF_MIN_OFFSET;
	/**
	 * Reuses TAG_UHF_MAX_OFFSET, so it stays 16 only while that constant does; editing MAX_OFFSET
	 * silently changes this length too. The 24 below stands on its own.
	 */
	public static final Integer TAG_UHF_LENGTH_16 = TAG_UHF_MAX_OFFSET;
	public static final Integer TAG_UHF_LENGTH_24 = 24;
	
	public static final String MOBA_POCKET_LOCAL_PATH = "MobaPocket";
	public static final String MOBA_POCKET_LOCAL_PATH_IDS = "ids";

	/**
	 * Evaluated once at class initialization from the external storage root. A trailing separator
	 * lets file names be appended directly: for a root R it becomes R, a separator,
	 * MOBA_POCKET_LOCAL_PATH, and a separator. Being final, it does not follow later changes of
	 * the storage location.
	 */
	public static final String MOBA_POCKET_BASE_SYNC_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + MOBA_POCKET_LOCAL_PATH + File.separator;
	/**
	 * The same base with the ids subfolder added, again ending in a separator.
	 */
	public static final String MOBA_POCKET_BASE_SYNC_IDS_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + MOBA_POCKET_LOCAL_PATH + File.separator + MOBA_POCKET_LOCAL_PATH_IDS + File.separator;
	
	/**
	 * Each sync path is the base path plus an XML file name; for root R, this one ends in
	 * ATRIBUTO.xml directly under the pocket folder.
	 */
	public static final String SYNC_PATH_ATRIBUTO = MOBA_POCKET_BASE_SYNC_PATH + "ATRIBUTO.xml";
	public static final String SYNC_PATH_CATEGORIA = MOBA_POCKET_BASE_SYNC_PATH + "CATEGORIA.xml";
	public static final String SYNC_PATH_CLIENTE = MOBA_POCKET_BASE_SYNC_PATH + "CLIENTE.xml";
	public static final String SYNC_PATH_ELEMENTO = MOBA_POCKET_BASE_SYNC_PATH + "ELEMENTO.xml";
	public static final String SYNC_PATH_SITIO = MOBA_POCKET_BASE_SYNC_PATH + "SITIO.xml";
	public static final String SYNC_PATH_TIPOCLIENTE = MOBA_POCKET_BASE_SYNC_PATH + "TIPOCLIENTE.xml";
	public static final String SYNC_PATH_TIPOSERVICIO = MOBA_POCKET_BASE_SYNC_PATH + "TIPOSERVICIO.xml";
	public static final String SYNC_PATH_TIPOSITIO = MOBA_POCKET_BASE_SYNC_PATH + "TIPOSITIO.xml";
	public static final String SYNC_PATH_XCATELE = MOBA_POCKET_BASE_SYNC_PATH + "XCATELE.xml";
	public static final String SYNC_PATH_XCATTSR = MOBA_POCKET_BASE_SYNC_PATH + "XCATTSR.xml";
	public static final String SYNC_PATH_XELETRA = MOBA_POCKET_BASE_SYNC_PATH + "XELETRA.xml";
	public static final String SYNC_PATH_XPERSIT = MOBA_POCKET_BASE_SYNC_PATH + "XPERSIT.xml";
	public static final String SYNC_PATH_XSITELE = MOBA_POCKET_BASE_SYNC_PATH + "XSITELE.xml";

	/**
	 * These file names repeat some sync file names above but sit under the ids subfolder, so
	 * CLIENTE.xml names two distinct paths that must not be confused.
	 */
	public static final String SYNC_PATH_CLIENTE_IDS = MOBA_POCKET_BASE_SYNC_IDS_PATH + "CLIENTE.xml";
	public static final String SYNC_PATH_ELEMENTO_IDS = MOBA_POCKET_BASE_SYNC_IDS_PATH + "ELEMENTO.xml";
	public static final String SYNC_PATH_SITIO_IDS = MOBA_POCKET_BASE_SYNC_IDS_PATH + "SITIO.xml";
	public static final String SYNC_PATH_TRANSPONDER_IDS = MOBA_POCKET_BASE_SYNC_IDS_PATH + "TRANSPONDER.xml";
	
	/**
	 * Some file names differ from the constant suffix; for example, SYNC_PATH_TIPTICKET points at
	 * TIPOSTICKET.xml.
	 */
	public static final String SYNC_PATH_ESTADO_TICKET = MOBA_POCKET_BASE_SYNC_PATH + "ESTADOSTICKET.xml";
	public static final String SYNC_PATH_MOTIVO_CAMBIO_TICKET = MOBA_POCKET_BASE_SYNC_PATH + "MOTIVOSCAMBIO.xml";
	public static final String SYNC_PATH_TIPTICKET = MOBA_POCKET_BASE_SYNC_PATH + "TIPOSTICKET.xml";
	public static final String SYNC_PATH_XTTICAT =MOBA_POCKET_BASE_SYNC_PATH + "XTTICAT.xml";
	
	
	/**
	 * The file name part equals MOBA_POCKET_SHARED_PREFERENCES, and the next one's equals
	 * MAWIS_POCKET_CONFIG_SHARED_PREFERENCES. The strings are written out twice, so editing only
	 * one copy would make them differ.
	 */
	public static final String MAWIS_POCKET_SHARED_PREFERENCES_PATH = MOBA_POCKET_BASE_SYNC_PATH + "MOBA_POCKET_SHARED_PREFERENCES";
	public static final String MAWIS_POCKET_CONFIG_SHARED_PREFERENCES_PATH = MOBA_POCKET_BASE_SYNC_PATH + "POCKET_CONFIG_SHARED_PREFERENCES";
	/**
	 * A database file inside the pocket folder on external storage, separate from the
	 * MAWIS_POCKET_DB_PATH location further down.
	 */
	public static final String MAWIS_POCKET_DB_BACKUP_PATH = MOBA_POCKET_BASE_SYNC_PATH + "moba_pocket_db.db3";
	
	/* MAWIS START PATHS ---------------------------------------------------------------------------------------------------*/
	public static final String MOBA_START_LOCAL_PATH = "MobaStart";
	
	/**
	 * Built the same way as the pocket base path, using MOBA_START_LOCAL_PATH as the folder.
	 */
	public static final String MOBA_START_BASE_SYNC_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + MOBA_START_LOCAL_PATH + File.separator;
	
	/**
	 * Its base name matches the last segment of MAWIS_START_DB_PATH, just as each other app's .db3
	 * name matches its own DB path.
	 */
	public static final String MAWIS_START_DB_BACKUP_PATH = MOBA_START_BASE_SYNC_PATH + "moba_db_name.db3";
	
	/* MAWIS FAST PATHS ---------------------------------------------------------------------------------------------------*/
	public static final String MOBA_FAST_LOCAL_PATH = "MobaFast";
	
	/**
	 * Same construction with MOBA_FAST_LOCAL_PATH, fixed at class initialization.
	 */
	public static final String MOBA_FAST_BASE_SYNC_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + MOBA_FAST_LOCAL_PATH + File.separator;
	
	public static final String MAWIS_FAST_DB_BACKUP_PATH = MOBA_FAST_BASE_SYNC_PATH + "moba_fast_db.db3";
	
	/* MAWIS TRACK PATHS ---------------------------------------------------------------------------------------------------*/
	public static final String MOBA_TRACK_LOCAL_PATH = "MobaTrack";
	
	/**
	 * Same construction with MOBA_TRACK_LOCAL_PATH, fixed at class initialization.
	 */
	public static final String MOBA_TRACK_BASE_SYNC_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + MOBA_TRACK_LOCAL_PATH + File.separator;
	
	public static final String MAWIS_TRACK_DB_BACKUP_PATH = MOBA_TRACK_BASE_SYNC_PATH + "moba_track_db.db3";
	
	
	
	/*
// ---------------------------------------------------------------------------------------------------
// ------------                            MOBA EXTERNAL PATHS                           ------------
// ---------------------------------------------------------------------------------------------------
	 */
	public static final String MAWIS_START_DB_PATH = "//data//data//com.privotix.android.inventario//databases//moba_db_name";
	/**
	 * Absolute paths into each app package's private databases directory, one per app, with names
	 * matching the .db3 files defined above.
	 */
	public static final String MAWIS_POCKET_DB_PATH = "//data//data//com.privotix.mawis.pocket//databases//moba_pocket_db";
	public static final String MAWIS_FAST_DB_PATH = "//data//data//com.privotix.mawis.fast//databases//moba_fast_db";
	public static final String MAWIS_TRACK_DB_PATH = "//data//data//com.privotix.mawis.track//databases//moba_track_db";
	
	
	
	public static final String MOBA_POCKET_TEXT_DATA_FILENAME = "MobaPocketTextData.txt";

	public static final String BTR1_TAG_DUMMY_DATA = "I01";
	public static final String BTR1_STANDARD_DUMMY_DATA = "I";

	
	
	/*
// ---------------------------------------------------------------------------------------------------
// ------------                            MOBA SHARED PREFERENCES                       ------------
// ---------------------------------------------------------------------------------------------------
	 */
	public static String MAWIS_START_FILE_PROVIDER = "com.privotix.android.inventario.fileprovider";
	public static String MAWIS_FAST_FILE_PROVIDER = "com.privotix.mawis.fast.fileprovider";
	public static String MAWIS_POCKET_FILE_PROVIDER = "com.privotix.mawis.pocket.fileprovider";
	public static String MAWIS_TRACK_FILE_PROVIDER = "com.privotix.mawis.track.fileprovider";
	
	/**
	 * Defaults to the pocket authority; it is not final, so another app can assign its own value
	 * before the authority is read.
	 */
	public static String APP_FILE_PROVIDER = MAWIS_POCKET_FILE_PROVIDER;
	

	public static final String MOBA_MAWIS_START_APP_NAME = "MawisStart";
	public static final String MOBA_MAWIS_FAST_APP_NAME = "MawisFast";
	public static final String MOBA_MAWIS_POCKET_APP_NAME = "MawisPocket";
	public static final String MOBA_MAWIS_TRACK_APP_NAME = "MawisTrack";
	
	public static final String MAWIS_FAST_SHARED_PREFERENCES = "MAWIS_FAST_SHARED_PREFERENCES";
	public static final String MAWIS_FAST_CONFIG_SHARED_PREFERENCES = "MAWIS_FAST_CONFIG_SHARED_PREFERENCES";

	public static final String MAWIS_POCKET_CONFIG_SHARED_PREFERENCES = "POCKET_CONFIG_SHARED_PREFERENCES";
	
	public static final String MAWIS_TRACK_SHARED_PREFERENCES = "MAWIS_TRACK_SHARED_PREFERENCES";
	public static final String MAWIS_TRACK_CONFIG_SHARED_PREFERENCES = "MAWIS_TRACK_CONFIG_SHARED_PREFERENCES";
	
	
	/**
	 * Starts false; it is not final, so code can switch it at runtime.
	 */
	public static boolean ALLOW_ALWAYS_BACKGROUND_SERIVE = false;
	/**
	 * 60 * 1000 evaluates to 60000.
	 */
	public static int SERVICE_UPDATE_PREIOD = 60 * 1000;
	
	/**
	 * The product is computed in int and then widened to long. 86,400,000 fits under the int limit
	 * of 2,147,483,647, but scaling the same int expression by 25 or more would overflow before
	 * the widening happens.
	 */
	public static long ONE_DAY_MILLISECONDS = 1000 * 60 * 60 * 24;
	
	public static int MAX_INTENTOS = 5;
	
	/**
	 * Process-wide flags with neither volatile nor locking. A write from one thread is only
	 * guaranteed visible to another after some other synchronization between them. Of these four,
	 * only MOBA_INITIAL_SYNC_DONE starts true.
	 */
	public static boolean MOBA_AWAITING_REQUEST_RESPONSE = false;
	public static boolean MOBA_AWAITING_SYNC_IDS = false;
	public static boolean MOBA_GO_HOME = false;
	public static boolean MOBA_INITIAL_SYNC_DONE = true;

	public static final String KEY_TIEMPO_NMEA_TRAMA = "KEY_TIEMPO_NMEA_TRAMA";
	
	
	
	/**
	 * One list shared by the whole process, created when the class loads, so it is never null.
	 * ArrayList is not thread-safe, and nothing in this class bounds its size.
	 */
	public static ArrayList<MobaMapMarker> arrayMarkers = new ArrayList<MobaMapMarker>();
	/**
	 * Fixed at 300; this class never compares arrayMarkers against it.
	 */
	public static final int MAX_MAP_MAKERS = 300;
	
	public static final String KEY_DATOS_RECOGIDAS = "KEY_DATOS_RECOGIDAS";

	public static final  String KEY_MODELOS_INCIDENCIA_DATA = "KEY_MODELOS_INCIDENCIA_DATA";
	public static final String KEY_ASIGNACIONES = "KEY_ASIGNACIONES";
	
	public static final String KEY_ASIGNACIONES_LLAVES = "KEY_ASIGNACIONES_LLAVES";

	public static final String SHARED_PREFERENCES_MENSAJES_LEIDOS_IDS = "MOBA_MENSAJES_LEIDOS_IDS";
	public static final String SHARED_PREFERENCES_INCIDENCIAS_PENDIENTES_ENVIO = "MOBA_INCIDENCIAS_PENDIENTES_ENVIO";
	public static final String SHARED_PREFERENCES_INCIDENCIAS_CERRADAS_DATA = "MOBA_INCIDENCIAS_CERRADAS_DATA";
	
	public static final String SHARED_PREFERENCES_INCIDENCIAS_SERIALIZADAS = "MOBA_INCIDENCIAS_INCIDENCIAS_SERIALIZADAS";
	
	public static final String SHARED_PREFERENCES_INCIDENCIAS_PENDIENTE_CIERRE = "MOBA_INCIDENCIAS_PENDIENTE_CIERRE";
	
	public static final String SHARED_PREFERENCES_INCIDENCIAS_CERRADAS_IDS = "MOBA_INCIDENCIAS_CERRADAS_IDS";
	
	
	public static final String SHARED_PREFERENCES = "MOBA_SHARED_PREFERENCES";
	public static final String MOBA_POCKET_SHARED_PREFERENCES = "MOBA_POCKET_SHARED_PREFERENCES";
	
    public static final String SHARED_PREFERENCES_MENSAJES_SERIALIZADOS = "MOBA_MENSAJES_SERIALIZADOS";
	
	/**
	 * The lower-case names here and the upper-case ITEMS each match only their exact case.
	 */
	public static final String REGISTROS = "registros";
	public static final String REGISTRO = "registro";
	public static final String ITEMS = "ITEMS";
		
	public static final String KEY_ARRAYLIST_SERIALIZED = "KEY_ARRAYLIST_SERIALIZED";
	public static final String KEY_ARRAY_TAGS_BTR2 = "KEY_ARRAY_TAGS_BTR2";
	
	public static final String KEY_ACTIVAR_MATRICULAS_MANUALES = "KEY_ACTIVAR_MATRICULAS_MANUALES";
	
	public static final String KEY_LAST_NMEA_TRAMA = "KEY_LAST_NMEA_TRAMA";
	public static final String KEY_LAST_NMEA_TRAMA_TIME = "KEY_LAST_NMEA_TRAMA_TIME";
	
	public static final String KEY_TIEMPO_CONSULTA_NUEVOS_DATOS = "KEY_TIEMPO_CONSULTA_NUEVOS_DATOS";
	public static final String KEY_TIEMPO_ENTRE_LECTURAS_BTR2 = "KEY_TIEMPO_ENTRE_LECTURAS_BTR2";
	public static final String KEY_TIEMPO_ENVIO_DATOS_BACKGROUND = "KEY_TIEMPO_ENVIO_DATOS_BACKGROUND";
	
	public static final String KEY_PROXIMIDAD = "KEY_PROXIMIDAD";
	
	public static final String KEY_V3_DB_REPOSITORY_SYNC = "KEY_V3_DB_REPOSITORY_SYNC";
	
	public static final String KEY_CONFIG_SAVED = "KEY_CONFIG_SAVED";

	/**
	 * The trailing number is part of the key, so masks 1 to 3 are three separate entries.
	 */
	public static final String KEY_TAG_FILTER_MASK_1 = "KEY_TAG_FILTER_MASK_1";
	public static final String KEY_TAG_FILTER_MASK_2 = "KEY_TAG_FILTER_MASK_2";
	public static final String KEY_TAG_FILTER_MASK_3 = "KEY_TAG_FILTER_MASK_3";

	public static final String KEY_BACKGROUND_SYNC_TIME = "KEY_BACKGROUND_SYNC_TIME";

	public static final String KEY_MAP_MARKERS_DATA = "KEY_MAP_MARKERS_DATA";
	
	public static final String KEY_ROUTE_GUID = "KEY_ROUTE_GUID";
	public static final String KEY_ROUTE_OPERARIO_ID = "KEY_ROUTE_OPERARIO_ID";
	public static final String KEY_DELETE_ITEM_TO_STOCK = "KEY_DELETE_ITEM_TO_STOCK";
	public static final String KEY_FORCE_REQUEST_MODELOS_INCIDENCIA = "KEY_FORCE_REQUEST_MODELOS_INCIDENCIA";
	
	/**
	 * Named after the TAG_UHF constants above, though nothing in this class links their values.
	 */
	public static final String KEY_TAG_UHF_OFFSET = "KEY_TAG_UHF_OFFSET";
	public static final String KEY_TAG_UHF_LENGTH = "KEY_TAG_UHF_LENGTH";
	public static final String KEY_TAG_UHF_SWIPE_BYTES = "KEY_TAG_UHF_SWIPE_BYTES";
	
	public static final String KEY_MAWIS_TRACK = "KEY_MAWIS_TRACK";

	/**
	 * Runs once per process when Android creates this Application. Each later step relies on
	 * application having been set.
	 */
	@Override
	public void onCreate() {
		// The Application lifecycle expects the superclass hook to run before any setup of the
		// subclass.
		super.onCreate();
		// Assigned before the loader setup, so getContext works from this point on, including for
		// anything the following calls trigger.
		application = this;
		// Asks the image library for a cache directory at the given relative path; the library
		// decides whether it sits on external storage or falls back to the app's own cache
		// directory.
		File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "Moba/Cache");
		// ARGB_8888 keeps alpha at 4 bytes per pixel, so a 480 by 320 bitmap takes 614,400 bytes.
		// This preset becomes the loader's default.
		optionsA = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.ARGB_8888).cacheInMemory(true)
				.cacheOnDisk(true).build();
		// RGB_565 drops alpha and halves the memory to 2 bytes per pixel. IN_SAMPLE_POWER_OF_2
		// halves the image while the next halving would stay at or above the target size, so a
		// 2000-pixel-wide image shown 480 wide decodes at 500, not 250.
		optionsB = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).cacheInMemory(true).cacheOnDisk(true).build();
		// Same pixel format as optionsB but without the power-of-two scale type, leaving scaling
		// to the library default. The configuration that follows uses five threads at priority 5
		// (Thread.NORM_PRIORITY) and keeps one decoded size per image in memory. It evicts by
		// usage frequency beyond 4194304 bytes, that is 4 × 1024 × 1024, and is only stored in the
		// static field.
		optionsC = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true).build();
		// Caché en memoria de 4 MB y caché en disco sin límite
		config = new ImageLoaderConfiguration.Builder(getApplicationContext()).threadPoolSize(5).threadPriority(5)
				.denyCacheImageMultipleSizesInMemory().memoryCache(new UsingFreqLimitedMemoryCache(4194304))
				.diskCache(new UnlimitedDiscCache(cacheDir)).defaultDisplayImageOptions(optionsA).build();
	}
	
}
