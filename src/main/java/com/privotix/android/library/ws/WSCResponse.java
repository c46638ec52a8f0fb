/*
 * Callback through which MobaWebServicesCenter delivers either a reply with its request code or an
 * error message.
 */
package com.privotix.android.library.ws;

import org.ksoap2.serialization.SoapPrimitive;

public interface WSCResponse {

	public abstract void onWSCResponse(int request_code, SoapPrimitive sopResult);

	public abstract void onWSCError(int request_code, String msg);

}
