/*
 * Robolectric tests of the configuration screen. Each test fills fields by setting EditText text
 * and saves with the Guardar button, after which save() advances the main looper 500 ms so that
 * posted work runs. The URL field is among options that stay hidden until the title has been
 * tapped six times, so tests that type a URL tap first. The tests cover a save that ServerStandIn
 * accepts, one it refuses, the field checks, a change of user that wipes local data, and the
 * database export.
 */
package com.privotix.android.inventario.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.privotix.android.ServerStandIn;
import com.privotix.android.TestState;
import com.privotix.android.inventario.R;
import com.privotix.android.library.activity.base.MobaBaseApplication;
import com.privotix.android.library.db.MawisStartDbManagement;
import com.privotix.android.library.sharedpreferences.MawisStartPreferences;
import com.privotix.android.library.tags.Elemento;
import com.privotix.android.library.utils.MobaDataConversionsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartConfigurationActivityTest {

    private Application app;
    private StartConfigurationActivity screen;

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * No preferences are written here; each test stores whatever it needs before calling open().
     */
    private void open() {
        screen = Robolectric.buildActivity(StartConfigurationActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * The taps are counted one by one; the sixth one shows the hidden options.
     */
    private void tapTitle(int times) {
        for (int i = 0; i < times; i++) {
            screen.findViewById(R.id.lblTituloConfiguracion).performClick();
        }
    }

    private void save() {
        screen.findViewById(R.id.btnGuardar).performClick();
        // idleFor runs the main-looper tasks that fall due within 500 ms after the click; tasks
        // due later stay queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void savingStoresTheSettingsAndAFrameAndChecksTheEcho() throws Exception {
        // try-with-resources closes the server even when an assertion fails.
        try (ServerStandIn server = new ServerStandIn()) {
            open();
            // The URL field is hidden until six taps on the title, so the tap comes before it is
            // typed into.
            tapTitle(6);
            type(R.id.txtUrl, server.url);
            type(R.id.txtUsuario, "demo");
            type(R.id.txtPassword, "demo");
            type(R.id.txtImei, "IMEI-9");
            // The text "5" comes back as the integer 5 from loadCantidadLimiteTramasEnvio.
            type(R.id.txtLimiteTramasEnvio, "5");

            save();
            // The screen finishes only after the server has answered, so the test polls for it
            // instead of checking right after save().
            TestState.await(screen::isFinishing);

            assertTrue(screen.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
            assertTrue(MawisStartPreferences.isConfigurationSaved(app));
            assertEquals(server.url, MawisStartPreferences.loadUrl(app));
            assertEquals(5, MawisStartPreferences.loadCantidadLimiteTramasEnvio(app));
            String frame = MawisStartDbManagement.getInstance(app).getArrayTramasToCommIn(app).get(0);
            // The first queued frame starts with the IMEI, user, password and URL just typed, in
            // that order.
            assertTrue(frame, frame.startsWith("$EE:IV=IMEI-9;USUARIO=demo;PASSWORD=demo;URL=" + server.url));
        }
    }

    @Test
    public void aRefusedEchoKeepsTheScreenOpen() throws Exception {
        try (ServerStandIn server = new ServerStandIn()) {
            open();
            tapTitle(6);
            type(R.id.txtUrl, server.url);
            type(R.id.txtUsuario, "demo");
            // The test expects the server to refuse password "mala": the configuration error toast
            // is shown and the screen stays open.
            type(R.id.txtPassword, "mala");
            type(R.id.txtImei, "IMEI-9");

            save();
            TestState.await(() -> ShadowToast.getTextOfLatestToast() != null);

            assertEquals(app.getString(R.string.moba_toast_configuration_error), ShadowToast.getTextOfLatestToast());
            assertFalse(screen.isFinishing());
        }
    }

    @Test
    public void emptyFieldsAndBadUhfValuesAreRefused() {
        open();
        // With every field empty, the fill-all-fields check fails first.
        save();
        assertEquals(app.getString(R.string.rellenarTodosLosCmapos), ShadowToast.getTextOfLatestToast());

        type(R.id.txtUsuario, "demo");
        type(R.id.txtPassword, "demo");
        type(R.id.txtImei, "IMEI-9");
        // A UHF tag length of 20 is refused. Length 24 passes that check, and then offset 17 is
        // refused. None of the three attempts leaves a saved configuration.
        type(R.id.txtTagUhfLongitud, "20");
        save();
        assertEquals(app.getString(R.string.uhf_tag_lenght_error), ShadowToast.getTextOfLatestToast());

        type(R.id.txtTagUhfLongitud, "24");
        type(R.id.txtTagUhfOffset, "17");
        save();
        assertEquals(app.getString(R.string.uhf_tag_offset_error), ShadowToast.getTextOfLatestToast());
        assertFalse(MawisStartPreferences.isConfigurationSaved(app));
    }

    @Test
    public void aChangeOfUserAsksAndWipesTheLocalData() {
        // A saved user "anterior" with a client and one tag makes the later save as "demo" a
        // change of user.
        MawisStartPreferences.saveConfigurationPro(app, "anterior", "clave", "http://127.0.0.1:9/", "IMEI-9", false, "QR", "", "", "");
        MawisStartPreferences.saveCodigoCliente(app, "C1");
        MawisStartDbManagement db = MawisStartDbManagement.getInstance(app);
        db.addTag(new Elemento("CL1", null, "S1", "C1", "g-1", "E2001", 0f, 0f, 1L, ""));
        open();
        type(R.id.txtUsuario, "demo");

        save();
        // Before anything is saved, the change of user brings up a dialog titled
        // cambioUsuarioTitulo.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.cambioUsuarioTitulo), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After confirmation the tag E2001 is gone, the client code is null and the new user is
        // stored.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, db.getCountTag("E2001"));
        assertNull(MawisStartPreferences.loadCodigoCliente(app));
        assertEquals("demo", MawisStartPreferences.loadUser(app));
    }

    @Test
    public void sixTapsShowTheHiddenOptionsAndTheDatabaseCanBeExported() {
        open();
        tapTitle(5);
        // Five taps are one too few: the options are still GONE.
        assertEquals(View.GONE, screen.findViewById(R.id.linearOpcionesOcultas).getVisibility());
        tapTitle(1);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linearOpcionesOcultas).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtUrl).getVisibility());

        screen.findViewById(R.id.btnExportarDatos).performClick();
        // 200 ms of looper time lets the export started by the button run. From the button, only
        // the sync directory is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(new File(MobaBaseApplication.MOBA_START_BASE_SYNC_PATH).isDirectory());

        // On a device the screen's database path is the one getDatabasePath gives; here the host keeps it elsewhere.
        MawisStartDbManagement.getInstance(app);
        // The export is then called directly with the database path, so the backup's length can be
        // compared with the source. Equal lengths and the success toast show that the whole file
        // was copied.
        MobaDataConversionsUtil.exportDataSD(app, app.getDatabasePath("moba_db_name").getPath(), MobaBaseApplication.MAWIS_START_DB_BACKUP_PATH);
        assertEquals(app.getDatabasePath("moba_db_name").length(), new File(MobaBaseApplication.MAWIS_START_DB_BACKUP_PATH).length());
        assertEquals(app.getString(R.string.exito_exportando_datos_sd), ShadowToast.getTextOfLatestToast());
    }
}
