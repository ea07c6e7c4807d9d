/*
 * Lets the user look up stocks by typing a search key, mainly on an in-app keyboard, and lists the
 * matches together with the user's saved stocks. Each text change either clears the results or
 * schedules a search 500 ms later through mHandler, cancelling any search still pending, so only
 * the last keystroke in a burst reaches the data service. The search runs on a pooled AsyncTask,
 * and its result is shown only if the box still holds the same text. The saved-stock list is
 * loaded from the local database once in onCreate and extended in place by execAddMyStock. Every
 * adapter refresh passes both lists.
 */
package com.braririx.ncm.me.activity;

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
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.datamanager.database.TbMyStockHelper;
import com.braririx.ncm.datamanager.socket.ResSearchStock;
import com.braririx.ncm.datamanager.socket.TCPDataService;
import com.braririx.ncm.me.adapter.LongHbdStockSearchAdapter;
import com.braririx.ncm.muta.keyboard.KeyboardView;

import java.util.ArrayList;

public class LongHbdStockSearchActivity extends BaseActivity implements View.OnClickListener{
    public static final String TAG = LongHbdStockSearchActivity.class.getSimpleName();
    private KeyboardView mKeyboardView;
    private EditText mEtStockSearch;
    private ListView mLvStockSearch;
    /**
     * The user's saved stocks. The database load in execGetMyStock replaces this list, and a
     * successful insert appends to it.
     */
    private ArrayList<BaseStockInfo> mMyStocks;
    /**
     * Latest search results on screen. It is reset to a new empty list when the box is cleared, so
     * the adapter keeps no stale rows.
     */
    private ArrayList<BaseStockInfo> mSearchDatas;
    private LongHbdStockSearchAdapter mAdapter;
    private Handler mHandler = new Handler();
    /**
     * The runnable most recently posted to mHandler. It is kept so that the next keystroke, or an
     * emptied box, can cancel it before it fires.
     */
    private Runnable mSearchTask;
    private TbMyStockHelper mMyStockService;
    private ImageButton mIbClear;
    private TextView mTvBack;
    private TextView mTvStatusBar;
    private TCPDataService mDataService;
    private String mUID;

    /**
     * The lists are created here so they are non-null before any callback runs. Both stay empty
     * until the database load and the first search finish.
     */
    public LongHbdStockSearchActivity() {
        this.mDataService = TCPDataService.getInstance();
        this.mMyStockService = new TbMyStockHelper(this);
        this.mMyStocks = new ArrayList<BaseStockInfo>();
        this.mSearchDatas = new ArrayList<BaseStockInfo>();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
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
        // Closes the system keyboard when this screen stops, so it is not left open after the
        // screen is hidden.
        this.hideInputMethod(this, this.mEtStockSearch.getWindowToken());
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.tv_back: {
                this.finish();
                break;
            }
            case R.id.ib_clear: {
                // Setting empty text goes through afterTextChanged, which hides this button,
                // cancels a pending search and empties the list.
                this.mEtStockSearch.setText((CharSequence)"");
                break;
            }
        }
    }

    public static void intentMe(final Activity context) {
        context.startActivity(new Intent(context, LongHbdStockSearchActivity.class));
    }

    private void setViews() {
        this.mTvStatusBar = (TextView)this.findViewById(R.id.tv_status_bar);
        // With a translucent status bar, the spacer view takes the bar's height so content starts
        // below it. Otherwise the spacer is removed.
        if (this.mTranslucent) {
            this.mTvStatusBar.getLayoutParams().height = this.getStatusBarHeight();
        } else {
            this.mTvStatusBar.setVisibility(View.GONE);
        }
        this.mTvBack = (TextView)this.findViewById(R.id.tv_back);
        this.mIbClear = (ImageButton)this.findViewById(R.id.ib_clear);
        this.mEtStockSearch = (EditText)this.findViewById(R.id.et_stock_search);
        this.mLvStockSearch = (ListView)this.findViewById(R.id.lv_stock_search);
        // The adapter starts with two empty lists and is filled only through update calls.
        final LongHbdStockSearchAdapter adapter = new LongHbdStockSearchAdapter(this, new ArrayList<BaseStockInfo>(), new ArrayList<BaseStockInfo>());
        this.mAdapter = adapter;
        this.mLvStockSearch.setAdapter(adapter);
        (this.mKeyboardView = (KeyboardView)this.findViewById(R.id.cv_keyboardview)).setWindowCallback(this);
    }

    private void setListeners() {
        this.mTvBack.setOnClickListener((View.OnClickListener)this);
        this.mIbClear.setOnClickListener((View.OnClickListener)this);
        this.mEtStockSearch.addTextChangedListener((TextWatcher)new TextWatcher() {
            public void beforeTextChanged(final CharSequence charSequence, final int i, final int i2, final int i3) {
            }

            public void onTextChanged(final CharSequence charSequence, final int i, final int i2, final int i3) {
            }

            public void afterTextChanged(final Editable editable) {
                // The text is trimmed, so a box holding only spaces counts as empty and triggers
                // no search.
                if ("".equals(editable.toString().trim())) {
                    LongHbdStockSearchActivity.this.mIbClear.setVisibility(View.GONE);
                    LongHbdStockSearchActivity.this.mHandler.removeCallbacks(LongHbdStockSearchActivity.this.mSearchTask);
                    LongHbdStockSearchActivity.this.mSearchDatas = new ArrayList<BaseStockInfo>();
                    LongHbdStockSearchActivity.this.mAdapter.update(LongHbdStockSearchActivity.this.mSearchDatas, LongHbdStockSearchActivity.this.mMyStocks);
                }
                else {
                    LongHbdStockSearchActivity.this.mIbClear.setVisibility(View.VISIBLE);
                    // The untrimmed text is the search key. execSearch compares it against the box
                    // again when results return.
                    LongHbdStockSearchActivity.this.execDelaySearch(editable.toString());
                }
            }
        });
        this.mLvStockSearch.setOnScrollListener((AbsListView.OnScrollListener)new AbsListView.OnScrollListener() {
            public void onScroll(final AbsListView absListView, final int i, final int i2, final int i3) {
            }

            public void onScrollStateChanged(final AbsListView absListView, final int i) {
                // Any drag or fling hides both the system keyboard and the in-app keyboard, so
                // neither covers the list while scrolling.
                if (i != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    LongHbdStockSearchActivity.this.hideInputMethod(LongHbdStockSearchActivity.this, LongHbdStockSearchActivity.this.mEtStockSearch.getWindowToken());
                    if (LongHbdStockSearchActivity.this.mKeyboardView.isShown()) {
                        LongHbdStockSearchActivity.this.mKeyboardView.dismissWithAnimation(AnimationUtils.loadAnimation(LongHbdStockSearchActivity.this, R.anim.keyboard_slide_out_bottom));
                    }
                }
            }
        });
        this.mEtStockSearch.setOnTouchListener((View.OnTouchListener)new View.OnTouchListener() {
            public boolean onTouch(final View view, final MotionEvent motionEvent) {
                if (!LongHbdStockSearchActivity.this.mKeyboardView.isShown()) {
                    LongHbdStockSearchActivity.this.mKeyboardView.showWithAnimation(AnimationUtils.loadAnimation(LongHbdStockSearchActivity.this, R.anim.keyboard_slide_in_bottom));
                }
                // Returning true consumes the touch, so the EditText's own touch handling, which
                // would bring up the system keyboard, does not run and the in-app keyboard is used
                // instead.
                return true;
            }
        });
        this.mKeyboardView.setmCustomKeyEventListener((KeyboardView.CustomKeyEventListener)new KeyboardView.CustomKeyEventListener() {
            @Override
            public void finish() {
            }

            @Override
            public void character(final int letter) {
                // Each key code is appended as one character at the end of the text, whatever the
                // cursor position. This fires afterTextChanged and so the debounced search.
                LongHbdStockSearchActivity.this.mEtStockSearch.append((CharSequence)Character.toString((char)letter));
            }

            @Override
            public void clear() {
                LongHbdStockSearchActivity.this.mEtStockSearch.setText((CharSequence)"");
            }

            @Override
            public void system() {
                // Switches input modes: the in-app keyboard is removed without animation and the
                // system keyboard is opened on the search box.
                LongHbdStockSearchActivity.this.mKeyboardView.setVisibility(View.GONE);
                LongHbdStockSearchActivity.this.showInputMethod(LongHbdStockSearchActivity.this, (View)LongHbdStockSearchActivity.this.mEtStockSearch);
            }
        });
    }

    private void initData() {
        this.mUID = this.getUID();
        this.execGetMyStock();
    }

    /**
     * Debounces searching. For example, typing 6, 0, 0 within 500 ms posts three runnables, but
     * each removes the one before it, so only execSearch("600") runs, 500 ms after the last key.
     */
    public void execDelaySearch(final String key) {
        if (this.mSearchTask != null) {
            this.mHandler.removeCallbacks(this.mSearchTask);
        }
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                LongHbdStockSearchActivity.this.execSearch(key);
            }
        };
        this.mSearchTask = runnable;
        this.mHandler.postDelayed(runnable, 500L);
    }

    public void execSearch(final String key) {
        // Uses THREAD_POOL_EXECUTOR so searches do not wait in the default serial queue behind
        // other AsyncTasks, such as the database load.
        new AsyncTask<Void, Void, ResSearchStock>() {
            protected ResSearchStock doInBackground(final Void... params) {
                // The key is upper-cased and at most 20 results are requested. The call returns
                // its result synchronously, so it runs off the main thread.
                return LongHbdStockSearchActivity.this.mDataService.search(key.toUpperCase(), 20);
            }

            protected void onPostExecute(final ResSearchStock res) {
                super.onPostExecute(res);
                // Drops a result whose key no longer matches the box, for example a slow reply for
                // "60" arriving after the user typed "600" or cleared the text.
                if (!key.equals(LongHbdStockSearchActivity.this.mEtStockSearch.getText().toString())) {
                    return;
                }
                LongHbdStockSearchActivity.this.mSearchDatas = res.mList;
                LongHbdStockSearchActivity.this.mAdapter.update(LongHbdStockSearchActivity.this.mSearchDatas, LongHbdStockSearchActivity.this.mMyStocks);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    public void execGetMyStock() {
        final AsyncTask<Void, Void, ArrayList<BaseStockInfo>> asyncTask = new AsyncTask<Void, Void, ArrayList<BaseStockInfo>>() {
            protected ArrayList<BaseStockInfo> doInBackground(final Void... params) {
                // Reads the saved stocks for the user id fetched in initData, so mUID must be set
                // before this task starts.
                return LongHbdStockSearchActivity.this.mMyStockService.getMyStock(LongHbdStockSearchActivity.this.mUID);
            }

            protected void onPostExecute(final ArrayList<BaseStockInfo> datas) {
                super.onPostExecute(datas);
                // Replaces the list wholesale and redraws with the current search results, so a
                // search that finished first stays on screen.
                LongHbdStockSearchActivity.this.mMyStocks = datas;
                LongHbdStockSearchActivity.this.mAdapter.update(LongHbdStockSearchActivity.this.mSearchDatas, LongHbdStockSearchActivity.this.mMyStocks);
            }
        };
        asyncTask.execute(new Void[0]);
    }

    /**
     * Saves one stock for the current user. On success the in-memory list is appended rather than
     * reloaded from the database, and the list is redrawn.
     */
    public void execAddMyStock(final BaseStockInfo mStockInfo) {
        final AsyncTask<Void, Void, Boolean> asyncTask = new AsyncTask<Void, Void, Boolean>() {
            protected Boolean doInBackground(final Void... params) {
                final ArrayList<BaseStockInfo> list = new ArrayList<BaseStockInfo>();
                list.add(mStockInfo);
                return LongHbdStockSearchActivity.this.mMyStockService.insertMyStock(LongHbdStockSearchActivity.this.mUID, list);
            }

            protected void onPostExecute(final Boolean isAdded) {
                super.onPostExecute(isAdded);
                // When the insert reports false, nothing changes on screen.
                if (isAdded.booleanValue()) {
                    LongHbdStockSearchActivity.this.mMyStocks.add(mStockInfo);
                    LongHbdStockSearchActivity.this.mAdapter.update(LongHbdStockSearchActivity.this.mSearchDatas, LongHbdStockSearchActivity.this.mMyStocks);
                }
            }
        };
        asyncTask.execute(new Void[0]);
    }

    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back first closes the in-app keyboard if it is showing. Only a later press reaches the
        // default handling, which finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.mKeyboardView.isShown()) {
            this.mKeyboardView.dismissWithAnimation(AnimationUtils.loadAnimation(this, R.anim.keyboard_slide_out_bottom));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
