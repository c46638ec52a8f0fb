/*
 * Turns XML text returned by SOAP calls into Java model objects, or hands each record element to
 * the local database layer for storage. Every method follows the same path: it converts the
 * SoapPrimitive (or raw string) to text, parses it into a DOM Document with
 * MobaParseXmlUtil.getDomElement, and collects all elements with one tag name. For each element it
 * then reads named child values through getValue, getIntValue or getFloatValue. The list-building
 * methods return one model object per matched element in document order, while the ToDb variants
 * pass each Element to a static MawisPocketDbManagement method instead. Ticket parsing also
 * queries the database to turn server references into local application ids. The class keeps no
 * mutable state, only tag-name constants.
 */
package com.privotix.android.library.xml;

import android.content.Context;

import com.privotix.android.library.db.MawisPocketDbManagement;
import com.privotix.android.library.model.fast.FastModeloIncidencia;
import com.privotix.android.library.model.permisos.PermisoUsuario;
import com.privotix.android.library.model.pocket.PocketAtributo;
import com.privotix.android.library.model.pocket.PocketCategoria;
import com.privotix.android.library.model.pocket.PocketClase;
import com.privotix.android.library.model.pocket.PocketDatoDinamico;
import com.privotix.android.library.model.pocket.PocketElemento;
import com.privotix.android.library.model.pocket.PocketInfoAdicionalElemento;
import com.privotix.android.library.model.pocket.PocketLlave;
import com.privotix.android.library.model.pocket.PocketOperario;
import com.privotix.android.library.model.pocket.PocketRelacionCategoriasTipoTicket;
import com.privotix.android.library.model.pocket.PocketRelacionCategoriasTiposServicio;
import com.privotix.android.library.model.pocket.PocketTicket;
import com.privotix.android.library.model.pocket.PocketTipo;
import com.privotix.android.library.model.pocket.PocketTipoResiduo;
import com.privotix.android.library.model.start.StartCategoria;
import com.privotix.android.library.model.start.StartClase;
import com.privotix.android.library.model.start.StartCliente;
import com.privotix.android.library.model.start.StartSitio;
import com.privotix.android.library.model.start.StartTipoSitio;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapPrimitive;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Holder of static parsing methods and element-name constants; nothing here depends on an
 * instance, so calls from different threads share no data beyond the immutable strings.
 */
public class MobaParseXml {

	private static final String TAG = "MobaParseXml";

	/**
	 * Element names matched against the server XML. DOM getElementsByTagName compares names
	 * exactly, so the case and suffix of each value (for example the lowercase s in OPERARIOs)
	 * must match the response character for character.
	 */
	public final static String CLIENTE = "CLIENTE";
	public final static String CLIENTES = "CLIENTES";
	/**
	 * Child fields of a client record, read by parseXmlClientes in the same order as the
	 * StartCliente constructor arguments.
	 */
	public final static String PER_CODPER = "PER_CODPER";
	public final static String PER_NOMBRE = "PER_NOMBRE";
	public final static String PER_APELLIDO1 = "PER_APELLIDO1";
	public final static String PER_APELLIDO2 = "PER_APELLIDO2";
	public final static String PER_TRATO = "PER_TRATO";
	public final static String PER_NIFCIF = "PER_NIFCIF";
	public final static String PER_TEL1 = "PER_TEL1";
	public final static String PER_TEL2 = "PER_TEL2";
	public final static String PER_EMAIL = "PER_EMAIL";
	public final static String PER_ICONO = "PER_ICONO";

	public final static String OPERARIO = "OPERARIO";
	public final static String OPERARIOs = "OPERARIOs";

	public final static String ATRIBUTO = "ATRIBUTO";
	public final static String ATRIBUTOS = "ATRIBUTOs";

	public final static String TICKET = "TICKET";
	public final static String TICKETs = "TICKETs";

	/**
	 * Category fields shared by parseXmlCategorias and parseXmlDomCategorias; CAT_ID is read as an
	 * int, the rest as strings.
	 */
	public final static String CAT_ID = "CAT_ID";
	public final static String CAT_CODIGO = "CAT_CODIGO";
	public final static String CAT_LITERAL = "CAT_LITERAL";
	public final static String CAT_CLASE = "CAT_CLASE";
	public final static String CAT_ICONO = "CAT_ICONO";
	public final static String CATEGORIA = "CATEGORIA";
	public final static String CATEGORIAS = "CATEGORIAs";
	/**
	 * The Start parsers below pass the literal "registro" rather than this constant, so changing
	 * this value alone would not change what they match.
	 */
	public final static String REGISTRO = "registro";

	/**
	 * Site fields read by parseXmlSitios; the latitude and longitude are parsed as floats, the
	 * others kept as text.
	 */
	public final static String SIT_COD = "SIT_COD";
	public final static String SIT_DESCRIPCION = "SIT_DESCRIPCION";
	public final static String SIT_ICONO = "SIT_ICONO";

	public final static String SIT_LATITUD = "SIT_LATITUD";
	public final static String SIT_LONGITUD = "SIT_LONGITUD";

	public final static String SIT_NOMBRE = "SIT_NOMBRE";
	public final static String SITIO = "SITIO";
	public final static String SITIOS = "SITIOS";

	public final static String TIPOSITIO = "TIPOSITIO";
	public final static String TSI_CODIGO = "TSI_CODIGO";
	public final static String TSI_ICONO = "TSI_ICONO";
	public final static String TSI_LITERAL = "TSI_LITERAL";
	public final static String TIPOSITIOS = "TIPOSITIOSs";

	public final static String TIPOCLIENTE = "TIPOCLIENTE";
	public final static String TIPOCLIENTES = "TIPOCLIENTEs";

	public final static String CLASE = "CLASE";
	public final static String CLASES = "CLASEs";
	public final static String CLA_CODIGO = "CLA_CODIGO";
	public final static String CLA_LITERAL = "CLA_LITERAL";
	public final static String CLA_ICONO = "CLA_ICONO";

	public final static String ELEMENTO = "ELEMENTO";
	public final static String ELEMENTOS = "ELEMENTOS";
	public final static String MCT = "MCT";
	public final static String MCTs = "MCTs";

	/**
	 * Parent element whose children hold the counts read by parseXmlNumeroNovedadesRepositorio;
	 * the child name is supplied by the caller.
	 */
	public final static String NOVEDADES = "NOVEDADES";

	public final static String TIPOSERVICIO = "TIPOSERVICIO";
	public final static String TIPOSERVICIOS = "TIPOSERVICIOs";

	public final static String TIPORESIDUO = "TIPORESIDUO";
	public final static String TIPORESIDUOS = "TIPORESIDUOs";
	/**
	 * Residue-type fields. TRE_ID is the constant used by parseXmlDomCategorias, and
	 * parseXmlCategorias passes the same text as a literal.
	 */
	public final static String TRE_COD = "TRE_COD";
	public final static String TRE_DESCRIPCION = "TRE_DESCRIPCION";
	public final static String TRE_ID = "TRE_ID";
	public final static String TRE_LITERAL = "TRE_LITERAL";

	public final static String TRANSPONDER = "TRANSPONDER";
	public final static String TRANSPONDERS = "TRANSPONDERS";

	public final static String ETI = "ETI";
	public final static String ETIs = "ETIs";

	public final static String PARAM = "PARAM";
	public final static String PARAMs = "PARAMs";

	public final static String MASTERS = "MASTERS";

	public final static String TIPTICKET = "TIPTICKET";
	public final static String TIPTICKETS = "TIPTICKETs";

	public final static String XTTICAT = "XTTICAT";
	public final static String XTTICATS = "XTTICATs";
	public final static String XCATTSR = "XCATTSR";
	public final static String XCATTSRS = "XCATTSRs";
	public final static String XPERSIT = "XPERSIT";

	public final static String XPS_ULTIMOCAMBIO = "XPS_ULTIMOCAMBIO";
	public final static String XEA_ULTIMOCAMBIO = "XEA_ULTIMOCAMBIO";
	public final static String XET_ULTIMOCAMBIO = "XET_ULTIMOCAMBIO";
	public final static String XCE_ULTIMOCAMBIO = "XCE_ULTIMOCAMBIO";
	public final static String XSE_ULTIMOCAMBIO = "XSE_ULTIMOCAMBIO";

	public final static String INFOs = "INFOs";
	public final static String INFO = "INFO";
	public final static String LLAVEs = "LLAVEs";
	public final static String LLAVE = "LLAVE";

	public final static String SINCRO = "SINCRO";
	public final static String TIPODATOs = "TIPODATOs";
	public final static String TIPODATO = "TIPODATO";
	public final static String TOTAL = "TOTAL";

	public final static String XELETRA = "XELETRA";
	public final static String XSITELE = "XSITELE";
	public final static String XCATELE = "XCATELE";

	/**
	 * Child fields of each TIPODATO record read by parseXmlPocketDatosDinamicos as strings.
	 */
	public final static String CODIGO = "CODIGO";
	public final static String LITERAL = "LITERAL";
	public final static String VALORDEFECTO = "VALORDEFECTO";

	/**
	 * Read as ints for each dynamic data type, giving its display position and whether it is
	 * required.
	 */
	public final static String ORDEN = "ORDEN";
	public final static String OBLIGATORIO = "OBLIGATORIO";

	/**
	 * MODELOINCIDENCIA_FAST is the per-record element; the plural value names the container.
	 */
	public final static String MODELOINCIDENCIAS_FAST = "MODELOINCIDENCIAs";
	public final static String MODELOINCIDENCIA_FAST = "MODELOINCIDENCIA";

	public final static String ACC_CLAVEs = "ACC_CLAVEs";
	/**
	 * Each ACC_CLAVE element holds one permission key directly as its text content, not in child
	 * fields.
	 */
	public final static String ACC_CLAVE = "ACC_CLAVE";


	/**
	 * Dado un resultado en SoapPrimitive con la lista de clientes, devuelve un arrayList
	 * con los datos de los clientes.
	 * 
	 * @param resultXml
	 * @return Array de Clientes
	 */	
	public static ArrayList<StartCliente> parseXmlClientes(SoapPrimitive resultXml) {
		ArrayList<StartCliente> clientsArray;
		clientsArray = new ArrayList<StartCliente>();		

		// toString on the SOAP primitive yields the XML text; a null resultXml throws
		// NullPointerException here before any parsing is attempted.
		Document doc = MobaParseXmlUtil.getDomElement(resultXml.toString());

		// getElementsByTagName searches the whole tree in document order at any depth, so every
		// registro element becomes one client; a response without any yields an empty list.
		NodeList nl = doc.getElementsByTagName("registro");
		for (int i = 0; i < nl.getLength(); i++) {
			Element serviceNode = (Element) nl.item(i);
			// All ten arguments are strings, so the order must follow the StartCliente constructor
			// exactly; swapping two would still compile but store values in the wrong fields.
			StartCliente currentService = new StartCliente(
					MobaParseXmlUtil.getValue(serviceNode, PER_CODPER),
					MobaParseXmlUtil.getValue(serviceNode, PER_NOMBRE),
					MobaParseXmlUtil.getValue(serviceNode, PER_APELLIDO1),
					MobaParseXmlUtil.getValue(serviceNode, PER_APELLIDO2),					
					MobaParseXmlUtil.getValue(serviceNode, PER_TRATO),
					MobaParseXmlUtil.getValue(serviceNode, PER_NIFCIF),
					MobaParseXmlUtil.getValue(serviceNode, PER_TEL1),
					MobaParseXmlUtil.getValue(serviceNode, PER_TEL2),
					MobaParseXmlUtil.getValue(serviceNode, PER_EMAIL),
					MobaParseXmlUtil.getValue(serviceNode,PER_ICONO));

			clientsArray.add(currentService);
		}
		return clientsArray;
	}	

	/**
	 * Builds one StartClase per registro element from its code, literal and icon text.
	 */
	public static ArrayList<StartClase> parseXmlClases(SoapPrimitive resultXml) {
		ArrayList<StartClase> clasesArray;
		clasesArray = new ArrayList<StartClase>();		
		Document doc = MobaParseXmlUtil.getDomElement(resultXml.toString());
		NodeList nl = doc.getElementsByTagName("registro");
		for (int i = 0; i < nl.getLength(); i++) {
			Element registro = (Element) nl.item(i);
			StartClase claseregistro = new StartClase(
					MobaParseXmlUtil.getValue(registro, CLA_CODIGO),
					MobaParseXmlUtil.getValue(registro, CLA_LITERAL),
					MobaParseXmlUtil.getValue(registro, CLA_ICONO));
			clasesArray.add(claseregistro);
		}
		return clasesArray;
	}

	/**
	 * Builds one StartSitio per registro element, carrying the site's type code and literal
	 * alongside its own fields.
	 */
	public static ArrayList<StartSitio> parseXmlSitios(SoapPrimitive resultXml) {
		ArrayList<StartSitio> sitioArray;
		sitioArray = new ArrayList<StartSitio>();		
		Document doc = MobaParseXmlUtil.getDomElement(resultXml.toString());
		NodeList nl = doc.getElementsByTagName("registro");

		for (int i = 0; i < nl.getLength(); i++) {
			Element registro = (Element) nl.item(i);
			// Coordinates go through getFloatValue while every other field stays a string; the
			// argument order must match the StartSitio constructor.
			StartSitio currentSitio = new StartSitio(
					MobaParseXmlUtil.getValue(registro, SIT_COD),
					MobaParseXmlUtil.getValue(registro, SIT_NOMBRE),
					MobaParseXmlUtil.getFloatValue(registro, SIT_LATITUD),
					MobaParseXmlUtil.getFloatValue(registro, SIT_LONGITUD),
					MobaParseXmlUtil.getValue(registro, TSI_CODIGO),
					MobaParseXmlUtil.getValue(registro, TSI_LITERAL),
					MobaParseXmlUtil.getValue(registro, SIT_DESCRIPCION),
					MobaParseXmlUtil.getValue(registro, SIT_ICONO));
			sitioArray.add(currentSitio);
		}
		return sitioArray;
	}

	/**
	 * Builds one StartTipoSitio per registro element from code, literal and icon.
	 */
	public static ArrayList<StartTipoSitio> parseXmlTipoSitios(SoapPrimitive resultXml) {
		ArrayList<StartTipoSitio> tipositioArray;
		tipositioArray = new ArrayList<StartTipoSitio>();

		Document doc = MobaParseXmlUtil.getDomElement(resultXml.toString());

		NodeList nl = doc.getElementsByTagName("registro");
		for (int i = 0; i < nl.getLength(); i++) {
			Element registro = (Element) nl.item(i);
			StartTipoSitio tiposervicioregistro = new StartTipoSitio(
					MobaParseXmlUtil.getValue(registro, TSI_CODIGO),
					MobaParseXmlUtil.getValue(registro, TSI_LITERAL),
					MobaParseXmlUtil.getValue(registro, TSI_ICONO));

			tipositioArray.add(tiposervicioregistro);
		}
		return tipositioArray;
	}	

	/**
	 * Builds one StartCategoria per registro element, flattening the category's residue type (id,
	 * code, description, literal) into the same object.
	 */
	public static ArrayList<StartCategoria> parseXmlCategorias(SoapPrimitive resultXml) {
		ArrayList<StartCategoria> categoriasArray;
		categoriasArray = new ArrayList<StartCategoria>();

		Document doc = MobaParseXmlUtil.getDomElement(resultXml.toString());

		NodeList nl = doc.getElementsByTagName("registro");
		for (int i = 0; i < nl.getLength(); i++) {
			Element registro = (Element) nl.item(i);
			// The category id and residue-type id are read as ints; the remaining seven values are
			// strings in constructor order.
			StartCategoria categoriasregistro = new StartCategoria(MobaParseXmlUtil.getIntValue(registro, CAT_ID),
					MobaParseXmlUtil.getValue(registro, CAT_CODIGO),
					MobaParseXmlUtil.getValue(registro, CAT_LITERAL),
					MobaParseXmlUtil.getValue(registro, CAT_CLASE),
					MobaParseXmlUtil.getIntValue(registro, "TRE_ID"),
					MobaParseXmlUtil.getValue(registro, TRE_COD),
					MobaParseXmlUtil.getValue(registro, TRE_DESCRIPCION),
					MobaParseXmlUtil.getValue(registro, TRE_LITERAL),
					MobaParseXmlUtil.getValue(registro, CAT_ICONO));
			categoriasArray.add(categoriasregistro);
		}
		return categoriasArray;
	}

	/**
	 * Returns a single count: the text of the child named by tag inside the NOVEDADES element,
	 * converted to int. For example, with <NOVEDADES><TOTAL>12</TOTAL></NOVEDADES> and tag TOTAL
	 * the result is 12.
	 */
	public static int parseXmlNumeroNovedadesRepositorio(SoapPrimitive resultXml, String tag) {

		Document doc = MobaParseXmlUtil.getDomElement(resultXml.toString());

		NodeList nl = doc.getElementsByTagName(NOVEDADES);
		// Only the first NOVEDADES element is consulted, and the response must contain one;
		// item(0) gives null when the list is empty.
		Element registro = (Element) nl.item(0);
		String totalTipoCliente = MobaParseXmlUtil.getValue(registro, tag);

		// Integer.valueOf throws NumberFormatException when the text is null, empty, padded with
		// spaces or not a decimal integer, and the exception reaches the caller.
		int tipos = Integer.valueOf(totalTipoCliente);

		return tipos;
	}

	/**
	 * Maps each TIPOCLIENTE element to a PocketTipo. The same PocketTipo class also holds site and
	 * service types; only the field prefix (TPR, TSI or TSR) read from the XML differs.
	 */
	public static ArrayList<PocketTipo> parseXmlDomTiposCliente(SoapPrimitive resultXml) {
		ArrayList<PocketTipo> tipoclienteArray;
		tipoclienteArray = new ArrayList<PocketTipo>();

		Document doc = MobaParseXmlUtil.getDomElement(resultXml.toString());
		NodeList nl = doc.getElementsByTagName(TIPOCLIENTE);
		for (int i = 0; i < nl.getLength(); i++) {
			Element registro = (Element) nl.item(i);
			PocketTipo tipoclienteregistro = new PocketTipo(
					 MobaParseXmlUtil.getIntValue(registro, "TPR_ID"),
					 MobaParseXmlUtil.getIntValue(registro, "TPR_INACTIVO"),
					 MobaParseXmlUtil.getValue(registro, "TPR_CODIGO"),
					 MobaParseXmlUtil.getValue(registro, "TPR_LITERAL"),
					 MobaParseXmlUtil.getValue(registro, "TPR_ICONO"));
			tipoclienteArray.add(tipoclienteregistro);
		}

		return tipoclienteArray;
	}

	/**
	 * Stores client types without building objects; each Element goes to addMaestroTipoCliente,
	 * which decides which fields are kept, in document order.
	 */
	public static void parseXmlDomToDbTiposCliente(SoapPrimitive resultXml) {

		Document doc = MobaParseXmlUtil.getDomElement(resultXml.toString());
		NodeList nl = doc.getElementsByTagName(TIPOCLIENTE);
		for (int i = 0; i < nl.getLength(); i++) {
			Element registro = (Element) nl.item(i);

			MawisPocketDbManagement.addMaestroTipoCliente(registro);

		}

	}

	/**
	 * Maps each TIPOSITIO element to a PocketTipo using the TSI fields, with id and inactive flag
	 * as ints.
	 */
	public static ArrayList<PocketTipo> parseXmlDomTiposSitio(SoapPrimitive resultXml) {
		ArrayList<PocketTipo> tiposArray;
		tiposArray = new ArrayList<PocketTipo>();

		Document doc = MobaParseXmlUtil.getDomElement(resultXml.toString());
		NodeList nl = doc.getElementsByTagName(TIPOSITIO);
		for (int i = 0; i < nl.getLength(); i++) {
			Element registro = (Element) nl.item(i);
			PocketTipo currentTipo = new PocketTipo(MobaParseXmlUtil.getIntValue(registro, "TSI_ID"),
					MobaParseXmlUtil.getIntValue(registro, "TSI_INACTIVO"),
					MobaParseXmlUtil.getValue(registro, TSI_CODIGO),
					MobaParseXmlUtil.getValue(registro, TSI_LITERAL),
					MobaParseXmlUtil.getValue(registro, TSI_ICONO));
			tiposArray.add(currentTipo);
		}

		return tiposArray;
	}

	/**
	 * Passes each TIPOSITIO element to the database layer in document order.
	 */
	public static void parseXmlDomToDbTiposSitio(SoapPrimitive resultXml) {

		Document doc = MobaParseXmlUtil.getDomElement(resultXml.toString());
		NodeList nl = doc.getElementsByTagName(TIPOSITIO);
		for (int i = 0; i < nl.getLength(); i++) {
			Element registro = (Element) nl.item(i);

			MawisPocketDbManagement.addMaestroTipoSitio(registro);

		}
	}

	/**
	 * Maps each TIPOSERVICIO element to a PocketTipo from the TSR fields.
	 */
	public static ArrayList<PocketTipo> parseXmlDomTipoServicios(SoapPrimitive resultXml) {
		ArrayList<PocketTipo> tiposArray;
		tiposArray = new ArrayList<PocketTipo>();

		Document doc = MobaParseXmlUtil.getDomElement(resultXml.toString());
		NodeList nl = doc.getElementsByTagName(TIPOSERVICIO);
		for (int i = 0; i < nl.getLength(); i++) {
			Element registro = (Element) nl.item(i);
			PocketTipo currentTipo = new PocketTipo(
					 MobaParseXmlUtil.getIntValue(registro, "TSR_ID"),
					 MobaParseXmlUtil.getIntValue(registro, "TSR_INACTIVO"),
					 MobaParseXmlUtil.getValue(registro, "TSR_CODIGO"),
					 MobaParseXmlUtil.getValue(registro, "TSR_LITERAL"),
					 MobaParseXmlUtil.getValue(registro, "TSR_ICONO"));
			tiposArray.add(currentTipo);
		}

		return tiposArray;
	}

	/**
	 * Passes each TIPOSERVICIO element to the database layer in document order.
	 */
	public static void parseXmlDomToDbTiposServicio(SoapPrimitive resultXml) {

		Document doc = MobaParseXmlUtil.getDomElement(resultXml.toString());
		NodeList nl = doc.getElementsByTagName(TIPOSERVICIO);
		for (int i = 0; i < nl.getLength(); i++) {
			Element registro = (Element) nl.item(i);

			MawisPocketDbManagement.addMaestroTipoServicio(registro);

		}
	}

	/**
	 * Class records are taken from CATEGORIA elements, the same element name the category and
	 * residue-type parsers use; each parser reads only the children with its own prefix, here CLA.
	 */
	public static ArrayList<PocketClase> parseXmlDomClases(SoapPrimitive resultXml) {
		ArrayList<PocketClase> arrayClases;
		arrayClases = new ArrayList<PocketClase>();		
		Document doc = MobaParseXmlUtil.getDomElement(resultXml.toString());
		NodeList nl = doc.getElementsByTagName(CATEGORIA);
		for (int i = 0; i < nl.getLength(); i++) {
			Element registro = (Element) nl.item(i);
			PocketClase currentClase = new PocketClase(
					 MobaParseXmlUtil.getIntValue(registro, "CLA_ID"),
					 MobaParseXmlUtil.getValue(registro, CLA_CODIGO),
					 MobaParseXmlUtil.getValue(registro, CLA_LITERAL),
					 MobaParseXmlUtil.getValue(registro, CLA_ICONO),
					 MobaParseXmlUtil.getIntValue(registro, "CLA_INACTIVO"));
			arrayClases.add(currentClase);
		}				
		return arrayClases;
	}

	/**
	 * Passes each CATEGORIA element to addMaestroClase, which reads the class fields from it.
	 */
	public static void parseXmlDomToDbClases(SoapPrimitive resultXml) {
		Document doc = MobaParseXmlUtil.getDomElement(resultXml.toString());
		NodeList nl = doc.getElementsByTagName(CATEGORIA);
		for (int i = 0; i < nl.getLength(); i++) {
			Element registro = (Element) nl.item(i);
			MawisPocketDbManagement.addMaestroClase(registro);
		}				
	}

	/**
	 * Each category keeps its own id plus the ids of its class (CLA_ID) and residue type (TRE_ID)
	 * as ints, linking it to those other master lists.
	 */
	public static ArrayList<PocketCategoria> parseXmlDomCategorias(SoapPrimitive resultXml) {
		ArrayList<PocketCategoria> arrayCategorias;
		arrayCategorias = new ArrayList<PocketCategoria>();		
		Document doc = MobaParseXmlUtil.getDomElement(resultXml.toString());
		NodeList nl = doc.getElementsByTagName(CATEGORIA);
		for (int i = 0; i < nl.getLength(); i++) {
			Element registro = (Element) nl.item(i);
			PocketCategoria currentCategoria = new PocketCategoria(
					 MobaParseXmlUtil.getIntValue(registro, CAT_ID),
					 MobaParseXmlUtil.getValue(registro, CAT_CODIGO),
					 MobaParseXmlUtil.getIntValue(registro, "CLA_ID"),
					 MobaParseXmlUtil.getIntValue(registro, TRE_ID),
					 MobaParseXmlUtil.getValue(registro, CAT_LITERAL),
					 MobaParseXmlUtil.getValue(registro, CAT_ICONO),
					 MobaParseXmlUtil.getIntValue(registro, "CAT_INACTIVO"));
			arrayCategorias.add(currentCategoria);
		}				
		return arrayCategorias;
	}	

	/**
	 * Each INFO element becomes one extra-information entry: an int type, its text, two dates kept
	 * as unparsed strings, and an icon.
	 */
	public static ArrayList<PocketInfoAdicionalElemento> parseXmlDomInfoAdicionalElemento(SoapPrimitive resultXml) {
		ArrayList<PocketInfoAdicionalElemento> arrayInfo;
		arrayInfo = new ArrayList<PocketInfoAdicionalElemento>();

		Document doc = MobaParseXmlUtil.getDomElement(resultXml.toString());
		
		NodeList nl = doc.getElementsByTagName(INFO);
		for (int i = 0; i < nl.getLength(); i++) {
			Element registro = (Element) nl.item(i);
			PocketInfoAdicionalElemento currentIA = new PocketInfoAdicionalElemento(
					 MobaParseXmlUtil.getIntValue(registro,"TIPO"),
					 MobaParseXmlUtil.getValue(registro, "TEXTO"),
					 MobaParseXmlUtil.getValue(registro, "FECHA1"),
					 MobaParseXmlUtil.getValue(registro, "FECHA2"),
					 MobaParseXmlUtil.getValue(registro, "ICO"));

			arrayInfo.add(currentIA);
		}

		return arrayInfo;
	}

	/**
	 * Each LLAVE element becomes one key entry with its code plus the name and code read from the
	 * REG fields.
	 */
	public static ArrayList<PocketLlave> parseXmlDomLlavesSitio(SoapPrimitive resultXml) {
		ArrayList<PocketLlave> arrayInfo;
		arrayInfo = new ArrayList<PocketLlave>();

		Document doc = MobaParseXmlUtil.getDomElement(resultXml.toString());
		
		NodeList nl = doc.getElementsByTagName(LLAVE);
		for (int i = 0; i < nl.getLength(); i++) {
			Element registro = (Element) nl.item(i);
			PocketLlave currentIA = new PocketLlave(MobaParseXmlUtil.getValue(registro, "LLA_CODIGO"),
					 MobaParseXmlUtil.getValue(registro, "REG_NOMBRE"),
					 MobaParseXmlUtil.getValue(registro, "REG_CODIGO"));
			arrayInfo.add(currentIA);
		}
		return arrayInfo;
	}

	/**
	 * Unlike the other parsers this one takes the XML as a plain string. Each ACC_CLAVE must
	 * contain text: an empty element has no child node, so item(0) is null and getNodeValue throws
	 * NullPointerException; if the first child is an element rather than text, the stored value is
	 * null.
	 */
	public static ArrayList<PermisoUsuario> parseXmlDomPermisosUsuarioString(String string) {
		ArrayList<PermisoUsuario> arrayInfo;
		arrayInfo = new ArrayList<PermisoUsuario>();		
		Document doc = MobaParseXmlUtil.getDomElement(string);
		NodeList nl = doc.getElementsByTagName(ACC_CLAVE);
		for (int i = 0; i < nl.getLength(); i++) {
			Element registro = (Element) nl.item(i);			
			PermisoUsuario currentIA = new PermisoUsuario(registro.getChildNodes().item(0).getNodeValue());
			arrayInfo.add(currentIA);
		}
		return arrayInfo;
	}

	/**
	 * Each OPERARIO element becomes a PocketOperario with numeric id and inactive flag and four
	 * text fields.
	 */
	public static ArrayList<PocketOperario> parseXmlDomOperarios(SoapPrimitive resultXml) {
		ArrayList<PocketOperario> operarioArray;
		operarioArray = new ArrayList<PocketOperario>();

		Document doc = MobaParseXmlUtil.getDomElement(resultXml.toString());
		NodeList nl = doc.getElementsByTagName(OPERARIO);
		for (int i = 0; i < nl.getLength(); i++) {
			Element registro = (Element) nl.item(i);
			PocketOperario currentOperario = new PocketOperario(MobaParseXmlUtil.getIntValue(registro,"OPE_ID"),
					MobaParseXmlUtil.getValue(registro, "OPE_CODIGO"),
					MobaParseXmlUtil.getValue(registro, "OPE_NOMBRE"),
					MobaParseXmlUtil.getValue(registro, "OPE_APELLIDO1"),
					 MobaParseXmlUtil.getValue(registro, "OPE_APELLIDO2"),
					 MobaParseXmlUtil.getIntValue(registro, "OPE_INACTIVO"));
			operarioArray.add(currentOperario);
		}				
		return operarioArray;
	}		

	/**
	 * Builds one PocketTicket per TICKET element. Before construction, the four element or site
	 * references on each ticket are turned into local application ids, so this method needs a
	 * Context for database access and can only resolve items that are already stored locally.
	 */
	public static ArrayList<PocketTicket> parseXmlDomTickets(Context context, SoapPrimitive resultXml) {
		ArrayList<PocketTicket> ticketsArray;
		ticketsArray = new ArrayList<PocketTicket>();

		Document doc = MobaParseXmlUtil.getDomElement(resultXml.toString());

		// GUIDs->ID App Element/Sitio
		int appEleId, appSitId, appTareaEle, appTareaSit;

		NodeList nl = doc.getElementsByTagName(TICKET);
		for (int i = 0; i < nl.getLength(); i++) {
			Element registro = (Element) nl.item(i);

			// Ticket Element
			if (MobaParseXmlUtil.getValue(registro, "TIC_ELE_GUID_ID") != null 
					&& MobaParseXmlUtil.getValue(registro, "TIC_ELE_GUID_ID").length() > 0) {
				appEleId = MawisPocketDbManagement.getInstance(context).getEleAppId(MobaParseXmlUtil.getValue(registro, "TIC_ELE_GUID_ID"));
			} else {
				// This is the static getEleAppId taking an int server id, not the instance
				// overload taking a GUID string used above.
				appEleId = MobaParseXmlUtil.getIntValue(registro, "TIC_ELE_ID") > 0 
						? MawisPocketDbManagement.getEleAppId(MobaParseXmlUtil.getIntValue(registro, "TIC_ELE_ID")) : -1;
			}
			// Ticket Sitio
			if (MobaParseXmlUtil.getValue(registro, "TIC_SIT_GUID_ID") != null 
					&& MobaParseXmlUtil.getValue(registro, "TIC_SIT_GUID_ID").length() > 0) {
				appSitId = MawisPocketDbManagement.getInstance(context).getSitAppId(MobaParseXmlUtil.getValue(registro, "TIC_SIT_GUID_ID"));
			} else {
				appSitId = MobaParseXmlUtil.getIntValue(registro, "TIC_SIT_ID") > 0
						? MawisPocketDbManagement.getSitAppId(MobaParseXmlUtil.getIntValue(registro, "TIC_SIT_ID")) : -1;
			}

			// Ticket Tarea Element
			if (MobaParseXmlUtil.getValue(registro, "TIC_TAREA_ELE_GUID_ID") != null 
					&& MobaParseXmlUtil.getValue(registro, "TIC_TAREA_ELE_GUID_ID").length() > 0) {
				appTareaEle = MawisPocketDbManagement.getInstance(context).getEleAppId(MobaParseXmlUtil.getValue(registro, "TIC_TAREA_ELE_GUID_ID"));
			} else {
				appTareaEle = MobaParseXmlUtil.getIntValue(registro, "TIC_TAREA_ELE_ID") > 0
						? MawisPocketDbManagement.getEleAppId(MobaParseXmlUtil.getIntValue(registro, "TIC_TAREA_ELE_ID")) : -1;
			}
			// Ticket Tarea Sitio
			if (MobaParseXmlUtil.getValue(registro, "TIC_TAREA_SIT_GUID_ID") != null 
					&& MobaParseXmlUtil.getValue(registro, "TIC_TAREA_SIT_GUID_ID").length() > 0) {
				appTareaSit = MawisPocketDbManagement.getInstance(context).getSitAppId(MobaParseXmlUtil.getValue(registro, "TIC_TAREA_SIT_GUID_ID"));
			} else {
				appTareaSit = MobaParseXmlUtil.getIntValue(registro, "TIC_TAREA_SIT_ID") > 0
						? MawisPocketDbManagement.getSitAppId(MobaParseXmlUtil.getIntValue(registro, "TIC_TAREA_SIT_ID")) : -1;
			}

			// The first argument is passed as -1, and the server's TIC_ID is a separate argument.
			// The resolved local ids take the element and site positions in place of the raw
			// server ids, and the remaining fields come straight from the XML in constructor
			// order.
			PocketTicket currentTicket = new PocketTicket(-1,
					MobaParseXmlUtil.getValue(registro, "TIC_GUID"),
					MobaParseXmlUtil.getIntValue(registro, "TIC_ID"), 
					MobaParseXmlUtil.getIntValue(registro, "TIC_TTI_ID"),
					MobaParseXmlUtil.getFloatValue(registro, "TIC_LATITUD"),
					MobaParseXmlUtil.getFloatValue(registro, "TIC_LONGITUD"),
					MobaParseXmlUtil.getValue(registro, "TIC_DIRECCION"),
					MobaParseXmlUtil.getValue(registro, "TIC_FECHAHORA"),
					MobaParseXmlUtil.getValue(registro, "TIC_DESCRIPCION"),
					MobaParseXmlUtil.getIntValue(registro, "TIC_REF_INTERNA"),
					MobaParseXmlUtil.getValue(registro, "TIC_REF_EXTERNA"),
					appEleId,
					appSitId,
					MobaParseXmlUtil.getValue(registro, "TIC_URL_FOTO"),
					MobaParseXmlUtil.getValue(registro, "TIC_URL_FOTO_2"),
					MobaParseXmlUtil.getValue(registro, "TIC_URL_FOTO_3"),
					MobaParseXmlUtil.getIntValue(registro, "TIC_ETI_ID"),
					MobaParseXmlUtil.getValue(registro, "TIC_FECHA_ESTADO"),
					MobaParseXmlUtil.getValue(registro, "TIC_TAREA"),
					MobaParseXmlUtil.getFloatValue(registro, "TIC_TAREA_LATITUD"),
					MobaParseXmlUtil.getFloatValue(registro, "TIC_TAREA_LONGITUD"),
					appTareaEle,
					appTareaSit,
					MobaParseXmlUtil.getValue(registro, "TIC_TAREA_URL_FOTO"),
					MobaParseXmlUtil.getValue(registro, "TIC_TAREA_URL_FOTO_2"),
					MobaParseXmlUtil.getValue(registro, "TIC_TAREA_URL_FOTO_3"),
					MobaParseXmlUtil.getValue(registro, "TIC_TAREA_FECHAHORA"),
					MobaParseXmlUtil.getIntValue(registro, "TIC_MCT_ID"),
					MobaParseXmlUtil.getValue(registro, "TIC_MCT_DESCRIPCION"),
					MobaParseXmlUtil.getValue(registro, "TIC_CONTACTO_NOMBRE"),
					MobaParseXmlUtil.getValue(registro, "TIC_CONTACTO_TELEFONO"),
					MobaParseXmlUtil.getValue(registro, "TIC_NUMERO_CALLE"),
					MobaParseXmlUtil.getValue(registro, "TIC_PISO"),
					MobaParseXmlUtil.getValue(registro, "TIC_PUERTA"));
			ticketsArray.add(currentTicket);
		}				
		return ticketsArray;
	}

	/**
	 * Passes each CATEGORIA element to addMaestroCategoria in document order.
	 */
	public static void parseXmlDomToDbCategorias(SoapPrimitive resultXml) {
		Document doc = MobaParseXmlUtil.getDomElement(resultXml.toString());
		NodeList nl = doc.getElementsByTagName(CATEGORIA);
		for (int i = 0; i < nl.getLength(); i++) {
			Element registro = (Element) nl.item(i);			
			MawisPocketDbManagement.addMaestroCategoria(registro);
		}				
	}

	/**
	 * Residue types are also read from CATEGORIA elements, taking the TRE fields; the code is read
	 * from TRE_CODIGO here.
	 */
	public static ArrayList<PocketTipoResiduo> parseXmlDomTipoResiduos(SoapPrimitive resultXml) {
		ArrayList<PocketTipoResiduo> arrayTipoResiduo;
		arrayTipoResiduo = new ArrayList<PocketTipoResiduo>();

		Document doc = MobaParseXmlUtil.getDomElement(resultXml.toString());

		NodeList nl = doc.getElementsByTagName(CATEGORIA);
		for (int i = 0; i < nl.getLength(); i++) {
			Element registro = (Element) nl.item(i);
			PocketTipoResiduo currentTipoResiduo = new PocketTipoResiduo(MobaParseXmlUtil.getIntValue(registro, "TRE_ID"),
					 MobaParseXmlUtil.getValue(registro, "TRE_CODIGO"),
					 MobaParseXmlUtil.getValue(registro, "TRE_DESCRIPCION"),
					 MobaParseXmlUtil.getValue(registro, "TRE_LITERAL"),
					 MobaParseXmlUtil.getIntValue(registro, "TRE_INACTIVO")
					 );			
			arrayTipoResiduo.add(currentTipoResiduo);
		}				
		return arrayTipoResiduo;
	}

	/**
	 * Passes each CATEGORIA element to addMaestroTipoResiduo, which reads the residue-type fields
	 * from it.
	 */
	public static void parseXmlDomToDbTipoResiduos(SoapPrimitive resultXml) {
		Document doc = MobaParseXmlUtil.getDomElement(resultXml.toString());
		NodeList nl = doc.getElementsByTagName(CATEGORIA);
		for (int i = 0; i < nl.getLength(); i++) {
			Element registro = (Element) nl.item(i);			
			MawisPocketDbManagement.addMaestroTipoResiduo(registro);
		}				
	}	

	/**
	 * Each ATRIBUTO element becomes a PocketAtributo from its id, code and literal.
	 */
	public static ArrayList<PocketAtributo> parseXmlDomAtributos(SoapPrimitive resultXml) {
		ArrayList<PocketAtributo> arrayAtributos;
		arrayAtributos = new ArrayList<PocketAtributo>();

		Document doc = MobaParseXmlUtil.getDomElement(resultXml.toString());
		NodeList nl = doc.getElementsByTagName(ATRIBUTO);
		for (int i = 0; i < nl.getLength(); i++) {
			Element registro = (Element) nl.item(i);
			// The fourth constructor argument is the fixed value 1 for every attribute; nothing in
			// the XML changes it.
			PocketAtributo currentAtributo = new PocketAtributo(MobaParseXmlUtil.getIntValue(registro, "ATR_ID"),
					 MobaParseXmlUtil.getValue(registro, "ATR_CODIGO"),
					 MobaParseXmlUtil.getValue(registro, "ATR_LITERAL"),
					 1);
			arrayAtributos.add(currentAtributo);
		}				
		return arrayAtributos;
	}

	/**
	 * Passes each ATRIBUTO element to addMaestroAtributos in document order.
	 */
	public static void parseXmlDomToDbAtributos(SoapPrimitive resultXml) {
		Document doc = MobaParseXmlUtil.getDomElement(resultXml.toString());
		NodeList nl = doc.getElementsByTagName(ATRIBUTO);
		for (int i = 0; i < nl.getLength(); i++) {
			Element registro = (Element) nl.item(i);			
			MawisPocketDbManagement.addMaestroAtributos(registro);
		}				
	}	

	/**
	 * Each MODELOINCIDENCIA element becomes one FastModeloIncidencia. Both the model's own INM
	 * fields and its TIM type fields sit on the same element and are flattened into one object.
	 */
	public static ArrayList<FastModeloIncidencia> parseXmlDomModelosIncidenciaCompletosMawisFast(SoapPrimitive resultXml) {
		ArrayList<FastModeloIncidencia> arrayModlosIncidencia;
		arrayModlosIncidencia = new ArrayList<FastModeloIncidencia>();

		Document doc = MobaParseXmlUtil.getDomElement(resultXml.toString());
		NodeList nl = doc.getElementsByTagName(MODELOINCIDENCIA_FAST);
		for (int i = 0; i < nl.getLength(); i++) {
			Element registro = (Element) nl.item(i);
			FastModeloIncidencia currentModeloIncidencia = new FastModeloIncidencia(MobaParseXmlUtil.getIntValue(registro,"INM_ID"),
					MobaParseXmlUtil.getValue(registro, "INM_CODIGO"),
					MobaParseXmlUtil.getValue(registro, "INM_LITERAL"),
					MobaParseXmlUtil.getValue(registro, "INM_ICONO"),
					MobaParseXmlUtil.getIntValue(registro, "TIM_ID"),
					MobaParseXmlUtil.getValue(registro, "TIM_CODIGO"),
					MobaParseXmlUtil.getValue(registro, "TIM_LITERAL"),
					MobaParseXmlUtil.getValue(registro, "TIM_ICONO"));
			arrayModlosIncidencia.add(currentModeloIncidencia);
		}				
		return arrayModlosIncidencia;
	}			

	/**
	 * Each XCATTSR element links a category to a service type: its own id, then the category id,
	 * then the service-type id, all ints.
	 */
	public static ArrayList<PocketRelacionCategoriasTiposServicio> parseXmlDomRelacionCategoriasTiposServicio(SoapPrimitive resultXml) {
		ArrayList<PocketRelacionCategoriasTiposServicio> arrayRelacionCategoriasTipoServicio;
		arrayRelacionCategoriasTipoServicio = new ArrayList<PocketRelacionCategoriasTiposServicio>();

		Document doc = MobaParseXmlUtil.getDomElement(resultXml.toString());
		NodeList nl = doc.getElementsByTagName(XCATTSR);
		for (int i = 0; i < nl.getLength(); i++) {
			Element registro = (Element) nl.item(i);
			PocketRelacionCategoriasTiposServicio currentRelacionCategoriasTipoServicio = new PocketRelacionCategoriasTiposServicio(MobaParseXmlUtil.getIntValue(registro, "XCT_ID"),
					 MobaParseXmlUtil.getIntValue(registro, "XCT_CAT_ID"),
					 MobaParseXmlUtil.getIntValue(registro, "XCT_TSR_ID"));
			arrayRelacionCategoriasTipoServicio.add(currentRelacionCategoriasTipoServicio);
		}				
		return arrayRelacionCategoriasTipoServicio;
	}	

	/**
	 * Passes each XCATTSR relation element to the database layer in document order.
	 */
	public static void parseXmlDomToDbRelacionCategoriasTiposServicio(SoapPrimitive resultXml) {
		Document doc = MobaParseXmlUtil.getDomElement(resultXml.toString());
		NodeList nl = doc.getElementsByTagName(XCATTSR);
		for (int i = 0; i < nl.getLength(); i++) {
			Element registro = (Element) nl.item(i);			
			MawisPocketDbManagement.addMaestroRelacionCategoriasTiposServicio(registro);
		}				
	}		

	/**
	 * Each XTTICAT element links a ticket type to a category; the constructor takes the
	 * ticket-type id before the category id.
	 */
	public static ArrayList<PocketRelacionCategoriasTipoTicket> parseXmlDomRelacionCategoriasModelosIncidencia(SoapPrimitive resultXml) {
		ArrayList<PocketRelacionCategoriasTipoTicket> arrayRelacionCategoriasTipoTicket;
		arrayRelacionCategoriasTipoTicket = new ArrayList<PocketRelacionCategoriasTipoTicket>();

		Document doc = MobaParseXmlUtil.getDomElement(resultXml.toString());
		NodeList nl = doc.getElementsByTagName(XTTICAT);
		for (int i = 0; i < nl.getLength(); i++) {
			Element registro = (Element) nl.item(i);
			PocketRelacionCategoriasTipoTicket currentRelacionCategoriasTipoTicket = new PocketRelacionCategoriasTipoTicket(MobaParseXmlUtil.getIntValue(registro, "XIC_ID"),
					 MobaParseXmlUtil.getIntValue(registro, "XIC_TTI_ID"),
					 MobaParseXmlUtil.getIntValue(registro, "XIC_CAT_ID"));
			arrayRelacionCategoriasTipoTicket.add(currentRelacionCategoriasTipoTicket);
		}				
		return arrayRelacionCategoriasTipoTicket;
	}		

	/**
	 * Passes each XTTICAT relation element to addMaestroRelacionCategoriasTipoTicket in document
	 * order.
	 */
	public static void parseXmlDomToDbRelacionCategoriasModelosIncidencia(SoapPrimitive resultXml) {
		Document doc = MobaParseXmlUtil.getDomElement(resultXml.toString());
		NodeList nl = doc.getElementsByTagName(XTTICAT);
		for (int i = 0; i < nl.getLength(); i++) {
			Element registro = (Element) nl.item(i);			
			MawisPocketDbManagement.addMaestroRelacionCategoriasTipoTicket(registro);
		}				
	}	

	/**
	 * Builds one PocketElemento per ELEMENTO element. Unlike ticket parsing, the local app ids
	 * (ELE_APP_ID, ELE_SIT_APP_ID) are read straight from the XML with no database lookup.
	 */
	public static ArrayList<PocketElemento> parseXmlDomEmelentos(SoapPrimitive resultXml) {
		ArrayList<PocketElemento> arrayElementos;
		arrayElementos = new ArrayList<PocketElemento>();

		Document doc = MobaParseXmlUtil.getDomElement(resultXml.toString());

		NodeList nl = doc.getElementsByTagName(ELEMENTO);

		for (int i = 0; i < nl.getLength(); i++) {
			Element registro = (Element) nl.item(i);
			PocketElemento currentElemnto = new PocketElemento(
					 MobaParseXmlUtil.getIntValue(registro, "ELE_APP_ID"),
					 MobaParseXmlUtil.getValue(registro, "ELE_GUID"),
					 MobaParseXmlUtil.getIntValue(registro, "ELE_ID"),
					 MobaParseXmlUtil.getValue(registro, "ELE_CODIGO"),
					 MobaParseXmlUtil.getValue(registro, "ELE_DESCRIPCION"),
					 MobaParseXmlUtil.getFloatValue(registro, "ELE_LATITUD"),
					 MobaParseXmlUtil.getFloatValue(registro, "ELE_LONGITUD"),
					 MobaParseXmlUtil.getValue(registro, "ELE_ICONO"),
					 MobaParseXmlUtil.getValue(registro, "ELE_INFO"),
					 MobaParseXmlUtil.getIntValue(registro, "ELE_SIT_APP_ID"),
					 MobaParseXmlUtil.getIntValue(registro, "ELE_CAT_ID"),
					 MobaParseXmlUtil.getIntValue(registro, "ELE_ACTIVO"),
					 MobaParseXmlUtil.getValue(registro, "ELE_TRA_CODIGO"),
					 MobaParseXmlUtil.getValue(registro, "ELE_SEN_CODIGO"),
					 MobaParseXmlUtil.getValue(registro, "ELE_CER_CODIGO"));

			arrayElementos.add(currentElemnto);
		}				
		return arrayElementos;
	}

	/**
	 * Passes each ELEMENTO element to addElemento; no list is built.
	 */
	public static void parseXmlDomToDbElementos(SoapPrimitive resultXml) {

		Document doc = MobaParseXmlUtil.getDomElement(resultXml.toString());
		NodeList nl = doc.getElementsByTagName(ELEMENTO);
		for (int i = 0; i < nl.getLength(); i++) {
			Element registro = (Element) nl.item(i);		 				 	
			MawisPocketDbManagement.addElemento(registro);
		}				
	}		

	/**
	 * Appends the dynamic data types found in inputData to the given list, creating one when it is
	 * null, so repeated calls with the same list accumulate entries. The result is never null,
	 * because the list exists before anything that can throw runs.
	 */
	public static ArrayList<PocketDatoDinamico> parseXmlPocketDatosDinamicos(ArrayList<PocketDatoDinamico> array,String inputData) {

		try {
			if(array == null){
				array = new ArrayList<PocketDatoDinamico>();				
			}			

			Document doc = MobaParseXmlUtil.getDomElement(inputData);
			NodeList nl = doc.getElementsByTagName(TIPODATO);

			for (int i = 0; i < nl.getLength(); i++) {
				Element registro = (Element) nl.item(i);
				// Code, literal and default value stay strings, while the order and the required
				// flag are read as ints.
				PocketDatoDinamico currentMaestrodato = new PocketDatoDinamico(
						 MobaParseXmlUtil.getValue(registro, CODIGO),
						 MobaParseXmlUtil.getValue(registro, LITERAL),
						 MobaParseXmlUtil.getValue(registro, VALORDEFECTO),
						 MobaParseXmlUtil.getIntValue(registro, ORDEN),
						 MobaParseXmlUtil.getIntValue(registro, OBLIGATORIO)
						 );

				array.add(currentMaestrodato);

			}

		} catch (Exception e) {
			// Any failure, including a parse error, is only printed. The caller gets back whatever
			// entries were added before the failure and has no signal that parsing stopped early.
			e.printStackTrace();
		}

		return array;
	}	
}
