/*
 * Serializable value holder that pairs a lla code with a reg name and a reg code. There is no
 * no-argument constructor, so every instance starts with the three values passed in, and each one
 * can be replaced later through its setter.
 */
package com.privotix.android.library.model.pocket;

import java.io.Serializable;

public class PocketLlave implements Serializable {

    private String lla_codigo;
    private String reg_nombre;
    private String reg_codigo;

    public PocketLlave(String lla_codigo, String reg_nombre, String reg_codigo) {
        this.lla_codigo = lla_codigo;
        this.reg_nombre = reg_nombre;
        this.reg_codigo = reg_codigo;
    }

    public String getLla_codigo() {
        return lla_codigo;
    }

    public void setLla_codigo(String lla_codigo) {
        this.lla_codigo = lla_codigo;
    }

    public String getReg_nombre() {
        return reg_nombre;
    }

    public void setReg_nombre(String reg_nombre) {
        this.reg_nombre = reg_nombre;
    }

    public String getReg_codigo() {
        return reg_codigo;
    }

    public void setReg_codigo(String reg_codigo) {
        this.reg_codigo = reg_codigo;
    }
}
