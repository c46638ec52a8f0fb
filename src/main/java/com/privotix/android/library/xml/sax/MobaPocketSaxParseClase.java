/*
 * Builds PocketClase records from a SAX stream and stores each one as a master class. A record
 * opens and closes on a CATEGORIA element, while its children use CLA_ tags to set the id, code,
 * literal, icon and inactive flag. On the closing CATEGORIA tag the record goes to
 * addMaestroClase, progress of 1 is published and the reference is cleared. The syncCancelled
 * flag, inherited from the base handler, stops all of this.
 */
package com.privotix.android.library.xml.sax;

import com.privotix.android.library.db.MawisPocketDbManagement;
import com.privotix.android.library.interfaces.OnPublishProgress;
import com.privotix.android.library.model.pocket.PocketClase;
import com.privotix.android.library.sync.SyncResponse;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MobaPocketSaxParseClase extends MobaPocketSaxParserHandler {

	/**
	 * The class being assembled. It is null outside a CATEGORIA element.
	 */
	private PocketClase elemento;
	
    private SyncResponse syncResponse = null;
    private OnPublishProgress publishProgress = null;
    
	public MobaPocketSaxParseClase(SyncResponse syncResponse, OnPublishProgress publishProgress) 
	{
		this.syncResponse = syncResponse;
		this.publishProgress = publishProgress;
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		super.startElement(namespaceURI, localName, qName, atts);

        // The record boundary here is the CATEGORIA tag, the same tag MobaPocketSaxParseCategoria
        // uses.
        if (localName.equals("CATEGORIA") && !syncCancelled)
        {
            this.elemento = new PocketClase();
        }		
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		super.endElement(namespaceURI, localName, qName);
        
        // Storing comes before the field checks and nulls elemento, so the closing tag never
        // reaches the field branch.
        if (localName.equals("CATEGORIA") && !syncCancelled)
        {
        	MawisPocketDbManagement.addMaestroClase(this.elemento);
        	publishProgress.onPublishProgress(1);
        	this.elemento = null;
        }
        
        if (this.elemento != null && !syncCancelled)
        {
	    	if (localName.equals("CLA_ID")) {
	    		elemento.setCla_id(getIntValue(elementValue));
	    	}
	    	else if (localName.equals("CLA_CODIGO")) {
	    		elemento.setCla_codigo(getValue(elementValue));
	    	}
	    	else if (localName.equals("CLA_LITERAL")) {
	    		elemento.setCla_literal(getValue(elementValue));
	    	}
	    	else if (localName.equals("CLA_ICONO")) {
	    		elemento.setCla_icono(getValue(elementValue));
	    	}
	    	else if (localName.equals("CLA_INACTIVO")) {
	    		// Read with getIntValueNullableZero, the same helper the other master parsers use
	    		// for their inactive flags.
	    		elemento.setCla_inactivo(getIntValueNullableZero(elementValue));
	    	}
	    	else if (localName.equals("CLA_ULTIMOCAMBIO")) {
	    		// CLA_ULTIMOCAMBIO is forwarded to syncResponse and not kept on the PocketClase.
	    		syncResponse.onSyncCheckUltimoCambio(getValue(elementValue));
	    	}
        }
	}
}
