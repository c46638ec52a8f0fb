/*
 * Reads the display metrics from the context's resources and wraps their pixel width and height in
 * a MobaScreenSize.
 */
package com.privotix.android.library.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen measures.
 */
public class MobaScreenUtil {

	public static MobaScreenSize getScreenSize(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new MobaScreenSize(metrics.widthPixels, metrics.heightPixels);
	}
}
