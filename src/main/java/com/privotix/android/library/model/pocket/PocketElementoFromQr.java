/*
 * Parses one QR text into seven string fields, ele_id through sit_cod. The constructor walks the
 * text once: at each step it cuts off one field at the next semicolon and keeps the remainder for
 * the next step. It logs every field through the inherited log method. After construction, the
 * getters and setters only read or replace the parsed values.
 */
package com.privotix.android.library.model.pocket;

import com.privotix.android.library.model.MobaBaseClass;

import java.io.Serializable;

public class PocketElementoFromQr extends MobaBaseClass implements Serializable {

    private String ele_id;
    private String ele_codigo;
    private String cat_id;
    private String cat_codigo;
    private String tra_codigo;
    private String sit_id;
    private String sit_cod;

    /**
     * Expects the fields ele_id, ele_codigo, cat_id, cat_codigo, tra_codigo, sit_id and sit_cod in
     * that order, separated by six semicolons; for example 5;E1;3;C;T;9;S1 yields ele_id 5 and
     * sit_cod S1. With fewer semicolons, indexOf returns -1 and substring throws
     * StringIndexOutOfBoundsException; a null text throws NullPointerException.
     */
    public PocketElementoFromQr(String qr) {

        this.ele_id = qr.substring(0, qr.indexOf(";"));
        log("", ">>> ELE_ID = " + this.ele_id);

        String rest1 = qr.substring(qr.indexOf(";") + 1, qr.length());
        this.ele_codigo = rest1.substring(0, rest1.indexOf(";"));
        log("", ">>> ELE_CODIGO = " + this.ele_codigo);

        String rest2 = rest1.substring(rest1.indexOf(";") + 1, rest1.length());
        this.cat_id = rest2.substring(0, rest2.indexOf(";"));
        log("", ">>> CAT_ID = " + this.cat_id);

        String rest3 = rest2.substring(rest2.indexOf(";") + 1, rest2.length());
        this.cat_codigo = rest3.substring(0, rest3.indexOf(";"));
        log("", ">>> CAT_CODIGO = " + this.cat_codigo);

        String rest4 = rest3.substring(rest3.indexOf(";") + 1, rest3.length());
        this.tra_codigo = rest4.substring(0, rest4.indexOf(";"));
        log("", ">>> TRA_CODIGO = " + this.tra_codigo);

        String rest5 = rest4.substring(rest4.indexOf(";") + 1, rest4.length());
        this.sit_id = rest5.substring(0, rest5.indexOf(";"));
        log("", ">>> SIT_ID = " + this.sit_id);

        String rest6 = rest5.substring(rest5.indexOf(";") + 1, rest5.length());
        // The last field takes everything after the sixth semicolon, so any extra semicolons stay
        // inside it: a text ending ;9;S1;X gives sit_cod S1;X.
        this.sit_cod = rest6.substring(0, rest6.length());
        log("", ">>> SIT_COD = " + this.sit_cod);

    }

    public String getEle_id() {
        return ele_id;
    }

    public void setEle_id(String ele_id) {
        this.ele_id = ele_id;
    }

    public String getEle_codigo() {
        return ele_codigo;
    }

    public void setEle_codigo(String ele_codigo) {
        this.ele_codigo = ele_codigo;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getCat_codigo() {
        return cat_codigo;
    }

    public void setCat_codigo(String cat_codigo) {
        this.cat_codigo = cat_codigo;
    }

    public String getTra_codigo() {
        return tra_codigo;
    }

    public void setTra_codigo(String tra_codigo) {
        this.tra_codigo = tra_codigo;
    }

    public String getSit_id() {
        return sit_id;
    }

    public void setSit_id(String sit_id) {
        this.sit_id = sit_id;
    }

    public String getSit_cod() {
        return sit_cod;
    }

    public void setSit_cod(String sit_cod) {
        this.sit_cod = sit_cod;
    }
}
