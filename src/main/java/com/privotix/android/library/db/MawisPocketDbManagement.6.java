/*
 * Reads the app's local SQLite tables for operators, tickets, categories, sites, elements and
 * persons, and turns each row into a Pocket model object built from the cursor. Every method runs
 * a query on the shared static db handle, reads the cursor, closes it, and reports any exception
 * through addError with the table and method name. It then returns an empty, default, null or
 * sentinel value instead of throwing. List methods clear and refill the list the caller passes in,
 * so the caller owns that list and sees its contents replaced. Site and client lookups chain from
 * an element's tag or sensor code to its site and on to that site's person.
 */
package com.privotix.android.library.db;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.maps.model.LatLng;
import com.privotix.android.library.model.MobaBaseClass;
import com.privotix.android.library.model.pocket.PocketCategoria;
import com.privotix.android.library.model.pocket.PocketCliente;
import com.privotix.android.library.model.pocket.PocketElemento;
import com.privotix.android.library.model.pocket.PocketOperario;
import com.privotix.android.library.model.pocket.PocketSitio;
import com.privotix.android.library.model.pocket.PocketTicket;
import java.util.ArrayList;

public class MawisPocketDbManagement extends MobaBaseClass {
    /**
     * Log tag passed to log alongside each filter query and its row count.
     */
    private static final String TAG;
    /**
     * Shared by every instance and by the static count method; every query assumes it is set and
     * open before the call.
     */
    private static SQLiteDatabase db;

    /**
     * Loads every operator sorted by name with locale-aware collation; getOrderString supplies the
     * direction text appended after the collation.
     */
    public ArrayList<PocketOperario> getAllOperarios(ArrayList<PocketOperario> lista, boolean orden){
        try {

            Cursor c;
            String query = "SELECT * FROM MGR_OPERARIOS ORDER BY OPE_NOMBRE COLLATE LOCALIZED " + getOrderString(orden);

            c = db.rawQuery(query, null);
            c.moveToFirst();
            lista.clear();
            // The loop is bounded by getCount, so an empty table adds nothing even though
            // moveToFirst found no row.
            for (int i = 0; i < c.getCount(); i++) {
                lista.add(new PocketOperario(c));
                c.moveToNext();
            }
            c.close();
            return lista;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_OPERARIOS", "getAllOperarios", "", "", "", e.toString());
            // A failure returns a fresh empty list rather than the caller's list, which may
            // already have been cleared.
            return new ArrayList<>();
        }

    }

    /**
     * Builds one SQL string from the filters, runs it, and refills the caller's list with at most
     * limiteListado operators.
     */
    public ArrayList<PocketOperario> getOperariosFilter(ArrayList<PocketOperario> array, String nombreOperario, String codigoOperario, boolean orderAlfabetico, boolean orderAsc, int limiteListado){

        try {

            String query = "SELECT * FROM MGR_OPERARIOS";

            // Both LIKE filters are always applied as substring matches; an empty string becomes
            // '%%' and keeps every row whose column is not NULL.
            query += " WHERE OPE_CODIGO LIKE '%" + MobaSqlUtil.replaceComillasSimples(codigoOperario) + "%'";
            query += " AND OPE_NOMBRE LIKE '%" + MobaSqlUtil.replaceComillasSimples(nombreOperario) + "%'";

            if(orderAlfabetico){
                // Sorts by the third column of MGR_OPERARIOS as SELECT * returns it, by position
                // rather than by name, so reordering the table's columns changes the sort.
                query += " ORDER BY 3";
            }

            if (orderAsc) {
                query += " COLLATE LOCALIZED ASC";
            } else {
                query += " COLLATE LOCALIZED DESC";
            }

            // LIMIT already caps the rows SQLite returns; the loop below bounds the read a second
            // time.
            query +=  " LIMIT " + limiteListado;
            log(TAG, "Query operarios" + "\n" + query );

            Cursor c = db.rawQuery(query, null);
            log(TAG, "Query Cantidad de operarios = " + c.getCount() );
            c.moveToFirst();


            array.clear();

            // The loop runs min(limiteListado, row count) times: with a limit of 50 and 12
            // matching rows it reads 12.
            int limite = limiteListado;
            if(c.getCount() < limiteListado)
                limite = c.getCount();

            for (int i = 0; i < limite; i++) {
                array.add(new PocketOperario(c));
                c.moveToNext();
            }

            c.close();
            return array;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_OPERARIOS", "getOperariosFilter", "", "", "", e.toString());
            // On failure the caller's list is returned as it stood: untouched, emptied, or partly
            // filled, depending on where the error happened.
            return array;
        }

    }

    /**
     * Returns the operator with that id, or null when no row matches or the query fails, so
     * callers must check for null.
     */
    public PocketOperario getOperario(int OPE_ID){
        try {

            Cursor c;
            String query = "SELECT * FROM MGR_OPERARIOS WHERE OPE_ID = " + OPE_ID ;
            c = db.rawQuery(query, null);

            // The row count is checked before reading, so an empty result never reaches the
            // PocketOperario constructor.
            if(c.getCount()>0) {
                c.moveToFirst();
                PocketOperario operario = new PocketOperario(c);
                c.close();
                return operario;
            }
            c.close();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_OPERARIOS", "getOperario", "", OPE_ID+"", "OPE_ID", e.toString());
            return null;
        }

    }


    /**
     * Unlike the other list loaders it accepts a null list and creates one; rows come back in the
     * table's natural order.
     */
    public ArrayList<PocketTicket> getAllTickets(ArrayList<PocketTicket> lista, boolean orden){
        try {
            if(lista==null) lista = new ArrayList<>();
            Cursor c;
            String query = "SELECT * FROM MGR_TICKETS";

            c = db.rawQuery(query, null);
            c.moveToFirst();
            lista.clear();
            for (int i = 0; i < c.getCount(); i++) {
                lista.add(new PocketTicket(c));
                c.moveToNext();
            }
            c.close();
            return lista;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_TICKETS", "getAllTickets", "", "", "", e.toString());
            return new ArrayList<>();
        }

    }

    /**
     * Builds one SQL string from the filters, runs it, and refills the caller's list with at most
     * limiteListado tickets.
     */
    public ArrayList<PocketTicket> getTicketsFilter(ArrayList<PocketTicket> array, int tipoTicket, String descripcion, String referenciaInterna, String direccion,
                                                    boolean isReferenciaGeografica, LatLng referenciaGeografica, int distancia, boolean orderAlfabetico, boolean orderEstadoTicket,
                                                    boolean orderFecha, boolean orderReferenciaGeografica, boolean orderAsc, int limiteListado){

        try {

            String query = "SELECT * FROM MGR_TICKETS";

            // The description filter is always present; the address and internal-reference filters
            // are added only when their text is non-empty.
            query += " WHERE TIC_DESCRIPCION LIKE '%" + MobaSqlUtil.replaceComillasSimples(descripcion) + "%'";

            if(direccion!=null && direccion.length()>0)
                query += " AND TIC_DIRECCION LIKE '%" + MobaSqlUtil.replaceComillasSimples(direccion) + "%'";

            // A type id of 0 or below means no type filter; the value is inlined as a number.
            if(tipoTicket > 0)
                query += " AND TIC_TTI_ID = " + tipoTicket + " ";

            if(referenciaInterna!=null && referenciaInterna.length()>0)
                query += " AND TIC_REF_INTERNA LIKE '%" + MobaSqlUtil.replaceComillasSimples(referenciaInterna) + "%'";

            // Only the first true flag in this chain picks the sort: alphabetical wins over state,
            // state over date, and date over position. 10, 15 and 8 are column positions in
            // MGR_TICKETS as SELECT * returns it. Position sorting needs a non-null
            // referenciaGeografica. With a position of (40.0, -3.0), a ticket at (40.1, -3.2)
            // scores 0.1 + 0.2 = 0.3 degrees.
            if(orderAlfabetico){
                query += " ORDER BY 10";
            }else if(orderEstadoTicket){
                query += " ORDER BY 15";
            }else if(orderFecha){
                query += " ORDER BY 8";
            }else if(orderReferenciaGeografica){
                // Manhattan distance to the given position
                query += " ORDER BY abs(TIC_LATITUD  - " + referenciaGeografica.latitude + ") + abs(TIC_LONGITUD  - " + referenciaGeografica.longitude + ")";
            }

            if (orderAsc) {
                query += " COLLATE LOCALIZED ASC";
            } else {
                query += " COLLATE LOCALIZED DESC";
            }

            query += " LIMIT "+limiteListado;
            log(TAG, "Query tickets" + "\n" + query );

            Cursor c = db.rawQuery(query, null);
            log(TAG, "Query Cantidad de tickets = " + c.getCount() );
            c.moveToFirst();

            array.clear();

            // Same bound as the operator filter: the read stops at whichever is smaller, the limit
            // or the rows returned.
            int limite = limiteListado;
            if(c.getCount() < limiteListado)
                limite = c.getCount();

            for (int i = 0; i < limite; i++) {
                array.add(new PocketTicket(c));
                c.moveToNext();
            }

            c.close();
            return array;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_TICKETS", "getTicketsFilter", "", "", "", e.toString());
            // The caller's list is returned as it stood when the failure happened.
            return array;
        }
    }

    /**
     * Loads every category sorted by its literal with locale-aware collation, in the direction
     * getOrderString gives.
     */
    public ArrayList<PocketCategoria> getAllCategorias(ArrayList<PocketCategoria> lista, boolean orden){
        try {

            Cursor c;
            String query = "SELECT * FROM MGR_CATEGORIAS ORDER BY CAT_LITERAL COLLATE LOCALIZED " + getOrderString(orden);

            c = db.rawQuery(query, null);
            c.moveToFirst();
            lista.clear();
            for (int i = 0; i < c.getCount(); i++) {
                lista.add(new PocketCategoria(c));
                c.moveToNext();
            }
            c.close();
            return lista;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_CATEGORIAS", "getAllCategorias", "", "", "", e.toString());
            return new ArrayList<>();
        }

    }

    /**
     * Same as getAllCategorias but restricted to one class id, which is inlined as a number.
     */
    public ArrayList<PocketCategoria> getAllCategoriasByClaseId(ArrayList<PocketCategoria> lista,int classId, boolean orden){
        try {

            Cursor c;
            String query = "SELECT * FROM MGR_CATEGORIAS WHERE CAT_CLA_ID = " + classId + " ORDER BY CAT_LITERAL COLLATE LOCALIZED" + getOrderString(orden);

            c = db.rawQuery(query, null);
            c.moveToFirst();
            lista.clear();
            for (int i = 0; i < c.getCount(); i++) {
                lista.add(new PocketCategoria(c));
                c.moveToNext();
            }
            c.close();
            return lista;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_CATEGORIAS", "getAllCategoriasByClaseId", "", "", "", e.toString());
            return new ArrayList<>();
        }

    }


    /**
     * Ids of 0 or below skip the query and return an empty PocketSitio, as does a failure. The row
     * count is not checked, so an unknown id reaches the PocketSitio constructor as an empty
     * cursor.
     */
    public PocketSitio getSitio(int SIT_APP_ID){
        if(SIT_APP_ID>0) {
            try {
                Cursor c;
                String query = "SELECT * FROM MGR_SITIOS WHERE SIT_APP_ID = " + SIT_APP_ID;

                c = db.rawQuery(query, null);
                c.moveToFirst();

                PocketSitio pocketSitio = new PocketSitio(c);

                c.close();
                return pocketSitio;
            } catch (Exception e) {
                e.printStackTrace();
                addError("MGR_SITIOS", "getSitio", "", SIT_APP_ID + "", "SIT_APP_ID", e.toString());
                return new PocketSitio();
            }
        }
        return new PocketSitio();
    }

    /**
     * Resolves the element first, then loads its site through the element's site id; an element
     * with id 0 or below, or a failure, yields an empty PocketSitio.
     */
    public PocketSitio getSitioFromElement(int ELE_APP_ID){
        try {
            PocketElemento elemento = getElemento(ELE_APP_ID);
            if(elemento!=null&&elemento.getEle_app_id()>0){
                return getSitio(elemento.getEle_sit_app_id());
            }

        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_SITIOS", "getSitioFromElement", "", ELE_APP_ID + "", "SIT_APP_ID", e.toString());
        }
        return new PocketSitio();
    }

    /**
     * Matches the code as a substring, so 'A1' also finds 'XA12'; the first row returned wins, and
     * null means no match or a failure.
     */
    public PocketSitio getSitioFromCodigo(String SIT_CODIGO){
        try {

            Cursor c;
            String query = "SELECT * FROM MGR_SITIOS WHERE SIT_CODIGO LIKE '%" + MobaSqlUtil.replaceComillasSimples(SIT_CODIGO) + "%'";

            c = db.rawQuery(query, null);

            if(c.getCount()>0) {
                c.moveToFirst();
                PocketSitio pocketSitio = new PocketSitio(c);

                c.close();
                return pocketSitio;
            }
            c.close();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_SITIOS", "getSitioFromCodigo", "", SIT_CODIGO + "'", "SIT_CODIGO", e.toString());
            return null;
        }
    }

    /**
     * The GUID is bound as a parameter; String.valueOf turns a null argument into the text "null".
     * A failure returns null here, unlike getSitio.
     */
    public PocketSitio getSitioFromGuid(String SIT_GUID){
        try {

            Cursor c;
            String query = "SELECT * FROM MGR_SITIOS WHERE SIT_GUID = ?";
            c = db.rawQuery(query, new String[]{String.valueOf(SIT_GUID)});
            c.moveToFirst();

            PocketSitio pocketSitio = new PocketSitio(c);
            c.close();
            return pocketSitio;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_SITIOS", "getSitioFromGuid", "", SIT_GUID + "'", "SIT_GUID", e.toString());
            return null;
        }
    }

    /**
     * One value is checked against both the code and the GUID columns, so either kind of
     * identifier answers true.
     */
    public boolean isSitioInDataBase(String value){
        try {

            Cursor c;
            String query = "SELECT * FROM MGR_SITIOS WHERE SIT_CODIGO = ? OR SIT_GUID = ?";

            c = db.rawQuery(query, new String[]{String.valueOf(value), String.valueOf(value)});
            int cantidad = c.getCount();
            c.close();
            return cantidad>0;

        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_SITIOS", "isSitioInDataBase", "", value + "", "SIT_CODIGO", e.toString());
            return false;
        }
    }

    /**
     * True if any element has the given id or the given code; both values are bound as text
     * parameters.
     */
    public boolean isElementoInDataBase(String ele_id, String ele_codigo){
        try {

            Cursor c;
            String query = "SELECT * FROM MGR_ELEMENTOS WHERE ELE_ID = ? OR ELE_CODIGO = ?";

            c = db.rawQuery(query, new String[]{String.valueOf(ele_id), String.valueOf(ele_codigo)});
            int cantidad = c.getCount();
            c.close();
            return cantidad>0;

        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_ELEMENTOS", "isElementoInDataBase", "", ele_id + "", "ELE_CODIGO", e.toString());
            return false;
        }
    }

    /**
     * True when at least one element has exactly this code; false on no match and on failure
     * alike.
     */
    public boolean isElementoCodigoInDataBase(String ele_codigo){
        try {

            Cursor c;
            String query = "SELECT * FROM MGR_ELEMENTOS WHERE ELE_CODIGO = ?";

            c = db.rawQuery(query, new String[]{String.valueOf(ele_codigo)});
            int cantidad = c.getCount();
            c.close();
            return cantidad>0;

        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_ELEMENTOS", "isElementoCodigoInDataBase", "", ele_codigo + "", "ELE_ID", e.toString());
            return false;
        }
    }

    /**
     * Reads the first element with this app id; a failure returns an empty PocketElemento instead
     * of null.
     */
    public PocketElemento getElemento(int ELE_APP_ID){
        try {

            Cursor c;
            String query = "SELECT * FROM MGR_ELEMENTOS WHERE ELE_APP_ID = " + ELE_APP_ID ;
            c = db.rawQuery(query, null);
            c.moveToFirst();

            PocketElemento elemento = new PocketElemento(c);

            c.close();
            return elemento;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_ELEMENTOS", "getElemento", "", ELE_APP_ID+"", "ELE_APP_ID", e.toString());
            return new PocketElemento();
        }
    }

    /**
     * Takes the first row matching either the numeric id or the code; if they match different
     * rows, the one SQLite returns first is used.
     */
    public PocketElemento getElemento(int ELE_ID, String eleCodigo){
        try {

            Cursor c;
            String query = "SELECT * FROM MGR_ELEMENTOS WHERE ELE_ID = " + ELE_ID + " OR ELE_CODIGO = ?" ;
            c = db.rawQuery(query, new String[]{String.valueOf(eleCodigo)});
            c.moveToFirst();

            PocketElemento elemento = new PocketElemento(c);

            c.close();
            return elemento;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_ELEMENTOS", "getElemento", "", ELE_ID+"", "ELE_ID", e.toString());
            return new PocketElemento();
        }
    }

    /**
     * Looks up the first element whose ELE_CER_CODIGO equals the argument; a failure returns an
     * empty PocketElemento.
     */
    public PocketElemento getElemento(String cerradura){
        try {

            Cursor c;
            String query = "SELECT * FROM MGR_ELEMENTOS WHERE ELE_CER_CODIGO = ?" ;
            c = db.rawQuery(query, new String[]{String.valueOf(cerradura)});
            c.moveToFirst();

            PocketElemento elemento = new PocketElemento(c);

            c.close();
            return elemento;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_ELEMENTOS", "getElemento", "", cerradura+"", "ELE_CER_CODIGO", e.toString());
            return new PocketElemento();
        }
    }

    /**
     * Static, so it can be called without an instance while using the same static db handle. A
     * failure returns 0, which callers cannot tell apart from no match.
     */
    public static int getCountElementosByEleCodigo(String eleCodigo) {
        try {
            Cursor c;
            String query = "SELECT * FROM MGR_ELEMENTOS WHERE ELE_CODIGO = ?";

            c = db.rawQuery(query, new String[]{String.valueOf(eleCodigo)});
            int cantidad = c.getCount();
            c.close();
            return cantidad;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_ELEMENTOS", "getCountElementosByEleCodigo", "", eleCodigo + "", "ELE_CODIGO", e.toString());
            return 0;
        }
    }

    /**
     * Reads the last row of an unordered SELECT, so which element it returns depends on the order
     * in which SQLite scans the table.
     */
    public PocketElemento getElementoNuevo(){
        try {
            Cursor c;
            String query = "SELECT * FROM MGR_ELEMENTOS";
            c = db.rawQuery(query, null);
            c.moveToLast();

            PocketElemento elemento = new PocketElemento(c);

            c.close();
            return elemento;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_ELEMENTOS", "getElementoNuevo", "", "" , "ELE_APP_ID", e.toString());
            return new PocketElemento();
        }
    }

    /**
     * Exact match on ELE_TRA_CODIGO; only the first matching element is read.
     */
    public PocketElemento getElementoFromTag(String tag){
        try {

            Cursor c;
            String query = "SELECT * FROM MGR_ELEMENTOS WHERE ELE_TRA_CODIGO = '" + MobaSqlUtil.replaceComillasSimples(tag) + "'" ;

            c = db.rawQuery(query, null);
            c.moveToFirst();

            PocketElemento elemento = new PocketElemento(c);

            c.close();
            return elemento;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_ELEMENTOS", "getElementoFromTag", "", tag, "ELE_TRA_CODIGO", e.toString());
            return new PocketElemento();
        }
    }

    /**
     * Exact match on ELE_SEN_CODIGO; only the first matching element is read.
     */
    public PocketElemento getElementoFromSensor(String sensor){
        try {

            Cursor c;
            String query = "SELECT * FROM MGR_ELEMENTOS WHERE ELE_SEN_CODIGO = '" + MobaSqlUtil.replaceComillasSimples(sensor) + "'" ;

            c = db.rawQuery(query, null);
            c.moveToFirst();

            PocketElemento elemento = new PocketElemento(c);

            c.close();
            return elemento;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_ELEMENTOS", "getElementoFromSensor", "", sensor, "ELE_TRA_CODIGO", e.toString());
            return new PocketElemento();
        }
    }

    /**
     * Runs two queries: the first finds the tagged element's site id, the second loads that site.
     * The site's element count is then filled in. On failure the returned site carries id -1, so
     * callers can tell it from a real site.
     */
    public PocketSitio getSitioFromTag(String tag){
        try {
            int id = -1;
            Cursor c,c2;
            PocketSitio sitio;
            String query = "SELECT ELE_SIT_APP_ID  FROM MGR_ELEMENTOS WHERE ELE_TRA_CODIGO = '" + MobaSqlUtil.replaceComillasSimples(tag)+ "'" ;

            c = db.rawQuery(query, null);
            c.moveToFirst();

            // The first query selects only ELE_SIT_APP_ID, so column 0 is that id; if no element
            // has this tag, reading the empty cursor throws and ends in the -1 site.
            id = c.getInt(0);
            query = "SELECT * FROM MGR_SITIOS WHERE SIT_APP_ID = " + id ;
            c2 = db.rawQuery(query, null);
            c2.moveToFirst();
            sitio = new PocketSitio(c2);

            // Both cursors are closed only after the site has been built from the second one.
            c.close();
            c2.close();

            // The count is taken after the cursors are closed and cannot throw out of here; its
            // own failure gives 0.
            sitio.setCantidadElementos(getCantidadElementosSitio(sitio.getSit_app_id()));

            return sitio;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_SITIOS", "getSitioFromTag", "", tag, "ELE_TRA_CODIGO", e.toString());
            PocketSitio pocketSitio = new PocketSitio();
            pocketSitio.setSit_app_id(-1);
            return pocketSitio;
        }
    }

    /**
     * Same two-step lookup as getSitioFromTag, keyed on ELE_SEN_CODIGO instead of the tag, with
     * the same -1 site on failure.
     */
    public PocketSitio getSitioFromSensor(String sensor){
        try {

            Cursor c, c2;
            PocketSitio sitio;
            String query = "SELECT ELE_SIT_APP_ID  FROM MGR_ELEMENTOS WHERE ELE_SEN_CODIGO = '" + MobaSqlUtil.replaceComillasSimples(sensor) + "'" ;

            c = db.rawQuery(query, null);
            c.moveToFirst();

            int id = c.getInt(0);
            query = "SELECT * FROM MGR_SITIOS WHERE SIT_APP_ID = " + id ;
            c2 = db.rawQuery(query, null);
            c2.moveToFirst();
            sitio = new PocketSitio(c2);

            c.close();
            c2.close();

            sitio.setCantidadElementos(getCantidadElementosSitio(sitio.getSit_app_id()));

            return sitio;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_SITIOS", "getSitioFromSensor", "", sensor, "ELE_TRA_CODIGO", e.toString());
            PocketSitio pocketSitio = new PocketSitio();
            pocketSitio.setSit_app_id(-1);
            return pocketSitio;
        }
    }

    /**
     * Counts the elements whose site id equals id by the cursor's row count. Errors are printed
     * but not passed to addError, and give 0.
     */
    private int getCantidadElementosSitio(int id){
        Cursor c;
        int cantidad = 0;
        try {
            String query = "SELECT ELE_APP_ID FROM MGR_ELEMENTOS WHERE ELE_SIT_APP_ID  = " + id;

            c = db.rawQuery(query, null);

            cantidad = c.getCount();
            c.close();

        } catch (Exception e) {
            e.printStackTrace();
            cantidad = 0;
        }

        return cantidad;
    }

    /**
     * One nested query walks from element tag to site to person: the innermost subquery finds the
     * element's site id, and the middle one finds that site's person id. If the tag matches
     * nothing, the subqueries yield NULL and no person row matches.
     */
    public PocketCliente getClienteFromTag(String tag){
        try {

            Cursor c;
            PocketCliente cliente;
            String query = "SELECT * FROM MGR_PERSONAS WHERE PER_APP_ID = (SELECT SIT_PER_APP_ID FROM MGR_SITIOS WHERE SIT_APP_ID = (SELECT ELE_SIT_APP_ID  FROM MGR_ELEMENTOS WHERE ELE_TRA_CODIGO = '" + MobaSqlUtil.replaceComillasSimples(tag) + "'))";

            c = db.rawQuery(query, null);

            c.moveToFirst();
            cliente = new PocketCliente(c);
            c.close();

            return cliente;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_PERSONAS", "getClienteFromTag", "", tag, "ELE_TRA_CODIGO", e.toString());
            // The -1 person id marks a failed lookup for callers.
            PocketCliente pocketCliente = new PocketCliente();
            pocketCliente.setPer_app_id(-1);
            return pocketCliente;
        }
    }

    /**
     * Same nested walk as getClienteFromTag, starting from ELE_SEN_CODIGO, with the same -1 person
     * id on failure.
     */
    public PocketCliente getClienteFromSensor(String sensor){
        try {

            Cursor c;
            PocketCliente cliente;
            String query = "SELECT * FROM MGR_PERSONAS WHERE PER_APP_ID = (SELECT SIT_PER_APP_ID FROM MGR_SITIOS WHERE SIT_APP_ID = (SELECT ELE_SIT_APP_ID  FROM MGR_ELEMENTOS WHERE ELE_SEN_CODIGO = '" + MobaSqlUtil.replaceComillasSimples(sensor) + "'))";

            c = db.rawQuery(query, null);

            c.moveToFirst();
            cliente = new PocketCliente(c);

            c.close();
            return cliente;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_PERSONAS", "getClienteFromSensor", "", sensor, "ELE_TRA_CODIGO", e.toString());
            PocketCliente pocketCliente = new PocketCliente();
            pocketCliente.setPer_app_id(-1);
            return pocketCliente;
        }
    }

    /**
     * True when at least one person has exactly this code; false on no match and on failure alike.
     */
    public boolean isClienteCodigoInDataBase(String cliente_codigo){
        try {
            Cursor c;
            String query = "SELECT * FROM MGR_PERSONAS WHERE PER_CODIGO = ?";

            c = db.rawQuery(query, new String[]{String.valueOf(cliente_codigo)});
            int cantidad = c.getCount();
            c.close();
            return cantidad>0;

        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_PERSONAS", "isClienteCodigoInDataBase", "", cliente_codigo + "", "PER_CODIGO", e.toString());
            return false;
        }
    }
}
