package com.privotix.android.library.tags.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

/**
 * Asks the user to turn Bluetooth on; the answer comes to the activity's onActivityResult with
 * request code 2.
 */
public class BluetoothUtil {

	public static final int REQUEST_ENABLE_BT = 2;

	public void requestEnableBluetooth(Activity activity, boolean pendingRequestEnableBt) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter != null && !adapter.isEnabled() && !pendingRequestEnableBt) {
			activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
		}
	}
}
