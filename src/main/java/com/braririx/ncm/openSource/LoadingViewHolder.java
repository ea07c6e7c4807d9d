/*
 * Holder that finds the loading image and refresh button inside an existing view and switches
 * between them, like LoadingView but without inflating anything. The wrapped view must already
 * contain both ids.
 */
package com.braririx.ncm.openSource;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.braririx.ncm.R;

public class LoadingViewHolder{

	private ImageButton mIbRefresh;
	private ImageView mIvLoading;
	private View view;
	
	/**
	 * Sets the view before calling setViews, which depends on it.
	 */
	public static LoadingViewHolder getViewHolder(View view){
		LoadingViewHolder holder = new LoadingViewHolder();
		holder.view = view;
		holder.setViews();
		return holder;
	}
	
	public void setViews(){
		mIbRefresh = (ImageButton) view.findViewById(R.id.ib_refresh);
		mIvLoading = (ImageView) view.findViewById(R.id.iv_loading);
		mIvLoading.setVisibility(View.GONE);
		// The cast requires an AnimationDrawable; the animation starts while hidden, so showing it
		// later needs no restart.
		AnimationDrawable anim = (AnimationDrawable) mIvLoading.getDrawable();
		anim.start();
	}
	
	/**
	 * Attaches the listener only to the refresh button, not to the loading image.
	 */
	public void setOnClickListener(OnClickListener onclick){
		mIbRefresh.setOnClickListener(onclick);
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
