package com.privotix.android.library.fragments;

import androidx.fragment.app.Fragment;

/**
 * Base of the library's fragments.
 */
public class MobaBaseFragment extends Fragment {

	/**
	 * Empty body, like MobaBaseClass.log: calls compile but log nothing.
	 */
	protected static void log(String tag, String log) {
	}
}
