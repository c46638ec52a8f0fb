package com.privotix.android.library.tags.bluetooth;

/**
 * A link to a reader device.
 */
public interface DeviceConnector {

	void connect();

	void disconnect();
}
