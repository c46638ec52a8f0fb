package com.privotix.android.library.xml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * DOM helpers for the XML text that the web services return inside their SOAP result.
 */
public class MobaParseXmlUtil {

	/**
	 * Parses the XML text. A text that is not XML gives an empty document, so the callers find no
	 * records instead of failing.
	 */
	public static Document getDomElement(String xml) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			try {
				return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			} catch (ParserConfigurationException pce) {
				throw new IllegalStateException(pce);
			}
		}
	}

	/**
	 * Text of the first element named tag inside element, or "" when there is none.
	 */
	public static String getValue(Element element, String tag) {
		NodeList nodes = element.getElementsByTagName(tag);
		return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent();
	}

	/**
	 * Whole number of the first element named tag, or -1 when it is missing or not a number.
	 */
	public static int getIntValue(Element element, String tag) {
		try {
			return Integer.parseInt(getValue(element, tag).trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * Decimal number of the first element named tag, or 0 when it is missing or not a number.
	 */
	public static float getFloatValue(Element element, String tag) {
		try {
			return Float.parseFloat(getValue(element, tag).trim());
		} catch (NumberFormatException e) {
			return 0f;
		}
	}
}
