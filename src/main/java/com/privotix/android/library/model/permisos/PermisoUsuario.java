/*
 * Holds one permission as a key and an integer value, built empty, from explicit values, from a
 * text line or from a Cursor row.
 */
package com.privotix.android.library.model.permisos;

import android.database.Cursor;

import java.io.Serializable;

public class PermisoUsuario implements Serializable{

    private String clave;
    private int value=0;


    public PermisoUsuario() {


    }


    /**
     * Construye el permiso a partir de una línea con el formato "clave=valor".
     */
    public PermisoUsuario(String linea){
        // Splits at the first "=", so "a=1" gives clave "a" and value 1. A null, empty or "="-less
        // line leaves clave null and value 0. A non-numeric value makes Integer.valueOf throw
        // NumberFormatException.
        if (linea != null && linea.length() > 0 && linea.contains("=")){
            clave  = linea.substring(0, linea.indexOf("="));
            value  = Integer.valueOf(linea.substring(linea.indexOf("=") + 1, linea.length()));
        }
    }


    public PermisoUsuario(String clave, int value) {
        this.clave = clave;
        this.value = value;
    }

    /**
     * Column 0 is skipped; the key comes from column 1 and the value from column 2.
     */
    public PermisoUsuario(Cursor cursor){
        clave  = cursor.getString(1);
        value  = cursor.getInt(2);

    }



    public String getClave() {
        return clave;
    }

    public void setClave(String clave) {
        this.clave = clave;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
