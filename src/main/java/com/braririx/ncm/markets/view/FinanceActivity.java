/*
 * Shows four switchable financial tables for one stock code passed in the launching intent. On
 * creation it binds every view and fetches the first table at once; tapping a header restyles the
 * four headers, shows the matching table layout, hides the others and fetches that table's data
 * again. Each fetch builds a URL from the code's prefix, queues a Volley JsonArrayRequest on the
 * application-wide queue, parses the array with Gson into FinanceData objects and installs a new
 * Finance_Adapter in the one shared horizontal RecyclerView. The first entry fills the table
 * immediately, and tapping an adapter item refills it from that entry. The loading dialog is shown
 * before each request and cancelled on success or on error.
 */
package com.braririx.ncm.markets.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.WLDH_Util.ShapeLoadingDialog;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.markets.adapter.Finance_Adapter;
import com.braririx.ncm.markets.view.data.FinanceData;
import com.braririx.ncm.news.Util.ShuJuUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * The activity is its own click listener, so one onClick switch serves the back button and the
 * four table headers. The four table layouts are registered as well, but only ids listed in that
 * switch cause any action.
 */
public class FinanceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used only by the Log.d calls that dump raw responses; the other log calls pass the literal
     * string "TAG" instead.
     */
    private final static String TAG = "FinanceActivity";
    /**
     * One dialog shared by all four fetches. It is built in onCreate before setViews runs, because
     * setViews ends with a fetch that calls show() on it.
     */
    private ShapeLoadingDialog shapeLoadingDialog;
    private TextView tetle_text;
    private ImageView tetle_back;
    private TextView f_zhibiao_tv,f_lirun_tv,f_fuzhai_tv,f_liuliang_tv;
    private ImageView img_1,img_2,img_3,img_4;
    private RecyclerView recyclerView;
    private Finance_Adapter finance_adapter;
    /**
     * Replaced in setViews by the intent extra. If the extra is missing, getStringExtra returns
     * null and the first startsWith call in a fetch throws NullPointerException, so the launching
     * intent must carry this key.
     */
    private String mStockCode_code = "";
    /**
     * Fetched again from MyApplication at the start of every request method rather than cached
     * once.
     */
    private RequestQueue mRequestQueue;
    /**
     * Overwritten by each fetch and read only to build that fetch's request and its log line, so
     * it always holds the most recent URL.
     */
    private String url_str = "";
    /**
     * Holds the parsed list from the latest CaiWu_FenXi, CaiWu_FuZai or CaiWu_LiuLiang response;
     * each response replaces the list instead of merging into it.
     */
    public List<FinanceData> mFinanceData_list_data;
    /**
     * Written only by CaiWu_LiRUN, so those responses never overwrite the list the other three
     * methods share.
     */
    public List<FinanceData> mFinanceData_list_LR_data;
    private LinearLayout zhuyaozhibiao_ll,lirunb_ll,fuzai_ll,liuliang_ll;
    /**
     * The instance is used for getDouble_up; formatNum is called statically on ShuJuUtil.
     */
    private ShuJuUtil mShuJuUtil;
    /**
     * Eighteen cells, all written together by setTV_Data.
     */
    private TextView
        finace_tv1,finace_tv2,finace_tv3,finace_tv4,finace_tv5,finace_tv6,finace_tv7,finace_tv8,finace_tv9
            ,finace_tv10,finace_tv11,finace_tv12,finace_tv13,finace_tv14,finace_tv15,finace_tv16,finace_tv17,finace_tv18;
    /**
     * Twenty cells, all written together by setTV_LiRunData.
     */
    private TextView
            lirun_tv1,lirun_tv2,lirun_tv3,lirun_tv4,lirun_tv5,lirun_tv6,lirun_tv7,lirun_tv8,lirun_tv9
            ,lirun_tv10,lirun_tv11,lirun_tv12,lirun_tv13,lirun_tv14,lirun_tv15,lirun_tv16,lirun_tv17,lirun_tv18
            ,lirun_tv19,lirun_tv20;
    /**
     * Twenty-three cells, all written together by setTV_fuzhaiData.
     */
    private TextView
            fuzhai_tv1,fuzhai_tv2,fuzhai_tv3,fuzhai_tv4,fuzhai_tv5,fuzhai_tv6,fuzhai_tv7,fuzhai_tv8,fuzhai_tv9
            ,fuzhai_tv10,fuzhai_tv11,fuzhai_tv12,fuzhai_tv13,fuzhai_tv14,fuzhai_tv15,fuzhai_tv16,fuzhai_tv17,fuzhai_tv18
            ,fuzhai_tv19,fuzhai_tv20,fuzhai_tv21,fuzhai_tv22,fuzhai_tv23;
    /**
     * Twenty-six cells, all written together by setTV_liuliangData.
     */
    private TextView
            liuliang_tv1,liuliang_tv2,liuliang_tv3,liuliang_tv4,liuliang_tv5,liuliang_tv6,liuliang_tv7,liuliang_tv8
            ,liuliang_tv9,liuliang_tv10,liuliang_tv11,liuliang_tv12,liuliang_tv13,liuliang_tv14,liuliang_tv15,liuliang_tv16
            ,liuliang_tv17,liuliang_tv18,liuliang_tv19,liuliang_tv20,liuliang_tv21,liuliang_tv22,liuliang_tv23,liuliang_tv24
            ,liuliang_tv25,liuliang_tv26;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The call order matters: the layout must be inflated before setViews looks up views, and
        // the dialog and mShuJuUtil must exist before setViews starts the first request.
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.activity_finance);

        shapeLoadingDialog = new ShapeLoadingDialog.Builder(this).loadText("加载中...").build();

        mShuJuUtil = new ShuJuUtil();

        // Binds views, wires listeners and starts the first fetch, so it has to stay the last step
        // of onCreate.
        setViews();

    }

    private void setViews() {
        // Read once here; every later fetch builds its URL from this value.
        mStockCode_code = this.getIntent().getStringExtra("mStockCode_code");

        tetle_text = findViewById(R.id.tetle_text);
        tetle_text.setText("财务分析");

        tetle_back = findViewById(R.id.tetle_back);

        img_1 = findViewById(R.id.img_1);
        img_2 = findViewById(R.id.img_2);
        img_3 = findViewById(R.id.img_3);
        img_4 = findViewById(R.id.img_4);

        f_zhibiao_tv = findViewById(R.id.f_zhibiao_tv);
        f_lirun_tv = findViewById(R.id.f_lirun_tv);
        f_fuzhai_tv = findViewById(R.id.f_fuzhai_tv);
        f_liuliang_tv = findViewById(R.id.f_liuliang_tv);

        recyclerView = findViewById(R.id.recyclerView);

        zhuyaozhibiao_ll = findViewById(R.id.zhuyaozhibiao_ll);
        lirunb_ll = findViewById(R.id.lirunb_ll);
        fuzai_ll = findViewById(R.id.fuzai_ll);
        liuliang_ll = findViewById(R.id.liuliang_ll);

        finace_tv1 = findViewById(R.id.finace_tv1);
        finace_tv2 = findViewById(R.id.finace_tv2);
        finace_tv3 = findViewById(R.id.finace_tv3);
        finace_tv4 = findViewById(R.id.finace_tv4);
        finace_tv5 = findViewById(R.id.finace_tv5);
        finace_tv6 = findViewById(R.id.finace_tv6);
        finace_tv7 = findViewById(R.id.finace_tv7);
        finace_tv8 = findViewById(R.id.finace_tv8);
        finace_tv9 = findViewById(R.id.finace_tv9);
        finace_tv10 = findViewById(R.id.finace_tv10);
        finace_tv11 = findViewById(R.id.finace_tv11);
        finace_tv12 = findViewById(R.id.finace_tv12);
        finace_tv13 = findViewById(R.id.finace_tv13);
        finace_tv14 = findViewById(R.id.finace_tv14);
        finace_tv15 = findViewById(R.id.finace_tv15);
        finace_tv16 = findViewById(R.id.finace_tv16);
        finace_tv17 = findViewById(R.id.finace_tv17);
        finace_tv18 = findViewById(R.id.finace_tv18);

        lirun_tv1 = findViewById(R.id.lirun_tv1);
        lirun_tv2 = findViewById(R.id.lirun_tv2);
        lirun_tv3 = findViewById(R.id.lirun_tv3);
        lirun_tv4 = findViewById(R.id.lirun_tv4);
        lirun_tv5 = findViewById(R.id.lirun_tv5);
        lirun_tv6 = findViewById(R.id.lirun_tv6);
        lirun_tv7 = findViewById(R.id.lirun_tv7);
        lirun_tv8 = findViewById(R.id.lirun_tv8);
        lirun_tv9 = findViewById(R.id.lirun_tv9);
        lirun_tv10 = findViewById(R.id.lirun_tv10);
        lirun_tv11 = findViewById(R.id.lirun_tv11);
        lirun_tv12 = findViewById(R.id.lirun_tv12);
        lirun_tv13 = findViewById(R.id.lirun_tv13);
        lirun_tv14 = findViewById(R.id.lirun_tv14);
        lirun_tv15 = findViewById(R.id.lirun_tv15);
        lirun_tv16 = findViewById(R.id.lirun_tv16);
        lirun_tv17 = findViewById(R.id.lirun_tv17);
        lirun_tv18 = findViewById(R.id.lirun_tv18);
        lirun_tv19 = findViewById(R.id.lirun_tv19);
        lirun_tv20 = findViewById(R.id.lirun_tv20);

        fuzhai_tv1 = findViewById(R.id.fuzhai_tv1);
        fuzhai_tv2 = findViewById(R.id.fuzhai_tv2);
        fuzhai_tv3 = findViewById(R.id.fuzhai_tv3);
        fuzhai_tv4 = findViewById(R.id.fuzhai_tv4);
        fuzhai_tv5 = findViewById(R.id.fuzhai_tv5);
        fuzhai_tv6 = findViewById(R.id.fuzhai_tv6);
        fuzhai_tv7 = findViewById(R.id.fuzhai_tv7);
        fuzhai_tv8 = findViewById(R.id.fuzhai_tv8);
        fuzhai_tv9 = findViewById(R.id.fuzhai_tv9);
        fuzhai_tv10 = findViewById(R.id.fuzhai_tv10);
        fuzhai_tv11 = findViewById(R.id.fuzhai_tv11);
        fuzhai_tv12 = findViewById(R.id.fuzhai_tv12);
        fuzhai_tv13 = findViewById(R.id.fuzhai_tv13);
        fuzhai_tv14 = findViewById(R.id.fuzhai_tv14);
        fuzhai_tv15 = findViewById(R.id.fuzhai_tv15);
        fuzhai_tv16 = findViewById(R.id.fuzhai_tv16);
        fuzhai_tv17 = findViewById(R.id.fuzhai_tv17);
        fuzhai_tv18 = findViewById(R.id.fuzhai_tv18);
        fuzhai_tv19 = findViewById(R.id.fuzhai_tv19);
        fuzhai_tv20 = findViewById(R.id.fuzhai_tv20);
        fuzhai_tv21 = findViewById(R.id.fuzhai_tv21);
        fuzhai_tv22 = findViewById(R.id.fuzhai_tv22);
        fuzhai_tv23 = findViewById(R.id.fuzhai_tv23);

        liuliang_tv1 = findViewById(R.id.liuliang_tv1);
        liuliang_tv2 = findViewById(R.id.liuliang_tv2);
        liuliang_tv3 = findViewById(R.id.liuliang_tv3);
        liuliang_tv4 = findViewById(R.id.liuliang_tv4);
        liuliang_tv5 = findViewById(R.id.liuliang_tv5);
        liuliang_tv6 = findViewById(R.id.liuliang_tv6);
        liuliang_tv7 = findViewById(R.id.liuliang_tv7);
        liuliang_tv8 = findViewById(R.id.liuliang_tv8);
        liuliang_tv9 = findViewById(R.id.liuliang_tv9);
        liuliang_tv10 = findViewById(R.id.liuliang_tv10);
        liuliang_tv11 = findViewById(R.id.liuliang_tv11);
        liuliang_tv12 = findViewById(R.id.liuliang_tv12);
        liuliang_tv13 = findViewById(R.id.liuliang_tv13);
        liuliang_tv14 = findViewById(R.id.liuliang_tv14);
        liuliang_tv15 = findViewById(R.id.liuliang_tv15);
        liuliang_tv16 = findViewById(R.id.liuliang_tv16);
        liuliang_tv17 = findViewById(R.id.liuliang_tv17);
        liuliang_tv18 = findViewById(R.id.liuliang_tv18);
        liuliang_tv19 = findViewById(R.id.liuliang_tv19);
        liuliang_tv20 = findViewById(R.id.liuliang_tv20);
        liuliang_tv21 = findViewById(R.id.liuliang_tv21);
        liuliang_tv22 = findViewById(R.id.liuliang_tv22);
        liuliang_tv23 = findViewById(R.id.liuliang_tv23);
        liuliang_tv24 = findViewById(R.id.liuliang_tv24);
        liuliang_tv25 = findViewById(R.id.liuliang_tv25);
        liuliang_tv26 = findViewById(R.id.liuliang_tv26);

        // A horizontal LinearLayoutManager lays the adapter's items out in one sideways-scrolling
        // row, one item per FinanceData entry.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);

        // These four headers each map to a case in onClick that switches tables.
        f_zhibiao_tv.setOnClickListener(this);
        f_lirun_tv.setOnClickListener(this);
        f_fuzhai_tv.setOnClickListener(this);
        f_liuliang_tv.setOnClickListener(this);

        tetle_back.setOnClickListener(this);

        zhuyaozhibiao_ll.setOnClickListener(this);
        lirunb_ll.setOnClickListener(this);
        fuzai_ll.setOnClickListener(this);
        liuliang_ll.setOnClickListener(this);

        // Loads the first table on entry. setV is not called here, so the headers keep the styling
        // from the layout until one of them is tapped.
        CaiWu_FenXi();

    }

    @Override
    public void onClick(View v) {
        // Branches on the clicked view's id; an id matching no case does nothing.
        switch (v.getId()){
            case R.id.tetle_back:
                finish();
            break;
            case R.id.f_zhibiao_tv:
                // Each header case follows the same order: restyle the headers with a single 1
                // flag, show its own table layout and hide the other three, show its own indicator
                // image, then request that table's data.
                setV(1,0,0,0);
                zhuyaozhibiao_ll.setVisibility(View.VISIBLE);
                lirunb_ll.setVisibility(View.GONE);
                fuzai_ll.setVisibility(View.GONE);
                liuliang_ll.setVisibility(View.GONE);
                // Indicators use INVISIBLE rather than GONE so each still takes up its space and
                // the header row does not shift when the selection moves; the table layouts use
                // GONE so hidden tables take no space.
                img_1.setVisibility(View.VISIBLE);
                img_2.setVisibility(View.INVISIBLE);
                img_3.setVisibility(View.INVISIBLE);
                img_4.setVisibility(View.INVISIBLE);
                // Data is fetched anew on every tap, not cached. Earlier requests are not
                // cancelled, so after quick taps on two headers the response that arrives last
                // decides which adapter the RecyclerView shows.
                CaiWu_FenXi();
                break;
            case R.id.f_lirun_tv:
                setV(0,1,0,0);
                zhuyaozhibiao_ll.setVisibility(View.GONE);
                lirunb_ll.setVisibility(View.VISIBLE);
                fuzai_ll.setVisibility(View.GONE);
                liuliang_ll.setVisibility(View.GONE);
                img_1.setVisibility(View.INVISIBLE);
                img_2.setVisibility(View.VISIBLE);
                img_3.setVisibility(View.INVISIBLE);
                img_4.setVisibility(View.INVISIBLE);
                CaiWu_LiRUN();
                break;
            case R.id.f_fuzhai_tv:
                setV(0,0,1,0);
                zhuyaozhibiao_ll.setVisibility(View.GONE);
                lirunb_ll.setVisibility(View.GONE);
                fuzai_ll.setVisibility(View.VISIBLE);
                liuliang_ll.setVisibility(View.GONE);
                img_1.setVisibility(View.INVISIBLE);
                img_2.setVisibility(View.INVISIBLE);
                img_3.setVisibility(View.VISIBLE);
                img_4.setVisibility(View.INVISIBLE);
                CaiWu_FuZai();
                break;
            case R.id.f_liuliang_tv:
                setV(0,0,0,1);
                zhuyaozhibiao_ll.setVisibility(View.GONE);
                lirunb_ll.setVisibility(View.GONE);
                fuzai_ll.setVisibility(View.GONE);
                liuliang_ll.setVisibility(View.VISIBLE);
                img_1.setVisibility(View.INVISIBLE);
                img_2.setVisibility(View.INVISIBLE);
                img_3.setVisibility(View.INVISIBLE);
                img_4.setVisibility(View.VISIBLE);
                CaiWu_LiuLiang();
                break;
        }
    }

    /**
     * Styles the four headers from four flags: only the value 1 gives red at size 17, and any
     * other value gives dark grey at size 15. Example: setV(0,1,0,0) highlights only f_lirun_tv.
     */
    private void setV(int num1,int num2,int num3,int num4) {
        if(num1 == 1) {
            f_zhibiao_tv.setTextColor(Color.parseColor("#EE2424"));
            f_zhibiao_tv.setTextSize(17);
        }else {
            f_zhibiao_tv.setTextColor(Color.parseColor("#333333"));
            f_zhibiao_tv.setTextSize(15);
        }
        if(num2 == 1) {
            f_lirun_tv.setTextColor(Color.parseColor("#EE2424"));
            f_lirun_tv.setTextSize(17);
        }else {
            f_lirun_tv.setTextColor(Color.parseColor("#333333"));
            f_lirun_tv.setTextSize(15);
        }
        if(num3 == 1) {
            f_fuzhai_tv.setTextColor(Color.parseColor("#EE2424"));
            f_fuzhai_tv.setTextSize(17);
        }else {
            f_fuzhai_tv.setTextColor(Color.parseColor("#333333"));
            f_fuzhai_tv.setTextSize(15);
        }
        if(num4 == 1) {
            f_liuliang_tv.setTextColor(Color.parseColor("#EE2424"));
            f_liuliang_tv.setTextSize(17);
        }else {
            f_liuliang_tv.setTextColor(Color.parseColor("#333333"));
            f_liuliang_tv.setTextSize(15);
        }
    }

    /**
     * Requests the table behind the first header, stk0014 in the path, and fills the finace_*
     * cells through setTV_Data.
     */
    public void CaiWu_FenXi() {
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        // Shown before queueing; both the success and the error listener cancel it.
        shapeLoadingDialog.show();

        // The endpoint is chosen by code prefix. 688 codes use the kcpcf10 path with "sh". 600,
        // 601, 603 and 605 use pcf10 with "sh". Every other code uses pcf10 with "sz". Example:
        // "600000" gives .../pcf10/stk0014/sh600000.json, and "000001" gives
        // .../pcf10/stk0014/sz000001.json.
        if (mStockCode_code.startsWith("688")) {
            url_str = "http://f10app.example/kcpcf10/stk0014/sh" + mStockCode_code + ".json";
        } else if (mStockCode_code.startsWith("600") || mStockCode_code.startsWith("601") || mStockCode_code.startsWith("603") || mStockCode_code.startsWith("605")) {
            url_str = "http://f10app.example/pcf10/stk0014/sh" + mStockCode_code + ".json";
        } else {
            url_str = "http://f10app.example/pcf10/stk0014/sz" + mStockCode_code + ".json";
        }

        Log.e("TAG", "点击了财务分析url_str====================" + url_str);
        // Passing only a URL makes this a GET. Volley delivers both listeners on the main thread,
        // which is why they can update views directly.
        JsonArrayRequest request = new JsonArrayRequest(url_str,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, response.toString());
                        // Cancelled before parsing, so the dialog closes even when the array turns
                        // out to be empty.
                        shapeLoadingDialog.cancel();

                        mFinanceData_list_data = new ArrayList<FinanceData>();
                        mFinanceData_list_data.clear();
                        String s = response.toString();
                        // serializeNulls only changes how Gson writes JSON, so it has no effect on
                        // the fromJson call here.
                        Gson gson = new GsonBuilder().serializeNulls().create();
                        Type type1 = new TypeToken<List<FinanceData>>() {
                        }.getType();
                        // The field now points to the list Gson built, and the ArrayList created
                        // above is discarded.
                        mFinanceData_list_data = gson.fromJson(s, type1);

                        // An empty array changes nothing on screen: the previous cell text and
                        // adapter stay as they were.
                        if (mFinanceData_list_data.size() > 0) {
                            // Fills the cells from entry 0, which exists because of the size check
                            // above.
                            setTV_Data(mFinanceData_list_data,0);
                            final List<FinanceData> shownList = mFinanceData_list_data;

                            // A fresh adapter on every response, so any selection made on an
                            // earlier adapter is not carried over.
                            final Finance_Adapter oap = new Finance_Adapter(FinanceActivity.this, mFinanceData_list_data);
                            recyclerView.setAdapter(oap);

                            // The listener reads the list of this response, so a later main,
                            // balance or cash-flow response does not change what it shows.
                            oap.setGetListener(new Finance_Adapter.GetListener() {
                                @Override
                                public void onClick(int position) {

                                    // Refills the cells from the tapped entry, passes the position
                                    // to the adapter, then notifyDataSetChanged rebinds every item
                                    // so the new position is reflected.
                                    setTV_Data(shownList,position);
                                    oap.setmPosition(position);
                                    oap.notifyDataSetChanged();

                                    Log.e("TAG", "CaiWu_FenXi====================" + position);
                                    Log.e("TAG", "CaiWu_FenXi====================" + position);
                                }
                            });

                        } else {
                            Log.e("TAG", "暂无数据====================");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the dialog is cancelled; the cells and adapter keep what they
                // showed before and no retry is made.
                shapeLoadingDialog.cancel();
            }
        });
        // Queuing returns at once; the cells are filled later, when a listener runs.
        mRequestQueue.add(request);
    }

    /**
     * Same flow as CaiWu_FenXi, but with stk0016 in the path; it stores into
     * mFinanceData_list_LR_data and fills the lirun_* cells.
     */
    public void CaiWu_LiRUN() {
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        shapeLoadingDialog.show();

        // The same prefix rule as in CaiWu_FenXi picks between kcpcf10 with "sh", pcf10 with "sh"
        // and pcf10 with "sz".
        if (mStockCode_code.startsWith("688")) {
            url_str = "http://f10app.example/kcpcf10/stk0016/sh" + mStockCode_code + ".json";
        } else if (mStockCode_code.startsWith("600") || mStockCode_code.startsWith("601") || mStockCode_code.startsWith("603") || mStockCode_code.startsWith("605")) {
            url_str = "http://f10app.example/pcf10/stk0016/sh" + mStockCode_code + ".json";
        } else {
            url_str = "http://f10app.example/pcf10/stk0016/sz" + mStockCode_code + ".json";
        }

        Log.e("TAG", "点击了财务分析url_str====================" + url_str);
        JsonArrayRequest request = new JsonArrayRequest(url_str,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, response.toString());
                        shapeLoadingDialog.cancel();
                        Log.e("TAG", "点击了财务分析 - 利润02response====================" + response.toString());

                        mFinanceData_list_LR_data = new ArrayList<FinanceData>();
                        mFinanceData_list_LR_data.clear();
                        String s = response.toString();
                        Gson gson = new GsonBuilder().serializeNulls().create();
                        Type type1 = new TypeToken<List<FinanceData>>() {
                        }.getType();
                        // Only this method assigns mFinanceData_list_LR_data.
                        mFinanceData_list_LR_data = gson.fromJson(s, type1);

                        Log.e("TAG", "暂无数据财务分析 - 利润====================" + mFinanceData_list_LR_data.size());

                        // An empty array leaves the lirun_* cells and the current adapter
                        // untouched.
                        if (mFinanceData_list_LR_data.size() > 0) {
                            setTV_LiRunData(mFinanceData_list_LR_data,0);

                            final Finance_Adapter oap = new Finance_Adapter(FinanceActivity.this, mFinanceData_list_LR_data);
                            recyclerView.setAdapter(oap);

                            // This listener reads the mFinanceData_list_LR_data field when tapped
                            // instead of a local copy. Only this method assigns that field, so the
                            // tap refers to the list from the most recent CaiWu_LiRUN response.
                            oap.setGetListener(new Finance_Adapter.GetListener() {
                                @Override
                                public void onClick(int position) {
                                    Log.e("TAG", "你点击了====================" + position);
                                    Log.e("TAG", "你点击了====================" + position);

                                    setTV_LiRunData(mFinanceData_list_LR_data,position);

                                    oap.setmPosition(position);
                                    oap.notifyDataSetChanged();
                                }
                            });

                        } else {
                            Log.e("TAG", "暂无数据====================");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                shapeLoadingDialog.cancel();
            }
        });
        mRequestQueue.add(request);
    }

    /**
     * Same flow as CaiWu_FenXi, but with stk0015 in the path, filling the fuzhai_* cells. It also
     * writes mFinanceData_list_data, replacing whatever list was stored there before.
     */
    public void CaiWu_FuZai() {
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        shapeLoadingDialog.show();

        // The same three-way prefix rule as the other fetches, here with stk0015.
        if (mStockCode_code.startsWith("688")) {
            url_str = "http://f10app.example/kcpcf10/stk0015/sh" + mStockCode_code + ".json";
        } else if (mStockCode_code.startsWith("600") || mStockCode_code.startsWith("601") || mStockCode_code.startsWith("603") || mStockCode_code.startsWith("605")) {
            url_str = "http://f10app.example/pcf10/stk0015/sh" + mStockCode_code + ".json";
        } else {
            url_str = "http://f10app.example/pcf10/stk0015/sz" + mStockCode_code + ".json";
        }

        Log.e("TAG", "点击了财务分析url_str====================" + url_str);
        JsonArrayRequest request = new JsonArrayRequest(url_str,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, response.toString());
                        shapeLoadingDialog.cancel();

                        mFinanceData_list_data = new ArrayList<FinanceData>();
                        mFinanceData_list_data.clear();
                        String s = response.toString();
                        Gson gson = new GsonBuilder().serializeNulls().create();
                        Type type1 = new TypeToken<List<FinanceData>>() {
                        }.getType();
                        mFinanceData_list_data = gson.fromJson(s, type1);

                        if (mFinanceData_list_data.size() > 0) {
                            setTV_fuzhaiData(mFinanceData_list_data,0);  //第一条数据
                            // Captured so taps on this adapter keep reading this response's list,
                            // even after a later response replaces the field.
                            final List<FinanceData> shownList = mFinanceData_list_data;

                            final Finance_Adapter oap = new Finance_Adapter(FinanceActivity.this, mFinanceData_list_data);
                            recyclerView.setAdapter(oap);

                            // The tap refills the fuzhai_* cells from the captured list and moves
                            // the adapter's selection.
                            oap.setGetListener(new Finance_Adapter.GetListener() {
                                @Override
                                public void onClick(int position) {

                                    setTV_fuzhaiData(shownList,position);

                                    oap.setmPosition(position);
                                    oap.notifyDataSetChanged();

                                    Log.e("TAG", "CaiWu_F负债====================" + position);
                                    Log.e("TAG", "CaiWu_F负债====================" + position);
                                }
                            });

                        } else {
                            Log.e("TAG", "暂无数据====================");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                shapeLoadingDialog.cancel();
            }
        });
        mRequestQueue.add(request);
    }

    /**
     * Same flow as CaiWu_FenXi, but with stk0017 in the path, filling the liuliang_* cells. It
     * also writes mFinanceData_list_data.
     */
    public void CaiWu_LiuLiang() {
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        shapeLoadingDialog.show();

        // The same three-way prefix rule as the other fetches, here with stk0017.
        if (mStockCode_code.startsWith("688")) {
            url_str = "http://f10app.example/kcpcf10/stk0017/sh" + mStockCode_code + ".json";
        } else if (mStockCode_code.startsWith("600") || mStockCode_code.startsWith("601") || mStockCode_code.startsWith("603") || mStockCode_code.startsWith("605")) {
            url_str = "http://f10app.example/pcf10/stk0017/sh" + mStockCode_code + ".json";
        } else {
            url_str = "http://f10app.example/pcf10/stk0017/sz" + mStockCode_code + ".json";
        }

        Log.e("TAG", "点击了财务分析url_str====================" + url_str);
        JsonArrayRequest request = new JsonArrayRequest(url_str,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, response.toString());
                        shapeLoadingDialog.cancel();
                        Log.e("TAG", "点击了现金流量02response====================" + response.toString());

                        mFinanceData_list_data = new ArrayList<FinanceData>();
                        mFinanceData_list_data.clear();
                        String s = response.toString();
                        Gson gson = new GsonBuilder().serializeNulls().create();
                        Type type1 = new TypeToken<List<FinanceData>>() {
                        }.getType();
                        mFinanceData_list_data = gson.fromJson(s, type1);

                        // Empty array: the liuliang_* cells and the adapter stay unchanged.
                        if (mFinanceData_list_data.size() > 0) {
                            setTV_liuliangData(mFinanceData_list_data,0);  //第一条数据
                            final List<FinanceData> shownList = mFinanceData_list_data;

                            final Finance_Adapter oap = new Finance_Adapter(FinanceActivity.this, mFinanceData_list_data);
                            recyclerView.setAdapter(oap);

                            // Uses the captured shownList, so a later response cannot change which
                            // entry a tap shows.
                            oap.setGetListener(new Finance_Adapter.GetListener() {
                                @Override
                                public void onClick(int position) {

                                    setTV_liuliangData(shownList,position);

                                    Log.e("TAG", "CaiWu_流量====================" + position);
                                    Log.e("TAG", "CaiWu_流量====================" + position);

                                    oap.setmPosition(position);
                                    oap.notifyDataSetChanged();
                                }
                            });

                        } else {
                            Log.e("TAG", "暂无数据====================");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                shapeLoadingDialog.cancel();
            }
        });
        mRequestQueue.add(request);
    }

    /**
     * Precondition: position must be a valid index into the list, or get throws
     * IndexOutOfBoundsException. Callers pass 0 after a non-empty check, or a position reported by
     * the adapter built from the same list. Amounts go through the static formatNum, and ratios go
     * through getDouble_up with "元" or "%" appended; for example, if getDouble_up returned "1.23",
     * finace_tv4 would show "1.23元".
     */
    private void setTV_Data(List<FinanceData> mFinanceData_list_data,int position) {
        Log.e("TAG", "点击了财务分析-营业收入===================" + mFinanceData_list_data.get(position).getInc_j());
        finace_tv1.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getInc_j()));
        finace_tv2.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getDu_mic()));
        finace_tv3.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getNet_inc_ded()));
        finace_tv4.setText(mShuJuUtil.getDouble_up(mFinanceData_list_data.get(position).getEpsp()) + "元");
        finace_tv5.setText(mShuJuUtil.getDouble_up(mFinanceData_list_data.get(position).getEpspfd()) + "元");
        finace_tv6.setText(mShuJuUtil.getDouble_up(mFinanceData_list_data.get(position).getBps()) + "元");
        finace_tv7.setText(mShuJuUtil.getDouble_up(mFinanceData_list_data.get(position).getPs_cr()) + "元");
        finace_tv8.setText(mShuJuUtil.getDouble_up(mFinanceData_list_data.get(position).getPs_up()) + "元");
        finace_tv9.setText(mShuJuUtil.getDouble_up(mFinanceData_list_data.get(position).getRoer()) + "%");
        finace_tv10.setText(mShuJuUtil.getDouble_up(mFinanceData_list_data.get(position).getRoe()) + "%");
        finace_tv11.setText(mShuJuUtil.getDouble_up(mFinanceData_list_data.get(position).getSale_gpr()) + "%");
        finace_tv12.setText(mShuJuUtil.getDouble_up(mFinanceData_list_data.get(position).getSel_nint()) + "%");
        // finace_tv13 repeats the getInc_j value shown in finace_tv1, and finace_tv15 repeats the
        // getDu_mic value shown in finace_tv2.
        finace_tv13.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getInc_j()));
        finace_tv14.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getInc_c()));
        finace_tv15.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getDu_mic()));
        finace_tv16.setText(mShuJuUtil.getDouble_up(mFinanceData_list_data.get(position).getRev_yoy_gr()) + "%");
        finace_tv17.setText(mShuJuUtil.getDouble_up(mFinanceData_list_data.get(position).getRev_mom_gr()) + "%");
        finace_tv18.setText(mShuJuUtil.getDouble_up(mFinanceData_list_data.get(position).getMni_yoy_gr()) + "%");
    }

    /**
     * Same precondition as setTV_Data: position must index into the list. Most cells use
     * formatNum; only the two _yoy_gr values use getDouble_up with "%".
     */
    private void setTV_LiRunData(List<FinanceData> mFinanceData_list_data,int position) {
        lirun_tv1.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getP110101()));
        // Reads the same getter as lirun_tv1, so both cells always show the same text.
        lirun_tv2.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getP110101()));
        lirun_tv3.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getP110202()));
        lirun_tv4.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getP110302()));
        lirun_tv5.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getP120442()));
        lirun_tv6.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getP120422()));
        lirun_tv7.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getP120432()));
        lirun_tv8.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getP131102()));
        lirun_tv9.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getP131201()));
        lirun_tv10.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getP130101()));
        lirun_tv11.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getP130501()));
        // lirun_tv12, lirun_tv14 and lirun_tv20 always show "--", whatever the entry holds.
        lirun_tv12.setText("--");
        lirun_tv13.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getP130702()));
        lirun_tv14.setText("--");
        lirun_tv15.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getP140101()));
        lirun_tv16.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getP140202()));
        lirun_tv17.setText(mShuJuUtil.getDouble_up(mFinanceData_list_data.get(position).getP140101_yoy_gr()) + "%");
        lirun_tv18.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getP160101()));
        lirun_tv19.setText(mShuJuUtil.getDouble_up(mFinanceData_list_data.get(position).getP160101_yoy_gr()) + "%");
        lirun_tv20.setText("--");
    }

    /**
     * Position must index into the list. All 23 cells, including the _yoy_gr field in fuzhai_tv19,
     * go through formatNum with no unit suffix.
     */
    private void setTV_fuzhaiData(List<FinanceData> mFinanceData_list_data,int position) {
        fuzhai_tv1.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getB110101()));
        fuzhai_tv2.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getB110701()));
        fuzhai_tv3.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getB110901()));
        fuzhai_tv4.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getB110801()));
        fuzhai_tv5.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getB111501()));
        fuzhai_tv6.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getB110001()));
        fuzhai_tv7.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getB130101()));
        fuzhai_tv8.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getB140101()));
        fuzhai_tv9.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getB140401()));
        fuzhai_tv10.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getB120801()));
        fuzhai_tv11.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getB160000()));
        fuzhai_tv12.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getB100000()));
        fuzhai_tv13.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getB210301()));
        fuzhai_tv14.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getB210401()));
        fuzhai_tv15.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getB111522()));
        fuzhai_tv16.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getB210001()));
        fuzhai_tv17.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getB220001()));
        fuzhai_tv18.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getB270001()));
        fuzhai_tv19.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getB310101_yoy_gr()));
        fuzhai_tv20.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getB310201()));
        fuzhai_tv21.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getB310301()));
        fuzhai_tv22.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getB300000()));
        fuzhai_tv23.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getB200000()));
    }

    /**
     * Position must index into the list. Every cell but three uses formatNum; liuliang_tv24 and
     * liuliang_tv26 use getDouble_up with "%", and liuliang_tv11 is always set to an empty string.
     */
    private void setTV_liuliangData(List<FinanceData> mFinanceData_list_data,int position) {
        liuliang_tv1.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getC110101()));
        liuliang_tv2.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getC110301()));
        liuliang_tv3.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getC110401()));
        liuliang_tv4.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getC110000()));
        liuliang_tv5.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getC120101()));
        liuliang_tv6.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getC120301()));
        liuliang_tv7.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getC120401()));
        liuliang_tv8.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getC120501()));
        liuliang_tv9.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getC120000()));
        liuliang_tv10.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getC100000()));
        liuliang_tv11.setText("");
        liuliang_tv12.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getC310301()));
        liuliang_tv13.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getC210201()));
        liuliang_tv14.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getC210301()));
        liuliang_tv15.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getC210000()));
        liuliang_tv16.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getC220101()));
        liuliang_tv17.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getC220201()));
        // Uses getInc_j, the same getter setTV_Data shows in finace_tv1, applied here to the entry
        // from this table's response.
        liuliang_tv18.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getInc_j()));
        liuliang_tv19.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getC220000()));
        liuliang_tv20.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getC310000()));
        liuliang_tv21.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getC320301()));
        liuliang_tv22.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getC320000()));
        liuliang_tv23.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getC300000()));
        liuliang_tv24.setText(mShuJuUtil.getDouble_up(mFinanceData_list_data.get(position).getC300000_yoy_gr()) + "%");
        liuliang_tv25.setText(ShuJuUtil.formatNum(mFinanceData_list_data.get(position).getC410201()));
        // Applies getDouble_up and a "%" suffix to the same getInc_j value that liuliang_tv18
        // shows through formatNum.
        liuliang_tv26.setText(mShuJuUtil.getDouble_up(mFinanceData_list_data.get(position).getInc_j()) + "%");
    }
}
