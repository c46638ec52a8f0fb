/*
 * Loads a Typeface from the app's assets and applies it to one TextView or to an array of them. A
 * null view, or a null array, is skipped.
 */
package com.privotix.android.library.views;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.privotix.android.library.model.MobaBaseClass;

public class MobaTypeFace extends MobaBaseClass {

	private final static String TAG = "MobaTypeFace";

	public static Typeface initializeAppTypeface(Context context, String assetPath) {
		log(TAG, "Initialized " + assetPath);
		// createFromAsset throws if no font exists at assetPath.
		Typeface typeface = Typeface.createFromAsset(context.getAssets(), assetPath);

		return typeface;
	}

	// Setting the typeface generally
	public static void setTypeface(TextView view, Typeface typeface) {
		if (view != null)
			view.setTypeface(typeface);
	}

	/**
	 * Setting the typeface to an array of views
	 */
	public static void setTypeface(TextView view[], Typeface typeface) {
		if (view != null) {
			for (int i = 0; i < view.length; i++) {
				// Null entries in the array are skipped by the single-view overload.
				setTypeface(view[i], typeface);
			}
		}
	}

}
