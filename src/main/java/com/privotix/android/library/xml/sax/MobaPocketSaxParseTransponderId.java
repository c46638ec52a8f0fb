/*
 * SAX handler that walks TRANSPONDER records without storing them. It publishes progress code 1010
 * at the end of each record and passes the text of any TRA_ULTIMOCAMBIO inside a record to
 * syncResponse.onSyncCheckUltimoCambio. startElement raises the enTransponder flag and endElement
 * lowers it, so a TRA_ULTIMOCAMBIO outside a record is ignored. While syncCancelled is set, the
 * flag is not changed and nothing is reported.
 */
package com.privotix.android.library.xml.sax;

import com.privotix.android.library.interfaces.OnPublishProgress;
import com.privotix.android.library.sync.SyncResponse;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * [MawisPocket+] XML Parser
 * Last link of the ids chain (TRANSPONDER). The database keeps transponders only inside their
 * elements, so each record publishes progress 1010 and TRA_ULTIMOCAMBIO goes to syncResponse.
 *
 */
public class MobaPocketSaxParseTransponderId extends MobaPocketSaxParserHandler {

    /**
     * True from a TRANSPONDER start tag until its end tag.
     */
    private boolean enTransponder = false;

    private SyncResponse syncResponse = null;
    private OnPublishProgress publishProgress = null;

    public MobaPocketSaxParseTransponderId(SyncResponse syncResponse, OnPublishProgress publishProgress) {
        this.syncResponse = syncResponse;
        this.publishProgress = publishProgress;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        if (localName.equals("TRANSPONDER") && !syncCancelled) {
            enTransponder = true;
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        if (localName.equals("TRANSPONDER") && !syncCancelled) {
            publishProgress.onPublishProgress(1010);
            enTransponder = false;
        }
        // TRA_ULTIMOCAMBIO closes before its enclosing TRANSPONDER, so the flag is still raised
        // when its text is read.
        if (enTransponder && !syncCancelled && localName.equals("TRA_ULTIMOCAMBIO")) {
            syncResponse.onSyncCheckUltimoCambio(getValue(elementValue));
        }
    }
}
