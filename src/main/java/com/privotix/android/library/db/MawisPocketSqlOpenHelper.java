/*
 * Defines and versions the SQLite schema of the local file "moba_pocket_db" through Android's
 * SQLiteOpenHelper. The CREATE TABLE strings kept as constants feed both paths. For a new file,
 * onCreate runs crearTablas and then crearIndices. For a file stored at an older version,
 * onUpgrade replays the update steps V3 to V7 in ascending order, because later steps alter tables
 * that earlier ones create. addColumnIfMissing lets V5 and V6 accept an MGR_TICKETS table that V3
 * already built in its final shape, and progress messages pass through the overridable log hook.
 */
package com.privotix.android.library.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MawisPocketSqlOpenHelper extends SQLiteOpenHelper {

	/**
	 * Tag for the Log.e calls and the log hook. It holds the simple name of
	 * MawisStartDbSqlOpenHelper, so this helper's messages appear under that name.
	 */
	private static String TAG = MawisStartDbSqlOpenHelper.class.getSimpleName();	
    
    /**
     * Catalog table shape shared by the MGR_ lookup tables: an autoincrement id, a required code
     * and literal, and an INACTIVO integer that is NOT NULL with no default. An insert that omits
     * INACTIVO is therefore rejected by SQLite. Uniqueness of the code comes from the indexes in
     * crearIndices, not from this definition.
     */
    private static final String MAWIS_POCKET_TABLE_TIPOS_DE_CLIENTE =
            "CREATE TABLE MGR_TIPPERSONA (" + 
            		"TPR_ID integer primary key autoincrement not null," + 
            		"TPR_CODIGO text not null," + 
            		"TPR_LITERAL text not null," +
            		"TPR_ICONO text," + 
            		"TPR_INACTIVO integer not null" +
            ")";
    
    private static final String MAWIS_POCKET_TABLE_TIPOS_DE_SITIO =
    		"CREATE TABLE MGR_TIPSITIO (" + 
    				"TSI_ID integer primary key autoincrement not null," + 
    				"TSI_CODIGO text not null," + 
    				"TSI_LITERAL text not null," +
    				"TSI_ICONO text," + 
    				"TSI_INACTIVO integer not null" +
    		")";
    
    private static final String MAWIS_POCKET_TABLE_CLASES = 
    		"CREATE TABLE MGR_CLASES (" +
    				"CLA_ID integer primary key autoincrement not null," + 
    				"CLA_CODIGO text not null," + 
    				"CLA_LITERAL text not null," +
    				"CLA_ICONO text," + 
    				"CLA_INACTIVO integer not null" +
		")";
    
    /**
     * CAT_CLA_ID and CAT_TRE_ID are plain integers and no FOREIGN KEY clause is declared anywhere,
     * so SQLite checks nothing between tables. U1_MGR_CATEGORIAS is unique on code plus class, so
     * the same CAT_CODIGO may repeat under different CAT_CLA_ID values.
     */
    private static final String MAWIS_POCKET_TABLE_CATEGORIAS = 
    		"CREATE TABLE MGR_CATEGORIAS (" + 
    				"CAT_ID integer primary key autoincrement not null," + 
    				"CAT_CODIGO text not null," + 
    				"CAT_CLA_ID integer not null," +
    				"CAT_TRE_ID integer," +
    				"CAT_LITERAL text not null," + 
    				"CAT_ICONO text," + 
    				"CAT_INACTIVO integer not null" +
    		")";
 
    private static final String MAWIS_POCKET_TABLE_TIPO_DE_RESIDUO = 
    		"CREATE TABLE MGR_TIPRESIDUO (" + 
    				"TRE_ID integer primary key autoincrement not null," + 
    				"TRE_CODIGO text not null," +
    				"TRE_DESCRIPCION text not null," + 
    				"TRE_LITERAL text not null," + 
    				"TRE_INACTIVO integer not null" +
    		")";
    
    private static final String MAWIS_POCKET_TABLE_ATRIBUTOS = 
    		"CREATE TABLE MGR_ATRIBUTOS (" + 
    				"ATR_ID integer primary key autoincrement not null," + 
    				"ATR_CODIGO text not null," +
    				"ATR_LITERAL text not null," + 
    				"ATR_INACTIVO integer not null" +
    		")";

    private static final String MAWIS_POCKET_TABLE_TIPO_DE_SERVICIO =
    		"CREATE TABLE MGR_TIPSERVICIO (" + 
    				"TSR_ID integer primary key autoincrement not null," + 
    				"TSR_CODIGO text not null," + 
    				"TSR_LITERAL text not null," +    			
    				"TSR_ICONO text," + 
    				"TSR_INACTIVO integer not null" +
    		")";
 
    /**
     * TTI_TIM_ID and the TTI_SOLUCIONABLE flag are both required, so every ticket type row must
     * carry them.
     */
    private static final String MAWIS_POCKET_TABLE_TIPOS_DE_TICKET =
    		"CREATE TABLE MGR_TIPTICKET (" + 
    				"TTI_ID integer primary key autoincrement not null," + 
    				"TTI_CODIGO text not null," +
    				"TTI_TIM_ID integer not null," +
    				"TTI_LITERAL text not null," +
    				"TTI_TAREA text," +
    				"TTI_ICONO text," + 
    				"TTI_SOLUCIONABLE integer not null," +
    				"TTI_INACTIVO integer not null" +
    		")";
    
    private static final String MAWIS_POCKET_TABLE_MODELOS_DE_TICKET =
    		"CREATE TABLE MGR_TICKET_MOD (" + 
					"TIM_ID integer primary key autoincrement not null," + 
					"TIM_CODIGO text not null," +
					"TIM_LITERAL text not null," +
					"TIM_ICONO text," + 
					"TIM_TIPO text not null," +
					"TIM_INACTIVO integer not null" +
    		")";
    
    /**
     * Link table between categories and service types. U1_MGR_XCATTSR rejects a second row with
     * the same (XCT_CAT_ID, XCT_TSR_ID) pair.
     */
    private static final String MAWIS_POCKET_TABLE_RELACION_TIPOS_DE_SERVICIO =
    		"CREATE TABLE MGR_XCATTSR (" + 
					"XCT_ID integer primary key autoincrement not null," + 
					"XCT_CAT_ID integer not null," +
					"XCT_TSR_ID integer not null" + 
    		")";
    
    /**
     * Created both by crearTablas and by the V3 step. Both paths give it the same unique pair
     * index, U1_MGR_XTTICAT.
     */
    private static final String MAWIS_POCKET_TABLE_RELACION_MODELOS_DE_TICKET =
    		"CREATE TABLE MGR_XTTICAT (" + 
					"XIC_ID integer primary key autoincrement not null," + 
					"XIC_TTI_ID integer not null," +
					"XIC_CAT_ID integer not null" + 
    		")";    

    private static final String MAWIS_POCKET_TABLE_OPERARIOS =
    		"CREATE TABLE MGR_OPERARIOS (" + 
					"OPE_ID integer primary key autoincrement not null," + 
					"OPE_CODIGO text not null," +
					"OPE_NOMBRE text not null," +
					"OPE_APELLIDO1 text," + 
					"OPE_APELLIDO2 text," +
					"OPE_INACTIVO integer not null" +
    		")";


    private static final String MAWIS_POCKET_TABLE_ESTADOS_TICKET =
    		"CREATE TABLE MGR_ESTADOS_TICKET (" +
    		 		"ETI_ID integer primary key autoincrement not null," + 
					"ETI_CODIGO text not null," +
					"ETI_LITERAL text not null," +
					"ETI_ICONO text," + 
					"ETI_INACTIVO integer not null" +
			")";
    
    private static final String MAWIS_POCKET_TABLE_MOTIVOS_CAMBIO_ETI =
    		"CREATE TABLE MGR_MOTIVOS_CAMBIO_ETI (" +
					"MCT_ID integer primary key autoincrement not null," + 
					"MCT_CODIGO text not null," +
					"MCT_LITERAL text not null," +
					"MCT_INACTIVO integer not null" +
			")";
    
    /**
     * Tickets carry two identities: TIC_APP_ID, assigned locally by autoincrement, and the
     * optional TIC_GUID/TIC_ID pair covered by U1_MGR_TICKETS. SQLite counts NULLs as distinct in
     * a unique index, so many rows with a NULL TIC_ID can coexist, while two rows with GUID "a"
     * and ID 5 cannot. Date columns are text because SQLite has no date type.
     */
    private static final String MAWIS_POCKET_TABLE_TICKETS =
    		"CREATE TABLE MGR_TICKETS (" + 
					"TIC_APP_ID integer primary key autoincrement not null," + 
					"TIC_GUID text," +
					"TIC_ID integer," +
					"TIC_TTI_ID integer not null," +
					"TIC_LATITUD real," +
					"TIC_LONGITUD real," +
					"TIC_DIRECCION text," +
					"TIC_FECHAHORA text not null," +
					"TIC_DESCRIPCION text," +
					"TIC_REF_INTERNA integer," +
					"TIC_REF_EXTERNA text," +
					"TIC_ELE_APP_ID integer," +
					"TIC_SIT_APP_ID integer," +
					"TIC_URL_FOTO text," +
					"TIC_ETI_ID integer not null," +
					"TIC_FECHA_ESTADO text not null," +
					"TIC_TAREA text," +
					"TIC_TAREA_LATITUD real," +
					"TIC_TAREA_LONGITUD real," +
					"TIC_TAREA_ELE_APP_ID integer," +
					"TIC_TAREA_SIT_APP_ID integer," +
					"TIC_TAREA_URL_FOTO text," +
					"TIC_TAREA_FECHAHORA text," +
					"TIC_MCT_ID integer," +
					"TIC_MCT_DESCRIPCION text," +
					"TIC_CONTACTO_NOMBRE text," +
					"TIC_CONTACTO_TELEFONO text," +
					"TIC_NUMERO_CALLE text," +
					"TIC_URL_FOTO_2 text," +
					"TIC_URL_FOTO_3 text," +
					"TIC_TAREA_URL_FOTO_2 text," +
					"TIC_TAREA_URL_FOTO_3 text," +
					"TIC_PISO text," +
					"TIC_PUERTA text" +
    		")";
    
    /**
     * No index covers PAR_CODIGO, so nothing here stops the same code from being stored more than
     * once.
     */
    private static final String MAWIS_POCKET_TABLE_PARAMETROS_DE_RUTA = 
    		"CREATE TABLE MGR_POCKET_PARAMS (" + 
					"PAR_ID integer primary key autoincrement not null," +
					"PAR_CODIGO text not null," + 
    				"PAR_VALOR text" + 
    		")";
        
	/**
	 * PER_APP_ID is the local key, and PER_GUID/PER_ID form the unique pair U1_MGR_PERSONAS.
	 * PER_PISO and PER_PUERTA are part of the fresh schema, and older files receive them from the
	 * V6 step.
	 */
	private static final String MAWIS_POCKET_TABLE_CLIENTES = 
			"CREATE TABLE MGR_PERSONAS (" + 
					"PER_APP_ID integer primary key autoincrement not null," + 
					"PER_GUID text," + 
					"PER_ID integer," + 
					"PER_CODIGO text not null," + 
					"PER_TPR_ID integer not null," + 
					"PER_NOMBRE text not null," + 
					"PER_LATITUD real," + 
					"PER_LONGITUD real," + 
					"PER_ICONO text," +
					"PER_INFO text," +
					"PER_DIRECCION text," +
					"PER_NUMERO_CALLE text," +
					"PER_PISO text," + 
					"PER_PUERTA text" +
			")";   
    
	/**
	 * SIT_PER_APP_ID is required and indexed by IX7_MGR_SITIOS. SIT_PISO and SIT_PUERTA are the
	 * columns that V6 adds to older files.
	 */
	private static final String MAWIS_POCKET_TABLE_SITIOS = 
			"CREATE TABLE MGR_SITIOS (" + 
					"SIT_APP_ID integer primary key autoincrement not null," + 
					"SIT_GUID text," + 
					"SIT_ID integer," + 
					"SIT_CODIGO text not null," + 
					"SIT_TSI_ID integer not null," + 
					"SIT_NOMBRE text," + 
					"SIT_LATITUD real," + 
					"SIT_LONGITUD real," + 
					"SIT_DIRECCION text," +
					"SIT_ICONO text," +
					"SIT_INFO text," +
					"SIT_ES_ISLA integer," +
					"SIT_PER_APP_ID integer not null," +
					"SIT_NUMERO_CALLE text," +
					"SIT_PISO text," +
					"SIT_PUERTA text" +
			")";
	
	/**
	 * ELE_CER_CODIGO is the column the V7 step adds. ELE_TRA_APP_ID and ELE_CAT_ID are required
	 * and indexed, while ELE_SIT_APP_ID may be NULL.
	 */
	private static final String MAWIS_POCKET_TABLE_ELEMENTOS = 
			"CREATE TABLE MGR_ELEMENTOS (" + 
					"ELE_APP_ID integer primary key autoincrement not null," + 
					"ELE_GUID text," + 
					"ELE_ID integer," + 
					"ELE_CODIGO text not null," + 
					"ELE_DESCRIPCION text," + 
					"ELE_LATITUD real," + 
					"ELE_LONGITUD real," + 
					"ELE_ICONO text," +
					"ELE_INFO text," +
					"ELE_SIT_APP_ID  integer," + 
					"ELE_TRA_APP_ID integer not null," +
					"ELE_CAT_ID integer not null," +
					"ELE_ACTIVO integer not null," +
					"ELE_TRA_CODIGO text," +
					"ELE_SEN_CODIGO text," +
					"ELE_CER_CODIGO text" +
			")";
	
	/**
	 * Only COMMIN_ID is constrained and no index is built on this table. It is created by
	 * crearTablas, and no upgrade step touches it.
	 */
	private static final String MAWIS_POCKET_TABLE_TO_COMMIN =
			"CREATE TABLE TO_COMMIN (" + 
					"COMMIN_ID integer primary key autoincrement not null," +
					"COMMIN_TIMESTAMP integer," +
					"COMMIN_FECHA text," +
					"COMMIN_TIPO text," +
					"COMMIN_TRAMA text," +
					"COMMIN_ESTADO integer" +
			")";
	/*
	 * Permisos guardados como pares clave / valor.
	 */
	private static final String MAWIS_POCKET_TABLE_PERMISOS = 
			"CREATE TABLE PERMISOS (" +
					"_id integer primary key autoincrement not null," +
					"clave text," +
					"valor integer" +
			")";
			
	/*
	 * Tabla en la que se guarda cada uno de los errores que se hayan podido
	 * ocasionar en la toma de datos.
	 */
	private static final String MAWIS_POCKET_TABLE_ERRORES =
			"CREATE TABLE ERRORES (" +
					"_id integer primary key autoincrement not null," +
					"DATE text," +
					"TABLE_NAME text," +
					"FUNCTION_NAME text," +
					"XML_FILE text," +
					"ID_FIELD text," +
					"ID_FIELD_NAME text," +
					"ERROR_DATA text" +
			")";
	
	/**
	 * Passes the file name and schema version 7, with the default cursor factory, to
	 * SQLiteOpenHelper. On open, the framework compares 7 with the version stored in the file: it
	 * calls onCreate for a new file and onUpgrade when the stored version is lower. onUpgrade only
	 * acts on old versions below 7, so raising this number also needs a matching step there.
	 */
	public MawisPocketSqlOpenHelper(Context context) {
        super(context, "moba_pocket_db", null, 7); 
    }
	
	/**
	 * Builds the whole schema for a new file. Any exception is logged and not rethrown, so the
	 * open still completes and the framework goes on as if creation had succeeded.
	 */
	@Override 
	public void onCreate(SQLiteDatabase db) {
		// Whenever you create a new SQLiteDatabase, a common practice is to use the onCreate() method to populate it with tables and initial data.
		try {
			// Swaps to the helper's writable handle when the given one is read-only, because every
			// statement below writes to the schema.
			if (db.isReadOnly()) {
				db = this.getWritableDatabase();
			}

			// Crea las tablas de la base de datos: 
			crearTablas(db);
			// Crea los índices de las tablas: 
			crearIndices(db);
		} 
		catch (Exception e) {
			Log.e(TAG, "Error al crear base de datos: " + e.getLocalizedMessage());
		}
	}
	
	
	/**
	 * Each branch starts at the step right after oldVersion and runs every later step up to V7.
	 * For example, oldVersion 4 runs V5, then V6, then V7. newVersion only appears in the log
	 * text, and oldVersion 1 matches no branch, so only the log runs.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Si hay que actualizar la base de datos...
		if (oldVersion < 7) {
			// Any exception escaping a step lands here and is rethrown, so the upgrade transaction
			// is rolled back, the new version number is not stored, and the steps run again on a
			// later open.
			try {

				if (db.isReadOnly()) {
					db = this.getWritableDatabase();
				}

				// The order inside a branch matters. V3 creates MGR_TICKETS, which V5 and V6 then
				// alter, and the plain ALTERs in V6 and V7 need MGR_PERSONAS, MGR_SITIOS and
				// MGR_ELEMENTOS as they were in the earlier schema.
				if (oldVersion == 2) {

					updateTicketingDatabaseV3(db);
					updatePermisosDatabaseV4(db);
					updateTicketsFotosDatabaseV5(db);
					updatePisoPuertaDatabaseV6(db);
					updateWastelockDatabaseV7(db);

				} else if (oldVersion == 3) {

					updatePermisosDatabaseV4(db);
					updateTicketsFotosDatabaseV5(db);
					updatePisoPuertaDatabaseV6(db);
					updateWastelockDatabaseV7(db);

				} else if (oldVersion == 4) {

					updateTicketsFotosDatabaseV5(db);
					updatePisoPuertaDatabaseV6(db);
					updateWastelockDatabaseV7(db);

				} else if (oldVersion == 5) {

					updatePisoPuertaDatabaseV6(db);
					updateWastelockDatabaseV7(db);

				} else if (oldVersion == 6) {

					updateWastelockDatabaseV7(db);

				}

				// Reached only when every step of the chosen branch has returned without throwing.
				log(TAG, "Actualizando MOBA_MAWIS_POCKET_DB_VERSION " + oldVersion + " a MOBA_MAWIS_POCKET_DB_VERSION " + newVersion);

			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			}
		}
	}
    
	/**
	 * Removes three earlier tables, then creates the ticketing tables and their unique indexes.
	 * SQLException is caught inside this method, so the first failing statement skips the rest of
	 * V3 without reaching onUpgrade's catch, and the later steps still run. For example, if
	 * MGR_OPERARIOS already exists, its CREATE throws and none of the tables or indexes after it
	 * are made.
	 */
	private void updateTicketingDatabaseV3(SQLiteDatabase db) {
		try {
			
			log(TAG, "---- START UPDATE DB V3 ---- ");
		
			// Borramos primero las tablas anteriores
			db.execSQL("DROP TABLE IF EXISTS MGR_TIPINCIDENCIA_MOD");
			// IF EXISTS keeps these drops from failing on files that never had the tables, so the
			// CREATE statements after them are still reached.
			db.execSQL("DROP TABLE IF EXISTS MGR_INCIDENCIAS_MOD");
			db.execSQL("DROP TABLE IF EXISTS MGR_XINMCAT");
		
			
			// Tablas relacionadas con el ticketing...
			db.execSQL(MAWIS_POCKET_TABLE_OPERARIOS);
			db.execSQL(MAWIS_POCKET_TABLE_ESTADOS_TICKET);
			db.execSQL(MAWIS_POCKET_TABLE_MOTIVOS_CAMBIO_ETI);
			db.execSQL(MAWIS_POCKET_TABLE_MODELOS_DE_TICKET);
			db.execSQL(MAWIS_POCKET_TABLE_TIPOS_DE_TICKET);
			db.execSQL(MAWIS_POCKET_TABLE_RELACION_MODELOS_DE_TICKET);
			// MGR_TICKETS is created from the current string, which already holds the V5 and V6
			// columns. The V5 and V6 steps skip the MGR_TICKETS columns that already exist.
			db.execSQL(MAWIS_POCKET_TABLE_TICKETS);
			db.execSQL(MAWIS_POCKET_TABLE_PARAMETROS_DE_RUTA);
			// Each unique index follows the CREATE of its table. The names match those in
			// crearIndices, so both paths end with the same index names.
			db.execSQL("CREATE UNIQUE INDEX U1_MGR_TIPTICKET ON MGR_TIPTICKET (TTI_CODIGO)" );
			db.execSQL("CREATE UNIQUE INDEX U1_MGR_TICKET_MOD ON MGR_TICKET_MOD (TIM_CODIGO)" );
			db.execSQL("CREATE UNIQUE INDEX U1_MGR_XTTICAT ON MGR_XTTICAT (XIC_TTI_ID, XIC_CAT_ID)" );
			db.execSQL("CREATE UNIQUE INDEX U1_MGR_TICKETS ON MGR_TICKETS (TIC_GUID, TIC_ID)" );
			
			
			log(TAG, "---- END UPDATE DB V3 ----\n");
			
		} catch (SQLException  e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Adds the PERMISOS table. Like V3, it prints and swallows SQLException, so a failure here
	 * does not stop V5 to V7.
	 */
	private void updatePermisosDatabaseV4(SQLiteDatabase db) {
		try {
			
			log(TAG, "---- START UPDATE DB V4 ---- ");
			
			db.execSQL(MAWIS_POCKET_TABLE_PERMISOS);
		
			log(TAG, "---- END UPDATE DB V4 ----\n");
			
		} catch (SQLException  e) {
			e.printStackTrace();
		}
	}
	
	private void updateTicketsFotosDatabaseV5(SQLiteDatabase db) {
		log(TAG, "---- START UPDATE DB V5 ---- ");
		
		// In SQLite, ALTER TABLE ADD COLUMN fails when the column already exists, so each column
		// is added only when it is missing (MGR_TICKETS from V3 already has them).
		addColumnIfMissing(db, "MGR_TICKETS", "TIC_URL_FOTO_2", "text");
		addColumnIfMissing(db, "MGR_TICKETS", "TIC_URL_FOTO_3", "text");
		addColumnIfMissing(db, "MGR_TICKETS", "TIC_TAREA_URL_FOTO_2", "text");
		addColumnIfMissing(db, "MGR_TICKETS", "TIC_TAREA_URL_FOTO_3", "text");
		
		log(TAG, "---- END UPDATE DB V5 ----\n");
	}
	
	/**
	 * Adds PISO and PUERTA text columns to three tables. Only the MGR_TICKETS additions check for
	 * existing columns, since V3 may have built that table in its final shape. The other ALTERs
	 * have no catch here, so their errors reach onUpgrade.
	 */
	private void updatePisoPuertaDatabaseV6(SQLiteDatabase db) {
		log(TAG, "---- START UPDATE DB V6 ---- ");

		db.execSQL("ALTER TABLE MGR_PERSONAS ADD COLUMN PER_PISO text");
		db.execSQL("ALTER TABLE MGR_PERSONAS ADD COLUMN PER_PUERTA text");

		db.execSQL("ALTER TABLE MGR_SITIOS ADD COLUMN SIT_PISO text");
		db.execSQL("ALTER TABLE MGR_SITIOS ADD COLUMN SIT_PUERTA text");

		addColumnIfMissing(db, "MGR_TICKETS", "TIC_PISO", "text");
		addColumnIfMissing(db, "MGR_TICKETS", "TIC_PUERTA", "text");

		log(TAG, "---- END UPDATE DB V6 ----\n");
	}

	/**
	 * A single ALTER with no local catch. An error here goes to onUpgrade, which rethrows it.
	 */
	private void updateWastelockDatabaseV7(SQLiteDatabase db) {
		log(TAG, "---- START UPDATE DB V7 ---- ");

		db.execSQL("ALTER TABLE MGR_ELEMENTOS ADD COLUMN ELE_CER_CODIGO text");

		log(TAG, "---- END UPDATE DB V7 ----\n");
	}

	private void addColumnIfMissing(SQLiteDatabase db, String table, String column, String type) {
		Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
		try {
			while (c.moveToNext()) {
				if (column.equalsIgnoreCase(c.getString(1))) {
					return;
				}
			}
		} finally {
			// Closes the cursor on both the early return and the normal exit, before any ALTER
			// runs.
			c.close();
		}
		// Table, column and type are joined straight into the SQL text; every caller in this class
		// passes string literals.
		db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column + " " + type);
	}

	/**
	 * Creates every table of the current schema for a new file. No statement uses IF NOT EXISTS,
	 * so each assumes an empty database. The first SQLException skips every table after it and is
	 * printed and logged here, not thrown to onCreate.
	 */
	private void crearTablas(SQLiteDatabase db) {

        try {

            //TIPOS DE CLIENTE
            db.execSQL(MAWIS_POCKET_TABLE_TIPOS_DE_CLIENTE);
            // TIPOS DE SITIO
            db.execSQL(MAWIS_POCKET_TABLE_TIPOS_DE_SITIO);
            // CLASES
            db.execSQL(MAWIS_POCKET_TABLE_CLASES);
            //CATEGORIAS
            db.execSQL(MAWIS_POCKET_TABLE_CATEGORIAS);
            // TIPOS DE RESIDUOS
            db.execSQL(MAWIS_POCKET_TABLE_TIPO_DE_RESIDUO);
            // ATRIBUTOS
            db.execSQL(MAWIS_POCKET_TABLE_ATRIBUTOS);

            //Para el Ticketing... 
            //Entidades...
            db.execSQL(MAWIS_POCKET_TABLE_TIPO_DE_SERVICIO);
            // No table declares a constraint on another, so the order among these CREATE
            // statements does not affect whether they succeed.
            db.execSQL(MAWIS_POCKET_TABLE_MODELOS_DE_TICKET);
            db.execSQL(MAWIS_POCKET_TABLE_TIPOS_DE_TICKET);
            //Relaciones...
            db.execSQL(MAWIS_POCKET_TABLE_RELACION_TIPOS_DE_SERVICIO);
            db.execSQL(MAWIS_POCKET_TABLE_RELACION_MODELOS_DE_TICKET);
            //Operarios...
            db.execSQL(MAWIS_POCKET_TABLE_OPERARIOS);
            //Estados del ticket...
            db.execSQL(MAWIS_POCKET_TABLE_ESTADOS_TICKET);            
            //Motivos de cambio del estado...
            db.execSQL(MAWIS_POCKET_TABLE_MOTIVOS_CAMBIO_ETI);
            //Tickets...
            db.execSQL(MAWIS_POCKET_TABLE_TICKETS);
            //Parámetros de la ruta...
            db.execSQL(MAWIS_POCKET_TABLE_PARAMETROS_DE_RUTA);

            // * CLIENTES * 
            db.execSQL(MAWIS_POCKET_TABLE_CLIENTES);   
            // * SITIOS * 
            db.execSQL(MAWIS_POCKET_TABLE_SITIOS);
            // * ELEMENTOS *  
            db.execSQL(MAWIS_POCKET_TABLE_ELEMENTOS);
            
            // Para los commins...
            db.execSQL(MAWIS_POCKET_TABLE_TO_COMMIN);
			
			// Permisos...
			db.execSQL(MAWIS_POCKET_TABLE_PERMISOS);
			
			// Errores...
			db.execSQL(MAWIS_POCKET_TABLE_ERRORES);
            
        } 
        catch (SQLException e) {
            e.printStackTrace();
            Log.e(TAG, "Error al crear tabla " + e.getLocalizedMessage());
        }
    }
	
	/**
	 * Must run after crearTablas. The first failing statement aborts every index after it, and
	 * only a log line records that. onUpgrade never calls this method; the V3 step creates the
	 * ticketing unique indexes itself.
	 */
	private void crearIndices(SQLiteDatabase db) {            
        try {
			
			// Para las personas:
			log(TAG, "ÍNDICES PERSONAS");
			// The unique pair lets rows without a server id coexist, since SQLite treats NULLs as
			// distinct. IX5 and IX6 index the GUID and the ID on their own.
			db.execSQL("CREATE UNIQUE INDEX U1_MGR_PERSONAS ON MGR_PERSONAS (PER_GUID, PER_ID)" );
			db.execSQL("CREATE INDEX IX1_MGR_PERSONAS ON MGR_PERSONAS (PER_CODIGO)" );
			db.execSQL("CREATE INDEX IX2_MGR_PERSONAS ON MGR_PERSONAS (PER_TPR_ID)" );
			db.execSQL("CREATE INDEX IX3_MGR_PERSONAS ON MGR_PERSONAS (PER_NOMBRE)" );
			// SQLite can use this composite index for filters on PER_TPR_ID alone or on PER_TPR_ID
			// with PER_CODIGO, because PER_TPR_ID is its leading column.
			db.execSQL("CREATE INDEX IX4_MGR_PERSONAS ON MGR_PERSONAS (PER_TPR_ID, PER_CODIGO, PER_NOMBRE)" );
			db.execSQL("CREATE INDEX IX5_MGR_PERSONAS ON MGR_PERSONAS (PER_GUID)" );
			db.execSQL("CREATE INDEX IX6_MGR_PERSONAS ON MGR_PERSONAS (PER_ID)" );
			
			// Para los sitios:
			log(TAG, "ÍNDICES SITIOS");
			db.execSQL("CREATE UNIQUE INDEX U1_MGR_SITIOS ON MGR_SITIOS (SIT_GUID, SIT_ID)" );
			db.execSQL("CREATE INDEX IX1_MGR_SITIOS ON MGR_SITIOS (SIT_CODIGO)" );
			db.execSQL("CREATE INDEX IX2_MGR_SITIOS ON MGR_SITIOS (SIT_TSI_ID)" );
			db.execSQL("CREATE INDEX IX3_MGR_SITIOS ON MGR_SITIOS (SIT_NOMBRE)" );
			db.execSQL("CREATE INDEX IX4_MGR_SITIOS ON MGR_SITIOS (SIT_TSI_ID, SIT_CODIGO, SIT_NOMBRE)" );
			db.execSQL("CREATE INDEX IX5_MGR_SITIOS ON MGR_SITIOS (SIT_GUID)" );
			db.execSQL("CREATE INDEX IX6_MGR_SITIOS ON MGR_SITIOS (SIT_ID)" );
			// Indexes the required SIT_PER_APP_ID column for queries that select sites by that
			// value.
			db.execSQL("CREATE INDEX IX7_MGR_SITIOS ON MGR_SITIOS (SIT_PER_APP_ID)" );
			
			// Para los elementos:
			log(TAG, "ÍNDICES ELEMENTOS");
			db.execSQL("CREATE UNIQUE INDEX U1_MGR_ELEMENTOS ON MGR_ELEMENTOS (ELE_GUID, ELE_ID)" );
			db.execSQL("CREATE INDEX IX1_MGR_ELEMENTOS ON MGR_ELEMENTOS (ELE_CODIGO)" );
			db.execSQL("CREATE INDEX IX2_MGR_ELEMENTOS ON MGR_ELEMENTOS (ELE_CAT_ID)" );
			db.execSQL("CREATE INDEX IX3_MGR_ELEMENTOS ON MGR_ELEMENTOS (ELE_DESCRIPCION)" );
			db.execSQL("CREATE INDEX IX4_MGR_ELEMENTOS ON MGR_ELEMENTOS (ELE_CAT_ID, ELE_CODIGO, ELE_DESCRIPCION)" );
			db.execSQL("CREATE INDEX IX5_MGR_ELEMENTOS ON MGR_ELEMENTOS (ELE_GUID)" );
			db.execSQL("CREATE INDEX IX6_MGR_ELEMENTOS ON MGR_ELEMENTOS (ELE_ID)" );		
			db.execSQL("CREATE INDEX IX7_MGR_ELEMENTOS ON MGR_ELEMENTOS (ELE_SIT_APP_ID)" );
			// The two per-table indexes that end the elements block cover ELE_SIT_APP_ID and
			// ELE_TRA_APP_ID.
			db.execSQL("CREATE INDEX IX8_MGR_ELEMENTOS ON MGR_ELEMENTOS (ELE_TRA_APP_ID)" );
			
			// Para los atributos:
			log(TAG, "ÍNDICES ATRIBUTOS");
			
			db.execSQL("CREATE INDEX IX1_MGR_ATRIBUTOS ON MGR_ATRIBUTOS (ATR_CODIGO)" );			
			
			// Para las categorías:
			log(TAG, "ÍNDICES CATEGORIAS");
			// Unique on code plus class, so a category code may be reused under another class but
			// not twice within one.
			db.execSQL("CREATE UNIQUE INDEX U1_MGR_CATEGORIAS ON MGR_CATEGORIAS (CAT_CODIGO, CAT_CLA_ID)" );
			db.execSQL("CREATE INDEX IX1_MGR_CATEGORIAS ON MGR_CATEGORIAS (CAT_CLA_ID)" );
			
			// Para las clases:
			log(TAG, "ÍNDICES CLASES");
			db.execSQL("CREATE UNIQUE INDEX U1_MGR_CLASES ON MGR_CLASES (CLA_CODIGO)" );
			
			//Para TIPOS DE TICKET:
			log(TAG, "ÍNDICES MGR_TIPTICKET");
			db.execSQL("CREATE UNIQUE INDEX U1_MGR_TIPTICKET ON MGR_TIPTICKET (TTI_CODIGO)" );
			
			
			//Para MODELOS DE TICKET:
			log(TAG, "ÍNDICES MGR_TICKET_MOD");
			db.execSQL("CREATE UNIQUE INDEX U1_MGR_TICKET_MOD ON MGR_TICKET_MOD (TIM_CODIGO)" );
			
            
            // Para TIPOS DE CLIENTE
            log(TAG, "ÍNDICES MGR_TIPPERSONA");
            // After this index exists, inserting a second row with an existing TPR_CODIGO fails
            // with a constraint error. The other single-column code indexes below behave the same
            // way.
            db.execSQL("CREATE UNIQUE INDEX U1_MGR_TIPPERSONA ON MGR_TIPPERSONA (TPR_CODIGO)" );
            
            // Para TIPOS DE RESIDUO...  
            log(TAG, "ÍNDICES MGR_TIPRESIDUO");
            db.execSQL("CREATE UNIQUE INDEX U1_MGR_TIPRESIDUO ON MGR_TIPRESIDUO (TRE_CODIGO)" );
            
          	// Para TIPOS DE SERVICIO...
            log(TAG, "ÍNDICES MGR_TIPSERVICIO");
            db.execSQL("CREATE UNIQUE INDEX U1_MGR_TIPSERVICIO ON MGR_TIPSERVICIO (TSR_CODIGO)" );
            
            // Para TIPOS DE SITIO...
            log(TAG, "ÍNDICES MGR_TIPSITIO");
            db.execSQL("CREATE UNIQUE INDEX U1_MGR_TIPSITIO ON MGR_TIPSITIO (TSI_CODIGO)" );       
              
         	// Para la RELACION TIPOS SERVICIO...
            log(TAG, "ÍNDICES MGR_XCATTSR");
            // Enforces one link row per category and service type pair; a duplicate insert throws
            // a constraint error.
            db.execSQL("CREATE UNIQUE INDEX U1_MGR_XCATTSR ON MGR_XCATTSR (XCT_CAT_ID, XCT_TSR_ID)" );
                   
            //Para la RELACION MODELOS DE TICKET...
            log(TAG, "ÍNDICES MGR_XTTICAT");
            db.execSQL("CREATE UNIQUE INDEX U1_MGR_XTTICAT ON MGR_XTTICAT (XIC_TTI_ID, XIC_CAT_ID)" );
            
            //Para TIC_GUID, TIC_ID
            log(TAG, "ÍNDICES MGR_TICKETS");
            // Also created by the V3 upgrade step for databases that got MGR_TICKETS there.
            db.execSQL("CREATE UNIQUE INDEX U1_MGR_TICKETS ON MGR_TICKETS (TIC_GUID, TIC_ID)" );
            
            
        } catch (SQLiteException e) {
        	Log.e(TAG, "Error al crear índices " + e.getLocalizedMessage());
        }
    }
	
	/**
	 * Empty hook: every progress message passes through here and is dropped unless a subclass
	 * overrides this method. Errors go to Log.e directly instead.
	 */
	protected void log(String tag, String log) {
	}
}
