/*
 * Holds one tti_ record (id, code, tim id, literal, tarea text, icon, and two int flags). It can
 * be filled from explicit values, setters, or a Cursor row whose columns 0–7 follow the field
 * declaration order. It is Serializable without a declared serialVersionUID, so the version is
 * derived from the class shape.
 */
package com.privotix.android.library.model.pocket;

import android.database.Cursor;

import java.io.Serializable;

public class PocketTipoTicket implements Serializable {

    private int tti_id;
    private String tti_codigo;
    private int tti_tim_id;
    private String tti_literal;
    private String tti_tarea;
    private String tti_icono;
    /**
     * Both flags are plain ints read from the cursor; nothing here limits them to 0 or 1.
     */
    private int tti_solucionable;
    private int tti_inactivo;

    public PocketTipoTicket(){

    }

    /**
     * Assigns all eight values as given, with no validation.
     */
    public PocketTipoTicket(int tti_id, String tti_codigo, int tti_tim_id,
                            String tti_literal, String tti_tarea, String tti_icono,
                            int tti_solucionable, int tti_inactivo) {
        this.tti_id = tti_id;
        this.tti_codigo = tti_codigo;
        this.tti_tim_id = tti_tim_id;
        this.tti_literal = tti_literal;
        this.tti_tarea = tti_tarea;
        this.tti_icono = tti_icono;
        this.tti_solucionable = tti_solucionable;
        this.tti_inactivo = tti_inactivo;
    }

    /**
     * Reads the current row by index, in declaration order, so the caller must position the cursor
     * first, and the query must select the eight columns in that order. Unlike the ticket and
     * sitio models, no string column gets a "" fallback, so NULL columns stay null.
     */
    public PocketTipoTicket(Cursor cursor){
        this.tti_id = cursor.getInt(0);
        this.tti_codigo = cursor.getString(1);
        this.tti_tim_id = cursor.getInt(2);
        this.tti_literal = cursor.getString(3);
        this.tti_tarea = cursor.getString(4);
        this.tti_icono = cursor.getString(5);
        this.tti_solucionable = cursor.getInt(6);
        this.tti_inactivo = cursor.getInt(7);
    }



    public int getTti_id() {
        return tti_id;
    }

    public void setTti_id(int tti_id) {
        this.tti_id = tti_id;
    }

    public String getTti_codigo() {
        return tti_codigo;
    }

    public void setTti_codigo(String tti_codigo) {
        this.tti_codigo = tti_codigo;
    }

    public int getTti_tim_id() {
        return tti_tim_id;
    }

    public void setTti_tim_id(int tti_tim_id) {
        this.tti_tim_id = tti_tim_id;
    }

    public String getTti_literal() {
        return tti_literal;
    }

    public void setTti_literal(String tti_literal) {
        this.tti_literal = tti_literal;
    }

    public String getTti_icono() {
        return tti_icono;
    }

    public void setTti_icono(String tti_icono) {
        this.tti_icono = tti_icono;
    }

    public int getTti_inactivo() {
        return tti_inactivo;
    }

    public void setTti_inactivo(int tti_inactivo) {
        this.tti_inactivo = tti_inactivo;
    }

    public String getTti_tarea() {
        return tti_tarea;
    }

    public void setTti_tarea(String tti_tarea) {
        this.tti_tarea = tti_tarea;
    }

    /**
     * Returns the raw int from column 6; callers decide how to read it.
     */
    public int getTti_solucionable() {
        return tti_solucionable;
    }

    public void setTti_solucionable(int tti_solucionable) {
        this.tti_solucionable = tti_solucionable;
    }
}
