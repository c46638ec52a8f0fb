/*
 * Defines the schema of the "moba_db_name" database at version 1, which holds a table of tag
 * readings with site, client, position and timestamp, and a table of frames waiting to be sent
 * with their type and payload. onCreate and onUpgrade both end in crearTablas, and each switches
 * to getWritableDatabase() when the handle it was given is read-only. recrearDB drops the tag
 * table and then runs crearTablas again. Every failure is caught and passed to log, whose body is
 * empty here, so nothing is reported unless a subclass overrides log.
 */
package com.privotix.android.library.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MawisStartDbSqlOpenHelper extends SQLiteOpenHelper {
	
	private static String TAG = "MawisStartDbSqlOpenHelper";
	
	private static final String MOBA_TABLE_TAGS = "CREATE TABLE Inventario_Lectura_Tags (_id integer primary key autoincrement," +
			"codigo_de_clase text,codigo_categoria_elemento text,codigo_sitio text,codigo_cliente text," +
			"guid text,tag text,matricula text,latitude real,longitude real,timestamp text)";
	
	/**
	 * Unlike the tag table, timestamp here is an integer column.
	 */
	private static final String MOBA_TABLE_TRAMAS_PENDIENTE_ENVIO = "CREATE TABLE Tramas_Pendientes_De_Envio (_id integer primary key autoincrement," +
			"timestamp integer,trama_tipo text,trama text)";
	
	/**
	 * The constructor is package-private, so only classes in this package, such as MobaRecrearDB,
	 * can build the helper.
	 */
	MawisStartDbSqlOpenHelper(Context context) {
		super(context, "moba_db_name", null, 1);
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
			log(TAG, "Error al crear base de datos: "+e.getLocalizedMessage());
		}
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			// Only a stored version below 1 is handled; an upgrade from version 1 or later does
			// nothing.
			if (oldVersion < 1) {
				SQLiteDatabase db_update;
				if (db.isReadOnly()){
					db_update = getWritableDatabase();
				}else{
					db_update = db;					
				}		
				log(TAG, "Actualizando MOBA_DB_VERSION " + oldVersion + " a MOBA_DB_VERSION " + newVersion);
				recrearDB(db_update);
			}
		} catch (Exception e) { 
			e.printStackTrace();
		}
	}
	
	public void crearTablas(SQLiteDatabase db){
		try {
			db.execSQL(MOBA_TABLE_TAGS);
			db.execSQL(MOBA_TABLE_TRAMAS_PENDIENTE_ENVIO);
		} catch (SQLException e) {
			log(TAG, "Error al crear tabla "+e.getLocalizedMessage());
		}
	}
	
	public void rellenaContenido (SQLiteDatabase db){
		try{
			if (db.isReadOnly()){
				getWritableDatabase();
			}
		}catch(Exception e){
			log(TAG, "Error rellenando datos tablas"+e);
		}
	}
	
	/**
	 * Only Inventario_Lectura_Tags is dropped. Tramas_Pendientes_De_Envio survives, so its CREATE
	 * in crearTablas raises an SQLException that crearTablas catches, and its rows are kept. The
	 * tag table is created first, so it is rebuilt before that failure. The method returns 0 on
	 * every path.
	 */
	public int recrearDB(SQLiteDatabase db){
		try{
			if (db.isReadOnly()){
				db = getWritableDatabase();
			}
			//Drops the tags table before creating the tables again
			try{
				db.execSQL("DROP TABLE Inventario_Lectura_Tags");
			}catch (SQLException e){
				log(TAG, "Error DROP Table "+e.getLocalizedMessage());
			}
								
		}catch(Exception e){
			log(TAG, "Error DROP Table"+e);
		}
		/*-------------------------------
		 * Table creation
		 *-------------------------------*/
		try{
			this.crearTablas(db);
		}catch (Exception e){
			log(TAG, "Error CREATE Table"+e);
		}
		return 0;
	}

	// Logging is disabled here
	protected void log(String tag, String log) {
	}
}
