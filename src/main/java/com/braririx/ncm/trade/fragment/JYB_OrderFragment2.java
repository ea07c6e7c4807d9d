/*
 * Shows the host trade activity's stock holdings on a pager page, and can fetch one stock's quote
 * report in the background. Creating the view reads the "direct" argument and binds an empty
 * holdings adapter to the list. onPageSelected later fills that adapter from the activity.
 * execGetStockReport runs the report request on the thread pool and applies the reply on the main
 * thread, but only while the fragment is resumed.
 */
package com.braririx.ncm.trade.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.MToast;
import com.braririx.ncm.comm.PageFragment;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.datamanager.StockHoldingItem;
import com.braririx.ncm.datamanager.socket.ResStockReportInfo;
import com.braririx.ncm.datamanager.socket.TCPDataService;
import com.braririx.ncm.markets.view.StockBaoJiaViewHolder;
import com.braririx.ncm.trade.activity.JYB_MainTradeActivity;
import com.braririx.ncm.trade.adapter.JYB_StockHoldingAdapter;

import java.util.ArrayList;

/**
 * 委托
 *
 */
public class JYB_OrderFragment2 extends PageFragment implements View.OnClickListener {

    private static final String TAG = JYB_OrderFragment2.class.getSimpleName();
    /**
     * Nine placeholder labels that back mTestAdapter in setViews.
     */
    private String[] datas = {"1","2","3","4","5","6","7","8","9"};
    private BaseStockInfo mStockInfo;
    /**
     * Taken from the "direct" argument that newInstance stores in the bundle.
     */
    private int mDirect;

    private JYB_MainTradeActivity mActivity;
    private ListView mLvStockHolding;
    private JYB_StockHoldingAdapter mStockHoldingAdapter;
    private ArrayAdapter<String> mTestAdapter;
    private StockBaoJiaViewHolder mBaoJiaViewHolder;

    private TCPDataService mDataService = TCPDataService.getInstance();
    private ProgressBar mPbLoading;
    private Handler mHandler = new Handler();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a JYB_MainTradeActivity, or this cast throws ClassCastException. The
        // field is used later for the adapter context, for toasts and for getStockHolding.
        mActivity = (JYB_MainTradeActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        JYBLog.i(TAG, "onDetach");
        // Cleared so the fragment holds no activity reference after detach. Any callback that runs
        // after this point sees null.
        mActivity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        JYBLog.i(TAG, "onCreateView");
        View rootView = inflater.inflate(R.layout.jyb_fragment_order2, container, false);
        // initArgument comes first because it needs the bundle. setViews can use mActivity because
        // onAttach runs before onCreateView.
        initArgument();
        setViews(rootView);
        setListeners();
        initData();
        return rootView;
    }

    @Override
    public void onPageSelected() {
        // A resumed fragment has already gone through onCreateView, so mStockHoldingAdapter exists
        // here. A page selected before that point is ignored.
        if (isResumed()) {
            mStockHoldingAdapter.updateData(mActivity.getStockHolding());
        }
    }

    private void inflateStockHolding() {

    }



    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    @Override
    public void onResume() {
        super.onResume();
        JYBLog.i(TAG, "onResume");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        JYBLog.i(TAG, "onHiddenChanged");
    }

    private void initArgument(){
        Bundle bundle = getArguments();
        // getArguments returns null unless the fragment was built with newInstance or given
        // arguments another way, and then this line throws. A missing key yields 0.
        mDirect = bundle.getInt("direct");
    }

    private void setViews(View rootView){
        mLvStockHolding = (ListView)rootView.findViewById(R.id.lv_stockholding);
        // The list starts empty and is filled only when the page is selected.
        mStockHoldingAdapter = new JYB_StockHoldingAdapter(mActivity, new ArrayList<StockHoldingItem>());
        mTestAdapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, android.R.id.text1, datas);
        mLvStockHolding.setAdapter(mStockHoldingAdapter);

    }

    private void setListeners(){

    }

    /**
     * Takes the stock code to request. Every call starts a new task, and earlier tasks are not
     * cancelled, so replies can arrive out of order.
     */
    public void execGetStockReport(final String stockCode){
        new AsyncTask<Void, Void, ResStockReportInfo>(){

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (mPbLoading != null) mPbLoading.setVisibility(View.VISIBLE);
            }

            @Override
            protected ResStockReportInfo doInBackground(Void... params) {
                // Runs on a pool thread, so the network call in TCPDataService does not block the
                // UI.
                return mDataService.getStockReportInfo(stockCode);
            }

            @Override
            protected void onPostExecute(ResStockReportInfo r) {
                super.onPostExecute(r);
                if (mPbLoading != null) mPbLoading.setVisibility(View.GONE);
                // Results that arrive after the fragment has paused are dropped. The progress bar
                // is still hidden before this check.
                if(isResumed()) {
                    // The reply names its stock. If it belongs to a different code than this task
                    // asked for, it is rejected with a busy toast instead of being shown.
                    if (!r.mReport.mStockCode.equals(stockCode)) {
                        MToast.toast(mActivity, "网络繁忙");
                        return;
                    }
                    // A result of 0 counts as success here. Any other value produces the failure
                    // toast.
                    if (r.mResult == 0) {
                        mBaoJiaViewHolder.updateData(r.mReport);
                    } else {
                        MToast.toast(mActivity,"获取数据失败");
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The only place the "direct" argument is written. Use this factory rather than the
     * constructor so that initArgument finds the bundle.
     */
    public static JYB_OrderFragment2 newInstance(int direct){
        JYBLog.i(TAG, "newInstance");
        JYB_OrderFragment2 fragment = new JYB_OrderFragment2();
        Bundle bundle = new Bundle();
        bundle.putInt("direct", direct);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initData(){

    }



}
