/*
 * Mutable, serializable filter made of a type number, its display literal, a name, a code and a
 * proximity flag. It is filled through the full constructor or the setters, and resetPocketFiltro
 * clears it back to a neutral state.
 */
package com.privotix.android.library.model.pocket;

import java.io.Serializable;

public class PocketFiltro implements Serializable {

    /**
     * A fixed serialVersionUID keeps older serialized copies readable while the field layout stays
     * compatible; changing the value makes those copies fail to deserialize.
     */
    private static final long serialVersionUID = 9067263672662768062L;
    private int tipo;
    private String tipoLiteral;
    private String nombre;
    private String codigo;
    private boolean proximidad;

    public PocketFiltro() {
        super();
    }

    public PocketFiltro(int tipo, String tipoLiteral, String nombre, String codigo, boolean proximidad) {
        super();
        this.tipo = tipo;
        this.tipoLiteral = tipoLiteral;
        this.nombre = nombre;
        this.codigo = codigo;
        this.proximidad = proximidad;
    }

    /**
     * Clears the filter in place. tipo becomes -1 and the strings become empty rather than null,
     * so string methods can be called on them afterwards. The no-argument constructor does not
     * call this, so a new instance starts with tipo 0 and null strings.
     */
    public void resetPocketFiltro() {
        this.tipo = -1;
        this.tipoLiteral = "";
        this.nombre = "";
        this.codigo = "";
        this.proximidad = false;
    }

    public int getTipo() {
        return tipo;
    }

    public String getTipoLiteral() {
        return tipoLiteral;
    }

    public void setTipoLiteral(String tipoLiteral) {
        this.tipoLiteral = tipoLiteral;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public boolean isProximidad() {
        return proximidad;
    }

    public void setProximidad(boolean proximidad) {
        this.proximidad = proximidad;
    }
}
