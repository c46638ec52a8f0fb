package com.privotix.android;

import com.privotix.android.library.db.MawisPocketDbManagement;
import com.privotix.android.library.db.MawisStartDbManagement;

import java.lang.reflect.Field;

/** The database managers keep their connection in a static field; each test starts with a fresh one. */
public final class TestDatabases {

    private TestDatabases() {
    }

    public static void reset() throws Exception {
        for (Class<?> manager : new Class<?>[] { MawisStartDbManagement.class, MawisPocketDbManagement.class }) {
            Field db = manager.getDeclaredField("db");
            db.setAccessible(true);
            db.set(null, null);
        }
    }
}
