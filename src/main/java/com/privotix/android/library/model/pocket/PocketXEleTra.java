/*
 * Mutable pair linking ele_id and ele_guid to tra_id and tra_codigo, the same tra_ fields that
 * PocketTransponder holds. Values are stored as given, and the class is not Serializable.
 */
package com.privotix.android.library.model.pocket;

public class PocketXEleTra {

    private int ele_id;
    private String ele_guid;
    private int tra_id;
    private String tra_codigo;


    public PocketXEleTra() {
    }

    /**
     * Arguments are positional, and int and String alternate, so swapping the two ints or the two
     * strings still compiles.
     */
    public PocketXEleTra(int ele_id, String ele_guid, int tra_id, String tra_codigo) {
        this.ele_id = ele_id;
        this.ele_guid = ele_guid;
        this.tra_id = tra_id;
        this.tra_codigo = tra_codigo;
    }


    public int getEle_id() {
        return ele_id;
    }

    public void setEle_id(int ele_id) {
        this.ele_id = ele_id;
    }

    public String getEle_guid() {
        return ele_guid;
    }

    public void setEle_guid(String ele_guid) {
        this.ele_guid = ele_guid;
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
