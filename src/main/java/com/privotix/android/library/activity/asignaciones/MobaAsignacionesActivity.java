/*
 * Runs a two-step pairing screen: the user first supplies a site code (camera QR scan, manual
 * entry or a hardware key that opens the camera), then reads a tag with a UHF or LF134 reader, a
 * Bluetooth reader or, in QR scan mode, a second camera scan, and the pair is saved as an
 * assignment record. onCreate picks the reader mode from the preferences of the running app. Reads
 * come back through onActivityResult or dataRead, then pass through manageQr and manageTag, and
 * then realizarEmparejamiento, which returns to step 1 after two seconds. The flags isPaso2,
 * isTagReaded, pausarLectura and startFlag, together with the static countdown, decide which step
 * is showing and whether keys and reads are accepted. In the Pocket app each step checks the local
 * database and can raise dialogs 4020 and 4021. Those dialogs lead to the empty protected hooks
 * for new sites and elements.
 */
package com.privotix.android.library.activity.asignaciones;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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
import com.privotix.android.library.activity.read.MobaUHFActivity;
import com.privotix.android.library.db.MawisFastDbManagement;
import com.privotix.android.library.db.MawisPocketDbManagement;
import com.privotix.android.library.interfaces.OnAlertDialogListener;
import com.privotix.android.library.model.permisos.CustomPermisoButton;
import com.privotix.android.library.model.permisos.CustomPermisoButtonUtil;
import com.privotix.android.library.model.pocket.PocketElemento;
import com.privotix.android.library.model.pocket.PocketSitio;
import com.privotix.android.library.qr.CaptureActivityAnyOrientation;
import com.privotix.android.library.sharedpreferences.MawisFastPreferences;
import com.privotix.android.library.sharedpreferences.MawisPocketPreferences;
import com.privotix.android.library.sharedpreferences.MobaBluetoothPreferences;
import com.privotix.android.library.utils.MobaAsignacionesUtil;
import com.privotix.android.library.utils.MobaButtonAnimationUtil;
import com.privotix.android.library.utils.MobaDialogUtil;
import com.privotix.android.library.utils.MobaFormatDataUtil;
import com.privotix.android.library.utils.MobaHtmlUtil;
import com.privotix.android.library.utils.MobaTransitionUtil;

import java.util.ArrayList;

public class MobaAsignacionesActivity extends MobaUHFActivity implements OnAlertDialogListener{
    private final String TAG = MobaAsignacionesActivity.class.getSimpleName();

    private LinearLayout containerEntradaManual;
    private EditText txtCodigoQr;
    private TextView lblAssignacionCorrecta, txtTitle, lblInfoSitioTitle, lblInfoSitio, lblQrStatus, lblTagStatus, lblEstadoAsignacion;
    private Button btnScanQr, btnLeerTag, btnAceptar, btnCancelar, btnEntradaManual, btnContinuarEntradaManual;


    /**
     * Code of the current pair: dataQr is set in step 1, dataTag in step 2, and both are cleared
     * once the pair is saved; protected so subclasses can read them.
     */
    protected String dataTag, dataQr;
    /**
     * When true, readLastTag rejects reader data; set in step 1, cleared when step 2 starts, and
     * cleared by onResume only while still in step 1.
     */
    private boolean pausarLectura = false;
    /**
     * Stays true until the first Bluetooth connection, so btnBluetoothOff can tell "connect a
     * device" apart from "waiting for reconnection".
     */
    private boolean primeraConexion = true;

    /**
     * isPaso2 marks that a site code is held and a tag is expected; isTagReaded blocks the
     * hardware keys from the moment a tag is handled until step 1 or a cancel resets it.
     */
    private boolean isPaso2= false, isTagReaded = false;
    /**
     * Seconds left in the timed hardware read; static, so it is shared by every instance of this
     * activity class.
     */
    private static int countdownC5k;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the screen on while the user walks between the code and the tag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // These base-class flags are set before super.onCreate, so they already hold these values
        // when the base onCreate runs in any of the branches below.
        isDeviceActiveOnlyWithButton = true;
        allowService = true;
        newActivity = true;
        startFlag = false;

        // The layout is bound before super.onCreate so the Pocket restyling and the chosen mode's
        // layout setup can use the views.
        initLayout(R.layout.activity_asignaciones);
        showLayoutScanQr();

        // All three default to false and are read from the Pocket or the Fast preferences,
        // depending on the running app.
        boolean isC5kMode = false, isControlLFActive = false, isScanQrEnabled = false;

        if(MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_POCKET) {
            initLayoutPocket();
            isC5kMode = MawisPocketPreferences.isC5kLFUHFEnabled(this);
            isControlLFActive = MawisPocketPreferences.isC5kLF134Enabled(this);
            isScanQrEnabled = MawisPocketPreferences.isScanQrCodeEnabled(this);
        }else{
            isC5kMode = MawisFastPreferences.isC5kLFUHFEnabled(this);
            isControlLFActive = MawisFastPreferences.isC5kLF134Enabled(this);
            isScanQrEnabled = MawisFastPreferences.isScanQrCodeEnabled(this);
        }

        // Checked in priority order, UHF first, then LF134, then QR scan, with Bluetooth as the
        // fallback; exactly one branch calls super.onCreate.
        if(isC5kMode){
            log(TAG, ">>> MODE C5K UHF <<<");
            super.onCreate(savedInstanceState);
            initNonBluetoothLayout();
            initLayoutUhf();
            initUHF(false);
            registerC5kKeyReceiver();
        }else if(isControlLFActive){
            log(TAG, ">>> MODE C5K LF134 <<<");
            super.onCreate(savedInstanceState);
            initNonBluetoothLayout();
            initLayoutLF();
            initLF134(false);
            registerC5kKeyReceiver();
        }else if(isScanQrEnabled){
            log(TAG, ">>> MODE SCAN QR <<<");
            isScanQrActive = true;
            super.onCreate(savedInstanceState);
            initScanQrLayout();
        }else {
            // The Bluetooth branch clears bulk-registration and listing flags and turns tag
            // reading on before the base onCreate runs.
            altaMasiva = false;
            isListadoScreen = false;
            isActiveLecturaDeTags = true;
            log(TAG, ">>> MODE BLUETOOTH BTR1/2 <<<");
            super.onCreate(savedInstanceState);
            initBluetoothLayout();
            initBluetoothControlLayout(R.id.lblStatus, R.id.btnBluetooth, R.id.btnReconnect, null, null);
        }

        // Runs after the chosen branch as well, so QR scan can be combined with UHF or LF;
        // isScanQrActive then makes step 2 open the camera instead of the timed hardware read.
        if(isScanQrEnabled){
            log(TAG, ">>> MODE SCAN QR C5K <<<");
            isScanQrActive = true;
            initScanQrLayout();
            registerC5kKeyReceiver();
        }

        initAsignaciones();
        hideLoading();
        // newActivity is cleared two seconds after creation; the runnable is posted on lblEstado,
        // so it runs on the UI thread.
        lblEstado.postDelayed(new Runnable() {
            @Override
            public void run() {
                newActivity = false;
            }
        }, 2000);
    }

    /**
     * Pocket-only restyling; it relies on views bound in initLayout, so it must run after that
     * method, as in onCreate and onBackPressed.
     */
    private void initLayoutPocket() {
        findViewById(R.id.bg).setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        lblQrStatus.setBackgroundColor(ContextCompat.getColor(this, R.color.mawis_pocket_gris_oscuro));
        lblTagStatus.setBackgroundColor(ContextCompat.getColor(this, R.color.mawis_pocket_gris_oscuro));
        lblTitle.setBackgroundColor(ContextCompat.getColor(this, R.color.mawis_pocket_gris_oscuro));
        lblTitle.setTextColor(ContextCompat.getColor(this, R.color.white));
        txtTitle.setBackgroundColor(ContextCompat.getColor(this, R.color.mawis_pocket_gris_oscuro));
        txtTitle.setTextColor(ContextCompat.getColor(this, R.color.white));
    }

    @Override
    protected void initLayoutUhf() {
        super.initLayoutUhf();
        lblEstado.setText(R.string.c5k_uhf_press_button);
    }

    @Override
    protected void initLayoutLF() {
        super.initLayoutLF();
        lblEstado.setText(R.string.c5k_lf_press_button);
    }

    /**
     * lblEstado is null-checked here because this override can run while the layout is only partly
     * bound.
     */
    @Override
    protected void initLF134(boolean enableOnConnected) {
        super.initLF134(enableOnConnected);
        if(lblEstado!=null)
            lblEstado.setText(getString(R.string.c5k_lf_press_button));
    }

    /**
     * Hides the Bluetooth connect and reconnect buttons, which have no use in the built-in UHF and
     * LF modes.
     */
    private void initNonBluetoothLayout() {
        btnReconnect   = findViewById(R.id.btnReconnect);
        btnBluetooth   = findViewById(R.id.btnBluetooth);

        btnReconnect.setVisibility(View.INVISIBLE);
        btnBluetooth.setVisibility(View.INVISIBLE);
    }

    /**
     * Same hiding as initNonBluetoothLayout, plus a prompt to press the scan key.
     */
    private void initScanQrLayout() {
        lblEstado.setText(getString(R.string.pulsar_boton_scan_qr));

        btnReconnect   = findViewById(R.id.btnReconnect);
        btnBluetooth   = findViewById(R.id.btnBluetooth);

        btnReconnect.setVisibility(View.INVISIBLE);
        btnBluetooth.setVisibility(View.INVISIBLE);
    }

    /**
     * A receive buffer is created only when the base class reports Bluetooth LE in use.
     */
    private void initBluetoothLayout() {
        if(useBluetoothLe){
            arrayBufferBtr2 = new ArrayList<>();
        }
    }

    /**
     * Binds every view this activity touches; the step buttons are bound only for the Fast app, so
     * in Pocket they stay null and every direct use elsewhere is behind an app-id check or a null
     * check.
     */
    @Override
    protected void initLayout(int layout) {
        super.initLayout(layout);
        // GPS and web-service indicators are not part of this screen, so btnGps is cleared and
        // both status icons are hidden.
        btnGps = null;
        containerFooterButtons = findViewById(R.id.containerFooterButtons);
        lblAssignacionCorrecta = findViewById(R.id.lblAssignacionCorrecta);
        txtTitle = findViewById(R.id.txtTitle);

        lblInfoSitioTitle = findViewById(R.id.lblInfoSitioTitle);
        lblInfoSitio = findViewById(R.id.lblInfoSitio);
        lblQrStatus = findViewById(R.id.lblQrStatus);
        lblTagStatus = findViewById(R.id.lblTagStatus);
        lblEstadoAsignacion = findViewById(R.id.lblEstadoAsignacion);
        txtCodigoQr = findViewById(R.id.txtCodigoQr);

        containerEntradaManual = findViewById(R.id.containerEntradaManual);
        lblTitle = findViewById(R.id.lblTitle);
        lblSubtitle = findViewById(R.id.lblSubtitle);
        lblEstado = findViewById(R.id.lblEstado);

        findViewById(R.id.imgStatusBarWs).setVisibility(View.GONE);
        findViewById(R.id.imgStatusBarGps).setVisibility(View.GONE);

        // Fast uses the fixed buttons in the layout and hides the footer. Pocket hides those
        // buttons and later draws permission-based footer buttons through configureButtonsFooter.
        if(MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_FAST){
            btnCancelar = findViewById(R.id.btnCancelar);
            btnAceptar = findViewById(R.id.btnAceptar);
            findViewById(R.id.btnSeleccionarSitio).setVisibility(View.GONE);

            btnScanQr = findViewById(R.id.btnScanQr);
            btnLeerTag = findViewById(R.id.btnLeerTag);

            btnEntradaManual = findViewById(R.id.btnEntradaManual);
            btnContinuarEntradaManual = findViewById(R.id.btnContinuarEntradaManual);

            containerFooterButtons.setVisibility(View.GONE);
        }else{
            findViewById(R.id.btnSeleccionarSitio).setVisibility(View.GONE);
            findViewById(R.id.btnScanQr).setVisibility(View.GONE);
            findViewById(R.id.btnLeerTag).setVisibility(View.GONE);
            findViewById(R.id.btnEntradaManual).setVisibility(View.GONE);
            findViewById(R.id.btnContinuarEntradaManual).setVisibility(View.GONE);
        }

        setTitle(getString(R.string.asignaciones).toUpperCase());
        lblEstado.setText(getString(R.string.conecteDispositivoBluetooth));
    }

    /**
     * Pocket footer dispatch: each button is matched by a substring of its permission name, the
     * first matching branch wins, and the actions mirror the Fast click listeners in
     * initAsignaciones.
     */
    @Override
    protected void selectButtonAction(CustomPermisoButton button){
        super.selectButtonAction(button);
        if (button.getPermiso().contains("btnSeleccionarSitio")){
            seleccionarSitio();
        }else if (button.getPermiso().contains("btnContinuarEntradaManual")){
            // Manual entry proceeds only with at least one character; an empty field shows a toast
            // and leaves the step unchanged.
            if(txtCodigoQr.getText().length() > 0) {
                manageQr(txtCodigoQr.getText().toString());
            }else{
                Toast.makeText(this, getString(R.string.continuar_entrada_manual_error), Toast.LENGTH_LONG).show();
            }
        }else if (button.getPermiso().contains("btnEntradaManual")){
            containerEntradaManual.setVisibility(View.VISIBLE);
            if(MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_POCKET){
                configureButtonsFooter(CustomPermisoButtonUtil.getButtonsAsignacionDeElementosPaso1ContinuarEntradaManual(this));
            }
        }else if (button.getPermiso().contains("btnScanQr")){
            if(isButtonEnabledByTimestamp()){
                startCameraQr();
            }
        }else if (button.getPermiso().contains("btnLeerTag")){
            // In QR scan mode the "read tag" action opens the camera, and that result is treated
            // as the tag in onActivityResult because isPaso2 is then true.
            if(!isScanQrActive){
                startReadingTagTimeC5k();
            }else{
                startCameraQr(); // Scan Qr
            }
        }else if (button.getPermiso().contains("btnAceptar")){
            // isButtonEnabledByTimestamp gates confirm, cancel and scan; the action runs only when
            // it returns true.
            if(isButtonEnabledByTimestamp()){
                realizarEmparejamiento(false);
            }
        }else if (button.getPermiso().contains("btnCancelar")){ // Cancelar
            if(isButtonEnabledByTimestamp()){
                cancelarLecturaTag();
            }
        }
    }

    /**
     * Does nothing in this class; it is reached from the site-selection footer button.
     */
    protected void seleccionarSitio() {

    }

    /**
     * Fast-only listeners: each button is null-checked because Pocket never binds them. Each click
     * animates the button and then does what the matching Pocket footer button does in
     * selectButtonAction.
     */
    private void initAsignaciones() {
        if (btnContinuarEntradaManual!= null)
            btnContinuarEntradaManual.setOnClickListener(v -> {
                MobaButtonAnimationUtil.animarBotonMawisFast(this, (Button)v);
                if(txtCodigoQr.getText().length() > 0) {
                    manageQr(txtCodigoQr.getText().toString());
                }else{
                    Toast.makeText(this, getString(R.string.continuar_entrada_manual_error), Toast.LENGTH_LONG).show();
                }
            });

        if (btnEntradaManual != null)
            btnEntradaManual.setOnClickListener(v -> {
                MobaButtonAnimationUtil.animarBotonMawisFast(this, (Button)v);
                // Shows both the text field and its continue button; the code is then sent through
                // manageQr like a scanned one.
                btnContinuarEntradaManual.setVisibility(View.VISIBLE);
                containerEntradaManual.setVisibility(View.VISIBLE);
            });

        if(btnScanQr != null)
            btnScanQr.setOnClickListener(v -> {
                MobaButtonAnimationUtil.animarBotonMawisFast(this, (Button)v);
                if(isButtonEnabledByTimestamp()){
                    startCameraQr();
                }
            });

        if(btnLeerTag != null)
            btnLeerTag.setOnClickListener(v -> {
                MobaButtonAnimationUtil.animarBotonMawisFast(this, (Button)v);
                if(!isScanQrActive){
                    startReadingTagTimeC5k();
                }else{
                    startCameraQr(); // Scan Qr
                }
            });

        if(btnAceptar != null)
            btnAceptar.setOnClickListener(v -> {
                MobaButtonAnimationUtil.animarBotonMawisFast(this, (Button)v);
                if(isButtonEnabledByTimestamp()){
                    realizarEmparejamiento(false);
                }
            });

        if(btnCancelar != null)
            btnCancelar.setOnClickListener(v -> {
                MobaButtonAnimationUtil.animarBotonMawisFast(this, (Button)v);
                if(isButtonEnabledByTimestamp()){
                    cancelarLecturaTag();
                }
            });
    }

    /**
     * activityOnResumed is cleared so the hardware-key handlers ignore presses while the camera is
     * open; onResume sets it back. The scan result returns to onActivityResult under
     * IntentIntegrator.REQUEST_CODE.
     */
    private void startCameraQr() {
        activityOnResumed = false;
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setCaptureActivity(CaptureActivityAnyOrientation.class);
        integrator.setOrientationLocked(false);
        integrator.initiateScan();
    }

    /**
     * Resets to step 1: clears the shown site and element info and both step flags, pauses reader
     * input, and resets the status colours (Pocket uses its own dark grey).
     */
    private void showLayoutScanQr() {
        lblAssignacionCorrecta.setVisibility(View.GONE);
        lblInfoSitio.setText("");
        lblInfoSitioTitle.setText("");

        isPaso2 = false;
        isTagReaded = false;
        // Reader data that arrives in step 1 is rejected by readLastTag while this flag is true.
        pausarLectura=true;

        lblEstado.setVisibility(View.INVISIBLE);

        lblEstadoAsignacion.setText(getString(R.string.asignaciones_paso_1));
        if(MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_FAST) {
            btnCancelar.setVisibility(View.GONE);
            btnAceptar.setVisibility(View.GONE);
            btnEntradaManual.setVisibility(View.VISIBLE);
            btnScanQr.setVisibility(View.VISIBLE);
            btnLeerTag.setVisibility(View.GONE);

            findViewById(R.id.btnSeleccionarSitio).setVisibility(View.GONE);
        }else{
            configureButtonsFooter(CustomPermisoButtonUtil.getButtonsAsignacionDeElementosPaso1(this));
        }

        lblTagStatus.setBackgroundColor(ContextCompat.getColor(this, R.color.gris_oscuro));
        lblQrStatus.setBackgroundColor(ContextCompat.getColor(this, R.color.gris_oscuro));
        lblTagStatus.setTextColor(ContextCompat.getColor(this, R.color.white));
        lblQrStatus.setTextColor(ContextCompat.getColor(this, R.color.white));

        if(MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_POCKET){
            lblTagStatus.setBackgroundColor(ContextCompat.getColor(this, R.color.mawis_pocket_gris_oscuro));
            lblQrStatus.setBackgroundColor(ContextCompat.getColor(this, R.color.mawis_pocket_gris_oscuro));
        }
    }

    /**
     * Enters step 2 after a site code has been accepted, re-enabling reader input and hiding
     * manual entry.
     */
    private void showLayoutReadTag() {
        isPaso2 = true;
        pausarLectura=false;

        if(containerEntradaManual.getVisibility() == View.VISIBLE){
            containerEntradaManual.setVisibility(View.GONE);
        }
        // The countdown text lives in lblEstado, so it is shown only when the tag comes from a
        // hardware reader rather than the camera.
        if(!isScanQrActive){
            lblEstado.setVisibility(View.VISIBLE);
        }
        if(MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_FAST) {
            btnCancelar.setVisibility(View.GONE);
            btnAceptar.setVisibility(View.GONE);
            btnContinuarEntradaManual.setVisibility(View.GONE);
            btnEntradaManual.setVisibility(View.GONE);
            btnScanQr.setVisibility(View.GONE);
            btnLeerTag.setVisibility(View.VISIBLE);
        }else{
            configureButtonsFooter(CustomPermisoButtonUtil.getButtonsAsignacionDeElementosPaso2(this));
        }

        lblEstadoAsignacion.setText(getString(R.string.asignaciones_paso_2) + "\n"+ getString(R.string.asignaciones_paso_2b));

        // The QR status turns green in Pocket and white with dark text in Fast to mark step 1 as
        // done.
        if(MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_POCKET){
            lblQrStatus.setBackgroundColor(ContextCompat.getColor(this, R.color.verde));
            lblTagStatus.setBackgroundColor(ContextCompat.getColor(this, R.color.mawis_pocket_gris_oscuro));
        }else{
            lblQrStatus.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            lblQrStatus.setTextColor(ContextCompat.getColor(this, R.color.mawis_pocket_gris_oscuro));
            lblTagStatus.setBackgroundColor(ContextCompat.getColor(this, R.color.gris_oscuro));
        }
        lblTagStatus.setTextColor(ContextCompat.getColor(this, R.color.white));
    }

    /**
     * One camera flow serves both steps: isPaso2 decides whether SCAN_RESULT is a site code or a
     * tag, and a tag must also pass isFilterTagPass. Cancelled scans and other request codes are
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK && requestCode == IntentIntegrator.REQUEST_CODE) {
            // A null intent or missing extras throws inside this try, and the exception is only
            // printed.
            try {
                if(intent.getExtras().containsKey("SCAN_RESULT") && !isPaso2){
                    log(TAG, "QR Code = " + intent.getStringExtra("SCAN_RESULT"));
                    manageQr(intent.getStringExtra("SCAN_RESULT"));
                }else if(intent.getExtras().containsKey("SCAN_RESULT") && isPaso2){
                    // Codigo de barras
                    log(TAG, "QR Code = " + intent.getStringExtra("SCAN_RESULT"));
                    if(isFilterTagPass(intent.getStringExtra("SCAN_RESULT")))
                        manageTag(intent.getStringExtra("SCAN_RESULT"), false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** LECTURA 2do PASO EMPAREJAMIENTO *************************************************************/
    private void startReadingTagTimeC5k() {
        // Timed hardware reads start only in step 2; in step 1 the call does nothing.
        if(isPaso2)
            resetAndStartTimerC5K();
    }

    /**
     * startFlag makes the key handlers ignore presses during the read. The buffer of the active
     * reader is cleared so that only a tag read in this window counts.
     */
    private void resetAndStartTimerC5K() {
        startFlag = true;
        countdownC5k = 6;
        if(isUHFActive){
            clearBufferUhf();
        }else if(isLFActive){
            clearBufferLF();
        }
        startCountDownC5k();
    }

    /**
     * Each call posts one tick one second later, and the tick calls this method again until the
     * count hits zero. For example, from 6 the label shows 5, 4, 3, 2, 1, 0 over six seconds, and
     * then stopCountdownC5k runs.
     */
    private void startCountDownC5k(){
        log(TAG, "-> startCountDownC5k");
        // The read trigger is hidden while the countdown runs so it cannot start a second chain of
        // ticks.
        if(MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_FAST) {
            btnLeerTag.setVisibility(View.INVISIBLE);
        }else {
            hideContainerFooterButtons();
        }
        lblEstadoAsignacion.setText(getString(R.string.asignaciones_paso_2));
        lblEstado.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If startFlag was cleared meanwhile (a tag was handled, the read was cancelled or
                // the activity restarted), the pending tick does nothing and the chain ends.
                if(startFlag && countdownC5k > 0){
                    countdownC5k--;
                    lblEstado.setText(getString(R.string.read_data_now) + " " + countdownC5k);
                    if(countdownC5k > 0){
                        startCountDownC5k();
                    }else{
                        stopCountdownC5k();
                    }
                }
            }
        }, 1000);
    }

    /**
     * Ends the timed read and restores the step prompt: step 2 gets its read button or footer back
     * and the press-key hint for the active reader, while step 1 only resets its label.
     */
    private void stopCountdownC5k(){
        startFlag = false;
        countdownC5k = 0;
        if(isPaso2){
            if(MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_FAST) {
                btnLeerTag.setVisibility(View.VISIBLE);
            }else {
                showContainerFooterButtons();
                configureButtonsFooter(CustomPermisoButtonUtil.getButtonsAsignacionDeElementosPaso2(this));
            }
            lblEstadoAsignacion.setText(getString(R.string.asignaciones_paso_2) + "\n" + getString(R.string.asignaciones_paso_2b));
            if(isUHFActive){
                lblEstado.setText(R.string.c5k_uhf_press_button);
            }else if(isLFActive){
                lblEstado.setText(R.string.c5k_lf_press_button);
            }
        }else{
            lblEstadoAsignacion.setText(getString(R.string.asignaciones_paso_1));
        }
    }

    /**
     * Shared by all four hardware keys. In step 2 it opens the camera in QR scan mode or starts
     * the timed read otherwise; in step 1 it always opens the camera for the site code.
     */
    private void readQrFromC5K(){
        Log.i(TAG, "-> readQrFromC5K()");
        if(isPaso2 && isScanQrActive){ // scan QR LAUNCHER
            if(containerEntradaManual.getVisibility() == View.VISIBLE)
                containerEntradaManual.setVisibility(View.INVISIBLE);
            startCameraQr();
        }else if(isPaso2 && !isScanQrActive){ // UHF o LF (conTAG o I01)
            startReadingTagTimeC5k();
        }else{
            containerEntradaManual.setVisibility(View.INVISIBLE);
            startCameraQr();
        }
    }

    /**
     * Entry point for reader data via dataRead: a non-empty tag that passes checkTag is handled
     * while reading is not paused, and anything else, including data in step 1, shows a read-error
     * toast.
     */
    private void readLastTag(String tag){
        log(TAG, "readLastTag " + tag);
        if (tag != null && tag.length() > 0 && checkTag(tag) && !pausarLectura) {
            manageTag(tag, false);
        }else{
            Toast.makeText(this, getString(R.string.read_error),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Accepts an "I01"-prefixed value with at least one character after the prefix (e.g. "I01AB"
     * passes, "I01" alone does not), or a tag that isBtr1CompatibleDeviceTag accepts for the
     * selected reader.
     */
    private boolean checkTag(String tag) {
        return (tag.length() > 3 && tag.startsWith("I01")) || isBtr1CompatibleDeviceTag(tag, getReaderSelectedDevice());
    }

    /**
     * Step 1 handler for any site code source. Pocket accepts only codes found as sites in its
     * database; Fast accepts any non-empty code. An accepted code is stored, any earlier tag is
     * cleared and step 2 begins, with the timer only for hardware readers.
     */
    protected void manageQr(String codigo){
        if (codigo != null && codigo.length() > 0) {
            Log.i(TAG, ">>> manageQr = " + codigo);
            if(MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_POCKET){
                if(MawisPocketDbManagement.getInstance(this).isSitioInDataBase(codigo)){
                    dataQr = codigo;
                    dataTag = "";
                    txtCodigoQr.setText("");

                    showLayoutReadTag();
                    if(!isScanQrActive) {
                        resetAndStartTimerC5K();
                    }
                }else{ // dialog No encontrado
                    // Unknown site: dialog type 4020 carries the code, so a positive answer
                    // reaches openNewSitio and a negative one cancelarLecturaQr.
                    MobaDialogUtil.showAlertDialog(this, this,
                            getString(R.string.sitio_no_encontrado),
                            getString(R.string.si), getString(R.string.no), getString(R.string.btn_nuevo_sitio),
                            4020, codigo, -1);
                }
            }else{
                dataQr = codigo;
                dataTag = "";
                txtCodigoQr.setText("");

                showLayoutReadTag();
                if(!isScanQrActive) {
                    resetAndStartTimerC5K();
                }
            }
        }else{
            Toast.makeText(this, getString(R.string.read_error),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Step 2 handler for any tag source, with esElementoNuevo true when the caller has just
     * created the element. Outside step 2 it only shows a step-1 reminder toast.
     */
    protected void manageTag(String tag, boolean esElementoNuevo){
        if(isPaso2){
            isTagReaded = true;
            // Hardware reads lose the "I01" prefix before storing, e.g. "I01ABC" becomes "ABC";
            // camera-scanned tags are kept as read.
            if(!isScanQrActive) {
                if (tag.startsWith("I01"))
                    tag = tag.substring(3);
            }

            Log.i(TAG, ">>> manageTag = " + tag);

            // Stopping the countdown first clears startFlag, so no pending tick overwrites the
            // labels set below.
            stopCountdownC5k();
            txtCodigoQr.setText("");
            if(MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_FAST) {
                btnLeerTag.setVisibility(View.INVISIBLE);
            }else {
                hideContainerFooterButtons();
            }
            lblEstado.setVisibility(View.INVISIBLE);

            dataTag = tag;
            if(MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_POCKET){
                // Pocket needs the transponder to be linked to an element in the database;
                // otherwise dialog 4021 is offered with the tag.
                if (tag != null && tag.length() > 0 &&  MawisPocketDbManagement.getInstance(this).isTransponderInDbWithElement(tag)) {
                    // A just-created element is paired at once; an existing one is shown first so
                    // the user can confirm with Aceptar or back out with Cancelar.
                    if(esElementoNuevo){ // Elemento nuevo: se empareja directamente
                        realizarEmparejamiento(esElementoNuevo);
                    }else{ // Elemento existente: se muestra su info antes de confirmar
                        if(MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_FAST) {
                            btnAceptar.setVisibility(View.VISIBLE);
                            btnCancelar.setVisibility(View.VISIBLE);
                        }else {
                            showContainerFooterButtons();
                            configureButtonsFooter(CustomPermisoButtonUtil.getButtonsAsignacionDeElementosPaso2ElementoExiste(this));
                        }
                        lblEstadoAsignacion.setText("");

                        // Both lookups use the codes stored for this pair; the summary below reads
                        // their fields directly.
                        PocketSitio sitio = MawisPocketDbManagement.getInstance(this).getSitioFromCodigo(dataQr);
                        PocketElemento e = MawisPocketDbManagement.getInstance(this).getElementoFromTag(dataTag);

                        lblQrStatus.setBackgroundColor(ContextCompat.getColor(this, R.color.verde));
                        lblTagStatus.setBackgroundColor(ContextCompat.getColor(this, R.color.verde));

                        lblInfoSitioTitle.setText(getString(R.string.realizar_asignacion));

                        // HTML summary of the site, the element, the read transponder and the
                        // element's current site, rendered into lblInfoSitio by MobaHtmlUtil.
                        String txt = "<br/><b>" + getString(R.string.info_sitio) + "</b><br/>" +
                                getString(R.string.codigo_de_sitio) + ": " + sitio.getSit_codigo() + "<br/>" +
                                getString(R.string.tipo_de_sitio) + ": " + MawisPocketDbManagement.getInstance(this).getTipoSitioLiteral(sitio.getSit_tsi_id()) + "<br/>" +
                                getString(R.string.nombre_sitios) + ": " + sitio.getSit_nombre() + "<br/>" +
                                getString(R.string.direccion_de_sitio) + ": " + MobaFormatDataUtil.getDireccionMawisFormateadaUnilina(sitio.getSit_direccion(), sitio.getSit_numero_calle(), sitio.getSit_piso(), sitio.getSit_puerta()) + "<br/>" +
                                "<br/><b>" + getString(R.string.info_elemento) + "</b><br/>" +
                                getString(R.string.codigo_de_elemento) + ": " + e.getEle_codigo() + "<br/>"
                                + getString(R.string.categoria_de_elemento) + ": " + MawisPocketDbManagement.getInstance(this).getCategoriaLiteral(e.getEle_cat_id())+ "<br/>"
                                + getString(R.string.nombre_elemento) + ": " + e.getEle_descripcion() + "<br/>"
                                + getString(R.string.informacion_adicional) + ": " + e.getEle_info() + "<br/>"
                                + getString(R.string.transponder) + ": " + dataTag + "<br/>"
                                + "<br/><b>" + getString(R.string.sitio_actual) + ": </b><br/>" + MobaAsignacionesUtil.getInfoSitioActual(this, e.getEle_sit_app_id());

                        MobaHtmlUtil.setTextViewHtml(lblInfoSitio, txt);
                    }

                }else{ // dialog Elemento No Existe
                    MobaDialogUtil.showAlertDialog(this, this,
                            getString(R.string.elemento_no_encontrado),
                            getString(R.string.si), getString(R.string.no), getString(R.string.btn_nuevo_elemento),
                            4021, dataTag, -1);
                }
            }else{
                // Fast has no database check: it marks the tag as done and saves the pair at once.
                lblEstadoAsignacion.setText(getString(R.string.emparejamiento_correcto));
                lblTagStatus.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                lblTagStatus.setTextColor(ContextCompat.getColor(this, R.color.mawis_pocket_gris_oscuro));
                realizarEmparejamiento(false);
            }
        }else{
            Toast.makeText(this, getString(R.string.asignaciones_paso_1),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Drops only the tag and stays in step 2 with the same site code, so the user can read another
     * tag. It is also the negative path of dialog 4021.
     */
    protected void cancelarLecturaTag(){
        dataTag = "";
        isTagReaded = false;
        stopCountdownC5k();
        if(MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_FAST) {
            btnLeerTag.setVisibility(View.VISIBLE);
            btnCancelar.setVisibility(View.GONE);
            btnAceptar.setVisibility(View.GONE);
        }else {
            configureButtonsFooter(CustomPermisoButtonUtil.getButtonsAsignacionDeElementosPaso2(this));
        }
        lblEstado.setVisibility(View.VISIBLE);
        lblAssignacionCorrecta.setVisibility(View.GONE);
        lblEstadoAsignacion.setText(getString(R.string.asignaciones_paso_2) + "\n"+ getString(R.string.asignaciones_paso_2b));
        lblTagStatus.setBackgroundColor(ContextCompat.getColor(this, R.color.mawis_pocket_gris_oscuro));
        lblTagStatus.setTextColor(ContextCompat.getColor(this, R.color.white));
        lblInfoSitio.setText("");
        lblInfoSitioTitle.setText("");
    }

    /**
     * Saves the pair once: isPaso2 is cleared before saving, so a repeated confirm in the
     * following two seconds does nothing.
     */
    private void realizarEmparejamiento(boolean esElementoNuevo) {
        if(isPaso2) {
            if(MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_POCKET){
                lblEstadoAsignacion.setText("");
                lblInfoSitioTitle.setText("");
                lblInfoSitio.setText("");
                lblAssignacionCorrecta.setVisibility(View.VISIBLE);

                lblTagStatus.setBackgroundColor(ContextCompat.getColor(this, R.color.verde));
                lblTagStatus.setTextColor(ContextCompat.getColor(this, R.color.white));
            }

            isPaso2 = false;

            if(MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_POCKET){
                // Pocket moves the element to the scanned site in its database and records an
                // assignment trama unless the element was just created; Fast only records the
                // trama.
                PocketSitio s = MawisPocketDbManagement.getInstance(this).getSitioFromCodigo(dataQr);
                PocketElemento e  = MawisPocketDbManagement.getInstance(this).getElementoFromTag(dataTag);
                MawisPocketDbManagement.getInstance(this).updateEleSitAppId(s.getSit_app_id(), e.getEle_app_id(), s);
                if(!esElementoNuevo)
                    MawisPocketDbManagement.getInstance(this).saveTramaAsignacion(this, dataQr, dataTag);
            } else {
                MawisFastDbManagement.getInstance(this).saveTramaAsignacion(this, dataQr, dataTag);
            }

            dataTag = "";
            dataQr = "";

            Toast.makeText(this, getString(R.string.emparejamiento_correcto), Toast.LENGTH_SHORT).show();

            // The success state stays visible for two seconds before the screen returns to step 1
            // for the next pair.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showLayoutScanQr();
                }
            }, 2000);
        }
    }

    /** Gestion Boton BLUETOOTH **********************************************************/
    @Override
    protected void onBluetoothStateChanged() {
        super.onBluetoothStateChanged();
    }

    @Override
    protected void btnBluetoothOn() {
        // Marks that a connection has happened, so later disconnects show the reconnection
        // message.
        lblEstado.setText(getString(R.string.btr_press_button));
        primeraConexion = false;
        super.btnBluetoothOn();
    }

    @Override
    protected void btnBluetoothOff() {
        if(!primeraConexion) {
            lblEstado.setText(getString(R.string.esperandoReconexionDispositivo));
        }else{
            lblEstado.setText(getString(R.string.conecteDispositivoBluetooth));
        }
        super.btnBluetoothOff();
    }

    @Override
    protected void btnBluetoothOnLE() {
        super.btnBluetoothOnLE();
        if(btnBluetooth != null) {
            btnBluetooth.setBackgroundResource(R.drawable.btr2_green);
            lblEstado.setText(getString(R.string.btr2LeyendoDatos) + "\n\n"+getString(R.string.dispositivoId) +"\n" + MAC);
        }
    }

    @Override
    protected void btnBluetoothOffLE() {
        super.btnBluetoothOffLE();
        if(btnBluetooth != null){
            // An orange button means a Bluetooth LE device address was saved earlier and can be
            // reconnected; red means no device has been paired.
            if(MobaBluetoothPreferences.loadLastDeviceBluetoothLeAddress(this)!= null && MobaBluetoothPreferences.loadLastDeviceBluetoothLeAddress(this).length() > 0){
                btnBluetooth.setBackgroundResource(R.drawable.btr2_orange);
                lblEstado.setText(getString(R.string.btr_press_button));
            }else{
                btnBluetooth.setBackgroundResource(R.drawable.btr2_red);
                lblEstado.setText(getString(R.string.btr2NoEmparejado));
            }
        }
    }

    /**
     * Every value from the reader, after the base class handles it, goes through readLastTag,
     * which decides whether it is used as a tag.
     */
    @Override
    protected void dataRead(String data, boolean added){
        super.dataRead(data, added);
        readLastTag(data);
    }

    @Override
    public void onDialogPositiveClick(int tipo, String data, int requestCode) {
        // Dialog types: 4020 is raised by manageQr for an unknown site and 4021 by manageTag for
        // an unknown element, while 4018 is passed to the base class. Other types are ignored.
        switch (tipo) {
            case 4018:
                super.onDialogPositiveClick(tipo, data, requestCode);
                break;
            case 4020:
                openNewSitio(data);
                break;
            case 4021:
                // The new element is offered together with the site of the current pair so the
                // hook can link them.
                PocketSitio sitio = MawisPocketDbManagement.getInstance(this).getSitioFromCodigo(dataQr);
                openNewElemento(data, sitio);
                break;
        }
    }

    @Override
    public void onDialogNegativeClick(int tipo, String data, int requestCode) {
        switch (tipo){
            case 4020:
                cancelarLecturaQr();
                break;
            case 4021:
                cancelarLecturaTag();
                break;
        }
    }

    /**
     * Does nothing in this class; it runs when the user declines to create an unknown site.
     */
    protected void cancelarLecturaQr() {

    }

    /**
     * Does nothing in this class; it receives the read tag and the site found by dataQr.
     */
    protected void openNewElemento(String data, PocketSitio sitio) {
        
    }

    protected void openNewSitio(String data) {
        
    }

    /**
     * ****** CICLOS DE VIDA *******
     **/
    @Override
    public void onBackPressed() {
        // In step 2, Back returns to step 1 and drops the pair in progress instead of leaving the
        // activity.
        if(isPaso2){ // volvemos a paso 1
            if(MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_POCKET)
                initLayoutPocket();
            showLayoutScanQr();
        }else{
            super.onBackPressed();
            MobaTransitionUtil.slidRight(this);
        }
    }

    @Override
    protected void onStop(){
        super.onStop();
        // Clearing this flag makes every hardware-key handler ignore presses while the screen is
        // not visible.
        activityOnResumed = false;
    }

    @Override
    protected void onResume(){
        super.onResume();
        activityOnResumed = true;
        // Reader input is reopened only in step 1; in step 2, showLayoutReadTag has already set
        // it.
        if(!isPaso2)
            pausarLectura = false;
        // A global go-home flag closes this screen as soon as it resumes.
        if(MobaBaseApplication.MOBA_GO_HOME){
            finish();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Clearing startFlag makes any pending countdown tick stop its chain.
        startFlag = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The key receiver is unregistered when a C5K reader mode was in use or a receiver exists.
        if(isUHFActive || isLFActive || keyReceiver != null)
            unregisterC5kKeyReceiver();
    }

    /****** C5K ************/
    @Override
    public void onKeyF1Pressed() {
        // Each hardware key acts only while the screen is resumed, no timed read is running and no
        // tag is being handled; it clears the manual field and then follows readQrFromC5K.
        if (activityOnResumed && !startFlag && !isTagReaded) {
            txtCodigoQr.setText("");
            readQrFromC5K();
            super.onKeyF1Pressed();
        }
    }

    @Override
    public void onKeyF2Pressed() {
        if (activityOnResumed && !startFlag && !isTagReaded) {
            txtCodigoQr.setText("");
            readQrFromC5K();
            super.onKeyF2Pressed();
        }
    }

    @Override
    public void onKeyLateralLeftPressed() {
        if (activityOnResumed && !startFlag && !isTagReaded) {
            txtCodigoQr.setText("");
            readQrFromC5K();
            super.onKeyLateralLeftPressed();
        }
    }

    @Override
    public void onKeyLateralRightPressed() {
        if (activityOnResumed && !startFlag && !isTagReaded) {
            txtCodigoQr.setText("");
            readQrFromC5K();
            super.onKeyLateralRightPressed();
        }
    }
}
