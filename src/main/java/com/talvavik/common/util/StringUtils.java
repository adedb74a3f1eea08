/*
 * String and text-span helpers used for display and comparison: whole-text colouring, length
 * truncation from either end, null-aware emptiness and equality checks, and building a one-line
 * preview.
 */
package com.talvavik.common.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

public class StringUtils {

	public static SpannableString colorize(CharSequence text, int color) {
		SpannableString spannable = null;
		// An existing SpannableString is coloured in place and returned, so the caller's object is
		// changed too.
		if (text instanceof SpannableString)
			spannable = (SpannableString) text;
		else
			spannable = new SpannableString(text);

		spannable.setSpan(new ForegroundColorSpan(color), 0, text.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannable;
	}

	public static String truncate(String text, int maxLength) {
		return truncateFrom(text, maxLength, true);
	}

	/**
	 * Keeps the first maxLength characters, or the last ones when fromBeginning is false; "abcdef"
	 * with 3 gives "abc" or "def".
	 */
	public static String truncateFrom(String text, int maxLength,
			boolean fromBeginning) {
		int length = text.length();
		if (length > maxLength) {
			if (fromBeginning)
				text = text.substring(0, maxLength);
			else
				text = text.substring(length - maxLength, length);
		}
		return text;
	}

	public static boolean isEmpty(String text) {
		if (text == null || text.equals(""))
			return true;
		return false;
	}

	// since String.equal wouldn't compare null 
	public static boolean isEqual(String text1, String text2) {
		if (text1 == text2)
			return true;
		if (text1 == null)
			return false;
		return text1.equals(text2);
	}

	/**
	 * Skips leading spaces and newlines, then cuts at the first remaining newline or at length
	 * characters, whichever comes first: "\n  Hello\nWorld" with 10 gives "Hello". Text made only
	 * of spaces and newlines is returned unchanged.
	 */
	public static String previewText(String text, int length) {
		int n = text.length();
		String res = text;
		for (int i = 0; i < n; i++) {
			char c = text.charAt(i);
			if (c != '\n' && c != ' ') {
				res = text.substring(i);
				break;
			}

		}
		int index = res.indexOf('\n');
		if (index < 0 || index > length) {
			res = truncate(res, length);
		} else {
			res = truncate(res, index);
		}
		return res;
	}
}
