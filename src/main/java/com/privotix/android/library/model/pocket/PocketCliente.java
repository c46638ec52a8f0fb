/*
 * Holds one client record: identifiers, code, type id, name, coordinates, icon, info text and an
 * address split into street, street number, floor and door, plus a site count and a proximity that
 * the cursor constructor does not read. Instances are built either from a cursor positioned on a
 * client query or from explicit values, and are Serializable so they can be serialized whole. Only
 * the cursor path turns missing floor and door values into empty text.
 */
package com.privotix.android.library.model.pocket;

import android.database.Cursor;

import java.io.Serializable;

public class PocketCliente implements Serializable {

    private static final long serialVersionUID = 8831568540986531773L;
    private int per_app_id;
    private String per_guid;
    private int per_id;
    private String per_codigo;
    private int per_tpr_id;
    private String per_nombre;
    /**
     * Coordinates are floats and are read with getFloat, so values with more digits than float
     * precision holds are rounded on load.
     */
    private float per_latitud;
    private float per_longitud;
    private String per_icono;
    private String per_info;
    private String per_direccion;
    private String per_numero_calle;
    private String per_piso;
    private String per_puerta;
    /**
     * Not read from the cursor, so it stays 0 after the cursor constructor until setCantidadSitios
     * is called.
     */
    private int cantidadSitios;
    /**
     * Proximity is likewise set only through the full constructor or its setter, so a client built
     * from a cursor reports 0.0 until a caller computes and stores it.
     */
    private double proximidad;

    public PocketCliente() {

    }

    /**
     * Reads columns 0 to 13 by position, so the client query must return app id, guid, id, code,
     * type id, name, latitude, longitude, icon, info, street, street number, floor and door in
     * that order, and the cursor must already sit on a row.
     */
    public PocketCliente(Cursor cursorCliente) {
        super();

        this.per_app_id = cursorCliente.getInt(0);
        this.per_guid = cursorCliente.getString(1);
        this.per_id = cursorCliente.getInt(2);
        this.per_codigo = cursorCliente.getString(3);
        this.per_tpr_id = cursorCliente.getInt(4);
        this.per_nombre = cursorCliente.getString(5);
        this.per_latitud = cursorCliente.getFloat(6);
        this.per_longitud = cursorCliente.getFloat(7);
        this.per_icono = cursorCliente.getString(8);
        this.per_info = cursorCliente.getString(9);
        this.per_direccion = cursorCliente.getString(10);
        this.per_numero_calle = cursorCliente.getString(11);
        this.per_piso = cursorCliente.getString(12);
        this.per_puerta = cursorCliente.getString(13);

        // Null door and floor become empty strings so that later string concatenation prints
        // nothing for them; joining street Main with a null floor would otherwise give Mainnull.
        // Street and street number get no such treatment and can still be null.
        if (this.per_puerta == null) {
            this.per_puerta = "";
        }
        if (this.per_piso == null) {
            this.per_piso = "";
        }

    }

    /**
     * Argument order differs from field order: floor and door come last, after site count and
     * proximity, so check positions carefully when adding a call, since swapping two String
     * arguments still compiles. Floor and door are stored exactly as given, with no null-to-empty
     * conversion.
     */
    public PocketCliente(final int per_app_id, final String per_guid, final int per_id, final String per_codigo, final int per_tpr_id, final String per_nombre, final float per_latitud, final float per_longitud, final String per_icono, final String per_info, final String per_direccion, final String per_numero_calle, final int cantidadSitios, final double proximidad, final String per_piso, final String per_puerta) {
        super();
        this.per_app_id = per_app_id;
        this.per_guid = per_guid;
        this.per_id = per_id;
        this.per_codigo = per_codigo;
        this.per_tpr_id = per_tpr_id;
        this.per_nombre = per_nombre;
        this.per_latitud = per_latitud;
        this.per_longitud = per_longitud;
        this.per_icono = per_icono;
        this.per_info = per_info;
        this.per_direccion = per_direccion;
        this.per_numero_calle = per_numero_calle;
        this.per_piso = per_piso;
        this.per_puerta = per_puerta;
        this.cantidadSitios = cantidadSitios;
        this.proximidad = proximidad;
    }

    public int getPer_app_id() {
        return per_app_id;
    }

    public void setPer_app_id(final int per_app_id) {
        this.per_app_id = per_app_id;
    }

    public int getPer_id() {
        return per_id;
    }

    public void setPer_id(final int per_id) {
        this.per_id = per_id;
    }

    public int getPer_tpr_id() {
        return per_tpr_id;
    }

    public void setPer_tpr_id(final int per_tpr_id) {
        this.per_tpr_id = per_tpr_id;
    }

    public String getPer_guid() {
        return per_guid;
    }

    public void setPer_guid(final String per_guid) {
        this.per_guid = per_guid;
    }

    public String getPer_codigo() {
        return per_codigo;
    }

    public void setPer_codigo(final String per_codigo) {
        this.per_codigo = per_codigo;
    }

    public String getPer_nombre() {
        return per_nombre;
    }

    public void setPer_nombre(final String per_nombre) {
        this.per_nombre = per_nombre;
    }

    public String getPer_icono() {
        return per_icono;
    }

    public void setPer_icono(final String pero_icono) {
        this.per_icono = pero_icono;
    }

    public String getPer_info() {
        return per_info;
    }

    public void setPer_info(final String per_info) {
        this.per_info = per_info;
    }

    public float getPer_latitud() {
        return per_latitud;
    }

    public void setPer_latitud(final float per_latitud) {
        this.per_latitud = per_latitud;
    }

    public float getPer_longitud() {
        return per_longitud;
    }

    public void setPer_longitud(final float per_longitud) {
        this.per_longitud = per_longitud;
    }

    public int getCantidadSitios() {
        return cantidadSitios;
    }

    public void setCantidadSitios(final int cantidadSitios) {
        this.cantidadSitios = cantidadSitios;
    }

    public double getProximidad() {
        return proximidad;
    }

    public void setProximidad(final double proximidad) {
        this.proximidad = proximidad;
    }


    public String getPer_direccion() {
        return per_direccion;
    }

    public void setPer_direccion(final String per_direccion) {
        this.per_direccion = per_direccion;
    }

    public String getPer_numero_calle() {
        return per_numero_calle;
    }

    public void setPer_numero_calle(final String per_numero_calle) {
        this.per_numero_calle = per_numero_calle;
    }

    public String getPer_piso() {
        return per_piso;
    }

    public void setPer_piso(final String per_piso) {
        this.per_piso = per_piso;
    }

    public String getPer_puerta() {
        return per_puerta;
    }


    public void setPer_puerta(final String per_puerta) {
        this.per_puerta = per_puerta;
    }
}
