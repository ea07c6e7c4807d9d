package com.braririx.ncm.Util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toast of a text; a null context or text shows nothing.
 */
public class MToast {

	public static void toast(Context context, String msg) {
		if (context == null || msg == null) {
			return;
		}
		Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}
}
