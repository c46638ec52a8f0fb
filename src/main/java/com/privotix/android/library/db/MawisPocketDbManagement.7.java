/*
 * Reads lookup and entity data from one shared SQLite database and returns it as strings, ids,
 * booleans or Pocket model objects. Each method runs one rawQuery, or a short loop of them, on the
 * static db handle, reads the first row or walks all rows, closes the cursor and returns the
 * value. Any exception, including the one thrown when a getter reads a cursor that matched no row,
 * is caught and passed to addError with the table, method, key and column. The method then returns
 * a fallback such as an empty string, -1, null, false or a placeholder object. No method here
 * opens db, so it has to be assigned before the first call.
 */
package com.privotix.android.library.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.privotix.android.library.R;
import com.privotix.android.library.model.MobaBaseClass;
import com.privotix.android.library.model.pocket.PocketCategoria;
import com.privotix.android.library.model.pocket.PocketClase;
import com.privotix.android.library.model.pocket.PocketEstadoTicket;
import com.privotix.android.library.model.pocket.PocketModeloTicket;
import com.privotix.android.library.model.pocket.PocketTipoTicket;
import java.util.ArrayList;

/**
 * Extends MobaBaseClass, which supplies addError and log; the static methods below call addError
 * without an instance, so it has to be static.
 */
public class MawisPocketDbManagement extends MobaBaseClass {

    /**
     * Log tag used by both Log.e and the inherited log helper in this class.
     */
    static final private String TAG;


    /**
     * One connection shared by every instance and every static method. If it is still null,
     * rawQuery throws a NullPointerException, each method's catch handles it and the method
     * returns its fallback.
     */
    static private SQLiteDatabase db;


    // -----------------------------------------------------------------------------------------
    // Recuperar datos de tabla MGR_TIPPERSONA (Clientes)
    // -----------------------------------------------------------------------------------------
    public String getTipoClienteLiteral(int tpr_id) {

        try {
            // SELECT * is read by position, so index 2 depends on the column order of
            // MGR_TIPPERSONA.
            Cursor cursor = db.rawQuery("SELECT * FROM MGR_TIPPERSONA WHERE TPR_ID = " + tpr_id, null);
            // The result of moveToFirst is not checked; with no matching row getString throws, and
            // the catch returns an empty string.
            cursor.moveToFirst();
            String tipo = cursor.getString(2);

            cursor.close();
            return tipo;
        } catch (Exception e) {
            e.printStackTrace();
            // addError arguments in this class follow one order: table, method name, an empty
            // slot, the key value as text, the key column, then the exception text.
            addError("MGR_TIPPERSONA", "getTipoClienteLiteral", "", "" + tpr_id, "TPR_ID", e.toString());
            return "";
        }
    }

    // -----------------------------------------------------------------------------------------
    // Recuperar datos de tabla MGR_TIPSITIO (Sitios)
    // -----------------------------------------------------------------------------------------
    public String getTipoSitioLiteral(int tpr_id) {

        try {
            // The parameter is named tpr_id but is matched against TSI_ID; column 2 is again taken
            // by position from SELECT *.
            Cursor cursor = db.rawQuery("SELECT * FROM MGR_TIPSITIO WHERE TSI_ID = " + tpr_id, null);
            cursor.moveToFirst();

            String tipo = cursor.getString(2);

            cursor.close();
            return tipo;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_TIPSITIO", "getTipoSitioLiteral", "", "" + tpr_id, "TSI_ID", e.toString());
            return "";
        }
    }

    // -----------------------------------------------------------------------------------------
    // Recuperar literal de categoria por su CAT_ID
    // -----------------------------------------------------------------------------------------
    public String getCategoriaLiteral(int cat_id) {

        try {
            // Only CAT_LITERAL is selected, so it is column 0.
            Cursor cursor = db.rawQuery("SELECT CAT_LITERAL FROM MGR_CATEGORIAS WHERE CAT_ID = " + cat_id, null);
            cursor.moveToFirst();
            String literal = cursor.getString(0);

            cursor.close();
            return literal;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_CATEGORIAS", "getCategoriaLiteral", "", "" + cat_id, "CAT_ID", e.toString());
            return "";
        }
    }

    // Recuperar Categoria por CAT_ID
    public static PocketCategoria getCategoria(int cat_id) {

        try {
            // This overload is static, so it can be called without an instance and still use the
            // shared db.
            Cursor cursor = db.rawQuery("SELECT * FROM MGR_CATEGORIAS WHERE CAT_ID = " + cat_id, null);
            // The default object gets only the requested cat_id, and it is what the caller
            // receives when no row matches.
            PocketCategoria cat = new PocketCategoria();
            cat.setCat_id(cat_id);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Seven columns are mapped by position in the order int, string, int, int, string,
                // string, int, which must match both the MGR_CATEGORIAS layout and the
                // constructor's parameter order.
                cat = new PocketCategoria(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3),
                        cursor.getString(4), cursor.getString(5), cursor.getInt(6));
                cursor.close();
                return cat;
            } else return cat;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_CATEGORIAS", "getCategoria", "", "" + cat_id, "CAT_ID", e.toString());
            // Unlike the no-row case, the object returned after an exception does not carry the
            // requested cat_id.
            return new PocketCategoria();
        }
    }

    // Recuperar Categoria por CAT_CODIGO
    public PocketCategoria getCategoria(String cat_codigo) {

        try {
            // The code is bound as a parameter; String.valueOf turns a null argument into the text
            // "null", which is then matched literally.
            Cursor cursor = db.rawQuery("SELECT * FROM MGR_CATEGORIAS WHERE CAT_CODIGO = ?",
                    new String[]{String.valueOf(cat_codigo)});
            // With no matching row this object is returned with no field set here, not even the
            // code.
            PocketCategoria cat = new PocketCategoria();
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                cat = new PocketCategoria(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3),
                        cursor.getString(4), cursor.getString(5), cursor.getInt(6));
                cursor.close();
                return cat;
            } else return cat;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_CATEGORIAS", "getCategoria", "", "" + cat_codigo, "CAT_CODIGO", e.toString());
            return new PocketCategoria();
        }
    }

    // Recuperar Código de Categoria por CAT_ID
    public static String getCategoriaCodigo(int cat_id) {

        try {
            // Returns the code stored for the id; with no matching row getString throws and the
            // catch returns an empty string.
            Cursor cursor = db.rawQuery("SELECT CAT_CODIGO FROM MGR_CATEGORIAS WHERE CAT_ID = " + cat_id, null);
            cursor.moveToFirst();

            String cat_codigo = cursor.getString(0);

            cursor.close();


            return cat_codigo;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_CATEGORIAS", "getCategoriaCodigo", "", "" + cat_id, "CAT_ID", e.toString());
            return "";
        }
    }

    // Recuperar Icono de Categoria por CAT_ID
    public String getCategoriaIcono(int cat_id) {

        try {
            // Selects only CAT_ICONO, so the icon value is column 0; a missing row ends in the
            // catch and an empty string.
            Cursor cursor = db.rawQuery("SELECT CAT_ICONO FROM MGR_CATEGORIAS WHERE CAT_ID = " + cat_id, null);
            cursor.moveToFirst();

            String cat_icono = cursor.getString(0);

            cursor.close();


            return cat_icono;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_CATEGORIAS", "getCategoriaIcono", "", "" + cat_id, "CAT_ID", e.toString());
            return "";
        }
    }

    // Recuperar Tipo de sitio Id por TSI_CODIGO
    public static int getTipoSitioId(String tsi_codigo) {
        // The -1 from the catch also covers "no such code", because getInt on a cursor with no
        // rows throws.
        try {
            Cursor cursor = db.rawQuery("SELECT TSI_ID FROM MGR_TIPSITIO WHERE TSI_CODIGO = ?",
                    new String[]{tsi_codigo});
            cursor.moveToFirst();
            int tsiId = cursor.getInt(0);
            cursor.close();
            return tsiId;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_TIPSITIO", "getTipoSitioId", "", tsi_codigo, "TSI_CODIGO", e.toString());
            return -1;
        }
    }

    // Recuperar Estado de Ticket por su Id
    public PocketEstadoTicket getEstadoTicket(int eti_id) {

        try {
            // Callers must check for null: it is returned both when no row matches and when the
            // query fails.
            Cursor cursor = db.rawQuery("SELECT * FROM MGR_ESTADOS_TICKET WHERE ETI_ID = " + eti_id, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                // The PocketEstadoTicket constructor reads from the cursor's current row, which is
                // why moveToFirst has to run first.
                PocketEstadoTicket estado = new PocketEstadoTicket(cursor);
                cursor.close();

                return estado;
            } else {
                cursor.close();
                return null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_ESTADOS_TICKET", "getEstadoTicket", "", "" + eti_id, "TIC_ETI_ID", e.toString());
            return null;
        }
    }

    // Recuperar Estado de Ticket por su Código
    public PocketEstadoTicket getEstadoTicket(String eti_codigo) {
        try {
            // Same lookup by ETI_CODIGO with a bound parameter; a null code becomes the text
            // "null" through String.valueOf.
            Cursor cursor = db.rawQuery("SELECT * FROM MGR_ESTADOS_TICKET WHERE ETI_CODIGO = ?",
                    new String[]{String.valueOf(eti_codigo)});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                PocketEstadoTicket estado = new PocketEstadoTicket(cursor);
                cursor.close();

                return estado;
            } else {
                cursor.close();
                return null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_ESTADOS_TICKET", "getEstadoTicket", "", "" + eti_codigo, "ETI_CODIGO", e.toString());
            return null;
        }
    }

    // -------------------------------------------------------------------------
    // Recuperar todos los Modelos de Tickets
    // -------------------------------------------------------------------------
    public ArrayList<PocketModeloTicket> getAllModeloTicket(ArrayList<PocketModeloTicket> arrayModelos, int cat_id, boolean ordenAsc) {
        try {
            // The outer query keeps distinct ticket models that are referenced through TTI_TIM_ID
            // by at least one row of the subquery built next.
            String query = "SELECT DISTINCT MGR_TICKET_MOD.TIM_ID,MGR_TICKET_MOD.TIM_CODIGO,MGR_TICKET_MOD.TIM_LITERAL,MGR_TICKET_MOD.TIM_ICONO,MGR_TICKET_MOD.TIM_TIPO,MGR_TICKET_MOD.TIM_INACTIVO  FROM MGR_TICKET_MOD INNER JOIN (";

            // A positive cat_id keeps only active ticket types linked to that category through
            // MGR_XTTICAT. Zero or a negative value keeps every active type, whatever its
            // category.
            if(cat_id>0)
                query = query + "SELECT * FROM MGR_TIPTICKET LEFT OUTER JOIN MGR_XTTICAT ON MGR_TIPTICKET.TTI_ID = MGR_XTTICAT.XIC_TTI_ID WHERE MGR_XTTICAT.XIC_CAT_ID = "+cat_id+" AND MGR_TIPTICKET.TTI_INACTIVO = 0 ";
            else
                query = query + "SELECT * FROM MGR_TIPTICKET LEFT OUTER JOIN MGR_XTTICAT ON MGR_TIPTICKET.TTI_ID = MGR_XTTICAT.XIC_TTI_ID WHERE MGR_TIPTICKET.TTI_INACTIVO = 0 ";

            // Sorts by TIM_LITERAL with Android's LOCALIZED collation. The direction text from
            // getOrderString is appended with no separator, so it has to begin with a space.
            query = query + ") ON MGR_TICKET_MOD.TIM_ID = TTI_TIM_ID "+"ORDER BY MGR_TICKET_MOD.TIM_LITERAL COLLATE LOCALIZED"+getOrderString(ordenAsc);

            // Writes the full SQL at error level on every call.
            Log.e(TAG, query);

            Cursor cursor = db.rawQuery(query, null);

            // The caller's list is cleared and refilled in place, and the same instance is
            // returned on success. On failure a new empty list is returned, and the caller's list
            // stays cleared if the error came after the clear.
            cursor.moveToFirst();
            arrayModelos.clear();

            // The loop runs getCount times, moving the cursor once per pass.
            for (int i = 0; i < cursor.getCount(); i++) {
                // Column 1 is TIM_CODIGO. These three codes are left out whatever their case, so a
                // row coded "PeticionServ.QuitarElemento" is skipped.
                if(!cursor.getString(1).equalsIgnoreCase("peticionserv.ponerelemento") &&
                        !cursor.getString(1).equalsIgnoreCase("peticionserv.quitarelemento") &&
                        !cursor.getString(1).equalsIgnoreCase("peticionserv.cambiarelemento"))
                {
                    arrayModelos.add(new PocketModeloTicket(cursor));
                }
                // The cursor advances outside the if, so skipped rows still move the loop forward.
                cursor.moveToNext();
            }
            cursor.close();
            return arrayModelos;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_TICKET_MOD", "getAllModeloTicket", "", "", "", e.toString());
            return new ArrayList<>();
        }
    }

    // -------------------------------------------------------------------------
    // Recuperar los datos de un modelo de Ticket
    // -------------------------------------------------------------------------
    public PocketModeloTicket getModeloTicket(String tim_codigo) {

        try {
            Cursor cursor = db.rawQuery("SELECT * FROM MGR_TICKET_MOD WHERE TIM_CODIGO = ?",
                    new String[]{String.valueOf(tim_codigo)});
            // With no matching row, a placeholder with id -1, empty strings and 0 is returned
            // rather than null, so callers test the id instead of null.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                PocketModeloTicket modelo = new PocketModeloTicket(cursor);
                cursor.close();
                return modelo;
            } else {
                cursor.close();
                return new PocketModeloTicket(-1, "", "", "", "", 0);
            }

        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_TICKET_MOD", "getModeloTicket", "", "" + tim_codigo, "TIM_CODIGO", e.toString());
            return new PocketModeloTicket(-1, "", "", "", "", 0);
        }
    }

    // Recuperar Modelo de Ticket por su Id Mobile
    public PocketModeloTicket getModeloTicket(Context ctx, int tic_tim_id) {

        try {
            // The Context is used only to give the placeholder its localized modeloDesconocido
            // text as the third constructor argument.
            Cursor cursor = db.rawQuery("SELECT * FROM MGR_TICKET_MOD WHERE TIM_ID = " + tic_tim_id, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                PocketModeloTicket modelo = new PocketModeloTicket(cursor);
                cursor.close();
                return modelo;
            } else {
                cursor.close();
                return new PocketModeloTicket(-1, "", ctx.getString(R.string.modeloDesconocido), "", "", 0);
            }

        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_TICKET_MOD", "getModeloTicket", "", "" + tic_tim_id, "TIC_TIM_ID", e.toString());
            // ctx is also used inside the catch, so it must be non-null for the fallback to be
            // built.
            return new PocketModeloTicket(-1, "", ctx.getString(R.string.modeloDesconocido), "", "", 0);
        }
    }

    // Recuperar Tipo de Ticket por su Id Mobile
    public PocketTipoTicket getTipoTicket(Context ctx, int tic_tti_id) {

        try {
            // Looks up a ticket type by its id and maps the current row through the
            // PocketTipoTicket cursor constructor.
            Cursor cursor = db.rawQuery("SELECT * FROM MGR_TIPTICKET WHERE TTI_ID = " + tic_tti_id, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                PocketTipoTicket tipo = new PocketTipoTicket(cursor);
                cursor.close();
                return tipo;
            } else {
                cursor.close();
                // The placeholder has -1 as its first and third arguments and the localized
                // tipoDesconocido text in the fourth.
                return new PocketTipoTicket(-1, "", -1, ctx.getString(R.string.tipoDesconocido), "", "", 0, 0);
            }

        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_TIPTICKET", "getTipoTicket", "", "" + tic_tti_id, "TIC_TTI_ID", e.toString());
            return new PocketTipoTicket(-1, "", -1, ctx.getString(R.string.tipoDesconocido), "", "", 0, 0);
        }
    }

    // Comprueba si el Tipo de Sitio de esta instalación es Stock
    public boolean isTipoSitioStock() {
        // The code is a fixed literal, so the query can quote it inline.
        String id_tipositio_stock = "tipositio.stock";

        try {
            Cursor cursor = db.rawQuery("SELECT * FROM MGR_TIPSITIO WHERE TSI_CODIGO = '" + id_tipositio_stock + "'", null);
            // True when at least one site type with that code exists in the table.
            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            } else {
                cursor.close();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_TIPSITIO", "isTipoSitioStock", "", "" + id_tipositio_stock, "TSI_CODIGO", e.toString());
            return false;
        }
    }

    // Recuperar identificador de APP a partir de ID mobile
    public static int getEleAppId(int eleId) {

        try {
            // This static overload checks getCount after moveToFirst. A missing element gives -1
            // with no exception and no addError entry.
            Cursor cursor = db.rawQuery("SELECT ELE_APP_ID FROM MGR_ELEMENTOS WHERE ELE_ID = " + eleId, null);
            cursor.moveToFirst();
            int ele_app_id = -1;
            if (cursor.getCount() > 0)
                ele_app_id = cursor.getInt(0);

            cursor.close();
            return ele_app_id;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_ELEMENTOS", "getEleAppId", "", "" + eleId, "ELE_APP_ID", e.toString());
            return -1;
        }
    }

    // Recuperar identificador de APP a partir de GUID
    public int getEleAppId(String eleGuid) {
        try {
            // The GUID overload does not check the count, so a missing GUID makes getInt throw.
            // The result is still -1, but an addError entry is written.
            Cursor cursor = db.rawQuery("SELECT ELE_APP_ID FROM MGR_ELEMENTOS WHERE ELE_GUID = ?",
                    new String[]{eleGuid});
            cursor.moveToFirst();
            int ele_app_id = cursor.getInt(0);
            cursor.close();
            return ele_app_id;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_ELEMENTOS", "getEleAppId", "", "" + eleGuid, "ELE_APP_ID", e.toString());
            return -1;
        }
    }

    // Recuperar identificador de APP a partir de GUID del ticket
    public int getTicAppId(String ticGuid) {
        try {
            // Same pattern as the GUID overload above: an unknown ticket GUID goes through the
            // catch and returns -1.
            Cursor cursor = db.rawQuery("SELECT TIC_APP_ID FROM MGR_TICKETS WHERE TIC_GUID = ?",
                    new String[]{ticGuid});
            cursor.moveToFirst();
            int tic_app_id = cursor.getInt(0);
            cursor.close();


            // Logs the value after the cursor is already closed, since it was copied into a local
            // first.
            log(TAG, ">>> TIC_APP_ID = " + tic_app_id);


            return tic_app_id;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_TICKETS", "getTicAppId", "", "" + ticGuid, "TIC_APP_ID", e.toString());

            return -1;
        }
    }

    // Recuperar Literal de Clase por CAT_ID (o su código si no tiene literal)
    public static String getClaseLiteralCodigo(int cat_id) {

        try {
            // Recuperar CLA_ID a través de CAT_ID
            Cursor cursor = db.rawQuery("SELECT CLA_LITERAL, CLA_CODIGO FROM MGR_CLASES WHERE " +
                    "CLA_ID = (SELECT CAT_CLA_ID FROM MGR_CATEGORIAS WHERE CAT_ID = " + cat_id + ")", null);
            cursor.moveToFirst();

            String literal = cursor.getString(0);
            // An empty literal falls back to the code: CLA_LITERAL "" with CLA_CODIGO "ABC"
            // returns "ABC". A null literal throws on length() and ends in the catch with "".
            if (literal.length() < 1) literal = cursor.getString(1);

            cursor.close();
            return literal;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_CLASES", "getClaseLiteralCodigo", "", "" + cat_id, "CAT_ID", e.toString());
            return "";
        }
    }

    // Recuperar Código de Clase por CAT_ID
    public String getClaseCodigo(int cat_id) {
        try {
            // Selects the same two columns as getClaseLiteralCodigo but reads only index 1, the
            // code.
            Cursor cursor = db.rawQuery("SELECT CLA_LITERAL, CLA_CODIGO FROM MGR_CLASES WHERE " +
                    "CLA_ID = (SELECT CAT_CLA_ID FROM MGR_CATEGORIAS WHERE CAT_ID = " + cat_id + ")", null);
            cursor.moveToFirst();

            String codigo = cursor.getString(1);

            cursor.close();
            return codigo;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_CLASES", "getClaseCodigo", "", "" + cat_id, "CAT_ID", e.toString());
            return "";
        }
    }

    // Recuperar objetos PocketClase de tabla MGR_CLASES
    public ArrayList<PocketClase> getClases() {

        // The list is created before the try, so if a row fails partway, the classes already added
        // are still returned.
        ArrayList<PocketClase> arrayClases = new ArrayList<>();

        try {
            Cursor cursor = db.rawQuery("SELECT * FROM MGR_CLASES", null);
            cursor.moveToFirst();

            for (int i = 0; i < cursor.getCount(); i++) {
                // Five columns are mapped by position as int, string, string, string, int.
                arrayClases.add(new PocketClase(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                        cursor.getInt(4)));
                cursor.moveToNext();
            }
            cursor.close();
            return arrayClases;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_CLASES", "getClases", "", "", "CAT_ID", e.toString());
            return arrayClases;
        }
    }

    // Recuperar Dirección y Número de Calle de Sitio
    public ArrayList<String> getDireccionSitio(int sit_app_id) {

        // On success the list holds the address at index 0 and the street number at index 1.
        ArrayList<String> dirSitios = new ArrayList<>();

        try {
            Cursor cursor = db.rawQuery("SELECT SIT_DIRECCION,SIT_NUMERO_CALLE FROM MGR_SITIOS WHERE " +
                    "SIT_APP_ID = " + sit_app_id, null);
            cursor.moveToFirst();

            dirSitios.add(cursor.getString(0));

            dirSitios.add(cursor.getString(1));

            cursor.close();
            return dirSitios;
        } catch (Exception e) {
            e.printStackTrace();
            // The two empty strings keep the two-element shape that callers expect, but they are
            // appended after anything added before the failure.
            dirSitios.add("");
            dirSitios.add("");
            addError("MGR_SITIOS", "getDireccionSitio", "", "" + sit_app_id, "SIT_APP_ID", e.toString());
            return dirSitios;
        }
    }


    // Recuperar listado de GUIDs de Sitios, Personas y Elementos pendientes de actualización
    public ArrayList<String> getGuidsActualizacionPropios() {

        ArrayList<String> arrayGuids = new ArrayList<>();

        try {
            // Rows count as pending when their local id is below 1; each query returns only the
            // GUID column.
            String[] queries = {"SELECT ELE_GUID FROM MGR_ELEMENTOS WHERE ELE_ID < 1",
                    "SELECT PER_GUID FROM MGR_PERSONAS WHERE PER_ID < 1", "SELECT SIT_GUID FROM MGR_SITIOS WHERE SIT_ID < 1"};

            // Identificador entidad: [3] => Elemento; [1] => Persona; [2] => Sitio
            String[] guidID = {"%3%", "%1%", "%2%"};

            Cursor cursorGuids = null;
            for (int i = 0; i < queries.length; i++) {
                // Before the cursor variable is reused, the previous query's cursor is closed; the
                // one left after the loop is closed below.
                if (cursorGuids != null) cursorGuids.close();
                cursorGuids = db.rawQuery(queries[i], null);

                if (cursorGuids.getCount() > 0) { // Entramos
                    log(TAG, "--++ Rellenando Array GUIDs tipo: " + guidID[i] + " ++--\n");
                    cursorGuids.moveToFirst();

                    for (int j = 0; j < cursorGuids.getCount(); j++) {
                        log(TAG, "Código: " + guidID[i] + " Tag: " + cursorGuids.getString(0));

                        arrayGuids.add(guidID[i] + cursorGuids.getString(0));
                        cursorGuids.moveToNext();
                    }
                }
            }
            if (cursorGuids != null) cursorGuids.close();
            return arrayGuids;

        } catch (Exception e) {
            e.printStackTrace();

            addError("", "getGuidsActualizacionPropios", "", "", "", e.toString());
            // After an exception, an empty list is returned, dropping any GUIDs already collected.
            return new ArrayList<>();
        }
    }

    // Comprobar si hay Sitios, Personas o Elementos pendientes de actualización
    public boolean isGuidsPendientesActualizacionPropios() {

        try {
            log(TAG, ">> isGuidsPendientesActualizacionPropios <<");
            // Uses the same three id conditions as getGuidsActualizacionPropios but stops at the
            // first table with any pending row.
            String[] queries = {"SELECT ELE_ID FROM MGR_ELEMENTOS WHERE ELE_ID < 1",
                    "SELECT PER_ID FROM MGR_PERSONAS WHERE PER_ID < 1", "SELECT SIT_ID FROM MGR_SITIOS WHERE SIT_ID < 1"};

            Cursor cursorGuids = null;
            for (int i = 0; i < queries.length; i++) {
                if (cursorGuids != null) cursorGuids.close();
                cursorGuids = db.rawQuery(queries[i], null);

                if (cursorGuids.getCount() > 0) { // Entramos
                    // Closed here because the early return skips the close after the loop.
                    cursorGuids.close();
                    return true;
                }
            }
            if (cursorGuids != null) cursorGuids.close();
            return false;

        } catch (Exception e) {
            e.printStackTrace();

            addError("", "isGuidsPendientesActualizacionPropios", "", "", "", e.toString());
            return false;
        }
    }

    /**
     * The table name is concatenated straight into the SQL and getCount walks every row. A failure
     * returns 0, the same as an empty table.
     */
    public int getTableCount(String table) {
        int count = 0;
        try {
            Cursor cursor = db.rawQuery("SELECT * FROM " + table, null);
            count = cursor.getCount();
            cursor.close();
        } catch (Exception e) {
            addError(table, "getTableCount", "", "", "", e.toString());
        }
        return count;
    }

    /**
     * Only a space is placed before where, so it must include the WHERE keyword itself.
     * ("MGR_ELEMENTOS", "WHERE ELE_ID < 1") runs SELECT * FROM MGR_ELEMENTOS WHERE ELE_ID < 1, and
     * an empty where counts the whole table.
     */
    public static int getTableCountWhere(String table, String where) {
        int count = 0;
        try {
            Cursor cursor = db.rawQuery("SELECT * FROM " + table + " " + where, null);
            count = cursor.getCount();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            addError(table, "getTableCountWhere", "", "", where, e.toString());
        }
        return count;
    }

    // -----------------------------------------------------------------------------------
    // Comprobar si existe el Tag de un Transponder en la base de datos de Mawis
    // -----------------------------------------------------------------------------------
    public boolean isTransponderInDb(String eleTag) {

        try {
            // True when any element has this transponder code; only the row count is used.
            Cursor cursor = db.rawQuery("SELECT * FROM MGR_ELEMENTOS WHERE " +
                    "ELE_TRA_CODIGO = ?", new String[]{eleTag});

            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            } else {
                cursor.close();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_ELEMENTOS", "isTransponderInDb", "", eleTag, "ELE_TRA_CODIGO", e.toString());
            return false;
        }
    }
    // -----------------------------------------------------------------------------------
    // Comprobar si existe la Matrícula de un Elemento en la base de datos de Mawis
    // -----------------------------------------------------------------------------------
    public boolean isMatriculaInDb(String elemCodigo) {

        try {
            // True when any element has this ELE_CODIGO; the code is bound as a parameter.
            Cursor cursor = db.rawQuery("SELECT * FROM MGR_ELEMENTOS WHERE " +
                    "ELE_CODIGO = ?", new String[]{elemCodigo});

            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            } else {
                cursor.close();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_ELEMENTOS", "isMatriculaInDb", "", elemCodigo, "ELE_CODIGO", e.toString());
            return false;
        }
    }

    // Comprobar si existe un elemento con el Tag de Transponder o Sensor en la base de datos de Mawis
    public boolean isTransponderOrSensorInDbWithElement(String tagId) {

        try {
            // The same tag is bound to both placeholders, so a match on either the transponder or
            // the sensor column counts.
            Cursor cursor = db.rawQuery("SELECT * FROM MGR_ELEMENTOS WHERE ELE_TRA_CODIGO = ?" +
                    " OR ELE_SEN_CODIGO = ?", new String[]{tagId, tagId});

            cursor.moveToFirst();

            // The decision rests on getCount alone; the moveToFirst above does not change the
            // count.
            if (cursor.getCount() > 0) { // Existe elemento
                cursor.close();
                return true;
            } else {
                cursor.close();
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_ELEMENTOS", "isTransponderOrSensorInDbWithElement", "", tagId, "ELE_TRA_CODIGO", e.toString());
            return false;
        }
    }
}
