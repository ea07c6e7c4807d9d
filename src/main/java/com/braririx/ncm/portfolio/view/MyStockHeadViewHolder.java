/*
 * Turns a row of ten header labels into sort controls, each mapped to a column index from 0 to 9.
 * setViews finds the labels and registers this object as their click listener. A click sends the
 * column and a direction to the SortListener, then redraws the arrows. mCurSortView and mSortDir
 * carry the last choice between clicks. setSortListener must be called before any header is
 * clicked, because onClick calls mListener without a null check.
 */
package com.braririx.ncm.portfolio.view;

import android.view.View;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.comm.SortListener;

public class MyStockHeadViewHolder implements View.OnClickListener{

 	private TextView mTvXJ;
	private TextView mTvZDF;
	private TextView mTvZDE;
	private TextView mTvZS;
	private TextView mTvCJE;
	private TextView mTvZG;
	private TextView mTvZD;
	private TextView mTvHSL;
	private TextView mTvLB;
	private TextView mTvLTSZ;

	/**
	 * Header chosen by the last click, or null before the first. onClick compares it by reference
	 * to decide whether to flip the direction or start over.
	 */
	private TextView mCurSortView;
	/**
	 * Starts at -1 but never reaches the listener as -1. The first click always meets a null
	 * mCurSortView, so it takes the reset branch and sets 0. After that the value is only ever 0
	 * or 1.
	 */
	private int mSortDir = -1;

	private SortListener mListener;
 	
	/**
	 * Must run before clicks can arrive, because setListener, resetAllView and onClick all use
	 * these fields. Each id has to exist in parentView, or setListener fails on a null view.
	 */
	public void setViews(View parentView) {
		mTvXJ       = (TextView)parentView.findViewById(R.id.tv_zx);
		mTvZDF      = (TextView)parentView.findViewById(R.id.tv_zdf);
		mTvZDE      = (TextView)parentView.findViewById(R.id.tv_zde);
		mTvZS       = (TextView)parentView.findViewById(R.id.tv_zs);
		mTvCJE      = (TextView)parentView.findViewById(R.id.tv_cje);
		mTvZG       = (TextView)parentView.findViewById(R.id.tv_zg);
		mTvZD       = (TextView)parentView.findViewById(R.id.tv_zd);
		mTvHSL      = (TextView)parentView.findViewById(R.id.tv_hsl);
		mTvLB       = (TextView)parentView.findViewById(R.id.tv_lb);
		mTvLTSZ     = (TextView)parentView.findViewById(R.id.tv_ltsz);
		setListener();
	}

	@Override
	public void onClick(View view) {
		// Each branch handles one header and passes its fixed column index, from 0 for tv_zx to 9
		// for tv_ltsz. The order of the branches decides the number the listener receives.
		int id = view.getId();

		if(R.id.tv_zx == id){
			if (mCurSortView == mTvXJ){
				// A repeat click on the same header flips the direction: (0+1)%2 is 1 and (1+1)%2
				// is 0. So clicks alternate down, up, down.
				mSortDir = (mSortDir +1) % 2;
				mListener.sort(0, mSortDir);
			}else{
				// Switching to another header always starts at direction 0, which updateSortView
				// shows as the down arrow.
				mSortDir = 0;
				mListener.sort(0,mSortDir);
			}
			mCurSortView = mTvXJ;
		}else if(R.id.tv_zdf == id){
			if (mCurSortView == mTvZDF){
				mSortDir = (mSortDir +1) % 2;
				mListener.sort(1, mSortDir);
			}else{
				mSortDir = 0;
				mListener.sort(1,mSortDir);
			}
			mCurSortView = mTvZDF;
		}else if(R.id.tv_zde == id){
			if (mCurSortView == mTvZDE){
				mSortDir = (mSortDir + 1) % 2;
				mListener.sort(2, mSortDir);
			}else{
				mSortDir = 0;
				mListener.sort(2,mSortDir);
			}
			mCurSortView = mTvZDE;
		}else if(R.id.tv_zs == id){
			if (mCurSortView == mTvZS){
				mSortDir = (mSortDir + 1) % 2;
				mListener.sort(3, mSortDir);
			}else{
				mSortDir = 0;
				mListener.sort(3,mSortDir);
			}
			mCurSortView = mTvZS;
		}else if(R.id.tv_cje == id){
			if (mCurSortView == mTvCJE){
				mSortDir = (mSortDir + 1) % 2;
				mListener.sort(4, mSortDir);
			}else{
				mSortDir = 0;
				mListener.sort(4,mSortDir);
			}
			mCurSortView = mTvCJE;
		}else if(R.id.tv_zg == id){
			if (mCurSortView == mTvZG){
				mSortDir = (mSortDir + 1) % 2;
				mListener.sort(5, mSortDir);
			}else{
				mSortDir = 0;
				mListener.sort(5,mSortDir);
			}
			mCurSortView = mTvZG;
		}else if(R.id.tv_zd == id){
			if (mCurSortView == mTvZD){
				mSortDir = (mSortDir + 1) % 2;
				mListener.sort(6, mSortDir);
			}else{
				mSortDir = 0;
				mListener.sort(6,mSortDir);
			}
			mCurSortView = mTvZD;
		}else if(R.id.tv_hsl == id){
			if (mCurSortView == mTvHSL){
				mSortDir = (mSortDir + 1) % 2;
				mListener.sort(7, mSortDir);
			}else{
				mSortDir = 0;
				mListener.sort(7,mSortDir);
			}
			mCurSortView = mTvHSL;
		}else if(R.id.tv_lb == id){
			if (mCurSortView == mTvLB){
				mSortDir = (mSortDir + 1) % 2;
				mListener.sort(8, mSortDir);
			}else{
				mSortDir = 0;
				mListener.sort(8,mSortDir);
			}
			mCurSortView = mTvLB;
		}else if(R.id.tv_ltsz == id){
			if (mCurSortView == mTvLTSZ){
				mSortDir = (mSortDir + 1) % 2;
				mListener.sort(9, mSortDir);
			}else{
				mSortDir = 0;
				mListener.sort(9,mSortDir);
			}
			mCurSortView = mTvLTSZ;
		}
		// Also runs for an id no branch matched. In that case it just clears all arrows and
		// redraws the current one unchanged.
		updateSortView();
	}
	
	private void setListener(){
		mTvXJ.setOnClickListener(this);
	    mTvZDF.setOnClickListener(this);
	    mTvZDE.setOnClickListener(this);
	    mTvZS.setOnClickListener(this);
	    mTvCJE.setOnClickListener(this);
	    mTvZG.setOnClickListener(this);
	    mTvZD.setOnClickListener(this);
	    mTvHSL.setOnClickListener(this);
	    mTvLB.setOnClickListener(this);
	    mTvLTSZ.setOnClickListener(this);
	}
	
	/**
	 * Clears every header first, so only one arrow is ever visible. It then draws on the right
	 * side of the current header (third drawable argument): 0 gives comm_sort_down and 1 gives
	 * comm_sort_up.
	 */
	private void updateSortView(){
		resetAllView();
		if(null != mCurSortView){
			switch (mSortDir){
			case 0:
				mCurSortView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_sort_down,
						0);
				break;
			case 1:
				mCurSortView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_sort_up, 0);
				break;
			}
		}
	}
	
	/**
	 * A resource id of 0 in every position removes any compound drawable from the label.
	 */
	private void resetAllView(){
		mTvXJ.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,0);
		mTvZDF.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,0);
		mTvZDE.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,0);
		mTvZS.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,0);
		mTvCJE.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,0);
		mTvZG.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,0);
		mTvZD.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,0);
		mTvHSL.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,0);
		mTvLB.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,0);
		mTvLTSZ.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,0);
	}

	public void setSortListener(SortListener mListener) {
		this.mListener = mListener;
	}





}
