/*
 * Holds one pairing of two records, the inm_ group and the tim_ group, each made of an integer id
 * plus code, literal and icon strings. An instance is filled either from eight explicit values or
 * from the current row of a Cursor. The plain getters and setters then read or replace each field
 * with no checks or conversions.
 */
package com.privotix.android.library.model.fast;

import android.database.Cursor;

public class FastModeloIncidencia {


    private int inm_id;
    private String inm_codigo;
    private String inm_literal;
    private String inm_icono;

    private int tim_id;
    private String tim_codigo;
    private String tim_literal;
    private String tim_icono;


    /**
     * Parameters follow the same order as the cursor columns read by the other constructor, so
     * both ways of building an instance fill the fields identically.
     */
    public FastModeloIncidencia(int inm_id, String inm_codigo, String inm_literal, String inm_icono,int tim_id, String tim_codigo, String tim_literal, String tim_icono) {
        this.inm_id = inm_id;
        this.inm_codigo = inm_codigo;
        this.inm_literal = inm_literal;
        this.inm_icono = inm_icono;
        this.tim_id = tim_id;
        this.tim_codigo=tim_codigo;
        this.tim_literal = tim_literal;
        this.tim_icono = tim_icono;
    }


    /**
     * Reads the row the cursor is currently on, by position only: columns 0 to 3 fill the inm_
     * fields and 4 to 7 the tim_ fields. The query must select them in exactly that order and
     * leave the cursor on a valid row.
     */
    public FastModeloIncidencia(Cursor cursor){
        this.inm_id = cursor.getInt(0);
        this.inm_codigo = cursor.getString(1);
        this.inm_literal = cursor.getString(2);
        this.inm_icono = cursor.getString(3);

        this.tim_id = cursor.getInt(4);
        this.tim_codigo = cursor.getString(5);
        this.tim_literal = cursor.getString(6);
        this.tim_icono = cursor.getString(7);
    }

    public int getInm_id() {
        return inm_id;
    }

    public void setInm_id(int inm_id) {
        this.inm_id = inm_id;
    }

    public String getInm_codigo() {
        return inm_codigo;
    }

    public void setInm_codigo(String inm_codigo) {
        this.inm_codigo = inm_codigo;
    }

    public String getInm_literal() {
        return inm_literal;
    }

    public void setInm_literal(String inm_literal) {
        this.inm_literal = inm_literal;
    }

    public String getInm_icono() {
        return inm_icono;
    }

    public void setInm_icono(String inm_icono) {
        this.inm_icono = inm_icono;
    }

    public int getTim_id() {
        return tim_id;
    }

    public void setTim_id(int tim_id) {
        this.tim_id = tim_id;
    }

    public String getTim_codigo() {
        return tim_codigo;
    }

    public void setTim_codigo(String tim_codigo) {
        this.tim_codigo = tim_codigo;
    }

    public String getTim_literal() {
        return tim_literal;
    }

    public void setTim_literal(String tim_literal) {
        this.tim_literal = tim_literal;
    }

    public String getTim_icono() {
        return tim_icono;
    }

    public void setTim_icono(String tim_icono) {
        this.tim_icono = tim_icono;
    }
}
