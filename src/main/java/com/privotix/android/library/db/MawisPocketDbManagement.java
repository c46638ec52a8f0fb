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
                                            ""+MobaParseXmlUtil.getIntValue(recTiporResiduos, "CAT_INACTIVO")+")");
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
                                            "'"+MobaSqlUtil.replaceComillasSimples(MobaParseXmlUtil.getValue(recAtributos, "TRE_DESCRIPCION"))+"'," +
                                            ""+MobaParseXmlUtil.getIntValue(recAtributos, "CAT_INACTIVO")+")");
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

}
