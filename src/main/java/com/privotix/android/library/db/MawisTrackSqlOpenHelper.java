/*
 * Creates the two tables of the "moba_track_db" database at version 1. TO_COMMIN is the outgoing
 * frame queue that MawisTrackDbManagement reads and writes, and ERRORES is where its addError
 * stores failures. onCreate runs crearTablas on a writable handle, and errors are sent to Log.e
 * without being thrown.
 */
package com.privotix.android.library.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MawisTrackSqlOpenHelper extends SQLiteOpenHelper {
	
	private static String TAG = MawisTrackSqlOpenHelper.class.getSimpleName();

	/**
	 * Column order matters because MawisTrackDbManagement uses SELECT * and reads COMMIN_ID at
	 * index 0 and COMMIN_TRAMA at index 4.
	 */
	private static final String MAWIS_TRACK_TABLE_TO_COMMIN = "CREATE TABLE TO_COMMIN (" +
			"COMMIN_ID integer primary key autoincrement not null," +
			"COMMIN_TIMESTAMP integer,COMMIN_FECHA text,COMMIN_TIPO text,COMMIN_TRAMA text,COMMIN_ESTADO integer)";
	
	private static final String MAWIS_TRACK_TABLE_ERRORES = "CREATE TABLE ERRORES (" +
			"_id integer primary key autoincrement not null," +
			"DATE text,TABLE_NAME text,FUNCTION_NAME text,XML_FILE text,ID_FIELD text," +
			"ID_FIELD_NAME text,ERROR_DATA text)";
	
	public MawisTrackSqlOpenHelper(Context context) {
		super(context, "moba_track_db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try{			
			if (db.isReadOnly()){
				crearTablas(getWritableDatabase());
			}else{
				crearTablas(db);
			}
		}catch(Exception e){
			Log.e(TAG, "Error al crear base de datos: "+e.getLocalizedMessage());
		}
	}	
	
	/**
	 * With an empty onUpgrade, raising the version would leave the existing tables and rows
	 * unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	public void crearTablas(SQLiteDatabase db){
		try {
						
			db.execSQL(MAWIS_TRACK_TABLE_TO_COMMIN);
			db.execSQL(MAWIS_TRACK_TABLE_ERRORES);			
		} catch (SQLException e) {
			Log.e(TAG, "Error al crear tabla "+e.getLocalizedMessage());
		}
	}
}
