/*
 * Converts dp to pixels with the system display density: for example, 8 dp at density 2.0 gives
 * 16.0 px.
 */
package com.braririx.ncm.home.utils;

import android.content.res.Resources;

public class TDevice {

	public static float dp2px(int dp) {
		return dp * Resources.getSystem().getDisplayMetrics().density;
	}
}
