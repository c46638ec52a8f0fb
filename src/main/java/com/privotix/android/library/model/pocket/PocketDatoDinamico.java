package com.privotix.android.library.model.pocket;

/**
 * A datum collected with a service (TIPODATO): code, literal, default value, order and whether it
 * is mandatory.
 */
public class PocketDatoDinamico {

    private String codigo;
    private String literal;
    private String valorDefecto;
    private int orden;
    private int obligatorio;

    public PocketDatoDinamico() {

    }

    public PocketDatoDinamico(String codigo, String literal, String valorDefecto, int orden, int obligatorio) {
        this.codigo = codigo;
        this.literal = literal;
        this.valorDefecto = valorDefecto;
        this.orden = orden;
        this.obligatorio = obligatorio;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public void setLiteral(String literal) {
        this.literal = literal;
    }

    public void setValorDefecto(String valorDefecto) {
        this.valorDefecto = valorDefecto;
    }

    /**
     * The value sent for the datum: nothing captures another one, so it is the default value.
     */
    public String getValue() {
        return valorDefecto;
    }

    public void setOrden(int orden) {
        this.orden = orden;
    }

    public void setObligatorio(int obligatorio) {
        this.obligatorio = obligatorio;
    }

}
