// Stand-in for the DialogUI library's DialogUIUtils: builds plain Android AlertDialogs (choice sheet, alert) and toasts, reporting choices to the listeners.
package com.dou361.dialogui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Toast;

import com.dou361.dialogui.bean.TieBean;
import com.dou361.dialogui.listener.DialogUIItemListener;
import com.dou361.dialogui.listener.DialogUIListener;

import java.util.List;

public class DialogUIUtils {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void showToastLong(String msg) {
        if (appContext != null) Toast.makeText(appContext, msg, Toast.LENGTH_LONG).show();
    }

    /** A list of choices with a bottom button; a tap on an entry reports its text and position. */
    public static PendingDialog showSheet(Context context, final List<TieBean> items, CharSequence bottomTxt, int gravity,
                                          boolean cancelable, boolean outsideTouchable, final DialogUIItemListener listener) {
        final CharSequence[] titles = new CharSequence[items.size()];
        for (int i = 0; i < titles.length; i++) titles[i] = items.get(i).getTitle();
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setItems(titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) listener.onItemClick(titles[which], which);
                    }
                })
                .setCancelable(cancelable);
        if (!TextUtils.isEmpty(bottomTxt)) {
            builder.setNegativeButton(bottomTxt, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) listener.onBottomBtnClick();
                }
            });
        }
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(outsideTouchable);
        Window window = dialog.getWindow();
        if (window != null) window.setGravity(gravity);
        return new PendingDialog(dialog);
    }

    /** An alert with up to two buttons: the first reports onPositive, the second onNegative. */
    public static PendingDialog showAlert(Context context, CharSequence title, CharSequence msg, CharSequence hint1,
                                          CharSequence hint2, CharSequence firstTxt, CharSequence secondTxt,
                                          boolean isVertical, boolean cancelable, boolean outsideTouchable,
                                          final DialogUIListener listener) {
        // hint1, hint2 and isVertical are ignored in this stub; in the library the hints give the
        // alert input fields and isVertical lays the buttons out vertically.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(cancelable);
        if (!TextUtils.isEmpty(title)) builder.setTitle(title);
        if (!TextUtils.isEmpty(msg)) builder.setMessage(msg);
        if (!TextUtils.isEmpty(firstTxt)) {
            builder.setPositiveButton(firstTxt, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) listener.onPositive();
                }
            });
        }
        if (!TextUtils.isEmpty(secondTxt)) {
            builder.setNegativeButton(secondTxt, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) listener.onNegative();
                }
            });
        }
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(outsideTouchable);
        return new PendingDialog(dialog);
    }
}
