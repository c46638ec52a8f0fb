/*
 * Reads MCT records from a SAX stream into PocketMotivoCambioEti objects and adds each one through
 * addMotivoCambioEti. An opening MCT tag creates the object. The MCT_ID, MCT_CODIGO, MCT_LITERAL
 * and MCT_INACTIVO children fill it. The closing MCT tag stores it, publishes progress code 1026
 * and clears it. MCT_ULTIMOCAMBIO goes to syncResponse instead of onto the record, and nothing
 * happens while the inherited syncCancelled flag is set.
 */
package com.privotix.android.library.xml.sax;

import com.privotix.android.library.db.MawisPocketDbManagement;
import com.privotix.android.library.interfaces.OnPublishProgress;
import com.privotix.android.library.model.pocket.PocketMotivoCambioEti;
import com.privotix.android.library.sync.SyncResponse;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MobaPocketSaxParseMotivoCambioEti extends MobaPocketSaxParserHandler 
{
    /**
     * Record being filled. It is null outside an MCT element, which keeps stray child tags from
     * being applied.
     */
    private PocketMotivoCambioEti elemento;
    
    private SyncResponse syncResponse = null;
    private OnPublishProgress publishProgress = null;

    public MobaPocketSaxParseMotivoCambioEti(SyncResponse syncResponse, OnPublishProgress publishProgress) 
	{
		this.syncResponse = syncResponse;
		this.publishProgress = publishProgress;
	}

    @Override
    public void startElement(String namespaceURI, String localName,
            String qName, Attributes atts) throws SAXException 
    {
        super.startElement(namespaceURI, localName, qName, atts);

        if (localName.equals("MCT") && !syncCancelled)
        {
            this.elemento = new PocketMotivoCambioEti();
        }
        
    }

    @Override
    public void endElement(String namespaceURI, String localName,
            String qName) throws SAXException {
        super.endElement(namespaceURI, localName, qName);
        
        // Runs before the field checks. After storing, elemento is null, so the closing MCT tag is
        // not handled as a field.
        if (localName.equals("MCT") && !syncCancelled)
        {
        	MawisPocketDbManagement.addMotivoCambioEti(this.elemento);
        	publishProgress.onPublishProgress(1026);
        	this.elemento = null;
        }
        
        if (this.elemento != null && !syncCancelled)
        {
	    	if (localName.equals("MCT_ID")) {
	    		elemento.setMct_id(getIntValue(elementValue));
	    	}
	    	else if (localName.equals("MCT_CODIGO")) {
	    		elemento.setMct_codigo(getValue(elementValue));
	    	}
	    	else if (localName.equals("MCT_LITERAL")) {
	    		elemento.setMct_literal(getValue(elementValue));
	    	}
	    	else if (localName.equals("MCT_INACTIVO")) {
	    		// Parsed with getIntValue, like ETI_INACTIVO, rather than the nullable-zero
	    		// variant.
	    		elemento.setMct_inactivo(getIntValue(elementValue));
	    	}
	    	else if (localName.equals("MCT_ULTIMOCAMBIO")) {
	    		syncResponse.onSyncCheckUltimoCambio(getValue(elementValue));
	    	}
        }
    }

}
