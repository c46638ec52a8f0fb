/*
 * Runs one SAX parse of an XML file on an AsyncTask background thread and reports to a
 * SyncResponse. The syncId given to the constructor picks the record handler. onPreExecute sends
 * onSyncUpdate(syncId, -1) for the known ids. doInBackground builds the matching handler and
 * parses the first File. The handler calls onPublishProgress for each record it stores, and
 * AsyncTask relays that to onProgressUpdate on the main thread. onPostExecute then reports
 * cancelled, success or error. cancelSync sets this task's flag and the live handler's flag, so
 * the handler's next start tag throws and ends the parse.
 */
package com.privotix.android.library.xml.sax;

import android.os.AsyncTask;
import android.util.Log;

import com.privotix.android.library.interfaces.OnPublishProgress;
import com.privotix.android.library.sync.SyncResponse;

import java.io.File;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 *
 * [MawisPocket+] XML Parser
 *
 */
public class MobaPocketSaxParserAsync extends AsyncTask<File, Integer, Boolean> implements OnPublishProgress {

    /**
     * Used as the tag for Log.e in doInBackground and for log(), which does nothing unless a
     * subclass overrides it.
     */
    private final String TAG = MobaPocketSaxParserAsync.class.getSimpleName();

    private SyncResponse syncResponse;
    /**
     * Set by cancelSync. onPostExecute checks it before the result, so a cancelled run reports
     * onSyncCancelled even though the aborted parse returns false.
     */
    private boolean syncCancelled = false;
    /**
     * Drives both switches. An id listed in neither, such as 1024 or 1027, gets no pre-update and
     * no parse, and the task still returns true.
     */
    private int syncId;

    /**
     * There is one field per handler type. The switch in doInBackground assigns at most one of
     * them per run, and cancelSync skips the ones that are still null.
     */
    private MobaPocketSaxParseTipoCliente handlerTipoClientes;
    private MobaPocketSaxParseTipoSitio handlerTipoSitio;
    private MobaPocketSaxParseTipoServicio handlerTipoServicio;
    private MobaPocketSaxParseTipoResiduo handlerTipoResiduo;
    private MobaPocketSaxParseCliente handlerClientes;
    private MobaPocketSaxParseSitio handlerSitios;
    private MobaPocketSaxParseXPerSit handlerXPerSit;
    private MobaPocketSaxParseEstadoTicket handlerEstadoTicket;
    private MobaPocketSaxParseMotivoCambioEti handlerMotivoCambioEti;
    private MobaPocketSaxParseClienteId handlerClientesIds;
    private MobaPocketSaxParseSitioId handlerSitiosIds;
    private MobaPocketSaxParseElemento handlerElementos;
    private MobaPocketSaxParseElementoId handlerElementosIds;
    private MobaPocketSaxParseTransponderId handlerTranspondersIds;
    private MobaPocketSaxParseXSitEle handlerXSitEle;
    private MobaPocketSaxParseModeloTicket handlerModeloTicket;
    private MobaPocketSaxParseTipoTicket handlerModeloIncidencia;
    private MobaPocketSaxParseTipoTicket handlerTipoTicket;
    private MobaPocketSaxParseClase handlerClases;
    private MobaPocketSaxParseCategoria handlerCategorias;
    private MobaPocketSaxParseAtributo handlerAtributos;
    private MobaPocketSaxParseRelCatTipoTicket handlerRelCatTipoTicket;
    private MobaPocketSaxParseRelCatTiposServicio handlerRelCatTipoServicios;

    /**
     * Only stores its inputs. Nothing runs until execute is called, and as an AsyncTask this
     * object can be executed only once.
     */
    public MobaPocketSaxParserAsync(int syncId, SyncResponse response) {
        this.syncResponse = response;
        this.syncId = syncId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Each listed id gets the same call with the value -1, sent on the main thread before any
        // background work.
        switch (syncId) {
            case 1007:
                syncResponse.onSyncUpdate(syncId, -1);
                break;
            case 1008:
                syncResponse.onSyncUpdate(syncId, -1);
                break;
            case 1009:
                syncResponse.onSyncUpdate(syncId, -1);
                break;
            case 1010:
                syncResponse.onSyncUpdate(syncId, -1);
                break;
            case 1011:
                syncResponse.onSyncUpdate(syncId, -1);
                break;
            case 1012:
                syncResponse.onSyncUpdate(syncId, -1);
                break;
            case 1013:
                syncResponse.onSyncUpdate(syncId, -1);
                break;
            case 1014:
                syncResponse.onSyncUpdate(syncId, -1);
                break;
            case 1015:
                syncResponse.onSyncUpdate(syncId, -1);
                break;
            case 1016:
                syncResponse.onSyncUpdate(syncId, -1);
                break;
            case 1017:
                syncResponse.onSyncUpdate(syncId, -1);
                break;
            case 1018:
                syncResponse.onSyncUpdate(syncId, -1);
                break;
            case 1019:
                syncResponse.onSyncUpdate(syncId, -1);
                break;
            case 1020:
                syncResponse.onSyncUpdate(syncId, -1);
                break;
            case 1021:
                syncResponse.onSyncUpdate(syncId, -1);
                break;
            case 1022:
                syncResponse.onSyncUpdate(syncId, -1);
                break;
            case 1023:
                syncResponse.onSyncUpdate(syncId, -1);
                break;
            case 1025:
                syncResponse.onSyncUpdate(syncId, -1);
                break;
            case 1026:
                syncResponse.onSyncUpdate(syncId, -1);
                break;
            case 1028:
                syncResponse.onSyncUpdate(syncId, -1);
                break;
            case 1030:
                syncResponse.onSyncUpdate(syncId, -1);
                break;
            case 1029:
                syncResponse.onSyncUpdate(syncId, -1);
                break;
        }
    }

    @Override
    protected Boolean doInBackground(File... params) {
        // A new factory and parser are made on every run, using the factory defaults.
        SAXParserFactory spf = SAXParserFactory.newInstance();
        try {
            SAXParser sp = spf.newSAXParser();

            // Each case pairs a syncId with a handler, passes this task as its progress callback,
            // and parses params[0]. Only the first File given to execute is read.
            switch (syncId) {
                case 1007:
                    handlerElementosIds = new MobaPocketSaxParseElementoId(syncResponse, this);
                    sp.parse(params[0], handlerElementosIds);
                    break;
                case 1008:
                    handlerClientesIds = new MobaPocketSaxParseClienteId(syncResponse, this);
                    sp.parse(params[0], handlerClientesIds);
                    break;
                case 1009:
                    handlerSitiosIds = new MobaPocketSaxParseSitioId(syncResponse, this);
                    sp.parse(params[0], handlerSitiosIds);
                    break;
                case 1010:
                    handlerTranspondersIds = new MobaPocketSaxParseTransponderId(syncResponse, this);
                    sp.parse(params[0], handlerTranspondersIds);
                    break;
                case 1011:
                    handlerElementos = new MobaPocketSaxParseElemento(syncResponse, this);
                    sp.parse(params[0], handlerElementos);
                    break;
                case 1012:
                    handlerClientes = new MobaPocketSaxParseCliente(syncResponse, this);
                    sp.parse(params[0], handlerClientes);
                    break;
                case 1013:
                    handlerSitios = new MobaPocketSaxParseSitio(syncResponse, this);
                    sp.parse(params[0], handlerSitios);
                    break;
                case 1014:
                    handlerTipoClientes = new MobaPocketSaxParseTipoCliente(syncResponse, this);
                    sp.parse(params[0], handlerTipoClientes);
                    break;
                case 1015:
                    handlerTipoSitio = new MobaPocketSaxParseTipoSitio(syncResponse, this);
                    sp.parse(params[0], handlerTipoSitio);
                    break;
                case 1016:
                    handlerTipoServicio = new MobaPocketSaxParseTipoServicio(syncResponse, this);
                    sp.parse(params[0], handlerTipoServicio);
                    break;
                case 1017:
                    handlerTipoResiduo = new MobaPocketSaxParseTipoResiduo(syncResponse, this);
                    sp.parse(params[0], handlerTipoResiduo);
                    break;
                case 1018:
                    handlerClases = new MobaPocketSaxParseClase(syncResponse, this);
                    sp.parse(params[0], handlerClases);
                    break;
                case 1019:
                    handlerCategorias = new MobaPocketSaxParseCategoria(syncResponse, this);
                    sp.parse(params[0], handlerCategorias);
                    break;
                case 1020:
                    handlerAtributos = new MobaPocketSaxParseAtributo(syncResponse, this);
                    sp.parse(params[0], handlerAtributos);
                    break;
                case 1021:
                    // This handler, like the one for 1030, is given only the progress callback and
                    // no SyncResponse, so it cannot forward change markers.
                    handlerRelCatTipoServicios = new MobaPocketSaxParseRelCatTiposServicio(this);
                    sp.parse(params[0], handlerRelCatTipoServicios);
                    break;
                case 1022:
                    handlerXPerSit = new MobaPocketSaxParseXPerSit(syncResponse, this);
                    sp.parse(params[0], handlerXPerSit);
                    break;
                case 1023:
                    handlerXSitEle = new MobaPocketSaxParseXSitEle(syncResponse, this);
                    sp.parse(params[0], handlerXSitEle);
                    break;
                case 1025:
                    handlerEstadoTicket = new MobaPocketSaxParseEstadoTicket(syncResponse, this);
                    sp.parse(params[0], handlerEstadoTicket);
                    break;
                case 1026:
                    handlerMotivoCambioEti = new MobaPocketSaxParseMotivoCambioEti(syncResponse, this);
                    sp.parse(params[0], handlerMotivoCambioEti);
                    break;
                case 1028:
                    handlerModeloTicket = new MobaPocketSaxParseModeloTicket(syncResponse, this);
                    sp.parse(params[0], handlerModeloTicket);
                    break;
                case 1029:
                    // The handler goes into handlerTipoTicket, which is the field cancelSync
                    // reaches for this id.
                    handlerTipoTicket = new MobaPocketSaxParseTipoTicket(syncResponse, this);
                    sp.parse(params[0], handlerTipoTicket);
                    break;
                case 1030:
                    handlerRelCatTipoTicket = new MobaPocketSaxParseRelCatTipoTicket(this);
                    sp.parse(params[0], handlerRelCatTipoTicket);
                    break;
            }

        } catch (SAXException se) {
            // This is reached on malformed XML, and also when a cancelled handler throws its
            // SAXException with the message "1004". Either way the task result is false.
            Log.e(TAG, se.getMessage());
            se.printStackTrace();
            return false;
        } catch (Exception e) {
            // Any other failure gives false too, such as an I/O error on the file or an exception
            // thrown from a handler callback or database call.
            e.printStackTrace();
            return false;
        }

        // Reached after a full parse, or when syncId matched no case.
        return true;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // Runs on the main thread. The first argument is 0, not syncId, and the value is the code
        // the handler published for one stored record, for example 1022 for each XPERSIT saved.
        syncResponse.onSyncUpdate(0, values[0]);
    }

    // Post Execute
    @Override
    protected void onPostExecute(Boolean result) {
        // Cancellation is checked first. A cancelled parse also ends with result false, and
        // without this order it would be reported as an error.
        if (syncCancelled) {
            syncResponse.onSyncCancelled();
        } else if (result) {
            // Success always reports 0 as the last argument; so does the error branch below.
            syncResponse.onSyncSuccess(syncId, "PROCESO FINALIZADO OK", 0);
            log(TAG, "Parse AsyncTask OK");
        } else {
            syncResponse.onSyncError(syncId, "PROCESO ERROR", 0);
            log(TAG, "Parse AsyncTask FAIL");
        }
    }

    /**
     * Handlers call this on the background thread during sp.parse. publishProgress queues the code
     * for onProgressUpdate on the main thread.
     */
    @Override
    public void onPublishProgress(int type) {
        publishProgress(type);
    }

    public void cancelSync() {
        try {
            // Set first, so onPostExecute reports a cancel whatever the handler calls below do.
            syncCancelled = true;

            // Only the handler created for this run is non-null, and setting its flag makes its
            // next startElement throw. If doInBackground has not yet created it, none of these
            // calls runs and only this task's flag is set.
            if (handlerTipoClientes != null) {
                handlerTipoClientes.cancelSync();
            }
            if (handlerTipoSitio != null) {
                handlerTipoSitio.cancelSync();
            }
            if (handlerTipoServicio != null) {
                handlerTipoServicio.cancelSync();
            }
            if (handlerTipoResiduo != null) {
                handlerTipoResiduo.cancelSync();
            }
            if (handlerClases != null) {
                handlerClases.cancelSync();
            }
            if (handlerCategorias != null) {
                handlerCategorias.cancelSync();
            }
            if (handlerAtributos != null) {
                handlerAtributos.cancelSync();
            }
            if (handlerModeloIncidencia != null) {
                handlerModeloIncidencia.cancelSync();
            }
            if (handlerRelCatTipoServicios != null) {
                handlerRelCatTipoServicios.cancelSync();
            }
            if (handlerClientes != null) {
                handlerClientes.cancelSync();
            }
            if (handlerSitios != null) {
                handlerSitios.cancelSync();
            }
            if (handlerElementos != null) {
                handlerElementos.cancelSync();
            }
            if (handlerXPerSit != null) {
                handlerXPerSit.cancelSync();
            }
            if (handlerXSitEle != null) {
                handlerXSitEle.cancelSync();
            }
            if (handlerModeloTicket != null) {
                handlerModeloTicket.cancelSync();
            }
            if (handlerTipoTicket != null) {
                handlerTipoTicket.cancelSync();
            }
            if (handlerEstadoTicket != null) {
                handlerEstadoTicket.cancelSync();
            }
            if (handlerRelCatTipoTicket != null) {
                handlerRelCatTipoTicket.cancelSync();
            }
            if (handlerMotivoCambioEti != null) {
                handlerMotivoCambioEti.cancelSync();
            }
            if (handlerElementosIds != null) {
                handlerElementosIds.cancelSync();
            }
            if (handlerClientesIds != null) {
                handlerClientesIds.cancelSync();
            }
            if (handlerSitiosIds != null) {
                handlerSitiosIds.cancelSync();
            }
            if (handlerTranspondersIds != null) {
                handlerTranspondersIds.cancelSync();
            }
            log(TAG, "MobaPocketSaxParserAsync Cancelled");
        } catch (Exception e) {
            e.printStackTrace();
            // The same message is logged whether the loop finishes or throws.
            log(TAG, "MobaPocketSaxParserAsync Cancelled");
        }
    }

    /**
     * Empty, so logging does nothing here unless a subclass overrides this method.
     */
    protected void log(String tag, String log){
    }
}
