/*
 * Converts TIPTICKET records from a SAX stream into PocketModeloTicket objects and saves each one
 * as a master ticket model. startElement starts a new object for each TIPTICKET tag, and
 * endElement fills it from the TIM_ children that close inside it. When TIPTICKET closes,
 * addMaestroModeloTicket stores the object, progress of 1 is published and the reference is
 * dropped. TIM_ULTIMOCAMBIO is forwarded to syncResponse, and the inherited syncCancelled flag
 * halts all of these steps.
 */
package com.privotix.android.library.xml.sax;

import com.privotix.android.library.db.MawisPocketDbManagement;
import com.privotix.android.library.interfaces.OnPublishProgress;
import com.privotix.android.library.model.pocket.PocketModeloTicket;
import com.privotix.android.library.sync.SyncResponse;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MobaPocketSaxParseModeloTicket extends MobaPocketSaxParserHandler 
{
    /**
     * Ticket model under construction. It is null between TIPTICKET elements.
     */
    private PocketModeloTicket elemento;
    
    private SyncResponse syncResponse = null;
    private OnPublishProgress publishProgress = null;

    public MobaPocketSaxParseModeloTicket(SyncResponse syncResponse, OnPublishProgress publishProgress) 
	{
		this.syncResponse = syncResponse;
		this.publishProgress = publishProgress;
	}

    @Override
    public void startElement(String namespaceURI, String localName,
            String qName, Attributes atts) throws SAXException 
    {
        super.startElement(namespaceURI, localName, qName, atts);

        if (localName.equals("TIPTICKET") && !syncCancelled)
        {
            this.elemento = new PocketModeloTicket();
        }
        
    }

    @Override
    public void endElement(String namespaceURI, String localName,
            String qName) throws SAXException {
        super.endElement(namespaceURI, localName, qName);
        
        // The record element is named TIPTICKET while its fields use the TIM_ prefix. Storing here
        // nulls elemento, so the field block skips this tag.
        if (localName.equals("TIPTICKET") && !syncCancelled)
        {
        	MawisPocketDbManagement.addMaestroModeloTicket(this.elemento);
        	publishProgress.onPublishProgress(1);
        	this.elemento = null;
        }
        
        if (this.elemento != null && !syncCancelled)
        {
	    	if (localName.equals("TIM_ID")) {
	    		elemento.setTim_id(getIntValue(elementValue));
	    	}
	    	else if (localName.equals("TIM_CODIGO")) {
	    		elemento.setTim_codigo(getValue(elementValue));
	    	}
	    	else if (localName.equals("TIM_LITERAL")) {
	    		elemento.setTim_literal(getValue(elementValue));
	    	}
	    	else if (localName.equals("TIM_ICONO")) {
	    		elemento.setTim_icono(getValue(elementValue));
	    	}
	    	else if (localName.equals("TIM_TIPO")) {
	    		// TIM_TIPO is kept as a string, not parsed as a number.
	    		elemento.setTim_tipo(getValue(elementValue));
	    	}
	    	else if (localName.equals("TIM_INACTIVO")) {
	    		// The inactive flag goes through getIntValueNullableZero, as in the other master
	    		// parsers.
	    		elemento.setTim_inactivo(getIntValueNullableZero(elementValue));
	    	}
	    	else if (localName.equals("TIM_ULTIMOCAMBIO")) {
	    		// The change stamp is not stored on the model but sent to syncResponse.
	    		syncResponse.onSyncCheckUltimoCambio(getValue(elementValue));
	    	}
        }
    }

}
