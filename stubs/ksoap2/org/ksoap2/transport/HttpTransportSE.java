// Stand-in for ksoap2's HttpTransportSE (no registry serves ksoap2): POSTs a SOAP 1.1 envelope over HTTP and
// reads the reply's results, or throws on a SOAP fault or an HTTP error.
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

public class HttpTransportSE {

	private final String url;
	private final int timeout;

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException {
		SoapSerializationEnvelope soapEnvelope = (SoapSerializationEnvelope) envelope;
		byte[] request = soapEnvelope.toXml().getBytes(StandardCharsets.UTF_8);
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			connection.setFixedLengthStreamingMode(request.length);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(request);
			}
			int status = connection.getResponseCode();
			if (status / 100 != 2 && status != HttpURLConnection.HTTP_INTERNAL_ERROR) {
				throw new IOException("HTTP " + status + " from " + url);
			}
			try (InputStream in = status / 100 == 2 ? connection.getInputStream() : connection.getErrorStream()) {
				if (in == null) {
					throw new IOException("HTTP " + status + " from " + url);
				}
				readReply(in, soapEnvelope);
			}
		} finally {
			connection.disconnect();
		}
	}

	private static void readReply(InputStream in, SoapSerializationEnvelope envelope) throws IOException {
		Element body;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element root = factory.newDocumentBuilder().parse(in).getDocumentElement();
			body = firstElement(root.getFirstChild(), "Body");
		} catch (Exception e) {
			throw new IOException("Not a SOAP reply: " + e.getMessage(), e);
		}
		Element response = body == null ? null : firstElement(body.getFirstChild(), null);
		if (response == null) {
			throw new IOException("SOAP reply without a body");
		}
		if ("Fault".equals(response.getLocalName())) {
			Element faultstring = firstElement(response.getFirstChild(), "faultstring");
			// Real ksoap2's SoapFault also keeps the fault code, actor and detail; this stub keeps
			// only the fault string, as the message.
			throw new SoapFault(faultstring == null ? response.getTextContent() : faultstring.getTextContent());
		}
		List<String[]> results = new ArrayList<>();
		for (Element result = firstElement(response.getFirstChild(), null); result != null;
				result = firstElement(result.getNextSibling(), null)) {
			// Real ksoap2 turns a result with child elements into a SoapObject; this stub keeps
			// only the local name and flattened text, so every result arrives as a SoapPrimitive.
			results.add(new String[] { result.getLocalName(), result.getTextContent() });
		}
		envelope.setResponse(response.getNamespaceURI(), response.getLocalName(), results);
	}

	/** The first element from node on among its siblings, with that local name unless name is null. */
	private static Element firstElement(Node node, String name) {
		for (; node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE && (name == null || name.equals(node.getLocalName()))) {
				return (Element) node;
			}
		}
		return null;
	}
}
