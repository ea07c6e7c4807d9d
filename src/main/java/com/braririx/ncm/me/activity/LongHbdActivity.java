/*
 * Hosts a GeGuQuery fragment and a YingYBQuery fragment in one container, switched by a radio
 * group, next to a date-range panel. Picking dates in two DatePickerDialogs stores formatted
 * strings in mStartTiem and mEndTime. The query button sends these to the main server's
 * /getEverydayLhbList through Volley. The response then replaces the rows in mFragment1's list and
 * refreshes its adapter. The activity writes straight into the fragment's public mTvRiLi, mDatas,
 * adapter and startGetLonghbdFund, so mFragment1 must be the instance that is attached. The code
 * button opens LongHbdStockSearchActivity.
 */
package com.braririx.ncm.me.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.JDate;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.MToast;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.datamanager.simulationtraders.SimulationtradersHolding;
import com.braririx.ncm.me.fragment.GeGuQuery;
import com.braririx.ncm.me.fragment.YingYBQuery;
import com.braririx.ncm.muta.keyboard.KeyboardView;

import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * 龙虎榜
 *
 */
public class LongHbdActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "LongHbdActivity";

    private TextView mTvBack;//返回
    private TextView mTvStatusBar;//状态栏
    public LinearLayout mAll;
    private RequestQueue mRequestQueue;
    /**
     * Defaults to "0". It is replaced by the "scode" extra whenever any extras are present, which
     * leaves it null if only other extras were sent.
     */
    public String searchname = "0";
    public SimulationtradersHolding mData;
    public FrameLayout mRiliZidingyi;

    /**
     * Both calendars start at the current time, so each picker opens on today until a date is
     * chosen.
     */
    private Calendar mStartDates = Calendar.getInstance();
    private Calendar mEndDates = Calendar.getInstance();
    public TextView mStartData;
    public TextView mEndData;
    public ProgressBar mPbLoading;
    /**
     * Formatted as yyyy-MM-dd by updateTimeShow. Both stay null until either dialog sets a date,
     * after which updateTimeShow fills both together.
     */
    public String mStartTiem;
    public String mEndTime;
    private List<SimulationtradersHolding.ListBean> mDatas;
    private RadioButton mRbLhbd;
    private RadioButton mRbYyb;

    private RadioGroup mRgTab;
    private Button mEdLhbdCode;

    private RelativeLayout mCancel;//取消
    private RelativeLayout mRlSearch;
    private Button mBtnQuery;
    private ImageButton mIbClear;

    private KeyboardView mKeyboardView;

    /**
     * Taken from the "flag" extra. It is false when the extra is absent.
     */
    public boolean mFlag;
    private FragmentTransaction mFm;
    private GeGuQuery mFragment1;
    /**
     * Sent as the start parameter together with limit 20. Nothing in this class changes it.
     */
    private int start = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.longhbd_activity_home);

        initIntent();
        // The fragment instance is created and its transaction committed before the click
        // listeners are set, so mFragment1 exists when a handler writes to its fields.
        mFm = getFragmentManager().beginTransaction();
        mFragment1 = new GeGuQuery();
        mFm.replace(R.id.ll_longhbd_container, mFragment1);
        mFm.commit();
        setViews();
        setListeners();
        initData();
    }

    private void initIntent() {
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            searchname = bundle.getString("scode");
            mFlag = bundle.getBoolean("flag");

        }
    }

    public static void intentMe(Activity context, String code, boolean flag) {
        Intent intent = new Intent(context, LongHbdActivity.class);
        intent.putExtra("scode", code);
        intent.putExtra("flag", flag);
        context.startActivity(intent);
    }

    public static void intentMe(Activity context) {
        Intent intent = new Intent(context, LongHbdActivity.class);
        context.startActivity(intent);
    }

    private void initData() {

    }

    private void setViews() {
        mTvBack = (TextView) findViewById(R.id.tv_back);
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        if (mTranslucent)
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        else
            mTvStatusBar.setVisibility(View.GONE);
        mPbLoading = (ProgressBar) findViewById(R.id.longbd_pb_loading);

        mEdLhbdCode = (Button) findViewById(R.id.ed_lhbd_code);

        mRgTab = (RadioGroup) findViewById(R.id.rg_tab_lhbd);
        mRbLhbd = (RadioButton) findViewById(R.id.rb_lhbd);
        mRbYyb = (RadioButton) findViewById(R.id.rb_yyb);

        mAll = (LinearLayout) findViewById(R.id.longhbd_ll_all);
        mRiliZidingyi = (FrameLayout) findViewById(R.id.fl_rili_zidingyi);

        mCancel = (RelativeLayout) findViewById(R.id.longhbd_rl_cancle);
        mBtnQuery = (Button) findViewById(R.id.longhbd_btn_query);
        mStartData = (TextView) findViewById(R.id.longhbd_tv_rili_time01);
        mEndData = (TextView) findViewById(R.id.longhbd_tv_rili_time02);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (R.id.tv_back == i) {
            finish();
        } else if (R.id.longhbd_rl_cancle == i) {
            mAll.setVisibility(View.VISIBLE);
            mRiliZidingyi.setVisibility(View.GONE);
        } else if (R.id.longhbd_btn_query == i) {
            // Writes the chosen range as start text, 至, end text into the fragment's label. It
            // then hides the date panel, shows the loading bar, sets the fragment's
            // startGetLonghbdFund to 1 and requests data with the last formatted dates.
            mFragment1.mTvRiLi.setText(mStartData.getText() + "至" + mEndData.getText());
            mRiliZidingyi.setVisibility(View.GONE);
            mPbLoading.setVisibility(View.VISIBLE);
            mFragment1.startGetLonghbdFund = 1;
            execGetLonghbdFund(mStartTiem, mEndTime);
        } else if (R.id.longhbd_tv_rili_time01 == i) {
            Toast.makeText(this, "开始时间", Toast.LENGTH_SHORT).show();

            DatePickerDialog.OnDateSetListener timeListner = new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    // DatePicker months are 0-based like Calendar's, so they are stored unchanged.
                    // For example, a March pick arrives as 2, which Calendar reads as March.
                    mStartDates.set(year, monthOfYear, dayOfMonth);

                    // updateTimeShow reformats both calendars. Picking only a start date therefore
                    // still fills mEndTime from mEndDates, which is today by default.
                    updateTimeShow();
                }
            };

            // The dialog opens on the date last stored in mStartDates, and the end picker below
            // does the same with mEndDates.
            new DatePickerDialog(this, timeListner, mStartDates.get(Calendar.YEAR), mStartDates
                    .get(Calendar.MONTH), mStartDates.get(Calendar.DAY_OF_MONTH))
                    .show();
        } else if (R.id.longhbd_tv_rili_time02 == i) {
            Toast.makeText(this, "结束时间", Toast.LENGTH_SHORT).show();

            DatePickerDialog.OnDateSetListener timeListner = new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    mEndDates.set(year, monthOfYear, dayOfMonth);

                    updateTimeShow();
                }
            };

            new DatePickerDialog(this, timeListner, mEndDates.get(Calendar.YEAR), mEndDates
                    .get(Calendar.MONTH), mEndDates.get(Calendar.DAY_OF_MONTH))
                    .show();

        }else if(R.id.ed_lhbd_code==i){
            LongHbdStockSearchActivity.intentMe(this);
        }
    }

    private void execGetLonghbdFund(final String startTiem, final String endTime) {

        // The AsyncTask only builds and queues the request. Volley performs it and delivers
        // onResponse or onErrorResponse on the main thread, which is why those listeners can touch
        // views.
        AsyncTask<Void, Void, SimulationtradersHolding> asyncTask = new AsyncTask<Void, Void, SimulationtradersHolding>() {
            @Override
            protected void onPreExecute() {
                mPbLoading.setVisibility(View.VISIBLE);

            }

            @Override
            protected SimulationtradersHolding doInBackground(Void... unused) {
                mRequestQueue = MyApplication.getInstance().getRequestQueue();

                UrlBuilder builder = new UrlBuilder();
                // With start 1, the URL carries start=1, limit=20, and startdate and enddate in
                // yyyy-MM-dd form.
                String url = builder.setHost(ServerManager.getInstance().getMainServer())
                        .setPath("/getEverydayLhbList")
                        .append("start", start + "")
                        .append("limit", "20")
                        .append("startdate", startTiem)
                        .append("enddate", endTime)
                        .build();

                JYBLog.d(TAG, url);
                JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String json = response.toString();
                        Gson gson = new Gson();
                        mData = gson.fromJson(json, SimulationtradersHolding.class);
                        // A local list of the parsed rows. The activity's own mDatas field is left
                        // untouched.
                        List<SimulationtradersHolding.ListBean> mDatas = mData.getList();
                        // Result "1" replaces the fragment's rows in place, so the adapter keeps
                        // the same list object. The loading bar is hidden on every outcome.
                        mPbLoading.setVisibility(View.GONE);
                        if (mData.getResult().equals("1")) {
                            mFragment1.mDatas.clear();
                            mFragment1.mDatas.addAll(mDatas);
                            mFragment1.mSimulationTraderHoldingAdapter.notifyDataSetChanged();

                            JYBLog.d(TAG, json);
                        } else if (mData.getResult().equals("0")) {
                            MToast.toast(LongHbdActivity.this,
                                    "没有找到匹配数据");
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or parse failure, the error is logged, the loading bar is
                        // hidden and a failure toast is shown, and the fragment's rows stay as
                        // they were.
                        Log.e("TAG", error.getMessage(), error);
                        mPbLoading.setVisibility(View.GONE);
                        MToast.toast(LongHbdActivity.this, "获取数据失败");
                    }
                });
                mRequestQueue.add(request);
                // The value returned here is whatever mData held before this request's response.
                // onPostExecute ignores it, so results reach the screen only through the
                // listeners.
                return mData;
            }

            @Override
            protected void onPostExecute(SimulationtradersHolding res) {
                super.onPostExecute(res);
            }
        };
        // THREAD_POOL_EXECUTOR lets this task run in parallel with other AsyncTasks instead of
        // waiting behind them on the serial executor.
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Keeps the text in the two date views equal to the strings later sent as startdate and
     * enddate.
     */
    private void updateTimeShow() {
        mStartTiem = JDate.getFormatDate(mStartDates, "yyyy-MM-dd");
        mStartData.setText(mStartTiem);
        mEndTime = JDate.getFormatDate(mEndDates, "yyyy-MM-dd");
        mEndData.setText(mEndTime);
    }

    private void setListeners() {
        mTvBack.setOnClickListener(this);
        // Tab changes go to switchTab with the id of the checked radio button.
        mRgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switchTab(checkedId);
            }
        });

        mCancel.setOnClickListener(this);
        mBtnQuery.setOnClickListener(this);

        mStartData.setOnClickListener(this);
        mEndData.setOnClickListener(this);
        mEdLhbdCode.setOnClickListener(this);
    }

    private void switchTab(int checkedId) {
        // The stock tab reattaches the same mFragment1. Its list, adapter and label therefore stay
        // the ones the query code writes to.
        if (checkedId == R.id.rb_lhbd) {
            mEdLhbdCode.setHint("输入代码、名称或简拼查询个股龙虎榜");
            mEdLhbdCode.setVisibility(View.VISIBLE);
            FragmentTransaction tran = getFragmentManager().beginTransaction();
            tran.replace(R.id.ll_longhbd_container, mFragment1);
            tran.commit();
        } else {
            // Any other checked id hides the code button and attaches a new YingYBQuery each time,
            // so that tab keeps no fragment state between switches.
            mEdLhbdCode.setVisibility(View.GONE);
            YingYBQuery yingYBQuery = new YingYBQuery();
            FragmentTransaction tran1 = getFragmentManager().beginTransaction();
            tran1.replace(R.id.ll_longhbd_container, yingYBQuery);
            tran1.commit();
        }
    }

    /**
     * onStop and onResume only call the superclass.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
