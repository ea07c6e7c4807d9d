package com.braririx.ncm.Util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toast of a text; a null context or text shows nothing. Callers on network threads, which
 * have no looper, get it shown on the main thread.
 */
public class MToast {

	public static void toast(Context context, String msg) {
		if (context == null || msg == null) {
			return;
		}
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(() -> toast(context, msg));
			return;
		}
		Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}
}
