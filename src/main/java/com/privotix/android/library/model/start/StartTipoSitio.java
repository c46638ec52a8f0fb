/*
 * Holds one site type as GetTipSitios lists it: its code, literal and icon, fixed at construction
 * and readable only through getters.
 */
package com.privotix.android.library.model.start;

/**
 * A site type as GetTipSitios lists it.
 */
public class StartTipoSitio {

    private String codigo;
    private String literal;
    private String icono;

    public StartTipoSitio(String codigo, String literal, String icono) {
        this.codigo = codigo;
        this.literal = literal;
        this.icono = icono;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getLiteral() {
        return literal;
    }

    public String getIcono() {
        return icono;
    }

}
