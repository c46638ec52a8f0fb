/*
 * Turns each OPERARIO element of a streamed SAX document into a PocketOperario and hands it to
 * MawisPocketDbManagement.addOperario when the element closes. startElement opens a record, the
 * end tags of the child elements fill it through the base handler's value readers, and the
 * OPERARIO end tag stores the record and clears it. Every step is skipped once the inherited
 * syncCancelled flag is set.
 */
package com.privotix.android.library.xml.sax;

import com.privotix.android.library.db.MawisPocketDbManagement;
import com.privotix.android.library.model.pocket.PocketOperario;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MobaPocketSaxParseOperario extends MobaPocketSaxParserHandler {
	
	/* instanciacion objeto operario */
	private PocketOperario elemento;

	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
		
		super.startElement(uri, localName, name, attributes);
		
		if (localName.equals("OPERARIO"))
		{ 
			if (!syncCancelled) elemento = new PocketOperario();
		}
		
	}
	
	@Override
	public void endElement (String uri, String localName, String name) throws SAXException {
		
		super.endElement(uri, localName, name);
		
		if (localName.equals("OPERARIO"))
		{ 
			if (!syncCancelled) {
				MawisPocketDbManagement.addOperario(elemento);
				elemento = null;
			}
		}
		
		if (elemento != null && !syncCancelled) {
			if (localName.equals("OPE_ID")) { elemento.setOpe_id(getIntValue(elementValue)); }
			else if (localName.equals("OPE_CODIGO")) { elemento.setOpe_codigo(getValue(elementValue)); }
			else if (localName.equals("OPE_NOMBRE")) { elemento.setOpe_nombre(getValue(elementValue)); }
			else if (localName.equals("OPE_APELLIDO1")) { elemento.setOpe_apellido1(getValue(elementValue)); }
			else if (localName.equals("OPE_APELLIDO2")) { elemento.setOpe_apellido2(getValue(elementValue)); }
			else if (localName.equals("OPE_INACTIVO")) { elemento.setOpe_inactivo(getIntValue(elementValue)); }			
		}
		
	}	


}
