package com.privotix.android.library.model.pocket;

public class PocketXSitEle {

    private int ele_id;
    private String ele_guid;
    private int sit_id;
    private String sit_guid;


    public PocketXSitEle() {
    }

    /**
     * The ele pair comes before the sit pair. Since both pairs are int and String, putting them in
     * the wrong order compiles without error.
     */
    public PocketXSitEle(int ele_id, String ele_guid, int sit_id, String sit_guid) {
        this.ele_id = ele_id;
        this.ele_guid = ele_guid;
        this.sit_id = sit_id;
        this.sit_guid = sit_guid;
    }


    public int getEle_id() {
        // Mutable link between ele_id and ele_guid and sit_id and sit_guid, with no validation. It
        // is not Serializable.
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

    public int getSit_id() {
        return sit_id;
    }

    public void setSit_id(int sit_id) {
        this.sit_id = sit_id;
    }

    public String getSit_guid() {
        return sit_guid;
    }

    public void setSit_guid(String sit_guid) {
        this.sit_guid = sit_guid;
    }

}
