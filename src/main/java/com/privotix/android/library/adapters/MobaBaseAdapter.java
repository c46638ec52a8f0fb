package com.privotix.android.library.adapters;

import android.widget.BaseAdapter;

/**
 * Base of the library's list adapters.
 */
public abstract class MobaBaseAdapter extends BaseAdapter {

	/**
	 * Empty body, like MobaBaseClass.log: calls compile but log nothing.
	 */
	protected static void log(String tag, String log) {
	}
}
