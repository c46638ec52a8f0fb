/*
 * SAX handler that turns each XTTICAT record of the sync XML into a
 * PocketRelacionCategoriasTipoTicket, stores it through
 * MawisPocketDbManagement.addRelCatTipoTicket and publishes progress code 1030 for each record.
 * startElement opens a new record object, and endElement fills its three integer ids from the
 * child tags, then saves and drops the record at its closing tag. Once syncCancelled is set, no
 * record is created, filled or saved.
 */
package com.privotix.android.library.xml.sax;

import com.privotix.android.library.db.MawisPocketDbManagement;
import com.privotix.android.library.interfaces.OnPublishProgress;
import com.privotix.android.library.model.pocket.PocketRelacionCategoriasTipoTicket;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * [MawisPocket+] XML Parser
 * Tabla de relación de TIPOS DE TICKET con CATEGORIAS (XTTICAT)
 *
 */
public class MobaPocketSaxParseRelCatTipoTicket extends MobaPocketSaxParserHandler {

    /**
     * Record being filled; it is null between records, so an id tag outside an XTTICAT is ignored.
     */
    private PocketRelacionCategoriasTipoTicket elemento;

    private OnPublishProgress publishProgress = null;

    public MobaPocketSaxParseRelCatTipoTicket(OnPublishProgress publishProgress) {
        this.publishProgress = publishProgress;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        if (localName.equals("XTTICAT") && !syncCancelled) {
            elemento = new PocketRelacionCategoriasTipoTicket();
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // The record's closing tag is handled before the id tags: it saves the record and nulls
        // it, so the check below skips that tag. Child tags such as XIC_ID close earlier, while
        // the record is still set.
        if (localName.equals("XTTICAT") && !syncCancelled) {
            MawisPocketDbManagement.addRelCatTipoTicket(elemento);
            publishProgress.onPublishProgress(1030);
            elemento = null;
        }
        if (elemento != null && !syncCancelled) {
            if (localName.equals("XIC_ID")) {
                elemento.setXic_id(getIntValue(elementValue));
            } else if (localName.equals("XIC_TTI_ID")) {
                elemento.setXic_tti_id(getIntValue(elementValue));
            } else if (localName.equals("XIC_CAT_ID")) {
                elemento.setXic_cat_id(getIntValue(elementValue));
            }
        }
    }
}
