/*
 * Reads the local SQLite catalogue of client types, site types, service types, ticket types,
 * label-change reasons, clients, sites and elements, and turns each cursor row into a Pocket model
 * object. Every method builds its SQL by string concatenation and runs it on the shared static db
 * handle. Each method catches any exception and reports it through addError with the table and
 * method name. Most list methods take a caller-owned list, clear it, refill it in cursor order and
 * return that same instance. The filter methods add optional WHERE clauses, an optional ORDER BY
 * and a LIMIT to a base query.
 */
package com.privotix.android.library.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.maps.model.LatLng;
import com.privotix.android.library.model.MobaBaseClass;
import com.privotix.android.library.model.pocket.PocketCliente;
import com.privotix.android.library.model.pocket.PocketElemento;
import com.privotix.android.library.model.pocket.PocketMotivoCambioEti;
import com.privotix.android.library.model.pocket.PocketSitio;
import com.privotix.android.library.model.pocket.PocketTipo;
import com.privotix.android.library.model.pocket.PocketTipoTicket;
import java.util.ArrayList;

/**
 * Holds no per-instance state, so every instance reads the same database through the static
 * handle.
 */
public class MawisPocketDbManagement extends MobaBaseClass {
	/**
	 * Shared by every instance and every method. It is never assigned here, so it must be opened
	 * and set before any query method is called.
	 */
	private static SQLiteDatabase db;
	/**
	 * Log tag used when the filter methods log their SQL text and row counts.
	 */
	private static final String TAG;

	/**
	 * Clears and refills the caller's list with active person types, ordered by literal. On
	 * success it returns aArray itself. On failure it returns the fresh, empty local list instead,
	 * and aArray may already have been cleared or partly filled.
	 */
	public ArrayList<PocketTipo> getAllTipoClientes(ArrayList<PocketTipo> aArray,boolean aOrdenAsc) {
		ArrayList<PocketTipo> array = new ArrayList<PocketTipo>();
		try {
			String query = "SELECT * FROM MGR_TIPPERSONA WHERE TPR_INACTIVO = 0  ORDER BY TPR_LITERAL COLLATE LOCALIZED" + getOrderString(aOrdenAsc);
			Cursor cursor = db.rawQuery(query, null);
			cursor.moveToFirst();
			aArray.clear();
			// The loop is bounded by getCount rather than by the moveToNext result, so an empty
			// cursor adds nothing even though moveToFirst failed.
			for (int i = 0; i < cursor.getCount(); i++) {
				PocketTipo vTipo = new PocketTipo(cursor);
				aArray.add(vTipo);
				cursor.moveToNext();
			}
			cursor.close();
			return aArray;
		} catch (Exception e) {
			e.printStackTrace();
			addError("MGR_TIPPERSONA", "getAllTipoClientes", "", "", "", e.toString());
		}
		return array;
	}

	/**
	 * Same pattern as getAllTipoClientes, applied to active site types in MGR_TIPSITIO.
	 */
	public ArrayList<PocketTipo> getAllTipoSitios(ArrayList<PocketTipo> aArray,boolean aOrdenAsc) {
		ArrayList<PocketTipo> array = new ArrayList<PocketTipo>();
		try {
			String query = "SELECT * FROM MGR_TIPSITIO WHERE TSI_INACTIVO = 0  ORDER BY TSI_LITERAL COLLATE LOCALIZED "+getOrderString(aOrdenAsc);
			Cursor cursor = db.rawQuery(query, null);
			cursor.moveToFirst();
			aArray.clear();
			for (int i = 0; i < cursor.getCount(); i++) {
				PocketTipo vTipo = new PocketTipo(cursor);
				aArray.add(vTipo);
				cursor.moveToNext();
			}
			cursor.close();
			return aArray;
		} catch (Exception e) {
			e.printStackTrace();
			addError("MGR_TIPSITIO", "getAllTipoSitios", "", "", "", e.toString());
		}
		return array;
	}

	/**
	 * A positive aCatId limits the result to ticket types linked to that category, and a positive
	 * aModeloTicketId limits it to that model. Zero or a negative value drops the filter.
	 */
	public ArrayList<PocketTipoTicket> getAllTipoTicket(ArrayList<PocketTipoTicket> aArray, int aModeloTicketId, int aCatId, boolean aOrdenAsc) {
		ArrayList<PocketTipoTicket> array = new ArrayList<PocketTipoTicket>();
		try {
			String query = "";
			if (aCatId > 0) {
				// With aCatId = 3 and aModeloTicketId = 0, the WHERE becomes XIC_CAT_ID = 3 AND
				// TTI_INACTIVO = 0. Because the WHERE tests a column of the outer-joined table,
				// only ticket types that have a link row for category 3 survive.
				query = "SELECT * FROM MGR_TIPTICKET LEFT OUTER JOIN MGR_XTTICAT ON MGR_TIPTICKET.TTI_ID = MGR_XTTICAT.XIC_TTI_ID WHERE MGR_XTTICAT.XIC_CAT_ID = " + aCatId + " AND MGR_TIPTICKET.TTI_INACTIVO = 0 ";
			} else {
				query = "SELECT * FROM MGR_TIPTICKET LEFT OUTER JOIN MGR_XTTICAT ON MGR_TIPTICKET.TTI_ID = MGR_XTTICAT.XIC_TTI_ID WHERE MGR_TIPTICKET.TTI_INACTIVO = 0 ";
			}
			if (aModeloTicketId > 0) {
				query += " AND TTI_TIM_ID = " + aModeloTicketId + " ";
			}
			// Grouping by literal collapses the repeated rows that appear when one ticket type is
			// linked to several categories, leaving one row per literal.
			query += " GROUP BY TTI_LITERAL";

			query += " ORDER BY TTI_LITERAL COLLATE LOCALIZED "+getOrderString(aOrdenAsc);
			Cursor cursor = db.rawQuery(query, null);
			cursor.moveToFirst();
			aArray.clear();

			// Ticket types of the element models are left out of the list
			int idPonerElemento = getModeloTicket("peticionserv.ponerelemento").getTim_id();
			// The three model ids are looked up once per call, before the loop. If any lookup
			// throws, the catch block returns the empty local list.
			int idQuitarElemento = getModeloTicket("peticionserv.quitarelemento").getTim_id();
			int idCambiarElemento = getModeloTicket("peticionserv.cambiarelemento").getTim_id();

			for (int i = 0; i < cursor.getCount(); i++) {
				PocketTipoTicket vTipo = new PocketTipoTicket(cursor);
				// Rows whose tti_id matches any of the three ids are skipped but the cursor still
				// advances, so aArray can end up shorter than getCount.
				if (vTipo.getTti_id() != idPonerElemento && vTipo.getTti_id() != idQuitarElemento
						&& vTipo.getTti_id() != idCambiarElemento) {
					aArray.add(vTipo);
				}
				cursor.moveToNext();
			}
			cursor.close();
			return aArray;
		} catch (Exception e) {
			e.printStackTrace();
			addError("MGR_TIPTICKET", "getAllTipoTicket", "", "", "", e.toString());
		}
		return array;
	}

	/**
	 * Clears and refills aArray with active label-change reasons ordered by literal. It returns a
	 * fresh empty list on failure.
	 */
	public ArrayList<PocketMotivoCambioEti> getAllMotivoCambioTicket(ArrayList<PocketMotivoCambioEti> aArray,boolean aOrdenAsc) {
		ArrayList<PocketMotivoCambioEti> array = new ArrayList<PocketMotivoCambioEti>();
		try {
			String query = "SELECT * FROM MGR_MOTIVOS_CAMBIO_ETI WHERE MCT_INACTIVO = 0  ORDER BY MCT_LITERAL COLLATE LOCALIZED "+getOrderString(aOrdenAsc);
			Cursor cursor = db.rawQuery(query, null);
			cursor.moveToFirst();
			aArray.clear();
			for (int i = 0; i < cursor.getCount(); i++) {
				PocketMotivoCambioEti vTipo = new PocketMotivoCambioEti(cursor);
				aArray.add(vTipo);
				cursor.moveToNext();
			}
			cursor.close();
			return aArray;
		} catch (Exception e) {
			e.printStackTrace();
			addError("MGR_MOTIVOS_CAMBIO_ETI", "getAllMotivoCambioTicket", "", "", "", e.toString());
		}
		return array;
	}

	/**
	 * Returns the reason whose MCT_ID equals aMctId. It returns null when no row matches and also
	 * when the query throws.
	 */
	public PocketMotivoCambioEti getMotivoCambioTicket(int aMctId) {
		try {
			String query = "SELECT * FROM MGR_MOTIVOS_CAMBIO_ETI WHERE MCT_ID = " + aMctId;
			Cursor cursor = db.rawQuery(query, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				PocketMotivoCambioEti vTipo = new PocketMotivoCambioEti(cursor);
				cursor.close();
				return vTipo;
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			addError("MGR_MOTIVOS_CAMBIO_ETI", "getMotivoCambioTicket", "", "", "", e.toString());
		}
		return null;
	}
	
	/**
	 * Unlike the other type lists, this query has no inactive filter, so every row of
	 * MGR_TIPSERVICIO is returned, ordered by literal.
	 */
	public ArrayList<PocketTipo> getAllTipoServicios(ArrayList<PocketTipo> aArray,boolean aOrdenAsc){
		ArrayList<PocketTipo> array = new ArrayList<PocketTipo>();
		try{
			String query = "SELECT * FROM MGR_TIPSERVICIO ORDER BY TSR_LITERAL COLLATE LOCALIZED "+getOrderString(aOrdenAsc);
			Cursor cursor = db.rawQuery(query, null);
			cursor.moveToFirst();
			aArray.clear();
			for (int i = 0; i < cursor.getCount(); i++) {
				PocketTipo vTipo = new PocketTipo(cursor);
				aArray.add(vTipo);
				cursor.moveToNext();
			}
			cursor.close();
			return aArray;
		}catch(Exception e){
			e.printStackTrace();
			addError("MGR_TIPSERVICIO", "getAllTipoServicios", "", "", "", e.toString());
		}
		return array;
	}

	/**
	 * Returns the service types linked to category aCatId through MGR_XCATTSR. The WHERE on the
	 * joined column keeps only types with a link row for that category.
	 */
	public ArrayList<PocketTipo> getTipoServiciosCategoria(ArrayList<PocketTipo> aArray,int aCatId,boolean aOrdenAsc){
		ArrayList<PocketTipo> array = new ArrayList<PocketTipo>();
		try{
			String query = "SELECT\tMGR_TIPSERVICIO.TSR_ID,"+
						   "MGR_TIPSERVICIO.TSR_CODIGO,"+
						   "MGR_TIPSERVICIO.TSR_LITERAL,"+
						   "MGR_TIPSERVICIO.TSR_ICONO,"+
						   "MGR_TIPSERVICIO.TSR_INACTIVO,"+
						   "MGR_XCATTSR.XCT_TSR_ID "+
						   "FROM MGR_TIPSERVICIO LEFT OUTER JOIN MGR_XCATTSR\tON MGR_TIPSERVICIO.TSR_ID = MGR_XCATTSR.XCT_TSR_ID\tWHERE MGR_XCATTSR.XCT_CAT_ID = "+aCatId+
						   " ORDER BY MGR_TIPSERVICIO.TSR_LITERAL COLLATE LOCALIZED "+getOrderString(aOrdenAsc);
			Cursor cursor = db.rawQuery(query, null);
			cursor.moveToFirst();
			aArray.clear();
			for (int i = 0; i < cursor.getCount(); i++) {
				PocketTipo vTipo = new PocketTipo(cursor);
				aArray.add(vTipo);
				cursor.moveToNext();
			}
			cursor.close();
			return aArray;
		}catch(Exception e){
			e.printStackTrace();
			addError("MGR_TIPSERVICIO", "getTipoServiciosCategoria", "", ""+aCatId, "", e.toString());
		}
		return array;
	}

	/**
	 * Runs the same join as getTipoServiciosCategoria without ordering, and answers true when at
	 * least one service type is linked to aCatId. An exception or zero rows gives false.
	 */
	public boolean isTipoServiciosCategoria(int aCatId){
		try{
			String query = "SELECT\tMGR_TIPSERVICIO.TSR_ID,"+
							"MGR_TIPSERVICIO.TSR_CODIGO,"+
							"MGR_TIPSERVICIO.TSR_LITERAL,"+
							"MGR_TIPSERVICIO.TSR_ICONO,"+
							"MGR_TIPSERVICIO.TSR_INACTIVO,"+
							"MGR_XCATTSR.XCT_TSR_ID "+
							"FROM MGR_TIPSERVICIO LEFT OUTER JOIN MGR_XCATTSR\tON MGR_TIPSERVICIO.TSR_ID = MGR_XCATTSR.XCT_TSR_ID\tWHERE MGR_XCATTSR.XCT_CAT_ID = "+aCatId;
			Cursor cursor = db.rawQuery(query, null);
			cursor.moveToFirst();
			int cantidad = cursor.getCount();
			cursor.close();
			if(cantidad>0){
				return true;
			}
		}catch(Exception e){
			e.printStackTrace();
			addError("MGR_TIPSERVICIO", "getTipoServiciosCategoria", "", ""+aCatId, "", e.toString());
		}
		return false;
	}

	/**
	 * Filters clients by name and code substrings and by an optional type, and counts each
	 * client's sites. The aCantidad argument caps both the SQL LIMIT and the loop. The cercanos
	 * and aCercanos parameters are not read.
	 */
	public ArrayList<PocketCliente> getClientesFilter(ArrayList<PocketCliente> aArray,int aTpr_id,String anombreCliente,String aCodigoCliente,boolean cercanos,LatLng aPosicionActual,int aCercanos,boolean aOrdenAlfabetico,boolean aOrdenCantidadElementos,boolean aOrdenroximidad,boolean aOrdenAsc,int aCantidad) {
		try {
			// The trailing numbers are the 0-based cursor indexes used below. ORDER BY uses
			// 1-based positions, so ORDER BY 6 is PER_NOMBRE (index 5) and ORDER BY 15 is
			// NUMSITIOS (index 14).
			String query = "SELECT PER_APP_ID,"+																	// 0
				"PER_GUID,"+																				// 1
				"PER_ID,"+																					// 2
				"PER_CODIGO,"+																				// 3
				"PER_TPR_ID,"+																				// 4
				"PER_NOMBRE,"+																				// 5
				"PER_LATITUD,"+																				// 6
				"PER_LONGITUD,"+																			// 7
				"PER_ICONO,"+																				// 8
				"PER_INFO,"+																				// 9
				"PER_DIRECCION,"+																			// 10
				"PER_NUMERO_CALLE,"+																		// 11
				"PER_PISO,"+																				// 12
				"PER_PUERTA,"+																				// 13
				"COUNT(SIT_APP_ID) AS NUMSITIOS "+															// 14
				"FROM MGR_PERSONAS A LEFT OUTER JOIN MGR_SITIOS B "+
				"ON B.SIT_PER_APP_ID=A.PER_APP_ID "+
				"WHERE PER_NOMBRE LIKE '%"+MobaSqlUtil.replaceComillasSimples(anombreCliente)+"%' "+
				"AND PER_CODIGO LIKE '%"+MobaSqlUtil.replaceComillasSimples(aCodigoCliente)+"%'";
			// A positive aTpr_id restricts to that person type. Zero or a negative value keeps all
			// types.
			if (aTpr_id > 0) {
				query += " AND PER_TPR_ID = " + aTpr_id + " ";
			}
			// Grouping by every selected client column makes COUNT(SIT_APP_ID) count the joined
			// sites per client. A client with no site gets 0, because COUNT ignores the nulls
			// produced by the outer join.
			query += " GROUP BY PER_APP_ID,PER_GUID,PER_ID,PER_CODIGO,PER_TPR_ID,PER_NOMBRE,"+
					 "PER_LATITUD,PER_LONGITUD,PER_ICONO,PER_INFO,PER_DIRECCION,PER_NUMERO_CALLE,PER_PISO,PER_PUERTA";
			if(aOrdenAlfabetico){
				query += " ORDER BY 6";
			}
			if(aOrdenCantidadElementos){
				query += " ORDER BY 15";
			}
			if(aOrdenroximidad){
				// Proximity is the sum of absolute latitude and longitude differences in degrees.
				// For a position (40.0, -3.0), a client at (40.2, -3.1) scores 0.2 + 0.1 = 0.3.
				// aPosicionActual must be non-null when this flag is set.
				query+=" ORDER BY abs(PER_LATITUD  - " + aPosicionActual.latitude + ") + abs(PER_LONGITUD  - " + aPosicionActual.longitude + ")";
			}
			// The collation and direction are always appended, so they attach to whichever ORDER
			// BY expression came last.
			query += (aOrdenAsc ? " COLLATE LOCALIZED ASC" : " COLLATE LOCALIZED DESC")+" LIMIT "+aCantidad;

			log(TAG, "Query clientes\n" + query);
			Cursor cursor = db.rawQuery(query, null);
			log(TAG, "Query Cantidad de clientes = " + cursor.getCount());
			cursor.moveToFirst();
			aArray.clear();
			// The loop runs over the smaller of aCantidad and the row count. With aCantidad = 50
			// and 12 rows it reads 12 clients.
			int limite = aCantidad;
			if(cursor.getCount()<aCantidad){
				limite = cursor.getCount();
			}
			for (int i = 0; i < limite; i++) {
				PocketCliente vCliente = new PocketCliente(cursor);
				// Index 14 is the NUMSITIOS alias, which the PocketCliente constructor does not
				// take from the cursor.
				vCliente.setCantidadSitios(cursor.getInt(14));
				aArray.add(vCliente);
				cursor.moveToNext();
			}
			cursor.close();
			return aArray;
		} catch (Exception e) {
			// On failure the caller's list is returned as it stands, possibly cleared or partly
			// filled.
			addError("MGR_PERSONAS", "getClientesFilter", "", "", "", e.toString());
			e.printStackTrace();
		}
		return aArray;
	}

	/**
	 * Reads the client whose PER_APP_ID equals aPerAppId. On an exception it returns a new empty
	 * PocketCliente, never null.
	 */
	public PocketCliente getCliente(int aPerAppId) {
		try {
			String query = "SELECT * FROM MGR_PERSONAS WHERE PER_APP_ID = " + aPerAppId;
			Cursor cursor = db.rawQuery(query, null);
			cursor.moveToFirst();
			PocketCliente newCliente = new PocketCliente(cursor);
			cursor.close();
			return newCliente;
		} catch (Exception e) {
			e.printStackTrace();
			addError("MGR_PERSONAS", "getCliente", "TIPOCLIENTE.xml", "" + aPerAppId, "", e.toString());
		}
		return new PocketCliente();
	}

	/**
	 * Site counterpart of getClientesFilter. It adds an address filter and an optional
	 * owning-client filter (aSitPerId), and counts the elements per site. The aCercanos and
	 * aNumeroCercanos parameters are not read.
	 */
	public ArrayList<PocketSitio> getSitiosFilter(ArrayList<PocketSitio> aArray,int aTipoSitio,String aNombreSitio,String aCodigoSitio,String aDireccion,boolean aCercanos,int aSitPerId,LatLng aPosicionActual,int aNumeroCercanos,boolean aOrdenAlfabetico,boolean aOrdenCantidadElementos,boolean aOrdenroximidad,boolean aOrdenAsc,int aCantidad) {
		try {
			// After escaping single quotes, each space becomes a LIKE wildcard. For example,
			// "Calle Mayor" matches any address containing "Calle", then anything, then "Mayor".
			aDireccion = MobaSqlUtil.replaceComillasSimples(aDireccion).replace(" ", "%");
			String query = "SELECT SIT_APP_ID"+
						   ", SIT_GUID"+
						   ",SIT_ID"+
						   ", SIT_CODIGO"+
						   ",SIT_TSI_ID"+
						   ", SIT_NOMBRE"+
						   ", SIT_LATITUD"+
						   ", SIT_LONGITUD"+
						   ", SIT_DIRECCION"+
						   ", SIT_ICONO"+
						   ", SIT_INFO"+
						   ", SIT_ES_ISLA"+
						   ", SIT_PER_APP_ID"+
						   ",SIT_NUMERO_CALLE"+
						   ", SIT_PISO"+
						   ", SIT_PUERTA"+
						   ", COUNT(ELE_APP_ID) AS NUMELEMENTOS"+
						   " FROM MGR_SITIOS A LEFT OUTER JOIN MGR_ELEMENTOS B ON B.ELE_SIT_APP_ID = A.SIT_APP_ID"+
						   " WHERE SIT_NOMBRE LIKE '%"+MobaSqlUtil.replaceComillasSimples(aNombreSitio)+"%'"+
						   " AND SIT_CODIGO LIKE '%"+MobaSqlUtil.replaceComillasSimples(aCodigoSitio)+"%'"+
						   " AND TRIM(REPLACE(REPLACE(SIT_DIRECCION, '[|]', ' '),'[%NS%]', IFNULL(SIT_NUMERO_CALLE,''))) LIKE '%"+aDireccion+"%'";
			if (aTipoSitio > 0) {
				query += " AND SIT_TSI_ID = " + aTipoSitio + " ";
			}
			if (aSitPerId > 0) {
				query += " AND SIT_PER_APP_ID = " + aSitPerId + " ";
			}
			query += " GROUP BY SIT_APP_ID,SIT_GUID,SIT_ID,SIT_CODIGO,SIT_TSI_ID,SIT_NOMBRE,SIT_LATITUD,SIT_LONGITUD,SIT_DIRECCION,SIT_ICONO,SIT_INFO," +
					"SIT_ES_ISLA,SIT_PER_APP_ID,SIT_NUMERO_CALLE,SIT_PISO,SIT_PUERTA";
			if(aOrdenAlfabetico){
				query += " ORDER BY 6";
			}
			if(aOrdenCantidadElementos){
				// In this select list, position 17 is NUMELEMENTOS, read below from 0-based index
				// 16. Position 6 is SIT_NOMBRE.
				query += " ORDER BY 17";
			}
			if(aOrdenroximidad){
				query+=" ORDER BY abs(SIT_LATITUD  - " + aPosicionActual.latitude + ") + abs(SIT_LONGITUD  - " + aPosicionActual.longitude + ")";
			}
			query += (aOrdenAsc ? " COLLATE LOCALIZED ASC" : " COLLATE LOCALIZED DESC")+" LIMIT "+aCantidad;

			log(TAG, "Query sitios\n" + query);

			Cursor cursor = db.rawQuery(query, null);
			log(TAG, "Query Cantidad de sitios = " + cursor.getCount());
			cursor.moveToFirst();
			aArray.clear();
			// As in the client filter, at most min(aCantidad, row count) sites are read.
			int limite = aCantidad;
			if(cursor.getCount()<aCantidad){
				limite = cursor.getCount();
			}
			for (int i = 0; i < limite; i++) {
				PocketSitio vSitio = new PocketSitio(cursor);
				vSitio.setCantidadElementos(cursor.getInt(16));
				aArray.add(vSitio);
				cursor.moveToNext();
			}
			cursor.close();
			return aArray;
		} catch (Exception e) {
			e.printStackTrace();
			addError("MGR_SITIOS", "getSitiosFilter", "", "", "", e.toString());
		}
		return aArray;
	}

	/**
	 * Returns active elements filtered by description and code substrings, and optionally by
	 * category and by site. The category literal comes from a correlated subquery. The aCercanos
	 * and aNumeroCercanos parameters are not read.
	 */
	public ArrayList<PocketElemento> getElementosFilter(ArrayList<PocketElemento> aArray,int aCatId,String aNombreElemento,String aCodigoElemento,boolean aCercanos,int aEleSitAppId,LatLng aPosicionActual,int aNumeroCercanos,boolean aOrdenAlfabetico,boolean aOrdenCantidadElementos,boolean aOrdenRoximidad,boolean aOrdenAsc,int aCantidad) {
		try {
			String query = "SELECT MGR_ELEMENTOS.ELE_APP_ID,"+										// 0
						"MGR_ELEMENTOS.ELE_GUID,"+													// 1
						"MGR_ELEMENTOS.ELE_ID,"+													// 2
						"MGR_ELEMENTOS.ELE_CODIGO,"+												// 3
						"MGR_ELEMENTOS.ELE_DESCRIPCION,"+											// 4
						"MGR_ELEMENTOS.ELE_LATITUD,"+												// 5
						"MGR_ELEMENTOS.ELE_LONGITUD,"+												// 6
						"MGR_ELEMENTOS.ELE_ICONO,"+													// 7
						"MGR_ELEMENTOS.ELE_INFO,"+													// 8
						"MGR_ELEMENTOS.ELE_SIT_APP_ID ,"+											// 9
						"MGR_ELEMENTOS.ELE_TRA_APP_ID,"+											// 10
						"MGR_ELEMENTOS.ELE_CAT_ID,"+												// 11
						"MGR_ELEMENTOS.ELE_ACTIVO, "+												// 12
						"MGR_ELEMENTOS.ELE_TRA_CODIGO, " +											// 13
						"MGR_ELEMENTOS.ELE_SEN_CODIGO, " +											// 14
						"MGR_ELEMENTOS.ELE_CER_CODIGO, " +											// 15
						"(SELECT CAT_LITERAL FROM MGR_CATEGORIAS WHERE MGR_CATEGORIAS.CAT_ID = MGR_ELEMENTOS.ELE_CAT_ID) AS CATEGORIA "+// 16
						"FROM MGR_CATEGORIAS INNER JOIN MGR_ELEMENTOS ON (MGR_CATEGORIAS.CAT_ID = MGR_ELEMENTOS.ELE_CAT_ID)"+
						" WHERE ELE_DESCRIPCION LIKE '%"+MobaSqlUtil.replaceComillasSimples(aNombreElemento)+"%'" +
						" AND ELE_CODIGO LIKE '%"+MobaSqlUtil.replaceComillasSimples(aCodigoElemento)+"%'"+
						" AND ELE_ACTIVO = 1";
			if (aCatId > 0) {
				query += " AND ELE_CAT_ID = " + aCatId + " ";
			}
			if (aEleSitAppId > 0) {
				query += " AND ELE_SIT_APP_ID  = " + aEleSitAppId + " ";
			}
			if(aOrdenAlfabetico){
				// Position 5 is ELE_DESCRIPCION. Position 17 in the next branch is the CATEGORIA
				// subquery column, so that flag orders by category literal.
				query += " ORDER BY 5";
			}
			if(aOrdenCantidadElementos){
				query += " ORDER BY 17";
			}
			if(aOrdenRoximidad){

				query+=" ORDER BY abs(ELE_LATITUD  - " + aPosicionActual.latitude + ") + "+
						"abs(ELE_LONGITUD  - " + aPosicionActual.longitude + ")";
			}

			query += (aOrdenAsc ? " COLLATE LOCALIZED ASC" : " COLLATE LOCALIZED DESC")+" LIMIT "+aCantidad;
			log(TAG, "Query elementos\n" + query);

			Cursor cursor = db.rawQuery(query, null);
			log(TAG, "Query Cantidad de elementos = " + cursor.getCount());
			cursor.moveToFirst();
			aArray.clear();
			int limite = aCantidad;
			if(cursor.getCount()<aCantidad){
				limite = cursor.getCount();
			}
			for (int i = 0; i < limite; i++) {
				PocketElemento vElemento = new PocketElemento(cursor);
				// Index 16 is the CATEGORIA alias, which the PocketElemento constructor does not
				// receive.
				vElemento.setCategoria(cursor.getString(16));
				aArray.add(vElemento);
				cursor.moveToNext();
			}
			cursor.close();
			return aArray;
		} catch (Exception e) {
			e.printStackTrace();
			addError("MGR_ELEMENTOS", "getElementosFilter", "", "", "", e.toString());
		}
		return aArray;
	}

	/**
	 * Counts every row of MGR_SITIOS and answers true only for exactly one. Zero rows, several
	 * rows or an exception all give false.
	 */
	public boolean isOnlyOneSitioInDatabase() {
		boolean vResultado = false;
		try {
			String query = "SELECT * FROM MGR_SITIOS";
			Cursor cursor = db.rawQuery(query, null);
			if(cursor.getCount()==1){
				vResultado = true;
			}
		} catch (Exception e) {

			e.printStackTrace();
			addError("MGR_SITIOS", "isOnlyOneSitioInDatabase", "", "", "", e.toString());
		}
		return vResultado;
	}

	/**
	 * Reads all clients with no filter or ordering into a new list. On failure it returns another
	 * new empty list.
	 */
	public ArrayList<PocketCliente> getAllClientes() {
		ArrayList<PocketCliente> aArray = new ArrayList<PocketCliente>();
		try {
			String query = "SELECT * FROM MGR_PERSONAS";
			Cursor cursor = db.rawQuery(query, null);
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				PocketCliente vCliente = new PocketCliente(cursor);
				aArray.add(vCliente);
				cursor.moveToNext();
			}
			cursor.close();
			return aArray;
		} catch (Exception e) {
			e.printStackTrace();
			addError("MGR_PERSONAS", "getAllClientes", "", "", "", e.toString());
		}
		return new ArrayList<PocketCliente>();
	}

	/**
	 * Reads all sites into a new list in the same way as getAllClientes. On failure it returns a
	 * new empty list.
	 */
	public ArrayList<PocketSitio> getAllSitios() {
		ArrayList<PocketSitio> aArray = new ArrayList<PocketSitio>();
		try {
			String query = "SELECT * FROM MGR_SITIOS";
			Cursor cursor = db.rawQuery(query, null);
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				PocketSitio vSitio = new PocketSitio(cursor);
				aArray.add(vSitio);
				cursor.moveToNext();
			}
			cursor.close();
			return aArray;
		} catch (Exception e) {
			e.printStackTrace();
			addError("MGR_SITIOS", "getAllSitios", "", "", "", e.toString());
		}
		return new ArrayList<PocketSitio>();
	}
}
