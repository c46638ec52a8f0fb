/*
 * Callback that passes a clicked view and its adapter position.
 */
package com.privotix.android.library.recyclerview;

import android.view.View;

public interface OnRecyclerViewClick {
	
	void onClick(View view, int position);
	
}
