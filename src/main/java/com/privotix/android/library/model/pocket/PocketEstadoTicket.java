/*
 * Holds one ticket-state row: an integer id, a code, a literal, an icon and an integer inactive
 * value. Instances are built empty, from explicit values, or from the current row of a database
 * Cursor, and can be changed through setters. The static string constants are state codes kept
 * apart from the instance fields, and nothing in this class compares them with eti_codigo. The
 * class is Serializable, so instances can be put into a Bundle or Intent as a Serializable extra.
 */
package com.privotix.android.library.model.pocket;

import android.database.Cursor;

import java.io.Serializable;

public class PocketEstadoTicket implements Serializable {

    /**
     * These constants are public and static but not final, so any code can reassign them at run
     * time, and every reader sees whatever value they hold at that moment.
     */
    public static String ETI_INFORMATIVO = "ticket.estado.informativo";
    public static String ETI_PENDIENTE = "ticket.estado.pendiente";
    public static String ETI_EN_CURSO = "ticket.estado.encurso";
    public static String ETI_PENDIENTE_VALIDACION = "ticket.estado.pendientevalidacion";
    public static String ETI_SOLUCIONADO = "ticket.estado.solucionado";
    public static String ETI_GESTIONADO = "ticket.estado.gestionado";
    public static String ETI_CANCELAR = "ticket.estado.cancelado";

    private int eti_id;
    private String eti_codigo;
    private String eti_literal;
    private String eti_icono;
    private int eti_inactivo;

    public PocketEstadoTicket() {
        super();
    }

    /**
     * Reads the cursor's current row by column position, not by name, so the query must return id,
     * code, literal, icon and inactive as columns 0 to 4 in that order. The cursor must already
     * point at a valid row, and advancing or closing it is left to the caller.
     */
    public PocketEstadoTicket(Cursor cursor) {
        super();
        this.eti_id = cursor.getInt(0);
        this.eti_codigo = cursor.getString(1);
        this.eti_literal = cursor.getString(2);
        this.eti_icono = cursor.getString(3);
        this.eti_inactivo = cursor.getInt(4);
    }

    public PocketEstadoTicket(int eti_id, String eti_codigo, String eti_literal, String eti_icono,
                              int eti_inactivo) {
        super();
        this.eti_id = eti_id;
        this.eti_codigo = eti_codigo;
        this.eti_literal = eti_literal;
        this.eti_icono = eti_icono;
        this.eti_inactivo = eti_inactivo;
    }

    public int getEti_id() {
        return eti_id;
    }

    public void setEti_id(int eti_id) {
        this.eti_id = eti_id;
    }

    public String getEti_codigo() {
        return eti_codigo;
    }

    public void setEti_codigo(String eti_codigo) {
        this.eti_codigo = eti_codigo;
    }


    public String getEti_literal() {
        return eti_literal;
    }

    public void setEti_literal(String eti_literal) {
        this.eti_literal = eti_literal;
    }

    public String getEti_icono() {
        return eti_icono;
    }

    public void setEti_icono(String eti_icono) {
        this.eti_icono = eti_icono;
    }

    public int getEti_inactivo() {
        return eti_inactivo;
    }

    public void setEti_inactivo(int eti_inactivo) {
        this.eti_inactivo = eti_inactivo;
    }
}
