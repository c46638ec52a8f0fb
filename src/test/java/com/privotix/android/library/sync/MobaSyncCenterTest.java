/*
 * Runs Robolectric tests that write server XML files to the sync paths named in
 * MobaBaseApplication. Each test starts a sync through MobaSyncCenter's singleton or a created
 * MobaService, then waits with TestState.await until a recording listener or the static
 * awaiting-ids flag shows the work ended, and reads the results back through
 * MawisPocketDbManagement. setUp installs the namespace-aware parser factory through the JAXP
 * system property and picks the Mawis Pocket app id before it fetches the database. tearDown
 * clears the property and the flag, which are both static.
 */
package com.privotix.android.library.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.privotix.android.TestState;
import com.privotix.android.library.activity.base.MobaBaseApplication;
import com.privotix.android.library.db.MawisPocketDbManagement;
import com.privotix.android.library.model.pocket.PocketCategoria;
import com.privotix.android.library.model.pocket.PocketSitio;
import com.privotix.android.library.model.pocket.PocketTipo;
import com.privotix.android.library.service.MobaService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/** Pocket's master data and its own ids, loaded from the server's XML files into the Pocket database. */
@RunWith(RobolectricTestRunner.class)
public class MobaSyncCenterTest {

    /** Android's SAX parser reports the local names that the handlers compare; the JVM's does so when namespace-aware. */
    public static class AndroidSaxParserFactory extends SAXParserFactory {
        /**
         * newDefaultInstance skips the system property that setUp points at this class, so the
         * delegate is the JDK's built-in factory; newInstance here would build this class again
         * and recurse without end.
         */
        private final SAXParserFactory parsers = SAXParserFactory.newDefaultInstance();

        public AndroidSaxParserFactory() {
            // setNamespaceAware and the other flag setters are not overridden, so a caller's call
            // only changes this wrapper's inherited fields, which newSAXParser never reads; every
            // parser built here is namespace-aware.
            parsers.setNamespaceAware(true);
        }

        @Override
        public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
            return parsers.newSAXParser();
        }

        @Override
        public void setFeature(String name, boolean value) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
            parsers.setFeature(name, value);
        }

        @Override
        public boolean getFeature(String name) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
            return parsers.getFeature(name);
        }
    }

    private Application app;
    private MawisPocketDbManagement db;

    @Before
    public void setUp() throws Exception {
        // SAXParserFactory.newInstance() looks up this property, so any parser factory created
        // during the test is the wrapper above.
        System.setProperty("javax.xml.parsers.SAXParserFactory", AndroidSaxParserFactory.class.getName());
        TestState.reset();
        app = RuntimeEnvironment.getApplication();
        MobaBaseApplication.MOBA_APP_ID = MobaBaseApplication.MOBA_MAWIS_POCKET;
        db = MawisPocketDbManagement.getInstance(app);
    }

    @After
    public void tearDown() {
        System.clearProperty("javax.xml.parsers.SAXParserFactory");
        // The flag is static and the ids-chain test sets it; resetting it here keeps a failed run
        // from passing it on to the next test.
        MobaBaseApplication.MOBA_AWAITING_SYNC_IDS = false;
    }

    private static void write(String path, String xml) throws Exception {
        // A path without a parent directory would make getParentFile() return null and throw;
        // Files.write replaces earlier content, so writing a path twice keeps the second XML.
        new File(path).getParentFile().mkdirs();
        Files.write(new File(path).toPath(), xml.getBytes(StandardCharsets.UTF_8));
    }

    /** A sync listener that records each finished process id, negated on error. */
    private static SyncResponse recording(ArrayList<Integer> done) {
        return new SyncResponse() {
            @Override
            public void onSyncSuccess(int processId, String fileName, int registros) {
                // Example: a successful process 1016 adds 1016 and a failed one adds -1016, so
                // assertEquals(1016, ...) also proves there was no error; a process id of 0 would
                // look the same either way.
                done.add(processId);
            }

            @Override
            public void onSyncError(int processId, String strError, int error) {
                done.add(-processId);
            }

            @Override
            public void onSyncUpdate(int processId, int bytesReaded) {
            }

            @Override
            public void onSyncCancelled() {
            }

            @Override
            public void onSyncCheckUltimoCambio(String ultimoCambio) {
            }
        };
    }

    @Test
    public void masterDataFromTheServerFileIsStored() throws Exception {
        write(MobaBaseApplication.SYNC_PATH_TIPOSERVICIO, "<TIPOSSERVICIO>"
                + "<TIPOSERVICIO><TSR_ID>12</TSR_ID><TSR_CODIGO>VAC</TSR_CODIGO><TSR_LITERAL>Vaciado</TSR_LITERAL><TSR_INACTIVO>0</TSR_INACTIVO></TIPOSERVICIO>"
                + "<TIPOSERVICIO><TSR_ID>13</TSR_ID><TSR_CODIGO>LAV</TSR_CODIGO><TSR_LITERAL>Lavado</TSR_LITERAL><TSR_INACTIVO>0</TSR_INACTIVO></TIPOSERVICIO></TIPOSSERVICIO>");
        ArrayList<Integer> done = new ArrayList<>();

        MobaSyncCenter.getInstance().syncTipoServicio(recording(done));
        // The result is only reported through the listener, so the test waits for it before
        // reading the database.
        TestState.await(() -> !done.isEmpty());

        assertEquals(1016, (int) done.get(0));
        ArrayList<PocketTipo> tipos = db.getAllTipoServicios(new ArrayList<PocketTipo>(), true);
        assertEquals(2, tipos.size());
        // LAV comes back first although the file lists VAC first, so this checks the query's
        // ordering, not the file's.
        assertEquals("LAV", tipos.get(0).getCodigo());

        write(MobaBaseApplication.SYNC_PATH_CATEGORIA, "<CATEGORIAS><CATEGORIA><CAT_ID>7</CAT_ID><CAT_CODIGO>CAT7</CAT_CODIGO><CLA_ID>2</CLA_ID>"
                + "<CAT_LITERAL>Iglú</CAT_LITERAL><CAT_ICONO>0</CAT_ICONO><CAT_INACTIVO>1</CAT_INACTIVO></CATEGORIA></CATEGORIAS>");
        MobaSyncCenter.getInstance().syncCategorias(recording(done));
        // The list already holds the first result, so this waits for a second entry rather than
        // for a non-empty list.
        TestState.await(() -> done.size() == 2);

        // The category with CAT_INACTIVO 1 is still listed under class 2 and keeps its inactive
        // value of 1.
        assertEquals(1, db.getAllCategoriasByClaseId(new ArrayList<PocketCategoria>(), 2, true).get(0).getCat_inactivo());
    }

    @Test
    public void elementsFromTheServerFileKeepTheirSiteAndCode() throws Exception {
        write(MobaBaseApplication.SYNC_PATH_ELEMENTO, "<ELEMENTOS><ELEMENTO><ELE_ID>40</ELE_ID><ELE_GUID>{E-40}</ELE_GUID>"
                + "<ELE_CODIGO>C-40</ELE_CODIGO><ELE_SIT_APP_ID>31</ELE_SIT_APP_ID><ELE_ACTIVO>1</ELE_ACTIVO></ELEMENTO>"
                + "<ELEMENTO><ELE_ID>41</ELE_ID><ELE_GUID>{E-41}</ELE_GUID><ELE_CODIGO>IGL-41</ELE_CODIGO><ELE_ACTIVO>1</ELE_ACTIVO></ELEMENTO></ELEMENTOS>");
        ArrayList<Integer> done = new ArrayList<>();

        MobaSyncCenter.getInstance().syncElementos(recording(done));
        TestState.await(() -> !done.isEmpty());

        assertEquals(31, db.getElemento(40, "C-40").getEle_sit_app_id());
        // Element 41 has no ELE_SIT_APP_ID, is found with an empty code argument, and keeps IGL-41
        // from the file.
        assertEquals("IGL-41", db.getElemento(41, "").getEle_codigo());
    }

    @Test
    public void theOwnIdsChainUpdatesTheSiteAndEnds() throws Exception {
        // A local site with id -1 and the same GUID and code as the server row in the sitio ids
        // file below.
        MawisPocketDbManagement.addSitio(new PocketSitio(-1, "{G-501}", -2, "S-501", 1, "Nave", 0f, 0f, "", "", "", 0, -1, "", "", ""), false);
        // The clients and elements ids files hold only an empty root, so the ids on offer are site
        // 777 and transponder 5.
        write(MobaBaseApplication.SYNC_PATH_CLIENTE_IDS, "<CLIENTES/>");
        write(MobaBaseApplication.SYNC_PATH_SITIO_IDS, "<SITIOS><SITIO><SIT_ID>777</SIT_ID><SIT_GUID>{G-501}</SIT_GUID><SIT_CODIGO>S-501</SIT_CODIGO></SITIO></SITIOS>");
        write(MobaBaseApplication.SYNC_PATH_ELEMENTO_IDS, "<ELEMENTOS/>");
        write(MobaBaseApplication.SYNC_PATH_TRANSPONDER_IDS, "<TRANSPONDERS><TRANSPONDER><TRA_ID>5</TRA_ID><TRA_CODIGO>E2001</TRA_CODIGO></TRANSPONDER></TRANSPONDERS>");
        MobaService service = Robolectric.buildService(MobaService.class).create().get();
        // This is set before the callback so that the test can wait for it to go back to false as
        // the sign that the chain ended.
        MobaBaseApplication.MOBA_AWAITING_SYNC_IDS = true;

        // The ids download was unzipped (1003): the service starts the chain.
        service.onSyncSuccess(1003, "", 0);
        TestState.await(() -> !MobaBaseApplication.MOBA_AWAITING_SYNC_IDS);

        assertFalse(MobaBaseApplication.MOBA_AWAITING_SYNC_IDS);
        // The server id 777 has replaced the local -1 on the site with code S-501.
        assertEquals(777, db.getSitioFromCodigo("S-501").getSit_id());
    }
}
