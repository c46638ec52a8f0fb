/*
 * Shows the paired Bluetooth devices and returns the address of the one tapped to the caller.
 * onCreate fills two lists in the same order, addresses and display rows, so a row's position
 * picks its address. The result stays canceled unless a row is tapped.
 */
package com.privotix.android.library.tags.bluetooth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.privotix.android.library.R;

import java.util.ArrayList;

/**
 * Lists the paired Bluetooth devices; the one the user taps goes back to the caller with its
 * address under Message.BluetoothAddress.
 */
@SuppressLint("MissingPermission")
public class BluetoothDeviceListActivity extends Activity {

	public enum Message {
		BluetoothAddress
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bluetooth_device_list);
		// Set first so that leaving with back, or having no devices to tap, gives the caller
		// RESULT_CANCELED.
		setResult(RESULT_CANCELED);

		final ArrayList<String> addresses = new ArrayList<String>();
		ArrayList<String> rows = new ArrayList<String>();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// With no Bluetooth adapter, both lists stay empty and the empty view shows instead.
		if (adapter != null) {
			for (BluetoothDevice device : adapter.getBondedDevices()) {
				addresses.add(device.getAddress());
				rows.add(device.getName() + "\n" + device.getAddress());
			}
		}

		ListView listView = findViewById(R.id.listDevices);
		listView.setEmptyView(findViewById(R.id.lblSinDispositivos));
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		listView.setOnItemClickListener((parent, view, position, id) -> {
			// The extra's key is the enum constant's name, "BluetoothAddress".
			setResult(RESULT_OK, new Intent().putExtra(Message.BluetoothAddress.toString(), addresses.get(position)));
			finish();
		});
	}
}
