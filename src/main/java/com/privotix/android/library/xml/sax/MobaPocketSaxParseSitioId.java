/*
 * Reads SITIO elements into PocketSitio records that hold only an id, a GUID and a code. Each
 * record is passed to MawisPocketDbManagement.updateSitioId when its element closes, followed by a
 * progress tick. The start tag opens the record, child end tags fill it, and the end tag saves and
 * clears it; SIT_ULTIMOCAMBIO goes to the SyncResponse instead. The inherited syncCancelled flag
 * stops every step.
 */
package com.privotix.android.library.xml.sax;

import com.privotix.android.library.db.MawisPocketDbManagement;
import com.privotix.android.library.interfaces.OnPublishProgress;
import com.privotix.android.library.model.pocket.PocketSitio;
import com.privotix.android.library.sync.SyncResponse;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MobaPocketSaxParseSitioId extends MobaPocketSaxParserHandler {
	
	/* instanciacion objeto sitio */
	private PocketSitio elemento;
	private SyncResponse syncResponse = null;
	private OnPublishProgress publishProgress = null;


	public MobaPocketSaxParseSitioId(SyncResponse response, OnPublishProgress onPublishProgress) {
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
				// Only SIT_ID, SIT_GUID and SIT_CODIGO are copied into the record, so any other
				// site fields in the stream never reach this update.
				MawisPocketDbManagement.updateSitioId(elemento);
				publishProgress.onPublishProgress(1009);
				elemento = null;
			}
		}

		if (elemento != null && !syncCancelled) {
			if (localName.equals("SIT_ID")) { elemento.setSit_id(getIntValue(elementValue)); }
			else if (localName.equals("SIT_GUID")) { elemento.setSit_guid(getValue(elementValue)); }
			else if (localName.equals("SIT_CODIGO")) { elemento.setSit_codigo(getValue(elementValue)); }
			else if (localName.equals("SIT_ULTIMOCAMBIO")) { syncResponse.onSyncCheckUltimoCambio(getValue(elementValue)); }
		}

	}	


}
