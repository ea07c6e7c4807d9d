/*
 * Layout that shows either a loading animation or a refresh button, switched by showLoading and
 * endLoading. Each constructor inflates the same child layout into this view and starts the
 * animation at once while keeping it hidden.
 */
package com.braririx.ncm.openSource;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.braririx.ncm.R;

public class LoadingView extends RelativeLayout{

	private ImageButton mIbRefresh;
	private ImageView mIvLoading;
	
	
	public LoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setViews();
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setViews();
	}

	public LoadingView(Context context) {
		super(context);
		setViews();
	}
	
	public void setViews(){
		// Inflating with this as root attaches the children directly to this layout.
		LayoutInflater.from(getContext()).inflate(R.layout.comm_view_loading, this);
		mIbRefresh = (ImageButton) findViewById(R.id.ib_refresh);
		mIvLoading = (ImageView) findViewById(R.id.iv_loading);
		mIvLoading.setVisibility(View.GONE);
		// The image's drawable must be an AnimationDrawable, otherwise this cast throws. It starts
		// here while hidden, so showLoading only has to make it visible.
		AnimationDrawable anim = (AnimationDrawable) mIvLoading.getDrawable();
		anim.start();
	}
	
	/**
	 * Left empty, so the RelativeLayout child layout pass never runs for this view.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		//不进行布局重绘
	}
	
	public void showLoading(){
		mIvLoading.setVisibility(View.VISIBLE);
		mIbRefresh.setVisibility(View.GONE);
	}
	
	public void endLoading(){
		mIvLoading.setVisibility(View.GONE);
		mIbRefresh.setVisibility(View.VISIBLE);
	}
}
