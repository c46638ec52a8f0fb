/*
 * Builds a minimal version-2 database file under the name the helper uses, then opens it with
 * MawisPocketSqlOpenHelper so the upgrade runs from version 2 onward, and checks that columns and
 * a table added by later steps exist. columns lists a table's column names for those checks.
 */
package com.privotix.android.library.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Pocket's database as an update of the app finds it on the device. */
@RunWith(RobolectricTestRunner.class)
public class MawisPocketSqlOpenHelperTest {

    private static String columns(SQLiteDatabase db, String table) {
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            StringBuilder names = new StringBuilder();
            while (c.moveToNext()) {
                names.append(c.getString(1)).append(' ');
            }
            return names.toString();
        }
    }

    @Test
    public void aVersion2DatabaseIsUpgradedThroughEveryStep() {
        Context context = RuntimeEnvironment.getApplication();
        File path = context.getDatabasePath("moba_pocket_db");
        path.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
        old.execSQL("CREATE TABLE MGR_PERSONAS (PER_APP_ID integer)");
        old.execSQL("CREATE TABLE MGR_SITIOS (SIT_APP_ID integer)");
        old.execSQL("CREATE TABLE MGR_ELEMENTOS (ELE_APP_ID integer)");
        // setVersion(2) is what makes the helper treat the file as an older database and upgrade
        // it.
        old.setVersion(2);
        old.close();

        SQLiteDatabase db = new MawisPocketSqlOpenHelper(context).getWritableDatabase();

        assertTrue(columns(db, "MGR_SITIOS"), columns(db, "MGR_SITIOS").contains("SIT_PUERTA "));
        assertTrue(columns(db, "MGR_ELEMENTOS"), columns(db, "MGR_ELEMENTOS").contains("ELE_CER_CODIGO "));
        // Exactly one sqlite_master entry must carry that name, so the table was created once.
        assertEquals(1, DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM sqlite_master WHERE name = 'U1_MGR_TICKETS'", null));
    }
}
