/*
 * Reads TIPOSERVICIO elements into PocketTipo records and saves each one through
 * MawisPocketDbManagement.addMaestroTipoServicio on its end tag, publishing a progress tick of 1.
 * The record is opened on the start tag and filled from the end tags of TSR_ children, which the
 * base handler has already processed. TSR_ULTIMOCAMBIO is forwarded to the SyncResponse. The
 * inherited syncCancelled flag blocks creating, filling and saving.
 */
package com.privotix.android.library.xml.sax;

import com.privotix.android.library.db.MawisPocketDbManagement;
import com.privotix.android.library.interfaces.OnPublishProgress;
import com.privotix.android.library.model.pocket.PocketTipo;
import com.privotix.android.library.sync.SyncResponse;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MobaPocketSaxParseTipoServicio extends MobaPocketSaxParserHandler {
	
	/* instanciacion objeto tipo servicio */
	private PocketTipo elemento;
	
	/**
	 * Both callbacks are used without null checks once a record closes or a last-change tag
	 * arrives, so they must be set.
	 */
	private SyncResponse syncResponse = null;
	private OnPublishProgress publishProgress = null;
	
	
	public MobaPocketSaxParseTipoServicio(SyncResponse response, OnPublishProgress onPublishProgress) {
		syncResponse = response;
		publishProgress = onPublishProgress;
	}
	
	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
		
		super.startElement(uri, localName, name, attributes);
		
		if (localName.equals("TIPOSERVICIO"))
		{ 
			if (!syncCancelled) {elemento = new PocketTipo();}
		}
		
	}
	
	
	@Override
	public void endElement (String uri, String localName, String name) throws SAXException {
		super.endElement(uri, localName, name);
		
		if (localName.equals("TIPOSERVICIO"))
		{ 
			if (!syncCancelled) {
				MawisPocketDbManagement.addMaestroTipoServicio(elemento);
				publishProgress.onPublishProgress(1);
				elemento = null;
			}
		}
		
		if (elemento != null && !syncCancelled) {
			// Unlike the id field, the inactive flag is read with getIntValueNullableZero.
			if (localName.equals("TSR_ID")) { elemento.setId(getIntValue(elementValue)); }
			else if (localName.equals("TSR_CODIGO")) { elemento.setCodigo(getValue(elementValue)); }
			else if (localName.equals("TSR_LITERAL")) { elemento.setLiteral(getValue(elementValue)); }
			else if (localName.equals("TSR_ICONO")) { elemento.setIcono(getValue(elementValue)); }
			else if (localName.equals("TSR_INACTIVO")) { elemento.setInactivo(getIntValueNullableZero(elementValue)); }
			else if (localName.equals("TSR_ULTIMOCAMBIO")) { syncResponse.onSyncCheckUltimoCambio(getValue(elementValue)); }
		}
		
	}	


}
