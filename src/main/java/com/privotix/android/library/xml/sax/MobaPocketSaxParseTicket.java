/*
 * Converts TICKET elements of a SAX stream into PocketTicket records and stores each with
 * MawisPocketDbManagement.addTicket, publishing a progress tick for each stored ticket. A record
 * is created on the TICKET start tag, and each child element's end tag copies its text into the
 * matching field. The TICKET end tag stamps the app id, saves the record and clears it. Text
 * fields are kept as strings, ids and references go through the integer reader, and coordinates go
 * through the float reader. While the inherited syncCancelled flag is set, the handler creates,
 * fills and stores nothing.
 */
package com.privotix.android.library.xml.sax;

import com.privotix.android.library.db.MawisPocketDbManagement;
import com.privotix.android.library.interfaces.OnPublishProgress;
import com.privotix.android.library.model.pocket.PocketTicket;
import com.privotix.android.library.sync.SyncResponse;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MobaPocketSaxParseTicket extends MobaPocketSaxParserHandler {
	
	/* instanciacion objeto ticket */
	private PocketTicket elemento;
	
	private SyncResponse syncResponse = null;
	private OnPublishProgress publishProgress = null;
	
	public MobaPocketSaxParseTicket(SyncResponse response, OnPublishProgress onPublishProgress) {
		syncResponse = response;
		publishProgress = onPublishProgress;
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
		
		// The base handler sees every start tag before this class does, including tags that open
		// no record.
		super.startElement(uri, localName, name, attributes);
		
		if (localName.equals("TICKET"))
		{ 
			if (!syncCancelled) elemento = new PocketTicket();
		}
		
	}
	
	@Override
	public void endElement (String uri, String localName, String name) throws SAXException {
		
		// super.endElement runs before any check here, so the value readers see whatever the base
		// handler holds for this tag.
		super.endElement(uri, localName, name);
		
		if (localName.equals("TICKET"))
		{
			if (!syncCancelled) {
				// No child tag carries an app id, so -1 is written into every ticket before it is
				// saved.
				elemento.setTic_app_id(-1);
				MawisPocketDbManagement.addTicket(elemento);
				publishProgress.onPublishProgress(1027);
				// Clearing the record here ends it and also keeps the field chain below from
				// running on the TICKET end tag.
				elemento = null;
			}
		}
		
		if (elemento != null && !syncCancelled) {
			// Names are compared with equals, so prefixes cannot collide: TIC_TAREA,
			// TIC_TAREA_LATITUD and TIC_URL_FOTO_2 each match only their own tag, and unlisted
			// tags fall through untouched. Dates such as TIC_FECHAHORA and TIC_FECHA_ESTADO stay
			// as raw text.
			if (localName.equals("TIC_GUID")) { elemento.setTic_guid(getValue(elementValue)); }
			else if (localName.equals("TIC_ID")) { elemento.setTic_id(getIntValue(elementValue)); }
			else if (localName.equals("TIC_TTI_ID")) { elemento.setTic_tti_id(getIntValue(elementValue)); }
			else if (localName.equals("TIC_LATITUD")) { elemento.setTic_latitud(getFloatValue(elementValue)); }
			else if (localName.equals("TIC_LONGITUD")) { elemento.setTic_longitud(getFloatValue(elementValue)); }
			else if (localName.equals("TIC_DIRECCION")) { elemento.setTic_direccion(getValue(elementValue)); }
			else if (localName.equals("TIC_FECHAHORA")) { elemento.setTic_fechahora(getValue(elementValue)); }
			else if (localName.equals("TIC_DESCRIPCION")) { elemento.setTic_descripcion(getValue(elementValue)); }
			else if (localName.equals("TIC_REF_INTERNA")) { elemento.setTic_ref_interna(getIntValue(elementValue)); }
			else if (localName.equals("TIC_REF_EXTERNA")) { elemento.setTic_ref_externa(getValue(elementValue)); }
			else if (localName.equals("TIC_ELE_APP_ID")) { elemento.setTic_ele_app_id(getIntValue(elementValue)); }
			else if (localName.equals("TIC_SIT_APP_ID")) { elemento.setTic_sit_app_id(getIntValue(elementValue)); }
			else if (localName.equals("TIC_URL_FOTO")) { elemento.setTic_url_foto(getValue(elementValue)); }
			else if (localName.equals("TIC_URL_FOTO_2")) { elemento.setTic_url_foto_2(getValue(elementValue)); }
			else if (localName.equals("TIC_URL_FOTO_3")) { elemento.setTic_url_foto_3(getValue(elementValue)); }
			else if (localName.equals("TIC_ETI_ID")) { elemento.setTic_eti_id(getIntValue(elementValue)); }
			else if (localName.equals("TIC_FECHA_ESTADO")) { elemento.setTic_fecha_estado(getValue(elementValue)); }
			else if (localName.equals("TIC_TAREA")) { elemento.setTic_tarea(getValue(elementValue)); }
			else if (localName.equals("TIC_TAREA_LATITUD")) { elemento.setTic_tarea_latitud(getFloatValue(elementValue)); }
			else if (localName.equals("TIC_TAREA_LONGITUD")) { elemento.setTic_tarea_longitud(getFloatValue(elementValue)); }
			else if (localName.equals("TIC_TAREA_ELE_APP_ID")) { elemento.setTic_tarea_ele_app_id(getIntValue(elementValue)); }
			else if (localName.equals("TIC_TAREA_SIT_APP_ID")) { elemento.setTic_tarea_sit_app_id(getIntValue(elementValue)); }
			else if (localName.equals("TIC_TAREA_URL_FOTO")) { elemento.setTic_tarea_url_foto(getValue(elementValue)); }
			else if (localName.equals("TIC_TAREA_URL_FOTO_2")) { elemento.setTic_tarea_url_foto_2(getValue(elementValue)); }
			else if (localName.equals("TIC_TAREA_URL_FOTO_3")) { elemento.setTic_tarea_url_foto_3(getValue(elementValue)); }
			else if (localName.equals("TIC_MCT_ID")) { elemento.setTic_mct_id(getIntValue(elementValue)); }
			else if (localName.equals("TIC_MCT_DESCRIPCION")) { elemento.setTic_mct_descripcion(getValue(elementValue)); }
			else if (localName.equals("TIC_CONTACTO_NOMBRE")) { elemento.setTic_contacto_nombre(getValue(elementValue)); }
			else if (localName.equals("TIC_CONTACTO_TELEFONO")) { elemento.setTic_contacto_telefono(getValue(elementValue)); }
			else if (localName.equals("TIC_NUMERO_CALLE")) { elemento.setTic_numero_calle(getValue(elementValue)); }
			else if (localName.equals("TIC_PISO")) { elemento.setTic_piso(getValue(elementValue)); }
			else if (localName.equals("TIC_PUERTA")) { elemento.setTic_puerta(getValue(elementValue)); }
		}
		
	}	


}
