package com.privotix.android.library.fragments;

import android.os.Bundle;

import com.privotix.android.library.R;
import com.privotix.android.library.activity.base.MobaBaseFragmentActivity;

/**
 * Base of the screens that show one fragment: its layout holds the container the fragment goes in.
 */
public class MobaMainFragmentActivity extends MobaBaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout(R.layout.activity_main_fragment);
	}
}
