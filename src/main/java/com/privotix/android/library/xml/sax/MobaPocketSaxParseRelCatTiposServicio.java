/*
 * SAX handler that turns each XCATTSR record of the sync XML into a
 * PocketRelacionCategoriasTiposServicio, stores it through
 * MawisPocketDbManagement.addRelCatTipoServicio and publishes progress code 1021 for each record.
 * startElement opens a new record object, and endElement fills its three integer ids from the
 * child tags, then saves and drops the record at its closing tag. Once syncCancelled is set, no
 * record is created, filled or saved.
 */
package com.privotix.android.library.xml.sax;

import com.privotix.android.library.db.MawisPocketDbManagement;
import com.privotix.android.library.interfaces.OnPublishProgress;
import com.privotix.android.library.model.pocket.PocketRelacionCategoriasTiposServicio;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * [MawisPocket+] XML Parser
 * Tabla de relación de CATEGORIAS con TIPOS DE SERVICIO (XCATTSR)
 *
 */
public class MobaPocketSaxParseRelCatTiposServicio extends MobaPocketSaxParserHandler {

    /**
     * Record being filled; it is null between records, so an id tag outside an XCATTSR is ignored.
     */
    private PocketRelacionCategoriasTiposServicio elemento;

    private OnPublishProgress publishProgress = null;

    public MobaPocketSaxParseRelCatTiposServicio(OnPublishProgress publishProgress) {
        this.publishProgress = publishProgress;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        if (localName.equals("XCATTSR") && !syncCancelled) {
            elemento = new PocketRelacionCategoriasTiposServicio();
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // The record's closing tag is handled before the id tags: it saves the record and nulls
        // it, so the check below skips that tag. Child tags such as XCT_ID close earlier, while
        // the record is still set.
        if (localName.equals("XCATTSR") && !syncCancelled) {
            MawisPocketDbManagement.addRelCatTipoServicio(elemento);
            publishProgress.onPublishProgress(1021);
            elemento = null;
        }
        if (elemento != null && !syncCancelled) {
            if (localName.equals("XCT_ID")) {
                elemento.setXct_id(getIntValue(elementValue));
            } else if (localName.equals("XCT_CAT_ID")) {
                elemento.setXct_cat_id(getIntValue(elementValue));
            } else if (localName.equals("XCT_TSR_ID")) {
                elemento.setXct_tsr_id(getIntValue(elementValue));
            }
        }
    }
}
