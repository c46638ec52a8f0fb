/*
 * Callback interface that reports a progress value together with an integer tag for its source.
 */
package com.privotix.android.library.progressbar;

public interface OnProgressBarListener {

	void onProgressChange(int tag, int current);
}
