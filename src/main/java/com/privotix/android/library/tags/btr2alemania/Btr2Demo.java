/*
 * Drives a Bluetooth LE reader through bonding and repeated data download, using one background
 * worker thread that runs a polled state machine. Public calls such as StartBonding,
 * StartReadingDataFromBTR2 and the stop methods only set the shared state and start the worker.
 * The worker wakes every 100 ms, or whenever SetWorkerState notifies wakeUpToken; it issues the
 * request for the current state and moves to a waiting state with a countdown. Scan, GATT and
 * broadcast callbacks arrive on other threads and move the same state field to success or fail
 * states, which the worker then acts on. Init must run first, since it sets the adapter, scanner
 * and device record that the other methods read.
 */
package com.privotix.android.library.tags.btr2alemania;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.privotix.android.library.R;
import com.privotix.android.library.activity.base.MobaBaseApplication;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.Thread.UncaughtExceptionHandler;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

public class Btr2Demo implements Thread.UncaughtExceptionHandler {

    // region member variabkles
    static final String TAG = Btr2Demo.class.getSimpleName();

    /**
     * Maps a 4-bit value to its uppercase hex digit for hexdumpFromByteArray; index 10 gives 'A'.
     */
    private final char [] hexdumpFromByteArrayLookup = "0123456789ABCDEF".toCharArray();

    /**
     * Set by the stop and abort calls and cleared by StartReadingDataFromBTR2. The READ and
     * DISCONNECTED states check it to end the read loop instead of reading again or rescanning.
     */
    private boolean g_fShutDown = false;

    /**
     * Current state of the worker's machine. It is written through SetWorkerState by the worker,
     * the scan and GATT callbacks, the broadcast receivers and the public calls, and read by the
     * worker on every pass.
     */
    private EBTR2DemoState g_eBTR2DemoState = EBTR2DemoState.IDLE;

    /**
     * Listener for results and errors; getInstance replaces it on every call.
     */
    private Callbacks callbacks;

    /**
     * Monitor the worker waits on between passes. SetWorkerState notifies it, so a state change is
     * handled without waiting out the full interval.
     */
    Object wakeUpToken = new Object();

    private static BluetoothAdapter bluetoothAdapter;

    private static BluetoothManager bluetoothManager;

    private static PackageManager packageManager;

    /**
     * Scanner from the scanner-compat library, fetched in Init; the start and stop scan helpers
     * skip the call while it is null.
     */
    private static BluetoothLeScannerCompat bluetoothLeScanner;

    /**
     * Scan callback built in the constructor; the same object is passed to both startScan and
     * stopScan.
     */
    private static ScanCallback bleScanCallback;

    /**
     * Connection created by BluetoothDeviceConnectGatt; the read, write, discover and disconnect
     * helpers all act on it and skip the request while it is null.
     */
    private static BluetoothGatt bluetoothGatt;

    /**
     * Replaced with a new callback object on each connect attempt.
     */
    BleGattCallback bleGattCallback = null;

    private static WorkerThread workerThread;

    /**
     * Set true by WorkerThread.run itself and false when it leaves; StartWorking reads it to avoid
     * starting a second thread.
     */
    private static boolean isWorkerThreadRunning;

    /**
     * Loop condition of the worker; StartWorking sets it true before starting the thread and the
     * IDLE state clears it.
     */
    private Boolean fWorkerthreadShouldRun;

    /**
     * Milliseconds left in the current waiting state. The worker subtracts WORKERTHREAD_INTERVAL
     * per pass only while it is positive, so a value of -1 never changes and the scanning states
     * treat it as having no deadline.
     */
    private int g_iWorkerStateTimeout;

    /**
     * Length in milliseconds of one worker wait, and the step by which the countdown falls on each
     * pass.
     */
    private int WORKERTHREAD_INTERVAL = 100;

    /**
     * Pause in the DISCONNECTED state before a new scan starts.
     */
    private int DISCONNECTED_DELAY = 200;

    /**
     * Pause after a connection is reported, before service discovery is requested.
     */
    private int DISCOVER_SERVICES_DELAY = 500;

    /**
     * Pause in the READ_WAIT state before moving to READ.
     */
    private int READ_WAIT_DELAY = 100;

    /**
     * Device the worker bonds or connects to; set by GetBondedBTR from the bonded list or by
     * ProcessScanResult when a device is found during a bonding scan.
     */
    private static BluetoothDevice currentBTR2Device;

    /**
     * Service found in onServicesDiscovered; it and the two characteristics below must all be
     * non-null before reads and writes are attempted.
     */
    private static BluetoothGattService bluetoothGattService;

    private static BluetoothGattCharacteristic readBluetoothGattCharacteristic;

    private static BluetoothGattCharacteristic writeBluetoothGattCharacteristic;

    /**
     * Record for the paired device, created in Init; holds its address, version and buffer size
     * from scans, and the last decoded transponder or barcode.
     */
    private static DeviceInformation deviceInformation;

    /**
     * Parser for the latest value read. onCharacteristicWrite takes its first csv entry, so it
     * must be the parser set by the read that led to the write.
     */
    private static Btr2Protocol btr2Protocol;

    /**
     * Bytes built from the last read and written back to the write characteristic.
     */
    private static byte[] writeValue;

    private static boolean isConnecting = false;

    /**
     * Last connection state reported to onConnectionStateChange; -1 means none yet, so the first
     * report is never taken as a repeat.
     */
    private int g_iConnectionState = -1;

    /**
     * True between the connected and disconnected reports. The scanning, discovering, reading and
     * disconnecting states poll it to notice a connection change.
     */
    private static boolean btrConnected = false;

    /**
     * Single shared object handed out by getInstance.
     */
    private static Btr2Demo instance = null;

    /**
     * Field initializers run before the constructor body installs this object as the default
     * handler, so this captures the handler in place before. uncaughtException passes errors on to
     * it.
     */
    UncaughtExceptionHandler uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();

    // endregion

    // region private classes
    private class WorkerThread extends Thread {
        /**
         * Monitor passed in by StartWorking, always wakeUpToken, so SetWorkerState notifications
         * reach this thread.
         */
        Object syncToken;

        public WorkerThread(Object syncToken) {
            this.syncToken = syncToken;
        }

        /**
         * Runs the state machine until the loop flag clears or the IDLE branch returns. Each pass
         * lowers the countdown, waits up to one interval on the token, then handles the current
         * state once. A notify ends the wait early, so the countdown counts passes of at most one
         * interval rather than exact elapsed time. With no interruptions, a 500 ms countdown
         * reaches zero after five passes.
         */
        public void run() {
            isWorkerThreadRunning = true;

            writeLineToDebugWindowInUiThread("-> Workerthread start");

            while (fWorkerthreadShouldRun) {
                // Only a positive value is lowered. A countdown at or below zero stays where it
                // is, and one set to -1 is left alone. A start of 250 goes 150, 50, -50 and then
                // stops changing.
                if (g_iWorkerStateTimeout > 0){
                    g_iWorkerStateTimeout -= WORKERTHREAD_INTERVAL;
                }

                // wait needs the token's monitor held; a notify from SetWorkerState ends it before
                // the interval is over.
                synchronized (syncToken) {
                    try {
                        syncToken.wait(WORKERTHREAD_INTERVAL);
                    } catch (InterruptedException e) {
                        Btr2DemoExceptionOccurred(e);
                    }
                }
                // Logs only on passes where the countdown is a multiple of 500, such as 1500,
                // 1000, 500 or 0, which keeps the debug output short.
                if (g_iWorkerStateTimeout % 500 == 0) {
                    writeLineToDebugWindowInUiThread("-> Current State: " + g_eBTR2DemoState.toString() + " " + String.valueOf(g_iWorkerStateTimeout));
                }

                // Request states issue one call and move to a waiting state. Waiting states check
                // the countdown and the connection flag. Success and fail states, mostly set by
                // callbacks, pick the next step.
                switch (g_eBTR2DemoState){
                    case IDLE:
                        // Entering IDLE ends the thread: the flags are cleared and any scan is
                        // stopped before returning, so a later StartWorking must start a new
                        // thread.
                        fWorkerthreadShouldRun = false;
                        isWorkerThreadRunning = false;
                        BluetoothLEStopScan();
                        writeLineToDebugWindowInUiThread("-> Workerthread stop");

                        return;
                    case SCAN_FOR_BONDING:{

                        // A bonded matching device is unbonded first. When the bond-state receiver
                        // reports no bond, UNBONDED_SUCCESS returns here with a count of zero, and
                        // a scan starts.
                        if (GetBondedBTR() > 0) {
                            SetWorkerState(EBTR2DemoState.UNBOND, Compat.Timeout(Compat.ETimeout.DEFAULT));
                        }
                        else {
                            BluetoothLEStartScan();

                            // BluetoothLEStartScan may already have moved the state to a fail
                            // state when the adapter is off, and a scan result may already have
                            // set BOND. The waiting state is set only if neither changed it.
                            if (g_eBTR2DemoState == EBTR2DemoState.SCAN_FOR_BONDING) {
                                SetWorkerState(EBTR2DemoState.SCANNING_FOR_BONDING, Compat.Timeout(Compat.ETimeout.SCAN_FOR_BONDING));
                            }
                        }

                        break;
                    }
                    case SCANNING_FOR_BONDING:
                        // Each expiry goes back through SCAN_FOR_BONDING and starts a new scan, so
                        // the search repeats until a device is found or bonding is aborted.
                        if (g_iWorkerStateTimeout <= 0 && g_iWorkerStateTimeout != -1) {   // timeout or immediately stopped
                            BluetoothLEStopScan();

                            SetWorkerState(EBTR2DemoState.SCAN_FOR_BONDING, Compat.Timeout(Compat.ETimeout.DEFAULT));
                        }
                        break;
                    case SCANNED_FOR_BONDING_FAIL: {

                        SetWorkerState(EBTR2DemoState.IDLE, Compat.Timeout(Compat.ETimeout.DEFAULT));

                        break;
                    }
                    case UNBOND:{
                        // DeleteBondedBTR only starts the removal; completion arrives through the
                        // bond-state receiver, which sets UNBONDED_SUCCESS.
                        boolean fResult = DeleteBondedBTR();

                        if (fResult) {
                            SetWorkerState(EBTR2DemoState.UNBONDING, Compat.Timeout(Compat.ETimeout.UNBONDING));
                        }
                        else {
                            SetWorkerState(EBTR2DemoState.UNBONDED_FAIL, Compat.Timeout(Compat.ETimeout.DEFAULT));
                        }

                        break;
                    }
                    case UNBONDING: {
                        // If the receiver has not reported the removal before the countdown ends,
                        // the flow goes to UNBONDED_FAIL and then IDLE.
                        if (g_iWorkerStateTimeout <= 0) {
                            writeLineToDebugWindowInUiThread("-> UNBONDING Timeout!");

                            SetWorkerState(EBTR2DemoState.UNBONDED_FAIL, Compat.Timeout(Compat.ETimeout.DEFAULT));
                        }
                        writeLineToMainWindowInUiThread("-> Unbonding BTR...");

                        break;
                    }
                    case UNBONDED_SUCCESS: {

                        SetWorkerState(EBTR2DemoState.SCAN_FOR_BONDING, Compat.Timeout(Compat.ETimeout.DEFAULT));

                        break;
                    }
                    case UNBONDED_FAIL: {

                        SetWorkerState(EBTR2DemoState.IDLE, Compat.Timeout(Compat.ETimeout.DEFAULT));

                        break;
                    }
                    case BOND: {
                        // Bonding is started on the device picked by ProcessScanResult; the
                        // bond-state receiver sets BONDED_SUCCESS once the system reports the
                        // bond.
                        boolean fResult = BluetoothDeviceCreateBond(currentBTR2Device);

                        if (fResult) {
                            SetWorkerState(EBTR2DemoState.BONDING, Compat.Timeout(Compat.ETimeout.BONDING));
                        }
                        else {
                            SetWorkerState(EBTR2DemoState.BONDED_FAIL, Compat.Timeout(Compat.ETimeout.DEFAULT));
                        }

                        break;
                    }
                    case BONDING: {
                        // Without a bonded report in time, the flow ends through BONDED_FAIL in
                        // IDLE.
                        if (g_iWorkerStateTimeout <= 0) {
                            writeLineToDebugWindowInUiThread("-> BONDING Timeout!");

                            SetWorkerState(EBTR2DemoState.BONDED_FAIL, Compat.Timeout(Compat.ETimeout.DEFAULT));
                        }
                        writeLineToMainWindowInUiThread("-> Bonding BTR...");

                        break;
                    }
                    case BONDED_SUCCESS: {

                        // IDLE is set first, but StartReadingDataFromBTR2 then sets SCAN_FOR_DATA.
                        // This thread is still running, so StartWorking only logs, and the loop
                        // carries on into data reading instead of stopping.
                        SetWorkerState(EBTR2DemoState.IDLE, Compat.Timeout(Compat.ETimeout.DEFAULT));

                        StartReadingDataFromBTR2();

                        break;
                    }
                    case BONDED_FAIL: {

                        SetWorkerState(EBTR2DemoState.IDLE, Compat.Timeout(Compat.ETimeout.DEFAULT));

                        break;
                    }
                    case SCAN_FOR_DATA: {
                        // Data reading needs exactly one bonded matching device, because
                        // GetBondedBTR keeps only the last match. Zero or several matches end in
                        // SCANNED_FOR_DATA_FAIL and then IDLE.
                        if (GetBondedBTR() == 1) {
                            BluetoothLEStartScan();

                            // Same guard as in the bonding scan: a disabled adapter or an early
                            // scan result may already have changed the state.
                            if (g_eBTR2DemoState == EBTR2DemoState.SCAN_FOR_DATA) {
                                SetWorkerState(EBTR2DemoState.SCANNING_FOR_DATA, Compat.Timeout(Compat.ETimeout.SCAN_FOR_DATA));
                            }
                        }
                        else {
                            writeLineToDebugWindowInUiThread("-> No bonded BTR found, or more than one found!");

                            SetWorkerState(EBTR2DemoState.SCANNED_FOR_DATA_FAIL, Compat.Timeout(Compat.ETimeout.DEFAULT));
                        }

                        break;
                    }
                    case SCANNING_FOR_DATA:
                        // On expiry the scan is stopped and restarted through SCAN_FOR_DATA, so a
                        // device out of range is searched for until one is found or reading is
                        // stopped.
                        if (g_iWorkerStateTimeout <= 0 && g_iWorkerStateTimeout != -1) {   // timeout or immediately stopped
                            BluetoothLEStopScan();

                            SetWorkerState(EBTR2DemoState.SCAN_FOR_DATA, Compat.Timeout(Compat.ETimeout.SCAN_FOR_DATA));
                        }

                        // A connection reported while still in this state skips the connect step
                        // and goes straight to service discovery.
                        if (btrConnected) {
                            SetWorkerState(EBTR2DemoState.DISCOVER_SERVICES, Compat.Timeout(Compat.ETimeout.DEFAULT));
                        }

                        break;

                    case SCANNED_FOR_DATA_SUCCESS:

                        // ProcessScanResult set this state when it accepted an advertisement;
                        // scanning is stopped before the connection is opened.
                        BluetoothLEStopScan();

                        SetWorkerState(EBTR2DemoState.CONNECT_FOR_DATA, Compat.Timeout(Compat.ETimeout.DEFAULT));

                        break;
                    case SCANNED_FOR_DATA_FAIL:

                        BluetoothLEStopScan();

                        SetWorkerState(EBTR2DemoState.IDLE, Compat.Timeout(Compat.ETimeout.DEFAULT));

                        break;
                    case CONNECT_FOR_DATA: {

                        // Only starts the connection; onConnectionStateChange later sets
                        // CONNECTED_FOR_DATA_SUCCESS or DISCONNECTED.
                        boolean fResult = BluetoothDeviceConnectGatt(currentBTR2Device);

                        if (fResult) {
                            SetWorkerState(EBTR2DemoState.CONNECTING_FOR_DATA, Compat.Timeout(Compat.ETimeout.CONNECTING));
                        }
                        else {
                            SetWorkerState(EBTR2DemoState.CONNECTED_FOR_DATA_FAIL, Compat.Timeout(Compat.ETimeout.DEFAULT));
                        }

                        break;
                    }
                    case CONNECTING_FOR_DATA: {

                        // No connected report came in time, so the pending connection is cancelled
                        // and released before the failure path. The next attempt then opens a new
                        // connection object.
                        if (g_iWorkerStateTimeout <= 0) {
                            writeLineToDebugWindowInUiThread("-> CONNECTING_FOR_DATA Timeout!");

                            if (bluetoothGatt != null) {
                                bluetoothGatt.disconnect();
                                bluetoothGatt.close();
                            }

                            SetWorkerState(EBTR2DemoState.CONNECTED_FOR_DATA_FAIL, Compat.Timeout(Compat.ETimeout.DEFAULT));
                        }

                        break;
                    }
                    case CONNECTED_FOR_DATA_SUCCESS: {

                        try {
                            // The connect callback only sets this state; the pause and the
                            // discovery request happen here on the worker thread.
                            Thread.sleep(DISCOVER_SERVICES_DELAY);
                        } catch (InterruptedException e) {
                            Btr2DemoExceptionOccurred(e);
                        }

                        SetWorkerState(EBTR2DemoState.DISCOVER_SERVICES, Compat.Timeout(Compat.ETimeout.DEFAULT));

                        break;
                    }
                    case CONNECTED_FOR_DATA_FAIL: {

                        SetWorkerState(EBTR2DemoState.IDLE, Compat.Timeout(Compat.ETimeout.DEFAULT));

                        break;
                    }
                    case DISCOVER_SERVICES: {

                        // On failure BluetoothGattDiscoverServices has already set
                        // DISCOVERED_SERVICES_FAIL, so only success is handled here.
                        boolean fResult = BluetoothGattDiscoverServices();

                        if (fResult) {
                            // onServicesDiscovered can run on its callback thread before this
                            // check and set READ. Moving to DISCOVERING_SERVICES then would undo
                            // that, and no read would be issued.
                            if (g_eBTR2DemoState != EBTR2DemoState.READ && g_eBTR2DemoState != EBTR2DemoState.READING) {
                                SetWorkerState(EBTR2DemoState.DISCOVERING_SERVICES, Compat.Timeout(Compat.ETimeout.DISCOVERING));
                            }
                        }

                        break;
                    }
                    case DISCOVERING_SERVICES: {

                        if (g_iWorkerStateTimeout <= 0) {
                            writeLineToDebugWindowInUiThread("-> DISCOVERING_SERVICES Timeout!");

                            SetWorkerState(EBTR2DemoState.DISCOVERED_SERVICES_FAIL, Compat.Timeout(Compat.ETimeout.DEFAULT));
                        }

                        // A disconnect during discovery ends the wait early through the
                        // DISCONNECTED path.
                        if (!btrConnected) {
                            SetWorkerState(EBTR2DemoState.DISCONNECTED, Compat.Timeout(Compat.ETimeout.DEFAULT));
                        }

                        break;
                    }
                    case DISCOVERED_SERVICES_FAIL: {
                        // A failed discovery leads to an ordinary disconnect, and from there to a
                        // new scan unless a stop was requested.
                        SetWorkerState(EBTR2DemoState.DISCONNECT, Compat.Timeout(Compat.ETimeout.DEFAULT));

                        break;
                    }
                    case READ_WAIT: {

                        try {
                            Thread.sleep(READ_WAIT_DELAY);
                        } catch (InterruptedException e) {
                            Btr2DemoExceptionOccurred(e);
                        }

                        // After the pause the worker issues the next read request.
                        SetWorkerState(EBTR2DemoState.READ, Compat.Timeout(Compat.ETimeout.DEFAULT));

                        break;
                    }
                    case READ: {

                        // After a stop or abort no new read is issued; the connection is closed
                        // instead.
                        if (!g_fShutDown) {
                            // A false result has already set READ_FAIL inside
                            // BluetoothGattReadCharacteristic, so only success is handled.
                            boolean fResult = BluetoothGattReadCharacteristic();

                            if (fResult) {
                                SetWorkerState(EBTR2DemoState.READING, Compat.Timeout(Compat.ETimeout.READING));
                            }
                        }
                        else {
                            SetWorkerState(EBTR2DemoState.DISCONNECT, Compat.Timeout(Compat.ETimeout.DEFAULT));
                        }

                        break;
                    }
                    case READING: {

                        // READING lasts until onCharacteristicWrite sets READ_SUCCESS or a failure
                        // path sets READ_FAIL or DISCONNECT. Each decoded record therefore takes
                        // one read and one write before the next read.
                        if (g_iWorkerStateTimeout <= 0) {
                            writeLineToDebugWindowInUiThread("-> READING Timeout!");

                            SetWorkerState(EBTR2DemoState.READ_FAIL, Compat.Timeout(Compat.ETimeout.DEFAULT));
                        }

                        if (!btrConnected) {
                            SetWorkerState(EBTR2DemoState.DISCONNECTED, Compat.Timeout(Compat.ETimeout.DEFAULT));
                        }

                        break;
                    }
                    case READ_SUCCESS: {

                        // Loops back to read the next record over the same connection.
                        SetWorkerState(EBTR2DemoState.READ, Compat.Timeout(Compat.ETimeout.DEFAULT));

                        break;
                    }
                    case READ_FAIL: {

                        // A failed read or write leads to a disconnect, after which the machine
                        // rescans or stops.
                        SetWorkerState(EBTR2DemoState.DISCONNECT, Compat.Timeout(Compat.ETimeout.DEFAULT));

                        break;
                    }
                    case DISCONNECT: {

                        // With no open connection, BluetoothGattDisconnect has already set
                        // DISCONNECTED and returns false; the else branch sets the same state
                        // again.
                        boolean fResult = BluetoothGattDisconnect();

                        if (fResult) {
                            SetWorkerState(EBTR2DemoState.DISCONNECTING, Compat.Timeout(Compat.ETimeout.DISCONNECTING));
                        }
                        else {
                            SetWorkerState(EBTR2DemoState.DISCONNECTED, Compat.Timeout(Compat.ETimeout.DEFAULT));
                        }

                        break;
                    }
                    case DISCONNECTING: {
                        if (g_iWorkerStateTimeout <= 0) {
                            writeLineToDebugWindowInUiThread("DISCONNECTING Timeout!");

                            SetWorkerState(EBTR2DemoState.DISCONNECTED, Compat.Timeout(Compat.ETimeout.DEFAULT));
                        }

                        // Finishes as soon as the connection callback clears the flag, without
                        // waiting for the countdown.
                        if (!btrConnected) {
                            SetWorkerState(EBTR2DemoState.DISCONNECTED, Compat.Timeout(Compat.ETimeout.DEFAULT));
                        }

                        break;
                    }
                    case DISCONNECTED: {

                        try {
                            // Leaves a pause between the closed connection and the next scan.
                            Thread.sleep(DISCONNECTED_DELAY);
                        } catch (InterruptedException e) {
                            Btr2DemoExceptionOccurred(e);
                        }

                        // Without a stop request the machine scans again, so reading goes on one
                        // connection after another. A stop request ends in IDLE, and the thread
                        // exits.
                        if (!g_fShutDown) {
                            SetWorkerState(EBTR2DemoState.SCAN_FOR_DATA, Compat.Timeout(Compat.ETimeout.DEFAULT));
                        }
                        else {
                            SetWorkerState(EBTR2DemoState.IDLE, Compat.Timeout(Compat.ETimeout.DEFAULT));
                        }

                        break;
                    }
                }
            }

            // Reached only when the loop flag is cleared outside the IDLE branch, since IDLE
            // returns directly.
            writeLineToDebugWindowInUiThread("-> Workerthread stop");

            isWorkerThreadRunning = false;
        }
    }
    // endregion

    // region private enums
    private enum EBTR2DemoState {
        /**
         * States are grouped per step: a request state, an -ING waiting state with its own
         * countdown, and success and fail states set when the step ends.
         */
        IDLE,
        SCAN_FOR_BONDING,
        SCANNING_FOR_BONDING,
        SCANNED_FOR_BONDING_SUCCESS,
        SCANNED_FOR_BONDING_FAIL,
        UNBOND,
        UNBONDING,
        UNBONDED_SUCCESS,
        UNBONDED_FAIL,
        BOND,
        BONDING,
        BONDED_SUCCESS,
        BONDED_FAIL,
        SCAN_FOR_DATA,
        SCANNING_FOR_DATA,
        SCANNED_FOR_DATA_SUCCESS,
        SCANNED_FOR_DATA_FAIL,
        CONNECT_FOR_DATA,
        CONNECTING_FOR_DATA,
        CONNECTED_FOR_DATA_SUCCESS,
        CONNECTED_FOR_DATA_FAIL,
        DISCOVER_SERVICES,
        DISCOVERING_SERVICES,
        DISCOVERED_SERVICES_SUCCESS,
        DISCOVERED_SERVICES_FAIL,
        READ_WAIT,
        READ,
        READING,
        READ_SUCCESS,
        READ_FAIL,
        DISCONNECT,
        DISCONNECTING,
        DISCONNECTED
    }
    // endregion

    // region callback interface

    public interface Callbacks {
        /**
         * Called on the bond-state receiver's thread once a bond is reported, with the shared
         * device record.
         */
        void Btr2DemoSuccessfulBonded(DeviceInformation deviceInformation);
        void Btr2DemoSuccessfulUnBonded(DeviceInformation deviceInformation);
        /**
         * Called from Btr2DemoErrorOccurred with a numeric code and the name of the failing call,
         * on whichever thread hit the error.
         */
        void Btr2DemoErrorOccurred(int error, String function);

        /**
         * Delivered through the UI-thread queue, with the transponder identifier, the record's
         * date and its index string.
         */
        void Btr2OnDataRead(String transponder, Date date, String index);
        void Btr2Error(String function);
        void Btr2DemoExceptionOccurred(Exception exception);
        /**
         * Called from ProcessScanResult with the dataset count from the advertisement, before the
         * connection is made.
         */
        void Btr2ConnectStartReadingData(int data);
        /**
         * Called by StopReadingDataFromBTR2 on the caller's thread, and through the UI-thread
         * queue when a read comes back empty while the advertised buffer size is non-zero.
         */
        void Btr2DisconnectStopReadingData();
    }

    /**
     * Mutable record shared by the receivers, the scan handling and the GATT callbacks. When a
     * written record holds a transponder or a barcode, that one is set and the other cleared.
     */
    public class DeviceInformation{
        public String address;
        public String version;
        public String index;
        public int bufferSize;
        public Transponder transponder;
        public Barcode barcode;
    }

    /**
     * Decoded tag read: a date built from the record's fields, plus type, identifier and checksum
     * as strings cut at the first zero byte.
     */
    public class Transponder {
        public Date date;
        public String type;
        public String identifier;
        public String checksum;
    }

    /**
     * Decoded barcode read: a date built from the record's fields, plus aim and identifier strings
     * cut at the first zero byte.
     */
    public class Barcode {
        public Date date;
        public String aim;
        public String identifier;
    }
    // endregion

    // region callback BondStateChanged
    private final BroadcastReceiver BondStateChangedReceiver = new BroadcastReceiver() {
        // Handles the custom bond-state intent registered in Init. Device and state are read from
        // extras under custom keys, and a missing state defaults to Integer.MIN_VALUE, which
        // matches no case.
        @Override
        public void onReceive(final Context context, final Intent intent) {
            writeLineToDebugWindowInUiThread("-> onReceiveBondStateChanged");

            BluetoothDevice bluetoothDevice = intent.getParcelableExtra("de.moba.btr2demo.BluetoothDevice.ACTION_BOND_STATE_CHANGED.device");
            int bond_status = intent.getIntExtra("de.moba.btr2demo.BluetoothDevice.ACTION_BOND_STATE_CHANGED.state", Integer.MIN_VALUE);

            switch (bond_status) {

                case BluetoothDevice.BOND_BONDING: {

                    log(TAG, "-> BluetoothDevice.BOND_BONDING");

                    break;
                }
                case BluetoothDevice.BOND_BONDED: {

                    log(TAG, "-> BluetoothDevice.BOND_BONDED");

                    // The new device's address is stored before BONDED_SUCCESS, so
                    // StartReadingDataFromBTR2, which the worker runs next, finds a non-empty
                    // address.
                    deviceInformation.address = bluetoothDevice.getAddress();

                    writeLineToDebugWindowInUiThread("-> BTR-2 " + deviceInformation.address.toString() + " successful bonded");

                    SetWorkerState(EBTR2DemoState.BONDED_SUCCESS, Compat.Timeout(Compat.ETimeout.DEFAULT));

                    if (callbacks != null) {
                        callbacks.Btr2DemoSuccessfulBonded(deviceInformation);
                    }

                    break;
                }
                case BluetoothDevice.BOND_NONE: {

                    log(TAG, "-> BluetoothDevice.BOND_NONE");

                    if (deviceInformation != null && deviceInformation.address != null) {
                        writeLineToDebugWindowInUiThread("-> BTR-2 " + deviceInformation.address.toString() + " successful unbonded");
                    }

                    // Any report of no bond advances the worker, which returns from
                    // UNBONDED_SUCCESS to SCAN_FOR_BONDING.
                    SetWorkerState(EBTR2DemoState.UNBONDED_SUCCESS, Compat.Timeout(Compat.ETimeout.DEFAULT));
                    if (callbacks != null) {
                        callbacks.Btr2DemoSuccessfulUnBonded(deviceInformation);
                    }

                    break;
                }
            }
        }
    };
    // endregion

    // region callback BlutoothStateChanged
    private final BroadcastReceiver BluetoothStateChangedReceiver = new BroadcastReceiver() {
        // Handles the custom adapter-state intent registered in Init; when the state extra is
        // missing it defaults to Integer.MIN_VALUE and falls to the default branch.
        @Override
        public void onReceive(final Context context, final Intent intent) {

            int bluetooth_state = intent.getIntExtra("de.moba.btr2demo.BluetoothAdapter.ACTION_STATE_CHANGED.state", Integer.MIN_VALUE);

            switch (bluetooth_state) {
                case BluetoothAdapter.STATE_OFF:
                    log(TAG, "-> BluetoothAdapter.STATE_OFF");

                    writeLineToDebugWindowInUiThread("BluetoothAdapter.STATE_OFF");

                    break;
                case BluetoothAdapter.STATE_TURNING_ON:
                    log(TAG, "-> BluetoothAdapter.STATE_TURNING_ON");

                    writeLineToDebugWindowInUiThread("BluetoothAdapter.STATE_TURNING_ON");

                    break;
                case BluetoothAdapter.STATE_ON: {
                    log(TAG, "-> BluetoothAdapter.STATE_ON");

                    writeLineToDebugWindowInUiThread("BluetoothAdapter.STATE_ON");

                    // Refreshes the stored device and address from the bonded list once the
                    // adapter is on.
                    GetBondedBTR();

                    break;
                }
                case BluetoothAdapter.STATE_TURNING_OFF: {
                    log(TAG, "-> BluetoothAdapter.STATE_TURNING_OFF");

                    writeLineToDebugWindowInUiThread("BluetoothAdapter.STATE_TURNING_OFF");

                    // Reading is stopped as soon as the adapter starts switching off. This
                    // requests a disconnect and tells the listener.
                    StopReadingDataFromBTR2();

                    break;
                }
                case 14: // BluetoothAdapter.STATE_BLE_TURNING_ON (hidden API)
                    log(TAG, "-> BluetoothAdapter.STATE_BLE_TURNING_ON");

                    writeLineToDebugWindowInUiThread("BluetoothAdapter.STATE_BLE_TURNING_ON");

                    break;
                case 15: // BluetoothAdapter.STATE_BLE_ON (hidden API)
                    log(TAG, "-> BluetoothAdapter.STATE_BLE_ON");

                    writeLineToDebugWindowInUiThread("BluetoothAdapter.STATE_BLE_ON");

                    break;
                case 16: // BluetoothAdapter.STATE_BLE_TURNING_OFF (hidden API)
                    log(TAG, "-> BluetoothAdapter.STATE_BLE_TURNING_OFF");

                    writeLineToDebugWindowInUiThread("BluetoothAdapter.STATE_BLE_TURNING_OFF");

                    break;
                default:
                    log(TAG, "-> BluetoothAdapter.state:" + String.valueOf(bluetooth_state));

                    writeLineToDebugWindowInUiThread("-> BluetoothAdapter.state:" + String.valueOf(bluetooth_state));

                    break;
            }
        }
    };
    // endregion

    // region helper for ui thread execution
    private final Handler uiThreadExecutionHandler = new Handler(Looper.getMainLooper());

    /**
     * The three FIFO queues feed the UI-thread runnable; callers on any thread add to them under
     * uiThreadExecutionLock and then post the runnable.
     */
    private final Queue<String> uiDebugStringQueue = new ArrayDeque<>();

    private final Queue<String> uiMainStringQueue = new ArrayDeque<>();

    private final Queue<Runnable> uiRunnableQueue = new ArrayDeque<>();

    /**
     * Guards all three queues. It is held only while items are added, polled or checked, never
     * while a queued runnable runs.
     */
    private final Lock uiThreadExecutionLock = new ReentrantLock();

    /**
     * Runs on the main looper and drains the queues. Each pass takes at most one item from each
     * queue under the lock, runs the runnable without the lock so other threads can keep adding,
     * and stops once all three queues are empty. One post is made per added item, so later posts
     * may find the queues empty and exit after one pass.
     */
    private final Runnable uiThreadExecutionRunnable = new Runnable() {
        @Override
        public void run() {
            while (true) {
                uiThreadExecutionLock.lock();

                String debugMessage = uiDebugStringQueue.poll();
                String mainMessage = uiMainStringQueue.poll();
                Runnable runnable = uiRunnableQueue.poll();

                uiThreadExecutionLock.unlock();

                if (runnable != null)
                    runnable.run();

                uiThreadExecutionLock.lock();

                boolean debugQueueEmpty = uiDebugStringQueue.isEmpty();
                boolean mainQueueEmpty = uiMainStringQueue.isEmpty();
                boolean runnableQueueEmpty = uiRunnableQueue.isEmpty();

                uiThreadExecutionLock.unlock();

                if (runnableQueueEmpty && debugQueueEmpty && mainQueueEmpty)
                    break;
            }
        }
    };
    // endregion

    // region Runnable for callbacks
    private final Runnable SuccessfulBonded = new Runnable() {
        @Override
        public void run() {
            callbacks.Btr2DemoSuccessfulBonded(deviceInformation);
        }
    };

    /**
     * Expected opening bytes of the reader's advertisement; ProcessScanResult accepts a scan
     * record that starts with either this array or the next one.
     */
    private final byte[] advertisingDataPrefix1 = new byte[]
            {
                    0x02,
                    0x01,
                    0x06,
                    0x0b,
                    0x08,
                    0x4d, //M
                    0x4f, //O
                    0x42, //B
                    0x41, //A
                    0x20,
                    0x42, //B
                    0x54, //T
                    0x52, //R
                    0x2d, //-
                    0x32, //2
                    0x09,
                    (byte) 0xff,
                    0x01
            };

    /**
     * Second accepted opening, one byte longer than the first; both end before index 19, where the
     * version field begins.
     */
    private final byte[] advertisingDataPrefix2 = new byte[]
            {
                    0x02,
                    0x01,
                    0x06,
                    0x0b,
                    0x08,
                    0x4d, //M
                    0x4f, //O
                    0x42, //B
                    0x41, //A
                    0x20,
                    0x42, //B
                    0x54, //T
                    0x52, //R
                    0x2d, //-
                    0x32, //2
                    0x0f,
                    (byte) 0xff,
                    0x00,
                    0x0d
            };

    /**
     * Posted through the UI-thread queue from onCharacteristicRead when an empty read ends the
     * download.
     */
    private final Runnable callbackStopReadingData = new Runnable() {
        @Override
        public void run() {
            callbacks.Btr2DisconnectStopReadingData();
        }
    };
    // endregion

    // region LeScanCallback
    BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            log(TAG, "onLeScan:" + device.getAddress());

            ProcessScanResult(device, rssi, scanRecord);
        }
    };
    // endregion

    // region Gattcallback
    private class BleGattCallback extends BluetoothGattCallback
    {
        Btr2Demo btr2Demo;

        public BleGattCallback(Btr2Demo instance)
        {
            btr2Demo = instance;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState)
        {
            // Any state report ends a pending connect attempt.
            isConnecting = false;
            writeLineToDebugWindowInUiThread("onConnectionStateChange " + String.valueOf(status) + " " + String.valueOf(newState));

            // A repeated report of the same state with success status is ignored, so a duplicate
            // disconnect neither closes the connection again nor resets the worker.
            if (newState == g_iConnectionState && status == BluetoothGatt.GATT_SUCCESS) {
                return;
            }

            g_iConnectionState = newState;
            if (newState == 0) /// disconnected
            {
                // The flag is cleared first so the polling states see the loss. The connection is
                // then closed and DISCONNECTED set, from where the worker rescans or stops.
                btrConnected = false;
                bluetoothGatt.close();


                writeLineToDebugWindowInUiThread("gatt.close()");
                gatt.close();

                writeLineToDebugWindowInUiThread("BTR-2 is disconnected");

                SetWorkerState(EBTR2DemoState.DISCONNECTED, Compat.Timeout(Compat.ETimeout.DEFAULT));

            }
            else if (newState == 2) /// connected
            {
                btrConnected = true;

                writeLineToDebugWindowInUiThread("BTR-2 is connected");

                // The worker reacts by pausing for DISCOVER_SERVICES_DELAY and then requesting
                // service discovery.
                SetWorkerState(EBTR2DemoState.CONNECTED_FOR_DATA_SUCCESS, Compat.Timeout(Compat.ETimeout.DEFAULT));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status)
        {
            writeLineToDebugWindowInUiThread("onServiceDiscovered");
            // Looks up the reader's service and its read and write characteristics by fixed UUIDs;
            // all three must be present for reading to go on.
            bluetoothGattService = gatt.getService(UUID.fromString("00001630-1212-efde-1523-785feabcd123"));
            if(bluetoothGattService != null)
            {
                readBluetoothGattCharacteristic = bluetoothGattService.getCharacteristic(UUID.fromString("00001632-1212-efde-1523-785feabcd123"));
                writeBluetoothGattCharacteristic = bluetoothGattService.getCharacteristic(UUID.fromString("00001634-1212-efde-1523-785feabcd123"));
            }

            if (bluetoothGattService == null || readBluetoothGattCharacteristic == null || writeBluetoothGattCharacteristic == null) {
                writeLineToDebugWindowInUiThread("Service discovery not successful! Disconnect from BTR-2.");

                SetWorkerState(EBTR2DemoState.DISCONNECT, Compat.Timeout(Compat.ETimeout.DEFAULT));
            }
            else
            {
                writeLineToDebugWindowInUiThread("Service discovered");

                // Success goes straight to READ; the worker's DISCOVER_SERVICES branch checks for
                // this so it does not overwrite it.
                SetWorkerState(EBTR2DemoState.READ, Compat.Timeout(Compat.ETimeout.DEFAULT));
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
        {
            super.onCharacteristicRead(gatt, characteristic, status);

            if(status == BluetoothGatt.GATT_SUCCESS)
            {
                byte[] value = characteristic.getValue();

                log(TAG, "hexdumpFromByteArray(read):" + hexdumpFromByteArray(value));

                // An empty value with an advertised buffer size of zero is read again at once.
                // With a non-zero buffer size it ends the download: the listener is told, and the
                // connection is closed.
                if (value == null || value.length <= 0) {             // nothing to read
                    if (deviceInformation.bufferSize == 0) {
                        BluetoothGattReadCharacteristic();
                    }
                    else {
                        writeLineToDebugWindowInUiThread("Nothing to read! Disconnect from BTR-2.");

                        SetWorkerState(EBTR2DemoState.READ_WAIT, Compat.Timeout(Compat.ETimeout.DEFAULT));
                        // Both states are set in a row, so the worker sees DISCONNECT;
                        // BluetoothGattDisconnect below also asks for the disconnect at once.
                        SetWorkerState(EBTR2DemoState.DISCONNECT, Compat.Timeout(Compat.ETimeout.DEFAULT));
                        executeRunnableInUiThread(callbackStopReadingData);
                        BluetoothGattDisconnect();
                    }
                }
                else {

                    // A new parser is created for each value and kept in the shared field, because
                    // onCharacteristicWrite reads its first record later.
                    btr2Protocol = new Btr2Protocol();

                    // If the value parses, a reply holding a fixed byte string and the current
                    // local time is written; a value that does not parse is read again.
                    if (btr2Protocol.SetReadObject(value)) {

                        // Write date time
                        Calendar calendar = Calendar.getInstance();

                        // Calendar months count from 0, so 1 is added: a January clock gives 0 and
                        // is sent as 1.
                        writeValue = btr2Protocol.GetWriteObject("123456789ABC".getBytes(), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));

                        // Nothing is written when the builder returns null or empty bytes; the
                        // worker then stays in READING until its countdown ends.
                        if (writeValue != null && writeValue.length > 0) {
                            BluetoothGattWriteCharacteristic();
                        }
                    }

                    else{
                        BluetoothGattReadCharacteristic();
                    }
                }
            }
            else{
                writeLineToDebugWindowInUiThread("Read characteristic not successful (status: " + status + ")! Disconnect from BTR-2.");

                // On a failed read status, the disconnect is both scheduled for the worker and
                // requested at once.
                SetWorkerState(EBTR2DemoState.DISCONNECT, Compat.Timeout(Compat.ETimeout.DEFAULT));

                BluetoothGattDisconnect();
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
        {
            super.onCharacteristicWrite(gatt, characteristic, status);

            if(status == BluetoothGatt.GATT_SUCCESS)
            {
                byte[] value = characteristic.getValue();

                log(TAG, "hexdumpFromByteArray(write):" + hexdumpFromByteArray(value));

                // The first parsed record stores its date fields as ASCII digits; they are
                // converted to numbers before the Date is built.
                int n_Year = Btr2Protocol.convertAsciiToDecimal(btr2Protocol.csv[0].year);
                int n_Month = Btr2Protocol.convertAsciiToDecimal(btr2Protocol.csv[0].month);
                int n_Day = Btr2Protocol.convertAsciiToDecimal(btr2Protocol.csv[0].day);
                int n_Hour = Btr2Protocol.convertAsciiToDecimal(btr2Protocol.csv[0].hour);
                int n_Minute = Btr2Protocol.convertAsciiToDecimal(btr2Protocol.csv[0].minute);
                int n_Second = Btr2Protocol.convertAsciiToDecimal(btr2Protocol.csv[0].second);

                final Date date = new Date();

                // The Date setters count years from 1900 and months from 0, so the parsed values
                // are shifted: a month field of 1 becomes setMonth(0). The Date starts as the
                // current time, so its milliseconds keep the current value.
                date.setYear(n_Year - 1900);
                date.setMonth(n_Month - 1);
                date.setDate(n_Day);
                date.setHours(n_Hour);
                date.setMinutes(n_Minute);
                date.setSeconds(n_Second);

                // byteArrayToString cuts each field at its first zero byte.
                deviceInformation.index = byteArrayToString(btr2Protocol.csv[0].index);

                // A record holds a transponder or a barcode. Whichever is present replaces the
                // other in the shared record, and only a transponder is passed on to the listener.
                if(btr2Protocol.csv[0].transponder != null)
                {
                    deviceInformation.barcode = null;

                    deviceInformation.transponder = new Transponder();
                    deviceInformation.transponder.date = date;
                    deviceInformation.transponder.type = byteArrayToString(btr2Protocol.csv[0].transponder.type);
                    deviceInformation.transponder.identifier = byteArrayToString(btr2Protocol.csv[0].transponder.identifier);
                    deviceInformation.transponder.checksum = byteArrayToString(btr2Protocol.csv[0].transponder.checksum);

                    // Values are copied into final locals so the UI-thread runnable reports this
                    // record even if a later read changes deviceInformation first.
                    final String identifier = deviceInformation.transponder.identifier;
                    final String index = deviceInformation.index;

                    executeRunnableInUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callbacks != null) {
                                callbacks.Btr2OnDataRead(identifier, date, index);
                            }
                        }
                    });
                }
                else if(btr2Protocol.csv[0].barcode != null){
                    deviceInformation.transponder = null;

                    deviceInformation.barcode = new Barcode();
                    deviceInformation.barcode.date = date;
                    deviceInformation.barcode.aim = byteArrayToString(btr2Protocol.csv[0].barcode.aim);
                    deviceInformation.barcode.identifier = byteArrayToString(btr2Protocol.csv[0].barcode.identifier);
                }

                // A fixed US locale keeps the log format independent of device settings.
                SimpleDateFormat sdfmt1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

                if (deviceInformation.transponder != null) {
                    log(TAG, "date:" + sdfmt1.format(deviceInformation.transponder.date));
                    log(TAG, "type:" + deviceInformation.transponder.type);
                    log(TAG, "identifier:" + deviceInformation.transponder.identifier);
                    log(TAG, "checksum:" + deviceInformation.transponder.checksum);

                    writeLineToDebugWindowInUiThread("Read transponder");

                    writeLineToDebugWindowInUiThread("\tMAC " + deviceInformation.address);
                    writeLineToDebugWindowInUiThread("\tVersion " + deviceInformation.version);
                    writeLineToDebugWindowInUiThread("\tIndex " + deviceInformation.index);
                    writeLineToDebugWindowInUiThread("\tDate " + sdfmt1.format(deviceInformation.transponder.date));
                    writeLineToDebugWindowInUiThread("\tType " + deviceInformation.transponder.type);
                    writeLineToDebugWindowInUiThread("\tIdentifier " + deviceInformation.transponder.identifier);
                    writeLineToDebugWindowInUiThread("\tChecksum " + deviceInformation.transponder.checksum);
                }
                if(deviceInformation.barcode != null) {
                    log(TAG, "date:" + sdfmt1.format(deviceInformation.barcode.date));
                    log(TAG, "aim:" + deviceInformation.barcode.aim);
                    log(TAG, "identifier:" + deviceInformation.barcode.identifier);

                    writeLineToDebugWindowInUiThread("Read barcode");

                    writeLineToDebugWindowInUiThread("\tMAC " + deviceInformation.address);
                    writeLineToDebugWindowInUiThread("\tVersion " + deviceInformation.version);
                    writeLineToDebugWindowInUiThread("\tIndex " + deviceInformation.index);
                    writeLineToDebugWindowInUiThread("\tDate " + sdfmt1.format(deviceInformation.barcode.date));
                    writeLineToDebugWindowInUiThread("\tAim " + deviceInformation.barcode.aim);
                    writeLineToDebugWindowInUiThread("\tIdentifier " + deviceInformation.barcode.identifier);
                }

                // Only a completed write moves the worker on; from READ_SUCCESS it goes back to
                // READ for the next record.
                SetWorkerState(EBTR2DemoState.READ_SUCCESS, Compat.Timeout(Compat.ETimeout.DEFAULT));
            }
            else{
                writeLineToDebugWindowInUiThread("Write characteristic not successful (status: " + status + ")! Disconnect from BTR-2.");

                // READ_FAIL leads the worker to DISCONNECT, and the disconnect is also requested
                // here at once.
                SetWorkerState(EBTR2DemoState.READ_FAIL, Compat.Timeout(Compat.ETimeout.DEFAULT));

                BluetoothGattDisconnect();
            }
        }
    }
    // endregion

    // region constructor
    public static synchronized Btr2Demo getInstance(Callbacks callbacks) {
        // Creates the single object lazily under the class lock, so concurrent first calls still
        // get one object. Every call then replaces the listener, so the last caller receives all
        // callbacks.
        if (instance == null) {
            instance = new Btr2Demo(callbacks);
        }

        instance.callbacks = callbacks;

        return instance;
    }

    /**
     * Installs this object as the process-wide default uncaught-exception handler; the previous
     * handler is kept in uncaughtExceptionHandler. Also builds the scan callback, which turns each
     * single or batched scan result into a ProcessScanResult call.
     */
    private Btr2Demo(Callbacks callbacks) {
        Thread.setDefaultUncaughtExceptionHandler(this);

        this.callbacks = callbacks;

        bleScanCallback = new ScanCallback() {

            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                log(TAG, "-> onScanResult");
                super.onScanResult(callbackType, result);

                processResult(result);
            }

            @Override
            public void onScanFailed(int errorCode) {
                super.onScanFailed(errorCode);

                writeLineToDebugWindowInUiThread("-> onScanFailed " + String.valueOf(errorCode));

                // A scan failure ends whichever scan is being waited on; in any other state it is
                // only logged.
                if (g_eBTR2DemoState == EBTR2DemoState.SCANNING_FOR_BONDING) {
                    SetWorkerState(EBTR2DemoState.SCANNED_FOR_BONDING_FAIL, Compat.Timeout(Compat.ETimeout.DEFAULT));
                }

                if (g_eBTR2DemoState == EBTR2DemoState.SCANNING_FOR_DATA) {
                    SetWorkerState(EBTR2DemoState.SCANNED_FOR_DATA_FAIL, Compat.Timeout(Compat.ETimeout.DEFAULT));
                }
            }

            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                log(TAG, "-> onBatchScanResults");
                super.onBatchScanResults(results);

                // Each batched result goes through the same path as a single one.
                for (ScanResult result : results) {
                    processResult(result);
                }
            }

            private void processResult(ScanResult result) {
                BluetoothDevice foundBluetoothDevice = result.getDevice();
                int rssi = result.getRssi();
                // The raw advertisement bytes are passed on for the prefix and field checks.
                byte[] scanRecord = result.getScanRecord().getBytes();

                ProcessScanResult(foundBluetoothDevice, rssi, scanRecord);
            }


        };
    }
// endregion

    // region public methods
    public boolean Init() {

        writeLineToDebugWindowInUiThread("-> Init");


        // API level 18 is the first with Bluetooth LE support, so earlier versions return false
        // before anything is registered.
        if (Build.VERSION.SDK_INT < 18) {
            return false;
        }

        // Registration failures are only printed; Init goes on to check the Bluetooth service.
        try {
            Btr2BluetoothRelay.register(MobaBaseApplication.getContext());
            MobaBaseApplication.getContext().registerReceiver(BluetoothStateChangedReceiver, new IntentFilter("de.moba.btr2demo.BluetoothAdapter.ACTION_STATE_CHANGED"));
            MobaBaseApplication.getContext().registerReceiver(BondStateChangedReceiver, new IntentFilter("de.moba.btr2demo.BluetoothDevice.ACTION_BOND_STATE_CHANGED"));
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        bluetoothManager = (BluetoothManager) MobaBaseApplication.getContext().getSystemService(Context.BLUETOOTH_SERVICE);
        // A missing manager, like a missing LE feature below, reports the not-supported text to
        // the listener and fails Init.
        if (bluetoothManager == null) {
            writeLineToDebugWindowInUiThread("-> (BluetoothManager)context.getSystemService(Context.BLUETOOTH_SERVICE) == null");

            if (callbacks != null) {
                callbacks.Btr2Error(MobaBaseApplication.getApplication().getString(R.string.btr2_v2_not_supported));
            }

            return false;
        }

        packageManager = MobaBaseApplication.getContext().getPackageManager();
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) == false) {
            writeLineToDebugWindowInUiThread("-> packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) == false");

            if (callbacks != null) {
                callbacks.Btr2Error(MobaBaseApplication.getApplication().getString(R.string.btr2_v2_not_supported));
            }

            return false;
        }

        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            writeLineToDebugWindowInUiThread("-> bluetoothManager.getAdapter() == null");
        } else {
            // A disabled adapter is reported to the listener but does not fail Init.
            if (!bluetoothAdapter.isEnabled()) {
                writeLineToDebugWindowInUiThread("-> Bluetooth adapter is disabled!");
                writeLineToDebugWindowInUiThread("-> Please enable the bluetooth adapter.");

                if (callbacks != null) {
                    callbacks.Btr2Error(MobaBaseApplication.getApplication().getString(R.string.bluetooth_disabled));
                }
            }
        }

        // Created before GetBondedBTR, which writes the bonded device's address into it.
        deviceInformation = new DeviceInformation();

        GetBondedBTR();

        bluetoothLeScanner = BluetoothLeScannerCompat.getScanner();
        // Past the feature checks, only a missing scanner makes Init return false.
        if (bluetoothLeScanner == null) {
            writeLineToDebugWindowInUiThread("-> BluetoothLeScannerCompat.getBluetoothLeScanner() == null");

            return false;
        }

        return true;
    }

    /**
     * Starts the bonding flow at SCAN_FOR_BONDING, and the worker if it is not already running;
     * always returns true.
     */
    public boolean StartBonding() {
        writeLineToDebugWindowInUiThread("-> Bond new BTR");

        SetWorkerState(EBTR2DemoState.SCAN_FOR_BONDING, Compat.Timeout(Compat.ETimeout.DEFAULT));

        StartWorking();

        return true;
    }

    /**
     * Sets the shutdown flag, then ends a running bonding scan through its fail path, or otherwise
     * schedules a disconnect; always returns true.
     */
    public boolean AbortBonding() {

        writeLineToDebugWindowInUiThread("-> Abort bonding");

        g_fShutDown = true;

        if (g_eBTR2DemoState == EBTR2DemoState.SCANNING_FOR_BONDING) {
            SetWorkerState(EBTR2DemoState.SCANNED_FOR_BONDING_FAIL, Compat.Timeout(Compat.ETimeout.DEFAULT));
        }
        else {
            SetWorkerState(EBTR2DemoState.DISCONNECT, Compat.Timeout(Compat.ETimeout.DEFAULT));
        }

        return true;
    }

    /**
     * With an address known, starts repeated data reading, first clearing the shutdown flag so the
     * READ and DISCONNECTED states keep looping. Without an address it starts bonding instead and
     * returns false.
     */
    public boolean StartReadingDataFromBTR2() {
        if (deviceInformation.address != null && deviceInformation.address != "") {
            writeLineToDebugWindowInUiThread("-> Get Data from bonded BTR " + deviceInformation.address.toString());

            g_fShutDown = false;

            SetWorkerState(EBTR2DemoState.SCAN_FOR_DATA, Compat.Timeout(Compat.ETimeout.DEFAULT));

            StartWorking();

            return true;
        }
        else {
            writeLineToDebugWindowInUiThread("-> deviceInformation.address empty!");

            StartBonding();

            return false;
        }
    }

    /**
     * Ends reading from any thread. The flag stops the read loop, and the state is moved to a fail
     * or disconnect path. A disconnect is also requested at once, and the listener is told on the
     * caller's thread.
     */
    public boolean StopReadingDataFromBTR2() {
        writeLineToDebugWindowInUiThread("-> StopBtr2 reading Data");

        g_fShutDown = true;

        if (g_eBTR2DemoState == EBTR2DemoState.SCANNING_FOR_DATA) {
            SetWorkerState(EBTR2DemoState.SCANNED_FOR_DATA_FAIL, Compat.Timeout(Compat.ETimeout.DEFAULT));
        }
        else {
            SetWorkerState(EBTR2DemoState.DISCONNECT, Compat.Timeout(Compat.ETimeout.DEFAULT));
        }
        // Requested directly as well as through the worker, so it also takes effect when no worker
        // thread is running.
        BluetoothGattDisconnect();

        if (callbacks != null) {
            callbacks.Btr2DisconnectStopReadingData();
        }

        return true;
    }
    // endregion

    //region private runnables

    private void StartWorking() {
        // The new thread sets this flag itself once it runs, so the check covers a thread already
        // in its loop.
        if (isWorkerThreadRunning) {
            writeLineToDebugWindowInUiThread("-> WorkerThread already running!");
        } else {
            // The loop flag must be true before start; otherwise the new thread would leave its
            // loop at once.
            fWorkerthreadShouldRun = true;
            workerThread = new WorkerThread(wakeUpToken);
            workerThread.start();
        }
    }

    private void StopWorking() {
        fWorkerthreadShouldRun = false;
        try {
            if (workerThread != null) {
                workerThread.join();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the runnable and posts the drain runnable while holding the lock; the drain runnable
     * runs later on the main looper.
     */
    private void executeRunnableInUiThread(Runnable runnable) {
        uiThreadExecutionLock.lock();

        uiRunnableQueue.add(runnable);

        uiThreadExecutionHandler.post(uiThreadExecutionRunnable);

        uiThreadExecutionLock.unlock();
    }

    /**
     * Removes the bond of each bonded device whose name contains the fixed reader name. It stops
     * at the first failed removal and returns false, leaving the stored address unchanged. On
     * success, including when nothing is bonded, the stored address becomes an empty string.
     * Removal is only started here; the bond-state receiver reports completion.
     */
    public boolean DeleteBondedBTR() {

        writeLineToDebugWindowInUiThread("-> DeleteBondedBTR");

        Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();

        if (bondedDevices.size() > 0) {
            for (BluetoothDevice device : bondedDevices) {
                String deviceName = device.getName();

                if (deviceName != null && deviceName.contains("MOBA BTR-2")) {
                    if (!BluetoothDeviceRemoveBond(device)) {
                        return false;
                    }
                }
            }
        }

        deviceInformation.address ="";

        return true;
    }

    /**
     * Counts bonded devices whose name contains the fixed reader name, storing each match as the
     * current device and address. With two matches, the last one in the set's iteration order
     * wins. With no match, the previous device and address are kept.
     */
    private int GetBondedBTR() {

        int nBTRs = 0;

        Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();

        if (bondedDevices.size() > 0) {
            for (BluetoothDevice bluetoothDevice : bondedDevices) {

                String deviceName = bluetoothDevice.getName();
                String deviceAddress = bluetoothDevice.getAddress();

                if (deviceName != null && deviceName.contains("MOBA BTR-2")) {

                    writeLineToDebugWindowInUiThread("-> Bonded BTRs: " + deviceName.toString());

                    currentBTR2Device = bluetoothDevice;
                    deviceInformation.address = deviceAddress;

                    nBTRs++;
                }
            }
        }

        return nBTRs;
    }

    /**
     * Every state change goes through here. State and countdown are stored, then the worker is
     * woken by a notify on wakeUpToken, which requires holding its monitor. Callers on any thread
     * may overwrite a state the worker has not yet handled.
     */
    private void SetWorkerState(EBTR2DemoState eState, int iTimeout) {
        writeLineToDebugWindowInUiThread(String.format("-> SetWorkerState " + eState.toString() + " " + String.valueOf(iTimeout)));

        g_eBTR2DemoState = eState;

        g_iWorkerStateTimeout = iTimeout;

        synchronized (wakeUpToken) {
            wakeUpToken.notify();
        }
    }

    /**
     * True when value begins with every byte of pattern; a null array, or a value shorter than the
     * pattern, gives false. A 30-byte record whose first 18 bytes equal an 18-byte pattern
     * matches, while a 10-byte record never does.
     */
    private boolean startsWith(byte[] value, byte[] pattern)
    {
        if (value == null)
        {
            writeLineToDebugWindowInUiThread("startsWith: value == null");

            return false;
        }

        if (pattern == null) {
            writeLineToDebugWindowInUiThread("startsWith: pattern == null");

            return false;
        }

        if (value.length < pattern.length) {
            return false;
        }

        for (int i = 0; i < pattern.length; i++)
            if (pattern[i] != value[i]) {
                return false;
            }
        return true;
    }

    private void writeLineToDebugWindowInUiThread(String string) {
    }

    private void writeLineToMainWindowInUiThread(String string) {
    }

    private void log(String TAG, String line) {
    }
    //endregion

    //region bluetooth
    public boolean isBluetoothEnabled() {
        // Relies on Init having set the adapter.
        return bluetoothAdapter.isEnabled();
    }

    public String GetBondedBTRAddress() {
         // Returns an empty string when there is no record or no address; after DeleteBondedBTR
         // the stored address is itself empty.
         if (deviceInformation != null && deviceInformation.address != null) {
             return deviceInformation.address;
         }

         return "";
    }

    /**
     * Calls the device's removeBond method by reflection. Any exception from the lookup or the
     * call gives false, and both the exception and an error code go to the listener. True means
     * the call returned, not that the bond is gone.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private boolean BluetoothDeviceRemoveBond(BluetoothDevice bluetoothDevice) {
        writeLineToDebugWindowInUiThread("Unbond: " + bluetoothDevice.getAddress().toString());

        // using reflection to access a removeBond or createBond method
        boolean result = false;
        try {
            Method method = bluetoothDevice.getClass().getMethod("removeBond", (Class[]) null);
            method.invoke(bluetoothDevice, (Object[]) null);

            result = true;
        } catch (Exception e) {
            Btr2DemoExceptionOccurred(e);

            result = false;
        }

        if (!result) {
            Btr2DemoErrorOccurred(104, "bluetoothDevice.createBond");
        }
        else {
            writeLineToDebugWindowInUiThread("Unbonding " + bluetoothDevice.getAddress().toString() + " started");
        }




        return result;
    }

    /**
     * createBond is called by reflection the same way. True means only that bonding was started;
     * the bond-state receiver reports the outcome.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private boolean BluetoothDeviceCreateBond(BluetoothDevice bluetoothDevice) {
        writeLineToDebugWindowInUiThread("Bond: " + bluetoothDevice.getAddress().toString());

        // using reflection to access a removeBond or createBond method
        boolean result = false;
        try {
            Method method = bluetoothDevice.getClass().getMethod("createBond", (Class[]) null);
            method.invoke(bluetoothDevice, (Object[]) null);

            result = true;
        } catch (Exception e) {
            Btr2DemoExceptionOccurred(e);

            result = false;
        }

        if (!result) {
            Btr2DemoErrorOccurred(103, "bluetoothDevice.createBond");
        }
        else {
            writeLineToDebugWindowInUiThread("Bonding started");
        }

        return result;
    }

    /**
     * Starts a low-latency scan for the reader. With the adapter off no scan starts; a pending
     * scan request state moves to its fail state instead, so the worker ends the flow.
     */
    private void BluetoothLEStartScan() {

        writeLineToDebugWindowInUiThread("BluetoothLEStartScan");

        if (!bluetoothAdapter.isEnabled()) {

            if (g_eBTR2DemoState == EBTR2DemoState.SCAN_FOR_DATA) {
                SetWorkerState(EBTR2DemoState.SCANNED_FOR_DATA_FAIL, Compat.Timeout(Compat.ETimeout.DEFAULT));
            }

            if (g_eBTR2DemoState == EBTR2DemoState.SCAN_FOR_BONDING) {
                SetWorkerState(EBTR2DemoState.SCANNED_FOR_BONDING_FAIL, Compat.Timeout(Compat.ETimeout.DEFAULT));
            }

            return;
        }

        try {
            // Any previous connection is closed first, so a rescan after a disconnect starts with
            // no open connection.
            if (bluetoothGatt != null) {
                bluetoothGatt.close();
            }

            // Legacy advertisements only, reported one by one with no delay and without hardware
            // batching, so each result goes through onScanResult.
            ScanSettings bluetoothLeScanSettings = new ScanSettings.Builder()
                    .setLegacy(true)
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .setReportDelay(0L)
                    .setUseHardwareBatchingIfSupported(false)
                    .build();

            List<ScanFilter> scanFilters = new ArrayList<>();

            // With a known address only that device is reported. After an unbond the address is
            // empty, and the empty filter list scans without a filter.
            if (deviceInformation.address != null && deviceInformation.address.isEmpty() == false) {
                ScanFilter bleFilter = new ScanFilter.Builder()
                        .setDeviceAddress(deviceInformation.address)
                        .build();

                scanFilters.add(bleFilter);
            }

            if (bluetoothLeScanner != null) {
                bluetoothLeScanner.startScan(scanFilters, bluetoothLeScanSettings, bleScanCallback);
            }
        } catch (Exception e) {
            Btr2DemoExceptionOccurred(e);
        }
    }

    /**
     * Stops the scan with the same callback object given to startScan; errors are printed and
     * otherwise ignored.
     */
    private void BluetoothLEStopScan() {

        writeLineToDebugWindowInUiThread("BluetoothLEStopScan");

        try {
            if (bluetoothLeScanner != null) {
                bluetoothLeScanner.stopScan(bleScanCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (g_eBTR2DemoState == EBTR2DemoState.SCANNING_FOR_BONDING) {
            writeLineToDebugWindowInUiThread("Scan for BTR-2 in bonding mode stopped");
        }
        else if(g_eBTR2DemoState == EBTR2DemoState.SCANNING_FOR_DATA) {
            writeLineToDebugWindowInUiThread("Scan for BTR-2 " + deviceInformation.address.toString() + " stopped");
        }
    }

    /**
     * Checks one advertisement and moves the worker on if it comes from a supported reader in the
     * right mode. The record must start with one of the two prefixes and be at least 30 bytes
     * long. Bytes 19 to 24 hold the version text, 25 to 26 the dataset count, 27 to 28 the buffer
     * size, and 29 the mode.
     */
    @SuppressLint("MissingPermission")
    private void ProcessScanResult(BluetoothDevice foundBluetoothDevice, int rssi, byte[] scanRecord) {

        String deviceAddress = foundBluetoothDevice.getAddress();

        writeLineToDebugWindowInUiThread("ScanResult:" + foundBluetoothDevice.getAddress().toString());

        log(TAG, "processScanResult:" + deviceAddress + " @ " + String.valueOf(rssi));

        if (startsWith(scanRecord, advertisingDataPrefix1) == false && startsWith(scanRecord, advertisingDataPrefix2) == false) {
            log(TAG, "advertisingDataPrefix != scanRecord");
            return;
        }

        // Index 29 is the last byte read, so 30 bytes are required.
        if (scanRecord.length < 30) {
            log(TAG, "scanRecord too short");
            return;
        }

        byte[] versionBytes = {scanRecord[19], scanRecord[20], scanRecord[21], scanRecord[22], scanRecord[23], scanRecord[24]};
        // Decoded from six bytes with the platform's default charset.
        String versionString = new String(versionBytes);

        log(TAG, "versionString:" + versionString);

        // Versions whose text starts with V0.0 up to V0.5 are ignored.
        if (versionString.startsWith("V0.0") || versionString.startsWith("V0.1") || versionString.startsWith("V0.2") || versionString.startsWith("V0.3") || versionString.startsWith("V0.4") || versionString.startsWith("V0.5")) {
            log(TAG, "version not supported");
            return;
        }

        byte[] datasetCountBytes = {scanRecord[25], scanRecord[26]};

        int datasetCountNumber = 0;

        // The count is two bytes, high byte first, each masked with 0xFF so a negative byte counts
        // as 128 to 255. Bytes 0x01 and 0x2C give 256 + 44 = 300.
        datasetCountNumber |= ((datasetCountBytes[0] & 0xFF) << 8);
        datasetCountNumber |= ((datasetCountBytes[1] & 0xFF) << 0);

        log(TAG, "datasetCountNumber:" + datasetCountNumber);

        ///////////////////////////////////////////////////////////////
        // BufferSize: 2 byte

        byte[] bufferSizeBytes = {scanRecord[27], scanRecord[28]};
        int bufferSizeNumber = 0;

        // Same high-byte-first decoding as the dataset count.
        bufferSizeNumber |= ((bufferSizeBytes[0] & 0xFF) << 8);
        bufferSizeNumber |= ((bufferSizeBytes[1] & 0xFF) << 0);

        log(TAG, "bufferSizeNumber:" + bufferSizeNumber);

        ///////////////////////////////////////////////////////////////
        // ApplicationMode: 1 byte

        int applicationModeNumber = scanRecord[29];

        log(TAG, "applicationModeNumber:" + applicationModeNumber);

        // Mode 1 is skipped while scanning for bonding, and mode 2 while scanning for data. Mode 2
        // during a bonding scan selects the device below.
        if (g_eBTR2DemoState == EBTR2DemoState.SCANNING_FOR_BONDING && applicationModeNumber == 1) {

            log(TAG, "g_eBTR2DemoState != BTR2 App state!");

            return;
        }

        if (g_eBTR2DemoState == EBTR2DemoState.SCANNING_FOR_DATA && applicationModeNumber == 2) {

            log(TAG, "g_eBTR2DemoState != BTR2 App state!");

            return;
        }

        ///////////////////////////////////////////////////////////////
        // add for bonding or get data

        if (g_eBTR2DemoState == EBTR2DemoState.SCANNING_FOR_BONDING && applicationModeNumber == 2) {
            log(TAG, "state == EBTR2DemoState.SCANNING_FOR_BONDING && applicationModeNumber == 2");

            // The found device becomes the bonding target, and the scan is stopped before BOND is
            // set.
            currentBTR2Device = foundBluetoothDevice;

            writeLineToDebugWindowInUiThread("Found BTR-2 " + currentBTR2Device.getAddress() + " in bonding mode");

            BluetoothLEStopScan();

            SetWorkerState(EBTR2DemoState.BOND, Compat.Timeout(Compat.ETimeout.DEFAULT));
        }
        else if (bufferSizeNumber > 0 && datasetCountNumber == 0) {
            log(TAG, "bufferSizeNumber > 0 && datasetCountNumber == 0");
            return;
        }
        else {
            // Buffer size and version are kept for onCharacteristicRead, which uses the buffer
            // size to tell an empty read to retry from one that ends the download.
            deviceInformation.bufferSize = bufferSizeNumber;
            deviceInformation.version = versionString;

            if (callbacks != null) {
                callbacks.Btr2ConnectStartReadingData(datasetCountNumber);
            }


            writeLineToDebugWindowInUiThread("Discovered " + deviceInformation.address + " data: " + String.valueOf(datasetCountNumber) + " version " + deviceInformation.version);

            SetWorkerState(EBTR2DemoState.SCANNED_FOR_DATA_SUCCESS, Compat.Timeout(Compat.ETimeout.DEFAULT));
        }
    }

    /**
     * Opens a direct connection (autoConnect false) with a new callback object. True only means a
     * connection object was returned; the outcome arrives through onConnectionStateChange. Failure
     * reports error 105.
     */
    @SuppressLint("MissingPermission")
    private boolean BluetoothDeviceConnectGatt(BluetoothDevice bluetoothDevice)
    {
        writeLineToDebugWindowInUiThread("Connect to: " + bluetoothDevice.getAddress().toString());

        boolean result = false;
        try {
            bleGattCallback = new BleGattCallback(this);

            bluetoothGatt = bluetoothDevice.connectGatt(MobaBaseApplication.getContext(), false, bleGattCallback);
            if (bluetoothGatt != null) {
                result = true;
            }
        } catch (Exception e) {
            Btr2DemoExceptionOccurred(e);
        }

        if (!result) {
            Btr2DemoErrorOccurred(105, "bluetoothDevice.connectGatt");
        }


        return result;
    }

    /**
     * Asks the open connection to disconnect; DISCONNECTED then follows from the connection
     * callback. With no connection, error 106 is reported and DISCONNECTED is set here, so the
     * worker still moves on.
     */
    @SuppressLint("MissingPermission")
    private boolean BluetoothGattDisconnect()
    {
        writeLineToDebugWindowInUiThread("Disconnect from from: " + (currentBTR2Device != null ? currentBTR2Device.getAddress() : ""));


        boolean result = false;
        try {
            if (bluetoothGatt != null){
                bluetoothGatt.disconnect();

                result = true;
            }
            else{
                writeLineToDebugWindowInUiThread("Already disconnected.");
                if (bluetoothGatt != null){
                    bluetoothGatt.close();
                }
            }
        } catch (Exception e) {
            Btr2DemoExceptionOccurred(e);
        }

        if (!result) {
            Btr2DemoErrorOccurred(106, "bluetoothGatt.disconnect");

            SetWorkerState(EBTR2DemoState.DISCONNECTED, Compat.Timeout(Compat.ETimeout.DEFAULT));
        }


        return result;
    }

    /**
     * Requests service discovery on the open connection. A null connection, a false return or an
     * exception reports error 107 and sets DISCOVERED_SERVICES_FAIL.
     */
    @SuppressLint("MissingPermission")
    private boolean BluetoothGattDiscoverServices()
    {
        writeLineToDebugWindowInUiThread("Discover Services from: " + currentBTR2Device.getAddress().toString());

        boolean result = false;
        try {
            if(bluetoothGatt != null) {
                result = bluetoothGatt.discoverServices();
            }

        } catch (Exception e) {
            Btr2DemoExceptionOccurred(e);
        }

        if (!result) {
            Btr2DemoErrorOccurred(107, "bluetoothGatt.discoverServices");

            SetWorkerState(EBTR2DemoState.DISCOVERED_SERVICES_FAIL, Compat.Timeout(Compat.ETimeout.DEFAULT));
        }


        return result;
    }

    /**
     * Issues one read of the read characteristic. True requires the connection, the service, the
     * characteristic and an accepted request; any other outcome reports error 108, sets READ_FAIL
     * and returns false. The value arrives in onCharacteristicRead.
     */
    @SuppressLint("MissingPermission")
    private boolean BluetoothGattReadCharacteristic() {
        writeLineToDebugWindowInUiThread("->BluetoothGattReadCharacteristic");

        boolean result = false;
        try {
            if(bluetoothGatt != null) {
                try {
                    if ((bluetoothGattService != null) && (readBluetoothGattCharacteristic != null) && (bluetoothGatt.readCharacteristic(readBluetoothGattCharacteristic) == true)) {
                        result = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            Btr2DemoExceptionOccurred(e);
        }

        if (!result) {
            Btr2DemoErrorOccurred(108, "bluetoothGatt.readCharacteristic");

            SetWorkerState(EBTR2DemoState.READ_FAIL, Compat.Timeout(Compat.ETimeout.DEFAULT));

            return false;
        }
        
        writeLineToDebugWindowInUiThread("BluetoothGattReadCharacteristic->");


        return true;
    }

    /**
     * Writes writeValue to the write characteristic, setting the value on the characteristic
     * object before the request. Failure reports error 109 and sets READ_FAIL; success is handled
     * in onCharacteristicWrite.
     */
    @SuppressLint("MissingPermission")
    private void BluetoothGattWriteCharacteristic() {
        writeLineToDebugWindowInUiThread("-> BluetoothGattWriteCharacteristic");

        boolean result = false;
        try {
            if(bluetoothGatt != null) {
                try {
                    if ((bluetoothGattService != null) && (writeBluetoothGattCharacteristic != null)) {
                        writeBluetoothGattCharacteristic.setValue(writeValue);
                        if(bluetoothGatt.writeCharacteristic(writeBluetoothGattCharacteristic) == true)
                        {
                            result = true;
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            Btr2DemoExceptionOccurred(e);
        }

        if (!result) {
            Btr2DemoErrorOccurred(109, "bluetoothGatt.writeCharacteristic");

            SetWorkerState(EBTR2DemoState.READ_FAIL, Compat.Timeout(Compat.ETimeout.DEFAULT));
        }

        writeLineToDebugWindowInUiThread("BluetoothGattWriteCharacteristic->");
    }
    // endregion

    // region hexdump
    private String hexdumpFromByteArray(byte[] bytes) {
        // Returns an empty string for null. Each byte is masked to 0 to 255 and split into high
        // and low nibble, so -1 becomes 255 and prints as FF, and 0x3C prints as 3C.
        String result = "";

        if (bytes == null) {
            return result;
        }

        char[] hexChars = new char[bytes.length * 2];

        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexdumpFromByteArrayLookup[v >>> 4];
            hexChars[j * 2 + 1] = hexdumpFromByteArrayLookup[v & 0x0F];
        }

        result = new String(hexChars);

        return (result);
    }

    /**
     * Decodes up to the first zero byte: {0x41, 0x42, 0, 0x43} gives AB, and a buffer starting
     * with zero gives an empty string.
     */
    private String byteArrayToString(byte[] buffer){
        int index = 0;
        while(index < buffer.length && buffer[index] != 0){
            index++;
        }

        return new String(buffer).substring(0, index);
    }
    //endregion

    //region callbacks

    public void Btr2DemoExceptionOccurred(Exception exception) {

        // Turns the stack trace into text for the debug output, and passes the exception itself to
        // the listener on the current thread.
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter( writer );
        exception.printStackTrace( printWriter );

        writeLineToDebugWindowInUiThread(writer.toString());


        if (callbacks != null) {
            callbacks.Btr2DemoExceptionOccurred(exception);
        }
    }

    /**
     * The codes used in this class run from 103 to 109, each paired with the name of the call that
     * failed.
     */
    public void Btr2DemoErrorOccurred(int nError, String function) {

        writeLineToDebugWindowInUiThread("Error " + nError + " occurred: '" + function + "'");

        if (callbacks != null) {
            callbacks.Btr2DemoErrorOccurred(nError, function);
        }
    }

    /**
     * Receives uncaught exceptions from any thread once the constructor has installed it. It
     * writes the trace to the debug output, then hands the exception to the previously installed
     * handler so the usual crash handling still runs.
     */
    @Override
    public void uncaughtException(Thread t, Throwable e) {

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter( writer );
        e.printStackTrace( printWriter );

        writeLineToDebugWindowInUiThread(writer.toString());

        if (uncaughtExceptionHandler != null) {
            uncaughtExceptionHandler.uncaughtException(t, e);
        }
    }
    // endregion

    public String GetTagType(String transponderType){
        // Maps a numeric type code given as text to a tag type name; unmatched codes give UNKNOWN,
        // and a null argument throws NullPointerException at the first equals.
        if (transponderType.equals("2")){
            return "FDX EM410x 125kHz";
        }
        else if (transponderType.equals("3")){
            return "FDX-B EM4x05 125kHz";
        }
        else if (transponderType.equals("4")){
            return "FDX 64BIT BDE 134kHz";
        }
        else if (transponderType.equals("5")){
            return "HDX TIRIS RO 134kHz";
        }
        else if (transponderType.equals("6")){
            return "HDX TIRIS RW 134kHz";
        }
        else if (transponderType.equals("7")){
            return "HDX BDE RO 134kHz";
        }
        else if (transponderType.equals("8")){
            return "MIKRON 4kBit 4MHz";
        }
        else if (transponderType.equals("9")){
            return "MIKRON 2kBit 4MHz";
        }
        else if (transponderType.equals("10")){
            return "HITAG 1 125kHz";
        }
        else if (transponderType.equals("11")){
            return "HITAG 2 125kHz";
        }
        else if (transponderType.equals("12")){
            return "Q5 125kHz";
        }
        else if (transponderType.equals("13")){
            return "FDX EM4x50 134kHz";
        }
        else if (transponderType.equals("128")){
            return "HDX TIRIS RO 134kHz";
        }
        else if (transponderType.equals("130")){
            return "HDX TIRIS RW 134kHz";
        }
        else if (transponderType.equals("131")){
            return "HDX TIRIS MP 134kHz";
        }
        else if (transponderType.equals("150")){
            return "HDX TIRIS MP 134kHz";
        }
        else if (transponderType.equals("152")){
            return "JAMA HTS R24 EAN 125kHz";
        }
        else if (transponderType.equals("159")){
            return "EM4x02 125kHz";
        }
        else if (transponderType.equals("160")){
            return "FDX EM410x 125kHz";
        }
        else {
            return "UNKNOWN";
        }
    }
}
