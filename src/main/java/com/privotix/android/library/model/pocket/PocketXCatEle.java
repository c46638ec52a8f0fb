/*
 * Mutable pair linking ele_id and ele_guid to cat_id, with xce_ultimocambio stored as a plain
 * String and never parsed or checked. Unlike PocketTransponder it does not implement Serializable,
 * so it cannot go through Java serialization as it stands.
 */
package com.privotix.android.library.model.pocket;

public class PocketXCatEle {

    private int ele_id;
    private String ele_guid;
    private int cat_id;
    private String xce_ultimocambio;


    /**
     * Leaves both ints at 0 and both strings null until the setters run.
     */
    public PocketXCatEle() {
    }

    public PocketXCatEle(int ele_id, String ele_guid, int cat_id, String xce_ultimocambio) {
        this.ele_id = ele_id;
        this.ele_guid = ele_guid;
        this.cat_id = cat_id;
        this.xce_ultimocambio = xce_ultimocambio;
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

    public int getCat_id() {
        return cat_id;
    }

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
    }

    public String getXce_ultimocambio() {
        return xce_ultimocambio;
    }

    public void setXce_ultimocambio(String xce_ultimocambio) {
        this.xce_ultimocambio = xce_ultimocambio;
    }
}
