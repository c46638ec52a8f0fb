/*
 * Helpers shared by the Robolectric tests. reset puts the app's static state back to a fresh start
 * by writing private static fields through reflection, and await drives the main looper until a
 * condition holds. scanQr and gpsFix play the part of the scanner app and of the GPS.
 * StartCategoriasActivityTest calls reset in setUp before it builds any screen.
 */
package com.privotix.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.privotix.android.library.activity.base.MobaBaseApplication;
import com.privotix.android.library.activity.read.MobaLFActivity;
import com.privotix.android.library.db.MawisFastDbManagement;
import com.privotix.android.library.db.MawisPocketDbManagement;
import com.privotix.android.library.db.MawisStartDbManagement;
import com.privotix.android.library.location.v2.APELocationManager;
import com.privotix.android.library.service.MobaServiceUtil;
import com.privotix.android.library.tags.btr2alemania.Btr2BluetoothRelay;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** The app keeps state in static fields (databases and their selection, the sending service, GPS, readers); each test starts afresh. */
public final class TestState {

    private TestState() {
    }

    public static void reset() throws Exception {
        // Each database manager loses its open db and gets a newly constructed singleton, so
        // nothing held by the previous instance carries over; each manager needs a no-argument
        // constructor.
        for (Class<?> manager : new Class<?>[] { MawisStartDbManagement.class, MawisPocketDbManagement.class, MawisFastDbManagement.class }) {
            set(manager, "db", null);
            set(manager, "singleton", manager.getDeclaredConstructor().newInstance());
        }
        set(MobaServiceUtil.class, "singelton", new MobaServiceUtil());
        // Location updates are stopped on the current instance before its locationManager field is
        // cleared.
        APELocationManager.getInstance(RuntimeEnvironment.getApplication()).stopLocation();
        set(APELocationManager.class, "locationManager", null);
        // The pending-request flag, MobaLFActivity.startFlag and Btr2BluetoothRelay.registered all
        // go back to false.
        MobaBaseApplication.MOBA_AWAITING_REQUEST_RESPONSE = false;
        set(MobaLFActivity.class, "startFlag", false);
        set(Btr2BluetoothRelay.class, "registered", false);
    }

    /** Runs the main looper, as Android does, until the condition holds or 15 s have passed. */
    public static void await(BooleanSupplier condition) {
        // The condition is checked before each round, so an already true condition returns at once
        // without idling. On timeout the method just returns and the caller's next assertion
        // fails. Each round sleeps 20 ms of real time so that background threads can post work,
        // then runs everything the main looper has queued.
        for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The scanner screen the activity started answers, as the camera app would, with the scanned text. */
    public static void scanQr(Activity screen, String text) {
        // The screen must already have started an activity for result; the result goes back with
        // that same intent, RESULT_OK and the text under SCAN_RESULT.
        Intent scan = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", text));
    }

    /** The device's GPS reports this position, through Robolectric's location manager. */
    public static void gpsFix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /**
     * Writes a static field (the instance argument is null) declared directly on owner;
     * getDeclaredField does not search superclasses.
     */
    private static void set(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
