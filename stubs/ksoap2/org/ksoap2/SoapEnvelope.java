// Stand-in for ksoap2's SoapEnvelope (no registry serves ksoap2): the SOAP version and the outgoing and
// incoming bodies of one call.
package org.ksoap2;

public class SoapEnvelope {

	public static final int VER11 = 110;

	public int version;
	public Object bodyOut;
	public Object bodyIn;
	public String encodingStyle;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
