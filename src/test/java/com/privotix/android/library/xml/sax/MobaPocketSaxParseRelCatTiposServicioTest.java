/*
 * Seeds service types 12 (VAC) and 13 (LAV), then runs two XCATTSR records through
 * MobaPocketSaxParseRelCatTiposServicio on a namespace-aware JVM SAX parser. The records link
 * category 5 to type 12 and category 6 to type 13. The test expects category 5 to list only VAC
 * and the progress callback to have recorded two values.
 */
package com.privotix.android.library.xml.sax;

import static org.junit.Assert.assertEquals;

import com.privotix.android.TestState;
import com.privotix.android.library.db.MawisPocketDbManagement;
import com.privotix.android.library.model.pocket.PocketTipo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

@RunWith(RobolectricTestRunner.class)
public class MobaPocketSaxParseRelCatTiposServicioTest {

    @Test
    public void eachRecordLinksACategoryToAServiceType() throws Exception {
        TestState.reset();
        MawisPocketDbManagement db = MawisPocketDbManagement.getInstance(RuntimeEnvironment.getApplication());
        // The records carry only ids, so the code VAC read back for category 5 comes from these
        // seeded types.
        MawisPocketDbManagement.addMaestroTipoServicio(new PocketTipo(12, 0, "VAC", "Vaciado", ""));
        MawisPocketDbManagement.addMaestroTipoServicio(new PocketTipo(13, 0, "LAV", "Lavado", ""));
        String xml = "<XCATTSRS><XCATTSR><XCT_ID>1</XCT_ID><XCT_CAT_ID>5</XCT_CAT_ID><XCT_TSR_ID>12</XCT_TSR_ID></XCATTSR>"
                + "<XCATTSR><XCT_ID>2</XCT_ID><XCT_CAT_ID>6</XCT_CAT_ID><XCT_TSR_ID>13</XCT_TSR_ID></XCATTSR></XCATTSRS>";
        ArrayList<Integer> progress = new ArrayList<>();

        // Android's SAX parser reports local names, as a namespace-aware one does on the JVM.
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.newSAXParser().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)),
                new MobaPocketSaxParseRelCatTiposServicio(progress::add));

        ArrayList<PocketTipo> tipos = db.getTipoServiciosCategoria(new ArrayList<PocketTipo>(), 5, true);
        assertEquals(1, tipos.size());
        assertEquals("VAC", tipos.get(0).getCodigo());
        assertEquals(2, progress.size());
    }
}
