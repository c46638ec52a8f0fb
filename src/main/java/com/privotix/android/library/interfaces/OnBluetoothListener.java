/*
 * Reports Bluetooth connection state changes: connecting, connected and disconnected, with no
 * arguments.
 */
package com.privotix.android.library.interfaces;

public interface OnBluetoothListener {

    void onConnect();

    void onDisconnect();

    void onConnecting();

}
