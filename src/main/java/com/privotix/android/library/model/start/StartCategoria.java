/*
 * Mutable holder in which id, codigo, literal and codigoClase are always set through a
 * constructor, while the TipoResiduo fields and icono are optional. Objects built with the
 * four-argument constructor hold 0 and nulls in the optional fields until the setters run, so
 * readers must treat 0 and null as meaning no value. There is no no-argument constructor.
 */
package com.privotix.android.library.model.start;

public class StartCategoria {

    private int id;
    private String codigo;
    private String literal;
    private String codigoClase;
    /**
     * Stays 0 when the four-argument constructor is used, so 0 cannot be told apart from a real id
     * of 0.
     */
    private int idTipoResiduo;
    private String codigoTipoResiduo;
    private String descripcionTipoResiduo;
    private String literalTipoResiduo;
    private String icono;


    /**
     * Sets only the four base fields. For example, new StartCategoria(3, c, l, k) gives
     * getIdTipoResiduo() 0 and getIcono() null.
     */
    public StartCategoria(int id, String codigo, String literal, String codigoClase) {
        this.id = id;
        this.codigo = codigo;
        this.literal = literal;
        this.codigoClase = codigoClase;
    }

    /**
     * Sets all nine fields as given, without checks. Arguments are positional, and several String
     * parameters sit next to each other, so a swapped pair compiles silently.
     */
    public StartCategoria(int id, String codigo, String literal, String codigoClase, int idTipoResiduo, String codigoTipoResiduo, String descripcionTipoResiduo, String literalTipoResiduo, String icono) {
        this.id = id;
        this.codigo = codigo;
        this.literal = literal;
        this.codigoClase = codigoClase;
        this.idTipoResiduo = idTipoResiduo;
        this.codigoTipoResiduo = codigoTipoResiduo;
        this.descripcionTipoResiduo = descripcionTipoResiduo;
        this.literalTipoResiduo = literalTipoResiduo;
        this.icono = icono;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getLiteral() {
        return literal;
    }

    public void setLiteral(String literal) {
        this.literal = literal;
    }

    public String getCodigoClase() {
        return codigoClase;
    }

    public void setCodigoClase(String codigoClase) {
        this.codigoClase = codigoClase;
    }

    /**
     * Returns 0 for objects built with the short constructor unless setIdTipoResiduo was called.
     */
    public int getIdTipoResiduo() {
        return idTipoResiduo;
    }

    public void setIdTipoResiduo(int idTipoResiduo) {
        this.idTipoResiduo = idTipoResiduo;
    }

    public String getCodigoTipoResiduo() {
        return codigoTipoResiduo;
    }

    public void setCodigoTipoResiduo(String codigoTipoResiduo) {
        this.codigoTipoResiduo = codigoTipoResiduo;
    }

    public String getDescripcionTipoResiduo() {
        return descripcionTipoResiduo;
    }

    public void setDescripcionTipoResiduo(String descripcionTipoResiduo) {
        this.descripcionTipoResiduo = descripcionTipoResiduo;
    }

    public String getLiteralTipoResiduo() {
        return literalTipoResiduo;
    }

    public void setLiteralTipoResiduo(String literalTipoResiduo) {
        this.literalTipoResiduo = literalTipoResiduo;
    }

    /**
     * Returns null for objects built with the short constructor unless setIcono was called.
     */
    public String getIcono() {
        return icono;
    }

    public void setIcono(String icono) {
        this.icono = icono;
    }

}
