/*
 * Serializable holder for one line of extra element information: a kind number, a text, two date
 * strings and an icon name. All of them must be given to the only constructor and can be replaced
 * through the setters.
 */
package com.privotix.android.library.model.pocket;

import java.io.Serializable;

public class PocketInfoAdicionalElemento implements Serializable {

	/**
	 * These are the named values for tipo. Neither the constructor nor setTipo checks against
	 * them, so any int can be stored.
	 */
	public static final int TIPO_COLLECT = 1;
	public static final int TIPO_WASH = 2;
    public static final int TIPO_TICKET_REPORTED = 3;
    public static final int TIPO_TICKET_OPENED = 4;

	private int tipo;
	private String texto;
	private String fecha1;
	private String fecha2;
	private String ico;
	
	public PocketInfoAdicionalElemento(int tipo, String texto, String fecha1, String fecha2, String ico) {
		super();
		this.tipo = tipo;
		this.texto = texto;
		this.fecha1 = fecha1;
		this.fecha2 = fecha2;
		this.ico = ico;
	}

	public int getTipo() {
		return tipo;
	}

	public void setTipo(int tipo) {
		this.tipo = tipo;
	}

	public String getTexto() {
		return texto;
	}

	public void setTexto(String texto) {
		this.texto = texto;
	}

	public String getFecha1() {
		return fecha1;
	}

	public void setFecha1(String fecha1) {
		this.fecha1 = fecha1;
	}

	public String getFecha2() {
		return fecha2;
	}

	public void setFecha2(String fecha2) {
		this.fecha2 = fecha2;
	}

	public String getIco() {
		return ico;
	}

	public void setIco(String ico) {
		this.ico = ico;
	}
}
