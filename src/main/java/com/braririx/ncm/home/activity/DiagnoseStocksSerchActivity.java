/*
 * Stock search screen that lists the stored search history when the box is empty and server
 * matches while text is typed. Picking a stock saves it to history and opens a web details page in
 * UrlActivity. A text change flows from afterTextChanged to execDelaySearch, which waits 500 ms on
 * the main-thread Handler, and then to execSearch, which queries the TCP data service on the
 * AsyncTask pool. The shared state is the pending runnable, the adapter and the editor text, which
 * execSearch reads again when the reply arrives. A custom KeyboardView is the default input, and
 * the user can switch to the system keyboard.
 */
package com.braririx.ncm.home.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.DialogHelper;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.UrlActivity;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.datamanager.database.TbMyStockHelper;
import com.braririx.ncm.datamanager.socket.ResSearchStock;
import com.braririx.ncm.datamanager.socket.TCPDataService;
import com.braririx.ncm.home.adapter.SearchHistoryAdapter;
import com.braririx.ncm.home.base.BaseRecyclerAdapter;
import com.braririx.ncm.muta.keyboard.KeyboardView;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 *
 * 诊断多股搜索
 */

public class DiagnoseStocksSerchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * History store; every read, insert and delete on this screen is keyed by getHistoryUID().
     */
    private TbMyStockHelper mMyStockService = new TbMyStockHelper(this);
    /**
     * Created with the activity on the main thread, so debounced searches posted to it run on the
     * UI thread.
     */
    private Handler mHandler = new Handler();
    private TCPDataService mDataService = TCPDataService.getInstance();
    /**
     * The debounced search still waiting on mHandler, kept so that the next keystroke or an
     * emptied box can cancel it before it fires.
     */
    private Runnable mSearchTask;
    private ArrayList<BaseStockInfo> mSearchDatas = new ArrayList<>();

    private TextView mTvStatusBar;
    private KeyboardView mKeyboardView;

    // views
    private TextView mTvBack;
    private ImageView mSearchButton;
    private ImageView mImageView;
    private ImageView mClearButton;
    private EditText mViewSearchEditor;
    private RecyclerView mHistoryDatasRecyclerView;
    private SearchHistoryAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.home_diagnose_stock_serch_activity);
        // setViews must run first because the listeners use mAdapter, mClearButton and the other
        // fields it assigns.
        setViews();
        setListeners();
    }

    /**
     * 初始化视图
     */
    public void setViews() {
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        // mTranslucent comes from BaseActivity; when set, this spacer takes the status bar height
        // so the content starts below it, otherwise it is removed from the layout.
        if(mTranslucent) {
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        } else {
            mTvStatusBar.setVisibility(View.GONE);
        }
        mTvBack = (TextView) findViewById(R.id.tv_back);
        // 输入框
        mViewSearchEditor = (EditText) findViewById(R.id.mysearch_src_text);
        // 关闭按钮
        mImageView = (ImageView) findViewById(R.id.mysearch_close_btn);
        // 搜索按钮
        mSearchButton = (ImageView) findViewById(R.id.mysearch_button);
        // 清空按钮
        mClearButton = (ImageView) findViewById(R.id.mysearch_close_btn);
        //历史数据
        mHistoryDatasRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_history_datas);
        mKeyboardView = (KeyboardView) findViewById(R.id.cv_keyboardview);
        mKeyboardView.setWindowCallback(this);
        mAdapter = new SearchHistoryAdapter(this);
        mHistoryDatasRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mHistoryDatasRecyclerView.setAdapter(mAdapter);
        adapterSetData();
    }

    /**
     * 配置数据
     */
    private void adapterSetData() {
        // Rebuilds the list as a type-3 header, then the history rows, then a type-4 row that
        // clears the history. With no history the list stays empty, because the footer test then
        // sees an empty adapter. Example: three saved stocks give five rows.
        ArrayList<BaseStockInfo> historyItems = mMyStockService.getMyStock(getHistoryUID());
        mAdapter.clear();
        if(historyItems.size() != 0) {
            mAdapter.addItem(new BaseStockInfo("搜索历史", 3));
        }
        mAdapter.addAll(historyItems);
        // 假如历史记录不为空
        if(mAdapter.getItems().size() != 0) {
            mAdapter.addItem(new BaseStockInfo("清空搜索历史", 4));
        }
        mHistoryDatasRecyclerView.setAnimation(null);
    }

    /**
     * 设置监听事件
     */
    public void setListeners() {
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, long itemId) {
                final BaseStockInfo item = mAdapter.getItem(position);
                // Only type 0 rows are stocks; tapping the type-3 header does nothing.
                if(item != null && item.getType() == 0) {
                    String stockName = item.getStockName();
                    String stockCode = item.getStockCode();
                    // Stamping the history uid and inserting means a tapped search result also
                    // becomes a history entry before the page opens.
                    item.setUid(getHistoryUID());
                    mMyStockService.insertSingleMyStock(getHistoryUID(), item);
                    // 跳转页面
                    String param = "stockCode="+stockCode+"&&stockName="+stockName;
                    String site = "https://app.example/arfHtml/stockDetails.html?"+param;
                    UrlActivity.intentMe(DiagnoseStocksSerchActivity.this, site, stockName);
                } else if(item != null && item.getType() == 4) {
                    DialogHelper.getConfirmDialog(DiagnoseStocksSerchActivity.this, "提示", "确认清空搜索历史记录吗？", "确认", "取消", true, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Clears the visible rows, header and footer included, then the stored
                            // history; the list stays empty until adapterSetData runs again.
                            mAdapter.clear();
                            mMyStockService.deleteMyStocks(getHistoryUID());
                        }
                    }).show();
                }
            }
        });
        // 清空文本（×）
        mClearButton.setOnClickListener(this);
        // 返回按钮
        mTvBack.setOnClickListener(this);
        // 文本改变监听事件
        mViewSearchEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateCloseButton();
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty here, so it cancels the pending search and
                // shows the history, while the clear button still shows because updateCloseButton
                // tests the untrimmed text.
                if("".equals(s.toString().trim())) {
                    if (mSearchTask != null) {
                        mHandler.removeCallbacks(mSearchTask);
                    }
                    adapterSetData();
                } else {
                    // The untrimmed text is passed on; that same string is later compared with the
                    // editor text to decide whether the reply is still wanted.
                    execDelaySearch(s.toString());
                }
            }
        });
        // Recycleview监听事件
        setRecyclerViewScrollChangeListener(mHistoryDatasRecyclerView);
        // 搜索
        mViewSearchEditor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!mKeyboardView.isShown()) {
                    mKeyboardView.showWithAnimation(AnimationUtils.loadAnimation(DiagnoseStocksSerchActivity.this, R.anim.keyboard_slide_in_bottom));
                }
                // Returning true consumes the touch, so the EditText's own touch handling (focus,
                // cursor, system keyboard) is skipped and only the custom keyboard slides in.
                return true;
            }
        });

        mKeyboardView.setmCustomKeyEventListener(new KeyboardView.CustomKeyEventListener() {
            @Override
            public void character(int letter) {
                // The key code is cast to a char and appended at the end of the text, which fires
                // the TextWatcher and so the debounced search.
                mViewSearchEditor.append(Character.toString((char) letter));
            }

            @Override
            public void clear() {
                // Emptying the text runs afterTextChanged with empty input, which cancels any
                // pending search and reloads the history.
                mViewSearchEditor.setText("");
            }

            @Override
            public void system() {
                // Switches input mode: the custom keyboard is hidden and the system input method
                // is shown for the editor.
                mKeyboardView.setVisibility(View.GONE);
                showInputMethod(DiagnoseStocksSerchActivity.this, mViewSearchEditor);
            }

            @Override
            public void finish() {

            }
        });
    }

    /**
     * 设置滑动事件监听器
     * @param view
     */
    private void setRecyclerViewScrollChangeListener(RecyclerView view) {
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any drag or fling hides both the system keyboard and the custom one so they do
                // not cover the list; going idle changes nothing.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        // 隐藏系统自带虚拟键盘
                        hideInputMethod(DiagnoseStocksSerchActivity.this, mViewSearchEditor.getWindowToken());
                        if (mKeyboardView.isShown()) {
                            mKeyboardView.dismissWithAnimation(AnimationUtils.loadAnimation(DiagnoseStocksSerchActivity.this, R.anim.keyboard_slide_out_bottom));
                        }
                        break;
                }
            }
        });
    }

    /***
     * 点击搜索历史数据
     * @param stockName
     * @param stockCode
     */
    public void doSearch(String stockName, String stockCode) {
        DiagnoseStockActivity.intentMe(this, stockName, StringUtils.substring(stockCode, 1, stockCode.length()), 0);
    }

    /**
     * 延迟搜索执行
     *
     * @param key
     */
    public void execDelaySearch(final String key) {
        // Each call cancels the runnable still waiting and schedules a new one 500 ms out, so text
        // is searched only once it stays unchanged that long. Example: typing "6", "60" and "600"
        // within 500 ms sends a single search for "600".
        if (mSearchTask != null) {
            mHandler.removeCallbacks(mSearchTask);
        }

        this.mSearchTask = new Runnable() {
            @Override
            public void run() {
                // Searches the key captured when this runnable was scheduled, not the text at the
                // moment it fires.
                execSearch(key);
            }
        };
        mHandler.postDelayed(mSearchTask, 500);
    }

    /**
     * 执行搜索请求
     *
     * @param key
     */
    public void execSearch(final String key) {
        // Tasks run in parallel on the pool, so replies may finish out of order. Only a reply whose
        // key still matches the current text is applied.
        new AsyncTask<Void, Void, ResSearchStock>() {
            @Override
            protected ResSearchStock doInBackground(Void... params) {
                // The key is upper-cased only for the request; the captured key keeps its case, so
                // the later check compares it with the editor text exactly as it was typed.
                return mDataService.search(key.toUpperCase(), 20);
            }

            @Override
            protected void onPostExecute(ResSearchStock res) {
                super.onPostExecute(res);
                // The comparison is exact and untrimmed. Example: a reply for "60" that arrives
                // after the user has typed "600" is dropped, and if the box was emptied meanwhile,
                // "60" does not equal "" and the history stays.
                if (!key.equals(mViewSearchEditor.getText().toString())) {
                    return;
                }
                // Search results replace the adapter contents outright, without the history header
                // or footer rows.
                mSearchDatas = res.mList;
                mAdapter.resetItem(mSearchDatas);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 更新清空按钮
     */
    private void updateCloseButton() {
        final boolean hasText = isHasText();
        mClearButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
    }

    /**
     * 是否输入框包含内容
     *
     * @return
     */
    private boolean isHasText() {
        return !TextUtils.isEmpty(mViewSearchEditor.getText());
    }

    /**
     * 点击清空按钮事件
     */
    void onCloseClicked() {
        // Clearing goes through setText, so the TextWatcher cancels the pending search and
        // restores the history; the explicit update then syncs the button.
        if (TextUtils.isEmpty(mViewSearchEditor.getText())) {
            updateCloseButton();
        } else {
            mViewSearchEditor.setText("");
            updateCloseButton();
        }
    }

    @Override
    public void onClick(View v) {
        if(v == mClearButton) {
            onCloseClicked();
        }

        if(v == mTvBack) {
            finish();
        }

        if (v == mViewSearchEditor) {
            if(mKeyboardView.isShown()) {
                mKeyboardView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the system keyboard when the screen leaves view, using the editor's window token.
        hideInputMethod(this, mViewSearchEditor.getWindowToken());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first dismisses a visible custom keyboard and consumes the key; only a press made
        // while it is hidden reaches the inherited handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mKeyboardView.isShown()) {
            mKeyboardView.dismissWithAnimation(AnimationUtils.loadAnimation(this, R.anim.keyboard_slide_out_bottom));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Activity 跳转方法
     *
     * @param context
     */
    public static void intentMe(Activity context) {
        // Starts the screen with no extras, since it needs nothing from the caller.
        Intent intent = new Intent(context, DiagnoseStocksSerchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume shows the entry saved by the last tap when the user comes back
        // from the details page.
        adapterSetData();
    }
}
