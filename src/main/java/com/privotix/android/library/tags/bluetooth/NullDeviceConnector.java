package com.privotix.android.library.tags.bluetooth;

/**
 * The link while no device is chosen: connecting and disconnecting do nothing.
 */
public class NullDeviceConnector implements DeviceConnector {

	@Override
	public void connect() {
	}

	@Override
	public void disconnect() {
	}
}
