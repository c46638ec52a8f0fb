package com.privotix.android.library.activity.list;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.privotix.android.library.R;
import com.privotix.android.library.activity.read.Moba_NFC_UHF_LF;
import com.privotix.android.library.adapters.MobaCategoriasAdapter;
import com.privotix.android.library.db.MawisPocketDbManagement;
import com.privotix.android.library.db.MawisStartDbManagement;
import com.privotix.android.library.interfaces.OnAlertDialogListener;
import com.privotix.android.library.interfaces.OnTagListener;
import com.privotix.android.library.location.v2.APELocationManager;
import com.privotix.android.library.model.permisos.CustomPermisoButton;
import com.privotix.android.library.model.pocket.PocketCategoria;
import com.privotix.android.library.model.pocket.PocketClase;
import com.privotix.android.library.model.pocket.PocketCliente;
import com.privotix.android.library.model.pocket.PocketElemento;
import com.privotix.android.library.model.pocket.PocketSitio;
import com.privotix.android.library.model.start.StartCategoria;
import com.privotix.android.library.qr.CaptureActivityAnyOrientation;
import com.privotix.android.library.sharedpreferences.MawisPocketPreferences;
import com.privotix.android.library.sharedpreferences.MawisStartPreferences;
import com.privotix.android.library.sharedpreferences.MobaBluetoothPreferences;
import com.privotix.android.library.sharedpreferences.MobaGlobalPreferences;
import com.privotix.android.library.tags.BufferElementos;
import com.privotix.android.library.tags.Elemento;
import com.privotix.android.library.utils.MobaAnimationsUtil;
import com.privotix.android.library.utils.MobaDateUtil;
import com.privotix.android.library.utils.MobaDialogUtil;
import com.privotix.android.library.ws.MobaRequestUtil;
import com.privotix.android.library.ws.MobaWebServicesCenter;
import com.privotix.android.library.xml.MobaParseXml;

import java.util.ArrayList;
import java.util.UUID;

import org.ksoap2.serialization.SoapPrimitive;

public class MobaCategoriasActivity extends Moba_NFC_UHF_LF implements OnTagListener, OnAlertDialogListener {

    private static final String TAG = "MobaCategoriasActivity";

    private MobaCategoriasAdapter mobaCategoriasAdapter;
    private Button btnCameraScanQr;
    private LinearLayout lblBuffer;
    protected TextView lblBufferTags;
    protected TextView lblBufferMatriculas;
    private boolean isScanQrActive = false;
    private boolean isBluetoothActive = true;
    private boolean primeraConexion = true;
    private final BufferElementos bufferElementos = BufferElementos.getInstance();
    private boolean fromBuffer = false;
    private MawisStartDbManagement mawisStartDbManagement;
    private MawisPocketDbManagement mawisPocketDbManagement;
    private boolean rellenandoTagCategoria = false;
    private boolean rellenandoMatriculaCategoria;
    private boolean isMatriculasActive = true;
    private int cantidadRegistrosInicial = 0;
    private String toastBtr2 = "";
    protected Button btnGuardarDatos;
    protected Button btnCancelar;
    protected boolean isPocket = false;
    private PocketClase pocketClase = null;
    private PocketSitio pocketSitio = null;
    private PocketCliente pocketCliente = null;
    private ArrayList<PocketClase> arrayClasesPocket;
    private Elemento elementReemplazar;
    private static int countdownC5k;

    /**
     * Método onCreate de la actividad.
     * @param savedInstanceState Bundle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base activity sees it during its own setup.
        blockStopStartGpsLocation = true;
        setContentView(R.layout.activity_categorias);
        initLayout();
        initListeners();
        // Pocket mode reads class, site and client from the Intent extras, which must be present.
        // Start mode reads them from preferences whenever needed.
        if(isPocket){
            pocketClase = (PocketClase) getIntent().getExtras().getSerializable("clase");
            pocketSitio = (PocketSitio) getIntent().getExtras().getSerializable("sitio");
            pocketCliente = (PocketCliente) getIntent().getExtras().getSerializable("cliente");
        } else {
            isBluetoothActive = MawisStartPreferences.isDispositivoBluetoothActive(this);
            isMatriculasActive = MawisStartPreferences.isMatriculasManualesActive(this);
            isScanQrActive = MawisStartPreferences.isScanQrCodeEnabled(this);
            useBluetoothLe = MawisStartPreferences.isBluetoothLeEnabled(this);
            isUHFActive = MawisStartPreferences.isC5kLFUHFEnabled(this);
            isLFActive = MawisStartPreferences.isC5kLF134Enabled(this);
            mawisStartDbManagement = MawisStartDbManagement.getInstance(this);
        }

        // Pocket preferences are applied after the first block, so they decide every reader flag
        // in Pocket mode.
        if(isPocket){
            isBluetoothActive = MawisPocketPreferences.isDispositivoBluetoothActive(this);
            // Manual matrículas are on only when element codes are not autonumbered.
            isMatriculasActive = !MawisPocketPreferences.isCodigoElementoAutonumerico(this);
            isScanQrActive = MawisPocketPreferences.isScanQrCodeEnabled(this);
            useBluetoothLe = MawisPocketPreferences.isBluetoothLeEnabled(this);
            isUHFActive = MawisPocketPreferences.isC5kLFUHFEnabled(this);
            isLFActive = MawisPocketPreferences.isC5kLF134Enabled(this);
            isNFCEnabled = MawisPocketPreferences.isNFCforTagsEnabled(this);
            // Helpers API
            mawisPocketDbManagement = MawisPocketDbManagement.getInstance(this);
            // The class list is passed in by the caller and returned in saveSessionDataPocket.
            // Elements added here go into that list.
            arrayClasesPocket = (ArrayList) getIntent().getExtras().getSerializable("arrayClasesPocket");
            log(TAG, "--- Iniciando lista de categor\u00edas ---");
            log(TAG, "--- Clases count = " + arrayClasesPocket.size());
            for (int i=0; i<arrayClasesPocket.size(); i++){
                arrayClasesPocket.get(i);
                log(TAG, "--- Elementos en clase " + arrayClasesPocket.get(i).getCla_literal() + " count = " + arrayClasesPocket.get(i).getArrayListNuevosElementos().size());
            }
        }

        // Runs before super.onCreate and the reader setup, once the mode flags are known.
        updateLabelBuffer();
        // Called after the layout and the mode flags are set, because the base class setup relies
        // on them.
        super.onCreate(savedInstanceState);
        initBluetoothControlLayout(R.id.lblStatus, R.id.btnBluetooth, R.id.btnReconnect, lblBufferTags, lblBufferMatriculas);

        // Scan QR / Bluetooth / LF134
        if (isScanQrActive) {
            btnBluetooth.setVisibility(View.INVISIBLE);
            btnCameraScanQr.setVisibility(View.VISIBLE);
            lblBufferTags.setVisibility(View.VISIBLE);
            lblBufferMatriculas.setVisibility(View.VISIBLE);
            MobaAnimationsUtil.viewScale(findViewById(R.id.footerCantidad), 0, 0); // ocultar footer de cantidad
        } else if (isUHFActive) {
            // C5k readers only read after a button press, which starts the countdown.
            isDeviceActiveOnlyWithButton = true;
            btnBluetooth.setVisibility(View.INVISIBLE);
            btnCameraScanQr.setVisibility(View.INVISIBLE);
            lblBufferTags.setVisibility(View.INVISIBLE);
            lblBufferMatriculas.setVisibility(View.INVISIBLE);
            initUHF(false);
            initLayoutC5K();
        } else if (isLFActive) {
            isDeviceActiveOnlyWithButton = true;
            btnBluetooth.setVisibility(View.INVISIBLE);
            btnCameraScanQr.setVisibility(View.INVISIBLE);
            lblBufferTags.setVisibility(View.INVISIBLE);
            lblBufferMatriculas.setVisibility(View.INVISIBLE);
            initLF134(false);
            initLayoutC5K();
        } else if(isNFCEnabled){
            isDeviceActiveOnlyWithButton = false;
            btnBluetooth.setVisibility(View.INVISIBLE);
            btnCameraScanQr.setVisibility(View.INVISIBLE);
            lblBufferTags.setVisibility(View.VISIBLE);
            lblBufferMatriculas.setVisibility(View.VISIBLE);
        } else{
            // Ocultar footer de cantidad
            MobaAnimationsUtil.viewScale(findViewById(R.id.footerCantidad), 0, 0);
        }
        initGpsSingletonActivity();

        // The Pocket baseline is 0 because Pocket cancelling checks the class lists instead.
        if(isPocket){
            cantidadRegistrosInicial = 0;
        } else {
            // Baseline for cancelar. Rows beyond this count are the ones made in this session.
            cantidadRegistrosInicial = mawisStartDbManagement.getCountClienteSitioClase(this, MawisStartPreferences.loadCodigoClase(this));
        }
    }

    /**
     * Inicializa el layout.
     */
    private void initLayout() {
        lblTitle = (TextView) findViewById(R.id.lblTitle);
        lblBuffer = (LinearLayout) findViewById(R.id.lblBuffer);
        lblBufferTags = (TextView) findViewById(R.id.lblBufferTags);
        lblBufferMatriculas = (TextView) findViewById(R.id.lblBufferMatriculas);
        lblDireccion = (TextView) findViewById(R.id.lblDireccion);
        progressBarLoading = (ProgressBar) findViewById(R.id.progressBarLoading);
        btnRetry = (Button) findViewById(R.id.btnRetry);
        btnGuardarDatos = (Button) findViewById(R.id.btnGuardarDatos);
        btnCancelar = (Button) findViewById(R.id.btnCancelar);
        btnRefresh = (ImageView) findViewById(R.id.btnRefresh);
        btnGps = (ImageView) findViewById(R.id.btnGps);
        listView = (ListView) findViewById(R.id.listView);
        lblSubtitle = (TextView) findViewById(R.id.lblSubtitle);
        btnCameraScanQr = (Button) findViewById(R.id.btnCameraScanQr);
        setTitle(getString(R.string.categorias));
        if(isPocket){
            PocketSitio pocketSitio = (PocketSitio) getIntent().getExtras().getSerializable("sitio");
            setSubTitle(pocketSitio.getSit_nombre());
        } else {
            // Falls back to "new site" plus the site type name when no site name is stored.
            if(MawisStartPreferences.loadNombreSitio(this) != null && MawisStartPreferences.loadNombreSitio(this).length() > 0){
                setSubTitle(MawisStartPreferences.loadNombreSitio(this));
            } else {
                setSubTitle( getString(R.string.sitio_nuevo_minus) + " " + MawisStartPreferences.loadNombreTipoSitio(this));
            }
        }
    }

    private void initLayoutC5K() {
        if(isUHFActive || isLFActive){
            footerCantidad = (LinearLayout) findViewById(R.id.footerCantidad);
            lblFooterCantidad = (TextView) findViewById(R.id.lblFooterCantidad);
        }
    }

    @Override
    protected void selectButtonAction(CustomPermisoButton button){
        super.selectButtonAction(button);
        // Matched by substring of the permission name, so both actions share the button flows
        // below.
        if(button.getPermiso().contains("btnGuardarDatos")){
            // Session markers are reset before the result is set and the activity finishes.
            closeCategoriesActivity();
            if(isPocket){
                saveSessionDataPocket();
            }
            finish();
        } else if(button.getPermiso().contains("btnCancelar")){
            cancelar();
        }
    }

    /**
     * Inicializa los listeners.
     */
    @Override
    protected void initListeners() {
        super.initListeners();
        btnGuardarDatos.setOnClickListener(view -> {
            disableButtons();
            closeCategoriesActivity();
            if(isPocket){
                saveSessionDataPocket();
            }
            finish();
        });
        btnCancelar.setOnClickListener(view -> {
            disableButtons();
            cancelar();
        });
        btnCameraScanQr.setOnClickListener(view -> {
            startScanQr();
        });
        lblBuffer.setOnClickListener(view -> {
            if (bufferElementos.getBufferCount() > 0) {
                // 432234 identifies the empty-buffer dialog in onDialogPositiveClick. The dialog
                // is shown only when the buffer holds something.
                MobaDialogUtil.showAlertDialog(MobaCategoriasActivity.this, MobaCategoriasActivity.this, getString(R.string.moba_dialog_vaciar_buffer), getString(R.string.moba_dialog_si), getString(R.string.moba_dialog_no), "", 432234, null, -1);
            }
        });
    }

    @Override
    protected void initBluetoothControlLayout(int resourceConnectionStatus, int resourceBtnConnect, int resourceBtnReconnect, TextView lblBufferTags, TextView lblBufferMatriculas) {
        super.initBluetoothControlLayout(resourceConnectionStatus, resourceBtnConnect, resourceBtnReconnect, lblBufferTags, lblBufferMatriculas);
        if (useBluetoothLe) {
            btnBluetooth.setOnClickListener(view -> {
                // The message is empty until one of the Bluetooth state callbacks sets it.
                if (toastBtr2.length() > 0) {
                    Toast.makeText(MobaCategoriasActivity.this, toastBtr2, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Inicializa la lista de categorías.
     */
    private void initListaCategoriasPocket(ArrayList<PocketCategoria> arrayCategoria) {
        hideLoading();
        log(TAG, "--- Adapter items count = " + getArrayElementosClase().size());
        // Pocket lists get Pocket categories and the class element list. Start lists get Start
        // categories and per-category counts, with the other arguments null.
        mobaCategoriasAdapter = new MobaCategoriasAdapter(MobaCategoriasActivity.this, null, arrayCategoria, getArrayElementosClase(), null);
        listView.setAdapter(mobaCategoriasAdapter);
    }

    /**
     * Inicializa la lista de categorías.
     */
    private void initListaCategoriasStart(ArrayList<StartCategoria> arrayCategoria, ArrayList<Integer> arrayCantidades) {
        hideLoading();
        mobaCategoriasAdapter = new MobaCategoriasAdapter(MobaCategoriasActivity.this, arrayCategoria, null, null, arrayCantidades);
        listView.setAdapter(mobaCategoriasAdapter);
    }

    /**
     * Método a ejecutar al cancelar la lectura RFID.
     */
    @Override
    protected void dataReadCancel() {
        log(TAG, ">>> dataReadCancel <<<");
        mobaCategoriasAdapter.unselectCategory();
    }

    /**
     * Método a ejecutar cuando se recibe un dato leído.
     */
    @Override
    protected void dataRead(String tag, boolean isQrCode) {
        log(TAG, ">>> dataRead <<<");
        String claseCodigo;
        String sitioCodigo;
        String clienteCodigo;
        if(isPocket){
            claseCodigo = pocketClase.getCla_codigo();
            sitioCodigo = pocketSitio.getSit_codigo();
            clienteCodigo = pocketCliente.getPer_codigo();
        } else {
            claseCodigo = MawisStartPreferences.loadCodigoClase(this);
            sitioCodigo = MawisStartPreferences.loadCodigoSitio(this);
            clienteCodigo = MawisStartPreferences.loadCodigoCliente(this);
        }
        double latitude;
        double longitude;
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        } else {
            latitude = MobaGlobalPreferences.loadLastLocationLatitude(this);
            longitude = MobaGlobalPreferences.loadLastLocationLongitude(this);
        }
        // Reads of 3 characters or fewer, and null reads, are ignored.
        if (tag != null && tag.length() > 3) {
            /**
             * Si es un Tag único (no multiformato)...
             */
            if ((checkTag(tag) || isQrCode) && (isBluetoothActive || isScanQrActive || isUHFActive || isLFActive || isNFCEnabled)) {
                // A duplicate still ends a C5k countdown and deselects the category, so the user
                // must press again to retry.
                if (isTagAlreadyReaded(tag, isQrCode)) {
                    notifyTagAlreadyReaded(tag, isQrCode);
                    if (isUHFActive || isLFActive) {
                        stopCountdownC5k();
                        deselectCategory();
                    }
                } else {
                    super.dataRead(tag, isQrCode);
                    // The category id is taken from the adapter at read time. An empty id here
                    // sends the element to case D in manageTag.
                    manageTag(new Elemento(claseCodigo, mobaCategoriasAdapter.getSelectedCategoryId(), sitioCodigo, clienteCodigo, UUID.randomUUID().toString(), tag, (float) latitude, (float) longitude, MobaDateUtil.getGmtTimestamp(), ""));
                    if (isUHFActive || isLFActive) {
                        stopCountdownC5k();
                        deselectCategory();
                    }
                }
                mobaCategoriasAdapter.notifyDataSetChanged();
            } else /**
             * Si es una matrícula (multiformato)...
             */ {
                // With NFC on, every read that is not a tag is accepted as a matrícula. Matrículas
                // must be enabled in every case.
                if ((checkMatricula(tag) || isQrCode || isNFCEnabled) && isMatriculasActive) {
                    if (isMatriculaAlreadyReaded(tag, isQrCode)) {
                        notifyMatriculaAlreadyReaded(tag, isQrCode);
                        if (isUHFActive || isLFActive) {
                            stopCountdownC5k();
                            deselectCategory();
                        }
                    } else {
                        super.dataRead(tag, isQrCode);
                        // The tag field is empty and the read is stored as matrícula.
                        // manageBufferTags tells the two kinds apart by this empty tag.
                        manageMatricula(new Elemento(claseCodigo, mobaCategoriasAdapter.getSelectedCategoryId(), sitioCodigo, clienteCodigo, UUID.randomUUID().toString(), "", (float) latitude, (float) longitude, MobaDateUtil.getGmtTimestamp(), tag));
                        if (isUHFActive || isLFActive) {
                            stopCountdownC5k();
                            deselectCategory();
                        }
                    }
                    mobaCategoriasAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Hace una solicitud de las categorías.
     */
    @Override
    protected void requestData(boolean canCache) {
        if(isPocket){
            hideLoading();
            hideRetry();
            loadCategoriasDataPocket();
        } else {
            super.requestData(canCache);
            // The cache key joins client, site and class codes. The response arrives in
            // onWSCResponse with request id 102.
            String[] clases = new String[]{MawisStartPreferences.loadCodigoClase(this)};
            MobaWebServicesCenter.getInstance().inventarioGetCategorias(
                    this,
                    MawisStartPreferences.loadCodigoCliente(this) + MawisStartPreferences.loadCodigoSitio(this) + MawisStartPreferences.loadCodigoClase(this),
                    clases,
                    this,
                    canCache);
        }
    }

    /**
     * Any class with at least one new element makes cancelling ask before discarding.
     */
    private boolean isAnyNewElementoPocket() {
        for (int i=0; i<arrayClasesPocket.size(); i++){
            if(arrayClasesPocket.get(i).getArrayListNuevosElementos().size() > 0){
                return true;
            }
        }
        return false;
    }

    /**
     * Botón cancel.
     */
    private void cancelar(){
        if(isPocket){
            if(!isAnyNewElementoPocket()){
                setResult(RESULT_CANCELED);
                Toast.makeText(MobaCategoriasActivity.this, getString(R.string.moba_toast_no_nuevos_elementos), Toast.LENGTH_SHORT).show();
                finish();
            } else {
                MobaDialogUtil.showAlertDialog(MobaCategoriasActivity.this, MobaCategoriasActivity.this, getString(R.string.moba_dialog_descartar_datos_tags), getString(R.string.moba_dialog_si), getString(R.string.moba_dialog_no), "", 99911, null, -1);
            }
        } else {
            // Start mode detects new data by comparing the class row count with the count taken at
            // the end of onCreate.
            if(mawisStartDbManagement.getCountClienteSitioClase(this, MawisStartPreferences.loadCodigoClase(this)) > cantidadRegistrosInicial){
                MobaDialogUtil.showAlertDialog(MobaCategoriasActivity.this, MobaCategoriasActivity.this, getString(R.string.moba_dialog_descartar_datos_tags), getString(R.string.moba_dialog_si), getString(R.string.moba_dialog_no), "", 99911, null, -1);
            } else {
                Toast.makeText(MobaCategoriasActivity.this, getString(R.string.moba_toast_no_nuevos_elementos), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Cancela la importación.
     */
    private void doCancel(){
        if(isPocket){
            setResult(RESULT_CANCELED);
            Toast.makeText(MobaCategoriasActivity.this, getString(R.string.moba_toast_datos_descartados), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // Discards this session's tags before resetting the session marker. Reversing the
            // order would lose which tags to remove.
            mawisStartDbManagement.resetCategoryId();
            mawisStartDbManagement.removeLastSessionTags();
            Toast.makeText(MobaCategoriasActivity.this, getString(R.string.moba_toast_datos_descartados), Toast.LENGTH_SHORT).show();
            mawisStartDbManagement.resetTagsAddedInThisSession();
            finish();
        }
    }

    private void saveSessionDataPocket() {
        Intent intent = new Intent();
        // The edited class list goes back to the caller together with the current class.
        intent.putExtra("arrayClasesPocket", arrayClasesPocket);
        intent.putExtra("clase", pocketClase);
        setResult(RESULT_OK, intent);
    }

    /**
     * Al cerrar la actividad de las categorías se limpian los datos de la sesión y la categoría seleccionada.
     */
    private void closeCategoriesActivity(){
        if(isPocket){
            // POCKET APP
            mawisPocketDbManagement.resetTagsAddedInThisSession();
            mawisPocketDbManagement.resetCategoryId();
        } else {
            // MOBA START APP
            mawisStartDbManagement.resetTagsAddedInThisSession();
            mawisStartDbManagement.resetCategoryId();
        }
        Toast.makeText(MobaCategoriasActivity.this, getString(R.string.moba_toast_datos_guardados), Toast.LENGTH_SHORT).show();
    }

    /**
     * Carga los datos de la categoría por la clase seleccionada.
     */
    private void loadCategoriasDataPocket() {
        ArrayList<PocketCategoria> arrayCategoria = new ArrayList<>();
        initListaCategoriasPocket(mawisPocketDbManagement.getAllCategoriasByClaseId(arrayCategoria, pocketClase.getCla_id(), true));
    }

    /**
     * Carga los datos de la categoría por la clase seleccionada.
     */
    private void loadCategoriasDataStart(SoapPrimitive result) {
        // Obtener las categorías por clase.
        ArrayList<StartCategoria> arrayCategoria = MobaParseXml.parseXmlCategorias(result);
        ArrayList<Integer> arrayCantidades = new ArrayList<>();
        for (int position = 0; position < arrayCategoria.size(); position++) {
            // Categories without rows get 0, so the counts line up one to one with the parsed
            // categories.
            if (mawisStartDbManagement.getCountClienteSitioCategory(this, arrayCategoria.get(position).getCodigo()) > 0) {
                arrayCantidades.add(mawisStartDbManagement.getCountClienteSitioCategory(this, arrayCategoria.get(position).getCodigo()));
            } else {
                arrayCantidades.add(0); // 0 as default
            }
        }
        // The response is parsed a second time. The counts list follows the order of the first
        // parse.
        initListaCategoriasStart(MobaParseXml.parseXmlCategorias(result), arrayCantidades);
    }

    /**
     * Método onWSCError de OnWSCListener.
     *
     * @param requestId Integer código de petición.
     * @param result    String error.
     */
    @Override
    public void onWSCError(int requestId, String result) {
        super.onWSCError(requestId, result);
    }

    /**
     * Método onWSCResponse de OnWSCListener.
     *
     * @param requestId Integer código de petición.
     * @param result    SoapPrimitive de respuesta.
     */
    @Override
    public void onWSCResponse(int requestId, SoapPrimitive result) {
        super.onWSCResponse(requestId, result);
        switch (requestId) {
            // Respuesta a la solicitud de las categorías.
            case MobaRequestUtil.ID_INVENTARIO_GET_CATEGORIAS:
                // With no rows for the class, the counts are passed as null.
                if (mawisStartDbManagement.getCountClienteSitioClase(this, MawisStartPreferences.loadCodigoClase(this)) > 0) {
                    // Si hay registros para esta clase, carga sus categorías con las cantidades de los registros asociados.
                    loadCategoriasDataStart(result);
                } else {
                    // Sino se cargan las categorías de la clase del web service.
                    initListaCategoriasStart(MobaParseXml.parseXmlCategorias(result), null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void openListaTagsBuffer() {
        for (int i = 0; i < arrayBufferBtr2.size(); i++) {
            // The reader's own buffer holds values without the "I01" prefix, so it is re-added
            // before each entry goes through dataRead.
            dataRead("I01" + arrayBufferBtr2.get(i).getData(), false);
            mobaCategoriasAdapter.notifyDataSetChanged();
            updateLabelBuffer();
        }
        // Cleared only after every entry has gone through dataRead.
        arrayBufferBtr2.clear();
        updateLabelBuffer();
    }

    /**
     * Funcionalidad central de la actividad, se encarga de cumplir los flujos.
     * @param elemento Elemento
     */
    private void manageTag(Elemento elemento) {
        rellenandoTagCategoria = false;
        // Cases are tried in order A to D. A fills remaining tag slots of the selected category. B
        // accepts a new element when C5k is active, the quantity is 0 or reads go in a row. C asks
        // to replace when the category is full. D buffers the element, or rejects it in C5k modes.
        if (mobaCategoriasAdapter.getSelectedCategoryId().length() > 0 && mobaCategoriasAdapter.remainingTagsToRead(this)) {
            // A) Rellenando campos tag de la categoría seleccionada.
            addTag(elemento);
            // When manual matrículas are off, the category is released as soon as its tags are
            // complete. Otherwise it stays selected until its matrículas are complete too.
            if (!mobaCategoriasAdapter.remainingTagsToRead(this) && !isMatriculasActive) {
                // Si ya no quedan tags y matrículas se encuentran desactivadas, quitamos la selección de la categoría.
                deselectCategory();
            } else if (!mobaCategoriasAdapter.remainingTagsToRead(this) && !mobaCategoriasAdapter.remainingMatriculasToRead(this)) {
                // Si ya no quedan tags ni matrículas, quitamos la selección de la categoría.
                deselectCategory();
            }
            log(TAG, ">>> CASO A (TAG)");
        } else if (mobaCategoriasAdapter.getSelectedCategoryId().length() > 0 && (isUHFActive || isLFActive)
                || mobaCategoriasAdapter.getSelectedCategoryId().length() > 0 && (mobaCategoriasAdapter.getSelectedCategoryQuantity() == 0 || mobaCategoriasAdapter.isReadTagsInARow())) {
            // B) Añadiendo uno a uno desde el botón de cantidad o recibiendo lecturas seguidas.
            addTag(elemento);
            mobaCategoriasAdapter.addSelectedCategoryQuantity();
            if (isUHFActive || isLFActive) {
                stopCountdownC5k();
            }
            log(TAG, ">>> CASO B (TAG)");
        } else if (mobaCategoriasAdapter.getSelectedCategoryId().length() > 0 && !mobaCategoriasAdapter.remainingTagsToRead(this) && !isUHFActive && !isLFActive) {
            // C) Rellenando campos tag y no pudiendo leer más campos tag en la categoría seleccionada.
            if (!isUHFActive && !isLFActive) {
                bufferElementos.addElementoToBuffer(elemento);
            } else {
                // Kept so that reemplazarTags can add this element after the user answers the
                // dialog.
                elementReemplazar = elemento;
            }
            MobaDialogUtil.showAlertDialog(MobaCategoriasActivity.this, MobaCategoriasActivity.this, getString(R.string.moba_dialog_categoria_completa_reemplazar_tags), getString(R.string.moba_dialog_si), getString(R.string.moba_dialog_no), "", 112233, null, -1);
            log(TAG, ">>> CASO C (TAG)");
        } else {
            // D) No se tiene una categoría seleccionada o no tiene campos tags.
            if (!isUHFActive && !isLFActive) {
                bufferElementos.addElementoToBuffer(elemento);
            } else {
                // No aceptamos elementos sin selección de categoría
                Toast.makeText(MobaCategoriasActivity.this, getString(R.string.errorCategoriaElement), Toast.LENGTH_SHORT).show();
            }
            log(TAG, ">>> CASO D (TAG)");
        }
        mobaCategoriasAdapter.notifyDataSetChanged();
        updateLabelBuffer();
    }

    private void manageMatricula(Elemento elemento/* Matrícula */) {
        rellenandoMatriculaCategoria = false;
        if (mobaCategoriasAdapter.getSelectedCategoryId().length() > 0 && mobaCategoriasAdapter.remainingMatriculasToRead(this)) {
            // A) Rellenando campos matrícula de la categoría seleccionada.
            addMatricula(elemento);
            // Unlike the tag case, the category stays selected while Bluetooth or UHF reading is
            // on and tags remain to be read.
            if (!mobaCategoriasAdapter.remainingMatriculasToRead(this) && !isBluetoothActive && !isUHFActive) {
                // Si ya no quedan matrículas y no se lee por Bluetooth ni UHF, quitamos la selección de la categoría.
                deselectCategory();
            } else if (!mobaCategoriasAdapter.remainingMatriculasToRead(this) && !mobaCategoriasAdapter.remainingTagsToRead(this)) {
                // Si ya no quedan tags ni matrículas, quitamos la selección de la categoría.
                deselectCategory();
            }
            log(TAG, ">>> CASO A (MATR\u00cdCULA)");
        } else if (mobaCategoriasAdapter.getSelectedCategoryId().length() > 0 && (mobaCategoriasAdapter.getSelectedCategoryQuantity() == 0 || mobaCategoriasAdapter.isReadTagsInARow())) {
            // B) Añadiendo uno a uno desde el botón de cantidad o recibiendo lecturas seguidas.
            addMatricula(elemento);
            mobaCategoriasAdapter.addSelectedCategoryQuantity();
            log(TAG, ">>> CASO B (MATR\u00cdCULA)");
        } else if (mobaCategoriasAdapter.getSelectedCategoryId().length() > 0 && !mobaCategoriasAdapter.remainingMatriculasToRead(this)) {
            // C) Rellenando campos matrícula y no pudiendo leer más campos en la categoría seleccionada.
            if (!isUHFActive && !isLFActive) {
                bufferElementos.addElementoToBuffer(elemento);
            } else {
                elementReemplazar = elemento;
            }
            MobaDialogUtil.showAlertDialog(MobaCategoriasActivity.this, MobaCategoriasActivity.this, getString(R.string.moba_dialog_categoria_completa_reemplazar_matriculas), getString(R.string.moba_dialog_si), getString(R.string.moba_dialog_no), "", 223344, null, -1);
            log(TAG, ">>> CASO C (MATR\u00cdCULA)");
        } else /* D) No se tiene una categoría seleccionada o no tiene campos matrícula. */
            if (!isUHFActive && !isLFActive) {
                bufferElementos.addElementoToBuffer(elemento);
                log(TAG, ">>> CASO D (MATR\u00cdCULA)");
            }
        updateLabelBuffer();
    }

    /**
     * Recorre todos los elementos del buffer y trata de ir asignándolos a los campos de la categoría seleccionada.
     * En caso de no haber categoría seleccionada o no tener campos tag / matrícula, se mantienen en el bus de datos a la espera
     * de que se seleccione una categoría con campos vacios.
     * Se consigue permitiendo que especifique la posición de elementos TAG o Matricula dentro del buffer('i').
     */
    private void manageBufferTags() {
        // C5000: Important empty buffer because buffer data is outdated
        if (isUHFActive || isLFActive) {
            bufferElementos.removeAllElementosBuffer();
        }
        int bufferCount = bufferElementos.getBufferCount();
        rellenandoMatriculaCategoria = false;
        rellenandoTagCategoria = false;
        int i = 0;
        // Runs bufferCount times, taken once before the loop. Each pass either removes the element
        // at index i, advances i, or leaves both unchanged (element kept, or a dialog shown). This
        // keeps the loop bounded even though the buffer shrinks while it runs. Example: with 3
        // buffered elements and a category that takes two tags, passes 1 and 2 remove index 0 and
        // pass 3 hits the full category.
        for (int j = 0; j < bufferCount; j++) {
            log(TAG, ">>> CASO ELEMENTO FROM BUFFER");
            // With no fixed quantity, or when reading in a row, every buffered element is
            // accepted. Quantity is raised only when addTag or addMatricula reports that a new
            // record was created rather than an empty one filled.
            if (mobaCategoriasAdapter.getSelectedCategoryId().length() > 0 && (mobaCategoriasAdapter.getSelectedCategoryQuantity() == 0 || mobaCategoriasAdapter.isReadTagsInARow())) {
                // D.1) Añadiendo en estado inicial.
                Elemento firstElemento = bufferElementos.getFirstElemento(i);
                if(isPocket){
                    firstElemento.setCodigoClase(pocketClase.getCla_codigo());
                } else {
                    firstElemento.setCodigoClase(MawisStartPreferences.loadCodigoClase(this));
                }
                if (firstElemento.getTag().length() > 0) {
                    if (addTag(firstElemento)) {
                        mobaCategoriasAdapter.addSelectedCategoryQuantity();
                    }
                    rellenandoTagCategoria = false;
                } else {
                    if (addMatricula(firstElemento)) {
                        mobaCategoriasAdapter.addSelectedCategoryQuantity();
                    }
                    rellenandoMatriculaCategoria = false;
                }
                bufferElementos.removeFirstElementoBuffer(i);
                log(TAG, ">>> CASO D.1 (TAG y MATR\u00cdCULA)");
            } else if (bufferElementos.getFirstElemento(i).getTag().length() > 0) {
                // Si el elemento es de tipo TAG...
                if (mobaCategoriasAdapter.getSelectedCategoryId().length() > 0 && mobaCategoriasAdapter.remainingTagsToRead(MobaCategoriasActivity.this)) {
                    // D.2) Puede seguir añadiendo elementos de tipo TAG.
                    Elemento firstElemento = bufferElementos.getFirstElemento(i);
                    if (isPocket) firstElemento.setCodigoClase(pocketClase.getCla_codigo());
                    else firstElemento.setCodigoClase(MawisStartPreferences.loadCodigoClase(this));
                    addTag(firstElemento);
                    bufferElementos.removeFirstElementoBuffer(i);
                    rellenandoTagCategoria = true;
                    log(TAG, ">>> CASO D.2 (TAG)");
                } else if (mobaCategoriasAdapter.getSelectedCategoryId().length() > 0 && !mobaCategoriasAdapter.remainingTagsToRead(MobaCategoriasActivity.this)) {
                    // D.3) No puede seguir añadiendo campos tags.
                    if (!rellenandoTagCategoria) {
                        // Preguntar si reemplaza tags (si no es la primera vez que se inserta uno).
                        fromBuffer = true;
                        MobaDialogUtil.showAlertDialog(MobaCategoriasActivity.this, MobaCategoriasActivity.this, getString(R.string.moba_dialog_categoria_completa_reemplazar_tags), getString(R.string.moba_dialog_si), getString(R.string.moba_dialog_no), "", 112233, null, -1);
                        rellenandoTagCategoria = true;
                        log(TAG, ">>> CASO D.3 (TAG)");
                    } else /* Avanzamos sobre el buffer. */ {
                        // Skips this element, leaving it in the buffer for a later category.
                        i++;
                    }
                } // Se mantiene en el buffer a la espera de que alguna categoría posea campos vacíos. No modificamos 'i'.
            } else /* Si el elemento es de tipo Matricula... */ {
                if (mobaCategoriasAdapter.getSelectedCategoryId().length() > 0 && mobaCategoriasAdapter.remainingMatriculasToRead(MobaCategoriasActivity.this)) {
                    // D.2) Añadiendo elementos de tipo MATRÍCULA.
                    Elemento firstElemento = bufferElementos.getFirstElemento(i);
                    if(isPocket) firstElemento.setCodigoClase(pocketClase.getCla_codigo());
                    else  firstElemento.setCodigoClase(MawisStartPreferences.loadCodigoClase(this));
                    addMatricula(firstElemento);
                    bufferElementos.removeFirstElementoBuffer(i);
                    rellenandoMatriculaCategoria = true;
                    log(TAG, ">>> CASO D.2 (MATR\u00cdCULA)");
                } else if (mobaCategoriasAdapter.getSelectedCategoryId().length() > 0 && !mobaCategoriasAdapter.remainingMatriculasToRead(MobaCategoriasActivity.this)) {
                    // D.3)
                    if (!rellenandoMatriculaCategoria) {
                        // Preguntar si reemplaza matrículas (si no es la primera vez que se inserta uno).
                        fromBuffer = true;
                        MobaDialogUtil.showAlertDialog(MobaCategoriasActivity.this, MobaCategoriasActivity.this, getString(R.string.moba_dialog_categoria_completa_reemplazar_matriculas), getString(R.string.moba_dialog_si), getString(R.string.moba_dialog_no), "", 223344, null, -1);
                        rellenandoMatriculaCategoria = true;
                        log(TAG, ">>> CASO D.3 (MATR\u00cdCULA)");
                    } else /* Avanzamos sobre el buffer. */ {
                        i++;
                    }
                } // Se mantiene en el buffer a la espera de que alguna categoría posea campos vacíos. No modificamos 'i'.
            }
        }
        mobaCategoriasAdapter.notifyDataSetChanged();
        updateLabelBuffer();
    }

    /**
     * Des-selecciona la categoría seleccionada.
     */
    private void deselectCategory() {
        if(isPocket){
            mawisPocketDbManagement.resetCategoryId();
        } else {
            mawisStartDbManagement.resetCategoryId();
        }
        mobaCategoriasAdapter.notifyDataSetChanged();
    }

    /**
     * Comprueba si el elemento está ya insertado en alguna categoría.
     * @param tag     String
     * @param isQrCode boolean
     * @return boolean
     */
    private boolean isTagAlreadyReaded(String tag, boolean isQrCode) {
        // A reader tag is stored without its three-character prefix, so the prefix is dropped
        // before comparing. QR and NFC values are compared whole.
        if (!isQrCode && !isNFCEnabled && tag.startsWith("I01")) {
            tag = tag.substring(3);
        }
        if (isPocket) {
            // Checked in three places: the shared buffer, the Pocket database, and the new
            // elements of the current class.
            return bufferElementos.isTagIntoBuffer(tag) || isTagInArrayOrDb(tag);
        }
        return bufferElementos.isTagIntoBuffer(tag) || mawisStartDbManagement.getCountTag(tag) > 0;
    }

    /**
     * Comprueba si el elemento está ya insertado en alguna categoría.
     * @param matricula String
     * @param isQrCode  boolean
     * @return boolean
     */
    private boolean isMatriculaAlreadyReaded(String matricula, boolean isQrCode) {
        // Only a leading "I" is tested, but three characters are removed.
        if (!isQrCode && !isNFCEnabled && matricula.startsWith("I")) {
            matricula = matricula.substring(3);
        }
        if (isPocket) {
            return bufferElementos.isMatriculaIntoBuffer(matricula) || isMatriculaInArrayOrDb(matricula);
        }
        return bufferElementos.isMatriculaIntoBuffer(matricula) || mawisStartDbManagement.getCountMatricula(matricula) > 0;
    }

    /**
     * Notifica si el elemento está ya insertado en alguna categoría.
     * @param tag      String
     * @param isQrCode boolean
     */
    private void notifyTagAlreadyReaded(String tag, boolean isQrCode) {
        log(TAG, ">>> CASO TAG REPETIDO <<<");
        String codTagElemento;
        int count;
        // Normalised the same way as in isTagAlreadyReaded so both look up the same key.
        if (!isQrCode && !isNFCEnabled && tag.startsWith("I01")) {
            codTagElemento = tag.substring(3);
        } else {
            codTagElemento = tag;
        }
        // Comprobamos si ya hay una tag igual en alguna categoría.
        if (isPocket) {
            if (isTagInArrayOrDb(codTagElemento))
                count = 1;
            else count = 0;
        } else {
            count = mawisStartDbManagement.getCountTag(codTagElemento);
        }
        if (count > 0) {
            // Comprobamos si la categoría es de la misma clase.
            String codigoCategoriaModificar, codigoClase;

            if (isPocket) {
                codigoCategoriaModificar = MawisPocketDbManagement.getCategoria(MawisPocketDbManagement.getInstance(this).getElementoFromTag(codTagElemento).getEle_cat_id()).getCat_codigo();
                codigoClase = MawisPocketDbManagement.getInstance(this).getClaseCodigo(MawisPocketDbManagement.getInstance(this).getElementoFromTag(codTagElemento).getEle_cat_id());
            } else {
                codigoCategoriaModificar = mawisStartDbManagement.getTagCategory(codTagElemento);
                codigoClase = mawisStartDbManagement.getTagClase(codTagElemento);
            }
            // The repeated category is highlighted only when the element belongs to the current
            // class. Otherwise only the message is shown.
            if (codigoClase.equals(isPocket ? pocketClase.getCla_codigo() : MawisStartPreferences.loadCodigoClase(this))) {
                Toast.makeText(MobaCategoriasActivity.this, getString(R.string.moba_toast_tag_ya_leido_categoria), Toast.LENGTH_LONG).show();
                mobaCategoriasAdapter.setCodigoCategoriaTagMatriculaRepetido(codigoCategoriaModificar);
                mobaCategoriasAdapter.notifyDataSetChanged();
                // Timer 5 segundos.
                lblBufferTags.postDelayed(() -> {
                    mobaCategoriasAdapter.resetCodigoCategoriaTagMatriculaRepetido();
                    mobaCategoriasAdapter.notifyDataSetChanged();
                }, 5000);
            } else {
                Toast.makeText(MobaCategoriasActivity.this, getString(R.string.moba_toast_tag_ya_leido_categoria), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(MobaCategoriasActivity.this, getString(R.string.moba_toast_tag_ya_leido_buffer), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Notifica si el elemento está ya insertado en alguna categoría.
     *
     * @param matricula String
     * @param isQrCode  boolean
     */
    private void notifyMatriculaAlreadyReaded(String matricula, boolean isQrCode) {
        String codigoElemento;
        int count;
        if (!isQrCode && !isNFCEnabled && matricula.startsWith("I")) {
            codigoElemento = matricula.substring(3);
        } else {
            codigoElemento = matricula;
        }
        // Comprobamos si ya hay una matrícula igual en alguna categoría.
        if (isPocket) {
            if (isMatriculaInArrayOrDb(codigoElemento))
                count = 1;
            else count = 0;
        } else {
            count = mawisStartDbManagement.getCountMatricula(codigoElemento);
        }
        if (count > 0) {
            // Comprobamos si la categoría es de la misma clase.
            String codigoCategoriaModificar, codigoClase;
            if (isPocket) {
                codigoCategoriaModificar = MawisPocketDbManagement.getCategoria(MawisPocketDbManagement.getInstance(this).getElemento(-4, codigoElemento).getEle_cat_id()).getCat_codigo();
                codigoClase = MawisPocketDbManagement.getInstance(this).getClaseCodigo(MawisPocketDbManagement.getInstance(this).getElemento(-4, codigoElemento).getEle_cat_id());
            } else {
                codigoCategoriaModificar = mawisStartDbManagement.getMatriculaCategory(codigoElemento);
                codigoClase = mawisStartDbManagement.getMatriculaClase(codigoElemento);
            }
            if (codigoClase.equals(isPocket ? pocketClase.getCla_codigo() : MawisStartPreferences.loadCodigoClase(this))) {
                Toast.makeText(MobaCategoriasActivity.this, getString(R.string.moba_toast_matricula_ya_leido_categoria), Toast.LENGTH_LONG).show();
                mobaCategoriasAdapter.setCodigoCategoriaTagMatriculaRepetido(codigoCategoriaModificar);
                mobaCategoriasAdapter.notifyDataSetChanged();
                // Timer 5 segundos.
                lblBufferMatriculas.postDelayed(() -> {
                    mobaCategoriasAdapter.resetCodigoCategoriaTagMatriculaRepetido();
                    mobaCategoriasAdapter.notifyDataSetChanged();
                }, 5000);
            } else {
                Toast.makeText(MobaCategoriasActivity.this, getString(R.string.moba_toast_matricula_ya_leido_categoria), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(MobaCategoriasActivity.this, getString(R.string.moba_toast_matricula_ya_leida_buffer), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Comprueba que el formato es el deberia ser.
     *
     * @param tag String
     * @return boolean
     */
    private boolean checkTag(String tag) {
        // With NFC any read over 3 characters is a tag. Otherwise the "I01" prefix is required.
        if (isNFCEnabled) {
            return tag.length() > 3;
        } else {
            return tag.length() > 3 && tag.startsWith("I01");
        }
    }

    /**
     * Comprueba que sea una matricula.
     *
     * @param tag String
     * @return boolean
     */
    private boolean checkMatricula(String tag) {
        // Any "I" prefix qualifies, so "I01" values also pass. dataRead tests checkTag first so
        // that tags go the tag route.
        return tag.length() > 3 && tag.startsWith("I");
    }

    /**
     * Cuando todas las tag están rellenas y en el buffer hay una tag pendiente de añadir se preguntará si se quita una y se agrega la del buffer.
     */
    private void reemplazarTags() {
        Toast.makeText(MobaCategoriasActivity.this, getString(R.string.moba_toast_reemplazando_tags), Toast.LENGTH_SHORT).show();
        if(isPocket){
            resetAllCategoryTags(mobaCategoriasAdapter.getSelectedCategoryId());
        } else{
            mawisStartDbManagement.resetSelectedCategoryTagsInfo(this);
        }
        // Si es una orden de C5k.
        if (elementReemplazar != null && (isUHFActive || isLFActive)) {
            addTag(elementReemplazar);
            mobaCategoriasAdapter.notifyDataSetChanged();
        } else if (!fromBuffer) {
            addTag(bufferElementos.getLastElemento()); // Agrega el último elemento leído
            bufferElementos.removeLastElementoBuffer();
            mobaCategoriasAdapter.notifyDataSetChanged();
        } else {
            // The number of tags moved is the smaller of the category quantity and the buffered
            // tag count. Example: quantity 4 with 6 buffered tags moves 4; quantity 4 with 2
            // buffered tags moves 2.
            if (mobaCategoriasAdapter.getSelectedCategoryQuantity() >= bufferElementos.getBufferTagCount()) {
                // The bound is read once before the loop, because addFirstTagFromBuffer removes
                // one tag each time.
                for (int y = 0, n = bufferElementos.getBufferTagCount(); y < n; y++) {
                    addFirstTagFromBuffer();
                    log(TAG, "CASO D.3.1 (TAG)");
                }
            } else {
                for (int y = 0; y < mobaCategoriasAdapter.getSelectedCategoryQuantity(); y++) {
                    addFirstTagFromBuffer();
                    log(TAG, "CASO D.3.2 (TAG)");
                }
            }
            mobaCategoriasAdapter.notifyDataSetChanged();
            updateLabelBuffer();
        }
        // Always cleared so the next dialog answer does not inherit buffer mode.
        fromBuffer = false;
    }

    /**
     * Cuando todas las matrículas están rellenas y en el buffer hay una matrícula pendiente de añadir se preguntará si se quita una y se agrega la del buffer.
     */
    private void reemplazarMatriculas() {
        Toast.makeText(MobaCategoriasActivity.this, getString(R.string.moba_toast_reemplazando_matriculas), Toast.LENGTH_SHORT).show();
        if(isPocket){
            resetAllCategoryMatriculas(mobaCategoriasAdapter.getSelectedCategoryId());
        } else {
            mawisStartDbManagement.resetSelectedCategoryMatriculasInfo(this);
        }
        // Si es una orden de C5k.
        if (elementReemplazar != null && (isUHFActive || isLFActive)) {
            addMatricula(elementReemplazar);
            mobaCategoriasAdapter.notifyDataSetChanged();
        } else if (!fromBuffer) {
            addMatricula(bufferElementos.getLastElemento()); // Agrega la última matrícula leída
            bufferElementos.removeLastElementoBuffer();
            mobaCategoriasAdapter.notifyDataSetChanged();
        } else {
            // Same min(quantity, buffered matrículas) rule as for tags.
            if (mobaCategoriasAdapter.getSelectedCategoryQuantity() >= bufferElementos.getBufferMatriculaCount()) {
                for (int y = 0, n = bufferElementos.getBufferMatriculaCount(); y < n; y++) {
                    addFirstMatriculaFromBuffer();
                    log(TAG, "CASO D.3.1 (MATR\u00cdCULA)");
                }
            } else {
                for (int y = 0; y < mobaCategoriasAdapter.getSelectedCategoryQuantity(); y++) {
                    addFirstMatriculaFromBuffer();
                    log(TAG, "CASO D.3.2 (MATR\u00cdCULA)");
                }
            }
            mobaCategoriasAdapter.notifyDataSetChanged();
            updateLabelBuffer();
        }
        fromBuffer = false;
    }

    /**
     * Agrega el primer TAG del bufferElementos al elemento seleccionado y lo elimina del bufferElementos.
     */
    private void addFirstTagFromBuffer() {
        addTag(bufferElementos.getFirstElementoTag());
        bufferElementos.removeFirstElementoTag();
    }

    /**
     * Agrega el primer Matricula del bufferElementos al elemento seleccionado y lo elimina del bufferElementos.
     */
    private void addFirstMatriculaFromBuffer() {
        addMatricula(bufferElementos.getFirstElementoMatricula());
        bufferElementos.removeFirstElementoMatricula();
    }

    /**
     * Actualiza el label del buffer.
     */
    protected void updateLabelBuffer() {
        // In C5k modes the labels are hidden and not updated.
        if (!isUHFActive && !isLFActive) { // No se actualiza el contador del buffer si estamos con estos modos.
            lblBufferTags.setText(String.valueOf(bufferElementos.getBufferTagCount()));
            lblBufferMatriculas.setText(String.valueOf(bufferElementos.getBufferMatriculaCount()));
        }
    }

    /**
     * Vacía el buffer.
     */
    private void emptyBuffer() {
        bufferElementos.removeAllElementosBuffer();
        updateLabelBuffer();
    }

    /**
     * Agrega el elemento completo.
     */
    private boolean addTag(Elemento elemento) {
        if (isPocket) {
            double latitude;
            double longitude;
            // Coordinates saved with the element win unless both are 0. A 0/0 pair is treated as
            // unset and replaced by the current fix, then by the last stored location.
            if (location != null && elemento.getLatitude() == 0 && elemento.getLongitude() == 0) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            } else if (elemento.getLatitude() != 0 && elemento.getLongitude() != 0) {
                latitude = elemento.getLatitude();
                longitude = elemento.getLongitude();
            } else {
                latitude = MobaGlobalPreferences.loadLastLocationLatitude(this);
                longitude = MobaGlobalPreferences.loadLastLocationLongitude(this);
            }
            // An element of the selected category that has no transponder is filled first. Only
            // when none exists is a new element created.
            if (updateTagElementCategoryWithoutTag(elemento.getTag(), mobaCategoriasAdapter.getSelectedCategoryId())) {
                // Si existe un elemento de la categoría sin tag, se le asigna el tag.
                Log.i(TAG, "--- Elemento tag updated!");
                // The return value reports whether a new record was created, and callers raise the
                // quantity only on true. Filling an existing element returns false.
                return false;
            } else {
                // No tag elemento? Entonces creamos elemento.
                PocketCategoria catSelected = MawisPocketDbManagement.getInstance(this).getCategoria(mobaCategoriasAdapter.getSelectedCategoryId());
                // New Pocket elements get a braced upper-case UUID, -1 and -2 as fixed leading
                // values and the selected category's icon. They are added to the class list and
                // also stored through addTag.
                getArrayElementosClase().add(new PocketElemento(-1, "{"+UUID.randomUUID().toString().toUpperCase()+"}", -2, "", "", (float) latitude, (float) longitude, catSelected.getCat_icono(), "", pocketSitio.getSit_app_id(), catSelected.getCat_id(), 1, elemento.getTag(), "", ""));
                mawisPocketDbManagement.addTag(elemento);
                Log.i(TAG, "--- Elemento tag new!");
                return true;
            }
        } else {
            // In Start mode an element of the category with no tag data is updated first,
            // otherwise a new row is added.
            if (mawisStartDbManagement.getCountClienteSitioCategoryWithNoTagData(this, mobaCategoriasAdapter.getSelectedCategoryId()) > 0) {
                mawisStartDbManagement.updateFirstTagWithoutData(this, elemento);
                return false;
            } else {
                mawisStartDbManagement.addTag(elemento);
                return true;
            }
        }
    }

    /**
     * Agrega el elemento completo.
     */
    private boolean addMatricula(Elemento elemento/* Matricula */) {
        if (isPocket) {
            // In Pocket mode this returns false when an existing element was filled and true when
            // a new one was created, as addTag does. In the buffer loop, quantity is
            // therefore raised only when a new element was created.
            if (updateMatriculaElementCategoryWithoutMatricula(elemento.getMatricula(), mobaCategoriasAdapter.getSelectedCategoryId())) {
                return false;
            } else {
                PocketCategoria catSelected = MawisPocketDbManagement.getInstance(this).getCategoria(mobaCategoriasAdapter.getSelectedCategoryId());
                getArrayElementosClase().add(new PocketElemento(-1, "{" + UUID.randomUUID().toString().toUpperCase() + "}", -2, elemento.getMatricula(), "", elemento.getLatitude(), elemento.getLongitude(), catSelected.getCat_icono(), "", pocketSitio.getSit_app_id(), catSelected.getCat_id(), 1, "", "", ""));
                mawisPocketDbManagement.addTag(elemento);
                return true;
            }
        } else {
            if (mawisStartDbManagement.getCountClienteSitioCategoryWithNoMatriculaData(this, mobaCategoriasAdapter.getSelectedCategoryId()) > 0) {
                mawisStartDbManagement.updateFirstMatriculaWithoutData(this, elemento);
                return false;
            } else {
                mawisStartDbManagement.addTag(elemento);
                return true;
            }
        }
    }

    /**
     * Se ejecuta cuando se pulsa el botón del campo /TAG/.
     *
     * @param categoryName String
     */
    @Override
    public void onStartReadTag(String categoryName) {
        // Primero, gestionamos el contenido del buffer.
        if (bufferElementos.getBufferCount() > 0 && !isUHFActive && !isLFActive) { // Excepto para C5k
            // When something is buffered, the button assigns buffered elements instead of starting
            // a read. C5k modes always start the countdown.
            manageBufferTags();
        } else {
            // Si no hay datos en el buffer, buscamos el siguiente elemento a asociar a la categoría seleccionada.
            if(!isScanQrActive){
                Toast.makeText(MobaCategoriasActivity.this, getString(R.string.moba_toast_empezar_a_leer_tags) + " " + categoryName, Toast.LENGTH_SHORT).show();
            }
            if (isUHFActive || isLFActive) {
                log(TAG, ">>> MODE onStartReadTag C5K <<<");
                resetAndStartTimerC5K();
            } else if (isNFCEnabled) {
                log(TAG, ">>> MODE onStartReadTag NFC <<<");
                startNfcReading();
            }
        }
    }

    /**
     * Se ejecuta al finalizar la lectura de tags de una categoría.
     *
     * @param categoryName String
     */
    @Override
    public void onEndReadTag(String categoryName) {
        Toast.makeText(MobaCategoriasActivity.this, getString(R.string.moba_toast_finalizada_lectura_tags) + " " + categoryName, Toast.LENGTH_SHORT).show();
    }

    /**
     * Se ejecuta cuando se pulsa el botón del campo /MATRICULA/.
     *
     * @param categoryId String id de la categoría.
     */
    @Override
    public void onMatriculaClick(String categoryId, int pos) {

    }

    /**
     * Se ejecuta cuando se pulsa el botón del campo /CANTIDAD/ sobre una categoría.
     *
     * @param categoryId String id de la categoria.
     * @param pos        int posición del adapter.
     */
    @Override
    public void onAddQuantityTag(String categoryId, int pos) {
        double latitude;
        double longitude;
        if (location != null) {
            latitude = (float) location.getLatitude();
            longitude = (float) location.getLongitude();
        } else {
            latitude = (float) MobaGlobalPreferences.loadLastLocationLatitude(this);
            longitude = (float) MobaGlobalPreferences.loadLastLocationLongitude(this);
        }
        if (isPocket) {
            getArrayElementosClase().add(new PocketElemento(-1, "{" + UUID.randomUUID().toString().toUpperCase() + "}", -2, "", "", (float) latitude, (float) longitude, MawisPocketDbManagement.getInstance(this).getCategoria(categoryId).getCat_icono(), "", pocketSitio.getSit_app_id(), MawisPocketDbManagement.getInstance(this).getCategoria(categoryId).getCat_id(), 1, "", "", ""));
        } else {
            Elemento elemento = new Elemento(MawisStartPreferences.loadCodigoClase(this), categoryId, MawisStartPreferences.loadCodigoSitio(this), MawisStartPreferences.loadCodigoCliente(this), UUID.randomUUID().toString(), "", (float) latitude, (float) longitude, MobaDateUtil.getGmtTimestamp(), "");
            mawisStartDbManagement.addTagFromQuantity(elemento);
        }
        mobaCategoriasAdapter.notifyDataSetChanged();
    }

    /**
     * Se ejecuta cuando se pulsa el botón del campo /CANTIDAD/ sobre una categoría.
     *
     * @param categoryId String id de la categoria.
     * @param pos        int posición del adapter.
     */
    @Override
    public void onRemoveQuantityTag(String categoryId, int pos) {
        // Si los elementos de la categoría ya tienen tag o matrícula asociados, se pide confirmación antes de eliminar.
        if (isPocket) {
            // Confirmation is asked when the category has no element beyond the counted quantity.
            // Otherwise the last new element is removed at once.
            if (getCountElementosNuevosPocketCategoria(categoryId) >= mobaCategoriasAdapter.getCategoryQuantity(categoryId)) {
                MobaDialogUtil.showAlertDialog(MobaCategoriasActivity.this, MobaCategoriasActivity.this, getString(R.string.moba_dialog_confirma_eliminar_elemento), getString(R.string.moba_dialog_si), getString(R.string.moba_dialog_no), "", 1010101, categoryId, pos);
            } else {
                removeLastNuevosElementos(categoryId);
                mobaCategoriasAdapter.reduceQuantity(pos);
                mobaCategoriasAdapter.notifyDataSetChanged();
            }
        } else {
            // Confirmation is asked if tagged or matrícula-bearing rows already cover the whole
            // quantity, because removing one would drop read data.
            if (mawisStartDbManagement.getCountClienteSitioCategoryWithTagData(this, categoryId) >= mobaCategoriasAdapter.getCategoryQuantity(categoryId)
                    || mawisStartDbManagement.getCountClienteSitioCategoryWithMatriculaData(this, categoryId) >= mobaCategoriasAdapter.getCategoryQuantity(categoryId)) {
                MobaDialogUtil.showAlertDialog(MobaCategoriasActivity.this, MobaCategoriasActivity.this, getString(R.string.moba_dialog_confirma_eliminar_elemento), getString(R.string.moba_dialog_si), getString(R.string.moba_dialog_no), "", 1010101, categoryId, pos);
            } else {
                mawisStartDbManagement.removeLastCategoryTag(this, categoryId);
                mobaCategoriasAdapter.reduceQuantity(pos);
                mobaCategoriasAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Se ejecuta cuando se pulsa el botón del campo /QR/ sobre una categoría.
     *
     * @param categoryName String nombre de la categoria.
     */
    @Override
    public void onScanQr(String categoryName) {
        // Scanning from a category is allowed only when the buffer is empty.
        if (bufferElementos.getBufferCount() < 1) {
            startScanQr();
        }
    }

    private void startScanQr() {
        IntentIntegrator integrator = new IntentIntegrator(MobaCategoriasActivity.this);
        integrator.setCaptureActivity(CaptureActivityAnyOrientation.class);
        integrator.setOrientationLocked(false);
        integrator.initiateScan();
    }

    /**
     * Se ejecuta cuando se ejecuta el click positivo.
     *
     * @param requestId Integer
     */
    @Override
    public void onDialogPositiveClick(int requestId, String data, int position) {
        // Buttons are re-enabled before any action. disableButtons and enableButtons act only in
        // Start mode.
        enableButtons();
        switch (requestId) {
            case 4018:
                super.onDialogPositiveClick(requestId, data, position);
                break;
            // Request ids tie each dialog to its action: 112233 replaces tags, 223344 replaces
            // matrículas, 432234 and 887766 empty the buffer, 1010101 removes an element and 99911
            // discards the session.
            case 112233: // Accion para reemplazar.
                reemplazarTags();
                break;
            case 223344: // Accion para reemplazar matrículas.
                reemplazarMatriculas();
                break;
            case 432234:
                emptyBuffer();
                break;
            case 887766:
                emptyBuffer();
                break;
            // data holds the category id and position the adapter row, as passed when the dialog
            // was shown.
            case 1010101:
                if(isPocket){
                    removeLastNuevosElementos(data);
                } else {
                    mawisStartDbManagement.removeLastCategoryTag(MobaCategoriasActivity.this, data);
                }
                mobaCategoriasAdapter.reduceQuantity(position);
                mobaCategoriasAdapter.notifyDataSetChanged();
                break;
            case 99911: // Cancelar creación y descartar datos.
                doCancel();
                break;
            default:
                break;
        }
    }

    /**
     * Se ejecuta cuando se ejecuta el click negativo.
     *
     * @param requestId Integer
     */
    @Override
    public void onDialogNegativeClick(int requestId, String data, int position) {
        enableButtons();
        switch (requestId) {
            case 112233: // Desactivar acción de reemplazo.
                // Declining drops the pending C5k element, leaves buffer mode and releases the
                // category.
                elementReemplazar = null;
                Toast.makeText(MobaCategoriasActivity.this, getString(R.string.moba_toast_no_se_reemplazan_tags), Toast.LENGTH_SHORT).show();
                fromBuffer = false;
                deselectCategory();
                break;
            case 223344: // Desactivar acción de reemplazo matrículas.
                elementReemplazar = null;
                Toast.makeText(MobaCategoriasActivity.this, getString(R.string.moba_toast_no_se_reemplazan_matriculas), Toast.LENGTH_SHORT).show();
                fromBuffer = false;
                deselectCategory();
                break;
            default:
                break;
        }
    }

    /**
     * Se ejecuta cuando cambia el estado del bluetooth.
     */
    @Override
    protected void onBluetoothStateChanged() {
        super.onBluetoothStateChanged();
    }

    /**
     * Método para visualizar el botón bluetooth en modo activo.
     */
    @Override
    protected void btnBluetoothOn() {
        toastBtr2 = getString(R.string.esperandoLecturaDeTag);
        primeraConexion = false;
        super.btnBluetoothOn();
    }

    /**
     * Método para visualizar el botón bluetooth en modo inactivo.
     */
    @Override
    protected void btnBluetoothOff() {
        // Before the first connection the user is asked to connect. After one, the message says it
        // is waiting to reconnect.
        if (!primeraConexion) {
            toastBtr2 = getString(R.string.esperandoReconexionDispositivo);
        } else {
            toastBtr2 = getString(R.string.conecteDispositivoBluetooth);
        }
        super.btnBluetoothOff();
    }

    /**
     * Efecto visual al conectarse el dispositivo Bluetooth LE.
     */
    @Override
    protected void btnBluetoothOnLE() {
        super.btnBluetoothOnLE();
        if (btnBluetooth != null) {
            btnBluetooth.setBackgroundResource(R.drawable.btr2_green);
            toastBtr2 = getString(R.string.btr2LeyendoDatos) + "\n\n" + getString(R.string.dispositivoId) + "\n" + MAC;
        }
    }

    /**
     * Efecto visual si se desconecta del dispositivo Bluetooth LE.
     */
    @Override
    protected void btnBluetoothOffLE() {
        super.btnBluetoothOffLE();
        if (btnBluetooth != null) {
            // A stored LE address means a device was paired before, shown as orange. No address is
            // shown as red.
            if (MobaBluetoothPreferences.loadLastDeviceBluetoothLeAddress(this) != null && MobaBluetoothPreferences.loadLastDeviceBluetoothLeAddress(this).length() > 0) {
                btnBluetooth.setBackgroundResource(R.drawable.btr2_orange);
                toastBtr2 = getString(R.string.btr2EsperandoDatos) + "\n\n" + getString(R.string.dispositivoId) + "\n" + MobaBluetoothPreferences.loadLastDeviceBluetoothLeAddress(this);
            } else {
                btnBluetooth.setBackgroundResource(R.drawable.btr2_red);
                toastBtr2 = getString(R.string.btr2NoEmparejado);
            }
        }
    }

    private void disableButtons() {
        if(!isPocket){
            disableButtons(new View[]{btnGuardarDatos, btnCancelar});
        }
    }

    private void enableButtons() {
        if(!isPocket){
            enableButtons(new View[]{btnGuardarDatos, btnCancelar});
        }
    }

    /**
     * Método onActivityResult de la actividad.
     * Recoge el resultado del lector de QR.
     *
     * @param requestCode int de resultado.
     * @param resultCode  int de resultado.
     * @param intent      Intent dentro del onActivityResult.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        try {
            // Only scans started through IntentIntegrator with a positive result are handled.
            // Values that fail isFilterTagPass are dropped.
            if (isScanQrActive && resultCode == RESULT_OK && requestCode == IntentIntegrator.REQUEST_CODE) {
                if (intent.getExtras().containsKey("SCAN_RESULT")) {
                    log(TAG, "QR Code = " + intent.getStringExtra("SCAN_RESULT"));
                    if (isFilterTagPass(intent.getStringExtra("SCAN_RESULT"))) {
                        dataRead(intent.getStringExtra("SCAN_RESULT"), true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Método onBackPressed de la actividad.
     */
    @Override
    public void onBackPressed() {
        // Leaving is blocked while the reader buffer is being read.
        if (modeReadBufferBtr2) {
            Toast.makeText(MobaCategoriasActivity.this, getString(R.string.readingBtr2BufferToast), Toast.LENGTH_SHORT).show();
        } else {
            cancelar();
        }
    }

    /**
     * Cuando se ejecuta la actividad en primer plano.
     */
    @Override
    protected void onResume() {
        // Location is started once per activity, before the base onResume runs.
        if (firstLaunch) {
            APELocationManager.getInstance(this).startAnyAvailableLocation(true, this);
            firstLaunch = false;
        }
        super.onResume();
        if (mobaCategoriasAdapter != null) {
            mobaCategoriasAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Método onDestroy de la actividad.
     */
    @Override
    public void onDestroy() {
        /* Singletons */
        APELocationManager.getInstance(this).stopLocation();
        super.onDestroy();
        // The selected category is reset on destroy so a later screen does not start with it
        // selected.
        if(isPocket){
            mawisPocketDbManagement.resetCategoryId();
        } else{
            mawisStartDbManagement.resetCategoryId();
        }
    }

    /**
     * Comprueba si el elemento está ya insertado en alguna categoría.
     *
     * @param tag String
     * @return boolean
     */
    private boolean isTagInArrayOrDb(String tag) {
        if(mawisPocketDbManagement.isTransponderInDb(tag)) return true;
        ArrayList<PocketElemento> arrayElementosClase = getArrayElementosClase();
        for (int i=0; i<arrayElementosClase.size(); i++) {
            PocketElemento elemento = arrayElementosClase.get(i);
            if(elemento.getEle_transponder() != null && elemento.getEle_transponder().equalsIgnoreCase(tag)) return true;
        }
        return false;
    }

    /**
     * Comprueba si el elemento está ya insertado en alguna categoría.
     *
     * @param matricula String
     * @return boolean
     */
    private boolean isMatriculaInArrayOrDb(String matricula) {
        if(mawisPocketDbManagement.isMatriculaInDb(matricula)) return true;
        ArrayList<PocketElemento> arrayElementosClase = getArrayElementosClase();
        for (int i=0; i<arrayElementosClase.size(); i++) {
            PocketElemento elemento = arrayElementosClase.get(i);
            if(elemento.getEle_codigo() != null && elemento.getEle_codigo().equalsIgnoreCase(matricula)) return true;
        }
        return false;
    }

    /**
     * Matches elements by comparing the selected category id with each element's category code,
     * ignoring case. Only the first element with an empty transponder is filled.
     */
    private boolean updateTagElementCategoryWithoutTag(String tag, String selectedCategoryId) {
        ArrayList<PocketElemento> arrayElementosClase = getArrayElementosClase();
        for (int i=0; i<arrayElementosClase.size(); i++) {
            PocketElemento elemento = arrayElementosClase.get(i);
            if(selectedCategoryId.equalsIgnoreCase(MawisPocketDbManagement.getInstance(this).getCategoria(elemento.getEle_cat_id()).getCat_codigo())){
                if(elemento.getEle_transponder() == null || elemento.getEle_transponder().length() == 0){
                    getArrayElementosClase().get(i).setEle_transponder(tag);
                    // Flags the element as changed so the change is carried back with the class
                    // list.
                    getArrayElementosClase().get(i).setTagOrCodigoChangeInAltaMasiva(true);
                    return true;
                }
            }
        }
        return false;
    }

    private boolean updateMatriculaElementCategoryWithoutMatricula(String matricula, String selectedCategoryId) {
        ArrayList<PocketElemento> arrayElementosClase = getArrayElementosClase();
        for (int i=0; i<arrayElementosClase.size(); i++) {
            PocketElemento elemento = arrayElementosClase.get(i);
            if(selectedCategoryId.equalsIgnoreCase(MawisPocketDbManagement.getInstance(this).getCategoria(elemento.getEle_cat_id()).getCat_codigo())){
                if(elemento.getEle_codigo() == null || elemento.getEle_codigo().length() == 0){
                    getArrayElementosClase().get(i).setEle_codigo(matricula);
                    getArrayElementosClase().get(i).setTagOrCodigoChangeInAltaMasiva(true);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Counts elements whose category code equals the given category id, ignoring case.
     */
    private int getCountElementosNuevosPocketCategoria(String selectedCategoryId) {
        ArrayList<PocketElemento> arrayElementosClase = getArrayElementosClase();
        int count = 0;
        for (int j = 0; j<arrayElementosClase.size(); j++) {
            PocketElemento elemento = arrayElementosClase.get(j);
            if(selectedCategoryId.equalsIgnoreCase(MawisPocketDbManagement.getInstance(this).getCategoria(elemento.getEle_cat_id()).getCat_codigo())){
                count++;
            }
        }
        return count;
    }

    /**
     * Removes only the last matching element, in list order. Nothing happens when none matches.
     */
    private void removeLastNuevosElementos(String selectedCategoryId) {
        ArrayList<PocketElemento> arrayElementosClase = getArrayElementosClase();
        int lastPosition = -1;
        for (int j = 0; j<arrayElementosClase.size(); j++) {
            PocketElemento elemento = arrayElementosClase.get(j);
            if(selectedCategoryId.equalsIgnoreCase(MawisPocketDbManagement.getInstance(this).getCategoria(elemento.getEle_cat_id()).getCat_codigo())){
                lastPosition = j;
            }
        }
        if(lastPosition >= 0) getArrayElementosClase().remove(lastPosition);
    }

    /**
     * Returns the new-element list of the class whose id matches pocketClase, or null when no
     * class matches. Callers iterate it directly.
     */
    protected ArrayList<PocketElemento> getArrayElementosClase() {
        for (int i=0; i<arrayClasesPocket.size(); i++){
            if(arrayClasesPocket.get(i).getCla_id() == pocketClase.getCla_id()){
                return arrayClasesPocket.get(i).getArrayListNuevosElementos();
            }
        }
        return null;
    }

    /**
     * The transponder is cleared only for the selected category, but the change flag is set on
     * every element of the class.
     */
    private void resetAllCategoryTags(String selectedCategoryId) {
        ArrayList<PocketElemento> arrayElementosClase = getArrayElementosClase();
        for (int i=0; i<arrayElementosClase.size(); i++) {
            if(selectedCategoryId.equalsIgnoreCase(MawisPocketDbManagement.getInstance(this).getCategoria(arrayElementosClase.get(i).getEle_cat_id()).getCat_codigo())){
                getArrayElementosClase().get(i).setEle_transponder("");
            }
            getArrayElementosClase().get(i).setTagOrCodigoChangeInAltaMasiva(true);
        }
    }

    private void resetAllCategoryMatriculas(String selectedCategoryId) {
        ArrayList<PocketElemento> arrayElementosClase = getArrayElementosClase();
        for (int i=0; i<arrayElementosClase.size(); i++) {
            if(selectedCategoryId.equalsIgnoreCase(MawisPocketDbManagement.getInstance(this).getCategoria(arrayElementosClase.get(i).getEle_cat_id()).getCat_codigo())){
                getArrayElementosClase().get(i).setEle_codigo("");
            }
            getArrayElementosClase().get(i).setTagOrCodigoChangeInAltaMasiva(true);
        }
    }

    /**
     * STOP COUNTDOWN TIMER C5K.
     */
    private void stopCountdownC5k() {
        // Besides stopping the countdown, this deselects the category. A C5k read therefore fills
        // at most one element per button press.
        startFlag = false;
        countdownC5k = 0;
        deselectCategory(); // Des-seleccionamos categoría para inhibir la entrada de más elementos seguidos.
        if (lblFooterCantidad != null) {
            lblFooterCantidad.setText("");
        }
    }

    /**
     * Si ya está seleccionada una categoría se reseteará el contador y se iniciará la lectura UHF/LF134.
     */
    private void resetAndStartTimerC5K() {
        // The order matters: startFlag and the counter are set before the reader buffer is cleared
        // and the first tick is posted, so a read that arrives at once already sees an active
        // countdown.
        startFlag = true;
        countdownC5k = 6;
        // (C5K) Vaciamos el buffer para que solo se preste atención al elemento a registrar.
        if (isUHFActive) {
            // Clears the reader's own buffer so that only a read made after the button press is
            // taken for the selected category.
            clearBufferUhf();
        } else if (isLFActive){
            clearBufferLF();
        }
        startCountDownC5k();
    }

    /**
     * Reschedules itself once a second while startFlag is set and countdownC5k is above zero.
     * Starting from 6 in resetAndStartTimerC5K, the label shows 5, 4, 3, 2, 1, 0 over about six
     * seconds, and the step that reaches 0 calls stopCountdownC5k. Clearing startFlag or zeroing
     * countdownC5k makes the next pending callback do nothing, so a read that arrives
     * mid-countdown ends it without cancelling the posted Runnable.
     */
    private  void startCountDownC5k(){
        if (lblFooterCantidad != null) {
            lblFooterCantidad.postDelayed(() -> {
                // Checked again inside the callback because stopCountdownC5k may have run between
                // posting and firing. Without it a stopped countdown would keep ticking and
                // deselect the category again.
                if (startFlag && countdownC5k > 0) {
                    countdownC5k--;
                    log(TAG, ">>> TIMER = " + countdownC5k);
                    lblFooterCantidad.setText(getString(R.string.read_data_now) + " " + countdownC5k);
                    if (countdownC5k>0) {
                        startCountDownC5k();
                    } else {
                        stopCountdownC5k();
                    }
                }
            }, 1000);
        }
    }

}
