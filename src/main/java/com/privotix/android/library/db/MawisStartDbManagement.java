/*
 * Keeps a local SQLite store of inventory readings in Inventario_Lectura_Tags and a queue of
 * outgoing tramas in Tramas_Pendientes_De_Envio. Each reading row holds class, category, site,
 * client, guid, tag, matricula, position and time. getInstance opens the database on its first
 * call, and every other method uses that static handle, so getInstance must run before any of
 * them. Most queries are limited to the site and client codes loaded from preferences through the
 * passed Context, and the tag methods fall back on the category held in the shared instance. The
 * timestamp column of each queued trama holds its sending state, which setEstadoToCommIn moves
 * between states.
 */
package com.privotix.android.library.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;

import com.privotix.android.library.model.MobaBaseClass;
import com.privotix.android.library.sharedpreferences.MawisStartPreferences;
import com.privotix.android.library.tags.Elemento;
import com.privotix.android.library.utils.MobaDateUtil;
import com.privotix.android.library.ws.MobaSoapStrings;

import java.util.ArrayList;

/**
 * The log(tag, message) calls throughout resolve through MobaBaseClass, since no such method is
 * declared here.
 */
public class MawisStartDbManagement extends MobaBaseClass {

	// Estados de envio de las tramas (columna timestamp de Tramas_Pendientes_De_Envio)
	public static final int MAWIS_POCKET_TRAMA_NO_ENVIADA = 0;
	public static final int MAWIS_POCKET_TRAMA_ENVIADA = 1;
	/**
	 * Rows in this state are picked up for sending; setEstadoOldToNewMawisStart treats any stored
	 * value above this one as the old format.
	 */
	public static final int MAWIS_POCKET_TRAMA_ENVIADANDO = 2;

	// Valores devueltos por getCountValueTramasPendientesDeEnvio
	public static final int MOBA_NO_HAY_DATOS_PENDIENTE_DE_ENVIO = 0;
	public static final int MOBA_DATOS_PENDIENTE_DE_ENVIO = 1;
	/**
	 * getCountValueTramasPendientesDeEnvio returns this when more than 10 queued rows are not in
	 * the sent state.
	 */
	public static final int MOBA_MUCHOS_DATOS_PENDIENTE_DE_ENVIO = 2;

	private static final String TAG = MawisStartDbManagement.class.getSimpleName();

	/**
	 * Created eagerly, so every caller shares the same selected category, row-reading flag and
	 * session counter.
	 */
	private static MawisStartDbManagement singleton = new MawisStartDbManagement();
	/**
	 * An empty string means no category is selected. addTag writes this value into each new row,
	 * so it must be set before tags are added.
	 */
	private String codigoCategoria = "";
	/**
	 * Only stored and returned here; no query in this class reads it.
	 */
	private boolean readTagsInARow = false;
	/**
	 * Goes up by one per insert and down by one per removeTag call or per row deleted by
	 * removeLastTag and removeLastCategoryTag. removeLastSessionTags treats it as the number of
	 * newest rows to delete.
	 */
	private int tagsAddedInThisSession = 0;

	private static MawisStartDbSqlOpenHelper mobaDBSQLOpenHelper;
	/**
	 * Stays null until the first getInstance call. After that it is shared by every method,
	 * including the static ones.
	 */
	private static SQLiteDatabase db;

	/**
	 * Only the first call, while db is still null, uses the context to open the database; contexts
	 * passed later are not used.
	 */
	public static MawisStartDbManagement getInstance(Context context) {
		if (db == null) {
			initDb(context);
			
		}
		return singleton;
	}

	public void resetCategoryId() {
		codigoCategoria = "";
	}

	public String getSelectedCategoryId() {
		return codigoCategoria;
	}

	public void setSelectedCategoryId(String id) {
		codigoCategoria = id;
	}

	public boolean isReadTagsInARow() {
		return readTagsInARow;
	}

	public void setReadTagsInARow(boolean readTagsInARow) {
		this.readTagsInARow = readTagsInARow;
	}

	public void resetTagsAddedInThisSession() {
		tagsAddedInThisSession = 0;
	}
	

	private static void initDb(Context ctx) {
		mobaDBSQLOpenHelper = new MawisStartDbSqlOpenHelper(ctx);
		// Opens the database for writing; every insert, update and delete in this class goes
		// through this handle.
		db = mobaDBSQLOpenHelper.getWritableDatabase();
	}

	// Escapa las comillas simples para usar el valor dentro de un literal SQL
	private static String escapeSql(String value) {
		// Doubles each single quote, so O'Hara becomes O''Hara inside a quoted literal;
		// String.valueOf turns a null argument into the text "null".
		return String.valueOf(value).replace("'", "''");
	}

	/*
	 * Methods for managing tags
	 */
	
	public void addTag(Elemento tag) {

		// Text values are quoted and escaped, while latitude, longitude and timestamp are appended
		// unquoted as numbers. The category comes from the selected category, not from the tag.
		db.execSQL(
				"INSERT INTO Inventario_Lectura_Tags " +
				"(codigo_de_clase," +
				"codigo_categoria_elemento," +
				"codigo_sitio," +
				"codigo_cliente," +
				"guid," +
				"tag," +
				"matricula," +
				"latitude," +
				"longitude," +
				"timestamp) " +
				"VALUES ('" + 
				escapeSql(tag.getCodigoClase()) + "','" +
				escapeSql(codigoCategoria) + "','" + 
				escapeSql(tag.getCodigoSitio()) + "','" +
				escapeSql(tag.getCodigoCliente()) + "','" +
				escapeSql(tag.getGuid()) + "','" + 
				escapeSql(tag.getTag()) + "','" +
				escapeSql(tag.getMatricula()) + "'," +
				tag.getLatitude() + "," +
				tag.getLongitude() + "," + 
				tag.getTimestamp() + ")");
		// Logs the last row of an unordered full-table read, taken here as the row just inserted,
		// before the session counter is increased.
		readLastTag();
		tagsAddedInThisSession++;
	}

	/* Like addTag, but stores the categoria of the given tag
	 * instead of the selected one
	 */
	public void addTagFromQuantity(Elemento tag) {

		// The only difference from addTag is that the category column takes
		// tag.getCodigoCategoria(), so selectedCategoryId is not needed here.
		db.execSQL(
				"INSERT INTO Inventario_Lectura_Tags " +
				"(codigo_de_clase," +
				"codigo_categoria_elemento," +
				"codigo_sitio," +
				"codigo_cliente," +
				"guid," +
				"tag," +
				"matricula," +
				"latitude," +
				"longitude," +
				"timestamp) " +
				"VALUES ('" + 
				escapeSql(tag.getCodigoClase()) + "','" +
				escapeSql(tag.getCodigoCategoria()) + "','" + 
				escapeSql(tag.getCodigoSitio()) + "','" +
				escapeSql(tag.getCodigoCliente()) + "','" +
				escapeSql(tag.getGuid()) + "','" + 
				escapeSql(tag.getTag()) + "','" +
				escapeSql(tag.getMatricula()) + "'," +
				tag.getLatitude() + "," +
				tag.getLongitude() + "," + 
				tag.getTimestamp() + ")");
		readLastTag();
		tagsAddedInThisSession++;
	}

	
	// Update first row without tag data of the selected categoria on Inventario_Lectura_Tags table
	public void updateFirstTagWithoutData(Context ctx, Elemento tag) {
		
		// Finds rows of the selected category, site and client whose tag is still empty; only the
		// first row returned is filled.
		Cursor c = db.rawQuery(
				"SELECT * FROM Inventario_Lectura_Tags " +
				"WHERE codigo_categoria_elemento = '" + escapeSql(codigoCategoria) + "' " +
				"AND tag = '' " +
				"AND codigo_sitio = '" + escapeSql(MawisStartPreferences.loadCodigoSitio(ctx)) + "' " +
				"AND codigo_cliente = '" + escapeSql(MawisStartPreferences.loadCodigoCliente(ctx)) + "'", null);

		if (c.getCount() > 0) {

			c.moveToFirst();
			// Column 0 is read as _id, so exactly one row is updated. For example, if rows 4 and 7
			// both lack a tag, row 4 gets the tag, position and time.
			db.execSQL(
					"UPDATE Inventario_Lectura_Tags " +
					"SET tag = '" + escapeSql(tag.getTag()) + "'," +
					"latitude = " + tag.getLatitude() + "," +
					"longitude = " + tag.getLongitude() + "," +
					"timestamp = " + tag.getTimestamp() + " " +
					"WHERE _id = " + c.getInt(0));
		}
		c.close();
	}
	
	/**
	 * Same as updateFirstTagWithoutData, but looks for the first row with an empty matricula and
	 * fills only that column plus position and time.
	 */
	public void updateFirstMatriculaWithoutData(Context ctx, Elemento matricula) {
		
		Cursor c = db.rawQuery(
				"SELECT * FROM Inventario_Lectura_Tags " +
				"WHERE codigo_categoria_elemento = '" + escapeSql(codigoCategoria) + "' " +
				"AND matricula = '' " +
				"AND codigo_sitio = '" + escapeSql(MawisStartPreferences.loadCodigoSitio(ctx)) + "' " +
				"AND codigo_cliente = '" + escapeSql(MawisStartPreferences.loadCodigoCliente(ctx)) + "'", null);

		if (c.getCount() > 0) {

			c.moveToFirst();
			db.execSQL(
					"UPDATE Inventario_Lectura_Tags " +
					"SET matricula = '" + escapeSql(matricula.getMatricula()) + "'," +
					"latitude = " + matricula.getLatitude() + "," +
					"longitude = " + matricula.getLongitude() + "," +
					"timestamp = " + matricula.getTimestamp() + " " +
					"WHERE _id = " + c.getInt(0));
		}
	}
	
	
	//------------------------------------------------- UPDATE DATOS CATEGORIA MATRICULAS

	
	public void updateMatriculasElementosCategoria(Context ctx, ArrayList<String> arrayMatriculas, String codigo_categoria) {

		// Every row of the given category, site and client is rewritten in cursor order: the i-th
		// row gets arrayMatriculas.get(i). The list must hold at least as many entries as there
		// are matching rows, or get throws IndexOutOfBoundsException.
		Cursor c = db.rawQuery(
				"SELECT * FROM Inventario_Lectura_Tags " +
				"WHERE codigo_categoria_elemento = '" + escapeSql(codigo_categoria) + "' " +
				"AND codigo_sitio = '" + escapeSql(MawisStartPreferences.loadCodigoSitio(ctx)) + "' " +
				"AND codigo_cliente = '" + escapeSql(MawisStartPreferences.loadCodigoCliente(ctx)) + "'", null);

		if (c.getCount() > 0) {

			c.moveToFirst();
			for (int i=0; i<c.getCount(); i++) {
				db.execSQL(
						"UPDATE Inventario_Lectura_Tags " +
						"SET matricula = '" + escapeSql(arrayMatriculas.get(i)) + "' " +
						"WHERE _id = " + c.getInt(0));
				c.moveToNext();
			}
		}
	}
	
	
	
	//------------------------------------------------- END UPDATE MATRICULAS

	
	public void removeTag(String tag) {

		// Deletes every row with this tag in any category, site or client, yet the session counter
		// drops by exactly one.
		db.execSQL(
				"DELETE FROM Inventario_Lectura_Tags " +
				"WHERE tag = '" + escapeSql(tag) + "'");
		// The counter drops by one even when the DELETE matched no rows.
		tagsAddedInThisSession--;
	}


	// Borra los Tags(tag) de la categoria activa
	public void resetSelectedCategoryTagsInfo(Context ctx) {

		// Keeps the rows and only blanks their tag, so they become targets again for
		// updateFirstTagWithoutData.
		db.execSQL(
				"UPDATE Inventario_Lectura_Tags " +
				"SET tag = '' " +
				"WHERE codigo_categoria_elemento = '" + escapeSql(codigoCategoria) + "' " +
				"AND codigo_sitio = '" + escapeSql(MawisStartPreferences.loadCodigoSitio(ctx)) + "' " +
				"AND codigo_cliente = '" + escapeSql(MawisStartPreferences.loadCodigoCliente(ctx)) + "'");
	}
	
	// Borra las Matriculas(matricula) de la categoria activa
	public void resetSelectedCategoryMatriculasInfo(Context ctx) {

		// Keeps the rows and blanks only matricula, so updateFirstMatriculaWithoutData can refill
		// them.
		db.execSQL(
				"UPDATE Inventario_Lectura_Tags " +
				"SET matricula = '' " +
				"WHERE codigo_categoria_elemento = '" + escapeSql(codigoCategoria) + "' " +
				"AND codigo_sitio = '" + escapeSql(MawisStartPreferences.loadCodigoSitio(ctx)) + "' " +
				"AND codigo_cliente = '" + escapeSql(MawisStartPreferences.loadCodigoCliente(ctx)) + "'");
	}
	
	public void removeLastTag() {
		// Takes the last row of an unfiltered read, so the row removed can belong to any site,
		// client or category.
		Cursor c = db.rawQuery("SELECT * FROM Inventario_Lectura_Tags", null);
		if (c.getCount() > 0) {
			c.moveToLast();
			db.execSQL("DELETE FROM Inventario_Lectura_Tags WHERE _id = " + c.getInt(0));
			tagsAddedInThisSession--;
		}
	}
	
	/**
	 * Elimina el ultimo Tag leido de la categoria indicada
	 * @param ctx
	 */
	public void removeLastCategoryTag(Context ctx, String codigo_categoria) {
		// Same as removeLastTag, but the last row is chosen only among rows of this category for
		// the stored site and client.
		Cursor c = db.rawQuery("SELECT * FROM Inventario_Lectura_Tags " +
				"WHERE codigo_categoria_elemento = '" + escapeSql(codigo_categoria) + "' " +
				"AND codigo_sitio = '" + escapeSql(MawisStartPreferences.loadCodigoSitio(ctx)) + "' " +
				"AND codigo_cliente = '" + escapeSql(MawisStartPreferences.loadCodigoCliente(ctx)) + "'", null);
		if (c.getCount() > 0) {
			c.moveToLast();
			db.execSQL("DELETE FROM Inventario_Lectura_Tags WHERE _id = " + c.getInt(0));
			tagsAddedInThisSession--;
		}
	}

	public void removeLastSessionTags() {

		Cursor c = db.rawQuery("SELECT * FROM Inventario_Lectura_Tags", null);
		// Total row count, used both as the starting point of the backward walk and as a cap on
		// how many rows can be deleted.
		int tagIndex = c.getCount();

		// Walks back from the last row, deleting at most tagsAddedInThisSession rows. For example,
		// with 5 rows and a counter of 2, positions 4 and 3 are deleted; a counter of 7 stops
		// after all 5.
		for (int i = 0; i < tagsAddedInThisSession && i < tagIndex; i++) {
			c.moveToPosition(tagIndex - 1 - i);
			db.execSQL("DELETE FROM Inventario_Lectura_Tags WHERE _id = " + c.getInt(0));
		}
		// Reset to zero even when fewer rows than counted were deleted.
		tagsAddedInThisSession = 0;
	}

	public void removeAllSitioTags(Context ctx) {
		// Removes every reading of the stored site and client, whatever its category.
		db.execSQL("DELETE from Inventario_Lectura_Tags " +
				"WHERE codigo_sitio = '" + escapeSql(MawisStartPreferences.loadCodigoSitio(ctx)) + "' " +
				"AND codigo_cliente = '" + escapeSql(MawisStartPreferences.loadCodigoCliente(ctx)) + "'");
	}

	public void removeAllDatabaseData() {
		// Empties the readings table for all sites and clients; queued tramas in
		// Tramas_Pendientes_De_Envio stay untouched.
		db.delete("Inventario_Lectura_Tags", null, null);
		log(TAG, "Delete all Inventario db data");
	}

	public void readAllTags() {

		// Debug dump only: logs the row count and then every row's columns by position.
		Cursor c = db.rawQuery("SELECT * FROM Inventario_Lectura_Tags", null);
		c.moveToFirst();
		log(TAG, "---- MawisStartDbManagement ----\n"+c.getCount()+" registros");
		for(int i=0; i<c.getCount(); i++){
			log(TAG, "TAG: " + i +
					" cclase:" + c.getString(1) +
					" ccategoria:" + c.getString(2) +
					" guid:" + c.getString(3) +
					" tag:" + c.getString(4) +
					" lat:" + c.getFloat(5) +
					" lon:" + c.getFloat(6) +
					" time:" + c.getInt(7) +
					" matrícula: " + c.getString(8));
			c.moveToNext();
		}
	}

	public void readLastTag() {
		// Called right after each insert, when the table holds at least one row for moveToLast to
		// reach.
		Cursor c = db.rawQuery("SELECT * FROM Inventario_Lectura_Tags", null);
		c.moveToLast();
		log(TAG, "TAG:" +
				" cclase:" + c.getString(1) +
				" ccategoria:" + c.getString(2) +
				" guid:" + c.getString(3) +
				" tag:" + c.getString(4) +
				" lat:" + c.getFloat(5) +
				" lon:" + c.getFloat(6) +
				" time:" + c.getInt(7)+
				" matrícula: " + c.getString(8));
		c.close();
	}

	/**
	 * Returns column 2 of the first row with this tag, or an empty string when no row matches;
	 * rows from any site or client can match.
	 */
	public String getTagCategory(String tag) {

		String categoria = "";
		Cursor c = db.rawQuery("SELECT * FROM Inventario_Lectura_Tags " +
				"WHERE tag = '" + escapeSql(tag) + "'", null);

		if (c.getCount() > 0) {
			c.moveToFirst();
			categoria = c.getString(2);
		}

		return categoria;
	}
	
	/**
	 * Obtiene la categoria de cierta matricula
	 * @param matricula matricula
	 * @return Cadena de categoria para determinada matricula, si esta no existe devuelve cadena vacia ""
	 */
	public String getMatriculaCategory(String matricula) {

		// Same lookup as getTagCategory, keyed on matricula instead of tag.
		String categoria = "";
		Cursor c = db.rawQuery("SELECT * FROM Inventario_Lectura_Tags " +
				"WHERE matricula = '" + escapeSql(matricula) + "'", null);

		if (c.getCount() > 0) {
			c.moveToFirst();
			categoria = c.getString(2);
		}

		return categoria;
	}
	
	public String getTagClase(String tag) {

		// Returns column 1 of the first row with this tag, or an empty string if there is none.
		String clase = "";
		Cursor c = db.rawQuery("SELECT * FROM Inventario_Lectura_Tags " +
				"WHERE tag = '" + escapeSql(tag) + "'", null);

		if (c.getCount() > 0) {
			c.moveToFirst();
			clase = c.getString(1);
		}

		return clase;
	}
	
	public String getMatriculaClase(String matricula) {

		// Same as getTagClase, keyed on matricula.
		String clase = "";
		Cursor c = db.rawQuery("SELECT * FROM Inventario_Lectura_Tags " +
				"WHERE matricula = '" + escapeSql(matricula) + "'", null);

		if (c.getCount() > 0) {
			c.moveToFirst();
			clase = c.getString(1);
		}

		return clase;
	}

	/*
	 * Methods to get Tags statistics from the Inventario DB
	 */
	
	public int getCountClienteSitioElementos(Context ctx) {

		// Counts by reading every matching row and taking the cursor's row count rather than using
		// COUNT(*).
		Cursor c = db.rawQuery("SELECT * FROM Inventario_Lectura_Tags " +
				"WHERE codigo_sitio = '" + escapeSql(MawisStartPreferences.loadCodigoSitio(ctx)) + "' " +
				"AND codigo_cliente = '" + escapeSql(MawisStartPreferences.loadCodigoCliente(ctx)) + "'", null);
		int count = c.getCount();
		c.close();
		return count;
	}
	
	public int getCountClienteSitioElementosWithValidLocation(Context ctx) {

		// A latitude of exactly 0.0 is taken as "no location", so only rows with a non-zero
		// latitude are counted.
		Cursor c = db.rawQuery("SELECT * FROM Inventario_Lectura_Tags " +
				"WHERE latitude != 0.0 " +
				"AND codigo_sitio = '" + escapeSql(MawisStartPreferences.loadCodigoSitio(ctx)) + "' " +
				"AND codigo_cliente = '" + escapeSql(MawisStartPreferences.loadCodigoCliente(ctx)) + "'", null);
		return c.getCount();
	}

	public int getCountClienteSitioCategory(Context ctx, String codigoCategoria) {

		// Uses the codigoCategoria parameter, which hides the field of the same name, not the
		// selected category.
		Cursor c = db.rawQuery("SELECT * FROM Inventario_Lectura_Tags " +
				"WHERE codigo_categoria_elemento = '" + escapeSql(codigoCategoria) + "' " +
				"AND  codigo_sitio = '" + escapeSql(MawisStartPreferences.loadCodigoSitio(ctx)) + "' " +
				"AND codigo_cliente = '" + escapeSql(MawisStartPreferences.loadCodigoCliente(ctx)) + "'", null);
		return c.getCount();
	}
	
	public int getCountClienteSitioCategoryWithTagData(Context ctx, String codigoCategoria) {

		// Counts rows of the category that already hold a tag; together with the empty-tag count
		// below, it adds up to getCountClienteSitioCategory.
		Cursor c = db.rawQuery("SELECT * FROM Inventario_Lectura_Tags " +
				"WHERE codigo_categoria_elemento = '" + escapeSql(codigoCategoria) + "' " +
				"AND tag != '' " +
				"AND codigo_sitio = '" + escapeSql(MawisStartPreferences.loadCodigoSitio(ctx)) + "' " +
				"AND codigo_cliente = '" + escapeSql(MawisStartPreferences.loadCodigoCliente(ctx)) + "'", null);
		return c.getCount();
	}
	
	public int getCountClienteSitioCategoryWithMatriculaData(Context ctx, String codigoCategoria) {

		// Counts rows of the category whose matricula is filled in.
		Cursor c = db.rawQuery("SELECT * FROM Inventario_Lectura_Tags " +
				"WHERE codigo_categoria_elemento = '" + escapeSql(codigoCategoria) + "' " +
				"AND matricula != '' " +
				"AND codigo_sitio = '" + escapeSql(MawisStartPreferences.loadCodigoSitio(ctx)) + "' " +
				"AND codigo_cliente = '" + escapeSql(MawisStartPreferences.loadCodigoCliente(ctx)) + "'", null);
		return c.getCount();
	}
	
	
	public int getCountClienteSitioCategoryWithNoTagData(Context ctx, String codigoCategoria) {

		// Counts rows still waiting for a tag, the same set that updateFirstTagWithoutData draws
		// from.
		Cursor c = db.rawQuery("SELECT * FROM Inventario_Lectura_Tags " +
				"WHERE codigo_categoria_elemento = '" + escapeSql(codigoCategoria) + "' " +
				"AND tag = '' " +
				"AND codigo_sitio = '" + escapeSql(MawisStartPreferences.loadCodigoSitio(ctx)) + "' " +
				"AND codigo_cliente = '" + escapeSql(MawisStartPreferences.loadCodigoCliente(ctx)) + "'", null);
		return c.getCount();
	}
	
	public int getCountClienteSitioCategoryWithNoMatriculaData(Context ctx, String codigoCategoria) {

		// Counts rows still waiting for a matricula.
		Cursor c = db.rawQuery("SELECT * FROM Inventario_Lectura_Tags " +
				"WHERE codigo_categoria_elemento = '" + escapeSql(codigoCategoria) + "' " +
				"AND matricula = '' " +
				"AND codigo_sitio = '" + escapeSql(MawisStartPreferences.loadCodigoSitio(ctx)) + "' " +
				"AND codigo_cliente = '" + escapeSql(MawisStartPreferences.loadCodigoCliente(ctx)) + "'", null);
		return c.getCount();
	}


	public int getCountClienteSitioClase(Context ctx, String codigoClase) {

		// Filters by class instead of category, still limited to the stored site and client.
		Cursor c = db.rawQuery("SELECT * FROM Inventario_Lectura_Tags " +
				"WHERE codigo_de_clase = '" + escapeSql(codigoClase) + "' " +
				"AND codigo_sitio = '" + escapeSql(MawisStartPreferences.loadCodigoSitio(ctx)) + "' " +
				"AND codigo_cliente = '" + escapeSql(MawisStartPreferences.loadCodigoCliente(ctx)) + "'", null);
		return c.getCount();
	}

	public int getCountTag(String tag) {

		// Not limited by site or client, so a result above zero means this tag is stored anywhere
		// in the table.
		Cursor c = db.rawQuery("SELECT * FROM Inventario_Lectura_Tags " +
				"WHERE tag = '" + escapeSql(tag) + "'", null);
		return c.getCount();
	}
	
	public int getCountMatricula(String matricula) {
		// Counts this matricula across every site, client and category.
		Cursor c = db.rawQuery("SELECT * FROM Inventario_Lectura_Tags " +
				"WHERE matricula = '" + escapeSql(matricula) + "'", null);
		return c.getCount();
	}
	
	public int getCountMatriculaDuplicadaCategorias(String matricula, String codigoCategoriaMatricula) {
		
		// Counts rows with this matricula outside the given category; a result above zero means it
		// is already used under another category.
		Cursor c = db.rawQuery("SELECT * FROM Inventario_Lectura_Tags " +
				"WHERE matricula = '" + escapeSql(matricula) + "' " +
				"AND codigo_categoria_elemento != '" + escapeSql(codigoCategoriaMatricula) + "'", null);
		return c.getCount();
	}
	
	/*
	 * Methods for storing trama information on the local database
	 */

	public void saveTramaToDb(String usuario, String codigo_cliente, String codigo_tipo_sitio, String codigo_sitio, Location locationSitio) {

		/* The timestamp column stores the sending state of the trama:
		 * 0 not sent, 1 sent, 2 being sent
		 */
		db.execSQL("INSERT INTO Tramas_Pendientes_De_Envio " +
				"(timestamp," +
				"trama_tipo," +
				"trama) VALUES" +
				" (0,' ',?)",
				new Object[] { getTramaClienteSitioElementosFromInventarioLecturaTags(usuario, codigo_cliente, codigo_tipo_sitio, codigo_sitio, locationSitio) });
	}

	/**
	 * Queues the event trama in the unsent state (0) with a blank trama_tipo; the text is bound as
	 * a parameter, so it needs no quote escaping. The date passed in is the current time in
	 * seconds.
	 */
	public void saveTramaEventoEspecialToDb(Context ctx, String codigoUsuario, String password, String IMEI, String packageName, boolean matriculasManualesActivo, String periodoEnvioBackground, String periodoRefrescoGPS, String periodoBusquedaBluetooth, String limiteEnvioTramas, String readDevice){
		db.execSQL("INSERT INTO Tramas_Pendientes_De_Envio (timestamp,trama_tipo,trama) VALUES "+
				"(0,' ',?)",
				new Object[] { getTramaEventoEspecial(ctx, codigoUsuario, password, IMEI, MobaDateUtil.getDateSeconds(System.currentTimeMillis() / 1000),packageName, matriculasManualesActivo, periodoEnvioBackground, periodoRefrescoGPS, periodoBusquedaBluetooth, limiteEnvioTramas, readDevice) });
	}
	
	/**
	 * Builds the site trama from every reading row of this site and client, passing the open
	 * cursor on to the string builder.
	 */
	private String getTramaClienteSitioElementosFromInventarioLecturaTags(String codigoUsuario, String codigo_cliente, String codigo_tipo_sitio, String codigo_sitio, Location locationSitio) {

		return MobaSoapStrings.getInstance().getTramaSitioElementos
				(codigoUsuario,
						codigo_cliente,
						codigo_tipo_sitio,
						codigo_sitio,
						locationSitio,
						getClienteSitioTags(codigo_cliente, codigo_sitio));

	}

	private String getTramaEventoEspecial(Context ctx, String codigoUsuario, String password, String IMEI, String fecha, String packageName, boolean matriculasManualesActivo, String periodoEnvioBackground, String periodoRefrescoGPS, String periodoBusquedaBluetooth, String limiteEnvioTramas, String readDevice){
		return MobaSoapStrings.getInstance().getTramaEventoEspecial(ctx, codigoUsuario, password, IMEI, fecha, packageName, matriculasManualesActivo, periodoEnvioBackground, periodoRefrescoGPS, periodoBusquedaBluetooth, limiteEnvioTramas, readDevice);
	}

	private Cursor getClienteSitioTags(String codigo_cliente, String codigo_sitio) {

		// Returns an open cursor over the site's rows, which the caller takes over.
		return db.rawQuery("SELECT * FROM Inventario_Lectura_Tags " +
				"WHERE codigo_sitio = '" + escapeSql(codigo_sitio) + "' " +
				"AND codigo_cliente = " + "'" + escapeSql(codigo_cliente) + "'", null);
	}
	
	/**
	 * Obtiene el ArrayList de Elemento de la base de datos que tiene la categoria indicada, para el sitio y cliente guardados
	 * @return ArrayList con los Elemento de esa categoria, si no existen Tag con esa Categoria, entonces el arrayList se devuelve vacio
	 */
	public ArrayList<Elemento> getClienteSitioCategoriaElementos(Context ctx, String codigo_categoria) {

		// Each matching row becomes one Elemento built from columns 1 to 10 in the order the
		// constructor takes them. No match gives an empty list.
		Cursor c = db.rawQuery("SELECT * FROM Inventario_Lectura_Tags " +
				"WHERE codigo_categoria_elemento = '" + escapeSql(codigo_categoria) + "' " +
				"AND codigo_sitio = '" + escapeSql(MawisStartPreferences.loadCodigoSitio(ctx)) + "' " +
				"AND codigo_cliente = '" + escapeSql(MawisStartPreferences.loadCodigoCliente(ctx)) + "'", null);
		ArrayList<Elemento> arrayElements = new ArrayList<Elemento>();
		if (c.getCount() > 0) {
			
			c.moveToFirst();
			for (int i=0; i<c.getCount(); i++) {
				// Loading a single Element from the current cursor row
				Elemento element = new Elemento(c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6), c.getFloat(8), c.getFloat(9), c.getLong(10), c.getString(7));
				// Adding each Element to array Elements
				arrayElements.add(element);
				c.moveToNext();
			}
		}
		
		return arrayElements;
	}

	public void readAllTramasPendientes() {
		
		// Debug dump of the queue, logging column 1 as the state value and column 3 as the trama
		// text.
		Cursor c = db.rawQuery("SELECT * FROM Tramas_Pendientes_De_Envio", null);
		c.moveToFirst();
		log(TAG, "---- MawisStartDbManagement Tramas ----\n"+c.getCount()+" registros");
		for(int i=0; i<c.getCount(); i++){
			log(TAG, "TAG: " + i +
					" time:" + c.getLong(1) +
					" trama:" + c.getString(3));
			c.moveToNext();
		}
	}

	public void getAllTramas() {
		
		// Identical to readAllTramasPendientes; it logs the queue and returns nothing.
		Cursor c = db.rawQuery("SELECT * FROM Tramas_Pendientes_De_Envio", null);
		c.moveToFirst();
		log(TAG, "---- MawisStartDbManagement Tramas ----\n"+c.getCount()+" registros");
		for(int i=0; i<c.getCount(); i++){
			log(TAG, "TAG: " + i +
					" time:" + c.getLong(1) +
					" trama:" + c.getString(3));
			c.moveToNext();
		}
	}
	
	/**
	 * Returns the text (column 3) of unsent tramas without changing their state. The list is
	 * capped at the stored sending limit, and an empty list is returned if anything throws.
	 */
	public ArrayList<String> getArrayTramasToCommIn(Context ctx) {
		
		try {
			ArrayList<String> arrayTramas = new ArrayList<String>();
			Cursor c = db.rawQuery("SELECT * FROM Tramas_Pendientes_De_Envio " +
					"WHERE timestamp = 0", null);
			try {
			int localCountTramas = c.getCount();
			
			// If the returned rows are greater than the saved limit of tramas to send
			// We send only just the Maximum number allowed in one attempt
			if (localCountTramas > MawisStartPreferences.loadCantidadLimiteTramasEnvio(ctx)){
				log(TAG,"Hay más de "+MawisStartPreferences.loadCantidadLimiteTramasEnvio(ctx)+" tramas pendientes de envío");
				localCountTramas = MawisStartPreferences.loadCantidadLimiteTramasEnvio(ctx);
			}
			
			c.moveToFirst();
			for (int i=0; i<localCountTramas; i++) {
				arrayTramas.add(c.getString(3));
				c.moveToNext();
			}
			
			return arrayTramas;
			} finally {
				// Closes the cursor both on a normal return and when reading a row throws.
				c.close();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList<String>();
	}
	
	/**
	 * Indica si hay tramas pendientes de envio en la DB
	 */
	public boolean hayTramasPendientesDeEnvio() {
		
		// Stays false when the query throws, so a failing read reports nothing pending.
		boolean hayTramasPendientesDeEnvio = false;
		try {
			Cursor c = db.rawQuery("SELECT * FROM Tramas_Pendientes_De_Envio " +
					"WHERE timestamp = 0", null);
			log(TAG,"--++ HAY "+c.getCount()+" TRAMAS PENDIENTES DE ENVÍO ++--");
			
			if (c.getCount()>0)
				hayTramasPendientesDeEnvio = true;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return hayTramasPendientesDeEnvio;
	}

	// Counts the tramas not yet sent:
	//   more than 10 -> MOBA_MUCHOS_DATOS_PENDIENTE_DE_ENVIO
	//   between 1 and 10 -> MOBA_DATOS_PENDIENTE_DE_ENVIO
	//   none -> MOBA_NO_HAY_DATOS_PENDIENTE_DE_ENVIO
	public int getCountValueTramasPendientesDeEnvio() {

		try {
			// Counts every row not in the sent state, so rows being sent and rows with any other
			// value count as pending. For example, 3 gives DATOS, 11 gives MUCHOS and 0 gives
			// NO_HAY.
			Cursor c = db.rawQuery("SELECT * FROM Tramas_Pendientes_De_Envio " +
					"WHERE timestamp  != " + MAWIS_POCKET_TRAMA_ENVIADA, null);
			log(TAG,"--++ HAY "+c.getCount()+" TRAMAS PENDIENTES DE ENVÍO UPDATE IMAGE ++--");

			if (c.getCount()>0 && c.getCount()<=10)
				return MOBA_DATOS_PENDIENTE_DE_ENVIO;
			else if (c.getCount()>10)
				return MOBA_MUCHOS_DATOS_PENDIENTE_DE_ENVIO;
			else
				return MOBA_NO_HAY_DATOS_PENDIENTE_DE_ENVIO;

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached only after an exception; 0 equals MOBA_NO_HAY_DATOS_PENDIENTE_DE_ENVIO.
		return 0;
	}
	
	// Pasa a estado 0 (no enviada) las tramas con un estado mayor que 2 (formato antiguo)
	public void setEstadoOldToNewMawisStart() {

		try {
			log(TAG,"---- Check tramas formato de estado antiguo ---- ID = ");
			// Selects rows whose state is above 2 and resets each one, by _id, to the unsent state
			// so it is offered for sending again.
			Cursor c = db.rawQuery("SELECT * FROM Tramas_Pendientes_De_Envio " +
					"WHERE timestamp  > "+MAWIS_POCKET_TRAMA_ENVIADANDO, null);

			if (c.getCount()>0) {

				c.moveToFirst();
				for (int i=0; i<c.getCount(); i++) {
					db.execSQL("UPDATE Tramas_Pendientes_De_Envio " +
							"SET timestamp = " + MAWIS_POCKET_TRAMA_NO_ENVIADA +
							" WHERE _id = "+c.getInt(0));
					c.moveToNext();
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// Cambia el estado de las tramas con estadoViejo a estadoNuevo, como mucho cantidadLimiteTramas si es mayor que 0
	public void setEstadoToCommIn(int estadoViejo, int estadoNuevo, int cantidadLimiteTramas) {

		try {
			// Moves rows from estadoViejo to estadoNuevo one _id at a time. For example, (0, 2,
			// 20) marks up to 20 unsent rows as being sent, and (2, 1, 0) marks every row being
			// sent as sent.
			String consulta = "SELECT * FROM Tramas_Pendientes_De_Envio " +
					"WHERE timestamp "+" = "+estadoViejo;
			
			// A limit of zero or below adds no LIMIT clause, so every row in the old state is
			// changed.
			if (cantidadLimiteTramas>0)
				consulta += " LIMIT "+cantidadLimiteTramas;
			
			Cursor c = db.rawQuery(consulta, null);

			if (c.getCount()>0) {

				c.moveToFirst();
				for (int i=0; i<c.getCount(); i++) {
					db.execSQL("UPDATE Tramas_Pendientes_De_Envio " +
							"SET timestamp = " + estadoNuevo +
							" WHERE _id = "+c.getInt(0));
					c.moveToNext();
				}
			}
			c.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
