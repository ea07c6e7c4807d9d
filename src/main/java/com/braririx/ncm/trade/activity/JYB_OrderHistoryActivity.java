/*
 * Lists an account's orders fetched from the trade server's /Trade/HisOrder path, as either a
 * history page or today's page. intentMe passes the account id and page type, which initIntentData
 * reads first. setViews then sets the title and, for history, shows a date range that defaults to
 * the last seven days. execGeHisOrder posts the account and both dates, parses the reply and
 * replaces the adapter's rows. A fetch starts on every onResume, on each pull-down and after
 * either date is picked. The today page uses the same request, with start and end both set to the
 * current date.
 */
package com.braririx.ncm.trade.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.JDate;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.Util.volley.JVolley;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.datamanager.HisOrder;
import com.braririx.ncm.datamanager.ResHisOrder;
import com.braririx.ncm.datamanager.TradeProtocolParser;
import com.braririx.ncm.trade.adapter.JYB_TodayOrderAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class JYB_OrderHistoryActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "JYB_OrderHistoryActivity";
    /**
     * Passed in the pageType extra. Any value other than TYPE_HIS, including a missing extra read
     * as 0, gives the today layout.
     */
    public static final int TYPE_HIS = 1;
    public static final int TYPE_TODAY = 2;

    private TextView mTvBack;
    private TextView mTvStatusBar;
    private TextView mTvTitle;
    private TextView mTvStartTime;
    private TextView mTvEndTime;
    private ListView mLvStockDelegation;
    private JYB_TodayOrderAdapter mAdapter;
    private PullToRefreshListView mCvPTR;
    private ProgressBar mPbLoading;
    private RelativeLayout mRlEndDate;
    private RelativeLayout mRlStartDate;
    private LinearLayout mLlDatePicker;
    private TextView mTvText;

    private int mPageType = TYPE_HIS;
    private String mAccId  = "";

    /**
     * Both dates start at the moment of creation. Only the history page moves the start back, in
     * setViews.
     */
    private Calendar mStartDate = Calendar.getInstance();
    private Calendar mEndDate = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.jyb_trade_activity_order_history);
        initIntentData();
        setViews();
        setListeners();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The initial load comes from here rather than initData, and it repeats every time the
        // screen returns to the front.
        execGeHisOrder();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.tv_back == id) {
            finish();
        } else if (R.id.rl_start_date == id) {
            // The picker opens on the current start date. Calendar and DatePicker both count
            // months from 0, so values pass between them unchanged.
            DatePickerDialog dialog = new DatePickerDialog(JYB_OrderHistoryActivity.this,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int month,
                                              int day) {
                            // Calendar.set changes only year, month and day and keeps the time of
                            // day.
                            mStartDate.set(year, month, day);
                            updateTimeShow();
                            execGeHisOrder();
                        }
                    }, mStartDate.get(Calendar.YEAR), mStartDate.get(Calendar.MONTH), mStartDate.get(Calendar.DAY_OF_MONTH));
            dialog.show();
        } else if (R.id.rl_end_date == id) {
            DatePickerDialog dialog = new DatePickerDialog(JYB_OrderHistoryActivity.this,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int month,
                                              int day) {
                            mEndDate.set(year, month, day);
                            updateTimeShow();
                            execGeHisOrder();
                        }
                    }, mEndDate.get(Calendar.YEAR), mEndDate.get(Calendar.MONTH), mEndDate.get(Calendar.DAY_OF_MONTH));
            dialog.show();
        }
    }

    private void initIntentData() {
        // getExtras is null without extras, so start this screen through intentMe, which sets both
        // keys.
        mAccId = getIntent().getExtras().getString("accid");
        mPageType = getIntent().getExtras().getInt("pageType");
    }

    private void setViews() {
        mTvBack = (TextView) findViewById(R.id.tv_back);
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        // With a translucent status bar, the placeholder is sized to the bar's height so the title
        // sits below it; otherwise the placeholder is removed.
        if (mTranslucent) {
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        } else {
            mTvStatusBar.setVisibility(View.GONE);
        }
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvStartTime = (TextView) findViewById(R.id.tv_start_date);
        mTvEndTime = (TextView) findViewById(R.id.tv_end_date);
        mCvPTR = (PullToRefreshListView)findViewById(R.id.cv_ptr);
        // Only pull-from-start is enabled, which is why onPullUpToRefresh is left empty.
        mCvPTR.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPbLoading = (ProgressBar) findViewById(R.id.pb_loading);
        mPbLoading.setVisibility(View.GONE);

        findViewById(R.id.cv_head);
        mLvStockDelegation = mCvPTR.getRefreshableView();
        mAdapter = new JYB_TodayOrderAdapter(this, new ArrayList<HisOrder>());
        mLvStockDelegation.setAdapter(mAdapter);

        mLlDatePicker = (LinearLayout) findViewById(R.id.ll_time_picker);
        mRlEndDate = (RelativeLayout) findViewById(R.id.rl_end_date);
        mRlStartDate = (RelativeLayout) findViewById(R.id.rl_start_date);
        if (mPageType == TYPE_HIS) {
            mTvTitle.setText("历史委托");
            mLlDatePicker.setVisibility(View.VISIBLE);
            // Calendar normalizes out-of-range days, so stepping back seven days crosses month
            // ends. For example, day 3 of March becomes day -4 and resolves to 24 February in a
            // non-leap year.
            mStartDate.set(Calendar.DATE, mStartDate.get(Calendar.DATE) - 7);
        } else {
            mTvTitle.setText("今日委托");
            mLlDatePicker.setVisibility(View.GONE);
        }
        // Runs on both page types, so the labels hold text even when the picker row is hidden.
        updateTimeShow();
    }

    private void setListeners() {
        mTvBack.setOnClickListener(this);
        mRlEndDate.setOnClickListener(this);
        mRlStartDate.setOnClickListener(this);
        mCvPTR.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {

                execGeHisOrder();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {

            }
        });
    }

    private void execGeHisOrder() {
        mPbLoading.setVisibility(View.VISIBLE);
        String url = new UrlBuilder().setHost(ServerManager.getInstance().getTradeServer()).setPath("/Trade/HisOrder").build();
        StringRequest request = new StringRequest(Request.Method.POST, url,  new Response.Listener<String>(){
            @Override
            public void onResponse(String response) {
                // Logcat cuts off very long entries, so long replies are logged in 4000-character
                // pieces tagged with their offset. For example, a 9500-character reply logs under
                // rescounter0, rescounter4000 and rescounter8000, the last holding 1500
                // characters.
                if (response.length() > 4000) {
                    int TXTCHUNK = 4000;
                    int i;
                    for (i = 0; i < response.length(); i = i + TXTCHUNK) {
                        if (i + TXTCHUNK < response.length())
                            Log.i("rescounter" + i, response.substring(i, i + TXTCHUNK));
                        else
                            Log.i("rescounter" + i, response.substring(i, response.length()));
                    }
                } else {
                    Log.i("resinfo",response);
                }

                // Indicators are cleared before parsing, so a parse failure still stops the
                // spinner and the pull animation.
                mCvPTR.onRefreshComplete();
                mPbLoading.setVisibility(View.GONE);
                try {
                    JYBLog.e("查询委托响应：", response);
                    System.out.println(response);
                    ResHisOrder resHisOrder = TradeProtocolParser.parseHisOrder(response);
                    // Only a result of 1 replaces the rows. Any other result leaves the previous
                    // list in place without a message.
                    if (resHisOrder.result == 1) {
                        mAdapter.updateData(resHisOrder.mDatas);
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "parseHisOrder failed", e);
                    Toast.makeText(JYB_OrderHistoryActivity.this, "委托数据解析失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network failure only stops the indicators and keeps the old rows.
                mCvPTR.onRefreshComplete();
                mPbLoading.setVisibility(View.GONE);
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("account_id",mAccId);
                // The server receives dates as eight digits in year, month, day order, while
                // updateTimeShow displays them with dashes.
                params.put("start", JDate.getFormatDate(mStartDate,"yyyyMMdd"));
                params.put("end", JDate.getFormatDate(mEndDate, "yyyyMMdd"));
                return params;
            }
        };

        // Overlapping calls, such as a resume followed by a pull, each run their own request, and
        // each reply replaces the list when it arrives.
        JVolley.getVolley(this).addToRequestQueue(request);
    }

    private void updateTimeShow(){
        mTvStartTime.setText(JDate.getFormatDate(mStartDate, "yyyy-MM-dd"));
        mTvEndTime.setText(JDate.getFormatDate(mEndDate, "yyyy-MM-dd"));
    }

    private void initData() {

    }

    /**
     * Launch helper that writes the accid and pageType extras read by initIntentData; pageType
     * should be TYPE_HIS or TYPE_TODAY.
     */
    public static void intentMe(Activity activity,String accid, int pageType) {
        Intent intent = new Intent(activity, JYB_OrderHistoryActivity.class);
        intent.putExtra("accid", accid);
        intent.putExtra("pageType", pageType);
        activity.startActivity(intent);
    }
}
