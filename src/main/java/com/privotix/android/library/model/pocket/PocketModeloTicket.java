/*
 * Holds one ticket-model row: id, code, literal, icon, type and an integer inactive value.
 * Instances are created empty, from explicit values, or from the current row of a database Cursor,
 * and are Serializable so they can be passed between components.
 */
package com.privotix.android.library.model.pocket;

import android.database.Cursor;

import java.io.Serializable;

public class PocketModeloTicket implements Serializable {

	private int tim_id;
	private String tim_codigo;
	private String tim_literal;
	private String tim_icono;
	private String tim_tipo;
	private int tim_inactivo;

	public PocketModeloTicket() {
		super();
	}

    /**
     * Maps the cursor's current row by position: column 0 id, 1 code, 2 literal, 3 icon, 4 type
     * and 5 inactive. The query must select its columns in exactly this order. If two text columns
     * trade places, their values end up in the wrong fields with no error, because getString reads
     * whatever sits at the index.
     */
    public PocketModeloTicket(Cursor cursor) {
        super();
        this.tim_id = cursor.getInt(0);
        this.tim_codigo = cursor.getString(1);
        this.tim_literal = cursor.getString(2);
        this.tim_icono = cursor.getString(3);
        this.tim_tipo = cursor.getString(4);
        this.tim_inactivo = cursor.getInt(5);
    }

	public PocketModeloTicket(int tim_id, String tim_codigo, String tim_literal, String tim_icono, String tim_tipo,
							  int tim_inactivo) {
		super();
		this.tim_id = tim_id;
		this.tim_codigo = tim_codigo;
		this.tim_literal = tim_literal;
		this.tim_icono = tim_icono;
		this.tim_tipo = tim_tipo;
		this.tim_inactivo = tim_inactivo;
	}

	public int getTim_id() {
		return tim_id;
	}

	public void setTim_id(int tim_id) {
		this.tim_id = tim_id;
	}

	public String getTim_codigo() {
		return tim_codigo;
	}

	public void setTim_codigo(String tim_codigo) {
		this.tim_codigo = tim_codigo;
	}


	public String getTim_literal() {
		return tim_literal;
	}

	public void setTim_literal(String tim_literal) {
		this.tim_literal = tim_literal;
	}

	public String getTim_icono() {
		return tim_icono;
	}

	public void setTim_icono(String tim_icono) {
		this.tim_icono = tim_icono;
	}

	public int getTim_inactivo() {
		return tim_inactivo;
	}

	public void setTim_inactivo(int tim_inactivo) {
		this.tim_inactivo = tim_inactivo;
	}

	public String getTim_tipo() {
		return tim_tipo;
	}

	public void setTim_tipo(String tim_tipo) {
		this.tim_tipo = tim_tipo;
	}
}
