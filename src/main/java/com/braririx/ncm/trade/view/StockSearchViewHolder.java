/*
 * Runs a stock search panel inside a given root view: typed text is debounced, sent to
 * TCPDataService, and the matches are listed through an adapter that holds the StockSerchCallback.
 * getStockSearchViewHolder binds the views and installs every listener, so a working holder comes
 * from it. Text changes go through execDelaySearch, which keeps one pending search on a Handler.
 * execSearch queries on a pool thread and applies the result only while the page is resumed and
 * the field still holds the same key. A custom keyboard view types into the field and can switch
 * to the system input method.
 */
package com.braririx.ncm.trade.view;

import android.os.AsyncTask;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.braririx.ncm.R;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.datamanager.socket.ResSearchStock;
import com.braririx.ncm.datamanager.socket.TCPDataService;
import com.braririx.ncm.muta.keyboard.KeyboardView;
import com.braririx.ncm.trade.adapter.JYB_StockSearchAdapter;

import java.util.ArrayList;

public class StockSearchViewHolder {
    private BaseActivity mActivity;
    private View rootView;

    private Button mBtCancel;
    private ListView mLvStockSearch;
    private EditText mEtStockSearch;
    private StockSerchCallback callback;

    /**
     * Bound to the looper of the thread that creates the holder; pending searches are posted to it
     * and removed from it.
     */
    private Handler mHandler = new Handler();

    /**
     * The single pending delayed search, kept so that newer input or an emptied field can remove
     * it before it runs.
     */
    private Runnable mSearchTask;
    private ArrayList<BaseStockInfo> mSearchDatas = new ArrayList<BaseStockInfo>();
    private JYB_StockSearchAdapter mAdapter;

    private TCPDataService mDataService = TCPDataService.getInstance();

    private KeyboardView mKeyboardView;

    public static StockSearchViewHolder getStockSearchViewHolder(BaseActivity activity,
                                                                 View rootView, StockSerchCallback callback) {
        final StockSearchViewHolder holder = new StockSearchViewHolder();
        holder.mActivity = activity;
        holder.rootView = rootView;
        holder.callback = callback;
        holder.mEtStockSearch = (EditText) rootView.findViewById(R.id.et_search);
        holder.mEtStockSearch.requestFocus();
        holder.mBtCancel = (Button) rootView.findViewById(R.id.bt_cancel);
        holder.mLvStockSearch = (ListView) rootView.findViewById(R.id.lv_stock_search);
        // The adapter starts with an empty list and gets the callback directly; this class only
        // gives it new lists through update.
        holder.mAdapter = new JYB_StockSearchAdapter(activity, new ArrayList<BaseStockInfo>(), callback);
        holder.mLvStockSearch.setAdapter(holder.mAdapter);
        holder.mKeyboardView = (KeyboardView) rootView.findViewById(R.id.cv_keyboardview);
        holder.mKeyboardView.setWindowCallback(activity);

        holder.mBtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.hideSearchView();
                holder.callback.onCancel();
            }
        });

        holder.mEtStockSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank or whitespace-only text cancels any pending search and clears the list at
                // once, with no server call.
                if ("".equals(s.toString().trim())) {
                    if (holder.mSearchTask != null) {
                        holder.mHandler.removeCallbacks(holder.mSearchTask);
                    }
                    holder.mSearchDatas = new ArrayList<BaseStockInfo>();
                    holder.mAdapter.update(holder.mSearchDatas);
                } else {
                    holder.execDelaySearch(s.toString());
                }
            }
        });


        holder.mLvStockSearch.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Any start of scrolling, by touch or fling, hides both the system input method
                // and the custom keyboard.
                if (scrollState != SCROLL_STATE_IDLE) {
                    holder.mActivity.hideInputMethod(holder.mActivity, holder.mEtStockSearch.getWindowToken());
                    if (holder.mKeyboardView.isShown()) {
                        holder.mKeyboardView.dismissWithAnimation(AnimationUtils.loadAnimation(holder.mActivity,
                                R.anim.keyboard_slide_out_bottom));
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        holder.mEtStockSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!holder.mKeyboardView.isShown()) {
                    holder.mKeyboardView.showWithAnimation(AnimationUtils.loadAnimation(holder.mActivity
                            , R.anim.keyboard_slide_in_bottom));
                }
                // Returning true consumes the touch, so the field's default touch handling,
                // including cursor placement and opening the system input method, does not run;
                // only the custom keyboard is shown.
                return true;
            }
        });

        holder.mKeyboardView.setmCustomKeyEventListener(new KeyboardView.CustomKeyEventListener() {
            @Override
            public void character(int letter) {
                // Key codes arrive as ints and are appended as single characters at the end of the
                // text, which fires afterTextChanged and so starts a delayed search.
                holder.mEtStockSearch.append(Character.toString((char) letter));
            }

            @Override
            public void clear() {
                holder.mEtStockSearch.setText("");
            }

            @Override
            public void finish() {
            }

            @Override
            public void system() {
                // Switching to the system input method hides the custom keyboard at once, without
                // the slide-out animation.
                holder.mKeyboardView.setVisibility(View.GONE);
                holder.mActivity.showInputMethod(holder.mActivity, holder.mEtStockSearch);
            }
        });
        return holder;
    }

    public void showSearchView() {
        rootView.setVisibility(View.VISIBLE);
        mEtStockSearch.requestFocus();
        // Setting empty text runs the watcher's empty branch, which drops any pending search and
        // the results from an earlier use.
        mEtStockSearch.setText("");
    }

    public void hideSearchView() {
        rootView.setVisibility(View.GONE);
    }

    public void execSearch(final String key) {
        new AsyncTask<Void, Void, ResSearchStock>() {
            @Override
            protected ResSearchStock doInBackground(Void... params) {
                // The key is upper-cased before the search call; this part runs on a pool thread,
                // not the main thread.
                return mDataService.search(key.toUpperCase(), 20);
            }

            @Override
            protected void onPostExecute(ResSearchStock res) {
                super.onPostExecute(res);

                // Results are dropped if the activity is null or not resumed, or if the field has
                // changed since the search began, so a slow reply for "AB" cannot overwrite the
                // list for "ABC".
                if (mActivity == null || !mActivity.isPageResumed()){
                    return;
                }
                if (!key.equals(mEtStockSearch.getText().toString())) {
                    return;
                }

                mSearchDatas = res.mList;
                mAdapter.update(mSearchDatas);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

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
        // Each change restarts the 500 ms delay: typing "6", "60", "600" less than half a second
        // apart leaves only the search for "600" to run.
        mHandler.postDelayed(mSearchTask, 500);
    }

    public interface StockSerchCallback {
        public void onSelectItem(BaseStockInfo item);

        public void onCancel();
    }
}
