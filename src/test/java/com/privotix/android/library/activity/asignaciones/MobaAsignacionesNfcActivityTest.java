/*
 * Drives the Pocket assignment screen end to end under Robolectric: a QR scan selects a locally
 * stored site, two NFC cards arrive as new intents, one bag pack is accepted and one refused, and
 * tapping assign must leave exactly three outgoing frames in the database. The card helper builds
 * the tag intents that the test feeds through the activity controller. Preferences, the site row
 * and the server URL are all stored before the activity is built, since the screen is set up with
 * them already in place.
 */
package com.privotix.android.library.activity.asignaciones;

import static com.privotix.android.library.activity.asignaciones.MobaAsignacionesActivityTest.tapFooter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.widget.TextView;

import com.privotix.android.ServerStandIn;
import com.privotix.android.TestState;
import com.privotix.android.library.R;
import com.privotix.android.library.activity.base.MobaBaseApplication;
import com.privotix.android.library.db.MawisPocketDbManagement;
import com.privotix.android.library.model.pocket.PocketSitio;
import com.privotix.android.library.sharedpreferences.MawisPocketPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Pocket: assigning key cards (NFC) and bag packs to a site. */
@RunWith(RobolectricTestRunner.class)
public class MobaAsignacionesNfcActivityTest {

    /** A card held to the phone, as Android delivers it to the screen in front. */
    private static Intent card(byte[] uid) {
        // The single extras Bundle lines up by index with the single tech entry passed to
        // createMockTag, and the same uid goes both into the Tag and into EXTRA_ID.
        Bundle nfcA = new Bundle();
        nfcA.putShort("sak", (short) 0);
        nfcA.putByteArray("atqa", new byte[] { 0x44, 0x00 });
        Tag tag = Tag.createMockTag(uid, new int[] { 1 }, new Bundle[] { nfcA }, 0L);
        return new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag).putExtra(NfcAdapter.EXTRA_ID, uid);
    }

    @Test
    public void theCardsAndBagPacksReadAreAssignedToTheScannedSite() throws Exception {
        TestState.reset();
        Application app = RuntimeEnvironment.getApplication();
        // Set after TestState.reset so the screen is created under the Pocket app id.
        MobaBaseApplication.MOBA_APP_ID = MobaBaseApplication.MOBA_MAWIS_POCKET;
        // The shadow package manager reports FEATURE_NFC, so a hasSystemFeature check on the
        // screen finds NFC present.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        try (ServerStandIn server = new ServerStandIn()) {
            // commit writes synchronously, so the user, the server URL and the flag that shows
            // btnAddBagPack are stored before the activity is built.
            app.getSharedPreferences("POCKET_CONFIG_SHARED_PREFERENCES", 0).edit().putString("KEY_USER", "demo").putString("KEY_PASSWORD", "demo")
                    .putString("KEY_URL", server.url).putBoolean("KEY_SHOW_ADD_BAG_PACKS_BUTTON", true).commit();
            MawisPocketPreferences.saveReaderSelectedDevice(app, "QR");
            MawisPocketDbManagement db = MawisPocketDbManagement.getInstance(app);
            // The later scan of S-501 matches this row's fourth constructor argument.
            MawisPocketDbManagement.addSitio(new PocketSitio(-1, "{G-501}", 501, "S-501", 1, "Nave", 0f, 0f, "Calle Mayor", "", "", 0, -1, "1", "", ""), false);
            ActivityController<MobaAsignacionesNfcActivity> controller = Robolectric.buildActivity(MobaAsignacionesNfcActivity.class).setup();
            MobaAsignacionesNfcActivity screen = controller.get();
            TextView info = screen.findViewById(R.id.lblInfoSitio);

            tapFooter(screen, R.string.scanQR);
            TestState.scanQr(screen, "S-501");
            // The cards are only delivered once the label shows K-02, so the scanned site is on
            // screen before they arrive.
            TestState.await(() -> info.getText().toString().contains("K-02"));
            // newIntent hands each card to the resumed screen as a fresh tag discovery, the way a
            // foreground activity receives it; the two uids differ, so two separate cards are
            // read.
            controller.newIntent(card(new byte[] { 0x04, (byte) 0xA1, (byte) 0xB2, (byte) 0xC3 }));
            controller.newIntent(card(new byte[] { 0x04, 0x11, 0x22, 0x33 }));
            screen.findViewById(R.id.btnAddBagPack).performClick();
            TestState.scanQr(screen, "BP-1001");
            TestState.await(() -> info.getText().toString().contains("BP-1001"));
            screen.findViewById(R.id.btnAddBagPack).performClick();
            TestState.scanQr(screen, "BP-9999");
            // BP-9999 is refused with the add_bag_pack_check_error toast instead of being added to
            // the label.
            TestState.await(() -> screen.getString(R.string.add_bag_pack_check_error).equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(screen.getString(R.string.add_bag_pack_check_error), ShadowToast.getTextOfLatestToast());
            // The screen takes one tap a second.
            Thread.sleep(1100);
            tapFooter(screen, R.string.asignar);

            ArrayList<String> frames = db.getArrayTramasToCommIn(app);
            // Three frames in all: the third carries the accepted bag pack, and the refused one
            // appears in none of them.
            assertEquals(frames.toString(), 3, frames.size());
            assertTrue(frames.toString(), frames.get(2).contains("BP-1001") && !frames.toString().contains("BP-9999"));
            // Torn down inside the try, so the server is still open while the screen stops.
            controller.pause().stop().destroy();
        }
    }
}
