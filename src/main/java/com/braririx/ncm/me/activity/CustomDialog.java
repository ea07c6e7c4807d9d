/*
 * A title-less dialog built from the longhbd_dialog_rili layout. The query button only shows a
 * short toast, the cancel text shows a toast and dismisses, and the first time view has an empty
 * click handler. The themed constructor sets no content or listeners.
 */
package com.braririx.ncm.me.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.braririx.ncm.R;

import java.util.Calendar;

public class CustomDialog extends Dialog {

    private static final String TAG = "CustomDialog";
    private Calendar mStartDate = Calendar.getInstance();
    private Calendar mEndDate = Calendar.getInstance();


    public CustomDialog(final Context context) {
        super(context);
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.longhbd_dialog_rili);

        final Button btnQuery = (Button) findViewById(R.id.longhbd_btn_query);
        final TextView btnCancle = (TextView) findViewById(R.id.longhbd_tv_cancle);
        final TextView mbtn1 = (TextView) findViewById(R.id.longhbd_tv_rili_time01);
        final TextView mbtn2 = (TextView) findViewById(R.id.longhbd_tv_rili_time02);

        btnQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "查询", Toast.LENGTH_SHORT).show();
            }
        });

        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "取消", Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });

        mbtn1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

    }

    /**
     * Creates a bare dialog with the given theme; callers must set its content and listeners
     * themselves.
     */
    public CustomDialog(Context context, int theme) {
        super(context, theme);

    }



}
