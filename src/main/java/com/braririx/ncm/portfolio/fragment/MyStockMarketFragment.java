/*
 * Builds the market centre screen: a titled pager whose two pages are market quotes and the
 * watchlist, under a white-on-gradient title bar with a search icon. When the watchlist page is
 * selected, the bar shows an edit label and opens the watchlist edit screen on tap; leaving that
 * page hides the label and removes the listener.
 */
package com.braririx.ncm.portfolio.fragment;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.braririx.ncm.R;
import com.braririx.ncm.home.base.BaseViewPagerWithTitleFragment;
import com.braririx.ncm.markets.activity.StockSearch_TwoActivity;
import com.braririx.ncm.markets.fragment.MarketFragment;
import com.braririx.ncm.portfolio.activity.MyStockEditActivity;

public class MyStockMarketFragment extends BaseViewPagerWithTitleFragment {


    public static final int MY_STOCK_FRAGMENT=1;
    public static final int MARKET_FRAGMENT=2;

    public MyStockMarketFragment() {
    }

    @Override
    protected void initData() {
        super.initData();

        mTitleBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_gradual_main_bottom));
        mTitleBar.setTitleColor(Color.WHITE);
        mTitleBar.setBackColor(Color.WHITE);
        mTitleBar.setIcon(R.mipmap.sousuo_w);
        // The search icon opens the same stock search screen the watchlist uses.
        mTitleBar.setIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StockSearch_TwoActivity.intentMe(getActivity());
            }
        });


        mBaseViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 1 is the second PagerInfo in getPagers, MyStockFragment; reordering the
                // pagers means changing this check.
                if (position==1){
                    mTitleBar.setBackString("编辑");
                    mTitleBar.setBackTextShow(true);
                    // The listener is set on the whole title bar, not just the label, so any tap
                    // on the bar opens the edit screen.
                    mTitleBar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MyStockEditActivity.intentMe(getContext());
                        }
                    });
                }else {
                    mTitleBar.setBackTextShow(false);
                    // Cleared so taps on the bar do nothing on the market page.
                    mTitleBar.setOnClickListener(null);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected View.OnClickListener getBackTextClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyStockEditActivity.intentMe(getContext());
            }
        };
    }



    @Override
    protected PagerInfo[] getPagers() {

        return new PagerInfo[]{new PagerInfo("行情", MarketFragment.class, null),
                new PagerInfo("自选", MyStockFragment.class, null)};
    }

    @Override
    protected int getTitleRes() {
        return 0;
    }

    @Override
    protected String getTitleString() {

        return "行情中心";
    }

    @Override
    protected boolean getBackTextShow() {
        return false;
    }


    public static MyStockMarketFragment newInstance() {
        return new MyStockMarketFragment();
    }





    public void checkFragment(int ItemFragmentType){


    }
}
