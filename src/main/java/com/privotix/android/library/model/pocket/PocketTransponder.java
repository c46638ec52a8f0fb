/*
 * Mutable Serializable holder for tra_app_id, tra_id and tra_codigo, filled either by the
 * three-argument constructor or by the empty one plus setters; no accessor checks its value.
 */
package com.privotix.android.library.model.pocket;

import java.io.Serializable;

public class PocketTransponder implements Serializable {

    /**
     * Kept fixed so that serialized instances still read back after compatible edits to the class;
     * changing it makes those instances fail to deserialize.
     */
    private static final long serialVersionUID = -6877417072140932103L;

    private int tra_app_id;
    private String tra_codigo;
    private int tra_id;


    /**
     * Leaves both ints at 0 and tra_codigo null until the setters run.
     */
    public PocketTransponder() {
    }

    public PocketTransponder(int tra_app_id, String tra_codigo, int tra_id) {
        this.tra_app_id = tra_app_id;
        this.tra_codigo = tra_codigo;
        this.tra_id = tra_id;
    }

    public int getTra_app_id() {
        return tra_app_id;
    }

    public void setTra_app_id(int tra_app_id) {
        this.tra_app_id = tra_app_id;
    }

    public int getTra_id() {
        return tra_id;
    }

    public void setTra_id(int tra_id) {
        this.tra_id = tra_id;
    }

    public String getTra_codigo() {
        return tra_codigo;
    }

    public void setTra_codigo(String tra_codigo) {
        this.tra_codigo = tra_codigo;
    }

}
