/*
 * Shows a trade list for one account, either as history over a date range or for today only, with
 * rows filled from the trade server. onCreate reads the account id and page type from the
 * launching intent, then builds the views for that type and wires the click and pull-to-refresh
 * listeners. Queries run in execGeHisOrder, which posts the account id and the two dates and hands
 * a successful parsed result to JYB_TodayTradeAdapter. A query starts on every resume, on every
 * date pick and on every pull-down, and the two Calendar fields hold the shared date range each
 * request reads.
 */
package com.braririx.ncm.trade.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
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
import com.braririx.ncm.datamanager.HisTrade;
import com.braririx.ncm.datamanager.ResHisTrade;
import com.braririx.ncm.datamanager.TradeProtocolParser;
import com.braririx.ncm.trade.adapter.JYB_TodayTradeAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class JYB_TradeHistoryActivity extends BaseActivity implements View.OnClickListener {

    //页面类型  默认历史成交
    public static final int TYPE_HIS = 1;
    //今日成交 当日成交
    public static final int TYPE_TODAY = 2;


    /**
     * Overwritten in initIntentData: if the launch intent lacks "pageType", getInt returns 0,
     * which is neither constant and so takes the today-only branch in setViews.
     */
    private int mPageType = TYPE_HIS;

    private TextView mTvTitle, mTvBack, mTvStartTime, mTvEndTime;
    private TextView mTvStatusBar;
    private PullToRefreshListView mCvPTR;
    private ListView mLvStockDelegation;
    private ProgressBar mPbLoading;

    private JYB_TodayTradeAdapter mAdapter;


    private String mAccId = "";

    private LinearLayout mLlDatePicker;
    private RelativeLayout mRlEndDate, mRlStartDate;

    /**
     * Both Calendars start at the moment the activity is constructed. Only their date part is
     * used: it is formatted as yyyyMMdd for the request and as yyyy-MM-dd for the labels.
     */
    private Calendar mStartDate = Calendar.getInstance();
    private Calendar mEndDate = Calendar.getInstance();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.jyb_trade_activity_trade_history);

        // Order matters here: setViews reads mPageType set by initIntentData, and setListeners
        // needs the views that setViews looks up.
        initIntentData();
        setViews();
        setListeners();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume also follows onCreate, so this is where the first query starts; each later
        // return to the screen queries again.
        execGeHisOrder();
    }

    @Override
    public void onClick(View view) {

        int vid = view.getId();

        if (R.id.tv_back == vid) {
            finish();
        } else if (R.id.rl_start_date == vid) {
            // DatePickerDialog and Calendar both count months from zero, so the values pass
            // straight between them. Picking a date refreshes the labels and starts a new query
            // with the changed range.
            DatePickerDialog datePickerDialog = new DatePickerDialog(JYB_TradeHistoryActivity.this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    mStartDate.set(year, month, day);
                    updateTimeShow();
                    execGeHisOrder();
                }
            }, mStartDate.get(Calendar.YEAR), mStartDate.get(Calendar.MONTH), mStartDate.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show();
        } else if (R.id.rl_end_date == vid) {
            DatePickerDialog datePickerDialog = new DatePickerDialog(JYB_TradeHistoryActivity.this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    mEndDate.set(year, month, day);
                    updateTimeShow();
                    execGeHisOrder();
                }
            }, mEndDate.get(Calendar.YEAR), mEndDate.get(Calendar.MONTH), mEndDate.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show();

        }

    }


    private void initIntentData() {
        // getExtras() must not be null here; intentMe always supplies both extras.
        mAccId = getIntent().getExtras().getString("accid");
        mPageType = getIntent().getExtras().getInt("pageType");
    }

    private void setViews() {
        mTvBack = (TextView) findViewById(R.id.tv_back);
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        // When the window is translucent, the spacer view is sized to the status bar so the
        // content sits below it; otherwise the spacer is removed.
        if (mTranslucent) {
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        } else {
            mTvStatusBar.setVisibility(View.GONE);
        }

        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvStartTime = (TextView) findViewById(R.id.tv_start_date);
        mTvEndTime = (TextView) findViewById(R.id.tv_end_date);
        mCvPTR = (PullToRefreshListView) findViewById(R.id.cv_ptr);
        // Only pulling down from the top is enabled, which lands in onPullDownToRefresh.
        mCvPTR.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPbLoading = (ProgressBar) findViewById(R.id.pb_loading);
        mPbLoading.setVisibility(View.GONE);

        findViewById(R.id.cv_head);

        mLvStockDelegation = mCvPTR.getRefreshableView();
        // The adapter starts with an empty list; rows appear only after a query response is
        // parsed.
        mAdapter = new JYB_TodayTradeAdapter(this, new ArrayList<HisTrade>());
        mLvStockDelegation.setAdapter(mAdapter);



        mLlDatePicker = (LinearLayout) findViewById(R.id.ll_time_picker);
        mRlEndDate = (RelativeLayout) findViewById(R.id.rl_end_date);
        mRlStartDate = (RelativeLayout) findViewById(R.id.rl_start_date);

        if (mPageType == TYPE_HIS) {
            mTvTitle.setText("历史成交");
            mLlDatePicker.setVisibility(View.VISIBLE);
            // Calendar is lenient by default, so a day below 1 rolls back into the previous month.
            // For example, on the 3rd, 3 - 7 = -4 normalizes to the date seven days earlier.
            mStartDate.set(Calendar.DAY_OF_MONTH, mStartDate.get(Calendar.DAY_OF_MONTH) - 7);
        } else {
            // In today mode the date row is hidden and both Calendars keep the current date, so
            // the request covers only today.
            mTvTitle.setText("今日成交");
            mLlDatePicker.setVisibility(View.GONE);
        }


        // The labels are filled in both modes, even when their row is hidden.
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

    private void initData() {

    }


    private void execGeHisOrder() {

        // The spinner stays visible until one of the two listeners below hides it.
        mPbLoading.setVisibility(View.VISIBLE);

        String url = new UrlBuilder().setHost(ServerManager.getInstance().getTradeServer()).setPath("/Trade/HisTrade").build();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Both the success and the error path end the pull animation and hide the spinner,
                // so neither stays on after a request finishes.
                mCvPTR.onRefreshComplete();

                mPbLoading.setVisibility(View.GONE);
                try {

                    JYBLog.e("查询成交响应：", response);

                    ResHisTrade tmp = TradeProtocolParser.parseHisTrade(response);

                    // Only a result of 1 replaces the rows; any other value leaves the previous
                    // rows on screen with no message.
                    if (tmp.result == 1){
                        mAdapter.updateData(tmp.mDatas);
                    }

                } catch (JSONException e) {
                    // When the response cannot be parsed, a toast is shown and the earlier rows
                    // stay.
                    Toast.makeText(JYB_TradeHistoryActivity.this, "查询成交失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A network or server error hides the progress indicators but shows no message and
                // leaves the rows unchanged.
                mCvPTR.onRefreshComplete();

                mPbLoading.setVisibility(View.GONE);

            }
        }) {
            // Volley calls getParams when it builds the POST body, so the dates are read at send
            // time and reflect the latest picks.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("account_id", mAccId);
                params.put("start", JDate.getFormatDate(mStartDate, "yyyyMMdd"));
                params.put("end", JDate.getFormatDate(mEndDate, "yyyyMMdd"));
                return params;
            }
        };
        // Each call queues its own request, so a resume and a pull close together send two.
        // Whichever response arrives last sets the list.
        JVolley.getVolley(this).addToRequestQueue(stringRequest);

    }

    private void updateTimeShow() {
        mTvStartTime.setText(JDate.getFormatDate(mStartDate, "yyyy-MM-dd"));
        mTvEndTime.setText(JDate.getFormatDate(mEndDate, "yyyy-MM-dd"));
    }


    /**
     * pageType should be TYPE_HIS or TYPE_TODAY; the account id is sent unchanged as account_id in
     * every query.
     */
    public static void intentMe(Activity activity, String accid, int pageType) {
        Intent intent = new Intent(activity, JYB_TradeHistoryActivity.class);
        intent.putExtra("accid", accid);
        intent.putExtra("pageType",pageType);
        activity.startActivity(intent);
    }

}
