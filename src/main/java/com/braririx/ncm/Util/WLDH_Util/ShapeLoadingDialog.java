/*
 * Builds a loading dialog in code, with a vertical, centred layout holding a spinner above one
 * line of text. The constructor is private, so dialogs come only from Builder, which holds the
 * context and text until build creates the dialog.
 */
package com.braririx.ncm.Util.WLDH_Util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：转圈加一行提示文字
 */
public class ShapeLoadingDialog extends Dialog {

    private ShapeLoadingDialog(Context context, String text) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Converts 16 dp to pixels: at density 2.0 this gives 32 px on each side.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        TextView tv = new TextView(context);
        tv.setText(text);
        layout.addView(tv);
        setContentView(layout);
        // A tap outside the dialog does not close it.
        setCanceledOnTouchOutside(false);
    }

    public static class Builder {
        private final Context context;
        /**
         * Starts empty, so build without loadText shows the spinner over a blank line.
         */
        private String text = "";

        public Builder(Context context) {
            this.context = context;
        }

        public Builder loadText(String text) {
            this.text = text;
            return this;
        }

        public ShapeLoadingDialog build() {
            return new ShapeLoadingDialog(context, text);
        }
    }
}
