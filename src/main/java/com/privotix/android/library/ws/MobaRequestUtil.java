/*
 * Holds the constants that MobaRequest and its callers share: base URLs, two endpoint and
 * namespace pairs, server operation names, SOAP element names, result codes and the integer
 * request ids returned through the callback. Nothing here runs, but changing a value changes what
 * is sent on the wire or which branch MobaRequest takes.
 */
package com.privotix.android.library.ws;

public class MobaRequestUtil {

	public static final String MOBA_MAWIS_POCKET_MOBILE_BASE_URL = "http://soap-server.example:8090/Mawis2WS.dll/soap/";

	public static final String MOBA_MAWIS_START_MOBILE_BASE_URL = "http://soap-server.example:8090/Mawis2WS.dll/soap/";

	/**
	 * Namespace and endpoint used for every method except InsToCommIn and GetEcho. MobaRequest
	 * appends the endpoint to the stored base URL.
	 */
	public static final String MOBA_MOBILE_NAMESPACE = "urn:APPMobileIntf-IAPPMobile";
	public static final String MOBA_MOBILE_IAPPMOBILE_ENDPOINT = "IAPPMobile"; 
	
	/**
	 * Pair used only for InsToCommIn and GetEcho.
	 */
	public static final String MOBA_MOBILE_INSTOCOMMIN_NAMESPACE = "urn:MawisMobileIntf-IMawisMobile";
	public static final String MOBA_MOBILE_INSTOCOMMIN_ENDPOINT = "IMawisMobile";

	public static final String MOBA_RESPONSE_OK = "1";
	public static final String MOBA_RESPONSE_ERROR = "0";

	public static final String MOBA_GET_ECHO_TEST = "This is a echo test from Android";

	/**
	 * These have the same values as PARAM_LOGIN, PARAM_PASSWORD and PARAM_VERSION. MobaRequest
	 * sends login and password under the PARAM_ names but sends the version under VERSION.
	 */
	public static final String LOGIN = "login";
	public static final String PASSWORD = "password";
	public static final String VERSION = "version";

	/**
	 * The values are the operation names the server sees: each becomes the SOAP body element and
	 * the end of the action. A constant's name does not always match its value; the repository
	 * LITE entry sends GetActualizacionDatos, and the incidence models entry sends
	 * GetModelosIncidenciaAPP.
	 */
	public static final String METHOD_GET_CLIENTES = "GetClientes";
	public static final String METHOD_GET_SITIOS = "GetSitios";
	public static final String METHOD_GET_CATEGORIAS = "GetCategorias";
	public static final String METHOD_GET_CLASES = "GetClases";
	public static final String METHOD_GET_TIPO_SITIOS = "GetTipSitios";
	public static final String METHOD_GET_TEXTO_DIRECCION_FROM_LAT_LON = "GetTextoDireccionFromLatLon";
	public static final String METHOD_GET_TEXTO_DIRECCION_FORMAT_FROM_LAT_LON = "GetTextoDireccionFormatFromLatLon";
	public static final String METHOD_GET_NUMERO_NOVEDADES_REPOSITORIO = "GetNumeroNovedadesRepositorio";
	public static final String METHOD_GET_ACTUALIZACION_REPOSITORIO_LITE = "GetActualizacionDatos";
	public static final String METHOD_GET_ACTUALIZACION_REPOSITORIO = "GetActualizacionRepositorio";
	public static final String METHOD_GET_OPERRIOS = "GetOperarios";
	public static final String METHOD_GET_ATRIBUTOS = "GetAtributos";
	public static final String METHOD_GET_TIPOS_DATO_RECOGIDAS = "GetTiposDatoRecogidas";
	public static final String METHOD_GET_CATEGORIAS_COMPLETAS = "GetCategoriasCompletas";
	public static final String METHOD_GET_TIPOS_CLIENTE = "GetTiposCliente";
	public static final String METHOD_GET_TIPOS_SITIO = "GetTiposSitio";
	public static final String METHOD_GET_TIPOS_SERVICIO = "GetTiposServicio";
	public static final String METHOD_GET_REL_CATEGORIAS_TIPOS_SERVICIO ="GetRelCategoriasTiposServicio";
	@Deprecated
	public static final String METHOD_GET_REL_CATEGORIAS_MODELOS_INCIDENCIA = "GetRelCategoriasModelosIncidencia";
	public static final String METHOD_GET_TIPOS_TICKET_COMPLETOS = "GetTiposTicketCompletos";
	@Deprecated
	public static final String METHOD_GET_MODELOS_INCIDENCIA_COMPLETOS = "GetModelosIncidenciaCompletos";
	public static final String METHOD_GET_REL_CATEGORIAS_TIPOS_TICKET = "GetRelCategoriasTiposTicket";
	public static final String METHOD_GET_MODELOS_INCIDENCIA = "GetModelosIncidenciaAPP";
	public static final String METHOD_GET_ESTADOS_TICKET = "GetEstadosTicket";
	public static final String METHOD_GET_MOTIVOS_CAMBIO_ETI =  "GetMotivosCambioETI";
	
	public static final String METHOD_GET_TICKETS_VEHICULO = "GetTicketsVehiculo";
	public static final String METHOD_GET_INFO_ELEMENTO = "GetInformacionElemento";

	/**
	 * In the Pocket app this method also gets the four nested GUID arrays.
	 */
	public static final String METHOD_GET_ACTUALIZACION_PROPIOS = "GetActualizacionPropios";

	/**
	 * MobaRequest matches InsToCommIn and GetEcho without regard to case and routes them to the
	 * IMawisMobile endpoint. GetEcho is also limited to one attempt.
	 */
	public static final String METHOD_INS_TO_COME_IN = "InsToCommIn";
	
	//Echo
	public static final String METHOD_GET_ECHO = "GetEcho";

	public static final String METHOD_GET_PERMISOS_USUARIO = "GetPermisosUsuario";

	/**
	 * Element names for request parameters, paired by index with the values passed to MobaRequest.
	 */
	public static final String PARAM_ECHO = "cadena";
	public static final String PARAM_LATITUD = "latitud";
	public static final String PARAM_LONGITUD = "longitud";
	public static final String PARAM_CLIENTE = "cliente";
	public static final String PARAM_SITIO = "sitio";
	public static final String PARAM_ELE_ID = "ele_id";
	public static final String PARAM_ELE_GUID = "ele_guid";
	public static final String PARAM_SIT_ID = "sit_id";
	public static final String PARAM_SIT_GUID = "sit_guid";
	public static final String PARAM_BAG_PACK_CODE = "paquete";
	/**
	 * Names of the four arrays sent with GetActualizacionPropios, in the order MobaRequest fills
	 * them.
	 */
	public static final String PARAM_CLIENTES = "clientes";
	public static final String PARAM_SITIOS = "sitios";
	public static final String PARAM_ELEMENTOS = "elementos";
	public static final String PARAM_TAGS = "tags";
	/**
	 * PARAM_STRING names each item inside those arrays, and TArrayCadenas is set as the items'
	 * namespace.
	 */
	public static final String PARAM_STRING = "string";
	/**
	 * ArrayToCommIn wraps the list of TToCommIn items, each holding an Imei and a Datos element.
	 */
	public static final String PARAM_ARRAY_DATOS_TO_COMM_IN = "ArrayToCommIn";
	public static final String PARAM_ARRAY_DATOS_TO_ARRAY_CADENAS = "TArrayCadenas";
	public static final String PARAM_ARRAY_DATOS_TO_COMM_IN_ITEM = "TToCommIn";
	public static final String PARAM_LOGIN = "login";
	public static final String PARAM_PASSWORD = "password";
	public static final String PARAM_VERSION = "version";
	public static final String PARAM_FECHA = "fecha";
	public static final String PARAM_IMEI = "Imei";
	public static final String PARAM_DATOS = "Datos";
	public static final String PARAM_CLASE = "clase";

	public static final String PARAM_TAG_SENSOR="tagsensor";

	/**
	 * Request ids are passed back to the callback so callers can tell responses apart, so each
	 * must stay unique. They are not in order: 200 and 135 appear at the end.
	 */
	public static final int ID_INVENTARIO_GET_CLIENTES = 100;
	public static final int ID_INVENTARIO_GET_SITIOS = 101;
	public static final int ID_INVENTARIO_GET_CATEGORIAS = 102;
	public static final int ID_INVENTARIO_GET_CLASES = 103;
	public static final int ID_INVENTARIO_GET_TIPO_SITIOS = 104;
	public static final int ID_MOBA_GET_TEXTO_DIRECCION_FROM_LAT_LON = 105;
	public static final int ID_MOBA_GET_TEXTO_DIRECCION_FORMAT_FROM_LAT_LON = 106;
	public static final int ID_MOBA_INS_TO_COME_IN = 107;
	public static final int ID_MOBA_ECHO = 108;
	public static final int ID_POCKET_GET_NUMERO_NOVEDADES_REPOSITORIO = 109;
	/**
	 * This id makes MobaRequest use the 70-minute timeout and a single attempt.
	 */
	public static final int ID_POCKET_GET_ACTUALIZACION_REPOSITORIO = 110;
	public static final int ID_POCKET_GET_ACTUALIZACION_PROPIOS = 111;
	public static final int ID_POCKET_GET_INFORMACION_ELEMENTO = 112;
	public static final int ID_POCKET_GET_ATRIBUTOS = 113;
	public static final int ID_POCKET_GET_CATEGORIAS_COMPLETAS = 114;
	public static final int ID_POCKET_GET_TIPOS_DATO_RECOGIDAS = 115;
	@Deprecated
	public static final int ID_POCKET_GET_MODELOS_INCIDENCIA_COMPLETOS = 116;
	public static final int ID_POCKET_GET_TIPOS_CLIENTE = 117;
	public static final int ID_POCKET_GET_TIPOS_SERVICIO = 118;
	public static final int ID_POCKET_GET_TIPOS_SITIO = 119;
	public static final int ID_POCKET_GET_REL_CATEGORIAS_TIPOS_SERVICIO = 120;
	@Deprecated
	public static final int ID_POCKET_GET_REL_CATEGORIAS_MODELOS_INCIDENCIA = 121;
	public static final int ID_POCKET_GET_LISTA_INCIDENCIAS = 122;
	public static final int ID_POCKET_GET_MODELOS_INCIDENCIA = 123;
	public static final int ID_POCKET_GET_OPERARIOS = 124;
	public static final int ID_POCKET_GET_ESTADOS_TICKET = 125;
	public static final int ID_POCKET_GET_MOTIVOS_CAMBIO_ETI = 126;

	public static final int ID_POCKET_GET_TICKETS_VEHICULO = 127;
	public static final int ID_POCKET_GET_TIPOS_TICKET_COMPLETOS = 128;
	public static final int ID_POCKET_GET_REL_CATEGORIAS_TIPOS_TICKET = 129;
	public static final int ID_FAST_GET_MODELOS_INCIDENCIA_COMPLETOS = 130;
	public static final int ID_FAST_GET_TIPOS_SERVICIO = 131;
	public static final int ID_GET_PERMISOS_USUARIO = 132;
	public static final int ID_GET_CODIGO_SENSOR_BY_TAG = 133;
	public static final int ID_POCKET_GET_LLAVES_SITIO = 134;
	public static final int ID_POCKET_GET_ACTUALIZACION_REPOSITORIO_LITE = 200;
    public static final int ID_POCKET_METHOD_CHECK_PAQUETE_BOLSAS_VALIDO = 135;




    public static final String METHOD_GET_CODIGO_SENSOR_BY_TAG = "GetCodigoSensorByTag";
    public static final String METHOD_GET_LLAVES_SITIO = "GetLlavesSitio";
    
    public static final String METHOD_CHECK_PAQUETE_BOLSAS_VALIDO = "CheckPaqueteBolsasValido";

}
