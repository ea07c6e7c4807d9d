// Stand-in for the DialogUI library's DialogUIItemListener: told which sheet entry was chosen, or that the bottom button was pressed.
package com.dou361.dialogui.listener;

public abstract class DialogUIItemListener {
    public abstract void onItemClick(CharSequence text, int position);

    public void onBottomBtnClick() {
    }
}
