// Stand-in for the chat-keyboard library's ChatKeyboardLayout: an input bar (face icon, EditText, send button) with an emoji panel, calling back its listener.
package cn.ralsavik.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Children given in XML stay above the bar; the bar and its hidden panel are added below them. */
public class ChatKeyboardLayout extends LinearLayout {
    public enum RecordingAction { }

    public interface OnChatKeyBoardListener {
        void onKeyboardHeightChanged(int height);

        void onSendButtonClicked(String content);

        /** Return true to stop the default action (showing or hiding the emoji panel). */
        boolean onLeftIconClicked(View clickView);

        boolean onRightIconClicked(View clickView);

        void onRecordingAction(RecordingAction actionType);

        void onInputTextChanged(String inputText);

        void onUserDefEmoticonClicked(String emoticonName, String emoticonPath);
    }

    private static final String[] EMOJI = {
            "\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0A", "\uD83D\uDE0D", "\uD83D\uDE0E",
            "\uD83D\uDE22", "\uD83D\uDE21", "\uD83D\uDC4D", "\uD83D\uDC4F", "\uD83D\uDCAA",
            "\uD83C\uDF39", "\u2764"
    };

    private EditText input;
    private LinearLayout panel;
    private OnChatKeyBoardListener listener;
    private boolean keyboardPopped;
    private int keyboardHeight;
    private final ViewTreeObserver.OnGlobalLayoutListener heightWatcher = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            View root = getRootView();
            Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            int height = Math.max(0, root.getHeight() - visible.bottom);
            if (height != keyboardHeight) {
                keyboardHeight = height;
                keyboardPopped = height > root.getHeight() / 5;
                if (listener != null) {
                    listener.onKeyboardHeightChanged(height);
                }
            }
        }
    };

    public ChatKeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // XML children that ask for the full height share what the bar leaves.
        for (int i = 0; i < getChildCount(); i++) {
            LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
            if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                lp.height = 0;
                lp.weight = 1;
            }
        }
        build();
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private void build() {
        setOrientation(VERTICAL);
        Context c = getContext();

        LinearLayout bar = new LinearLayout(c);
        bar.setId(R.id.view_keyboard_input_layout);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(dp(6), dp(4), dp(6), dp(4));
        bar.setBackgroundColor(Color.rgb(0xF4, 0xF4, 0xF4));

        final TextView face = new TextView(c);
        face.setId(R.id.view_keyboard_face_icon);
        face.setText(EMOJI[2]);
        face.setTextSize(22);
        face.setPadding(dp(4), 0, dp(6), 0);
        face.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && listener.onLeftIconClicked(v)) {
                    return;
                }
                if (isLayoutVisible()) {
                    hideLayout();
                    popKeyboard();
                } else {
                    hideKeyboard();
                    showLayout();
                }
            }
        });
        bar.addView(face, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        input = new EditText(c);
        input.setId(R.id.et_chat);
        input.setMaxLines(4);
        input.setTextSize(15);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.onInputTextChanged(s.toString());
                }
            }
        });
        input.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hideLayout();
                }
            }
        });
        bar.addView(input, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        Button send = new Button(c);
        send.setId(R.id.view_keyboard_send_button);
        send.setText("发送");
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSendButtonClicked(input.getText().toString());
                }
            }
        });
        bar.addView(send, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        panel = new LinearLayout(c);
        panel.setId(R.id.keyboard_layout_id);
        panel.setOrientation(HORIZONTAL);
        panel.setPadding(dp(6), dp(6), dp(6), dp(6));
        for (final String emoji : EMOJI) {
            TextView item = new TextView(c);
            item.setText(emoji);
            item.setTextSize(24);
            item.setGravity(Gravity.CENTER);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int at = Math.max(0, input.getSelectionStart());
                    input.getText().insert(at, emoji);
                }
            });
            panel.addView(item, new LayoutParams(0, dp(44), 1));
        }
        panel.setVisibility(GONE);
        addView(panel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setOnChatKeyBoardListener(OnChatKeyBoardListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(heightWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(heightWatcher);
        super.onDetachedFromWindow();
    }

    /** Whether the emoji panel under the bar is shown. */
    public boolean isLayoutVisible() {
        return panel.getVisibility() == VISIBLE;
    }

    public void showLayout() {
        panel.setVisibility(VISIBLE);
    }

    public void hideLayout() {
        panel.setVisibility(GONE);
    }

    /** Whether the soft keyboard was last shown for the input (or measured as open). */
    public boolean isKeyboardPopped() {
        return keyboardPopped;
    }

    public void popKeyboard() {
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
        keyboardPopped = true;
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
        input.clearFocus();
        keyboardPopped = false;
    }

    public void clearInputContent() {
        input.setText("");
    }
}
