package com.privotix.android.library.utils;

import android.widget.TextView;

import androidx.core.text.HtmlCompat;

/**
 * Shows simple HTML (bold, line breaks) in a TextView.
 */
public class MobaHtmlUtil {

	public static void setTextViewHtml(TextView textView, String html) {
		textView.setText(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY));
	}
}
