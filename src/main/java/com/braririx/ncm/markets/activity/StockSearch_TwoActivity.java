/*
 * A stock search screen. Text typed into the search field waits 500 ms on a main-thread Handler
 * and is then sent to TCPDataService.search in an AsyncTask. Replies are shown in the list
 * together with the user's own-stock list, which is loaded from TbMyStockHelper when the screen
 * starts. The five prefix shortcut views only set the field text, so they go through the same text
 * watcher as typing. The add methods write to the local store, and one of them also updates the
 * in-memory own-stock list and the adapter.
 */
package com.braririx.ncm.markets.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.UrlTools;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.datamanager.database.TbMyStockHelper;
import com.braririx.ncm.datamanager.socket.ResSearchStock;
import com.braririx.ncm.datamanager.socket.TCPDataService;
import com.braririx.ncm.markets.adapter.StockSearchTwoAdapter;

import java.util.ArrayList;

/**
 * 股票搜索页面
 */
public class StockSearch_TwoActivity extends BaseActivity implements View.OnClickListener{
    public static final String TAG = StockSearch_TwoActivity.class.getSimpleName();

    /**
     * Created on the main thread, so delayed searches posted here also run on the main thread. It
     * holds the single pending search so that a newer keystroke can cancel it.
     */
    private Handler mHandler = new Handler();

    private TCPDataService mDataService = TCPDataService.getInstance();
    private TbMyStockHelper mMyStockService = new TbMyStockHelper(this);

    /**
     * mUID keys the own-stock rows and mHistroryUID keys the history rows. Both are set in
     * initData, before any background task that uses them is started.
     */
    private String mUID, mHistroryUID;
    private ArrayList<BaseStockInfo> mMyStocks = new ArrayList<>();  // 自选股
    private ArrayList<BaseStockInfo> mSearchDatas = new ArrayList<>();  // 搜到的结果集

    private StockSearchTwoAdapter mAdapter;
    private ListView mLvStockSearch;
    private EditText mEtStockSearch;
    private ImageButton mIbClear;
    /**
     * The most recently posted delayed search. It is kept so it can be removed before a new one is
     * posted or when the field becomes empty.
     */
    private Runnable mSearchTask;

    private TextView tetle_text;

    private ImageView tetle_back;
    private TextView tv_600,tv_601,tv_000,tv_002,tv_300;

    private LinearLayout yincang_ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.market_activity_stock_two_search);
        // setViews must run before setListeners and initData, because both of them use the views
        // and mAdapter that it creates.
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
        // Uses the search field's window token to close the soft keyboard when the screen is no
        // longer visible.
        hideInputMethod(this,mEtStockSearch.getWindowToken());
    }

    @Override
    public void onClick(View v) {
        // No click here starts a search directly. Each prefix view replaces the field text, which
        // fires afterTextChanged and so schedules a delayed search for that prefix. The clear
        // button empties the field, which cancels the pending search and empties the results.
        int viewId = v.getId();
        if (R.id.tetle_back == viewId) {
            finish();
        }else if (R.id.ib_clear == viewId) {
            mEtStockSearch.setText("");
        } else if (R.id.tv_600 == viewId) {
            mEtStockSearch.setText(UrlTools.PRID);
        } else if (R.id.tv_601 == viewId) {
            mEtStockSearch.setText("601");
        } else if (R.id.tv_000 == viewId) {
            mEtStockSearch.setText("000");
        } else if (R.id.tv_002 == viewId) {
            mEtStockSearch.setText("002");
        } else if (R.id.tv_300 == viewId) {
            mEtStockSearch.setText("300");
        }
    }

    public static void intentMe(Activity context) {
        context.startActivity(new Intent(context, StockSearch_TwoActivity.class));
    }

    private void setViews() {

        tetle_text = (TextView) findViewById(R.id.tetle_text);
        tetle_text.setText("股票搜索");
        tv_600= (TextView) findViewById(R.id.tv_600);
        tv_601= (TextView) findViewById(R.id.tv_601);
        tv_000= (TextView) findViewById(R.id.tv_000);
        tv_002= (TextView) findViewById(R.id.tv_002);
        tv_300= (TextView) findViewById(R.id.tv_300);
        yincang_ll= (LinearLayout) findViewById(R.id.yincang_ll);

        tetle_back = (ImageView) findViewById(R.id.tetle_back);


        mIbClear      = (ImageButton) findViewById(R.id.ib_clear);
        mEtStockSearch = (EditText) findViewById(R.id.et_stock_search);
        mLvStockSearch = (ListView) findViewById(R.id.lv_stock_search);
        // The adapter starts with two empty lists and only gets data through later update calls.
        mAdapter = new StockSearchTwoAdapter(this, new ArrayList<BaseStockInfo>(), new ArrayList<BaseStockInfo>());
        mLvStockSearch.setAdapter(mAdapter);

    }

    private void setListeners() {
        tetle_back.setOnClickListener(this);
        mIbClear.setOnClickListener(this);

        tv_600.setOnClickListener(this);
        tv_601.setOnClickListener(this);
        tv_000.setOnClickListener(this);
        tv_002.setOnClickListener(this);
        tv_300.setOnClickListener(this);

        mEtStockSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Because of trim, text made only of spaces counts as empty. For example, "  "
                // hides the clear button and cancels the search instead of sending spaces to the
                // server.
                if ("".equals(s.toString().trim())) {
                    mIbClear.setVisibility(View.GONE);
                    if (mSearchTask != null) mHandler.removeCallbacks(mSearchTask);
                    mSearchDatas = new ArrayList<>();
                    mAdapter.update(mSearchDatas, mMyStocks);
                } else {
                    mIbClear.setVisibility(View.VISIBLE);
                    // The untrimmed text is passed on, and that exact string is what the reply is
                    // later checked against.
                    execDelaySearch(s.toString());
                }
            }
        });


    }

    private void initData() {
        mUID = getUID();
        mHistroryUID = getHistoryUID();
        execGetMyStock();
    }

    /**
     * Each call cancels the previous pending search and posts a new one, so only text left
     * unchanged for 500 ms is searched. For example, typing "6", "60" and "600" less than 500 ms
     * apart sends one search, for "600".
     */
    public void execDelaySearch(final String key) {
        if (mSearchTask != null) mHandler.removeCallbacks(mSearchTask);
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
                // The key is upper-cased before it is sent, and 20 is passed as the second
                // argument. THREAD_POOL_EXECUTOR lets searches run in parallel with each other and
                // with the serial database tasks.
                return mDataService.search(key.toUpperCase(), 20);
            }

            @Override
            protected void onPostExecute(ResSearchStock res) {
                super.onPostExecute(res);
                // Parallel searches can finish out of order, so a reply is dropped when the field
                // text no longer equals the key it was sent for. For example, a late reply for
                // "60" is ignored once the field reads "600".
                if (!key.equals(mEtStockSearch.getText().toString())) return;
                mSearchDatas = res.mList;
                mAdapter.update(mSearchDatas, mMyStocks);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void execGetMyStock() {
        new AsyncTask<Void, Void, ArrayList<BaseStockInfo>>() {
            @Override
            protected ArrayList<BaseStockInfo> doInBackground(Void... params) {
                // Runs on AsyncTask's default serial executor. In onPostExecute, on the main
                // thread, the returned list replaces mMyStocks and the adapter is redrawn with the
                // current search results.
                return mMyStockService.getMyStock(mUID);
            }

            @Override
            protected void onPostExecute(ArrayList<BaseStockInfo> datas) {
                super.onPostExecute(datas);
                mMyStocks = datas;
                mAdapter.update(mSearchDatas, mMyStocks);
            }
        }.execute();
    }

    public void execAddMyStock(final BaseStockInfo mStockInfo) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {

                ArrayList<BaseStockInfo> stocks = new ArrayList<>();
                stocks.add(mStockInfo);
                // The stock is written under both the history id and the user id. The history
                // insert's result is ignored.
                mMyStockService.insertMyStock(mHistroryUID, stocks);
                return mMyStockService.insertMyStock(mUID,stocks);

            }

            @Override
            protected void onPostExecute(Boolean isAdded) {
                super.onPostExecute(isAdded);
                // Only the user-id insert's result decides whether the stock is added to mMyStocks
                // and the list is redrawn.
                if (isAdded) {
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
                ArrayList<BaseStockInfo> stocks = new ArrayList<>();
                stocks.add(mStockInfo);
                // Writes only under the history id. onPostExecute does nothing with the result, so
                // the screen is not changed.
                return mMyStockService.insertMyStock(mHistroryUID,stocks);

            }

            @Override
            protected void onPostExecute(Boolean isAdded) {
                super.onPostExecute(isAdded);

            }
        }.execute();

    }


}
