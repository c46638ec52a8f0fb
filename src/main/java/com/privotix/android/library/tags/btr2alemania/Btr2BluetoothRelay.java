/*
 * Copies the adapter-state and bond-state broadcasts into new intents with renamed actions and
 * extras. register installs one receiver for both system actions. onReceive copies the state, and
 * for bond changes also the device, under the relayed names. Broadcasts only arrive after register
 * has run.
 */
package com.privotix.android.library.tags.btr2alemania;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Passes the system's Bluetooth state and bond broadcasts on as the de.moba.btr2demo.* actions that
 * Btr2Demo listens to.
 */
public class Btr2BluetoothRelay extends BroadcastReceiver {

    /**
     * Read and set only inside the synchronized register, so concurrent calls still add one
     * receiver. It is never cleared, so the process keeps a single registration.
     */
    private static boolean registered = false;

    public static synchronized void register(Context context) {
        if (!registered) {
            IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            context.registerReceiver(new Btr2BluetoothRelay(), filter);
            registered = true;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            // A missing EXTRA_STATE is relayed as Integer.MIN_VALUE, so listeners can tell it
            // apart from the adapter's state constants.
            context.sendBroadcast(new Intent("de.moba.btr2demo.BluetoothAdapter.ACTION_STATE_CHANGED")
                    .putExtra("de.moba.btr2demo.BluetoothAdapter.ACTION_STATE_CHANGED.state",
                            intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Integer.MIN_VALUE)));
        } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction())) {
            // The device is copied as a parcelable extra, with the same MIN_VALUE fallback when
            // the bond state is missing.
            context.sendBroadcast(new Intent("de.moba.btr2demo.BluetoothDevice.ACTION_BOND_STATE_CHANGED")
                    .putExtra("de.moba.btr2demo.BluetoothDevice.ACTION_BOND_STATE_CHANGED.device",
                            (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE))
                    .putExtra("de.moba.btr2demo.BluetoothDevice.ACTION_BOND_STATE_CHANGED.state",
                            intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, Integer.MIN_VALUE)));
        }
    }
}
