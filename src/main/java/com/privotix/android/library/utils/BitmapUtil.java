package com.privotix.android.library.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Images fetched from the network; call off the UI thread.
 */
public class BitmapUtil {

	/**
	 * The image at the URL, or null when it can't be read or decoded.
	 */
	public static Bitmap getBitmapFromURL(String url) {
		try (InputStream in = new URL(url).openStream()) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			return null;
		}
	}
}
