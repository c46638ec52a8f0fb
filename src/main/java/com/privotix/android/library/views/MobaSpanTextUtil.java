/*
 * Sets a TextView's text and colours only the first occurrence of a substring.
 */
package com.privotix.android.library.views;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class MobaSpanTextUtil {

	public static void spanTextViewFragment(TextView view, String text, String spanString, int spanColor) {
		Spannable spanText = new SpannableString(text);
		// If the substring is missing, the text is shown uncoloured; for example, "Total: 5" with
		// "5" colours characters 7 to 8.
		int start = text.indexOf(spanString);
		if (start >= 0) {
			spanText.setSpan(new ForegroundColorSpan(spanColor), start, start + spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		view.setText(spanText);
	}
	
}
