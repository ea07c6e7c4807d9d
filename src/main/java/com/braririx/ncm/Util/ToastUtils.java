/*
 * Shows a short toast over the given activity; a null activity or null message shows nothing.
 */
package com.braririx.ncm.Util;

import android.app.Activity;
import android.widget.Toast;

public class ToastUtils {

	public static void showShort(Activity activity, String msg) {
		if (activity == null || msg == null) {
			return;
		}
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}
}
