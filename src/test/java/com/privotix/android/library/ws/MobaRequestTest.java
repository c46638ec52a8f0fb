/*
 * Checks that a failed SOAP request is retried at the same endpoint. A JDK HttpServer on a free
 * loopback port records each request's path and body. It answers the first POST with 503 and no
 * body, and the next with a SOAP reply whose return text is escaped XML. MawisStartPreferences
 * points the web-service base URL at this server, and the test waits for the listener's single
 * result before asserting.
 */
package com.privotix.android.library.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.privotix.android.TestState;
import com.privotix.android.library.sharedpreferences.MawisStartPreferences;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapPrimitive;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class MobaRequestTest {

    private HttpServer server;

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void aRetryPostsToTheSameEndpoint() throws Exception {
        List<String> paths = new ArrayList<>();
        List<String> bodies = new ArrayList<>();
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            paths.add(exchange.getRequestURI().getPath());
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // The entities make the return element's text the literal <CLIENTES/> that the
            // listener is expected to receive.
            byte[] reply = ("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                    + "<GetClientesResponse xmlns=\"urn:APPMobileIntf-IAPPMobile\"><return>&lt;CLIENTES/&gt;</return>"
                    + "</GetClientesResponse></soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
            // The path is recorded before this check, so size 1 means the first request; it gets
            // 503 with length -1, which means no body.
            exchange.sendResponseHeaders(paths.size() == 1 ? 503 : 200, paths.size() == 1 ? -1 : reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                // Nothing may be written after a -1 length, so only later requests carry the
                // reply.
                if (paths.size() > 1) {
                    out.write(reply);
                }
            }
        });
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        MawisStartPreferences.saveConfigurationPro(context, "u1", "p1",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/Mawis2WS.dll/soap/", "IMEI-9", false, "QR", "", "", "");
        AtomicReference<String> result = new AtomicReference<>();

        MobaWebServicesCenter.getInstance().inventarioGetClientes(context, new WSCResponse() {
            @Override
            public void onWSCResponse(int requestCode, SoapPrimitive sopResult) {
                result.set(sopResult.toString());
            }

            @Override
            public void onWSCError(int requestCode, String msg) {
                result.set("error: " + msg);
            }
        }, true);
        TestState.await(() -> result.get() != null);

        assertEquals("<CLIENTES/>", result.get());
        // Both requests reach the base URL plus IAPPMobile, so the retry did not change the
        // endpoint.
        assertEquals(List.of("/Mawis2WS.dll/soap/IAPPMobile", "/Mawis2WS.dll/soap/IAPPMobile"), paths);
        // The body itself is the failure message; the expected fragment shows the saved user and
        // password sent as login and password.
        assertTrue(bodies.get(1), bodies.get(1).contains("<GetClientes xmlns=\"urn:APPMobileIntf-IAPPMobile\"><login>u1</login><password>p1</password><version>1</version></GetClientes>"));
    }
}
