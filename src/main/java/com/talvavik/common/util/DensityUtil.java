/*
 * Converts dp to pixels and reads the status bar's height from platform resources.
 */
package com.talvavik.common.util;

import android.content.Context;

public class DensityUtil {

	public static float dpToPx(Context context, float dp) {
		// Scaled by display density without rounding: 96 dp at density 2.0 is 192 px.
		return dp * context.getResources().getDisplayMetrics().density;
	}

	/**
	 * Reads the platform's status_bar_height dimension; 0 where it has none.
	 */
	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}
}
