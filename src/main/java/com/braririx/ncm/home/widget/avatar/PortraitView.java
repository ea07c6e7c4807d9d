/*
 * Loads the image at the given address through Glide with a circle crop and shows it in this view.
 * setup is the only method added to the image view, and each call starts a new load into the same
 * view.
 */
package com.braririx.ncm.home.widget.avatar;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * A round portrait loaded from an address.
 */
public class PortraitView extends AppCompatImageView {

    public PortraitView(Context context) {
        super(context);
    }

    public PortraitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PortraitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setup(String url) {
        Glide.with(getContext()).load(url).apply(RequestOptions.circleCropTransform()).into(this);
    }
}
