/*
 * A stock search screen that uses a custom KeyboardView. The keyboard slides in when the field is
 * touched and slides out on list scroll or the back key. The own-stock list is read from
 * TbMyStockHelper during onCreate under a key built from the stored user id. Typed text is
 * debounced for 500 ms and sent to TCPDataService, and the reply is filtered to codes starting
 * with a fixed set of prefixes before the adapter shows it. Adding an own stock changes only the
 * in-memory list, while history stocks are written to the database.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.datamanager.database.TbMyStockHelper;
import com.braririx.ncm.datamanager.socket.ResSearchStock;
import com.braririx.ncm.datamanager.socket.TCPDataService;
import com.braririx.ncm.markets.adapter.SubscrimeStockSearchAdapter;
import com.braririx.ncm.muta.keyboard.KeyboardView;

import java.util.ArrayList;

/**
 * 股票搜索页面
 */
public class SubscrimeStockSearchActivity extends BaseActivity implements View.OnClickListener{
    public static final String TAG = SubscrimeStockSearchActivity.class.getSimpleName();

    private Handler mHandler = new Handler();
    private TCPDataService mDataService = TCPDataService.getInstance();
    private TbMyStockHelper mMyStockService = new TbMyStockHelper(this);

    private String mUID, mHistroryUID;
    private ArrayList<BaseStockInfo> mMyStocks = new ArrayList<>();  // 自选股
    /**
     * Passed to the adapter constructor as its second list.
     */
    private ArrayList<BaseStockInfo> mSubscribeStocks = new ArrayList<>();
    private ArrayList<BaseStockInfo> mSearchDatas = new ArrayList<>();  // 搜到的结果集
    /**
     * The subset of mSearchDatas that passes the code-prefix filter. After a search, the adapter
     * is given this list.
     */
    private ArrayList<BaseStockInfo> mDelSearchDatas = new ArrayList<>();

    private SubscrimeStockSearchAdapter mAdapter;
    private ListView mLvStockSearch;
    private EditText mEtStockSearch;
    private ImageButton mIbClear;
    private TextView mTvBack;
    private TextView mTvStatusBar;
    private Runnable mSearchTask;
    private KeyboardView mKeyboardView;
    public static final String SELECT_STOCK_LIST = "select_stock_list";

    /**
     * A field initializer, so it runs when the activity object is constructed, before onCreate. It
     * reads "user_ID" from preferences and uses 0 if that entry is absent.
     */
    int uid = MPreferences.getInstance(MyApplication.getInstance()).getInt("user_ID", 0);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.market_activity_stock_search);
        // Must run before initData, because execGetMyStock only pushes the mMyStocks loaded here
        // to the adapter.
        initBundle();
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
        hideInputMethod(this,mEtStockSearch.getWindowToken());
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (R.id.tv_back == viewId) {
            finish();
        } else if (R.id.ib_clear == viewId) {
            mEtStockSearch.setText("");
        }
    }

    public void initBundle() {
        getIntent().getExtras();
        // This is a synchronous database read during onCreate. The key is string concatenation,
        // not addition: uid 42 gives "421", and the default 0 gives "01".
        mMyStocks = mMyStockService.getMyStock(uid+"1");
    }

    public static void intentMe(Activity context) {
        context.startActivity(new Intent(context, SubscrimeStockSearchActivity.class));
    }

    private void setViews() {
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        // When mTranslucent is true, the placeholder view is given the status bar's height so the
        // content starts below it. Otherwise the placeholder is hidden.
        if(mTranslucent) {
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        } else {
            mTvStatusBar.setVisibility(View.GONE);
        }

        mTvBack       = (TextView)   findViewById(R.id.tv_back);
        mIbClear      = (ImageButton) findViewById(R.id.ib_clear);
        mEtStockSearch = (EditText) findViewById(R.id.et_stock_search);
        mLvStockSearch = (ListView) findViewById(R.id.lv_stock_search);
        mAdapter = new SubscrimeStockSearchAdapter(this, new ArrayList<BaseStockInfo>(), mSubscribeStocks);
        mLvStockSearch.setAdapter(mAdapter);

        mKeyboardView = (KeyboardView)findViewById(R.id.cv_keyboardview);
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
                // Because of trim, text made only of spaces counts as empty: it cancels the
                // pending search and empties the results.
                if ("".equals(s.toString().trim())) {
                    mIbClear.setVisibility(View.GONE);
                    if (mSearchTask != null) mHandler.removeCallbacks(mSearchTask);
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
                // Any scroll state other than 0, the idle state, closes both the system input
                // method and the custom keyboard as soon as the user drags or flings the list.
                if (scrollState != 0) {
                    hideInputMethod(SubscrimeStockSearchActivity.this,mEtStockSearch.getWindowToken());
                    if (mKeyboardView.isShown()) {
                        Animation outAnim = AnimationUtils.loadAnimation(SubscrimeStockSearchActivity.this, R.anim.keyboard_slide_out_bottom);
                        mKeyboardView.dismissWithAnimation(outAnim);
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
                // Returning true consumes the touch, so the field itself does not handle it. The
                // slide-in animation plays only when the keyboard is not already visible.
                if(!mKeyboardView.isShown()) {
                    Animation inAnim = AnimationUtils.loadAnimation(SubscrimeStockSearchActivity.this, R.anim.keyboard_slide_in_bottom);
                    mKeyboardView.showWithAnimation(inAnim);
                }
                return true;
            }
        });
        mKeyboardView.setmCustomKeyEventListener(new KeyboardView.CustomKeyEventListener() {
            @Override
            public void character(int letter) {
                // The key code is cast to a char and appended to the end of the text, so 54
                // appends '6'. Appending fires afterTextChanged, which schedules a delayed search.
                mEtStockSearch.append(Character.toString((char) letter));
            }

            @Override
            public void clear() {
                mEtStockSearch.setText("");
            }

            @Override
            public void system() {
                // Switches to the system input method: the custom keyboard is hidden at once, with
                // no slide-out animation.
                mKeyboardView.setVisibility(View.GONE);
                showInputMethod(SubscrimeStockSearchActivity.this, mEtStockSearch);
            }

            @Override
            public void finish() {

            }
        });
    }

    private void initData() {
        mUID = getUID();
        mHistroryUID = getHistoryUID();
        execGetMyStock();
    }

    /**
     * Same debounce as typing: only text left unchanged for 500 ms is searched, and each call
     * cancels the earlier pending search.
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
                return mDataService.search(key.toUpperCase(), 20);
            }

            @Override
            protected void onPostExecute(ResSearchStock res) {
                super.onPostExecute(res);
                // Replies from parallel searches can arrive out of order. A reply whose key no
                // longer equals the exact field text is dropped.
                if (!key.equals(mEtStockSearch.getText().toString())) return;
                mSearchDatas = res.mList;
                // only the results of the current search are kept
                mDelSearchDatas = new ArrayList<>();
                if (mSearchDatas!=null){
                    if (mSearchDatas.size()!=0){

                        for (BaseStockInfo mis:mSearchDatas){
                            // Codes are kept only if they start with one of these eight prefixes:
                            // "B600519" is kept and "B900901" is dropped. If the reply list is
                            // null or empty, the adapter gets the fresh empty list instead.
                            if (mis.getStockCode().startsWith("B600")||
                                    mis.getStockCode().startsWith("B601")||
                                    mis.getStockCode().startsWith("B603")||
                                    mis.getStockCode().startsWith("A000")||
                                    mis.getStockCode().startsWith("A001")||
                                    mis.getStockCode().startsWith("A002")||
                                    mis.getStockCode().startsWith("A003")||
                                    mis.getStockCode().startsWith("A300")){
                                mDelSearchDatas.add(mis);
                            }
                        }
                    }
                }
                // mSearchDatas keeps the unfiltered reply, while the adapter shows only the
                // filtered list.
                mAdapter.update(mDelSearchDatas, mMyStocks);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void execGetMyStock() {

        // Nothing is fetched here. mMyStocks was already loaded in initBundle, so this only pushes
        // the current lists to the adapter.
        mAdapter.update(mSearchDatas, mMyStocks);
    }

    public void execAddMyStock(final BaseStockInfo mStockInfo) {
        // Changes only the in-memory own-stock list and redraws. Nothing is written to the
        // database.
        mMyStocks.add(mStockInfo);
        mAdapter.update(mSearchDatas, mMyStocks);

    }

    public void execAddHistoryStock(final BaseStockInfo mStockInfo) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                ArrayList<BaseStockInfo> stocks = new ArrayList<>();
                stocks.add(mStockInfo);
                // Writes the stock under the history id. The result is not used on the main
                // thread.
                return mMyStockService.insertMyStock(mHistroryUID,stocks);

            }

            @Override
            protected void onPostExecute(Boolean isAdded) {
                super.onPostExecute(isAdded);

            }
        }.execute();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while the custom keyboard is visible slides the keyboard out and consumes the
        // event. Otherwise the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && mKeyboardView.isShown()) {
            Animation outAnim = AnimationUtils.loadAnimation(SubscrimeStockSearchActivity.this, R.anim.keyboard_slide_out_bottom);
            mKeyboardView.dismissWithAnimation(outAnim);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
