package com.privotix.android.library.model.pocket;

import android.database.Cursor;

/**
 * A type of the pocket catalogues (client, site or service type): id, code, literal, icon and the
 * inactive flag.
 */
public class PocketTipo {

    private int id;
    private String codigo;
    private String literal;
    private String icono;
    private int inactivo;

    public PocketTipo() {

    }

    public PocketTipo(int id, int inactivo, String codigo, String literal, String icono) {
        this.id = id;
        this.inactivo = inactivo;
        this.codigo = codigo;
        this.literal = literal;
        this.icono = icono;
    }

    /**
     * Reads by column position, the order of MGR_TIPPERSONA, MGR_TIPSITIO and MGR_TIPSERVICIO: id,
     * codigo, literal, icono and inactivo at 0 to 4.
     */
    public PocketTipo(Cursor cursor) {
        this.id = cursor.getInt(0);
        this.codigo = cursor.getString(1);
        this.literal = cursor.getString(2);
        this.icono = cursor.getString(3);
        this.inactivo = cursor.getInt(4);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getLiteral() {
        return literal;
    }

    public void setLiteral(String literal) {
        this.literal = literal;
    }

    public String getIcono() {
        return icono;
    }

    public void setIcono(String icono) {
        this.icono = icono;
    }

    public int getInactivo() {
        return inactivo;
    }

    public void setInactivo(int inactivo) {
        this.inactivo = inactivo;
    }

}
