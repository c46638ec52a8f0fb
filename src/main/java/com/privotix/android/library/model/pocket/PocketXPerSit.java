/*
 * Mutable link between per_id and per_guid and sit_id and sit_guid, plus xps_ultimocambio kept as
 * an unparsed String. It is not Serializable, and each setter replaces one field without touching
 * the others.
 */
package com.privotix.android.library.model.pocket;

public class PocketXPerSit {

    private int per_id;
    private String per_guid;
    private int sit_id;
    private String sit_guid;
    private String xps_ultimocambio;


    public PocketXPerSit() {
    }

    /**
     * The five arguments go in the order per, sit, then xps_ultimocambio. The three String
     * parameters share a type, so a swapped guid or xps_ultimocambio still compiles and is only
     * found at run time.
     */
    public PocketXPerSit(int per_id, String per_guid, int sit_id, String sit_guid, String xps_ultimocambio) {
        this.per_id = per_id;
        this.per_guid = per_guid;
        this.sit_id = sit_id;
        this.sit_guid = sit_guid;
        this.xps_ultimocambio = xps_ultimocambio;
    }


    public int getPer_id() {
        return per_id;
    }

    public void setPer_id(int per_id) {
        this.per_id = per_id;
    }

    public String getPer_guid() {
        return per_guid;
    }

    public void setPer_guid(String per_guid) {
        this.per_guid = per_guid;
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

    public String getXps_ultimocambio() {
        return xps_ultimocambio;
    }

    public void setXps_ultimocambio(String xps_ultimocambio) {
        this.xps_ultimocambio = xps_ultimocambio;
    }

}
