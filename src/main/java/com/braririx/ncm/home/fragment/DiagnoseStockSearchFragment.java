/*
 * Runs the stock search page for diagnosis: typed text is debounced, searched through the TCP data
 * service, and shown in one list that otherwise holds saved search history. History lives in the
 * local stock table under uid "-2". Picking a stock result records it there and opens the AI stock
 * screen. On focus, the search field may instead open a configured web link for function "1002",
 * using flags and app settings read from preferences. The host activity must be a
 * MainTab_twoActivity, because the fragment reads its keyboard view.
 */
package com.braririx.ncm.home.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.DialogHelper;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.Util.volley.JVolley;
import com.braririx.ncm.adviser.bean.AppSettingItem;
import com.braririx.ncm.comm.MainTab_twoActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.comm.PageFragment;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.comm.UrlAddButtonActivity;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.datamanager.database.TbMyStockHelper;
import com.braririx.ncm.datamanager.socket.ResSearchStock;
import com.braririx.ncm.datamanager.socket.TCPDataService;
import com.braririx.ncm.home.adapter.SearchHistoryAdapter;
import com.braririx.ncm.home.base.BaseRecyclerAdapter;
import com.braririx.ncm.home.been.NeedPayFunctionList;
import com.braririx.ncm.home.been.StockNameItem;
import com.braririx.ncm.home.widget.EmptyLayout;
import com.braririx.ncm.widget.kchart.activity.AIStockActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Its own OnClickListener for both the clear button and the empty/error layout.
 */
public class DiagnoseStockSearchFragment extends PageFragment implements View.OnClickListener {

    /**
     * Non-null only while the host implements Callbacks; onDetach clears it again.
     */
    private Callbacks mCallbacks;

    private static final String TAG = "DiagnoseStockSearchFragment";
    /**
     * Local stock table; the rows stored under uid "-2" make up the search history.
     */
    private TbMyStockHelper mMyStockService = new TbMyStockHelper(MyApplication.getInstance());
    private EditText mViewSearchEditor;
    private ImageView mImageView;
    private SearchHistoryAdapter mAdapter;
    /**
     * Created on the fragment's thread, so debounced searches run on the main thread.
     */
    private Handler mHandler = new Handler();
    private RecyclerView mHistoryDatasRecyclerView;
    private View viewSearcher;

    private TCPDataService mDataService = TCPDataService.getInstance();
    private ArrayList<BaseStockInfo> mSearchDatas = new ArrayList<>();
    /**
     * Latest text from the editor; execSearch uses it to drop stale results, and the error-layout
     * retry searches it again.
     */
    private String key;
    private EmptyLayout mEmptyLayout;
    private ImageView mClearButton;
    /**
     * The one pending debounced search; replacing it cancels the previous one.
     */
    private Runnable mSearchTask;
    private RequestQueue mRequestQueue;
    private MPreferences mMPreferences;
    /**
     * Time of the last focus gain on the editor, used to throttle alertToRegist.
     */
    private long lastClickTime = 0;
    private static final int FAST_CLICK_DELAY_TIME = 1000; // 快速点击间隔
    /**
     * Per-function on/off settings loaded from the "ordermap" preference; "0" means switched off.
     */
    Map<String, String> orderMap = new HashMap<String, String>();
    private MainTab_twoActivity mContext;
    private NeedPayFunctionList needPayFunctionList;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host that takes the search views implements Callbacks (MainTab_twoActivity does not).
        mCallbacks = context instanceof Callbacks ? (Callbacks) context : null;
        // Throws ClassCastException for any other host, so the fragment can only live in
        // MainTab_twoActivity.
        mContext = (MainTab_twoActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    private ImageView mSearchButton;
    private RelativeLayout mRelativeTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        JYBLog.i(TAG, "onCreateView");
        // The preferences object must exist before initData, and by the time the editor can gain
        // focus, since both read from it.
        View view = inflater.inflate(R.layout.diagnose_stock_serch_fragment, container, false);
        mMPreferences = new MPreferences(mContext);
        setViews(view);
        setListeners();
        initData();
        return view;
    }

    private void initData() {
        needPayFunctionList = new NeedPayFunctionList(mMPreferences, mContext);
    }

    private void setViews(View view) {
        mViewSearchEditor = view.findViewById(R.id.mysearch_src_text);
        mImageView = view.findViewById(R.id.mysearch_close_btn);
        mSearchButton = view.findViewById(R.id.mysearch_button);
        mClearButton = view.findViewById(R.id.mysearch_close_btn);
        mHistoryDatasRecyclerView = view.findViewById(R.id.recyclerView_history_datas);
        mEmptyLayout = view.findViewById(R.id.error_layout);
        viewSearcher = view.findViewById(R.id.view_searcher);
        mAdapter = new SearchHistoryAdapter(mContext);
        mHistoryDatasRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mHistoryDatasRecyclerView.setAdapter(mAdapter);
        // Passes the editor and list to a host that takes them while views are set up.
        if (mCallbacks != null) mCallbacks.onSearchViewSelected(mViewSearchEditor, mHistoryDatasRecyclerView);
        adapterSetData();
        setListeners();
    }

    /**
     * Rebuilds the list from saved history: a "搜索历史" header (type 3), the rows, then a "清空搜索历史"
     * action (type 4). For example, 2 saved stocks give 4 items. With no history, nothing is added
     * and the list stays empty.
     */
    private void adapterSetData() {
        ArrayList<BaseStockInfo> myStock = mMyStockService.getMyStock(-2 + "");
        mAdapter.clear();
        if (myStock.size() != 0) {
            mAdapter.addItem(new BaseStockInfo("搜索历史", 3));
        }
        mAdapter.addAll(myStock);
        if (mAdapter.getItems().size() != 0) {
            mAdapter.addItem(new BaseStockInfo("清空搜索历史", 4));
        }
        // Clears any animation left on the list, so the rebuilt history shows without one.
        mHistoryDatasRecyclerView.setAnimation(null);

    }

    public void setListeners() {
        mEmptyLayout.setOnLayoutClickListener(this);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position, long itemId) {
                // Type 0 rows are stocks, from history or from search results; types 3 and 4 are
                // the header and clear action.
                BaseStockInfo item = mAdapter.getItem(position);
                //以股搜索
                if (item != null && item.getType() == 0) {
                    String mStockName = item.getStockName();
                    String mStockCode = item.getStockCode();
                    // Re-tags the item with the history uid before storing, so search results also
                    // enter history when they are opened.
                    item.setUid(-2 + "");
                    mMyStockService.insertSingleMyStock(-2 + "", item);
                    doSearch(item);
                } else if (item.getType() == 4) {
                    //点击清空搜索历史
                    DialogHelper.getConfirmDialog(mContext, "提示", "确认清空搜索历史记录吗？", "确认", "取消", true, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Clears what is on screen and the stored rows together, after the
                            // user confirms.
                            mAdapter.clear();
                            mMyStockService.deleteMyStocks(-2 + "");
                        }
                    }).show();
                }
            }
        });

        mClearButton.setOnClickListener(this);

        // Each focus gain runs the paid-function check at most once per second. The timestamp
        // updates on every gain, so gains at 0, 600 and 1400 ms fire only at 0 (800 ms is still
        // under 1000).
        mViewSearchEditor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    JYBLog.d(TAG, "alertotregist");
                    //当前与上次点击的时间差，如果大于多少毫秒时间，则允许执行一次点击事件需求
                    if ((System.currentTimeMillis() - lastClickTime) >= FAST_CLICK_DELAY_TIME) {
                        //相关点击事件

                        alertToRegist();
                    }
                    //将本次点击事件的时间赋值给lastClickTime用于下次计算
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });

        mViewSearchEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the clear button only while the editor holds text.
                updateCloseButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                key = s.toString();
                // Whitespace-only text counts as empty. It cancels the pending search, resets the
                // empty layout and restores the history list.
                if ("".equals(key.trim())) {
                    if (mSearchTask != null) {
                        mHandler.removeCallbacks(mSearchTask);
                    }
                    mEmptyLayout.setErrorType(4);
                    adapterSetData();
                } else {
                    execDelaySearch(key);
                }
            }
        });
    }

    private Map<String, String> nidSet;

    /**
     * Returns true after opening UrlAddButtonActivity with the first configured AI link, tagged
     * "1002" and its nid. Nothing happens unless the "nidset" preference contains "1002". An
     * ordermap value of "0" stops it; any other value, or none, lets it go ahead.
     */
    private boolean alertToRegist() {
        nidSet = mMPreferences.getHashMapData("nidset");
        orderMap = mMPreferences.getHashMapData("ordermap");
        JYBLog.d(TAG, nidSet.size() + "");
        if (nidSet != null && nidSet.containsKey("1002")) {
            if (orderMap.get("1002") != null && orderMap.get("1002") != "") {
                //有设置，但是关闭
                if (orderMap.get("1002").equals("0")) {
                    return false;
                } else {
                    //打开
                    if (getInitLnkData().get(0) != null) {
                        JYBLog.d(TAG, "UrlAddButtonActivity1");
                        //清空焦点
                        mViewSearchEditor.clearFocus();
                        // Hides the host's custom keyboard with its slide-out animation before
                        // leaving the page.
                        if (mContext.mKeyboardView.isShown()) {
                            //关闭键盘
                            mContext.mKeyboardView.dismissWithAnimation(AnimationUtils.loadAnimation(mContext, R.anim.keyboard_slide_out_bottom));
                        }
                        UrlAddButtonActivity.intentMe(getContext(), getInitLnkData().get(0).getUrl(),
                                getInitLnkData().get(0).getTitle(),
                                "1002", nidSet.get("1002"));
                        return true;
                    }
                }
            } else {
                if (getInitLnkData().get(0) != null) {
                    JYBLog.d(TAG, "UrlAddButtonActivity2");
                    //清空焦点
                    mViewSearchEditor.clearFocus();
                    if (mContext.mKeyboardView.isShown()) {
                        //关闭键盘
                        mContext.mKeyboardView.dismissWithAnimation(AnimationUtils.loadAnimation(mContext, R.anim.keyboard_slide_out_bottom));
                    }
                    UrlAddButtonActivity.intentMe(getContext(), getInitLnkData().get(0).getUrl(),
                            getInitLnkData().get(0).getTitle(),
                            "1002", nidSet.get("1002"));
                    return true;
                }
            }
        }
        return false;
    }

    private List<String> urls;

    /**
     * Parses the "app_setting" JSON preference on every call and returns the AI section's link
     * list, or null when that section is absent. It also resets urls and mBannerBean to empty
     * lists. alertToRegist calls this several times for one navigation, so the JSON is parsed
     * again each time.
     */
    private List<AppSettingItem.DataBean.AIBean.LnkBean> getInitLnkData() {
        String app_setting = mMPreferences.getString("app_setting", "");
        urls = new ArrayList<>();
        mBannerBean = new ArrayList<>();
        if (app_setting != null) {
            AppSettingItem gsonSettingItem = new Gson().fromJson(app_setting, AppSettingItem.class);
            if (gsonSettingItem != null) {
                if (gsonSettingItem.getData().getAI() != null) {
                    return gsonSettingItem.getData().getAI().getLnk();
                }
            } else {
                return gsonSettingItem.getData().getAI().getLnk();
            }
        }
        return null;
    }

    private List<AppSettingItem.DataBean.AIBean.LnkBean> mBannerBean;

    /*是否有搜索字的操作*/
    private void updateCloseButton() {
        // Called both on each text change and from the clear button.
        boolean hasText = isHasText();
        mClearButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
    }

    private boolean isHasText() {
        return !TextUtils.isEmpty(mViewSearchEditor.getText());
    }

    /**
     * 诊股界面点击跳转
     *
     * @param baseStockInfo
     */

    public void doSearch(BaseStockInfo baseStockInfo) {
        // Opens the AI stock screen for the chosen stock; the code is logged afterwards.
        AIStockActivity.intentMe(mContext, baseStockInfo);
        JYBLog.d(TAG, baseStockInfo.mStockCode);
    }

    /*提取字符串中的数字*/
    public String getNumbers(String content) {
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            return matcher.group(0);
        }
        return "";
    }

    /**
     * Builds a Volley POST to the main server's /Ai/getIncomeInfo. The URL carries the apiversion
     * and terminaltype query parameters; the stock code goes in the form body.
     */
    private void execGetAlfarList(final String code, final BaseStockInfo result) {
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        final UrlBuilder urlBuilder = new UrlBuilder();
        String url = urlBuilder.setHost(ServerManager.getInstance().getMainServer())
                .setPath("/Ai/getIncomeInfo")
                .append("apiversion", "1.0")
                .append("terminaltype", "android")
                .build();
        StringRequest request = new StringRequest(StringRequest.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String data = response.toString();
                StockNameItem gsonItem = null;
                // The JSON reply is read into a local StockNameItem.
                gsonItem = new Gson().fromJson(data, StockNameItem.class);    //反序列化
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley encodes this map as the POST form body.
                Map<String, String> params = new HashMap<>();
                params.put("stockcode", code);
                return params;
            }
        };

        JVolley.getVolley(mContext).addToRequestQueue(request);
    }

    /*延迟搜索*/
    public void execDelaySearch(final String key) {
        if (mSearchTask != null) {
            mHandler.removeCallbacks(mSearchTask);
        }
        mSearchTask = new Runnable() {
            @Override
            public void run() {
                // 根据关键字搜索结果
                execSearch(key);
            }
        };
        mHandler.postDelayed(mSearchTask, 500);
    }

    /*搜索*/
    public void execSearch(final String key) {
        // 显示加载数据界面
        mEmptyLayout.setErrorType(2);

        // 异步搜索数据
        AsyncTask<Void, Void, ResSearchStock> task = new AsyncTask<Void, Void, ResSearchStock>() {

            @Override
            protected ResSearchStock doInBackground(Void... arg0) {
                // Upper-cases the key before the query and passes 20 as the limit argument.
                return mDataService.search(key.toUpperCase(), 20);
            }

            @Override
            protected void onPostExecute(ResSearchStock result) {
                super.onPostExecute(result);
                // Drops results for a key that no longer matches the typed text.
                if (!key.equals(DiagnoseStockSearchFragment.this.key)) {
                    return;
                }

                // 判断是否请求
                if (result.mResult == 0) {
                    // 设置数据
                    if (result.mList.size() != 0) {
                        mEmptyLayout.setErrorType(4);
                        mSearchDatas = result.mList;
                        mAdapter.resetItem(mSearchDatas);
                    } else {
                        mEmptyLayout.setErrorType(3);
                    }

                } else {
                    // 网络错误显示
                    mEmptyLayout.setErrorType(1);
                }
            }
        };

        // Uses the thread pool, so several searches can be in flight at once. That is why
        // onPostExecute checks the key against the current text.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /*创建实例*/
    public static DiagnoseStockSearchFragment newInstance() {
        DiagnoseStockSearchFragment newInstance = new DiagnoseStockSearchFragment();
        return newInstance;
    }

    void onCloseClicked() {
        if (TextUtils.isEmpty(mViewSearchEditor.getText())) {
            updateCloseButton();
        } else {
            // Clearing the text fires afterTextChanged with an empty key, which cancels the
            // pending search and brings back the history.
            mViewSearchEditor.setText("");
            updateCloseButton();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the paid-function data on each resume. needPayFunctionList is created in
        // onCreateView, which runs before onResume.
        needPayFunctionList.execGetIsPay();
        needPayFunctionList.execGetNeedPayFunction();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Compared by reference, because mImageView and mClearButton are both the same
        // close-button view.
        if (v == mClearButton) {
            onCloseClicked();
        }
        // Tapping the empty/error layout retries the search for the last typed key, except in
        // state 3, the no-result state.
        if (id == R.id.error_layout && mEmptyLayout.getErrorState() != 3)
            execSearch(key);
    }

    @Override
    public void onPageSelected() {

    }

    /**
     * Lets a host take the search editor and list once the views exist; the host gets them during
     * onCreateView.
     */
    public interface Callbacks {

        void onSearchViewSelected(EditText editText, RecyclerView recyclerView);
    }

}
