/*
 * Reads TIPOSITIO elements into PocketTipo records and passes each one to
 * MawisPocketDbManagement.addUpdateTipoSitio when the element closes, publishing a progress tick
 * of 1. Children with the TSI_ prefix fill the id, code, literal, icon and inactive flag, while
 * TSI_ULTIMOCAMBIO is sent to the SyncResponse instead. While the inherited syncCancelled flag is
 * set, no record is created, filled or saved.
 */
package com.privotix.android.library.xml.sax;

import com.privotix.android.library.db.MawisPocketDbManagement;
import com.privotix.android.library.interfaces.OnPublishProgress;
import com.privotix.android.library.model.pocket.PocketTipo;
import com.privotix.android.library.sync.SyncResponse;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MobaPocketSaxParseTipoSitio extends MobaPocketSaxParserHandler {
	
	/* instanciacion objeto tipo sitio */
	private PocketTipo elemento;
	
	private SyncResponse syncResponse = null;
	private OnPublishProgress publishProgress = null;
	
	
	public MobaPocketSaxParseTipoSitio(SyncResponse response, OnPublishProgress onPublishProgress) {
		syncResponse = response;
		publishProgress = onPublishProgress;
	}
	
	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
		
		super.startElement(uri, localName, name, attributes);
		
		if (localName.equals("TIPOSITIO"))
		{ 
			if (!syncCancelled) {elemento = new PocketTipo();}
		}
		
	}
	
	
	@Override
	public void endElement (String uri, String localName, String name) throws SAXException {
		super.endElement(uri, localName, name);
		
		if (localName.equals("TIPOSITIO"))
		{ 
			// With sync cancelled, the closing tag neither saves nor clears the record, and the
			// same flag blocks the chain below.
			if (!syncCancelled) {
				MawisPocketDbManagement.addUpdateTipoSitio(elemento);
				publishProgress.onPublishProgress(1);
				elemento = null;
			}
		}
		
		if (elemento != null && !syncCancelled) {
			// Each tag name is matched exactly, so only the six listed TSI_ tags have any effect.
			if (localName.equals("TSI_ID")) { elemento.setId(getIntValue(elementValue)); }
			else if (localName.equals("TSI_CODIGO")) { elemento.setCodigo(getValue(elementValue)); }
			else if (localName.equals("TSI_LITERAL")) { elemento.setLiteral(getValue(elementValue)); }
			else if (localName.equals("TSI_ICONO")) { elemento.setIcono(getValue(elementValue)); }
			else if (localName.equals("TSI_INACTIVO")) { elemento.setInactivo(getIntValueNullableZero(elementValue)); }
			else if (localName.equals("TSI_ULTIMOCAMBIO")) { syncResponse.onSyncCheckUltimoCambio(getValue(elementValue)); }
		}
		
	}	


}
