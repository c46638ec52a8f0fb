/*
 * Turns ETI records from a SAX stream into PocketEstadoTicket objects and adds each one as a
 * ticket state. An opening ETI tag starts the object, and the ETI_ children closing inside it set
 * the id, code, literal, icon and inactive flag. The closing ETI tag stores it through
 * addEstadoTicket, publishes progress code 1025 and clears the reference. ETI_ULTIMOCAMBIO is
 * passed to syncResponse, and the inherited syncCancelled flag stops every step.
 */
package com.privotix.android.library.xml.sax;

import com.privotix.android.library.db.MawisPocketDbManagement;
import com.privotix.android.library.interfaces.OnPublishProgress;
import com.privotix.android.library.model.pocket.PocketEstadoTicket;
import com.privotix.android.library.sync.SyncResponse;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MobaPocketSaxParseEstadoTicket extends MobaPocketSaxParserHandler 
{
    /**
     * Ticket state being built. It is null outside an ETI element.
     */
    private PocketEstadoTicket elemento;
    
    private SyncResponse syncResponse = null;
    private OnPublishProgress publishProgress = null;

    public MobaPocketSaxParseEstadoTicket(SyncResponse syncResponse, OnPublishProgress publishProgress) 
	{
		this.syncResponse = syncResponse;
		this.publishProgress = publishProgress;
	}

    @Override
    public void startElement(String namespaceURI, String localName,
            String qName, Attributes atts) throws SAXException 
    {
        super.startElement(namespaceURI, localName, qName, atts);

        if (localName.equals("ETI") && !syncCancelled)
        {
            this.elemento = new PocketEstadoTicket();
        }
        
    }

    @Override
    public void endElement(String namespaceURI, String localName,
            String qName) throws SAXException {
        super.endElement(namespaceURI, localName, qName);
        
        // This check runs before the field checks and nulls elemento after storing, so the closing
        // tag is not treated as a field.
        if (localName.equals("ETI") && !syncCancelled)
        {
        	MawisPocketDbManagement.addEstadoTicket(this.elemento);
        	publishProgress.onPublishProgress(1025);
        	this.elemento = null;
        }
        
        if (this.elemento != null && !syncCancelled)
        {
	    	if (localName.equals("ETI_ID")) {
	    		elemento.setEti_id(getIntValue(elementValue));
	    	}
	    	else if (localName.equals("ETI_CODIGO")) {
	    		elemento.setEti_codigo(getValue(elementValue));
	    	}
	    	else if (localName.equals("ETI_LITERAL")) {
	    		elemento.setEti_literal(getValue(elementValue));
	    	}
	    	else if (localName.equals("ETI_ICONO")) {
	    		elemento.setEti_icono(getValue(elementValue));
	    	}
	    	else if (localName.equals("ETI_INACTIVO")) {
	    		// Read with getIntValue, whereas most other parsers here read their inactive flag
	    		// with getIntValueNullableZero.
	    		elemento.setEti_inactivo(getIntValue(elementValue));
	    	}
	    	else if (localName.equals("ETI_ULTIMOCAMBIO")) {
	    		// The timestamp is forwarded, not saved on the record.
	    		syncResponse.onSyncCheckUltimoCambio(getValue(elementValue));
	    	}
        }
    }

}
