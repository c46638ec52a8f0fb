/*
 * Keeps the local SQLite store for the fast mode. It fills two master tables (service types and
 * incident models) from lists and reads them back as model objects. It queues outgoing frames in
 * TO_COMMIN, each with a state value, and records failures in ERRORES. Every method works through
 * one static SQLiteDatabase that only getInstance(Context) opens, so getInstance must run before
 * any other call; until then db is null. Frames are inserted in state 0, read in batches capped by
 * a preference, moved between states by setEstadoToCommIn, and deleted once in state 1.
 */
package com.privotix.android.library.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.privotix.android.library.model.MobaBaseClass;
import com.privotix.android.library.model.fast.FastModeloIncidencia;
import com.privotix.android.library.model.fast.FastTipoServicio;
import com.privotix.android.library.model.pocket.PocketTipo;
import com.privotix.android.library.sharedpreferences.MawisFastPreferences;
import com.privotix.android.library.utils.MobaDateUtil;
import com.privotix.android.library.ws.MobaSoapStrings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Extends MobaBaseClass, which supplies the log(TAG, ...) calls used throughout.
 */
public class MawisFastDbManagement extends MobaBaseClass {

	private static final String TAG = MawisFastDbManagement.class.getSimpleName();

	/**
	 * Created eagerly and holds no fields of its own; every operation reads and writes the static
	 * db below.
	 */
	private static MawisFastDbManagement singleton = new MawisFastDbManagement();
	/**
	 * Shared by all static and instance methods, including addError, so error rows land in the
	 * same database as the data.
	 */
	private static SQLiteDatabase db;

	public static MawisFastDbManagement getInstance(Context context) {

		// Reopens when there is no handle yet or the current one is read-only; each such call
		// builds a new helper.
		if(db == null || db.isReadOnly())
			initDb(context);
		
		return singleton;
	}

	
	private static void initDb(Context context) {
		MawisFastSqlOpenHelper helper_ = new MawisFastSqlOpenHelper(context);
		// obtenemos la base de datos writable.
		db = helper_.getWritableDatabase();
	
	}

	/**
	 * Inserts one row per element in list order; a failing element is logged to ERRORES and the
	 * loop moves on to the next one.
	 */
	public static void addTiposServicioMawisFast(ArrayList<PocketTipo> array_) {
		for (int i = 0; i < array_.size(); i++) {
			addTipoServicioMawisFast( array_.get(i) );
		}		
	}

	public static void addModelosIncidenciaMawisFast(ArrayList<FastModeloIncidencia> array_) {
		for (int i = 0; i < array_.size(); i++) {
			addModeloIncidenciaMawisFast( array_.get(i) );
		}		
	}
	
	/**
	 * Builds a literal INSERT, doubling single quotes in each text value so that O'Neil is stored
	 * from 'O''Neil'. An INM_ID that is already present breaks the primary key and ends in the
	 * catch below.
	 */
	public static void addModeloIncidenciaMawisFast(FastModeloIncidencia mc_) {

		try {
			String sql_ = "INSERT INTO MGR_INCIDENCIAS_MOD (" +
					"INM_ID,INM_CODIGO,INM_LITERAL,INM_ICONO," +
					"TIM_ID,TIM_CODIGO,TIM_LITERAL,TIM_ICONO)" +
					" VALUES (" +
					mc_.getInm_id() + ",'" + String.valueOf(mc_.getInm_codigo()).replace("'", "''") + "','" + String.valueOf(mc_.getInm_literal()).replace("'", "''") +"','" + String.valueOf(mc_.getInm_icono()).replace("'", "''") + "',"+
					mc_.getTim_id() + ",'" + String.valueOf(mc_.getTim_codigo()).replace("'", "''") + "','" + String.valueOf(mc_.getTim_literal()).replace("'", "''")  + "','" + String.valueOf(mc_.getTim_icono()).replace("'", "''") + "'"
					+ ")";
			db.execSQL(sql_);
		} catch (android.database.SQLException e) {
			e.printStackTrace();
			// The incident id goes in the idFieldName_ position, which addError stores in the
			// ID_FIELD column.
			MawisFastDbManagement.addError("MGR_INCIDENCIAS_MOD","addModeloIncidenciaMawisFast","","" + mc_.getInm_id(),"", e.toString());
		}	
	}
	
	public static void addTipoServicioMawisFast(PocketTipo tipoServicio_) {

		try {
			// The three text values pass through MobaSqlUtil.replaceComillasSimples before being
			// placed between single quotes; a repeated TSR_ID fails on the primary key and is
			// logged.
			String sql = "INSERT INTO MGR_TIPSERVICIO (TSR_ID,TSR_CODIGO,TSR_LITERAL,TSR_ICONO) VALUES ("+ tipoServicio_.getId() + ",'" + MobaSqlUtil.replaceComillasSimples(tipoServicio_.getCodigo()) + "','"
					+ MobaSqlUtil.replaceComillasSimples(tipoServicio_.getLiteral()) + "','" + MobaSqlUtil.replaceComillasSimples(tipoServicio_.getIcono()) +"')";
			db.execSQL(sql);
		} catch (android.database.SQLException e) {
			e.printStackTrace();
			log(TAG, "Error addMaestroTipoServicio " + tipoServicio_.getId());
			MawisFastDbManagement.addError("MGR_TIPSERVICIO","addMaestroTipoServicio","TIPOSERVICIO","" + tipoServicio_.getId(),"", e.toString());
		}	
	}
	

	/**
	 * Reads every row of MGR_INCIDENCIAS_MOD and maps each one with the
	 * FastModeloIncidencia(Cursor) constructor at the cursor's current position. An empty table
	 * gives an empty list. If an error occurs, the list holds the rows built before it.
	 */
	public static ArrayList<FastModeloIncidencia> getModelosIncidenciaCompletos() {
		 ArrayList<FastModeloIncidencia> myArray_ = new ArrayList<FastModeloIncidencia>();
		Cursor cur_ = null;

		try {
			String sql_ = "SELECT * FROM MGR_INCIDENCIAS_MOD";
			cur_ = db.rawQuery(sql_, null);
			if(cur_ != null && cur_.getCount() > 0 ){
				cur_.moveToFirst();
				//recorrer la lista y anadirla al array
				for (int i = 0; i < cur_.getCount(); i++) {
					//añadir un item al array con los datos obtenidos en el cursor mediante el constructor
					FastModeloIncidencia item = new FastModeloIncidencia(cur_);			
					myArray_.add(item);
					cur_.moveToNext();
				}
				cur_.close();
			}
		} catch (Exception e) {
			MawisFastDbManagement.addError("MGR_INCIDENCIAS_MOD","getModelosIncidenciaCompletosFast","","","", e.toString());
		} finally {
			// Also closes the cursor when an exception stops the loop before the close inside the
			// if.
			if (cur_ != null) cur_.close();
		}

		return myArray_;
	}

	public static ArrayList<FastTipoServicio> getTiposServicio() {
		ArrayList<FastTipoServicio> myArray_ = new ArrayList<FastTipoServicio>();
		Cursor cur_ = null;
		
		try {
			String sql_ = "SELECT * FROM MGR_TIPSERVICIO";
			cur_ = db.rawQuery(sql_, null);
			
			// Column 1 logged inside the loop is TSR_CODIGO, because SELECT * returns columns in
			// the CREATE TABLE order.
			if(cur_ != null && cur_.getCount() > 0 ){
				
				cur_.moveToFirst();
				//recorrer la lista y anadirla al array
				for (int i = 0; i < cur_.getCount(); i++) {
					
					//añadir un item al array con los datos obtenidos en el cursor mediante el constructor
					log(TAG,cur_.getString(1));
					FastTipoServicio item = new FastTipoServicio(cur_);			
					myArray_.add(item);					
					cur_.moveToNext();
				}
	
				cur_.close();
			}					
		} catch (Exception e) {
			MawisFastDbManagement.addError("MGR_TIPSERVICIO","getTiposServicio","","","", e.toString());
		} finally {
			if (cur_ != null) cur_.close();
		}
		return myArray_;	
	}
	
	/**
	 * Counts rows by fetching them all and reading getCount rather than using COUNT(*). Any error,
	 * such as a missing table, returns 0. The name is concatenated as given, so it must be a plain
	 * table name.
	 */
	public static int getTableCount(String tableName_) {
		try {
			String sql_ = "SELECT * FROM " + tableName_;
			Cursor cur_ = db.rawQuery(sql_, null);
			int cant_ = cur_.getCount();			
			cur_.close();	
			return cant_;
		} catch (Exception e) {
			MawisFastDbManagement.addError(tableName_,"getTableCount","TIPOCLIENTE.xml","","", e.toString());
			return 0;
		}
	}
	
	public static int getTableCountWhere(String tableName_, String sqlWhere_ ) { 
		try {
			// sqlWhere_ must be a whole clause including its keyword. For example, "WHERE
			// COMMIN_ESTADO = 0" yields SELECT * FROM TO_COMMIN WHERE COMMIN_ESTADO = 0, and an
			// empty string counts every row.
			String sql_ = "SELECT * FROM " + tableName_ + " " + sqlWhere_;
			Cursor cur_ = db.rawQuery(sql_, null);
			int cant_ = cur_.getCount();
			cur_.close();	
			return cant_;
		} catch (Exception e) {
			e.printStackTrace();
			MawisFastDbManagement.addError(tableName_,"getTableCountWhere","","",sqlWhere_, e.toString());
			return 0;
		}

	}
	
	public static void addError(String tableName_, String functionName_, String xmlFileName_, String idFieldName_, String idFieldValue_, String errorDescription_) {
		try {
			// Formats the current local time with day first, then month, four-digit year, and
			// 24-hour time.
			SimpleDateFormat sdf_ = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		    String fecha_ =  sdf_.format(Calendar.getInstance().getTime());

		    // Values are bound as parameters, and String.valueOf turns a null argument into the
		    // text "null". A failure here is only printed, so error logging never calls itself
		    // again.
		    db.execSQL("INSERT INTO ERRORES (DATE,TABLE_NAME,FUNCTION_NAME,XML_FILE,ID_FIELD,ID_FIELD_NAME,ERROR_DATA) VALUES (?,?,?,?,?,?,?)",
			 		new Object[] { fecha_,
			 		String.valueOf(tableName_),
			 		String.valueOf(functionName_),
			 		String.valueOf(xmlFileName_),
			 		String.valueOf(idFieldName_),
			 		String.valueOf(idFieldValue_),
			 		String.valueOf(errorDescription_) });
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
		
	public static boolean isMaestrosMawisFastSync(){
		boolean result_ = false;
		try {
			// True only when both master tables hold at least one row. Because getTableCount
			// returns 0 on error, a missing table also yields false.
			if(getTableCount("MGR_TIPSERVICIO") > 0 && 
			   getTableCount("MGR_INCIDENCIAS_MOD") > 0) {
				result_ = true;
			}else{
				result_ = false;
			}		   		
		} catch (Exception e) {
			MawisFastDbManagement.addError("MGR_TIPSERVICIO","isMaestrosMawisFastSync", "","","", e.toString());	
			result_ = false;
		}
		return result_;
	}
	
	

    /**
     * Values of COMMIN_ESTADO. hayTramasPendientesDeEnvio and getArrayTramasToCommIn select only
     * state 0, while getCountValueTramasPendientesDeEnvio counts every state except 1, so rows in
     * state 2 count there as well.
     */
    public final static int MAWIS_FAST_TRAMA_NO_ENVIADA 				= 0;
    public final static int MAWIS_FAST_TRAMA_ENVIADA						= 1;
    public final static int MAWIS_FAST_TRAMA_ENVIADANDO 				= 2;
    
    /**
     * Return codes of getCountValueTramasPendientesDeEnvio; they share numbers with the state
     * values but form a separate set.
     */
    public final static int MAWIS_FAST_NO_HAY_DATOS_PENDIENTE_DE_ENVIO  = 0;
    public final static int MAWIS_FAST_DATOS_PENDIENTE_DE_ENVIO  		= 1;
    public final static int MAWIS_FAST_MUCHOS_DATOS_PENDIENTE_DE_ENVIO  = 2;

    /**
     * One timestamp feeds COMMIN_TIMESTAMP in milliseconds, the formatted COMMIN_FECHA and the
     * date inside the frame, so all three agree. COMMIN_TIPO is stored as an empty string. The
     * user and IMEI come from MawisFastPreferences, and any failure is logged with the tag code.
     */
    public void saveTramaRealizarServicio(Context ctx_, FastTipoServicio servicio_, ArrayList<Integer> arrayIdsModelosIncidencia_, float latitud, float longitud, String codigoTag) {
	       try {			
				long timestamp =  System.currentTimeMillis();				// MS
				
				String sql = "INSERT INTO TO_COMMIN (" +
		        		"COMMIN_TIMESTAMP,COMMIN_FECHA," +
		        		"COMMIN_TIPO,COMMIN_TRAMA,COMMIN_ESTADO" +
		        		") VALUES (" + timestamp + ",?,'',?," + MAWIS_FAST_TRAMA_NO_ENVIADA + ")";
				String trama_ = String.valueOf(MobaSoapStrings.getInstance().getTramaRealizarServicioMawisFast(MawisFastPreferences.loadUser(ctx_), MawisFastPreferences.loadImei(ctx_), MobaDateUtil.getDateMseconds(timestamp), 
												servicio_.getId(), latitud, longitud, codigoTag,
												arrayIdsModelosIncidencia_));
		        // The formatted date and the frame text are bound to the two placeholders in that
		        // order.
		        db.execSQL(sql, new Object[] { String.valueOf(MobaDateUtil.getDateMseconds(timestamp)), trama_ });
		       
	        } catch (Exception e2) {
	            e2.printStackTrace();
	            MawisFastDbManagement.addError("TO_COMMIN","saveTramaRealizarServicio","","" + codigoTag,"", e2.toString());
	        };
	}    
    
    /**
     * Same row layout and state 0 as saveTramaRealizarServicio, with a frame built from the zone
     * and tag code. On error, the zone and tag are logged joined by a slash.
     */
    public void saveTramaAsignacion(Context ctx_, String zona_, String codigoTag_) {
	       try {			
				long timestamp = System.currentTimeMillis();				// MS
				String sql = "INSERT INTO TO_COMMIN (" +
		        		"COMMIN_TIMESTAMP,COMMIN_FECHA," +
		        		"COMMIN_TIPO,COMMIN_TRAMA,COMMIN_ESTADO" +
		        		") VALUES (" + timestamp + ",?,'',?," + MAWIS_FAST_TRAMA_NO_ENVIADA + ")";
				String trama_ = String.valueOf(MobaSoapStrings.getInstance().getTramaAsignacion(MawisFastPreferences.loadUser(ctx_), MawisFastPreferences.loadImei(ctx_), MobaDateUtil.getDateMseconds(timestamp), zona_, codigoTag_));
		        db.execSQL(sql, new Object[] { String.valueOf(MobaDateUtil.getDateMseconds(timestamp)), trama_ });
		       
	        } catch (Exception e2) {
	            e2.printStackTrace();
	            MawisFastDbManagement.addError("TO_COMMIN","saveTramaAsignacion","","" + zona_ + "/" + codigoTag_ ,"", e2.toString());
	        };
	}  
    
    /**
     * Has no try/catch, so an SQLException reaches the caller; the state is the literal 0, the
     * same value as MAWIS_FAST_TRAMA_NO_ENVIADA.
     */
    public void saveTramaEventoEspecialEvent(Context ctx_, String evento, String usuario, String password, String IMEI,
    		String fechaHora, boolean bluetoothActivo, boolean nfcActivo,
			boolean controlTagRepetidoBluetooth, boolean controlTagRepetidoNfc, String tiempoParaIncidenciaTag,
			String tiempoIncidenciaTag, String periodoEnvioBackground, String periodoRefrescoGPS,
			String periodoRefrescoLecturaTag, String limiteTramasEnvio) {

		long timestamp = System.currentTimeMillis();				// MS

       	// The clock is read a second time for the frame. That seconds-based value fills the
       	// helper's fechaHora parameter, and the caller's fechaHora fills fecha_.
       	db.execSQL("INSERT INTO TO_COMMIN (" +
        		"COMMIN_TIMESTAMP,COMMIN_FECHA," +
        		"COMMIN_TIPO,COMMIN_TRAMA,COMMIN_ESTADO" +
        		") VALUES (" + timestamp + ",?,'',?,0)",
				new Object[] { String.valueOf(MobaDateUtil.getDateMseconds(timestamp)),
				String.valueOf(getTramaEventoEspecialAppEvent(ctx_, evento, usuario, password, IMEI, MobaDateUtil.getDateSeconds(System.currentTimeMillis() / 1000), fechaHora, bluetoothActivo, nfcActivo, controlTagRepetidoBluetooth,
						    				controlTagRepetidoNfc, tiempoParaIncidenciaTag, tiempoIncidenciaTag, periodoEnvioBackground, periodoRefrescoGPS, periodoRefrescoLecturaTag, limiteTramasEnvio)) });       
	}
    
    /**
     * Works like saveTramaEventoEspecialEvent but builds the frame through getTramaEventoEspecial.
     * It likewise has no catch and writes state 0.
     */
    public void saveTramaEventoEspecialToDb(Context ctx_, String usuario, String password,
                                     String IMEI, String fechaHora, String periodoEnvioBackground, String periodoRefrescoGPS,
                                     String periodoRefrescoLecturaTag, String limiteTramasEnvio,
                                     boolean controlTagRepetido, String tiempoParaIncidenciaTag, String tiempoIncidenciaTag,
                                     String readerDevice) {
    	
		long timestamp = System.currentTimeMillis();				// MS

       	db.execSQL("INSERT INTO TO_COMMIN (" +
        		"COMMIN_TIMESTAMP,COMMIN_FECHA," +
        		"COMMIN_TIPO,COMMIN_TRAMA,COMMIN_ESTADO" +
        		") VALUES (" + timestamp + ",?,'',?,0)",
				new Object[] { String.valueOf(MobaDateUtil.getDateMseconds(timestamp)),
				String.valueOf(getTramaEventoEspecial(ctx_, usuario, password, IMEI, MobaDateUtil.getDateSeconds(System.currentTimeMillis() / 1000), fechaHora, periodoEnvioBackground, periodoRefrescoGPS, periodoRefrescoLecturaTag, limiteTramasEnvio,
								    				controlTagRepetido, tiempoParaIncidenciaTag, tiempoIncidenciaTag, readerDevice)) });	
    }
       
	/**
	 * Forwards to MobaSoapStrings in a different order: the repeated-tag flag and tag timings come
	 * before the period values, and the reader device comes last.
	 */
	private String getTramaEventoEspecial(Context ctx_, String usuario, String password, String IMEI,
			 							  String fechaHora, String fecha_,String periodoEnvioBackground, String periodoRefrescoGPS,
			 							  String periodoRefrescoLecturaTag, String limiteTramasEnvio,	
			 							  boolean controlTagRepetido, String tiempoParaIncidenciaTag, String tiempoIncidenciaTag,
			 							  String readerDevice
										) {
		
		return MobaSoapStrings.getInstance().getTramaEventoEspecialFast(ctx_, usuario, password, IMEI, fechaHora, fecha_,
				controlTagRepetido, tiempoParaIncidenciaTag, tiempoIncidenciaTag, periodoEnvioBackground, periodoRefrescoGPS,
                periodoRefrescoLecturaTag, limiteTramasEnvio,
                readerDevice);
	}
	
	private String getTramaEventoEspecialAppEvent(Context ctx_, String evento, String usuario, String password, String IMEI,
			 							  String fechaHora, String fecha_, boolean bluetoothActivo, boolean nfcActivo,
			 							  boolean controlTagRepetidoBluetooth, boolean controlTagRepetidoNfc, String tiempoParaIncidenciaTag,
			 							 String tiempoIncidenciaTag, String periodoEnvioBackground, String periodoRefrescoGPS,
			 							 String periodoRefrescoLecturaTag, String limiteTramasEnvio											) {
		
		return MobaSoapStrings.getInstance().getTramaEventoEspecialAppEvent(ctx_, evento, usuario, password, IMEI, fechaHora, fecha_, bluetoothActivo, nfcActivo, controlTagRepetidoBluetooth,
				controlTagRepetidoNfc, tiempoParaIncidenciaTag, tiempoIncidenciaTag, periodoEnvioBackground, periodoRefrescoGPS, periodoRefrescoLecturaTag, limiteTramasEnvio);
	}

	private String getTramaEventoEspecialInsToCommin(Context ctx_, String usuario, String password, String IMEI,
			 							  String fechaHora, String fecha_, boolean bluetoothActivo, boolean nfcActivo,
			 							  boolean controlTagRepetidoBluetooth, boolean controlTagRepetidoNfc, String tiempoParaIncidenciaTag,
			 							 String tiempoIncidenciaTag, String periodoEnvioBackground, String periodoRefrescoGPS,
			 							 String periodoRefrescoLecturaTag, String limiteTramasEnvio											) {
		
		return MobaSoapStrings.getInstance().getTramaEventoEspecialInsToCommin(ctx_, usuario, password, IMEI, fechaHora, fecha_, bluetoothActivo, nfcActivo, controlTagRepetidoBluetooth,
				controlTagRepetidoNfc, tiempoParaIncidenciaTag, tiempoIncidenciaTag, periodoEnvioBackground, periodoRefrescoGPS, periodoRefrescoLecturaTag, limiteTramasEnvio);
	}

	
    /**
     * Stores the given NMEA text unchanged as the frame in state 0; exceptions are not caught
     * here.
     */
    public void saveTramaPosicionGpsNmeaToDb(String tramaNmea){	       
       	long timestamp = System.currentTimeMillis();				//MS
       
    		db.execSQL("INSERT INTO TO_COMMIN (" +
	        		"COMMIN_TIMESTAMP,COMMIN_FECHA," +
	        		"COMMIN_TIPO,COMMIN_TRAMA,COMMIN_ESTADO" +
	        		") VALUES (" + timestamp + ",?,'',?," + MAWIS_FAST_TRAMA_NO_ENVIADA + ")",
					new Object[] { String.valueOf(MobaDateUtil.getDateMseconds(timestamp)), String.valueOf(tramaNmea) });       
    	}
        
    public boolean  hayTramasPendientesDeEnvio() {
        try {
        	
        	// Only state 0 counts as pending here, so rows in state 2 make no difference to the
        	// result.
        	Cursor cur_ = db.rawQuery("SELECT * FROM TO_COMMIN WHERE COMMIN_ESTADO = " + MawisFastDbManagement.MAWIS_FAST_TRAMA_NO_ENVIADA, null);
        	
        	log(TAG, "--++ HAY " + cur_.getCount() + " TRAMAS PENDIENTES DE ENVÍO ++--");
        	
			if(cur_.getCount() > 0) {
				cur_.close();
				return true;
			}else{
				cur_.close();
				return false;
			}
        } catch (Exception e) {
            e.printStackTrace();
            MawisFastDbManagement.addError("TO_COMMIN","hayTramasPendientesDeEnvio","","0", "COMMIN_ESTADO", e.toString());
            // Returning false on error makes callers treat the queue as empty.
            return false;
        }
    }

	/**
	 * Obtener el estado de las tramas en el buffer <br>
	 * @return MAWIS_FAST_NO_HAY_DATOS_PENDIENTE_DE_ENVIO			... 0 <br>
	 * 		   MAWIS_FAST_DATOS_PENDIENTE_DE_ENVIO  				... 1 <br> 
	 * 		   MAWIS_FAST_MUCHOS_DATOS_PENDIENTE_DE_ENVIO			... 2 <br>
	 */
    public int  getCountValueTramasPendientesDeEnvio() {
        try {
        	// Counts every row not in state 1. For example, 0 rows returns 0, 7 rows return 1, and
        	// 11 rows return 2, because 10 is the top of the middle band.
        	Cursor cur_ = db.rawQuery("SELECT * FROM TO_COMMIN WHERE COMMIN_ESTADO  != " + MawisFastDbManagement.MAWIS_FAST_TRAMA_ENVIADA, null);
        	
        	log(TAG, "--++ HAY " + cur_.getCount() + " TRAMAS PENDIENTES DE ENVÍO UPDATE IMAGE ++--");
        	
			if(cur_.getCount() > 0 && cur_.getCount() <= 10) {
				cur_.close();
				return MAWIS_FAST_DATOS_PENDIENTE_DE_ENVIO;
			}else if(cur_.getCount() > 10){
				cur_.close();
				return MAWIS_FAST_MUCHOS_DATOS_PENDIENTE_DE_ENVIO;
			}else{
				cur_.close();
				return MAWIS_FAST_NO_HAY_DATOS_PENDIENTE_DE_ENVIO;
			}
        } catch (Exception e) {
            e.printStackTrace();
            MawisFastDbManagement.addError("TO_COMMIN","getCountValueTramasPendientesDeEnvio","","!= " + MawisFastDbManagement.MAWIS_FAST_TRAMA_ENVIADA, "COMMIN_ESTADO", e.toString());
            return MAWIS_FAST_NO_HAY_DATOS_PENDIENTE_DE_ENVIO;
        }
    }

	/**
	 * Returns the COMMIN_TRAMA text (column 4 in table order) of state-0 rows, capped by the
	 * preference limit. For example, 25 pending rows with a limit of 20 give 20 frames. A limit of
	 * zero or less gives an empty list. States are not changed here.
	 */
	public ArrayList<String> getArrayTramasToCommIn(Context context) {
		try {
			ArrayList<String> tramas_ = new ArrayList<>();

			Cursor cur_ = db.rawQuery("SELECT * FROM TO_COMMIN WHERE COMMIN_ESTADO = " + MawisFastDbManagement.MAWIS_FAST_TRAMA_NO_ENVIADA, null);

			int cont_ = cur_.getCount();

			if (cont_ > MawisFastPreferences.loadCantidadLimiteTramasEnvio(context)) {
				log(TAG, "Hay más de " + MawisFastPreferences.loadCantidadLimiteTramasEnvio(context) + " tramas pendientes de envío");
				cont_ = MawisFastPreferences.loadCantidadLimiteTramasEnvio(context);
			}

			// With no rows, cont_ is 0, so the loop never reads from the unpositioned cursor.
			cur_.moveToFirst();

			for (int i = 0; i < cont_; i++) {
				tramas_.add(cur_.getString(4));
				cur_.moveToNext();
			}

			cur_.close();

			return tramas_;
		} catch (Exception e) {
			e.printStackTrace();
			MawisFastDbManagement.addError("TO_COMMIN","getArrayTramasToCommIn","","0", "COMMIN_ESTADO", e.toString());
			return new ArrayList<>();
		}
	}


	/**
	 * Cambia el estado de las tramas TO_COMMIN
	 *
	 * @param estadoActual_ Estado actual de las tramas a cambiar estado
	 * @param estadoNuevo_ Estado nuevo de las tramas
	 * @param cantidadCambiar_ Cantidad de tramas a las que se les cambiará el estado
	 */
	public void setEstadoToCommIn(int estadoActual_, int estadoNuevo_, int cantidadCambiar_) {
		try {			
			// Selects rows by their current state. Neither this query nor the one in
			// getArrayTramasToCommIn sorts, so which rows are picked follows SQLite's return order
			// for the same WHERE clause.
			String sql_ = "SELECT * FROM TO_COMMIN WHERE COMMIN_ESTADO  = " + estadoActual_;
			
			// A count of zero or less adds no LIMIT, so every row in estadoActual_ changes; for
			// example, (0, 1, 20) marks at most 20 unsent rows as sent.
			if(cantidadCambiar_ > 0){
				sql_ += " LIMIT " + cantidadCambiar_ ;	// Limitar la cantidad de tramas
			}

			Cursor cur_ = db.rawQuery(sql_, null);			
			
			if(cur_.getCount() > 0) {
				cur_.moveToFirst();
                for (int i = 0; i < cur_.getCount(); i++) {
                	// Updates one row per statement, keyed by COMMIN_ID in column 0; it runs while
                	// the select cursor is still open.
                	db.execSQL("UPDATE TO_COMMIN SET COMMIN_ESTADO = " + estadoNuevo_ + " WHERE COMMIN_ID = " + cur_.getInt(0));
                	cur_.moveToNext();
                }
			}

			cur_.close();
		} catch (Exception e) {
			e.printStackTrace();
			MawisFastDbManagement.addError("TO_COMMIN","setEstadoToCommIn","","" + estadoActual_, "COMMIN_ESTADO", e.toString());
		}
	}    	

    /**
     * Empties both master tables and the error log, but deletes only sent frames, so unsent ones
     * stay queued. It then clears the initial-sync flag. If any step throws, the later steps are
     * skipped.
     */
    public static void deleteAllFastDBData(Context ctx_) {
        try {           
        	db.delete("MGR_INCIDENCIAS_MOD", null, null);
        	db.delete("MGR_TIPSERVICIO", null, null);
            db.delete("ERRORES", null, null);

			// Rows in states 0 and 2 survive this reset.
			deleteTramasEnviadasToCommIn();

			MawisFastPreferences.deleteSyncInicial(ctx_);

        } catch (Exception e) {
            e.printStackTrace();
            MawisFastDbManagement.addError("","deleteAllFastDBData","","","", e.toString());
        }
    }
    
    public static void deleteTableData(String nombretabla_) {
        try {           
            // Removes every row of the named table; an unknown name ends in the catch and is
            // logged.
            db.delete(nombretabla_, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            MawisFastDbManagement.addError(nombretabla_,"deleteTableData","","","", e.toString());
        }
       
    }
    
    public static void deleteTramasEnviadasToCommIn() {
        try {
        	log(TAG, "Eliminando todas las tramas enviadas");
			// Only state 1 is removed; rows in states 0 and 2 are kept.
			db.execSQL("DELETE FROM TO_COMMIN WHERE COMMIN_ESTADO = " + MAWIS_FAST_TRAMA_ENVIADA);
        } catch (Exception e) {
            e.printStackTrace();
            MawisFastDbManagement.addError("","deleteTramasEnviadasToCommIn","","","", e.toString());
        }       
    }
    
    public void deleteAllToCommInData() {
        try {           
        	// Removes every frame regardless of state, including those not yet sent.
        	db.delete("TO_COMMIN", null, null);
        } catch (Exception e) {
            e.printStackTrace();
            MawisFastDbManagement.addError("TO_COMMIN","deleteAllToCommInData","","","", e.toString());
        }       
    }      
}
