/*
 * Parses a SAX stream of ATRIBUTO records into PocketAtributo objects and stores each one in the
 * local database as soon as its closing tag arrives. startElement opens a fresh record on each
 * ATRIBUTO tag. endElement copies the text of each child tag into that record, and the closing
 * ATRIBUTO tag hands it to MawisPocketDbManagement, reports one unit of progress and clears it.
 * While the inherited syncCancelled flag is set, no record is opened, filled or stored.
 */
package com.privotix.android.library.xml.sax;

import com.privotix.android.library.db.MawisPocketDbManagement;
import com.privotix.android.library.interfaces.OnPublishProgress;
import com.privotix.android.library.model.pocket.PocketAtributo;
import com.privotix.android.library.sync.SyncResponse;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MobaPocketSaxParseAtributo extends MobaPocketSaxParserHandler 
{
    /**
     * Record being built. It is null between records, so the null check in endElement ignores
     * child tags that appear outside an ATRIBUTO.
     */
    private PocketAtributo elemento;
    
    private SyncResponse syncResponse = null;
    private OnPublishProgress publishProgress = null;

    /**
     * The constructor is package-private, so only classes in this package create this handler.
     * Both callbacks are used for every record.
     */
    MobaPocketSaxParseAtributo(SyncResponse syncResponse, OnPublishProgress publishProgress) 
    {
        this.syncResponse = syncResponse;
        this.publishProgress = publishProgress;
    }

    @Override
    public void startElement(String namespaceURI, String localName,
            String qName, Attributes atts) throws SAXException {
        super.startElement(namespaceURI, localName, qName, atts);

        if (localName.equals("ATRIBUTO") && !syncCancelled)
        {
            this.elemento = new PocketAtributo();
        }
        
    }

    @Override
    public void endElement(String namespaceURI, String localName,
            String qName) throws SAXException {
        super.endElement(namespaceURI, localName, qName);
        
        // This runs before the field checks. Once the record is stored, elemento is null, so the
        // field block below skips this closing tag.
        if (localName.equals("ATRIBUTO") && !syncCancelled)
        {
        	MawisPocketDbManagement.addMaestroAtributo(this.elemento);
        	publishProgress.onPublishProgress(1);
        	this.elemento = null;
        }
        
        if (this.elemento != null && !syncCancelled)
        {
	    	if (localName.equals("ATR_ID")) {
	    		elemento.setAtr_id(getIntValue(elementValue));
	    	}
	    	else if (localName.equals("ATR_CODIGO")) {
	    		elemento.setAtr_codigo(getValue(elementValue));
	    	}
	    	else if (localName.equals("ATR_LITERAL")) {
	    		elemento.setAtr_literal(getValue(elementValue));
	    	}
	    	else if (localName.equals("ATR_INACTIVO")) {
	    		elemento.setAtr_inactivo(getIntValueNullableZero(elementValue));
	    	}
	    	else if (localName.equals("XEA_ULTIMOCAMBIO")) {
	    		syncResponse.onSyncCheckUltimoCambio(getValue(elementValue));
	    	}
        }
    }

}
