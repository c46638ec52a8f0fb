/*
 * Checks MobaParseXml's list parsers on hand-written replies wrapped by reply(). The test covers
 * which tags fill which StartCliente and StartSitio getters, that entities are decoded, and that a
 * missing icon gives an empty string. It also checks that text which is not XML gives an empty
 * list instead of an exception.
 */
package com.privotix.android.library.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.privotix.android.library.model.start.StartCliente;
import com.privotix.android.library.model.start.StartSitio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapPrimitive;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MobaParseXmlTest {

    private static SoapPrimitive reply(String text) {
        return new SoapPrimitive("", "return", text);
    }

    @Test
    public void listRepliesBecomeStartModels() {
        // This reply starts with an XML declaration, and its second client has no PER_ICONO.
        ArrayList<StartCliente> clientes = MobaParseXml.parseXmlClientes(reply("<?xml version=\"1.0\"?><CLIENTES>"
                + "<registro><PER_CODPER>C1</PER_CODPER><PER_NOMBRE>Ayuntamiento de Soria</PER_NOMBRE><PER_ICONO>http://i/1.png</PER_ICONO></registro>"
                + "<registro><PER_CODPER>C2</PER_CODPER><PER_NOMBRE>Aguas &amp; Riegos</PER_NOMBRE></registro></CLIENTES>"));
        ArrayList<StartSitio> sitios = MobaParseXml.parseXmlSitios(reply("<SITIOS><registro><SIT_COD>S7</SIT_COD>"
                + "<SIT_LATITUD>41.7636</SIT_LATITUD><SIT_LONGITUD>-2.4649</SIT_LONGITUD><TSI_CODIGO>T1</TSI_CODIGO>"
                + "<TSI_LITERAL>Nave</TSI_LITERAL><SIT_DESCRIPCION>Nave norte</SIT_DESCRIPCION></registro></SITIOS>"));

        assertEquals(2, clientes.size());
        assertEquals("C1", clientes.get(0).getCodigoPersona());
        assertEquals("http://i/1.png", clientes.get(0).getIcono());
        // The &amp; in the source comes out as a plain &.
        assertEquals("Aguas & Riegos", clientes.get(1).getNombre());
        assertEquals("", clientes.get(1).getIcono());
        assertEquals(1, sitios.size());
        assertEquals("S7", sitios.get(0).getCodigo());
        // TSI_CODIGO and TSI_LITERAL fill the site-type getters, and SIT_COD fills the code.
        assertEquals("T1", sitios.get(0).getCodigoTipoSition());
        assertEquals("Nave", sitios.get(0).getLiteralTipoSitio());
        assertEquals("Nave norte", sitios.get(0).getDescripcion());
    }

    @Test
    public void aReplyThatIsNotXmlGivesNoRows() {
        assertTrue(MobaParseXml.parseXmlClientes(reply("ERROR: usuario no valido")).isEmpty());
    }
}
