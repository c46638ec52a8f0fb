/*
 * Base list activity that takes tag reads from a Bluetooth reader in one of two modes chosen from
 * per-app preferences. The first is a classic connection through a DeviceConnector whose messages
 * arrive on mHandler; the second is a BLE reader driven through the Btr2Demo singleton, whose
 * callbacks this class implements. In both modes each read goes through isFilterTagPass and then
 * into the dataRead hook that subclasses override, while connection changes recolour btnBluetooth
 * through btnBluetoothOn, btnBluetoothOff and btnBluetoothConnecting. The lifecycle methods own
 * the link: onResume reconnects the saved classic address or restarts BTR2 reading, onPause and
 * onStop stop it, and onDestroy releases the connection and the wake lock. Subclasses supply the
 * status views through initBluetoothControlLayout; until that runs, UI updates are skipped by null
 * checks and the classic auto-reconnect timer is never scheduled.
 */
package com.privotix.android.library.activity.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.privotix.android.library.R;
import com.privotix.android.library.activity.base.MobaBaseApplication;
import com.privotix.android.library.activity.list.MobaListadoActivity;
import com.privotix.android.library.interfaces.OnAlertDialogListener;
import com.privotix.android.library.sharedpreferences.MawisFastPreferences;
import com.privotix.android.library.sharedpreferences.MawisPocketPreferences;
import com.privotix.android.library.sharedpreferences.MawisStartPreferences;
import com.privotix.android.library.sharedpreferences.MobaBluetoothPreferences;
import com.privotix.android.library.tags.TagBtr2;
import com.privotix.android.library.tags.bluetooth.BluetoothDeviceConnector;
import com.privotix.android.library.tags.bluetooth.BluetoothDeviceListActivity;
import com.privotix.android.library.tags.bluetooth.BluetoothUtil;
import com.privotix.android.library.tags.bluetooth.DeviceConnector;
import com.privotix.android.library.tags.bluetooth.MessageHandlerImpl;
import com.privotix.android.library.tags.bluetooth.NullDeviceConnector;
import com.privotix.android.library.tags.btr2alemania.Btr2Demo;
import com.privotix.android.library.utils.MobaDialogUtil;
import com.privotix.android.library.utils.MobaHexHelper;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;

public class MobaBluetoothActivity extends MobaListadoActivity implements Btr2Demo.Callbacks , OnAlertDialogListener{

    /**
     * Progress of the BLE reader as tracked here. It changes only when the matching Btr2Demo call
     * returns true or a bonding callback arrives, and UNKNOWN is never assigned in this class.
     */
    private enum ApplicationState {
        UNKNOWN,
        IDLE,
        BONDING,
        READING
    }
    
    private static final String TAG = MobaBluetoothActivity.class.getSimpleName();

    private ApplicationState currentApplicationState = ApplicationState.IDLE;
    /**
     * Snapshot taken by StopBtr2 so that StartBtr2 can resume the same activity. Both states start
     * at IDLE, so the first StartBtr2 begins reading.
     */
    private ApplicationState applicationStateBeforePause = ApplicationState.IDLE;

    private static final String SAVED_PENDING_REQUEST_ENABLE_BT = "PENDING_REQUEST_ENABLE_BT";

    /**
     * Delay in milliseconds between classic auto-reconnect attempts. initBluetoothStateVars
     * replaces the 5000 default with the app's stored period times 250, so a stored 8 gives 2000
     * ms.
     */
    private int reconnectTime = 5000;

    /**
     * Written only by mHandler: it becomes true on the connected message and false on every other
     * state message. isConnected exposes it to the reconnect logic.
     */
    private boolean connected = false;
    /**
     * Kept across recreation through onSaveInstanceState, and cleared when the enable-Bluetooth
     * result (request code 2) comes back.
     */
    private boolean pendingRequestEnableBt = false;
    /**
     * Gate for the delayed reconnect task. onResume sets it and onStop clears it, so a task that
     * fires after the activity stops does nothing and the retry chain ends.
     */
    protected boolean activityOnResumed = true;

    /**
     * Mode flags that onCreate overwrites from the per-app preferences. Classic handling runs only
     * when useBluetoothDeviceEnabled is true and useBluetoothLe is false.
     */
    private boolean useBluetoothDeviceEnabled = true;
    protected boolean useBluetoothLe = false;

    /**
     * When false, onCreate skips all Bluetooth setup and the lifecycle overrides do no Bluetooth
     * work. It is read before super.onCreate, so a subclass can change it in a field initializer.
     */
    protected boolean isActiveLecturaDeTags = true;
    /**
     * Applies to MOBA_MAWIS_POCKET only. When true, each BLE read is forwarded at once as in the
     * other apps; when false, reads are buffered in arrayBufferBtr2 until disconnect.
     */
    protected boolean readPocketTagsLikeStart = false;
    /**
     * Starts as a NullDeviceConnector so that the disconnect calls in onStop and onDestroy have an
     * object to call before any device is chosen. It is replaced on every connect.
     */
    private DeviceConnector mDeviceConnector = new NullDeviceConnector();
    protected BluetoothUtil bluetoothUtil;

    protected TextView connectionStatus;
    protected Button btnBluetooth;
    protected Button btnReconnect;
    /**
     * True from the first BLE read that passes the filter until Btr2DisconnectStopReadingData.
     */
    protected boolean modeReadBufferBtr2 = false;
    /**
     * Pocket buffer of BLE reads. It is created lazily on the first buffered read.
     */
    protected ArrayList<TagBtr2> arrayBufferBtr2;
    protected ArrayList<String> arrayTagsMawisFast;

    // BTR2 Demo
    protected String MAC = null;
    /**
     * While true, onResume does not restart reading. It is set when the unpair dialog opens and
     * cleared by either answer.
     */
    protected boolean bloquearLectura = false;

    // Wakelocks
    private PowerManager.WakeLock wakeLock;

    // Arrays
    protected ArrayList<String> arrayBluetoothData;
    /**
     * When true, btnBluetoothOff leaves the reconnect button hidden.
     */
    protected boolean isScanQrActive = false;

    /**
     * Receives state and data messages from the classic connector through MessageHandlerImpl.
     * Every message is ignored unless classic mode is active, so a message that arrives in BLE
     * mode cannot touch the UI.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if( !(useBluetoothDeviceEnabled && !useBluetoothLe) ) return;

            switch (msg.what) {
                // Marks the link connected before calling onBluetoothStateChanged, so overrides
                // already see the new state. If msg.obj carries no device name, the catch below
                // resets connected.
                case 12: // connected to device
                    connected = true;
                    updateStatus(formatStatusMessage(R.string.btstatus_connected_to_fmt, msg.obj));
                    onBluetoothStateChanged();
                    btnBluetoothOn();
                    try{
                        // Fails when no device name was delivered
                        msg.obj.toString();
                    }catch (Exception e){
                        e.printStackTrace();
                        connected = false;
                    }
                    break;
                case 21: // data read
                    final String readMessage = (String) msg.obj;

                    // A rejected read never reaches dataRead. Instead isFilterTagPass shows a
                    // toast and calls dataReadCancel, which in the Pocket app can finish the
                    // activity.
                    if( isFilterTagPass(readMessage)){
                        dataRead(readMessage, false);
                    }

                    break;
                case 22: // data written
                    // Echo of bytes written to the device, decoded with the platform default
                    // charset and appended to arrayBluetoothData.
                    final byte[] bufer = (byte[]) msg.obj;
                    final String writeMessage = new String(bufer);
                    arrayBluetoothData.add(writeMessage);
                    Log.i(TAG, "written = '" + writeMessage + "'");
                    break;
                // Lost connection: this retries at once with the saved address, unlike
                // device-not-found, which waits reconnectTime.
                case 14: // reconnect
                    connected = false;
                    updateStatus(getString(R.string.btstatus_not_connected));
                    onBluetoothStateChanged();
                    btnBluetoothOff();
                    reconnectLastDevice();
                    break;
                case 13: // device not found
                    connected = false;
                    updateStatus(getString(R.string.btstatus_not_connected));
                    onBluetoothStateChanged();
                    btnBluetoothOff();

                    // Schedules a retry after reconnectTime instead of reconnecting immediately.
                    addAutoReconnectLastDeviceTask();

                    break;
                // Plain error: the status and button switch to disconnected and no retry is
                // scheduled.
                case 10: // error
                    connected = false;
                    updateStatus(getString(R.string.btstatus_not_connected));
                    onBluetoothStateChanged();
                    btnBluetoothOff();
                    break;
                // Connecting: the button turns orange and msg.obj names the target device.
                case 11: // connecting
                    connected = false;
                    updateStatus(formatStatusMessage(R.string.btstatus_connecting_to_fmt, msg.obj));
                    onBluetoothStateChanged();
                    btnBluetoothConnecting();
                    break;
            }
        }
    };

    @Override
    public void Btr2Error(final String message) {
        // BTR2 errors are shown to the user as a long toast.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        if( isActiveLecturaDeTags ) {
            log(TAG,">>> isActiveLecturaDeTags TRUE <<<");
            // Must run first, because it loads useBluetoothLe and the reconnect period that the
            // checks below depend on.
            initBluetoothStateVars();
            if( useBluetoothLe ){
                log(TAG,">>> useBluetoothLe TRUE <<<");
                // BLE mode keeps the screen on and holds a partial wake lock for the activity's
                // lifetime; onDestroy releases it.
                getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                PowerManager powerManager = (PowerManager)getSystemService(POWER_SERVICE);
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "BTR-2 Demo Wakelock");
                wakeLock.acquire();
                // MAC is the bonded BLE reader's address from preferences; onResume reloads it.
                MAC = MobaBluetoothPreferences.loadLastDeviceBluetoothLeAddress(this);
                BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                mBluetoothAdapter.isEnabled();
                // Initialises the Btr2Demo singleton before super.onCreate. Reading itself only
                // starts in onResume through StartBtr2.
                InitBTRDemo();
            }
            super.onCreate(savedInstanceState);
            // Restores the pending enable request and asks for Bluetooth to be turned on when
            // device use is enabled.
            initBluetoothActivity(savedInstanceState);

        } else {
            super.onCreate(savedInstanceState);
        }

    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // The parent list screen sees results only when isListadoScreen is set; the Bluetooth
        // results below are handled either way.
        if(isListadoScreen){
            super.onActivityResult(reqCode, resultCode, data);
        }

        if( isActiveLecturaDeTags ) {
            if( useBluetoothDeviceEnabled && !useBluetoothLe) {
                Log.i(TAG, "onActivityResult " + resultCode);

                switch (reqCode) {
                    // Result of startDeviceListActivity. The chosen address is saved as the
                    // classic last device, which the reconnect paths read later. A fresh connector
                    // then replaces the old one and connects, and its progress comes back as
                    // messages to mHandler.
                    case 1: // device selected in the device list
                        if (resultCode == RESULT_OK) {
                            try {
                                final MessageHandlerImpl handler = new MessageHandlerImpl(mHandler);
                                final String bluetoothAddress = data.getStringExtra(BluetoothDeviceListActivity.Message.BluetoothAddress.toString());
                                saveLastDeviceAddress(bluetoothAddress);
                                mDeviceConnector = new BluetoothDeviceConnector(handler, bluetoothAddress);
                                mDeviceConnector.connect();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case 2: // request to enable Bluetooth
                        try {
                            // Cleared whatever the answer, so a later recreation does not treat
                            // the request as outstanding.
                            pendingRequestEnableBt = false;
                            if (resultCode != RESULT_OK) {
                                Log.i(TAG, "BT not enabled");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Nothing restarts while the unpair flow has set bloquearLectura.
        if (isActiveLecturaDeTags && !bloquearLectura) {
            activityOnResumed = true;
            if (useBluetoothDeviceEnabled && !useBluetoothLe) {
                // Classic mode reconnects the saved device or starts the timed retry loop.
                autoReconnectLastDevice();
            } else if( useBluetoothLe ){
                MAC = MobaBluetoothPreferences.loadLastDeviceBluetoothLeAddress(this);
                // An empty stored address counts as none, so MAC stays null until a reader bonds.
                if( MAC == null || MAC.equals("") ) {
                    MAC = null;
                } else {
                    log(TAG, "Saved MAC: " + MAC);
                }
                // Resumes whatever StopBtr2 interrupted in onPause, either bonding or reading.
                StartBtr2();
            }

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if( isActiveLecturaDeTags && useBluetoothLe) {
            // Only a non-empty MAC is persisted, so a null or empty value never overwrites the
            // stored address here. StopBtr2 then records the current state for onResume.
            if (MAC == null || MAC.equals("")) {
            } else {
                MobaBluetoothPreferences.saveLastDeviceBluetoothLeAddress(this, MAC);
            }
            StopBtr2();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if( isActiveLecturaDeTags ) {
            // Clearing this ends the delayed auto-reconnect chain at its next tick. The classic
            // connection is dropped here and re-established by onResume.
            activityOnResumed = false;
            try {
                if( useBluetoothDeviceEnabled && !useBluetoothLe) {
                    mDeviceConnector.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if( isActiveLecturaDeTags ) {
            try {
                // Each mode releases its own link.
                if( useBluetoothDeviceEnabled ){
                    if( useBluetoothLe ) {
                        StopBtr2();
                    } else {
                        mDeviceConnector.disconnect();
                    }
                }
                // The wake lock exists only when onCreate ran in BLE mode.
                if (wakeLock != null) {
                    wakeLock.release();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Persists the enable-request flag so that initBluetoothActivity can restore it after
        // recreation.
        outState.putBoolean(SAVED_PENDING_REQUEST_ENABLE_BT, pendingRequestEnableBt);
    }


    @Override
    public void onDialogPositiveClick(int requestCode, String tag, int position) {
        switch(requestCode){
            // Confirmation of the unpair dialog opened from btnReconnect in BLE mode. Reading is
            // not restarted here; Btr2DemoSuccessfulUnBonded calls StartBtr2.
            case 4018: // delete paired BTR2 device
                Btr2Demo.getInstance(this).DeleteBondedBTR();
                bloquearLectura = false;
                break;
        }
    }

    @Override
    public void onDialogNegativeClick(int requestCode, String tag, int position) {
        // Any negative answer, whatever the request code, lifts the block and restarts BTR2 at
        // once.
        bloquearLectura = false;
        StartBtr2();
    }


    private void initBluetoothStateVars() {
        // Picks the preference set for the running app. For any other MOBA_APP_ID the field
        // defaults stay: 5000 ms, device use enabled, BLE off.
        switch( MobaBaseApplication.MOBA_APP_ID ) {
            case MobaBaseApplication.MOBA_MAWIS_START: // Mawis Start
                reconnectTime = MawisStartPreferences.loadPeriodoReconexionBluetooth(this) * 250;
                useBluetoothDeviceEnabled = MawisStartPreferences.isDispositivoBluetoothActive(this);
                useBluetoothLe = MawisStartPreferences.isBluetoothLeEnabled(this);
                break;
            case MobaBaseApplication.MOBA_MAWIS_FAST: // Mawis Fast
                reconnectTime = MawisFastPreferences.loadPeriodoReconexionBluetooth(this) * 250;
                useBluetoothDeviceEnabled = MawisFastPreferences.isDispositivoBluetoothActive(this);
                useBluetoothLe = MawisFastPreferences.isBluetoothLeEnabled(this);
                break;
            case MobaBaseApplication.MOBA_MAWIS_POCKET: // Mawis Pocket
                reconnectTime = MawisPocketPreferences.loadPeriodoReconexionBluetooth(this) * 250;
                useBluetoothDeviceEnabled = MawisPocketPreferences.isDispositivoBluetoothActive(this);
                useBluetoothLe = MawisPocketPreferences.isBluetoothLeEnabled(this);
                break;
        }
    }

    /**
     * Binds the status text and both buttons by id and wires them for the current mode. In classic
     * mode btnBluetooth opens the device list and btnReconnect reconnects the saved address; with
     * device use off, all controls are hidden.
     */
    protected void initBluetoothControlLayout(int connectionStatusId, int bluetoothButtonId, int btnReconnectId, final TextView lblBufferTags, final TextView lblBufferMatriculas) {

        try {

            connectionStatus = (TextView) findViewById(connectionStatusId);
            btnBluetooth = (Button) findViewById(bluetoothButtonId);
            btnReconnect = (Button) findViewById(btnReconnectId);

            if( useBluetoothDeviceEnabled ){
                btnBluetooth.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startDeviceListActivity();
                    }
                });

                btnReconnect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no saved address there is nothing to reconnect, so a hint toast is
                        // shown instead.
                        if( getLastDeviceAddress() != null && getLastDeviceAddress().length() > 0 ) {
                            reconnectLastDevice();
                        } else {
                            Toast.makeText(MobaBluetoothActivity.this, getString(R.string.moba_toast_conectar_btr_primera_vez), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            } else {
                btnBluetooth.setVisibility(View.INVISIBLE);
                connectionStatus.setVisibility(View.INVISIBLE);
                btnReconnect.setVisibility(View.INVISIBLE);
                // The buffer labels are optional, and both must be passed for them to be hidden.
                if( lblBufferTags != null && lblBufferMatriculas != null) {
                    lblBufferTags.setVisibility(View.INVISIBLE);
                    lblBufferMatriculas.setVisibility(View.INVISIBLE);
                }
            }

            // BLE wiring runs after the classic wiring and replaces both click listeners.
            // btnBluetooth then does nothing, and btnReconnect becomes an unpair button that is
            // shown only when an LE address is stored.
            if( useBluetoothLe ){
                btnReconnect.setBackgroundResource(R.drawable.ic_phonelink_erase_white_24dp);
                btnBluetoothOff();

                if( MobaBluetoothPreferences.loadLastDeviceBluetoothLeAddress(this) != null && MobaBluetoothPreferences.loadLastDeviceBluetoothLeAddress(this).length() > 0 ) {
                    btnReconnect.setVisibility(View.VISIBLE);
                } else {
                    btnReconnect.setVisibility(View.GONE);
                }
                btnBluetooth.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                btnReconnect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Reading is blocked and stopped before the dialog opens, so no tags
                        // arrive while the user decides. The answer comes back with request code
                        // 4018.
                        bloquearLectura = true;
                        StopBtr2();

                        MobaDialogUtil.showAlertDialog(MobaBluetoothActivity.this, MobaBluetoothActivity.this,
                                getString(R.string.unpairBtr2Message, MobaBluetoothPreferences.loadLastDeviceBluetoothLeAddress(MobaBluetoothActivity.this)),
                                getString(R.string.si), getString(R.string.no),
                                getString(R.string.unpairBtr2Title), 4018, "", -1);
                    }
                });
            }

        } catch (Exception e) {
            // Any exception, such as one from a view id absent from the layout, is printed and the
            // rest of the setup is skipped.
            e.printStackTrace();
        }
    }


    /**
     * Classic mode shows a green button and hides reconnect while connected. BLE mode defers
     * entirely to btnBluetoothOnLE, which subclasses can override.
     */
    protected void btnBluetoothOn() {
        if( !useBluetoothLe ){
            // Bluetooth DEVICE
            if( btnBluetooth != null ){
                btnBluetooth.setBackgroundResource(R.drawable.btr2_green);
                showBluetoothStatus();
            }
        }else{
            // Bluetooth LE
            btnBluetoothOnLE();
        }
        if( btnReconnect != null ) {
            if (!useBluetoothLe) {
                btnReconnect.setVisibility(View.GONE);
            }
        }
    }

    protected void btnBluetoothOnLE(){

    }

    /**
     * Classic mode turns the button red and offers reconnect unless a QR scan is active. BLE mode
     * defers to btnBluetoothOffLE.
     */
    protected void btnBluetoothOff() {
        if( !useBluetoothLe ){
            // Bluetooth DEVICE
            if( btnBluetooth != null ){
                btnBluetooth.setBackgroundResource(R.drawable.btr2_red);
                showBluetoothStatus();
            }
            if( btnReconnect != null ) {
                if( !isScanQrActive ) {
                    btnReconnect.setVisibility(View.VISIBLE);
                }
            }
        }else{
            // Bluetooth LE
            btnBluetoothOffLE();
        }

    }

    protected void btnBluetoothOffLE(){

    }

    /**
     * Without a bound TextView the status update is dropped.
     */
    private void updateStatus(String status) {
        if (connectionStatus != null) {
            connectionStatus.setText(status);
        }
    }

    /**
     * Unlike the On and Off methods, this does not branch on useBluetoothLe.
     */
    protected void btnBluetoothConnecting() {
        if( btnBluetooth != null ) {
            btnBluetooth.setBackgroundResource(R.drawable.btr2_orange);
            showBluetoothStatus();
        }
    }

    protected void startDeviceListActivity() {
        Intent serverIntent = new Intent(this, BluetoothDeviceListActivity.class);
        // Request code 1 routes the chosen device back to onActivityResult.
        startActivityForResult(serverIntent, 1);
    }

    /**
     * When not connected and an address is saved, this connects now. When no address is saved, it
     * schedules another check after reconnectTime, so checking repeats until connected, an address
     * appears or the activity stops. When already connected, it does nothing.
     */
    protected void autoReconnectLastDevice() {
        if( useBluetoothDeviceEnabled && !useBluetoothLe ) {
            log(TAG, "---- Bluetooth: autoReconnectLastDevice ---- " + getLastDeviceAddress());
            if (!isConnected() && getLastDeviceAddress() != null && getLastDeviceAddress().length() > 0) {
                reconnectLastDevice();
            } else if (!isConnected()) {
                addAutoReconnectLastDeviceTask();
            }

        }
    }

    protected void addAutoReconnectLastDeviceTask() {
        if( useBluetoothDeviceEnabled && !useBluetoothLe && btnReconnect != null ) {
            log(TAG, "---- Bluetooth: addAutoReconnectLastDeviceTask ----");
            // The task is posted on the button's queue. The activityOnResumed check drops ticks
            // after onStop, and exceptions thrown during the tick are swallowed.
            btnReconnect.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (activityOnResumed) {
                            autoReconnectLastDevice();
                        }
                    } catch (Exception e) {
                        // Nothing
                    }
                }
            }, reconnectTime);
        }

    }

    /**
     * Builds a fresh connector for the saved address on every call rather than reusing
     * mDeviceConnector. Its results come back to mHandler.
     */
    protected void reconnectLastDevice() {
        try {
            if( useBluetoothDeviceEnabled && !useBluetoothLe ) {
                log(TAG, "---- Bluetooth: reconnectLastDevice ----");
                final MessageHandlerImpl handler = new MessageHandlerImpl(mHandler);
                mDeviceConnector = new BluetoothDeviceConnector(handler, getLastDeviceAddress());
                mDeviceConnector.connect();
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Expects msg.obj to be the device name as a String and inserts it into the format resource.
     */
    protected String formatStatusMessage(int msgId, Object arg) {
        return getString(msgId, (String) arg);
    }

    protected boolean isConnected() {
        return connected;
    }

    /**
     * Restores pendingRequestEnableBt, hands it to BluetoothUtil.requestEnableBluetooth, then
     * marks a request as pending when an adapter exists but is off. With no adapter, the flag is
     * left unchanged.
     */
    private void initBluetoothActivity(Bundle savedInstanceState) {
        if( useBluetoothDeviceEnabled ) {
            if (savedInstanceState != null) {
                pendingRequestEnableBt = savedInstanceState.getBoolean(SAVED_PENDING_REQUEST_ENABLE_BT);
            }

            bluetoothUtil = new BluetoothUtil();
            bluetoothUtil.requestEnableBluetooth(this, pendingRequestEnableBt);
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null && !adapter.isEnabled()) {
                pendingRequestEnableBt = true;
            }
        }
    }

    /**
     * Classic and BLE addresses live under separate preference keys, and useBluetoothLe selects
     * which one is used.
     */
    private void saveLastDeviceAddress(String bluetoothAddress) {
        if( useBluetoothLe ){
            MobaBluetoothPreferences.saveLastDeviceBluetoothLeAddress(this, bluetoothAddress);
        } else {
            MobaBluetoothPreferences.saveLastDeviceAddress(this, bluetoothAddress);
        }
    }

    /**
     * Callers treat both null and empty as no saved device.
     */
    private String getLastDeviceAddress() {
        if( useBluetoothLe ){
            return MobaBluetoothPreferences.loadLastDeviceBluetoothLeAddress(this);
        } else {
            return MobaBluetoothPreferences.loadLastDeviceAddress(this);
        }
    }
    
    /**
     * Requires both values to be present, the manufacturer to be exactly BTR and the serial to be
     * 16 hex characters. For example, serial 0123456789ABCDEF with manufacturer BTR passes, while
     * a 15-character serial fails.
     */
    protected boolean isBtr1CompatibleDeviceTag(String serial, String manufacturer){
        return serial != null && manufacturer != null && manufacturer.equals("BTR") && MobaHexHelper.isHex(serial) && serial.length() == 16;
    }



    // BTR2 Demo
    private void InitBTRDemo() {
        log(TAG, "-> InitBTRDemo");
        Btr2Demo.getInstance(this).Init();
    }

    private void StartBonding() {
        log(TAG, "-> StartBonding");
        // State moves to BONDING only if Btr2Demo accepted the request.
        if (Btr2Demo.getInstance(this).StartBonding()) {
            currentApplicationState = ApplicationState.BONDING;
        }
    }

    private void AbortBonding() {
        log(TAG, "-> AbortBonding");
        // State returns to IDLE only if the abort succeeded.
        if (Btr2Demo.getInstance(this).AbortBonding()) {
            currentApplicationState = ApplicationState.IDLE;
        }
    }

    private void StartReadingDataFromBTR2() {
        // The guard prevents a second start while reading. State becomes READING only on success,
        // so a refused start leaves the next StartBtr2 free to try again.
        if (currentApplicationState != ApplicationState.READING) {
            log(TAG, "-> StartReadingDataFromBTR2");
            if (Btr2Demo.getInstance(this).StartReadingDataFromBTR2()) {
                currentApplicationState = ApplicationState.READING;
            }
        }
    }

    private void StopReadingDataFromBTR2() {
        // Stops from any state other than IDLE.
        if (currentApplicationState != ApplicationState.IDLE) {
            log(TAG, "-> StopReadingDataFromBTR2");
            if (Btr2Demo.getInstance(this).StopReadingDataFromBTR2()) {
                currentApplicationState = ApplicationState.IDLE;
            }
        }
    }

    /**
     * Resumes from applicationStateBeforePause, not the current state. BONDING restarts pairing,
     * READING or IDLE starts reading, and UNKNOWN does nothing; the call is ignored outside BLE
     * mode.
     */
    protected void StartBtr2() {
        if( useBluetoothLe ) {
            switch (applicationStateBeforePause) {
                case BONDING:
                    StartBonding();
                    break;
                case READING:
                case IDLE:
                    StartReadingDataFromBTR2();
                    break;
            }
        }
    }

    protected void StopBtr2() {
        if( useBluetoothLe ) {
            // The snapshot must come before the stop calls, because they reset
            // currentApplicationState to IDLE. For example, READING is saved, reading stops and
            // the state becomes IDLE, so the next StartBtr2 reads again; IDLE needs no action.
            applicationStateBeforePause = currentApplicationState;
            switch (currentApplicationState) {
                case READING:
                    StopReadingDataFromBTR2();
                    break;
                case BONDING:
                    AbortBonding();
                    break;
            }
        }
    }

    @Override
    public void Btr2DemoSuccessfulBonded(Btr2Demo.DeviceInformation deviceInformation) {
        // A null device is ignored. Otherwise the address is kept both in MAC and in preferences,
        // the unpair button is shown, and StartBtr2 picks its next step from
        // applicationStateBeforePause.
        if (deviceInformation != null) {
            log(TAG, "-> Btr2DemoSuccessfulBonded: Device MAC = " + deviceInformation.address);
            currentApplicationState = ApplicationState.IDLE;
            MAC = deviceInformation.address;
            MobaBluetoothPreferences.saveLastDeviceBluetoothLeAddress(this, deviceInformation.address);
            btnReconnect.setVisibility(View.VISIBLE);
            btnBluetoothOff();
            StartBtr2();
        }
    }

    @Override
    public void Btr2ConnectStartReadingData(int buffers) {
        // Reader connected and streaming; the buffer count is only logged.
        log(TAG, "->  Btr2ConnectStartReadingData ---- Buffer count = " + buffers);
        btnBluetoothOn();
    }

    @Override
    public void Btr2OnDataRead(String data, Date date, String index){

        // The filter runs on the raw data, before the I01 prefix is added for dataRead.
        if( isFilterTagPass(data)) {
            log(TAG, "-> Btr2OnDataRead ---- Data = " + data);
            modeReadBufferBtr2 = true;
            if (MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_POCKET) {
                if (readPocketTagsLikeStart) {
                    dataRead("I01" + data, false);
                } else {
                    // Add to buffer; the tags are offered for selection on disconnect
                    if (arrayBufferBtr2 == null)
                        arrayBufferBtr2 = new ArrayList<TagBtr2>();
                    // Buffered entries store the index and the Date's toString form; the first
                    // constructor argument is empty.
                    TagBtr2 tag = new TagBtr2("", index, date.toString(), data);
                    arrayBufferBtr2.add(tag);
                }
            } else if (MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_FAST) {

                dataRead("I01" + data, false);

            } else if (MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_START) {

                dataRead("I01" + data, false);
            }
        }
    }

    @Override
    public void Btr2DisconnectStopReadingData() {
        log(TAG, "-> Btr2DisconnectStopReadingData");
        modeReadBufferBtr2 = false;
        btnBluetoothOff();
        // Pocket buffering is resolved on disconnect. A single tag is forwarded directly with the
        // prefix and the buffer emptied, while several go to openListaTagsBuffer with the buffer
        // left intact. Fast and Start already forwarded each read.
        if (MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_POCKET) {
            if (arrayBufferBtr2 != null && arrayBufferBtr2.size() > 0) {
                if( arrayBufferBtr2.size() == 1){
                    String val = "I01" + arrayBufferBtr2.get(0).getData();
                    arrayBufferBtr2.clear();
                    dataRead(val, false);
                }else {
                    openListaTagsBuffer();
                }
            }
        }else if (MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_FAST) {

        }else if (MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_START) {

        }
    }



    @Override
    public void Btr2DemoSuccessfulUnBonded(final Btr2Demo.DeviceInformation object) {
        log(TAG, "-> Btr2DemoSuccessfulUnBonded");
        // An empty string is stored rather than removing the key. onResume and
        // initBluetoothControlLayout both treat empty as no device.
        MobaBluetoothPreferences.saveLastDeviceBluetoothLeAddress(this, "");
        MAC = null;
        btnReconnect.setVisibility(View.GONE);
        btnBluetoothOff();
        StartBtr2();
    }

    @Override
    public void Btr2DemoExceptionOccurred(Exception ex) {
        // The stack trace is rendered into a string so it goes through the same log helper as
        // other messages.
        final StringWriter sw = new StringWriter();
        final PrintWriter pw = new PrintWriter(sw);
        ex.printStackTrace(pw);
        log(TAG, sw.toString());
    }

    @Override
    public void Btr2DemoErrorOccurred(int errorCode, String errorText) {
        log(TAG, "-> Btr2DemoErrorOccurred:Error " + errorCode + " occurred: '" + errorText + "'");
    }

    /**
     * Mostrar alerta con los tags leidos de BTR2 con usuario de tipo pocket para elegir si alta / baja / consulta
     */
    protected void openListaTagsBuffer(){

    }

    /**
     * Mostrar estado de conexión
     */
    protected void showBluetoothStatus(){

    }

    /**
     * Ocultar estado de conexión
     */
    protected void hideBluetoothStatus(){

    }


    /**
     * dataRead
     */
    protected void dataRead(String data, boolean isQRCode) {

    }

    /**
     * dataReadCancel
     */
    protected void dataReadCancel() {
        // Only the Pocket app reacts to a rejected tag, closing the screen unless altaMasiva is
        // set.
        if (MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_POCKET) {
            if( !altaMasiva) {
                finish();
            }
        }
    }

    /**
     * onBluetoothStateChanged
     */
    protected void onBluetoothStateChanged() {

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items. onOptionsItemSelected returns false, so selections
        // fall to the default handling.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    /**
     * Loads up to three masks for the running app. If all are empty every tag passes; otherwise
     * the first non-empty mask that checkFilter matches, in order 1, 2, 3, passes it. A miss shows
     * a toast and calls dataReadCancel, and for an unknown app id all masks stay empty, so
     * everything passes.
     */
    protected boolean isFilterTagPass(String data){
        String mask1 = "";
        String mask2 = "";
        String mask3 = "";
        if (MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_POCKET) {
            mask1 = MawisPocketPreferences.loadTagFilterMask1(this);
            mask2 = MawisPocketPreferences.loadTagFilterMask2(this);
            mask3 = MawisPocketPreferences.loadTagFilterMask3(this);
        }else if (MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_FAST) {
            mask1 = MawisFastPreferences.loadTagFilterMask1(this);
            mask2 = MawisFastPreferences.loadTagFilterMask2(this);
            mask3 = MawisFastPreferences.loadTagFilterMask3(this);
        }else if (MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_START) {
            mask1 = MawisStartPreferences.loadTagFilterMask1(this);
            mask2 = MawisStartPreferences.loadTagFilterMask2(this);
            mask3 = MawisStartPreferences.loadTagFilterMask3(this);
        }

        if( mask1.isEmpty() && mask2.isEmpty() && mask3.isEmpty() ){
            log(TAG, ">>> Filters Mask EMPTY -> PASS");
            return true;
        } else {
            if( !mask1.isEmpty() && checkFilter(data, mask1) ){
                log(TAG, ">>> Filter Mask 1 Match ("+mask1+") = TRUE -> PASS");
                return true;
            } else if( !mask2.isEmpty() && checkFilter(data, mask2) ){
                log(TAG, ">>> Filter Mask 2 Match ("+mask2+") = TRUE -> PASS");
                return true;
            } else if( !mask3.isEmpty() && checkFilter(data, mask3) ){
                log(TAG, ">>> Filter Mask 3 Match ("+mask3+") = TRUE -> PASS");
                return true;
            } else {
                log(TAG, ">>> Filters Mask -> DON'T MATCH");
                showFilterTagPassError(data);
                dataReadCancel();
                return false;
            }
        }
    }

    private boolean checkFilter(String data, String mask){
        log(TAG, ">>> Filter data = " + data);
        log(TAG, ">>> Filter Mask = " + mask);
        // A star at either end is a wildcard: *AB* means contains AB, *AB means ends with AB, AB*
        // means starts with AB, and AB means exact match. replace strips every star, including
        // inner ones, and a lone star becomes contains of the empty string, which matches any
        // data.
        if( mask.startsWith("*") && mask.endsWith("*")){
            return data.contains(mask.replace("*",""));
        } else if( mask.startsWith("*")){
            return data.endsWith(mask.replace("*",""));
        } else if( mask.endsWith("*")){
            return data.startsWith(mask.replace("*",""));
        } else {
            return mask.equals(data);
        }
    }

    protected void showFilterTagPassError(String data){
        // The message is the error text, a blank line and the rejected tag, followed by one
        // labelled line for each non-empty mask.
        String masks = getString(R.string.filter_mask_pass_error) + "\n\nTAG: "+data+"\n";
        String mask1 = "";
        String mask2 = "";
        String mask3 = "";
        if (MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_POCKET) {
            mask1 = MawisPocketPreferences.loadTagFilterMask1(this);
            mask2 = MawisPocketPreferences.loadTagFilterMask2(this);
            mask3 = MawisPocketPreferences.loadTagFilterMask3(this);
        }else if (MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_FAST) {
            mask1 = MawisFastPreferences.loadTagFilterMask1(this);
            mask2 = MawisFastPreferences.loadTagFilterMask2(this);
            mask3 = MawisFastPreferences.loadTagFilterMask3(this);
        }else if (MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_START) {
            mask1 = MawisStartPreferences.loadTagFilterMask1(this);
            mask2 = MawisStartPreferences.loadTagFilterMask2(this);
            mask3 = MawisStartPreferences.loadTagFilterMask3(this);
        }
        if( !mask1.isEmpty() ){
            masks += "\n"+getString(R.string.filter_mask_1)+": "+mask1;
        }
        if( !mask2.isEmpty() ){
            masks += "\n"+getString(R.string.filter_mask_2)+": "+mask2;
        }
        if( !mask3.isEmpty() ){
            masks += "\n"+getString(R.string.filter_mask_3)+": "+mask3;
        }
        Toast.makeText(this, masks, Toast.LENGTH_LONG).show();
    }

}
