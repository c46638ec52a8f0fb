/*
 * Holds one client as GetClientes lists it, with every value fixed at construction and no setters.
 */
package com.privotix.android.library.model.start;

/**
 * A client (person) as GetClientes lists it.
 */
public class StartCliente {

    private String codigoPersona;
    private String nombre;
    private String apellido1;
    private String apellido2;
    private String trato;
    private String nifcif;
    private String tel1;
    private String tel2;
    private String email;
    private String icono;

    /**
     * The ten text values are stored in argument order. Only the person code, the name and the
     * icon have getters, so the other seven fields are kept but never read back here.
     */
    public StartCliente(String codigoPersona, String nombre, String apellido1, String apellido2, String trato, String nifcif, String tel1, String tel2, String email, String icono) {
        this.codigoPersona = codigoPersona;
        this.nombre = nombre;
        this.apellido1 = apellido1;
        this.apellido2 = apellido2;
        this.trato = trato;
        this.nifcif = nifcif;
        this.tel1 = tel1;
        this.tel2 = tel2;
        this.email = email;
        this.icono = icono;
    }

    public String getCodigoPersona() {
        return codigoPersona;
    }

    public String getNombre() {
        return nombre;
    }

    public String getIcono() {
        return icono;
    }

}
