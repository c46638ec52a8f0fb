/*
 * Holds one site of a client as GetSitios lists it, with every value fixed at construction and no
 * setters.
 */
package com.privotix.android.library.model.start;

/**
 * A site of a client as GetSitios lists it, with its position and its site type.
 */
public class StartSitio {

    private String codigo;
    private String nombre;
    /**
     * The position is kept as float. No getter returns it, and none returns the name either, so
     * only the code, description, both site-type fields and icon can be read.
     */
    private float latitud;
    private float longitud;
    private String codigoTipoSitio;
    private String literalTipoSitio;
    private String descripcion;
    private String icono;

    public StartSitio(String codigo, String nombre, float latitud, float longitud, String codigoTipoSitio, String literalTipoSitio, String descripcion, String icono) {
        this.codigo = codigo;
        this.nombre = nombre;
        this.latitud = latitud;
        this.longitud = longitud;
        this.codigoTipoSitio = codigoTipoSitio;
        this.literalTipoSitio = literalTipoSitio;
        this.descripcion = descripcion;
        this.icono = icono;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    /**
     * Returns the site type code; callers must use the method name exactly as spelled here.
     */
    public String getCodigoTipoSition() {
        return codigoTipoSitio;
    }

    public String getLiteralTipoSitio() {
        return literalTipoSitio;
    }

    public String getIcono() {
        return icono;
    }

}
