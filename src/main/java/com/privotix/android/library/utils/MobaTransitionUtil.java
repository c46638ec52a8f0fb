/*
 * Applies the library's enter and exit animation pairs to an activity change through
 * overridePendingTransition. It takes effect only when called right after startActivity or finish.
 * noTransition passes zero for both resources, which turns the animation off.
 */
package com.privotix.android.library.utils;

import android.app.Activity;

import com.privotix.android.library.R;

public class MobaTransitionUtil {

	public static void slidDown(Activity activity) {
		activity.overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
	}

	public static void slidUp(Activity activity) {
		activity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
	}

	public static void slidRight(Activity activity) {
		activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
	}

	public static void slidLeft(Activity activity) {
		activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
	}

	public static void flipHorizontal(Activity activity) {
		activity.overridePendingTransition(R.anim.rotate_in, R.anim.rotate_out);
	}

	public static void noTransition(Activity activity) {
		activity.overridePendingTransition(0, 0);
	}

}
