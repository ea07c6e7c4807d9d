/*
 * Titled page with two tabs, an investment-advisor list and a hot-living list, which the base
 * class builds from getPagers; initData adds a gradient background and white title and back
 * colours to the title bar.
 */
package com.braririx.ncm.home.fragment;

import android.graphics.Color;

import com.braririx.ncm.R;
import com.braririx.ncm.home.base.BaseViewPagerWithTitleFragment;
import com.braririx.ncm.home.been.LivingUserInfoBeen;

/**
 * 投顾理财
 */

public class HomeInvestmentAdvisorFragment extends BaseViewPagerWithTitleFragment {
    private LivingUserInfoBeen mLivingUserInfoBeen;

    @Override protected int getTitleRes() {
        // Returns 0 and supplies the title as text through getTitleString.
        return 0;
    }

    @Override protected String getTitleString() {
        return getString( R.string.living );
    }

    @Override protected void initData() {
        // The title bar is styled after super.initData(), the base class's own initData step.
        super.initData();
        mTitleBar.setBackgroundDrawable( getResources().getDrawable( R.drawable.shape_gradual_main_bottom ) );
        mTitleBar.setTitleColor( Color.WHITE );
        mTitleBar.setBackColor( Color.WHITE );
    }

    @Override protected boolean getBackTextShow() {
        return false;
    }

    public static HomeInvestmentAdvisorFragment newInstance() {
        return new HomeInvestmentAdvisorFragment();
    }


    @Override protected PagerInfo[] getPagers() {
        // Array order sets tab order: advisor first, hot second; neither page gets arguments.
        return new PagerInfo[] {
                new PagerInfo( getString( R.string.investment_advisor ), InvestmentAdvisorFragment.class, null ),
                new PagerInfo( getString( R.string.hot ), HotLivingFragment.class, null )
        };

    }

}
