package com.privotix.android.library.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.privotix.android.library.model.MobaBaseClass;
import com.privotix.android.library.model.permisos.PermisoUsuario;
import com.privotix.android.library.model.permisos.PermisosUtil;
import com.privotix.android.library.model.pocket.PocketCategoria;
import com.privotix.android.library.model.pocket.PocketRelacionCategoriasTiposServicio;
import com.privotix.android.library.model.pocket.PocketSitio;
import com.privotix.android.library.model.pocket.PocketTicket;
import com.privotix.android.library.model.pocket.PocketTipo;
import com.privotix.android.library.model.pocket.PocketXCatEle;
import com.privotix.android.library.model.pocket.PocketXPerSit;
import com.privotix.android.library.model.pocket.PocketXSitEle;
import com.privotix.android.library.sharedpreferences.MawisPocketPreferences;
import com.privotix.android.library.utils.MobaDateUtil;
import com.privotix.android.library.xml.MobaParseXml;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.ksoap2.serialization.SoapPrimitive;

public class MawisPocketDbManagement extends MobaBaseClass {

    private static final String TAG = MawisPocketDbManagement.class.getSimpleName();

    private static SQLiteDatabase db;

    public static void addTicket(PocketTicket ticket) {
        try {
            String whereClause = "WHERE TIC_ID = " + ticket.getTic_id();
            if (ticket.getTic_id() != -2
                    && getTableCountWhere("MGR_TICKETS", whereClause) != 0) {
                // Ticket ya guardado: se compara su fecha de estado con la recibida
                Cursor cursor = db.rawQuery("SELECT * FROM MGR_TICKETS WHERE TIC_ID = "
                        + ticket.getTic_id(), null);
                cursor.moveToFirst();
                PocketTicket stored = new PocketTicket(cursor);
                if (!MobaDateUtil.compareDates(stored.getTic_fecha_estado(),
                        ticket.getTic_fecha_estado())) {
                    updateTicket(ticket);
                    log(TAG, "Updated Ticket " + ticket.getTic_id());
                }
                cursor.close();
            } else {
                String insertSQL = "INSERT INTO MGR_TICKETS"
                        + " (TIC_GUID,TIC_ID,TIC_TTI_ID,TIC_LATITUD,TIC_LONGITUD,"
                        + "TIC_DIRECCION,TIC_FECHAHORA,TIC_DESCRIPCION,TIC_REF_INTERNA,"
                        + "TIC_REF_EXTERNA,TIC_ELE_APP_ID,TIC_SIT_APP_ID,TIC_URL_FOTO,"
                        + "TIC_ETI_ID,TIC_FECHA_ESTADO,TIC_TAREA,TIC_TAREA_LATITUD,"
                        + "TIC_TAREA_LONGITUD,TIC_TAREA_ELE_APP_ID,TIC_TAREA_SIT_APP_ID,"
                        + "TIC_TAREA_URL_FOTO,TIC_TAREA_FECHAHORA,TIC_MCT_ID,"
                        + "TIC_MCT_DESCRIPCION,TIC_CONTACTO_NOMBRE,TIC_CONTACTO_TELEFONO,"
                        + "TIC_NUMERO_CALLE,TIC_URL_FOTO_2,TIC_URL_FOTO_3,"
                        + "TIC_TAREA_URL_FOTO_2,TIC_TAREA_URL_FOTO_3,TIC_PISO,TIC_PUERTA)"
                        + " VALUES " + "('"
                        + MobaSqlUtil.replaceComillasSimples(ticket.getTic_guid()) + "',"
                        + ticket.getTic_id() + ","
                        + ticket.getTic_tti_id() + ","
                        + ticket.getTic_latitud() + ","
                        + ticket.getTic_longitud() + ",'"
                        + MobaSqlUtil.replaceComillasSimples(ticket.getTic_direccion()) + "','"
                        + MobaSqlUtil.replaceComillasSimples(ticket.getTic_fechahora()) + "','"
                        + MobaSqlUtil.replaceComillasSimples(ticket.getTic_descripcion()) + "',"
                        + ticket.getTic_ref_interna() + ",'"
                        + MobaSqlUtil.replaceComillasSimples(ticket.getTic_ref_externa()) + "',"
                        + ticket.getTic_ele_app_id() + ","
                        + ticket.getTic_sit_app_id() + ",'"
                        + MobaSqlUtil.replaceComillasSimples(ticket.getTic_url_foto()) + "',"
                        + ticket.getTic_eti_id() + ",'"
                        + MobaSqlUtil.replaceComillasSimples(ticket.getTic_fecha_estado()) + "','"
                        + MobaSqlUtil.replaceComillasSimples(ticket.getTic_tarea()) + "',"
                        + ticket.getTic_tarea_latitud() + ","
                        + ticket.getTic_tarea_longitud() + ","
                        + ticket.getTic_tarea_ele_app_id() + ","
                        + ticket.getTic_tarea_sit_app_id() + ",'"
                        + MobaSqlUtil.replaceComillasSimples(ticket.getTic_tarea_url_foto()) + "','"
                        + MobaSqlUtil.replaceComillasSimples(ticket.getTic_tarea_fechahora()) + "',"
                        + ticket.getTic_mct_id() + ",'"
                        + MobaSqlUtil.replaceComillasSimples(ticket.getTic_mct_descripcion()) + "','"
                        + MobaSqlUtil.replaceComillasSimples(ticket.getTic_contacto_nombre()) + "','"
                        + MobaSqlUtil.replaceComillasSimples(ticket.getTic_contacto_telefono()) + "','"
                        + MobaSqlUtil.replaceComillasSimples(ticket.getTic_numero_calle()) + "','"
                        + MobaSqlUtil.replaceComillasSimples(ticket.getTic_url_foto_2()) + "','"
                        + MobaSqlUtil.replaceComillasSimples(ticket.getTic_url_foto_3()) + "','"
                        + MobaSqlUtil.replaceComillasSimples(ticket.getTic_tarea_url_foto_2()) + "','"
                        + MobaSqlUtil.replaceComillasSimples(ticket.getTic_tarea_url_foto_3()) + "','"
                        + MobaSqlUtil.replaceComillasSimples(ticket.getTic_piso()) + "','"
                        + MobaSqlUtil.replaceComillasSimples(ticket.getTic_puerta()) + "')";
                db.execSQL(insertSQL);
            }
        } catch (Exception e) {
            e.printStackTrace();
            log(TAG, "Error addTicket " + ticket.getTic_id());
            addError("MGR_TICKETS", "addTicket", "", "" + ticket.getTic_id(),
                    "", e.toString());
        }
    }

    public static void updateTicket(PocketTicket ticket) {
        // Sin app_id local el ticket viene del XML y se busca por su id
        String whereClause;
        if (ticket.getTic_app_id() < 0) {
            log(TAG, "Updated Ticket desde XML " + ticket.getTic_id());
            whereClause = " WHERE TIC_ID = " + ticket.getTic_id();
        } else {
            log(TAG, "Updated Ticket desde Formulario " + ticket.getTic_app_id());
            whereClause = " WHERE TIC_APP_ID = " + ticket.getTic_app_id();
        }
        String updateSQL = "UPDATE MGR_TICKETS SET"
                + " TIC_GUID = '" + MobaSqlUtil.replaceComillasSimples(ticket.getTic_guid())
                + "', TIC_ID = " + ticket.getTic_id()
                + ", TIC_TTI_ID = " + ticket.getTic_tti_id()
                + ", TIC_LATITUD = " + ticket.getTic_latitud()
                + ", TIC_LONGITUD = " + ticket.getTic_longitud()
                + ", TIC_DIRECCION = '" + MobaSqlUtil.replaceComillasSimples(ticket.getTic_direccion())
                + "', TIC_FECHAHORA = '" + MobaSqlUtil.replaceComillasSimples(ticket.getTic_fechahora())
                + "', TIC_DESCRIPCION = '" + MobaSqlUtil.replaceComillasSimples(ticket.getTic_descripcion())
                + "', TIC_REF_INTERNA = " + ticket.getTic_ref_interna()
                + ", TIC_REF_EXTERNA = '" + MobaSqlUtil.replaceComillasSimples(ticket.getTic_ref_externa())
                + "', TIC_ELE_APP_ID = " + ticket.getTic_ele_app_id()
                + ", TIC_SIT_APP_ID = " + ticket.getTic_sit_app_id()
                + ", TIC_URL_FOTO = '" + MobaSqlUtil.replaceComillasSimples(ticket.getTic_url_foto())
                + "', TIC_ETI_ID = " + ticket.getTic_eti_id()
                + ", TIC_FECHA_ESTADO = '" + MobaSqlUtil.replaceComillasSimples(ticket.getTic_fecha_estado())
                + "', TIC_TAREA = '" + MobaSqlUtil.replaceComillasSimples(ticket.getTic_tarea())
                + "', TIC_TAREA_LATITUD = " + ticket.getTic_tarea_latitud()
                + ", TIC_TAREA_LONGITUD = " + ticket.getTic_tarea_longitud()
                + ", TIC_TAREA_ELE_APP_ID = " + ticket.getTic_tarea_ele_app_id()
                + ", TIC_TAREA_SIT_APP_ID = " + ticket.getTic_tarea_sit_app_id()
                + ", TIC_TAREA_URL_FOTO = '" + MobaSqlUtil.replaceComillasSimples(ticket.getTic_tarea_url_foto())
                + "', TIC_TAREA_FECHAHORA = '" + MobaSqlUtil.replaceComillasSimples(ticket.getTic_tarea_fechahora())
                + "', TIC_MCT_ID = " + ticket.getTic_mct_id()
                + ", TIC_MCT_DESCRIPCION = '" + MobaSqlUtil.replaceComillasSimples(ticket.getTic_mct_descripcion())
                + "', TIC_CONTACTO_NOMBRE = '" + MobaSqlUtil.replaceComillasSimples(ticket.getTic_contacto_nombre())
                + "', TIC_CONTACTO_TELEFONO = '" + MobaSqlUtil.replaceComillasSimples(ticket.getTic_contacto_telefono())
                + "', TIC_NUMERO_CALLE = '" + MobaSqlUtil.replaceComillasSimples(ticket.getTic_numero_calle())
                + "', TIC_URL_FOTO_2 = '" + MobaSqlUtil.replaceComillasSimples(ticket.getTic_url_foto_2())
                + "', TIC_URL_FOTO_3 = '" + MobaSqlUtil.replaceComillasSimples(ticket.getTic_url_foto_3())
                + "', TIC_TAREA_URL_FOTO_2 = '" + MobaSqlUtil.replaceComillasSimples(ticket.getTic_tarea_url_foto_2())
                + "', TIC_TAREA_URL_FOTO_3 = '" + MobaSqlUtil.replaceComillasSimples(ticket.getTic_tarea_url_foto_3())
                + "', TIC_PISO = '" + MobaSqlUtil.replaceComillasSimples(ticket.getTic_piso())
                + "', TIC_PUERTA = '" + MobaSqlUtil.replaceComillasSimples(ticket.getTic_puerta())
                + "'" + whereClause;
        log(TAG, updateSQL);
        db.execSQL(updateSQL);
    }

    public void addUpdateTickets(ArrayList<PocketTicket> tickets) {
        for (int i = 0; i < tickets.size(); i++) {
            PocketTicket item = tickets.get(i);
            addTicket(item);
        }
    }

    // Delete Table Data
    public void clearPermisosData() {
        deleteTableData("PERMISOS");
    }

    public static void addPermiso(PermisoUsuario permiso) {
        try {

            String createSQL = "INSERT INTO PERMISOS"
                    + " (clave,valor) VALUES (?,?)";
            db.execSQL(createSQL, new Object[] { permiso.getClave(),
                    permiso.getValue() });
        } catch (Exception e) {
            log(TAG, "Error Permiso " + permiso.getClave());
            addError("PERMISOS", "addPermiso", "", "" + permiso.getClave(),
                    "", e.toString());
        }
    }

    public void setTiposClientesInactivo() {
        db.execSQL("UPDATE MGR_TIPPERSONA SET TPR_INACTIVO = 1");
    }

    public void addUpdateTiposCliente(ArrayList<PocketTipo> tipos) {

        setTiposClientesInactivo();
        for (int i = 0; i < tipos.size(); i++) {

            PocketTipo item = tipos.get(i);
            addUpdateMaestroTipoCliente(item);
        }
    }

    public void setTiposSitiosInactivo() {
        db.execSQL("UPDATE MGR_TIPSITIO SET TSI_INACTIVO = 1");
    }

    public void addUpdateTiposSitio(ArrayList<PocketTipo> tipos) {

        setTiposSitiosInactivo();
        for (int i = 0; i < tipos.size(); i++) {
            PocketTipo item = tipos.get(i);
            addUpdateTipoSitio(item);
        }
    }

    public void setTiposServicioInactivo() {
        db.execSQL("UPDATE MGR_TIPSERVICIO SET TSR_INACTIVO = 1");
    }

    public void addUpdateTiposServicio(ArrayList<PocketTipo> tipos) {

        setTiposServicioInactivo();
        for (int i = 0; i < tipos.size(); i++) {
            PocketTipo item = tipos.get(i);
            addMaestroTipoServicio(item);
        }
    }

    public void setCategoriasInactivo() {
        db.execSQL("UPDATE MGR_CATEGORIAS SET CAT_INACTIVO = 1");
    }

    public void addUpdateCategorias(ArrayList<PocketCategoria> categorias) {

        setCategoriasInactivo();
        for (int i = 0; i < categorias.size(); i++) {
            PocketCategoria item = categorias.get(i);
            addMaestroCategoria(item);
        }
    }

    public void setRelCatTiposServicioInactivo() {
        this.deleteTableData("MGR_XCATTSR");
    }

    public void addUpdateRelCatTiposServicio(
            ArrayList<PocketRelacionCategoriasTiposServicio> relaciones) {

        setRelCatTiposServicioInactivo();
        for (int i = 0; i < relaciones.size(); i++) {
            PocketRelacionCategoriasTiposServicio item = relaciones.get(i);
            addRelCatTipoServicio(item);
        }
    }

    public void setEstadosTicketInactivo() {
        db.execSQL("UPDATE MGR_ESTADOS_TICKET SET ETI_INACTIVO = 1");
    }

    public void setMotivosCambioTicketInactivo() {
        db.execSQL("UPDATE MGR_MOTIVOS_CAMBIO_ETI SET MCT_INACTIVO = 1");
    }

    public void setModeloTicketInactivo() {
        db.execSQL("UPDATE MGR_TICKET_MOD SET TIM_INACTIVO = 1");
    }

    public void setTipoTicketInactivo() {
        db.execSQL("UPDATE MGR_TIPTICKET SET TTI_INACTIVO = 1");
    }

    public static void updateSitioPerAppId(PocketXPerSit perSit) {
        try {
            int perAppId = getPerAppId(perSit.getPer_id());
            if (perAppId != -1) {
                String updateSql = "UPDATE MGR_SITIOS SET SIT_PER_APP_ID = "
                        + perAppId + " WHERE SIT_ID = " + perSit.getSit_id();
                db.execSQL(updateSql);
            }
        } catch (Exception e) {
            addError("MGR_SITIOS", "updateSitioPerAppId", "XPERSIT",
                    String.valueOf(perSit.getPer_id()), "perId",
                    e.toString());
            Log.e(TAG, "Error updateSitioPerAppId " + perSit.getSit_id());
        }

    }

    public void updateSitioPerAppId(int sit_app_id, int per_app_id) {
        try {
            if (per_app_id != -1) {
                String updateSql = "UPDATE MGR_SITIOS SET SIT_PER_APP_ID = "
                        + per_app_id + " WHERE SIT_APP_ID = " + sit_app_id;
                db.execSQL(updateSql);
            }
        } catch (Exception e) {
            addError("MGR_SITIOS", "updateSitioPerAppId", "",
                    String.valueOf(sit_app_id), "perAppId",
                    e.toString());
            Log.e(TAG, "Error updateSitioPerAppId " + sit_app_id);
        }

    }

    public void updateEleCatId(PocketXCatEle xcatele) {
        try {
            String updateSql = "UPDATE MGR_ELEMENTOS SET ELE_CAT_ID = "
                    + xcatele.getCat_id() + " WHERE ELE_ID = "
                    + xcatele.getEle_id();
            db.execSQL(updateSql);
        } catch (Exception e) {
            addError("MGR_ELEMENTOS", "updateEleCatId", "XCATELE",
                    String.valueOf(xcatele.getEle_id()), "eleId",
                    e.toString());
            log(TAG, "Error updateEleCatId " + xcatele.getEle_id());
        }

    }

    public static void updateEleSitAppId(PocketXSitEle xsitele) {
        try {

            int sitAppId = getSitAppId(xsitele.getSit_id());
            if (sitAppId != -1) {
                String updateSql = "UPDATE MGR_ELEMENTOS SET ELE_SIT_APP_ID  = "
                        + sitAppId + " WHERE ELE_ID = " + xsitele.getEle_id();
                db.execSQL(updateSql);
            }
        } catch (Exception e) {
            addError("MGR_ELEMENTOS", "updateEleSitAppId", "XSITELE",
                    String.valueOf(xsitele.getEle_id()), "eleId",
                    e.toString());
            log(TAG, "Error updateEleSitAppId " + xsitele.getEle_id());
        }

    }

    public void updateEleSitAppId(int sit_app_id, int ele_app_id,
                                  PocketSitio sitio) {
        try {
            String updateSql = "UPDATE MGR_ELEMENTOS SET ELE_SIT_APP_ID  = "
                    + sit_app_id;
            // Los elementos de un sitio isla con posición toman sus coordenadas
            if (sitio != null && sitio.getSit_es_isla() == 1
                    && sitio.getSit_latitud() != 0f
                    && sitio.getSit_longitud() != 0f) {
                updateSql += ", ELE_LATITUD = "
                        + sitio.getSit_latitud() + ", ELE_LONGITUD = "
                        + sitio.getSit_longitud();
            }
            updateSql += " WHERE ELE_APP_ID = " + ele_app_id;
            db.execSQL(updateSql);

        } catch (Exception e) {
            addError("MGR_ELEMENTOS", "updateEleSitAppId", "",
                    "" + ele_app_id, "eleAppId", e.toString());
            log(TAG, "Error updateEleSitAppId " + ele_app_id);
        }

    }

    public void addPermisosUsuario(Context context, SoapPrimitive PermisosXML) {
        // Renew permission if there is a new version
        String lastPermisosXML = MawisPocketPreferences
                .loadPermisosUsuario(context);
        String permisos;

        if (PermisosXML == null || PermisosXML.toString().length() <= 0) {
            permisos = PermisosUtil.DEFAULT_PERMISOS;

            // Check if there is any change in the permissions XML
        } else if (PermisosXML.toString().equals(lastPermisosXML)) {
            return;
        } else {
            permisos = PermisosXML.toString();
        }
        MawisPocketPreferences.savePermisosUsuario(context, permisos);
        ArrayList<PermisoUsuario> permisosList = MobaParseXml
                .parseXmlDomPermisosUsuarioString(permisos);
        clearPermisosData();
        for (int i = 0; i < permisosList.size(); i++) {
            PermisoUsuario xpUs = permisosList.get(i);
            addPermiso(xpUs);
        }
    }

    public boolean isPermisosInDataBase() {
        try {
            Cursor cursor = db.rawQuery("SELECT * FROM PERMISOS",
                    null);
            if (cursor.getCount() > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            addError("PERMISOS", "isPermisosInDataBase", "", "", "",
                    e.toString());
            return false;
        }

    }

    /**
     * Permite obtener todos los datos de un maestro por su id
     */
    public Cursor getAllDataById(String table, String idField, int id) {

        Cursor cursor;
        try {
            cursor = db.rawQuery("SELECT * FROM " + table + " WHERE "
                    + idField + " = " + id, null);
            cursor.moveToFirst();

        } catch (Exception e) {
            addError(table, "getAllDataById", "TIPOCLIENTE.xml",
                    "" + id, "", e.toString());
            cursor = null;
        }
        return cursor;
    }

    /**
     * Registra un error en la tabla ERRORES con la fecha actual
     */
    public static void addError(String table, String function,
                                String xMLActualTag, String xMLElActualTagId, String idField,
                                String e) {
        try {
            String currentDate = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss")
                    .format(Calendar.getInstance().getTime());
            String String = "INSERT INTO ERRORES"
                    + " (DATE,TABLE_NAME,FUNCTION_NAME,XML_FILE,ID_FIELD,ID_FIELD_NAME,ERROR_DATA)"
                    + " VALUES (?,?,?,?,?,?,?)";
            db.execSQL(String, new Object[] { currentDate, table, function,
                    xMLActualTag, xMLElActualTagId, idField, e });

        } catch (Exception insertE) {
            insertE.printStackTrace();
        }
    }

    /**
     * Permite buscar el app_id de un persona por su id
     */
    private static int getPerAppId(int per_id) {

        int per_app_id = -1;

        try {
            Cursor cursor = db.rawQuery("SELECT PER_APP_ID FROM MGR_PERSONAS"
                    + " WHERE PER_ID = " + per_id,
                    null);
            cursor.moveToFirst();
            per_app_id = cursor.getInt(0);
            cursor.close();

        } catch (Exception e) {
            addError("PER_APP_ID", "getPerAppId", "", String.valueOf(per_id),
                    "perId", e.toString());
        }

        return per_app_id;
    }

    /**
     * Permite buscar el app_id de un persona por su guid
     */
    public int getPerAppId(String clienteGuid) {

        int per_app_id = -1;

        try {
            Cursor cursor = db.rawQuery("SELECT PER_APP_ID FROM MGR_PERSONAS"
                    + " WHERE PER_GUID = ?", new String[] { clienteGuid });
            cursor.moveToFirst();
            per_app_id = cursor.getInt(0);
            cursor.close();

        } catch (Exception e) {
            addError("PER_APP_ID", "getPerAppId", "", clienteGuid, "clienteGuid",
                    e.toString());
        }

        return per_app_id;
    }

    /**
     * Permite obtener el app_id de un sitio por su id
     */
    public static int getSitAppId(int sit_id) {

        int sit_app_id = -1;

        try {
            Cursor cursor = db.rawQuery("SELECT SIT_APP_ID FROM MGR_SITIOS"
                    + " WHERE SIT_ID = " + sit_id,
                    null);
            cursor.moveToFirst();
            sit_app_id = cursor.getInt(0);
            cursor.close();

        } catch (Exception e) {
            addError("SIT_APP_ID", "getSitAppId", "", String.valueOf(sit_id),
                    "sitId", e.toString());
        }

        return sit_app_id;
    }

    public int getSitAppId(String sitioGuid) {

        int sit_app_id = -1;

        try {
            Cursor cursor = db.rawQuery("SELECT SIT_APP_ID FROM MGR_SITIOS"
                    + " WHERE SIT_GUID = ?", new String[] { sitioGuid });
            cursor.moveToFirst();
            sit_app_id = cursor.getInt(0);
            cursor.close();

        } catch (Exception e) {
            addError("SIT_APP_ID", "getSitAppId", "", sitioGuid, "sitioGuid",
                    e.toString());
        }

        return sit_app_id;
    }

}
