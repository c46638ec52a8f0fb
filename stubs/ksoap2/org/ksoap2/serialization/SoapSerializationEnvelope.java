// Stand-in for ksoap2's SoapSerializationEnvelope (no registry serves ksoap2): writes the request object as a
// SOAP 1.1 envelope and reads the single result of the reply.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

import java.util.Base64;
import java.util.Hashtable;

public class SoapSerializationEnvelope extends SoapEnvelope {

	public boolean dotNet;
	boolean base64;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The single child of the reply's response element, or null when it has none. */
	public Object getResponse() {
		SoapObject response = (SoapObject) bodyIn;
		return response == null || response.properties.isEmpty() ? null : response.properties.get(0).value;
	}

	/** The whole request as the text of a SOAP 1.1 envelope. */
	public String toXml() {
		SoapObject request = (SoapObject) bodyOut;
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
				.append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>");
		writeElement(xml, request.name, request.namespace, null, request);
		return xml.append("</soap:Body></soap:Envelope>").toString();
	}

	/** Keeps the reply's response element, whose children are the results. */
	public void setResponse(String namespace, String name, java.util.List<String[]> results) {
		SoapObject response = new SoapObject(namespace, name);
		for (String[] result : results) {
			response.addProperty(result[0], new SoapPrimitive(namespace, result[0], result[1]));
		}
		bodyIn = response;
	}

	private void writeElement(StringBuilder xml, String name, String namespace, String parentNamespace, Object value) {
		xml.append('<').append(name);
		if (namespace != null && !namespace.equals(parentNamespace)) {
			xml.append(" xmlns=\"").append(escape(namespace)).append('"');
		}
		String inner = namespace != null ? namespace : parentNamespace;
		if (value == null) {
			xml.append("/>");
			return;
		}
		xml.append('>');
		if (value instanceof SoapObject) {
			for (PropertyInfo info : ((SoapObject) value).properties) {
				writeElement(xml, info.name, info.namespace, inner, info.value);
			}
		} else if (value instanceof KvmSerializable) {
			KvmSerializable array = (KvmSerializable) value;
			for (int i = 0; i < array.getPropertyCount(); i++) {
				PropertyInfo info = new PropertyInfo();
				array.getPropertyInfo(i, new Hashtable(), info);
				writeElement(xml, info.name, info.namespace, inner, array.getProperty(i));
			}
		} else if (value instanceof byte[] && base64) {
			xml.append(Base64.getEncoder().encodeToString((byte[]) value));
		} else {
			xml.append(escape(value.toString()));
		}
		xml.append("</").append(name).append('>');
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
