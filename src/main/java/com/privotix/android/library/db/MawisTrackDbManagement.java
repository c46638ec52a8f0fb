/*
 * Keeps one writable SQLite handle for the whole process, opened through MawisTrackSqlOpenHelper,
 * and uses it to queue outgoing frames in TO_COMMIN and to record failures in ERRORES. Each save
 * method inserts a row with the current millisecond timestamp, a formatted date, an empty type,
 * the frame text and state 0. The frame text is built by MobaSoapStrings, except for the raw NMEA
 * string. Readers fetch pending frames, change their state with setEstadoToCommIn and purge sent
 * rows. getInstance must run before the other methods because they read the static db field it
 * fills. Most methods catch errors into addError, but the save methods let execSQL exceptions
 * through.
 */
package com.privotix.android.library.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.privotix.android.library.model.MobaBaseClass;
import com.privotix.android.library.sharedpreferences.MawisTrackPreferences;
import com.privotix.android.library.utils.MobaDateUtil;
import com.privotix.android.library.ws.MobaSoapStrings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class MawisTrackDbManagement extends MobaBaseClass {

	private static final String TAG = MawisTrackDbManagement.class.getSimpleName();
	/**
	 * These are the values of COMMIN_ESTADO. Save methods insert 0, deleteTramasEnviadasToCommIn
	 * removes rows in state 1, and getCountValueTramasPendientesDeEnvio counts every state except
	 * 1, so rows in state 2 count as pending there.
	 */
	public static final int MAWIS_TRACK_TRAMA_NO_ENVIADA = 0;
	public static final int MAWIS_TRACK_TRAMA_ENVIADA = 1;
	public static final int MAWIS_TRACK_TRAMA_ENVIADANDO = 2;
	
	/**
	 * These are the return codes of getCountValueTramasPendientesDeEnvio: 0 for no rows, 1 for 1
	 * to 10 rows, and 2 for more than 10.
	 */
	public static final int MAWIS_TRACK_DATOS_PENDIENTE_DE_ENVIO = 1;
	public static final int MAWIS_TRACK_MUCHOS_DATOS_PENDIENTE_DE_ENVIO = 2;
	public static final int MAWIS_TRACK_NO_HAY_DATOS_PENDIENTE_DE_ENVIO = 0;
	
	/**
	 * The field is static and shared by every caller. getInstance reopens it when it is null or
	 * read-only, and the singleton itself holds no state.
	 */
	private static SQLiteDatabase db;
	private static MawisTrackDbManagement singleton = new MawisTrackDbManagement();
	
	/**
	 * The context is used only when the handle has to be opened; otherwise the existing handle is
	 * reused.
	 */
	public static MawisTrackDbManagement getInstance(Context context) {
		if (db == null || db.isReadOnly()) {
			initDb(context);
		}
		
		return singleton;
	}
	
	private static void initDb(Context context) {
		MawisTrackSqlOpenHelper fastDbSqlOpenHelper = new MawisTrackSqlOpenHelper(context);
		db = fastDbSqlOpenHelper.getWritableDatabase();
	}	
	
	private static int getTableCount(String tableName) {
		int result = 0;
		try{
			Cursor c = db.rawQuery("SELECT * FROM " + tableName, null);
			result = c.getCount();
			c.close();
		}catch (Exception e) {			
			addError(tableName, "getTableCount", "", "", "", e.toString());
		}
		return result;
	}
	
	/**
	 * where is appended after one space exactly as given, so it must carry its own WHERE keyword.
	 * For example, "WHERE COMMIN_ESTADO = 0" on TO_COMMIN gives SELECT * FROM TO_COMMIN WHERE
	 * COMMIN_ESTADO = 0. The count comes from the size of a cursor over all matching rows. On
	 * error it returns 0 and stores the where text in the ID_FIELD_NAME column, so 0 can mean no
	 * rows or a failed query.
	 */
	public static int getTableCountWhere(String tableName, String where) {
		int result = 0;
		try {
			Cursor c = db.rawQuery("SELECT * FROM " + tableName + " " + where, null);
			result = c.getCount();
			c.close();
		} catch (Exception e) {				
			e.printStackTrace();
			addError(tableName, "getTableCountWhere", "", "", where, e.toString());
		}
		return result;
	}
	
	/**
	 * The INSERT is built by concatenation. Only the date, the error text and the id-field-name
	 * pass through MobaSqlUtil.replaceComillasSimples before quoting; the other arguments are
	 * inserted as given. Any exception raised here, including one from a null db, is only printed,
	 * so logging an error never throws back to the caller.
	 */
	public static void addError(String _table_name, String _function_name, String _xml_file, String _id_field, String _id_field_name, String _error_data) {
		try{
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");		    
			Calendar c = Calendar.getInstance();
			String fecha_actual = sdf.format(c.getTime());
			
			fecha_actual = MobaSqlUtil.replaceComillasSimples(fecha_actual);
			_error_data = MobaSqlUtil.replaceComillasSimples(_error_data);		
			_id_field_name = MobaSqlUtil.replaceComillasSimples(_id_field_name);
			
			String sql_error = "INSERT INTO ERRORES (DATE,TABLE_NAME,FUNCTION_NAME,XML_FILE,ID_FIELD,ID_FIELD_NAME,ERROR_DATA) " +
					"VALUES ('"+fecha_actual+"','"+_table_name+"','"+_function_name+"','"+_xml_file+"','"+_id_field+"','"+_id_field_name+"','"+_error_data+"')";
			db.execSQL(sql_error);
		}catch(Exception e){
			e.printStackTrace();
			// No podemos hacer nada mas aquí
		}
	}
	
	/**
	 * The clock is read twice. The first value fills COMMIN_TIMESTAMP and COMMIN_FECHA, while the
	 * frame's own date comes from a second System.currentTimeMillis()/1000 call, so the two can
	 * fall in different seconds. Values are bound as ? arguments.
	 */
	public void saveTramaEventoEspecialToDb(Context context, String usuario, String password, String imei, String url, 
			String periodoEnvioBackground, String periodoRefrescoGps, String limiteTramasEnvio, String periodoNmea) {
		
		long currentTimeMillis = System.currentTimeMillis();
		db.execSQL("INSERT INTO TO_COMMIN (COMMIN_TIMESTAMP,COMMIN_FECHA,COMMIN_TIPO,COMMIN_TRAMA,COMMIN_ESTADO) VALUES (?,?,'',?,0)", 
				new Object[]{currentTimeMillis, MobaDateUtil.getDateMseconds(currentTimeMillis), 
				getTramaEventoEspecial(context, usuario, password, imei, MobaDateUtil.getDateSeconds(System.currentTimeMillis()/1000), url, periodoEnvioBackground, periodoRefrescoGps, limiteTramasEnvio, periodoNmea)});	
	}

	/**
	 * Pause, resume, stop and start all use this same insert and differ only in the frame builder.
	 * Every one stores an empty COMMIN_TIPO, so the kind of event exists only inside COMMIN_TRAMA.
	 */
	public void saveTramaPauseTrackEEoDb(String usuario, String imei, String app, String latitud, String longitud) {
		long currentTimeMillis = System.currentTimeMillis();
		db.execSQL("INSERT INTO TO_COMMIN (COMMIN_TIMESTAMP,COMMIN_FECHA,COMMIN_TIPO,COMMIN_TRAMA,COMMIN_ESTADO) VALUES (?,?,'',?,0)", 
				new Object[]{currentTimeMillis, MobaDateUtil.getDateMseconds(currentTimeMillis), 
				getTramaPauseTrackEE(usuario, imei, MobaDateUtil.getDateSeconds(System.currentTimeMillis()/1000), app, latitud, longitud)});	
	}

	public void saveTramaResumeTrackEEoDb(String usuario, String imei, String app, String latitud, String longitud) {
		long currentTimeMillis = System.currentTimeMillis();
		db.execSQL("INSERT INTO TO_COMMIN (COMMIN_TIMESTAMP,COMMIN_FECHA,COMMIN_TIPO,COMMIN_TRAMA,COMMIN_ESTADO) VALUES (?,?,'',?,0)", 
				new Object[]{currentTimeMillis, MobaDateUtil.getDateMseconds(currentTimeMillis), 
				getTramaResumeTrackEE(usuario, imei, MobaDateUtil.getDateSeconds(System.currentTimeMillis()/1000), app, latitud, longitud)});	
	}

	public void saveTramaStopTrackEEoDb(String usuario, String imei, String app, String latitud, String longitud) {
		long currentTimeMillis = System.currentTimeMillis();
		db.execSQL("INSERT INTO TO_COMMIN (COMMIN_TIMESTAMP,COMMIN_FECHA,COMMIN_TIPO,COMMIN_TRAMA,COMMIN_ESTADO) VALUES (?,?,'',?,0)", 
				new Object[]{currentTimeMillis, MobaDateUtil.getDateMseconds(currentTimeMillis), 
				getTramaStopTrackEE(usuario, imei, MobaDateUtil.getDateSeconds(System.currentTimeMillis()/1000), app, latitud, longitud)});	
	}
	
	public void saveTramaStartTrackEEoDb(String usuario, String imei, String app, String latitud, String longitud) {
		long currentTimeMillis = System.currentTimeMillis();
		db.execSQL("INSERT INTO TO_COMMIN (COMMIN_TIMESTAMP,COMMIN_FECHA,COMMIN_TIPO,COMMIN_TRAMA,COMMIN_ESTADO) VALUES (?,?,'',?,0)", 
				new Object[]{currentTimeMillis, MobaDateUtil.getDateMseconds(currentTimeMillis), 
				getTramaStartTrackEE(usuario, imei, MobaDateUtil.getDateSeconds(System.currentTimeMillis()/1000), app, latitud, longitud)});	
	}
	
	/**
	 * The order of two arguments changes on the way through: periodoNmea is passed to
	 * MobaSoapStrings before limiteTramasEnvio, the reverse of this method's parameter order.
	 */
	private String getTramaEventoEspecial(Context context, String usuario, String password, String IMEI, String fechaHora, String url, String periodoEnvioBackground, 
			String periodoRefrescoGps, String limiteTramasEnvio, String periodoNmea) {
		return MobaSoapStrings.getInstance().getTramaEventoEspecialTrack(context, usuario, password, IMEI, fechaHora, url, periodoEnvioBackground, periodoRefrescoGps, periodoNmea, limiteTramasEnvio);
	}	
	
	private String getTramaPauseTrackEE(String usuario, String IMEI, String fechaHora, String app, String latitud, String longitud) {
		return MobaSoapStrings.getInstance().getTramaPauseTrackEE(usuario, IMEI, fechaHora, app, latitud, longitud);
	}
	
	private String getTramaResumeTrackEE(String usuario, String IMEI, String fechaHora, String app, String latitud, String longitud) {
		return MobaSoapStrings.getInstance().getTramaResumeTrackEE(usuario, IMEI, fechaHora, app, latitud, longitud);
	}	
	
	private String getTramaStopTrackEE(String usuario, String IMEI, String fechaHora, String app, String latitud, String longitud) {
		return MobaSoapStrings.getInstance().getTramaStopTrackEE(usuario, IMEI, fechaHora, app, latitud, longitud);
	}	
	
	private String getTramaStartTrackEE(String usuario, String IMEI, String fechaHora, String app, String latitud, String longitud) {
		return MobaSoapStrings.getInstance().getTramaStartTrackEE(usuario, IMEI, fechaHora, app, latitud, longitud);
	}	
	
	/**
	 * The NMEA string is stored as the frame with no builder call. It gets the same timestamp,
	 * date, empty type and state 0 as the other rows.
	 */
	public void saveTramaPosicionGpsNmeaToDb(String nmeaGprMbh) {
		
		long currentTimeMillis = System.currentTimeMillis();
		db.execSQL("INSERT INTO TO_COMMIN (COMMIN_TIMESTAMP,COMMIN_FECHA,COMMIN_TIPO,COMMIN_TRAMA,COMMIN_ESTADO) VALUES (?,?,'',?,0)", 
				new Object[]{currentTimeMillis, MobaDateUtil.getDateMseconds(currentTimeMillis), nmeaGprMbh});
	
	}
	
	/**
	 * Only state 0 counts here, so rows in state 2 are ignored, unlike in
	 * getCountValueTramasPendientesDeEnvio. A query error reads as no pending frames.
	 */
	public boolean hayTramasPendientesDeEnvio(){
		
		try{
			Cursor c = db.rawQuery("SELECT * FROM TO_COMMIN WHERE COMMIN_ESTADO = 0", null);
			log(TAG, "--++ HAY "+c.getCount()+" TRAMAS PENDIENTES DE ENVÍO ++--");
			if (c.getCount()>0){
				c.close();
				return true;
			}else{
				c.close();
				return false;
			}
		}catch(Exception e){			
			e.printStackTrace();
			addError("TO_COMMIN", "hayTramasPendientesDeEnvio", "", "0", "COMMIN_ESTADO", e.toString());
			return false;
		}	
	}
	
	public int getCountValueTramasPendientesDeEnvio(){		
		try{
			Cursor c = db.rawQuery("SELECT * FROM TO_COMMIN WHERE COMMIN_ESTADO  != 1", null);
			log(TAG, "--++ HAY "+c.getCount()+" TRAMAS PENDIENTES DE ENVÍO UPDATE IMAGE ++--");
			// For example, 10 rows not in state 1 return 1, 11 rows return 2, and 0 rows return 0.
			if (c.getCount()>0 && c.getCount()<=10){
				c.close();
				return MAWIS_TRACK_DATOS_PENDIENTE_DE_ENVIO;
			}else if(c.getCount()>10){
				c.close();
				return MAWIS_TRACK_MUCHOS_DATOS_PENDIENTE_DE_ENVIO;
			}else{
				c.close();
				return MAWIS_TRACK_NO_HAY_DATOS_PENDIENTE_DE_ENVIO;
			}
		}catch(Exception e){			
			e.printStackTrace();
			addError("TO_COMMIN", "getCountValueTramasPendientesDeEnvio", "", "!= 1", "COMMIN_ESTADO", e.toString());
			return MAWIS_TRACK_NO_HAY_DATOS_PENDIENTE_DE_ENVIO;
		}	
	}
	/**
	 * Returns the frame text of at most loadCantidadLimiteTramasEnvio rows in state 0. The rows
	 * come in whatever order SQLite returns, since there is no ORDER BY. With 25 pending rows and
	 * a limit of 10 you get 10 frames; with 4 pending you get 4; a limit of 0 or below gives an
	 * empty list. The list holds text only, without COMMIN_ID, and any error also returns an empty
	 * list.
	 */
	public ArrayList<String> getArrayTramasToCommIn(Context context){
		try{
			ArrayList<String> array_tramas = new ArrayList<String>();
			
			int max_rows = 0;
					
			Cursor c = db.rawQuery("SELECT * FROM TO_COMMIN WHERE COMMIN_ESTADO = 0" , null);
			int numRows = c.getCount();
			
			if (numRows > MawisTrackPreferences.loadCantidadLimiteTramasEnvio(context)){
				log(TAG, "Hay más de "+MawisTrackPreferences.loadCantidadLimiteTramasEnvio(context)+" tramas pendientes de envío");
				max_rows = MawisTrackPreferences.loadCantidadLimiteTramasEnvio(context);							
			}else{
				max_rows = numRows;
			}
			
			c.moveToFirst();
			for (int i = 0; i<max_rows; i++) {
				// Index 4 is COMMIN_TRAMA in the TO_COMMIN column order: ID, TIMESTAMP, FECHA,
				// TIPO, TRAMA, ESTADO.
				array_tramas.add(c.getString(4));
				c.moveToNext();						
			}
			
			c.close();
			return array_tramas;
		}catch(Exception e){			
			e.printStackTrace();
			addError("TO_COMMIN", "getArrayTramasToCommIn", "", "0", "COMMIN_ESTADO", e.toString());
			return new ArrayList<String>();
		}
	
	}
	/**
	 * Selects rows whose COMMIN_ESTADO equals estadoActual, capped by LIMIT when _LIMIT is above
	 * 0; 0 or less means all rows. It then issues one UPDATE per row by COMMIN_ID (column 0), with
	 * no transaction. For example, estadoActual 0, nuevoEstado 2 and _LIMIT 10 with 15 rows in
	 * state 0 moves 10 rows to 2. A failure part-way leaves the earlier rows already changed.
	 */
	public void setEstadoToCommIn(int estadoActual, int nuevoEstado, int _LIMIT){
		try{
			String sql ="SELECT * FROM TO_COMMIN WHERE COMMIN_ESTADO  = "+estadoActual;
			String sqlLimit = "";
			if (_LIMIT>0){
			    sqlLimit = sql + " LIMIT "+_LIMIT;
			}else{
				sqlLimit = sql;
			}				
			Cursor c = db.rawQuery(sqlLimit, null);
			if (c.getCount()>0){
				c.moveToFirst();
				for (int i = 0; i< c.getCount(); i++) {
					db.execSQL("UPDATE TO_COMMIN SET COMMIN_ESTADO = "+ nuevoEstado +" WHERE COMMIN_ID = "+c.getInt(0));
					c.moveToNext();
				}
			}
			c.close();	
		}catch(Exception e){			
			e.printStackTrace();
			addError("TO_COMMIN", "setEstadoToCommIn", "", ""+estadoActual, "COMMIN_ESTADO", e.toString());
		}
	}

	/**
	 * Despite the name, this empties ERRORES but removes only state-1 rows from TO_COMMIN; queued
	 * rows and rows in state 2 remain.
	 */
	public static void deleteAllFastDBData(Context context) {
		try {
			db.delete("ERRORES", null, null);			
			deleteTramasEnviadasToCommIn();
		} catch (Exception e) {			
			e.printStackTrace();
			addError("", "deleteAllFastDBData", "", "", "", e.toString());
		}	
	}
	
	/**
	 * Deletes every row of the named table and keeps the table itself. The name goes unchanged to
	 * SQLiteDatabase.delete.
	 */
	public static void deleteTableData(String tableName) {
		try {
			db.delete(tableName, null, null);
		} catch (Exception e) {			
			e.printStackTrace();
			addError(tableName, "deleteTableData", "", "", "", e.toString());
		}
	}
	
	public static void deleteTramasEnviadasToCommIn() {
		try {
			log(TAG, "Eliminando todas las tramas enviadas");
			db.execSQL("DELETE FROM TO_COMMIN WHERE COMMIN_ESTADO = 1");
		} catch (Exception e) {			
			e.printStackTrace();
			addError("", "deleteTramasEnviadasToCommIn", "", "", "", e.toString());
		}
	}
	
	/**
	 * Removes every TO_COMMIN row whatever its state, unsent ones included.
	 */
	public void deleteAllToCommInData() {
		try {
			db.delete("TO_COMMIN", null, null);
		} catch (Exception e) {			
			e.printStackTrace();
			addError("TO_COMMIN", "deleteAllToCommInData", "", "", "", e.toString());
		}
	}
}
