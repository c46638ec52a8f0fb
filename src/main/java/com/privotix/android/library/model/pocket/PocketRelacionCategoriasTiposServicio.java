/*
 * Link record that joins the two ids xct_cat_id and xct_tsr_id under its own xct_id. All three are
 * plain ints, so the no-argument constructor leaves them at 0, and nothing here checks that the
 * referenced ids exist. The class is not Serializable.
 */
package com.privotix.android.library.model.pocket;

public class PocketRelacionCategoriasTiposServicio {

	private int xct_id;
	private int xct_cat_id;
	private int xct_tsr_id;

	public PocketRelacionCategoriasTiposServicio() {
		super();
	}

	public PocketRelacionCategoriasTiposServicio(int xct_id, int xct_cat_id, int xct_tsr_id) {
		super();
		this.xct_id = xct_id;
		this.xct_cat_id = xct_cat_id;
		this.xct_tsr_id = xct_tsr_id;
	}

	public int getXct_id() {
		return xct_id;
	}

	public void setXct_id(int xct_id) {
		this.xct_id = xct_id;
	}

	public int getXct_cat_id() {
		return xct_cat_id;
	}

	public void setXct_cat_id(int xct_cat_id) {
		this.xct_cat_id = xct_cat_id;
	}

	public int getXct_tsr_id() {
		return xct_tsr_id;
	}

	public void setXct_tsr_id(int xct_tsr_id) {
		this.xct_tsr_id = xct_tsr_id;
	}
}
