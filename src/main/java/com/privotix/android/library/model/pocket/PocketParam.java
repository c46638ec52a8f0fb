/*
 * Serializable pair of a code and a value string under an integer id. It has no Cursor
 * constructor, so it is filled through the three-argument constructor or the setters, and both
 * strings are stored exactly as given, with no null or empty checks.
 */
package com.privotix.android.library.model.pocket;

import java.io.Serializable;

public class PocketParam implements Serializable {

	private int par_id;
	private String par_codigo;
	private String par_valor;

	public PocketParam() {
        super();
    }

    public PocketParam(int par_id, String par_codigo, String par_valor) {
		super();
		this.par_id = par_id;
		this.par_codigo = par_codigo;
		this.par_valor = par_valor;
	}

	public int getPar_id() {
		return par_id;
	}

	public void setPar_id(int par_id) {
		this.par_id = par_id;
	}

	public String getPar_codigo() {
		return par_codigo;
	}

	public void setPar_codigo(String par_codigo) {
		this.par_codigo = par_codigo;
	}

	public String getPar_valor() {
		return par_valor;
	}

	public void setPar_valor(String par_valor) {
		this.par_valor = par_valor;
	}
}
