/*
 * Runs every named SOAP call through one shared instance, with a cache keyed by the request key
 * plus the numeric request code. Each public method fixes the remote method name, the request code
 * and the parameter arrays, then passes them to request. request chooses between cached text and a
 * live call that doRequest starts through MobaRequest. A live reply arrives on an anonymous
 * WSConnectionResponse, which may store it in the MobaCache field before forwarding it to the
 * caller's WSCResponse, and a failure is turned into a localized error string. Calls flagged as
 * sending data never touch the cache, so they report an error when there is no connection.
 */
package com.privotix.android.library.ws;

import android.content.Context;

import com.privotix.android.library.R;
import com.privotix.android.library.cache.MobaCache;
import com.privotix.android.library.utils.MobaConnectivityUtil;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapPrimitive;

public class MobaWebServicesCenter {
	
	private final String TAG = MobaWebServicesCenter.class.getSimpleName(); 
	
	
	
	/**
	 * One cache object serves every request made through the singleton, so all methods read and
	 * write the same store.
	 */
	private MobaCache mobaCache = new MobaCache();
	
	
	
	/**
	 * Created eagerly when the class loads, so getInstance never returns null and needs no locking
	 * of its own.
	 */
	private static MobaWebServicesCenter singleton = new MobaWebServicesCenter(); 
    
	public static MobaWebServicesCenter getInstance(){ 		
        return singleton; 
	}
	

	
	/**
	 * 
	 * @param c
	 * @param request_code
	 * @param params
	 */
	private void request(final Context c, final String method, final int request_code, final String key_request, final String[] params, final String[] params_value, final ArrayList<String> params_data_array, final WSCResponse wscRespose,
			boolean forceRequest, final boolean params_send_data) {
		
		// When the caller does not force a request, a cached entry is delivered first; a miss sets
		// forceRequest so the network branch below runs.
		if(!forceRequest){
			// The cache key is key_request with the request code appended as text: for example, a
			// key of "C7" with code 3 gives "C73", and calls with an empty key use the code alone.
			if(this.isCacheData(c, key_request + request_code)){
				wscRespose.onWSCResponse(request_code, this.loadCacheData(c, key_request + request_code) );
			}else{
				forceRequest = true;
			}
		}
		
		// A live call needs both a connection and forceRequest; in every other case control falls
		// to the else branch, which uses the cache or reports an error.
		if (MobaConnectivityUtil.isConnected(c) && forceRequest) {
			this.doRequest(c, method, request_code, params, params_value, params_data_array, new WSConnectionResponse() {
				
				@Override
				public void onWSResponse(int response_code, SoapPrimitive sopResult) {
					// Replies to data-sending calls are never cached; all others are stored as the
					// SoapPrimitive's text, under key_request plus the code the response reports.
					if(! params_send_data){
						saveCacheData(c, key_request + response_code, sopResult.toString());
					}
					wscRespose.onWSCResponse(response_code, sopResult);
				}
				
				@Override
				public void onWSError(int response_code, SoapPrimitive sopResult) {
					// The SoapPrimitive from the failure is not passed on; the caller gets the
					// code and a fixed localized error string.
					wscRespose.onWSCError(response_code, c.getString(R.string.moba_error_request));
				}
			});
		} else {
			// Without a live call, read-only requests fall back to what was cached earlier and
			// report moba_error_no_cache_data if there is nothing; data-sending requests always
			// report a request error because they have no cached form.
			if(! params_send_data){
				if(this.isCacheData(c, key_request + request_code)){
					wscRespose.onWSCResponse(request_code, this.loadCacheData(c, key_request + request_code) );
				}else{
					wscRespose.onWSCError(request_code, c.getString(R.string.moba_error_no_cache_data));
				}
			}else{
				wscRespose.onWSCError(request_code, c.getString(R.string.moba_error_request));
			}
		}
	}//end request()
    

	
	private boolean isCacheData(Context c, String file){
		return mobaCache.isCacheData(c, file);
	}
	
	private SoapPrimitive loadCacheData(Context c, String file){
		// Cached text is wrapped in a SoapPrimitive, so listeners handle cached and live replies
		// as the same type.
		return new SoapPrimitive("","", mobaCache.loadCacheData(c, file));
	}
	
	private void saveCacheData(Context c, String file, String json){
		mobaCache.saveCacheData(c, file, json);
	}
	
	

	/**
	 * 
	 * @param c
	 * @param request_code
	 * @param params
	 */
	private void doRequest(Context c, String method, int request_code, String[] params, String[] params_value, ArrayList<String> params_data_array, WSConnectionResponse wsResponse) {
		// Each call builds a new MobaRequest and starts it with execute; the outcome comes back
		// only through wsResponse.
		new MobaRequest(
				c, 
				method,
				request_code, 
				params,
				params_value,
				params_data_array,
				wsResponse).execute();
	}
	
	
	/**
	 * 
	 * @param c
	 * @param listener
	 * @param forceRequest
	 */
	public void inventarioGetClientes(Context c, WSCResponse listener, boolean forceRequest) {
		// Uses an empty key, so the cache entry is named by the request code alone; the caller
		// decides whether to bypass the cache.
		this.request(c, "GetClientes", MobaRequestUtil.ID_INVENTARIO_GET_CLIENTES, "", null, null, null, listener, forceRequest, false);
	}
	
	
	/**
	 * 
	 * @param c
	 * @param listener
	 * @param forceRequest
	 */
	public void inventarioGetCategorias(Context c, String idclase, String[] categorias_del_cliente, WSCResponse listener, boolean forceRequest) {
		// idclase only forms the cache key, while the categories go to the service under the
		// single name clase, so each class keeps its own cached reply.
		this.request(c, "GetCategorias", MobaRequestUtil.ID_INVENTARIO_GET_CATEGORIAS, idclase, new String[]{"clase"}, categorias_del_cliente, null, listener, forceRequest, false);
	}
	
	
	/**
	 * 
	 * @param c
	 * @param listener
	 * @param forceRequest
	 */
	public void inventarioGetClases(Context c, String idcliente, WSCResponse listener, boolean forceRequest) {
		// idcliente is used only for the cache key; no parameters are sent with this call.
		this.request(c, "GetClases", MobaRequestUtil.ID_INVENTARIO_GET_CLASES, idcliente, null, null, null, listener, forceRequest, false);
	}
	
	
	/**
	 * 
	 * @param c
	 * @param listener
	 * @param forceRequest
	 */
	public void inventarioGetSitios(Context c, String idsector, String[] ubicaciones_del_cliente_array, WSCResponse listener, boolean forceRequest) {
		// idsector keys the cache, and the location array is sent under the name cliente, so each
		// sector keeps its own cached reply.
		this.request(c, "GetSitios", MobaRequestUtil.ID_INVENTARIO_GET_SITIOS, idsector, new String[]{"cliente"}, ubicaciones_del_cliente_array, null, listener, forceRequest, false);
	}
	
	
	/**
	 * 
	 * @param c
	 * @param listener
	 * @param forceRequest
	 */
	public void inventarioGetTipoSitios(Context c, String idclase, WSCResponse listener, boolean forceRequest) {
		// The remote method name GetTipSitios differs from the Java method name; idclase only keys
		// the cache.
		this.request(c, "GetTipSitios", MobaRequestUtil.ID_INVENTARIO_GET_TIPO_SITIOS, idclase, null, null, null, listener, forceRequest, false);
	}
	
	
	/**
	 * 
	 * @param c
	 * @param paramArray
	 * @param listener
	 */
	public void getCodigoSensorByTag(Context c, String[] paramArray, WSCResponse listener){
		// Always goes to the network when connected, yet the reply is still cached, so an offline
		// call returns the last reply stored for this request code.
		this.request(c, "GetCodigoSensorByTag", MobaRequestUtil.ID_GET_CODIGO_SENSOR_BY_TAG, "", new String[]{"tagsensor"}, paramArray, null, listener, true, false);
	}
	
	
	/**
	 * 
	 * @param c
	 * @param paramArray
	 * @param listener
	 */
	public void getTextoDireccionFromLatLon(Context c, String[] paramArray, WSCResponse listener){
		// Both address lookups send latitud and longitud with an empty key, so each one caches
		// only its latest result under its own code.
		this.request(c, "GetTextoDireccionFromLatLon", MobaRequestUtil.ID_MOBA_GET_TEXTO_DIRECCION_FROM_LAT_LON, "", new String[]{"latitud", "longitud"}, paramArray, null, listener, true, false);
	}
	
	
	/**
	 * 
	 * @param c
	 * @param paramArray
	 * @param listener
	 */
	public void getTextoDireccionFormatFromLatLon(Context c, String[] paramArray, WSCResponse listener){
		this.request(c, "GetTextoDireccionFormatFromLatLon", MobaRequestUtil.ID_MOBA_GET_TEXTO_DIRECCION_FORMAT_FROM_LAT_LON, "", new String[]{"latitud", "longitud"}, paramArray, null, listener, true, false);
	}
	
	
	/**
	 * 
	 * @param c
	 * @param data_array
	 * @param listener
	 */
	public void sendSitioTags(Context c, ArrayList<String>  data_array, WSCResponse listener){
		// Sends the list as the data array with no named parameters; the reply is not cached, and
		// the call fails when offline.
		this.request(c, "InsToCommIn", MobaRequestUtil.ID_MOBA_INS_TO_COME_IN, "", null, null, data_array, listener, true, true);
	}
	
	
	/**
	 * 
	 * @param c
	 * @param listener
	 */
	public void getEcho(Context c, WSCResponse listener){
		// The key is null but never read, because data-sending calls bypass the cache on every
		// path through request.
		this.request(c, "GetEcho", MobaRequestUtil.ID_MOBA_ECHO, null, new String[]{"cadena"}, new String[]{"This is a echo test from Android"}, null, listener, true, true);
	}
	
	
	/**
	 * 
	 * @param c
	 * @param listener
	 */
	public void getNumeroNovedadesRepositorio(Context c, String fecha, WSCResponse listener){
		this.request(c, "GetNumeroNovedadesRepositorio", MobaRequestUtil.ID_POCKET_GET_NUMERO_NOVEDADES_REPOSITORIO, null, new String[]{"fecha"}, new String[]{fecha}, null, listener, true, true);
	}
	
	
	/**
	 * 
	 * @param c
	 * @param array_guids
	 * @param listener
	 */
	public void getActualizacionPropiosV2(Context c, ArrayList<String> array_guids, WSCResponse listener){
		// The GUID list is sent as the data array, not as named parameters.
		this.request(c, "GetActualizacionPropios", MobaRequestUtil.ID_POCKET_GET_ACTUALIZACION_PROPIOS, null, null, null, array_guids, listener, true, true);
	}
	
	
	/**
	 * 
	 * @param c
	 * @param listener
	 */
	public void getActualizacionRepositorio(Context c, String fecha, WSCResponse listener){
		this.request(c, "GetActualizacionRepositorio", MobaRequestUtil.ID_POCKET_GET_ACTUALIZACION_REPOSITORIO, null, new String[]{"fecha"}, new String[]{fecha}, null, listener, true, true);
	}
	
	
	/**
	 * Lite
	 * @param c
	 * @param fecha
	 * @param listener
	 */
	public void getActualizacionRepositorioLite(Context c, String fecha, WSCResponse listener){
		this.request(c, "GetActualizacionDatos", MobaRequestUtil.ID_POCKET_GET_ACTUALIZACION_REPOSITORIO_LITE, null, new String[]{"fecha"}, new String[]{fecha}, null, listener, true, true);
	}
	
	
	/**
	 * 
	 * @param c
	 * @param listener
	 */
	public void getInformacionElemento(Context c, String login, String pwd, String ele_ip, String ele_guid, String decimal_date, WSCResponse listener){
		// Names and values are separate arrays of five entries each, listed in the same order.
		this.request(c, "GetInformacionElemento", MobaRequestUtil.ID_POCKET_GET_INFORMACION_ELEMENTO, null, new String[]{"login", "password", "ele_id", "ele_guid", "version"}, new String[]{login, pwd, ele_ip, ele_guid, decimal_date}, null, listener, true, true);
	}
	
	
	/**
	 * 
	 * @param c
	 * @param listener
	 */
	public void getLlavesSitio(Context c, String login, String pwd, String sit_id, String sit_guid, String decimal_date, WSCResponse listener){
		this.request(c, "GetLlavesSitio", MobaRequestUtil.ID_POCKET_GET_LLAVES_SITIO, null, new String[]{"login", "password", "sit_id", "sit_guid", "version"}, new String[]{login, pwd, sit_id, sit_guid, decimal_date}, null, listener, true, true);
	}
	
	
	/**
	 * 
	 * @param c
	 * @param listener
	 */
	public void checkBagPackCode(Context c, String login, String pwd, String code, String decimal_date, WSCResponse listener){
		this.request(c, "CheckPaqueteBolsasValido", MobaRequestUtil.ID_POCKET_METHOD_CHECK_PAQUETE_BOLSAS_VALIDO, null, new String[]{"login", "password", "paquete", "version"}, new String[]{login, pwd, code, decimal_date}, null, listener, true, true);
	}
	
	
	/**
	 * 
	 * @param c
	 * @param listener
	 */
	public void getTiposDatoRecogidas(Context c, WSCResponse listener) {
		// The getters from here on send no parameters, always go to the network and never cache,
		// so each reports a request error when offline.
		this.request(c, "GetTiposDatoRecogidas", MobaRequestUtil.ID_POCKET_GET_TIPOS_DATO_RECOGIDAS, null, null, null, null, listener, true, true);
		
	}
	
	
	/**
	 * 
	 * @param c
	 * @param listener
	 */
	public void getAtributos(Context c, WSCResponse listener) {
		this.request(c, "GetAtributos", MobaRequestUtil.ID_POCKET_GET_ATRIBUTOS, null, null, null, null, listener, true, true);
	}
	
	
	/**
	 * 
	 * @param c
	 * @param listener
	 */
	public void getCategoriasCompletas(Context c, WSCResponse listener) {
		this.request(c, "GetCategoriasCompletas", MobaRequestUtil.ID_POCKET_GET_CATEGORIAS_COMPLETAS, null, null, null, null, listener, true, true);
	}
	
	
	/**
	 * 
	 * @param c
	 * @param listener
	 */
	public void getTiposCliente(Context c, WSCResponse listener) {
		this.request(c, "GetTiposCliente", MobaRequestUtil.ID_POCKET_GET_TIPOS_CLIENTE, null, null, null, null, listener, true, true);
	}
	
	
	public void getTiposServicio(Context c, WSCResponse listener) {
		this.request(c, "GetTiposServicio", MobaRequestUtil.ID_POCKET_GET_TIPOS_SERVICIO, null, null, null, null, listener, true, true);
	}
	
	
	public void getTiposSitios(Context c, WSCResponse listener) {
		this.request(c, "GetTiposSitio", MobaRequestUtil.ID_POCKET_GET_TIPOS_SITIO, null, null, null, null, listener, true, true);
	}
	
	
	public void getRelCategoriasTiposServicio(Context c, WSCResponse listener) {
		this.request(c, "GetRelCategoriasTiposServicio", MobaRequestUtil.ID_POCKET_GET_REL_CATEGORIAS_TIPOS_SERVICIO, null, null, null, null, listener, true, true);
	}
	
	
	public void getOperarios(Context c, WSCResponse listener) {
		this.request(c, "GetOperarios", MobaRequestUtil.ID_POCKET_GET_OPERARIOS, null, null, null, null, listener, true, true);
	}
	
	
	public void getEstadosTicket(Context c, WSCResponse listener) {
		this.request(c, "GetEstadosTicket", MobaRequestUtil.ID_POCKET_GET_ESTADOS_TICKET, null, null, null, null, listener, true, true);
	}
	
	
	public void getMotivosCambioEti(Context c, WSCResponse listener) {
		this.request(c, "GetMotivosCambioETI", MobaRequestUtil.ID_POCKET_GET_MOTIVOS_CAMBIO_ETI, null, null, null, null, listener, true, true);
	}
	
	
	public void getTickets(Context c, WSCResponse listener) {
		this.request(c, "GetTicketsVehiculo", MobaRequestUtil.ID_POCKET_GET_TICKETS_VEHICULO, null, null, null, null, listener, true, true);
	}
	
	
	public void getTiposTicketCompletos(Context c, WSCResponse listener) {
		this.request(c, "GetTiposTicketCompletos", MobaRequestUtil.ID_POCKET_GET_TIPOS_TICKET_COMPLETOS, null, null, null, null, listener, true, true);
	}
	
	
	public void getRelCategoriasTiposTicketTiposTicketCompletos(Context c, WSCResponse listener) {
		this.request(c, "GetRelCategoriasTiposTicket", MobaRequestUtil.ID_POCKET_GET_REL_CATEGORIAS_TIPOS_TICKET, null, null, null, null, listener, true, true);
	}
	
	
	public void getPermisosUsuario(Context c, WSCResponse listener) {
		this.request(c, "GetPermisosUsuario", MobaRequestUtil.ID_GET_PERMISOS_USUARIO, null, null, null, null, listener, true, true);
	}
	
	
	/**
	 * Deprecated
	 * @param c
	 * @param listener
	 */
	@Deprecated
	public void getModelosIncidenciaCompletosFast(Context c, WSCResponse listener) {
		this.request(c, "GetModelosIncidenciaCompletos", MobaRequestUtil.ID_POCKET_GET_MODELOS_INCIDENCIA_COMPLETOS, null, null, null, null, listener, true, true);
	}
	
	
	/**
	 * 
	 * @param c
	 * @param data_array
	 * @param listener
	 */
	public void sendToCommInData(Context c, ArrayList<String>  data_array, WSCResponse listener){
		// Same remote method, request code and flags as sendSitioTags, so the two behave
		// identically.
		this.request(c, "InsToCommIn", MobaRequestUtil.ID_MOBA_INS_TO_COME_IN, "", null, null, data_array, listener, true, true);
	}
	
}
