/*
 * Exercises MawisStartDbManagement directly: how stored tags become an $AE frame for one site, how
 * configuration becomes an $EE frame, and how the send state of queued frames moves between the
 * values 0, 2 and 1. Each test starts from TestState.reset and the database's singleton instance.
 */
package com.privotix.android.library.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.privotix.android.TestState;
import com.privotix.android.library.sharedpreferences.MawisStartPreferences;
import com.privotix.android.library.tags.Elemento;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MawisStartDbManagementTest {

    private Context context;
    private MawisStartDbManagement db;

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        context = RuntimeEnvironment.getApplication();
        db = MawisStartDbManagement.getInstance(context);
    }

    private void saveFrames(int count) {
        for (int i = 0; i < count; i++) {
            // Frames for clients C0, C1 and so on with no site, enough to fill the queue.
            db.saveTramaToDb("u1", "C" + i, "T1", "", null);
        }
    }

    @Test
    public void siteRowsBecomeOneAltaElementosFrame() {
        db.setSelectedCategoryId("CAT1");
        db.addTag(new Elemento("CL1", null, "S1", "C1", "g-1", "E200001", 41.5f, -2.25f, 1700000000000L, ""));
        // The quote in M'1 comes out doubled as M''1; the empty tag and zero coordinates leave TE,
        // LA and LO out of this element.
        db.addTag(new Elemento("CL1", null, "S1", "C1", "g-2", "", 0f, 0f, 1700000005000L, "M'1"));
        db.addTag(new Elemento("CL1", null, "S2", "C1", "g-3", "E200003", 0f, 0f, 1700000009000L, ""));

        // Only tags of site S1 go in, so g-3 of S2 stays out, and the header's LA and LO match
        // those of g-1.
        db.saveTramaToDb("u1", "C1", "", "S1", null);

        ArrayList<String> frames = db.getArrayTramasToCommIn(context);
        assertEquals(1, frames.size());
        String frame = frames.get(0);
        // FE carries the date as dd/MM/yyyy HH:mm:ss, and ES wraps the element list in brackets.
        assertTrue(frame, frame.matches("\\$AE:FE=\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d;CC=C1;CS=S1;LA=41.5;LO=-2.25;US=u1;ES=\\[.*\\]"));
        assertTrue(frame, frame.contains("(CC=CL1;CE=CAT1;GE=g-1;TE=E200001;LA=41.5;LO=-2.25)"));
        assertTrue(frame, frame.contains("(CC=CL1;CE=CAT1;GE=g-2;ME=M''1)"));
        assertFalse(frame, frame.contains("g-3"));
    }

    @Test
    public void configurationBecomesEventoEspecialFrame() {
        db.saveTramaEventoEspecialToDb(context, "u1", "p1", "IMEI-9", "http://127.0.0.1:8090/Mawis2WS.dll/soap/", true, "30", "", "20", "10", "QR");

        String frame = db.getArrayTramasToCommIn(context).get(0);
        assertTrue(frame, frame.startsWith("$EE:IV=IMEI-9;USUARIO=u1;PASSWORD=p1;URL=http://127.0.0.1:8090/Mawis2WS.dll/soap/;VS=1.0.90;"
                + "MATRICULAS_MANUALES_ACTIVO=true;DISPOSITIVO_ACTIVO=QR;PERIODO_ENVIO_BACKGROUND=30;REFRESCO_BLUETOOTH=20;LIMITE_TRAMAS_ENVIO=10;FH="));
    }

    @Test
    public void frameQueueMovesThroughSendingStates() {
        // Under this configuration the queue hands out 2 of the 3 frames; MobaServiceTest passes
        // 10 in the same position after 20.
        MawisStartPreferences.saveConfigurationProExtended(context, "u1", "p1", "http://127.0.0.1/", "IMEI-9",
                30, 100, 10, 20, 2, false, "QR", false, 24, 0, "", "", "");
        saveFrames(3);

        ArrayList<String> batch = db.getArrayTramasToCommIn(context);
        assertEquals(2, batch.size());
        // Moves as many state-0 frames as the batch held into state 2, leaving 1 to hand out.
        db.setEstadoToCommIn(0, 2, batch.size());
        assertEquals(1, db.getArrayTramasToCommIn(context).size());

        // A limit of -1 moves every matching frame: both state-2 frames return to 0, and a batch
        // holds 2 again.
        db.setEstadoToCommIn(2, 0, -1);
        assertEquals(2, db.getArrayTramasToCommIn(context).size());

        db.setEstadoToCommIn(0, 2, 2);
        db.setEstadoToCommIn(2, 1, -1);
        assertEquals(1, db.getArrayTramasToCommIn(context).size());
        db.setEstadoToCommIn(0, 1, -1);
        // All three frames now sit in state 1, which hayTramasPendientesDeEnvio does not count.
        assertFalse(db.hayTramasPendientesDeEnvio());
    }

    @Test
    public void pendingCountGivesTheIconLevel() {
        assertEquals(MawisStartDbManagement.MOBA_NO_HAY_DATOS_PENDIENTE_DE_ENVIO, db.getCountValueTramasPendientesDeEnvio());
        saveFrames(10);
        // Frames in states 0 and 2 both count: 6 + 4 = 10 still gives the lower level, one more
        // frame makes 11 and gives MUCHOS, and moving the four state-2 frames to 1 leaves 7 and
        // the lower level again.
        db.setEstadoToCommIn(0, 2, 4);
        assertEquals(MawisStartDbManagement.MOBA_DATOS_PENDIENTE_DE_ENVIO, db.getCountValueTramasPendientesDeEnvio());
        saveFrames(1);
        assertEquals(MawisStartDbManagement.MOBA_MUCHOS_DATOS_PENDIENTE_DE_ENVIO, db.getCountValueTramasPendientesDeEnvio());
        db.setEstadoToCommIn(2, 1, -1);
        assertEquals(MawisStartDbManagement.MOBA_DATOS_PENDIENTE_DE_ENVIO, db.getCountValueTramasPendientesDeEnvio());
    }
}
