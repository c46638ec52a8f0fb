/*
 * Rebuilds the tag database on a background thread. doInBackground opens a
 * MawisStartDbSqlOpenHelper, takes a writable handle and calls recrearDB; onPostExecute then
 * closes the helper and the handle on the UI thread. The task yields 0 on every path and publishes
 * no progress.
 */
package com.privotix.android.library.db;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

public class MobaRecrearDB extends AsyncTask<String, Float, Integer> {

	private Context context;	
	private static final String TAG = "RecrearDB";
	private ProgressDialog dialogoRecrearBD;
	private MawisStartDbSqlOpenHelper hanyuDBHelper;
	private SQLiteDatabase db;

	public MobaRecrearDB(Context _context) {
		context = _context;
	}

	@Override
	protected Integer doInBackground(String... param) {
		try {
			hanyuDBHelper = new MawisStartDbSqlOpenHelper(context);
			// The helper and handle are kept in fields so onPostExecute can close them. Both stay
			// null if construction fails, which the null checks there allow for.
			db = hanyuDBHelper.getWritableDatabase(); 
			hanyuDBHelper.recrearDB(db);
		} catch (Exception e) {
			Log.e(TAG, "Error en hanyudDBHelper o getWriteableDatabase()", e);
			e.printStackTrace();
		}				
		return 0;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Integer bytes) {
		if (dialogoRecrearBD != null) {
			dialogoRecrearBD.dismiss();
		}
		if (hanyuDBHelper != null) {
			hanyuDBHelper.close();
		}
		if (db != null) {
			db.close();
		}
	}

	@Override
	protected void onProgressUpdate(Float... valores) {
	}
}
