package com.privotix.android.library.tags.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Serial (RFCOMM) link to the reader with the given address. It connects and reads off the UI
 * thread and reports each event, and each line the reader sends, through the message handler.
 */
@SuppressLint("MissingPermission")
public class BluetoothDeviceConnector implements DeviceConnector {

	private static final UUID SERIAL_PORT_PROFILE = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	private final MessageHandlerImpl handler;
	private final String macAddress;
	private volatile BluetoothSocket socket;
	private volatile boolean closing = false;

	public BluetoothDeviceConnector(MessageHandlerImpl handler, String macAddress) {
		this.handler = handler;
		this.macAddress = macAddress;
	}

	@Override
	public void connect() {
		new Thread(this::run, "BluetoothDeviceConnector").start();
	}

	private void run() {
		BluetoothDevice device;
		BluetoothSocket created = null;
		try {
			device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(macAddress);
			handler.sendConnectingTo(device.getName());
			created = device.createRfcommSocketToServiceRecord(SERIAL_PORT_PROFILE);
			socket = created;
			socket.connect();
		} catch (Exception e) {
			if (created != null) {
				try {
					created.close();
				} catch (IOException ignored) {
					// Nothing more can be released here.
				}
			}
			handler.sendConnectionFailed();
			return;
		}
		handler.sendConnectedTo(device.getName());
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				if (line.length() > 0) {
					handler.sendLineRead(line);
				}
			}
		} catch (IOException e) {
			// The link dropped; reported below unless it was closed on purpose.
		}
		if (!closing) {
			handler.sendConnectionLost();
		}
	}

	@Override
	public void disconnect() {
		closing = true;
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		handler.sendNotConnected();
	}
}
