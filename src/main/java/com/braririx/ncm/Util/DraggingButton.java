package com.braririx.ncm.Util;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * A floating back button over a web page.
 */
public class DraggingButton extends AppCompatButton {

    public DraggingButton(Context context) {
        super(context);
    }

    public DraggingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
