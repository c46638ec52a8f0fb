/*
 * Holds one class of elements as GetClases lists it: its code, literal and icon, fixed at
 * construction and readable only through getters.
 */
package com.privotix.android.library.model.start;

/**
 * A class of elements as GetClases lists it.
 */
public class StartClase {

    private String codigo;
    private String literal;
    private String icono;

    public StartClase(String codigo, String literal, String icono) {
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
