/*
 * Turns a Serializable into a text string and back, using Java object serialization plus a letter
 * encoding that writes each byte as two characters from 'a' to 'p'.
 */
package com.privotix.android.library.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ObjectSerializer {

	public static String serialize(Serializable list) throws IOException {
		// A null input gives an empty string, and deserialize maps an empty string back to null.
		if (list == null)
			return "";

		try {
			ByteArrayOutputStream pojoBos = new ByteArrayOutputStream();
			ObjectOutputStream pojoObs = new ObjectOutputStream(pojoBos);
			pojoObs.writeObject(list);
			pojoObs.close();

			return encodeBytes(pojoBos.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while writing is printed and rethrown wrapped in an IOException.
			throw new IOException(e);
		}
	}

	public static Object deserialize(String str) throws IOException {
		if (str == null || str.length() == 0)
			return null;

		try {
			ByteArrayInputStream pojoBis = new ByteArrayInputStream(decodeBytes(str));
			ObjectInputStream pojoOis = new ObjectInputStream(pojoBis);

			return pojoOis.readObject();
		} catch (Exception e) {
			// Any failure while reading, including a bad string or an unknown class, is printed
			// and yields null instead of an exception.
			e.printStackTrace();
		}

		return null;
	}

	public static String encodeBytes(byte[] bytes) {
		StringBuffer strBuf = new StringBuffer();

		for (int i = 0; i < bytes.length; i++) {
			// The high nibble comes first, for example byte 0x3C gives 'a'+3 and 'a'+12, that is
			// "dm".
			strBuf.append((char) (((bytes[i] >> 4) & 0xF) + ((int) 'a')));
			strBuf.append((char) (((bytes[i]) & 0xF) + ((int) 'a')));
		}

		return strBuf.toString();
	}

	public static byte[] decodeBytes(String str) {
		byte[] bytes = new byte[str.length() / 2];
		// The input must have an even length and contain only 'a' to 'p' to reproduce the original
		// bytes.
		for (int i = 0; i < str.length(); i += 2) {
			char c = str.charAt(i);
			bytes[i / 2] = (byte) ((c - 'a') << 4);
			c = str.charAt(i + 1);
			bytes[i / 2] += (c - 'a');
		}
		return bytes;
	}
}
