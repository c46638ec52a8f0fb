package com.privotix.android.library.utils;

import android.widget.ImageView;

public interface OnLoadImageListener {

	/**
	 * This callback will be invoked when image loading will be completed.
	 * 
	 * @param imageView
	 *            ImageView with image
	 */
	void onLoadComplete(ImageView imageView);

	/**
	 * This callback will be invoked when image loading will fail.
	 * 
	 * @param error
	 *            An error message
	 */
	void onLoadError(String error);
}
