/*
 * Provides a stock search screen. Text in the search box, typed on the custom KeyboardView or the
 * system keyboard, is debounced for 500 ms on a main-thread Handler and then searched in the
 * background through TCPDataService for up to 20 matches. The saved stock list for the current UID
 * is loaded from TbMyStockHelper at startup. Search results (mSearchDatas) and saved stocks
 * (mMyStocks) are reassigned only on the main thread, and each update passes both to the adapter
 * together. The add methods write a stock into storage under mHistroryUID, and execAddMyStock also
 * writes it under mUID.
 */
package com.braririx.ncm.markets.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.datamanager.database.TbMyStockHelper;
import com.braririx.ncm.datamanager.socket.ResSearchStock;
import com.braririx.ncm.datamanager.socket.TCPDataService;
import com.braririx.ncm.markets.adapter.StockSearchAdapter;
import com.braririx.ncm.muta.keyboard.KeyboardView;

import java.util.ArrayList;

public class StockSearchActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "StockSearchActivity";
    private TextView mTvStatusBar;
    private TextView mTvBack;
    private ImageButton mIbClear;
    private EditText mEtStockSearch;
    private ListView mLvStockSearch;

    private KeyboardView mKeyboardView;

    /**
     * Created when the activity is constructed on the main thread, so the delayed searches start
     * on the UI thread.
     */
    private Handler mHandler = new Handler();

    /**
     * The pending debounced search, kept so that newer input can cancel it.
     */
    private Runnable mSearchTask;

    private TCPDataService mDataService = TCPDataService.getInstance();
    private TbMyStockHelper mMyStockService = new TbMyStockHelper(this);

    private StockSearchAdapter mAdapter;

    /**
     * Key under which the saved stock list is read and added to.
     */
    private String mUID;
    /**
     * Second storage key; both add methods insert under it.
     */
    private String mHistroryUID;
    private ArrayList<BaseStockInfo> mMyStocks = new ArrayList<>();
    private ArrayList<BaseStockInfo> mSearchDatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.market_activity_stock_search);
        setViews();
        setListeners();
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the system keyboard whenever the screen stops being visible.
        hideInputMethod(StockSearchActivity.this, mEtStockSearch.getWindowToken());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
            	finish();
                break;
            case R.id.ib_clear:
                // Clearing the text runs the empty branch of afterTextChanged, which cancels any
                // pending search and empties the results.
                mEtStockSearch.setText("");
                break;
        }
    }

    public static void intentMe(Activity context) {
        Intent intent = new Intent(context, StockSearchActivity.class);
        context.startActivity(intent);
    }

    private void setViews() {

        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        // mTranslucent comes from BaseActivity; a translucent window gets a placeholder as tall as
        // the status bar, otherwise the placeholder is removed.
        if (mTranslucent) {
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        } else {
            mTvStatusBar.setVisibility(View.GONE);
        }

        mTvBack = (TextView) findViewById(R.id.tv_back);
        mIbClear = (ImageButton) findViewById(R.id.ib_clear);
        mEtStockSearch = (EditText) findViewById(R.id.et_stock_search);
        mLvStockSearch = (ListView) findViewById(R.id.lv_stock_search);

        // The adapter starts with two empty lists until the saved stocks or search results arrive.
        mAdapter = new StockSearchAdapter(this, new ArrayList<BaseStockInfo>(), new ArrayList<BaseStockInfo>());
        mLvStockSearch.setAdapter(mAdapter);

        mKeyboardView = (KeyboardView) findViewById(R.id.cv_keyboardview);
        mKeyboardView.setWindowCallback(this);
    }

    private void setListeners() {
        mTvBack.setOnClickListener(this);
        mIbClear.setOnClickListener(this);

        mEtStockSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty: the pending search is cancelled and
                // results are cleared, but the saved stocks stay. Other text is searched
                // untrimmed, which keeps it equal to the box text for the stale check in
                // execSearch.
                if ("".equals(s.toString().trim())) {
                    mIbClear.setVisibility(View.GONE);
                    if (mSearchTask != null) {
                        mHandler.removeCallbacks(mSearchTask);
                    }

                    mSearchDatas = new ArrayList<>();
                    mAdapter.update(mSearchDatas, mMyStocks);
                } else {
                    mIbClear.setVisibility(View.VISIBLE);
                    execDelaySearch(s.toString());
                }
            }
        });

        mLvStockSearch.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Starting any scroll of the results hides both keyboards.
                if(scrollState != SCROLL_STATE_IDLE) {
                    hideInputMethod(StockSearchActivity.this, mEtStockSearch.getWindowToken());
                    if(mKeyboardView.isShown()) {
                        mKeyboardView.dismissWithAnimation(AnimationUtils.loadAnimation(StockSearchActivity.this, R.anim.keyboard_slide_out_bottom));
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        mEtStockSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so the EditText's own touch handling does not
                // run; the custom keyboard slides in instead.
                if(!mKeyboardView.isShown()) {
                    mKeyboardView.showWithAnimation(AnimationUtils.loadAnimation(StockSearchActivity.this, R.anim.keyboard_slide_in_bottom));
                }
                return true;
            }
        });

        mKeyboardView.setmCustomKeyEventListener(new KeyboardView.CustomKeyEventListener() {

            @Override
            public void finish() {

            }

            @Override
            public void character(int character) {
                // Appending goes through the TextWatcher, so each key press restarts the debounce.
                mEtStockSearch.append(Character.toString((char) character));
            }

            @Override
            public void system() {
                // Switches from the custom keyboard to the system keyboard.
                mKeyboardView.setVisibility(View.GONE);
                showInputMethod(StockSearchActivity.this, mEtStockSearch);
            }

            @Override
            public void clear() {
                mEtStockSearch.setText("");
            }
        });
    }

    /**
     * Runs after setViews and setListeners; the IDs must be read before execGetMyStock uses mUID.
     */
    private void initData() {

        mUID = getUID();
        mHistroryUID = getHistoryUID();

        execGetMyStock();
    }

    /**
     * Debounce: each call cancels the previous pending search and schedules a new one. Example:
     * typing "6", "60" and "600" less than 500 ms apart searches only "600".
     */
    public void execDelaySearch(final String key) {

        if (mSearchTask != null) {
            mHandler.removeCallbacks(mSearchTask);
        }

        mSearchTask = new Runnable() {
            @Override
            public void run() {
            	execSearch(key);
            }
        };

        mHandler.postDelayed(mSearchTask, 500);
    }

    public void execSearch(final String key) {

        new AsyncTask<Void, Void, ResSearchStock>() {
            @Override
            protected ResSearchStock doInBackground(Void... params) {
                // The server is queried with the upper-cased key and a limit of 20 results.
                return mDataService.search(key.toUpperCase(), 20);
            }

            @Override
            protected void onPostExecute(ResSearchStock res) {
                super.onPostExecute(res);
                // Stale check: if the box text has changed since this search started, the result
                // is dropped so an older reply cannot overwrite a newer one. The comparison uses
                // the original key, not the upper-cased one.
                if (!key.equals(mEtStockSearch.getText().toString())) {
                    return;
                }

                mSearchDatas = res.mList;
                mAdapter.update(mSearchDatas, mMyStocks);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void execGetMyStock() {

        new AsyncTask<Void, Void, ArrayList<BaseStockInfo>>() {

            @Override
            protected ArrayList<BaseStockInfo> doInBackground(Void... params) {
                JYBLog.e(TAG, mUID);
                return mMyStockService.getMyStock(mUID);
            }

            @Override
            protected void onPostExecute(ArrayList<BaseStockInfo> datas) {
            	super.onPostExecute(datas);

                JYBLog.e(TAG, "" + datas.size());
                // Replaces the saved list and redraws it together with the current search results.
                mMyStocks = datas;
                mAdapter.update(mSearchDatas, mMyStocks);
            }
        }.execute();
    }

    public void execAddMyStock(final BaseStockInfo mStockInfo) {

        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                ArrayList<BaseStockInfo> mInfos = new ArrayList<>();
                mInfos.add(mStockInfo);
                // The result of this first insert is ignored; only the insert under mUID decides
                // whether the local list changes.
                mMyStockService.insertMyStock(mHistroryUID, mInfos);
                return mMyStockService.insertMyStock(mUID, mInfos);
            }

            @Override
            protected void onPostExecute(Boolean isAdded) {
            	super.onPostExecute(isAdded);
            	
                if (isAdded) {
                    // Appends locally instead of reloading from storage.
                    mMyStocks.add(mStockInfo);
                    mAdapter.update(mSearchDatas, mMyStocks);
                }
            }
        }.execute();
    }

    public void execAddHistoryStock(final BaseStockInfo mStockInfo) {

        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                ArrayList<BaseStockInfo> mInfos = new ArrayList<>();
                mInfos.add(mStockInfo);
                // Writes only under mHistroryUID; the result is not used.
                return mMyStockService.insertMyStock(mHistroryUID, mInfos);
            }

            @Override
            protected void onPostExecute(Boolean isAdded) {
                super.onPostExecute(isAdded);
            }
        }.execute();
    }
    
  
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	// While the custom keyboard is shown, Back only dismisses it and is consumed;
        	// otherwise default Back handling runs.
        	if(mKeyboardView.isShown()) {
        		mKeyboardView.dismissWithAnimation(AnimationUtils.loadAnimation(StockSearchActivity.this, R.anim.keyboard_slide_out_bottom));
        		return true;
        	}
            
        }
        return super.onKeyDown(keyCode, event);
    }
}
