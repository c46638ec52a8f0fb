/*
 * Holds one tre_ record: id, code, description, literal and an int inactive flag, set through the
 * full constructor or the no-argument constructor plus setters. Unlike the other pocket model
 * classes here, it has no Cursor constructor and does not implement Serializable.
 */
package com.privotix.android.library.model.pocket;

public class PocketTipoResiduo {

    private int tre_id;
    private String tre_codigo;
    private String tre_descripcion;
    private String tre_literal;
    /**
     * Kept as an int rather than a boolean; no range is enforced.
     */
    private int tre_inactivo;

    public PocketTipoResiduo(){

    }

    /**
     * Assigns the values as given, with no null checks or normalisation.
     */
    public PocketTipoResiduo(int tre_id, String tre_codigo, String tre_descripcion,
                             String tre_literal, int tre_inactivo) {
        this.tre_id = tre_id;
        this.tre_codigo = tre_codigo;
        this.tre_descripcion = tre_descripcion;
        this.tre_literal = tre_literal;
        this.tre_inactivo = tre_inactivo;
    }

    public int getTre_id() {
        return tre_id;
    }

    public void setTre_id(int tre_id) {
        this.tre_id = tre_id;
    }

    public String getTre_codigo() {
        return tre_codigo;
    }

    public void setTre_codigo(String tre_codigo) {
        this.tre_codigo = tre_codigo;
    }

    public String getTre_descripcion() {
        return tre_descripcion;
    }

    public void setTre_descripcion(String tre_descripcion) {
        this.tre_descripcion = tre_descripcion;
    }

    public String getTre_literal() {
        return tre_literal;
    }

    public void setTre_literal(String tre_literal) {
        this.tre_literal = tre_literal;
    }

    public int getTre_inactivo() {
        return tre_inactivo;
    }

    public void setTre_inactivo(int tre_inactivo) {
        this.tre_inactivo = tre_inactivo;
    }
}
