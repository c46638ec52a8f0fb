/*
 * Holds one element record: ids, ele_sit_app_id, guid, code, description, coordinates, icon, info,
 * category id, active flag, transponder tag, sensor and ele_cer_codigo, plus in-memory state such
 * as category text, proximity and two bulk-creation flags. Values arrive from explicit arguments,
 * setters or a database cursor. The constructor with arguments and the code and transponder
 * setters pass values through cleanBtr1Matricula and cleanBtr1Tag, which strip a leading I01,
 * while the cursor constructor stores both as read. The static getItemDescriptionFormated combines
 * an element, its PocketSitio and a class literal from the database layer into display text.
 */
package com.privotix.android.library.model.pocket;

import android.database.Cursor;

import com.privotix.android.library.db.MawisPocketDbManagement;

import java.io.Serializable;

public class PocketElemento implements Serializable {

    private static final long serialVersionUID = 9165065080380224870L;

    private int ele_app_id;
    private int ele_id;
    private int ele_sit_app_id;
    private String ele_guid;
    private String ele_codigo;
    private String ele_descripcion;
    private float ele_latitud;
    private float ele_longitud;
    private String ele_icono;
    private String ele_info;
    private int ele_cat_id;
    private int ele_activo;
    /**
     * Category text is not filled by any constructor; it stays null until setCategoria is called.
     */
    private String categoria;
    private String ele_transponder;
    private String ele_sensor;
    /**
     * Proximity is not set by either constructor; it stays 0.0 until setProximidad is called.
     */
    private double proximidad;
    /**
     * Both flags start false and change only through their setters.
     */
    private boolean newInAltaMasiva = false;
    private boolean isTagOrCodigoChangeInAltaMasiva = false;
    private String ele_cer_codigo;


    public PocketElemento() {

    }

    public PocketElemento(final int ele_app_id, final String ele_guid, final int ele_id, final String ele_codigo,
                          final String ele_descripcion, final float ele_latitud, final float ele_longitud,
                          final String ele_icono, final String ele_info, final int ele_sit_app_id, final int ele_cat_id,
                          final int ele_activo, final String ele_transponder, final String ele_sensor,
                          final String ele_cer_codigo) {
        super();

        this.ele_app_id = ele_app_id;
        this.ele_guid = ele_guid;
        this.ele_id = ele_id;
        // The code is cleaned on construction, so for example I01X55 is stored as X55.
        this.ele_codigo = cleanBtr1Matricula(ele_codigo);
        this.ele_descripcion = ele_descripcion;
        this.ele_latitud = ele_latitud;
        this.ele_longitud = ele_longitud;
        this.ele_icono = ele_icono;
        this.ele_info = ele_info;
        this.ele_sit_app_id = ele_sit_app_id;
        this.ele_cat_id = ele_cat_id;
        this.ele_activo = ele_activo;
        this.ele_transponder = cleanBtr1Tag(ele_transponder);
        this.ele_sensor = ele_sensor;
        this.ele_cer_codigo = ele_cer_codigo;
    }

    /**
     * Reads columns by position, skipping index 10, so the query must put the category id at 11
     * and the active flag at 12. Code and transponder are taken as stored, without the I01
     * stripping that the other constructor and the setters apply.
     */
    public PocketElemento(Cursor cursorElemento) {
        super();

        this.ele_app_id = cursorElemento.getInt(0);
        this.ele_guid = cursorElemento.getString(1);
        this.ele_id = cursorElemento.getInt(2);
        this.ele_codigo = cursorElemento.getString(3);
        this.ele_descripcion = cursorElemento.getString(4);
        this.ele_latitud = cursorElemento.getFloat(5);
        this.ele_longitud = cursorElemento.getFloat(6);
        this.ele_icono = cursorElemento.getString(7);
        this.ele_info = cursorElemento.getString(8);
        this.ele_sit_app_id = cursorElemento.getInt(9);
        this.ele_cat_id = cursorElemento.getInt(11);
        this.ele_activo = cursorElemento.getInt(12);
        this.ele_transponder = cursorElemento.getString(13);
        this.ele_sensor = cursorElemento.getString(14);
        this.ele_cer_codigo = cursorElemento.getString(15);
    }

    /**
     * Checks the length before the prefix, so a value that is exactly I01 is kept. The match is
     * case-sensitive and removes a single prefix only: I01I01A7 becomes I01A7, and i01A7 is
     * returned unchanged. Its logic is the same as cleanBtr1Matricula.
     */
    public String cleanBtr1Tag(String tagTransponder) {
        String tag = tagTransponder;
        if(tag!=null) {
            if (tag.length() > 3 && tag.startsWith("I01")) {
                tag = tag.substring(3, tag.length());
            }
        }
        return tag;
    }

    /**
     * Strips the reader's "I01" prefix only when something follows it, as cleanBtr1Tag does, so
     * "I01ABC" becomes "ABC" while a code such as "IXY123" is kept whole. Null and short values are
     * returned unchanged.
     */
    public String cleanBtr1Matricula(String matricula) {
        String codigoMatricula = matricula;
        if(matricula!=null) {
            if (matricula.length() > 3 && matricula.startsWith("I01")) {
                codigoMatricula = matricula.substring(3, matricula.length());
            }
        }
        return codigoMatricula;
    }

    public int getEle_app_id() {
        return ele_app_id;
    }

    public void setEle_app_id(final int ele_app_id) {
        this.ele_app_id = ele_app_id;
    }

    public int getEle_id() {
        return ele_id;
    }

    public void setEle_id(final int ele_id) {
        this.ele_id = ele_id;
    }

    public int getEle_sit_app_id() {
        return ele_sit_app_id;
    }

    public void setEle_sit_app_id(final int ele_sit_app_id) {
        this.ele_sit_app_id = ele_sit_app_id;
    }

    public String getEle_guid() {
        return ele_guid;
    }

    public void setEle_guid(final String ele_guid) {
        this.ele_guid = ele_guid;
    }

    public String getEle_codigo() {
        return ele_codigo;
    }

    public void setEle_codigo(final String ele_codigo) {
        // Codes set here pass through the same stripping as in the constructor, so a leading I01
        // never reaches the field through this setter.
        this.ele_codigo = cleanBtr1Matricula(ele_codigo);
    }

    public String getEle_descripcion() {
        return ele_descripcion;
    }


    public String getEle_icono() {
        return ele_icono;
    }

    public void setEle_icono(final String ele_icono) {
        this.ele_icono = ele_icono;
    }

    public String getEle_info() {
        return ele_info;
    }

    public void setEle_info(final String ele_info) {
        this.ele_info = ele_info;
    }


    public float getEle_latitud() {
        return ele_latitud;
    }

    public void setEle_latitud(final float ele_latitud) {
        this.ele_latitud = ele_latitud;
    }

    public float getEle_longitud() {
        return ele_longitud;
    }

    public void setEle_longitud(final float ele_longitud) {
        this.ele_longitud = ele_longitud;
    }

    public int getEle_cat_id() {
        return ele_cat_id;
    }

    public void setEle_cat_id(final int ele_cat_id) {
        this.ele_cat_id = ele_cat_id;
    }

    public void setEle_descripcion(final String ele_descripcion) {
        this.ele_descripcion = ele_descripcion;
    }

    public int getEle_activo() {
        return ele_activo;
    }

    public void setEle_activo(final int ele_activo) {
        this.ele_activo = ele_activo;
    }

    public String getCategoria() {
        return categoria;
    }

    public void setCategoria(final String categoria) {
        this.categoria = categoria;
    }

    public double getProximidad() {
        return proximidad;
    }

    public void setProximidad(final double proximidad) {
        this.proximidad = proximidad;
    }

    public String getEle_transponder() {
        return ele_transponder;
    }

    public void setEle_transponder(final String ele_transponder) {
        // The tag is cleaned the same way as in the constructor; passing null stores null.
        this.ele_transponder = cleanBtr1Tag(ele_transponder);
    }

    public String getEle_sensor() {
        return ele_sensor;
    }

    public void setEle_sensor(final String ele_sensor) {
        this.ele_sensor = ele_sensor;
    }

    public boolean isNewInAltaMasiva() {
        return newInAltaMasiva;
    }

    public void setNewInAltaMasiva(final boolean newInAltaMasiva) {
        this.newInAltaMasiva = newInAltaMasiva;
    }

    public boolean isTagOrCodigoChangeInAltaMasiva() {
        return isTagOrCodigoChangeInAltaMasiva;
    }

    public void setTagOrCodigoChangeInAltaMasiva(final boolean tagOrCodigoChangeInAltaMasiva) {
        isTagOrCodigoChangeInAltaMasiva = tagOrCodigoChangeInAltaMasiva;
    }

    public String getEle_cer_codigo() {
        return ele_cer_codigo;
    }

    public void setEle_cer_codigo(final String ele_cer_codigo) {
        this.ele_cer_codigo = ele_cer_codigo;
    }

    /**
     * Builds display text. The class literal comes from MawisPocketDbManagement for the element's
     * category id. A non-empty description gives, for example, Pump - X; an empty one falls back
     * to the bracketed code, as in [C12] - X. If the site address formatted by PocketSitio with
     * tsiDomiciliariaId is non-null and non-empty, it is appended after a newline, so the address
     * goes on a second line. The description must not be null, because its length is read.
     */
    public static String getItemDescriptionFormated(final PocketElemento elemento, final PocketSitio sitioElemento, int tsiDomiciliariaId) {
        // Clase y Descripcion
        String claseLiteralCodigo = MawisPocketDbManagement.getClaseLiteralCodigo(elemento.getEle_cat_id());
        String descripcion;
        if (elemento.getEle_descripcion().length() > 0) {
            descripcion = String.format("%s - %s", elemento.getEle_descripcion(), claseLiteralCodigo);
        } else {
            descripcion = String.format("[%s] - %s", elemento.getEle_codigo(), claseLiteralCodigo);
        }
        String direccionSitio = PocketSitio.getDireccionSitioFormateada(sitioElemento, tsiDomiciliariaId);
        if(direccionSitio!=null && direccionSitio.length()>0) {
            descripcion = String.format("%s\n%s", descripcion, direccionSitio);
        }
        return descripcion;
    }

    /**
     * Exposes the class's fixed serialization id as a static value; it is the same for every
     * instance.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
