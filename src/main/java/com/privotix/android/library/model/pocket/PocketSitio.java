/*
 * Holds one sitio record: sixteen persisted values, filled either from explicit arguments or from
 * a database Cursor row read by fixed column position, plus two values computed in the app. Those
 * two, cantidadElementos and proximidad, are set by no constructor and must be supplied through
 * their setters. The static getDireccionSitioFormateada joins the address parts through
 * MobaFormatDataUtil and puts either the code or the name in front, depending on whether the
 * record's sit_tsi_id equals an id the caller passes in. The class is Serializable, so instances
 * can be passed around as serialized objects.
 */
package com.privotix.android.library.model.pocket;

import android.database.Cursor;

import com.privotix.android.library.utils.MobaFormatDataUtil;

import java.io.Serializable;

public class PocketSitio implements Serializable {

    /**
     * Pinned explicitly, so deserialization does not fall back on the default UID that Java
     * computes from the class members.
     */
    private static final long serialVersionUID = 4945701973463751232L;

    private int sit_app_id;
    private String sit_guid;
    private int sit_id;
    private String sit_codigo;
    private int sit_tsi_id;
    private String sit_nombre;
    private float sit_latitud;
    private float sit_longitud;
    private String sit_direccion;
    private String sit_icono;
    private String sit_info;
    /**
     * Kept as an int read straight from the cursor, with no range enforced here.
     */
    private int sit_es_isla;
    private int sit_per_app_id;
    private String sit_numero_calle;
    private String sit_piso;
    private String sit_puerta;

    // CAMPOS CALCULADOS (EN APLICACION)
    private int cantidadElementos;
    private double proximidad;

    public PocketSitio(){

    }

    /**
     * Copies all sixteen persisted values exactly as given; unlike the Cursor constructor, it does
     * not turn a null sit_piso or sit_puerta into "".
     */
    public PocketSitio(int sit_app_id, String sit_guid, int sit_id,
                       String sit_codigo, int sit_tsi_id, String sit_nombre,
                       float sit_latitud, float sit_longitud, String sit_direccion,
                       String sit_icono, String sit_info, int sit_es_isla, int sit_per_app_id,
                       String sit_numero_calle, String sit_piso, String sit_puerta) {

        this.sit_app_id = sit_app_id;
        this.sit_guid = sit_guid;
        this.sit_id = sit_id;
        this.sit_codigo = sit_codigo;
        this.sit_tsi_id = sit_tsi_id;
        this.sit_nombre = sit_nombre;
        this.sit_latitud = sit_latitud;
        this.sit_longitud = sit_longitud;
        this.sit_direccion = sit_direccion;
        this.sit_icono = sit_icono;
        this.sit_info = sit_info;
        this.sit_es_isla = sit_es_isla;
        this.sit_per_app_id = sit_per_app_id;
        this.sit_numero_calle = sit_numero_calle;
        this.sit_piso = sit_piso;
        this.sit_puerta = sit_puerta;
    }

    /**
     * Reads the cursor's current row by index, so the caller must already have moved the cursor
     * onto a row, and the query must select the columns in exactly this order (0 = sit_app_id
     * through 15 = sit_puerta); a reordered query silently fills the wrong fields.
     */
    public PocketSitio(Cursor cursor){
        this.sit_app_id = cursor.getInt(0);
        this.sit_guid = cursor.getString(1);
        this.sit_id = cursor.getInt(2);
        this.sit_codigo = cursor.getString(3);
        this.sit_tsi_id= cursor.getInt(4);
        this.sit_nombre = cursor.getString(5);
        this.sit_latitud = cursor.getFloat(6);
        this.sit_longitud = cursor.getFloat(7);
        this.sit_direccion = cursor.getString(8);
        this.sit_icono = cursor.getString(9);
        this.sit_info = cursor.getString(10);
        this.sit_es_isla = cursor.getInt(11);
        this.sit_per_app_id = cursor.getInt(12);
        this.sit_numero_calle = cursor.getString(13);
        this.sit_piso = cursor.getString(14);
        this.sit_puerta = cursor.getString(15);

        // Only sit_puerta and sit_piso are normalised, so the address formatter and the getters
        // get "" for them instead of null; the other string columns can still be null.
        if(sit_puerta == null)
            sit_puerta = "";

        if(sit_piso == null)
            sit_piso = "";
    }

    public int getSit_app_id() {
        return sit_app_id;
    }

    public void setSit_app_id(int sit_app_id) {
        this.sit_app_id = sit_app_id;
    }

    public int getSit_id() {
        return sit_id;
    }

    public void setSit_id(int sit_id) {
        this.sit_id = sit_id;
    }

    public int getSit_tsi_id() {
        return sit_tsi_id;
    }

    public void setSit_tsi_id(int sit_tsi_id) {
        this.sit_tsi_id = sit_tsi_id;
    }

    public int getSit_es_isla() {
        return sit_es_isla;
    }

    public void setSit_es_isla(int sit_es_isla) {
        this.sit_es_isla = sit_es_isla;
    }

    public int getSit_per_app_id() {
        return sit_per_app_id;
    }

    public void setSit_per_app_id(int sit_per_app_id) {
        this.sit_per_app_id = sit_per_app_id;
    }

    public String getSit_guid() {
        return sit_guid;
    }

    public void setSit_guid(String sit_guid) {
        this.sit_guid = sit_guid;
    }

    public String getSit_codigo() {
        return sit_codigo;
    }

    public void setSit_codigo(String sit_codigo) {
        this.sit_codigo = sit_codigo;
    }

    public String getSit_nombre() {
        return sit_nombre;
    }

    public void setSit_nombre(String sit_nombre) {
        this.sit_nombre = sit_nombre;
    }

    public String getSit_direccion() {
        return sit_direccion;
    }

    public void setSit_direccion(String sit_direccion) {
        this.sit_direccion = sit_direccion;
    }

    public String getSit_icono() {
        return sit_icono;
    }

    public void setSit_icono(String sit_icono) {
        this.sit_icono = sit_icono;
    }

    public String getSit_info() {
        return sit_info;
    }

    public void setSit_info(String sit_info) {
        this.sit_info = sit_info;
    }

    public float getSit_latitud() {
        return sit_latitud;
    }

    public void setSit_latitud(float sit_latitud) {
        this.sit_latitud = sit_latitud;
    }

    public float getSit_longitud() {
        return sit_longitud;
    }

    public void setSit_longitud(float sit_longitud) {
        this.sit_longitud = sit_longitud;
    }

    public String getSit_numero_calle() {
        return sit_numero_calle;
    }

    public void setSit_numero_calle(String sit_numero_calle) {
        this.sit_numero_calle = sit_numero_calle;
    }

    public int getCantidadElementos() {
        return cantidadElementos;
    }

    public void setCantidadElementos(int cantidadElementos) {
        this.cantidadElementos = cantidadElementos;
    }

    public double getProximidad() {
        return proximidad;
    }

    public void setProximidad(double proximidad) {
        this.proximidad = proximidad;
    }

    public String getSit_piso() {
        return sit_piso;
    }

    public void setSit_piso(final String sit_piso) {
        this.sit_piso = sit_piso;
    }

    public String getSit_puerta() {
        return sit_puerta;
    }

    public void setSit_puerta(final String sit_puerta) {
        this.sit_puerta = sit_puerta;
    }

    /**
     * Returns a one-line label for the sitio and never throws; it returns "" if the formatter
     * yields null or if anything fails. The formatter receives sit_direccion, sit_numero_calle,
     * sit_piso and sit_puerta in that order.
     */
    public static String getDireccionSitioFormateada(final PocketSitio sitio, final int tsiDomiciliariaId) {
        try {
            final String direccion = MobaFormatDataUtil.getDireccionMawisFormateadaUnilina(sitio.getSit_direccion(), sitio.getSit_numero_calle(), sitio.getSit_piso(), sitio.getSit_puerta());
            // A null address gives "" rather than falling through to the prefix logic.
            if (direccion == null)
                return "";

            // When sit_tsi_id equals tsiDomiciliariaId, the code is the prefix: code "A12" and
            // address "Mayor 5" give "A12 - Mayor 5", and an empty address gives just "A12".
            if (sitio.getSit_tsi_id() == tsiDomiciliariaId) {
                if (direccion.length() > 0)
                    return sitio.getSit_codigo() + " - " + direccion;
                else
                    return sitio.getSit_codigo();
            } else {
                // In every other case the name is the prefix, joined by a comma: "Plaza" and
                // "Mayor 5" give "Plaza, Mayor 5".
                if (direccion.length() > 0)
                    return sitio.getSit_nombre() + ", " + direccion;
                else
                    return sitio.getSit_nombre();
            }
        }
        catch (Exception ex) {
            // Any exception lands here, including the NullPointerException raised when sitio
            // itself is null; the stack trace is printed and "" is returned.
            ex.printStackTrace();

            return "";
        }
    }
}
