/*
 * Parses ELEMENTO records from a SAX stream and either stores or deletes each one locally,
 * depending on its active flag. startElement creates a PocketElemento for every ELEMENTO tag, and
 * endElement fills it from the ELE_ children: ints for ids, floats for coordinates, strings for
 * the rest. When the ELEMENTO tag closes, the record is deleted or added, a fixed progress code is
 * published and the reference is cleared. The whole of endElement is skipped while the inherited
 * syncCancelled flag is set.
 */
package com.privotix.android.library.xml.sax;

import com.privotix.android.library.db.MawisPocketDbManagement;
import com.privotix.android.library.interfaces.OnPublishProgress;
import com.privotix.android.library.model.pocket.PocketElemento;
import com.privotix.android.library.sync.SyncResponse;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MobaPocketSaxParseElemento extends MobaPocketSaxParserHandler 
{
    /**
     * Element being read. It is null outside an ELEMENTO, so stray child tags are ignored.
     */
    private PocketElemento elemento;
    
    private SyncResponse syncResponse = null;
    private OnPublishProgress publishProgress = null;

    public MobaPocketSaxParseElemento(SyncResponse syncResponse, OnPublishProgress publishProgress) 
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

		// Wrapping the body in this check means nothing is stored, deleted or set once the sync is
		// cancelled.
		if (!syncCancelled)
		{
			if (localName.equals("ELEMENTO") && !syncCancelled) 
			{
				// Inactive elements are removed locally; active ones are stored
				if (this.elemento.getEle_activo() == 0) {
					// The local row is located through getEleAppId using the server ele_id read
					// from ELE_ID, and that app id is passed to deleteElemento.
					MawisPocketDbManagement.deleteElemento(MawisPocketDbManagement.getEleAppId(this.elemento.getEle_id()));
				}
				else {
					// As with clients, -1 is set as the app id before addElemento is called with
					// false.
					this.elemento.setEle_app_id(-1);
					MawisPocketDbManagement.addElemento(this.elemento, false);
				}
				// Progress code 1011 is reported for both the delete and the add path.
				publishProgress.onPublishProgress(1011);
				this.elemento = null;
			}

			if (this.elemento != null && !syncCancelled) 
			{
				if (localName.equals("ELE_ID")) {
					this.elemento.setEle_id(getIntValue(elementValue));
				} else if (localName.equals("ELE_GUID")) {
					this.elemento.setEle_guid(getValue(elementValue));
				} else if (localName.equals("ELE_CODIGO")) {
					this.elemento.setEle_codigo(getValue(elementValue));
				} else if (localName.equals("ELE_DESCRIPCION")) {
					this.elemento.setEle_descripcion(getValue(elementValue));
				} else if (localName.equals("ELE_LATITUD")) {
					this.elemento.setEle_latitud(getFloatValue(elementValue));
				} else if (localName.equals("ELE_LONGITUD")) {
					this.elemento.setEle_longitud(getFloatValue(elementValue));
				} else if (localName.equals("ELE_ICONO")) {
					this.elemento.setEle_icono(getValue(elementValue));
				} else if (localName.equals("ELE_INFO")) {
					this.elemento.setEle_info(getValue(elementValue));
				} else if (localName.equals("ELE_SIT_APP_ID")) {
					this.elemento.setEle_sit_app_id(getIntValue(elementValue));
				} else if (localName.equals("ELE_CAT_ID")) {
					this.elemento.setEle_cat_id(getIntValue(elementValue));
				} else if (localName.equals("ELE_ACTIVO")) {
					// ELE_ACTIVO drives the delete-or-add choice when the record closes. A value
					// of 0 selects deletion.
					this.elemento.setEle_activo(getIntValueNullableZero(elementValue));
				} else if (localName.equals("ELE_TRA_CODIGO")) {
					// ELE_TRA_CODIGO fills the transponder field and ELE_SEN_CODIGO the sensor
					// field.
					this.elemento.setEle_transponder(getValue(elementValue));
				} else if (localName.equals("ELE_SEN_CODIGO")) {
					this.elemento.setEle_sensor(getValue(elementValue));
				} else if (localName.equals("ELE_CER_CODIGO")) {
					this.elemento.setEle_cer_codigo(getValue(elementValue));
				} else if (localName.equals("ELE_ULTIMOCAMBIO")) {
					// The change stamp goes to syncResponse, not onto the element.
					syncResponse.onSyncCheckUltimoCambio(getValue(elementValue));
				}
			}
		}
    }

}
