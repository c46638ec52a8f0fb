/*
 * Plain holder for a communication type, an icon, a model, a literal and a language string, all
 * required by the only constructor and replaceable through setters. Unlike most classes in this
 * package it does not implement Serializable. It therefore cannot go into a Bundle as a
 * Serializable extra, and a serializable object that holds one throws NotSerializableException
 * when it is written.
 */
package com.privotix.android.library.model.pocket;

public class PocketModeloIncidenciaCitInApp {
    private String tipoComunicacion;
    private String icono;
    private String modelo;
    private String literal;
    private String idioma;


    public PocketModeloIncidenciaCitInApp(String tipoComunicacion, String icono, String modelo, String literal, String idioma) {
        this.tipoComunicacion = tipoComunicacion;
        this.icono = icono;
        this.modelo = modelo;
        this.literal = literal;
        this.idioma = idioma;
    }

    public String getTipoComunicacion() {
        return tipoComunicacion;
    }

    public void setTipoComunicacion(String tipoComunicacion) {
        this.tipoComunicacion = tipoComunicacion;
    }

    public String getIcono() {
        return icono;
    }

    public void setIcono(String icono) {
        this.icono = icono;
    }

    public String getModelo() {
        return modelo;
    }

    public void setModelo(String modelo) {
        this.modelo = modelo;
    }

    public String getLiteral() {
        return literal;
    }

    public void setLiteral(String literal) {
        this.literal = literal;
    }

    public String getIdioma() {
        return idioma;
    }

    public void setIdioma(String idioma) {
        this.idioma = idioma;
    }
}
