package com.privotix.android.library.tags.bluetooth;

import android.os.Handler;

/**
 * Reports the link's events to the screen's handler, with the message codes it handles: 10 closed,
 * 11 connecting (device name), 12 connected (device name), 13 connection failed, 14 connection lost,
 * 21 line read (text), 22 bytes written.
 */
public class MessageHandlerImpl {

	public static final int MSG_NOT_CONNECTED = 10;
	public static final int MSG_CONNECTING = 11;
	public static final int MSG_CONNECTED = 12;
	public static final int MSG_CONNECTION_FAILED = 13;
	public static final int MSG_CONNECTION_LOST = 14;
	public static final int MSG_LINE_READ = 21;
	public static final int MSG_BYTES_WRITTEN = 22;

	private final Handler handler;

	public MessageHandlerImpl(Handler handler) {
		this.handler = handler;
	}

	private void send(int what, Object obj) {
		handler.obtainMessage(what, -1, -1, obj).sendToTarget();
	}

	public void sendNotConnected() {
		send(MSG_NOT_CONNECTED, null);
	}

	public void sendConnectingTo(String deviceName) {
		send(MSG_CONNECTING, deviceName);
	}

	public void sendConnectedTo(String deviceName) {
		send(MSG_CONNECTED, deviceName);
	}

	public void sendConnectionFailed() {
		send(MSG_CONNECTION_FAILED, null);
	}

	public void sendConnectionLost() {
		send(MSG_CONNECTION_LOST, null);
	}

	public void sendLineRead(String line) {
		send(MSG_LINE_READ, line);
	}

	public void sendBytesWritten(byte[] bytes) {
		send(MSG_BYTES_WRITTEN, bytes);
	}
}
