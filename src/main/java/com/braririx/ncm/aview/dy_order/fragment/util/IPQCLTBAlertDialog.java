/*
 * A Dialog whose constructor is private, so instances come only from getLtbAlertDialog. Calls
 * chain as getLtbAlertDialog(activity, false, false).setViewContainer(view).show().
 */
package com.braririx.ncm.aview.dy_order.fragment.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * A plain dialog showing the view its caller builds.
 */
public class IPQCLTBAlertDialog extends Dialog {

    private IPQCLTBAlertDialog(Activity activity, boolean cancelable, boolean canceledOnTouchOutside) {
        super(activity);
        // With false here, the back key does not close the dialog.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    public static IPQCLTBAlertDialog getLtbAlertDialog(Activity activity, boolean cancelable, boolean canceledOnTouchOutside) {
        return new IPQCLTBAlertDialog(activity, cancelable, canceledOnTouchOutside);
    }

    /**
     * Returns this so that show() can follow in the same expression.
     */
    public IPQCLTBAlertDialog setViewContainer(View view) {
        setContentView(view);
        return this;
    }
}
