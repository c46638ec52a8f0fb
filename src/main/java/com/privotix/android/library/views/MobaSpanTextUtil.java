package com.privotix.android.library.views;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class MobaSpanTextUtil {

	public static void spanTextViewFragment(TextView view, String text, String spanString, int spanColor) {
		Spannable spanText = new SpannableString(text);
		spanText.setSpan(new ForegroundColorSpan(spanColor), text.indexOf(spanString), text.indexOf(spanString) + spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		view.setText(spanText);
	}
	
}
