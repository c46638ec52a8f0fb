/*
 * Keeps the addresses of the last Bluetooth LE device and the last classic Bluetooth device in
 * their own preferences file, opened with MODE_MULTI_PROCESS through MobaSharedPreferencesUtil.
 * Each save and the delete are logged through the inherited log helper. The loaders return null
 * when nothing is stored, because MobaSharedPreferencesUtil.loadValue uses null as its default.
 */
package com.privotix.android.library.sharedpreferences;

import android.content.Context;

import com.privotix.android.library.model.MobaBaseClass;

public class MobaBluetoothPreferences extends MobaBaseClass {
	
	private static final String TAG = "MobaBluetoothPreferences";
	
	private static final String MOBA_BLUETOOTH_LAST_DEVICE_BLUETOOTH_LE_ADDRESS = "MOBA_BLUETOOTH_LAST_DEVICE_BLUETOOTH_LE_ADDRESS";
	private static final String MOBA_BLUETOOTH_LAST_DEVICE_ADDRESS = "MOBA_BLUETOOTH_LAST_DEVICE_ADDRESS";
	private static final String MOBA_BLUETOOTH_SHARED_PREFERENCES = "MOBA_BLUETOOTH_SHARED_PREFERENCES";
	
	/**
	 * Written with commit() inside savePreference, so the value is on disk when this returns.
	 * Passing null removes the key, as Editor.putString does with null.
	 */
	public static void saveLastDeviceBluetoothLeAddress(Context context, String lastDeviceBluetoothLeAddress) {
		MobaSharedPreferencesUtil.savePreference(context, MOBA_BLUETOOTH_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS, MOBA_BLUETOOTH_LAST_DEVICE_BLUETOOTH_LE_ADDRESS, lastDeviceBluetoothLeAddress);
		log(TAG, "Saved device Bluetooth LE address " + lastDeviceBluetoothLeAddress);
	}
	
	/**
	 * Returns null if no LE address was saved or after deleteBluetoothData.
	 */
	public static String loadLastDeviceBluetoothLeAddress(Context context) {
		return MobaSharedPreferencesUtil.loadValue(context, MOBA_BLUETOOTH_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS, MOBA_BLUETOOTH_LAST_DEVICE_BLUETOOTH_LE_ADDRESS);
	}
	
	public static void saveLastDeviceAddress(Context context, String lastDeviceAddress) {
		MobaSharedPreferencesUtil.savePreference(context, MOBA_BLUETOOTH_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS, MOBA_BLUETOOTH_LAST_DEVICE_ADDRESS, lastDeviceAddress);
		log(TAG, "Saved device address " + lastDeviceAddress);
	}
	
	/**
	 * Returns null if no address was saved or after deleteBluetoothData.
	 */
	public static String loadLastDeviceAddress(Context context) {
		return MobaSharedPreferencesUtil.loadValue(context, MOBA_BLUETOOTH_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS, MOBA_BLUETOOTH_LAST_DEVICE_ADDRESS);
	}
	
	/**
	 * Clears every key in this file, so both stored addresses are removed in one call.
	 */
	public static void deleteBluetoothData(Context context) {
		MobaSharedPreferencesUtil.clearPreferences(context, MOBA_BLUETOOTH_SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS);
		log(TAG, "Delete all bluetooth saved data");
	}

}
