/*
 * Robolectric tests of start-up. They cover the library settings the application makes, the splash
 * screen handing over to the main screen, and the main screen's work: it migrates an old reader
 * preference, requests permissions, routes an unconfigured app to configuration, and changes its
 * pending-data icon as unsent frames pile up. Intents are read from the application's queue of
 * started activities through nextScreen().
 */
package com.privotix.android.inventario.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privotix.android.TestState;
import com.privotix.android.inventario.R;
import com.privotix.android.library.activity.base.MobaBaseApplication;
import com.privotix.android.library.db.MawisStartDbManagement;
import com.privotix.android.library.sharedpreferences.MawisStartPreferences;
import com.privotix.android.library.utils.SoundPool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartMainActivityTest {

    /**
     * These are the four permissions, in the order the tests pass them to
     * onRequestPermissionsResult along with a result array of the same length.
     */
    private static final String[] PERMISSIONS = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE };

    private Application app;

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Intents with no component are skipped. The first explicit one is returned, or null once the
     * queue is empty.
     */
    private Intent nextScreen() {
        Intent next = shadowOf(app).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void theApplicationSetsUpTheLibrary() {
        // No activity is built in this test: the values are checked as the application left them
        // on start.
        assertEquals(MobaBaseApplication.MOBA_MAWIS_START, MobaBaseApplication.MOBA_APP_ID);
        assertEquals("com.privotix.android.inventario.fileprovider", MobaBaseApplication.APP_FILE_PROVIDER);
        assertTrue(ImageLoader.getInstance().isInited());
        assertNotNull(SoundPool.getInstance());
    }

    @Test
    public void theSplashHandsOverToTheMainScreen() {
        StartSplashScreenActivity splash = Robolectric.buildActivity(StartSplashScreenActivity.class).setup().get();

        // One second of main-looper time lets the splash's delayed hand-over run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(StartMainActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theMainScreenMigratesTheOldReaderAndAsksForThePermissions() {
        // The old flag KEY_SCAN_QR_CODE in the old preferences file must show up as the reader
        // "QR" once the main screen is created.
        app.getSharedPreferences("INVENTARIO_CONFIG_SHARED_PREFERENCES", 0).edit().putBoolean("KEY_SCAN_QR_CODE", true).commit();

        StartMainActivity main = Robolectric.buildActivity(StartMainActivity.class).setup().get();

        assertEquals("QR", MawisStartPreferences.loadReaderSelectedDevice(app));
        // The later tests answer the request with this same request code.
        assertEquals(10033, shadowOf(main).getLastRequestedPermission().requestCode);
    }

    @Test
    public void denyingThePermissionsClosesTheApp() {
        StartMainActivity main = Robolectric.buildActivity(StartMainActivity.class).setup().get();

        // A denial in the first slot is enough to finish the screen and show the no-permissions
        // toast.
        main.onRequestPermissionsResult(10033, PERMISSIONS, new int[] { PackageManager.PERMISSION_DENIED, 0, 0, 0 });

        assertTrue(main.isFinishing());
        assertEquals(app.getString(com.privotix.android.library.R.string.close_app_no_permissions), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnconfiguredAppOpensTheConfigurationOnceAllowed() {
        StartMainActivity main = Robolectric.buildActivity(StartMainActivity.class).setup().get();

        shadowOf(app).grantPermissions(PERMISSIONS);
        // new int[4] is four zeros, and PERMISSION_GRANTED is 0, so every permission counts as
        // granted, as it also does in the shadow.
        main.onRequestPermissionsResult(10033, PERMISSIONS, new int[4]);

        // With no saved configuration, the first explicit screen started is the configuration
        // screen.
        assertEquals(StartConfigurationActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void thePendingIconFollowsTheUnsentFrames() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        // A configuration is saved first so that the main screen does not route to the
        // configuration screen.
        MawisStartPreferences.saveConfigurationPro(app, "demo", "demo", "http://127.0.0.1:9/", "IMEI-9", false, "QR", "", "", "");
        MawisStartDbManagement db = MawisStartDbManagement.getInstance(app);
        ActivityController<StartMainActivity> controller = Robolectric.buildActivity(StartMainActivity.class).setup();
        ImageView icon = controller.get().findViewById(R.id.imgDatosPendientes);
        // With no queued frames the icon is database_verde.
        assertEquals(R.drawable.database_verde, shadowOf(icon.getDrawable()).getCreatedFromResId());

        db.saveTramaToDb("demo", "C1", "T1", "", null);
        // pause and resume make the screen read the count again: one frame turns the icon to
        // database_naranja.
        controller.pause().resume();
        assertEquals(R.drawable.database_naranja, shadowOf(icon.getDrawable()).getCreatedFromResId());

        for (int i = 0; i < 10; i++) {
            db.saveTramaToDb("demo", "C1", "T1", "", null);
        }
        // After eleven frames, 15 s of looper time lets the screen's timed refresh run, and the
        // icon becomes database_rojo.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(R.drawable.database_rojo, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
