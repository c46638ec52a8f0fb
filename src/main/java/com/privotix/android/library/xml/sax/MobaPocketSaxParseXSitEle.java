/*
 * Reads XSITELE records, each pairing ELE_ID and ELE_GUID with SIT_ID and SIT_GUID, and passes
 * each to MawisPocketDbManagement.updateEleSitAppId when the record closes. A new PocketXSitEle is
 * created on the XSITELE start tag, each child end tag stores its text, and the XSITELE end tag
 * triggers the update, progress code 1023 and the reset.
 */
package com.privotix.android.library.xml.sax;

import com.privotix.android.library.db.MawisPocketDbManagement;
import com.privotix.android.library.interfaces.OnPublishProgress;
import com.privotix.android.library.model.pocket.PocketXSitEle;
import com.privotix.android.library.sync.SyncResponse;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * [MawisPocket+] XML Parser
 * Tabla de relación de SITIOS con ELEMENTOS/TRANSPONDERES
 *
 */
public class MobaPocketSaxParseXSitEle extends MobaPocketSaxParserHandler {

    private PocketXSitEle elemento;
    private SyncResponse syncResponse = null;
    private OnPublishProgress publishProgress = null;

    public MobaPocketSaxParseXSitEle(SyncResponse syncResponse, OnPublishProgress publishProgress) {
        this.syncResponse = syncResponse;
        this.publishProgress = publishProgress;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);

        if (localName.equals("XSITELE")) {
            if(!syncCancelled) {
                elemento = new PocketXSitEle();
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);

        if (localName.equals("XSITELE")) {
            if(!syncCancelled) {

                // ELE_ID text such as "" or "x1" parses to -1 through getIntValue. Such a record
                // is skipped with no update or progress call, but it is still cleared.
                if (elemento.getEle_id() != -1) {
                    MawisPocketDbManagement.updateEleSitAppId(elemento);
                    publishProgress.onPublishProgress(1023);
                }

                elemento = null;
            }
        }

        // Child tags outside an XSITELE record are ignored, because elemento is null there.
        if(elemento != null) {
            if(!syncCancelled) {
                if (localName.equals("ELE_ID")) {
                    elemento.setEle_id(getIntValue(elementValue));
                } else if (localName.equals("ELE_GUID")) {
                    elemento.setEle_guid(getValue(elementValue));
                } else if (localName.equals("SIT_ID")) {
                    elemento.setSit_id(getIntValue(elementValue));
                } else if (localName.equals("SIT_GUID")) {
                    elemento.setSit_guid(getValue(elementValue));
                }

                // Último Id/Fecha de cambio
                else if (localName.equals("XSE_ULTIMOCAMBIO")) {
                    // The change marker goes to syncResponse only and is not stored on the record.
                    syncResponse.onSyncCheckUltimoCambio(getValue(elementValue));
                }
            }
        }
    }

}
