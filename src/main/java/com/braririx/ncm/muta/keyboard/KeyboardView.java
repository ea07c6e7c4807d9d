/*
 * A custom on-screen keyboard that inflates its own layout, routes clicks on every leaf view to
 * one handler, and turns each clicked view's string tag into an action. Digit, delete and space
 * tags become KeyEvents passed to the Window.Callback given to setWindowCallback. Letter tags and
 * the clear, finish and system actions go to the CustomKeyEventListener, as character codes or
 * callbacks. Two child panels, letters and numbers, are switched by visibility. The shared isUpper
 * flag decides both the case of the letter codes sent and the captions on the letter buttons. Both
 * receivers are optional: with either unset, the clicks that need it do nothing.
 */
package com.braririx.ncm.muta.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;

import com.braririx.ncm.muta.R;
import com.braririx.ncm.muta.util.JNumber;

public class KeyboardView extends FrameLayout implements View.OnClickListener {

    private CustomKeyEventListener mCustomKeyEventListener;
    private Window.Callback mEventCallback;
    /**
     * Starts true. Only the case toggle (tag 1012) flips it, and handleUpper then rewrites the
     * letter captions to match.
     */
    private boolean isUpper = true;
    private View mCvKeyboardABC;
    private View mCvKeyboardNum;

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as root attaches the layout before setViews looks up views by
        // id; in the other order, the findViewById calls would return null.
        LayoutInflater.from(context).inflate(R.layout.keyboard, this);
        setViews(this);
    }

    public void setWindowCallback(Window.Callback eventCallback) {
        this.mEventCallback = eventCallback;
    }

    public void setmCustomKeyEventListener(CustomKeyEventListener customKeyEventListener) {
        this.mCustomKeyEventListener = customKeyEventListener;
    }

    /**
     * 设置点击事件
     */
    private void setViews(ViewGroup mView) {

        // The method recurses into every nested ViewGroup, so these lookups and the hiding repeat
        // at each level. The result is the same each time because findViewById searches from this
        // view. Only leaf views get the click listener, never the groups themselves.
        mCvKeyboardABC = findViewById(R.id.cv_keyboard_abc);
        mCvKeyboardNum = findViewById(R.id.cv_keyboard_num);
        // The keyboard opens on the number panel. The letter panel stays INVISIBLE, still taking
        // its space, until tag 1010 is clicked.
        mCvKeyboardABC.setVisibility(INVISIBLE);
        for (int i = 0; i < mView.getChildCount(); i++) {
            View viewGroup = mView.getChildAt(i);
            if (viewGroup instanceof ViewGroup) {
                setViews((ViewGroup) viewGroup);
            } else {
                viewGroup.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() == null) {
            return;
        }
        if (!(v.getTag() instanceof String)) {
            return;
        }
        // A tag must be a String that JNumber.getInt turns into a number. It is called with -1 as
        // its fallback, and -1 is treated as no action.
        int code = JNumber.getInt((String) v.getTag(), -1);
        if (code == -1) {
            return;
        }
        // 0-9 和删除键
        if (code >= 7 && code <= 16 || code == KeyEvent.KEYCODE_DEL) {
            // Codes 7 to 16 are KEYCODE_0 to KEYCODE_9. There is no return here, but these codes
            // match no later branch or case, so nothing else runs.
            sendKeyEvent(code);
        }
        // A-Z
        if (code >= 29 && code <= 54) {
            // Android's KEYCODE_A is 29, so adding 36 gives ASCII 'A' (65), and adding 32 more
            // gives 'a' (97). For example, KEYCODE_C (31) is sent as 67 when isUpper is set and as
            // 99 otherwise. Letters go only to the listener, never through the window callback.
            if (isUpper) {
                if (mCustomKeyEventListener != null)
                    mCustomKeyEventListener.character(code + 36);
            } else {
                if (mCustomKeyEventListener != null)
                    mCustomKeyEventListener.character(code + 32 + 36);
            }
            return;
        }
        switch (code) {
            case 1000:
                Log.e("TAG", "你点击了600 =================");
                // Each multi-key case sends its digits as separate key events in the order listed,
                // here 6, then 0, then 0.
                sendKeyEvents(KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_0);
                break;
            case 1001:
                Log.e("TAG", "你点击了601 =================");
                sendKeyEvents(KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_1);
                break;
            case 1002:
                sendKeyEvents(KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_0);
                break;
            case 1003:
                sendKeyEvents(KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_2);
                break;
            case 1004: // 300
                sendKeyEvents(KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_0);
                break;

            case 1006: // 关闭键盘
                // The view is set to GONE only when the slide-out animation ends.
                dismissWithAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.keyboard_slide_out_bottom));
                break;

            case 1007: // 清空数据
                if (mCustomKeyEventListener != null)
                    mCustomKeyEventListener.clear();
                break;

            case 1008: // 行结束
                // The listener's finish runs at once, before the dismiss animation completes.
                dismissWithAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.keyboard_slide_out_bottom));
                if (mCustomKeyEventListener != null)
                    mCustomKeyEventListener.finish();
                break;

            case 1009: // 系统
                if (mCustomKeyEventListener != null)
                    mCustomKeyEventListener.system();
                break;
            case 1010: // 点击了ABC
                // Only the two panels swap; isUpper and the button captions keep their state.
                mCvKeyboardABC.setVisibility(VISIBLE);
                mCvKeyboardNum.setVisibility(INVISIBLE);
                break;
            case 1011: // 点击了123
                mCvKeyboardNum.setVisibility(VISIBLE);
                mCvKeyboardABC.setVisibility(INVISIBLE);
                break;
            case 1012: // 点击了大写按钮
                if (isUpper) {
                    isUpper = false;
                } else {
                    isUpper = true;
                }
                // Captions are rewritten only inside the letter panel.
                handleUpper(mCvKeyboardABC);
                break;
            case 1013: // 点击了空格
                sendKeyEvent(KeyEvent.KEYCODE_SPACE);
                break;
        }
    }

    private void handleUpper(View mView) {
        // Every leaf in the letter panel must carry a String tag, and every leaf tagged 29 to 54
        // must be a Button, because both casts are made without checks.
        for (int i = 0; i < ((ViewGroup) mView).getChildCount(); i++) {
            View viewGroup = ((ViewGroup) mView).getChildAt(i);
            if (viewGroup instanceof ViewGroup) {
                handleUpper(viewGroup);
            } else {
                String numberStr = (String) viewGroup.getTag();
                int code = JNumber.getInt(numberStr, -1);
                if (code != -1) {
                    if (code >= 29 && code <= 54) {
                        if (isUpper) {
                            ((Button) viewGroup).setText(((Button) viewGroup).getText().toString().toUpperCase());
                        } else {
                            ((Button) viewGroup).setText(((Button) viewGroup).getText().toString().toLowerCase());
                        }
                    }
                }
            }
        }
    }

    /**
     * The view is made visible before the animation starts, so the entering animation is drawn.
     */
    public void showWithAnimation(Animation animation) {
        setVisibility(VISIBLE);
        startAnimation(animation);
    }

    public void dismissWithAnimation(Animation animation) {
        // This replaces any listener already set on the animation. Visibility turns GONE only in
        // onAnimationEnd.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(animation);
    }

    private void sendKeyEvent(int primaryCode) {
        long eventTime = System.currentTimeMillis();
        // Only an ACTION_DOWN event is built, with repeat count and meta state 0 and flags marking
        // it as coming from a soft keyboard. With no window callback set, the event is dropped.
        KeyEvent keyEvent = new KeyEvent(eventTime, eventTime,
                KeyEvent.ACTION_DOWN, primaryCode, 0, 0, 0, 0,
                KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);

        if (mEventCallback != null) {
            mEventCallback.dispatchKeyEvent(keyEvent);
        }
    }

    private void sendKeyEvents(int... arr) {
        for (int i = 0; i < arr.length; i++) {
            sendKeyEvent(arr[i]);
        }
    }

    public void setKeyboard() {

    }

    /**
     * Receives the actions that the keyboard does not send as key events: letters as ASCII codes,
     * plus the clear, finish and system keys.
     */
    public interface CustomKeyEventListener {
        void character(int code);
        void clear();
        void finish();
        void system();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
