/*
 * Reads ELEMENTO records from a SAX stream and updates the stored element ids rather than adding
 * or deleting elements. Each ELEMENTO element produces a PocketElemento carrying only ELE_ID,
 * ELE_GUID and ELE_CODIGO. On the closing tag that object is passed to updateElementoId, progress
 * code 1007 is published and the reference is cleared. ELE_ULTIMOCAMBIO is forwarded to
 * syncResponse, and the inherited syncCancelled flag skips all handling.
 */
package com.privotix.android.library.xml.sax;

import com.privotix.android.library.db.MawisPocketDbManagement;
import com.privotix.android.library.interfaces.OnPublishProgress;
import com.privotix.android.library.model.pocket.PocketElemento;
import com.privotix.android.library.sync.SyncResponse;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MobaPocketSaxParseElementoId extends MobaPocketSaxParserHandler 
{
    /**
     * Holds only the three identifying fields. Other ELE_ tags are ignored.
     */
    private PocketElemento elemento;
    
    private SyncResponse syncResponse = null;
    private OnPublishProgress publishProgress = null;	

    public MobaPocketSaxParseElementoId(SyncResponse syncResponse, OnPublishProgress publishProgress) 
	{
		this.syncResponse = syncResponse;
		this.publishProgress = publishProgress;
	}
    
    @Override
    public void startElement(String namespaceURI, String localName,
            String qName, Attributes atts) throws SAXException 
    {
        super.startElement(namespaceURI, localName, qName, atts);

        if (localName.equals("ELEMENTO") && !syncCancelled)
        {
            this.elemento = new PocketElemento();
        }
    }

    @Override
    public void endElement(String namespaceURI, String localName, String qName) throws SAXException 
    {
    	super.endElement(namespaceURI, localName, qName);

		if (!syncCancelled)
		{
			if (localName.equals("ELEMENTO") && !syncCancelled) 
			{
				// No activity check happens here, unlike in MobaPocketSaxParseElemento. Every
				// record goes to updateElementoId.
				MawisPocketDbManagement.updateElementoId(this.elemento);
				publishProgress.onPublishProgress(1007);
				this.elemento = null;
			}

			// elemento was nulled just above if this was the closing tag, so this branch sees only
			// child tags.
			if (this.elemento != null && !syncCancelled) 
			{
				if (localName.equals("ELE_ID")) {
					this.elemento.setEle_id(getIntValue(elementValue));
				} 
				else if (localName.equals("ELE_GUID")) {
					this.elemento.setEle_guid(getValue(elementValue));
				} 
				else if (localName.equals("ELE_CODIGO")) {
					this.elemento.setEle_codigo(getValue(elementValue));
				}
				else if (localName.equals("ELE_ULTIMOCAMBIO")) {
					syncResponse.onSyncCheckUltimoCambio(getValue(elementValue));
				}
			}
		}
    }

}
