/*
 * Represents one category row, built either from explicit values or from a database cursor
 * positioned on a category query. Each category points to its class through the class id field and
 * carries a code, a display literal, an icon name and an inactive flag. The class is Serializable,
 * so whole instances can go through Java serialization.
 */
package com.privotix.android.library.model.pocket;

import android.database.Cursor;

import java.io.Serializable;

public class PocketCategoria implements Serializable {

    /**
     * A fixed serialVersionUID lets previously serialized instances still load after compatible
     * changes such as adding a field; changing this value makes that older data fail to
     * deserialize.
     */
    private static final long serialVersionUID = -4745165324746502001L;
    private int cat_id;
    private String cat_codigo;
    private int cat_cla_id;//referencia a la clase
    private int cat_tre_id;
    private String cat_literal;
    private String cat_icono;
    /**
     * Inactive state is an int, not a boolean, and is read with getInt in the cursor constructor;
     * callers decide which values count as inactive.
     */
    private int cat_inactivo;


    /**
     * Leaves every int at 0 and every string null, so callers must fill the fields through the
     * setters.
     */
    public PocketCategoria() {

    }


    public PocketCategoria(final int cat_id, final String cat_codigo, final int cat_cla_id, final int cat_tre_id, final String cat_literal, final String cat_icono, final int cat_inactivo) {
        super();
        this.cat_id = cat_id;
        this.cat_codigo = cat_codigo;
        this.cat_cla_id = cat_cla_id;
        this.cat_tre_id = cat_tre_id;
        this.cat_literal = cat_literal;
        this.cat_icono = cat_icono;
        this.cat_inactivo = cat_inactivo;
    }

    /**
     * Reads columns by position, so the query feeding this cursor must return id, code, class id,
     * cat_tre_id, literal, icon and inactive flag in that order. The cursor must already be
     * positioned on a row.
     */
    public PocketCategoria(Cursor cursorCategoria) {
        super();
        this.cat_id = cursorCategoria.getInt(0);
        this.cat_codigo = cursorCategoria.getString(1);
        this.cat_cla_id = cursorCategoria.getInt(2);
        this.cat_tre_id = cursorCategoria.getInt(3);
        this.cat_literal = cursorCategoria.getString(4);
        this.cat_icono = cursorCategoria.getString(5);
        this.cat_inactivo = cursorCategoria.getInt(6);
    }

    public int getCat_id() {
        return cat_id;
    }

    public void setCat_id(final int cat_id) {
        this.cat_id = cat_id;
    }

    public String getCat_codigo() {
        return cat_codigo;
    }

    public void setCat_codigo(final String cat_codigo) {
        this.cat_codigo = cat_codigo;
    }

    public int getCat_cla_id() {
        return cat_cla_id;
    }

    public void setCat_cla_id(final int cat_cla_id) {
        this.cat_cla_id = cat_cla_id;
    }

    public int getCat_tre_id() {
        return cat_tre_id;
    }

    public void setCat_tre_id(final int cat_tre_id) {
        this.cat_tre_id = cat_tre_id;
    }

    public String getCat_literal() {
        return cat_literal;
    }

    public void setCat_literal(final String cat_literal) {
        this.cat_literal = cat_literal;
    }

    public String getCat_icono() {
        return cat_icono;
    }

    public void setCat_icono(final String cat_icono) {
        this.cat_icono = cat_icono;
    }

    public int getCat_inactivo() {
        return cat_inactivo;
    }

    public void setCat_inactivo(final int cat_inactivo) {
        this.cat_inactivo = cat_inactivo;
    }
}
