/*
 * Starts background parsing of local sync files through one shared instance, one data set per
 * call. Each sync method creates a MobaPocketSaxParserAsync with an integer id constant and the
 * caller's SyncResponse, and stores it in the single instance field. It then executes that task on
 * a file path taken from MobaBaseApplication. The methods return nothing; the callback and id go
 * to the parser together. Starting a new sync replaces the stored task, so cancelSync acts only on
 * the task started last.
 */
package com.privotix.android.library.sync;

import com.privotix.android.library.activity.base.MobaBaseApplication;
import com.privotix.android.library.model.MobaBaseClass;
import com.privotix.android.library.xml.sax.MobaPocketSaxParserAsync;

import java.io.File;

/**
 * Gestor de la sincronización
 */
public class MobaSyncCenter extends MobaBaseClass {
	
	private static final String TAG = MobaSyncCenter.class.getSimpleName(); 
	
	/**
	 * Created eagerly when the class loads. Every caller that goes through getInstance shares this
	 * object, and with it the one mobaPocketSaxParserAsync field below.
	 */
	private static MobaSyncCenter singleton = new MobaSyncCenter();
	public static final String SYNC_ULTIMO_CAMBIO_LOCAL = "SYNC_ULTIMO_CAMBIO_LOCAL";
	public static final String SYNC_ULTIMO_CAMBIO_LOCAL_TEMP = "SYNC_ULTIMO_CAMBIO_LOCAL_TEMP";
	public static final String SYNC_INITIAL = "SYNC_INITIAL";
	public static final String SYNC_BACKGROUND = "SYNC_BACKGROUND";
	
	/**
	 * Each sync method hands one of these ids to its parser task. SyncResponse callbacks take a
	 * syncId, so a caller sharing one callback across several syncs can compare against these
	 * values. The data-set ids run from 1007 to 1031 with no repeats.
	 */
	public static final int SYNC_UPDATE_ID = 0;
	public static final int SYNC_UPDATE_DB_ID = 1001;
	public static final int SYNC_DESCARGA_ID = 1002;
	public static final int SYNC_UNZIP_ID = 1003;
	public static final int SYNC_CANCEL_ID = 1004;
	public static final int SYNC_DELETE_DATA_ID = 1005;
	public static final int SYNC_CHANGE_USER_DELETE_DATA_ID = 1006;	
	
	/** Transponders */
	public static final int SYNC_ELEMENTOS_SYNC_IDS_ID = 1007;
	/** Clientes */
	public static final int SYNC_CLIENTES_SYNC_IDS_ID = 1008;
	/** Sitios */
	public static final int SYNC_SITIOS_SYNC_IDS_ID = 1009;
	/** Transponders */
	public static final int SYNC_TRANSPONDERS_SYNC_IDS_ID = 1010;
	/** Transponders */
	public static final int SYNC_ELEMENTOS_ID = 1011;
	/** Clientes */
	public static final int SYNC_CLIENTES_ID = 1012;
	/** Sitios */
	public static final int SYNC_SITIOS_ID = 1013;
	/** TipoCliente */
	public static final int SYNC_TIPO_CLIENTE_ID = 1014;
	/** TipoSitio */
	public static final int SYNC_TIPO_SITIO_ID = 1015;
	/** TipoServicio */
	public static final int SYNC_TIPO_SERVICIO_ID = 1016;
	/** TipoResiduo */
	public static final int SYNC_TIPO_RESIDUO_ID = 1017;
	/** Clases */
	public static final int SYNC_CLASES_ID = 1018;
	/** Categorias */
	public static final int SYNC_CATEGORIAS_ID = 1019;
	/** Atributos */
	public static final int SYNC_ATRIBUTOS_ID = 1020;
	/** RelacionCatTSer */
	public static final int SYNC_RELACION_CATEGORIAS_TIPOS_DE_SERVICIO_ID = 1021;
	/** RelacionPerSit */
	public static final int SYNC_RELACION_XPERSIT_ID = 1022;
	/** RelacionEleSit */
	public static final int SYNC_RELACION_XSITELE_ID = 1023;
	/** Operarios */
	public static final int SYNC_OPERARIOS_ID = 1024;
	/** EstadosTicket */
	public static final int SYNC_ESTADO_TICKET_ID = 1025;
	/** MotivosCambioEti */
	public static final int SYNC_MOTIVO_CAMBIO_ETI_ID = 1026;
	/** Tickets */
	public static final int SYNC_TICKETS_ID = 1027;
	/** ModeloTicket */
	public static final int SYNC_MODELO_TICKETS_ID = 1028;
	/** TipoTicketCompletos */
	public static final int SYNC_TIPO_TICKETS_COMPLETOS_ID = 1029;
	/** RelacionCatTTicket */
	public static final int SYNC_RELACION_XTTICAT_ID = 1030;
	/** TiposDatoRecogidas */
	public static final int SYNC_TIPOS_DATO_RECOGIDAS_ID = 1031;
	
	/**
	 * Holds only the most recently started task. Each sync method overwrites it, so a task that is
	 * still running is no longer referenced here once another sync starts.
	 */
	private MobaPocketSaxParserAsync mobaPocketSaxParserAsync;
	
	/**
	 * Returns the instance built in the static initializer rather than creating one on demand.
	 */
	public static MobaSyncCenter getInstance(){
		return singleton;
	}

	/**
	 * Forwards cancellation to the last task started. Before any sync has run the field is null.
	 * The resulting NullPointerException, like any exception thrown by the task's cancelSync, is
	 * caught and dropped, so the call quietly does nothing.
	 */
	public void cancelSync(){
		try {
			mobaPocketSaxParserAsync.cancelSync();
			// Reached only when the task's cancelSync returned without throwing, so the log line
			// confirms a real hand-off.
			log(TAG, "MobaSyncCenter Cancelled");
		} catch (Exception e) {
		}
	}
	
	/** Sincronizar elementos. */
    public void syncElementos(SyncResponse syncResponse){
    	// Each sync method follows these two steps: build a task bound to one id and the callback,
    	// store it, then execute it on a fixed file. Storing before execute means cancelSync can
    	// reach the task as soon as it starts.
    	mobaPocketSaxParserAsync = new MobaPocketSaxParserAsync(SYNC_ELEMENTOS_ID, syncResponse);
    	mobaPocketSaxParserAsync.execute(new File(MobaBaseApplication.SYNC_PATH_ELEMENTO));
    }

    /** Sincronizar clientes. */
    public void syncClientes(SyncResponse syncResponse){
    	// Full client records use SYNC_CLIENTES_ID (1012). The id-only client sync further down
    	// uses 1008 and a separate path.
    	mobaPocketSaxParserAsync = new MobaPocketSaxParserAsync(SYNC_CLIENTES_ID, syncResponse);
    	mobaPocketSaxParserAsync.execute(new File(MobaBaseApplication.SYNC_PATH_CLIENTE));
    }

    /** Sincronizar sitios. */
    public void syncSitios(SyncResponse syncResponse){
    	mobaPocketSaxParserAsync = new MobaPocketSaxParserAsync(SYNC_SITIOS_ID, syncResponse);
    	mobaPocketSaxParserAsync.execute(new File(MobaBaseApplication.SYNC_PATH_SITIO));
    }
    
    /** Sincronizar TipoCliente. */
    public void syncTipoCliente(SyncResponse syncResponse){
    	// TipoCliente has its own file path. The next three methods also each read a dedicated
    	// file.
    	mobaPocketSaxParserAsync = new MobaPocketSaxParserAsync(SYNC_TIPO_CLIENTE_ID, syncResponse);
    	mobaPocketSaxParserAsync.execute(new File(MobaBaseApplication.SYNC_PATH_TIPOCLIENTE));
    }
	
    /** Sincronizar TipoSitio. */
    public void syncTipoSitio(SyncResponse syncResponse){
    	mobaPocketSaxParserAsync = new MobaPocketSaxParserAsync(SYNC_TIPO_SITIO_ID, syncResponse);
    	mobaPocketSaxParserAsync.execute(new File(MobaBaseApplication.SYNC_PATH_TIPOSITIO));
    }

    /** Sincronizar TipoServicio. */
    public void syncTipoServicio(SyncResponse syncResponse){
    	mobaPocketSaxParserAsync = new MobaPocketSaxParserAsync(SYNC_TIPO_SERVICIO_ID, syncResponse);
    	mobaPocketSaxParserAsync.execute(new File(MobaBaseApplication.SYNC_PATH_TIPOSERVICIO));
    }

    /** Sincronizar TipoResiduo. */
    public void syncTipoResiduo(SyncResponse syncResponse){
    	mobaPocketSaxParserAsync = new MobaPocketSaxParserAsync(SYNC_TIPO_RESIDUO_ID, syncResponse);
    	// Reads SYNC_PATH_CATEGORIA, the same file that syncClases and syncCategorias read. The
    	// three calls differ only in the id handed to the parser: 1017, 1018 and 1019.
    	mobaPocketSaxParserAsync.execute(new File(MobaBaseApplication.SYNC_PATH_CATEGORIA));
    }

    /** Sincronizar Clases. */
    public void syncClases(SyncResponse syncResponse){
    	mobaPocketSaxParserAsync = new MobaPocketSaxParserAsync(SYNC_CLASES_ID, syncResponse);
    	mobaPocketSaxParserAsync.execute(new File(MobaBaseApplication.SYNC_PATH_CATEGORIA));
    }

    /** Sincronizar Categorias. */
    public void syncCategorias(SyncResponse syncResponse){
    	mobaPocketSaxParserAsync = new MobaPocketSaxParserAsync(SYNC_CATEGORIAS_ID, syncResponse);
    	mobaPocketSaxParserAsync.execute(new File(MobaBaseApplication.SYNC_PATH_CATEGORIA));
    }

    /** Sincronizar Atributos. */
    public void syncAtributos(SyncResponse syncResponse){
    	mobaPocketSaxParserAsync = new MobaPocketSaxParserAsync(SYNC_ATRIBUTOS_ID, syncResponse);
    	mobaPocketSaxParserAsync.execute(new File(MobaBaseApplication.SYNC_PATH_ATRIBUTO));
    }

    /** Sincronizar RelacionCatTSer. */
    public void syncRelacionCategoriasTipoServicio(SyncResponse syncResponse){
    	mobaPocketSaxParserAsync = new MobaPocketSaxParserAsync(SYNC_RELACION_CATEGORIAS_TIPOS_DE_SERVICIO_ID, syncResponse);
    	mobaPocketSaxParserAsync.execute(new File(MobaBaseApplication.SYNC_PATH_XCATTSR));
    }

    /** Sincronizar RelacionPerSit. */
    public void syncRelacionSitPerAppId(SyncResponse syncResponse){
    	// Pairs SYNC_RELACION_XPERSIT_ID (1022) with SYNC_PATH_XPERSIT, whatever the method name
    	// says about the order of its parts.
    	mobaPocketSaxParserAsync = new MobaPocketSaxParserAsync(SYNC_RELACION_XPERSIT_ID, syncResponse);
    	mobaPocketSaxParserAsync.execute(new File(MobaBaseApplication.SYNC_PATH_XPERSIT));
    }

    /** Sincronizar RelacionEleSit. */
    public void syncRelacionEleSitAppId(SyncResponse syncResponse){
    	mobaPocketSaxParserAsync = new MobaPocketSaxParserAsync(SYNC_RELACION_XSITELE_ID, syncResponse);
    	mobaPocketSaxParserAsync.execute(new File(MobaBaseApplication.SYNC_PATH_XSITELE));
    }
    
    /** Sincronizar ModeloTicket. */
    public void syncModeloTicket(SyncResponse syncResponse){
    	mobaPocketSaxParserAsync = new MobaPocketSaxParserAsync(SYNC_MODELO_TICKETS_ID, syncResponse);
    	// Reads SYNC_PATH_TIPTICKET, which syncTipoTicketCompletos also reads, but with
    	// SYNC_MODELO_TICKETS_ID (1028) instead of 1029.
    	mobaPocketSaxParserAsync.execute(new File(MobaBaseApplication.SYNC_PATH_TIPTICKET));
    }
    
    /** Sincronizar TipoTicketCompletos. */
    public void syncTipoTicketCompletos(SyncResponse syncResponse){
    	mobaPocketSaxParserAsync = new MobaPocketSaxParserAsync(SYNC_TIPO_TICKETS_COMPLETOS_ID, syncResponse);
    	mobaPocketSaxParserAsync.execute(new File(MobaBaseApplication.SYNC_PATH_TIPTICKET));
    }
    
    /** Sincronizar EstadosTicket. */
    public void syncEstadosTicket(SyncResponse syncResponse){
    	mobaPocketSaxParserAsync = new MobaPocketSaxParserAsync(SYNC_ESTADO_TICKET_ID, syncResponse);
    	// Each ticket-related method below uses its own path constant, except the two that share
    	// SYNC_PATH_TIPTICKET above.
    	mobaPocketSaxParserAsync.execute(new File(MobaBaseApplication.SYNC_PATH_ESTADO_TICKET));
    }

    /** Sincronizar MotivosCambioEti. */
    public void syncMotivosCambioEti(SyncResponse syncResponse){
    	mobaPocketSaxParserAsync = new MobaPocketSaxParserAsync(SYNC_MOTIVO_CAMBIO_ETI_ID, syncResponse);
    	mobaPocketSaxParserAsync.execute(new File(MobaBaseApplication.SYNC_PATH_MOTIVO_CAMBIO_TICKET));
    }
    
    /** Sincronizar RelacionCatTTicket. */
    public void syncRelacionCategoriasTipoTicket(SyncResponse syncResponse){
    	mobaPocketSaxParserAsync = new MobaPocketSaxParserAsync(SYNC_RELACION_XTTICAT_ID, syncResponse);
    	// Pairs SYNC_RELACION_XTTICAT_ID (1030) with SYNC_PATH_XTTICAT. The last id,
    	// SYNC_TIPOS_DATO_RECOGIDAS_ID (1031), has no sync method in this class.
    	mobaPocketSaxParserAsync.execute(new File(MobaBaseApplication.SYNC_PATH_XTTICAT));
    }
    
 
    /**
     * The four id-only syncs use the SYNC_..._SYNC_IDS_ID constants (1007 to 1010) and the
     * matching ..._IDS paths. They are kept apart from the full-record syncs; for example,
     * syncElementos uses 1011 and SYNC_PATH_ELEMENTO.
     */
    public void syncElementosIds(SyncResponse syncResponse){
    	mobaPocketSaxParserAsync = new MobaPocketSaxParserAsync(SYNC_ELEMENTOS_SYNC_IDS_ID, syncResponse);
    	mobaPocketSaxParserAsync.execute(new File(MobaBaseApplication.SYNC_PATH_ELEMENTO_IDS));
    }

    public void syncClientesIds(SyncResponse syncResponse){
    	mobaPocketSaxParserAsync = new MobaPocketSaxParserAsync(SYNC_CLIENTES_SYNC_IDS_ID, syncResponse);
    	mobaPocketSaxParserAsync.execute(new File(MobaBaseApplication.SYNC_PATH_CLIENTE_IDS));
    }

    public void syncSitiosIds(SyncResponse syncResponse){
    	mobaPocketSaxParserAsync = new MobaPocketSaxParserAsync(SYNC_SITIOS_SYNC_IDS_ID, syncResponse);
    	mobaPocketSaxParserAsync.execute(new File(MobaBaseApplication.SYNC_PATH_SITIO_IDS));
    }

    /**
     * This is the only method here that uses SYNC_TRANSPONDERS_SYNC_IDS_ID and
     * SYNC_PATH_TRANSPONDER_IDS. Like the others, it replaces whatever task was stored before.
     */
    public void syncTranspondersIds(SyncResponse syncResponse){
    	mobaPocketSaxParserAsync = new MobaPocketSaxParserAsync(SYNC_TRANSPONDERS_SYNC_IDS_ID, syncResponse);
    	mobaPocketSaxParserAsync.execute(new File(MobaBaseApplication.SYNC_PATH_TRANSPONDER_IDS));
    }
    
}
