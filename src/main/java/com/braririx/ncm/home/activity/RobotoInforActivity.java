/*
 * Shows one robot's detail page: its profile and money figures, a list of its current holdings and
 * a list of its trade history, with each row labelled by a stock name fetched from a separate
 * lookup service. The robot arrives as a serialized extra. onCreate reads it, queues one name
 * lookup per holding, binds the views, starts the history request and creates the lists and
 * adapters. The history response replaces mDatas and then queues one name lookup per entry. Each
 * successful lookup appends its named row to mDatass, which backs the history adapter, while
 * holding lookups append to mStockDatas.
 */
package com.braririx.ncm.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.MToast;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.Util.volley.JVolley;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.home.adapter.AlfarRobotFragmentsAdapter;
import com.braririx.ncm.home.adapter.AlfarRobotLisyAdapter;
import com.braririx.ncm.home.been.RobotoHistoryIntroItem;
import com.braririx.ncm.home.been.RobotoIntroItems;
import com.braririx.ncm.home.been.StockCodeItem;
import com.braririx.ncm.home.been.StockNameItem;
import com.braririx.ncm.home.widget.EmptyLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class RobotoInforActivity extends BaseActivity implements View.OnClickListener {
    private ImageView tetle_back;
    private TextView tetle_text;
    private TextView mTvCcsy;
    private LinearLayout mLlsybb;
    private LinearLayout mLlsjy;
    private ImageView mIvRobot;
    private TextView mTvRobot1Name;
    private TextView mTvRobot1Time;
    private TextView mTvRobotDic;
    private TextView mTvRobot1Money1;
    private TextView mTvRobot1Money2;
    private TextView mTvRobot1Money3;
    private TextView mTvRobot1Money4;
    private String mUrl;
    private RequestQueue mRequestQueue;
    private Handler mHandler = new Handler();
    private ListView mLvNews;
    private TextView save_tv;
    private TextView mTvIncom;
    private MPreferences mMPreferences;
    /**
     * History entries from the latest successful history response, before names are attached; each
     * entry triggers one name lookup.
     */
    public List<RobotoHistoryIntroItem.DataBeanX.DataBean> mDatas;
    private AlfarRobotLisyAdapter mAdapter;
    private EmptyLayout mErrorLayout;
    /**
     * The raw entry list of the last successful history response, copied into mDatas.
     */
    private List<RobotoHistoryIntroItem.DataBeanX.DataBean> mData1;
    private List<StockCodeItem.DataBean> mList;
    private PullToRefreshListView mCvPTR;
    private StockNameItem mStockNameItem;
    /**
     * History rows that already carry a stock name; mAdapter shows this list, so rows appear in
     * the order lookup responses arrive rather than in history order.
     */
    private List<RobotoHistoryIntroItem.DataBeanX.DataBean> mDatass;
    private ListView mLvNews1;
    private PullToRefreshListView mCvPTR1;
    private View mCvLoading;
    private RobotoIntroItems.DataBean.LogsBean mLogsBean;
    /**
     * The robot passed in by intentMe; every request, header field and click below reads it, so
     * the intent must carry it.
     */
    private RobotoIntroItems.DataBean mRobot1;
    private String mBuy;
    /**
     * Holdings whose name lookup succeeded, shown in the lower list.
     */
    private List<RobotoIntroItems.DataBean.LogsBean> mStockDatas;
    /**
     * Adapter over mStockDatas; a new instance replaces it on each holding lookup response.
     */
    private AlfarRobotFragmentsAdapter mAdapter1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.alfar_activity_intross);
        mMPreferences = new MPreferences(this);
        // initIntentData must run first because setViews and initData read mRobot1; initData then
        // creates the lists that the queued lookups append to when they return.
        initIntentData();
        setViews();
        setListeners();
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tetle_back:
                finish();
                break;
            case R.id.ll_dates:
                AlfarRobotSybbActivity.intentMe(this);
                break;
            case R.id.ll_date:
                AlfarRobotLsjyActivity.intentMe(this, mRobot1.getRobotId());
                break;
            case R.id.save_tv:
                // Clears the shown trade rows and sends the history request again.
                mDatass.clear();
                mAdapter.notifyDataSetChanged();
                // The cleared rows come back one by one as the name lookups queued by the new
                // history response return.
                execGetHomeIncomeList(mRobot1.getRobotId());
                MToast.toast(this, "点击刷新");
                break;

        }
    }

    public void refresh() {
        // Re-runs the whole onCreate sequence: the layout is inflated again, views are rebound,
        // the lists and adapters are recreated, and all requests are queued again.
        this.onCreate(null);
    }

    private void initIntentData() {
        mRobot1 = (RobotoIntroItems.DataBean) getIntent().getSerializableExtra("robot1");
        // With null or empty logs no lookup is queued, and initData shows the empty-holdings text
        // instead.
        if (mRobot1.getLogs() != null && mRobot1.getLogs().size() != 0) {
            for (int i = 0; i < mRobot1.getLogs().size(); i++) {
                // Each holding's symbol is reduced by getNumbers to its first run of digits before
                // it is sent as the stock code.
                execGetRobotList(mRobot1.getLogs().get(i), getNumbers(mRobot1.getLogs().get(i).getSymbol()));
            }
        }
    }

    /**
     * Posts one stock code as the form parameter stock_code to the StockLimit endpoint; on success
     * it stores the first returned stock name on the holding and adds the holding to mStockDatas.
     */
    private void execGetRobotList(final RobotoIntroItems.DataBean.LogsBean  logs, final String code) {
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        String url = new UrlBuilder().setHost(ServerManager.getInstance().getScodeServer()).setPath("/Trade/StockLimit").build();
        JVolley.getVolley(this).addToRequestQueue(new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
               String jsonString = response.toString();
               StockCodeItem    stockNameItem = new Gson().fromJson(jsonString, StockCodeItem.class);
                // A null body or an empty data list drops this holding silently, so it never
                // appears in the list.
                if (stockNameItem == null || stockNameItem.getData() == null || stockNameItem.getData().isEmpty()) {
                    return;
                }
                // When the service returns several matches, only the first one is used.
                logs.setStockName(stockNameItem.getData().get(0).getStock_name());
                mStockDatas.add(logs);
                // A new adapter is built and bound on every response instead of only notifying, so
                // the list shows the whole of mStockDatas as it stands.
                mAdapter1 = new AlfarRobotFragmentsAdapter(RobotoInforActivity.this,mLvNews1,mStockDatas);
                mLvNews1.setAdapter(mAdapter1);
                mAdapter1.notifyDataSetChanged();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only a toast is shown, and the holding is not added.
                MToast.toast(RobotoInforActivity.this, "加载失败");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("stock_code", code);
                return map;
            }
        });

    }

    /**
     * Finds the views and fills the header from mRobot1, so initIntentData must already have set
     * it.
     */
    private void setViews() {
        tetle_back = (ImageView) findViewById(R.id.tetle_back);
        tetle_text = (TextView) findViewById(R.id.tetle_text);
        tetle_text.setText("AI人工智能");
        mTvCcsy = (TextView) findViewById(R.id.tv_ccsy);
        mErrorLayout = (EmptyLayout) findViewById(R.id.error_layout);
         mLlsybb = (LinearLayout) findViewById(R.id.ll_dates);
         mLlsjy = (LinearLayout) findViewById(R.id.ll_date);

        mIvRobot= (ImageView) findViewById(R.id.iv_robot);
        mTvRobot1Name= (TextView) findViewById(R.id.tv_robot_name);
        mTvRobot1Time= (TextView) findViewById(R.id.tv_robot1_time);
        mTvRobotDic= (TextView) findViewById(R.id.tv_robot_dic);

        mTvRobot1Money1= (TextView) findViewById(R.id.tv_all_money);
        mTvRobot1Money2= (TextView) findViewById(R.id.tv_all_money1);
        mTvRobot1Money3= (TextView) findViewById(R.id.tv_all_money2);
        mTvRobot1Money4= (TextView) findViewById(R.id.tv_all_money3);

        save_tv = (TextView) findViewById(R.id.save_tv);
        save_tv.setVisibility(View.VISIBLE);
        save_tv.setText("刷新");


        mCvPTR = (PullToRefreshListView) findViewById(R.id.cv_ptr);
        // Pull gestures are disabled on both lists, so they act only as containers for their
        // ListViews.
        mCvPTR.setMode(PullToRefreshBase.Mode.DISABLED);
        mLvNews = mCvPTR.getRefreshableView();

        mCvPTR1 = (PullToRefreshListView) findViewById(R.id.cv_ptr1);
        mCvPTR1.setMode(PullToRefreshBase.Mode.DISABLED);
        mLvNews1 = mCvPTR1.getRefreshableView();

        // The thread only builds and queues the history request; Volley performs the network call
        // and hands the result to the listeners.
        new Thread(new Runnable() {
            @Override
            public void run() {
                execGetHomeIncomeList(mRobot1.getRobotId());
            }
        }).start();


        // The robot's created value is turned into a Date and printed as year-month-day.
        Date date=new Date(mRobot1.getCreated());
        SimpleDateFormat format= new SimpleDateFormat("yyyy-MM-dd");

        displayImage(mIvRobot,mRobot1.getAvatar());
        mTvRobot1Name.setText(mRobot1.getName());
        mTvRobot1Time.setText(format.format(date));
        mTvRobotDic.setText(mRobot1.getRemark());
        // The numbers are turned into text by string concatenation; only the total rate gets a
        // percent sign.
        mTvRobot1Money1.setText(mRobot1.getTodayTotalRate()+"");
        mTvRobot1Money2.setText(mRobot1.getMarketValue()+"");
        mTvRobot1Money3.setText(mRobot1.getTotalGains()+"");
        mTvRobot1Money4.setText(mRobot1.getTotalRate()+"%");
        tetle_text.setText(mRobot1.getName());


    }

    private void execGetHomeIncomeList(String robotId) {
        mRequestQueue=MyApplication.getInstance().getRequestQueue();
        // Sends {"robotId": id} as a JSON body, which makes JsonObjectRequest use POST, to the
        // history endpoint with JSON Accept and Content-Type headers.
        String url= new UrlBuilder().setHost(ServerManager.getInstance().geAlfarRobotServer()).setPath("/api/ai/robot/history.json").build();


        Map<String, String>map = new HashMap<String, String>();
        map.put("robotId", robotId);
        JSONObject jsonObject = new JSONObject(map);
        JsonObjectRequest mJsonObjectRequest = new JsonObjectRequest(url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                    String jsons = response.toString();
                    JYBLog.d("AlfarRobotLsjyActivity+",jsons);

                    RobotoHistoryIntroItem mRobotItem = new Gson().fromJson(jsons, RobotoHistoryIntroItem.class);
                    // State 0 means success, and the returned entries replace mDatas; any other
                    // state leaves mDatas as it was.
                    if (mRobotItem.getMessage().getState()==0) {
                        mData1 = mRobotItem.getData().getData();
                        mDatas.clear();
                        mDatas.addAll(mData1);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        int code = mRobotItem.getMessage().getState();
                    }
                // Runs after either branch, so it queues one name lookup for each entry currently
                // in mDatas.
                for (int i = 0;i<mDatas.size();i++){
                    execGetAlfarList(mDatas.get(i), getNumbers(mDatas.get(i).getSymbol()));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MToast.toast(RobotoInforActivity.this, "加载失败");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("Accept", "application/json");
                map.put("Content-Type", "application/json; charset=UTF-8");
                return map;
            }
        };
        mRequestQueue.add(mJsonObjectRequest);

    }
    /**
     * 字符串转换成数字
     * @param content 字符串
     * @return String 数字
     */
    public  String getNumbers(String content) {
        // Returns the first run of digits, e.g. "ab123cd45" gives "123"; input with no digits
        // gives an empty string, and null content throws from Pattern.matcher.
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            return matcher.group(0);
        }
        return "";
    }
    private void setListeners() {
        tetle_back.setOnClickListener(this);
        mLlsybb.setOnClickListener(this);
        mLlsjy.setOnClickListener(this);
        save_tv.setOnClickListener(this);

    }


    /**
     * Creates the three backing lists before any lookup response can append to them; the lookups
     * queued in initIntentData need mStockDatas to exist when they return.
     */
    private void initData() {
        mDatas = new ArrayList<>();
        mDatass = new ArrayList<>();
        mStockDatas = new ArrayList<>();
        // Uses the same condition as initIntentData: the holdings list is bound to an empty list
        // that fills as lookups return; otherwise the list is hidden and a no-holdings message is
        // shown.
        if (mRobot1.getLogs() != null && mRobot1.getLogs().size() != 0) {
            Log.e("TAG", "这里是持仓收益111111111111 -------------" + mRobot1.getLogs().size());
            mAdapter1 = new AlfarRobotFragmentsAdapter(this, mLvNews1, mStockDatas);
            mLvNews1.setAdapter(mAdapter1);
            mAdapter1.notifyDataSetChanged();
        } else {
            mTvCcsy.setVisibility(View.VISIBLE);
            mTvCcsy.setText("暂无持仓");
            mCvPTR1.setVisibility(View.GONE);
        }
        // The history adapter is bound to mDatass, the named rows, not to mDatas.
        mAdapter = new AlfarRobotLisyAdapter(this, mLvNews, mDatass);
        mLvNews.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

    }
    // 根据股票码得到股票名称

    public void requestData(final String stockcode){
     // Posts the code as the form parameter stockcode to getIncomeInfo and keeps only the latest
     // parsed response in mStockNameItem; failures are ignored and leave the previous value in
     // place.
     UrlBuilder mUrlBuilder = new UrlBuilder();
     String url = mUrlBuilder.setHost(ServerManager.getInstance().getMainServer()).setPath("/Ai/getIncomeInfo").build();
     JVolley.getVolley(this).addToRequestQueue(new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
         @Override
         public void onResponse(String response) {
             Gson gson = new Gson();
             mStockNameItem = gson.fromJson(response, StockNameItem.class);
         }
     }, new Response.ErrorListener() {
         @Override
         public void onErrorResponse(VolleyError error) {

         }
     }) {
         @Override
         protected Map<String, String> getParams() throws AuthFailureError {
             Map<String, String> map = new HashMap<>();
             map.put("stockcode", stockcode);
             return map;
         }
     });

 }



    public static void intentMe(BaseActivity baseActivity, RobotoIntroItems.DataBean dataBean) {
        // Starts this screen with the robot stored as the Serializable extra "robot1", the key
        // that initIntentData reads back.
        Intent intent = new Intent(baseActivity, RobotoInforActivity.class);
        intent.putExtra("robot1", dataBean);
        baseActivity.startActivity(intent);

    }
    public void displayImage(final ImageView imagView, String imgUrl) {
        // Volley's ImageLoader may first call onResponse with isImmediate true and a null bitmap
        // when the image is not cached, which blanks the view until the real image arrives; errors
        // leave the view unchanged.
        JVolley.getVolley(this).getImageLoader().get(imgUrl, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                imagView.setImageBitmap(response.getBitmap());
            }
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mDatas != null){
            mDatas.clear();
        }
    }

    /**
     * Does the same StockLimit lookup as execGetRobotList but for a history entry: on success it
     * stores the first name through setCodeName, appends the entry to mDatass and refreshes
     * mAdapter.
     */
    private void execGetAlfarList(final RobotoHistoryIntroItem.DataBeanX.DataBean dataBean, final String code) {
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        String url = new UrlBuilder().setHost(ServerManager.getInstance().getScodeServer()).setPath("/Trade/StockLimit").build();

        JVolley.getVolley(this).addToRequestQueue(new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String jsonString = response.toString();
                JYBLog.d("TTTTTT",jsonString);
                StockCodeItem stockNameItem = new Gson().fromJson(jsonString, StockCodeItem.class);
                if (stockNameItem == null || stockNameItem.getData() == null || stockNameItem.getData().isEmpty()) {
                    return;
                }
                dataBean.setCodeName(stockNameItem.getData().get(0).getStock_name());
                mDatass.add(dataBean);
                    mAdapter.notifyDataSetChanged();


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the entry is not added, and the pull-to-refresh view is told its
                // refresh has ended.
                mCvPTR.onRefreshComplete();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("stock_code", code);
                return map;
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the history list each time the screen resumes; mAdapter exists because
        // initData runs in onCreate.
        mAdapter.notifyDataSetChanged();
    }


}
