package com.privotix.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.privotix.android.library.activity.base.MobaBaseApplication;
import com.privotix.android.library.db.MawisPocketDbManagement;
import com.privotix.android.library.db.MawisStartDbManagement;
import com.privotix.android.library.service.MobaServiceUtil;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** The app keeps state in static fields (database connections, the sending service); each test starts afresh. */
public final class TestState {

    private TestState() {
    }

    public static void reset() throws Exception {
        for (Class<?> manager : new Class<?>[] { MawisStartDbManagement.class, MawisPocketDbManagement.class }) {
            set(manager, "db", null);
        }
        set(MobaServiceUtil.class, "singelton", new MobaServiceUtil());
        MobaBaseApplication.MOBA_AWAITING_REQUEST_RESPONSE = false;
    }

    /** Runs the main looper, as Android does, until the condition holds or 15 s have passed. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void set(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
