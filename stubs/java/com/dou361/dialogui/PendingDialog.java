// Stand-in for the DialogUI library's built-dialog holder: what DialogUIUtils.show* return; show() puts the dialog on screen.
package com.dou361.dialogui;

import android.app.Dialog;

public class PendingDialog {
    private final Dialog dialog;

    PendingDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public Dialog show() {
        dialog.show();
        return dialog;
    }
}
