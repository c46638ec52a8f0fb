/*
 * Sends one SOAP call on a background thread and reports the outcome to a WSConnectionResponse
 * callback, keyed by the caller's request id. The constructor reads login, password, device id,
 * base URL and a fixed version from the preferences store of the active app. doInBackground then
 * calls sendSoapRequest until it sets the shared success flag or runs out of attempts.
 * sendSoapRequest picks the endpoint from the method name, adds credentials, the caller's
 * parameters and, for two methods, nested arrays, then posts the envelope and records the outcome.
 * onPostExecute runs on the UI thread and calls onWSResponse or onWSError.
 */
package com.privotix.android.library.ws;

import android.content.Context;
import android.os.AsyncTask;

import com.privotix.android.library.activity.base.MobaBaseApplication;
import com.privotix.android.library.db.MawisTrackDbManagement;
import com.privotix.android.library.model.pocket.PocketGuid;
import com.privotix.android.library.sharedpreferences.MawisFastPreferences;
import com.privotix.android.library.sharedpreferences.MawisPocketPreferences;
import com.privotix.android.library.sharedpreferences.MawisStartPreferences;
import com.privotix.android.library.sharedpreferences.MawisTrackPreferences;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MobaRequest extends AsyncTask<Object, String, SoapPrimitive> {

	private static final String TAG = MobaRequest.class.getSimpleName();

	private Context context;
	private int requestId;
	private String method;
	private String[] params;
	private String[] paramValues;
	private ArrayList<String> arrayData;
	private WSConnectionResponse wsConnectionResponse;
	private boolean success= false;
	/**
	 * Number of attempts, not extra retries: 2 by default and 1 for the Track app. sendSoapRequest
	 * may lower it during the first attempt.
	 */
	private int RETRY = 2;
	private final int RETRY_ECHO = 1;
	private final int RETRY_SINCRO= -1;

	private String login;
	private String password;
	private String imei;
	private String version;

	/**
	 * Timeout in milliseconds passed to HttpTransportSE: 30000 is 30 s, and TIMEOUT_SINCRO 4200000
	 * is 70 minutes, used for the repository update request.
	 */
	private int TIMEOUT = 30000;
	private final int TIMEOUT_SINCRO = 4200000;

	private String url;

	public MobaRequest(Context context, String method, int requestId, String[] params, String[] paramValues, ArrayList<String> arrayData, WSConnectionResponse wsConnectionResponse) {
		this.context = context;
		this.method = method;
		this.requestId = requestId;
		this.params = params;
		this.paramValues = paramValues;
		this.arrayData = arrayData;
		this.wsConnectionResponse = wsConnectionResponse;
		
		// The active app id picks which preferences store supplies the credentials and URL. Pocket
		// sends version 5 and the others send 1.
		if(MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_POCKET){
			login = MawisPocketPreferences.loadUser(context);
			password = MawisPocketPreferences.loadPassword(context);
			imei = MawisPocketPreferences.loadImei(context);
			version = String.valueOf(5);
			url = MawisPocketPreferences.loadUrl(context);
		}else if(MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_START){	
			login = MawisStartPreferences.loadUser(context);
			password = MawisStartPreferences.loadPassword(context);
			imei = MawisStartPreferences.loadImei(context);
			version = String.valueOf(1);
			url = MawisStartPreferences.loadUrl(context);
		}else if(MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_FAST){
			login = MawisFastPreferences.loadUser(context);
			password = MawisFastPreferences.loadPassword(context);
			imei = MawisFastPreferences.loadImei(context);
			version = String.valueOf(1);
			url = MawisFastPreferences.loadUrl(context);
		}else if(MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_TRACK){
			login = MawisTrackPreferences.loadUser(context);
			password = MawisTrackPreferences.loadPassword(context);
			imei = MawisTrackPreferences.loadImei(context);
			version = String.valueOf(1);
			url = MawisTrackPreferences.loadUrl(context);
			RETRY = 1;
		}
	}

	/**
	 * Empty hook that every log call in this class goes through, so nothing is printed unless a
	 * subclass overrides it.
	 */
	protected void log(String tag, String log) {
	}
	
	//SendSOAPRequest
	private SoapPrimitive sendSoapRequest(){
		SoapPrimitive resultXml = null;
		String namespace;
		String url;

		log(TAG,"metodo: " + method);

		
		// InsToCommIn and GetEcho go to the IMawisMobile endpoint and namespace. Every other
		// method goes to IAPPMobile, appended to the stored base URL.
		if(method.equalsIgnoreCase(MobaRequestUtil.METHOD_INS_TO_COME_IN) || method.equalsIgnoreCase(MobaRequestUtil.METHOD_GET_ECHO)) {
			url = this.url + MobaRequestUtil.MOBA_MOBILE_INSTOCOMMIN_ENDPOINT;
			namespace = MobaRequestUtil.MOBA_MOBILE_INSTOCOMMIN_NAMESPACE;
		}else{
			url = this.url + MobaRequestUtil.MOBA_MOBILE_IAPPMOBILE_ENDPOINT;
			namespace = MobaRequestUtil.MOBA_MOBILE_NAMESPACE;
		}

		//Initialize SOAP request
		SoapObject request = new SoapObject(namespace, method);

		//Add credentials
		request.addProperty(MobaRequestUtil.PARAM_LOGIN, login);
		// Credentials and version are added before the caller's parameters, so they come first in
		// the body.
		request.addProperty(MobaRequestUtil.PARAM_PASSWORD, password);
		request.addProperty(MobaRequestUtil.VERSION, version);

		//Adding parameters for the request
		if (params != null && paramValues != null){
			// The loop is bounded by paramValues, so params must have at least as many entries.
			// Names and values are paired by index.
			for(int i = 0; i < paramValues.length; i++) {
				request.addProperty(params[i], paramValues[i]);
			}
		}
		
		// Only the Pocket app's GetActualizacionPropios adds four nested arrays (clientes, sitios,
		// elementos and tags), each filled with string items holding the GUIDs that PocketGuid
		// extracts from arrayData.
		if(MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_POCKET && method.equalsIgnoreCase(MobaRequestUtil.METHOD_GET_ACTUALIZACION_PROPIOS) && arrayData != null && imei != null){

			/*Ejemplo XML
			 * <clientes>
				<string>6C6F6C7C970C7B0BF6F77C0B55</string>
				<string>6C6F6C7C970C7B0BF6F77C0B56</string>
			 </clientes>*/

			String[] keyNames = { 
					MobaRequestUtil.PARAM_CLIENTES, 
					MobaRequestUtil.PARAM_SITIOS, 
					MobaRequestUtil.PARAM_ELEMENTOS, 
					MobaRequestUtil.PARAM_TAGS }; 

			String[] arrayParamValues = null;

			for(int j=0;j<keyNames.length;j++){

				SoapObject arrayCadenas = new SoapObject(namespace, keyNames[j]);

				// The case numbers follow the order of keyNames, so reordering one needs the same
				// change in the other.
				switch(j){
				case 0: arrayParamValues = PocketGuid.getArrayGuidsClientes(arrayData);
				break;
				case 1: arrayParamValues = PocketGuid.getArrayGuidsSitios(arrayData);
				break;
				case 2: arrayParamValues = PocketGuid.getArrayGuidsElementos(arrayData);
				break;
				case 3: arrayParamValues = PocketGuid.getArrayGuidsTags(arrayData);
				break;
				}

				// A null array adds no items, but the empty element is still appended below, so
				// all four elements are always sent.
				if(arrayParamValues!=null){
					for (int i = 0; i < arrayParamValues.length; i++) {
						PropertyInfo prop = new PropertyInfo();

						prop.setNamespace(MobaRequestUtil.PARAM_ARRAY_DATOS_TO_ARRAY_CADENAS);
						prop.setName(MobaRequestUtil.PARAM_STRING);
						prop.setValue(arrayParamValues[i]);

						arrayCadenas.addProperty(prop);
					}
				}
				request.addSoapObject(arrayCadenas);  
			}
		}


		// InsToCommIn wraps every arrayData entry in a TToCommIn item carrying the device id and
		// that entry. The items are collected in a MobaSoapArraySerializer whose namespace is the
		// full endpoint URL.
		if(arrayData!= null && imei != null && method.equalsIgnoreCase(MobaRequestUtil.METHOD_INS_TO_COME_IN)){
			log(TAG,"INS_TO_COMMIN");
			MobaSoapArraySerializer arraySerializer = new MobaSoapArraySerializer(url);
			SoapObject dato;
			for (int i = 0; i < arrayData.size(); i++) {
				/*Ejemplo dato XML
				 * <TToCommIn>
					<Imei>...</Imei>
					<Datos>...</Datos>
				 </TToCommIn>*/
				dato = new SoapObject(namespace, MobaRequestUtil.PARAM_ARRAY_DATOS_TO_COMM_IN_ITEM);
				dato.addProperty(MobaRequestUtil.PARAM_IMEI, imei);
				dato.addProperty(MobaRequestUtil.PARAM_DATOS, arrayData.get(i));
				arraySerializer.add(dato);
			}

			PropertyInfo arrayEnvelop = new PropertyInfo();
			arrayEnvelop.setName(MobaRequestUtil.PARAM_ARRAY_DATOS_TO_COMM_IN);
			arrayEnvelop.setValue(arraySerializer);
			arrayEnvelop.setType(arraySerializer.getClass());
			arrayEnvelop.setNamespace(url);
			request.addProperty(arrayEnvelop);
		}
		//Create envelope
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.encodingStyle = "http://www.w3.org/2003/05/soap-encoding";
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		log(TAG,request.toString());

		//Set the time out for the request
		if(requestId == MobaRequestUtil.ID_POCKET_GET_ACTUALIZACION_REPOSITORIO) {
			TIMEOUT = TIMEOUT_SINCRO;
			RETRY = RETRY_SINCRO;
		}else if(method.equalsIgnoreCase(MobaRequestUtil.METHOD_GET_ECHO)) {
			RETRY = RETRY_ECHO;
		}
		HttpTransportSE transport = new HttpTransportSE(url, TIMEOUT);  

		//Register the Object and send the SOAP request
		new MarshalBase64().register(envelope); //Register Base64 Encode Type		
		try{
			// The SOAP action is the namespace, then '#', then the method name, for example the
			// IAPPMobile namespace followed by #GetClientes.
			transport.call(namespace+"#"+method, envelope);
			// A response that is not a primitive makes the cast throw, and the catch below treats
			// that as a failed attempt.
			resultXml = (SoapPrimitive)envelope.getResponse();
			// The outcome is saved in the active app's preferences: as ok when a primitive came
			// back, and as an error otherwise.
			if(resultXml!=null){
				success = true;
				if(MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_POCKET){
					MawisPocketPreferences.saveLastWsRequestOk(context);
				}else if(MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_FAST){
					MawisFastPreferences.saveLastWsRequestOk(context);
				}else if(MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_START){
					MawisStartPreferences.saveLastWsRequestOk(context);
				}else if(MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_TRACK){
					MawisTrackPreferences.saveLastWsRequestOk(context);
				}
			}else{
				success = false;
				if(MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_POCKET){
					MawisPocketPreferences.saveLastWsRequestError(context);
				}else if(MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_FAST){
					MawisFastPreferences.saveLastWsRequestError(context);
				}else if(MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_START){
					MawisStartPreferences.saveLastWsRequestError(context);
				}else if(MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_TRACK){
					MawisTrackPreferences.saveLastWsRequestError(context);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			log(TAG,"---- SOAP ERROR ----");
			success = false;
			resultXml = null;
			if(MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_POCKET){
				MawisPocketPreferences.saveLastWsRequestError(context);
			}else if(MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_FAST){
				MawisFastPreferences.saveLastWsRequestError(context);
			}else if(MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_START){
				MawisStartPreferences.saveLastWsRequestError(context);
			}else if(MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_TRACK){
				MawisTrackPreferences.saveLastWsRequestError(context);
				MawisTrackDbManagement.addError("TO_COMMIN", "sendSoapRequest", "try catch","","",e.toString());
			}
		}

		return resultXml;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected SoapPrimitive doInBackground(Object... params) {
		int retries = 1;
		SoapPrimitive resultXml = null;	
		// success is an instance field set by sendSoapRequest, so the loop stops after the first
		// attempt that returns a primitive. With RETRY at 2, a failing call is tried twice and the
		// last result, null, is returned.
		while(success == false && retries <= RETRY){
			log(TAG,"Retry Request: "+retries);
			resultXml = sendSoapRequest();
			retries++;
		}

		return resultXml;
	}

	@Override
	protected void onPostExecute(SoapPrimitive resultXml) {		
		// The result is non-null only after a successful attempt. The UI-thread callback then gets
		// onWSResponse with the primitive, or onWSError with null when every attempt failed.
		if (resultXml != null) {
			log(TAG,"---- SOAP RESULT ---- " + resultXml);

			if(success){
				wsConnectionResponse.onWSResponse(requestId, resultXml);
			}else{
				wsConnectionResponse.onWSError(requestId, resultXml);
			}
		}
		else{
			wsConnectionResponse.onWSError(requestId, null);
		}
	}

}
