/*
 * Pages horizontally through one StockFragment per stock in the serializable "stockInfos" list,
 * with the title showing the current stock. The page closes at once if that list is missing. Page
 * changes update mCurPosition and the title, and call onPageSelected on the fragment for that
 * page. The loading view's click re-runs the visible fragment's report request. The
 * isDiagnoseStock flag changes the title format and is passed on to StockDetailsAdapter.
 */
package com.braririx.ncm.markets.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.MarketUtil;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.markets.adapter.StockDetailsAdapter;
import com.braririx.ncm.markets.fragment.StockFragment;
import com.braririx.ncm.openSource.LoadingViewHolder;

import java.util.ArrayList;

public class StockDetailsActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager mVpContainer;
    private TextView mTvBack;
    private TextView mTvStatusBar;
    private RelativeLayout mTitleBar;
    private TextView mTvTitle;
    private ImageButton mIbSearch;
    private ArrayList<BaseStockInfo> mStockInfos = new ArrayList<>();
    private int mInitPosition = 0;
    private StockDetailsAdapter mAdapter;
    private View mCvLoading;
    private LoadingViewHolder mLoadingHolder;
    private int mCurPosition = 0;
    private boolean isDiagnoseStock;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.market_activity_stock_details);
        // Started without stocks (e.g. from the launcher) the pager has nothing to show: close it.
        if (getIntent().getExtras() == null || getIntent().getExtras().getSerializable("stockInfos") == null) {
            finish();
            return;
        }
        initIntent();
        setViews();
        setListeners();
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.ib_search:
                StockSearchActivity.intentMe(this);
                break;
        }
    }

    /**
     * The three keys come from intentMe (onCreate closes the page without them). mInitPosition must
     * index into mStockInfos.
     */
    private void initIntent() {
        mInitPosition = getIntent().getExtras().getInt("curPosition");
        mStockInfos = (ArrayList<BaseStockInfo>) getIntent().getExtras().getSerializable("stockInfos");
        isDiagnoseStock = getIntent().getExtras().getBoolean("isDiagnoseStock");
    }

    private void setViews() {
        mTvBack = (TextView) findViewById(R.id.tv_back);
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        // In translucent mode the placeholder is sized to the status bar height so the title bar
        // sits below it; otherwise the placeholder is removed.
        if (mTranslucent) {
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        } else {
            mTvStatusBar.setVisibility(View.GONE);
        }
        mTitleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIbSearch = (ImageButton) findViewById(R.id.ib_search);
        mCvLoading = findViewById(R.id.cv_loading);
        mLoadingHolder = LoadingViewHolder.getViewHolder(mCvLoading);
        mVpContainer = (ViewPager) findViewById(R.id.vp_container);
        // Sets the title for the starting stock directly, before the adapter exists. mInitPosition
        // must be a valid index here.
        updateTitle(mStockInfos.get(mInitPosition));
    }

    private void setListeners() {
        mTvBack.setOnClickListener(this);
        mIbSearch.setOnClickListener(this);
        mLoadingHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries only when the fragment on screen is resumed; the loading indicator is
                // shown before its report request starts.
                StockFragment item = (StockFragment) mAdapter.getCurrentItem(mVpContainer.getCurrentItem());
                if (item.isResumed()) {
                    showLoading();
                    item.execGetStockReport();
                }
            }
        });
        mVpContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // mCurPosition starts at 0 and changes only here, so getCurrentItem reports the
                // last page selected through this listener.
                mCurPosition = position;
                StockFragment item = (StockFragment) mAdapter.getItem(position);
                item.onPageSelected();
                updateTitle(mStockInfos.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public int getCurrentItem() {
        return mCurPosition;
    }

    public void showLoading() {
        mLoadingHolder.showLoading();
    }

    public void endLoading() {
        mLoadingHolder.endLoading();
    }

    private void initData() {
        // Attaching the adapter after setListeners means the page-change listener is already
        // registered when setCurrentItem moves to the starting page.
        mAdapter = new StockDetailsAdapter(getSupportFragmentManager(), mStockInfos, isDiagnoseStock);
        mVpContainer.setAdapter(mAdapter);
        mVpContainer.setCurrentItem(mInitPosition);
    }

    /**
     * Diagnose mode shows a fixed prefix and the name. Otherwise the title is the name followed by
     * the code, with its prefix stripped by MarketUtil, in parentheses.
     */
    public void updateTitle(BaseStockInfo stockInfo) {
        if (isDiagnoseStock) {
            mTvTitle.setText("智能诊股 - " + stockInfo.mStockName);
        } else {
            mTvTitle.setText(stockInfo.mStockName + "(" + MarketUtil.getStockCodeNoPrefix(stockInfo.mStockCode) + ")");
        }

    }

    /**
     * Always sends a one-element list, so the pager has a single page and curPosition must be 0 to
     * index into it.
     */
    public static void intentMe(Context context, int curPosition, BaseStockInfo stockInfo, boolean isDiagnoseStock) {
        Intent intent = new Intent(context, StockDetailsActivity.class);
        intent.putExtra("curPosition", curPosition);
        ArrayList<BaseStockInfo> stockInfos = new ArrayList<BaseStockInfo>();
        stockInfos.add(stockInfo);
        intent.putExtra("stockInfos", stockInfos);
        intent.putExtra("isDiagnoseStock", isDiagnoseStock);

        Log.e("TAG","stockInfos 接收的数据 ==============:"+stockInfos.get(0).getStockCode());

        Log.e("TAG","stockInfos 接收的数据 ==============:"+stockInfos.get(0).getStockName());

        context.startActivity(intent);
    }
}
