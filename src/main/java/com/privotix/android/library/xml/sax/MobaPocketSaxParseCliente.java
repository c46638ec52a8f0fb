/*
 * Reads CLIENTE records from a SAX stream into PocketCliente objects and adds each one to the
 * local client table. An opening CLIENTE tag creates the object. Each PER_ child closing inside it
 * sets one field, with coordinates read as floats and the rest as ints or strings. The closing
 * CLIENTE tag stamps the client's app id, calls addCliente, publishes a fixed progress code and
 * forgets the object. All steps are skipped once the inherited syncCancelled flag is set.
 */
package com.privotix.android.library.xml.sax;

import com.privotix.android.library.db.MawisPocketDbManagement;
import com.privotix.android.library.interfaces.OnPublishProgress;
import com.privotix.android.library.model.pocket.PocketCliente;
import com.privotix.android.library.sync.SyncResponse;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MobaPocketSaxParseCliente extends MobaPocketSaxParserHandler
{
    /**
     * Client under construction. It is null before the first CLIENTE tag and after each one
     * closes.
     */
    private PocketCliente elemento;
    
    private SyncResponse syncResponse = null;
    private OnPublishProgress publishProgress = null;

    /**
     * Package-private, unlike the Id variant, which is public.
     */
    MobaPocketSaxParseCliente(SyncResponse syncResponse, OnPublishProgress publishProgress) 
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

        // The checks run in this order so the closing tag stores the client and nulls elemento
        // before the field block, which then skips it.
        if (localName.equals("CLIENTE") && !syncCancelled)
        {
        	// Every client read here gets per_app_id set to -1 before addCliente, which is called
        	// with false as its second argument.
        	this.elemento.setPer_app_id(-1);
			MawisPocketDbManagement.addCliente(this.elemento, false);
			// Reports 1012 rather than the 1 used by the master-data parsers.
			publishProgress.onPublishProgress(1012);
        	this.elemento = null;
        }

		if (this.elemento != null && !syncCancelled)
        {
	    	if (localName.equals("PER_ID")) {
	    		this.elemento.setPer_id(getIntValue(elementValue));
	    	}
	    	else if (localName.equals("PER_GUID")) {
	    		this.elemento.setPer_guid(getValue(elementValue));
	    	}
	    	else if (localName.equals("PER_CODIGO")) {
	    		this.elemento.setPer_codigo(getValue(elementValue));
	    	}
	    	else if (localName.equals("PER_TPR_ID")) {
	    		this.elemento.setPer_tpr_id(getIntValue(elementValue));
	    	}
	    	else if (localName.equals("PER_LATITUD")) {
	    		// PER_LATITUD and PER_LONGITUD are the only values parsed with getFloatValue.
	    		this.elemento.setPer_latitud(getFloatValue(elementValue));
	    	}
	    	else if (localName.equals("PER_NOMBRE")) {
	    		this.elemento.setPer_nombre(getValue(elementValue));
	    	}
	    	else if (localName.equals("PER_LONGITUD")) {
	    		this.elemento.setPer_longitud(getFloatValue(elementValue));
	    	}
	    	else if (localName.equals("PER_ICONO")) {
	    		this.elemento.setPer_icono(getValue(elementValue));
	    	}
	    	else if (localName.equals("PER_INFO")) {
	    		this.elemento.setPer_info(getValue(elementValue));
	    	}
	    	else if (localName.equals("PER_DIRECCION")) {
	    		this.elemento.setPer_direccion(getValue(elementValue));
	    	}
	    	else if (localName.equals("PER_NUMERO_CALLE")) {
	    		this.elemento.setPer_numero_calle(getValue(elementValue));
	    	}
	    	else if (localName.equals("PER_PISO")) {
	    		this.elemento.setPer_piso(getValue(elementValue));
	    	}
	    	else if (localName.equals("PER_PUERTA")) {
	    		this.elemento.setPer_puerta(getValue(elementValue));
	    	}
			else if (localName.equals("PER_ULTIMOCAMBIO")) {
	    		// PER_ULTIMOCAMBIO is not stored on the client. Its text goes directly to
	    		// syncResponse.
	    		syncResponse.onSyncCheckUltimoCambio(getValue(elementValue));
	    	}
        }
    }

}
