/*
 * Sends three list requests through MobaWebServicesCenter to a ServerStandIn and awaits each in
 * turn through one listener that stores either the reply text or an error message. Client and site
 * replies are parsed with MobaParseXml. After the saved password changes, the class request is
 * expected to fail with the app's moba_error_request text.
 */
package com.privotix.android.library.ws;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.privotix.android.ServerStandIn;
import com.privotix.android.TestState;
import com.privotix.android.library.model.start.StartSitio;
import com.privotix.android.library.sharedpreferences.MawisStartPreferences;
import com.privotix.android.library.xml.MobaParseXml;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapPrimitive;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class MobaWebServicesCenterTest {

    private final List<String> answers = new ArrayList<>();

    private final WSCResponse listener = new WSCResponse() {
        @Override
        public void onWSCResponse(int requestCode, SoapPrimitive sopResult) {
            answers.add(sopResult.toString());
        }

        @Override
        public void onWSCError(int requestCode, String msg) {
            answers.add("error: " + msg);
        }
    };

    /**
     * Clearing first makes the returned entry belong to this request; only the first answer is
     * returned, and the wait means the requests run one after another.
     */
    private String call(Consumer<WSCResponse> request) throws Exception {
        answers.clear();
        request.accept(listener);
        TestState.await(() -> !answers.isEmpty());
        return answers.get(0);
    }

    @Test
    public void listsComeFromTheServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MobaWebServicesCenter center = MobaWebServicesCenter.getInstance();
        try (ServerStandIn server = new ServerStandIn()) {
            MawisStartPreferences.saveConfigurationPro(context, "demo", "demo", server.url, "IMEI-9", false, "QR", "", "", "");

            String clientes = call(l -> center.inventarioGetClientes(context, l, true));
            // The raw reply text is wrapped again in a SoapPrimitive, the type the parser takes.
            ArrayList<StartSitio> sitios = MobaParseXml.parseXmlSitios(new SoapPrimitive("", "", call(l -> center.inventarioGetSitios(context, "C2", new String[] { "C2" }, l, true))));
            // Only the password changes, from demo to otra, for the next request.
            MawisStartPreferences.saveConfigurationPro(context, "demo", "otra", server.url, "IMEI-9", false, "QR", "", "", "");
            String refused = call(l -> center.inventarioGetClases(context, "C2", l, true));

            assertEquals(2, MobaParseXml.parseXmlClientes(new SoapPrimitive("", "", clientes)).size());
            assertEquals(1, sitios.size());
            assertEquals("S3", sitios.get(0).getCodigo());
            // The error reaches the listener as the app's own string, not as the server's message.
            assertEquals("error: " + context.getString(com.privotix.android.library.R.string.moba_error_request), refused);
        }
    }
}
