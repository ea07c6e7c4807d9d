/*
 * Supplies the markets screen by inflating its layout once and returning that same view on every
 * later onCreateView call, so the view outlives re-creation of the fragment's view.
 */
package com.braririx.ncm.markets;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.braririx.ncm.R;

import java.util.HashMap;
import java.util.Objects;

public class MarketsFragment extends Fragment {

	private View viewOfLayout;

	private ViewPager viewPagerOfMarket;
	private RanListFragmentAdapter ranListFragmentAdapter;

	
	private HashMap<String, Objects> indexViewsMap;
	
	private Activity activity;
	private LinearLayout linearLayoutOfIndexContainer;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflated with a null parent, so the layout root's own layout parameters are not resolved
		// against the container.
		if (viewOfLayout == null) {
			activity = getActivity();
			viewOfLayout = activity.getLayoutInflater().inflate(R.layout.markets_markets, null);
		
		}
		return viewOfLayout;
	}

	@Override
	public void onResume() {
		super.onResume();

		
	}



}
