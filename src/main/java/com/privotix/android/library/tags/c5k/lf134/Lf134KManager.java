package com.privotix.android.library.tags.c5k.lf134;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import cn.pda.serialport.SerialPort;

/**
 * The C5K's LF 134.2 kHz reader on its serial port. The reader sends one 30-byte frame a tag:
 * 0x02, the identifier as 10 ASCII hex digits and the country as 4, both least significant digit
 * first, 2 flag bytes, 10 reserved bytes, the XOR of bytes 1 to 26, its complement, and 0x03 for
 * FDX-B or 0x07 for HDX.
 */
public class Lf134KManager {

	public static int LF = 1001;

	public static final int PORT = 1;
	private static final int BAUDRATE = 9600;
	private static final int FRAME_LENGTH = 30;

	private final SerialPort serialPort;
	private final InputStream input;
	private final byte[] frame = new byte[FRAME_LENGTH];
	private int received = 0;

	public Lf134KManager() throws IOException {
		serialPort = new SerialPort(PORT, BAUDRATE, 0);
		input = serialPort.getInputStream();
	}

	/**
	 * The next valid tag within the timeout, or null.
	 */
	public Lf134kDataModel GetData(int timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		try {
			while (System.currentTimeMillis() < end) {
				if (input.available() == 0) {
					Thread.sleep(10);
					continue;
				}
				int b = input.read();
				if (received == 0 && b != 0x02) {
					continue;
				}
				frame[received++] = (byte) b;
				if (received == FRAME_LENGTH) {
					received = 0;
					Lf134kDataModel model = parse(frame);
					if (model != null) {
						return model;
					}
				}
			}
		} catch (IOException | InterruptedException e) {
			e.printStackTrace();
		}
		return null;
	}

	private static Lf134kDataModel parse(byte[] frame) {
		byte check = 0;
		for (int i = 1; i <= 26; i++) {
			check ^= frame[i];
		}
		if (frame[27] != check || frame[28] != (byte) ~check || (frame[29] != 0x03 && frame[29] != 0x07)) {
			return null;
		}
		try {
			Lf134kDataModel model = new Lf134kDataModel();
			model.ID = hexToBytes(new StringBuilder(new String(frame, 1, 10, StandardCharsets.US_ASCII)).reverse().toString());
			model.Country = hexToBytes(new StringBuilder(new String(frame, 11, 4, StandardCharsets.US_ASCII)).reverse().toString());
			model.Type = frame[29] == 0x03 ? "FDX-B" : "HDX";
			return model;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static byte[] hexToBytes(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}

	public void ClearBuffer() {
		try {
			received = 0;
			input.skip(input.available());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public boolean Close() {
		serialPort.close();
		return true;
	}
}
