/*
 * Converts tag identifiers held as hexadecimal strings into the fixed formats the app expects.
 * tagDecimalToMoba left-pads its input with zeros to 16 characters and then reverses it in
 * two-character pairs. tagUhfConversion applies an offset, an optional pair reversal and a length
 * setting, in that order. It reads all three settings from MawisPocketPreferences,
 * MawisStartPreferences or MawisFastPreferences, chosen by MobaBaseApplication.MOBA_APP_ID. Each
 * stage is logged.
 */
package com.privotix.android.library.utils;

import android.content.Context;

import com.privotix.android.library.activity.base.MobaBaseApplication;
import com.privotix.android.library.model.MobaBaseClass;
import com.privotix.android.library.sharedpreferences.MawisFastPreferences;
import com.privotix.android.library.sharedpreferences.MawisPocketPreferences;
import com.privotix.android.library.sharedpreferences.MawisStartPreferences;

public class MobaTagUtil extends MobaBaseClass {

	/**
	 * Convert a hexadecimal tag value to MOBA format (padded to 16 hexadecimal
	 * digits and reversed in pairs).
	 * 
	 * @param tagHexadecimal
	 *            hexadecimal tag value
	 * @return the tag in MOBA format
	 */
	public static String tagDecimalToMoba(String tagHexadecimal) {
		// Padding only adds zeros at the front, and input already 16 characters or longer is left
		// as it is, for example "1A2B" becomes "0000000000001A2B".
		while (tagHexadecimal.length() < 16) {
			tagHexadecimal = "0" + tagHexadecimal;
		}
		
		log(MobaTagUtil.class.getSimpleName(), ">>> TAG Hexadecimal 16 digit = " + tagHexadecimal);
		
		int index = tagHexadecimal.length();
		String tagSwipedBytes = "";
		// The index walks down from the length, and a pair is appended only at even positions, so
		// pairs are taken from the end, for example "0000000000001A2B" becomes "2B1A000000000000".
		while (index > 0) {
			if (index > 0 && index % 2 == 0) {
				tagSwipedBytes += tagHexadecimal.substring(index - 2, index);
			}

			index--;
		}

		log(MobaTagUtil.class.getSimpleName(), ">>> TAG Hexadecimal 16 digit reverse in pairs OK = " + tagSwipedBytes);

		return tagSwipedBytes;
	}

	public static String tagUhfConversion(Context context, String tagUNC) {
		String setTagUNC = tagUNC;
		
		log(MobaTagUtil.class.getSimpleName(), ">>> TAG UHF Conversion Original = " + setTagUNC);
		
		int offset;
		boolean isSwapped;
		int tagLength;

		// Any app id other than Pocket or Start falls through to the Fast preferences.
		if (MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_POCKET) {
			offset = MawisPocketPreferences.loadTagUhfOffset(context);
			isSwapped = MawisPocketPreferences.isTagUhfSwipeBytesEnabled(context);
			tagLength = MawisPocketPreferences.loadTagUhfLenght(context);
		} else if (MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_START) {
			offset = MawisStartPreferences.loadTagUhfOffset(context);
			isSwapped = MawisStartPreferences.isTagUhfSwipeBytesEnabled(context);
			tagLength = MawisStartPreferences.loadTagUhfLenght(context);
		} else {
			offset = MawisFastPreferences.loadTagUhfOffset(context);
			isSwapped = MawisFastPreferences.isTagUhfSwipeBytesEnabled(context);
			tagLength = MawisFastPreferences.loadTagUhfLenght(context);
		}
		
		// OFFSET
		if (offset > 0 && setTagUNC.length() > offset) {
			setTagUNC = setTagUNC.substring(offset);
		}

		log(MobaTagUtil.class.getSimpleName(), ">>> TAG UHF Conversion Offset (" + offset + ") = " + setTagUNC);
		
		// SWAPPED
		if (isSwapped) {
			String tabSwapped = "";

			// This is the same pair reversal as in tagDecimalToMoba, applied after the offset.
			int index = setTagUNC.length();
			while (index > 0) {
				if (index % 2 == 0)
					tabSwapped += setTagUNC.substring(index - 2, index);

				index--;
			}

			setTagUNC = tabSwapped;
		}

		log(MobaTagUtil.class.getSimpleName(), ">>> TAG UHF Conversion Swapped (" + isSwapped + ") = " + setTagUNC);
		
		// LENGTH
		if (setTagUNC.length() < tagLength) {
			while (setTagUNC.length() < tagLength) {
				setTagUNC = "0" + setTagUNC;
			}
		} else if (setTagUNC.length() > tagLength) {
			setTagUNC = setTagUNC.substring(0, tagLength);
		}

		log(MobaTagUtil.class.getSimpleName(), ">>> TAG UHF Conversion Lenght (" + tagLength + ") = " + setTagUNC);
		
		return setTagUNC;
	}
}
