/*
 * setAdapter removes every current child, then adds one view per adapter item in index order,
 * passing the adapter each position and item. Later adapter changes need another setAdapter call.
 */
package com.braririx.ncm.home.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A FlowLayout whose children are the views of a TagAdapter.
 */
public class TagFlowLayout extends FlowLayout {

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(this, i, adapter.getItem(i)));
        }
    }
}
