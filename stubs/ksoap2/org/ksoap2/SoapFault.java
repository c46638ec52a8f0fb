// Stand-in for ksoap2's SoapFault (no registry serves ksoap2): a SOAP fault that the server answered.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {

	public SoapFault(String faultstring) {
		super(faultstring);
	}
}
