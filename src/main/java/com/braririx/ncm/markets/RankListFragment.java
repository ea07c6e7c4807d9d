/*
 * Inflates a layout whose root is cast to ListView and returned directly as the fragment's view,
 * building a new list on each call.
 */
package com.braririx.ncm.markets;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.braririx.ncm.R;

/**
 * 排行榜
 * 
 */
public class RankListFragment extends Fragment {
	private ListView listviewRank;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A null parent leaves the root's layout parameters unresolved, and a root of another type
		// makes the cast throw.
		listviewRank = (ListView) getActivity().getLayoutInflater().inflate(R.layout.markets_market_rank_list, null);
		return listviewRank;
	}
}
