/*
 * Builds its layout in code: a text box that takes the spare width, followed by a send button.
 * After a send, the box is cleared before the dialog is dismissed, so the next time the dialog is
 * shown it starts empty.
 */
package com.braririx.ncm.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A one-line text box with a send button. Send hands the trimmed text to the listener and closes
 * the dialog; an empty text is not sent.
 */
public class InputTextMsgDialog extends Dialog {

    public interface OnTextSendListener {
        void onTextSend(String msg);
    }

    private final EditText mEtInput;
    private OnTextSendListener mOnTextSendListener;

    public InputTextMsgDialog(Context context, int theme) {
        super(context, theme);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        mEtInput = new EditText(context);
        // Width 0 with weight 1 lets the text box fill whatever width the button leaves.
        root.addView(mEtInput, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("发送");
        root.addView(send);
        setContentView(root);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg = mEtInput.getText().toString().trim();
                // Text made only of spaces trims to empty. It is not sent and the dialog stays
                // open.
                if (TextUtils.isEmpty(msg)) {
                    return;
                }
                if (mOnTextSendListener != null) {
                    mOnTextSendListener.onTextSend(msg);
                }
                // The box is cleared and the dialog closed even when no listener is set, in which
                // case the text goes nowhere.
                mEtInput.setText("");
                dismiss();
            }
        });
    }

    public void setmOnTextSendListener(OnTextSendListener onTextSendListener) {
        this.mOnTextSendListener = onTextSendListener;
    }
}
