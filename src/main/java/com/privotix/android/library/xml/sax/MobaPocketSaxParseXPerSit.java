/*
 * Reads XPERSIT records, each pairing PER_ID and PER_GUID with SIT_ID and SIT_GUID, and passes
 * each to MawisPocketDbManagement.updateSitioPerAppId when the record closes. It follows the same
 * cycle as the other record handlers. A new PocketXPerSit is created on the XPERSIT start tag,
 * child text is set on each child end tag, and the XPERSIT end tag triggers the update, progress
 * code 1022 and the reset.
 */
package com.privotix.android.library.xml.sax;

import com.privotix.android.library.db.MawisPocketDbManagement;
import com.privotix.android.library.interfaces.OnPublishProgress;
import com.privotix.android.library.model.pocket.PocketXPerSit;
import com.privotix.android.library.sync.SyncResponse;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * [MawisPocket+] XML Parser
 * Tabla de relación de PERSONAL con SITIOS
 *
 */
public class MobaPocketSaxParseXPerSit extends MobaPocketSaxParserHandler{

    private PocketXPerSit elemento;
    private SyncResponse syncResponse = null;
    private OnPublishProgress publishProgress = null;

    public MobaPocketSaxParseXPerSit(SyncResponse syncResponse, OnPublishProgress publishProgress) {
        this.syncResponse = syncResponse;
        this.publishProgress = publishProgress;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);

        if (localName.equals("XPERSIT")) {
            if(!syncCancelled) {
                elemento = new PocketXPerSit();
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);

        if (localName.equals("XPERSIT")) {
            if(!syncCancelled) {

                // PER_ID text such as "" or "abc" parses to -1 through getIntValue. Such a record
                // is dropped with no database update or progress call, but it is still cleared
                // below.
                if (elemento.getPer_id() != -1) {
                    MawisPocketDbManagement.updateSitioPerAppId(elemento);
                    publishProgress.onPublishProgress(1022);
                }

                elemento = null;
            }
        }

        // Child tags outside an XPERSIT record are ignored, because elemento is null there.
        if(elemento != null) {
            if(!syncCancelled) {
                if (localName.equals("PER_ID")) {
                    elemento.setPer_id(getIntValue(elementValue));
                } else if (localName.equals("PER_GUID")) {
                    elemento.setPer_guid(getValue(elementValue));
                } else if (localName.equals("SIT_ID")) {
                    elemento.setSit_id(getIntValue(elementValue));
                } else if (localName.equals("SIT_GUID")) {
                    elemento.setSit_guid(getValue(elementValue));
                }

                // Último Id/Fecha de cambio
                else if (localName.equals("XPS_ULTIMOCAMBIO")) {
                    // The change marker is sent to syncResponse and is not kept on the record.
                    syncResponse.onSyncCheckUltimoCambio(getValue(elementValue));
                }
            }
        }
    }

}
