/*
 * Runs a two-step key assignment screen. Step 1 identifies a site from a QR code, either scanned
 * with the camera or typed by hand. Step 2 collects NFC card codes and, optionally, bag pack QR
 * codes that a web service must accept; the operator then saves one assignment record per code.
 * The isPaso2 flag is shared state that decides what camera results, NFC reads, back presses and
 * hardware keys do. showLayoutScanQr resets everything to step 1 and showLayoutReadNfc enters step
 * 2. Web service replies arrive in onWSCResponse, which fills the site's key list or accepts the
 * bag pack code held in lastBagPackReaded.
 */
package com.privotix.android.library.activity.asignaciones;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.zxing.integration.android.IntentIntegrator;
import com.privotix.android.library.R;
import com.privotix.android.library.activity.base.MobaBaseApplication;
import com.privotix.android.library.activity.read.MobaLFActivity;
import com.privotix.android.library.activity.read.MobaNFCActivity;
import com.privotix.android.library.db.MawisPocketDbManagement;
import com.privotix.android.library.interfaces.OnAlertDialogListener;
import com.privotix.android.library.model.permisos.CustomPermisoButton;
import com.privotix.android.library.model.permisos.CustomPermisoButtonUtil;
import com.privotix.android.library.model.pocket.PocketLlave;
import com.privotix.android.library.model.pocket.PocketSitio;
import com.privotix.android.library.qr.CaptureActivityAnyOrientation;
import com.privotix.android.library.sharedpreferences.MawisPocketPreferences;
import com.privotix.android.library.tags.c5k.C5kKeyReceiver;
import com.privotix.android.library.tags.c5k.C5kKeyReceiverListener;
import com.privotix.android.library.utils.MobaConnectivityUtil;
import com.privotix.android.library.utils.MobaDialogUtil;
import com.privotix.android.library.utils.MobaFormatDataUtil;
import com.privotix.android.library.utils.MobaHtmlUtil;
import com.privotix.android.library.utils.MobaTransitionUtil;
import com.privotix.android.library.ws.MobaRequestUtil;
import com.privotix.android.library.ws.MobaWebServicesCenter;
import com.privotix.android.library.xml.MobaParseXml;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapPrimitive;

/*
 * Implementa el flujo de asignación de llaves:
 * Leer QR del sitio,
 * Leer NFC de las llaves (muchas) y, opcionalmente, bag packs,
 * Asignación correcta.
 * */
public class MobaAsignacionesNfcActivity extends MobaNFCActivity implements OnAlertDialogListener,
        C5kKeyReceiverListener {

    /*
     * TAG
     * */
    private final String TAG = MobaAsignacionesNfcActivity.class.getSimpleName();

    /*
     * Campos
     * */
    protected String dataQr;

    /*
     * UI Components
     * */
    private TextView lblAssignacionCorrecta;
    /**
     * Header above the site info; it shows the "read next card or assign" prompt and is visible
     * only after a card has been accepted in step 2.
     */
    private TextView lblInfoSitioTitle;
    /**
     * Receives the HTML block built by showPlaceKeysData; it is emptied on reset, on cancel and
     * after saving.
     */
    private TextView lblInfoSitio;
    private TextView lblQrStatus;
    private TextView lblTagStatus;
    /**
     * Shows the instructions for the current step; it is emptied once a card is read or the
     * assignment is saved.
     */
    private TextView lblEstadoAsignacion;
    /**
     * Also used in onCreate to post the delayed reset of newActivity, so it must be assigned by
     * initLayout before that call.
     */
    protected TextView lblEstado;
    private LinearLayout containerEntradaManual;
    private EditText txtCodigoQr;
    private Button btnAddBagPack;
    /**
     * Stays null until registerC5kKeyReceiver runs; unregisterC5kKeyReceiver checks for null
     * before releasing it.
     */
    private C5kKeyReceiver keyReceiver;

    /*
     * Codigos NFC leidos, llaves del sitio y Bag Packs leidos.
     * */
    private final ArrayList<String> arrayDataNfc = new ArrayList<>();
    /**
     * Not final because onWSCResponse replaces the whole list with the parsed reply instead of
     * filling it.
     */
    private ArrayList<PocketLlave> arrayLlavesSitio = new ArrayList<>();
    /**
     * Holds only codes the web service accepted; checkBagPack refuses a code already in this list
     * before any request is sent.
     */
    private final ArrayList<String> arrayBagPacks = new ArrayList<>();

    /*
     * Sitio que se lee con el QR
     * */
    private PocketSitio sitio;

    /*
     * Estado de la lectura.
     * */
    private boolean isPaso2 = false;
    /**
     * Set to true when the first card is accepted; cancel resets it, and so does resuming while
     * outside step 2.
     */
    private boolean isNfcReaded = false;
    /**
     * Holds the bag pack code between the checkBagPack request and its reply, because the reply
     * handler takes the code from here. Only one code can be pending at a time.
     */
    private String lastBagPackReaded = null;

    /**
     * initLayout and showLayoutScanQr run before super.onCreate, so the views exist and step 1 is
     * showing before the base activity sets itself up. newActivity stays true for the first 2000
     * ms, after which a callback posted on lblEstado clears it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the screen on while the operator moves between scanning the QR and tapping cards.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        allowService = true;
        newActivity = true;

        // config
        initLayout(R.layout.activity_asignaciones);
        // Must follow initLayout, because the reset works on the labels and the button that
        // initLayout looks up.
        showLayoutScanQr();
        // Listens for the "android.rfid.FUN_KEY" broadcast from the device's function keys for the
        // whole life of the activity, until onDestroy.
        registerC5kKeyReceiver();

        // creo el activity
        super.onCreate(savedInstanceState);

        // handler
        lblEstado.postDelayed(() -> newActivity = false, 2000);
    }

    @Override
    protected void initLayout(int layoutResId) {
        // The base layout setup runs first, and only then are the views of this screen looked up.
        super.initLayout(layoutResId);

        // observo el lbl title para cambiar los colores fondo gris
        TextView txtTitle = findViewById(R.id.txtTitle);

        // view que contiene los botones del footer
        containerFooterButtons = findViewById(R.id.containerFooterButtons);

        // lbl
        lblAssignacionCorrecta = findViewById(R.id.lblAssignacionCorrecta);
        lblInfoSitioTitle = findViewById(R.id.lblInfoSitioTitle);
        lblInfoSitio = findViewById(R.id.lblInfoSitio);
        lblQrStatus = findViewById(R.id.lblQrStatus);
        lblTagStatus = findViewById(R.id.lblTagStatus);
        lblEstadoAsignacion = findViewById(R.id.lblEstadoAsignacion);
        txtCodigoQr = findViewById(R.id.txtCodigoQr);
        containerEntradaManual = findViewById(R.id.containerEntradaManual);

        // These title and status fields belong to the base activity, which also uses them; they
        // are assigned here from this screen's layout.
        lblTitle = findViewById(R.id.lblTitle);
        lblSubtitle = findViewById(R.id.lblSubtitle);
        lblEstado = findViewById(R.id.lblEstado);
        btnAddBagPack = findViewById(R.id.btnAddBagPack);

        // quito las barras ws y gps (encima del toolbar)
        findViewById(R.id.imgStatusBarWs).setVisibility(View.GONE);
        findViewById(R.id.imgStatusBarGps).setVisibility(View.GONE);

        // oculto los items bluetooth
        findViewById(R.id.btnBluetooth).setVisibility(View.GONE);
        findViewById(R.id.btnReconnect).setVisibility(View.GONE);

        // pongo el fondo de los lbls de las cartas en gris y titulo superior gris
        setTitle(getString(R.string.asignaciones_llaves).toUpperCase());
        // Placeholder text; showLayoutScanQr hides the label and step 2 empties it.
        lblEstado.setText(getString(R.string.conecteDispositivoBluetooth));
        findViewById(R.id.bg).setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        // These grey backgrounds are the "not done yet" state of the QR and tag cards; they turn
        // green as each step completes.
        lblQrStatus.setBackgroundColor(ContextCompat.getColor(this, R.color.mawis_pocket_gris_oscuro));
        lblTagStatus.setBackgroundColor(ContextCompat.getColor(this, R.color.mawis_pocket_gris_oscuro));

        // pongo titulo en blanco y fondo gris
        lblTitle.setBackgroundColor(ContextCompat.getColor(this, R.color.mawis_pocket_gris_oscuro));
        lblTitle.setTextColor(ContextCompat.getColor(this, R.color.white));
        txtTitle.setBackgroundColor(ContextCompat.getColor(this, R.color.mawis_pocket_gris_oscuro));
        txtTitle.setTextColor(ContextCompat.getColor(this, R.color.white));
        lblTagStatus.setText(R.string.nfc_code);

        // oculto los botones del layout
        findViewById(R.id.btnSeleccionarSitio).setVisibility(View.GONE);
        findViewById(R.id.btnScanQr).setVisibility(View.GONE);
        findViewById(R.id.btnLeerTag).setVisibility(View.GONE);
        findViewById(R.id.btnEntradaManual).setVisibility(View.GONE);
        findViewById(R.id.btnContinuarEntradaManual).setVisibility(View.GONE);

        // configuro los botones_list del layout
        configureButtonsFooter(CustomPermisoButtonUtil.getButtonsAsignacionDeElementosPaso1(this));
    }

    /**
     * Dispatches a footer button by checking whether its permission name contains a known button
     * id; the first match in the chain wins. Nothing happens when the timestamp check from the
     * base class refuses the tap.
     */
    @Override
    protected void selectButtonAction(CustomPermisoButton permiso) {
        super.selectButtonAction(permiso);

        // All branches below are skipped when this base class check refuses the tap.
        if (isButtonEnabledByTimestamp()) {
            if (permiso.getPermiso().contains("btnSeleccionarSitio"))
                seleccionarSitio();
            else if (permiso.getPermiso().contains("btnContinuarEntradaManual")) {
                // Manual entry goes through the same manageQr path as a scanned code; an empty
                // field only shows a toast.
                if (txtCodigoQr.getText().length() > 0)
                    manageQr(txtCodigoQr.getText().toString());
                else
                    Toast.makeText(this, getString(R.string.continuar_entrada_manual_error), Toast.LENGTH_LONG).show();
            } else if (permiso.getPermiso().contains("btnEntradaManual")) {
                // Shows the manual entry field and swaps the footer to the set that holds the
                // continue button.
                containerEntradaManual.setVisibility(View.VISIBLE);
                configureButtonsFooter(CustomPermisoButtonUtil.getButtonsAsignacionDeElementosPaso1ContinuarEntradaManual(this));
            } else if (permiso.getPermiso().contains("btnScanQr"))
                startCameraQr();
            else if (permiso.getPermiso().contains("btnAceptar"))
                realizarEmparejamiento(false);
            else if (permiso.getPermiso().contains("btnCancelar"))
                cancelarLecturaNfc();
        }
    }

    /**
     * Oculto los botones_list del footer.
     */
    @Override
    protected void hideContainerFooterButtons() {
        // INVISIBLE rather than GONE keeps the footer's space in the layout, so the other views do
        // not shift.
        if (containerFooterButtons != null) {
            containerFooterButtons.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Inicio la camara para leer el QR
     */
    private void startCameraQr() {
        // Used for both the site QR and bag pack QRs; the result comes back in onActivityResult
        // with IntentIntegrator.REQUEST_CODE, and isPaso2 decides which kind it is.
        IntentIntegrator qrIntegrator = new IntentIntegrator(this);
        qrIntegrator.setCaptureActivity(CaptureActivityAnyOrientation.class);
        qrIntegrator.setOrientationLocked(false);
        qrIntegrator.initiateScan();
    }

    /**
     * Layout de paso 1 de asignación
     */
    private void showLayoutScanQr() {
        // Full reset to step 1: clears the site, its keys, the read cards and the bag packs, and
        // turns both cards grey again.
        lblAssignacionCorrecta.setVisibility(View.INVISIBLE);
        lblInfoSitio.setText("");
        lblInfoSitioTitle.setVisibility(View.INVISIBLE);

        isPaso2 = false;
        isNfcReaded = false;
        sitio = null;
        arrayLlavesSitio.clear();
        arrayDataNfc.clear();
        arrayBagPacks.clear();
        lblEstado.setVisibility(View.INVISIBLE);

        lblEstadoAsignacion.setText(getString(R.string.asignaciones_paso_1));

        // cambio los botones_list del footer
        configureButtonsFooter(CustomPermisoButtonUtil.getButtonsAsignacionDeElementosPaso1(this));
        // The later pair of background calls overrides this one, so both labels end with the
        // mawis_pocket_gris_oscuro background.
        lblTagStatus.setBackgroundColor(ContextCompat.getColor(MobaAsignacionesNfcActivity.this, R.color.gris_oscuro));
        lblQrStatus.setBackgroundColor(ContextCompat.getColor(MobaAsignacionesNfcActivity.this, R.color.gris_oscuro));
        lblTagStatus.setTextColor(ContextCompat.getColor(MobaAsignacionesNfcActivity.this, R.color.white));
        lblQrStatus.setTextColor(ContextCompat.getColor(MobaAsignacionesNfcActivity.this, R.color.white));
        lblTagStatus.setBackgroundColor(ContextCompat.getColor(MobaAsignacionesNfcActivity.this, R.color.mawis_pocket_gris_oscuro));
        lblQrStatus.setBackgroundColor(ContextCompat.getColor(MobaAsignacionesNfcActivity.this, R.color.mawis_pocket_gris_oscuro));

        // si muestra bag packs lo oculto
        btnAddBagPack.setVisibility(View.GONE);
    }

    /**
     * Layout paso 2 de asignación
     */
    private void showLayoutReadNfc() {
        // Turning isPaso2 on makes manageNfc accept cards and makes camera results count as bag
        // packs.
        isPaso2 = true;

        // si vuelvo del modo entrada manual lo oculto
        if (containerEntradaManual.getVisibility() == View.VISIBLE)
            containerEntradaManual.setVisibility(View.GONE);

        // pongo el lbl de estado vacio para que se vea la info del sitio
        lblEstado.setText("");
        lblEstado.setVisibility(View.VISIBLE);

        // quito los botones_list del footer
        hideContainerFooterButtons();

        // Step 2 instructions; manageNfc and cancelarLecturaNfc write the same two strings again.
        lblEstadoAsignacion.setText(String.format("%s\n%s", getString(R.string.asignaciones_paso_2), getString(R.string.asignaciones_paso_2b_nfc)));

        // Green QR card marks step 1 as done, and the tag card stays grey until a card is read.
        lblQrStatus.setBackgroundColor(ContextCompat.getColor(MobaAsignacionesNfcActivity.this, R.color.verde));
        lblTagStatus.setBackgroundColor(ContextCompat.getColor(MobaAsignacionesNfcActivity.this, R.color.mawis_pocket_gris_oscuro));
        lblTagStatus.setTextColor(ContextCompat.getColor(MobaAsignacionesNfcActivity.this, R.color.white));

        // The bag pack button appears only when the preference allows it; each time step 2 is
        // entered, the click listener is set again and replaces the old one.
        if (MawisPocketPreferences.isAddBagPacksVisible(this)) {
            btnAddBagPack.setVisibility(View.VISIBLE);
            btnAddBagPack.setOnClickListener(view -> {
                // Checks connectivity before opening the camera, since the scanned code must then
                // be verified online.
                if (!MobaConnectivityUtil.isConnected(this))
                    Toast.makeText(this, getString(R.string.add_bag_pack_no_internet_error), Toast.LENGTH_LONG).show();
                else
                    startCameraQr();
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The site QR and the bag pack QR both arrive here; any other request code or a cancelled
        // scan is ignored.
        super.onActivityResult(requestCode, resultCode, intent);

        // A site QR is handled only in step 1 and only when the result has SCAN_RESULT. A bag pack
        // QR is handled only in step 2 with the preference on. In step 2 with the preference off,
        // the scan is dropped.
        if (resultCode == Activity.RESULT_OK && requestCode == IntentIntegrator.REQUEST_CODE) {
            try {
                // codigo qr del sitio
                if (intent.getExtras().containsKey("SCAN_RESULT") && !isPaso2) {
                    // If the intent has no extras, getExtras returns null and the call throws; the
                    // catch below swallows it, so the scan is dropped.
                    log(TAG, "QR Code = " + intent.getStringExtra("SCAN_RESULT"));
                    manageQr(intent.getStringExtra("SCAN_RESULT"));
                } // codigo qr de bag pack, si isAddBagPacksVisible = true
                else if (MawisPocketPreferences.isAddBagPacksVisible(this) && isPaso2) {
                    log(TAG, "QR Code Bag pack = " + intent.getStringExtra("SCAN_RESULT"));
                    // A null result goes on to manageQrBagPack, which rejects it with a toast.
                    manageQrBagPack(intent.getStringExtra("SCAN_RESULT"));
                }
            } catch (Exception e) {
                // Any failure while handling the scan is only printed; the screen stays in its
                // current step.
                e.printStackTrace();
            }
        }
    }

    /**
     * Validates in this order: an empty code gives an error toast, no connection gives a
     * connectivity toast, and only then does checkBagPack run.
     */
    private void manageQrBagPack(String bagPackCode) {
        if (bagPackCode == null || bagPackCode.length() == 0)
            Toast.makeText(this, getString(R.string.add_bag_pack_code_error), Toast.LENGTH_LONG).show();
        else {
            // la app necesita wifi o 3g para leer el bag pack
            if (!MobaConnectivityUtil.isConnected(this))
                Toast.makeText(this, getString(R.string.add_bag_pack_no_internet_error), Toast.LENGTH_LONG).show();
            else
                // consulto si existe el bag pack, si se ve correctamente, lo acepto o no
                checkBagPack(bagPackCode);
        }
    }

    /**
     * The duplicate check is done locally before any request, so a code already accepted never
     * reaches the server twice.
     */
    private void checkBagPack(String bagPackCode) {
        // verifico si ya lo lei o no
        if (arrayBagPacks.contains(bagPackCode))
            Toast.makeText(this, getString(R.string.bag_pack_already_readed), Toast.LENGTH_LONG).show();
        else {
            // The indicator is hidden in onWSCResponse or onWSCError when the reply for this
            // request arrives.
            showLoading();
            lastBagPackReaded = bagPackCode;
            MobaWebServicesCenter.getInstance().checkBagPackCode(this,
                    MawisPocketPreferences.loadUser(this),
                    MawisPocketPreferences.loadPassword(this),
                    bagPackCode,
                    MawisPocketPreferences.loadSyncUltimoCambioLocal(this),
                    this);
        }
    }

    /**
     * Leo los datos de un Qr y obtengo los datos del sitio Qr
     *
     * @param qr datos del Qr
     */
    protected void manageQr(String qr) {
        // valido el dato Qr
        if (qr == null || qr.length() <= 0)
            Toast.makeText(this, getString(R.string.read_error), Toast.LENGTH_SHORT).show();
        else {
            // Known site: stores the code, enters step 2, loads the site by code or else by GUID,
            // shows it and asks for its keys. Unknown site: shows a dialog with request id 4020,
            // whose answer reaches onDialogPositiveClick or onDialogNegativeClick with the QR
            // text.
            Log.i(TAG, ">>> manageQr = " + qr);

            // si existe el sitio en bd
            if (MawisPocketDbManagement.getInstance(this).isSitioInDataBase(qr)
                    || MawisPocketDbManagement.getInstance(this).isSitioInDataBase(qr)) {
                // Cleared card codes and site here, so a QR scanned again starts the card list
                // from empty.
                dataQr = qr;
                arrayDataNfc.clear();
                sitio = null;

                txtCodigoQr.setText("");

                // muestro el layout scan llaves
                showLayoutReadNfc();
                // Turns NFC reading on only after the step 2 layout is showing.
                isReadNfcEnabled = true;

                // obtengo el objeto de sitio desde la bd
                sitio = MawisPocketDbManagement.getInstance(this).getSitioFromCodigo(MobaAsignacionesNfcActivity.this.dataQr);

                // The QR text may hold the site's GUID instead of its code, so the GUID lookup
                // runs as a fallback.
                if (sitio == null)
                    sitio = MawisPocketDbManagement.getInstance(this).getSitioFromGuid(MobaAsignacionesNfcActivity.this.dataQr);

                // si se leyo el sitio en la bd
                if (sitio != null) {
                    // muestro la info del sitio
                    showPlaceKeysData();

                    // si tengo conexion a internet consulto por las llaves del sitio
                    getLlavesSitios(sitio);
                } // si no se encontro el sitio en la bd
                else
                    cancelarLecturaQr();
            } else
                MobaDialogUtil.showAlertDialog(this, MobaAsignacionesNfcActivity.this, getString(R.string.sitio_no_encontrado),
                        getString(R.string.si), getString(R.string.no), getString(R.string.btn_nuevo_sitio), 4020, qr, -1);
        }
    }

    /**
     * Cards count only in step 2; in step 1 nothing beyond the base handling happens. For example,
     * reading card A, then B, then A again gives a list of A and B and a toast for the repeated A.
     */
    @Override
    protected void manageNfc(String nfc) {
        super.manageNfc(nfc);

        // solo funciona en el flujo de leer las llaves, paso 2
        if (isPaso2) {
            // The duplicate check uses exact string equality on the code the base class passes in.
            if (arrayDataNfc.contains(nfc))
                Toast.makeText(this, getString(R.string.card_already_readed) + ":\n" + nfc, Toast.LENGTH_LONG).show();
            else {
                isNfcReaded = true;
                // The step 2 instructions are written here and then emptied a few lines below.
                lblEstadoAsignacion.setText(String.format("%s\n%s", getString(R.string.asignaciones_paso_2), getString(R.string.asignaciones_paso_2b_nfc)));
                Log.i(TAG, ">>> manageNfc = " + nfc);
                txtCodigoQr.setText("");
                lblEstado.setVisibility(View.INVISIBLE);

                // agrego la llave
                arrayDataNfc.add(nfc);

                // muestro los botones del footer del paso 2
                configureButtonsFooter(CustomPermisoButtonUtil.getButtonsAsignacionDeElementosPaso2ElementoExiste(this));

                // The instructions are emptied so the site info and the prompt header take their
                // place.
                lblEstadoAsignacion.setText("");
                lblQrStatus.setBackgroundColor(ContextCompat.getColor(MobaAsignacionesNfcActivity.this, R.color.verde));
                lblTagStatus.setBackgroundColor(ContextCompat.getColor(MobaAsignacionesNfcActivity.this, R.color.verde));
                lblInfoSitioTitle.setText(getString(R.string.read_next_card_or_assign));
                lblInfoSitioTitle.setVisibility(View.VISIBLE);
                // Redraws the info block so the new card appears under the read keys section.
                showPlaceKeysData();
            }
        }
    }

    /**
     * Obtengo las llaves asignadas a un sitio.
     */
    private void getLlavesSitios(PocketSitio sitio) {
        // si tengo conexion con el servidor
        if (MobaConnectivityUtil.isConnected(this)) {
            // Without a connection no request is made, and the keys section shows whatever
            // arrayLlavesSitio holds.
            showLoading();

            // The reply arrives in onWSCResponse as ID_POCKET_GET_LLAVES_SITIO, which replaces
            // arrayLlavesSitio and redraws if still in step 2.
            MobaWebServicesCenter.getInstance().getLlavesSitio(this,
                    MawisPocketPreferences.loadUser(this),
                    MawisPocketPreferences.loadPassword(this),
                    String.valueOf(sitio.getSit_id()),
                    sitio.getSit_guid(),
                    MawisPocketPreferences.loadSyncUltimoCambioLocal(this),
                    this);
        }
    }

    /**
     * Muestro los datos del sitio, sus llaves y lo leido.
     */
    private void showPlaceKeysData() {
        // Builds an HTML block from the current sitio, so the caller must have set the site first.
        // Each list section appears only when it has entries. For example, with 2 known keys, 1
        // read card and no bag packs, the block has site info, two key lines, one read key line
        // and no bag pack header.
        StringBuilder data = new StringBuilder();

        data.append("<br/>")
                .append("<b>")
                .append(getString(R.string.info_sitio))
                .append("</b>")
                .append("<br/>")
                .append(getString(R.string.codigo_de_sitio))
                .append(": ")
                .append(sitio.getSit_codigo())
                .append("<br/>")
                .append(getString(R.string.tipo_de_sitio))
                .append(": ")
                .append(MawisPocketDbManagement.getInstance(this).getTipoSitioLiteral(sitio.getSit_tsi_id()))
                .append("<br/>")
                .append(getString(R.string.nombre_sitios))
                .append(": ")
                .append(sitio.getSit_nombre())
                .append("<br/>")
                .append(getString(R.string.direccion_de_sitio))
                .append(": ")
                .append(MobaFormatDataUtil.getDireccionMawisFormateadaUnilina(
                        sitio.getSit_direccion(),
                        sitio.getSit_numero_calle(),
                        sitio.getSit_piso(),
                        sitio.getSit_puerta()))
                .append("<br/>");

        // Each known key line shows its code followed by the value of getReg_nombre in
        // parentheses.
        if (arrayLlavesSitio != null && arrayLlavesSitio.size() > 0) {
            data.append("<br/>");
            data.append("<b>");
            data.append(getString(R.string.sitio_tarjetas));
            data.append("</b>");
            data.append("<br/>");

            for (PocketLlave llav : arrayLlavesSitio) {
                data.append(getString(R.string.key_code));
                data.append(": ");
                data.append(llav.getLla_codigo());
                data.append(" (");
                data.append(llav.getReg_nombre());
                data.append(")");
                data.append("<br/>");
            }
        }

        // Read cards are listed in the order they were tapped, since the list only ever grows by
        // add.
        if (arrayDataNfc != null && arrayDataNfc.size() > 0) {
            data.append("<br/>");
            data.append("<b>");
            data.append(getString(R.string.llaves_leidas));
            data.append("</b>");
            data.append("<br/>");

            for (String llav : arrayDataNfc) {
                data.append(getString(R.string.key_code));
                data.append(": ");
                data.append(llav);
                data.append("<br/>");
            }
        }

        // Only bag packs the server accepted appear, because arrayBagPacks is filled only in
        // onWSCResponse.
        if (arrayBagPacks != null && arrayBagPacks.size() > 0) {
            data.append("<br/>");
            data.append("<b>");
            data.append(getString(R.string.bag_packs_new));
            data.append("</b>");
            data.append("<br/>");

            for (String llav : arrayBagPacks) {
                data.append(getString(R.string.bag_pack_code));
                data.append(": ");
                data.append(llav);
                data.append("<br/>");
            }
        }

        // Eight trailing line breaks add blank space below the last section.
        data.append("<br/>").
                append("<br/>").
                append("<br/>").
                append("<br/>").
                append("<br/>").
                append("<br/>").
                append("<br/>").
                append("<br/>");

        // The string is set through an HTML helper so that the <b> and <br/> tags are applied.
        MobaHtmlUtil.setTextViewHtml(lblInfoSitio, data.toString());
    }

    /**
     * Sobreescribir en el activity hijo
     */
    protected void cancelarLecturaQr() {

    }

    /**
     * Cancelar la lectura de tags NFC.
     */
    protected void cancelarLecturaNfc() {
        // Drops the read cards and bag packs but stays in step 2. The site and its keys are kept,
        // and NFC reading stays on so the operator can start over for the same site.
        arrayDataNfc.clear();
        arrayBagPacks.clear();
        isNfcReaded = false;
        isReadNfcEnabled = true;
        lblEstado.setVisibility(View.VISIBLE);
        // Hides the success label in case it was still showing.
        lblAssignacionCorrecta.setVisibility(View.INVISIBLE);
        lblEstadoAsignacion.setText(String.format("%s\n%s", getString(R.string.asignaciones_paso_2), getString(R.string.asignaciones_paso_2b_nfc)));
        lblTagStatus.setBackgroundColor(ContextCompat.getColor(MobaAsignacionesNfcActivity.this, R.color.mawis_pocket_gris_oscuro));
        lblTagStatus.setTextColor(ContextCompat.getColor(MobaAsignacionesNfcActivity.this, R.color.white));
        lblInfoSitio.setText("");
        lblInfoSitioTitle.setVisibility(View.INVISIBLE);

        // oculto los botones_list del footer
        hideContainerFooterButtons();
    }

    /**
     * Guardo las tramas de asignacion de las llaves y bag packs leidos al sitio.
     */
    private void realizarEmparejamiento(boolean newSitio) {
        // Writes one assignment record per read card and one per accepted bag pack for the current
        // site. It does nothing outside step 2. Setting isPaso2 to false before saving means a
        // second accept tap cannot save the same codes twice.
        if (isPaso2) {
            lblEstadoAsignacion.setText("");
            lblInfoSitioTitle.setVisibility(View.INVISIBLE);
            lblInfoSitio.setText("");
            lblAssignacionCorrecta.setVisibility(View.VISIBLE);
            lblTagStatus.setBackgroundColor(ContextCompat.getColor(MobaAsignacionesNfcActivity.this, R.color.verde));
            lblTagStatus.setTextColor(ContextCompat.getColor(MobaAsignacionesNfcActivity.this, R.color.white));
            // Turns step 2 off before saving, so NFC reads and bag pack scans stop counting while
            // the success message is shown.
            isPaso2 = false;

            // guardo los codigos de las llaves
            for (String nfc : arrayDataNfc) {
                // A site without a GUID is saved with an empty string in place of the GUID.
                if (sitio.getSit_guid() != null)
                    MawisPocketDbManagement.getInstance(this).saveTramaAsignacionLlaves(this, sitio.getSit_codigo(), nfc, sitio.getSit_guid());
                else
                    MawisPocketDbManagement.getInstance(this).saveTramaAsignacionLlaves(this, sitio.getSit_codigo(), nfc, "");
            }

            // guardo los codigos de las bag packs
            for (String bagPack : arrayBagPacks) {
                // Bag pack records also take the numeric site id, unlike the key records, which
                // take the site code.
                if (sitio.getSit_guid() != null)
                    MawisPocketDbManagement.getInstance(this).saveTramaAsignacionPaqueteBolsas(this, bagPack, sitio.getSit_guid(), sitio.getSit_id());
                else
                    MawisPocketDbManagement.getInstance(this).saveTramaAsignacionPaqueteBolsas(this, bagPack, "", sitio.getSit_id());
            }

            // limpio los arrays y objetos usados
            arrayBagPacks.clear();
            arrayDataNfc.clear();
            // The site is dropped right after saving; only the delayed reset below brings back
            // step 1.
            sitio = null;
            dataQr = "";

            Toast.makeText(this, getString(R.string.emparejamiento_correcto), Toast.LENGTH_SHORT).show();

            // After 2000 ms the screen returns to step 1, but only if no new site has put it into
            // step 2 in the meantime, for example after a QR scanned with a hardware key right
            // after saving.
            new Handler().postDelayed(() -> {
                if (!isPaso2)
                    showLayoutScanQr();
            }, 2000);
        }
    }

    @Override
    public void onDialogPositiveClick(int requestId, String requestData, int requestDataInt) {
        // 4020 is the request id of the "site not found" dialog in manageQr, and requestData
        // carries the scanned QR text.
        if (requestId == 4020)
            openNewSitio(requestData);
    }

    @Override
    public void onDialogNegativeClick(int requestId, String requestData, int requestDataInt) {
        // Declining the new site leaves the screen in step 1 through the cancelarLecturaQr hook.
        if (requestId == 4020)
            cancelarLecturaQr();
    }

    @Override
    public void onBackPressed() {
        // In step 2, back returns to step 1 and discards the read codes instead of leaving the
        // activity.
        if (isPaso2)
            showLayoutScanQr();
        else {
            super.onBackPressed();
            // Plays the slide transition only when the activity is really closing.
            MobaTransitionUtil.slidRight(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The hardware key handlers check this flag, so keys pressed while the screen is stopped
        // do not open the camera.
        activityOnResumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityOnResumed = true;
        // Reads are kept when the screen resumes in step 2, for example after returning from the
        // bag pack camera.
        if (!isPaso2)
            isNfcReaded = false;

        // If the global go-home flag is set, the activity closes as soon as it comes back to the
        // foreground.
        if (MobaBaseApplication.MOBA_GO_HOME)
            finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in onCreate.
        unregisterC5kKeyReceiver();
    }

    protected void registerC5kKeyReceiver() {
        keyReceiver = new C5kKeyReceiver();
        keyReceiver.setC5kKeyReceiverListener(this);
        IntentFilter filter = new IntentFilter();
        // Only this action reaches the receiver.
        filter.addAction("android.rfid.FUN_KEY");
        registerReceiver(keyReceiver, filter);
    }

    protected void unregisterC5kKeyReceiver() {
        // Guards against the receiver never having been registered.
        if (keyReceiver != null)
            unregisterReceiver(keyReceiver);
    }

    /**
     * Always passes the event on to the base class after dispatching, so default key handling
     * still runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The D-pad codes and F1-F5 are mapped here to the device's arrow, F1/F2, lateral and
        // handle keys.
        Log.i(MobaLFActivity.class.getSimpleName(), ">>> onKeyDown keyCode = " + keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                onKeyArrowUpPressed();
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                onKeyArrowDownPressed();
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                onKeyArrowLeftPressed();
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                onKeyArrowRightPressed();
                break;
            case KeyEvent.KEYCODE_F4:
                onKeyHandlePressed();
                break;
            case KeyEvent.KEYCODE_F3:
                onKeyLateralLeftPressed();
                break;
            case KeyEvent.KEYCODE_F5:
                onKeyLateralRightPressed();
                break;
            case KeyEvent.KEYCODE_F1:
                onKeyF1Pressed();
                break;
            case KeyEvent.KEYCODE_F2:
                onKeyF2Pressed();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The arrow and handle keys have no action on this screen.
     */
    @Override
    public void onKeyArrowUpPressed() {
    }

    @Override
    public void onKeyArrowDownPressed() {
    }

    @Override
    public void onKeyArrowLeftPressed() {
    }

    @Override
    public void onKeyArrowRightPressed() {
    }

    @Override
    public void onKeyHandlePressed() {
    }

    /**
     * F1, F2 and the right lateral key clear the manual entry field and open the QR camera, but
     * only when the screen is resumed and in step 1.
     */
    @Override
    public void onKeyF1Pressed() {
        if (activityOnResumed && !isPaso2) {
            txtCodigoQr.setText("");
            startCameraQr();
        }
    }

    @Override
    public void onKeyF2Pressed() {
        if (activityOnResumed && !isPaso2) {
            txtCodigoQr.setText("");
            startCameraQr();
        }
    }

    @Override
    public void onKeyLateralLeftPressed() {
        // Unlike the other camera keys, the left lateral key opens the camera without clearing the
        // manual entry field.
        if (activityOnResumed && !isPaso2)
            startCameraQr();
    }

    @Override
    public void onKeyLateralRightPressed() {
        if (activityOnResumed && !isPaso2) {
            txtCodigoQr.setText("");
            startCameraQr();
        }
    }

    /**
     * The loading indicator is hidden first, whatever request the reply belongs to.
     */
    @Override
    public void onWSCResponse(int requestId, SoapPrimitive response) {
        hideLoading();
        switch (requestId) {
            // consulta llaves asignadas a un sitio
            case MobaRequestUtil.ID_POCKET_GET_LLAVES_SITIO:
                // The list is replaced, not merged, with the keys parsed from the reply.
                arrayLlavesSitio = MobaParseXml.parseXmlDomLlavesSitio(response);
                // The list is redrawn only in step 2; otherwise it waits until showPlaceKeysData
                // is next called.
                if (isPaso2)
                    showPlaceKeysData();
                break;

            // consulta nueva bag pack
            case MobaRequestUtil.ID_POCKET_METHOD_CHECK_PAQUETE_BOLSAS_VALIDO:
                // A late reply that arrives after leaving step 2, or with no site, drops the
                // pending code without adding it.
                if (!isPaso2 || sitio == null) {
                    lastBagPackReaded = null;
                    break;
                }
                // la bag pack es valida
                if (response != null && response.toString().length() != 0 && !response.toString().equalsIgnoreCase("0")) {
                    // Accepts the reply when it is not null, not empty and not "0". For example,
                    // "0" shows the error toast, while any other text adds the pending code and
                    // redraws.
                    arrayBagPacks.add(lastBagPackReaded);
                    lastBagPackReaded = null;

                    // muestro la info del sitio
                    showPlaceKeysData();
                    // muestro los botones_list del footer
                    configureButtonsFooter(CustomPermisoButtonUtil.getButtonsAsignacionDeElementosPaso2ElementoExiste(MobaAsignacionesNfcActivity.this));
                } else
                    Toast.makeText(this, getString(R.string.add_bag_pack_check_error), Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * No error text is shown to the user for either request.
     */
    @Override
    public void onWSCError(int requestId, String errorMessage) {
        // A site keys error (134) or a bag pack error (135) hides the loading indicator here.
        switch (requestId) {
            case MobaRequestUtil.ID_POCKET_GET_LLAVES_SITIO:
            case MobaRequestUtil.ID_POCKET_METHOD_CHECK_PAQUETE_BOLSAS_VALIDO:
                hideLoading();
                break;
        }
    }

    /**
     * Empty hook, called with the QR text when the operator confirms creating a site in the 4020
     * dialog.
     */
    protected void openNewSitio(String data) {

    }

    /**
     * Empty hook, called by the footer button whose permission name contains btnSeleccionarSitio.
     */
    protected void seleccionarSitio() {

    }
}
