/*
 * Robolectric tests of the tag assignment screen, which behaves according to
 * MobaBaseApplication.MOBA_APP_ID; each test sets that value before building the screen. Both
 * tests choose the "C5K UHF" reader, hand the EPC bytes to UhfManager to be read, and look for a
 * queued frame holding the site or zone code and the tag value. Footer buttons are found by their
 * label through tapFooter. tearDown takes the controller through pause, stop and destroy after
 * each test.
 */
package com.privotix.android.library.activity.asignaciones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.handheld.UHF.UhfManager;
import com.privotix.android.TestState;
import com.privotix.android.library.R;
import com.privotix.android.library.activity.base.MobaBaseApplication;
import com.privotix.android.library.db.MawisFastDbManagement;
import com.privotix.android.library.db.MawisPocketDbManagement;
import com.privotix.android.library.model.pocket.PocketElemento;
import com.privotix.android.library.model.pocket.PocketSitio;
import com.privotix.android.library.sharedpreferences.MawisFastPreferences;
import com.privotix.android.library.sharedpreferences.MawisPocketPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Assigning a read tag to a site, as the Pocket and Fast apps open the screen. */
@RunWith(RobolectricTestRunner.class)
public class MobaAsignacionesActivityTest {

    /**
     * Both tests hand this same EPC to the reader.
     */
    private static final byte[] EPC = { (byte) 0xE2, 0x00, 0x00, 0x17, 0x22, 0x11, 0x01, 0x44, 0x18, (byte) 0x90, (byte) 0xAB, (byte) 0xCD };

    private Application app;
    /**
     * The controller is kept in a field so tearDown can finish the activity's lifecycle.
     */
    private ActivityController<MobaAsignacionesActivity> controller;

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /** Taps the footer button whose label is the text, as the user sees the footer. */
    static void tapFooter(Activity screen, int text) {
        // The slots from lblForm1/btnForm1 to lblForm10/btnForm10 are looked up by resource name.
        // The first label whose text equals the string has its button clicked, and an
        // AssertionError is thrown when no label matches.
        for (int slot = 1; slot <= 10; slot++) {
            int label = screen.getResources().getIdentifier("lblForm" + slot, "id", screen.getPackageName());
            if (((TextView) screen.findViewById(label)).getText().toString().equals(screen.getString(text))) {
                screen.findViewById(screen.getResources().getIdentifier("btnForm" + slot, "id", screen.getPackageName())).performClick();
                return;
            }
        }
        throw new AssertionError("No footer button " + screen.getString(text));
    }

    @Test
    public void pocketAssignsTheElementWithTheReadTagToTheScannedSite() throws Exception {
        MobaBaseApplication.MOBA_APP_ID = MobaBaseApplication.MOBA_MAWIS_POCKET;
        MawisPocketPreferences.saveReaderSelectedDevice(app, "C5K UHF");
        MawisPocketDbManagement.getInstance(app);
        // The site S-501 and the element are stored with the codes that the frame checked at the
        // end must contain.
        MawisPocketDbManagement.addSitio(new PocketSitio(-1, "{G-501}", 501, "S-501", 1, "Nave", 0f, 0f, "Calle Mayor", "", "", 0, -1, "1", "", ""), false);
        MawisPocketDbManagement.addElemento(new PocketElemento(-1, "{G-E77}", 77, "EL-77", "Contenedor", 0f, 0f, "", "", -1, 1, 1, "CDAB901844011122", "", ""), false);
        controller = Robolectric.buildActivity(MobaAsignacionesActivity.class).setup();
        MobaAsignacionesActivity screen = controller.get();
        // In the Pocket app the accept button stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.btnAceptar).getVisibility());

        // The order is: the QR footer button, then QR code S-501, then the tag read.
        tapFooter(screen, R.string.scanQR);
        TestState.scanQr(screen, "S-501");
        UhfManager.placeTags(EPC);
        // The site title is filled only once the scanned code has matched the stored site, so the
        // test polls for it.
        TestState.await(() -> ((TextView) screen.findViewById(R.id.lblInfoSitioTitle)).getText().length() > 0);
        // The screen takes one tap a second.
        Thread.sleep(1100);
        // One tap on asignar sets the correct-pairing text at once and queues a frame holding both
        // the site code and the tag value.
        tapFooter(screen, R.string.asignar);
        assertEquals(screen.getString(R.string.emparejamiento_correcto), ((TextView) screen.findViewById(R.id.lblAssignacionCorrecta)).getText().toString());

        String frame = MawisPocketDbManagement.getInstance(app).getArrayTramasToCommIn(app).get(0);
        assertTrue(frame, frame.contains("S-501") && frame.contains("CDAB901844011122"));
    }

    @Test
    public void fastAssignsTheReadTagToTheTypedZone() {
        MobaBaseApplication.MOBA_APP_ID = MobaBaseApplication.MOBA_MAWIS_FAST;
        MawisFastPreferences.saveReaderSelectedDevice(app, "C5K UHF");
        controller = Robolectric.buildActivity(MobaAsignacionesActivity.class).setup();
        MobaAsignacionesActivity screen = controller.get();

        // Manual entry stands in for a QR scan: the typed zone code is confirmed with the continue
        // button before the tag is read.
        screen.findViewById(R.id.btnEntradaManual).performClick();
        ((EditText) screen.findViewById(R.id.txtCodigoQr)).setText("ZONA-7");
        screen.findViewById(R.id.btnContinuarEntradaManual).performClick();
        UhfManager.placeTags(EPC);
        // In the Fast app there is no assign tap; once the zone is set, reading the tag queues the
        // frame by itself, so the test waits for exactly one frame.
        TestState.await(() -> MawisFastDbManagement.getInstance(app).getArrayTramasToCommIn(app).size() == 1);

        String frame = MawisFastDbManagement.getInstance(app).getArrayTramasToCommIn(app).get(0);
        assertTrue(frame, frame.contains("ZONA-7") && frame.contains("CDAB901844011122"));
    }
}
