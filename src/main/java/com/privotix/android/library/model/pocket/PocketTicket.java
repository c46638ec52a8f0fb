/*
 * Holds one ticket record: location, address and description, references, three photo URLs,
 * status, a block of resolution ("tarea") values with their own location, photos and time, contact
 * data, and street number, floor and door. Instances are filled from explicit arguments, from
 * setters, or from a Cursor row read by fixed index. The cursor's column order differs from the
 * field order: the second and third photo URLs of both blocks, and piso/puerta, come from the last
 * columns (28–33). The class is Serializable with no declared serialVersionUID, so the JVM derives
 * the version from the class shape.
 */
package com.privotix.android.library.model.pocket;

import android.database.Cursor;

import java.io.Serializable;

public class PocketTicket implements Serializable {

    private int tic_app_id;
    private String tic_guid;
    private int tic_id;
    private int tic_tti_id;
    private float tic_latitud;
    private float tic_longitud;
    private String tic_direccion;
    /**
     * Dates and times are kept as raw strings; no parsing or format check happens in this class.
     */
    private String tic_fechahora;
    private String tic_descripcion;
    private int tic_ref_interna;
    private String tic_ref_externa;
    private int tic_ele_app_id;
    private int tic_sit_app_id;
    private String tic_url_foto;
    private String tic_url_foto_2;
    private String tic_url_foto_3;
    private int tic_eti_id;
    private String tic_fecha_estado;

    //CAMPOS RESOLUCION
    private String tic_tarea;
    /**
     * A location separate from tic_latitud/tic_longitud, filled from cursor columns 17 and 18.
     */
    private float tic_tarea_latitud;
    private float tic_tarea_longitud;
    private int tic_tarea_ele_app_id;
    private int tic_tarea_sit_app_id;
    private String tic_tarea_url_foto;
    private String tic_tarea_url_foto_2;
    private String tic_tarea_url_foto_3;
    private String tic_tarea_fechahora;
    /**
     * The id and its description are stored side by side, so keeping them consistent is up to
     * whoever sets them.
     */
    private int tic_mct_id;
    private String tic_mct_descripcion;

    //CAMPOS CONTACTO
    private String tic_contacto_nombre;
    private String tic_contacto_telefono;

    //DIRECCION
    private String tic_numero_calle;
    /**
     * After the Cursor constructor these are never null; the other constructors and the setters
     * can still leave them null.
     */
    private String tic_piso;
    private String tic_puerta;

    public PocketTicket(){

    }

    /**
     * Takes the 34 values in field declaration order, which is not the cursor column order, and
     * assigns them with no null normalisation.
     */
    public PocketTicket(int tic_app_id, String tic_guid, int tic_id, int tic_tti_id,
                        float tic_latitud, float tic_longitud, String tic_direccion,
                        String tic_fechahora, String tic_descripcion, int tic_ref_interna,
                        String tic_ref_externa, int tic_ele_app_id, int tic_sit_app_id,
                        String tic_url_foto, String tic_url_foto_2, String tic_url_foto_3,
                        int tic_eti_id, String tic_fecha_estado, String tic_tarea, float tic_tarea_latitud,
                        float tic_tarea_longitud, int tic_tarea_ele_app_id, int tic_tarea_sit_app_id,
                        String tic_tarea_url_foto, String tic_tarea_url_foto_2, String tic_tarea_url_foto_3,
                        String tic_tarea_fechahora, int tic_mct_id, String tic_mct_descripcion,
                        String tic_contacto_nombre, String tic_contacto_telefono, String tic_numero_calle,
                        String tic_piso, String tic_puerta) {

        this.tic_app_id = tic_app_id;
        this.tic_guid = tic_guid;
        this.tic_id = tic_id;
        this.tic_tti_id = tic_tti_id;
        this.tic_latitud = tic_latitud;
        this.tic_longitud = tic_longitud;
        this.tic_direccion = tic_direccion;
        this.tic_fechahora = tic_fechahora;
        this.tic_descripcion = tic_descripcion;
        this.tic_ref_interna = tic_ref_interna;
        this.tic_ref_externa = tic_ref_externa;
        this.tic_ele_app_id = tic_ele_app_id;
        this.tic_sit_app_id = tic_sit_app_id;
        this.tic_url_foto = tic_url_foto;
        this.tic_url_foto_2 = tic_url_foto_2;
        this.tic_url_foto_3 = tic_url_foto_3;
        this.tic_eti_id = tic_eti_id;
        this.tic_fecha_estado = tic_fecha_estado;
        this.tic_tarea = tic_tarea;
        this.tic_tarea_latitud = tic_tarea_latitud;
        this.tic_tarea_longitud = tic_tarea_longitud;
        this.tic_tarea_ele_app_id = tic_tarea_ele_app_id;
        this.tic_tarea_sit_app_id = tic_tarea_sit_app_id;
        this.tic_tarea_url_foto = tic_tarea_url_foto;
        this.tic_tarea_url_foto_2 = tic_tarea_url_foto_2;
        this.tic_tarea_url_foto_3 = tic_tarea_url_foto_3;
        this.tic_tarea_fechahora = tic_tarea_fechahora;
        this.tic_mct_id = tic_mct_id;
        this.tic_mct_descripcion = tic_mct_descripcion;
        this.tic_contacto_nombre = tic_contacto_nombre;
        this.tic_contacto_telefono = tic_contacto_telefono;
        this.tic_numero_calle = tic_numero_calle;
        this.tic_piso = tic_piso;
        this.tic_puerta = tic_puerta;
    }

    /**
     * Reads 34 columns, indices 0 to 33, from the cursor's current row; the cursor must already be
     * positioned, and the query's column list must match these indices exactly.
     */
    public PocketTicket(Cursor cursor){
        this.tic_app_id = cursor.getInt(0);
        this.tic_guid = cursor.getString(1);
        this.tic_id = cursor.getInt(2);
        this.tic_tti_id = cursor.getInt(3);
        this.tic_latitud = cursor.getFloat(4);
        this.tic_longitud = cursor.getFloat(5);
        this.tic_direccion = cursor.getString(6);
        this.tic_fechahora = cursor.getString(7);
        this.tic_descripcion = cursor.getString(8);
        this.tic_ref_interna = cursor.getInt(9);
        this.tic_ref_externa = cursor.getString(10);
        this.tic_ele_app_id = cursor.getInt(11);
        this.tic_sit_app_id = cursor.getInt(12);
        this.tic_url_foto = cursor.getString(13);
        // The second and third photo URLs come from columns 28 and 29, not from the columns after
        // 13, so they must come after tic_numero_calle (27) in the query.
        this.tic_url_foto_2 = cursor.getString(28);
        this.tic_url_foto_3 = cursor.getString(29);
        // The indices resume at 14 here, because columns 14 and 15 follow url_foto (13) directly.
        this.tic_eti_id = cursor.getInt(14);
        this.tic_fecha_estado = cursor.getString(15);

        // The resolution block spans columns 16–22, except its second and third photos, which sit
        // at 30 and 31 after the main photos' 28 and 29.
        this.tic_tarea = cursor.getString(16);
        this.tic_tarea_latitud = cursor.getFloat(17);
        this.tic_tarea_longitud = cursor.getFloat(18);
        this.tic_tarea_ele_app_id = cursor.getInt(19);
        this.tic_tarea_sit_app_id = cursor.getInt(20);
        this.tic_tarea_url_foto = cursor.getString(21);
        this.tic_tarea_url_foto_2 = cursor.getString(30);
        this.tic_tarea_url_foto_3 = cursor.getString(31);

        this.tic_tarea_fechahora = cursor.getString(22);

        // The id and the description come from adjacent columns 23 and 24.
        this.tic_mct_id = cursor.getInt(23);
        this.tic_mct_descripcion = cursor.getString(24);

        this.tic_contacto_nombre = cursor.getString(25);
        this.tic_contacto_telefono = cursor.getString(26);

        // Column 27 is the last of the contiguous block; every index above it is one of the extra
        // photo, piso or puerta columns.
        this.tic_numero_calle = cursor.getString(27);

        // The final two columns, 32 and 33, so the query must return at least 34 columns, or these
        // reads fail.
        this.tic_piso = cursor.getString(32);
        this.tic_puerta = cursor.getString(33);

        // Only puerta and piso get the "" fallback; every other string column, including the photo
        // URLs, can stay null.
        if(this.tic_puerta == null)
            this.tic_puerta = "";
        if (this.tic_piso == null)
            this.tic_piso = "";
    }


    public int getTic_app_id() {
        return tic_app_id;
    }

    public void setTic_app_id(int tic_app_id) {
        this.tic_app_id = tic_app_id;
    }

    public String getTic_guid() {
        return tic_guid;
    }

    public void setTic_guid(String tic_guid) {
        this.tic_guid = tic_guid;
    }

    public int getTic_id() {
        return tic_id;
    }

    public void setTic_id(int tic_id) {
        this.tic_id = tic_id;
    }

    public int getTic_tti_id() {
        return tic_tti_id;
    }

    public void setTic_tti_id(int tic_tti_id) {
        this.tic_tti_id = tic_tti_id;
    }

    public float getTic_latitud() {
        return tic_latitud;
    }

    public void setTic_latitud(float tic_latitud) {
        this.tic_latitud = tic_latitud;
    }

    public float getTic_longitud() {
        return tic_longitud;
    }

    public void setTic_longitud(float tic_longitud) {
        this.tic_longitud = tic_longitud;
    }

    public String getTic_direccion() {
        return tic_direccion;
    }

    public void setTic_direccion(String tic_direccion) {
        this.tic_direccion = tic_direccion;
    }

    public String getTic_fechahora() {
        return tic_fechahora;
    }

    public void setTic_fechahora(String tic_fechahora) {
        this.tic_fechahora = tic_fechahora;
    }

    public String getTic_descripcion() {
        return tic_descripcion;
    }

    public void setTic_descripcion(String tic_descripcion) {
        this.tic_descripcion = tic_descripcion;
    }

    public int getTic_ref_interna() {
        return tic_ref_interna;
    }

    public void setTic_ref_interna(int tic_ref_interna) {
        this.tic_ref_interna = tic_ref_interna;
    }

    public String getTic_ref_externa() {
        return tic_ref_externa;
    }

    public void setTic_ref_externa(String tic_ref_externa) {
        this.tic_ref_externa = tic_ref_externa;
    }

    public int getTic_ele_app_id() {
        return tic_ele_app_id;
    }

    public void setTic_ele_app_id(int tic_ele_app_id) {
        this.tic_ele_app_id = tic_ele_app_id;
    }

    public int getTic_sit_app_id() {
        return tic_sit_app_id;
    }

    public void setTic_sit_app_id(int tic_sit_app_id) {
        this.tic_sit_app_id = tic_sit_app_id;
    }

    public String getTic_url_foto() {
        return tic_url_foto;
    }

    public void setTic_url_foto(String tic_url_foto) {
        this.tic_url_foto = tic_url_foto;
    }

    public int getTic_eti_id() {
        return tic_eti_id;
    }

    public void setTic_eti_id(int tic_eti_id) {
        this.tic_eti_id = tic_eti_id;
    }

    public String getTic_fecha_estado() {
        return tic_fecha_estado;
    }

    public void setTic_fecha_estado(String tic_fecha_estado) {
        this.tic_fecha_estado = tic_fecha_estado;
    }

    public int getTic_tarea_ele_app_id() {
        return tic_tarea_ele_app_id;
    }

    public void setTic_tarea_ele_app_id(int tic_tarea_ele_app_id) {
        this.tic_tarea_ele_app_id = tic_tarea_ele_app_id;
    }

    public int getTic_tarea_sit_app_id() {
        return tic_tarea_sit_app_id;
    }

    public void setTic_tarea_sit_app_id(int tic_tarea_sit_app_id) {
        this.tic_tarea_sit_app_id = tic_tarea_sit_app_id;
    }

    public float getTic_tarea_latitud() {
        return tic_tarea_latitud;
    }

    public void setTic_tarea_latitud(float tic_tarea_latitud) {
        this.tic_tarea_latitud = tic_tarea_latitud;
    }

    public float getTic_tarea_longitud() {
        return tic_tarea_longitud;
    }

    public void setTic_tarea_longitud(float tic_tarea_longitud) {
        this.tic_tarea_longitud = tic_tarea_longitud;
    }

    public String getTic_tarea() {
        return tic_tarea;
    }

    public void setTic_tarea(String tic_tarea) {
        this.tic_tarea = tic_tarea;
    }

    public String getTic_tarea_url_foto() {
        return tic_tarea_url_foto;
    }

    public void setTic_tarea_url_foto(String tic_tarea_url_foto) {
        this.tic_tarea_url_foto = tic_tarea_url_foto;
    }

    public int getTic_mct_id() {
        return tic_mct_id;
    }

    public void setTic_mct_id(int tic_mct_id) {
        this.tic_mct_id = tic_mct_id;
    }

    public String getTic_mct_descripcion() {
        return tic_mct_descripcion;
    }

    public void setTic_mct_descripcion(String tic_mct_descripcion) {
        this.tic_mct_descripcion = tic_mct_descripcion;
    }

    public String getTic_contacto_nombre() {
        return tic_contacto_nombre;
    }

    public void setTic_contacto_nombre(String tic_contacto_nombre) {
        this.tic_contacto_nombre = tic_contacto_nombre;
    }

    public String getTic_contacto_telefono() {
        return tic_contacto_telefono;
    }

    public void setTic_contacto_telefono(String tic_contacto_telefono) {
        this.tic_contacto_telefono = tic_contacto_telefono;
    }

    public String getTic_numero_calle() {
        return tic_numero_calle;
    }

    public void setTic_numero_calle(String tic_numero_calle) {
        this.tic_numero_calle = tic_numero_calle;
    }

    public String getTic_tarea_fechahora() {
        return tic_tarea_fechahora;
    }

    public void setTic_tarea_fechahora(String tic_tarea_fechahora) {
        this.tic_tarea_fechahora = tic_tarea_fechahora;
    }

    /**
     * Returns null when cursor column 28 was NULL or the field was never set.
     */
    public String getTic_url_foto_2() {
        return tic_url_foto_2;
    }

    public void setTic_url_foto_2(final String tic_url_foto_2) {
        this.tic_url_foto_2 = tic_url_foto_2;
    }

    public String getTic_url_foto_3() {
        return tic_url_foto_3;
    }

    public void setTic_url_foto_3(final String tic_url_foto_3) {
        this.tic_url_foto_3 = tic_url_foto_3;
    }

    public String getTic_tarea_url_foto_2() {
        return tic_tarea_url_foto_2;
    }

    public void setTic_tarea_url_foto_2(final String tic_tarea_url_foto_2) {
        this.tic_tarea_url_foto_2 = tic_tarea_url_foto_2;
    }

    public String getTic_tarea_url_foto_3() {
        return tic_tarea_url_foto_3;
    }

    public void setTic_tarea_url_foto_3(final String tic_tarea_url_foto_3) {
        this.tic_tarea_url_foto_3 = tic_tarea_url_foto_3;
    }

    /**
     * Returns "" for cursor-built tickets with no floor, but can return null on instances built
     * another way.
     */
    public String getTic_piso() {
        return tic_piso;
    }

    public void setTic_piso(final String tic_piso) {
        this.tic_piso = tic_piso;
    }

    /**
     * Follows the same rule as getTic_piso: "" after cursor loading, possibly null otherwise.
     */
    public String getTic_puerta() {
        return tic_puerta;
    }

    public void setTic_puerta(final String tic_puerta) {
        this.tic_puerta = tic_puerta;
    }
}
