/*
 * Turns TIPTICKET records from a SAX event stream into PocketTipoTicket objects and stores each
 * one with MawisPocketDbManagement.addMaestroTipoTicket. startElement opens a new object for each
 * TIPTICKET tag. endElement fills it from the text of each child as that child closes. The closing
 * TIPTICKET tag saves the object, reports progress code 1024 and clears it. Child text comes from
 * the inherited elementValue, and the inherited cancel flag makes the base startElement abort the
 * parse.
 */
package com.privotix.android.library.xml.sax;

import com.privotix.android.library.db.MawisPocketDbManagement;
import com.privotix.android.library.interfaces.OnPublishProgress;
import com.privotix.android.library.model.pocket.PocketTipoTicket;
import com.privotix.android.library.sync.SyncResponse;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * [MawisPocket+] XML Parser
 * Maestro de Tipo de Ticket
 *
 */
public class MobaPocketSaxParseTipoTicket extends MobaPocketSaxParserHandler{

    /**
     * Record being built. It is non-null only between a TIPTICKET start tag and its end tag, and
     * that gates every field assignment below.
     */
    private PocketTipoTicket elemento;
    private SyncResponse syncResponse = null;
    private OnPublishProgress publishProgress = null;

    public MobaPocketSaxParseTipoTicket(SyncResponse syncResponse, OnPublishProgress publishProgress) {
        this.syncResponse = syncResponse;
        this.publishProgress = publishProgress;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);

        if (localName.equals("TIPTICKET")) {
            if(!syncCancelled) {
                elemento = new PocketTipoTicket();
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);

        // This is checked before the child fields. Once the record is saved and set to null, the
        // closing tag skips the field block.
        if (localName.equals("TIPTICKET")) {
            if(!syncCancelled) {

                MawisPocketDbManagement.addMaestroTipoTicket(elemento);

                publishProgress.onPublishProgress(1024);
                elemento = null;
            }
        }

        if(elemento != null) {
            if(!syncCancelled) {
                if (localName.equals("TIM_ID")) {
                    // TIM_ID is tested on its own, outside the else-if chain below. An empty or
                    // non-numeric value stores -1.
                    elemento.setTti_tim_id(getIntValue(elementValue));
                }

                if (localName.equals("TTI_ID")) {
                    elemento.setTti_id(getIntValue(elementValue));
                } else if (localName.equals("TTI_CODIGO")) {
                    elemento.setTti_codigo(getValue(elementValue));
                } else if (localName.equals("TTI_LITERAL")) {
                    elemento.setTti_literal(getValue(elementValue));
                } else if (localName.equals("TTI_TAREA")) {
                    elemento.setTti_tarea(getValue(elementValue));
                } else if (localName.equals("TTI_ICONO")) {
                    elemento.setTti_icono(getValue(elementValue));
                } else if (localName.equals("TTI_SOLUCIONABLE")) {
                    // Empty or non-numeric text stores 0 here, not the -1 that getIntValue gives.
                    elemento.setTti_solucionable(getIntValueNullableZero(elementValue));
                } else if (localName.equals("TTI_INACTIVO")) {
                    elemento.setTti_inactivo(getIntValueNullableZero(elementValue));
                }

                // Último Id/Fecha de cambio
                else if (localName.equals("TTI_ULTIMOCAMBIO")) {
                    // This is reached only inside a TIPTICKET record, because the whole block
                    // needs a live elemento. The value goes to syncResponse and is not stored on
                    // the record.
                    syncResponse.onSyncCheckUltimoCambio(getValue(elementValue));
                }
            }
        }
    }

}
