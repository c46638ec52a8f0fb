/*
 * Builds the text frames ("tramas") sent to a web service: each public method starts with a "$XX:"
 * prefix, appends "KEY=value" pairs joined by ";", leaves out optional fields that are null,
 * empty, zero or unchanged, and returns the string. Callers reach the shared instance through
 * getInstance. Every field declared here is final, so the methods can be called in any order. Most
 * builders log the frame through the inherited log method and return what
 * MobaSqlUtil.replaceComillasSimples gives back for it. The site-and-elements builder instead
 * walks a database Cursor through two private helpers. Frames that carry a password are logged
 * through the masked copy from ocultarPassword.
 */
package com.privotix.android.library.ws;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;

import com.privotix.android.library.db.MobaSqlUtil;
import com.privotix.android.library.model.MobaBaseClass;
import com.privotix.android.library.model.pocket.PocketCliente;
import com.privotix.android.library.model.pocket.PocketDatoDinamico;
import com.privotix.android.library.model.pocket.PocketElemento;
import com.privotix.android.library.model.pocket.PocketSitio;
import com.privotix.android.library.model.pocket.PocketTicket;
import com.privotix.android.library.utils.MobaDateUtil;

import java.util.ArrayList;

/**
 * Inherits log from MobaBaseClass, and every builder that logs passes TAG to it. No method here
 * writes to a field, so each result depends only on the arguments, the constants below and the
 * static helpers each method calls.
 */
public class MobaSoapStrings extends MobaBaseClass {

    public static final String APPOFF = "APPOFF";
    public static final String APPON = "APPON";
    public static final String BACK = "BACK";
    public static final String FORE = "FORE";

    /**
     * Holds the simple class name, "MobaSoapStrings". It is the first argument of every log call
     * in this class, so each log line names this class as its source.
     */
    private final String TAG = MobaSoapStrings.class.getSimpleName();

    /**
     * Built eagerly when the class loads, and getInstance hands back this same object on every
     * call. The constructor is also public, so other instances can exist. Because no field changes
     * after construction, any instance builds the same frames from the same arguments.
     */
    private static MobaSoapStrings singleton = new MobaSoapStrings();

    /** Strings en común  */
    private final String ALTA_ELEMENTOS = "$AE:";
    /**
     * Used only by getTramaSitioElementos. The other builders write ";US=" as a literal, so
     * changing this constant does not affect them.
     */
    private final String USUARIO = "US=";
    /**
     * Key for the site header's date. Its value comes from MobaDateUtil.getDateMseconds, fed with
     * column 10 of the first cursor row, or with the current time when the cursor is empty.
     */
    private final String FECHA_HORA = "FE=";
    /**
     * Written into the site header in both branches without any check. TIPO_SITIO and
     * CODIGO_SITIO, by contrast, appear only when their values are non-empty.
     */
    private final String CODIGO_CLIENTE = "CC=";
    private final String TIPO_SITIO = "TS=";
    /**
     * Carries its own leading ";", so it is appended right after the user value with no extra
     * separator. The bracketed element list follows it, and it is used only when the cursor has
     * rows.
     */
    private final String INICIO_ELEMENTOS_DE_SITIO = ";ES=";
    /**
     * Has the same key text as CODIGO_CLIENTE. The site header uses CODIGO_CLIENTE, while each
     * parenthesised element group built by getTramaElemento opens with this one.
     */
    private final String CODIGO_CLASE = "CC=";
    /**
     * CE and GE are written into every element group without a presence check, so each group
     * always carries a class, a category and a guid key.
     */
    private final String CODIGO_CATEGORIA_ELEMENTO = "CE=";
    private final String GUID = "GE=";
    private final String CODIGO_SITIO = "CS=";
    /**
     * LATITUD and LONGITUD are shared by the site header and the element groups. Within this
     * file's other builders the ";LA=" and ";LO=" keys are written as literals instead.
     */
    private final String LATITUD = "LA=";
    private final String LONGITUD = "LO=";
    /**
     * TE and ME are optional in each element group. They are added only when the tag or the
     * registration text is non-null and non-empty.
     */
    private final String TAG_ELEMENTO = "TE=";
    private final String MATRICULA_ELEMENTO = "ME=";
    /**
     * Appended after a ";" in the element, site and client builders and in several service frames,
     * always with no check on its value.
     */
    private final String FECHA_ULTIMO_CAMBIO = "FS=";

    /** Constructor **/

    public MobaSoapStrings() {

    }

    /** Métodos getters **/

    /**
     * Devuelve una instancia de singleton
     *
     * @return Instancia de singleton
     */
    public static MobaSoapStrings getInstance() {

        // Returns the object created in the static initializer, so there is no lazy creation and
        // no null check. Every caller that uses getInstance shares the same instance.
        return singleton;
    }

    /** Métodos públicos **/

    public String getTramaSitioElementos(String usuario, String codigoCliente, String tipoSitio, String codigoSitio, Location locationSitio, Cursor myCursor) {

        // Builds an "$AE:" frame for one site and its elements. The header holds FE, CC, the
        // optional TS and CS, coordinates and US, followed by ";ES=[" plus the element groups plus
        // "]". With a client "C1", an empty site type, site code "S9", no Location and rows whose
        // coordinates are (0,0) then (40.1,-3.2), the result is "$AE:FE=<row 1
        // date>;CC=C1;CS=S9;LA=40.1;LO=-3.2;US=u;ES=[(...),(...)]". The cursor's position is
        // changed by this call.
        String mensajeParaEnviar = "";
        String mensajeParaEnviarSitio = "";
        String mensajeParaEnviarElementos = "";

        // Selects the branch. With rows, the date comes from the first row, coordinates may come
        // from the rows, and the element list is appended. With no rows, the header uses the
        // current device time and ends at US, with no ES part.
        if (myCursor.getCount() > 0) {

            // Needed before the column read below, because the caller may hand over a cursor
            // sitting before the first row or anywhere else. Reading a column with no current row
            // would fail.
            myCursor.moveToFirst();

            // Añadimos la fecha y la hora del primer elemento del cursor, que marca la hora para el sitio
            // (columna 10: fecha/hora del elemento)
            long elemento_fecha_hora = 0;

            // Only the first row's column 10 feeds the header date. Later rows' values are read
            // again only if getTramaElementos needs them, and it does not read this column.
            elemento_fecha_hora = myCursor.getLong(10);

            mensajeParaEnviarSitio += ALTA_ELEMENTOS + FECHA_HORA + MobaDateUtil.getDateMseconds(elemento_fecha_hora) + ";" + CODIGO_CLIENTE + codigoCliente;

            // TS and CS each require a non-null, non-empty value. A blank type or code leaves its
            // key out entirely rather than sending an empty value.
            if (tipoSitio != null && tipoSitio.length() > 0) {

                mensajeParaEnviarSitio += ";" + TIPO_SITIO + tipoSitio;

            }

            if (codigoSitio != null && codigoSitio.length() > 0) {

                mensajeParaEnviarSitio += ";" + CODIGO_SITIO + codigoSitio;

            }

            // Comprobamos si tenemos que buscar las coordenadas en la base de datos o las que nos vienen
            // desde la propia lectura
            myCursor.moveToFirst();

            // A supplied Location wins over the rows, and its double values are printed with no
            // zero test. So a Location at 0,0 still produces ";LA=0.0;LO=0.0", while the row
            // search below skips zero coordinates.
            if (locationSitio != null) {

                // Cogemos las coordenadas como ya existen
                mensajeParaEnviarSitio += ";" + LATITUD + locationSitio.getLatitude() + ";" + LONGITUD + locationSitio.getLongitude();

            } else {

                // Buscamos entre todos los elementos del sitio el primero con coordenadas de GPS
                // (columnas 8 y 9: latitud y longitud)
                for (int iFor = 0; iFor < myCursor.getCount(); iFor++) {

                    // A row qualifies only when both column 8 and column 9 are nonzero. For rows
                    // (0,0), (0,5) and (41.3,2.1), the third row is used, because the second has a
                    // zero latitude. If no row qualifies, the header carries no LA or LO at all.
                    if (myCursor.getFloat(8) != 0 && myCursor.getFloat(9) != 0) {

                        // Pushing the counter past getCount() ends the loop after this pass. That
                        // leaves the cursor on the matching row, whose columns are then read
                        // below.
                        iFor = myCursor.getCount() + 1;

                        // Any exception thrown while reading columns 8 and 9 is swallowed. The
                        // header is then built without LA/LO, and the loop has already been told
                        // to stop.
                        try {

                            if (myCursor.getFloat(8) != 0 && myCursor.getFloat(9) != 0) {

                                mensajeParaEnviarSitio += ";" + LATITUD + myCursor.getFloat(8)
                                        + ";" + LONGITUD + myCursor.getFloat(9);

                            }

                        } catch (Exception objError) {

                            // Se ignora el error
                        }

                    } else {

                        // The cursor advances only on rows that fail the test. After a failing
                        // last row it moves past the end, but the counter reaches getCount() in
                        // the same pass, so no further read happens.
                        myCursor.moveToNext();
                    }

                }

            }

            // Because INICIO_ELEMENTOS_DE_SITIO starts with ";", this concatenation yields text
            // such as ";US=u;ES=". The "[" is added separately below.
            mensajeParaEnviarSitio += ";" + USUARIO + usuario + INICIO_ELEMENTOS_DE_SITIO;

            // The helper rewinds the cursor and consumes every row, so the cursor is left past its
            // last row when this method returns.
            mensajeParaEnviarElementos = getTramaElementos(myCursor);

            // The list is wrapped in brackets even with a single row. One row gives "[(...)]" and
            // three give "[(...),(...),(...)]".
            mensajeParaEnviarSitio += "[" + mensajeParaEnviarElementos + "]";

            // Unlike the other builders, this frame is neither logged nor passed as a whole
            // through replaceComillasSimples. Only the registration text inside each element group
            // goes through it.
            mensajeParaEnviar = mensajeParaEnviarSitio;

        } else {

            // No row can supply a date here, so the header uses the device clock at call time,
            // passed through the same getDateMseconds conversion as the row date.
            String mensajeParaEnviarSitioSinElementos = ALTA_ELEMENTOS + FECHA_HORA + MobaDateUtil.getDateMseconds(System.currentTimeMillis()) + ";" + CODIGO_CLIENTE
                    + codigoCliente;

            if (tipoSitio != null && tipoSitio.length() > 0) {

                mensajeParaEnviarSitioSinElementos += ";" + TIPO_SITIO + tipoSitio;

            }

            if (codigoSitio != null && codigoSitio.length() > 0) {

                mensajeParaEnviarSitioSinElementos += ";" + CODIGO_SITIO + codigoSitio;

            }

            // In the empty branch the Location is the only source of coordinates. Without one, the
            // header has no LA or LO.
            if (locationSitio != null) {

                // Cogemos las coordenadas como ya existen
                mensajeParaEnviarSitioSinElementos += ";" + LATITUD + locationSitio.getLatitude() + ";" + LONGITUD + locationSitio.getLongitude();

            }

            // The header-only frame ends here, with no ";ES=" and no bracketed list.
            mensajeParaEnviarSitioSinElementos += ";" + USUARIO + usuario;

            mensajeParaEnviar = mensajeParaEnviarSitioSinElementos;

        }

        return mensajeParaEnviar;
    }

    /**
     * Rewinds, then reads getCount() rows in order and turns each into one parenthesised group
     * through getTramaElemento, joined by commas. With zero rows it would return an empty string,
     * but its only caller reaches it only when rows exist.
     */
    private String getTramaElementos(Cursor myCursor) {

        String mensajeParaEnviarElementos = "";

        myCursor.moveToFirst();

        for (int iFor = 0; iFor < myCursor.getCount(); iFor++) {

            // The comma goes before every group except the first, so the list never has a leading
            // or trailing comma. Three rows give "(a),(b),(c)".
            if (iFor > 0) {

                mensajeParaEnviarElementos += ",";

            }

            // Columnas: 1 clase, 2 categoría, 5 guid, 6 tag, 8 latitud, 9 longitud, 7 matrícula
            mensajeParaEnviarElementos += getTramaElemento(myCursor.getString(1),
                    myCursor.getString(2),
                    myCursor.getString(5), myCursor.getString(6),
                    myCursor.getFloat(8), myCursor.getFloat(9),
                    myCursor.getString(7));

            // Advances after each row is read. The loop bound, not the cursor's return value,
            // stops the reading at the last row.
            myCursor.moveToNext();

        }

        return mensajeParaEnviarElementos;
    }

    /**
     * Builds one "(CC=..;CE=..;GE=..[;TE=..][;ME=..][;LA=..;LO=..])" group. For class "5",
     * category "12", guid "g1", no tag, registration "AB1" and coordinates 0,0, the result is
     * "(CC=5;CE=12;GE=g1;ME=<AB1 after replaceComillasSimples>)".
     */
    private String getTramaElemento(String codigoClase, String codigoCategoriaElemento, String guid, String tagElemento, float latitud, float longitud, String matriculaElemento) {

        String mensajeParaEnviarElementos = "(" + CODIGO_CLASE + codigoClase + ";" + CODIGO_CATEGORIA_ELEMENTO + codigoCategoriaElemento + ";" + GUID + guid;

        if (tagElemento != null && tagElemento.length() > 0) {

            mensajeParaEnviarElementos += ";" + TAG_ELEMENTO + tagElemento;

        }

        if (matriculaElemento != null && matriculaElemento.length() > 0) {

            // The registration is the only value in the group passed through
            // replaceComillasSimples. Class, category, guid and tag are inserted as they come from
            // the cursor.
            mensajeParaEnviarElementos += ";" + MATRICULA_ELEMENTO + MobaSqlUtil.replaceComillasSimples(matriculaElemento);

        }

        // Both floats must be nonzero, so a row with a zero latitude but a real longitude carries
        // no coordinates. The floats are printed with Java's default float formatting, for example
        // 40.1f prints as "40.1".
        if (latitud != 0 && longitud != 0) {

            mensajeParaEnviarElementos += ";" + LATITUD + latitud + ";" + LONGITUD + longitud;

        }

        mensajeParaEnviarElementos += ")";

        return mensajeParaEnviarElementos;
    }

    /**
     * Builds "$IT:IU=<tag>;FH=<now>;FS=<fechaUltimoCambio>;US=<usuario>". Unlike the other
     * builders, FH is not a parameter. It is taken from MobaDateUtil.getGmtTimestamp() at call
     * time, so two calls a moment apart give different frames.
     */
    public String getTramaAltaTransponder(String fechaUltimoCambio, String usuario, String tag) {

        // These keys are local to this method. The US and FS texts repeat the class-level USUARIO
        // and FECHA_ULTIMO_CAMBIO values, but they are declared separately here.
        final String TRAMA = "$IT:";
        final String TAG_IU = "IU=";
        final String TAG_FH = "FH=";
        final String TAG_US = "US=";
        final String TAG_FS = "FS=";

        String tramaForSend = "";

        //************
        // TRAMA
        //************
        tramaForSend += TRAMA;

        //************
        // IU
        //************
        tramaForSend += TAG_IU + tag;

        //************
        // FH
        //************
        tramaForSend += ";" + TAG_FH + MobaDateUtil.getDateMseconds(MobaDateUtil.getGmtTimestamp());

        //************
        // FS
        //************
        tramaForSend += ";" + TAG_FS + fechaUltimoCambio;

        //************
        // US
        //************
        tramaForSend += ";" + TAG_US + usuario;

        // The log shows the frame before replaceComillasSimples runs, so the logged text and the
        // returned text can differ wherever that call changes characters.
        log(TAG, "SOAP STRING ALTA TRANSPONDER = \n" + tramaForSend);

        // The whole frame is reassigned to the call's result, so tag, date and user values all go
        // through it. Keys and separators go through it too.
        tramaForSend = MobaSqlUtil.replaceComillasSimples(tramaForSend);

        return tramaForSend;
    }

    public String getTramaEdicionTransponder() {

        String tramaForSend = "";

        return tramaForSend;
    }

    /**
     * Builds a "$UE:" element update that sends only what differs from the stored copies. CA, NO,
     * LA/LO, IA, GT and GF are compared with pocketElementoFromDatabase, and GS and IS with
     * pocketSitioElementoFromDatabase. A null stored copy means every present value is sent. IV,
     * IU, ID, CO, FH, CR, FS and US do not depend on the comparison. If the stored description is
     * "A" and the new one is "A", NO is left out; a new "B" gives ";NO=B".
     */
    public String getTramaEdicionElemento(String fechaUltimoCambio, String usuario, String IMEI,
                                          String fechaHoraInsercion, PocketElemento pocketElementoFromDatabase, PocketSitio pocketSitioElementoFromDatabase,
                                          PocketElemento pocketElemento, String guidSitio, int idSitio, String codigoTag, String codigoSensor, String cerradura) {

        String tramaForSend = "";

        //************
        // TRAMA
        //************
        tramaForSend += "$UE:";

        //************
        // IV: Device
        //************
        tramaForSend += "IV=" + IMEI;

        //************
        // IU
        //************

        if (pocketElemento.getEle_guid() != null && pocketElemento.getEle_guid().length() > 0) {

            // IU and ID are independent, so a frame can carry the guid, the numeric id, both or
            // neither. Each depends only on whether its own value is present.
            tramaForSend += ";IU=" + pocketElemento.getEle_guid();

        }

        //************
        // ID
        //************

        if (pocketElemento.getEle_id() > 0) {

            tramaForSend += ";ID=" + pocketElemento.getEle_id();

        }

        //************
        // CO
        //************
        if (pocketElemento.getEle_codigo() != null && pocketElemento.getEle_codigo().length() > 0) {

            tramaForSend += ";CO=" + pocketElemento.getEle_codigo();

        }

        //************
        // FH
        //************

        if (fechaHoraInsercion != null && fechaHoraInsercion.length() > 0) {

            tramaForSend += ";FH=" + fechaHoraInsercion;

        }

        //************
        // CA IDCategoria
        //************
        if (pocketElemento.getEle_cat_id() > 0) {

            // A category of 0 or less is never sent, even when the stored one was positive. With
            // stored 3 and new 3, CA is omitted; with new 4 it becomes ";CA=4"; with no stored
            // element, any positive category is sent.
            if (pocketElementoFromDatabase == null || pocketElementoFromDatabase.getEle_cat_id() != pocketElemento.getEle_cat_id()) {

                // Sólo si ha cambiado
                tramaForSend += ";CA=" + pocketElemento.getEle_cat_id();

            }

        }

        //********
        // NO
        //********
        if (pocketElemento.getEle_descripcion() != null && pocketElemento.getEle_descripcion().length() > 0) {

            /** Primero comprobamos si la descripción ha cambiado...sino no mandamos el campo
             */
            if (pocketElementoFromDatabase == null || !pocketElemento.getEle_descripcion().equals(pocketElementoFromDatabase.getEle_descripcion())) {

                // The comparison calls equals on the new description. A stored description that is
                // null therefore counts as changed, and the new text is sent.
                tramaForSend += ";NO=" + pocketElemento.getEle_descripcion();

            }

        }

        //********
        // LA
        // LO
        //********
        if (pocketElemento.getEle_latitud() != 0 && pocketElemento.getEle_longitud() != 0) {

            /** Primero comprobamos si las coordenadas han cambiado...sino no mandamos el campo
             */
            if (pocketElementoFromDatabase == null || (pocketElementoFromDatabase.getEle_latitud() != pocketElemento.getEle_latitud() || pocketElementoFromDatabase.getEle_longitud() != pocketElemento.getEle_longitud())) {

                // Latitude and longitude travel as a pair. If only the longitude moved, for
                // example from 2.1 to 2.2, both ";LA=" and ";LO=" are still written. If either new
                // value is 0, neither is sent.
                tramaForSend += ";LA=" + pocketElemento.getEle_latitud() + ";LO=" + pocketElemento.getEle_longitud();

            }

        }

        //**********
        // INFO (IA)
        //**********
        if (pocketElemento.getEle_info() != null && pocketElemento.getEle_info().length() > 0) {

            // Sólo si ha cambiado
            if (pocketElementoFromDatabase == null || !pocketElemento.getEle_info().equals(pocketElementoFromDatabase.getEle_info())) {

                // The same rule as NO applies. IA is sent when the new info text is non-empty and
                // differs from the stored one, or when there is no stored element.
                tramaForSend += ";IA=" + pocketElemento.getEle_info();

            }

        }

        //**********
        // TRANSPONDER (GT)
        //**********
        if (codigoTag != null && codigoTag.length() > 0) {

            // Sólo si ha cambiado
            if (pocketElementoFromDatabase == null || !codigoTag.equals(pocketElementoFromDatabase.getEle_transponder())) {

                // The tag compared here is the codigoTag argument, not a field of pocketElemento.
                // It is checked against the stored element's transponder, and a null stored
                // transponder counts as changed.
                tramaForSend += ";GT=" + codigoTag;

            }

        }

        //**********
        // SENSOR (GF)
        //**********
        if (codigoSensor != null && codigoSensor.length() > 0) {

            // Sólo si ha cambiado
            if (pocketElementoFromDatabase == null || !codigoSensor.equals(pocketElementoFromDatabase.getEle_sensor())) {

                // The sensor follows the same rule as GT. codigoSensor is compared with the stored
                // element's sensor and is sent when they differ or no stored element is given.
                tramaForSend += ";GF=" + codigoSensor;

            }

        }

        //**********
        // GS Guid Sitio
        //**********
        if (guidSitio != null && guidSitio.length() > 0) {

            // Comprobamos si ha cambiado el guid del sitio. En caso afirmativo, se añade a la trama y se mandará.
            if (pocketSitioElementoFromDatabase == null || pocketSitioElementoFromDatabase.getSit_guid() == null || !pocketSitioElementoFromDatabase.getSit_guid().equals(guidSitio)) {

                // GS is sent in three cases: there is no stored site, the stored site has no guid,
                // or the guid differs. A null or empty guidSitio is never sent.
                tramaForSend += ";GS=" + guidSitio;

            }

        }

        //**********
        // IS ID Sitio
        //**********
        if (idSitio > 0) {

            // Comprobamos si ha cambiado el id del sitio. En caso afirmativo, se añade a la trama y se mandará.
            if (pocketSitioElementoFromDatabase == null || pocketSitioElementoFromDatabase.getSit_id() != idSitio) {

                // IS is compared with the stored site's numeric id. An idSitio of 0 or less is
                // skipped even if the stored site had a positive id.
                tramaForSend += ";IS=" + idSitio;

            }

        }

        // *******************
        // CR / NO. Cerradura
        // *******************
        // Añadimos la cerradura si viene informada
        if (cerradura != null) {

            // Only null skips CR, so an empty cerradura still writes ";CR=". This field is sent on
            // every call that passes any non-null text, changed or not.
            tramaForSend += ";CR=" + cerradura;

        }

        //******************************
        // FECHA DE ÚLTIMO CAMBIO EN BBDD
        //******************************
        tramaForSend += ";" + FECHA_ULTIMO_CAMBIO + fechaUltimoCambio;

        //************
        // USUARIO
        //************
        tramaForSend += ";US=" + usuario;

        log(TAG, "SOAP STRING EDICION ELEMENTO = \n" + tramaForSend);

        // Everything appended above, including description and info texts, goes through
        // replaceComillasSimples in one pass before the frame is returned.
        tramaForSend = MobaSqlUtil.replaceComillasSimples(tramaForSend);

        return tramaForSend;
    }
    
    /**
     * Builds the same "$UE:" update, but with no stored copies to compare against, so every
     * present value is sent. The order also differs: CA, NO and LA/LO come before FH. GS needs
     * only a non-null guid, and IS is written even when it is 0.
     */
    public String getTramaEdicionElementoTicketRetirada(String fechaUltimoCambio, String usuario, String IMEI,
                                          String fechaHoraInsercion,
                                          PocketElemento pocketElemento,
                                          String guidSitio, int idSitio, String codigoTag, String codigoSensor) {

        String tramaForSend = "";

        //************
        // TRAMA
        //************
        tramaForSend += "$UE:";

        //************
        // IV: Device
        //************
        tramaForSend += "IV=" + IMEI;

        //************
        // IU
        //************

        if (pocketElemento.getEle_guid() != null && pocketElemento.getEle_guid().length() > 0) {

            tramaForSend += ";IU=" + pocketElemento.getEle_guid();

        }

        //************
        // ID
        //************

        if (pocketElemento.getEle_id() > 0) {

            tramaForSend += ";ID=" + pocketElemento.getEle_id();

        }

        //************
        // CO
        //************
        if (pocketElemento.getEle_codigo() != null && pocketElemento.getEle_codigo().length() > 0) {

            tramaForSend += ";CO=" + pocketElemento.getEle_codigo();

        }

        //************
        // CA IDCategoria
        //************
        if (pocketElemento.getEle_cat_id() > 0) {

            // Without a stored element to compare with, any positive category is sent on every
            // call, unlike the change-only CA in getTramaEdicionElemento.
            tramaForSend += ";CA=" + pocketElemento.getEle_cat_id();

        }

        //********
        // NO
        //********
        if (pocketElemento.getEle_descripcion() != null && pocketElemento.getEle_descripcion().length() > 0) {

            tramaForSend += ";NO=" + pocketElemento.getEle_descripcion();

        }

        //********
        // LA
        // LO
        //********
        if (pocketElemento.getEle_latitud() != 0 && pocketElemento.getEle_longitud() != 0) {

            tramaForSend += ";LA=" + pocketElemento.getEle_latitud() + ";LO=" + pocketElemento.getEle_longitud();

        }

        //**********
        // FH
        //**********
        if (fechaHoraInsercion != null && fechaHoraInsercion.length() > 0) {

            tramaForSend += ";FH=" + fechaHoraInsercion;

        }

        //**********
        // INFO (IA)
        //**********
        if (pocketElemento.getEle_info() != null && pocketElemento.getEle_info().length() > 0) {

            tramaForSend += ";IA=" + pocketElemento.getEle_info();

        }

        //**********
        // GS Guid Sitio
        //**********
        if (guidSitio != null) {

            // Only null is filtered here, so an empty guid yields ";GS=". The other builders in
            // this file also require a non-empty guid.
            tramaForSend += ";GS=" + guidSitio;

        }

        //**********
        // IS ID Sitio
        //**********

        // Sea 0 o mayor que 0
        tramaForSend += ";IS=" + idSitio;

        //**********
        // TRANSPONDER (GT)
        //**********
        if (codigoTag != null && codigoTag.length() > 0) {

            tramaForSend += ";GT=" + codigoTag;

        }

        //**********
        // SENSOR (GF)
        //**********
        if (codigoSensor != null && codigoSensor.length() > 0) {

            tramaForSend += ";GF=" + codigoSensor;

        }

        //******************************
        // FECHA DE ÚLTIMO CAMBIO EN BBDD
        //******************************
        tramaForSend += ";" + FECHA_ULTIMO_CAMBIO + fechaUltimoCambio;

        //************
        // USUARIO
        //************
        tramaForSend += ";US=" + usuario;

        log(TAG, "SOAP STRING EDICION ELEMENTO = \n" + tramaForSend);

        tramaForSend = MobaSqlUtil.replaceComillasSimples(tramaForSend);

        return tramaForSend;
    }

    /**
     * Builds an "$IE:" element insert. It has the same field set as the update, minus the ID key
     * and any comparison with stored data. Each optional value is sent when present, CR is sent
     * for any non-null text, and FS and US always close the frame.
     */
    public String getTramaAltaElemento(String fechaUltimoCambio, String usuario, String IMEI,
                                       String fechaHoraInsercion, PocketElemento pocketElemento,
                                       String guidSitio, int idSitio, String codigoTag, String codigoSensor,
                                       String cerradura) {

        String tramaForSend = "";

        //************
        // TRAMA
        //************
        tramaForSend += "$IE:";

        //************
        // IV: Device
        //************
        tramaForSend += "IV=" + IMEI;

        //************
        // IU
        //************

        if (pocketElemento.getEle_guid() != null && pocketElemento.getEle_guid().length() > 0) {

            // The guid is the only identifier this insert frame can carry, since no ";ID=" key is
            // ever written here.
            tramaForSend += ";IU=" + pocketElemento.getEle_guid();

        }

        //************
        // CO
        //************
        if (pocketElemento.getEle_codigo() != null && pocketElemento.getEle_codigo().length() > 0) {

            tramaForSend += ";CO=" + pocketElemento.getEle_codigo();

        }

        //************
        // CA IDCategoria
        //************
        if (pocketElemento.getEle_cat_id() > 0) {

            tramaForSend += ";CA=" + pocketElemento.getEle_cat_id();

        }

        //********
        // NO
        //********
        if (pocketElemento.getEle_descripcion() != null && pocketElemento.getEle_descripcion().length() > 0) {

            tramaForSend += ";NO=" + pocketElemento.getEle_descripcion();

        }

        //********
        // LA
        // LO
        //********
        if (pocketElemento.getEle_latitud() != 0 && pocketElemento.getEle_longitud() != 0) {

            tramaForSend += ";LA=" + pocketElemento.getEle_latitud() + ";LO=" + pocketElemento.getEle_longitud();

        }

        //**********
        // FH
        //**********
        if (fechaHoraInsercion != null && fechaHoraInsercion.length() > 0) {

            tramaForSend += ";FH=" + fechaHoraInsercion;

        }

        //**********
        // INFO (IA)
        //**********
        if (pocketElemento.getEle_info() != null && pocketElemento.getEle_info().length() > 0) {

            tramaForSend += ";IA=" + pocketElemento.getEle_info();

        }

        //**********
        // GS Guid Sitio
        //**********
        if (guidSitio != null && guidSitio.length() > 0) {

            tramaForSend += ";GS=" + guidSitio;

        }

        //**********
        // IS ID Sitio
        //**********
        if (idSitio > 0) {

            // IS and GS follow the presence-only rule. A zero id or an empty guid leaves that key
            // out, and both, one or neither may appear.
            tramaForSend += ";IS=" + idSitio;

        }

        //**********
        // TRANSPONDER (GT)
        //**********
        if (codigoTag != null && codigoTag.length() > 0) {

            tramaForSend += ";GT=" + codigoTag;

        }
        
        //**********
        // SENSOR (GF)
        //**********
        if (codigoSensor != null && codigoSensor.length() > 0) {

            tramaForSend += ";GF=" + codigoSensor;

        }

        // *******************
        // CR / NUL. Cerradura
        // *******************
        if (cerradura != null) {

            // As in the update, only null skips CR, so passing "" writes an empty ";CR=" key.
            tramaForSend += ";CR=" + cerradura;

        }

        //******************************
        // FECHA DE ÚLTIMO CAMBIO EN BBDD
        //******************************
        tramaForSend += ";" + FECHA_ULTIMO_CAMBIO + fechaUltimoCambio;

        //************
        // USUARIO
        //************
        tramaForSend += ";US=" + usuario;

        log(TAG, "SOAP STRING ALTA ELEMENTO = \n" + tramaForSend);

        tramaForSend = MobaSqlUtil.replaceComillasSimples(tramaForSend);

        return tramaForSend;
    }

    /**
     * Builds a "$DE:" element removal. The element is named by IU and/or ID, FH is added when
     * given, and its site is named through pocketSitio, which may be null; in that case IS and GS
     * are both left out. FS and US always follow. Here IS is written before GS.
     */
    public String getTramaBajaElemento(String fechaUltimoCambio, String usuario, String IMEI, String fechaHora, PocketElemento pocketElemento, PocketSitio pocketSitio) {

        String tramaForSend = "";

        //************
        // TRAMA
        //************
        tramaForSend += "$DE:";

        // *************
        // IV: Device
        // *************
        tramaForSend += "IV=" + IMEI;

        // *************
        // IU GUID
        // *************
        if (pocketElemento.getEle_guid() != null && pocketElemento.getEle_guid().length() > 0) {

            tramaForSend += ";IU=" + pocketElemento.getEle_guid();

        }

        // *************
        // ID ID
        // *************
        if (pocketElemento.getEle_id() > 0) {

            tramaForSend += ";ID=" + pocketElemento.getEle_id();

        }
        // **************
        // FECHA/HORA INS
        // **************
        if (fechaHora != null && fechaHora.length() > 0) {

            tramaForSend += ";FH=" + fechaHora;

        }

        // ********
        // GS/IS
        // ********
        if (pocketSitio != null && pocketSitio.getSit_id() > 0) {

            // Both site checks start with a null test on pocketSitio, so a removal with no site
            // object still builds normally.
            tramaForSend += ";IS=" + pocketSitio.getSit_id();

        }

        if (pocketSitio != null && pocketSitio.getSit_guid() != null) {

            // The site guid needs only to be non-null. An empty guid is still written as ";GS=".
            tramaForSend += ";GS=" + pocketSitio.getSit_guid();

        }

        // *******************
        // FECHA DE ÚLTIMO CAMBIO EN BBDD
        // *******************
        // Añadimos la fecha de último cambio que me indica el Webservice para que lo grabe como último cambio correcto
        tramaForSend += ";" + FECHA_ULTIMO_CAMBIO + fechaUltimoCambio;

        // **********
        // USUARIO
        // **********
        tramaForSend += ";US=" + usuario;

        log(TAG, "SOAP STRING BAJA ELEMENTO = \n" + tramaForSend);

        tramaForSend = MobaSqlUtil.replaceComillasSimples(tramaForSend);

        return tramaForSend;
    }

    /**
     * Builds a "$CE:" replacement frame. IU and ID name the element being replaced, IE and II the
     * one taking its place, and GS and IS the new destination of the replaced element. LA/LO carry
     * the outgoing site's coordinates and GY/GX the incoming site's, each only for sites whose
     * getSit_es_isla() is 1.
     */
    public String getTramaSustitucionElemento(String fechaUltimoCambio, String usuario, String IMEI, String fechaHora,
                                              PocketElemento pocketElementoSustituido, PocketElemento pocketElementoSustituto,
                                              PocketSitio sitioElementoSaliente, PocketSitio sitioElementoEntrante,
                                              String guidSitioNuevoDestinoSustituido, int idSitioNuevoDestinoSustituido) {

        String tramaForSend = "";

        //************
        // TRAMA
        //************
        tramaForSend += "$CE:";

        // *************
        // IV: Device
        // *************
        tramaForSend += "IV=" + IMEI;

        // *************
        // IU GUID
        // Elemento
        // *************
        if (pocketElementoSustituido.getEle_guid() != null && pocketElementoSustituido.getEle_guid().length() > 0) {

            tramaForSend += ";IU=" + pocketElementoSustituido.getEle_guid();

        }

        // *************
        // ID ID
        // Elemento
        // *************
        if (pocketElementoSustituido.getEle_id() > 0) {

            tramaForSend += ";ID=" + pocketElementoSustituido.getEle_id();

        }

        // *************
        // IE GUID
        // Elemento
        // *************
        if (pocketElementoSustituto.getEle_guid() != null && pocketElementoSustituto.getEle_guid().length() > 0) {

            // The incoming element's guid uses the key IE and its id the key II. The outgoing
            // element keeps the usual IU and ID keys.
            tramaForSend += ";IE=" + pocketElementoSustituto.getEle_guid();

        }

        // *************
        // II ID
        // Elemento
        // *************
        if (pocketElementoSustituto.getEle_id() > 0) {

            tramaForSend += ";II=" + pocketElementoSustituto.getEle_id();

        }

        // **************
        // FECHA/HORA INS
        // **************
        if (fechaHora != null && fechaHora.length() > 0) {

            tramaForSend += ";FH=" + fechaHora;

        }

        // ****************
        // GS Guid Sitio
        // ****************
        if (guidSitioNuevoDestinoSustituido != null && guidSitioNuevoDestinoSustituido.length() > 0) {

            // GS and IS here come from the separate destination arguments, not from either site
            // object passed in.
            tramaForSend += ";GS=" + guidSitioNuevoDestinoSustituido;

        }

        // ****************
        // IS Id Sitio
        // ****************
        if (idSitioNuevoDestinoSustituido > 0) {

            tramaForSend += ";IS=" + idSitioNuevoDestinoSustituido;

        }

        // ****************
        // LA / LO
        // Coordenadas del sitio saliente
        // ****************
        if (sitioElementoSaliente != null && sitioElementoSaliente.getSit_es_isla() == 1) {

            // Se añade la Latitud y Longitud del sitio saliente

            if (sitioElementoSaliente.getSit_latitud() != 0 && sitioElementoSaliente.getSit_longitud() != 0) {

                // An outgoing site with getSit_es_isla() of 1 at 40.1,-3.2 adds
                // ";LA=40.1;LO=-3.2". If its flag is 0, or either coordinate is 0, nothing is
                // added.
                tramaForSend += ";LA=" + sitioElementoSaliente.getSit_latitud() + ";LO=" + sitioElementoSaliente.getSit_longitud();

            }

        }

        // ****************
        // GY / GX
        // Coordenadas del sitio entrante
        // ****************
        if (sitioElementoEntrante != null && sitioElementoEntrante.getSit_es_isla() == 1) {

            // Se añade la Latitud y Longitud del sitio entrante

            if (sitioElementoEntrante.getSit_latitud() != 0 && sitioElementoEntrante.getSit_longitud() != 0) {

                // The incoming site's coordinates use the keys GY and GX instead of LA and LO, so
                // both sites' positions can appear in the same frame.
                tramaForSend += ";GY=" + sitioElementoEntrante.getSit_latitud() + ";GX=" + sitioElementoEntrante.getSit_longitud();

            }

        }

        // *******************
        // FECHA DE ÚLTIMO CAMBIO EN BBDD
        // *******************
        // Añadimos la fecha de último cambio que me indica el Webservice para que lo grabe como último cambio correcto
        tramaForSend += ";" + FECHA_ULTIMO_CAMBIO + fechaUltimoCambio;

        // **********
        // USUARIO
        // **********
        tramaForSend += ";US=" + usuario;

        log(TAG, "SOAP STRING SUSTITUCIÓN ELEMENTO = \n" + tramaForSend);

        tramaForSend = MobaSqlUtil.replaceComillasSimples(tramaForSend);

        return tramaForSend;
    }

    /**
     * Builds an "$IR:" service record. It holds FH, TY (when the type id is above 0), LA/LO (when
     * both are nonzero) and GT (when a tag is present), then the always-present FS and US, then
     * the numbered dynamic values.
     */
    public String getTramaRealizarServicio(String fechaUltimoCambio, String usuario, String IMEI, String fechaHora,
                                           int idTipoServicio, float latitud, float longitud, String codigoTag,
                                           ArrayList<PocketDatoDinamico> arrayData) {

        String tramaForSend = "";

        //************
        // TRAMA
        //************
        tramaForSend += "$IR:";

        // **************
        // IV: Device
        // **************
        tramaForSend += "IV=" + IMEI;

        // **************
        // FECHA/HORA INS
        // **************
        if (fechaHora != null && fechaHora.length() > 0) {

            tramaForSend += ";FH=" + fechaHora;

        }

        // **************
        // TIPO SERVICIO
        // **************
        if (idTipoServicio > 0) {

            tramaForSend += ";TY=" + idTipoServicio;

        }

        // *************
        // COORDENADAS
        // *************
        if (latitud != 0 && longitud != 0) {

            tramaForSend += ";LA=" + latitud + ";LO=" + longitud;

        }

        // **************
        // TAG TRANSP.
        // **************
        if (codigoTag != null && codigoTag.length() > 0) {

            tramaForSend += ";GT=" + codigoTag;

        }

        // *******************
        // FECHA DE ÚLTIMO CAMBIO EN BBDD
        // *******************
        // Añadimos la fecha de último cambio que me indica el Webservice para que lo grabe como último cambio correcto
        tramaForSend += ";" + FECHA_ULTIMO_CAMBIO + fechaUltimoCambio;

        // **********
        // USUARIO
        // **********
        tramaForSend += ";US=" + usuario;

        // ****************
        // V1, V2, V3...
        // ****************
        if (arrayData != null && arrayData.size() > 0) {

            for (int i = 0; i < arrayData.size(); i++) {

                // Values are numbered from 1 in list order, each as code "@" value. A list of
                // (A,1) and (B,2) appends ";V1=A@1;V2=B@2". A null or empty list adds no V keys.
                tramaForSend += ";V" + (i + 1) + "=" + arrayData.get(i).getCodigo() + "@" + arrayData.get(i).getValue();

            }

        }

        log(TAG, "SOAP STRING REALIZACIÓN SERVICIO = \n" + tramaForSend);

        tramaForSend = MobaSqlUtil.replaceComillasSimples(tramaForSend);

        return tramaForSend;
    }

    /**
     * Builds the same "$IR:" record as getTramaRealizarServicio, but names the element by IU guid
     * and ID number instead of a transponder tag. The dynamic V1..Vn values still follow US.
     */
    public String getTramaRealizarServicioSinTag(String fechaUltimoCambio, String usuario, String IMEI, String fechaHora,
                                                 int idTipoServicio, float latitud, float longitud, String guidElemento, int idElemento,
                                                 ArrayList<PocketDatoDinamico> arrayData) {

        String tramaForSend = "";

        //************
        // TRAMA
        //************
        tramaForSend += "$IR:";

        // **************
        // IV: Device
        // **************
        tramaForSend += "IV=" + IMEI;

        // **************
        // FECHA/HORA INS
        // **************
        if (fechaHora != null && fechaHora.length() > 0) {

            tramaForSend += ";FH=" + fechaHora;

        }

        // **************
        // TIPO SERVICIO
        // **************
        if (idTipoServicio > 0) {

            tramaForSend += ";TY=" + idTipoServicio;

        }

        // *************
        // COORDENADAS
        // *************
        if (latitud != 0 && longitud != 0) {

            tramaForSend += ";LA=" + latitud + ";LO=" + longitud;

        }

        // **************
        // GUID ELEMENTO
        // **************
        if (guidElemento != null && guidElemento.length() > 0) {

            // IU and ID are written in the position that GT holds in the tagged variant, before FS
            // and US.
            tramaForSend += ";IU=" + guidElemento;

        }

        // *************
        // ID ELEMENTO
        // *************
        if (idElemento > 0) {

            tramaForSend += ";ID=" + idElemento;

        }

        // *******************
        // FECHA DE ÚLTIMO CAMBIO EN BBDD
        // *******************
        // Añadimos la fecha de último cambio que me indica el Webservice para que lo grabe como último cambio correcto
        tramaForSend += ";" + FECHA_ULTIMO_CAMBIO + fechaUltimoCambio;

        // **********
        // USUARIO
        // **********
        tramaForSend += ";US=" + usuario;

        // ****************
        // V1, V2, V3...
        // ****************
        if (arrayData != null && arrayData.size() > 0) {

            for (int i = 0; i < arrayData.size(); i++) {

                tramaForSend += ";V" + (i + 1) + "=" + arrayData.get(i).getCodigo() + "@" + arrayData.get(i).getValue();

            }

        }

        log(TAG, "SOAP STRING REALIZACIÓN SERVICIO SIN TAG = \n" + tramaForSend);

        tramaForSend = MobaSqlUtil.replaceComillasSimples(tramaForSend);

        return tramaForSend;
    }

    /**
     * Builds an "$IR:" record with no FS key and no dynamic values. It carries an IN list of
     * incident model ids and the optional GT, with US last.
     */
    public String getTramaRealizarServicioMawisFast(String usuario, String IMEI, String fechaHora,
                                                    int idTipoServicio, float latitud, float longitud, String codigoTag,
                                                    ArrayList<Integer> arrayIdsModelosIncidencia) {

        String tramaForSend = "";

        //************
        // TRAMA
        //************
        tramaForSend += "$IR:";

        // **************
        // IV: Device
        // **************
        tramaForSend += "IV=" + IMEI;

        // **************
        // FECHA/HORA INS
        // **************
        if (fechaHora != null && fechaHora.length() > 0) {

            tramaForSend += ";FH=" + fechaHora;

        }

        // **************
        // TIPO SERVICIO
        // **************
        if (idTipoServicio > 0) {

            tramaForSend += ";TY=" + idTipoServicio;

        }

        // *************
        // COORDENADAS
        // *************
        if (latitud != 0 && longitud != 0) {

            tramaForSend += ";LA=" + latitud + ";LO=" + longitud;

        }

        // **************
        // IN
        // IN=1,2,3
        // **************
        if (arrayIdsModelosIncidencia != null && arrayIdsModelosIncidencia.size() > 0) {

            // The key is written once, followed by the ids. A null or empty list omits IN
            // entirely, so ";IN=" never appears with nothing after it.
            tramaForSend += ";IN=";

            for (int i=0; i<arrayIdsModelosIncidencia.size(); i++) {

                tramaForSend += String.valueOf(arrayIdsModelosIncidencia.get(i));

                // The comma goes after every id except the last. [7] gives ";IN=7" and [1,2,3]
                // gives ";IN=1,2,3".
                if (i < arrayIdsModelosIncidencia.size() - 1) {

                    tramaForSend += ",";

                }

            }

        }

        // **************
        // TAG TRANSP.
        // **************
        if (codigoTag != null && codigoTag.length() > 0) {

            tramaForSend += ";GT=" + codigoTag;

        }

        // **********
        // USUARIO
        // **********
        tramaForSend += ";US=" + usuario;

        log(TAG, "SOAP STRING REALIZACIÓN SERVICIO MAWIS FAST= \n" + tramaForSend);

        tramaForSend = MobaSqlUtil.replaceComillasSimples(tramaForSend);

        return tramaForSend;
    }

    /**
     * Builds an "$EM:" assignment frame: IV, then FH, QR and TR when each is non-empty, then US. A
     * call with neither QR nor TR still returns a valid frame holding only device, date and user.
     */
    public String getTramaAsignacion(String usuario, String IMEI, String fechaHora, String dataQr, String dataTag) {

        String tramaForSend = "";

        //************
        // TRAMA
        //************
        tramaForSend += "$EM:";

        // **************
        // IV: Device
        // **************
        tramaForSend += "IV=" + IMEI;

        // **************
        // FECHA/HORA INS
        // **************
        if (fechaHora != null && fechaHora.length() > 0) {

            tramaForSend += ";FH=" + fechaHora;

        }

        // **************
        // QR
        // **************
        if (dataQr != null && dataQr.length() > 0) {

            tramaForSend += ";QR=" + dataQr;

        }

        // **************
        // TR
        // **************
        if (dataTag != null && dataTag.length() > 0) {

            tramaForSend += ";TR=" + dataTag;

        }

        // **********
        // USUARIO
        // **********
        tramaForSend += ";US=" + usuario;

        log(TAG, "SOAP STRING ASIGNACIÓN = \n" + tramaForSend);

        tramaForSend = MobaSqlUtil.replaceComillasSimples(tramaForSend);

        return tramaForSend;
    }

    /**
     * Builds an "$SL:" frame linking scanned data to a site. QR holds dataQr, LL holds dataNfc and
     * IU holds the site guid, each optional, with US last.
     */
    public String getTramaAsignacionLlaves(String usuario, String IMEI, String fechaHora, String dataQr, String dataNfc, String sitioGuid) {

        String tramaForSend = "";

        //************
        // TRAMA
        //************
        tramaForSend += "$SL:";

        // **************
        // IV: Device
        // **************
        tramaForSend += "IV=" + IMEI;

        // **************
        // FECHA/HORA INS
        // **************
        if (fechaHora != null && fechaHora.length() > 0) {

            tramaForSend += ";FH=" + fechaHora;

        }

        // **************
        // QR
        // **************
        if (dataQr != null && dataQr.length() > 0) {

            tramaForSend += ";QR=" + dataQr;

        }

        // **************
        // LL / NFC
        // **************
        if (dataNfc != null && dataNfc.length() > 0) {

            tramaForSend += ";LL=" + dataNfc;

        }

        // **************
        // IU / GUID
        // **************
        if (sitioGuid != null && sitioGuid.length() > 0) {

            tramaForSend += ";IU=" + sitioGuid;

        }

        // **********
        // USUARIO
        // **********
        tramaForSend += ";US=" + usuario;

        log(TAG, "SOAP STRING ASIGNACIÓN LLAVES = \n" + tramaForSend);

        tramaForSend = MobaSqlUtil.replaceComillasSimples(tramaForSend);

        return tramaForSend;
    }

    /**
     * Builds an "$SP:" frame for a bag-pack code. PQ holds bagPackCode, and the site is named by
     * IU guid and/or IS id, each optional, with US last.
     */
    public String getTramaAsignacionPaqueteBolsas(String usuario, String IMEI, String fechaHora, String bagPackCode, String sitioGuid, int idSitio) {

        String tramaForSend = "";

        //************
        // TRAMA
        //************
        tramaForSend += "$SP:";

        // **************
        // IV: Device
        // **************
        tramaForSend += "IV=" + IMEI;

        // **************
        // FECHA/HORA INS
        // **************
        if (fechaHora != null && fechaHora.length() > 0) {

            tramaForSend += ";FH=" + fechaHora;

        }

        // **************
        // PQ
        // **************
        if (bagPackCode != null && bagPackCode.length() > 0) {

            tramaForSend += ";PQ=" + bagPackCode;

        }

        // **************
        // IU / GUID
        // **************
        if (sitioGuid != null && sitioGuid.length() > 0) {

            tramaForSend += ";IU=" + sitioGuid;

        }

        // **************
        // IS / ID sitio
        // **************
        if (idSitio > 0) {

            tramaForSend += ";IS=" + idSitio;

        }

        // **********
        // USUARIO
        // **********
        tramaForSend += ";US=" + usuario;

        log(TAG, "SOAP STRING PAQUETE BOLSAS = \n" + tramaForSend);

        tramaForSend = MobaSqlUtil.replaceComillasSimples(tramaForSend);

        return tramaForSend;
    }

    /**
     * Builds an "$II:" incident. It holds FH, IU (incident guid), TY (model id passed as text),
     * the double coordinates, the site GS/IS, the element GE/IE, EM, OB and US. Any photo is
     * appended last, after US.
     */
    public String getTramaCrearIncidencia(String usuario, String IMEI, String fechaHora,
                                          String guidIncidencia, String idModeloIncidencia, String fotoIncidencia,
                                          double latitud, double longitud,
                                          String guidSitio, int idSitio,
                                          String guidElemento, int idElemento, String email, String observaciones) {

        String tramaForSend = "";

        //************
        // TRAMA
        //************
        tramaForSend += "$II:";

        // **************
        // IV: Device
        // **************
        tramaForSend += "IV=" + IMEI;

        // **************
        // FECHA/HORA INS
        // **************
        if (fechaHora != null && fechaHora.length() > 0) {

            tramaForSend += ";FH=" + fechaHora;

        }

        // **************
        // IU / GUID
        // **************
        if (guidIncidencia != null && guidIncidencia.length() > 0) {

            tramaForSend += ";IU=" + guidIncidencia;

        }

        // **************
        // TY / ID Modelo de incidencia
        // **************
        if (idModeloIncidencia != null && idModeloIncidencia.length() > 0) {

            // The model id arrives as a String, so the filter is non-empty text rather than a
            // positive number. A text "0" would still be sent.
            tramaForSend += ";TY=" + idModeloIncidencia;

        }

        // **************
        // LA
        // LO / Coordenadas
        // **************
        if (latitud != 0 && longitud != 0) {

            // The coordinates are doubles here, unlike the float coordinates elsewhere, so they
            // print with double precision, for example 40.123456 rather than a float-rounded
            // value.
            tramaForSend += ";LA=" + latitud + ";LO=" + longitud;

        }

        // **************
        // GS / Guid sitio
        // **************
        if (guidSitio != null && guidSitio.length() > 0) {

            tramaForSend += ";GS=" + guidSitio;

        }

        // **************
        // IS / ID sitio
        // **************
        if (idSitio > 0) {

            tramaForSend += ";IS=" + idSitio;

        }

        // **************
        // GE / Guid Elemento
        // **************
        if (guidElemento != null && guidElemento.length() > 0) {

            tramaForSend += ";GE=" + guidElemento;

        }

        // **************
        // IE / ID elemento
        // **************
        if (idElemento > 0) {

            tramaForSend += ";IE=" + idElemento;

        }

        // **************
        // EM / Email
        // **************
        if (email != null && email.length() > 0) {

            tramaForSend += ";EM=" + email;

        }

        // **************
        // OB / Observaciones
        // **************
        if (observaciones != null && observaciones.length() > 0) {

            tramaForSend += ";OB=" + observaciones;

        }

        // **************
        // USUARIO
        // **************
        tramaForSend += ";US=" + usuario;

        // *******
        // FOTO
        // *******
        if (fotoIncidencia != null && fotoIncidencia.length() > 0) {

            // The photo is the only field placed after US, and it is wrapped in brackets, as in
            // ";FO=[<photo text>]". The photo frame built in getTramaFotoTicket has no brackets.
            tramaForSend += ";FO=[" + fotoIncidencia + "]";

        }

        log(TAG, "SOAP STRING CREACIÓN INCIDENCIA = \n" + tramaForSend);

        tramaForSend = MobaSqlUtil.replaceComillasSimples(tramaForSend);

        return tramaForSend;
    }

    /**
     * Builds a "$US:" site update from one PocketSitio, with no comparison against stored data. NC
     * is skipped only for the marker text "FIELD_NO_CHANGES". EI is derived from getSit_es_isla().
     * GP and IP name the client, and FS and US close the frame.
     */
    public String getTramaEdicionSitio(String fechaUltimoCambio, String usuario, String IMEI,
                                       String fechaHoraInsercion, PocketSitio pocketSitio, String guidCliente, int idCliente) {

        String tramaForSend = "";

        //************
        // TRAMA
        //************
        tramaForSend += "$US:";

        //************
        // IV: Device
        //************
        tramaForSend += "IV=" + IMEI;

        //************
        // IU / GUID
        //************
        if (pocketSitio.getSit_guid() != null && pocketSitio.getSit_guid().length() > 0) {

            tramaForSend += ";IU=" + pocketSitio.getSit_guid();

        }

        //************
        // ID / ID
        //************
        if (pocketSitio.getSit_id() > 0) {

            tramaForSend += ";ID=" + pocketSitio.getSit_id();

        }

        //************
        // CO / CÓDIGO
        //************
        if (pocketSitio.getSit_codigo() != null && pocketSitio.getSit_codigo().length() > 0) {

            tramaForSend += ";CO=" + pocketSitio.getSit_codigo();

        }

        //*******************
        // TY: Tipo de sitio
        //*******************
        if (pocketSitio.getSit_tsi_id() > 0) {

            tramaForSend += ";TY=" + pocketSitio.getSit_tsi_id();

        }

        //*********
        // NO
        //*********
        if (pocketSitio.getSit_nombre() != null && pocketSitio.getSit_nombre().length() > 0) {

            tramaForSend += ";NO=" + pocketSitio.getSit_nombre();

        }

        //********
        // LA
        // LO
        //********
        if (pocketSitio.getSit_latitud() != 0 && pocketSitio.getSit_longitud() != 0) {

            tramaForSend += ";LA=" + pocketSitio.getSit_latitud() + ";LO=" + pocketSitio.getSit_longitud();

        }

        //********
        // NC
        //********
        if (pocketSitio.getSit_numero_calle() != null && !pocketSitio.getSit_numero_calle().equalsIgnoreCase("FIELD_NO_CHANGES")) {

            // Any non-null value other than the marker is sent, compared ignoring case. "12" gives
            // ";NC=12", "" gives ";NC=", and "field_no_changes" or null gives nothing. The insert
            // builder instead requires non-empty text.
            tramaForSend += ";NC=" + pocketSitio.getSit_numero_calle();

        }

        //**********
        // FH
        //**********
        if (fechaHoraInsercion != null && fechaHoraInsercion.length() > 0) {

            tramaForSend += ";FH=" + fechaHoraInsercion;

        }

        //**********
        // INFO (IA)
        //**********
        if (pocketSitio.getSit_info() != null && pocketSitio.getSit_info().length() > 0) {

            tramaForSend += ";IA=" + pocketSitio.getSit_info();

        }

        //**********
        // EI
        //**********
        if (pocketSitio.getSit_es_isla() != -1) {

            // -1 leaves EI out, 0 maps to "N", and any other value maps to "S". So
            // getSit_es_isla() of 1, or of 2, both give ";EI=S".
            tramaForSend += ";EI=" + (pocketSitio.getSit_es_isla() == 0 ? "N" : "S");

        }

        //************
        // GUID CLIENTE
        //************
        if (guidCliente != null && guidCliente.length() > 0) {

            // GP carries the client guid and IP the client id. Both come from separate arguments,
            // not from the PocketSitio.
            tramaForSend += ";GP=" + guidCliente;

        }

        //**********
        // IP
        //**********
        if (idCliente > 0) {

            tramaForSend += ";IP=" + idCliente;

        }

        //**********
        // PI
        //**********
        if (pocketSitio.getSit_piso() != null && pocketSitio.getSit_piso().length() > 0) {

            tramaForSend += ";PI=" + pocketSitio.getSit_piso();

        }

        //**********
        // PU
        //**********
        if (pocketSitio.getSit_puerta() != null && pocketSitio.getSit_puerta().length() > 0) {

            tramaForSend += ";PU=" + pocketSitio.getSit_puerta();

        }

        //******************************
        // FECHA DE ÚLTIMO CAMBIO EN BBDD
        //******************************
        tramaForSend += ";" + FECHA_ULTIMO_CAMBIO + fechaUltimoCambio;

        //************
        // USUARIO
        //************
        tramaForSend += ";US=" + usuario;

        log(TAG, "SOAP STRING EDICION SITIO = \n" + tramaForSend);

        tramaForSend = MobaSqlUtil.replaceComillasSimples(tramaForSend);

        return tramaForSend;
    }

    /**
     * Uses the same "$US:" prefix as getTramaEdicionSitio, but sends only the site's IU, ID and
     * CO, FH, the client's GP and IP, then FS and US. Name, type, coordinates and address fields
     * are never included.
     */
    public String getTramaAsignacionClienteSitio(String fechaUltimoCambio, String usuario, String IMEI,
                                                 String fechaHoraInsercion, PocketSitio pocketSitio, String guidCliente, int idCliente) {

        String tramaForSend = "";

        //************
        // TRAMA
        //************
        tramaForSend += "$US:";

        //************
        // IV: Device
        //************
        tramaForSend += "IV=" + IMEI;

        //************
        // IU / GUID
        //************
        if (pocketSitio.getSit_guid() != null && pocketSitio.getSit_guid().length() > 0) {

            tramaForSend += ";IU=" + pocketSitio.getSit_guid();

        }

        //************
        // ID / ID
        //************
        if (pocketSitio.getSit_id() > 0) {

            tramaForSend += ";ID=" + pocketSitio.getSit_id();

        }

        //************
        // CO / CÓDIGO
        //************
        if (pocketSitio.getSit_codigo() != null && pocketSitio.getSit_codigo().length() > 0) {

            tramaForSend += ";CO=" + pocketSitio.getSit_codigo();

        }

        //**********
        // FH
        //**********
        if (fechaHoraInsercion != null && fechaHoraInsercion.length() > 0) {

            tramaForSend += ";FH=" + fechaHoraInsercion;

        }

        //************
        // GUID CLIENTE
        //************
        if (guidCliente != null && guidCliente.length() > 0) {

            tramaForSend += ";GP=" + guidCliente;

        }

        //**********
        // IP
        //**********
        if (idCliente > 0) {

            tramaForSend += ";IP=" + idCliente;

        }

        //******************************
        // FECHA DE ÚLTIMO CAMBIO EN BBDD
        //******************************
        tramaForSend += ";" + FECHA_ULTIMO_CAMBIO + fechaUltimoCambio;

        //************
        // USUARIO
        //************
        tramaForSend += ";US=" + usuario;

        log(TAG, "SOAP STRING ASIGNACIÓN CLIENTE DE SITIO = \n" + tramaForSend);

        tramaForSend = MobaSqlUtil.replaceComillasSimples(tramaForSend);

        return tramaForSend;
    }

    /**
     * Builds an "$IS:" site insert. It has the same fields as the site update except ID. NC here
     * needs non-empty text and has no marker check. EI keeps the mapping where -1 is omitted, 0 is
     * "N" and anything else is "S".
     */
    public String getTramaAltaSitio(String fechaUltimoCambio, String usuario, String IMEI,
                                    String fechaHoraInsercion, PocketSitio pocketSitio, String guidCliente, int idCliente) {

        String tramaForSend = "";

        //************
        // TRAMA
        //************
        tramaForSend += "$IS:";

        //************
        // IV: Device
        //************
        tramaForSend += "IV=" + IMEI;

        //************
        // IU / GUID
        //************
        if (pocketSitio.getSit_guid() != null && pocketSitio.getSit_guid().length() > 0) {

            tramaForSend += ";IU=" + pocketSitio.getSit_guid();

        }

        //************
        // CO / CÓDIGO
        //************
        if (pocketSitio.getSit_codigo() != null && pocketSitio.getSit_codigo().length() > 0) {

            tramaForSend += ";CO=" + pocketSitio.getSit_codigo();

        }

        //*******************
        // TY: Tipo de sitio
        //*******************
        if (pocketSitio.getSit_tsi_id() > 0) {

            tramaForSend += ";TY=" + pocketSitio.getSit_tsi_id();

        }

        //*********
        // NO
        //*********
        if (pocketSitio.getSit_nombre() != null && pocketSitio.getSit_nombre().length() > 0) {

            tramaForSend += ";NO=" + pocketSitio.getSit_nombre();

        }

        //********
        // LA
        // LO
        //********
        if (pocketSitio.getSit_latitud() != 0 && pocketSitio.getSit_longitud() != 0) {

            tramaForSend += ";LA=" + pocketSitio.getSit_latitud() + ";LO=" + pocketSitio.getSit_longitud();

        }

        //********
        // NC
        //********
        if (pocketSitio.getSit_numero_calle() != null && pocketSitio.getSit_numero_calle().length() > 0) {

            tramaForSend += ";NC=" + pocketSitio.getSit_numero_calle();

        }

        //**********
        // FH
        //**********
        if (fechaHoraInsercion != null && fechaHoraInsercion.length() > 0) {

            tramaForSend += ";FH=" + fechaHoraInsercion;

        }

        //**********
        // INFO (IA)
        //**********
        if (pocketSitio.getSit_info() != null && pocketSitio.getSit_info().length() > 0) {

            tramaForSend += ";IA=" + pocketSitio.getSit_info();

        }

        //**********
        // EI
        //**********
        if (pocketSitio.getSit_es_isla() != -1) {

            tramaForSend += ";EI=" + (pocketSitio.getSit_es_isla() == 0 ? "N" : "S");

        }

        //************
        // GUID CLIENTE
        //************
        if (guidCliente != null && guidCliente.length() > 0) {

            tramaForSend += ";GP=" + guidCliente;

        }

        //**********
        // IP
        //**********
        if (idCliente > 0) {

            tramaForSend += ";IP=" + idCliente;

        }

        //**********
        // PI
        //**********
        if (pocketSitio.getSit_piso() != null && pocketSitio.getSit_piso().length() > 0) {

            tramaForSend += ";PI=" + pocketSitio.getSit_piso();

        }

        //**********
        // PU
        //**********
        if (pocketSitio.getSit_puerta() != null && pocketSitio.getSit_puerta().length() > 0) {

            tramaForSend += ";PU=" + pocketSitio.getSit_puerta();

        }

        //******************************
        // FECHA DE ÚLTIMO CAMBIO EN BBDD
        //******************************
        tramaForSend += ";" + FECHA_ULTIMO_CAMBIO + fechaUltimoCambio;

        //************
        // USUARIO
        //************
        tramaForSend += ";US=" + usuario;

        log(TAG, "SOAP STRING ALTA ELEMENTO = \n" + tramaForSend);

        tramaForSend = MobaSqlUtil.replaceComillasSimples(tramaForSend);

        return tramaForSend;
    }

    /**
     * Builds an "$EE:" settings report. It holds IV, optional USUARIO, PASSWORD and URL, the app's
     * VS version, the MATRICULAS_MANUALES_ACTIVO flag as "true"/"false", DISPOSITIVO_ACTIVO, then
     * the optional periods and limit, with FH last.
     */
    public String getTramaEventoEspecial(Context context, String usuario, String password, String IMEI, String fechaHora, String url, boolean matriculasManualesActivo,
                                         String periodoEnvioBackground, String periodoRefrescoGps, String periodoRefrescoBluetooth,
                                         String limiteTramasEnvio, String readerDevice) {

        String tramaForSend = "";

        //************
        // TRAMA
        //************
        tramaForSend += "$EE:";

        //************
        // IV: Device
        //************
        tramaForSend += "IV=" + IMEI;

        //************
        // USUARIO
        //************
        if (usuario != null && usuario.length() > 0) {

            tramaForSend += ";USUARIO=" + usuario;

        }

        //************
        // PASSWORD
        //************
        if (password != null && password.length() > 0) {

            tramaForSend += ";PASSWORD=" + password;

        }

        //************
        // URL
        //************
        if (url != null && url.length() > 0) {

            tramaForSend += ";URL=" + url;

        }

        // **************
        // VS / VERSION
        // **************
        try {

            // Reads versionName for this app's own package from the PackageManager of the given
            // Context. The Context must be non-null for this line to run.
            tramaForSend += ";VS=" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();

            // When the package lookup throws NameNotFoundException, the key is still written with
            // an empty value. Every settings frame therefore carries a VS field.
            tramaForSend += ";VS=";

        }

        //************
        // MATRICULAS_MANUALES_ACTIVO
        //************
        tramaForSend += ";MATRICULAS_MANUALES_ACTIVO=" + matriculasManualesActivo;

        //************
        // READER_DEVICE_ACTIVO
        //************
        tramaForSend += ";DISPOSITIVO_ACTIVO=" + readerDevice;

        //*****************
        // PERIODO_ENVIO_BACKGROUND
        //*****************
        if (periodoEnvioBackground != null && periodoEnvioBackground.length() > 0) {

            tramaForSend += ";PERIODO_ENVIO_BACKGROUND=" + periodoEnvioBackground;

        }

        //*****************
        // REFRESCO_GPS
        //*****************
        if (periodoRefrescoGps != null && periodoRefrescoGps.length() > 0) {

            tramaForSend += ";REFRESCO_GPS=" + periodoRefrescoGps;

        }

        //*****************
        // REFRESCO_BLUETOOTH
        //*****************
        if (periodoRefrescoBluetooth != null && periodoRefrescoBluetooth.length() > 0) {

            tramaForSend += ";REFRESCO_BLUETOOTH=" + periodoRefrescoBluetooth;

        }

        //*****************
        // LIMITE_TRAMAS_ENVIO
        //*****************
        if (limiteTramasEnvio != null && limiteTramasEnvio.length() > 0) {

            tramaForSend += ";LIMITE_TRAMAS_ENVIO=" + limiteTramasEnvio;

        }

        //************
        // FH
        //************
        if (fechaHora != null && fechaHora.length() > 0) {

            tramaForSend += ";FH=" + fechaHora;

        }

        // Only the logged copy is masked. The string that is returned still holds ";PASSWORD="
        // with the real value, as built above.
        log(TAG, "SOAP STRING EVENTO ESPECIAL = \n" + ocultarPassword(tramaForSend, password));

        tramaForSend = MobaSqlUtil.replaceComillasSimples(tramaForSend);

        return tramaForSend;
    }

    /**
     * A settings report with more fields. VS comes before PASSWORD. Nine flag or value fields,
     * from DISPOSITIVO_ACTIVO through SHO_BUTTON_ADD_BAG_PACK, are written on every call, and
     * booleans print as "true"/"false". The list, periods, limit and BACKGROUND_SYNC_HORAS are
     * optional, and FH comes last.
     */
    public String getTramaEventoEspecialPocket(Context context, String usuario, String password, String IMEI, String fechaHora, String url,
                                               boolean codigoClienteAutio,
                                               boolean codigoSitioAuto,
                                               boolean codigoElementoAuto,
                                               boolean fotoObligatoria,
                                               String elementosListado,
                                               String periodoEnvioBackground,
                                               String periodoConsultaNovedades,
                                               String periodoRefrescoGps, String periodoRefrescoBluetooth,
                                               String limiteTramasEnvio,
                                               String readerDevice,
                                               boolean bajaElementoStock,
                                               boolean uhfTagSwipeBytes,
                                               String tagUhfLongitud,
                                               String tagUhfOffset,
                                               String backgroundSyncHours,
                                               boolean addBagPack) {

        String tramaForSend = "";

        //************
        // TRAMA
        //************
        tramaForSend += "$EE:";

        //************
        // IV: Device
        //************
        tramaForSend += "IV=" + IMEI;

        //************
        // USUARIO
        //************
        if (usuario != null && usuario.length() > 0) {

            tramaForSend += ";USUARIO=" + usuario;

        }

        // **************
        // VS / VERSION
        // **************
        try {

            tramaForSend += ";VS=" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();

            tramaForSend += ";VS=";

        }

        //************
        // PASSWORD
        //************
        if (password != null && password.length() > 0) {

            tramaForSend += ";PASSWORD=" + password;

        }

        //************
        // URL
        //************
        if (url != null && url.length() > 0) {

            tramaForSend += ";URL=" + url;

        }

        //************
        // READER_DEVICE_ACTIVO
        //************
        tramaForSend += ";DISPOSITIVO_ACTIVO=" + readerDevice;

        //************
        // CODIGOS_CLIENTE_AUTO
        //************
        tramaForSend += ";CODIGOS_CLIENTE_AUTO=" + codigoClienteAutio;

        //************
        // CODIGOS_SITIO_AUTO
        //************
        tramaForSend += ";CODIGOS_SITIO_AUTO=" + codigoSitioAuto;

        //************
        // CODIGOS_ELEMENTO_AUTO
        //************
        tramaForSend += ";CODIGOS_ELEMENTO_AUTO=" + codigoElementoAuto;

        //************
        // FOTO_OBLIGATORIA
        //************
        tramaForSend += ";FOTO_OBLIGATORIA=" + fotoObligatoria;

        //************
        // BAJA_ELEMENTO_STOCK
        //************
        tramaForSend += ";BAJA_ELEMENTO_STOCK=" + bajaElementoStock;

        //************
        // tagUhfSwipeBytes / GIRAR_BYTES_TAG_UHF
        //************
        tramaForSend += ";GIRAR_BYTES_TAG_UHF=" + uhfTagSwipeBytes;

        //*****************
        // tagUhfLength / LONGITUD_TAG_UHF
        //*****************
        tramaForSend += ";LONGITUD_TAG_UHF=" + tagUhfLongitud;

        //*****************
        // tagUhfOffset / OFFSET_TAG_UHF
        //*****************
        tramaForSend += ";OFFSET_TAG_UHF=" + tagUhfOffset;

        //*****************
        // AddBagPack / SHO_BUTTON_ADD_BAG_PACK
        //*****************
        tramaForSend += ";SHO_BUTTON_ADD_BAG_PACK=" + addBagPack;

        //************
        // ELEMENTOS_LISTADO
        //************
        if (elementosListado != null && elementosListado.length() > 0) {

            tramaForSend += ";ELEMENTOS_LISTADO=" + elementosListado;

        }

        //*****************
        // PERIODO_ENVIO_BACKGROUND
        //*****************
        if (periodoEnvioBackground != null && periodoEnvioBackground.length() > 0) {

            tramaForSend += ";PERIODO_ENVIO_BACKGROUND=" + periodoEnvioBackground;

        }

        //*****************
        // PERIODO_CONSULTA_NOVEDADES
        //*****************
        if (periodoConsultaNovedades != null && periodoConsultaNovedades.length() > 0) {

            tramaForSend += ";PERIODO_CONSULTA_NOVEDADES=" + periodoConsultaNovedades;

        }

        //*****************
        // REFRESCO_GPS
        //*****************
        if (periodoRefrescoGps != null && periodoRefrescoGps.length() > 0) {

            tramaForSend += ";REFRESCO_GPS=" + periodoRefrescoGps;

        }

        //*****************
        // REFRESCO_BLUETOOTH
        //*****************
        if (periodoRefrescoBluetooth != null && periodoRefrescoBluetooth.length() > 0) {

            tramaForSend += ";REFRESCO_BLUETOOTH=" + periodoRefrescoBluetooth;

        }

        //*****************
        // LIMITE_TRAMAS_ENVIO
        //*****************
        if (limiteTramasEnvio != null && limiteTramasEnvio.length() > 0) {

            tramaForSend += ";LIMITE_TRAMAS_ENVIO=" + limiteTramasEnvio;

        }

        //*****************
        // backgroundSyncHours
        //*****************
        if (backgroundSyncHours != null && backgroundSyncHours.length() > 0) {

            // The backgroundSyncHours argument is sent under the key BACKGROUND_SYNC_HORAS, which
            // differs from the argument's name.
            tramaForSend += ";BACKGROUND_SYNC_HORAS=" + backgroundSyncHours;

        }

        //************
        // FH
        //************
        if (fechaHora != null && fechaHora.length() > 0) {

            tramaForSend += ";FH=" + fechaHora;

        }

        log(TAG, "SOAP STRING EVENTO ESPECIAL = \n" + ocultarPassword(tramaForSend, password));

        tramaForSend = MobaSqlUtil.replaceComillasSimples(tramaForSend);

        return tramaForSend;
    }

    /**
     * A settings report that adds CONTROL_TAG_REPETIDO, written on every call, and the optional
     * TIEMPO_PARA_INCIDENCIAS and TIEMPO_TRAMAS_NMEA to the common identity, VS, PASSWORD, URL and
     * period fields. The logged copy is masked as in the other settings reports.
     */
    public String getTramaEventoEspecialFast(Context context, String usuario, String password, String IMEI, String fechaHora, String url,
                                             boolean controlTagRepetido, String tiempoParaIncidencias,
                                             String tiempoTramasNmea,
                                             String periodoEnvioBackground,
                                             String periodoRefrescoGps, String periodoRefrescoBluetooth,
                                             String limiteTramasEnvio,
                                             String readerDevice) {

        String tramaForSend = "";

        //************
        // TRAMA
        //************
        tramaForSend += "$EE:";

        //************
        // IV: Device
        //************
        tramaForSend += "IV=" + IMEI;

        //************
        // USUARIO
        //************
        if (usuario != null && usuario.length() > 0) {

            tramaForSend += ";USUARIO=" + usuario;

        }

        // **************
        // VS / VERSION
        // **************
        try {

            tramaForSend += ";VS=" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();

            tramaForSend += ";VS=";

        }

        //************
        // PASSWORD
        //************
        if (password != null && password.length() > 0) {

            tramaForSend += ";PASSWORD=" + password;

        }

        //************
        // URL
        //************
        if (url != null && url.length() > 0) {

            tramaForSend += ";URL=" + url;

        }

        //************
        // READER_DEVICE_ACTIVO
        //************
        tramaForSend += ";DISPOSITIVO_ACTIVO=" + readerDevice;

        //************
        // CONTROL_TAG_REPETIDO
        //************
        tramaForSend += ";CONTROL_TAG_REPETIDO=" + controlTagRepetido;

        //************
        // TIEMPO_PARA_INCIDENCIAS
        //************
        if (tiempoParaIncidencias != null && tiempoParaIncidencias.length() > 0) {

            tramaForSend += ";TIEMPO_PARA_INCIDENCIAS=" + tiempoParaIncidencias;

        }

        //************
        // TIEMPO_TRAMAS_NMEA
        //************
        if (tiempoTramasNmea != null && tiempoTramasNmea.length() > 0) {

            tramaForSend += ";TIEMPO_TRAMAS_NMEA=" + tiempoTramasNmea;

        }

        //*****************
        // PERIODO_ENVIO_BACKGROUND
        //*****************
        if (periodoEnvioBackground != null && periodoEnvioBackground.length() > 0) {

            tramaForSend += ";PERIODO_ENVIO_BACKGROUND=" + periodoEnvioBackground;

        }

        //*****************
        // REFRESCO_GPS
        //*****************
        if (periodoRefrescoGps != null && periodoRefrescoGps.length() > 0) {

            tramaForSend += ";REFRESCO_GPS=" + periodoRefrescoGps;

        }

        //*****************
        // REFRESCO_BLUETOOTH
        //*****************
        if (periodoRefrescoBluetooth != null && periodoRefrescoBluetooth.length() > 0) {

            tramaForSend += ";REFRESCO_BLUETOOTH=" + periodoRefrescoBluetooth;

        }

        //*****************
        // LIMITE_TRAMAS_ENVIO
        //*****************
        if (limiteTramasEnvio != null && limiteTramasEnvio.length() > 0) {

            tramaForSend += ";LIMITE_TRAMAS_ENVIO=" + limiteTramasEnvio;

        }

        //************
        // FH
        //************
        if (fechaHora != null && fechaHora.length() > 0) {

            tramaForSend += ";FH=" + fechaHora;

        }

        log(TAG, "SOAP STRING EVENTO ESPECIAL = \n" + ocultarPassword(tramaForSend, password));

        tramaForSend = MobaSqlUtil.replaceComillasSimples(tramaForSend);

        return tramaForSend;
    }

    /**
     * A settings report that opens with the event name, as "$EE:EV=<event>", before IV. Because of
     * that, IV takes a leading ";" here. The Bluetooth, BLE, QR and repeated-tag flags are always
     * written.
     */
    public String getTramaEventoEspecialAppEvent(Context context, String event, String usuario, String password, String IMEI, String fechaHora,
                                                 String url, boolean bluetoothActivo, boolean bluetoothLe,
                                                 boolean codigoQR, boolean controlTagRepetido, String tiempoParaIncidencias,
                                                 String tiempoTramasNmea,
                                                 String periodoEnvioBackground,
                                                 String periodoRefrescoGps, String periodoRefrescoBluetooth,
                                                 String limiteTramasEnvio) {

        String tramaForSend = "";

        //************
        // TRAMA
        //************
        tramaForSend += "$EE:";

        //************
        // EV
        //************
        tramaForSend += "EV=" + event;

        //************
        // IV: Device
        //************
        tramaForSend += ";IV=" + IMEI;

        //************
        // USUARIO
        //************
        if (usuario != null && usuario.length() > 0) {

            tramaForSend += ";USUARIO=" + usuario;

        }

        // **************
        // VS / VERSION
        // **************
        try {

            tramaForSend += ";VS=" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();

            tramaForSend += ";VS=";

        }

        //************
        // PASSWORD
        //************
        if (password != null && password.length() > 0) {

            tramaForSend += ";PASSWORD=" + password;

        }

        //************
        // URL
        //************
        if (url != null && url.length() > 0) {

            tramaForSend += ";URL=" + url;

        }

        //************
        // BLUETOOTH_ACTIVO
        //************
        tramaForSend += ";BLUETOOTH_ACTIVO=" + bluetoothActivo;

        //************
        // BLUETOOTH_LOW_ENERGY
        //************
        tramaForSend += ";BLUETOOTH_LOW_ENERGY=" + bluetoothLe;

        //************
        // CODIGOS_QR
        //************
        tramaForSend += ";CODIGOS_QR=" + codigoQR;

        //************
        // CONTROL_TAG_REPETIDO
        //************
        tramaForSend += ";CONTROL_TAG_REPETIDO=" + controlTagRepetido;

        //************
        // TIEMPO_PARA_INCIDENCIAS
        //************
        if (tiempoParaIncidencias != null && tiempoParaIncidencias.length() > 0) {

            tramaForSend += ";TIEMPO_PARA_INCIDENCIAS=" + tiempoParaIncidencias;

        }

        //************
        // TIEMPO_TRAMAS_NMEA
        //************
        if (tiempoTramasNmea != null && tiempoTramasNmea.length() > 0) {

            tramaForSend += ";TIEMPO_TRAMAS_NMEA=" + tiempoTramasNmea;

        }

        //*****************
        // PERIODO_ENVIO_BACKGROUND
        //*****************
        if (periodoEnvioBackground != null && periodoEnvioBackground.length() > 0) {

            tramaForSend += ";PERIODO_ENVIO_BACKGROUND=" + periodoEnvioBackground;

        }

        //*****************
        // REFRESCO_GPS
        //*****************
        if (periodoRefrescoGps != null && periodoRefrescoGps.length() > 0) {

            tramaForSend += ";REFRESCO_GPS=" + periodoRefrescoGps;

        }

        //*****************
        // REFRESCO_BLUETOOTH
        //*****************
        if (periodoRefrescoBluetooth != null && periodoRefrescoBluetooth.length() > 0) {

            tramaForSend += ";REFRESCO_BLUETOOTH=" + periodoRefrescoBluetooth;

        }

        //*****************
        // LIMITE_TRAMAS_ENVIO
        //*****************
        if (limiteTramasEnvio != null && limiteTramasEnvio.length() > 0) {

            tramaForSend += ";LIMITE_TRAMAS_ENVIO=" + limiteTramasEnvio;

        }

        //************
        // FH
        //************
        if (fechaHora != null && fechaHora.length() > 0) {

            tramaForSend += ";FH=" + fechaHora;

        }

        log(TAG, "SOAP STRING EVENTO ESPECIAL APP EVENT = \n" + ocultarPassword(tramaForSend, password));

        tramaForSend = MobaSqlUtil.replaceComillasSimples(tramaForSend);

        return tramaForSend;
    }

    /**
     * Same layout as the app-event report, but the first pair is the fixed text "IC=InsToCommin"
     * instead of a caller-chosen event. IV again follows with a leading ";".
     */
    public String getTramaEventoEspecialInsToCommin(Context context, String usuario, String password, String IMEI, String fechaHora, String url,
                                                    boolean bluetoothActivo, boolean bluetoothLe,
                                                    boolean codigoQR, boolean controlTagRepetido, String tiempoParaIncidencias,
                                                    String tiempoTramasNmea,
                                                    String periodoEnvioBackground,
                                                    String periodoRefrescoGps, String periodoRefrescoBluetooth,
                                                    String limiteTramasEnvio) {

        String tramaForSend = "";

        //************
        // TRAMA
        //************
        tramaForSend += "$EE:";

        //************
        // IC: InsToCommin
        //************
        tramaForSend += "IC=InsToCommin";

        //************
        // IV: Device
        //************
        tramaForSend += ";IV=" + IMEI;

        //************
        // USUARIO
        //************
        if (usuario != null && usuario.length() > 0) {

            tramaForSend += ";USUARIO=" + usuario;

        }

        // **************
        // VS / VERSION
        // **************
        try {

            tramaForSend += ";VS=" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();

            tramaForSend += ";VS=";

        }

        //************
        // PASSWORD
        //************
        if (password != null && password.length() > 0) {

            tramaForSend += ";PASSWORD=" + password;

        }

        //************
        // URL
        //************
        if (url != null && url.length() > 0) {

            tramaForSend += ";URL=" + url;

        }

        //************
        // BLUETOOTH_ACTIVO
        //************
        tramaForSend += ";BLUETOOTH_ACTIVO=" + bluetoothActivo;

        //************
        // BLUETOOTH_LOW_ENERGY
        //************
        tramaForSend += ";BLUETOOTH_LOW_ENERGY=" + bluetoothLe;

        //************
        // CODIGOS_QR
        //************
        tramaForSend += ";CODIGOS_QR=" + codigoQR;

        //************
        // CONTROL_TAG_REPETIDO
        //************
        tramaForSend += ";CONTROL_TAG_REPETIDO=" + controlTagRepetido;

        //************
        // TIEMPO_PARA_INCIDENCIAS
        //************
        if (tiempoParaIncidencias != null && tiempoParaIncidencias.length() > 0) {

            tramaForSend += ";TIEMPO_PARA_INCIDENCIAS=" + tiempoParaIncidencias;

        }

        //************
        // TIEMPO_TRAMAS_NMEA
        //************
        if (tiempoTramasNmea != null && tiempoTramasNmea.length() > 0) {

            tramaForSend += ";TIEMPO_TRAMAS_NMEA=" + tiempoTramasNmea;

        }

        //*****************
        // PERIODO_ENVIO_BACKGROUND
        //*****************
        if (periodoEnvioBackground != null && periodoEnvioBackground.length() > 0) {

            tramaForSend += ";PERIODO_ENVIO_BACKGROUND=" + periodoEnvioBackground;

        }

        //*****************
        // REFRESCO_GPS
        //*****************
        if (periodoRefrescoGps != null && periodoRefrescoGps.length() > 0) {

            tramaForSend += ";REFRESCO_GPS=" + periodoRefrescoGps;

        }

        //*****************
        // REFRESCO_BLUETOOTH
        //*****************
        if (periodoRefrescoBluetooth != null && periodoRefrescoBluetooth.length() > 0) {

            tramaForSend += ";REFRESCO_BLUETOOTH=" + periodoRefrescoBluetooth;

        }

        //*****************
        // LIMITE_TRAMAS_ENVIO
        //*****************
        if (limiteTramasEnvio != null && limiteTramasEnvio.length() > 0) {

            tramaForSend += ";LIMITE_TRAMAS_ENVIO=" + limiteTramasEnvio;

        }

        //************
        // FH
        //************
        if (fechaHora != null && fechaHora.length() > 0) {

            tramaForSend += ";FH=" + fechaHora;

        }

        log(TAG, "SOAP STRING EVENTO ESPECIAL INS_TO_COMMIN = \n" + ocultarPassword(tramaForSend, password));

        tramaForSend = MobaSqlUtil.replaceComillasSimples(tramaForSend);

        return tramaForSend;
    }

    /**
     * Builds an "$IP:" client insert from a PocketCliente. It holds IU, CO, TY (client type above
     * 0), NO, LA/LO when both are nonzero, NC, FH, IA, PI and PU, each when present, then FS and
     * US.
     */
    public String getTramaAltaCliente(String fechaUltimoCambio, String usuario, String IMEI,
                                      String fechaHoraInsercion, PocketCliente pocketCliente) {

        String tramaForSend = "";

        //************
        // TRAMA
        //************
        tramaForSend += "$IP:";

        //************
        // IV: Device
        //************
        tramaForSend += "IV=" + IMEI;

        //************
        // IU / GUID
        //************
        if (pocketCliente.getPer_guid() != null && pocketCliente.getPer_guid().length() > 0) {

            tramaForSend += ";IU=" + pocketCliente.getPer_guid();

        }

        //************
        // CO / CÓDIGO
        //************
        if (pocketCliente.getPer_codigo() != null && pocketCliente.getPer_codigo().length() > 0) {

            tramaForSend += ";CO=" + pocketCliente.getPer_codigo();

        }

        //*******************
        // TY: Tipo de cliente
        //*******************
        if (pocketCliente.getPer_tpr_id() > 0) {

            tramaForSend += ";TY=" + pocketCliente.getPer_tpr_id();

        }

        //*********
        // NO
        //*********
        if (pocketCliente.getPer_nombre() != null && pocketCliente.getPer_nombre().length() > 0) {

            tramaForSend += ";NO=" + pocketCliente.getPer_nombre();

        }

        //********
        // LA
        // LO
        //********
        if (pocketCliente.getPer_latitud() != 0 && pocketCliente.getPer_longitud() != 0) {

            tramaForSend += ";LA=" + pocketCliente.getPer_latitud() + ";LO=" + pocketCliente.getPer_longitud();

        }

        //********
        // NC
        //********
        if (pocketCliente.getPer_numero_calle() != null && pocketCliente.getPer_numero_calle().length() > 0) {

            tramaForSend += ";NC=" + pocketCliente.getPer_numero_calle();

        }

        //**********
        // FH
        //**********
        if (fechaHoraInsercion != null && fechaHoraInsercion.length() > 0) {

            tramaForSend += ";FH=" + fechaHoraInsercion;

        }

        //**********
        // INFO (IA)
        //**********
        if (pocketCliente.getPer_info() != null && pocketCliente.getPer_info().length() > 0) {

            tramaForSend += ";IA=" + pocketCliente.getPer_info();

        }

        //**********
        // PI
        //**********
        if (pocketCliente.getPer_piso() != null && pocketCliente.getPer_piso().length() > 0) {

            tramaForSend += ";PI=" + pocketCliente.getPer_piso();

        }

        //**********
        // PU
        //**********
        if (pocketCliente.getPer_puerta() != null && pocketCliente.getPer_puerta().length() > 0) {

            tramaForSend += ";PU=" + pocketCliente.getPer_puerta();

        }

        //******************************
        // FECHA DE ÚLTIMO CAMBIO EN BBDD
        //******************************
        tramaForSend += ";" + FECHA_ULTIMO_CAMBIO + fechaUltimoCambio;

        //************
        // USUARIO
        //************
        tramaForSend += ";US=" + usuario;

        log(TAG, "SOAP STRING ALTA CLIENTE = \n" + tramaForSend);

        tramaForSend = MobaSqlUtil.replaceComillasSimples(tramaForSend);

        return tramaForSend;
    }

    /**
     * Builds a "$UP:" client update. It has the insert's fields plus ID, and the NC rule is the
     * site update's: the marker "FIELD_NO_CHANGES", matched ignoring case, suppresses the key, and
     * empty text is sent.
     */
    public String getTramaEdicionCliente(String fechaUltimoCambio, String usuario, String IMEI,
                                         String fechaHoraInsercion, PocketCliente pocketCliente) {

        String tramaForSend = "";

        //************
        // TRAMA
        //************
        tramaForSend += "$UP:";

        //************
        // IV: Device
        //************
        tramaForSend += "IV=" + IMEI;

        //************
        // IU / GUID
        //************
        if (pocketCliente.getPer_guid() != null && pocketCliente.getPer_guid().length() > 0) {

            tramaForSend += ";IU=" + pocketCliente.getPer_guid();

        }

        //************
        // ID / ID
        //************
        if (pocketCliente.getPer_id() > 0) {

            tramaForSend += ";ID=" + pocketCliente.getPer_id();

        }

        //************
        // CO / CÓDIGO
        //************
        if (pocketCliente.getPer_codigo() != null && pocketCliente.getPer_codigo().length() > 0) {

            tramaForSend += ";CO=" + pocketCliente.getPer_codigo();

        }

        //*******************
        // TY: Tipo de cliente
        //*******************
        if (pocketCliente.getPer_tpr_id() > 0) {

            tramaForSend += ";TY=" + pocketCliente.getPer_tpr_id();

        }

        //*********
        // NO
        //*********
        if (pocketCliente.getPer_nombre() != null && pocketCliente.getPer_nombre().length() > 0) {

            tramaForSend += ";NO=" + pocketCliente.getPer_nombre();

        }

        //********
        // LA
        // LO
        //********
        if (pocketCliente.getPer_latitud() != 0 && pocketCliente.getPer_longitud() != 0) {

            tramaForSend += ";LA=" + pocketCliente.getPer_latitud() + ";LO=" + pocketCliente.getPer_longitud();

        }

        //********
        // NC
        //********
        if (pocketCliente.getPer_numero_calle() != null && !pocketCliente.getPer_numero_calle().equalsIgnoreCase("FIELD_NO_CHANGES")) {

            // A null street number or the marker leaves NC out. "" writes ";NC=", and "7B" writes
            // ";NC=7B".
            tramaForSend += ";NC=" + pocketCliente.getPer_numero_calle();

        }

        //**********
        // FH
        //**********
        if (fechaHoraInsercion != null && fechaHoraInsercion.length() > 0) {

            tramaForSend += ";FH=" + fechaHoraInsercion;

        }

        //**********
        // INFO (IA)
        //**********
        if (pocketCliente.getPer_info() != null && pocketCliente.getPer_info().length() > 0) {

            tramaForSend += ";IA=" + pocketCliente.getPer_info();

        }

        //**********
        // PI
        //**********
        if (pocketCliente.getPer_piso() != null && pocketCliente.getPer_piso().length() > 0) {

            tramaForSend += ";PI=" + pocketCliente.getPer_piso();

        }

        //**********
        // PU
        //**********
        if (pocketCliente.getPer_puerta() != null && pocketCliente.getPer_puerta().length() > 0) {

            tramaForSend += ";PU=" + pocketCliente.getPer_puerta();

        }

        //******************************
        // FECHA DE ÚLTIMO CAMBIO EN BBDD
        //******************************
        tramaForSend += ";" + FECHA_ULTIMO_CAMBIO + fechaUltimoCambio;

        //************
        // USUARIO
        //************
        tramaForSend += ";US=" + usuario;

        log(TAG, "SOAP STRING EDICION CLIENTE = \n" + tramaForSend);

        tramaForSend = MobaSqlUtil.replaceComillasSimples(tramaForSend);

        return tramaForSend;
    }

    /**
     * Builds an "$AR:" route opening. It holds IR (route guid), OP (operator id above 0), LA/LO
     * when both floats are nonzero, FH and US. With no guid, no operator and 0,0 coordinates, the
     * frame is "$AR:IV=<imei>[;FH=..];US=<user>".
     */
    public String getTramaAbrirRuta(String IMEI, String guidDeRuta, int idOperario, float latitud, float longitud, String usuario,
                                    String fechaHora) {

        String tramaForSend = "";

        //************
        // TRAMA
        //************
        tramaForSend += "$AR:";

        //************************
        // IV. IMEI del dispositivo
        //************************
        tramaForSend += "IV=" + IMEI;

        //***********************
        // IR. Guid de la ruta
        //***********************
        if (guidDeRuta != null && guidDeRuta.length() > 0) {

            tramaForSend += ";IR=" + guidDeRuta;

        }

        //**************
        // OP. Operario
        //**************
        if (idOperario > 0) {

            tramaForSend += ";OP=" + idOperario;

        }

        //****************
        // LA/LO. Latitud y longitud
        //****************
        if (latitud != 0 && longitud != 0) {

            tramaForSend += ";LA=" + latitud + ";LO=" + longitud;

        }

        //**********
        // FH
        //**********
        if (fechaHora != null && fechaHora.length() > 0) {

            tramaForSend += ";FH=" + fechaHora;

        }

        //************************
        // US. Usuario
        //************************
        tramaForSend += ";US=" + usuario;

        log(TAG, "SOAP STRING ABRIR RUTA = \n" + tramaForSend);

        tramaForSend = MobaSqlUtil.replaceComillasSimples(tramaForSend);

        return tramaForSend;
    }

    /**
     * Builds a "$CR:" route closing. It has the same fields as the opening except OP, which is
     * never written here.
     */
    public String getTramaCerrarRuta(String IMEI, String guidDeRuta, float latitud, float longitud, String usuario, String fechaHora) {

        String tramaForSend = "";

        //************
        // TRAMA
        //************
        tramaForSend += "$CR:";

        //************************
        // IV. IMEI del dispositivo
        //************************
        tramaForSend += "IV=" + IMEI;

        //***********************
        // IR. Guid de la ruta
        //***********************
        if (guidDeRuta != null && guidDeRuta.length() > 0) {

            tramaForSend += ";IR=" + guidDeRuta;

        }

        //****************
        // LA/LO. Latitud y longitud
        //****************
        if (latitud != 0 && longitud != 0) {

            tramaForSend += ";LA=" + latitud + ";LO=" + longitud;

        }

        //**********
        // FH
        //**********
        if (fechaHora != null && fechaHora.length() > 0) {

            tramaForSend += ";FH=" + fechaHora;

        }

        //************************
        // US. Usuario
        //************************
        tramaForSend += ";US=" + usuario;

        log(TAG, "SOAP STRING CERRAR RUTA = \n" + tramaForSend);

        tramaForSend = MobaSqlUtil.replaceComillasSimples(tramaForSend);

        return tramaForSend;
    }

    /**
     * Builds an "$II:" ticket insert, the same prefix as getTramaCrearIncidencia. It holds the
     * route IR, the ticket's IU, TY, TD, RI and AT, coordinates, and the site and element
     * references. It also holds the task's site (GX/IX) and element (GY/IY), then PI, PU, FH and
     * US.
     */
    public String getTramaAltaTicket(String IMEI, String guidDeRuta,
                                     PocketTicket pocketTicket, String fechaHoraInsercion,
                                     String usuario, String guidSitio, int idSitio,
                                     String guidElemento, int idElemento,
                                     String guidSitioTarea, int idSitioTarea,
                                     String guidElementoTarea, int idElementoTarea) {

        String tramaForSend = "";

        //************
        // TRAMA
        //************
        tramaForSend += "$II:";

        //************************
        // IV. IMEI del dispositivo
        //************************
        tramaForSend += "IV=" + IMEI;

        //***********************
        // IR. Guid de la ruta
        //***********************
        if (guidDeRuta != null && guidDeRuta.length() > 0) {

            tramaForSend += ";IR=" + guidDeRuta;

        }

        //***********************
        // IU. Guid del ticket
        //***********************
        if (pocketTicket.getTic_guid() != null && pocketTicket.getTic_guid().length() > 0) {

            tramaForSend += ";IU=" + pocketTicket.getTic_guid();

        }

        //**************************
        // TY. Id tipo de ticket
        //**************************
        if (pocketTicket.getTic_tti_id() > 0) {

            tramaForSend += ";TY=" + pocketTicket.getTic_tti_id();

        }

        //**************************
        // TD. Descripción del ticket
        //**************************
        if (pocketTicket.getTic_descripcion() != null && pocketTicket.getTic_descripcion().length() > 0) {

            tramaForSend += ";TD=" + pocketTicket.getTic_descripcion();

        }

        //*******************************
        // RI. Referencia externa del ticket
        //*******************************
        if (pocketTicket.getTic_ref_externa() != null && pocketTicket.getTic_ref_externa().length() > 0) {

            tramaForSend += ";RI=" + pocketTicket.getTic_ref_externa();

        }

        //*******************************
        // AT. Alias de la Tarea
        //*******************************
        if (pocketTicket.getTic_tarea() != null && pocketTicket.getTic_tarea().length() > 0) {

            tramaForSend += ";AT=" + pocketTicket.getTic_tarea();

        }

        //**************************
        // LA/LO. Latitud y longitud
        //**************************
        if (pocketTicket.getTic_latitud() != 0 && pocketTicket.getTic_longitud() != 0) {

            tramaForSend += ";LA=" + pocketTicket.getTic_latitud() + ";LO=" + pocketTicket.getTic_longitud();

        }

        //**************************
        // Guid del sitio
        //**************************
        if (guidSitio != null && guidSitio.length() > 0) {

            tramaForSend += ";GS=" + guidSitio;

        }

        // The site id is filtered on its own, so GS and IS can appear together, singly or not at
        // all.
        if (idSitio > 0) {

            tramaForSend += ";IS=" + idSitio;

        }

        //**************************
        // Guid del elemento
        //**************************
        if (guidElemento != null && guidElemento.length() > 0) {

            tramaForSend += ";GE=" + guidElemento;

        }

        //**************************
        // Id del elemento
        //**************************
        if (idElemento > 0) {

            tramaForSend += ";IE=" + idElemento;

        }

        //**************************
        // Guid de SITIO de la tarea
        //**************************
        if (guidSitioTarea != null && guidSitioTarea.length() > 0) {

            // In ticket frames GX and GY carry the task's site and element guids. In
            // getTramaSustitucionElemento the same keys carry the incoming site's coordinates, so
            // their meaning depends on the frame prefix.
            tramaForSend += ";GX=" + guidSitioTarea;

        }

        if (idSitioTarea > 0) {

            tramaForSend += ";IX=" + idSitioTarea;

        }

        //**************************
        // Guid de ELEMENTO de la tarea
        //**************************
        if (guidElementoTarea != null && guidElementoTarea.length() > 0) {

            tramaForSend += ";GY=" + guidElementoTarea;

        }

        //**************************
        // Id de ELEMENTO de la tarea
        //**************************
        if (idElementoTarea > 0) {

            tramaForSend += ";IY=" + idElementoTarea;

        }

        //***********************
        // PI. Piso
        //***********************
        if (pocketTicket.getTic_piso() != null && pocketTicket.getTic_piso().length() > 0) {

            tramaForSend += ";PI=" + pocketTicket.getTic_piso();

        }

        //***********************
        // PU. Puerta
        //***********************
        if (pocketTicket.getTic_puerta() != null && pocketTicket.getTic_puerta().length() > 0) {

            tramaForSend += ";PU=" + pocketTicket.getTic_puerta();

        }

        //***********************
        // FH. Fecha de inserción
        //***********************
        if (fechaHoraInsercion != null && fechaHoraInsercion.length() > 0) {

            tramaForSend += ";FH=" + fechaHoraInsercion;

        }

        //************************
        // US. Usuario
        //************************
        tramaForSend += ";US=" + usuario;

        log(TAG, "SOAP STRING ALTA TICKET = \n" + tramaForSend);

        tramaForSend = MobaSqlUtil.replaceComillasSimples(tramaForSend);

        return tramaForSend;
    }

    /**
     * Builds a "$UI:" ticket update with the insert's fields plus ET (state), MT (close reason id)
     * and DT (close reason text). Its FH comes from fechaHoraResolucion rather than an insertion
     * time.
     */
    public String getTramaEdicionTicket(String IMEI, String guidDeRuta,
                                        PocketTicket pocketTicket, String fechaHoraResolucion,
                                        String usuario, String guidSitio, int idSitio,
                                        String guidElemento, int idElemento,
                                        String guidSitioTarea, int idSitioTarea,
                                        String guidElementoTarea, int idElementoTarea) {

        String tramaForSend = "";

        //************
        // TRAMA
        //************
        tramaForSend += "$UI:";

        //************************
        // IV. IMEI del dispositivo
        //************************
        tramaForSend += "IV=" + IMEI;

        //***********************
        // IR. Guid de la ruta
        //***********************
        if (guidDeRuta != null && guidDeRuta.length() > 0) {

            tramaForSend += ";IR=" + guidDeRuta;

        }

        //***********************
        // IU. Guid del ticket
        //***********************
        if (pocketTicket.getTic_guid() != null && pocketTicket.getTic_guid().length() > 0) {

            tramaForSend += ";IU=" + pocketTicket.getTic_guid();

        }

        //**************************
        // TY. Id tipo de ticket
        //**************************
        if (pocketTicket.getTic_tti_id() > 0) {

            tramaForSend += ";TY=" + pocketTicket.getTic_tti_id();

        }

        //**************************
        // TD. Descripción del ticket
        //**************************
        if (pocketTicket.getTic_descripcion() != null && pocketTicket.getTic_descripcion().length() > 0) {

            tramaForSend += ";TD=" + pocketTicket.getTic_descripcion();

        }

        //*******************************
        // RI. Referencia externa del ticket
        //*******************************
        if (pocketTicket.getTic_ref_externa() != null && pocketTicket.getTic_ref_externa().length() > 0) {

            tramaForSend += ";RI=" + pocketTicket.getTic_ref_externa();

        }

        //*******************************
        // AT. Alias de la Tarea
        //*******************************
        if (pocketTicket.getTic_tarea() != null && pocketTicket.getTic_tarea().length() > 0) {

            tramaForSend += ";AT=" + pocketTicket.getTic_tarea();

        }

        //**************************
        // ET. Estado de ticket
        //**************************
        if (pocketTicket.getTic_eti_id() > 0) {

            // ET and MT are sent only when their ids are above 0, so an update with a state but no
            // close reason leaves out MT and DT.
            tramaForSend += ";ET=" + pocketTicket.getTic_eti_id();

        }

        //**************************
        // MT. Motivo de cierre de ticket
        //**************************
        if (pocketTicket.getTic_mct_id() > 0) {

            tramaForSend += ";MT=" + pocketTicket.getTic_mct_id();

        }

        //**************************
        // DT. Descripción del Motivo de cierre de ticket
        //**************************
        if (pocketTicket.getTic_mct_descripcion() != null && pocketTicket.getTic_mct_descripcion().length() > 0) {

            tramaForSend += ";DT=" + pocketTicket.getTic_mct_descripcion();

        }

        //**************************
        // LA/LO. Latitud y longitud
        //**************************
        if (pocketTicket.getTic_latitud() != 0 && pocketTicket.getTic_longitud() != 0) {

            tramaForSend += ";LA=" + pocketTicket.getTic_latitud() + ";LO=" + pocketTicket.getTic_longitud();

        }

        //**************************
        // Guid del sitio
        //**************************
        if (guidSitio != null && guidSitio.length() > 0) {

            tramaForSend += ";GS=" + guidSitio;

        }

        if (idSitio > 0) {

            tramaForSend += ";IS=" + idSitio;

        }

        //**************************
        // Guid del elemento
        //**************************
        if (guidElemento != null && guidElemento.length() > 0) {

            tramaForSend += ";GE=" + guidElemento;

        }

        //**************************
        // Id del elemento
        //**************************
        if (idElemento > 0) {

            tramaForSend += ";IE=" + idElemento;

        }

        //**************************
        // Guid de SITIO de la tarea
        //**************************
        if (guidSitioTarea != null && guidSitioTarea.length() > 0) {

            tramaForSend += ";GX=" + guidSitioTarea;

        }

        if (idSitioTarea > 0) {

            tramaForSend += ";IX=" + idSitioTarea;

        }

        //**************************
        // Guid de ELEMENTO de la tarea
        //**************************
        if (guidElementoTarea != null && guidElementoTarea.length() > 0) {

            tramaForSend += ";GY=" + guidElementoTarea;

        }

        //**************************
        // Id de ELEMENTO de la tarea
        //**************************
        if (idElementoTarea > 0) {

            tramaForSend += ";IY=" + idElementoTarea;

        }

        //***********************
        // PI. Piso
        //***********************
        if (pocketTicket.getTic_piso() != null && pocketTicket.getTic_piso().length() > 0) {

            tramaForSend += ";PI=" + pocketTicket.getTic_piso();

        }

        //***********************
        // PU. Puerta
        //***********************
        if (pocketTicket.getTic_puerta() != null && pocketTicket.getTic_puerta().length() > 0) {

            tramaForSend += ";PU=" + pocketTicket.getTic_puerta();

        }

        //***********************
        // FH. Fecha de resolución
        //***********************
        if (fechaHoraResolucion != null && fechaHoraResolucion.length() > 0) {

            tramaForSend += ";FH=" + fechaHoraResolucion;

        }

        //************************
        // US. Usuario
        //************************
        tramaForSend += ";US=" + usuario;

        log(TAG, "SOAP STRING ALTA TICKET = \n" + tramaForSend);

        tramaForSend = MobaSqlUtil.replaceComillasSimples(tramaForSend);

        return tramaForSend;
    }

    /**
     * Builds an "$FT:" ticket photo frame: IV, IR, the ticket's IU and ET, FO, FH and US. Here the
     * photo text goes in unbracketed and before US, unlike the incident frame.
     */
    public String getTramaFotoTicket(String IMEI, String guidDeRuta,
                                     PocketTicket pocketTicket, String fotoTicket,
                                     String fechaHoraInsercion,
                                     String usuario) {

        String tramaForSend = "";

        //************
        // TRAMA
        //************
        tramaForSend += "$FT:";

        //************************
        // IV. IMEI del dispositivo
        //************************
        tramaForSend += "IV=" + IMEI;

        //***********************
        // IR. Guid de la ruta
        //***********************
        if (guidDeRuta != null && guidDeRuta.length() > 0) {

            tramaForSend += ";IR=" + guidDeRuta;

        }

        //***********************
        // IU. Guid del ticket
        //***********************
        if (pocketTicket.getTic_guid() != null && pocketTicket.getTic_guid().length() > 0) {

            tramaForSend += ";IU=" + pocketTicket.getTic_guid();

        }

        //**************************
        // ET. Id estado de ticket
        //**************************
        if (pocketTicket.getTic_eti_id() > 0) {

            tramaForSend += ";ET=" + pocketTicket.getTic_eti_id();

        }

        //**************************
        // FO. Foto
        //**************************
        if (fotoTicket != null && fotoTicket.length() > 0) {

            // The photo text goes in as passed. Since the whole frame then passes through
            // replaceComillasSimples, the photo data does too.
            tramaForSend += ";FO=" + fotoTicket;

        }

        //***********************
        // FH. Fecha de inserción
        //***********************
        if (fechaHoraInsercion != null && fechaHoraInsercion.length() > 0) {

            tramaForSend += ";FH=" + fechaHoraInsercion;

        }

        //************************
        // US. Usuario
        //************************
        tramaForSend += ";US=" + usuario;

        log(TAG, "SOAP STRING FOTO ALTA TICKET = \n" + tramaForSend);

        tramaForSend = MobaSqlUtil.replaceComillasSimples(tramaForSend);

        return tramaForSend;
    }

    /**
     * Builds "$EE:PAUSE" followed by ";IV=" and the optional USUARIO, FH, APP, LA and LO. The
     * coordinates arrive as strings and are checked only for non-empty text, so "0" is sent as
     * ";LA=0", unlike the numeric zero checks elsewhere.
     */
    public String getTramaPauseTrackEE(String usuario, String IMEI, String fechaHora, String app, String latitud, String longitud) {

        String tramaForSend = "";

        //************
        // TRAMA
        //************
        tramaForSend += "$EE:";

        //************
        // PAUSE
        //************
        tramaForSend += "PAUSE";

        //************
        // IV: Device
        //************
        tramaForSend += ";IV=" + IMEI;

        //************
        // USUARIO
        //************
        if (usuario != null && usuario.length() > 0) {

            tramaForSend += ";USUARIO=" + usuario;

        }

        //*****************
        // FH / FECHA-HORA
        //*****************
        if (fechaHora != null && fechaHora.length() > 0) {

            tramaForSend += ";FH=" + fechaHora;

        }

        //*****************
        // APP
        //*****************
        if (app != null && app.length() > 0) {

            tramaForSend += ";APP=" + app;

        }

        //*****************
        // LA / LATITUD
        //*****************
        if (latitud != null && latitud.length() > 0) {

            tramaForSend += ";LA=" + latitud;

        }

        //*****************
        // LO / LONGITUD
        //*****************
        if (longitud != null && longitud.length() > 0) {

            tramaForSend += ";LO=" + longitud;

        }

        log(TAG, "SOAP STRING EVENTO ESPECIAL PAUSE = \n" + tramaForSend);

        tramaForSend = MobaSqlUtil.replaceComillasSimples(tramaForSend);

        return tramaForSend;
    }

    /**
     * Same layout as the pause frame with the word RESUME. The frame carries no password, so it is
     * logged unmasked.
     */
    public String getTramaResumeTrackEE(String usuario, String IMEI, String fechaHora, String app, String latitud, String longitud) {

        String tramaForSend = "";

        //************
        // TRAMA
        //************
        tramaForSend += "$EE:";

        //************
        // RESUME
        //************
        tramaForSend += "RESUME";

        //************
        // IV: Device
        //************
        tramaForSend += ";IV=" + IMEI;

        //************
        // USUARIO
        //************
        if (usuario != null && usuario.length() > 0) {

            tramaForSend += ";USUARIO=" + usuario;

        }

        //*****************
        // FH / FECHA-HORA
        //*****************
        if (fechaHora != null && fechaHora.length() > 0) {

            tramaForSend += ";FH=" + fechaHora;

        }

        //*****************
        // APP
        //*****************
        if (app != null && app.length() > 0) {

            tramaForSend += ";APP=" + app;

        }

        //*****************
        // LA / LATITUD
        //*****************
        if (latitud != null && latitud.length() > 0) {

            tramaForSend += ";LA=" + latitud;

        }

        //*****************
        // LO / LONGITUD
        //*****************
        if (longitud != null && longitud.length() > 0) {

            tramaForSend += ";LO=" + longitud;

        }

        log(TAG, "SOAP STRING EVENTO ESPECIAL RESUME = \n" + tramaForSend);

        tramaForSend = MobaSqlUtil.replaceComillasSimples(tramaForSend);

        return tramaForSend;
    }

    /**
     * Same layout as the pause frame with the word STOP. LA and LO are tested separately, so one
     * can appear without the other.
     */
    public String getTramaStopTrackEE(String usuario, String IMEI, String fechaHora, String app, String latitud, String longitud) {

        String tramaForSend = "";

        //************
        // TRAMA
        //************
        tramaForSend += "$EE:";

        //************
        // STOP
        //************
        tramaForSend += "STOP";

        //************
        // IV: Device
        //************
        tramaForSend += ";IV=" + IMEI;

        //************
        // USUARIO
        //************
        if (usuario != null && usuario.length() > 0) {

            tramaForSend += ";USUARIO=" + usuario;

        }

        //*****************
        // FH / FECHA-HORA
        //*****************
        if (fechaHora != null && fechaHora.length() > 0) {

            tramaForSend += ";FH=" + fechaHora;

        }

        //*****************
        // APP
        //*****************
        if (app != null && app.length() > 0) {

            tramaForSend += ";APP=" + app;

        }

        //*****************
        // LA / LATITUD
        //*****************
        if (latitud != null && latitud.length() > 0) {

            tramaForSend += ";LA=" + latitud;

        }

        //*****************
        // LO / LONGITUD
        //*****************
        if (longitud != null && longitud.length() > 0) {

            tramaForSend += ";LO=" + longitud;

        }

        log(TAG, "SOAP STRING EVENTO ESPECIAL STOP = \n" + tramaForSend);

        tramaForSend = MobaSqlUtil.replaceComillasSimples(tramaForSend);

        return tramaForSend;
    }

    /**
     * Same layout as the pause frame with the word START. USUARIO here uses the long key, not the
     * short ";US=" of the data frames.
     */
    public String getTramaStartTrackEE(String usuario, String IMEI, String fechaHora, String app, String latitud, String longitud) {

        String tramaForSend = "";

        //************
        // TRAMA
        //************
        tramaForSend += "$EE:";

        //************
        // START
        //************
        tramaForSend += "START";

        //************
        // IV: Device
        //************
        tramaForSend += ";IV=" + IMEI;

        //************
        // USUARIO
        //************
        if (usuario != null && usuario.length() > 0) {

            tramaForSend += ";USUARIO=" + usuario;

        }

        //*****************
        // FH / FECHA-HORA
        //*****************
        if (fechaHora != null && fechaHora.length() > 0) {

            tramaForSend += ";FH=" + fechaHora;

        }

        //*****************
        // APP
        //*****************
        if (app != null && app.length() > 0) {

            tramaForSend += ";APP=" + app;

        }

        //*****************
        // LA / LATITUD
        //*****************
        if (latitud != null && latitud.length() > 0) {

            tramaForSend += ";LA=" + latitud;

        }

        //*****************
        // LO / LONGITUD
        //*****************
        if (longitud != null && longitud.length() > 0) {

            tramaForSend += ";LO=" + longitud;

        }

        log(TAG, "SOAP STRING EVENTO ESPECIAL START = \n" + tramaForSend);

        tramaForSend = MobaSqlUtil.replaceComillasSimples(tramaForSend);

        return tramaForSend;
    }

    /**
     * A tracking settings report: identity, VS, PASSWORD and URL as in the other reports, then the
     * optional PERIODO_ENVIO_BACKGROUND, PERIODO_NMEA, REFRESCO_GPS and LIMITE_TRAMAS_ENVIO, with
     * FH last. It has no Bluetooth or reader fields.
     */
    public String getTramaEventoEspecialTrack(Context context, String usuario, String password, String IMEI, String fechaHora, String url,
                                              String periodoEnvioBackground,
                                              String periodoRefrescoGps, String periodoNmea,
                                              String limiteTramasEnvio) {

        String tramaForSend = "";

        //************
        // TRAMA
        //************
        tramaForSend += "$EE:";

        //************
        // IV: Device
        //************
        tramaForSend += "IV=" + IMEI;

        //************
        // USUARIO
        //************
        if (usuario != null && usuario.length() > 0) {

            tramaForSend += ";USUARIO=" + usuario;

        }

        // **************
        // VS / VERSION
        // **************
        try {

            tramaForSend += ";VS=" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();

            tramaForSend += ";VS=";

        }

        //************
        // PASSWORD
        //************
        if (password != null && password.length() > 0) {

            tramaForSend += ";PASSWORD=" + password;

        }

        //************
        // URL
        //************
        if (url != null && url.length() > 0) {

            tramaForSend += ";URL=" + url;

        }

        //*****************
        // PERIODO_ENVIO_BACKGROUND
        //*****************
        if (periodoEnvioBackground != null && periodoEnvioBackground.length() > 0) {

            tramaForSend += ";PERIODO_ENVIO_BACKGROUND=" + periodoEnvioBackground;

        }

        //*****************
        // PERIODO_NMEA
        //*****************
        if (periodoNmea != null && periodoNmea.length() > 0) {

            tramaForSend += ";PERIODO_NMEA=" + periodoNmea;

        }

        //*****************
        // REFRESCO_GPS
        //*****************
        if (periodoRefrescoGps != null && periodoRefrescoGps.length() > 0) {

            tramaForSend += ";REFRESCO_GPS=" + periodoRefrescoGps;

        }

        //*****************
        // LIMITE_TRAMAS_ENVIO
        //*****************
        if (limiteTramasEnvio != null && limiteTramasEnvio.length() > 0) {

            tramaForSend += ";LIMITE_TRAMAS_ENVIO=" + limiteTramasEnvio;

        }

        //************
        // FH
        //************
        if (fechaHora != null && fechaHora.length() > 0) {

            tramaForSend += ";FH=" + fechaHora;

        }

        log(TAG, "SOAP STRING EVENTO ESPECIAL TRACK = \n" + ocultarPassword(tramaForSend, password));

        tramaForSend = MobaSqlUtil.replaceComillasSimples(tramaForSend);

        return tramaForSend;
    }

    /** Métodos privados **/

    // Oculta la contraseña antes de escribir la trama en el log
    private String ocultarPassword(String trama, String password) {

        // A null or empty password returns the frame unchanged. That matches the builders, which
        // add PASSWORD only for non-empty text, so there is nothing to mask.
        if (password == null || password.length() == 0) {

            return trama;

        }

        // String.replace matches literally, not as a pattern, and replaces every occurrence. With
        // password "abc", "$EE:IV=1;PASSWORD=abc;URL=x" becomes "$EE:IV=1;PASSWORD=****;URL=x",
        // and characters such as "." or "$" in the password need no escaping.
        return trama.replace(";PASSWORD=" + password, ";PASSWORD=****");
    }

}
