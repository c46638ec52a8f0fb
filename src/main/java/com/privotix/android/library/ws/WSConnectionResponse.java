package com.privotix.android.library.ws;

import org.ksoap2.serialization.SoapPrimitive;

/**
 * Low-level callback from MobaRequest; the error variant still carries the raw SOAP value.
 */
public interface WSConnectionResponse {

	/**
	 * 
	 * @param request_code
	 * @param _result
	 */
	public abstract void onWSResponse(int request_code, SoapPrimitive _result);

	
	/**
	 * 
	 * @param request_code
	 * @param msg
	 */
	public abstract void onWSError(int request_code, SoapPrimitive msg);
	
}
