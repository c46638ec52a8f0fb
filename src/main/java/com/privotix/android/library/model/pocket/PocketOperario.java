/*
 * Holds one operario row: an integer id, a code, the ope_nombre, ope_apellido1 and ope_apellido2
 * strings, and an integer inactive value. Instances are created empty, from explicit values, or
 * from the current row of a database Cursor, and can be changed afterwards through the setters.
 * The class is Serializable, so instances can be passed between Android components.
 */
package com.privotix.android.library.model.pocket;

import android.database.Cursor;

import java.io.Serializable;

public class PocketOperario implements Serializable {

    private int ope_id;
    private String ope_codigo;
    private String ope_nombre;
    private String ope_apellido1;
    private String ope_apellido2;
    private int ope_inactivo;


    public PocketOperario() {
        super();
    }

    /**
     * Maps the row by position: 0 id, 1 code, 2 nombre, 3 apellido1, 4 apellido2, 5 inactive. A
     * query that lists these columns in another order fills the wrong string fields without any
     * error, so the query's column list must be kept in step with this constructor. The cursor
     * must already point at a valid row.
     */
    public PocketOperario(Cursor cursor) {
        super();
        this.ope_id = cursor.getInt(0);
        this.ope_codigo = cursor.getString(1);
        this.ope_nombre = cursor.getString(2);
        this.ope_apellido1 = cursor.getString(3);
        this.ope_apellido2 = cursor.getString(4);
        this.ope_inactivo = cursor.getInt(5);
    }

    public PocketOperario(int ope_id, String ope_codigo, String ope_nombre, String ope_apellido1,
                          String ope_apellido2, int ope_inactivo) {
        super();
        this.ope_id = ope_id;
        this.ope_codigo = ope_codigo;
        this.ope_nombre = ope_nombre;
        this.ope_apellido1 = ope_apellido1;
        this.ope_apellido2 = ope_apellido2;
        this.ope_inactivo = ope_inactivo;
    }

    public int getOpe_id() {
        return ope_id;
    }

    public void setOpe_id(int ope_id) {
        this.ope_id = ope_id;
    }

    public String getOpe_codigo() {
        return ope_codigo;
    }

    public void setOpe_codigo(String ope_codigo) {
        this.ope_codigo = ope_codigo;
    }


    public String getOpe_nombre() {
        return ope_nombre;
    }

    public void setOpe_nombre(String ope_nombre) {
        this.ope_nombre = ope_nombre;
    }

    public String getOpe_apellido1() {
        return ope_apellido1;
    }

    public void setOpe_apellido1(String ope_apellido1) {
        this.ope_apellido1 = ope_apellido1;
    }

    public String getOpe_apellido2() {
        return ope_apellido2;
    }

    public void setOpe_apellido2(String ope_apellido2) {
        this.ope_apellido2 = ope_apellido2;
    }

    public int getOpe_inactivo() {
        return ope_inactivo;
    }

    public void setOpe_inactivo(int ope_inactivo) {
        this.ope_inactivo = ope_inactivo;
    }
}
