/*
 * Robolectric tests of the class list screen for one site. Each test first stores a configuration
 * whose URL is the ServerStandIn, client C1, site S1 and category CAT3, plus one tag row. It then
 * opens the screen through open() and waits for the list adapter. The tests cover the listed
 * classes and the hand-over to categories, the GPS address label, saving the site as one frame,
 * the confirmation a new site without a position needs, and cancelling. setUp must run before
 * open(), because the screen is built from the stored preferences and rows.
 */
package com.privotix.android.inventario.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.privotix.android.ServerStandIn;
import com.privotix.android.TestState;
import com.privotix.android.inventario.R;
import com.privotix.android.library.db.MawisStartDbManagement;
import com.privotix.android.library.sharedpreferences.MawisStartPreferences;
import com.privotix.android.library.tags.Elemento;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class StartClasesActvityTest {

    private Application app;
    /**
     * A new server is created in setUp and closed in tearDown, so each test talks to its own
     * instance at its own url.
     */
    private ServerStandIn server;
    private MawisStartDbManagement db;
    private StartClasesActvity screen;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted before any screen is built, so no test here goes
        // through a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        server = new ServerStandIn();
        // The saved URL is server.url, so the screen's network calls in these tests reach the
        // ServerStandIn.
        MawisStartPreferences.saveConfigurationPro(app, "demo", "demo", server.url, "IMEI-9", false, "QR", "", "", "");
        MawisStartPreferences.saveCodigoCliente(app, "C1");
        MawisStartPreferences.saveCodigoSitio(app, "S1");
        MawisStartPreferences.saveNombreSitio(app, "Nave norte");
        db = MawisStartDbManagement.getInstance(app);
        // The save test expects CAT3 and the fields of the single tag added below inside the
        // frame: CC=CL2, CE=CAT3, GE=g-1, TE=E2001, LA=41.76 and LO=-2.47.
        db.setSelectedCategoryId("CAT3");
        db.addTag(new Elemento("CL2", null, "S1", "C1", "g-1", "E2001", 41.76f, -2.47f, 1700000000000L, ""));
    }

    @After
    public void tearDown() {
        server.close();
    }

    private void open() {
        // setup() takes the activity through create, start and resume before it is returned.
        screen = Robolectric.buildActivity(StartClasesActvity.class).setup().get();
        list = screen.findViewById(R.id.listView);
        // The adapter is not there at once, so open() polls until it is set; reading it earlier
        // would give null.
        TestState.await(() -> list.getAdapter() != null);
    }

    /**
     * These are the frames queued in the database for sending, read back fresh on each call.
     */
    private ArrayList<String> frames() {
        return db.getArrayTramasToCommIn(app);
    }

    @Test
    public void theClassesComeWithTheirCountsAndOpenTheirCategories() {
        open();

        // Two classes are listed, and row 1 shows a count of 1, which matches the single tag
        // seeded in setUp.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("1", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.lblCantidad)).getText().toString());
        // One click on row 0 must start the categories screen and also store that row's class code
        // and name in preferences.
        shadowOf(list).performItemClick(0);
        assertEquals(StartCategoriasActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("CL1", MawisStartPreferences.loadCodigoClase(app));
        assertEquals("Contenedores", MawisStartPreferences.loadNombreClase(app));
    }

    @Test
    public void aFixShowsItsAddressAndIsKept() {
        open();
        // The fix is close to the seeded coordinates, and the address comes after the fix, so the
        // label is polled until its text starts with "Calle".
        TestState.gpsFix(41.7664, -2.4788);
        TextView address = screen.findViewById(R.id.lblDireccion);
        TestState.await(() -> address.getText().toString().startsWith("Calle"));

        assertEquals("Calle Las Casas 12, Soria, a 20 m", address.getText().toString());
        // Once a fix is held, the GPS button shows the ubicacion_ok drawable.
        assertEquals(R.drawable.ubicacion_ok, shadowOf(((android.widget.ImageView) screen.findViewById(R.id.btnGps)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void savingTheSiteMakesOneFrameOfItsRows() {
        open();

        screen.findViewById(R.id.btnGuardarDatos).performClick();

        // Saving must queue exactly one frame that carries the client and site codes and the tag's
        // fields in parentheses.
        assertEquals(1, frames().size());
        assertTrue(frames().get(0), frames().get(0).contains(";CC=C1;CS=S1;") && frames().get(0).contains("(CC=CL2;CE=CAT3;GE=g-1;TE=E2001;LA=41.76;LO=-2.47)"));
        // No client-site element rows are left after saving, and the screen finishes.
        assertEquals(0, db.getCountClienteSitioElementos(app));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aNewSiteWithoutAPositionIsSentOnlyOnceConfirmed() {
        // A blank site code and name together with a site type make this a new site with no stored
        // position.
        MawisStartPreferences.saveCodigoSitio(app, "");
        MawisStartPreferences.saveNombreSitio(app, "");
        MawisStartPreferences.saveCodigoTipoSitio(app, "T2");
        open();

        screen.findViewById(R.id.btnGuardarDatos).performClick();
        // Nothing is queued while the dialog is open; the frame is written only after
        // confirmation.
        assertEquals(0, frames().size());
        assertEquals(app.getString(R.string.moba_dialog_enviar_sitio_nuevo_sin_elementos),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the work posted by the positive button run before the frames
        // are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, frames().size());
        // For a new site the frame carries the site type TS=T2 after the client code.
        assertTrue(frames().get(0), frames().get(0).contains(";CC=C1;TS=T2;"));
    }

    @Test
    public void cancellingDiscardsTheSitesRowsOnceConfirmed() {
        open();

        screen.findViewById(R.id.btnCancelar).performClick();
        // Confirming the cancel dialog removes the site's rows, queues nothing and finishes the
        // screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, db.getCountClienteSitioElementos(app));
        assertEquals(0, frames().size());
        assertTrue(screen.isFinishing());
    }
}
