package com.privotix.android.library.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import com.privotix.android.library.model.MobaBaseClass;
import com.privotix.android.library.model.pocket.PocketAtributo;
import com.privotix.android.library.model.pocket.PocketCategoria;
import com.privotix.android.library.model.pocket.PocketClase;
import com.privotix.android.library.model.pocket.PocketModeloTicket;
import com.privotix.android.library.model.pocket.PocketRelacionCategoriasTiposServicio;
import com.privotix.android.library.model.pocket.PocketTipo;
import com.privotix.android.library.model.pocket.PocketTipoResiduo;
import com.privotix.android.library.xml.MobaParseXmlUtil;
import org.w3c.dom.Element;
import com.privotix.android.library.model.pocket.PocketCliente;
import com.privotix.android.library.model.pocket.PocketRelacionCategoriasTipoTicket;
import com.privotix.android.library.model.pocket.PocketSitio;
import com.privotix.android.library.model.pocket.PocketTipoTicket;
import java.util.ArrayList;
import com.privotix.android.library.model.pocket.PocketElemento;
import com.privotix.android.library.model.pocket.PocketEstadoTicket;
import com.privotix.android.library.model.pocket.PocketMotivoCambioEti;
import com.privotix.android.library.model.pocket.PocketOperario;
import android.database.Cursor;
import android.util.Log;
import com.privotix.android.library.model.permisos.PermisoUsuario;
import com.privotix.android.library.model.permisos.PermisosUtil;
import com.privotix.android.library.model.pocket.PocketTicket;
import com.privotix.android.library.model.pocket.PocketXCatEle;
import com.privotix.android.library.model.pocket.PocketXPerSit;
import com.privotix.android.library.model.pocket.PocketXSitEle;
import com.privotix.android.library.sharedpreferences.MawisPocketPreferences;
import com.privotix.android.library.utils.MobaDateUtil;
import com.privotix.android.library.xml.MobaParseXml;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import org.ksoap2.serialization.SoapPrimitive;
import com.google.android.gms.maps.model.LatLng;
import com.privotix.android.library.R;
import com.privotix.android.library.ws.MobaSoapStrings;
import com.privotix.android.library.activity.base.MobaBaseApplication;
import com.privotix.android.library.model.pocket.PocketDatoDinamico;
import com.privotix.android.library.tags.Elemento;
import com.privotix.android.library.utils.MobaDirectoryUtil;
import java.io.File;
import java.util.Date;

/**
 * Local SQLite storage of the pocket application. Loads master-data rows from
 * XML elements and saves pocket model objects, inserting or updating as needed.
 */
public class MawisPocketDbManagement extends MobaBaseClass {
    public static final int MAWIS_POCKET_DATOS_PENDIENTE_DE_ENVIO = 1;
    public static final int MAWIS_POCKET_MUCHOS_DATOS_PENDIENTE_DE_ENVIO = 2;
    public static final int MAWIS_POCKET_NO_HAY_DATOS_PENDIENTE_DE_ENVIO = 0;
    public static final int MAWIS_POCKET_TRAMA_ENVIADA = 1;
    public static final int MAWIS_POCKET_TRAMA_ENVIADANDO = 2;
    public static final int MAWIS_POCKET_TRAMA_NO_ENVIADA = 0;
    private static SQLiteDatabase db;
    private static final String TAG = MawisPocketDbManagement.class.getSimpleName();
    private static MawisPocketDbManagement singleton = new MawisPocketDbManagement();
    private String codigoCategoria = "";
    private boolean readTagsInARow = false;
    private int tagsAddedInThisSession = 0;

    public static MawisPocketDbManagement getInstance(Context context) {
        // Reopen the database when it is missing or was opened read-only
        if (db == null || db.isReadOnly()) {
            initDb(context);
        }
        return singleton;
    }

    private static void initDb(Context context) {
        db = new MawisPocketSqlOpenHelper(context).getWritableDatabase();
    }

    public static boolean checkNewDataBaseUpdate(Context context) {
        if (db == null) {
            db = new MawisPocketSqlOpenHelper(context).getReadableDatabase();
        }
        log(TAG, "initDataBase Check DB Version = 7 vs " + db.getVersion());
        return 7 > db.getVersion();
    }

    public static void addMaestroTipoCliente(Element recTipoCliente) {
        try {
            db.execSQL(
                            "INSERT INTO MGR_TIPPERSONA (TPR_ID,TPR_CODIGO,TPR_LITERAL,TPR_ICONO,TPR_INACTIVO) VALUES " +
                                            "("+ MobaParseXmlUtil.getIntValue(recTipoCliente, "TPR_ID")+"," +
                                            "'"+MobaSqlUtil.replaceComillasSimples(MobaParseXmlUtil.getValue(recTipoCliente, "TPR_CODIGO"))+"'," +
                                            "'"+MobaSqlUtil.replaceComillasSimples(MobaParseXmlUtil.getValue(recTipoCliente, "TPR_LITERAL"))+"'," +
                                            "'"+MobaSqlUtil.replaceComillasSimples(MobaParseXmlUtil.getValue(recTipoCliente, "TPR_ICONO")) +"'," +
                                            ""+MobaParseXmlUtil.getIntValue(recTipoCliente, "TPR_INACTIVO")+")");
        }catch (Exception e) {
            addError("MGR_TIPPERSONA","addMaestroTipoCliente","TIPOCLIENTE.xml",""
                    ,""
                    ,e.toString());
        }	}

    public static void addMaestroTipoSitio(Element recTipoSitio) {
        try {
            db.execSQL(
                            "INSERT INTO MGR_TIPSITIO (TSI_ID,TSI_CODIGO,TSI_LITERAL,TSI_ICONO,TSI_INACTIVO) VALUES " +
                                            "("+ MobaParseXmlUtil.getIntValue(recTipoSitio, "TSI_ID")+"," +
                                            "'"+MobaSqlUtil.replaceComillasSimples(MobaParseXmlUtil.getValue(recTipoSitio, "TSI_CODIGO"))+"'," +
                                            "'"+MobaSqlUtil.replaceComillasSimples(MobaParseXmlUtil.getValue(recTipoSitio, "TSI_LITERAL"))+"'," +
                                            "'"+MobaSqlUtil.replaceComillasSimples(MobaParseXmlUtil.getValue(recTipoSitio, "TSI_ICONO")) +"'," +
                                            ""+MobaParseXmlUtil.getIntValue(recTipoSitio, "TSI_INACTIVO")+")");
        }catch (Exception e) {
            addError("MGR_TIPSITIO","addMaestroTipoSitio","TIPOSITIO.xml",""
                    ,""
                    ,e.toString());
        }
    }
    public static void addMaestroClase(Element recClases) {
        try {
            db.execSQL(
                            "INSERT INTO MGR_CLASES (CLA_ID,CLA_CODIGO,CLA_LITERAL,CLA_ICONO,CLA_INACTIVO) VALUES " +
                                            "("+ MobaParseXmlUtil.getIntValue(recClases, "CLA_ID")+"," +
                                            "'"+MobaSqlUtil.replaceComillasSimples(MobaParseXmlUtil.getValue(recClases, "CLA_CODIGO"))+"'," +
                                            "'"+MobaSqlUtil.replaceComillasSimples(MobaParseXmlUtil.getValue(recClases, "CLA_LITERAL"))+"'," +
                                            "'"+MobaSqlUtil.replaceComillasSimples(MobaParseXmlUtil.getValue(recClases, "CLA_ICONO")) +"'," +
                                            ""+MobaParseXmlUtil.getIntValue(recClases, "CLA_INACTIVO")+")");
        }catch (Exception e) {
            addError("MGR_CLASES","addMaestroClase","CLASES.xml",""
                    ,""
                    ,e.toString());
        }
    }

    public static void addMaestroCategoria(Element recCategorias) {
        try {
            db.execSQL(
                            "INSERT INTO MGR_CATEGORIAS (CAT_ID,CAT_CODIGO,CAT_CLA_ID,CAT_TRE_ID,CAT_LITERAL,CAT_ICONO,CAT_INACTIVO) VALUES " +
                                            "("+ MobaParseXmlUtil.getIntValue(recCategorias, "CAT_ID")+"," +
                                            "'"+MobaSqlUtil.replaceComillasSimples(MobaParseXmlUtil.getValue(recCategorias, "CAT_CODIGO"))+"'," +
                                            ""+MobaParseXmlUtil.getIntValue(recCategorias, "CLA_ID")+"," +
                                            ""+MobaParseXmlUtil.getIntValue(recCategorias, "TRE_ID")+"," +
                                            "'"+MobaSqlUtil.replaceComillasSimples(MobaParseXmlUtil.getValue(recCategorias, "CAT_LITERAL"))+"'," +
                                            "'"+MobaSqlUtil.replaceComillasSimples(MobaParseXmlUtil.getValue(recCategorias, "CAT_ICONO")) +"'," +
                                            ""+MobaParseXmlUtil.getIntValue(recCategorias, "CAT_INACTIVO")+")");
        }catch (Exception e) {
            addError("MGR_CATEGORIAS","addMaestroCategoria","CATEGORIAS.xml",""
                    ,""
                    ,e.toString());
        }
    }

    public static void addMaestroTipoResiduo(Element recTiporResiduos) {
        try {
            db.execSQL(
                            "INSERT INTO MGR_TIPRESIDUO (TRE_ID,TRE_CODIGO,TRE_DESCRIPCION,TRE_LITERAL,TRE_INACTIVO) VALUES " +
                                            "("+ MobaParseXmlUtil.getIntValue(recTiporResiduos, "TRE_ID")+"," +
                                            "'"+MobaSqlUtil.replaceComillasSimples(MobaParseXmlUtil.getValue(recTiporResiduos, "TRE_CODIGO"))+"'," +
                                            "'"+MobaSqlUtil.replaceComillasSimples(MobaParseXmlUtil.getValue(recTiporResiduos, "TRE_DESCRIPCION"))+"'," +
                                            "'"+MobaSqlUtil.replaceComillasSimples(MobaParseXmlUtil.getValue(recTiporResiduos, "TRE_LITERAL"))+"'," +
                                            ""+MobaParseXmlUtil.getIntValue(recTiporResiduos, "TRE_INACTIVO")+")");
        }catch (Exception e) {
            addError("MGR_TIPRESIDUO","addMaestroTipoResiduo","TIPORESIDUOS.xml",""
                    ,""
                    ,e.toString());
        }
    }

    public static void addMaestroTipoServicio(Element recTipoServicio) {
        try {
            db.execSQL(
                            "INSERT INTO MGR_TIPSERVICIO (TSR_ID,TSR_CODIGO,TSR_LITERAL,TSR_ICONO,TSR_INACTIVO) VALUES " +
                                            "("+ MobaParseXmlUtil.getIntValue(recTipoServicio, "TSR_ID")+"," +
                                            "'"+MobaSqlUtil.replaceComillasSimples(MobaParseXmlUtil.getValue(recTipoServicio, "TSR_CODIGO"))+"'," +
                                            "'"+MobaSqlUtil.replaceComillasSimples(MobaParseXmlUtil.getValue(recTipoServicio, "TSR_LITERAL"))+"'," +
                                            "'"+MobaSqlUtil.replaceComillasSimples(MobaParseXmlUtil.getValue(recTipoServicio, "TSR_ICONO")) +"'," +
                                            ""+MobaParseXmlUtil.getIntValue(recTipoServicio, "TSR_INACTIVO")+")");
        }catch (Exception e) {
            addError("MGR_TIPSERVICIO","addMaestroTipoServicio","TIPSERVICIO.xml",""
                    ,""
                    ,e.toString());
        }
    }


    public static void addMaestroAtributos(Element recAtributos) {
        try {
            db.execSQL(
                            "INSERT INTO MGR_ATRIBUTOS (ATR_ID,ATR_CODIGO,ATR_LITERAL,ATR_INACTIVO) VALUES " +
                                            "("+ MobaParseXmlUtil.getIntValue(recAtributos, "ATR_ID")+"," +
                                            "'"+MobaSqlUtil.replaceComillasSimples(MobaParseXmlUtil.getValue(recAtributos, "ATR_CODIGO"))+"'," +
                                            "'"+MobaSqlUtil.replaceComillasSimples(MobaParseXmlUtil.getValue(recAtributos, "ATR_LITERAL"))+"'," +
                                            ""+MobaParseXmlUtil.getIntValue(recAtributos, "ATR_INACTIVO")+")");
        }catch (Exception e) {
            addError("MGR_ATRIBUTOS","addMaestroAtributos","ATRIBUTOS.xml",""
                    ,""
                    ,e.toString());
        }
    }

    public static void addUpdateMaestroTipoCliente(PocketTipo recTipoCliente) {
        try {

            if (getTableCountWhere(
                            "MGR_TIPPERSONA",
                            "WHERE TPR_ID = "+recTipoCliente.getId())==0) {


                db.execSQL(
                                "INSERT INTO MGR_TIPPERSONA (TPR_ID,TPR_CODIGO,TPR_LITERAL,TPR_ICONO,TPR_INACTIVO) VALUES " +
                                                "("+ recTipoCliente.getId()+"," +
                                                "'"+MobaSqlUtil.replaceComillasSimples(recTipoCliente.getCodigo())+"'," +
                                                "'"+MobaSqlUtil.replaceComillasSimples(recTipoCliente.getLiteral())+"'," +
                                                "'"+MobaSqlUtil.replaceComillasSimples(recTipoCliente.getIcono())+"'," +
                                                recTipoCliente.getInactivo() +")");
            }else {

                db.execSQL(
                                "UPDATE MGR_TIPPERSONA SET "+
                                                "TPR_CODIGO = '"+MobaSqlUtil.replaceComillasSimples(recTipoCliente.getCodigo())+"',"+
                                                "TPR_LITERAL = '"+MobaSqlUtil.replaceComillasSimples(recTipoCliente.getLiteral())+"',"+
                                                "TPR_ICONO = '"+MobaSqlUtil.replaceComillasSimples(recTipoCliente.getIcono())+"',"+
                                                "TPR_INACTIVO = "+recTipoCliente.getInactivo()+
                                                " WHERE TPR_ID = "+recTipoCliente.getId());

            }
        }catch (Exception e) {
            log(TAG, "Error addTipoCliente "+recTipoCliente.getId());
            addError("MGR_TIPPERSONA","addTipoCliente","TIPOCLIENTE.xml",""+recTipoCliente.getId()
                    ,""
                    ,e.toString());
        }	}

    public static void addMaestroTipoServicio(PocketTipo recTipoCliente) {
        try {

            if (getTableCountWhere(
                            "MGR_TIPSERVICIO",
                            "WHERE TSR_ID = "+recTipoCliente.getId())==0) {


                db.execSQL(
                                "INSERT INTO MGR_TIPSERVICIO (TSR_ID,TSR_CODIGO,TSR_LITERAL,TSR_ICONO,TSR_INACTIVO) VALUES " +
                                                "("+ recTipoCliente.getId()+"," +
                                                "'"+MobaSqlUtil.replaceComillasSimples(recTipoCliente.getCodigo())+"'," +
                                                "'"+MobaSqlUtil.replaceComillasSimples(recTipoCliente.getLiteral())+"'," +
                                                "'"+MobaSqlUtil.replaceComillasSimples(recTipoCliente.getIcono())+"'," +
                                                recTipoCliente.getInactivo() +")");
            }else {

                db.execSQL(
                                "UPDATE MGR_TIPSERVICIO SET "+
                                                "TSR_CODIGO = '"+MobaSqlUtil.replaceComillasSimples(recTipoCliente.getCodigo())+"',"+
                                                "TSR_LITERAL = '"+MobaSqlUtil.replaceComillasSimples(recTipoCliente.getLiteral())+"',"+
                                                "TSR_ICONO = '"+MobaSqlUtil.replaceComillasSimples(recTipoCliente.getIcono())+"',"+
                                                "TSR_INACTIVO = "+recTipoCliente.getInactivo()+
                                                " WHERE TSR_ID = "+recTipoCliente.getId());

            }
        }catch (Exception e) {
            log(TAG, "Error addMaestroTipoServicio "+recTipoCliente.getId());
            addError("MGR_TIPSERVICIO","addMaestroTipoServicio","TIPOSERVICIO.xml",""+recTipoCliente.getId()
                    ,""
                    ,e.toString());
        }	}

    public static void addMaestroCategoria(PocketCategoria recCategoria) {
        try {

            if (getTableCountWhere(
                            "MGR_CATEGORIAS",
                            "WHERE CAT_ID = "+recCategoria.getCat_id())==0) {

                db.execSQL(
                                "INSERT INTO MGR_CATEGORIAS (CAT_ID,CAT_CODIGO,CAT_CLA_ID,CAT_TRE_ID,CAT_LITERAL,CAT_ICONO,CAT_INACTIVO) VALUES " +
                                                "("+ recCategoria.getCat_id()+"," +
                                                "'"+MobaSqlUtil.replaceComillasSimples(recCategoria.getCat_codigo())+"'," +
                                                ""+recCategoria.getCat_cla_id()+"," +
                                                ""+recCategoria.getCat_tre_id()+"," +
                                                "'"+MobaSqlUtil.replaceComillasSimples(recCategoria.getCat_literal())+"'," +
                                                "'"+MobaSqlUtil.replaceComillasSimples(recCategoria.getCat_icono()) +"'," +
                                                ""+recCategoria.getCat_inactivo()+")");
            }else {

                db.execSQL(
                                "UPDATE MGR_CATEGORIAS SET "+
                                                "CAT_CODIGO = '"+ MobaSqlUtil.replaceComillasSimples(recCategoria.getCat_codigo())+"',"+
                                                "CAT_CLA_ID = "+recCategoria.getCat_cla_id()+","+
                                                "CAT_TRE_ID = "+recCategoria.getCat_tre_id()+","+
                                                "CAT_LITERAL = '"+ MobaSqlUtil.replaceComillasSimples(recCategoria.getCat_literal())+"',"+
                                                "CAT_ICONO = '"+ MobaSqlUtil.replaceComillasSimples(recCategoria.getCat_icono())+"',"+
                                                "CAT_INACTIVO = "+recCategoria.getCat_inactivo()+
                                                " WHERE CAT_ID = "+recCategoria.getCat_id());

            }
        }catch (Exception e) {
            log(TAG, "Error addMaestroCategoria "+recCategoria.getCat_id());
            addError("MGR_CATEGORIAS","addMaestroCategoria","CATEGORIA.xml",""+recCategoria.getCat_id()
                    ,""
                    ,e.toString());
        }	}

    public static void addMaestroAtributo(PocketAtributo recAtributo) {
        try {

            if (getTableCountWhere(
                            "MGR_ATRIBUTOS",
                            "WHERE ATR_ID = "+recAtributo.getAtr_id())==0) {

                db.execSQL(
                                "INSERT INTO MGR_ATRIBUTOS (ATR_ID,ATR_CODIGO,ATR_LITERAL,ATR_INACTIVO) VALUES " +
                                                "("+ recAtributo.getAtr_id()+"," +
                                                "'"+MobaSqlUtil.replaceComillasSimples(recAtributo.getAtr_codigo())+"'," +
                                                "'"+MobaSqlUtil.replaceComillasSimples(recAtributo.getAtr_literal())+"'," +
                                                ""+recAtributo.getAtr_inactivo()+")");
            }else {

                db.execSQL(
                                "UPDATE MGR_ATRIBUTOS SET "+
                                                "ATR_CODIGO = '"+MobaSqlUtil.replaceComillasSimples(recAtributo.getAtr_codigo())+"',"+
                                                "ATR_LITERAL = '"+MobaSqlUtil.replaceComillasSimples(recAtributo.getAtr_literal())+"',"+
                                                "ATR_INACTIVO = "+recAtributo.getAtr_inactivo()+
                                                " WHERE ATR_ID = "+recAtributo.getAtr_id());

            }
        }catch (Exception e) {
            log(TAG, "Error Atributo "+recAtributo.getAtr_id());
            addError("MGR_ATRIBUTOS","addMaestroAtributo","ATRIBUTO.xml",""+recAtributo.getAtr_id()
                    ,""
                    ,e.toString());
        }	}

    public static void addMaestroClase(PocketClase recClase) {
        try {

            if (getTableCountWhere(
                            "MGR_CLASES",
                            "WHERE CLA_ID = "+recClase.getCla_id())==0) {

                db.execSQL(
                                "INSERT INTO MGR_CLASES (CLA_ID,CLA_CODIGO,CLA_LITERAL,CLA_ICONO,CLA_INACTIVO) VALUES " +
                                                "("+ recClase.getCla_id()+"," +
                                                "'"+MobaSqlUtil.replaceComillasSimples(recClase.getCla_codigo())+"'," +
                                                "'"+MobaSqlUtil.replaceComillasSimples(recClase.getCla_literal())+"'," +
                                                "'"+MobaSqlUtil.replaceComillasSimples(recClase.getCla_icono()) +"'," +
                                                ""+recClase.getCla_inactivo()+")");
            }else {

                db.execSQL(
                                "UPDATE MGR_CLASES SET "+
                                                "CLA_CODIGO = '"+MobaSqlUtil.replaceComillasSimples(recClase.getCla_codigo())+"',"+
                                                "CLA_LITERAL = '"+MobaSqlUtil.replaceComillasSimples(recClase.getCla_literal())+"',"+
                                                "CLA_ICONO = '"+MobaSqlUtil.replaceComillasSimples(recClase.getCla_icono())+"',"+
                                                "CLA_INACTIVO = "+recClase.getCla_inactivo()+
                                                " WHERE CLA_ID = "+recClase.getCla_id());

            }
        }catch (Exception e) {
            log(TAG, "Error Clase "+recClase.getCla_id());
            addError("MGR_CLASES","addMaestroClase","",""+recClase.getCla_id()
                    ,""
                    ,e.toString());
        }	}

    public static void addMaestroTipoResiduo(PocketTipoResiduo recTipoResiduo) {
        try {

            if (getTableCountWhere(
                            "MGR_TIPRESIDUO",
                            "WHERE TRE_ID = "+recTipoResiduo.getTre_id())==0) {

                db.execSQL(
                                "INSERT INTO MGR_TIPRESIDUO (TRE_ID,TRE_CODIGO,TRE_DESCRIPCION,TRE_LITERAL,TRE_INACTIVO) VALUES " +
                                                "("+ recTipoResiduo.getTre_id()+"," +
                                                "'"+MobaSqlUtil.replaceComillasSimples(recTipoResiduo.getTre_codigo())+"'," +
                                                "'"+MobaSqlUtil.replaceComillasSimples(recTipoResiduo.getTre_descripcion())+"'," +
                                                "'"+MobaSqlUtil.replaceComillasSimples(recTipoResiduo.getTre_literal())+"'," +
                                                ""+recTipoResiduo.getTre_inactivo()+")");
            }else {


                db.execSQL(
                                "UPDATE MGR_TIPRESIDUO SET "+
                                                "TRE_CODIGO = '"+MobaSqlUtil.replaceComillasSimples(recTipoResiduo.getTre_codigo())+"',"+
                                                "TRE_DESCRIPCION = '"+MobaSqlUtil.replaceComillasSimples(recTipoResiduo.getTre_descripcion())+"',"+
                                                "TRE_LITERAL = '"+MobaSqlUtil.replaceComillasSimples(recTipoResiduo.getTre_literal())+"',"+
                                                "TRE_INACTIVO = "+recTipoResiduo.getTre_inactivo()+
                                                " WHERE TRE_ID = "+recTipoResiduo.getTre_id());

            }
        }catch (Exception e) {
            log(TAG, "Error addMaestroTipoResiduo "+recTipoResiduo.getTre_id());
            addError("MGR_TIPRESIDUO","addMaestroTipoResiduo","",""+recTipoResiduo.getTre_id()
                    ,""
                    ,e.toString());
        }	}

    public static void addRelCatTipoServicio(PocketRelacionCategoriasTiposServicio relCatModelo) {
        try {
            if (getTableCountWhere(
                            "MGR_XCATTSR",
                            "WHERE XCT_ID = "+relCatModelo.getXct_id())==0) {


                db.execSQL(
                                "INSERT INTO MGR_XCATTSR (XCT_ID,XCT_CAT_ID,XCT_TSR_ID) VALUES " +
                                                "("+ relCatModelo.getXct_id()+"," +
                                                relCatModelo.getXct_cat_id()+"," +
                                                relCatModelo.getXct_tsr_id()+")");
            }else {

                db.execSQL(
                                "UPDATE MGR_XCATTSR SET "+
                                                "XCT_CAT_ID = "+relCatModelo.getXct_cat_id()+", "+
                                                "XCT_TSR_ID = "+relCatModelo.getXct_tsr_id()+
                                                " WHERE XCT_ID = "+relCatModelo.getXct_id());

            }
        }catch (Exception e) {
            log(TAG, "Error RelCatModeloIncidencia "+relCatModelo.getXct_id());
            addError("MGR_XCATTSR","addRelCatTipoServicio","XCATTSR.xml",""+relCatModelo.getXct_id()
                    ,""
                    ,e.toString());
        }	}

    public static void addMaestroModeloTicket(PocketModeloTicket recModeloTicket) {
        try {

            if (getTableCountWhere(
                            "MGR_TICKET_MOD",
                            "WHERE TIM_ID = "+recModeloTicket.getTim_id())==0) {

                db.execSQL(
                                "INSERT INTO MGR_TICKET_MOD (TIM_ID,TIM_CODIGO,TIM_LITERAL,TIM_ICONO,TIM_TIPO,TIM_INACTIVO) VALUES " +
                                                "("+ recModeloTicket.getTim_id()+"," +
                                                "'"+MobaSqlUtil.replaceComillasSimples(recModeloTicket.getTim_codigo())+"'," +
                                                "'"+MobaSqlUtil.replaceComillasSimples(recModeloTicket.getTim_literal())+"'," +
                                                "'"+MobaSqlUtil.replaceComillasSimples(recModeloTicket.getTim_icono()) +"'," +
                                                "'"+MobaSqlUtil.replaceComillasSimples(recModeloTicket.getTim_tipo()) +"'," +
                                                ""+recModeloTicket.getTim_inactivo()+")");
            }else {

                db.execSQL(
                                "UPDATE MGR_TICKET_MOD SET "+
                                                "TIM_CODIGO = '"+MobaSqlUtil.replaceComillasSimples(recModeloTicket.getTim_codigo())+"',"+
                                                "TIM_LITERAL = '"+MobaSqlUtil.replaceComillasSimples(recModeloTicket.getTim_literal())+"',"+
                                                "TIM_ICONO = '"+MobaSqlUtil.replaceComillasSimples(recModeloTicket.getTim_icono())+"',"+
                                                "TIM_TIPO = '"+MobaSqlUtil.replaceComillasSimples(recModeloTicket.getTim_tipo())+"',"+
                                                "TIM_INACTIVO = "+recModeloTicket.getTim_inactivo()+
                                                " WHERE TIM_ID = "+recModeloTicket.getTim_id());

            }
        }catch (Exception e) {
            log(TAG, "Error addMaestroModeloTicket "+recModeloTicket.getTim_id());
            addError("MGR_TICKET_MOD","addMaestroModeloTicket","",""+recModeloTicket.getTim_id()
                    ,""
                    ,e.toString());
        }	}

	public static void addRelCatTipoTicket(PocketRelacionCategoriasTipoTicket element) {
		try {

			if (getTableCountWhere("MGR_XTTICAT", "WHERE XIC_ID = " + element.getXic_id()) == 0) {

				String consulta = "INSERT INTO MGR_XTTICAT (XIC_ID,XIC_TTI_ID,XIC_CAT_ID) VALUES ("
						+ element.getXic_id() + ","
						+ element.getXic_tti_id() + ","
						+ element.getXic_cat_id() + ")";

				db.execSQL(consulta);

				log(TAG, "Added RelacionCategoriatTipoTicket XIC_ID = " + element.getXic_id() + " XIC_TTI_ID = " + element.getXic_tti_id() + " XIC_CAT_ID = " + element.getXic_cat_id());

			} else {

				String consulta = "UPDATE MGR_XTTICAT SET XIC_TTI_ID = " + element.getXic_tti_id()
						+ ", XIC_CAT_ID = " + element.getXic_cat_id() + " WHERE XIC_ID = " + element.getXic_id();

				db.execSQL(consulta);

				log(TAG, "Updated RelacionCategoriatTipoTicket XIC_ID = " + element.getXic_id() + " XIC_TTI_ID = " + element.getXic_tti_id() + " XIC_CAT_ID = " + element.getXic_cat_id());
			}

		} catch (Exception e) {
			log(TAG, "Error RelacionCategoriatTipoTicket " + element.getXic_id());
			addError("MGR_XTTICAT", "addRelCatTipoTicket", "XTTICAT.xml", element.getXic_id() + "", "", e.toString());
		}
	}

	public void addTipoTickets(ArrayList<PocketTipoTicket> array) {
		for (int i = 0; i < array.size(); i++) {
			addMaestroTipoTicket(array.get(i));
		}
	}

	public void addRelCatTipoTicket(ArrayList<PocketRelacionCategoriasTipoTicket> array) {
        for (int i = 0; i < array.size(); i++) {
            addRelCatTipoTicket(array.get(i));
        }
    }

	public static void addMaestroRelacionCategoriasTiposServicio(Element element) {
		try {

            String consulta = "INSERT INTO MGR_XCATTSR (XCT_ID,XCT_CAT_ID,XCT_TSR_ID) VALUES ("
                    + MobaParseXmlUtil.getIntValue(element, "XCT_ID") + ","
                    + MobaParseXmlUtil.getIntValue(element, "XCT_CAT_ID") + ","
                    + MobaParseXmlUtil.getIntValue(element, "XCT_TSR_ID") + ")";

            db.execSQL(consulta);

		} catch (Exception e) {
			addError("MGR_XCATTSR", "addMaestroRelacionCategoriasTiposServicio", "XCATTSR.xml", "", "", e.toString());
		}

	}

	public static void addMaestroRelacionCategoriasTipoTicket(Element element) {
		try {

            String consulta = "INSERT INTO MGR_XTTICAT (XIC_ID,XIC_TTI_ID,XIC_CAT_ID) VALUES ("
                    + MobaParseXmlUtil.getIntValue(element, "XIC_ID") + ","
                    + MobaParseXmlUtil.getIntValue(element, "XIC_TTI_ID") + ","
                    + MobaParseXmlUtil.getIntValue(element, "XIC_CAT_ID") + ")";

            db.execSQL(consulta);

		} catch (Exception e) {
			addError("MGR_XTTICAT", "addMaestroRelacionCategoriasTipoTicket", "XTTICAT.xml", "", "", e.toString());
		}

	}

	public static void addMaestroTipoTicket(PocketTipoTicket element) {
		try {
			if (getTableCountWhere("MGR_TIPTICKET", "WHERE TTI_ID = " + element.getTti_id()) == 0) {

				String consulta = "INSERT INTO MGR_TIPTICKET (" + "TTI_ID," + "TTI_CODIGO," + "TTI_TIM_ID," + "TTI_LITERAL," + "TTI_TAREA,"
						+ "TTI_ICONO," + "TTI_SOLUCIONABLE," + "TTI_INACTIVO) VALUES (" + element.getTti_id() + "," + "'" + MobaSqlUtil.replaceComillasSimples(element.getTti_codigo())
						+ "'," + element.getTti_tim_id() + "," + "'" + MobaSqlUtil.replaceComillasSimples(element.getTti_literal()) + "'," + "'" + MobaSqlUtil.replaceComillasSimples(element.getTti_tarea())
						+ "'," + "'" + MobaSqlUtil.replaceComillasSimples(element.getTti_icono()) + "'," + element.getTti_solucionable() + "," + element.getTti_inactivo() + ")";

				db.execSQL(consulta);

			} else {

				String consulta = "UPDATE MGR_TIPTICKET SET TTI_CODIGO = " + "'" + MobaSqlUtil.replaceComillasSimples(element.getTti_codigo()) + "',"
						+ "TTI_TIM_ID = " + element.getTti_tim_id() + "," + "TTI_LITERAL = " + "'" + MobaSqlUtil.replaceComillasSimples(element.getTti_literal()) + "',"
						+ "TTI_TAREA = " + "'" + MobaSqlUtil.replaceComillasSimples(element.getTti_tarea()) + "'," + "TTI_ICONO = " + "'" + MobaSqlUtil.replaceComillasSimples(element.getTti_icono()) + "',"
						+ "TTI_SOLUCIONABLE = " + element.getTti_solucionable() + "," + "TTI_INACTIVO = " + element.getTti_inactivo()
						+ " WHERE TTI_ID = " + element.getTti_id();

				db.execSQL(consulta);
			}

		} catch (Exception e) {
			log(TAG, "Error TipoTicket " + element.getTti_id());
			addError("MGR_TIPTICKET", "addMaestroTipoTicket", "TIPOSTICKET.xml", element.getTti_id() + "", "", e.toString());
		}
	}

	public static void addElemento(Element element) {
		try {
                String consulta = "INSERT INTO MGR_ELEMENTOS (" + "ELE_GUID,"
                        + "ELE_ID," + "ELE_CODIGO," + "ELE_DESCRIPCION,"
                        + "ELE_LATITUD," + "ELE_LONGITUD," + "ELE_ICONO,"
                        + "ELE_INFO," + "ELE_SIT_APP_ID ," + "ELE_TRA_APP_ID,"
                        + "ELE_CAT_ID," + "ELE_ACTIVO," + "ELE_TRA_CODIGO," + "ELE_SEN_CODIGO)" + " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                db.execSQL(consulta, new Object[] {
                        MobaParseXmlUtil.getValue(element, "ELE_GUID"),
                        MobaParseXmlUtil.getIntValue(element, "ELE_ID"),
                        MobaParseXmlUtil.getValue(element, "ELE_CODIGO"),
                        MobaParseXmlUtil.getValue(element, "ELE_DESCRIPCION"),
                        MobaParseXmlUtil.getFloatValue(element, "ELE_LATITUD"),
                        MobaParseXmlUtil.getFloatValue(element, "ELE_LONGITUD"),
                        MobaParseXmlUtil.getValue(element, "ELE_ICONO"),
                        MobaParseXmlUtil.getValue(element, "ELE_INFO"),
                        MobaParseXmlUtil.getIntValue(element, "ELE_SIT_APP_ID"),
                        MobaParseXmlUtil.getIntValue(element, "ELE_TRA_APP_ID"),
                        MobaParseXmlUtil.getIntValue(element, "ELE_CAT_ID"),
                        MobaParseXmlUtil.getIntValue(element, "ELE_ACTIVO"),
                        MobaParseXmlUtil.getValue(element, "ELE_TRA_CODIGO"),
                        MobaParseXmlUtil.getValue(element, "ELE_SEN_CODIGO") });

		} catch (Exception e) {
			e.printStackTrace();
			addError("MGR_ELEMENTOS", "addElemento", "TIPOCLIENTE.xml", "", "", e.toString());
		}
	}

	public static void addUpdateTipoSitio(PocketTipo element) {
		try {
			if (getTableCountWhere("MGR_TIPSITIO", "WHERE TSI_ID = " + element.getId()) == 0) {
				db.execSQL("INSERT INTO MGR_TIPSITIO (TSI_ID,TSI_CODIGO,TSI_LITERAL,TSI_ICONO,TSI_INACTIVO) VALUES ("
						+ element.getId() + "," + "'" + MobaSqlUtil.replaceComillasSimples(element.getCodigo()) + "'," + "'" + MobaSqlUtil.replaceComillasSimples(element.getLiteral()) + "'," + "'"
						+ MobaSqlUtil.replaceComillasSimples(element.getIcono()) + "'," + element.getInactivo() + ")");
			} else {
				db.execSQL("UPDATE MGR_TIPSITIO SET TSI_CODIGO = '" + MobaSqlUtil.replaceComillasSimples(element.getCodigo()) + "',TSI_LITERAL = '" + MobaSqlUtil.replaceComillasSimples(element.getLiteral())
						+ "',TSI_ICONO = '" + MobaSqlUtil.replaceComillasSimples(element.getIcono()) + "',TSI_INACTIVO = " + element.getInactivo() + " WHERE TSI_ID = " + element.getId());
			}
		} catch (Exception e) {
			log(TAG, "Error addTipoSitio " + element.getId());
			addError("MGR_TIPSITIO", "addTipoSitio", "TIPOSITIO.xml", element.getId() + "", "", e.toString());
		}
	}

	public static void addCliente(PocketCliente element, boolean isCodigoAutonumerico) {
		try {
			int res = 0;

			if (element.getPer_guid().length() > 0) {
				res = getTableCountWhere("MGR_PERSONAS", "WHERE PER_GUID = '" + MobaSqlUtil.replaceComillasSimples(element.getPer_guid()) + "'");
			} else {
				res = getTableCountWhere("MGR_PERSONAS", "WHERE PER_ID = " + element.getPer_id());
			}

			if (element.getPer_id() == -2 || res == 0) {

				String insertInto = "INSERT INTO MGR_PERSONAS (PER_GUID,PER_ID,PER_CODIGO,PER_TPR_ID,PER_NOMBRE,PER_LATITUD,PER_LONGITUD,PER_ICONO,PER_INFO,PER_DIRECCION,PER_NUMERO_CALLE,PER_PISO,PER_PUERTA) VALUES ('"
						+ MobaSqlUtil.replaceComillasSimples(element.getPer_guid()) + "'," + element.getPer_id() + ",'" + MobaSqlUtil.replaceComillasSimples(element.getPer_codigo()) + "',"
						+ element.getPer_tpr_id() + ",'" + MobaSqlUtil.replaceComillasSimples(element.getPer_nombre()) + "'," + element.getPer_latitud() + "," + element.getPer_longitud()
						+ ",'" + MobaSqlUtil.replaceComillasSimples(element.getPer_icono()) + "'" + ",'" + MobaSqlUtil.replaceComillasSimples(element.getPer_info()) + "'" + ",'"
						+ MobaSqlUtil.replaceComillasSimples(element.getPer_direccion()) + "'" + ",'" + MobaSqlUtil.replaceComillasSimples(element.getPer_numero_calle()) + "'" + ",'"
						+ MobaSqlUtil.replaceComillasSimples(element.getPer_piso()) + "'" + ",'" + MobaSqlUtil.replaceComillasSimples(element.getPer_puerta()) + "')";

				db.execSQL(insertInto);
			} else {
				updateCliente(element, isCodigoAutonumerico);
			}

		} catch (Exception e) {
			e.printStackTrace();

			log(TAG, "Error addCliente " + element.getPer_id());
			addError("MGR_PERSONAS", "addCliente", "CLIENTE.xml", element.getPer_id() + "", "", e.toString());
		}
	}

	public static void updateCliente(PocketCliente element, boolean isCodigoAutonumerico) {
		String updateCliente = "";

		if (element.getPer_app_id() < 0) {
			updateCliente = "UPDATE MGR_PERSONAS SET PER_GUID = '" + MobaSqlUtil.replaceComillasSimples(element.getPer_guid()) + "', PER_TPR_ID = " + element.getPer_tpr_id()
					+ ",PER_CODIGO = '" + MobaSqlUtil.replaceComillasSimples(element.getPer_codigo()) + "',PER_NOMBRE = '" + MobaSqlUtil.replaceComillasSimples(element.getPer_nombre())
					+ "',PER_LATITUD = " + element.getPer_latitud() + ",PER_LONGITUD = " + element.getPer_longitud() + ",PER_ICONO = '"
					+ MobaSqlUtil.replaceComillasSimples(element.getPer_icono()) + "',PER_INFO = '" + MobaSqlUtil.replaceComillasSimples(element.getPer_info()) + "',PER_DIRECCION = '"
					+ MobaSqlUtil.replaceComillasSimples(element.getPer_direccion()) + "',PER_NUMERO_CALLE = '" + MobaSqlUtil.replaceComillasSimples(element.getPer_numero_calle()) + "',PER_PISO = '"
					+ MobaSqlUtil.replaceComillasSimples(element.getPer_piso()) + "',PER_PUERTA = '" + MobaSqlUtil.replaceComillasSimples(element.getPer_puerta()) + "' WHERE PER_ID = " + element.getPer_id();
			db.execSQL(updateCliente);
		} else {
			// With an autonumbered code the stored PER_CODIGO is kept
			if (isCodigoAutonumerico) {
				updateCliente = "UPDATE MGR_PERSONAS SET PER_GUID = '" + MobaSqlUtil.replaceComillasSimples(element.getPer_guid()) + "', PER_TPR_ID = " + element.getPer_tpr_id()
						+ ",PER_NOMBRE = '" + MobaSqlUtil.replaceComillasSimples(element.getPer_nombre()) + "',PER_LATITUD = " + element.getPer_latitud() + ",PER_LONGITUD = "
						+ element.getPer_longitud() + ",PER_ICONO = '" + MobaSqlUtil.replaceComillasSimples(element.getPer_icono()) + "',PER_INFO = '"
						+ MobaSqlUtil.replaceComillasSimples(element.getPer_info()) + "',PER_DIRECCION = '" + MobaSqlUtil.replaceComillasSimples(element.getPer_direccion()) + "',PER_NUMERO_CALLE = '"
						+ MobaSqlUtil.replaceComillasSimples(element.getPer_numero_calle()) + "',PER_PISO = '" + MobaSqlUtil.replaceComillasSimples(element.getPer_piso()) + "',PER_PUERTA = '"
						+ MobaSqlUtil.replaceComillasSimples(element.getPer_puerta()) + "' WHERE PER_APP_ID = " + element.getPer_app_id();
			} else {
				updateCliente = "UPDATE MGR_PERSONAS SET PER_GUID = '" + MobaSqlUtil.replaceComillasSimples(element.getPer_guid()) + "', PER_TPR_ID = " + element.getPer_tpr_id()
						+ ",PER_CODIGO = '" + MobaSqlUtil.replaceComillasSimples(element.getPer_codigo()) + "',PER_NOMBRE = '" + MobaSqlUtil.replaceComillasSimples(element.getPer_nombre())
						+ "',PER_LATITUD = " + element.getPer_latitud() + ",PER_LONGITUD = " + element.getPer_longitud() + ",PER_ICONO = '"
						+ MobaSqlUtil.replaceComillasSimples(element.getPer_icono()) + "',PER_INFO = '" + MobaSqlUtil.replaceComillasSimples(element.getPer_info()) + "',PER_DIRECCION = '"
						+ MobaSqlUtil.replaceComillasSimples(element.getPer_direccion()) + "',PER_NUMERO_CALLE = '" + MobaSqlUtil.replaceComillasSimples(element.getPer_numero_calle()) + "',PER_PISO = '"
						+ MobaSqlUtil.replaceComillasSimples(element.getPer_piso()) + "',PER_PUERTA = '" + MobaSqlUtil.replaceComillasSimples(element.getPer_puerta()) + "' WHERE PER_APP_ID = " + element.getPer_app_id();
			}
			db.execSQL(updateCliente);
		}

		log(TAG, "Updated Cliente " + element.getPer_id());
	}

	public static void updateClienteId(PocketCliente element) {
		try {
			db.execSQL("UPDATE MGR_PERSONAS SET PER_ID = " + element.getPer_id() + ",PER_GUID = '" + MobaSqlUtil.replaceComillasSimples(element.getPer_guid()) + "', PER_CODIGO = '"
					+ MobaSqlUtil.replaceComillasSimples(element.getPer_codigo()) + "' WHERE PER_GUID = '" + MobaSqlUtil.replaceComillasSimples(element.getPer_guid()) + "'");
		} catch (Exception e) {
		}
	}

	public static void addSitio(PocketSitio element, boolean isCodigoAutonumerico) {
		try {
			int res = 0;

			if (element.getSit_guid().length() > 0) {
				res = getTableCountWhere("MGR_SITIOS", "WHERE SIT_GUID = '" + MobaSqlUtil.replaceComillasSimples(element.getSit_guid()) + "'");
			} else {
				res = getTableCountWhere("MGR_SITIOS", "WHERE SIT_ID = " + element.getSit_id());
			}

			if (element.getSit_id() == -2 || res == 0) {
				if (element.getSit_id() != -2) {
					element.setSit_per_app_id(-1);
				}
				db.execSQL("INSERT INTO MGR_SITIOS (SIT_GUID,SIT_ID,SIT_CODIGO,SIT_TSI_ID,SIT_NOMBRE,SIT_LATITUD,SIT_LONGITUD,SIT_DIRECCION," +
						"SIT_ICONO,SIT_INFO,SIT_ES_ISLA,SIT_PER_APP_ID,SIT_NUMERO_CALLE,SIT_PISO,SIT_PUERTA) VALUES ('"
						+ MobaSqlUtil.replaceComillasSimples(element.getSit_guid()) + "'," + element.getSit_id() + "," + "'" + MobaSqlUtil.replaceComillasSimples(element.getSit_codigo()) + "',"
						+ element.getSit_tsi_id() + "," + "'" + MobaSqlUtil.replaceComillasSimples(element.getSit_nombre()) + "'," + element.getSit_latitud() + "," + element.getSit_longitud() + ","
						+ "'" + MobaSqlUtil.replaceComillasSimples(element.getSit_direccion()) + "'" + ",'" + MobaSqlUtil.replaceComillasSimples(element.getSit_icono()) + "'" + ",'" + MobaSqlUtil.replaceComillasSimples(element.getSit_info()) + "'" + "," + element.getSit_es_isla() + "," + element.getSit_per_app_id() + ","
						+ "'" + MobaSqlUtil.replaceComillasSimples(element.getSit_numero_calle()) + "'" + ",'" + MobaSqlUtil.replaceComillasSimples(element.getSit_piso()) + "'" + "," + "'" + MobaSqlUtil.replaceComillasSimples(element.getSit_puerta()) + "')");
			} else {
				updateSitio(element, isCodigoAutonumerico);
			}
		} catch (Exception e) {
			log(TAG, "Error addSitio " + element.getSit_id());
			addError("MGR_SITIOS", "addSitio", "SITIO.xml", element.getSit_id() + "", "", e.toString());
		}
	}

	/*
	 * Writes catalogue rows for sites, elements, operators, ticket states and ticket-state change
	 * reasons into a local SQLite database, one SQL string per call, run through the shared static db
	 * handle. The add methods are upserts: they ask getTableCountWhere how many rows match the
	 * record's key, then insert or update. Site and element updates pick their WHERE key from the
	 * record's app id and a codigoAutonumerico flag, and the ...Id methods later rewrite the ID and
	 * code of a row found by its GUID. Every method except updateSitio catches its own exception and
	 * reports it through addError, so a caller keeps going after a bad record.
	 */
	/**
	 * Builds one UPDATE for MGR_SITIOS, choosing the WHERE key and whether SIT_CODIGO is written
	 * from the app id and the flag. It has no try/catch, so an SQL failure or a null element
	 * reaches the caller, unlike the other methods here.
	 */
	public static void updateSitio(PocketSitio element, boolean codigoAutonumerico){
		String query = "";
		// A negative app id selects the row by SIT_ID, so a site with app id -1 and id 57 produces
		// "WHERE SIT_ID = 57". This branch writes every column, SIT_CODIGO included.
		if(element.getSit_app_id()<0){
			query = "UPDATE MGR_SITIOS SET " +
					"SIT_GUID = '" + MobaSqlUtil.replaceComillasSimples(element.getSit_guid()) + "'" +
							", SIT_TSI_ID = " + element.getSit_tsi_id() +
							",SIT_CODIGO = '" + MobaSqlUtil.replaceComillasSimples(element.getSit_codigo()) + "'" +
							",SIT_NOMBRE = '" + MobaSqlUtil.replaceComillasSimples(element.getSit_nombre()) + "'" +
							",SIT_LATITUD = " + element.getSit_latitud() +
							",SIT_LONGITUD = " + element.getSit_longitud() +
							",SIT_DIRECCION = '" + MobaSqlUtil.replaceComillasSimples(element.getSit_direccion()) + "'" +
							",SIT_ICONO = '" + MobaSqlUtil.replaceComillasSimples(element.getSit_icono()) + "'" +
							",SIT_INFO = '" + MobaSqlUtil.replaceComillasSimples(element.getSit_info()) + "'" +
							",SIT_ES_ISLA = " + element.getSit_es_isla() +
							",SIT_NUMERO_CALLE = '" + MobaSqlUtil.replaceComillasSimples(element.getSit_numero_calle()) + "'" +
							",SIT_PISO = '" + MobaSqlUtil.replaceComillasSimples(element.getSit_piso()) + "'" +
							",SIT_PUERTA = '" + MobaSqlUtil.replaceComillasSimples(element.getSit_puerta()) + "'"+
							" WHERE SIT_ID = " + element.getSit_id();
		}
		else{
			// With the flag set, the row is matched by SIT_APP_ID and SIT_CODIGO is left out of
			// the SET list, so the code already stored in the row stays as it is.
			if(codigoAutonumerico){
				query = "UPDATE MGR_SITIOS SET " +
						"SIT_GUID = '" + MobaSqlUtil.replaceComillasSimples(element.getSit_guid()) + "'" +
								", SIT_TSI_ID = " + element.getSit_tsi_id() +
								",SIT_NOMBRE = '" + MobaSqlUtil.replaceComillasSimples(element.getSit_nombre()) + "'" +
								",SIT_LATITUD = " + element.getSit_latitud() +
								",SIT_LONGITUD = " + element.getSit_longitud() +
								",SIT_DIRECCION = '" + MobaSqlUtil.replaceComillasSimples(element.getSit_direccion()) + "'" +
								",SIT_ICONO = '" + MobaSqlUtil.replaceComillasSimples(element.getSit_icono()) + "'" +
								",SIT_INFO = '" + MobaSqlUtil.replaceComillasSimples(element.getSit_info()) + "'" +
								",SIT_ES_ISLA = " + element.getSit_es_isla() +
								",SIT_NUMERO_CALLE = '" + MobaSqlUtil.replaceComillasSimples(element.getSit_numero_calle()) + "'" +
								",SIT_PISO = '" + MobaSqlUtil.replaceComillasSimples(element.getSit_piso()) + "'" +
								",SIT_PUERTA = '" + MobaSqlUtil.replaceComillasSimples(element.getSit_puerta()) + "'"+
								" WHERE SIT_APP_ID = " + element.getSit_app_id();
			}
			else{
				// Same as the branch above, but SIT_CODIGO is overwritten with the element's code.
				query = "UPDATE MGR_SITIOS SET " +
						"SIT_GUID = '" + MobaSqlUtil.replaceComillasSimples(element.getSit_guid()) + "'" +
								", SIT_TSI_ID = " + element.getSit_tsi_id() +
								",SIT_CODIGO = '" + MobaSqlUtil.replaceComillasSimples(element.getSit_codigo()) + "'" +
								",SIT_NOMBRE = '" + MobaSqlUtil.replaceComillasSimples(element.getSit_nombre()) + "'" +
								",SIT_LATITUD = " + element.getSit_latitud() +
								",SIT_LONGITUD = " + element.getSit_longitud() +
								",SIT_DIRECCION = '" + MobaSqlUtil.replaceComillasSimples(element.getSit_direccion()) + "'" +
								",SIT_ICONO = '" + MobaSqlUtil.replaceComillasSimples(element.getSit_icono()) + "'" +
								",SIT_INFO = '" + MobaSqlUtil.replaceComillasSimples(element.getSit_info()) + "'" +
								",SIT_ES_ISLA = " + element.getSit_es_isla() +
								",SIT_NUMERO_CALLE = '" + MobaSqlUtil.replaceComillasSimples(element.getSit_numero_calle()) + "'" +
								",SIT_PISO = '" + MobaSqlUtil.replaceComillasSimples(element.getSit_piso()) + "'" +
								",SIT_PUERTA = '" + MobaSqlUtil.replaceComillasSimples(element.getSit_puerta()) + "'"+
								" WHERE SIT_APP_ID = " + element.getSit_app_id();
			}
		}
		db.execSQL(query);
	}
	
	/**
	 * Finds the site row by its GUID and writes the element's SIT_ID and SIT_CODIGO into it. The
	 * GUID is set to the same value it is matched on, so it does not change. If no row has that
	 * GUID, nothing is updated and no error is raised.
	 */
	public static void updateSitioId(PocketSitio element){
		try {
			String query = "UPDATE MGR_SITIOS SET SIT_ID = " + element.getSit_id() + "," +
					"SIT_GUID = '" + MobaSqlUtil.replaceComillasSimples(element.getSit_guid()) + "'," +
					" SIT_CODIGO = '" + MobaSqlUtil.replaceComillasSimples(element.getSit_codigo()) + "'" +
					" WHERE SIT_GUID = '" + MobaSqlUtil.replaceComillasSimples(element.getSit_guid()) + "'";
			db.execSQL(query);
		} catch (Exception e) {
			// On failure the site id is logged and recorded through addError, with "SITIO.xml" as
			// the source, and the exception is not rethrown.
			log(TAG,"Error updateSitioId " + element.getSit_id());
			addError("MGR_SITIOS", "updateSitioId", "SITIO.xml", element.getSit_id()+"", "", e.toString());
		}
	}
	
	/**
	 * Upsert for MGR_ELEMENTOS. It inserts when the element is not found or when its id is -2, and
	 * otherwise hands the same element and flag to updateElemento.
	 */
	public static void addElemento(PocketElemento element, boolean codigoAutonumerico){
		try {
			int activo = 0;
			// Existence is checked by GUID when one is present and by ELE_ID when the GUID is
			// empty. A null GUID throws here, and the catch below reports it.
			if(element.getEle_guid().length()>0){
				String whereCondition = "WHERE ELE_GUID = '" + MobaSqlUtil.replaceComillasSimples(element.getEle_guid()) + "'";
				activo = getTableCountWhere("MGR_ELEMENTOS", whereCondition);
			} else {
				String whereCondition = "WHERE ELE_ID = " + element.getEle_id();
				activo = getTableCountWhere("MGR_ELEMENTOS", whereCondition);
			}
			// An id of -2 forces an INSERT whatever the count is. For example, GUID "" with id 15
			// and one matching row leads to updateElemento, while id -2 always inserts a new row.
			if(element.getEle_id()==-2 || activo==0) {
				// The insert does not give ELE_APP_ID, and it always stores -1 in ELE_TRA_APP_ID
				// whatever the element holds.
				String query = "INSERT INTO MGR_ELEMENTOS (ELE_GUID" +
						",ELE_ID" +
						",ELE_CODIGO" +
						",ELE_DESCRIPCION" +
						",ELE_LATITUD" +
						",ELE_LONGITUD" +
						",ELE_ICONO" +
						",ELE_INFO" +
						",ELE_SIT_APP_ID" +
						" ,ELE_TRA_APP_ID" +
						",ELE_CAT_ID" +
						",ELE_ACTIVO" +
						",ELE_TRA_CODIGO" +
						",ELE_SEN_CODIGO" +
						",ELE_CER_CODIGO" +
						") VALUES (" +
						"'" + MobaSqlUtil.replaceComillasSimples(element.getEle_guid()) + "'," +
						+ element.getEle_id() +
						",'" + MobaSqlUtil.replaceComillasSimples(element.getEle_codigo()) + "'" +
						",'" + MobaSqlUtil.replaceComillasSimples(element.getEle_descripcion()) + "'" +
						"," + element.getEle_latitud() +
						"," + element.getEle_longitud() +
						",'" + MobaSqlUtil.replaceComillasSimples(element.getEle_icono()) + "'" +
						",'" + MobaSqlUtil.replaceComillasSimples(element.getEle_info()) + "'" +
						"," + element.getEle_sit_app_id() +
						", -1" +
						"," + element.getEle_cat_id() +
						"," + element.getEle_activo() +
						",'" + MobaSqlUtil.replaceComillasSimples(element.getEle_transponder()) + "'" +
						",'" + MobaSqlUtil.replaceComillasSimples(element.getEle_sensor()) + "'" +
						",'" + MobaSqlUtil.replaceComillasSimples(element.getEle_cer_codigo()) + "'" +
						")";
				db.execSQL(query);
			}
			else{
				// Reached only when a matching row exists and the id is not -2. updateElemento has
				// its own catch, so its errors are reported under its own name, not this one's.
				updateElemento(element, codigoAutonumerico);
			}
		} catch (Exception e) {
			log(TAG,"Error addElemento " + element.getEle_id());
			addError("MGR_ELEMENTOS", "addElemento", "ELEMENTO.xml", element.getEle_id()+"", "", e.toString());
		}
	}

	/**
	 * Writes an element back to MGR_ELEMENTOS, picking the WHERE key the same way updateSitio
	 * does: ELE_ID for a negative app id, ELE_APP_ID otherwise.
	 */
	public static void updateElemento(PocketElemento element, boolean codigoAutonumerico){
		try {
			String query;
			// The ELE_ID branch changes neither ELE_SIT_APP_ID nor ELE_TRA_APP_ID. The two
			// branches below set ELE_SIT_APP_ID from the element and reset ELE_TRA_APP_ID to -1.
			if(element.getEle_app_id()<0){
				query = "UPDATE MGR_ELEMENTOS SET " +
						"ELE_GUID = '" + MobaSqlUtil.replaceComillasSimples(element.getEle_guid()) + "'" +
								", ELE_CODIGO = '" + MobaSqlUtil.replaceComillasSimples(element.getEle_codigo()) + "'" +
								",ELE_DESCRIPCION = '" + MobaSqlUtil.replaceComillasSimples(element.getEle_descripcion()) + "'" +
								",ELE_LATITUD = " + element.getEle_latitud() +
								",ELE_LONGITUD = " + element.getEle_longitud() +
								",ELE_ICONO = '" + MobaSqlUtil.replaceComillasSimples(element.getEle_icono()) + "'" +
								",ELE_INFO = '" + MobaSqlUtil.replaceComillasSimples(element.getEle_info()) + "'" +
								",ELE_CAT_ID = " + element.getEle_cat_id() +
								",ELE_ACTIVO = " + element.getEle_activo() +
								",ELE_TRA_CODIGO = '" + MobaSqlUtil.replaceComillasSimples(element.getEle_transponder()) + "'" +
								",ELE_SEN_CODIGO = '" + MobaSqlUtil.replaceComillasSimples(element.getEle_sensor()) + "'" +
								",ELE_CER_CODIGO = '" + MobaSqlUtil.replaceComillasSimples(element.getEle_cer_codigo()) + "'" +
								" WHERE ELE_ID = " + element.getEle_id();
			} else {
				// With the flag set, ELE_CODIGO is left out of the SET list, so the stored code is
				// kept. Otherwise the branch below overwrites it.
				if(codigoAutonumerico){
					query = "UPDATE MGR_ELEMENTOS SET ELE_GUID = '" + MobaSqlUtil.replaceComillasSimples(element.getEle_guid()) + "'" +
							", ELE_DESCRIPCION = '" + MobaSqlUtil.replaceComillasSimples(element.getEle_descripcion()) + "'" +
							",ELE_LATITUD = " + element.getEle_latitud() +
							",ELE_LONGITUD = " + element.getEle_longitud() +
							",ELE_ICONO = '" + MobaSqlUtil.replaceComillasSimples(element.getEle_icono()) + "'" +
							",ELE_INFO = '" + MobaSqlUtil.replaceComillasSimples(element.getEle_info()) + "'" +
							",ELE_CAT_ID = " + element.getEle_cat_id()  +
							",ELE_TRA_APP_ID = -1" +
							",ELE_SIT_APP_ID  = " + element.getEle_sit_app_id() +
							",ELE_ACTIVO = " + element.getEle_activo() +
							",ELE_TRA_CODIGO = '" + MobaSqlUtil.replaceComillasSimples(element.getEle_transponder()) + "'" +
							",ELE_SEN_CODIGO = '" + MobaSqlUtil.replaceComillasSimples(element.getEle_sensor()) + "'" +
							",ELE_CER_CODIGO = '" + MobaSqlUtil.replaceComillasSimples(element.getEle_cer_codigo()) + "'" +
							" WHERE ELE_APP_ID = " + element.getEle_app_id();
				} else {
					query = "UPDATE MGR_ELEMENTOS SET ELE_GUID = '" + MobaSqlUtil.replaceComillasSimples(element.getEle_guid()) + "'" +
							", ELE_CODIGO = '" + MobaSqlUtil.replaceComillasSimples(element.getEle_codigo()) + "'" +
							",ELE_DESCRIPCION = '" + MobaSqlUtil.replaceComillasSimples(element.getEle_descripcion()) + "'" +
							",ELE_LATITUD = " + element.getEle_latitud() +
							",ELE_LONGITUD = " + element.getEle_longitud() +
							",ELE_ICONO = '" + MobaSqlUtil.replaceComillasSimples(element.getEle_icono()) + "'" +
							",ELE_INFO = '" + MobaSqlUtil.replaceComillasSimples(element.getEle_info()) + "'" +
							",ELE_CAT_ID = " + element.getEle_cat_id()  +
							",ELE_TRA_APP_ID = -1" +
							",ELE_SIT_APP_ID  = " + element.getEle_sit_app_id() +
							",ELE_ACTIVO = " + element.getEle_activo() +
							",ELE_TRA_CODIGO = '" + MobaSqlUtil.replaceComillasSimples(element.getEle_transponder()) + "'" +
							",ELE_SEN_CODIGO = '" + MobaSqlUtil.replaceComillasSimples(element.getEle_sensor()) + "'" +
							",ELE_CER_CODIGO = '" + MobaSqlUtil.replaceComillasSimples(element.getEle_cer_codigo()) + "'" +
							" WHERE ELE_APP_ID = " + element.getEle_app_id();
				}

			}
			db.execSQL(query);
		} catch (Exception e) {
			// Unlike the other catches, this one prints the stack trace instead of calling log,
			// and it passes an empty source to addError.
			e.printStackTrace();
			addError("MGR_ELEMENTOS", "updateElemento", "", element.getEle_id()+"", "", e.toString());
		}
	}

	/**
	 * Finds the element row by GUID and writes in the element's ELE_ID and ELE_CODIGO. As in
	 * updateSitioId, the GUID keeps its value, and if no row matches, nothing changes.
	 */
	public static void updateElementoId(PocketElemento element){
		try {
			String query = "UPDATE MGR_ELEMENTOS SET ELE_ID = " + element.getEle_id() + "" +
					", ELE_GUID = '" + MobaSqlUtil.replaceComillasSimples(element.getEle_guid()) + "'" +
					", ELE_CODIGO = '" + MobaSqlUtil.replaceComillasSimples(element.getEle_codigo()) + "'" +
					" WHERE ELE_GUID = '" + MobaSqlUtil.replaceComillasSimples(element.getEle_guid()) + "'";
			db.execSQL(query);
		} catch (Exception e) {
			// A failure is only recorded through addError; nothing is logged and nothing is
			// rethrown.
			addError("MGR_ELEMENTOS", "updateElementoId", "", element.getEle_id()+"", "", e.toString());
		}
	}

	/**
	 * Upsert for MGR_OPERARIOS keyed only on OPE_ID. A new id inserts all six columns. An existing
	 * id overwrites every column except the key.
	 */
	public static void addOperario(PocketOperario element){
		try {
			String whereCondition = "WHERE OPE_ID = " + element.getOpe_id();
			if(getTableCountWhere("MGR_OPERARIOS", whereCondition)==0){
				String query = "INSERT INTO MGR_OPERARIOS (" +
						"OPE_ID" +
						",OPE_CODIGO" +
						",OPE_NOMBRE" +
						",OPE_APELLIDO1" +
						",OPE_APELLIDO2" +
						",OPE_INACTIVO" +
						") VALUES (" +
						element.getOpe_id() +
						",'" + MobaSqlUtil.replaceComillasSimples(element.getOpe_codigo()) + "'" +
						",'" + MobaSqlUtil.replaceComillasSimples(element.getOpe_nombre()) + "'" +
						",'" + MobaSqlUtil.replaceComillasSimples(element.getOpe_apellido1()) + "'" +
						",'" + MobaSqlUtil.replaceComillasSimples(element.getOpe_apellido2()) + "'" +
						"," + element.getOpe_inactivo() +
						")";
				db.execSQL(query);
				// Insert and update write different log lines, so the log shows which path each
				// operator took.
				log(TAG,"Added Operario " + element.getOpe_id());

			}
			else{
				String query = "UPDATE MGR_OPERARIOS SET " +
						"OPE_CODIGO = '" + MobaSqlUtil.replaceComillasSimples(element.getOpe_codigo()) + "'" +
						",OPE_NOMBRE = '" + MobaSqlUtil.replaceComillasSimples(element.getOpe_nombre()) + "'" +
						",OPE_APELLIDO1 = '" + MobaSqlUtil.replaceComillasSimples(element.getOpe_apellido1()) + "'" +
						",OPE_APELLIDO2 = '" + MobaSqlUtil.replaceComillasSimples(element.getOpe_apellido2()) + "'" +
						",OPE_INACTIVO = " + element.getOpe_inactivo() +
						" WHERE OPE_ID = " + element.getOpe_id();
				db.execSQL(query);
				log(TAG,"Updated Operario " + element.getOpe_id());
			}
		} catch (Exception e) {
			log(TAG,"Error addOperario " + element.getOpe_id());
			addError("MGR_OPERARIOS", "addOperario", "", element.getOpe_id()+"", "", e.toString());
		}
	}

	/**
	 * Passes each operator to addOperario in list order. Because addOperario catches its own
	 * errors, one failing record does not stop the rest of the loop. A null list throws here, and
	 * an empty one does nothing.
	 */
	public void addUpdateOperarios(ArrayList<PocketOperario> array){
		for(int i=0;i<array.size();i++){
			addOperario(array.get(i));
		}
	}

	/**
	 * Upsert for MGR_ESTADOS_TICKET keyed on ETI_ID. It follows the same count, then insert or
	 * update, pattern as addOperario.
	 */
	public static void addEstadoTicket(PocketEstadoTicket element) {
		try {
			String whereCondition = "WHERE ETI_ID = " + element.getEti_id();
			if(getTableCountWhere("MGR_ESTADOS_TICKET", whereCondition)==0){
				String query = "INSERT INTO MGR_ESTADOS_TICKET (" +
						"ETI_ID" +
						",ETI_CODIGO" +
						",ETI_LITERAL" +
						",ETI_ICONO" +
						",ETI_INACTIVO" +
						") VALUES (" +
						element.getEti_id() +
						",'" + MobaSqlUtil.replaceComillasSimples(element.getEti_codigo()) + "'" +
						",'" + MobaSqlUtil.replaceComillasSimples(element.getEti_literal()) + "'" +
						",'" + MobaSqlUtil.replaceComillasSimples(element.getEti_icono()) + "'" +
						"," + element.getEti_inactivo() +
						")";
				db.execSQL(query);
				log(TAG,"Added ETI " + element.getEti_id());

			}
			else{
				// The update rewrites the code, literal, icon and inactive flag, and leaves ETI_ID
				// as the key.
				String query = "UPDATE MGR_ESTADOS_TICKET SET " +
						"ETI_CODIGO = '" + MobaSqlUtil.replaceComillasSimples(element.getEti_codigo()) + "'" +
						",ETI_LITERAL = '" + MobaSqlUtil.replaceComillasSimples(element.getEti_literal()) + "'" +
						",ETI_ICONO = '" + MobaSqlUtil.replaceComillasSimples(element.getEti_icono()) + "'" +
						",ETI_INACTIVO = " + element.getEti_inactivo() +
						" WHERE ETI_ID = " + element.getEti_id();
				db.execSQL(query);
				log(TAG,"Updated ETI " + element.getEti_id());
			}
		} catch (Exception e) {
			log(TAG,"Error addEstadoTicket " + element.getEti_id());
			addError("MGR_ESTADOS_TICKET", "addEstadoTicket", "", element.getEti_id()+"", "", e.toString());
		}
	}

	/**
	 * Upsert for MGR_MOTIVOS_CAMBIO_ETI keyed on MCT_ID. An existing id gets a new code, literal
	 * and inactive flag.
	 */
	public static void addMotivoCambioEti(PocketMotivoCambioEti element) {
		try {
			String whereCondition = "WHERE MCT_ID = " + element.getMct_id();
			// A count of zero means insert. Any other count goes to the UPDATE branch, which
			// changes every row that has this id.
			if(getTableCountWhere("MGR_MOTIVOS_CAMBIO_ETI", whereCondition)==0){
				String query = "INSERT INTO MGR_MOTIVOS_CAMBIO_ETI (" +
						"MCT_ID" +
						",MCT_CODIGO" +
						",MCT_LITERAL" +
						",MCT_INACTIVO" +
						") VALUES (" +
						element.getMct_id() +
						",'" + MobaSqlUtil.replaceComillasSimples(element.getMct_codigo()) + "'" +
						",'" + MobaSqlUtil.replaceComillasSimples(element.getMct_literal()) + "'" +
						"," + element.getMct_inactivo() +
						")";
				db.execSQL(query);
				log(TAG,"Added addMotivoCambioEti " + element.getMct_id());
			}
			else{
				String query = "UPDATE MGR_MOTIVOS_CAMBIO_ETI SET " +
						"MCT_CODIGO = '" + MobaSqlUtil.replaceComillasSimples(element.getMct_codigo()) + "'" +
						",MCT_LITERAL = '" + MobaSqlUtil.replaceComillasSimples(element.getMct_literal()) + "'" +
						",MCT_INACTIVO = " + element.getMct_inactivo() +
						" WHERE MCT_ID = " + element.getMct_id();
				db.execSQL(query);
				log(TAG,"Updated addMotivoCambioEti " + element.getMct_id());
			}
		} catch (Exception e) {
			// As in the other upserts, the error is logged with the id and recorded through
			// addError, so a failing reason does not stop a caller that is looping over many of
			// them.
			log(TAG,"Error addMotivoCambioEti " + element.getMct_id());
			addError("MGR_MOTIVOS_CAMBIO_ETI", "addMotivoCambioEti", "", element.getMct_id()+"", "", e.toString());
		}
	}

    public static void addTicket(PocketTicket ticket) {
        try {
            String whereClause = "WHERE TIC_ID = " + ticket.getTic_id();
            if (ticket.getTic_id() != -2
                    && getTableCountWhere("MGR_TICKETS", whereClause) != 0) {
                // Ticket ya guardado: se compara su fecha de estado con la recibida
                Cursor cursor = db.rawQuery("SELECT * FROM MGR_TICKETS WHERE TIC_ID = "
                        + ticket.getTic_id(), null);
                cursor.moveToFirst();
                PocketTicket stored = new PocketTicket(cursor);
                if (!MobaDateUtil.compareDates(stored.getTic_fecha_estado(),
                        ticket.getTic_fecha_estado())) {
                    updateTicket(ticket);
                    log(TAG, "Updated Ticket " + ticket.getTic_id());
                }
                cursor.close();
            } else {
                String insertSQL = "INSERT INTO MGR_TICKETS"
                        + " (TIC_GUID,TIC_ID,TIC_TTI_ID,TIC_LATITUD,TIC_LONGITUD,"
                        + "TIC_DIRECCION,TIC_FECHAHORA,TIC_DESCRIPCION,TIC_REF_INTERNA,"
                        + "TIC_REF_EXTERNA,TIC_ELE_APP_ID,TIC_SIT_APP_ID,TIC_URL_FOTO,"
                        + "TIC_ETI_ID,TIC_FECHA_ESTADO,TIC_TAREA,TIC_TAREA_LATITUD,"
                        + "TIC_TAREA_LONGITUD,TIC_TAREA_ELE_APP_ID,TIC_TAREA_SIT_APP_ID,"
                        + "TIC_TAREA_URL_FOTO,TIC_TAREA_FECHAHORA,TIC_MCT_ID,"
                        + "TIC_MCT_DESCRIPCION,TIC_CONTACTO_NOMBRE,TIC_CONTACTO_TELEFONO,"
                        + "TIC_NUMERO_CALLE,TIC_URL_FOTO_2,TIC_URL_FOTO_3,"
                        + "TIC_TAREA_URL_FOTO_2,TIC_TAREA_URL_FOTO_3,TIC_PISO,TIC_PUERTA)"
                        + " VALUES " + "('"
                        + MobaSqlUtil.replaceComillasSimples(ticket.getTic_guid()) + "',"
                        + ticket.getTic_id() + ","
                        + ticket.getTic_tti_id() + ","
                        + ticket.getTic_latitud() + ","
                        + ticket.getTic_longitud() + ",'"
                        + MobaSqlUtil.replaceComillasSimples(ticket.getTic_direccion()) + "','"
                        + MobaSqlUtil.replaceComillasSimples(ticket.getTic_fechahora()) + "','"
                        + MobaSqlUtil.replaceComillasSimples(ticket.getTic_descripcion()) + "',"
                        + ticket.getTic_ref_interna() + ",'"
                        + MobaSqlUtil.replaceComillasSimples(ticket.getTic_ref_externa()) + "',"
                        + ticket.getTic_ele_app_id() + ","
                        + ticket.getTic_sit_app_id() + ",'"
                        + MobaSqlUtil.replaceComillasSimples(ticket.getTic_url_foto()) + "',"
                        + ticket.getTic_eti_id() + ",'"
                        + MobaSqlUtil.replaceComillasSimples(ticket.getTic_fecha_estado()) + "','"
                        + MobaSqlUtil.replaceComillasSimples(ticket.getTic_tarea()) + "',"
                        + ticket.getTic_tarea_latitud() + ","
                        + ticket.getTic_tarea_longitud() + ","
                        + ticket.getTic_tarea_ele_app_id() + ","
                        + ticket.getTic_tarea_sit_app_id() + ",'"
                        + MobaSqlUtil.replaceComillasSimples(ticket.getTic_tarea_url_foto()) + "','"
                        + MobaSqlUtil.replaceComillasSimples(ticket.getTic_tarea_fechahora()) + "',"
                        + ticket.getTic_mct_id() + ",'"
                        + MobaSqlUtil.replaceComillasSimples(ticket.getTic_mct_descripcion()) + "','"
                        + MobaSqlUtil.replaceComillasSimples(ticket.getTic_contacto_nombre()) + "','"
                        + MobaSqlUtil.replaceComillasSimples(ticket.getTic_contacto_telefono()) + "','"
                        + MobaSqlUtil.replaceComillasSimples(ticket.getTic_numero_calle()) + "','"
                        + MobaSqlUtil.replaceComillasSimples(ticket.getTic_url_foto_2()) + "','"
                        + MobaSqlUtil.replaceComillasSimples(ticket.getTic_url_foto_3()) + "','"
                        + MobaSqlUtil.replaceComillasSimples(ticket.getTic_tarea_url_foto_2()) + "','"
                        + MobaSqlUtil.replaceComillasSimples(ticket.getTic_tarea_url_foto_3()) + "','"
                        + MobaSqlUtil.replaceComillasSimples(ticket.getTic_piso()) + "','"
                        + MobaSqlUtil.replaceComillasSimples(ticket.getTic_puerta()) + "')";
                db.execSQL(insertSQL);
            }
        } catch (Exception e) {
            e.printStackTrace();
            log(TAG, "Error addTicket " + ticket.getTic_id());
            addError("MGR_TICKETS", "addTicket", "", "" + ticket.getTic_id(),
                    "", e.toString());
        }
    }

    public static void updateTicket(PocketTicket ticket) {
        // Sin app_id local el ticket viene del XML y se busca por su id
        String whereClause;
        if (ticket.getTic_app_id() < 0) {
            log(TAG, "Updated Ticket desde XML " + ticket.getTic_id());
            whereClause = " WHERE TIC_ID = " + ticket.getTic_id();
        } else {
            log(TAG, "Updated Ticket desde Formulario " + ticket.getTic_app_id());
            whereClause = " WHERE TIC_APP_ID = " + ticket.getTic_app_id();
        }
        String updateSQL = "UPDATE MGR_TICKETS SET"
                + " TIC_GUID = '" + MobaSqlUtil.replaceComillasSimples(ticket.getTic_guid())
                + "', TIC_ID = " + ticket.getTic_id()
                + ", TIC_TTI_ID = " + ticket.getTic_tti_id()
                + ", TIC_LATITUD = " + ticket.getTic_latitud()
                + ", TIC_LONGITUD = " + ticket.getTic_longitud()
                + ", TIC_DIRECCION = '" + MobaSqlUtil.replaceComillasSimples(ticket.getTic_direccion())
                + "', TIC_FECHAHORA = '" + MobaSqlUtil.replaceComillasSimples(ticket.getTic_fechahora())
                + "', TIC_DESCRIPCION = '" + MobaSqlUtil.replaceComillasSimples(ticket.getTic_descripcion())
                + "', TIC_REF_INTERNA = " + ticket.getTic_ref_interna()
                + ", TIC_REF_EXTERNA = '" + MobaSqlUtil.replaceComillasSimples(ticket.getTic_ref_externa())
                + "', TIC_ELE_APP_ID = " + ticket.getTic_ele_app_id()
                + ", TIC_SIT_APP_ID = " + ticket.getTic_sit_app_id()
                + ", TIC_URL_FOTO = '" + MobaSqlUtil.replaceComillasSimples(ticket.getTic_url_foto())
                + "', TIC_ETI_ID = " + ticket.getTic_eti_id()
                + ", TIC_FECHA_ESTADO = '" + MobaSqlUtil.replaceComillasSimples(ticket.getTic_fecha_estado())
                + "', TIC_TAREA = '" + MobaSqlUtil.replaceComillasSimples(ticket.getTic_tarea())
                + "', TIC_TAREA_LATITUD = " + ticket.getTic_tarea_latitud()
                + ", TIC_TAREA_LONGITUD = " + ticket.getTic_tarea_longitud()
                + ", TIC_TAREA_ELE_APP_ID = " + ticket.getTic_tarea_ele_app_id()
                + ", TIC_TAREA_SIT_APP_ID = " + ticket.getTic_tarea_sit_app_id()
                + ", TIC_TAREA_URL_FOTO = '" + MobaSqlUtil.replaceComillasSimples(ticket.getTic_tarea_url_foto())
                + "', TIC_TAREA_FECHAHORA = '" + MobaSqlUtil.replaceComillasSimples(ticket.getTic_tarea_fechahora())
                + "', TIC_MCT_ID = " + ticket.getTic_mct_id()
                + ", TIC_MCT_DESCRIPCION = '" + MobaSqlUtil.replaceComillasSimples(ticket.getTic_mct_descripcion())
                + "', TIC_CONTACTO_NOMBRE = '" + MobaSqlUtil.replaceComillasSimples(ticket.getTic_contacto_nombre())
                + "', TIC_CONTACTO_TELEFONO = '" + MobaSqlUtil.replaceComillasSimples(ticket.getTic_contacto_telefono())
                + "', TIC_NUMERO_CALLE = '" + MobaSqlUtil.replaceComillasSimples(ticket.getTic_numero_calle())
                + "', TIC_URL_FOTO_2 = '" + MobaSqlUtil.replaceComillasSimples(ticket.getTic_url_foto_2())
                + "', TIC_URL_FOTO_3 = '" + MobaSqlUtil.replaceComillasSimples(ticket.getTic_url_foto_3())
                + "', TIC_TAREA_URL_FOTO_2 = '" + MobaSqlUtil.replaceComillasSimples(ticket.getTic_tarea_url_foto_2())
                + "', TIC_TAREA_URL_FOTO_3 = '" + MobaSqlUtil.replaceComillasSimples(ticket.getTic_tarea_url_foto_3())
                + "', TIC_PISO = '" + MobaSqlUtil.replaceComillasSimples(ticket.getTic_piso())
                + "', TIC_PUERTA = '" + MobaSqlUtil.replaceComillasSimples(ticket.getTic_puerta())
                + "'" + whereClause;
        log(TAG, updateSQL);
        db.execSQL(updateSQL);
    }

    public void addUpdateTickets(ArrayList<PocketTicket> tickets) {
        for (int i = 0; i < tickets.size(); i++) {
            PocketTicket item = tickets.get(i);
            addTicket(item);
        }
    }

    // Delete Table Data
    public void clearPermisosData() {
        deleteTableData("PERMISOS");
    }

    public static void addPermiso(PermisoUsuario permiso) {
        try {

            String createSQL = "INSERT INTO PERMISOS"
                    + " (clave,valor) VALUES (?,?)";
            db.execSQL(createSQL, new Object[] { permiso.getClave(),
                    permiso.getValue() });
        } catch (Exception e) {
            log(TAG, "Error Permiso " + permiso.getClave());
            addError("PERMISOS", "addPermiso", "", "" + permiso.getClave(),
                    "", e.toString());
        }
    }

    public void setTiposClientesInactivo() {
        db.execSQL("UPDATE MGR_TIPPERSONA SET TPR_INACTIVO = 1");
    }

    public void addUpdateTiposCliente(ArrayList<PocketTipo> tipos) {

        setTiposClientesInactivo();
        for (int i = 0; i < tipos.size(); i++) {

            PocketTipo item = tipos.get(i);
            addUpdateMaestroTipoCliente(item);
        }
    }

    public void setTiposSitiosInactivo() {
        db.execSQL("UPDATE MGR_TIPSITIO SET TSI_INACTIVO = 1");
    }

    public void addUpdateTiposSitio(ArrayList<PocketTipo> tipos) {

        setTiposSitiosInactivo();
        for (int i = 0; i < tipos.size(); i++) {
            PocketTipo item = tipos.get(i);
            addUpdateTipoSitio(item);
        }
    }

    public void setTiposServicioInactivo() {
        db.execSQL("UPDATE MGR_TIPSERVICIO SET TSR_INACTIVO = 1");
    }

    public void addUpdateTiposServicio(ArrayList<PocketTipo> tipos) {

        setTiposServicioInactivo();
        for (int i = 0; i < tipos.size(); i++) {
            PocketTipo item = tipos.get(i);
            addMaestroTipoServicio(item);
        }
    }

    public void setCategoriasInactivo() {
        db.execSQL("UPDATE MGR_CATEGORIAS SET CAT_INACTIVO = 1");
    }

    public void addUpdateCategorias(ArrayList<PocketCategoria> categorias) {

        setCategoriasInactivo();
        for (int i = 0; i < categorias.size(); i++) {
            PocketCategoria item = categorias.get(i);
            addMaestroCategoria(item);
        }
    }

    public void setRelCatTiposServicioInactivo() {
        this.deleteTableData("MGR_XCATTSR");
    }

    public void addUpdateRelCatTiposServicio(
            ArrayList<PocketRelacionCategoriasTiposServicio> relaciones) {

        setRelCatTiposServicioInactivo();
        for (int i = 0; i < relaciones.size(); i++) {
            PocketRelacionCategoriasTiposServicio item = relaciones.get(i);
            addRelCatTipoServicio(item);
        }
    }

    public void setEstadosTicketInactivo() {
        db.execSQL("UPDATE MGR_ESTADOS_TICKET SET ETI_INACTIVO = 1");
    }

    public void setMotivosCambioTicketInactivo() {
        db.execSQL("UPDATE MGR_MOTIVOS_CAMBIO_ETI SET MCT_INACTIVO = 1");
    }

    public void setModeloTicketInactivo() {
        db.execSQL("UPDATE MGR_TICKET_MOD SET TIM_INACTIVO = 1");
    }

    public void setTipoTicketInactivo() {
        db.execSQL("UPDATE MGR_TIPTICKET SET TTI_INACTIVO = 1");
    }

    public static void updateSitioPerAppId(PocketXPerSit perSit) {
        try {
            int perAppId = getPerAppId(perSit.getPer_id());
            if (perAppId != -1) {
                String updateSql = "UPDATE MGR_SITIOS SET SIT_PER_APP_ID = "
                        + perAppId + " WHERE SIT_ID = " + perSit.getSit_id();
                db.execSQL(updateSql);
            }
        } catch (Exception e) {
            addError("MGR_SITIOS", "updateSitioPerAppId", "XPERSIT",
                    String.valueOf(perSit.getPer_id()), "perId",
                    e.toString());
            Log.e(TAG, "Error updateSitioPerAppId " + perSit.getSit_id());
        }

    }

    public void updateSitioPerAppId(int sit_app_id, int per_app_id) {
        try {
            if (per_app_id != -1) {
                String updateSql = "UPDATE MGR_SITIOS SET SIT_PER_APP_ID = "
                        + per_app_id + " WHERE SIT_APP_ID = " + sit_app_id;
                db.execSQL(updateSql);
            }
        } catch (Exception e) {
            addError("MGR_SITIOS", "updateSitioPerAppId", "",
                    String.valueOf(sit_app_id), "perAppId",
                    e.toString());
            Log.e(TAG, "Error updateSitioPerAppId " + sit_app_id);
        }

    }

    public void updateEleCatId(PocketXCatEle xcatele) {
        try {
            String updateSql = "UPDATE MGR_ELEMENTOS SET ELE_CAT_ID = "
                    + xcatele.getCat_id() + " WHERE ELE_ID = "
                    + xcatele.getEle_id();
            db.execSQL(updateSql);
        } catch (Exception e) {
            addError("MGR_ELEMENTOS", "updateEleCatId", "XCATELE",
                    String.valueOf(xcatele.getEle_id()), "eleId",
                    e.toString());
            log(TAG, "Error updateEleCatId " + xcatele.getEle_id());
        }

    }

    public static void updateEleSitAppId(PocketXSitEle xsitele) {
        try {

            int sitAppId = getSitAppId(xsitele.getSit_id());
            if (sitAppId != -1) {
                String updateSql = "UPDATE MGR_ELEMENTOS SET ELE_SIT_APP_ID  = "
                        + sitAppId + " WHERE ELE_ID = " + xsitele.getEle_id();
                db.execSQL(updateSql);
            }
        } catch (Exception e) {
            addError("MGR_ELEMENTOS", "updateEleSitAppId", "XSITELE",
                    String.valueOf(xsitele.getEle_id()), "eleId",
                    e.toString());
            log(TAG, "Error updateEleSitAppId " + xsitele.getEle_id());
        }

    }

    public void updateEleSitAppId(int sit_app_id, int ele_app_id,
                                  PocketSitio sitio) {
        try {
            String updateSql = "UPDATE MGR_ELEMENTOS SET ELE_SIT_APP_ID  = "
                    + sit_app_id;
            // Los elementos de un sitio isla con posición toman sus coordenadas
            if (sitio != null && sitio.getSit_es_isla() == 1
                    && sitio.getSit_latitud() != 0f
                    && sitio.getSit_longitud() != 0f) {
                updateSql += ", ELE_LATITUD = "
                        + sitio.getSit_latitud() + ", ELE_LONGITUD = "
                        + sitio.getSit_longitud();
            }
            updateSql += " WHERE ELE_APP_ID = " + ele_app_id;
            db.execSQL(updateSql);

        } catch (Exception e) {
            addError("MGR_ELEMENTOS", "updateEleSitAppId", "",
                    "" + ele_app_id, "eleAppId", e.toString());
            log(TAG, "Error updateEleSitAppId " + ele_app_id);
        }

    }

    public void addPermisosUsuario(Context context, SoapPrimitive PermisosXML) {
        // Renew permission if there is a new version
        String lastPermisosXML = MawisPocketPreferences
                .loadPermisosUsuario(context);
        String permisos;

        if (PermisosXML == null || PermisosXML.toString().length() <= 0) {
            permisos = PermisosUtil.DEFAULT_PERMISOS;

            // Check if there is any change in the permissions XML
        } else if (PermisosXML.toString().equals(lastPermisosXML)) {
            return;
        } else {
            permisos = PermisosXML.toString();
        }
        MawisPocketPreferences.savePermisosUsuario(context, permisos);
        ArrayList<PermisoUsuario> permisosList = MobaParseXml
                .parseXmlDomPermisosUsuarioString(permisos);
        clearPermisosData();
        for (int i = 0; i < permisosList.size(); i++) {
            PermisoUsuario xpUs = permisosList.get(i);
            addPermiso(xpUs);
        }
    }

    public boolean isPermisosInDataBase() {
        try {
            Cursor cursor = db.rawQuery("SELECT * FROM PERMISOS",
                    null);
            int cantidad = cursor.getCount();
            cursor.close();
            if (cantidad > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            addError("PERMISOS", "isPermisosInDataBase", "", "", "",
                    e.toString());
            return false;
        }

    }

    /**
     * Permite obtener todos los datos de un maestro por su id
     */
    public Cursor getAllDataById(String table, String idField, int id) {

        Cursor cursor;
        try {
            cursor = db.rawQuery("SELECT * FROM " + table + " WHERE "
                    + idField + " = " + id, null);
            cursor.moveToFirst();

        } catch (Exception e) {
            addError(table, "getAllDataById", "TIPOCLIENTE.xml",
                    "" + id, "", e.toString());
            cursor = null;
        }
        return cursor;
    }

    /**
     * Registra un error en la tabla ERRORES con la fecha actual
     */
    public static void addError(String table, String function,
                                String xMLActualTag, String xMLElActualTagId, String idField,
                                String e) {
        try {
            String currentDate = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss")
                    .format(Calendar.getInstance().getTime());
            String String = "INSERT INTO ERRORES"
                    + " (DATE,TABLE_NAME,FUNCTION_NAME,XML_FILE,ID_FIELD,ID_FIELD_NAME,ERROR_DATA)"
                    + " VALUES (?,?,?,?,?,?,?)";
            db.execSQL(String, new Object[] { currentDate, table, function,
                    xMLActualTag, xMLElActualTagId, idField, e });

        } catch (Exception insertE) {
            insertE.printStackTrace();
        }
    }

    /**
     * Permite buscar el app_id de un persona por su id
     */
    private static int getPerAppId(int per_id) {

        int per_app_id = -1;

        try {
            Cursor cursor = db.rawQuery("SELECT PER_APP_ID FROM MGR_PERSONAS"
                    + " WHERE PER_ID = " + per_id,
                    null);
            try {
                cursor.moveToFirst();
                per_app_id = cursor.getInt(0);
            } finally {
                cursor.close();
            }

        } catch (Exception e) {
            addError("PER_APP_ID", "getPerAppId", "", String.valueOf(per_id),
                    "perId", e.toString());
        }

        return per_app_id;
    }

    /**
     * Permite buscar el app_id de un persona por su guid
     */
    public int getPerAppId(String clienteGuid) {

        int per_app_id = -1;

        try {
            Cursor cursor = db.rawQuery("SELECT PER_APP_ID FROM MGR_PERSONAS"
                    + " WHERE PER_GUID = ?", new String[] { clienteGuid });
            cursor.moveToFirst();
            per_app_id = cursor.getInt(0);
            cursor.close();

        } catch (Exception e) {
            addError("PER_APP_ID", "getPerAppId", "", clienteGuid, "clienteGuid",
                    e.toString());
        }

        return per_app_id;
    }

    /**
     * Permite obtener el app_id de un sitio por su id
     */
    public static int getSitAppId(int sit_id) {

        int sit_app_id = -1;

        try {
            Cursor cursor = db.rawQuery("SELECT SIT_APP_ID FROM MGR_SITIOS"
                    + " WHERE SIT_ID = " + sit_id,
                    null);
            try {
                cursor.moveToFirst();
                sit_app_id = cursor.getInt(0);
            } finally {
                cursor.close();
            }

        } catch (Exception e) {
            addError("SIT_APP_ID", "getSitAppId", "", String.valueOf(sit_id),
                    "sitId", e.toString());
        }

        return sit_app_id;
    }

    public int getSitAppId(String sitioGuid) {

        int sit_app_id = -1;

        try {
            Cursor cursor = db.rawQuery("SELECT SIT_APP_ID FROM MGR_SITIOS"
                    + " WHERE SIT_GUID = ?", new String[] { sitioGuid });
            cursor.moveToFirst();
            sit_app_id = cursor.getInt(0);
            cursor.close();

        } catch (Exception e) {
            addError("SIT_APP_ID", "getSitAppId", "", sitioGuid, "sitioGuid",
                    e.toString());
        }

        return sit_app_id;
    }

	/*
	 * Reads the local SQLite catalogue of client types, site types, service types, ticket types,
	 * label-change reasons, clients, sites and elements, and turns each cursor row into a Pocket model
	 * object. Every method builds its SQL by string concatenation and runs it on the shared static db
	 * handle. Each method catches any exception and reports it through addError with the table and
	 * method name. Most list methods take a caller-owned list, clear it, refill it in cursor order and
	 * return that same instance. The filter methods add optional WHERE clauses, an optional ORDER BY
	 * and a LIMIT to a base query.
	 */
	/**
	 * Holds no per-instance state, so every instance reads the same database through the static
	 * handle.
	 */
	/**
	 * Clears and refills the caller's list with active person types, ordered by literal. On
	 * success it returns aArray itself. On failure it returns the fresh, empty local list instead,
	 * and aArray may already have been cleared or partly filled.
	 */
	public ArrayList<PocketTipo> getAllTipoClientes(ArrayList<PocketTipo> aArray,boolean aOrdenAsc) {
		ArrayList<PocketTipo> array = new ArrayList<PocketTipo>();
		try {
			String query = "SELECT * FROM MGR_TIPPERSONA WHERE TPR_INACTIVO = 0  ORDER BY TPR_LITERAL COLLATE LOCALIZED" + getOrderString(aOrdenAsc);
			Cursor cursor = db.rawQuery(query, null);
			cursor.moveToFirst();
			aArray.clear();
			// The loop is bounded by getCount rather than by the moveToNext result, so an empty
			// cursor adds nothing even though moveToFirst failed.
			for (int i = 0; i < cursor.getCount(); i++) {
				PocketTipo vTipo = new PocketTipo(cursor);
				aArray.add(vTipo);
				cursor.moveToNext();
			}
			cursor.close();
			return aArray;
		} catch (Exception e) {
			e.printStackTrace();
			addError("MGR_TIPPERSONA", "getAllTipoClientes", "", "", "", e.toString());
		}
		return array;
	}

	/**
	 * Same pattern as getAllTipoClientes, applied to active site types in MGR_TIPSITIO.
	 */
	public ArrayList<PocketTipo> getAllTipoSitios(ArrayList<PocketTipo> aArray,boolean aOrdenAsc) {
		ArrayList<PocketTipo> array = new ArrayList<PocketTipo>();
		try {
			String query = "SELECT * FROM MGR_TIPSITIO WHERE TSI_INACTIVO = 0  ORDER BY TSI_LITERAL COLLATE LOCALIZED "+getOrderString(aOrdenAsc);
			Cursor cursor = db.rawQuery(query, null);
			cursor.moveToFirst();
			aArray.clear();
			for (int i = 0; i < cursor.getCount(); i++) {
				PocketTipo vTipo = new PocketTipo(cursor);
				aArray.add(vTipo);
				cursor.moveToNext();
			}
			cursor.close();
			return aArray;
		} catch (Exception e) {
			e.printStackTrace();
			addError("MGR_TIPSITIO", "getAllTipoSitios", "", "", "", e.toString());
		}
		return array;
	}

	/**
	 * A positive aCatId limits the result to ticket types linked to that category, and a positive
	 * aModeloTicketId limits it to that model. Zero or a negative value drops the filter.
	 */
	public ArrayList<PocketTipoTicket> getAllTipoTicket(ArrayList<PocketTipoTicket> aArray, int aModeloTicketId, int aCatId, boolean aOrdenAsc) {
		ArrayList<PocketTipoTicket> array = new ArrayList<PocketTipoTicket>();
		try {
			String query = "";
			if (aCatId > 0) {
				// With aCatId = 3 and aModeloTicketId = 0, the WHERE becomes XIC_CAT_ID = 3 AND
				// TTI_INACTIVO = 0. Because the WHERE tests a column of the outer-joined table,
				// only ticket types that have a link row for category 3 survive.
				query = "SELECT * FROM MGR_TIPTICKET LEFT OUTER JOIN MGR_XTTICAT ON MGR_TIPTICKET.TTI_ID = MGR_XTTICAT.XIC_TTI_ID WHERE MGR_XTTICAT.XIC_CAT_ID = " + aCatId + " AND MGR_TIPTICKET.TTI_INACTIVO = 0 ";
			} else {
				query = "SELECT * FROM MGR_TIPTICKET LEFT OUTER JOIN MGR_XTTICAT ON MGR_TIPTICKET.TTI_ID = MGR_XTTICAT.XIC_TTI_ID WHERE MGR_TIPTICKET.TTI_INACTIVO = 0 ";
			}
			if (aModeloTicketId > 0) {
				query += " AND TTI_TIM_ID = " + aModeloTicketId + " ";
			}
			// Grouping by literal collapses the repeated rows that appear when one ticket type is
			// linked to several categories, leaving one row per literal.
			query += " GROUP BY TTI_LITERAL";

			query += " ORDER BY TTI_LITERAL COLLATE LOCALIZED "+getOrderString(aOrdenAsc);
			Cursor cursor = db.rawQuery(query, null);
			cursor.moveToFirst();
			aArray.clear();

			// Ticket types of the element models are left out of the list
			int idPonerElemento = getModeloTicket("peticionserv.ponerelemento").getTim_id();
			// The three model ids are looked up once per call, before the loop. If any lookup
			// throws, the catch block returns the empty local list.
			int idQuitarElemento = getModeloTicket("peticionserv.quitarelemento").getTim_id();
			int idCambiarElemento = getModeloTicket("peticionserv.cambiarelemento").getTim_id();

			for (int i = 0; i < cursor.getCount(); i++) {
				PocketTipoTicket vTipo = new PocketTipoTicket(cursor);
				// Rows whose tti_id matches any of the three ids are skipped but the cursor still
				// advances, so aArray can end up shorter than getCount.
				if (vTipo.getTti_id() != idPonerElemento && vTipo.getTti_id() != idQuitarElemento
						&& vTipo.getTti_id() != idCambiarElemento) {
					aArray.add(vTipo);
				}
				cursor.moveToNext();
			}
			cursor.close();
			return aArray;
		} catch (Exception e) {
			e.printStackTrace();
			addError("MGR_TIPTICKET", "getAllTipoTicket", "", "", "", e.toString());
		}
		return array;
	}

	/**
	 * Clears and refills aArray with active label-change reasons ordered by literal. It returns a
	 * fresh empty list on failure.
	 */
	public ArrayList<PocketMotivoCambioEti> getAllMotivoCambioTicket(ArrayList<PocketMotivoCambioEti> aArray,boolean aOrdenAsc) {
		ArrayList<PocketMotivoCambioEti> array = new ArrayList<PocketMotivoCambioEti>();
		try {
			String query = "SELECT * FROM MGR_MOTIVOS_CAMBIO_ETI WHERE MCT_INACTIVO = 0  ORDER BY MCT_LITERAL COLLATE LOCALIZED "+getOrderString(aOrdenAsc);
			Cursor cursor = db.rawQuery(query, null);
			cursor.moveToFirst();
			aArray.clear();
			for (int i = 0; i < cursor.getCount(); i++) {
				PocketMotivoCambioEti vTipo = new PocketMotivoCambioEti(cursor);
				aArray.add(vTipo);
				cursor.moveToNext();
			}
			cursor.close();
			return aArray;
		} catch (Exception e) {
			e.printStackTrace();
			addError("MGR_MOTIVOS_CAMBIO_ETI", "getAllMotivoCambioTicket", "", "", "", e.toString());
		}
		return array;
	}

	/**
	 * Returns the reason whose MCT_ID equals aMctId. It returns null when no row matches and also
	 * when the query throws.
	 */
	public PocketMotivoCambioEti getMotivoCambioTicket(int aMctId) {
		try {
			String query = "SELECT * FROM MGR_MOTIVOS_CAMBIO_ETI WHERE MCT_ID = " + aMctId;
			Cursor cursor = db.rawQuery(query, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				PocketMotivoCambioEti vTipo = new PocketMotivoCambioEti(cursor);
				cursor.close();
				return vTipo;
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			addError("MGR_MOTIVOS_CAMBIO_ETI", "getMotivoCambioTicket", "", "", "", e.toString());
		}
		return null;
	}
	
	/**
	 * Unlike the other type lists, this query has no inactive filter, so every row of
	 * MGR_TIPSERVICIO is returned, ordered by literal.
	 */
	public ArrayList<PocketTipo> getAllTipoServicios(ArrayList<PocketTipo> aArray,boolean aOrdenAsc){
		ArrayList<PocketTipo> array = new ArrayList<PocketTipo>();
		try{
			String query = "SELECT * FROM MGR_TIPSERVICIO ORDER BY TSR_LITERAL COLLATE LOCALIZED "+getOrderString(aOrdenAsc);
			Cursor cursor = db.rawQuery(query, null);
			cursor.moveToFirst();
			aArray.clear();
			for (int i = 0; i < cursor.getCount(); i++) {
				PocketTipo vTipo = new PocketTipo(cursor);
				aArray.add(vTipo);
				cursor.moveToNext();
			}
			cursor.close();
			return aArray;
		}catch(Exception e){
			e.printStackTrace();
			addError("MGR_TIPSERVICIO", "getAllTipoServicios", "", "", "", e.toString());
		}
		return array;
	}

	/**
	 * Returns the service types linked to category aCatId through MGR_XCATTSR. The WHERE on the
	 * joined column keeps only types with a link row for that category.
	 */
	public ArrayList<PocketTipo> getTipoServiciosCategoria(ArrayList<PocketTipo> aArray,int aCatId,boolean aOrdenAsc){
		ArrayList<PocketTipo> array = new ArrayList<PocketTipo>();
		try{
			String query = "SELECT\tMGR_TIPSERVICIO.TSR_ID,"+
						   "MGR_TIPSERVICIO.TSR_CODIGO,"+
						   "MGR_TIPSERVICIO.TSR_LITERAL,"+
						   "MGR_TIPSERVICIO.TSR_ICONO,"+
						   "MGR_TIPSERVICIO.TSR_INACTIVO,"+
						   "MGR_XCATTSR.XCT_TSR_ID "+
						   "FROM MGR_TIPSERVICIO LEFT OUTER JOIN MGR_XCATTSR\tON MGR_TIPSERVICIO.TSR_ID = MGR_XCATTSR.XCT_TSR_ID\tWHERE MGR_XCATTSR.XCT_CAT_ID = "+aCatId+
						   " ORDER BY MGR_TIPSERVICIO.TSR_LITERAL COLLATE LOCALIZED "+getOrderString(aOrdenAsc);
			Cursor cursor = db.rawQuery(query, null);
			cursor.moveToFirst();
			aArray.clear();
			for (int i = 0; i < cursor.getCount(); i++) {
				PocketTipo vTipo = new PocketTipo(cursor);
				aArray.add(vTipo);
				cursor.moveToNext();
			}
			cursor.close();
			return aArray;
		}catch(Exception e){
			e.printStackTrace();
			addError("MGR_TIPSERVICIO", "getTipoServiciosCategoria", "", ""+aCatId, "", e.toString());
		}
		return array;
	}

	/**
	 * Runs the same join as getTipoServiciosCategoria without ordering, and answers true when at
	 * least one service type is linked to aCatId. An exception or zero rows gives false.
	 */
	public boolean isTipoServiciosCategoria(int aCatId){
		try{
			String query = "SELECT\tMGR_TIPSERVICIO.TSR_ID,"+
							"MGR_TIPSERVICIO.TSR_CODIGO,"+
							"MGR_TIPSERVICIO.TSR_LITERAL,"+
							"MGR_TIPSERVICIO.TSR_ICONO,"+
							"MGR_TIPSERVICIO.TSR_INACTIVO,"+
							"MGR_XCATTSR.XCT_TSR_ID "+
							"FROM MGR_TIPSERVICIO LEFT OUTER JOIN MGR_XCATTSR\tON MGR_TIPSERVICIO.TSR_ID = MGR_XCATTSR.XCT_TSR_ID\tWHERE MGR_XCATTSR.XCT_CAT_ID = "+aCatId;
			Cursor cursor = db.rawQuery(query, null);
			cursor.moveToFirst();
			int cantidad = cursor.getCount();
			cursor.close();
			if(cantidad>0){
				return true;
			}
		}catch(Exception e){
			e.printStackTrace();
			addError("MGR_TIPSERVICIO", "getTipoServiciosCategoria", "", ""+aCatId, "", e.toString());
		}
		return false;
	}

	/**
	 * Filters clients by name and code substrings and by an optional type, and counts each
	 * client's sites. The aCantidad argument caps both the SQL LIMIT and the loop. The cercanos
	 * and aCercanos parameters are not read.
	 */
	public ArrayList<PocketCliente> getClientesFilter(ArrayList<PocketCliente> aArray,int aTpr_id,String anombreCliente,String aCodigoCliente,boolean cercanos,LatLng aPosicionActual,int aCercanos,boolean aOrdenAlfabetico,boolean aOrdenCantidadElementos,boolean aOrdenroximidad,boolean aOrdenAsc,int aCantidad) {
		try {
			// The trailing numbers are the 0-based cursor indexes used below. ORDER BY uses
			// 1-based positions, so ORDER BY 6 is PER_NOMBRE (index 5) and ORDER BY 15 is
			// NUMSITIOS (index 14).
			String query = "SELECT PER_APP_ID,"+																	// 0
				"PER_GUID,"+																				// 1
				"PER_ID,"+																					// 2
				"PER_CODIGO,"+																				// 3
				"PER_TPR_ID,"+																				// 4
				"PER_NOMBRE,"+																				// 5
				"PER_LATITUD,"+																				// 6
				"PER_LONGITUD,"+																			// 7
				"PER_ICONO,"+																				// 8
				"PER_INFO,"+																				// 9
				"PER_DIRECCION,"+																			// 10
				"PER_NUMERO_CALLE,"+																		// 11
				"PER_PISO,"+																				// 12
				"PER_PUERTA,"+																				// 13
				"COUNT(SIT_APP_ID) AS NUMSITIOS "+															// 14
				"FROM MGR_PERSONAS A LEFT OUTER JOIN MGR_SITIOS B "+
				"ON B.SIT_PER_APP_ID=A.PER_APP_ID "+
				"WHERE PER_NOMBRE LIKE '%"+MobaSqlUtil.replaceComillasSimples(anombreCliente)+"%' "+
				"AND PER_CODIGO LIKE '%"+MobaSqlUtil.replaceComillasSimples(aCodigoCliente)+"%'";
			// A positive aTpr_id restricts to that person type. Zero or a negative value keeps all
			// types.
			if (aTpr_id > 0) {
				query += " AND PER_TPR_ID = " + aTpr_id + " ";
			}
			// Grouping by every selected client column makes COUNT(SIT_APP_ID) count the joined
			// sites per client. A client with no site gets 0, because COUNT ignores the nulls
			// produced by the outer join.
			query += " GROUP BY PER_APP_ID,PER_GUID,PER_ID,PER_CODIGO,PER_TPR_ID,PER_NOMBRE,"+
					 "PER_LATITUD,PER_LONGITUD,PER_ICONO,PER_INFO,PER_DIRECCION,PER_NUMERO_CALLE,PER_PISO,PER_PUERTA";
			if(aOrdenAlfabetico){
				query += " ORDER BY 6";
			}else if(aOrdenCantidadElementos){
				query += " ORDER BY 15";
			}else if(aOrdenroximidad){
				// Proximity is the sum of absolute latitude and longitude differences in degrees.
				// For a position (40.0, -3.0), a client at (40.2, -3.1) scores 0.2 + 0.1 = 0.3.
				// aPosicionActual must be non-null when this flag is set.
				query+=" ORDER BY abs(PER_LATITUD  - " + aPosicionActual.latitude + ") + abs(PER_LONGITUD  - " + aPosicionActual.longitude + ")";
			}
			// The collation and direction are appended only when an ORDER BY was added, so they
			// attach to that expression.
			if(aOrdenAlfabetico || aOrdenCantidadElementos || aOrdenroximidad){
				query += (aOrdenAsc ? " COLLATE LOCALIZED ASC" : " COLLATE LOCALIZED DESC");
			}
			query += " LIMIT "+aCantidad;

			log(TAG, "Query clientes\n" + query);
			Cursor cursor = db.rawQuery(query, null);
			log(TAG, "Query Cantidad de clientes = " + cursor.getCount());
			cursor.moveToFirst();
			aArray.clear();
			// The loop runs over the smaller of aCantidad and the row count. With aCantidad = 50
			// and 12 rows it reads 12 clients.
			int limite = aCantidad;
			if(cursor.getCount()<aCantidad){
				limite = cursor.getCount();
			}
			for (int i = 0; i < limite; i++) {
				PocketCliente vCliente = new PocketCliente(cursor);
				// Index 14 is the NUMSITIOS alias, which the PocketCliente constructor does not
				// take from the cursor.
				vCliente.setCantidadSitios(cursor.getInt(14));
				aArray.add(vCliente);
				cursor.moveToNext();
			}
			cursor.close();
			return aArray;
		} catch (Exception e) {
			// On failure the caller's list is returned as it stands, possibly cleared or partly
			// filled.
			addError("MGR_PERSONAS", "getClientesFilter", "", "", "", e.toString());
			e.printStackTrace();
		}
		return aArray;
	}

	/**
	 * Reads the client whose PER_APP_ID equals aPerAppId. On an exception it returns a new empty
	 * PocketCliente, never null.
	 */
	public PocketCliente getCliente(int aPerAppId) {
		try {
			String query = "SELECT * FROM MGR_PERSONAS WHERE PER_APP_ID = " + aPerAppId;
			Cursor cursor = db.rawQuery(query, null);
			cursor.moveToFirst();
			PocketCliente newCliente = new PocketCliente(cursor);
			cursor.close();
			return newCliente;
		} catch (Exception e) {
			e.printStackTrace();
			addError("MGR_PERSONAS", "getCliente", "TIPOCLIENTE.xml", "" + aPerAppId, "", e.toString());
		}
		return new PocketCliente();
	}

	/**
	 * Site counterpart of getClientesFilter. It adds an address filter and an optional
	 * owning-client filter (aSitPerId), and counts the elements per site. The aCercanos and
	 * aNumeroCercanos parameters are not read.
	 */
	public ArrayList<PocketSitio> getSitiosFilter(ArrayList<PocketSitio> aArray,int aTipoSitio,String aNombreSitio,String aCodigoSitio,String aDireccion,boolean aCercanos,int aSitPerId,LatLng aPosicionActual,int aNumeroCercanos,boolean aOrdenAlfabetico,boolean aOrdenCantidadElementos,boolean aOrdenroximidad,boolean aOrdenAsc,int aCantidad) {
		try {
			// After escaping single quotes, each space becomes a LIKE wildcard. For example,
			// "Calle Mayor" matches any address containing "Calle", then anything, then "Mayor".
			aDireccion = MobaSqlUtil.replaceComillasSimples(aDireccion).replace(" ", "%");
			String query = "SELECT SIT_APP_ID"+
						   ", SIT_GUID"+
						   ",SIT_ID"+
						   ", SIT_CODIGO"+
						   ",SIT_TSI_ID"+
						   ", SIT_NOMBRE"+
						   ", SIT_LATITUD"+
						   ", SIT_LONGITUD"+
						   ", SIT_DIRECCION"+
						   ", SIT_ICONO"+
						   ", SIT_INFO"+
						   ", SIT_ES_ISLA"+
						   ", SIT_PER_APP_ID"+
						   ",SIT_NUMERO_CALLE"+
						   ", SIT_PISO"+
						   ", SIT_PUERTA"+
						   ", COUNT(ELE_APP_ID) AS NUMELEMENTOS"+
						   " FROM MGR_SITIOS A LEFT OUTER JOIN MGR_ELEMENTOS B ON B.ELE_SIT_APP_ID = A.SIT_APP_ID"+
						   " WHERE SIT_NOMBRE LIKE '%"+MobaSqlUtil.replaceComillasSimples(aNombreSitio)+"%'"+
						   " AND SIT_CODIGO LIKE '%"+MobaSqlUtil.replaceComillasSimples(aCodigoSitio)+"%'"+
						   " AND TRIM(REPLACE(REPLACE(SIT_DIRECCION, '[|]', ' '),'[%NS%]', IFNULL(SIT_NUMERO_CALLE,''))) LIKE '%"+aDireccion+"%'";
			if (aTipoSitio > 0) {
				query += " AND SIT_TSI_ID = " + aTipoSitio + " ";
			}
			if (aSitPerId > 0) {
				query += " AND SIT_PER_APP_ID = " + aSitPerId + " ";
			}
			query += " GROUP BY SIT_APP_ID,SIT_GUID,SIT_ID,SIT_CODIGO,SIT_TSI_ID,SIT_NOMBRE,SIT_LATITUD,SIT_LONGITUD,SIT_DIRECCION,SIT_ICONO,SIT_INFO," +
					"SIT_ES_ISLA,SIT_PER_APP_ID,SIT_NUMERO_CALLE,SIT_PISO,SIT_PUERTA";
			if(aOrdenAlfabetico){
				query += " ORDER BY 6";
			}else if(aOrdenCantidadElementos){
				// In this select list, position 17 is NUMELEMENTOS, read below from 0-based index
				// 16. Position 6 is SIT_NOMBRE.
				query += " ORDER BY 17";
			}else if(aOrdenroximidad){
				query+=" ORDER BY abs(SIT_LATITUD  - " + aPosicionActual.latitude + ") + abs(SIT_LONGITUD  - " + aPosicionActual.longitude + ")";
			}
			if(aOrdenAlfabetico || aOrdenCantidadElementos || aOrdenroximidad){
				query += (aOrdenAsc ? " COLLATE LOCALIZED ASC" : " COLLATE LOCALIZED DESC");
			}
			query += " LIMIT "+aCantidad;

			log(TAG, "Query sitios\n" + query);

			Cursor cursor = db.rawQuery(query, null);
			log(TAG, "Query Cantidad de sitios = " + cursor.getCount());
			cursor.moveToFirst();
			aArray.clear();
			// As in the client filter, at most min(aCantidad, row count) sites are read.
			int limite = aCantidad;
			if(cursor.getCount()<aCantidad){
				limite = cursor.getCount();
			}
			for (int i = 0; i < limite; i++) {
				PocketSitio vSitio = new PocketSitio(cursor);
				vSitio.setCantidadElementos(cursor.getInt(16));
				aArray.add(vSitio);
				cursor.moveToNext();
			}
			cursor.close();
			return aArray;
		} catch (Exception e) {
			e.printStackTrace();
			addError("MGR_SITIOS", "getSitiosFilter", "", "", "", e.toString());
		}
		return aArray;
	}

	/**
	 * Returns active elements filtered by description and code substrings, and optionally by
	 * category and by site. The category literal comes from a correlated subquery. The aCercanos
	 * and aNumeroCercanos parameters are not read.
	 */
	public ArrayList<PocketElemento> getElementosFilter(ArrayList<PocketElemento> aArray,int aCatId,String aNombreElemento,String aCodigoElemento,boolean aCercanos,int aEleSitAppId,LatLng aPosicionActual,int aNumeroCercanos,boolean aOrdenAlfabetico,boolean aOrdenCantidadElementos,boolean aOrdenRoximidad,boolean aOrdenAsc,int aCantidad) {
		try {
			String query = "SELECT MGR_ELEMENTOS.ELE_APP_ID,"+										// 0
						"MGR_ELEMENTOS.ELE_GUID,"+													// 1
						"MGR_ELEMENTOS.ELE_ID,"+													// 2
						"MGR_ELEMENTOS.ELE_CODIGO,"+												// 3
						"MGR_ELEMENTOS.ELE_DESCRIPCION,"+											// 4
						"MGR_ELEMENTOS.ELE_LATITUD,"+												// 5
						"MGR_ELEMENTOS.ELE_LONGITUD,"+												// 6
						"MGR_ELEMENTOS.ELE_ICONO,"+													// 7
						"MGR_ELEMENTOS.ELE_INFO,"+													// 8
						"MGR_ELEMENTOS.ELE_SIT_APP_ID ,"+											// 9
						"MGR_ELEMENTOS.ELE_TRA_APP_ID,"+											// 10
						"MGR_ELEMENTOS.ELE_CAT_ID,"+												// 11
						"MGR_ELEMENTOS.ELE_ACTIVO, "+												// 12
						"MGR_ELEMENTOS.ELE_TRA_CODIGO, " +											// 13
						"MGR_ELEMENTOS.ELE_SEN_CODIGO, " +											// 14
						"MGR_ELEMENTOS.ELE_CER_CODIGO, " +											// 15
						"(SELECT CAT_LITERAL FROM MGR_CATEGORIAS WHERE MGR_CATEGORIAS.CAT_ID = MGR_ELEMENTOS.ELE_CAT_ID) AS CATEGORIA "+// 16
						"FROM MGR_CATEGORIAS INNER JOIN MGR_ELEMENTOS ON (MGR_CATEGORIAS.CAT_ID = MGR_ELEMENTOS.ELE_CAT_ID)"+
						" WHERE ELE_DESCRIPCION LIKE '%"+MobaSqlUtil.replaceComillasSimples(aNombreElemento)+"%'" +
						" AND ELE_CODIGO LIKE '%"+MobaSqlUtil.replaceComillasSimples(aCodigoElemento)+"%'"+
						" AND ELE_ACTIVO = 1";
			if (aCatId > 0) {
				query += " AND ELE_CAT_ID = " + aCatId + " ";
			}
			if (aEleSitAppId > 0) {
				query += " AND ELE_SIT_APP_ID  = " + aEleSitAppId + " ";
			}
			if(aOrdenAlfabetico){
				// Position 5 is ELE_DESCRIPCION. Position 17 in the next branch is the CATEGORIA
				// subquery column, so that flag orders by category literal.
				query += " ORDER BY 5";
			}else if(aOrdenCantidadElementos){
				query += " ORDER BY 17";
			}else if(aOrdenRoximidad){

				query+=" ORDER BY abs(ELE_LATITUD  - " + aPosicionActual.latitude + ") + "+
						"abs(ELE_LONGITUD  - " + aPosicionActual.longitude + ")";
			}

			if(aOrdenAlfabetico || aOrdenCantidadElementos || aOrdenRoximidad){
				query += (aOrdenAsc ? " COLLATE LOCALIZED ASC" : " COLLATE LOCALIZED DESC");
			}
			query += " LIMIT "+aCantidad;
			log(TAG, "Query elementos\n" + query);

			Cursor cursor = db.rawQuery(query, null);
			log(TAG, "Query Cantidad de elementos = " + cursor.getCount());
			cursor.moveToFirst();
			aArray.clear();
			int limite = aCantidad;
			if(cursor.getCount()<aCantidad){
				limite = cursor.getCount();
			}
			for (int i = 0; i < limite; i++) {
				PocketElemento vElemento = new PocketElemento(cursor);
				// Index 16 is the CATEGORIA alias, which the PocketElemento constructor does not
				// receive.
				vElemento.setCategoria(cursor.getString(16));
				aArray.add(vElemento);
				cursor.moveToNext();
			}
			cursor.close();
			return aArray;
		} catch (Exception e) {
			e.printStackTrace();
			addError("MGR_ELEMENTOS", "getElementosFilter", "", "", "", e.toString());
		}
		return aArray;
	}

	/**
	 * Counts every row of MGR_SITIOS and answers true only for exactly one. Zero rows, several
	 * rows or an exception all give false.
	 */
	public boolean isOnlyOneSitioInDatabase() {
		boolean vResultado = false;
		try {
			String query = "SELECT * FROM MGR_SITIOS";
			Cursor cursor = db.rawQuery(query, null);
			if(cursor.getCount()==1){
				vResultado = true;
			}
			cursor.close();
		} catch (Exception e) {

			e.printStackTrace();
			addError("MGR_SITIOS", "isOnlyOneSitioInDatabase", "", "", "", e.toString());
		}
		return vResultado;
	}

	/**
	 * Reads all clients with no filter or ordering into a new list. On failure it returns another
	 * new empty list.
	 */
	public ArrayList<PocketCliente> getAllClientes() {
		ArrayList<PocketCliente> aArray = new ArrayList<PocketCliente>();
		try {
			String query = "SELECT * FROM MGR_PERSONAS";
			Cursor cursor = db.rawQuery(query, null);
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				PocketCliente vCliente = new PocketCliente(cursor);
				aArray.add(vCliente);
				cursor.moveToNext();
			}
			cursor.close();
			return aArray;
		} catch (Exception e) {
			e.printStackTrace();
			addError("MGR_PERSONAS", "getAllClientes", "", "", "", e.toString());
		}
		return new ArrayList<PocketCliente>();
	}

	/**
	 * Reads all sites into a new list in the same way as getAllClientes. On failure it returns a
	 * new empty list.
	 */
	public ArrayList<PocketSitio> getAllSitios() {
		ArrayList<PocketSitio> aArray = new ArrayList<PocketSitio>();
		try {
			String query = "SELECT * FROM MGR_SITIOS";
			Cursor cursor = db.rawQuery(query, null);
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				PocketSitio vSitio = new PocketSitio(cursor);
				aArray.add(vSitio);
				cursor.moveToNext();
			}
			cursor.close();
			return aArray;
		} catch (Exception e) {
			e.printStackTrace();
			addError("MGR_SITIOS", "getAllSitios", "", "", "", e.toString());
		}
		return new ArrayList<PocketSitio>();
	}

    /*
     * Reads the app's local SQLite tables for operators, tickets, categories, sites, elements and
     * persons, and turns each row into a Pocket model object built from the cursor. Every method runs
     * a query on the shared static db handle, reads the cursor, closes it, and reports any exception
     * through addError with the table and method name. It then returns an empty, default, null or
     * sentinel value instead of throwing. List methods clear and refill the list the caller passes in,
     * so the caller owns that list and sees its contents replaced. Site and client lookups chain from
     * an element's tag or sensor code to its site and on to that site's person.
     */
    /**
     * Loads every operator sorted by name with locale-aware collation; getOrderString supplies the
     * direction text appended after the collation.
     */
    public ArrayList<PocketOperario> getAllOperarios(ArrayList<PocketOperario> lista, boolean orden){
        try {

            Cursor c;
            String query = "SELECT * FROM MGR_OPERARIOS ORDER BY OPE_NOMBRE COLLATE LOCALIZED " + getOrderString(orden);

            c = db.rawQuery(query, null);
            c.moveToFirst();
            lista.clear();
            // The loop is bounded by getCount, so an empty table adds nothing even though
            // moveToFirst found no row.
            for (int i = 0; i < c.getCount(); i++) {
                lista.add(new PocketOperario(c));
                c.moveToNext();
            }
            c.close();
            return lista;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_OPERARIOS", "getAllOperarios", "", "", "", e.toString());
            // A failure returns a fresh empty list rather than the caller's list, which may
            // already have been cleared.
            return new ArrayList<>();
        }

    }

    /**
     * Builds one SQL string from the filters, runs it, and refills the caller's list with at most
     * limiteListado operators.
     */
    public ArrayList<PocketOperario> getOperariosFilter(ArrayList<PocketOperario> array, String nombreOperario, String codigoOperario, boolean orderAlfabetico, boolean orderAsc, int limiteListado){

        try {

            String query = "SELECT * FROM MGR_OPERARIOS";

            // Both LIKE filters are always applied as substring matches; an empty string becomes
            // '%%' and keeps every row whose column is not NULL.
            query += " WHERE OPE_CODIGO LIKE '%" + MobaSqlUtil.replaceComillasSimples(codigoOperario) + "%'";
            query += " AND OPE_NOMBRE LIKE '%" + MobaSqlUtil.replaceComillasSimples(nombreOperario) + "%'";

            if(orderAlfabetico){
                // Sorts by the third column of MGR_OPERARIOS as SELECT * returns it, by position
                // rather than by name, so reordering the table's columns changes the sort.
                query += " ORDER BY 3";

                if (orderAsc) {
                    query += " COLLATE LOCALIZED ASC";
                } else {
                    query += " COLLATE LOCALIZED DESC";
                }
            }

            // LIMIT already caps the rows SQLite returns; the loop below bounds the read a second
            // time.
            query +=  " LIMIT " + limiteListado;
            log(TAG, "Query operarios" + "\n" + query );

            Cursor c = db.rawQuery(query, null);
            log(TAG, "Query Cantidad de operarios = " + c.getCount() );
            c.moveToFirst();


            array.clear();

            // The loop runs min(limiteListado, row count) times: with a limit of 50 and 12
            // matching rows it reads 12.
            int limite = limiteListado;
            if(c.getCount() < limiteListado)
                limite = c.getCount();

            for (int i = 0; i < limite; i++) {
                array.add(new PocketOperario(c));
                c.moveToNext();
            }

            c.close();
            return array;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_OPERARIOS", "getOperariosFilter", "", "", "", e.toString());
            // On failure the caller's list is returned as it stood: untouched, emptied, or partly
            // filled, depending on where the error happened.
            return array;
        }

    }

    /**
     * Returns the operator with that id, or null when no row matches or the query fails, so
     * callers must check for null.
     */
    public PocketOperario getOperario(int OPE_ID){
        try {

            Cursor c;
            String query = "SELECT * FROM MGR_OPERARIOS WHERE OPE_ID = " + OPE_ID ;
            c = db.rawQuery(query, null);

            // The row count is checked before reading, so an empty result never reaches the
            // PocketOperario constructor.
            if(c.getCount()>0) {
                c.moveToFirst();
                PocketOperario operario = new PocketOperario(c);
                c.close();
                return operario;
            }
            c.close();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_OPERARIOS", "getOperario", "", OPE_ID+"", "OPE_ID", e.toString());
            return null;
        }

    }


    /**
     * Unlike the other list loaders it accepts a null list and creates one; rows come back in the
     * table's natural order.
     */
    public ArrayList<PocketTicket> getAllTickets(ArrayList<PocketTicket> lista, boolean orden){
        try {
            if(lista==null) lista = new ArrayList<>();
            Cursor c;
            String query = "SELECT * FROM MGR_TICKETS";

            c = db.rawQuery(query, null);
            c.moveToFirst();
            lista.clear();
            for (int i = 0; i < c.getCount(); i++) {
                lista.add(new PocketTicket(c));
                c.moveToNext();
            }
            c.close();
            return lista;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_TICKETS", "getAllTickets", "", "", "", e.toString());
            return new ArrayList<>();
        }

    }

    /**
     * Builds one SQL string from the filters, runs it, and refills the caller's list with at most
     * limiteListado tickets.
     */
    public ArrayList<PocketTicket> getTicketsFilter(ArrayList<PocketTicket> array, int tipoTicket, String descripcion, String referenciaInterna, String direccion,
                                                    boolean isReferenciaGeografica, LatLng referenciaGeografica, int distancia, boolean orderAlfabetico, boolean orderEstadoTicket,
                                                    boolean orderFecha, boolean orderReferenciaGeografica, boolean orderAsc, int limiteListado){

        try {

            String query = "SELECT * FROM MGR_TICKETS";

            // The description filter is always present; the address and internal-reference filters
            // are added only when their text is non-empty.
            query += " WHERE TIC_DESCRIPCION LIKE '%" + MobaSqlUtil.replaceComillasSimples(descripcion) + "%'";

            if(direccion!=null && direccion.length()>0)
                query += " AND TIC_DIRECCION LIKE '%" + MobaSqlUtil.replaceComillasSimples(direccion) + "%'";

            // A type id of 0 or below means no type filter; the value is inlined as a number.
            if(tipoTicket > 0)
                query += " AND TIC_TTI_ID = " + tipoTicket + " ";

            if(referenciaInterna!=null && referenciaInterna.length()>0)
                query += " AND TIC_REF_INTERNA LIKE '%" + MobaSqlUtil.replaceComillasSimples(referenciaInterna) + "%'";

            // Only the first true flag in this chain picks the sort: alphabetical wins over state,
            // state over date, and date over position. 10, 15 and 8 are column positions in
            // MGR_TICKETS as SELECT * returns it. Position sorting needs a non-null
            // referenciaGeografica. With a position of (40.0, -3.0), a ticket at (40.1, -3.2)
            // scores 0.1 + 0.2 = 0.3 degrees.
            if(orderAlfabetico){
                query += " ORDER BY 10";
            }else if(orderEstadoTicket){
                query += " ORDER BY 15";
            }else if(orderFecha){
                query += " ORDER BY 8";
            }else if(orderReferenciaGeografica){
                // Manhattan distance to the given position
                query += " ORDER BY abs(TIC_LATITUD  - " + referenciaGeografica.latitude + ") + abs(TIC_LONGITUD  - " + referenciaGeografica.longitude + ")";
            }

            if (orderAlfabetico || orderEstadoTicket || orderFecha || orderReferenciaGeografica) {
                if (orderAsc) {
                    query += " COLLATE LOCALIZED ASC";
                } else {
                    query += " COLLATE LOCALIZED DESC";
                }
            }

            query += " LIMIT "+limiteListado;
            log(TAG, "Query tickets" + "\n" + query );

            Cursor c = db.rawQuery(query, null);
            log(TAG, "Query Cantidad de tickets = " + c.getCount() );
            c.moveToFirst();

            array.clear();

            // Same bound as the operator filter: the read stops at whichever is smaller, the limit
            // or the rows returned.
            int limite = limiteListado;
            if(c.getCount() < limiteListado)
                limite = c.getCount();

            for (int i = 0; i < limite; i++) {
                array.add(new PocketTicket(c));
                c.moveToNext();
            }

            c.close();
            return array;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_TICKETS", "getTicketsFilter", "", "", "", e.toString());
            // The caller's list is returned as it stood when the failure happened.
            return array;
        }
    }

    /**
     * Loads every category sorted by its literal with locale-aware collation, in the direction
     * getOrderString gives.
     */
    public ArrayList<PocketCategoria> getAllCategorias(ArrayList<PocketCategoria> lista, boolean orden){
        try {

            Cursor c;
            String query = "SELECT * FROM MGR_CATEGORIAS ORDER BY CAT_LITERAL COLLATE LOCALIZED " + getOrderString(orden);

            c = db.rawQuery(query, null);
            c.moveToFirst();
            lista.clear();
            for (int i = 0; i < c.getCount(); i++) {
                lista.add(new PocketCategoria(c));
                c.moveToNext();
            }
            c.close();
            return lista;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_CATEGORIAS", "getAllCategorias", "", "", "", e.toString());
            return new ArrayList<>();
        }

    }

    /**
     * Same as getAllCategorias but restricted to one class id, which is inlined as a number.
     */
    public ArrayList<PocketCategoria> getAllCategoriasByClaseId(ArrayList<PocketCategoria> lista,int classId, boolean orden){
        try {

            Cursor c;
            String query = "SELECT * FROM MGR_CATEGORIAS WHERE CAT_CLA_ID = " + classId + " ORDER BY CAT_LITERAL COLLATE LOCALIZED" + getOrderString(orden);

            c = db.rawQuery(query, null);
            c.moveToFirst();
            lista.clear();
            for (int i = 0; i < c.getCount(); i++) {
                lista.add(new PocketCategoria(c));
                c.moveToNext();
            }
            c.close();
            return lista;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_CATEGORIAS", "getAllCategoriasByClaseId", "", "", "", e.toString());
            return new ArrayList<>();
        }

    }


    /**
     * Ids of 0 or below skip the query and return an empty PocketSitio, as does a failure. The row
     * count is not checked, so an unknown id reaches the PocketSitio constructor as an empty
     * cursor.
     */
    public PocketSitio getSitio(int SIT_APP_ID){
        if(SIT_APP_ID>0) {
            try {
                Cursor c;
                String query = "SELECT * FROM MGR_SITIOS WHERE SIT_APP_ID = " + SIT_APP_ID;

                c = db.rawQuery(query, null);
                c.moveToFirst();

                PocketSitio pocketSitio = new PocketSitio(c);

                c.close();
                return pocketSitio;
            } catch (Exception e) {
                e.printStackTrace();
                addError("MGR_SITIOS", "getSitio", "", SIT_APP_ID + "", "SIT_APP_ID", e.toString());
                return new PocketSitio();
            }
        }
        return new PocketSitio();
    }

    /**
     * Resolves the element first, then loads its site through the element's site id; an element
     * with id 0 or below, or a failure, yields an empty PocketSitio.
     */
    public PocketSitio getSitioFromElement(int ELE_APP_ID){
        try {
            PocketElemento elemento = getElemento(ELE_APP_ID);
            if(elemento!=null&&elemento.getEle_app_id()>0){
                return getSitio(elemento.getEle_sit_app_id());
            }

        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_SITIOS", "getSitioFromElement", "", ELE_APP_ID + "", "SIT_APP_ID", e.toString());
        }
        return new PocketSitio();
    }

    /**
     * Matches the code as a substring, so 'A1' also finds 'XA12'; the first row returned wins, and
     * null means no match or a failure.
     */
    public PocketSitio getSitioFromCodigo(String SIT_CODIGO){
        try {

            Cursor c;
            String query = "SELECT * FROM MGR_SITIOS WHERE SIT_CODIGO LIKE '%" + MobaSqlUtil.replaceComillasSimples(SIT_CODIGO) + "%'";

            c = db.rawQuery(query, null);

            if(c.getCount()>0) {
                c.moveToFirst();
                PocketSitio pocketSitio = new PocketSitio(c);

                c.close();
                return pocketSitio;
            }
            c.close();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_SITIOS", "getSitioFromCodigo", "", SIT_CODIGO + "'", "SIT_CODIGO", e.toString());
            return null;
        }
    }

    /**
     * The GUID is bound as a parameter; String.valueOf turns a null argument into the text "null".
     * A failure returns null here, unlike getSitio.
     */
    public PocketSitio getSitioFromGuid(String SIT_GUID){
        try {

            Cursor c;
            String query = "SELECT * FROM MGR_SITIOS WHERE SIT_GUID = ?";
            c = db.rawQuery(query, new String[]{String.valueOf(SIT_GUID)});
            c.moveToFirst();

            PocketSitio pocketSitio = new PocketSitio(c);
            c.close();
            return pocketSitio;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_SITIOS", "getSitioFromGuid", "", SIT_GUID + "'", "SIT_GUID", e.toString());
            return null;
        }
    }

    /**
     * One value is checked against both the code and the GUID columns, so either kind of
     * identifier answers true.
     */
    public boolean isSitioInDataBase(String value){
        try {

            Cursor c;
            String query = "SELECT * FROM MGR_SITIOS WHERE SIT_CODIGO = ? OR SIT_GUID = ?";

            c = db.rawQuery(query, new String[]{String.valueOf(value), String.valueOf(value)});
            int cantidad = c.getCount();
            c.close();
            return cantidad>0;

        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_SITIOS", "isSitioInDataBase", "", value + "", "SIT_CODIGO", e.toString());
            return false;
        }
    }

    /**
     * True if any element has the given id or the given code; both values are bound as text
     * parameters.
     */
    public boolean isElementoInDataBase(String ele_id, String ele_codigo){
        try {

            Cursor c;
            String query = "SELECT * FROM MGR_ELEMENTOS WHERE ELE_ID = ? OR ELE_CODIGO = ?";

            c = db.rawQuery(query, new String[]{String.valueOf(ele_id), String.valueOf(ele_codigo)});
            int cantidad = c.getCount();
            c.close();
            return cantidad>0;

        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_ELEMENTOS", "isElementoInDataBase", "", ele_id + "", "ELE_CODIGO", e.toString());
            return false;
        }
    }

    /**
     * True when at least one element has exactly this code; false on no match and on failure
     * alike.
     */
    public boolean isElementoCodigoInDataBase(String ele_codigo){
        try {

            Cursor c;
            String query = "SELECT * FROM MGR_ELEMENTOS WHERE ELE_CODIGO = ?";

            c = db.rawQuery(query, new String[]{String.valueOf(ele_codigo)});
            int cantidad = c.getCount();
            c.close();
            return cantidad>0;

        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_ELEMENTOS", "isElementoCodigoInDataBase", "", ele_codigo + "", "ELE_ID", e.toString());
            return false;
        }
    }

    /**
     * Reads the first element with this app id; a failure returns an empty PocketElemento instead
     * of null.
     */
    public PocketElemento getElemento(int ELE_APP_ID){
        try {

            Cursor c;
            String query = "SELECT * FROM MGR_ELEMENTOS WHERE ELE_APP_ID = " + ELE_APP_ID ;
            c = db.rawQuery(query, null);
            c.moveToFirst();

            PocketElemento elemento = new PocketElemento(c);

            c.close();
            return elemento;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_ELEMENTOS", "getElemento", "", ELE_APP_ID+"", "ELE_APP_ID", e.toString());
            return new PocketElemento();
        }
    }

    /**
     * Takes the first row matching either the numeric id or the code; if they match different
     * rows, the one SQLite returns first is used.
     */
    public PocketElemento getElemento(int ELE_ID, String eleCodigo){
        try {

            Cursor c;
            String query = "SELECT * FROM MGR_ELEMENTOS WHERE ELE_ID = " + ELE_ID + " OR ELE_CODIGO = ?" ;
            c = db.rawQuery(query, new String[]{String.valueOf(eleCodigo)});
            c.moveToFirst();

            PocketElemento elemento = new PocketElemento(c);

            c.close();
            return elemento;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_ELEMENTOS", "getElemento", "", ELE_ID+"", "ELE_ID", e.toString());
            return new PocketElemento();
        }
    }

    /**
     * Looks up the first element whose ELE_CER_CODIGO equals the argument; a failure returns an
     * empty PocketElemento.
     */
    public PocketElemento getElemento(String cerradura){
        try {

            Cursor c;
            String query = "SELECT * FROM MGR_ELEMENTOS WHERE ELE_CER_CODIGO = ?" ;
            c = db.rawQuery(query, new String[]{String.valueOf(cerradura)});
            c.moveToFirst();

            PocketElemento elemento = new PocketElemento(c);

            c.close();
            return elemento;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_ELEMENTOS", "getElemento", "", cerradura+"", "ELE_CER_CODIGO", e.toString());
            return new PocketElemento();
        }
    }

    /**
     * Static, so it can be called without an instance while using the same static db handle. A
     * failure returns 0, which callers cannot tell apart from no match.
     */
    public static int getCountElementosByEleCodigo(String eleCodigo) {
        try {
            Cursor c;
            String query = "SELECT * FROM MGR_ELEMENTOS WHERE ELE_CODIGO = ?";

            c = db.rawQuery(query, new String[]{String.valueOf(eleCodigo)});
            int cantidad = c.getCount();
            c.close();
            return cantidad;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_ELEMENTOS", "getCountElementosByEleCodigo", "", eleCodigo + "", "ELE_CODIGO", e.toString());
            return 0;
        }
    }

    /**
     * Reads the last row of an unordered SELECT, so which element it returns depends on the order
     * in which SQLite scans the table.
     */
    public PocketElemento getElementoNuevo(){
        try {
            Cursor c;
            String query = "SELECT * FROM MGR_ELEMENTOS";
            c = db.rawQuery(query, null);
            c.moveToLast();

            PocketElemento elemento = new PocketElemento(c);

            c.close();
            return elemento;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_ELEMENTOS", "getElementoNuevo", "", "" , "ELE_APP_ID", e.toString());
            return new PocketElemento();
        }
    }

    /**
     * Exact match on ELE_TRA_CODIGO; only the first matching element is read.
     */
    public PocketElemento getElementoFromTag(String tag){
        try {

            Cursor c;
            String query = "SELECT * FROM MGR_ELEMENTOS WHERE ELE_TRA_CODIGO = '" + MobaSqlUtil.replaceComillasSimples(tag) + "'" ;

            c = db.rawQuery(query, null);
            c.moveToFirst();

            PocketElemento elemento = new PocketElemento(c);

            c.close();
            return elemento;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_ELEMENTOS", "getElementoFromTag", "", tag, "ELE_TRA_CODIGO", e.toString());
            return new PocketElemento();
        }
    }

    /**
     * Exact match on ELE_SEN_CODIGO; only the first matching element is read.
     */
    public PocketElemento getElementoFromSensor(String sensor){
        try {

            Cursor c;
            String query = "SELECT * FROM MGR_ELEMENTOS WHERE ELE_SEN_CODIGO = '" + MobaSqlUtil.replaceComillasSimples(sensor) + "'" ;

            c = db.rawQuery(query, null);
            c.moveToFirst();

            PocketElemento elemento = new PocketElemento(c);

            c.close();
            return elemento;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_ELEMENTOS", "getElementoFromSensor", "", sensor, "ELE_TRA_CODIGO", e.toString());
            return new PocketElemento();
        }
    }

    /**
     * Runs two queries: the first finds the tagged element's site id, the second loads that site.
     * The site's element count is then filled in. On failure the returned site carries id -1, so
     * callers can tell it from a real site.
     */
    public PocketSitio getSitioFromTag(String tag){
        try {
            int id = -1;
            Cursor c,c2;
            PocketSitio sitio;
            String query = "SELECT ELE_SIT_APP_ID  FROM MGR_ELEMENTOS WHERE ELE_TRA_CODIGO = '" + MobaSqlUtil.replaceComillasSimples(tag)+ "'" ;

            c = db.rawQuery(query, null);
            c.moveToFirst();

            // The first query selects only ELE_SIT_APP_ID, so column 0 is that id; if no element
            // has this tag, reading the empty cursor throws and ends in the -1 site.
            try {
                id = c.getInt(0);
            } finally {
                c.close();
            }
            query = "SELECT * FROM MGR_SITIOS WHERE SIT_APP_ID = " + id ;
            c2 = db.rawQuery(query, null);
            c2.moveToFirst();
            sitio = new PocketSitio(c2);

            // The second cursor is closed only after the site has been built from it.
            c2.close();

            // The count is taken after the cursors are closed and cannot throw out of here; its
            // own failure gives 0.
            sitio.setCantidadElementos(getCantidadElementosSitio(sitio.getSit_app_id()));

            return sitio;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_SITIOS", "getSitioFromTag", "", tag, "ELE_TRA_CODIGO", e.toString());
            PocketSitio pocketSitio = new PocketSitio();
            pocketSitio.setSit_app_id(-1);
            return pocketSitio;
        }
    }

    /**
     * Same two-step lookup as getSitioFromTag, keyed on ELE_SEN_CODIGO instead of the tag, with
     * the same -1 site on failure.
     */
    public PocketSitio getSitioFromSensor(String sensor){
        try {

            Cursor c, c2;
            PocketSitio sitio;
            String query = "SELECT ELE_SIT_APP_ID  FROM MGR_ELEMENTOS WHERE ELE_SEN_CODIGO = '" + MobaSqlUtil.replaceComillasSimples(sensor) + "'" ;

            c = db.rawQuery(query, null);
            c.moveToFirst();

            int id;
            try {
                id = c.getInt(0);
            } finally {
                c.close();
            }
            query = "SELECT * FROM MGR_SITIOS WHERE SIT_APP_ID = " + id ;
            c2 = db.rawQuery(query, null);
            c2.moveToFirst();
            sitio = new PocketSitio(c2);

            c2.close();

            sitio.setCantidadElementos(getCantidadElementosSitio(sitio.getSit_app_id()));

            return sitio;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_SITIOS", "getSitioFromSensor", "", sensor, "ELE_TRA_CODIGO", e.toString());
            PocketSitio pocketSitio = new PocketSitio();
            pocketSitio.setSit_app_id(-1);
            return pocketSitio;
        }
    }

    /**
     * Counts the elements whose site id equals id by the cursor's row count. Errors are printed
     * but not passed to addError, and give 0.
     */
    private int getCantidadElementosSitio(int id){
        Cursor c;
        int cantidad = 0;
        try {
            String query = "SELECT ELE_APP_ID FROM MGR_ELEMENTOS WHERE ELE_SIT_APP_ID  = " + id;

            c = db.rawQuery(query, null);

            cantidad = c.getCount();
            c.close();

        } catch (Exception e) {
            e.printStackTrace();
            cantidad = 0;
        }

        return cantidad;
    }

    /**
     * One nested query walks from element tag to site to person: the innermost subquery finds the
     * element's site id, and the middle one finds that site's person id. If the tag matches
     * nothing, the subqueries yield NULL and no person row matches.
     */
    public PocketCliente getClienteFromTag(String tag){
        try {

            Cursor c;
            PocketCliente cliente;
            String query = "SELECT * FROM MGR_PERSONAS WHERE PER_APP_ID = (SELECT SIT_PER_APP_ID FROM MGR_SITIOS WHERE SIT_APP_ID = (SELECT ELE_SIT_APP_ID  FROM MGR_ELEMENTOS WHERE ELE_TRA_CODIGO = '" + MobaSqlUtil.replaceComillasSimples(tag) + "'))";

            c = db.rawQuery(query, null);

            c.moveToFirst();
            cliente = new PocketCliente(c);
            c.close();

            return cliente;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_PERSONAS", "getClienteFromTag", "", tag, "ELE_TRA_CODIGO", e.toString());
            // The -1 person id marks a failed lookup for callers.
            PocketCliente pocketCliente = new PocketCliente();
            pocketCliente.setPer_app_id(-1);
            return pocketCliente;
        }
    }

    /**
     * Same nested walk as getClienteFromTag, starting from ELE_SEN_CODIGO, with the same -1 person
     * id on failure.
     */
    public PocketCliente getClienteFromSensor(String sensor){
        try {

            Cursor c;
            PocketCliente cliente;
            String query = "SELECT * FROM MGR_PERSONAS WHERE PER_APP_ID = (SELECT SIT_PER_APP_ID FROM MGR_SITIOS WHERE SIT_APP_ID = (SELECT ELE_SIT_APP_ID  FROM MGR_ELEMENTOS WHERE ELE_SEN_CODIGO = '" + MobaSqlUtil.replaceComillasSimples(sensor) + "'))";

            c = db.rawQuery(query, null);

            c.moveToFirst();
            cliente = new PocketCliente(c);

            c.close();
            return cliente;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_PERSONAS", "getClienteFromSensor", "", sensor, "ELE_TRA_CODIGO", e.toString());
            PocketCliente pocketCliente = new PocketCliente();
            pocketCliente.setPer_app_id(-1);
            return pocketCliente;
        }
    }

    /**
     * True when at least one person has exactly this code; false on no match and on failure alike.
     */
    public boolean isClienteCodigoInDataBase(String cliente_codigo){
        try {
            Cursor c;
            String query = "SELECT * FROM MGR_PERSONAS WHERE PER_CODIGO = ?";

            c = db.rawQuery(query, new String[]{String.valueOf(cliente_codigo)});
            int cantidad = c.getCount();
            c.close();
            return cantidad>0;

        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_PERSONAS", "isClienteCodigoInDataBase", "", cliente_codigo + "", "PER_CODIGO", e.toString());
            return false;
        }
    }

    /*
     * Reads lookup and entity data from one shared SQLite database and returns it as strings, ids,
     * booleans or Pocket model objects. Each method runs one rawQuery, or a short loop of them, on the
     * static db handle, reads the first row or walks all rows, closes the cursor and returns the
     * value. Any exception, including the one thrown when a getter reads a cursor that matched no row,
     * is caught and passed to addError with the table, method, key and column. The method then returns
     * a fallback such as an empty string, -1, null, false or a placeholder object. No method here
     * opens db, so it has to be assigned before the first call.
     */
    /**
     * Extends MobaBaseClass, which supplies addError and log; the static methods below call addError
     * without an instance, so it has to be static.
     */
    // -----------------------------------------------------------------------------------------
    // Recuperar datos de tabla MGR_TIPPERSONA (Clientes)
    // -----------------------------------------------------------------------------------------
    public String getTipoClienteLiteral(int tpr_id) {

        try {
            // SELECT * is read by position, so index 2 depends on the column order of
            // MGR_TIPPERSONA.
            Cursor cursor = db.rawQuery("SELECT * FROM MGR_TIPPERSONA WHERE TPR_ID = " + tpr_id, null);
            // The result of moveToFirst is not checked; with no matching row getString throws, and
            // the catch returns an empty string.
            cursor.moveToFirst();
            String tipo = cursor.getString(2);

            cursor.close();
            return tipo;
        } catch (Exception e) {
            e.printStackTrace();
            // addError arguments in this class follow one order: table, method name, an empty
            // slot, the key value as text, the key column, then the exception text.
            addError("MGR_TIPPERSONA", "getTipoClienteLiteral", "", "" + tpr_id, "TPR_ID", e.toString());
            return "";
        }
    }

    // -----------------------------------------------------------------------------------------
    // Recuperar datos de tabla MGR_TIPSITIO (Sitios)
    // -----------------------------------------------------------------------------------------
    public String getTipoSitioLiteral(int tpr_id) {

        try {
            // The parameter is named tpr_id but is matched against TSI_ID; column 2 is again taken
            // by position from SELECT *.
            Cursor cursor = db.rawQuery("SELECT * FROM MGR_TIPSITIO WHERE TSI_ID = " + tpr_id, null);
            cursor.moveToFirst();

            String tipo = cursor.getString(2);

            cursor.close();
            return tipo;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_TIPSITIO", "getTipoSitioLiteral", "", "" + tpr_id, "TSI_ID", e.toString());
            return "";
        }
    }

    // -----------------------------------------------------------------------------------------
    // Recuperar literal de categoria por su CAT_ID
    // -----------------------------------------------------------------------------------------
    public String getCategoriaLiteral(int cat_id) {

        try {
            // Only CAT_LITERAL is selected, so it is column 0.
            Cursor cursor = db.rawQuery("SELECT CAT_LITERAL FROM MGR_CATEGORIAS WHERE CAT_ID = " + cat_id, null);
            cursor.moveToFirst();
            String literal = cursor.getString(0);

            cursor.close();
            return literal;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_CATEGORIAS", "getCategoriaLiteral", "", "" + cat_id, "CAT_ID", e.toString());
            return "";
        }
    }

    // Recuperar Categoria por CAT_ID
    public static PocketCategoria getCategoria(int cat_id) {

        try {
            // This overload is static, so it can be called without an instance and still use the
            // shared db.
            Cursor cursor = db.rawQuery("SELECT * FROM MGR_CATEGORIAS WHERE CAT_ID = " + cat_id, null);
            // The default object gets only the requested cat_id, and it is what the caller
            // receives when no row matches.
            PocketCategoria cat = new PocketCategoria();
            cat.setCat_id(cat_id);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Seven columns are mapped by position in the order int, string, int, int, string,
                // string, int, which must match both the MGR_CATEGORIAS layout and the
                // constructor's parameter order.
                cat = new PocketCategoria(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3),
                        cursor.getString(4), cursor.getString(5), cursor.getInt(6));
                cursor.close();
                return cat;
            } else return cat;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_CATEGORIAS", "getCategoria", "", "" + cat_id, "CAT_ID", e.toString());
            // Unlike the no-row case, the object returned after an exception does not carry the
            // requested cat_id.
            return new PocketCategoria();
        }
    }

    // Recuperar Categoria por CAT_CODIGO
    public PocketCategoria getCategoria(String cat_codigo) {

        try {
            // The code is bound as a parameter; String.valueOf turns a null argument into the text
            // "null", which is then matched literally.
            Cursor cursor = db.rawQuery("SELECT * FROM MGR_CATEGORIAS WHERE CAT_CODIGO = ?",
                    new String[]{String.valueOf(cat_codigo)});
            // With no matching row this object is returned with no field set here, not even the
            // code.
            PocketCategoria cat = new PocketCategoria();
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                cat = new PocketCategoria(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3),
                        cursor.getString(4), cursor.getString(5), cursor.getInt(6));
                cursor.close();
                return cat;
            } else return cat;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_CATEGORIAS", "getCategoria", "", "" + cat_codigo, "CAT_CODIGO", e.toString());
            return new PocketCategoria();
        }
    }

    // Recuperar Código de Categoria por CAT_ID
    public static String getCategoriaCodigo(int cat_id) {

        try {
            // Returns the code stored for the id; with no matching row getString throws and the
            // catch returns an empty string.
            Cursor cursor = db.rawQuery("SELECT CAT_CODIGO FROM MGR_CATEGORIAS WHERE CAT_ID = " + cat_id, null);
            cursor.moveToFirst();

            String cat_codigo = cursor.getString(0);

            cursor.close();


            return cat_codigo;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_CATEGORIAS", "getCategoriaCodigo", "", "" + cat_id, "CAT_ID", e.toString());
            return "";
        }
    }

    // Recuperar Icono de Categoria por CAT_ID
    public String getCategoriaIcono(int cat_id) {

        try {
            // Selects only CAT_ICONO, so the icon value is column 0; a missing row ends in the
            // catch and an empty string.
            Cursor cursor = db.rawQuery("SELECT CAT_ICONO FROM MGR_CATEGORIAS WHERE CAT_ID = " + cat_id, null);
            cursor.moveToFirst();

            String cat_icono = cursor.getString(0);

            cursor.close();


            return cat_icono;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_CATEGORIAS", "getCategoriaIcono", "", "" + cat_id, "CAT_ID", e.toString());
            return "";
        }
    }

    // Recuperar Tipo de sitio Id por TSI_CODIGO
    public static int getTipoSitioId(String tsi_codigo) {
        // The -1 from the catch also covers "no such code", because getInt on a cursor with no
        // rows throws.
        try {
            Cursor cursor = db.rawQuery("SELECT TSI_ID FROM MGR_TIPSITIO WHERE TSI_CODIGO = ?",
                    new String[]{tsi_codigo});
            cursor.moveToFirst();
            int tsiId = cursor.getInt(0);
            cursor.close();
            return tsiId;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_TIPSITIO", "getTipoSitioId", "", tsi_codigo, "TSI_CODIGO", e.toString());
            return -1;
        }
    }

    // Recuperar Estado de Ticket por su Id
    public PocketEstadoTicket getEstadoTicket(int eti_id) {

        try {
            // Callers must check for null: it is returned both when no row matches and when the
            // query fails.
            Cursor cursor = db.rawQuery("SELECT * FROM MGR_ESTADOS_TICKET WHERE ETI_ID = " + eti_id, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                // The PocketEstadoTicket constructor reads from the cursor's current row, which is
                // why moveToFirst has to run first.
                PocketEstadoTicket estado = new PocketEstadoTicket(cursor);
                cursor.close();

                return estado;
            } else {
                cursor.close();
                return null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_ESTADOS_TICKET", "getEstadoTicket", "", "" + eti_id, "TIC_ETI_ID", e.toString());
            return null;
        }
    }

    // Recuperar Estado de Ticket por su Código
    public PocketEstadoTicket getEstadoTicket(String eti_codigo) {
        try {
            // Same lookup by ETI_CODIGO with a bound parameter; a null code becomes the text
            // "null" through String.valueOf.
            Cursor cursor = db.rawQuery("SELECT * FROM MGR_ESTADOS_TICKET WHERE ETI_CODIGO = ?",
                    new String[]{String.valueOf(eti_codigo)});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                PocketEstadoTicket estado = new PocketEstadoTicket(cursor);
                cursor.close();

                return estado;
            } else {
                cursor.close();
                return null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_ESTADOS_TICKET", "getEstadoTicket", "", "" + eti_codigo, "ETI_CODIGO", e.toString());
            return null;
        }
    }

    // -------------------------------------------------------------------------
    // Recuperar todos los Modelos de Tickets
    // -------------------------------------------------------------------------
    public ArrayList<PocketModeloTicket> getAllModeloTicket(ArrayList<PocketModeloTicket> arrayModelos, int cat_id, boolean ordenAsc) {
        try {
            // The outer query keeps distinct ticket models that are referenced through TTI_TIM_ID
            // by at least one row of the subquery built next.
            String query = "SELECT DISTINCT MGR_TICKET_MOD.TIM_ID,MGR_TICKET_MOD.TIM_CODIGO,MGR_TICKET_MOD.TIM_LITERAL,MGR_TICKET_MOD.TIM_ICONO,MGR_TICKET_MOD.TIM_TIPO,MGR_TICKET_MOD.TIM_INACTIVO  FROM MGR_TICKET_MOD INNER JOIN (";

            // A positive cat_id keeps only active ticket types linked to that category through
            // MGR_XTTICAT. Zero or a negative value keeps every active type, whatever its
            // category.
            if(cat_id>0)
                query = query + "SELECT * FROM MGR_TIPTICKET LEFT OUTER JOIN MGR_XTTICAT ON MGR_TIPTICKET.TTI_ID = MGR_XTTICAT.XIC_TTI_ID WHERE MGR_XTTICAT.XIC_CAT_ID = "+cat_id+" AND MGR_TIPTICKET.TTI_INACTIVO = 0 ";
            else
                query = query + "SELECT * FROM MGR_TIPTICKET LEFT OUTER JOIN MGR_XTTICAT ON MGR_TIPTICKET.TTI_ID = MGR_XTTICAT.XIC_TTI_ID WHERE MGR_TIPTICKET.TTI_INACTIVO = 0 ";

            // Sorts by TIM_LITERAL with Android's LOCALIZED collation. The direction text from
            // getOrderString is appended with no separator, so it has to begin with a space.
            query = query + ") ON MGR_TICKET_MOD.TIM_ID = TTI_TIM_ID "+"ORDER BY MGR_TICKET_MOD.TIM_LITERAL COLLATE LOCALIZED"+getOrderString(ordenAsc);

            // Writes the full SQL at error level on every call.
            Log.e(TAG, query);

            Cursor cursor = db.rawQuery(query, null);

            // The caller's list is cleared and refilled in place, and the same instance is
            // returned on success. On failure a new empty list is returned, and the caller's list
            // stays cleared if the error came after the clear.
            cursor.moveToFirst();
            arrayModelos.clear();

            // The loop runs getCount times, moving the cursor once per pass.
            for (int i = 0; i < cursor.getCount(); i++) {
                // Column 1 is TIM_CODIGO. These three codes are left out whatever their case, so a
                // row coded "PeticionServ.QuitarElemento" is skipped.
                if(!cursor.getString(1).equalsIgnoreCase("peticionserv.ponerelemento") &&
                        !cursor.getString(1).equalsIgnoreCase("peticionserv.quitarelemento") &&
                        !cursor.getString(1).equalsIgnoreCase("peticionserv.cambiarelemento"))
                {
                    arrayModelos.add(new PocketModeloTicket(cursor));
                }
                // The cursor advances outside the if, so skipped rows still move the loop forward.
                cursor.moveToNext();
            }
            cursor.close();
            return arrayModelos;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_TICKET_MOD", "getAllModeloTicket", "", "", "", e.toString());
            return new ArrayList<>();
        }
    }

    // -------------------------------------------------------------------------
    // Recuperar los datos de un modelo de Ticket
    // -------------------------------------------------------------------------
    public PocketModeloTicket getModeloTicket(String tim_codigo) {

        try {
            Cursor cursor = db.rawQuery("SELECT * FROM MGR_TICKET_MOD WHERE TIM_CODIGO = ?",
                    new String[]{String.valueOf(tim_codigo)});
            // With no matching row, a placeholder with id -1, empty strings and 0 is returned
            // rather than null, so callers test the id instead of null.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                PocketModeloTicket modelo = new PocketModeloTicket(cursor);
                cursor.close();
                return modelo;
            } else {
                cursor.close();
                return new PocketModeloTicket(-1, "", "", "", "", 0);
            }

        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_TICKET_MOD", "getModeloTicket", "", "" + tim_codigo, "TIM_CODIGO", e.toString());
            return new PocketModeloTicket(-1, "", "", "", "", 0);
        }
    }

    // Recuperar Modelo de Ticket por su Id Mobile
    public PocketModeloTicket getModeloTicket(Context ctx, int tic_tim_id) {

        try {
            // The Context is used only to give the placeholder its localized modeloDesconocido
            // text as the third constructor argument.
            Cursor cursor = db.rawQuery("SELECT * FROM MGR_TICKET_MOD WHERE TIM_ID = " + tic_tim_id, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                PocketModeloTicket modelo = new PocketModeloTicket(cursor);
                cursor.close();
                return modelo;
            } else {
                cursor.close();
                return new PocketModeloTicket(-1, "", ctx.getString(R.string.modeloDesconocido), "", "", 0);
            }

        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_TICKET_MOD", "getModeloTicket", "", "" + tic_tim_id, "TIC_TIM_ID", e.toString());
            // ctx is also used inside the catch, so it must be non-null for the fallback to be
            // built.
            return new PocketModeloTicket(-1, "", ctx.getString(R.string.modeloDesconocido), "", "", 0);
        }
    }

    // Recuperar Tipo de Ticket por su Id Mobile
    public PocketTipoTicket getTipoTicket(Context ctx, int tic_tti_id) {

        try {
            // Looks up a ticket type by its id and maps the current row through the
            // PocketTipoTicket cursor constructor.
            Cursor cursor = db.rawQuery("SELECT * FROM MGR_TIPTICKET WHERE TTI_ID = " + tic_tti_id, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                PocketTipoTicket tipo = new PocketTipoTicket(cursor);
                cursor.close();
                return tipo;
            } else {
                cursor.close();
                // The placeholder has -1 as its first and third arguments and the localized
                // tipoDesconocido text in the fourth.
                return new PocketTipoTicket(-1, "", -1, ctx.getString(R.string.tipoDesconocido), "", "", 0, 0);
            }

        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_TIPTICKET", "getTipoTicket", "", "" + tic_tti_id, "TIC_TTI_ID", e.toString());
            return new PocketTipoTicket(-1, "", -1, ctx.getString(R.string.tipoDesconocido), "", "", 0, 0);
        }
    }

    // Comprueba si el Tipo de Sitio de esta instalación es Stock
    public boolean isTipoSitioStock() {
        // The code is a fixed literal, so the query can quote it inline.
        String id_tipositio_stock = "tipositio.stock";

        try {
            Cursor cursor = db.rawQuery("SELECT * FROM MGR_TIPSITIO WHERE TSI_CODIGO = '" + id_tipositio_stock + "'", null);
            // True when at least one site type with that code exists in the table.
            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            } else {
                cursor.close();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_TIPSITIO", "isTipoSitioStock", "", "" + id_tipositio_stock, "TSI_CODIGO", e.toString());
            return false;
        }
    }

    // Recuperar identificador de APP a partir de ID mobile
    public static int getEleAppId(int eleId) {

        try {
            // This static overload checks getCount after moveToFirst. A missing element gives -1
            // with no exception and no addError entry.
            Cursor cursor = db.rawQuery("SELECT ELE_APP_ID FROM MGR_ELEMENTOS WHERE ELE_ID = " + eleId, null);
            cursor.moveToFirst();
            int ele_app_id = -1;
            if (cursor.getCount() > 0)
                ele_app_id = cursor.getInt(0);

            cursor.close();
            return ele_app_id;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_ELEMENTOS", "getEleAppId", "", "" + eleId, "ELE_APP_ID", e.toString());
            return -1;
        }
    }

    // Recuperar identificador de APP a partir de GUID
    public int getEleAppId(String eleGuid) {
        try {
            // The GUID overload does not check the count, so a missing GUID makes getInt throw.
            // The result is still -1, but an addError entry is written.
            Cursor cursor = db.rawQuery("SELECT ELE_APP_ID FROM MGR_ELEMENTOS WHERE ELE_GUID = ?",
                    new String[]{eleGuid});
            cursor.moveToFirst();
            int ele_app_id = cursor.getInt(0);
            cursor.close();
            return ele_app_id;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_ELEMENTOS", "getEleAppId", "", "" + eleGuid, "ELE_APP_ID", e.toString());
            return -1;
        }
    }

    // Recuperar identificador de APP a partir de GUID del ticket
    public int getTicAppId(String ticGuid) {
        try {
            // Same pattern as the GUID overload above: an unknown ticket GUID goes through the
            // catch and returns -1.
            Cursor cursor = db.rawQuery("SELECT TIC_APP_ID FROM MGR_TICKETS WHERE TIC_GUID = ?",
                    new String[]{ticGuid});
            cursor.moveToFirst();
            int tic_app_id = cursor.getInt(0);
            cursor.close();


            // Logs the value after the cursor is already closed, since it was copied into a local
            // first.
            log(TAG, ">>> TIC_APP_ID = " + tic_app_id);


            return tic_app_id;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_TICKETS", "getTicAppId", "", "" + ticGuid, "TIC_APP_ID", e.toString());

            return -1;
        }
    }

    // Recuperar Literal de Clase por CAT_ID (o su código si no tiene literal)
    public static String getClaseLiteralCodigo(int cat_id) {

        try {
            // Recuperar CLA_ID a través de CAT_ID
            Cursor cursor = db.rawQuery("SELECT CLA_LITERAL, CLA_CODIGO FROM MGR_CLASES WHERE " +
                    "CLA_ID = (SELECT CAT_CLA_ID FROM MGR_CATEGORIAS WHERE CAT_ID = " + cat_id + ")", null);
            cursor.moveToFirst();

            String literal = cursor.getString(0);
            // An empty literal falls back to the code: CLA_LITERAL "" with CLA_CODIGO "ABC"
            // returns "ABC". A null literal throws on length() and ends in the catch with "".
            if (literal.length() < 1) literal = cursor.getString(1);

            cursor.close();
            return literal;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_CLASES", "getClaseLiteralCodigo", "", "" + cat_id, "CAT_ID", e.toString());
            return "";
        }
    }

    // Recuperar Código de Clase por CAT_ID
    public String getClaseCodigo(int cat_id) {
        try {
            // Selects the same two columns as getClaseLiteralCodigo but reads only index 1, the
            // code.
            Cursor cursor = db.rawQuery("SELECT CLA_LITERAL, CLA_CODIGO FROM MGR_CLASES WHERE " +
                    "CLA_ID = (SELECT CAT_CLA_ID FROM MGR_CATEGORIAS WHERE CAT_ID = " + cat_id + ")", null);
            cursor.moveToFirst();

            String codigo = cursor.getString(1);

            cursor.close();
            return codigo;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_CLASES", "getClaseCodigo", "", "" + cat_id, "CAT_ID", e.toString());
            return "";
        }
    }

    // Recuperar objetos PocketClase de tabla MGR_CLASES
    public ArrayList<PocketClase> getClases() {

        // The list is created before the try, so if a row fails partway, the classes already added
        // are still returned.
        ArrayList<PocketClase> arrayClases = new ArrayList<>();

        try {
            Cursor cursor = db.rawQuery("SELECT * FROM MGR_CLASES", null);
            cursor.moveToFirst();

            for (int i = 0; i < cursor.getCount(); i++) {
                // Five columns are mapped by position as int, string, string, string, int.
                arrayClases.add(new PocketClase(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                        cursor.getInt(4)));
                cursor.moveToNext();
            }
            cursor.close();
            return arrayClases;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_CLASES", "getClases", "", "", "CAT_ID", e.toString());
            return arrayClases;
        }
    }

    // Recuperar Dirección y Número de Calle de Sitio
    public ArrayList<String> getDireccionSitio(int sit_app_id) {

        // On success the list holds the address at index 0 and the street number at index 1.
        ArrayList<String> dirSitios = new ArrayList<>();

        try {
            Cursor cursor = db.rawQuery("SELECT SIT_DIRECCION,SIT_NUMERO_CALLE FROM MGR_SITIOS WHERE " +
                    "SIT_APP_ID = " + sit_app_id, null);
            cursor.moveToFirst();

            dirSitios.add(cursor.getString(0));

            dirSitios.add(cursor.getString(1));

            cursor.close();
            return dirSitios;
        } catch (Exception e) {
            e.printStackTrace();
            // The two empty strings keep the two-element shape that callers expect, but they are
            // appended after anything added before the failure.
            dirSitios.add("");
            dirSitios.add("");
            addError("MGR_SITIOS", "getDireccionSitio", "", "" + sit_app_id, "SIT_APP_ID", e.toString());
            return dirSitios;
        }
    }


    // Recuperar listado de GUIDs de Sitios, Personas y Elementos pendientes de actualización
    public ArrayList<String> getGuidsActualizacionPropios() {

        ArrayList<String> arrayGuids = new ArrayList<>();

        try {
            // Rows count as pending when their local id is below 1; each query returns only the
            // GUID column.
            String[] queries = {"SELECT ELE_GUID FROM MGR_ELEMENTOS WHERE ELE_ID < 1",
                    "SELECT PER_GUID FROM MGR_PERSONAS WHERE PER_ID < 1", "SELECT SIT_GUID FROM MGR_SITIOS WHERE SIT_ID < 1"};

            // Identificador entidad: [3] => Elemento; [1] => Persona; [2] => Sitio
            String[] guidID = {"%3%", "%1%", "%2%"};

            Cursor cursorGuids = null;
            for (int i = 0; i < queries.length; i++) {
                // Before the cursor variable is reused, the previous query's cursor is closed; the
                // one left after the loop is closed below.
                if (cursorGuids != null) cursorGuids.close();
                cursorGuids = db.rawQuery(queries[i], null);

                if (cursorGuids.getCount() > 0) { // Entramos
                    log(TAG, "--++ Rellenando Array GUIDs tipo: " + guidID[i] + " ++--\n");
                    cursorGuids.moveToFirst();

                    for (int j = 0; j < cursorGuids.getCount(); j++) {
                        log(TAG, "Código: " + guidID[i] + " Tag: " + cursorGuids.getString(0));

                        arrayGuids.add(guidID[i] + cursorGuids.getString(0));
                        cursorGuids.moveToNext();
                    }
                }
            }
            if (cursorGuids != null) cursorGuids.close();
            return arrayGuids;

        } catch (Exception e) {
            e.printStackTrace();

            addError("", "getGuidsActualizacionPropios", "", "", "", e.toString());
            // After an exception, an empty list is returned, dropping any GUIDs already collected.
            return new ArrayList<>();
        }
    }

    // Comprobar si hay Sitios, Personas o Elementos pendientes de actualización
    public boolean isGuidsPendientesActualizacionPropios() {

        try {
            log(TAG, ">> isGuidsPendientesActualizacionPropios <<");
            // Uses the same three id conditions as getGuidsActualizacionPropios but stops at the
            // first table with any pending row.
            String[] queries = {"SELECT ELE_ID FROM MGR_ELEMENTOS WHERE ELE_ID < 1",
                    "SELECT PER_ID FROM MGR_PERSONAS WHERE PER_ID < 1", "SELECT SIT_ID FROM MGR_SITIOS WHERE SIT_ID < 1"};

            Cursor cursorGuids = null;
            for (int i = 0; i < queries.length; i++) {
                if (cursorGuids != null) cursorGuids.close();
                cursorGuids = db.rawQuery(queries[i], null);

                if (cursorGuids.getCount() > 0) { // Entramos
                    // Closed here because the early return skips the close after the loop.
                    cursorGuids.close();
                    return true;
                }
            }
            if (cursorGuids != null) cursorGuids.close();
            return false;

        } catch (Exception e) {
            e.printStackTrace();

            addError("", "isGuidsPendientesActualizacionPropios", "", "", "", e.toString());
            return false;
        }
    }

    /**
     * The table name is concatenated straight into the SQL and getCount walks every row. A failure
     * returns 0, the same as an empty table.
     */
    public int getTableCount(String table) {
        int count = 0;
        try {
            Cursor cursor = db.rawQuery("SELECT * FROM " + table, null);
            count = cursor.getCount();
            cursor.close();
        } catch (Exception e) {
            addError(table, "getTableCount", "", "", "", e.toString());
        }
        return count;
    }

    /**
     * Only a space is placed before where, so it must include the WHERE keyword itself.
     * ("MGR_ELEMENTOS", "WHERE ELE_ID < 1") runs SELECT * FROM MGR_ELEMENTOS WHERE ELE_ID < 1, and
     * an empty where counts the whole table.
     */
    public static int getTableCountWhere(String table, String where) {
        int count = 0;
        try {
            Cursor cursor = db.rawQuery("SELECT * FROM " + table + " " + where, null);
            count = cursor.getCount();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            addError(table, "getTableCountWhere", "", "", where, e.toString());
        }
        return count;
    }

    // -----------------------------------------------------------------------------------
    // Comprobar si existe el Tag de un Transponder en la base de datos de Mawis
    // -----------------------------------------------------------------------------------
    public boolean isTransponderInDb(String eleTag) {

        try {
            // True when any element has this transponder code; only the row count is used.
            Cursor cursor = db.rawQuery("SELECT * FROM MGR_ELEMENTOS WHERE " +
                    "ELE_TRA_CODIGO = ?", new String[]{eleTag});

            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            } else {
                cursor.close();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_ELEMENTOS", "isTransponderInDb", "", eleTag, "ELE_TRA_CODIGO", e.toString());
            return false;
        }
    }
    // -----------------------------------------------------------------------------------
    // Comprobar si existe la Matrícula de un Elemento en la base de datos de Mawis
    // -----------------------------------------------------------------------------------
    public boolean isMatriculaInDb(String elemCodigo) {

        try {
            // True when any element has this ELE_CODIGO; the code is bound as a parameter.
            Cursor cursor = db.rawQuery("SELECT * FROM MGR_ELEMENTOS WHERE " +
                    "ELE_CODIGO = ?", new String[]{elemCodigo});

            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            } else {
                cursor.close();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_ELEMENTOS", "isMatriculaInDb", "", elemCodigo, "ELE_CODIGO", e.toString());
            return false;
        }
    }

    // Comprobar si existe un elemento con el Tag de Transponder o Sensor en la base de datos de Mawis
    public boolean isTransponderOrSensorInDbWithElement(String tagId) {

        try {
            // The same tag is bound to both placeholders, so a match on either the transponder or
            // the sensor column counts.
            Cursor cursor = db.rawQuery("SELECT * FROM MGR_ELEMENTOS WHERE ELE_TRA_CODIGO = ?" +
                    " OR ELE_SEN_CODIGO = ?", new String[]{tagId, tagId});

            cursor.moveToFirst();

            // The decision rests on getCount alone; the moveToFirst above does not change the
            // count.
            if (cursor.getCount() > 0) { // Existe elemento
                cursor.close();
                return true;
            } else {
                cursor.close();
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_ELEMENTOS", "isTransponderOrSensorInDbWithElement", "", tagId, "ELE_TRA_CODIGO", e.toString());
            return false;
        }
    }

    /*
     * Keeps element, permission and outgoing-frame data in a local SQLite database through one static
     * SQLiteDatabase that every instance shares. Lookups on MGR_ELEMENTOS report whether a
     * transponder, sensor or lock code is already held by an element, and build a short label for the
     * holder. Update methods clear those codes. The save methods build a frame string with
     * MobaSoapStrings, using values from MawisPocketPreferences and the model objects passed in, then
     * append that string to TO_COMMIN. Every method catches all exceptions, reports them through
     * addError and returns a neutral value (false, "", null or nothing), so callers cannot tell a
     * failure from an absent row.
     */
    /**
     * Extends MobaBaseClass for log and addError. It holds no instance state, so every instance reads
     * and writes the same static db.
     */
    /**
     * Reports whether any MGR_ELEMENTOS row already carries the given transponder code in
     * ELE_TRA_CODIGO. Returns false both when no row matches and when the query fails.
     */
    public boolean isTransponderInDbWithElement(final String tag) {
        try {
            // The code goes through MobaSqlUtil.replaceComillasSimples and is placed inside a
            // quoted literal rather than bound as a parameter.
            Cursor cur = db.rawQuery("SELECT * FROM MGR_ELEMENTOS WHERE ELE_TRA_CODIGO = '"
                            + MobaSqlUtil.replaceComillasSimples(tag) + "'",

                    null);

            // The result rests on getCount alone, and the cursor is closed on each return path
            // before leaving.
            cur.moveToFirst();
            if (cur.getCount() > 0) {
                cur.close();
                return true;
            }
            cur.close();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            // The report carries the table, this method's name, the code searched for and its
            // column, plus the exception text; the exception is then swallowed.
            addError("MGR_ELEMENTOS", "isTransponderInDbWithElement", "", tag, "ELE_TRA_CODIGO", e.toString());
            return false;
        }
    }

    /**
     * Same check as isTransponderInDbWithElement, but against ELE_SEN_CODIGO for a sensor code.
     * Returns false on no match or on error.
     */
    public boolean isSensorInDbWithElement(final String sensor) {
        try {
            // The sensor code is embedded in a quoted literal after
            // MobaSqlUtil.replaceComillasSimples, as in the transponder check.
            Cursor cur = db.rawQuery("SELECT * FROM MGR_ELEMENTOS WHERE ELE_SEN_CODIGO = '"
                            + MobaSqlUtil.replaceComillasSimples(sensor) + "'",
                    null);

            cur.moveToFirst();
            if (cur.getCount() > 0) {
                cur.close();
                return true;
            }
            cur.close();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_ELEMENTOS", "isSensorInDbWithElement", "", sensor, "ELE_SEN_CODIGO", e.toString());
            return false;
        }
    }

    /**
     * Decides whether a lock code in ELE_CER_CODIGO is already in use. With no current element,
     * any match counts. With one, only a match on another element counts, so re-saving an element
     * with its own lock reports no clash. Unlike the transponder and sensor checks, this one binds
     * the code as a query parameter.
     */
    public boolean isWastelockInDataBase(final String wastelock, final PocketElemento currentPocketElemento) {
        try {
            boolean result = false;
            // String.valueOf turns a null code into the text "null", so a null argument searches
            // for that literal instead of failing.
            Cursor cur = db.rawQuery("SELECT * FROM MGR_ELEMENTOS WHERE ELE_CER_CODIGO = ?",
                    new String[]{String.valueOf(wastelock)});

            // The count is read before the cursor moves. With zero rows, moveToFirst returns false
            // and the cursor has no current row.
            int count = cur.getCount();

            cur.moveToFirst();
            // No element is being edited, so any row holding the code means the code is taken.
            if (currentPocketElemento == null) {
                if (count > 0) {
                    result = true;
                }
                cur.close();
                return result;
            } else {
                // The lock only counts as taken when it belongs to another element
                if (count > 0 && currentPocketElemento.getEle_app_id() !=  cur.getInt(0)) {
                    result = true;
                    cur.close();
                    return result;
                }
                cur.close();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_ELEMENTOS", "isWastelockInDataBase", "", "" + wastelock, "ELE_CER_CODIGO", e.toString());
            return false;
        }
    }

    /**
     * Builds a label for the element holding a transponder code by joining columns 4 and 3 of the
     * first matching row with " - ". The result is an empty string both when nothing matches and
     * when the query fails.
     */
    public String getElementInfoFromTransponder(final String tag) {
        try {
            Cursor cur = db.rawQuery("SELECT * FROM MGR_ELEMENTOS WHERE ELE_TRA_CODIGO = '"
                            + MobaSqlUtil.replaceComillasSimples(tag) + "'",

                    null);

            cur.moveToFirst();
            if (cur.getCount() > 0) {
                // Indexes follow the column order of SELECT * on MGR_ELEMENTOS, so a schema change
                // shifts them. For example, column 4 "A" and column 3 "B" give "A - B".
                String elemento = cur.getString(4) + " - " + cur.getString(3);
                cur.close();
                return elemento;
            }
            cur.close();
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_ELEMENTOS", "getElementInfoFromTransponder", "", tag, "ELE_TRA_CODIGO", e.toString());
            return "";
        }
    }

    /**
     * Sensor counterpart of getElementInfoFromTransponder. It matches ELE_SEN_CODIGO and builds
     * the same column 4 " - " column 3 label, or "" on no match or error.
     */
    public String getElementInfoFromSensor(final String sensor) {
        try {
            Cursor cur = db.rawQuery("SELECT * FROM MGR_ELEMENTOS WHERE ELE_SEN_CODIGO = '"
                            + MobaSqlUtil.replaceComillasSimples(sensor) + "'",
                    null);

            cur.moveToFirst();
            if (cur.getCount() > 0) {
                String elemento = cur.getString(4) + " - " + cur.getString(3);
                cur.close();
                return elemento;
            }
            cur.close();
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_ELEMENTOS", "getElementInfoFromSensor", "", sensor, "ELE_SEN_CODIGO", e.toString());
            return "";
        }
    }

    /**
     * Detaches a transponder code from every element row holding it by setting ELE_TRA_CODIGO to
     * an empty string. Returns true whenever the statement runs, even if no row matched. Returns
     * false only when building or executing the statement throws.
     */
    public boolean removeEleTransponderFromElemento(final String tag) {
        try {
            String query = "UPDATE MGR_ELEMENTOS SET ELE_TRA_CODIGO = ''  WHERE ELE_TRA_CODIGO = '"
                    + MobaSqlUtil.replaceComillasSimples(tag) + "'";
            // Logged before the update, so the message appears even if execSQL then fails.
            log(TAG, "Eliminar tag de elemento TAG = " + tag);
            db.execSQL(query);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_ELEMENTOS", "removeEleTransponderFromElemento", "", tag, "ELE_TRA_CODIGO", e.toString());
            return false;
        }
    }

    /**
     * Sensor counterpart that empties ELE_SEN_CODIGO on all rows holding the code. True means the
     * statement ran, not that a row changed.
     */
    public boolean removeEleSensorFromElemento(final String sensor) {
        try {
            String query = "UPDATE MGR_ELEMENTOS SET ELE_SEN_CODIGO = '' WHERE ELE_SEN_CODIGO = '"
                    + MobaSqlUtil.replaceComillasSimples(sensor) + "'";
            log(TAG, "Eliminar sensor de elemento SENSOR = " + sensor);
            db.execSQL(query);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_ELEMENTOS", "removeEleSensorFromElemento", "", sensor, "ELE_SEN_CODIGO", e.toString());
            return false;
        }
    }

    /**
     * Looks up a permission row by its clave and wraps the first matching row in a PermisoUsuario.
     * Null is returned both when no row exists and when the query fails, so a null result does not
     * tell the two apart.
     */
    public PermisoUsuario getPermiso(final String permisoString) {
        try {
            PermisoUsuario permiso;
            String query = "SELECT * FROM PERMISOS WHERE clave = ?";

            // The key is bound as a parameter; String.valueOf maps a null key to the text "null".
            Cursor c =  db.rawQuery(query, new String[]{String.valueOf(permisoString)});

            if (c.getCount() > 0 ){
                // The cursor is placed on the first row before the PermisoUsuario constructor
                // reads it and is closed right after, so the constructor must copy whatever it
                // needs.
                c.moveToFirst();
                permiso = new PermisoUsuario(c);
                c.close();
                return permiso;
            } else {
                c.close();
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            addError("PERMISOS", "getPermiso", "", "" + permisoString, "clave", e.toString());
            return null;
        }
    }

    /**
     * Builds the frame from getTramaAltaTransponder using the loadSyncUltimoCambioLocal value, the
     * stored user and the tag, then appends it to TO_COMMIN. Unlike the other save methods, it
     * passes no IMEI or formatted date to the frame builder; only the inserted row gets the time.
     */
    public void saveTramaTransponderToCommIn(final Context context, final String tag) {
        try {
            // One timestamp feeds both COMMIN_TIMESTAMP (milliseconds) and the COMMIN_FECHA text
            // from MobaDateUtil.getDateMseconds, so both columns describe the same instant.
            long timestamp = System.currentTimeMillis();

            // Queue the frame in TO_COMMIN as pending (estado 0)
            String trama = MobaSoapStrings.getInstance().getTramaAltaTransponder(
                                                                MawisPocketPreferences.loadSyncUltimoCambioLocal(context),
                                                                MawisPocketPreferences.loadUser(context), tag);
            // COMMIN_TIPO is always stored as an empty string. The three placeholders are bound in
            // timestamp, date, frame order.
            String query = "INSERT INTO TO_COMMIN (COMMIN_TIMESTAMP,COMMIN_FECHA,COMMIN_TIPO,COMMIN_TRAMA,COMMIN_ESTADO) VALUES (?,?,'',?,0)";

            db.execSQL(query, new Object[]{timestamp, MobaDateUtil.getDateMseconds(timestamp), trama});
        } catch (Exception e) {
            // Failures are reported and swallowed, and the method returns normally either way, so
            // the caller gets no sign that the frame was not queued.
            e.printStackTrace();
            addError("TO_COMMIN", "saveTramaTransponderToCommIn", "", tag, "ELE_TRA_CODIGO", e.toString());
        }
    }

    /**
     * Queues the frame from getTramaAsignacion, pairing a QR reading with a tag reading. The same
     * formatted timestamp goes into both the frame and COMMIN_FECHA.
     */
    public void saveTramaAsignacion(final Context context, final String dataQr, final String dataTag) {
        try {
            long timestamp = System.currentTimeMillis();

            String trama = MobaSoapStrings.getInstance().getTramaAsignacion(
                                                                MawisPocketPreferences.loadUser(context),
                                                                MawisPocketPreferences.loadImei(context),
                                                                MobaDateUtil.getDateMseconds(timestamp), dataQr, dataTag);
            String query = "INSERT INTO TO_COMMIN (COMMIN_TIMESTAMP,COMMIN_FECHA,COMMIN_TIPO,COMMIN_TRAMA,COMMIN_ESTADO) VALUES (?,?,'',?,0)";

            db.execSQL(query, new Object[]{timestamp, MobaDateUtil.getDateMseconds(timestamp), trama});
        } catch (Exception e) {
            e.printStackTrace();
            // Recorded under the label saveTramaAsignacionElementos, with the QR and tag values
            // joined by a slash, e.g. "Q1/T1".
            addError("TO_COMMIN", "saveTramaAsignacionElementos", "", dataQr + "/" + dataTag, "", e.toString());
        }
    }

    /**
     * Queues the frame from getTramaAsignacionLlaves, which combines a QR reading, an NFC reading
     * and the site GUID. Uses the same pending-row insert as saveTramaAsignacion.
     */
    public void saveTramaAsignacionLlaves(Context context, String dataQr, String dataNfc, String sitioGuid) {
        try {
            long timestamp = System.currentTimeMillis();

            String trama = MobaSoapStrings.getInstance().getTramaAsignacionLlaves(MawisPocketPreferences.loadUser(context),
                            MawisPocketPreferences.loadImei(context),
                            MobaDateUtil.getDateMseconds(timestamp), dataQr, dataNfc, sitioGuid);
            String query = "INSERT INTO TO_COMMIN (COMMIN_TIMESTAMP,COMMIN_FECHA,COMMIN_TIPO,COMMIN_TRAMA,COMMIN_ESTADO) VALUES (?,?,'',?,0)";

            db.execSQL(query, new Object[]{timestamp, MobaDateUtil.getDateMseconds(timestamp), trama});
        } catch (Exception e) {
            e.printStackTrace();
            // Errors carry the QR and NFC values joined by a slash.
            addError("TO_COMMIN", "saveTramaAsignacionLlaves", "", dataQr + "/" + dataNfc, "", e.toString());
        }
    }

    /**
     * Queues the frame from getTramaAsignacionPaqueteBolsas for a bag pack code and a site, which
     * is given both as a GUID and as a numeric id.
     */
    public void saveTramaAsignacionPaqueteBolsas(Context context, String bagPackCode, String sitioGuid, int sitioId) {
        try {
            long timestamp = System.currentTimeMillis();

            String trama = MobaSoapStrings.getInstance().getTramaAsignacionPaqueteBolsas(MawisPocketPreferences.loadUser(context),
                    MawisPocketPreferences.loadImei(context),
                    MobaDateUtil.getDateMseconds(timestamp), bagPackCode, sitioGuid, sitioId);
            String query = "INSERT INTO TO_COMMIN (COMMIN_TIMESTAMP,COMMIN_FECHA,COMMIN_TIPO,COMMIN_TRAMA,COMMIN_ESTADO) VALUES (?,?,'',?,0)";

            db.execSQL(query, new Object[]{timestamp, MobaDateUtil.getDateMseconds(timestamp), trama});
        } catch (Exception e) {
            e.printStackTrace();
            addError("TO_COMMIN", "saveTramaAsignacionPaqueteBolsas", "", bagPackCode, "", e.toString());
        }
    }

    /**
     * Queues the frame from getTramaEdicionCliente for the passed PocketCliente. This method
     * writes only to TO_COMMIN and leaves the local client data untouched.
     */
    public void saveTramaModificarClienteToCommIn(final Context context, final PocketCliente pocketCliente) {
        try {
            long timestamp = System.currentTimeMillis();

            String trama = MobaSoapStrings.getInstance().getTramaEdicionCliente(
                                                                MawisPocketPreferences.loadSyncUltimoCambioLocal(context),
                                                                MawisPocketPreferences.loadUser(context),
                                                                MawisPocketPreferences.loadImei(context),
                                                                MobaDateUtil.getDateMseconds(timestamp), pocketCliente);
            String query = "INSERT INTO TO_COMMIN (COMMIN_TIMESTAMP,COMMIN_FECHA,COMMIN_TIPO,COMMIN_TRAMA,COMMIN_ESTADO) VALUES (?,?,'',?,0)";

            db.execSQL(query, new Object[]{timestamp, MobaDateUtil.getDateMseconds(timestamp), trama});
        } catch (Exception e) {
            e.printStackTrace();
            addError("TO_COMMIN", "saveTramaModificarClienteToCommIn", "", "", "", e.toString());
        }
    }

    /**
     * Queues an element edit frame. It forwards the stored element and its site as read from the
     * database, the edited element, the new destination site (GUID and id) and the transponder,
     * sensor and lock codes, unchanged, to getTramaEdicionElemento.
     */
    public void saveTramaModificarElementoToCommIn(final Context context, final PocketElemento pocketElementoFromDatabase, final PocketSitio pocketSitioElementoFromDatabase,
                                                  final PocketElemento pocketElemento, String sitioNuevoDestinoGuid, int sitioNuevoDestinoId, String codigoTransponder, String codigoSensor,
                                                   String codigoCerradura) {
        try {
            long timestamp = System.currentTimeMillis();

            String trama = MobaSoapStrings.getInstance().getTramaEdicionElemento(MawisPocketPreferences.loadSyncUltimoCambioLocal(context),
                                                                        MawisPocketPreferences.loadUser(context),
                                                                        MawisPocketPreferences.loadImei(context),
                                                                        MobaDateUtil.getDateMseconds(timestamp),
                                                                        pocketElementoFromDatabase, pocketSitioElementoFromDatabase, pocketElemento,
                                                                        sitioNuevoDestinoGuid, sitioNuevoDestinoId, codigoTransponder, codigoSensor, codigoCerradura);
            String query = "INSERT INTO TO_COMMIN (COMMIN_TIMESTAMP,COMMIN_FECHA,COMMIN_TIPO,COMMIN_TRAMA,COMMIN_ESTADO) VALUES (?,?,'',?,0)";

            db.execSQL(query, new Object[]{timestamp, MobaDateUtil.getDateMseconds(timestamp), trama});
        } catch (Exception e) {
            e.printStackTrace();
            addError("TO_COMMIN", "saveTramaModificarElementoToCommIn", "", "", "", e.toString());
        }
    }

    /**
     * Queues the frame from getTramaEdicionElementoTicketRetirada for an element, a site given by
     * GUID and id, and a tag and sensor code.
     */
    public void saveTramaModificarElementoTicketRetiradaToCommIn(final Context context, final PocketElemento pocketElemento, final String sitioGuid,
                                                                 final int sitioId, final String tag, final String sensor) {
        try {
            long timestamp = System.currentTimeMillis();

            String trama = MobaSoapStrings.getInstance().getTramaEdicionElementoTicketRetirada(MawisPocketPreferences.loadSyncUltimoCambioLocal(context),
                                                                        MawisPocketPreferences.loadUser(context),
                                                                        MawisPocketPreferences.loadImei(context),
                                                                        MobaDateUtil.getDateMseconds(timestamp),
                                                                        pocketElemento, sitioGuid, sitioId, tag, sensor);
            String query = "INSERT INTO TO_COMMIN (COMMIN_TIMESTAMP,COMMIN_FECHA,COMMIN_TIPO,COMMIN_TRAMA,COMMIN_ESTADO) VALUES (?,?,'',?,0)";

            db.execSQL(query, new Object[]{timestamp, MobaDateUtil.getDateMseconds(timestamp), trama});
        } catch (Exception e) {
            e.printStackTrace();
            // Recorded under the label saveTramaModificarElementoToCommIn, the same label the
            // general element edit uses, so log entries from the two methods look alike.
            addError("TO_COMMIN", "saveTramaModificarElementoToCommIn", "", "", "", e.toString());
        }
    }

    /**
     * Queues the frame from getTramaEdicionSitio. The owning client is passed as a GUID and a
     * numeric id alongside the PocketSitio.
     */
    public void saveTramaModificarSitioToCommIn(final Context context, final PocketSitio pocketSitio, String clienteGuid, int clienteId) {
        try {
            long timestamp = System.currentTimeMillis();

            String trama = MobaSoapStrings.getInstance().getTramaEdicionSitio(
                                                                MawisPocketPreferences.loadSyncUltimoCambioLocal(context),
                                                                MawisPocketPreferences.loadUser(context),
                                                                MawisPocketPreferences.loadImei(context),
                                                                MobaDateUtil.getDateMseconds(timestamp),
                                                                pocketSitio, clienteGuid, clienteId);
            String query = "INSERT INTO TO_COMMIN (COMMIN_TIMESTAMP,COMMIN_FECHA,COMMIN_TIPO,COMMIN_TRAMA,COMMIN_ESTADO) VALUES (?,?,'',?,0)";

            db.execSQL(query, new Object[]{timestamp, MobaDateUtil.getDateMseconds(timestamp), trama});
        } catch (Exception e) {
            e.printStackTrace();
            addError("TO_COMMIN", "saveTramaModificarSitioToCommIn", "", "", "", e.toString());
        }
    }

    /**
     * Queues the frame from getTramaAltaCliente for the given PocketCliente. Only TO_COMMIN is
     * written.
     */
    public void saveTramaAltaClienteToCommIn(final Context context, final PocketCliente pocketCliente) {
        try {
            long timestamp = System.currentTimeMillis();

            String trama = MobaSoapStrings.getInstance().getTramaAltaCliente(
                                                                MawisPocketPreferences.loadSyncUltimoCambioLocal(context),
                                                                MawisPocketPreferences.loadUser(context),
                                                                MawisPocketPreferences.loadImei(context),
                                                                MobaDateUtil.getDateMseconds(timestamp), pocketCliente);
            String query = "INSERT INTO TO_COMMIN (COMMIN_TIMESTAMP,COMMIN_FECHA,COMMIN_TIPO,COMMIN_TRAMA,COMMIN_ESTADO) VALUES (?,?,'',?,0)";

            db.execSQL(query, new Object[]{timestamp, MobaDateUtil.getDateMseconds(timestamp), trama});
        } catch (Exception e) {
            e.printStackTrace();
            addError("TO_COMMIN", "saveTramaAltaClienteToCommIn", "", "", "", e.toString());
        }
    }

    /**
     * Queues the frame from getTramaAltaElemento for an element on the given site, with its
     * transponder, sensor and lock codes. Nothing is written to MGR_ELEMENTOS here.
     */
    public void saveTramaAltaElementoToCommIn(final Context context, final PocketElemento pocketElemento, String sitioGuid, int sitioId, String codigoTransponder,
                                               String codSensor, String codigoCerradura) {
        try {
            long timestamp = System.currentTimeMillis();

            String trama = MobaSoapStrings.getInstance().getTramaAltaElemento(
                                                                MawisPocketPreferences.loadSyncUltimoCambioLocal(context),
                                                                MawisPocketPreferences.loadUser(context),
                                                                MawisPocketPreferences.loadImei(context),
                                                                MobaDateUtil.getDateMseconds(timestamp),
                                                                pocketElemento, sitioGuid, sitioId, codigoTransponder, codSensor, codigoCerradura);
            String query = "INSERT INTO TO_COMMIN (COMMIN_TIMESTAMP,COMMIN_FECHA,COMMIN_TIPO,COMMIN_TRAMA,COMMIN_ESTADO) VALUES (?,?,'',?,0)";

            db.execSQL(query, new Object[]{timestamp, MobaDateUtil.getDateMseconds(timestamp), trama});
        } catch (Exception e) {
            e.printStackTrace();
            addError("TO_COMMIN", "saveTramaAltaElementoToCommIn", "", "", "", e.toString());
        }
    }

    /**
     * Queues the frame from getTramaBajaElemento for an element and its site. Only TO_COMMIN
     * changes.
     */
    public void saveTramaBajaElemento(final Context context, final PocketElemento pocketElemento, final PocketSitio pocketSitio) {
        try {
            long timestamp = System.currentTimeMillis();

            String trama = MobaSoapStrings.getInstance().getTramaBajaElemento(MawisPocketPreferences.loadSyncUltimoCambioLocal(context),
                                                                MawisPocketPreferences.loadUser(context), MawisPocketPreferences.loadImei(context),
                                                                MobaDateUtil.getDateMseconds(timestamp), pocketElemento, pocketSitio);
            String query = "INSERT INTO TO_COMMIN (COMMIN_TIMESTAMP,COMMIN_FECHA,COMMIN_TIPO,COMMIN_TRAMA,COMMIN_ESTADO) VALUES (?,?,'',?,0)";

            db.execSQL(query, new Object[]{timestamp, MobaDateUtil.getDateMseconds(timestamp), trama});
        } catch (Exception e) {
            e.printStackTrace();
            // The element's getEle_app_id() is logged as the failing value, under column
            // ELE_APP_ID.
            addError("TO_COMMIN", "saveTramaBajaElemento", "", "" + pocketElemento.getEle_app_id(), "ELE_APP_ID", e.toString());
        }
    }

    /**
     * Queues the frame from getTramaSustitucionElemento. It describes the outgoing element and its
     * site, the incoming element and its site, and the new destination of the outgoing element as
     * a GUID and id.
     */
    public void saveTramaSustituirElemento(final Context context, final PocketElemento pocketElementoSustituido, final PocketElemento pocketElementoSustituto,
                                           final PocketSitio sitioElementoSaliente, final PocketSitio sitioElementoEntrante,
                                           String guidSitioNuevoDestinoSustituido, int idSitioNuevoDestinoSustituido) {
        try {
            long timestamp = System.currentTimeMillis();

            String trama = MobaSoapStrings.getInstance().getTramaSustitucionElemento(MawisPocketPreferences.loadSyncUltimoCambioLocal(context),
                                                                MawisPocketPreferences.loadUser(context), MawisPocketPreferences.loadImei(context),
                                                                MobaDateUtil.getDateMseconds(timestamp), pocketElementoSustituido, pocketElementoSustituto,
                                                                sitioElementoSaliente, sitioElementoEntrante, guidSitioNuevoDestinoSustituido, idSitioNuevoDestinoSustituido);
            String query = "INSERT INTO TO_COMMIN (COMMIN_TIMESTAMP,COMMIN_FECHA,COMMIN_TIPO,COMMIN_TRAMA,COMMIN_ESTADO) VALUES (?,?,'',?,0)";

            db.execSQL(query, new Object[]{timestamp, MobaDateUtil.getDateMseconds(timestamp), trama});
        } catch (Exception e) {
            e.printStackTrace();
            // The outgoing element's getEle_app_id() is logged as the failing value.
            addError("TO_COMMIN", "saveTramaSustituirElemento", "", "" + pocketElementoSustituido.getEle_app_id(), "ELE_APP_ID", e.toString());
        }
    }

    /**
     * Queues the server side of a lock removal by reusing the element edit frame. It passes no
     * stored element or site, no new destination (null GUID, id -1), and null transponder and
     * sensor codes. The local column is cleared separately by eliminarCerraduraElemento, and
     * neither method calls the other.
     */
    public void saveTramaEliminarCerraduraElemento(final Context context, final PocketElemento pocketElemento) {
        try {
            long timestamp = System.currentTimeMillis();

            // An edit frame with an empty lock code removes the lock from the element
            String trama = MobaSoapStrings.getInstance().getTramaEdicionElemento(MawisPocketPreferences.loadSyncUltimoCambioLocal(context),
                                                                MawisPocketPreferences.loadUser(context),
                                                                MawisPocketPreferences.loadImei(context),
                                                                MobaDateUtil.getDateMseconds(timestamp), null, null,
                                                                pocketElemento, null, -1, null, null, "");
            String query = "INSERT INTO TO_COMMIN (COMMIN_TIMESTAMP,COMMIN_FECHA,COMMIN_TIPO,COMMIN_TRAMA,COMMIN_ESTADO) VALUES (?,?,'',?,0)";

            db.execSQL(query, new Object[]{timestamp, MobaDateUtil.getDateMseconds(timestamp), trama});
        } catch (Exception e) {
            e.printStackTrace();
            addError("TO_COMMIN", "saveTramaEliminarCerraduraElemento", "", "", "", e.toString());
        }
    }

    /**
     * Empties ELE_CER_CODIGO on the row whose ELE_ID equals getEle_id(). This keys on ELE_ID,
     * while isWastelockInDataBase compares getEle_app_id() with column 0. A missing row is not an
     * error, and a null element is caught and reported like any other failure.
     */
    public void eliminarCerraduraElemento(final PocketElemento pocketElemento) {
        try {
            String query = "UPDATE MGR_ELEMENTOS SET ELE_CER_CODIGO = ''"
                    + " WHERE ELE_ID = " + pocketElemento.getEle_id();
            db.execSQL(query);
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_ELEMENTOS", "eliminarCerraduraElemento", "", "", "", e.toString());
        }
    }

    /**
     * Queues the frame from getTramaAltaSitio for a site under the client given by GUID and id.
     * Like every save method, it reports and swallows failures.
     */
    public void saveTramaAltaSitioToCommIn(final Context context, final PocketSitio pocketSitio, String clienteGuid, int clienteId) {
        try {
            long timestamp = System.currentTimeMillis();

            String trama = MobaSoapStrings.getInstance().getTramaAltaSitio(MawisPocketPreferences.loadSyncUltimoCambioLocal(context),
                                                            MawisPocketPreferences.loadUser(context), MawisPocketPreferences.loadImei(context),
                                                            MobaDateUtil.getDateMseconds(timestamp), pocketSitio, clienteGuid, clienteId);
            String query = "INSERT INTO TO_COMMIN (COMMIN_TIMESTAMP,COMMIN_FECHA,COMMIN_TIPO,COMMIN_TRAMA,COMMIN_ESTADO) VALUES (?,?,'',?,0)";

            db.execSQL(query, new Object[]{timestamp, MobaDateUtil.getDateMseconds(timestamp), trama});
        } catch (Exception e) {
            e.printStackTrace();
            addError("TO_COMMIN", "saveTramaAltaSitioToCommIn", "", "", "", e.toString());
        }
    }

	/*
	 * Keeps an outgoing queue of text frames in the SQLite table TO_COMMIN, together with local
	 * cleanup of the synced master tables and some per-screen session state. Each save method builds
	 * one frame through MobaSoapStrings, from its arguments plus user and IMEI read from
	 * MawisPocketPreferences, and inserts it with state 0. A sender can then check the queue, read a
	 * bounded batch of state-0 frames, move them to another state with setEstadoToCommIn, and later
	 * purge the state-1 rows. Every method uses the one static database handle, so it must be open
	 * before any call.
	 */
	/**
	 * Inserts one frame for a service done at a read tag. Any failure, including building the
	 * frame, is caught, printed and logged through addError with the tag code, so callers never
	 * see an exception and no row is written.
	 */
	public void saveTramaRealizarServicio(Context c, PocketTipo tipo, float latitud, float longitud, String codigoTag, ArrayList<PocketDatoDinamico> arrayDatos) {
		try {
			// One clock reading feeds both the COMMIN_TIMESTAMP column and the date text, so the
			// two always describe the same instant.
			long timestamp = System.currentTimeMillis();
			// The long timestamp is concatenated into the SQL while the date and the frame go
			// through bind arguments. COMMIN_TIPO is always stored as an empty string and
			// COMMIN_ESTADO as 0, the state the pending-frame queries select.
			db.execSQL("INSERT INTO TO_COMMIN (COMMIN_TIMESTAMP,COMMIN_FECHA,COMMIN_TIPO,COMMIN_TRAMA,COMMIN_ESTADO) VALUES (" + timestamp + ",?,'',?,0)",
					new Object[] { MobaDateUtil.getDateMseconds(timestamp), MobaSoapStrings.getInstance().getTramaRealizarServicio(MawisPocketPreferences.loadSyncUltimoCambioLocal(c), MawisPocketPreferences.loadUser(c),
							MawisPocketPreferences.loadImei(c), MobaDateUtil.getDateMseconds(timestamp), tipo.getId(), latitud, longitud, codigoTag, arrayDatos) });
		} catch (Exception e) {
			e.printStackTrace();
			addError("TO_COMMIN", "saveTramaRealizarServicio", "", "" + codigoTag, "", e.toString());
		}
	}

	/**
	 * Same insert as saveTramaRealizarServicio, but the element is identified by GUID and numeric
	 * id instead of a tag code; the error log entry carries no identifier.
	 */
	public void saveTramaRealizarServicioSinTag(Context c, PocketTipo tipo, float latitud, float longitud, String guidElemento, int idElemento, ArrayList<PocketDatoDinamico> arrayDatos) {
		try {
			long timestamp = System.currentTimeMillis();
			db.execSQL("INSERT INTO TO_COMMIN (COMMIN_TIMESTAMP,COMMIN_FECHA,COMMIN_TIPO,COMMIN_TRAMA,COMMIN_ESTADO) VALUES (" + timestamp + ",?,'',?,0)",
					new Object[] { MobaDateUtil.getDateMseconds(timestamp), MobaSoapStrings.getInstance().getTramaRealizarServicioSinTag(MawisPocketPreferences.loadSyncUltimoCambioLocal(c), MawisPocketPreferences.loadUser(c),
							MawisPocketPreferences.loadImei(c), MobaDateUtil.getDateMseconds(timestamp), tipo.getId(), latitud, longitud, guidElemento, idElemento, arrayDatos) });
		} catch (Exception e) {
			e.printStackTrace();
			addError("TO_COMMIN", "saveTramaRealizarServicioSinTag", "", "", "", e.toString());
		}
	}

	/**
	 * Queues the special-event frame that carries the device configuration. Unlike the other save
	 * methods it has no try/catch, so a database or frame-building exception reaches the caller.
	 */
	public void saveTramaEventoEspecialToDb(Context context, String codigoUsuario, String password, String IMEI, String releaseApp, boolean autoSelectCliente, boolean autoSelectSitio,
			boolean autoSelectElemento, boolean fotoTicketObligatoria, String tiposElementosActivos, String periodoEnvioBackground, String periodoConsultaNovedades,
			String periodoRefrescoGps, String periodoRefrescoBluetooth, String limiteTramasEnvio, String readerDevice, boolean permitirBajaElemento, boolean uhfTagSwipeBytes,
			String uhfTagLength, String uhfTagOffset, String backgroundSynHours, boolean downloadBagPack) {
		long timestamp = System.currentTimeMillis();
		// The frame date is built from a second clock reading converted to whole seconds via
		// getDateSeconds, so it can differ slightly from COMMIN_FECHA, which comes from the
		// millisecond timestamp.
		db.execSQL("INSERT INTO TO_COMMIN (COMMIN_TIMESTAMP,COMMIN_FECHA,COMMIN_TIPO,COMMIN_TRAMA,COMMIN_ESTADO) VALUES (" + timestamp + ",?,'',?,0)",
				new Object[] { MobaDateUtil.getDateMseconds(timestamp), getTramaEventoEspecial(context, codigoUsuario, password, IMEI, MobaDateUtil.getDateSeconds(System.currentTimeMillis()/1000), releaseApp, autoSelectCliente,
				autoSelectSitio, autoSelectElemento, fotoTicketObligatoria, tiposElementosActivos, periodoEnvioBackground, periodoConsultaNovedades, periodoRefrescoGps, periodoRefrescoBluetooth,
						limiteTramasEnvio, readerDevice, permitirBajaElemento, uhfTagSwipeBytes, uhfTagLength, uhfTagOffset, backgroundSynHours, downloadBagPack) });
	}

	/**
	 * Only forwards its arguments in the same order to MobaSoapStrings; the permitirBajaElemento
	 * value arrives here as bajaElementoStock.
	 */
	private String getTramaEventoEspecial(Context context, String codigoUsuario, String password, String IMEI, String date, String releaseApp, boolean autoSelectCliente, boolean autoSelectSitio,
			boolean autoSelectElemento, boolean fotoTicketObligatoria, String tiposElementosActivos, String periodoEnvioBackground, String periodoConsultaNovedades, String periodoRefrescoGps,
			String periodoRefrescoBluetooth, String limiteTramasEnvio, String readerDevice, boolean bajaElementoStock, boolean uhfTagSwipeBytes, String uhfTagLength, String uhfTagOffset,
					String backgroundSynHours, boolean downloadBagPack) {
		return MobaSoapStrings.getInstance().getTramaEventoEspecialPocket(context, codigoUsuario, password, IMEI, date, releaseApp, autoSelectCliente, autoSelectSitio, autoSelectElemento,
						fotoTicketObligatoria, tiposElementosActivos, periodoEnvioBackground, periodoConsultaNovedades, periodoRefrescoGps, periodoRefrescoBluetooth, limiteTramasEnvio,readerDevice,
						bajaElementoStock, uhfTagSwipeBytes, uhfTagLength, uhfTagOffset, backgroundSynHours, downloadBagPack);
	}

	/**
	 * Queues the route-open frame. Unlike the service frames, the date is supplied by the caller
	 * rather than taken from the clock.
	 */
	public void saveTramaAbrirRutaToCommIn(Context c, String rutaId, int operarioId, float latitud, float longitud, String fecha) {
		try {
			long timestamp = System.currentTimeMillis();
			db.execSQL("INSERT INTO TO_COMMIN (COMMIN_TIMESTAMP,COMMIN_FECHA,COMMIN_TIPO,COMMIN_TRAMA,COMMIN_ESTADO) VALUES (" + timestamp + ",?,'',?,0)",
					new Object[] { MobaDateUtil.getDateMseconds(timestamp), MobaSoapStrings.getInstance().getTramaAbrirRuta(MawisPocketPreferences.loadImei(c), rutaId, operarioId, latitud, longitud,
							MawisPocketPreferences.loadUser(c), fecha) });
		} catch (Exception e) {
			e.printStackTrace();
			addError("TO_COMMIN", "saveTramaAbrirRutaToCommIn", "", "", "", e.toString());
		}
	}

	/**
	 * Queues the route-close frame with the caller-supplied date; the row itself is still stamped
	 * with the current time.
	 */
	public void saveTramaCerrarRutaToCommIn(Context c, String rutaId, float latitud, float longitud, String fecha) {
		try {
			long timestamp = System.currentTimeMillis();
			db.execSQL("INSERT INTO TO_COMMIN (COMMIN_TIMESTAMP,COMMIN_FECHA,COMMIN_TIPO,COMMIN_TRAMA,COMMIN_ESTADO) VALUES (" + timestamp + ",?,'',?,0)",
					new Object[] { MobaDateUtil.getDateMseconds(timestamp), MobaSoapStrings.getInstance().getTramaCerrarRuta(MawisPocketPreferences.loadImei(c), rutaId, latitud, longitud, MawisPocketPreferences.loadUser(c), fecha) });
		} catch (Exception e) {
			e.printStackTrace();
			addError("TO_COMMIN", "saveTramaCerrarRutaToCommIn", "", "", "", e.toString());
		}
	}

	/**
	 * Queues a ticket creation. Each site and element is passed both as a numeric id and as a
	 * temporary id, and the builder receives them in temp-id-then-id order, the reverse of this
	 * method's parameters.
	 */
	public void saveTramaAltaTicketToCommIn(Context c, String rutaId, PocketTicket ticket, int sitId, String sitTempId, int eleId, String eleTempId, int sitAdicionalId, String sitAdicionalTempId,
			int eleAdicionalId, String eleAdicionalTempId, String fecha) {
		try {
			long timestamp = System.currentTimeMillis();
			db.execSQL("INSERT INTO TO_COMMIN (COMMIN_TIMESTAMP,COMMIN_FECHA,COMMIN_TIPO,COMMIN_TRAMA,COMMIN_ESTADO) VALUES (" + timestamp + ",?,'',?,0)",
					new Object[] { MobaDateUtil.getDateMseconds(timestamp), MobaSoapStrings.getInstance().getTramaAltaTicket(MawisPocketPreferences.loadImei(c), rutaId, ticket, fecha, MawisPocketPreferences.loadUser(c), sitTempId, sitId,
							eleTempId, eleId, sitAdicionalTempId, sitAdicionalId, eleAdicionalTempId, eleAdicionalId) });
		} catch (Exception e) {
			e.printStackTrace();
			addError("TO_COMMIN", "saveTramaAltaTicketToCommIn", "", "", "", e.toString());
		}
	}

	/**
	 * Same argument shape as the ticket creation frame, but built with getTramaEdicionTicket.
	 */
	public void saveTramaEdicionTicketToCommIn(Context c, String rutaId, PocketTicket ticket, int sitId, String sitTempId, int eleId, String eleTempId, int ticketAdicionalSitio, String sitAdicionalTempId,
			int ticketAdicionalElemento, String eleAdicionalTempId, String fecha) {
		try {
			long timestamp = System.currentTimeMillis();
			db.execSQL("INSERT INTO TO_COMMIN (COMMIN_TIMESTAMP,COMMIN_FECHA,COMMIN_TIPO,COMMIN_TRAMA,COMMIN_ESTADO) VALUES (" + timestamp + ",?,'',?,0)",
					new Object[] { MobaDateUtil.getDateMseconds(timestamp), MobaSoapStrings.getInstance().getTramaEdicionTicket(MawisPocketPreferences.loadImei(c), rutaId, ticket, fecha, MawisPocketPreferences.loadUser(c), sitTempId, sitId,
					eleTempId, eleId, sitAdicionalTempId, ticketAdicionalSitio, eleAdicionalTempId, ticketAdicionalElemento) });
		} catch (Exception e) {
			e.printStackTrace();
			addError("TO_COMMIN", "saveTramaEdicionTicketToCommIn", "", "", "", e.toString());
		}
	}

	/**
	 * Queues the frame announcing a ticket photo; only the file name and capture date go into the
	 * frame.
	 */
	public void saveTramaFotoTicketToCommIn(Context c, String rutaId, PocketTicket ticket, String nombreFoto, String fechaToma) {
		try {
			long timestamp = System.currentTimeMillis();
			db.execSQL("INSERT INTO TO_COMMIN (COMMIN_TIMESTAMP,COMMIN_FECHA,COMMIN_TIPO,COMMIN_TRAMA,COMMIN_ESTADO) VALUES (" + timestamp + ",?,'',?,0)",
					new Object[] { MobaDateUtil.getDateMseconds(timestamp), MobaSoapStrings.getInstance().getTramaFotoTicket(MawisPocketPreferences.loadImei(c), rutaId, ticket, nombreFoto, fechaToma, MawisPocketPreferences.loadUser(c)) });
		} catch (Exception e) {
			e.printStackTrace();
			addError("TO_COMMIN", "saveTramaFotoTicketToCommIn", "", "", "", e.toString());
		}
	}

	public void readAllTramasPendientes() {
		try {
			Cursor cursorTamas = db.rawQuery("SELECT * FROM TO_COMMIN", null);
			cursorTamas.moveToFirst();
			for (int i = 0; i < cursorTamas.getCount(); i++) {
				cursorTamas.moveToNext();
			}
			cursorTamas.close();
		} catch (Exception e) {
			e.printStackTrace();
			addError("TO_COMMIN", "readAllTramasPendientes", "", "", "", e.toString());
		}
	}

	/**
	 * Returns true when at least one state-0 row exists. On error it returns false, which a caller
	 * cannot tell apart from an empty queue.
	 */
	public boolean hayTramasPendientesDeEnvio() {
		try {
			Cursor cursorTamas = db.rawQuery("SELECT * FROM TO_COMMIN WHERE COMMIN_ESTADO = 0", null);
			log(TAG, "--++ HAY " + cursorTamas.getCount() + " TRAMAS PENDIENTES DE ENVÍO ++--");
			if (cursorTamas.getCount() > 0) {
				cursorTamas.close();
				return true;
			} else {
				cursorTamas.close();
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			addError("TO_COMMIN", "hayTramasPendientesDeEnvio", "", "0", "COMMIN_ESTADO", e.toString());
			return false;
		}
	}

	/**
	 * Buckets every row whose state is not 1 (state 0 plus any other value set through
	 * setEstadoToCommIn) into three levels, for example 0 rows gives 0, 7 rows gives 1, 11 rows
	 * gives 2. Errors also give 0.
	 */
	public int getCountValueTramasPendientesDeEnvio() {
		try {
			Cursor cursorTamas = db.rawQuery("SELECT * FROM TO_COMMIN WHERE COMMIN_ESTADO  != 1", null);
			log(TAG, "--++ HAY " + cursorTamas.getCount() + " TRAMAS PENDIENTES DE ENVÍO UPDATE IMAGE ++--");
			if (cursorTamas.getCount() > 0 && cursorTamas.getCount() <= 10) {
				cursorTamas.close();
				return 1;
			} else if (cursorTamas.getCount() > 10) {
				cursorTamas.close();
				return 2;
			} else {
				cursorTamas.close();
				return 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			addError("TO_COMMIN", "getCountValueTramasPendientesDeEnvio", "", "!= 1", "COMMIN_ESTADO", e.toString());
			return 0;
		}
	}

	/**
	 * Returns the frame strings of up to the configured limit of state-0 rows, in the order the
	 * query returns them. With 25 pending and a limit of 10 it returns 10 strings; with 4 pending
	 * it returns all 4.
	 */
	public ArrayList<String> getArrayTramasToCommIn(Context context) {
		try {
			ArrayList<String> arrayStrings = new ArrayList<String>();
			Cursor cursorTamas = db.rawQuery("SELECT * FROM TO_COMMIN WHERE COMMIN_ESTADO = 0", null);
			// Starts from the full count and is lowered only when the count exceeds the limit from
			// preferences, so a limit of 0 yields an empty list whenever frames exist.
			int tramasLoop = cursorTamas.getCount();
			if (cursorTamas.getCount() > MawisPocketPreferences.loadCantidadLimiteTramasEnvio(context)) {
				log(TAG, "Hay más de " + MawisPocketPreferences.loadCantidadLimiteTramasEnvio(context) + " tramas pendientes de envío");
				tramasLoop = MawisPocketPreferences.loadCantidadLimiteTramasEnvio(context);
			}
			cursorTamas.moveToFirst();
			for (int i = 0; i < tramasLoop; i++) {
				// Column index 4 of the SELECT * row is what is returned as the frame text for
				// each entry.
				arrayStrings.add(cursorTamas.getString(4));
				cursorTamas.moveToNext();
			}
			cursorTamas.close();
			return arrayStrings;
		} catch (Exception e) {
			e.printStackTrace();
			addError("TO_COMMIN", "getArrayTramasToCommIn", "", "0", "COMMIN_ESTADO", e.toString());
			// An empty list is returned on failure, so callers always get a non-null result.
			return new ArrayList<String>();
		}
	}

	/**
	 * Moves rows from one state to another, for example from 0 to a sending state and then to 1
	 * once sent. A limite of 0 or less adds no LIMIT clause, so every matching row changes.
	 */
	public void setEstadoToCommIn(int estadoActual, int estadoNuevo, int limite) {
		try {
			String query = "SELECT * FROM TO_COMMIN WHERE COMMIN_ESTADO  = " + estadoActual;
			if (limite > 0) {
				query = query + " LIMIT " + limite;
			}
			Cursor cursorTamas = db.rawQuery(query, null);
			if (cursorTamas.getCount() > 0) {
				cursorTamas.moveToFirst();
				for (int i = 0; i < cursorTamas.getCount(); i++) {
					// Each row is updated by the id read from column 0 of the cursor, one UPDATE
					// per row rather than a single statement.
					db.execSQL("UPDATE TO_COMMIN SET COMMIN_ESTADO = " + estadoNuevo + " WHERE COMMIN_ID = " + cursorTamas.getInt(0));
					cursorTamas.moveToNext();
				}
			}
			cursorTamas.close();
		} catch (Exception e) {
			e.printStackTrace();
			addError("TO_COMMIN", "setEstadoToCommIn", "", "" + estadoActual, "COMMIN_ESTADO", e.toString());
		}
	}

	/**
	 * Resets the local copy to a first-sync condition: clears the master tables and ERRORES, drops
	 * only already-sent frames so that pending ones survive, wipes downloaded files and clears the
	 * sync markers in preferences. Because all steps share one try block, the first failing delete
	 * skips every step after it.
	 */
	public void deleteAllPocketDBData(Context context) {
		try {
			db.delete("MGR_TIPPERSONA", null, null);
			db.delete("MGR_TIPSITIO", null, null);
			db.delete("MGR_CLASES", null, null);
			db.delete("MGR_CATEGORIAS", null, null);
			db.delete("MGR_TIPRESIDUO", null, null);
			db.delete("MGR_ATRIBUTOS", null, null);
			db.delete("MGR_TIPSERVICIO", null, null);
			db.delete("MGR_TICKET_MOD", null, null);
			db.delete("MGR_TIPTICKET", null, null);
			db.delete("MGR_XCATTSR", null, null);
			db.delete("MGR_PERSONAS", null, null);
			db.delete("MGR_SITIOS", null, null);
			db.delete("MGR_ELEMENTOS", null, null);
			db.delete("MGR_ESTADOS_TICKET", null, null);
			db.delete("MGR_MOTIVOS_CAMBIO_ETI", null, null);
			db.delete("MGR_OPERARIOS", null, null);
			db.delete("MGR_POCKET_PARAMS", null, null);
			db.delete("MGR_TICKETS", null, null);
			db.delete("MGR_XTTICAT", null, null);
			db.delete("MGR_XTTICAT", null, null);
			db.delete("ERRORES", null, null);

			// Only state-1 rows are removed here; deleteAllToCommInData is the call that empties
			// the whole queue.
			deleteTramasEnviadasToCommIn();

			// Borramos los ficheros descargados de la Base de Datos
			deleteAllPocketDownloadedData();
			// Clearing these preferences together with setting the background sync value to 0
			// makes the next sync start from scratch, matching the emptied tables.
			MawisPocketPreferences.deleteSyncInicial(context);
			MawisPocketPreferences.deleteSyncBackground(context);
			MawisPocketPreferences.deleteSyncUltimoCambioLocal(context);
			MawisPocketPreferences.resetSyncContadores(context);
			MawisPocketPreferences.saveBackgroundSync(context, 0L);
		} catch (Exception e) {
			e.printStackTrace();
			addError("", "deleteAllPocketDBData", "", "", "", e.toString());
		}
	}

	/**
	 * Deletes the sync download path recursively and then asks MobaDirectoryUtil to create
	 * "MobaPocket"; failures are logged and not rethrown.
	 */
	public void deleteAllPocketDownloadedData() {
		try {
			MobaDirectoryUtil.deleteDirectory(new File(MobaBaseApplication.MOBA_POCKET_BASE_SYNC_PATH));
			MobaDirectoryUtil.createDirectory("MobaPocket");
		} catch (Exception e) {
			e.printStackTrace();
			addError("", "deleteAllPocketDownloadedData", "", "", "", e.toString());
		}
	}

	/**
	 * Empties any named table. The name is used as given and reported to addError if the delete
	 * fails.
	 */
	public void deleteTableData(String tableName) {
		try {
			db.delete(tableName, null, null);
		} catch (Exception e) {
			e.printStackTrace();
			addError(tableName, "deleteTableData", "", "", "", e.toString());
		}
	}

	/**
	 * Runs two independent deletes on MGR_TICKETS. The first removes every ticket whose state is
	 * neither the solved nor the cancelled state, whatever its date. The second removes any ticket
	 * whose state date is older than 24 hours.
	 */
	public void deleteTicket24h() {
		try {
			SimpleDateFormat writeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
			// 86400000 ms is 24 × 60 × 60 × 1000, one day subtracted from the GMT timestamp.
			Date date = new Date(MobaDateUtil.getGmtTimestamp() - 86400000L);
			String dateBack24h = writeFormat.format(date);
			log(TAG, "--- Date -24h to delete tickets = " + dateBack24h);

			PocketEstadoTicket ticketEstadoClausurado = getEstadoTicket("ticket.estado.solucionado");
			PocketEstadoTicket ticketEstadoCancelado = getEstadoTicket("ticket.estado.cancelado");

			String query = "DELETE FROM MGR_TICKETS WHERE TIC_ETI_ID != " + ticketEstadoClausurado.getEti_id() + " AND TIC_ETI_ID != " + ticketEstadoCancelado.getEti_id();
			// The cutoff is compared as text. This orders correctly only because the stored dates
			// use the same fixed-width yyyy-MM-dd'T'HH:mm:ss.SSS'Z' pattern as the cutoff.
			String queryFecha = "DELETE FROM MGR_TICKETS WHERE TIC_FECHA_ESTADO < '" + dateBack24h + "'";

			db.execSQL(query);
			db.execSQL(queryFecha);

		} catch (Exception e) {
			e.printStackTrace();
			addError("", "deleteTicket24h", "", "", "", e.toString());
		}
	}

	/**
	 * State 1 is the value treated as already sent, so these rows can be dropped without losing
	 * queued work.
	 */
	private void deleteTramasEnviadasToCommIn() {
		try {
			db.execSQL("DELETE FROM TO_COMMIN WHERE COMMIN_ESTADO = 1");
		} catch (Exception e) {
			e.printStackTrace();
			addError("", "deleteTramasEnviadasToCommIn", "", "", "", e.toString());
		}
	}

	/**
	 * Removes every queued frame, pending ones included.
	 */
	public void deleteAllToCommInData() {
		try {
			db.delete("TO_COMMIN", null, null);
		} catch (Exception e) {
			e.printStackTrace();
			addError("TO_COMMIN", "deleteAllToCommInData", "", "", "", e.toString());
		}
	}

	/**
	 * Static so it can be called without an instance; it uses the shared handle and matches on the
	 * app-side id ELE_APP_ID, not the server id.
	 */
	public static void deleteElemento(int eleAppId) {
		try {
			String query = "DELETE FROM MGR_ELEMENTOS WHERE ELE_APP_ID = " + eleAppId;
			db.execSQL(query);
		} catch (Exception e) {
			e.printStackTrace();
			addError("", "deleteElemento", "", "" + eleAppId, "ELE_APP_ID", e.toString());
		}
	}


	public void resetCategoryId() {
		this.codigoCategoria = "";
	}

	public String getSelectedCategoryId() {
		return this.codigoCategoria;
	}

	public void setSelectedCategoryId(String categoryId) {
		this.codigoCategoria = categoryId;
	}


	public boolean isReadTagsInARow() {
		return readTagsInARow;
	}

	public void setReadTagsInARow(boolean readTagsInARow) {
		this.readTagsInARow = readTagsInARow;
	}


	public void resetTagsAddedInThisSession() {
		this.tagsAddedInThisSession = 0;
	}

	/**
	 * Only increments the session counter; the element argument is not read.
	 */
	public void addTag(final Elemento elemento) {
		tagsAddedInThisSession++;
	}

	/**
	 * Returns the sort keyword with a leading space so it can be appended directly after an ORDER
	 * BY column.
	 */
	@SuppressWarnings("unused")
	private String getOrderString(boolean ordenAsc) {
		if (ordenAsc) {
			return " ASC";
		} else {
			return " DESC";
		}
	}
}
