package com.privotix.android.library.tags;

import java.io.Serializable;

/**
 * Classe que define un Elemento
 **/
public class Elemento implements Serializable {

	/** String de clase. */
	private String codigoClase;

	/** String de categoria. */
	private String codigoCategoria;

	/** String de sitio. */
	private String codigoSitio;

	/** String de cliente. */
	private String codigoCliente;

	/** String de guid. */
	private String guid;

	/** Timestamp */
	private long timestamp;

	/** Latitud */
	private float latitude;

	/** Longitud */
	private float longitude;

	/** Tag. */
	private String tag;

	/** Matricula. */
	private String matricula;

	/** constructor de la clase.
	 * @param codigoClase
	 * @param codigoCategoria
	 * @param codigoSitio
	 * @param codigoCliente
	 * @param guid
	 * @param tag
	 * @param latitude
	 * @param longitude
	 * @param timestamp
	 * @param matricula */
	public Elemento(String codigoClase, String codigoCategoria, String codigoSitio, String codigoCliente, String guid, String tag,
			float latitude, float longitude, long timestamp, String matricula) {
		// Only tag and matricula are cleaned on the way in. All other values are stored as given.
		this.codigoClase = codigoClase;
		this.codigoCategoria = codigoCategoria;
		this.codigoSitio = codigoSitio;
		this.codigoCliente = codigoCliente;
		this.guid = guid;
		this.latitude = latitude;
		this.longitude = longitude;
		this.timestamp = timestamp;
		this.tag = cleanBtr1Tag(tag);
		this.matricula = cleanBtr1Matricula(matricula);
	}

	/** Constructor. */
	public Elemento(String tag, String matricula) {
		// Leaves the code fields and guid null, and timestamp and coordinates at 0.
		this.tag = cleanBtr1Tag(tag);
		this.matricula = cleanBtr1Matricula(matricula);
	}

	/**
	 * Eliminar el prefijo de lectura por defecto de BTR1
	 * */
	public String cleanBtr1Tag(String tag) {
		// Null passes through unchanged. A prefix is only removed from the start of the string,
		// e.g. "I01A3F9" becomes "A3F9" and "A3F9I01" stays as is.
		if (tag != null) {
			if (tag.startsWith("I01")) {
				tag = tag.substring(3);
			}
		}
		return tag;
	}

	/**
	 * Eliminar el prefijo de lectura por defecto rfid
	 * */
	public String cleanBtr1Matricula(String matricula) {
		if (matricula != null) {
			// Drops three characters whenever the value starts with "I" and is longer than three
			// characters, e.g. "I01XYZ" becomes "XYZ". Shorter values stay as they are.
			if (matricula.length() > 3 && matricula.startsWith("I")) {
				matricula = matricula.substring(3);
			}
		}
		return matricula;
	}

	/** @return the codigoClase */
	public String getCodigoClase() {
		return codigoClase;
	}

	/** @param codigoClase the codigoClase to set */
	public void setCodigoClase(String codigoClase) {
		this.codigoClase = codigoClase;
	}

	/** @return the codigoCategoria */
	public String getCodigoCategoria() {
		return codigoCategoria;
	}

	/** @param codigoCategoria the codigoCategoria to set */
	public void setCodigoCategoria(String codigoCategoria) {
		this.codigoCategoria = codigoCategoria;
	}

	/** @return the codigoSitio */
	public String getCodigoSitio() {
		return codigoSitio;
	}

	/** @param codigoSitio the codigoSitio to set */
	public void setCodigoSitio(String codigoSitio) {
		this.codigoSitio = codigoSitio;
	}

	/** @return the codigoCliente */
	public String getCodigoCliente() {
		return codigoCliente;
	}

	/** @param codigoCliente the codigoCliente to set */
	public void setCodigoCliente(String codigoCliente) {
		this.codigoCliente = codigoCliente;
	}

	/** @return the guid */
	public String getGuid() {
		return guid;
	}

	/** @param guid the guid to set */
	public void setGuid(String guid) {
		this.guid = guid;
	}

	/** @return the timestamp */
	public long getTimestamp() {
		return timestamp;
	}

	/** @param timestamp the timestamp to set */
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/** @return the latitude */
	public float getLatitude() {
		return latitude;
	}

	/** @param latitude the latitude to set */
	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}

	/** @return the longitude */
	public float getLongitude() {
		return longitude;
	}

	/** @param longitude the longitude to set */
	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}

	/** @return the tag */
	public String getTag() {
		return tag;
	}

	/** @return the matricula */
	public String getMatricula() {
		return matricula;
	}

	/** @param matricula the matricula to set */
	public void setMatricula(String matricula) {
		// Setters apply the same cleaning as the constructors, so a stored matricula is always in
		// its cleaned form.
		this.matricula = cleanBtr1Matricula(matricula);
	}

	/** @param tag the tag to set */
	public void setTag(String tag) {
		// Cleaning is applied again on every set. Setting "I01I01AB" stores "I01AB", because only
		// one prefix is removed per call.
		this.tag = cleanBtr1Tag(tag);
	}
	
}
