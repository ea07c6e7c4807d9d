/*
 * Declares a two-tab pager page: getPagers pairs each string-resource label with the fragment
 * class to show, and the other overrides give an empty title and turn off the back text.
 */
package com.braririx.ncm.portfolio.fragment;

import com.braririx.ncm.R;
import com.braririx.ncm.home.base.BaseViewPagerWithTitleFragment;
import com.braririx.ncm.home.been.LivingUserInfoBeen;
import com.braririx.ncm.home.fragment.HomeInvestmentAdvisorFragment;
import com.braririx.ncm.markets.fragment.MarketFragment;

public class MyMarketFragment extends BaseViewPagerWithTitleFragment {

	private LivingUserInfoBeen mLivingUserInfoBeen;

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected int getTitleRes() {
		return 0;
	}

	@Override
	protected PagerInfo[] getPagers() {
		// Tab order follows array order, so the investment-advisor label opens MarketFragment
		// first and the hot label opens MyStockFragment second; neither tab passes arguments.
		return new PagerInfo[] { new PagerInfo(getString(R.string.investment_advisor), MarketFragment.class, null), new PagerInfo(getString(R.string.hot), MyStockFragment.class, null) };
	}

	public static HomeInvestmentAdvisorFragment newInstance() {
		return new HomeInvestmentAdvisorFragment();
	}

	@Override
	protected boolean getBackTextShow() {
		return false;
	}

	@Override
	protected String getTitleString() {
		return "";
	}


}
