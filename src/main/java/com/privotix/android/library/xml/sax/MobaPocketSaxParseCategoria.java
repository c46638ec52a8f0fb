/*
 * Turns CATEGORIA records from a SAX stream into PocketCategoria objects and saves each one as a
 * master category. Each opening CATEGORIA tag starts a new record. The CAT_, CLA_ and TRE_
 * children closing inside it fill its fields, and the closing CATEGORIA tag stores it, reports
 * progress of 1 and drops the reference. The inherited syncCancelled flag stops all three steps,
 * and the change stamp is forwarded to syncResponse instead of being saved on the record.
 */
package com.privotix.android.library.xml.sax;

import com.privotix.android.library.db.MawisPocketDbManagement;
import com.privotix.android.library.interfaces.OnPublishProgress;
import com.privotix.android.library.model.pocket.PocketCategoria;
import com.privotix.android.library.sync.SyncResponse;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MobaPocketSaxParseCategoria extends MobaPocketSaxParserHandler {

	/**
	 * Non-null only between an opening and a closing CATEGORIA tag, which limits which child tags
	 * are applied.
	 */
	private PocketCategoria elemento;
	
    private SyncResponse syncResponse = null;
    private OnPublishProgress publishProgress = null;
    
	public MobaPocketSaxParseCategoria(SyncResponse syncResponse, OnPublishProgress publishProgress) 
	{
		this.syncResponse = syncResponse;
		this.publishProgress = publishProgress;
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		super.startElement(namespaceURI, localName, qName, atts);

        if (localName.equals("CATEGORIA") && !syncCancelled)
        {
            this.elemento = new PocketCategoria();
        }		
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		super.endElement(namespaceURI, localName, qName);
        
        // Stores the finished record and then sets elemento to null, so the field checks below do
        // nothing for this tag.
        if (localName.equals("CATEGORIA") && !syncCancelled)
        {
        	MawisPocketDbManagement.addMaestroCategoria(this.elemento);
        	publishProgress.onPublishProgress(1);
        	this.elemento = null;
        }
        
        if (this.elemento != null && !syncCancelled)
        {
	    	if (localName.equals("CAT_ID")) {
	    		elemento.setCat_id(getIntValue(elementValue));
	    	}
	    	else if (localName.equals("CAT_CODIGO")) {
	    		elemento.setCat_codigo(getValue(elementValue));
	    	}
	    	else if (localName.equals("CLA_ID")) {
	    		elemento.setCat_cla_id(getIntValue(elementValue));
	    	}
	    	else if (localName.equals("TRE_ID")) {
	    		// TRE_ID is applied only when its parsed value is above zero. For example, "0" or
	    		// "-3" leaves cat_tre_id at whatever PocketCategoria starts with. The text is
	    		// parsed twice, once for the test and once for the setter.
	    		if(getIntValue(elementValue) > 0)
	    			elemento.setCat_tre_id(getIntValue(elementValue));
	    	}
	    	else if (localName.equals("CAT_LITERAL")) {
	    		elemento.setCat_literal(getValue(elementValue));
	    	}
	    	else if (localName.equals("CAT_ICONO")) {
	    		elemento.setCat_icono(getValue(elementValue));
	    	}
	    	else if (localName.equals("CAT_INACTIVO")) {
	    		elemento.setCat_inactivo(getIntValueNullableZero(elementValue));
	    	}
	    	else if (localName.equals("CAT_ULTIMOCAMBIO")) {
	    		syncResponse.onSyncCheckUltimoCambio(getValue(elementValue));
	    	}
        }
	}
	
}
