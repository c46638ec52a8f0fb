/*
 * Reads SITIO elements from a SAX stream into PocketSitio records and stores each one with
 * MawisPocketDbManagement.addSitio, reporting a progress tick after every stored record. A record
 * is opened on the SITIO start tag, filled field by field as each child element ends, and saved
 * and cleared on the SITIO end tag. The SIT_ULTIMOCAMBIO value is not put in the record but is
 * passed straight to the SyncResponse. Nothing is created, filled or stored while the inherited
 * syncCancelled flag is set.
 */
package com.privotix.android.library.xml.sax;

import com.privotix.android.library.db.MawisPocketDbManagement;
import com.privotix.android.library.interfaces.OnPublishProgress;
import com.privotix.android.library.model.pocket.PocketSitio;
import com.privotix.android.library.sync.SyncResponse;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MobaPocketSaxParseSitio extends MobaPocketSaxParserHandler {
	
	/* instanciacion objeto sitio */
	private PocketSitio elemento;
	
	/**
	 * Receives each SIT_ULTIMOCAMBIO value seen inside a record. Both callbacks are dereferenced
	 * without null checks, so the constructor must be given non-null arguments.
	 */
	private SyncResponse syncResponse = null;
	private OnPublishProgress publishProgress = null;
		
	/* Constructor */
	public MobaPocketSaxParseSitio(SyncResponse response, OnPublishProgress onPublishProgress) {
		syncResponse = response;
		publishProgress = onPublishProgress;
	}
	
	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
		
		super.startElement(uri, localName, name, attributes);
		
		if (localName.equals("SITIO"))
		{ 
			if (!syncCancelled) {elemento = new PocketSitio();}
		}
		
	}
	
	@Override
	public void endElement (String uri, String localName, String name) throws SAXException {
		super.endElement(uri, localName, name);
		
		if (localName.equals("SITIO"))
		{ 
			if (!syncCancelled) {
				// No child tag sets the app id, so every site stored here carries -1 there,
				// whatever the stream contains.
				elemento.setSit_app_id(-1);
				MawisPocketDbManagement.addSitio(elemento, false);
				publishProgress.onPublishProgress(1013);
				elemento = null;
			}
		}
		if (elemento != null && !syncCancelled) {
			// The record-end check above runs first, so the SITIO end tag itself never reaches
			// this chain. Each child is matched by its exact name, and tags not listed are
			// ignored.
			if (localName.equals("SIT_ID")) { elemento.setSit_id(getIntValue(elementValue)); }
			else if (localName.equals("SIT_GUID")) { elemento.setSit_guid(getValue(elementValue)); }
			else if (localName.equals("SIT_CODIGO")) { elemento.setSit_codigo(getValue(elementValue)); }
			else if (localName.equals("SIT_TSI_ID")) { elemento.setSit_tsi_id(getIntValue(elementValue)); }
			else if (localName.equals("SIT_NOMBRE")) { elemento.setSit_nombre(getValue(elementValue)); }
			else if (localName.equals("SIT_LATITUD")) { elemento.setSit_latitud(getFloatValue(elementValue)); }
			else if (localName.equals("SIT_LONGITUD")) { elemento.setSit_longitud(getFloatValue(elementValue)); }
			else if (localName.equals("SIT_DIRECCION")) { elemento.setSit_direccion(getValue(elementValue)); }
			else if (localName.equals("SIT_ICONO")) { elemento.setSit_icono(getValue(elementValue)); }
			else if (localName.equals("SIT_INFO")) { elemento.setSit_info(getValue(elementValue)); }
			else if (localName.equals("SIT_ES_ISLA")) { elemento.setSit_es_isla(getIntValue(elementValue)); }
			else if (localName.equals("SIT_PER_APP_ID")) { elemento.setSit_per_app_id(getIntValue(elementValue)); }
			else if (localName.equals("SIT_NUMERO_CALLE")) { elemento.setSit_numero_calle(getValue(elementValue)); }
			else if (localName.equals("SIT_PISO")) { elemento.setSit_piso(getValue(elementValue)); }
			else if (localName.equals("SIT_PUERTA")) { elemento.setSit_puerta(getValue(elementValue)); }
			else if (localName.equals("SIT_ULTIMOCAMBIO")) { syncResponse.onSyncCheckUltimoCambio(getValue(elementValue)); }
		}
		
	}	


}
