/*
 * Robolectric tests of the selection flow. The user picks a client, then either a new site with
 * its type or an existing site, and ends on the class screen. The lists come from ServerStandIn,
 * whose url configure() stores. pick() builds a list screen, waits for the expected row count,
 * taps a row and returns the class of the next started activity; next() reads that class alone.
 * Each choice is checked through the codes and names it leaves in preferences.
 */
package com.privotix.android.inventario.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.privotix.android.ServerStandIn;
import com.privotix.android.TestState;
import com.privotix.android.inventario.R;
import com.privotix.android.library.sharedpreferences.MawisStartPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Choosing the client, then a new site's type or an existing site, through the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartSeleccionTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * The list screens read the URL saved here, so configure() must come before they are built.
     */
    private void configure(String url) {
        MawisStartPreferences.saveConfigurationPro(app, "demo", "demo", url, "IMEI-9", false, "QR", "", "", "");
    }

    /** Opens the screen, waits for its list and taps the row; returns the first screen opened since. */
    private Class<?> pick(Class<? extends Activity> screenClass, int rows, int row) throws Exception {
        Activity screen = Robolectric.buildActivity(screenClass).setup().get();
        ListView list = screen.findViewById(R.id.listView);
        // The test waits for both an adapter and exactly the expected number of rows, so it never
        // taps a list that is still partly loaded.
        TestState.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        assertEquals(rows, list.getAdapter().getCount());
        shadowOf(list).performItemClick(row);
        return next();
    }

    /**
     * This helper does not skip intents without a component, and the call fails if no activity has
     * been started.
     */
    private Class<?> next() throws ClassNotFoundException {
        Intent next = shadowOf(app).getNextStartedActivity();
        return Class.forName(next.getComponent().getClassName());
    }

    @Test
    public void aNewSiteTakesTheClientAndASiteType() throws Exception {
        try (ServerStandIn server = new ServerStandIn()) {
            configure(server.url);
            // A stale site code S9 is stored first; choosing a new site must clear it to "".
            MawisStartPreferences.saveCodigoSitio(app, "S9");

            // Row 1 of two clients leads to the new-or-existing choice. Robolectric only records
            // the started intent, so the choice screen is built next by hand.
            assertEquals(SitioNuevoExistenteActivity.class, pick(StartSeleccionarClienteActivity.class, 2, 1));
            Activity choice = Robolectric.buildActivity(SitioNuevoExistenteActivity.class).setup().get();
            choice.findViewById(R.id.btnSitioNuevo).performClick();
            assertEquals(StartSeleccionarTipoSitioActivity.class, next());
            // Row 1 of two site types leads on to the class screen.
            assertEquals(StartClasesActvity.class, pick(StartSeleccionarTipoSitioActivity.class, 2, 1));

            assertEquals("C2", MawisStartPreferences.loadCodigoCliente(app));
            assertEquals("Aguas del Duero", MawisStartPreferences.loadNombreCliente(app));
            assertEquals("", MawisStartPreferences.loadCodigoSitio(app));
            assertEquals("T2", MawisStartPreferences.loadCodigoTipoSitio(app));
            assertEquals("Punto limpio", MawisStartPreferences.loadNombreTipoSitio(app));
        }
    }

    @Test
    public void anExistingSiteIsOneOfTheClientsSites() throws Exception {
        try (ServerStandIn server = new ServerStandIn()) {
            configure(server.url);
            // Client C1 is preset, and btnSitioEspecial leads to that client's existing sites.
            MawisStartPreferences.saveCodigoCliente(app, "C1");

            Activity choice = Robolectric.buildActivity(SitioNuevoExistenteActivity.class).setup().get();
            choice.findViewById(R.id.btnSitioEspecial).performClick();
            assertEquals(StartSeleccionarSitioActivity.class, next());
            assertEquals(StartClasesActvity.class, pick(StartSeleccionarSitioActivity.class, 2, 1));

            assertEquals("S2", MawisStartPreferences.loadCodigoSitio(app));
            assertEquals("Punto limpio sur", MawisStartPreferences.loadNombreSitio(app));
            assertEquals("T2", MawisStartPreferences.loadCodigoTipoSitio(app));
        }
    }

    @Test
    public void aSingleClientOrSiteIsChosenAloneAndItsRowStillOpensAfterBack() throws Exception {
        // With this constructor argument, the client list and the site list each hold one row.
        try (ServerStandIn server = new ServerStandIn("PER_CODPER=C1|")) {
            configure(server.url);

            // With a single row the screen picks it by itself and starts the next screen, and
            // tapping the row starts that screen again, so two intents for the same class are
            // queued; next() takes the second.
            assertEquals(SitioNuevoExistenteActivity.class, pick(StartSeleccionarClienteActivity.class, 1, 0));
            assertEquals(SitioNuevoExistenteActivity.class, next());
            assertEquals(StartClasesActvity.class, pick(StartSeleccionarSitioActivity.class, 1, 0));
            assertEquals(StartClasesActvity.class, next());

            assertEquals("C2", MawisStartPreferences.loadCodigoCliente(app));
            assertEquals("S3", MawisStartPreferences.loadCodigoSitio(app));
        }
    }

    @Test
    public void retryReloadsAListThatFailed() throws Exception {
        // The first load through this URL fails, and the retry button becomes visible.
        configure("http://127.0.0.1:9/Mawis2WS.dll/soap/");
        Activity screen = Robolectric.buildActivity(StartSeleccionarClienteActivity.class).setup().get();
        View retry = screen.findViewById(R.id.btnRetry);
        TestState.await(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, retry.getVisibility());

        try (ServerStandIn server = new ServerStandIn()) {
            // Retry reads the saved URL again, so pointing it at the server lets the reload fill
            // two rows and hide the button.
            configure(server.url);
            retry.performClick();
            ListView list = screen.findViewById(R.id.listView);
            TestState.await(() -> list.getAdapter() != null);
            assertEquals(2, list.getAdapter().getCount());
            assertEquals(View.GONE, retry.getVisibility());
        }
    }
}
