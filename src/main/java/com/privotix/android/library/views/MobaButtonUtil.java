/*
 * Toggles a view's clickability and calls MobaAnimationsUtil.alpha to mark the change. Disabling
 * passes 0.25 values with a 100 duration argument. Enabling passes 1.0 values with zero duration.
 */
package com.privotix.android.library.views;

import android.view.View;

import com.privotix.android.library.utils.MobaAnimationsUtil;

public class MobaButtonUtil {
	private final static int ALPHA_ANIMATION_TIME = 100;

	public static void disableButton(View view) {
		view.setClickable(false);
		MobaAnimationsUtil.alpha(view, 1.0f, 0.25f, 0.25f, ALPHA_ANIMATION_TIME, 0, false, -1);
	}

	public static void enableButton(View view) {
		view.setClickable(true);
		MobaAnimationsUtil.alpha(view, 1.0f, 1.0f, 1.0f, 0, 0, false, -1);
	}

}
