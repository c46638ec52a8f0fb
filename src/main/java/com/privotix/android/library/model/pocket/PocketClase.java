/*
 * Represents one class record with id, code, literal, icon and inactive flag, plus a list of
 * PocketElemento objects. That list is the only shared state: its getter hands out the live list,
 * so callers change this object's contents by adding to or removing from what they receive.
 */
package com.privotix.android.library.model.pocket;

import java.io.Serializable;
import java.util.ArrayList;

public class PocketClase implements Serializable {


    private int cla_id;
    private String cla_codigo;
    private String cla_literal;
    private String cla_icono;
    private int cla_inactivo;
    /**
     * Only the full constructor creates this list; after the no-arg constructor it stays null
     * until setArrayListNuevosElementos is called, so callers must check for null before adding.
     */
    private ArrayList<PocketElemento> arrayListNuevosElementos;


    public PocketClase() {

    }


    public PocketClase(final int cla_id, final String cla_codigo, final String cla_literal, final String cla_icono, final int cla_inactivo) {
        super();
        this.cla_id = cla_id;
        this.cla_codigo = cla_codigo;
        this.cla_literal = cla_literal;
        this.cla_icono = cla_icono;
        this.cla_inactivo = cla_inactivo;
        arrayListNuevosElementos = new ArrayList<PocketElemento>();
    }

    public int getCla_id() {
        return cla_id;
    }

    public void setCla_id(final int cla_id) {
        this.cla_id = cla_id;
    }

    public String getCla_codigo() {

        return cla_codigo;
    }

    public void setCla_codigo(final String cla_codigo) {
        this.cla_codigo = cla_codigo;
    }

    public String getCla_literal() {
        return cla_literal;
    }

    public void setCla_literal(final String cla_literal) {
        this.cla_literal = cla_literal;
    }

    public String getCla_icono() {
        return cla_icono;
    }

    public void setCla_icono(final String cla_icono) {
        this.cla_icono = cla_icono;
    }

    public int getCla_inactivo() {
        return cla_inactivo;
    }

    public void setCla_inactivo(final int cla_inactivo) {
        this.cla_inactivo = cla_inactivo;
    }


    public ArrayList<PocketElemento> getArrayListNuevosElementos() {
        return arrayListNuevosElementos;
    }


    /**
     * Stores the given list reference, not a copy, so later changes the caller makes to that list
     * show up in this object.
     */
    public void setArrayListNuevosElementos(final ArrayList<PocketElemento> arrayListNuevosElementos) {
        this.arrayListNuevosElementos = arrayListNuevosElementos;
    }


}
