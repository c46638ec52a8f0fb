/*
 * Builds a PocketDatoDinamico from each TIPODATO element of a SAX stream, filling the code,
 * literal, order, mandatory flag and default value as their end tags arrive. The record object is
 * created on the TIPODATO start tag and cleared when an OPERARIO element ends.
 */
package com.privotix.android.library.xml.sax;

import com.privotix.android.library.model.pocket.PocketDatoDinamico;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MobaPocketSaxParseTipoDatoRecogida extends MobaPocketSaxParserHandler {
	
	/**
	 * Record being filled. A new TIPODATO start tag replaces any previous one.
	 */
	private PocketDatoDinamico elemento;
	
	public MobaPocketSaxParseTipoDatoRecogida() {
		
	}
	
	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
		
		super.startElement(uri, localName, name, attributes);
		
		if (localName.equals("TIPODATO"))
		{ 
			if (!syncCancelled) elemento = new PocketDatoDinamico() ;
		}
		
	}
	
	@Override
	public void endElement (String uri, String localName, String name) throws SAXException {
		
		super.endElement(uri, localName, name);
		
		if (localName.equals("OPERARIO"))
		{ 
			if (!syncCancelled) {
				elemento = null;
			}
		}
		
		if (elemento != null && !syncCancelled) {
			// Fields are set only while a record exists and sync is not cancelled.
			if (localName.equals("CODIGO")) { elemento.setCodigo(getValue(elementValue)); }
			else if (localName.equals("LITERAL")) { elemento.setLiteral(getValue(elementValue)); }
			else if (localName.equals("ORDEN")) { elemento.setOrden(getIntValue(elementValue)); }
			else if (localName.equals("OBLIGATORIO")) { elemento.setObligatorio(getIntValue(elementValue)); }
			else if (localName.equals("VALORDEFECTO")) { elemento.setValorDefecto(getValue(elementValue)); }
		}
		
	}	


}
