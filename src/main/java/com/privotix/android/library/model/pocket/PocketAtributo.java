/*
 * Plain mutable holder for one attribute record: a numeric id, a code, a display literal and an
 * inactive flag stored as an int. It has no logic; values go in through the full constructor or
 * the setters and come out through the getters.
 */
package com.privotix.android.library.model.pocket;

public class PocketAtributo {

    private int atr_id;
    private String atr_codigo;
    private String atr_literal;
    private int atr_inactivo;

    /**
     * Leaves the id and the flag at 0 and both strings null until the setters fill them.
     */
    public PocketAtributo() {

    }

    public PocketAtributo(final int atr_id,
                          final String atr_codigo,
                          final String atr_literal,
                          final int atr_inactivo) {
        this.atr_id = atr_id;
        this.atr_codigo = atr_codigo;
        this.atr_literal = atr_literal;
        this.atr_inactivo = atr_inactivo;
    }

    public int getAtr_id() {
        return atr_id;
    }

    public void setAtr_id(final int atr_id) {
        this.atr_id = atr_id;
    }

    public String getAtr_codigo() {
        return atr_codigo;
    }

    public void setAtr_codigo(final String atr_codigo) {
        this.atr_codigo = atr_codigo;
    }

    public String getAtr_literal() {
        return atr_literal;
    }

    public void setAtr_literal(final String atr_literal) {
        this.atr_literal = atr_literal;
    }

    public int getAtr_inactivo() {
        return atr_inactivo;
    }

    public void setAtr_inactivo(final int atr_inactivo) {
        this.atr_inactivo = atr_inactivo;
    }

}
