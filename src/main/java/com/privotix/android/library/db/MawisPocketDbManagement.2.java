package com.privotix.android.library.db;

import android.database.sqlite.SQLiteDatabase;
import com.privotix.android.library.model.MobaBaseClass;
import com.privotix.android.library.model.pocket.PocketCliente;
import com.privotix.android.library.model.pocket.PocketRelacionCategoriasTipoTicket;
import com.privotix.android.library.model.pocket.PocketSitio;
import com.privotix.android.library.model.pocket.PocketTipo;
import com.privotix.android.library.model.pocket.PocketTipoTicket;
import com.privotix.android.library.xml.MobaParseXmlUtil;
import java.util.ArrayList;
import org.w3c.dom.Element;

public class MawisPocketDbManagement extends MobaBaseClass {

	private static final String TAG;

	private static SQLiteDatabase db;

	public static void addRelCatTipoTicket(PocketRelacionCategoriasTipoTicket element) {
		try {

			if (getTableCountWhere("MGR_XTTICAT", "WHERE XIC_ID = " + element.getXic_id()) == 0) {

				String consulta = "INSERT INTO MGR_XTTICAT (XIC_ID,XIC_TTI_ID,XIC_CAT_ID) VALUES ("
						+ element.getXic_id() + ","
						+ element.getXic_tti_id() + ","
						+ element.getXic_cat_id() + ")";

				db.execSQL(consulta);

				log(TAG, "Added RelacionCategoriatTipoTicket XIC_ID = " + element.getXic_id() + " XIC_TTI_ID = " + element.getXic_tti_id() + " XIC_CAT_ID = " + element.getXic_cat_id());

			} else {

				String consulta = "UPDATE MGR_XTTICAT SET XIC_TTI_ID = " + element.getXic_tti_id()
						+ ", XIC_CAT_ID = " + element.getXic_cat_id() + " WHERE XIC_ID = " + element.getXic_id();

				db.execSQL(consulta);

				log(TAG, "Updated RelacionCategoriatTipoTicket XIC_ID = " + element.getXic_id() + " XIC_TTI_ID = " + element.getXic_tti_id() + " XIC_CAT_ID = " + element.getXic_cat_id());
			}

		} catch (Exception e) {
			log(TAG, "Error RelacionCategoriatTipoTicket " + element.getXic_id());
			addError("MGR_XTTICAT", "addRelCatTipoTicket", "XTTICAT.xml", element.getXic_id() + "", "", e.toString());
		}
	}

	public void addTipoTickets(ArrayList<PocketTipoTicket> array) {
		for (int i = 0; i < array.size(); i++) {
			addMaestroTipoTicket(array.get(i));
		}
	}

	public void addRelCatTipoTicket(ArrayList<PocketRelacionCategoriasTipoTicket> array) {
        for (int i = 0; i < array.size(); i++) {
            addRelCatTipoTicket(array.get(i));
        }
    }

	public static void addMaestroRelacionCategoriasTiposServicio(Element element) {
		try {

            String consulta = "INSERT INTO MGR_XCATTSR (XCT_ID,XCT_CAT_ID,XCT_TSR_ID) VALUES ("
                    + MobaParseXmlUtil.getIntValue(element, "XCT_ID") + ","
                    + MobaParseXmlUtil.getIntValue(element, "XCT_CAT_ID") + ","
                    + MobaParseXmlUtil.getIntValue(element, "XCT_TSR_ID") + ")";

            db.execSQL(consulta);

		} catch (Exception e) {
			addError("MGR_XCATTSR", "addMaestroRelacionCategoriasTiposServicio", "XCATTSR.xml", "", "", e.toString());
		}

	}

	public static void addMaestroRelacionCategoriasTipoTicket(Element element) {
		try {

            String consulta = "INSERT INTO MGR_XTTICAT (XIC_ID,XIC_TTI_ID,XIC_CAT_ID) VALUES ("
                    + MobaParseXmlUtil.getIntValue(element, "XIC_ID") + ","
                    + MobaParseXmlUtil.getIntValue(element, "XIC_TTI_ID") + ","
                    + MobaParseXmlUtil.getIntValue(element, "XIC_CAT_ID") + ")";

            db.execSQL(consulta);

		} catch (Exception e) {
			addError("MGR_XTTICAT", "addMaestroRelacionCategoriasTipoTicket", "XTTICAT.xml", "", "", e.toString());
		}

	}

	public static void addMaestroTipoTicket(PocketTipoTicket element) {
		try {
			if (getTableCountWhere("MGR_TIPTICKET", "WHERE TTI_ID = " + element.getTti_id()) == 0) {

				String consulta = "INSERT INTO MGR_TIPTICKET (" + "TTI_ID," + "TTI_CODIGO," + "TTI_TIM_ID," + "TTI_LITERAL," + "TTI_TAREA,"
						+ "TTI_ICONO," + "TTI_SOLUCIONABLE," + "TTI_INACTIVO) VALUES (" + element.getTti_id() + "," + "'" + MobaSqlUtil.replaceComillasSimples(element.getTti_codigo())
						+ "'," + element.getTti_tim_id() + "," + "'" + MobaSqlUtil.replaceComillasSimples(element.getTti_literal()) + "'," + "'" + MobaSqlUtil.replaceComillasSimples(element.getTti_tarea())
						+ "'," + "'" + MobaSqlUtil.replaceComillasSimples(element.getTti_icono()) + "'," + element.getTti_solucionable() + "," + element.getTti_inactivo() + ")";

				db.execSQL(consulta);

			} else {

				String consulta = "UPDATE MGR_TIPTICKET SET TTI_CODIGO = " + "'" + MobaSqlUtil.replaceComillasSimples(element.getTti_codigo()) + "',"
						+ "TTI_TIM_ID = " + element.getTti_tim_id() + "," + "TTI_LITERAL = " + "'" + MobaSqlUtil.replaceComillasSimples(element.getTti_literal()) + "',"
						+ "TTI_TAREA = " + "'" + MobaSqlUtil.replaceComillasSimples(element.getTti_tarea()) + "'," + "TTI_ICONO = " + "'" + MobaSqlUtil.replaceComillasSimples(element.getTti_icono()) + "',"
						+ "TTI_SOLUCIONABLE = " + element.getTti_solucionable() + "," + "TTI_INACTIVO = " + element.getTti_inactivo()
						+ " WHERE TTI_ID = " + element.getTti_id();

				db.execSQL(consulta);
			}

		} catch (Exception e) {
			log(TAG, "Error TipoTicket " + element.getTti_id());
			addError("MGR_TIPTICKET", "addMaestroTipoTicket", "TIPOSTICKET.xml", element.getTti_id() + "", "", e.toString());
		}
	}

	public static void addElemento(Element element) {
		try {
                String consulta = "INSERT INTO MGR_ELEMENTOS (" + "ELE_GUID,"
                        + "ELE_ID," + "ELE_CODIGO," + "ELE_DESCRIPCION,"
                        + "ELE_LATITUD," + "ELE_LONGITUD," + "ELE_ICONO,"
                        + "ELE_INFO," + "ELE_SIT_APP_ID ," + "ELE_TRA_APP_ID,"
                        + "ELE_CAT_ID," + "ELE_ACTIVO," + "ELE_TRA_CODIGO," + "ELE_SEN_CODIGO)" + " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                db.execSQL(consulta, new Object[] {
                        MobaParseXmlUtil.getValue(element, "ELE_GUID"),
                        MobaParseXmlUtil.getIntValue(element, "ELE_ID"),
                        MobaParseXmlUtil.getValue(element, "ELE_CODIGO"),
                        MobaParseXmlUtil.getValue(element, "ELE_DESCRIPCION"),
                        MobaParseXmlUtil.getFloatValue(element, "ELE_LATITUD"),
                        MobaParseXmlUtil.getFloatValue(element, "ELE_LONGITUD"),
                        MobaParseXmlUtil.getValue(element, "ELE_ICONO"),
                        MobaParseXmlUtil.getValue(element, "ELE_INFO"),
                        MobaParseXmlUtil.getIntValue(element, "ELE_SIT_APP_ID "),
                        MobaParseXmlUtil.getIntValue(element, "ELE_TRA_APP_ID"),
                        MobaParseXmlUtil.getIntValue(element, "ELE_CAT_ID"),
                        MobaParseXmlUtil.getIntValue(element, "ELE_ACTIVO"),
                        MobaParseXmlUtil.getValue(element, "ELE_TRA_CODIGO"),
                        MobaParseXmlUtil.getValue(element, "ELE_SEN_CODIGO") });

		} catch (Exception e) {
			e.printStackTrace();
			addError("MGR_ELEMENTOS", "addElemento", "TIPOCLIENTE.xml", "", "", e.toString());
		}
	}

	public static void addUpdateTipoSitio(PocketTipo element) {
		try {
			if (getTableCountWhere("MGR_TIPSITIO", "WHERE TSI_ID = " + element.getId()) == 0) {
				db.execSQL("INSERT INTO MGR_TIPSITIO (TSI_ID,TSI_CODIGO,TSI_LITERAL,TSI_ICONO,TSI_INACTIVO) VALUES ("
						+ element.getId() + "," + "'" + MobaSqlUtil.replaceComillasSimples(element.getCodigo()) + "'," + "'" + MobaSqlUtil.replaceComillasSimples(element.getLiteral()) + "'," + "'"
						+ MobaSqlUtil.replaceComillasSimples(element.getIcono()) + "'," + element.getInactivo() + ")");
			} else {
				db.execSQL("UPDATE MGR_TIPSITIO SET TSI_CODIGO = '" + MobaSqlUtil.replaceComillasSimples(element.getCodigo()) + "',TSI_LITERAL = '" + MobaSqlUtil.replaceComillasSimples(element.getLiteral())
						+ "',TSI_ICONO = '" + MobaSqlUtil.replaceComillasSimples(element.getIcono()) + "',TSI_INACTIVO = " + element.getInactivo() + " WHERE TSI_ID = " + element.getId());
			}
		} catch (Exception e) {
			log(TAG, "Error addTipoSitio " + element.getId());
			addError("MGR_TIPSITIO", "addTipoSitio", "TIPOSITIO.xml", element.getId() + "", "", e.toString());
		}
	}

	public static void addCliente(PocketCliente element, boolean isCodigoAutonumerico) {
		try {
			int res = 0;

			if (element.getPer_guid().length() > 0) {
				res = getTableCountWhere("MGR_PERSONAS", "WHERE PER_GUID = '" + MobaSqlUtil.replaceComillasSimples(element.getPer_guid()) + "'");
			} else {
				res = getTableCountWhere("MGR_PERSONAS", "WHERE PER_ID = " + element.getPer_id());
			}

			if (element.getPer_id() == -2 || res == 0) {

				String insertInto = "INSERT INTO MGR_PERSONAS (PER_GUID,PER_ID,PER_CODIGO,PER_TPR_ID,PER_NOMBRE,PER_LATITUD,PER_LONGITUD,PER_ICONO,PER_INFO,PER_DIRECCION,PER_NUMERO_CALLE,PER_PISO,PER_PUERTA) VALUES ('"
						+ MobaSqlUtil.replaceComillasSimples(element.getPer_guid()) + "'," + element.getPer_id() + ",'" + MobaSqlUtil.replaceComillasSimples(element.getPer_codigo()) + "',"
						+ element.getPer_tpr_id() + ",'" + MobaSqlUtil.replaceComillasSimples(element.getPer_nombre()) + "'," + element.getPer_latitud() + "," + element.getPer_longitud()
						+ ",'" + MobaSqlUtil.replaceComillasSimples(element.getPer_icono()) + "'" + ",'" + MobaSqlUtil.replaceComillasSimples(element.getPer_info()) + "'" + ",'"
						+ MobaSqlUtil.replaceComillasSimples(element.getPer_direccion()) + "'" + ",'" + MobaSqlUtil.replaceComillasSimples(element.getPer_numero_calle()) + "'" + ",'"
						+ MobaSqlUtil.replaceComillasSimples(element.getPer_piso()) + "'" + ",'" + MobaSqlUtil.replaceComillasSimples(element.getPer_puerta()) + "')";

				db.execSQL(insertInto);
			} else {
				updateCliente(element, isCodigoAutonumerico);
			}

		} catch (Exception e) {
			e.printStackTrace();

			log(TAG, "Error addCliente " + element.getPer_id());
			addError("MGR_PERSONAS", "addCliente", "CLIENTE.xml", element.getPer_id() + "", "", e.toString());
		}
	}

	public static void updateCliente(PocketCliente element, boolean isCodigoAutonumerico) {
		String updateCliente = "";

		if (element.getPer_app_id() < 0) {
			updateCliente = "UPDATE MGR_PERSONAS SET PER_GUID = '" + MobaSqlUtil.replaceComillasSimples(element.getPer_guid()) + "', PER_TPR_ID = " + element.getPer_tpr_id()
					+ ",PER_CODIGO = '" + MobaSqlUtil.replaceComillasSimples(element.getPer_codigo()) + "',PER_NOMBRE = '" + MobaSqlUtil.replaceComillasSimples(element.getPer_nombre())
					+ "',PER_LATITUD = " + element.getPer_latitud() + ",PER_LONGITUD = " + element.getPer_longitud() + ",PER_ICONO = '"
					+ MobaSqlUtil.replaceComillasSimples(element.getPer_icono()) + "',PER_INFO = '" + MobaSqlUtil.replaceComillasSimples(element.getPer_info()) + "',PER_DIRECCION = '"
					+ MobaSqlUtil.replaceComillasSimples(element.getPer_direccion()) + "',PER_NUMERO_CALLE = '" + MobaSqlUtil.replaceComillasSimples(element.getPer_numero_calle()) + "',PER_PISO = '"
					+ MobaSqlUtil.replaceComillasSimples(element.getPer_piso()) + "',PER_PUERTA = '" + MobaSqlUtil.replaceComillasSimples(element.getPer_puerta()) + "' WHERE PER_ID = " + element.getPer_id();
			db.execSQL(updateCliente);
		} else {
			// With an autonumbered code the stored PER_CODIGO is kept
			if (isCodigoAutonumerico) {
				updateCliente = "UPDATE MGR_PERSONAS SET PER_GUID = '" + MobaSqlUtil.replaceComillasSimples(element.getPer_guid()) + "', PER_TPR_ID = " + element.getPer_tpr_id()
						+ ",PER_NOMBRE = '" + MobaSqlUtil.replaceComillasSimples(element.getPer_nombre()) + "',PER_LATITUD = " + element.getPer_latitud() + ",PER_LONGITUD = "
						+ element.getPer_longitud() + ",PER_ICONO = '" + MobaSqlUtil.replaceComillasSimples(element.getPer_icono()) + "',PER_INFO = '"
						+ MobaSqlUtil.replaceComillasSimples(element.getPer_info()) + "',PER_DIRECCION = '" + MobaSqlUtil.replaceComillasSimples(element.getPer_direccion()) + "',PER_NUMERO_CALLE = '"
						+ MobaSqlUtil.replaceComillasSimples(element.getPer_numero_calle()) + "',PER_PISO = '" + MobaSqlUtil.replaceComillasSimples(element.getPer_piso()) + "',PER_PUERTA = '"
						+ MobaSqlUtil.replaceComillasSimples(element.getPer_puerta()) + "' WHERE PER_APP_ID = " + element.getPer_app_id();
			} else {
				updateCliente = "UPDATE MGR_PERSONAS SET PER_GUID = '" + MobaSqlUtil.replaceComillasSimples(element.getPer_guid()) + "', PER_TPR_ID = " + element.getPer_tpr_id()
						+ ",PER_CODIGO = '" + MobaSqlUtil.replaceComillasSimples(element.getPer_codigo()) + "',PER_NOMBRE = '" + MobaSqlUtil.replaceComillasSimples(element.getPer_nombre())
						+ "',PER_LATITUD = " + element.getPer_latitud() + ",PER_LONGITUD = " + element.getPer_longitud() + ",PER_ICONO = '"
						+ MobaSqlUtil.replaceComillasSimples(element.getPer_icono()) + "',PER_INFO = '" + MobaSqlUtil.replaceComillasSimples(element.getPer_info()) + "',PER_DIRECCION = '"
						+ MobaSqlUtil.replaceComillasSimples(element.getPer_direccion()) + "',PER_NUMERO_CALLE = '" + MobaSqlUtil.replaceComillasSimples(element.getPer_numero_calle()) + "',PER_PISO = '"
						+ MobaSqlUtil.replaceComillasSimples(element.getPer_piso()) + "',PER_PUERTA = '" + MobaSqlUtil.replaceComillasSimples(element.getPer_puerta()) + "' WHERE PER_APP_ID = " + element.getPer_app_id();
			}
			db.execSQL(updateCliente);
		}

		log(TAG, "Updated Cliente " + element.getPer_id());
	}

	public static void updateClienteId(PocketCliente element) {
		try {
			db.execSQL("UPDATE MGR_PERSONAS SET PER_ID = " + element.getPer_id() + ",PER_GUID = '" + MobaSqlUtil.replaceComillasSimples(element.getPer_guid()) + "', PER_CODIGO = '"
					+ MobaSqlUtil.replaceComillasSimples(element.getPer_codigo()) + "' WHERE PER_GUID = '" + MobaSqlUtil.replaceComillasSimples(element.getPer_guid()) + "'");
		} catch (Exception e) {
		}
	}

	public static void addSitio(PocketSitio element, boolean isCodigoAutonumerico) {
		try {
			int res = 0;

			if (element.getSit_guid().length() > 0) {
				res = getTableCountWhere("MGR_SITIOS", "WHERE SIT_GUID = '" + MobaSqlUtil.replaceComillasSimples(element.getSit_guid()) + "'");
			} else {
				res = getTableCountWhere("MGR_SITIOS", "WHERE SIT_ID = " + element.getSit_id());
			}

			if (element.getSit_id() == -2 || res == 0) {
				if (element.getSit_id() != -2) {
					element.setSit_per_app_id(-1);
				}
				db.execSQL("INSERT INTO MGR_SITIOS (SIT_GUID,SIT_ID,SIT_CODIGO,SIT_TSI_ID,SIT_NOMBRE,SIT_LATITUD,SIT_LONGITUD,SIT_DIRECCION," +
						"SIT_ICONO,SIT_INFO,SIT_ES_ISLA,SIT_PER_APP_ID,SIT_NUMERO_CALLE,SIT_PISO,SIT_PUERTA) VALUES ('"
						+ MobaSqlUtil.replaceComillasSimples(element.getSit_guid()) + "'," + element.getSit_id() + "," + "'" + MobaSqlUtil.replaceComillasSimples(element.getSit_codigo()) + "',"
						+ element.getSit_tsi_id() + "," + "'" + MobaSqlUtil.replaceComillasSimples(element.getSit_nombre()) + "'," + element.getSit_latitud() + "," + element.getSit_longitud() + ","
						+ "'" + MobaSqlUtil.replaceComillasSimples(element.getSit_direccion()) + "'" + ",'" + MobaSqlUtil.replaceComillasSimples(element.getSit_icono()) + "'" + ",'" + MobaSqlUtil.replaceComillasSimples(element.getSit_info()) + "'" + "," + element.getSit_es_isla() + "," + element.getSit_per_app_id() + ","
						+ "'" + MobaSqlUtil.replaceComillasSimples(element.getSit_numero_calle()) + "'" + ",'" + MobaSqlUtil.replaceComillasSimples(element.getSit_piso()) + "'" + "," + "'" + MobaSqlUtil.replaceComillasSimples(element.getSit_puerta()) + "')");
			} else {
				updateSitio(element, isCodigoAutonumerico);
			}
		} catch (Exception e) {
			log(TAG, "Error addSitio " + element.getSit_id());
			addError("MGR_SITIOS", "addSitio", "SITIO.xml", element.getSit_id() + "", "", e.toString());
		}
	}

}
