/*
 * Reads TIPOCLIENTE elements into PocketTipo records and adds or updates each one through
 * MawisPocketDbManagement.addUpdateMaestroTipoCliente as it closes, publishing a progress tick of
 * 1 per record. Child end tags fill the id, code, literal, icon and inactive flag, and the
 * last-change value goes to the SyncResponse. Every step is skipped while the inherited
 * syncCancelled flag is set.
 */
package com.privotix.android.library.xml.sax;

import com.privotix.android.library.db.MawisPocketDbManagement;
import com.privotix.android.library.interfaces.OnPublishProgress;
import com.privotix.android.library.model.pocket.PocketTipo;
import com.privotix.android.library.sync.SyncResponse;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MobaPocketSaxParseTipoCliente extends MobaPocketSaxParserHandler {
	
	/* instanciacion objeto tipo cliente */
	private PocketTipo elemento;
	
	private SyncResponse syncResponse = null;
	private OnPublishProgress publishProgress = null;
	
	
	public MobaPocketSaxParseTipoCliente(SyncResponse response, OnPublishProgress onPublishProgress) {
		syncResponse = response;
		publishProgress = onPublishProgress;
	}
	
	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
		
		super.startElement(uri, localName, name, attributes);
		
		if (localName.equals("TIPOCLIENTE"))
		{ 
			if (!syncCancelled) {elemento = new PocketTipo();}
		}
		
	}
	
	
	@Override
	public void endElement (String uri, String localName, String name) throws SAXException {
		super.endElement(uri, localName, name);
		
		if (localName.equals("TIPOCLIENTE"))
		{ 
			if (!syncCancelled) {
				MawisPocketDbManagement.addUpdateMaestroTipoCliente(elemento);
				// The tick is always 1, one for each saved client type, unlike the fixed codes
				// used by the site and ticket handlers.
				publishProgress.onPublishProgress(1);
				elemento = null;
			}
		}
		
		
		if (elemento != null && !syncCancelled) {
			// Only tags inside an open TIPOCLIENTE reach this chain. The inactive flag is read
			// with getIntValueNullableZero, not with getIntValue as TPR_ID is.
			if (localName.equals("TPR_ID")) { elemento.setId(getIntValue(elementValue)); }
			else if (localName.equals("TPR_CODIGO")) { elemento.setCodigo(getValue(elementValue)); }
			else if (localName.equals("TPR_LITERAL")) { elemento.setLiteral(getValue(elementValue)); }
			else if (localName.equals("TPR_ICONO")) { elemento.setIcono(getValue(elementValue)); }
			else if (localName.equals("TPR_INACTIVO")) { elemento.setInactivo(getIntValueNullableZero(elementValue)); }
			else if (localName.equals("PER_ULTIMOCAMBIO")) { syncResponse.onSyncCheckUltimoCambio(getValue(elementValue)); }
		}
		
	}	


}
