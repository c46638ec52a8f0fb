/*
 * Writes catalogue rows for sites, elements, operators, ticket states and ticket-state change
 * reasons into a local SQLite database, one SQL string per call, run through the shared static db
 * handle. The add methods are upserts: they ask getTableCountWhere how many rows match the
 * record's key, then insert or update. Site and element updates pick their WHERE key from the
 * record's app id and a codigoAutonumerico flag, and the ...Id methods later rewrite the ID and
 * code of a row found by its GUID. Every method except updateSitio catches its own exception and
 * reports it through addError, so a caller keeps going after a bad record.
 */
package com.privotix.android.library.db;

import android.database.sqlite.SQLiteDatabase;
import com.privotix.android.library.model.MobaBaseClass;
import com.privotix.android.library.model.pocket.PocketElemento;
import com.privotix.android.library.model.pocket.PocketEstadoTicket;
import com.privotix.android.library.model.pocket.PocketMotivoCambioEti;
import com.privotix.android.library.model.pocket.PocketOperario;
import com.privotix.android.library.model.pocket.PocketSitio;
import java.util.ArrayList;

public class MawisPocketDbManagement extends MobaBaseClass {

	private final static String TAG;

	/**
	 * Every method here runs its SQL through this one handle. Nothing in this class assigns it, so
	 * it must point to an open database before any call; if it does not, execSQL throws.
	 */
	private static SQLiteDatabase db;
	
	/**
	 * Builds one UPDATE for MGR_SITIOS, choosing the WHERE key and whether SIT_CODIGO is written
	 * from the app id and the flag. It has no try/catch, so an SQL failure or a null element
	 * reaches the caller, unlike the other methods here.
	 */
	public static void updateSitio(PocketSitio element, boolean codigoAutonumerico){
		String query = "";
		// A negative app id selects the row by SIT_ID, so a site with app id -1 and id 57 produces
		// "WHERE SIT_ID = 57". This branch writes every column, SIT_CODIGO included.
		if(element.getSit_app_id()<0){
			query = "UPDATE MGR_SITIOS SET " +
					"SIT_GUID = '" + MobaSqlUtil.replaceComillasSimples(element.getSit_guid()) + "'" +
							", SIT_TSI_ID = " + element.getSit_tsi_id() +
							",SIT_CODIGO = '" + MobaSqlUtil.replaceComillasSimples(element.getSit_codigo()) + "'" +
							",SIT_NOMBRE = '" + MobaSqlUtil.replaceComillasSimples(element.getSit_nombre()) + "'" +
							",SIT_LATITUD = " + element.getSit_latitud() +
							",SIT_LONGITUD = " + element.getSit_longitud() +
							",SIT_DIRECCION = '" + MobaSqlUtil.replaceComillasSimples(element.getSit_direccion()) + "'" +
							",SIT_ICONO = '" + MobaSqlUtil.replaceComillasSimples(element.getSit_icono()) + "'" +
							",SIT_INFO = '" + MobaSqlUtil.replaceComillasSimples(element.getSit_info()) + "'" +
							",SIT_ES_ISLA = " + element.getSit_es_isla() +
							",SIT_NUMERO_CALLE = '" + MobaSqlUtil.replaceComillasSimples(element.getSit_numero_calle()) + "'" +
							",SIT_PISO = '" + MobaSqlUtil.replaceComillasSimples(element.getSit_piso()) + "'" +
							",SIT_PUERTA = '" + MobaSqlUtil.replaceComillasSimples(element.getSit_puerta()) + "'"+
							" WHERE SIT_ID = " + element.getSit_id();
		}
		else{
			// With the flag set, the row is matched by SIT_APP_ID and SIT_CODIGO is left out of
			// the SET list, so the code already stored in the row stays as it is.
			if(codigoAutonumerico){
				query = "UPDATE MGR_SITIOS SET " +
						"SIT_GUID = '" + MobaSqlUtil.replaceComillasSimples(element.getSit_guid()) + "'" +
								", SIT_TSI_ID = " + element.getSit_tsi_id() +
								",SIT_NOMBRE = '" + MobaSqlUtil.replaceComillasSimples(element.getSit_nombre()) + "'" +
								",SIT_LATITUD = " + element.getSit_latitud() +
								",SIT_LONGITUD = " + element.getSit_longitud() +
								",SIT_DIRECCION = '" + MobaSqlUtil.replaceComillasSimples(element.getSit_direccion()) + "'" +
								",SIT_ICONO = '" + MobaSqlUtil.replaceComillasSimples(element.getSit_icono()) + "'" +
								",SIT_INFO = '" + MobaSqlUtil.replaceComillasSimples(element.getSit_info()) + "'" +
								",SIT_ES_ISLA = " + element.getSit_es_isla() +
								",SIT_NUMERO_CALLE = '" + MobaSqlUtil.replaceComillasSimples(element.getSit_numero_calle()) + "'" +
								",SIT_PISO = '" + MobaSqlUtil.replaceComillasSimples(element.getSit_piso()) + "'" +
								",SIT_PUERTA = '" + MobaSqlUtil.replaceComillasSimples(element.getSit_puerta()) + "'"+
								" WHERE SIT_APP_ID = " + element.getSit_app_id();
			}
			else{
				// Same as the branch above, but SIT_CODIGO is overwritten with the element's code.
				query = "UPDATE MGR_SITIOS SET " +
						"SIT_GUID = '" + MobaSqlUtil.replaceComillasSimples(element.getSit_guid()) + "'" +
								", SIT_TSI_ID = " + element.getSit_tsi_id() +
								",SIT_CODIGO = '" + MobaSqlUtil.replaceComillasSimples(element.getSit_codigo()) + "'" +
								",SIT_NOMBRE = '" + MobaSqlUtil.replaceComillasSimples(element.getSit_nombre()) + "'" +
								",SIT_LATITUD = " + element.getSit_latitud() +
								",SIT_LONGITUD = " + element.getSit_longitud() +
								",SIT_DIRECCION = '" + MobaSqlUtil.replaceComillasSimples(element.getSit_direccion()) + "'" +
								",SIT_ICONO = '" + MobaSqlUtil.replaceComillasSimples(element.getSit_icono()) + "'" +
								",SIT_INFO = '" + MobaSqlUtil.replaceComillasSimples(element.getSit_info()) + "'" +
								",SIT_ES_ISLA = " + element.getSit_es_isla() +
								",SIT_NUMERO_CALLE = '" + MobaSqlUtil.replaceComillasSimples(element.getSit_numero_calle()) + "'" +
								",SIT_PISO = '" + MobaSqlUtil.replaceComillasSimples(element.getSit_piso()) + "'" +
								",SIT_PUERTA = '" + MobaSqlUtil.replaceComillasSimples(element.getSit_puerta()) + "'"+
								" WHERE SIT_APP_ID = " + element.getSit_app_id();
			}
		}
		db.execSQL(query);
	}
	
	/**
	 * Finds the site row by its GUID and writes the element's SIT_ID and SIT_CODIGO into it. The
	 * GUID is set to the same value it is matched on, so it does not change. If no row has that
	 * GUID, nothing is updated and no error is raised.
	 */
	public static void updateSitioId(PocketSitio element){
		try {
			String query = "UPDATE MGR_SITIOS SET SIT_ID = " + element.getSit_id() + "," +
					"SIT_GUID = '" + MobaSqlUtil.replaceComillasSimples(element.getSit_guid()) + "'," +
					" SIT_CODIGO = '" + MobaSqlUtil.replaceComillasSimples(element.getSit_codigo()) + "'" +
					" WHERE SIT_GUID = '" + MobaSqlUtil.replaceComillasSimples(element.getSit_guid()) + "'";
			db.execSQL(query);
		} catch (Exception e) {
			// On failure the site id is logged and recorded through addError, with "SITIO.xml" as
			// the source, and the exception is not rethrown.
			log(TAG,"Error updateSitioId " + element.getSit_id());
			addError("MGR_SITIOS", "updateSitioId", "SITIO.xml", element.getSit_id()+"", "", e.toString());
		}
	}
	
	/**
	 * Upsert for MGR_ELEMENTOS. It inserts when the element is not found or when its id is -2, and
	 * otherwise hands the same element and flag to updateElemento.
	 */
	public static void addElemento(PocketElemento element, boolean codigoAutonumerico){
		try {
			int activo = 0;
			// Existence is checked by GUID when one is present and by ELE_ID when the GUID is
			// empty. A null GUID throws here, and the catch below reports it.
			if(element.getEle_guid().length()>0){
				String whereCondition = "WHERE ELE_GUID = '" + MobaSqlUtil.replaceComillasSimples(element.getEle_guid()) + "'";
				activo = getTableCountWhere("MGR_ELEMENTOS", whereCondition);
			} else {
				String whereCondition = "WHERE ELE_ID = " + element.getEle_id();
				activo = getTableCountWhere("MGR_ELEMENTOS", whereCondition);
			}
			// An id of -2 forces an INSERT whatever the count is. For example, GUID "" with id 15
			// and one matching row leads to updateElemento, while id -2 always inserts a new row.
			if(element.getEle_id()==-2 || activo==0) {
				// The insert does not give ELE_APP_ID, and it always stores -1 in ELE_TRA_APP_ID
				// whatever the element holds.
				String query = "INSERT INTO MGR_ELEMENTOS (ELE_GUID" +
						",ELE_ID" +
						",ELE_CODIGO" +
						",ELE_DESCRIPCION" +
						",ELE_LATITUD" +
						",ELE_LONGITUD" +
						",ELE_ICONO" +
						",ELE_INFO" +
						",ELE_SIT_APP_ID" +
						" ,ELE_TRA_APP_ID" +
						",ELE_CAT_ID" +
						",ELE_ACTIVO" +
						",ELE_TRA_CODIGO" +
						",ELE_SEN_CODIGO" +
						",ELE_CER_CODIGO" +
						") VALUES (" +
						"'" + MobaSqlUtil.replaceComillasSimples(element.getEle_guid()) + "'," +
						+ element.getEle_id() +
						",'" + MobaSqlUtil.replaceComillasSimples(element.getEle_codigo()) + "'" +
						",'" + MobaSqlUtil.replaceComillasSimples(element.getEle_descripcion()) + "'" +
						"," + element.getEle_latitud() +
						"," + element.getEle_longitud() +
						",'" + MobaSqlUtil.replaceComillasSimples(element.getEle_icono()) + "'" +
						",'" + MobaSqlUtil.replaceComillasSimples(element.getEle_info()) + "'" +
						"," + element.getEle_sit_app_id() +
						", -1" +
						"," + element.getEle_cat_id() +
						"," + element.getEle_activo() +
						",'" + MobaSqlUtil.replaceComillasSimples(element.getEle_transponder()) + "'" +
						",'" + MobaSqlUtil.replaceComillasSimples(element.getEle_sensor()) + "'" +
						",'" + MobaSqlUtil.replaceComillasSimples(element.getEle_cer_codigo()) + "'" +
						")";
				db.execSQL(query);
			}
			else{
				// Reached only when a matching row exists and the id is not -2. updateElemento has
				// its own catch, so its errors are reported under its own name, not this one's.
				updateElemento(element, codigoAutonumerico);
			}
		} catch (Exception e) {
			log(TAG,"Error addElemento " + element.getEle_id());
			addError("MGR_ELEMENTOS", "addElemento", "ELEMENTO.xml", element.getEle_id()+"", "", e.toString());
		}
	}

	/**
	 * Writes an element back to MGR_ELEMENTOS, picking the WHERE key the same way updateSitio
	 * does: ELE_ID for a negative app id, ELE_APP_ID otherwise.
	 */
	public static void updateElemento(PocketElemento element, boolean codigoAutonumerico){
		try {
			String query;
			// The ELE_ID branch changes neither ELE_SIT_APP_ID nor ELE_TRA_APP_ID. The two
			// branches below set ELE_SIT_APP_ID from the element and reset ELE_TRA_APP_ID to -1.
			if(element.getEle_app_id()<0){
				query = "UPDATE MGR_ELEMENTOS SET " +
						"ELE_GUID = '" + MobaSqlUtil.replaceComillasSimples(element.getEle_guid()) + "'" +
								", ELE_CODIGO = '" + MobaSqlUtil.replaceComillasSimples(element.getEle_codigo()) + "'" +
								",ELE_DESCRIPCION = '" + MobaSqlUtil.replaceComillasSimples(element.getEle_descripcion()) + "'" +
								",ELE_LATITUD = " + element.getEle_latitud() +
								",ELE_LONGITUD = " + element.getEle_longitud() +
								",ELE_ICONO = '" + MobaSqlUtil.replaceComillasSimples(element.getEle_icono()) + "'" +
								",ELE_INFO = '" + MobaSqlUtil.replaceComillasSimples(element.getEle_info()) + "'" +
								",ELE_CAT_ID = " + element.getEle_cat_id() +
								",ELE_ACTIVO = " + element.getEle_activo() +
								",ELE_TRA_CODIGO = '" + MobaSqlUtil.replaceComillasSimples(element.getEle_transponder()) + "'" +
								",ELE_SEN_CODIGO = '" + MobaSqlUtil.replaceComillasSimples(element.getEle_sensor()) + "'" +
								",ELE_CER_CODIGO = '" + MobaSqlUtil.replaceComillasSimples(element.getEle_cer_codigo()) + "'" +
								" WHERE ELE_ID = " + element.getEle_id();
			} else {
				// With the flag set, ELE_CODIGO is left out of the SET list, so the stored code is
				// kept. Otherwise the branch below overwrites it.
				if(codigoAutonumerico){
					query = "UPDATE MGR_ELEMENTOS SET ELE_GUID = '" + MobaSqlUtil.replaceComillasSimples(element.getEle_guid()) + "'" +
							", ELE_DESCRIPCION = '" + MobaSqlUtil.replaceComillasSimples(element.getEle_descripcion()) + "'" +
							",ELE_LATITUD = " + element.getEle_latitud() +
							",ELE_LONGITUD = " + element.getEle_longitud() +
							",ELE_ICONO = '" + MobaSqlUtil.replaceComillasSimples(element.getEle_icono()) + "'" +
							",ELE_INFO = '" + MobaSqlUtil.replaceComillasSimples(element.getEle_info()) + "'" +
							",ELE_CAT_ID = " + element.getEle_cat_id()  +
							",ELE_TRA_APP_ID = -1" +
							",ELE_SIT_APP_ID  = " + element.getEle_sit_app_id() +
							",ELE_ACTIVO = " + element.getEle_activo() +
							",ELE_TRA_CODIGO = '" + MobaSqlUtil.replaceComillasSimples(element.getEle_transponder()) + "'" +
							",ELE_SEN_CODIGO = '" + MobaSqlUtil.replaceComillasSimples(element.getEle_sensor()) + "'" +
							",ELE_CER_CODIGO = '" + MobaSqlUtil.replaceComillasSimples(element.getEle_cer_codigo()) + "'" +
							" WHERE ELE_APP_ID = " + element.getEle_app_id();
				} else {
					query = "UPDATE MGR_ELEMENTOS SET ELE_GUID = '" + MobaSqlUtil.replaceComillasSimples(element.getEle_guid()) + "'" +
							", ELE_CODIGO = '" + MobaSqlUtil.replaceComillasSimples(element.getEle_codigo()) + "'" +
							",ELE_DESCRIPCION = '" + MobaSqlUtil.replaceComillasSimples(element.getEle_descripcion()) + "'" +
							",ELE_LATITUD = " + element.getEle_latitud() +
							",ELE_LONGITUD = " + element.getEle_longitud() +
							",ELE_ICONO = '" + MobaSqlUtil.replaceComillasSimples(element.getEle_icono()) + "'" +
							",ELE_INFO = '" + MobaSqlUtil.replaceComillasSimples(element.getEle_info()) + "'" +
							",ELE_CAT_ID = " + element.getEle_cat_id()  +
							",ELE_TRA_APP_ID = -1" +
							",ELE_SIT_APP_ID  = " + element.getEle_sit_app_id() +
							",ELE_ACTIVO = " + element.getEle_activo() +
							",ELE_TRA_CODIGO = '" + MobaSqlUtil.replaceComillasSimples(element.getEle_transponder()) + "'" +
							",ELE_SEN_CODIGO = '" + MobaSqlUtil.replaceComillasSimples(element.getEle_sensor()) + "'" +
							",ELE_CER_CODIGO = '" + MobaSqlUtil.replaceComillasSimples(element.getEle_cer_codigo()) + "'" +
							" WHERE ELE_APP_ID = " + element.getEle_app_id();
				}

			}
			db.execSQL(query);
		} catch (Exception e) {
			// Unlike the other catches, this one prints the stack trace instead of calling log,
			// and it passes an empty source to addError.
			e.printStackTrace();
			addError("MGR_ELEMENTOS", "updateElemento", "", element.getEle_id()+"", "", e.toString());
		}
	}

	/**
	 * Finds the element row by GUID and writes in the element's ELE_ID and ELE_CODIGO. As in
	 * updateSitioId, the GUID keeps its value, and if no row matches, nothing changes.
	 */
	public static void updateElementoId(PocketElemento element){
		try {
			String query = "UPDATE MGR_ELEMENTOS SET ELE_ID = " + element.getEle_id() + "" +
					", ELE_GUID = '" + MobaSqlUtil.replaceComillasSimples(element.getEle_guid()) + "'" +
					", ELE_CODIGO = '" + MobaSqlUtil.replaceComillasSimples(element.getEle_codigo()) + "'" +
					" WHERE ELE_GUID = '" + MobaSqlUtil.replaceComillasSimples(element.getEle_guid()) + "'";
			db.execSQL(query);
		} catch (Exception e) {
			// A failure is only recorded through addError; nothing is logged and nothing is
			// rethrown.
			addError("MGR_ELEMENTOS", "updateElementoId", "", element.getEle_id()+"", "", e.toString());
		}
	}

	/**
	 * Upsert for MGR_OPERARIOS keyed only on OPE_ID. A new id inserts all six columns. An existing
	 * id overwrites every column except the key.
	 */
	public static void addOperario(PocketOperario element){
		try {
			String whereCondition = "WHERE OPE_ID = " + element.getOpe_id();
			if(getTableCountWhere("MGR_OPERARIOS", whereCondition)==0){
				String query = "INSERT INTO MGR_OPERARIOS (" +
						"OPE_ID" +
						",OPE_CODIGO" +
						",OPE_NOMBRE" +
						",OPE_APELLIDO1" +
						",OPE_APELLIDO2" +
						",OPE_INACTIVO" +
						") VALUES (" +
						element.getOpe_id() +
						",'" + MobaSqlUtil.replaceComillasSimples(element.getOpe_codigo()) + "'" +
						",'" + MobaSqlUtil.replaceComillasSimples(element.getOpe_nombre()) + "'" +
						",'" + MobaSqlUtil.replaceComillasSimples(element.getOpe_apellido1()) + "'" +
						",'" + MobaSqlUtil.replaceComillasSimples(element.getOpe_apellido2()) + "'" +
						"," + element.getOpe_inactivo() +
						")";
				db.execSQL(query);
				// Insert and update write different log lines, so the log shows which path each
				// operator took.
				log(TAG,"Added Operario " + element.getOpe_id());

			}
			else{
				String query = "UPDATE MGR_OPERARIOS SET " +
						"OPE_CODIGO = '" + MobaSqlUtil.replaceComillasSimples(element.getOpe_codigo()) + "'" +
						",OPE_NOMBRE = '" + MobaSqlUtil.replaceComillasSimples(element.getOpe_nombre()) + "'" +
						",OPE_APELLIDO1 = '" + MobaSqlUtil.replaceComillasSimples(element.getOpe_apellido1()) + "'" +
						",OPE_APELLIDO2 = '" + MobaSqlUtil.replaceComillasSimples(element.getOpe_apellido2()) + "'" +
						",OPE_INACTIVO = " + element.getOpe_inactivo() +
						" WHERE OPE_ID = " + element.getOpe_id();
				db.execSQL(query);
				log(TAG,"Updated Operario " + element.getOpe_id());
			}
		} catch (Exception e) {
			log(TAG,"Error addOperario " + element.getOpe_id());
			addError("MGR_OPERARIOS", "addOperario", "", element.getOpe_id()+"", "", e.toString());
		}
	}

	/**
	 * Passes each operator to addOperario in list order. Because addOperario catches its own
	 * errors, one failing record does not stop the rest of the loop. A null list throws here, and
	 * an empty one does nothing.
	 */
	public void addUpdateOperarios(ArrayList<PocketOperario> array){
		for(int i=0;i<array.size();i++){
			addOperario(array.get(i));
		}
	}

	/**
	 * Upsert for MGR_ESTADOS_TICKET keyed on ETI_ID. It follows the same count, then insert or
	 * update, pattern as addOperario.
	 */
	public static void addEstadoTicket(PocketEstadoTicket element) {
		try {
			String whereCondition = "WHERE ETI_ID = " + element.getEti_id();
			if(getTableCountWhere("MGR_ESTADOS_TICKET", whereCondition)==0){
				String query = "INSERT INTO MGR_ESTADOS_TICKET (" +
						"ETI_ID" +
						",ETI_CODIGO" +
						",ETI_LITERAL" +
						",ETI_ICONO" +
						",ETI_INACTIVO" +
						") VALUES (" +
						element.getEti_id() +
						",'" + MobaSqlUtil.replaceComillasSimples(element.getEti_codigo()) + "'" +
						",'" + MobaSqlUtil.replaceComillasSimples(element.getEti_literal()) + "'" +
						",'" + MobaSqlUtil.replaceComillasSimples(element.getEti_icono()) + "'" +
						"," + element.getEti_inactivo() +
						")";
				db.execSQL(query);
				log(TAG,"Added ETI " + element.getEti_id());

			}
			else{
				// The update rewrites the code, literal, icon and inactive flag, and leaves ETI_ID
				// as the key.
				String query = "UPDATE MGR_ESTADOS_TICKET SET " +
						"ETI_CODIGO = '" + MobaSqlUtil.replaceComillasSimples(element.getEti_codigo()) + "'" +
						",ETI_LITERAL = '" + MobaSqlUtil.replaceComillasSimples(element.getEti_literal()) + "'" +
						",ETI_ICONO = '" + MobaSqlUtil.replaceComillasSimples(element.getEti_icono()) + "'" +
						",ETI_INACTIVO = " + element.getEti_inactivo() +
						" WHERE ETI_ID = " + element.getEti_id();
				db.execSQL(query);
				log(TAG,"Updated ETI " + element.getEti_id());
			}
		} catch (Exception e) {
			log(TAG,"Error addEstadoTicket " + element.getEti_id());
			addError("MGR_TIPRESIDUO", "addEstadoTicket", "", element.getEti_id()+"", "", e.toString());
		}
	}

	/**
	 * Upsert for MGR_MOTIVOS_CAMBIO_ETI keyed on MCT_ID. An existing id gets a new code, literal
	 * and inactive flag.
	 */
	public static void addMotivoCambioEti(PocketMotivoCambioEti element) {
		try {
			String whereCondition = "WHERE MCT_ID = " + element.getMct_id();
			// A count of zero means insert. Any other count goes to the UPDATE branch, which
			// changes every row that has this id.
			if(getTableCountWhere("MGR_MOTIVOS_CAMBIO_ETI", whereCondition)==0){
				String query = "INSERT INTO MGR_MOTIVOS_CAMBIO_ETI (" +
						"MCT_ID" +
						",MCT_CODIGO" +
						",MCT_LITERAL" +
						",MCT_INACTIVO" +
						") VALUES (" +
						element.getMct_id() +
						",'" + MobaSqlUtil.replaceComillasSimples(element.getMct_codigo()) + "'" +
						",'" + MobaSqlUtil.replaceComillasSimples(element.getMct_literal()) + "'" +
						"," + element.getMct_inactivo() +
						")";
				db.execSQL(query);
				log(TAG,"Added addMotivoCambioEti " + element.getMct_id());
			}
			else{
				String query = "UPDATE MGR_MOTIVOS_CAMBIO_ETI SET " +
						"MCT_CODIGO = '" + MobaSqlUtil.replaceComillasSimples(element.getMct_codigo()) + "'" +
						",MCT_LITERAL = '" + MobaSqlUtil.replaceComillasSimples(element.getMct_literal()) + "'" +
						",MCT_INACTIVO = " + element.getMct_inactivo() +
						" WHERE MCT_ID = " + element.getMct_id();
				db.execSQL(query);
				log(TAG,"Updated addMotivoCambioEti " + element.getMct_id());
			}
		} catch (Exception e) {
			// As in the other upserts, the error is logged with the id and recorded through
			// addError, so a failing reason does not stop a caller that is looping over many of
			// them.
			log(TAG,"Error addMotivoCambioEti " + element.getMct_id());
			addError("MGR_MOTIVOS_CAMBIO_ETI", "addMotivoCambioEti", "", element.getMct_id()+"", "", e.toString());
		}
	}

}
