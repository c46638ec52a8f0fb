/*
 * Turns CATEGORIA elements of a SAX stream into PocketTipoResiduo records, filling them from TRE_
 * child tags and saving each with MawisPocketDbManagement.addMaestroTipoResiduo when it closes.
 * Records whose id is not positive are discarded without a save or a progress tick. The
 * last-change value is handed to the SyncResponse, and the inherited syncCancelled flag halts
 * every step.
 */
package com.privotix.android.library.xml.sax;

import com.privotix.android.library.db.MawisPocketDbManagement;
import com.privotix.android.library.interfaces.OnPublishProgress;
import com.privotix.android.library.model.pocket.PocketTipoResiduo;
import com.privotix.android.library.sync.SyncResponse;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MobaPocketSaxParseTipoResiduo extends MobaPocketSaxParserHandler {
	
	private PocketTipoResiduo elemento;
	
	private SyncResponse syncResponse = null;
	private OnPublishProgress publishProgress = null;
	
	public MobaPocketSaxParseTipoResiduo(SyncResponse response, OnPublishProgress onPublishProgress) {
		syncResponse = response;
		publishProgress = onPublishProgress;
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
		
		super.startElement(uri, localName, name, attributes);
		
		if (localName.equals("CATEGORIA"))
		{ 
			if (!syncCancelled) elemento = new PocketTipoResiduo();
		}
		
	}
	
	@Override
	public void endElement (String uri, String localName, String name) throws SAXException {
		
		super.endElement(uri, localName, name);
		
		if (localName.equals("CATEGORIA"))
		{ 
			if (!syncCancelled) {
				// Example: TRE_ID 12 gives a save and a tick of 1, while TRE_ID 0 or a negative id
				// drops the category silently.
				if (elemento.getTre_id() > 0) {
					MawisPocketDbManagement.addMaestroTipoResiduo(elemento);
					publishProgress.onPublishProgress(1);
				}
				// The record is cleared whether or not it was saved, so a rejected category cannot
				// carry fields into the next one.
				elemento = null;
			}
		}
		
		if (elemento != null && !syncCancelled) {
			if (localName.equals("TRE_ID")) { elemento.setTre_id(getIntValue(elementValue)); }
			else if (localName.equals("TRE_CODIGO")) { elemento.setTre_codigo(getValue(elementValue)); }
			else if (localName.equals("TRE_LITERAL")) { elemento.setTre_literal(getValue(elementValue)); }
			else if (localName.equals("TRE_DESCRIPCION")) { elemento.setTre_descripcion(getValue(elementValue)); }
			else if (localName.equals("TRE_INACTIVO")) { elemento.setTre_inactivo(getIntValueNullableZero(elementValue)); }
			else if (localName.equals("TRE_ULTIMOCAMBIO")) { syncResponse.onSyncCheckUltimoCambio(getValue(elementValue)); }			
		}
		
	}	


}
