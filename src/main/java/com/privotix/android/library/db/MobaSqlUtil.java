/*
 * Gathers, in one class of static constants, the names and version numbers of four local
 * databases, the names of their tables and columns, and an integer position paired with many of
 * those column names. The constants carry no logic of their own, and nothing in the code ties an
 * _INDEX number to the column name beside it. The class holds no state and needs no call order.
 * Its one method, replaceComillasSimples, prepares text for a single-quoted SQL literal by
 * doubling single quotes, or by turning each "&apos;" entity into two quotes when the text has no
 * plain quote, and it returns an empty string for null or empty input.
 */
package com.privotix.android.library.db;

import android.provider.BaseColumns;

/**
 * MobaSqlUtilties: Gestiona una serie de constantes relacionadas con la utilización de las bases de datos de MAWIS.
 */

public class MobaSqlUtil {
	
	/**
	 * Each database name is paired with the version constant declared right after it, and the four
	 * name strings all differ from one another.
	 */
	public static final String MOBA_MAWIS_POCKET_DB_NAME = "moba_pocket_db";
	
	/**
	 * The pocket database is at version 7. The track, fast and start databases are each at version
	 * 1.
	 */
	public static final int MOBA_MAWIS_POCKET_DB_VERSION = 7;
	
	public static final String MOBA_MAWIS_TRACK_DB_NAME = "moba_track_db";
	
	public static final int MOBA_MAWIS_TRACK_DB_VERSION = 1;
	
	public static final String MOBA_MAWIS_FAST_DB_NAME = "moba_fast_db";
	
	public static final int MOBA_MAWIS_FAST_DB_VERSION = 1;
	
	/**
	 * The value of this constant is the string "moba_db_name". Only the value reaches any database
	 * call, so code that opens this database sees that string.
	 */
	public static final String MOBA_MAWIS_START_DB_NAME = "moba_db_name";
	
	public static final int MOBA_MAWIS_START_DB_VERSION = 1;
	
	/**
	 * These two table names are written in mixed case, unlike the upper-case MGR_ table names
	 * further down. Java string comparisons are case-sensitive, so code that matches a table name
	 * against these values must use the same case.
	 */
	public static final String MOBA_TABLE_INVENTARIO_LECTURA_TAGS = "Inventario_Lectura_Tags";
	public static final String MOBA_TABLE_TRAMAS_PENDIENTES_DE_ENVIO = "Tramas_Pendientes_De_Envio";
	/**
	 * This is a marker string, not a column name. Unlike the columns around it, it has no _INDEX
	 * partner.
	 */
	public static final String MOBA_FIELD_NO_CHANGES = "FIELD_NO_CHANGES";
	
	//_id, guid, tag, matricula, timestamp
	public static final String MOBA_DB_ID = BaseColumns._ID;
	/**
	 * Like MOBA_DB_ID, which takes "_id" from Android's BaseColumns, the MOBA_ column values are
	 * plain lower-case words. Five of them match the column list in the comment above.
	 */
	public static final String MOBA_TAG = "tag";
    public static final String MOBA_MATRICULA = "matricula";
    public static final String MOBA_GUID = "guid";
    public static final String MOBA_TIME = "timestamp";
    public static final String MOBA_LATITUDE = "latitude";
    public static final String MOBA_LONGITUDE = "longitude";
    public static final String MOBA_TRAMA = "trama";
    public static final String MOBA_TRAMA_TIPO = "trama_tipo";
    public static final String MOBA_CODIGO_DE_CLASE = "codigo_de_clase";
    public static final String MOBA_CODIGO_SITIO = "codigo_sitio";
    public static final String MOBA_CODIGO_CATEGORIA_ELEMENTO = "codigo_categoria_elemento";
    //PARA LA TABLA DE CLIENTES.
    public static final String MOBA_CODIGO_CLIENTE = "codigo_cliente";
    
    
    // indices para cada uno de los campos.
    public static final int MOBA_ID_INDEX = 0;
    /**
     * The index values in this block are not unique. MOBA_TRAMA_INDEX and MOBA_CODIGO_SITIO_INDEX
     * are both 3, MOBA_TRAMA_TIME_INDEX and MOBA_CODIGO_DE_CLASE_INDEX are both 1, and
     * MOBA_TRAMA_TIPO_INDEX and MOBA_CODIGO_CATEGORIA_ELEMENTO_INDEX are both 2. Each number only
     * holds for the column list it was written for. Reordering or adding a column means editing
     * the number by hand, because the compiler checks nothing here.
     */
    public static final int MOBA_TRAMA_TIME_INDEX = 1;
    public static final int MOBA_TRAMA_TIPO_INDEX = 2;
    public static final int MOBA_TRAMA_INDEX = 3;
    public static final int MOBA_CODIGO_SITIO_INDEX = 3;
    public static final int MOBA_CODIGO_CLIENTE_INDEX = 4;
    public static final int MOBA_CODIGO_DE_CLASE_INDEX = 1;
    public static final int MOBA_CODIGO_CATEGORIA_ELEMENTO_INDEX = 2;
    /**
     * The positions run guid 5, tag 6, matricula 7, latitude 8, longitude 9 and timestamp 10. The
     * names above are declared in another order, with timestamp before latitude, so the
     * declaration order is no guide to the positions.
     */
    public static final int MOBA_GUID_INDEX = 5;
    public static final int MOBA_TAG_INDEX = 6;
    public static final int MOBA_MATRICULA_INDEX = 7;
    public static final int MOBA_LATITUDE_INDEX = 8;
    public static final int MOBA_LONGITUDE_INDEX = 9;
    public static final int MOBA_TIME_INDEX = 10;
    
    
    /**
     * REG_CODIGO and REG_NOMBRE have no _INDEX partner. The three PAR_ columns take positions 0, 1
     * and 2 in the order they are declared.
     */
    public static final String MAWIS_POCKET_REG_CODIGO = "REG_CODIGO";
    public static final String MAWIS_POCKET_REG_NOMBRE = "REG_NOMBRE";
    public static final String MAWIS_POCKET_PAR_ID = "PAR_ID";
    public static final int MAWIS_POCKET_PAR_ID_INDEX = 0;
    public static final String MAWIS_POCKET_PAR_CODIGO = "PAR_CODIGO";
    public static final int MAWIS_POCKET_PAR_CODIGO_INDEX = 1;
    public static final String MAWIS_POCKET_PAR_VALOR = "PAR_VALOR";
    public static final int MAWIS_POCKET_PAR_VALOR_INDEX = 2;
    // para la tabla de SITIOS.
    public static final String MAWIS_POCKET_TABLE_MGR_SITIOS = "MGR_SITIOS";
    /**
     * SIT_GUID to NUMELEMENTOS fill positions 1 to 16 without gaps, and SIT_APP_ID, declared at
     * the end of the block, takes 0. The indexed sites layout therefore spans 17 positions, from 0
     * to 16.
     */
    public static final String MAWIS_POCKET_SIT_GUID = "SIT_GUID";
    public static final int MAWIS_POCKET_SIT_GUID_INDEX = 1;
    public static final String MAWIS_POCKET_SIT_ID = "SIT_ID";
    public static final int MAWIS_POCKET_SIT_ID_INDEX = 2;
    public static final String MAWIS_POCKET_SIT_CODIGO = "SIT_CODIGO";
    public static final int MAWIS_POCKET_SIT_CODIGO_INDEX = 3;
    public static final String MAWIS_POCKET_SIT_TSI_ID = "SIT_TSI_ID";
    public static final int MAWIS_POCKET_SIT_TSI_ID_INDEX = 4;
    public static final String MAWIS_POCKET_SIT_NOMBRE = "SIT_NOMBRE";
    public static final int MAWIS_POCKET_SIT_NOMBRE_INDEX = 5;
    public static final String MAWIS_POCKET_SIT_LATITUD = "SIT_LATITUD";
    public static final int MAWIS_POCKET_SIT_LATITUD_INDEX = 6;
    public static final String MAWIS_POCKET_SIT_LONGITUD = "SIT_LONGITUD";
    public static final int MAWIS_POCKET_SIT_LONGITUD_INDEX = 7;
    public static final String MAWIS_POCKET_SIT_DIRECCION = "SIT_DIRECCION";
    public static final int MAWIS_POCKET_SIT_DIRECCION_INDEX = 8;
    public static final String MAWIS_POCKET_SIT_ICONO = "SIT_ICONO";
    public static final int MAWIS_POCKET_SIT_ICONO_INDEX = 9;
    public static final String MAWIS_POCKET_SIT_INFO = "SIT_INFO";
    public static final int MAWIS_POCKET_SIT_INFO_INDEX = 10;
    public static final String MAWIS_POCKET_SIT_ES_ISLA = "SIT_ES_ISLA";
    public static final int MAWIS_POCKET_SIT_ES_ISLA_INDEX = 11;
    public static final String MAWIS_POCKET_SIT_PER_APP_ID = "SIT_PER_APP_ID";
    public static final int MAWIS_POCKET_SIT_PER_APP_ID_INDEX = 12;
    public static final String MAWIS_POCKET_SIT_NUMERO_CALLE = "SIT_NUMERO_CALLE";
    public static final int MAWIS_POCKET_SIT_NUMERO_CALLE_INDEX = 13;
    public static final String MAWIS_POCKET_SIT_PISO = "SIT_PISO";
    public static final int MAWIS_POCKET_SIT_PISO_INDEX = 14;
    public static final String MAWIS_POCKET_SIT_PUERTA = "SIT_PUERTA";
    public static final int MAWIS_POCKET_SIT_PUERTA_INDEX = 15;
    /**
     * Unlike every other column value in this block, this one has no SIT_ prefix.
     */
    public static final String MAWIS_POCKET_SIT_NUMELEMENTOS = "NUMELEMENTOS";
    public static final int MAWIS_POCKET_SIT_NUMELEMENTOS_INDEX = 16;
    public static final String MAWIS_POCKET_SIT_ULTIMOCAMBIO = "SIT_ULTIMOCAMBIO";
    /**
     * SIT_ULTIMOCAMBIO has no position. SIT_APP_ID is declared last but sits at position 0, so
     * position 0 of this layout is this column and not SIT_GUID.
     */
    public static final String MAWIS_POCKET_SIT_APP_ID = "SIT_APP_ID";
    public static final int MAWIS_POCKET_SIT_APP_ID_INDEX = 0;

    
    //para la tabla de COMM IN.
    public static final String MAWIS_POCKET_TABLE_TO_COMMIN = "TO_COMMIN";
    /**
     * The six TO_COMMIN columns take positions 0 to 5 in the order they are declared, with
     * COMMIN_ID first and COMMIN_ESTADO last.
     */
    public static final String MAWIS_POCKET_COMMIN_ID = "COMMIN_ID";
    public static final int MAWIS_POCKET_COMMIN_ID_INDEX = 0;
    public static final String MAWIS_POCKET_COMMIN_TIMESTAMP = "COMMIN_TIMESTAMP";
    public static final int MAWIS_POCKET_COMMIN_TIMESTAMP_INDEX = 1;
    public static final String MAWIS_POCKET_COMMIN_FECHA = "COMMIN_FECHA";
    public static final int MAWIS_POCKET_COMMIN_FECHA_INDEX = 2;
    public static final String MAWIS_POCKET_COMMIN_TIPO = "COMMIN_TIPO";
    public static final int MAWIS_POCKET_COMMIN_TIPO_INDEX = 3;
    public static final String MAWIS_POCKET_COMMIN_TRAMA = "COMMIN_TRAMA";
    public static final int MAWIS_POCKET_COMMIN_TRAMA_INDEX = 4;
    public static final String MAWIS_POCKET_COMMIN_ESTADO = "COMMIN_ESTADO";
    public static final int MAWIS_POCKET_COMMIN_ESTADO_INDEX = 5;
    /**
     * TIPO, TEXTO, ICO, FECHA1, FECHA2 and LLA_CODIGO carry no table prefix and no position. They
     * follow the TO_COMMIN block, but nothing here ties them to that table or to any other.
     */
    public static final String MAWIS_POCKET_TIPO = "TIPO";
    public static final String MAWIS_POCKET_TEXTO = "TEXTO";
    public static final String MAWIS_POCKET_ICO = "ICO";
    public static final String MAWIS_POCKET_FECHA1 = "FECHA1";
    public static final String MAWIS_POCKET_FECHA2 = "FECHA2";
    public static final String MAWIS_POCKET_LLA_CODIGO = "LLA_CODIGO";

    
    //para la tabla de ELEMENTOS.
    public static final String MAWIS_POCKET_TABLE_MGR_ELEMENTOS = "MGR_ELEMENTOS";
    /**
     * This block has the same shape as the sites block. ELE_GUID to CATEGORIAS fill positions 1 to
     * 16, ELE_APP_ID is declared last and takes 0, and ELE_ULTIMOCAMBIO has no position.
     */
    public static final String MAWIS_POCKET_ELE_GUID = "ELE_GUID";
    public static final int MAWIS_POCKET_ELE_GUID_INDEX = 1;
    public static final String MAWIS_POCKET_ELE_ID = "ELE_ID";
    public static final int MAWIS_POCKET_ELE_ID_INDEX = 2;
    public static final String MAWIS_POCKET_ELE_CODIGO = "ELE_CODIGO";
    public static final int MAWIS_POCKET_ELE_CODIGO_INDEX = 3;
    public static final String MAWIS_POCKET_ELE_DESCRIPCION = "ELE_DESCRIPCION";
    public static final int MAWIS_POCKET_ELE_DESCRIPCION_INDEX = 4;
    public static final String MAWIS_POCKET_ELE_LATITUD = "ELE_LATITUD";
    public static final int MAWIS_POCKET_ELE_LATITUD_INDEX = 5;
    public static final String MAWIS_POCKET_ELE_LONGITUD = "ELE_LONGITUD";
    public static final int MAWIS_POCKET_ELE_LONGITUD_INDEX = 6;
    public static final String MAWIS_POCKET_ELE_ICONO = "ELE_ICONO";
    public static final int MAWIS_POCKET_ELE_ICONO_INDEX = 7;
    public static final String MAWIS_POCKET_ELE_INFO = "ELE_INFO";
    public static final int MAWIS_POCKET_ELE_INFO_INDEX = 8;
    public static final String MAWIS_POCKET_ELE_SIT_APP_ID = "ELE_SIT_APP_ID ";
    public static final int MAWIS_POCKET_ELE_SIT_APP_ID_INDEX = 9;
    public static final String MAWIS_POCKET_ELE_TRA_APP_ID = "ELE_TRA_APP_ID";
    public static final int MAWIS_POCKET_ELE_TRA_APP_ID_INDEX = 10;
    public static final String MAWIS_POCKET_ELE_CAT_ID = "ELE_CAT_ID";
    public static final int MAWIS_POCKET_ELE_CAT_ID_INDEX = 11;
    public static final String MAWIS_POCKET_ELE_ACTIVO = "ELE_ACTIVO";
    public static final int MAWIS_POCKET_ELE_ACTIVO_INDEX = 12;
    /**
     * The Java names say TRANSPONDER, SENSOR and CERRADURA, but the column values are
     * ELE_TRA_CODIGO, ELE_SEN_CODIGO and ELE_CER_CODIGO. Any query or row lookup sees only these
     * values.
     */
    public static final String MAWIS_POCKET_ELE_TRANSPONDER = "ELE_TRA_CODIGO";
    public static final int MAWIS_POCKET_ELE_TRANSPONDER_INDEX = 13;
    public static final String MAWIS_POCKET_ELE_SENSOR = "ELE_SEN_CODIGO";
    public static final int MAWIS_POCKET_ELE_SENSOR_INDEX = 14;
    public static final String MAWIS_POCKET_ELE_CERRADURA = "ELE_CER_CODIGO";
    public static final int MAWIS_POCKET_ELE_CERRADURA_INDEX = 15;
    /**
     * The name constant ends in CATEGORIAS and holds "CATEGORIAS" with no ELE_ prefix. Its
     * position constant ends in the singular CATEGORIA_INDEX and is 16, the last of the element
     * layout.
     */
    public static final String MAWIS_POCKET_ELE_CATEGORIAS = "CATEGORIAS";
    public static final int MAWIS_POCKET_ELE_CATEGORIA_INDEX = 16;
    public static final String MAWIS_POCKET_ELE_ULTIMOCAMBIO = "ELE_ULTIMOCAMBIO";
    /**
     * ELE_APP_ID takes position 0 even though it is declared after ELE_ULTIMOCAMBIO, which has no
     * position.
     */
    public static final String MAWIS_POCKET_ELE_APP_ID = "ELE_APP_ID";
    public static final int MAWIS_POCKET_ELE_APP_ID_INDEX = 0;
    
    
    
    //para la tabla de CATEGORIAS.
    public static final String MAWIS_POCKET_TABLE_MGR_CATEGORIAS = "MGR_CATEGORIAS";
    /**
     * The seven MGR_CATEGORIAS columns take positions 0 to 6 in the order they are declared.
     * CAT_ULTIMOCAMBIO, the eighth name, has no position.
     */
    public static final String MAWIS_POCKET_CAT_ID = "CAT_ID";
    public static final int MAWIS_POCKET_CAT_ID_INDEX = 0;
    public static final String MAWIS_POCKET_CAT_CODIGO = "CAT_CODIGO";
    public static final int MAWIS_POCKET_CAT_CODIGO_INDEX = 1;
    public static final String MAWIS_POCKET_CAT_CLA_ID = "CAT_CLA_ID";
    public static final int MAWIS_POCKET_CAT_CLA_ID_INDEX = 2;
    public static final String MAWIS_POCKET_CAT_TRE_ID = "CAT_TRE_ID";
    public static final int MAWIS_POCKET_CAT_TRE_ID_INDEX = 3;
    public static final String MAWIS_POCKET_CAT_LITERAL = "CAT_LITERAL";
    public static final int MAWIS_POCKET_CAT_LITERAL_INDEX = 4;
    public static final String MAWIS_POCKET_CAT_ICONO = "CAT_ICONO";
    public static final int MAWIS_POCKET_CAT_ICONO_INDEX = 5;
    public static final String MAWIS_POCKET_CAT_INACTIVO = "CAT_INACTIVO";
    public static final int MAWIS_POCKET_CAT_INACTIVO_INDEX = 6;
    public static final String MAWIS_POCKET_CAT_ULTIMOCAMBIO = "CAT_ULTIMOCAMBIO";
    
    
    
    //para la tabla de ERRORES.
    public static final String MAWIS_POCKET_TABLE_ERRORES = "ERRORES";
    /**
     * The id column here is the literal "_id", the same text that MOBA_DB_ID takes from
     * BaseColumns._ID. The eight error columns take positions 0 to 7 in declaration order.
     */
    public static final String MAWIS_POCKET_ERRORES_ERROR_ID = "_id";
    public static final int MAWIS_POCKET_ERRORES_ERROR_ID_INDEX = 0;
    public static final String MAWIS_POCKET_ERRORES_DATE = "DATE";
    public static final int MAWIS_POCKET_ERRORES_DATE_INDEX = 1;
    public static final String MAWIS_POCKET_ERRORES_TABLE_NAME = "TABLE_NAME";
    /**
     * The position constant for TABLE_NAME is named ERRORES_TABLE_INDEX, without NAME, and it is
     * 2.
     */
    public static final int MAWIS_POCKET_ERRORES_TABLE_INDEX = 2;
    public static final String MAWIS_POCKET_ERRORES_FUNCTION_NAME = "FUNCTION_NAME";
    public static final int MAWIS_POCKET_ERRORES_FUNCTION_NAME_INDEX = 3;
    public static final String MAWIS_POCKET_ERRORES_XML_FILE = "XML_FILE";
    public static final int MAWIS_POCKET_ERRORES_XML_FILE_INDEX = 4;
    public static final String MAWIS_POCKET_ERRORES_ID_FIELD = "ID_FIELD";
    public static final int MAWIS_POCKET_ERRORES_ID_FIELD_INDEX = 5;
    public static final String MAWIS_POCKET_ERRORES_ID_FIELD_NAME = "ID_FIELD_NAME";
    public static final int MAWIS_POCKET_ERRORES_ID_FIELD_NAME_INDEX = 6;
    public static final String MAWIS_POCKET_ERRORES_ERROR_DATA = "ERROR_DATA";
    public static final int MAWIS_POCKET_ERRORES_ERROR_DATA_INDEX = 7;
    
    //PERMISOS
    public static final String MAWIS_TABLE_PERMISOS = "PERMISOS";
    /**
     * Beside "_id", the two permission columns use lower-case values, as the MOBA_ columns do.
     * Positions 0 to 2 follow declaration order.
     */
    public static final String MAWIS_PERMISO_ID = "_id";
    public static final int MAWIS_PERMISO_ID_INDEX = 0;
    public static final String MAWIS_PERMISO_CLAVE = "clave";
    public static final int MAWIS_PERMISO_CLAVE_INDEX = 1;
    public static final String MAWIS_PERMISO_VALOR = "valor";
    public static final int MAWIS_PERMISO_VALOR_INDEX = 2;
    
    // MAWIS FAST
    public static final String MAWIS_FAST_TABLE_MGR_INCIDENCIAS_MOD = "MGR_INCIDENCIAS_MOD";
    /**
     * This one layout covers INM_ columns at 0 to 3 and TIM_ columns at 4 to 7.
     * MAWIS_POCKET_TIM_ID further down holds the same text "TIM_ID" at position 0, so for a TIM_ID
     * column the position to use depends on which layout the row follows: 4 here, 0 there.
     */
    public static final String MAWIS_FAST_INM_ID = "INM_ID";
    public static final int MAWIS_FAST_INM_ID_INDEX = 0;
    public static final String MAWIS_FAST_INM_CODIGO = "INM_CODIGO";
    public static final int MAWIS_FAST_INM_CODIGO_INDEX = 1;
    public static final String MAWIS_FAST_INM_LITERAL = "INM_LITERAL";
    public static final int MAWIS_FAST_INM_LITERAL_INDEX = 2;
    public static final String MAWIS_FAST_INM_ICONO = "INM_ICONO";
    public static final int MAWIS_FAST_INM_ICONO_INDEX = 3;
    public static final String MAWIS_FAST_TIM_ID = "TIM_ID";
    public static final int MAWIS_FAST_TIM_ID_INDEX = 4;
    public static final String MAWIS_FAST_TIM_CODIGO = "TIM_CODIGO";
    public static final int MAWIS_FAST_TIM_CODIGO_INDEX = 5;
    public static final String MAWIS_FAST_TIM_LITERAL = "TIM_LITERAL";
    public static final int MAWIS_FAST_TIM_LITERAL_INDEX = 6;
    public static final String MAWIS_FAST_TIM_ICONO = "TIM_ICONO";
    public static final int MAWIS_FAST_TIM_ICONO_INDEX = 7;
    
    /*
     * MAESTROS MAWIS
     */
    
    	// TABLAS
    public static final String MAWIS_POCKET_TABLE_MGR_POCKET_PARAMS = "MGR_POCKET_PARAMS";
    public static final String MAWIS_POCKET_TABLE_MGR_TIPTICKET = "MGR_TIPTICKET";
    @Deprecated
    public static final String MAWIS_POCKET_TABLE_MGR_TIPINCIDENCIA_MOD = "MGR_TIPINCIDENCIA_MOD";
    /**
     * This deprecated constant holds "MGR_INCIDENCIAS_MOD", the same string as
     * MAWIS_FAST_TABLE_MGR_INCIDENCIAS_MOD, so both constants name the same table text.
     */
    @Deprecated
    public static final String MAWIS_POCKET_TABLE_MGR_INCIDENCIAS_MOD = "MGR_INCIDENCIAS_MOD";
    public static final String MAWIS_POCKET_TABLE_MGR_TICKETS = "MGR_TICKETS";
    public static final String MAWIS_POCKET_TABLE_MGR_ESTADOS_TICKET = "MGR_ESTADOS_TICKET";
    public static final String MAWIS_POCKET_TABLE_MGR_TICKET_MOD = "MGR_TICKET_MOD";
    public static final String MAWIS_POCKET_TABLE_MGR_PERSONAS = "MGR_PERSONAS";
    public static final String MAWIS_POCKET_TABLE_MGR_TIPPERSONA = "MGR_TIPPERSONA";
    public static final String MAWIS_POCKET_TABLE_MGR_TIPRESIDUO = "MGR_TIPRESIDUO";
    public static final String MAWIS_POCKET_TABLE_MGR_MOTIVOS_CAMBIO_ETI = "MGR_MOTIVOS_CAMBIO_ETI";
    public static final String MAWIS_POCKET_TABLE_MGR_TIPSITIO = "MGR_TIPSITIO";
    public static final String MAWIS_POCKET_TABLE_MGR_CLASES = "MGR_CLASES";
    public static final String MAWIS_POCKET_TABLE_MGR_ATRIBUTOS = "MGR_ATRIBUTOS";
    @Deprecated
    public static final String MAWIS_POCKET_TABLE_MGR_XINMCAT = "MGR_XINMCAT";
    public static final String MAWIS_POCKET_TABLE_MGR_XCATTSR = "MGR_XCATTSR";
    public static final String MAWIS_POCKET_TABLE_MGR_TIPSERVICIO = "MGR_TIPSERVICIO";
    public static final String MAWIS_POCKET_TABLE_MGR_XTTICAT = "MGR_XTTICAT";
    public static final String MAWIS_POCKET_TABLE_MGR_OPERARIOS = "MGR_OPERARIOS";
    
	// CAMPOS GENERICOS
    public static final String MAWIS_POCKET_CLA_ID = "CLA_ID";
    /**
     * In the CLA_ block all the names come first and their positions follow, unlike the blocks
     * that pair each name with its index line by line. CLA_ULTIMOCAMBIO has no position.
     */
    public static final String MAWIS_POCKET_CLA_CODIGO = "CLA_CODIGO";
    public static final String MAWIS_POCKET_CLA_LITERAL = "CLA_LITERAL";
    public static final String MAWIS_POCKET_CLA_ICONO = "CLA_ICONO";
    public static final String MAWIS_POCKET_CLA_INACTIVO = "CLA_INACTIVO";
    public static final String MAWIS_POCKET_CLA_ULTIMOCAMBIO = "CLA_ULTIMOCAMBIO";
    /**
     * ID 0, CODIGO 1, LITERAL 2, ICONO 3 and INACTIVO 4 is the same position pattern that the
     * ETI_, TPR_, TSI_ and TSR_ blocks use.
     */
    public static final int MAWIS_POCKET_CLA_ID_INDEX = 0;
    public static final int MAWIS_POCKET_CLA_CODIGO_INDEX = 1;
    public static final int MAWIS_POCKET_CLA_LITERAL_INDEX = 2;
    public static final int MAWIS_POCKET_CLA_ICONO_INDEX = 3;
    public static final int MAWIS_POCKET_CLA_INACTIVO_INDEX = 4;
    
    /**
     * XIC_ has three columns at positions 0 to 2 and, unlike most master blocks, no ULTIMOCAMBIO
     * name.
     */
    public static final String MAWIS_POCKET_XIC_ID = "XIC_ID";
    public static final int MAWIS_POCKET_XIC_ID_INDEX = 0;
    public static final String MAWIS_POCKET_XIC_TTI_ID = "XIC_TTI_ID";
    public static final int MAWIS_POCKET_XIC_TTI_ID_INDEX = 1;
    public static final String MAWIS_POCKET_XIC_CAT_ID = "XIC_CAT_ID";
    public static final int MAWIS_POCKET_XIC_CAT_ID_INDEX = 2;
    
    /**
     * ATR_ has no ICONO column, so INACTIVO sits at 3. There is also no ULTIMOCAMBIO name.
     */
    public static final String MAWIS_POCKET_ATR_ID = "ATR_ID";
    public static final int MAWIS_POCKET_ATR_ID_INDEX = 0;
    public static final String MAWIS_POCKET_ATR_CODIGO = "ATR_CODIGO";
    public static final int MAWIS_POCKET_ATR_CODIGO_INDEX = 1;
    public static final String MAWIS_POCKET_ATR_LITERAL = "ATR_LITERAL";
    public static final int MAWIS_POCKET_ATR_LITERAL_INDEX = 2;
    public static final String MAWIS_POCKET_ATR_INACTIVO = "ATR_INACTIVO";
    public static final int MAWIS_POCKET_ATR_INACTIVO_INDEX = 3;
    
    /**
     * The ETI_, TRE_ and MCT_ blocks start with ID at 0 and CODIGO at 1 and end with an
     * ULTIMOCAMBIO name that has no position. TRE_ inserts DESCRIPCION at 2, which pushes LITERAL
     * to 3 and INACTIVO to 4. MCT_ has no ICONO, so its INACTIVO is at 3.
     */
    public static final String MAWIS_POCKET_ETI_ID = "ETI_ID";
    public static final int MAWIS_POCKET_ETI_ID_INDEX = 0;
    public static final String MAWIS_POCKET_ETI_CODIGO = "ETI_CODIGO";
    public static final int MAWIS_POCKET_ETI_CODIGO_INDEX = 1;
    public static final String MAWIS_POCKET_ETI_LITERAL = "ETI_LITERAL";
    public static final int MAWIS_POCKET_ETI_LITERAL_INDEX = 2;
    public static final String MAWIS_POCKET_ETI_ICONO = "ETI_ICONO";
    public static final int MAWIS_POCKET_ETI_ICONO_INDEX = 3;
    public static final String MAWIS_POCKET_ETI_INACTIVO = "ETI_INACTIVO";
    public static final int MAWIS_POCKET_ETI_INACTIVO_INDEX = 4;
    public static final String MAWIS_POCKET_ETI_ULTIMOCAMBIO = "ETI_ULTIMOCAMBIO";
    
    public static final String MAWIS_POCKET_TRE_ID = "TRE_ID";
    public static final int MAWIS_POCKET_TRE_ID_INDEX = 0;
    public static final String MAWIS_POCKET_TRE_CODIGO = "TRE_CODIGO";
    public static final int MAWIS_POCKET_TRE_CODIGO_INDEX = 1;
    public static final String MAWIS_POCKET_TRE_DESCRIPCION = "TRE_DESCRIPCION";
    public static final int MAWIS_POCKET_TRE_DESCRIPCION_INDEX = 2;
    public static final String MAWIS_POCKET_TRE_LITERAL = "TRE_LITERAL";
    public static final int MAWIS_POCKET_TRE_LITERAL_INDEX = 3;
    public static final String MAWIS_POCKET_TRE_INACTIVO = "TRE_INACTIVO";
    public static final int MAWIS_POCKET_TRE_INACTIVO_INDEX = 4;
    public static final String MAWIS_POCKET_TRE_ULTIMOCAMBIO = "TRE_ULTIMOCAMBIO";
    
    public static final String MAWIS_POCKET_MCT_ID = "MCT_ID";
    public static final int MAWIS_POCKET_MCT_ID_INDEX = 0;
    public static final String MAWIS_POCKET_MCT_CODIGO = "MCT_CODIGO";
    public static final int MAWIS_POCKET_MCT_CODIGO_INDEX = 1;
    public static final String MAWIS_POCKET_MCT_LITERAL = "MCT_LITERAL";
    public static final int MAWIS_POCKET_MCT_LITERAL_INDEX = 2;
    public static final String MAWIS_POCKET_MCT_INACTIVO = "MCT_INACTIVO";
    public static final int MAWIS_POCKET_MCT_INACTIVO_INDEX = 3;
    public static final String MAWIS_POCKET_MCT_ULTIMOCAMBIO = "MCT_ULTIMOCAMBIO";
    
    /**
     * XCT_ is a three-column layout, XCT_ID 0, XCT_CAT_ID 1 and XCT_TSR_ID 2, with no ULTIMOCAMBIO
     * name.
     */
    public static final String MAWIS_POCKET_XCT_ID = "XCT_ID";
    public static final int MAWIS_POCKET_XCT_ID_INDEX = 0;
    public static final String MAWIS_POCKET_XCT_CAT_ID = "XCT_CAT_ID";
    public static final int MAWIS_POCKET_XCT_CAT_ID_INDEX = 1;
    public static final String MAWIS_POCKET_XCT_TSR_ID = "XCT_TSR_ID";
    public static final int MAWIS_POCKET_XCT_TSR_ID_INDEX = 2;
    
    /**
     * The OPE_ columns take positions 0 to 5, and both APELLIDO columns lie between NOMBRE and
     * INACTIVO. OPE_ULTIMOCAMBIO has no position.
     */
    public static final String MAWIS_POCKET_OPE_ID = "OPE_ID";
    public static final int MAWIS_POCKET_OPE_ID_INDEX = 0;
    public static final String MAWIS_POCKET_OPE_CODIGO = "OPE_CODIGO";
    public static final int MAWIS_POCKET_OPE_CODIGO_INDEX = 1;
    public static final String MAWIS_POCKET_OPE_NOMBRE = "OPE_NOMBRE";
    public static final int MAWIS_POCKET_OPE_NOMBRE_INDEX = 2;
    public static final String MAWIS_POCKET_OPE_APELLIDO1 = "OPE_APELLIDO1";
    public static final int MAWIS_POCKET_OPE_APELLIDO1_INDEX = 3;
    public static final String MAWIS_POCKET_OPE_APELLIDO2 = "OPE_APELLIDO2";
    public static final int MAWIS_POCKET_OPE_APELLIDO2_INDEX = 4;
    public static final String MAWIS_POCKET_OPE_INACTIVO = "OPE_INACTIVO";
    public static final int MAWIS_POCKET_OPE_INACTIVO_INDEX = 5;
    public static final String MAWIS_POCKET_OPE_ULTIMOCAMBIO = "OPE_ULTIMOCAMBIO";
    
    /**
     * PER_ starts, as SIT_, ELE_ and TIC_ do, with APP_ID at 0, GUID at 1 and ID at 2. Here these
     * are declared in that same order, and the remaining columns run on to 14.
     */
    public static final String MAWIS_POCKET_PER_APP_ID = "PER_APP_ID";
    public static final int MAWIS_POCKET_PER_APP_ID_INDEX = 0;
    public static final String MAWIS_POCKET_PER_GUID = "PER_GUID";
    public static final int MAWIS_POCKET_PER_GUID_INDEX = 1;
    public static final String MAWIS_POCKET_PER_ID = "PER_ID";
    public static final int MAWIS_POCKET_PER_ID_INDEX = 2;
    public static final String MAWIS_POCKET_PER_CODIGO = "PER_CODIGO";
    public static final int MAWIS_POCKET_PER_CODIGO_INDEX = 3;
    public static final String MAWIS_POCKET_PER_TPR_ID = "PER_TPR_ID";
    public static final int MAWIS_POCKET_PER_TPR_ID_INDEX = 4;
    public static final String MAWIS_POCKET_PER_NOMBRE = "PER_NOMBRE";
    public static final int MAWIS_POCKET_PER_NOMBRE_INDEX = 5;
    public static final String MAWIS_POCKET_PER_LATITUD = "PER_LATITUD";
    public static final int MAWIS_POCKET_PER_LATITUD_INDEX = 6;
    public static final String MAWIS_POCKET_PER_LONGITUD = "PER_LONGITUD";
    public static final int MAWIS_POCKET_PER_LONGITUD_INDEX = 7;
    public static final String MAWIS_POCKET_PER_ICONO = "PER_ICONO";
    public static final int MAWIS_POCKET_PER_ICONO_INDEX = 8;
    public static final String MAWIS_POCKET_PER_INFO = "PER_INFO";
    public static final int MAWIS_POCKET_PER_INFO_INDEX = 9;
    public static final String MAWIS_POCKET_PER_DIRECCION = "PER_DIRECCION";
    public static final int MAWIS_POCKET_PER_DIRECCION_INDEX = 10;
    public static final String MAWIS_POCKET_PER_NUMERO_CALLE = "PER_NUMERO_CALLE";
    /**
     * The position constant for PER_NUMERO_CALLE is spelled with NUMER_CALLE_INDEX. Searching for
     * the column's full name will not find it.
     */
    public static final int MAWIS_POCKET_PER_NUMER_CALLE_INDEX = 11;
    public static final String MAWIS_POCKET_PER_PISO = "PER_PISO";
    public static final int MAWIS_POCKET_PER_PISO_INDEX = 12;
    public static final String MAWIS_POCKET_PER_PUERTA = "PER_PUERTA";
    public static final int MAWIS_POCKET_PER_PUERTA_INDEX = 13;
    /**
     * As with NUMELEMENTOS in the sites block, this value has no PER_ prefix.
     */
    public static final String MAWIS_POCKET_PER_NUMSITIOS = "NUMSITIOS";
    public static final int MAWIS_POCKET_PER_NUMSITIOS_INDEX = 14;
    public static final String MAWIS_POCKET_PER_ULTIMOCAMBIO = "PER_ULTIMOCAMBIO";
    
    /**
     * The TIC_ columns take positions 0 to 33 in declaration order, starting with APP_ID, GUID and
     * ID at 0, 1 and 2, as in the other blocks that have an APP_ID.
     */
    public static final String MAWIS_POCKET_TIC_APP_ID = "TIC_APP_ID";
    public static final int MAWIS_POCKET_TIC_APP_ID_INDEX = 0;
    public static final String MAWIS_POCKET_TIC_GUID = "TIC_GUID";
    public static final int MAWIS_POCKET_TIC_GUID_INDEX = 1;
    public static final String MAWIS_POCKET_TIC_ID = "TIC_ID";
    public static final int MAWIS_POCKET_TIC_ID_INDEX = 2;
    public static final String MAWIS_POCKET_TIC_TTI_ID = "TIC_TTI_ID";
    public static final int MAWIS_POCKET_TIC_TTI_ID_INDEX = 3;
    public static final String MAWIS_POCKET_TIC_LATITUD = "TIC_LATITUD";
    public static final int MAWIS_POCKET_TIC_LATITUD_INDEX = 4;
    public static final String MAWIS_POCKET_TIC_LONGITUD = "TIC_LONGITUD";
    public static final int MAWIS_POCKET_TIC_LONGITUD_INDEX = 5;
    public static final String MAWIS_POCKET_TIC_DIRECCION = "TIC_DIRECCION";
    public static final int MAWIS_POCKET_TIC_DIRECCION_INDEX = 6;
    public static final String MAWIS_POCKET_TIC_FECHAHORA = "TIC_FECHAHORA";
    public static final int MAWIS_POCKET_TIC_FECHAHORA_INDEX = 7;
    public static final String MAWIS_POCKET_TIC_DESCRIPCION = "TIC_DESCRIPCION";
    public static final int MAWIS_POCKET_TIC_DESCRIPCION_INDEX = 8;
    public static final String MAWIS_POCKET_TIC_REF_INTERNA = "TIC_REF_INTERNA";
    public static final int MAWIS_POCKET_TIC_REF_INTERNA_INDEX = 9;
    public static final String MAWIS_POCKET_TIC_REF_EXTERNA = "TIC_REF_EXTERNA";
    public static final int MAWIS_POCKET_TIC_REF_EXTERNA_INDEX = 10;
    public static final String MAWIS_POCKET_TIC_ELE_APP_ID = "TIC_ELE_APP_ID";
    public static final int MAWIS_POCKET_TIC_ELE_APP_ID_INDEX = 11;
    public static final String MAWIS_POCKET_TIC_SIT_APP_ID = "TIC_SIT_APP_ID";
    public static final int MAWIS_POCKET_TIC_SIT_APP_ID_INDEX = 12;
    public static final String MAWIS_POCKET_TIC_URL_FOTO = "TIC_URL_FOTO";
    public static final int MAWIS_POCKET_TIC_URL_FOTO_INDEX = 13;
    public static final String MAWIS_POCKET_TIC_ETI_ID = "TIC_ETI_ID";
    public static final int MAWIS_POCKET_TIC_ETI_ID_INDEX = 14;
    /**
     * The TIC_TAREA_ names at 16 to 22 repeat the suffixes LATITUD, LONGITUD, ELE_APP_ID,
     * SIT_APP_ID, URL_FOTO and FECHAHORA that the plain TIC_ columns use at lower positions.
     * Swapping a TAREA position with its plain one would read the wrong column without any error.
     */
    public static final String MAWIS_POCKET_TIC_FECHA_ESTADO = "TIC_FECHA_ESTADO";
    public static final int MAWIS_POCKET_TIC_FECHA_ESTADO_INDEX = 15;
    public static final String MAWIS_POCKET_TIC_TAREA = "TIC_TAREA";
    public static final int MAWIS_POCKET_TIC_TAREA_INDEX = 16;
    public static final String MAWIS_POCKET_TIC_TAREA_LATITUD = "TIC_TAREA_LATITUD";
    public static final int MAWIS_POCKET_TIC_TAREA_LATITUD_INDEX = 17;
    public static final String MAWIS_POCKET_TIC_TAREA_LONGITUD = "TIC_TAREA_LONGITUD";
    public static final int MAWIS_POCKET_TIC_TAREA_LONGITUD_INDEX = 18;
    public static final String MAWIS_POCKET_TIC_TAREA_ELE_APP_ID = "TIC_TAREA_ELE_APP_ID";
    public static final int MAWIS_POCKET_TIC_TAREA_ELE_APP_ID_INDEX = 19;
    public static final String MAWIS_POCKET_TIC_TAREA_SIT_APP_ID = "TIC_TAREA_SIT_APP_ID";
    public static final int MAWIS_POCKET_TIC_TAREA_SIT_APP_ID_INDEX = 20;
    public static final String MAWIS_POCKET_TIC_TAREA_URL_FOTO = "TIC_TAREA_URL_FOTO";
    public static final int MAWIS_POCKET_TIC_TAREA_URL_FOTO_INDEX = 21;
    public static final String MAWIS_POCKET_TIC_TAREA_FECHAHORA = "TIC_TAREA_FECHAHORA";
    public static final int MAWIS_POCKET_TIC_TAREA_FECHAHORA_INDEX = 22;
    public static final String MAWIS_POCKET_TIC_MCT_ID = "TIC_MCT_ID";
    public static final int MAWIS_POCKET_TIC_MCT_ID_INDEX = 23;
    public static final String MAWIS_POCKET_TIC_MCT_DESCRIPCION = "TIC_MCT_DESCRIPCION";
    public static final int MAWIS_POCKET_TIC_MCT_DESCRIPCION_INDEX = 24;
    public static final String MAWIS_POCKET_TIC_CONTACTO_NOMBRE = "TIC_CONTACTO_NOMBRE";
    public static final int MAWIS_POCKET_TIC_CONTACTO_NOMBRE_INDEX = 25;
    public static final String MAWIS_POCKET_TIC_CONTACTO_TELEFONO = "TIC_CONTACTO_TELEFONO";
    public static final int MAWIS_POCKET_TIC_CONTACTO_TELEFONO_INDEX = 26;
    public static final String MAWIS_POCKET_TIC_NUMERO_CALLE = "TIC_NUMERO_CALLE";
    public static final int MAWIS_POCKET_TIC_NUMERO_CALLE_INDEX = 27;
    /**
     * The second and third photo columns come in pairs, with the ticket's at 28 and 29 and the
     * TAREA ones at 30 and 31.
     */
    public static final String MAWIS_POCKET_TIC_URL_FOTO_2 = "TIC_URL_FOTO_2";
    public static final int MAWIS_POCKET_TIC_URL_FOTO_2_INDEX = 28;
    public static final String MAWIS_POCKET_TIC_URL_FOTO_3 = "TIC_URL_FOTO_3";
    public static final int MAWIS_POCKET_TIC_URL_FOTO_3_INDEX = 29;
    public static final String MAWIS_POCKET_TIC_TAREA_URL_FOTO_2 = "TIC_TAREA_URL_FOTO_2";
    public static final int MAWIS_POCKET_TIC_TAREA_URL_FOTO_2_INDEX = 30;
    public static final String MAWIS_POCKET_TIC_TAREA_URL_FOTO_3 = "TIC_TAREA_URL_FOTO_3";
    public static final int MAWIS_POCKET_TIC_TAREA_URL_FOTO_3_INDEX = 31;
    public static final String MAWIS_POCKET_TIC_PISO = "TIC_PISO";
    public static final int MAWIS_POCKET_TIC_PISO_INDEX = 32;
    public static final String MAWIS_POCKET_TIC_PUERTA = "TIC_PUERTA";
    public static final int MAWIS_POCKET_TIC_PUERTA_INDEX = 33;
    /**
     * The eight names from TIC_ELE_ID to TIC_TAREA_SIT_GUID_ID have no position, and neither does
     * TIC_ULTIMOCAMBIO. The indexed TIC_ layout stops at 33 with TIC_PUERTA.
     */
    public static final String MAWIS_POCKET_TIC_ELE_ID = "TIC_ELE_ID";
    public static final String MAWIS_POCKET_TIC_ELE_GUID_ID = "TIC_ELE_GUID_ID";
    public static final String MAWIS_POCKET_TIC_SIT_ID = "TIC_SIT_ID";
    public static final String MAWIS_POCKET_TIC_SIT_GUID_ID = "TIC_SIT_GUID_ID";
    public static final String MAWIS_POCKET_TIC_TAREA_ELE_ID = "TIC_TAREA_ELE_ID";
    public static final String MAWIS_POCKET_TIC_TAREA_ELE_GUID_ID = "TIC_TAREA_ELE_GUID_ID";
    public static final String MAWIS_POCKET_TIC_TAREA_SIT_ID = "TIC_TAREA_SIT_ID";
    public static final String MAWIS_POCKET_TIC_TAREA_SIT_GUID_ID = "TIC_TAREA_SIT_GUID_ID";
    public static final String MAWIS_POCKET_TIC_ULTIMOCAMBIO = "TIC_ULTIMOCAMBIO";
    
    /**
     * These are the same column names as the TIM_ part of the FAST layout, but here the positions
     * start at 0, and TIM_TIPO at 4 and TIM_INACTIVO at 5 are added. Position 4 is TIM_TIPO here
     * but TIM_ID in the FAST layout.
     */
    public static final String MAWIS_POCKET_TIM_ID = "TIM_ID";
    public static final int MAWIS_POCKET_TIM_ID_INDEX = 0;
    public static final String MAWIS_POCKET_TIM_CODIGO = "TIM_CODIGO";
    public static final int MAWIS_POCKET_TIM_CODIGO_INDEX = 1;
    public static final String MAWIS_POCKET_TIM_LITERAL = "TIM_LITERAL";
    public static final int MAWIS_POCKET_TIM_LITERAL_INDEX = 2;
    public static final String MAWIS_POCKET_TIM_ICONO = "TIM_ICONO";
    public static final int MAWIS_POCKET_TIM_ICONO_INDEX = 3;
    public static final String MAWIS_POCKET_TIM_TIPO = "TIM_TIPO";
    public static final int MAWIS_POCKET_TIM_TIPO_INDEX = 4;
    public static final String MAWIS_POCKET_TIM_INACTIVO = "TIM_INACTIVO";
    public static final int MAWIS_POCKET_TIM_INACTIVO_INDEX = 5;
    public static final String MAWIS_POCKET_TIM_ULTIMOCAMBIO = "TIM_ULTIMOCAMBIO";
    
    /**
     * The TPR_, TSI_ and TSR_ blocks share one shape: ID 0, CODIGO 1, LITERAL 2, ICONO 3 and
     * INACTIVO 4, plus an ULTIMOCAMBIO name with no position.
     */
    public static final String MAWIS_POCKET_TPR_ID = "TPR_ID";
    public static final int MAWIS_POCKET_TPR_ID_INDEX = 0;
    public static final String MAWIS_POCKET_TPR_CODIGO = "TPR_CODIGO";
    public static final int MAWIS_POCKET_TPR_CODIGO_INDEX = 1;
    public static final String MAWIS_POCKET_TPR_LITERAL = "TPR_LITERAL";
    public static final int MAWIS_POCKET_TPR_LITERAL_INDEX = 2;
    public static final String MAWIS_POCKET_TPR_ICONO = "TPR_ICONO";
    public static final int MAWIS_POCKET_TPR_ICONO_INDEX = 3;
    public static final String MAWIS_POCKET_TPR_INACTIVO = "TPR_INACTIVO";
    public static final int MAWIS_POCKET_TPR_INACTIVO_INDEX = 4;
    public static final String MAWIS_POCKET_TPR_ULTIMOCAMBIO = "TPR_ULTIMOCAMBIO";
    
    public static final String MAWIS_POCKET_TSI_ID = "TSI_ID";
    public static final int MAWIS_POCKET_TSI_ID_INDEX = 0;
    public static final String MAWIS_POCKET_TSI_CODIGO = "TSI_CODIGO";
    public static final int MAWIS_POCKET_TSI_CODIGO_INDEX = 1;
    public static final String MAWIS_POCKET_TSI_LITERAL = "TSI_LITERAL";
    public static final int MAWIS_POCKET_TSI_LITERAL_INDEX = 2;
    public static final String MAWIS_POCKET_TSI_ICONO = "TSI_ICONO";
    public static final int MAWIS_POCKET_TSI_ICONO_INDEX = 3;
    public static final String MAWIS_POCKET_TSI_INACTIVO = "TSI_INACTIVO";
    public static final int MAWIS_POCKET_TSI_INACTIVO_INDEX = 4;
    public static final String MAWIS_POCKET_TSI_ULTIMOCAMBIO = "TSI_ULTIMOCAMBIO";
    
    public static final String MAWIS_POCKET_TSR_ID = "TSR_ID";
    public static final int MAWIS_POCKET_TSR_ID_INDEX = 0;
    public static final String MAWIS_POCKET_TSR_CODIGO = "TSR_CODIGO";
    public static final int MAWIS_POCKET_TSR_CODIGO_INDEX = 1;
    public static final String MAWIS_POCKET_TSR_LITERAL = "TSR_LITERAL";
    public static final int MAWIS_POCKET_TSR_LITERAL_INDEX = 2;
    public static final String MAWIS_POCKET_TSR_ICONO = "TSR_ICONO";
    public static final int MAWIS_POCKET_TSR_ICONO_INDEX = 3;
    public static final String MAWIS_POCKET_TSR_INACTIVO = "TSR_INACTIVO";
    public static final int MAWIS_POCKET_TSR_INACTIVO_INDEX = 4;
    public static final String MAWIS_POCKET_TSR_ULTIMOCAMBIO = "TSR_ULTIMOCAMBIO";
    
    /**
     * TTI_ puts TTI_TIM_ID at 2, ahead of LITERAL at 3, and adds TAREA and SOLUCIONABLE. Its
     * positions run from 0 to 7, so the five-column pattern of the blocks above does not apply.
     */
    public static final String MAWIS_POCKET_TTI_ID = "TTI_ID";
    public static final int MAWIS_POCKET_TTI_ID_INDEX = 0;
    public static final String MAWIS_POCKET_TTI_CODIGO = "TTI_CODIGO";
    public static final int MAWIS_POCKET_TTI_CODIGO_INDEX = 1;
    public static final String MAWIS_POCKET_TTI_TIM_ID = "TTI_TIM_ID";
    public static final int MAWIS_POCKET_TTI_TIM_ID_INDEX = 2;
    public static final String MAWIS_POCKET_TTI_LITERAL = "TTI_LITERAL";
    public static final int MAWIS_POCKET_TTI_LITERAL_INDEX = 3;
    public static final String MAWIS_POCKET_TTI_TAREA = "TTI_TAREA";
    public static final int MAWIS_POCKET_TTI_TAREA_INDEX = 4;
    public static final String MAWIS_POCKET_TTI_ICONO = "TTI_ICONO";
    public static final int MAWIS_POCKET_TTI_ICONO_INDEX = 5;
    public static final String MAWIS_POCKET_TTI_SOLUCIONABLE = "TTI_SOLUCIONABLE";
    public static final int MAWIS_POCKET_TTI_SOLUCIONABLE_INDEX = 6;
    public static final String MAWIS_POCKET_TTI_INACTIVO = "TTI_INACTIVO";
    public static final int MAWIS_POCKET_TTI_INACTIVO_INDEX = 7;
    public static final String MAWIS_POCKET_TTI_ULTIMOCAMBIO = "TTI_ULTIMOCAMBIO";
    
    /**
	 * Reemplazar las ocurrencias de comillas simples por dos comillas simples.
	 * @param campo String con comillas simples (') sobre el que se aplicará.
	 * @return String con las comillas simples duplicadas ("). En caso de no encontrar ninguna comilla simple, se devuelve el mismo texto.
	 */
	public static String replaceComillasSimples(String campo){
		// Because the result starts as an empty string, null or empty input returns "" and not
		// null. Every path returns a non-null String.
		String campoFormateado = "";
		// The && checks null first, so length() is never called on a null argument.
		if(campo != null && campo.length() > 0){
			// Only one branch ever runs. If the text holds a plain quote, any "&apos;" in it is
			// left as it is. For example, "a'b&apos;c" becomes "a''b&apos;c".
			if(campo.contains("'")){
				// Doubling is how SQL writes a quote inside a single-quoted literal. For example,
				// "it's" becomes "it''s", which a statement can carry as 'it''s'. Every plain
				// quote is doubled, not only the first one.
				campoFormateado = campo.replace("'", "''");
			}else if(campo.contains("&apos;")){
				// This runs only when there is no plain quote. Each "&apos;" entity becomes two
				// single quotes, so "a&apos;b" becomes "a''b". The result is the same as if the
				// text had held a real quote.
				campoFormateado = campo.replace("&apos;", "''");
			}else{
				// Text with neither a quote nor "&apos;" comes back as the same String object. No
				// copy is made.
				campoFormateado = campo;
			}
		}
		// Only quotes and "&apos;" are changed. All other characters, including double quotes and
		// backslashes, pass through unchanged.
		return campoFormateado;
	}
	
}
