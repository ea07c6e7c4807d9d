/*
 * Shows a pageable ranked list of stocks in a pull-to-refresh list, for the stock group passed in
 * by newInstance. Every fetch goes through execReqStockRankInfo, which calls
 * TCPDataService.getStockRankInfo on a background AsyncTask and then, on the UI thread, replaces
 * or extends mDatas and updates the header labels. Fetches start on resume, page selection,
 * unhiding, a sort-radio change, pull-down, pull-up and a tap on the indicator. Pause and hide
 * cancel the last started task. The listeners and callbacks share the current sort type, sort
 * direction, loaded rows and end flag.
 */
package com.braririx.ncm.markets.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.MToast;
import com.braririx.ncm.comm.MainTabActivity;
import com.braririx.ncm.comm.PageFragment;
import com.braririx.ncm.datamanager.StockRankItem;
import com.braririx.ncm.datamanager.socket.ResStockRankInfo;
import com.braririx.ncm.datamanager.socket.TCPDataService;
import com.braririx.ncm.markets.adapter.StockRankItemAdapter;

import java.util.ArrayList;

public class StockRankFragment2 extends PageFragment {
    private static final String TAG = "StockRankFragment2";
    private MainTabActivity mActivity;
    private RadioGroup mRgSort;
    private RadioButton mRbZS ;
    private RadioButton mRbLB ;
    private RadioButton mRbWB ;
    
    private PullToRefreshListView mCvPTR ;
    private ListView mLvRank ;
    private StockRankItemAdapter mAdapter ;
    private TextView mTvIndicator ;
    private TextView mTvZS ;
    private TextView mTvZX ;
    
    /**
     * Set inside doInBackground, so it refers to the most recently started request once that
     * request runs; exitRankTask cancels it.
     */
    private AsyncTask    mRankTask ;
    //当前股票类型
    private char mCurSecurity = 'A' ;
    //当前排序方式
    private char mCurSortDir = '1' ;
    //当前排序类型
    private int mCurSortType = 1 ;
    //当前排股起始位置
    private int mCurStart  = 0 ;
    
    /**
     * Read from the "position" argument in initArgument.
     */
    private int                        mPosition = 0;
    private TCPDataService             mDataService = TCPDataService.getInstance() ;
    /**
     * Backs the adapter; its size is the start offset for the next pull-up page.
     */
    private ArrayList<StockRankItem>   mDatas = new ArrayList<StockRankItem>();
    /**
     * Becomes true when a response reports mMaxRet of 0, after which pull-up stops requesting.
     */
    private boolean                       isEnd = false;
    /**
     * The cast throws ClassCastException unless the host is a MainTabActivity; the reference is
     * used for the adapter and toasts, and onDetach clears it.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (MainTabActivity)activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        JYBLog.i(TAG, "onDetach");
        mActivity = null ;
    }
    @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    JYBLog.i(TAG, "onCreateView");
	    View view = inflater.inflate(R.layout.market_fragment_stock_rank, container, false);
		// Order matters: setViews builds the adapter with mActivity from onAttach, and
		// setListeners dereferences the views that setViews looked up.
		initArgument();		
		setViews(view);
		setListeners();		
		initData();
		return view ;
	}
    
    /**
     * Requests only while resumed, always reloading from offset 0 with 20 rows.
     */
    public void onPageSelected(){
        JYBLog.i(TAG, "onPageSelected");
        if(isResumed()){
            execReqStockRankInfo(mCurSecurity,mCurSortType,0,mCurSortDir,20,true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        JYBLog.i(TAG, "onResume");
        // isSelected is just isResumed, so every resume reloads the first 20 rows.
        if(isSelected()){
            execReqStockRankInfo(mCurSecurity,mCurSortType,0,mCurSortDir,20,true);
        }
    }
    
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        JYBLog.i(TAG, "onHiddenChanged");
        if(!hidden){
            execReqStockRankInfo(mCurSecurity,mCurSortType,0,mCurSortDir,20,true);
        }else{
            // Hiding cancels the pending request so a stale result is not applied later.
            exitRankTask();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        exitRankTask() ;
    }

    private void initData() {
	}

    private void initArgument() {
        // Throws NullPointerException if the fragment was not created with arguments, as
        // newInstance does.
        mPosition = getArguments().getInt("position");
        mCurSecurity = getArguments().getChar("group");
	}

	private void setViews(View view) {
	    mRgSort = (RadioGroup)view.findViewById(R.id.rg_rank_index);
	    mCvPTR = (PullToRefreshListView)view.findViewById(R.id.cv_ptr);
	    // BOTH enables the pull-down and pull-up callbacks below.
	    mCvPTR.setMode(PullToRefreshBase.Mode.BOTH);
	    mLvRank = mCvPTR.getRefreshableView() ;
	    View convertView = view.findViewById(R.id.cv_rank_head);
	    mTvIndicator = (TextView)convertView.findViewById(R.id.tv_indicator);
	    mTvZS = (TextView)convertView.findViewById(R.id.tv_zs);
	    mTvZX = (TextView)convertView.findViewById(R.id.tv_zx);
	    mAdapter = new StockRankItemAdapter(mActivity, 1, mDatas);
	    mLvRank.setAdapter(mAdapter);
	}
	
	private void setListeners() {
	    // Maps each radio id to the numeric sort code sent to the server, e.g. rb_je gives 3 and
	    // rb_ltsz gives 14; an unmatched id keeps the previous code but still refetches.
	    mRgSort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(R.id.rb_zdf == checkedId){
                    mCurSortType = 1 ;
                }else if(R.id.rb_je == checkedId){
                    mCurSortType = 3 ;
                }else if(R.id.rb_hs == checkedId){
                    mCurSortType = 5 ;
                }else if(R.id.rb_lb == checkedId){
                    mCurSortType = 10 ;
                }else if(R.id.rb_wb == checkedId){
                    mCurSortType = 12 ;
                }else if(R.id.rb_zs == checkedId){
                    mCurSortType = 13 ;
                }else if (R.id.rb_syl == checkedId) {
                    mCurSortType = 11 ;
                }else if (R.id.rb_ltsz == checkedId) {
                    mCurSortType = 14 ;
                }
                execReqStockRankInfo(mCurSecurity,mCurSortType,0,mCurSortDir,20,true);
            }
        });
	    mCvPTR.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            
            // Pull-down restarts at offset 0 and replaces the list.
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                execReqStockRankInfo(mCurSecurity,mCurSortType,0,mCurSortDir,20,true);
            }
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // With no more data, the spinner is closed without a request; otherwise the page
                // starts after the loaded rows, e.g. 40 rows loaded gives start 40, and the result
                // is appended.
                if(isEnd){
                    MToast.toast(mActivity, "没有更多的数据");
                    mCvPTR.onRefreshComplete();
                }else{
                    execReqStockRankInfo(mCurSecurity,mCurSortType,mDatas.size(),mCurSortDir,20,false);
                }
            }
        });
	    mTvIndicator.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Toggles between '1' and '0'; any other value becomes '1'. updateSortLabel draws
                // '1' as a down arrow and '0' as an up arrow.
                if(mCurSortDir=='1'){
                    mCurSortDir = '0' ;
                }else{
                    mCurSortDir = '1' ;
                }
                execReqStockRankInfo(mCurSecurity,mCurSortType,0,mCurSortDir,20,true);
            }
        });
	}

    
	public void doClick(View view) {
		view.getId();
	}
    
	public boolean isSelected(){
	    return isResumed();
	}
	/**
	 * isRefresh chooses between replacing mDatas and appending to it once the result arrives.
	 */
	public void execReqStockRankInfo(char securityType,int sortingType,int start,char descending,int maxRet, final boolean isRefresh){
	    new AsyncTask<Void, Void, ResStockRankInfo>() {
            @Override
            protected ResStockRankInfo doInBackground(Void... params) {
                mRankTask = this ;
                return mDataService.getStockRankInfo(securityType, sortingType, start, descending, maxRet);
            }
            
            @Override
            protected void onPostExecute(ResStockRankInfo result) {
                super.onPostExecute(result);
                // Stops the pull spinner only while resumed; a result that arrives while not
                // resumed is then dropped entirely.
                if(isResumed()){
                    mCvPTR.onRefreshComplete();
                }
                if(!isSelected()){
                    return ;
                }
                // A non-zero mResult shows a failure toast and leaves the list unchanged.
                if (result.mResult != 0) {
                    MToast.toast(mActivity, "请求数据失败");
                    return;
                }
                // Drops a response whose sort type no longer matches the current one, e.g. a
                // request for type 1 answered after the user switched to type 3.
                if(mCurSortType==result.mSortingType){
                    mCurStart = mCurStart + result.mList.size();
                    if (result.mMaxRet == 0) {
                        isEnd = true ;
                    }else {
                        isEnd = false ;
                    }
                    // Uses the requested sort type but the direction reported by the server.
                    updateSortLabel(sortingType, result.mDesc);
                    if (isRefresh) {
                        // On refresh the field now refers to the result's list, so later appends
                        // and the adapter both use that list.
                        mDatas = result.mList ;
                    }else {
                        mDatas.addAll(result.mList);
                    }
                    mAdapter.update(result.mSortingType, mDatas);
                }else{
                    MToast.toast(mActivity, "网络繁忙，请降低操作频率");
                }
            }
        }.execute();
	}
    /**
     * An unknown sort type leaves the indicator text unchanged; type 1 labels the two side columns
     * "昨收"/"最新", every other type "最新"/"涨跌幅".
     */
    public void updateSortLabel(int sortingType,char sortDirection){
        switch (sortingType) {
        case 1:
            mTvIndicator.setText("涨跌幅");
            break;
        case 3:
            mTvIndicator.setText("成交额");
            break;
        case 5:
            mTvIndicator.setText("换手");
            break;
        case 10:
            mTvIndicator.setText("量比");
            break;
        case 12:
            mTvIndicator.setText("委比");
            break;
        case 13:
            mTvIndicator.setText("涨速");
            break;
        case 11:
            mTvIndicator.setText("市盈率");
            break;
        case 14:
            mTvIndicator.setText("流通市值");
            break;
        default:
            break;
        }
        if(sortingType==1){
            mTvZS.setText("昨收");
            mTvZX.setText("最新");
        }else{
            mTvZS.setText("最新");
            mTvZX.setText("涨跌幅");
        }
        // Clears the arrow first, so a direction other than '1' or '0' shows none.
        mTvIndicator.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        switch (sortDirection) {
        case '1':
            mTvIndicator.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_sort_down, 0);
            break;
        case '0':
            mTvIndicator.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_sort_up, 0);
            break;
        default:
            break;
        }
    }
    
    /**
     * cancel(true) may interrupt the running background call; any exception from cancelling is
     * swallowed.
     */
    public void exitRankTask() {
        try {
            if (mRankTask != null) {
                mRankTask.cancel(true);
            }
        }catch (Exception e) {
        }
    }
    
    /**
     * 创建fragment实例方法
     * @param position 表示行情排名哪页
     * @param group    表示行情排名界面的股票Tab
     */
    public static StockRankFragment2 newInstance(char group,int position){
        JYBLog.i(TAG, "newInstance");
        StockRankFragment2 fragment = new StockRankFragment2();
        // These keys must match the ones initArgument reads.
        Bundle args = new Bundle();
        args.putChar("group", group);
        args.putInt("position", position) ;
        fragment.setArguments(args);
        return fragment;
    }
   
}
