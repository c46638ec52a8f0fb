/*
 * Creates the SQLite file moba_fast_db at schema version 1. When the file does not yet exist,
 * onCreate builds the four tables through crearTablas. onUpgrade is empty, so raising the version
 * would leave existing tables unchanged.
 */
package com.privotix.android.library.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MawisFastSqlOpenHelper extends SQLiteOpenHelper{
	private static String TAG = MawisFastSqlOpenHelper.class.getSimpleName();
	
	/**
	 * Column order matters: MawisFastDbManagement reads COMMIN_ID as index 0 and COMMIN_TRAMA as
	 * index 4 from SELECT * results.
	 */
	private final static String MAWIS_FAST_TABLE_TO_COMMIN		 						= "CREATE TABLE TO_COMMIN (COMMIN_ID integer primary key autoincrement not null,COMMIN_TIMESTAMP integer,COMMIN_FECHA text,COMMIN_TIPO text,COMMIN_TRAMA text,COMMIN_ESTADO integer)";
	private final static String MAWIS_FAST_TABLE_TIPO_DE_SERVICIO				 		= "CREATE TABLE MGR_TIPSERVICIO (TSR_ID integer primary key,TSR_CODIGO text,TSR_LITERAL text,TSR_ICONO text)";
	private final static String MAWIS_FAST_TABLE_MODELOS_DE_INCIDENCIA 					= "CREATE TABLE MGR_INCIDENCIAS_MOD (INM_ID integer primary key,INM_CODIGO text,INM_LITERAL text,INM_ICONO text,TIM_ID integer,TIM_CODIGO text,TIM_LITERAL text,TIM_ICONO text)";
	private final static String MAWIS_FAST_TABLE_ERRORES									    		= "CREATE TABLE ERRORES (_id integer primary key autoincrement not null,DATE text,TABLE_NAME text,FUNCTION_NAME text,XML_FILE text,ID_FIELD text,ID_FIELD_NAME text,ERROR_DATA text)";	

	public MawisFastSqlOpenHelper(Context context) {
		super(context, "moba_fast_db", null, 1);
	}
		
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	
	}

	@Override
	public void onCreate(SQLiteDatabase db_) {
		try{
			//comprobamos si la base de datos es readonly o no.	
			if ( db_.isReadOnly()) {
				// onCreate normally receives the database that is being opened for writing.
				db_ = this.getWritableDatabase();
			}

			crearTablas(db_);		
					
		}catch (Exception e){
			Log.e(TAG, "Error al crear base de datos: " + e.getLocalizedMessage());
		}

	}

	public void crearTablas( SQLiteDatabase _db){			
		// All four statements share one try, so an error stops the remaining ones and is only
		// logged.
		try {

            _db.execSQL(MAWIS_FAST_TABLE_TIPO_DE_SERVICIO);
            _db.execSQL(MAWIS_FAST_TABLE_MODELOS_DE_INCIDENCIA);
            _db.execSQL(MAWIS_FAST_TABLE_TO_COMMIN);
            _db.execSQL(MAWIS_FAST_TABLE_ERRORES);

		} catch (SQLException e) {
			Log.e(TAG, "Error al crear tabla " + e.getLocalizedMessage());
		}
	}	
}
