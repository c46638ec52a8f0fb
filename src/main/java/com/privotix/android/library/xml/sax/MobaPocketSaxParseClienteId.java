/*
 * Reads CLIENTE records from a SAX stream and updates the stored client ids instead of adding
 * clients. Each CLIENTE element yields a PocketCliente holding only PER_ID, PER_GUID and
 * PER_CODIGO. On the closing tag that object goes to updateClienteId, progress code 1008 is
 * published and the reference is dropped. PER_ULTIMOCAMBIO is forwarded to syncResponse, and the
 * inherited syncCancelled flag halts every step.
 */
package com.privotix.android.library.xml.sax;

import com.privotix.android.library.db.MawisPocketDbManagement;
import com.privotix.android.library.interfaces.OnPublishProgress;
import com.privotix.android.library.model.pocket.PocketCliente;
import com.privotix.android.library.sync.SyncResponse;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MobaPocketSaxParseClienteId extends MobaPocketSaxParserHandler
{
    /**
     * Holds only the three identifying fields. Other PER_ tags inside a CLIENTE are ignored.
     */
    private PocketCliente elemento;
    
    private SyncResponse syncResponse = null;
    private OnPublishProgress publishProgress = null;

    public MobaPocketSaxParseClienteId(SyncResponse syncResponse, OnPublishProgress publishProgress) 
	{
		this.syncResponse = syncResponse;
		this.publishProgress = publishProgress;
	}
    
    @Override
    public void startElement(String namespaceURI, String localName,
            String qName, Attributes atts) throws SAXException 
    {
        super.startElement(namespaceURI, localName, qName, atts);

        if (localName.equals("CLIENTE") && !syncCancelled)
        {
            this.elemento = new PocketCliente();
        }
    }

    @Override
    public void endElement(String namespaceURI, String localName, String qName) throws SAXException 
    {
    	super.endElement(namespaceURI, localName, qName);

        if (localName.equals("CLIENTE") && !syncCancelled)
        {
			// The closing tag is handled first. This leaves elemento null, so the field block
			// below does not run for it.
			MawisPocketDbManagement.updateClienteId(this.elemento);
			publishProgress.onPublishProgress(1008);
        	this.elemento = null;
        }

		if (this.elemento != null && !syncCancelled)
        {
			// Any tag other than the four matched here falls through without effect.
			if (localName.equals("PER_ID")) {
	    		this.elemento.setPer_id(getIntValue(elementValue));
	    	}
	    	else if (localName.equals("PER_GUID")) {
	    		this.elemento.setPer_guid(getValue(elementValue));
	    	}
	    	else if (localName.equals("PER_CODIGO")) {
	    		this.elemento.setPer_codigo(getValue(elementValue));
	    	}
	    	else if (localName.equals("PER_ULTIMOCAMBIO")) {
	    		syncResponse.onSyncCheckUltimoCambio(getValue(elementValue));
	    	}
        }
    }


}
