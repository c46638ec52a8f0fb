/*
 * Link record that joins the two ids xic_tti_id and xic_cat_id under its own xic_id. All three are
 * plain ints, so the no-argument constructor leaves them at 0, and nothing here checks that the
 * referenced ids exist. The class is not Serializable.
 */
package com.privotix.android.library.model.pocket;

public class PocketRelacionCategoriasTipoTicket {

	private int xic_id;
	private int xic_tti_id;
	private int xic_cat_id;

	public PocketRelacionCategoriasTipoTicket() {
		super();
	}

	public PocketRelacionCategoriasTipoTicket(int xic_id, int xic_tti_id, int xic_cat_id) {
		super();
		this.xic_id = xic_id;
		this.xic_tti_id = xic_tti_id;
		this.xic_cat_id = xic_cat_id;
	}

	public int getXic_id() {
		return xic_id;
	}

	public void setXic_id(int xic_id) {
		this.xic_id = xic_id;
	}

	public int getXic_tti_id() {
		return xic_tti_id;
	}

	public void setXic_tti_id(int xic_tti_id) {
		this.xic_tti_id = xic_tti_id;
	}

	public int getXic_cat_id() {
		return xic_cat_id;
	}

	public void setXic_cat_id(int xic_cat_id) {
		this.xic_cat_id = xic_cat_id;
	}
}
