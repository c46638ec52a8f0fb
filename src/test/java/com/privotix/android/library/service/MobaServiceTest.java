/*
 * Runs MobaService the way its alarm would: configure stores settings plus one $EE and one $AE
 * frame, and alarmGoesOff arms the alarm through MobaServiceUtil and starts the service with the
 * alarm's saved intent. The three tests then cover a server that takes the frames, an address
 * where nothing answers, and a server that refuses the batch, checking the queue state each one
 * leaves.
 */
package com.privotix.android.library.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.net.ConnectivityManager;

import com.privotix.android.ServerStandIn;
import com.privotix.android.TestState;
import com.privotix.android.library.db.MawisStartDbManagement;
import com.privotix.android.library.sharedpreferences.MawisStartPreferences;
import com.privotix.android.library.tags.Elemento;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class MobaServiceTest {

    private Context context;
    private MawisStartDbManagement db;

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        context = RuntimeEnvironment.getApplication();
        db = MawisStartDbManagement.getInstance(context);
    }

    private void configure(String url) {
        MawisStartPreferences.saveConfigurationProExtended(context, "demo", "demo", url, "IMEI-9",
                30, 100, 10, 20, 10, false, "QR", false, 24, 0, "", "", "");
        // Together with the $AE frame below, this makes two queued frames, the count the later
        // waits expect.
        db.saveTramaEventoEspecialToDb(context, "demo", "demo", "IMEI-9", url, false, "30", "10", "20", "10", "QR");
        db.setSelectedCategoryId("CAT1");
        // The frame saved next carries this tag, as the text received in the first test shows.
        db.addTag(new Elemento("CL1", null, "", "C1", "g-1", "E2001", 41.76f, -2.47f, 1700000000000L, ""));
        db.saveTramaToDb("demo", "C1", "T1", "", null);
    }

    /** The alarm that initMobaService arms goes off: the host starts MobaService with its intent. */
    private void alarmGoesOff() {
        MobaServiceUtil.getInstance().initMobaService(context);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // getNextScheduledAlarm gives the PendingIntent that initMobaService set, and its saved
        // intent is what starts the service; create and startCommand run the service's lifecycle
        // by hand.
        Robolectric.buildService(MobaService.class, shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent())
                .create().startCommand(0, 1);
    }

    @Test
    public void pendingFramesReachTheServerAndAreMarkedSent() throws Exception {
        try (ServerStandIn server = new ServerStandIn()) {
            configure(server.url);

            alarmGoesOff();
            // The service sends in the background, so the test waits until nothing is pending.
            TestState.await(() -> db.getCountValueTramasPendientesDeEnvio() == MawisStartDbManagement.MOBA_NO_HAY_DATOS_PENDIENTE_DE_ENVIO);

            assertEquals(MawisStartDbManagement.MOBA_NO_HAY_DATOS_PENDIENTE_DE_ENVIO, db.getCountValueTramasPendientesDeEnvio());
            String received = server.received();
            // Each line the server receives is the device id, a tab and one frame, with the $EE
            // frame first.
            assertTrue(received, received.startsWith("IMEI-9\t$EE:IV=IMEI-9;USUARIO=demo"));
            assertTrue(received, received.contains("IMEI-9\t$AE:FE="));
            assertTrue(received, received.contains(";CC=C1;TS=T1;LA=41.76;LO=-2.47;US=demo;ES=[(CC=CL1;CE=CAT1;GE=g-1;TE=E2001;"));
        }
    }

    @Test
    public void framesGoBackToUnsentWhenTheServerIsDown() throws Exception {
        configure("http://127.0.0.1:9/Mawis2WS.dll/soap/");

        alarmGoesOff();
        // Straight after the alarm both frames are out of the unsent state while the send is being
        // tried.
        assertEquals(0, db.getArrayTramasToCommIn(context).size());
        // The network drops too, so nothing is sent again before the next alarm.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The failed send returns both frames to the unsent state, where getArrayTramasToCommIn
        // hands them out again.
        TestState.await(() -> db.getArrayTramasToCommIn(context).size() == 2);

        assertEquals(2, db.getArrayTramasToCommIn(context).size());
    }

    @Test
    public void aRefusedBatchWaitsForTheNextAlarm() throws Exception {
        AtomicInteger posts = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            posts.incrementAndGet();
            // Every post is answered with a return value of 0, and the batch is left unsent
            // afterwards.
            byte[] reply = ("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                    + "<InsToCommInResponse xmlns=\"urn:APPMobileIntf-IAPPMobile\"><return>0</return></InsToCommInResponse>"
                    + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        try {
            configure("http://127.0.0.1:" + server.getAddress().getPort() + "/Mawis2WS.dll/soap/");

            alarmGoesOff();
            TestState.await(() -> db.getArrayTramasToCommIn(context).size() == 2);
            // The second wait holds the test one more second, so any retry would have time to
            // reach the server.
            long settled = System.currentTimeMillis() + 1000;
            TestState.await(() -> System.currentTimeMillis() > settled);

            // One post in all: the refused batch is not sent again before the next alarm.
            assertEquals(1, posts.get());
            assertEquals(2, db.getArrayTramasToCommIn(context).size());
        } finally {
            // stop(0) shuts the server at once, also when an assertion fails.
            server.stop(0);
        }
    }
}
