/*
 * Builds AlertDialog and ProgressDialog instances from the given texts and returns them unshown,
 * the alert as a builder that callers may extend before show.
 */
package com.braririx.ncm.Util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Builders of the app's confirm and progress dialogs; the caller shows them.
 */
public class DialogHelper {

	public static AlertDialog.Builder getConfirmDialog(Context context, String title, String message,
			String positiveText, String negativeText, boolean cancelable,
			DialogInterface.OnClickListener positiveListener) {
		// The negative button has no listener, so pressing it only dismisses the dialog;
		// cancelable decides whether back or an outside touch also closes it.
		return new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setCancelable(cancelable)
				.setPositiveButton(positiveText, positiveListener)
				.setNegativeButton(negativeText, null);
	}

	public static AlertDialog.Builder getConfirmDialog(Context context, String message,
			DialogInterface.OnClickListener positiveListener) {
		// The short form has no title, fixed button labels and the builder's default cancelable
		// setting.
		return new AlertDialog.Builder(context)
				.setMessage(message)
				.setPositiveButton("确定", positiveListener)
				.setNegativeButton("取消", null);
	}

	public static ProgressDialog getProgressDialog(Context context, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		return dialog;
	}
}
