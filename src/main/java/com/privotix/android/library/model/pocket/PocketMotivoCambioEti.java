/*
 * Holds one change-reason row: id, code, literal and an integer inactive value. Instances are
 * built empty, from explicit values, or from the current row of a database Cursor, and are
 * Serializable so they can be passed along with the other model objects.
 */
package com.privotix.android.library.model.pocket;

import android.database.Cursor;

import java.io.Serializable;

public class PocketMotivoCambioEti implements Serializable {

    private int mct_id;
    private String mct_codigo;
    private String mct_literal;
    private int mct_inactivo;

    public PocketMotivoCambioEti() {
        super();
    }

    /**
     * Reads the columns by index, so the query must return id, code, literal and inactive as
     * columns 0 to 3. The cursor must already point at a valid row, and advancing or closing it is
     * left to the caller.
     */
    public PocketMotivoCambioEti(Cursor cursor) {
        super();
        this.mct_id = cursor.getInt(0);
        this.mct_codigo = cursor.getString(1);
        this.mct_literal = cursor.getString(2);
        this.mct_inactivo = cursor.getInt(3);
    }

    public PocketMotivoCambioEti(int mct_id, String mct_codigo, String mct_literal,
                                 int mct_inactivo) {
        super();
        this.mct_id = mct_id;
        this.mct_codigo = mct_codigo;
        this.mct_literal = mct_literal;
        this.mct_inactivo = mct_inactivo;
    }

    public int getMct_id() {
        return mct_id;
    }

    public void setMct_id(int mct_id) {
        this.mct_id = mct_id;
    }

    public String getMct_codigo() {
        return mct_codigo;
    }

    public void setMct_codigo(String mct_codigo) {
        this.mct_codigo = mct_codigo;
    }


    public String getMct_literal() {
        return mct_literal;
    }

    public void setMct_literal(String mct_literal) {
        this.mct_literal = mct_literal;
    }

	public int getMct_inactivo() {
		return mct_inactivo;
	}

	public void setMct_inactivo(int mct_inactivo) {
		this.mct_inactivo = mct_inactivo;
	}
}
