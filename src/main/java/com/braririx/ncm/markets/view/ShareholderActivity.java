/*
 * Shows a stock's share capital and shareholder data on one screen with three tabs. Each section
 * is fetched as a JSON array over Volley and parsed by Gson into ShareHolderData lists. onCreate
 * reads the stock code from the intent, binds the views and starts the share structure and holder
 * count requests; tab clicks fetch again and switch which section is visible. Each response fills
 * a horizontal RecyclerView adapter whose item clicks call a setTV_ method to refresh the detail
 * views or the holder list for the chosen row. The holder count response also draws a bar chart of
 * up to six periods, and its y-axis range depends on num_MXA being set before setData runs.
 */
package com.braririx.ncm.markets.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.ScrollListview;
import com.braririx.ncm.Util.WLDH_Util.ShapeLoadingDialog;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.markets.adapter.ShareHolDer_JG_Adapter;
import com.braririx.ncm.markets.adapter.ShareHolDer_RS_Adapter;
import com.braririx.ncm.markets.adapter.ShareHolDer_liutong_Adapter;
import com.braririx.ncm.markets.adapter.ShareHolder_GuDongsAdapter;
import com.braririx.ncm.markets.adapter.ShareHolder_MumsAdapter;
import com.braririx.ncm.markets.view.data.ShareHolderData;
import com.braririx.ncm.news.Util.ShuJuUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

/**
 * Acts as the click listener for the back arrow and the three tab labels registered in setViews,
 * and keeps all parsed lists and adapters in fields so item-click listeners can reach them after
 * the response callback has returned.
 */
public class ShareholderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Only the Log.d calls use this tag; the other log lines pass the literal "TAG".
     */
    private static final String TAG = "FinanceActivity";
    private ImageView tetle_back, img_1, img_2, img_3;
    private TextView tetle_text;
    private RequestQueue mRequestQueue;
    /**
     * mShareHolderData holds the share structure rows. mShareHolder_RS_Data is overwritten by
     * whichever of the three holder requests answers. mShareHolder_shida_Data holds only the rows
     * of one report date, rebuilt on every click by setTV_shida_gudong or setTV_gudong.
     */
    public List<ShareHolderData> mShareHolderData, mShareHolder_RS_Data, mShareHolder_shida_Data;
    private RecyclerView recyclerView, recyclerView_gdrs; //注意这里是导v7包里的
    private TextView f_guben_tv, f_shida_liutong_tv, f_shida_tv,
            zgb_tv1, ltg_tv1, ltg_tv2, xsg_tv1, xsg_tv2, gdrs_tv1, gdrs_tv2,
            gdrs_tv3, gdrs_tv4, gdrs_tv5, gdrs_tv6, gdrs_tv7, gdrs_tv8, gdrs_tv9, gdrs_tv10;

    /**
     * Read from the intent in setViews; its leading digits pick the URL path and the sh or sz part
     * of every request URL.
     */
    private String mStockCode_code = "";
    /**
     * Each fetch method overwrites this before creating its request. The request keeps the string
     * it was built with, so a later overwrite by another fetch does not redirect a request already
     * queued.
     */
    private String url_str = "";
    private LinearLayout gudong_ll, shida_liutong_ll, shida_gudong_ll, tuxing_ll, tuxing_kong;
    private ShapeLoadingDialog shapeLoadingDialog;
    private ShareHolDer_JG_Adapter mShareHolDer_JG_Adapter;
    private ShareHolDer_RS_Adapter mShareHolDer_RS_Adapter;
    private ShareHolDer_liutong_Adapter mShareHolDer_liutong_Adapter;
    private ShareHolder_GuDongsAdapter mShareHolder_GuDongsAdapter;
    private ShareHolder_MumsAdapter mShareHolder_MumsAdapter;
    private ShuJuUtil mShuJuUtil;
    private ListView shareholder_num_list, shareholder_gudong_list;
    private YAxis yAxis_left, yAxis_right;
    private Legend legend;
    private XAxis xAxis;
    private BarChart barChart;
    List<BarEntry> list2;
    private BarChart bar;
    private Handler handler;
    /**
     * Largest holder count from the last non-empty holder count response, and 100 until one
     * arrives. setYAxis sets the axis top to twice this value, so it has to be updated before
     * setData runs.
     */
    private int num_MXA = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.activity_shareholder);
        // One dialog is shared by every fetch: each fetch shows it, and each success or error
        // callback cancels it.
        shapeLoadingDialog = new ShapeLoadingDialog.Builder(this).loadText("加载中...").build();
        mShuJuUtil = new ShuJuUtil();
        // A Handler made without a Looper binds to the thread that creates it, here the main
        // thread in onCreate. Message 1 is sent by GuDong_RS after its adapter is set, and its
        // handling only logs the holder list size.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    Log.e("TAG","人数_是否传递数据111111111111111111111111111===================="+mShareHolder_RS_Data.size());
                }
            }
        };

        setViews();

    }

    /**
     * Binds every view the response callbacks write to, so it must finish before any fetch starts;
     * it ends by starting the two requests for the first tab.
     */
    private void setViews() {

        // The caller must supply this extra. getStringExtra returns null when it is absent, and
        // every URL builder calls startsWith on this value.
        mStockCode_code = getIntent().getStringExtra("mStockCode_code");
        barChart = findViewById(R.id.bar_chart1);
//        关闭图标的描述
        Description description = barChart.getDescription();
        // Hiding the description here only covers the first draw; GuDong_RS turns it off again on
        // each response and on each item click.
        description.setEnabled(false);
//        设置柱状图与父控件的间距
        barChart.setExtraOffsets(20f, 20f, 20f, 20f);
        tetle_text = findViewById(R.id.tetle_text);
        tetle_text.setText("股本股东");
        tetle_back = findViewById(R.id.tetle_back);
        tuxing_ll = (LinearLayout) findViewById(R.id.tuxing_ll);
        tuxing_kong = (LinearLayout) findViewById(R.id.tuxing_kong);

        img_1 = (ImageView) findViewById(R.id.img_1);
        img_2 = (ImageView) findViewById(R.id.img_2);
        img_3 = (ImageView) findViewById(R.id.img_3);

        zgb_tv1 = (TextView) findViewById(R.id.zgb_tv1);
        ltg_tv1 = (TextView) findViewById(R.id.ltg_tv1);
        ltg_tv2 = (TextView) findViewById(R.id.ltg_tv2);
        xsg_tv1 = (TextView) findViewById(R.id.xsg_tv1);
        xsg_tv2 = (TextView) findViewById(R.id.xsg_tv2);
        gdrs_tv1 = (TextView) findViewById(R.id.gdrs_tv1);
        gdrs_tv2 = (TextView) findViewById(R.id.gdrs_tv2);
        gdrs_tv3 = (TextView) findViewById(R.id.gdrs_tv3);
        gdrs_tv4 = (TextView) findViewById(R.id.gdrs_tv4);
        gdrs_tv5 = (TextView) findViewById(R.id.gdrs_tv5);
        gdrs_tv6 = (TextView) findViewById(R.id.gdrs_tv6);
        gdrs_tv7 = (TextView) findViewById(R.id.gdrs_tv7);
        gdrs_tv8 = (TextView) findViewById(R.id.gdrs_tv8);
        gdrs_tv9 = (TextView) findViewById(R.id.gdrs_tv9);
        gdrs_tv10 = (TextView) findViewById(R.id.gdrs_tv10);

        f_guben_tv = (TextView) findViewById(R.id.f_guben_tv);
        f_shida_liutong_tv = (TextView) findViewById(R.id.f_shida_liutong_tv);
        f_shida_tv = (TextView) findViewById(R.id.f_shida_tv);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView_gdrs = (RecyclerView) findViewById(R.id.recyclerView_gdrs);

        gudong_ll = (LinearLayout) findViewById(R.id.gudong_ll);
        shida_liutong_ll = (LinearLayout) findViewById(R.id.shida_liutong_ll);
        shida_gudong_ll = (LinearLayout) findViewById(R.id.shida_gudong_ll);

        shareholder_num_list = (ListView) findViewById(R.id.shareholder_num_list);
        shareholder_gudong_list = (ListView) findViewById(R.id.shareholder_gudong_list);

        //LinearLayoutManager 设置水平、垂直模式以实现横向，竖向列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        //这里用线性显示 类似于listview
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Both lists scroll sideways. recyclerView is shared by the share structure adapter and
        // the two top-holder adapters, so switching tabs replaces its adapter instead of stacking
        // views.
        recyclerView.setLayoutManager(linearLayoutManager);
        //LinearLayoutManager 设置水平、垂直模式以实现横向，竖向列表
        LinearLayoutManager linearLayoutManager_gdrs = new LinearLayoutManager(this);
        //这里用线性显示 类似于listview
        linearLayoutManager_gdrs.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView_gdrs.setLayoutManager(linearLayoutManager_gdrs);

        f_guben_tv.setOnClickListener(this);
        f_shida_liutong_tv.setOnClickListener(this);
        f_shida_tv.setOnClickListener(this);
        tetle_back.setOnClickListener(this);
        gudong_ll.setOnClickListener(this);
        shida_liutong_ll.setOnClickListener(this);
        shida_gudong_ll.setOnClickListener(this);


        // Both requests start at once, and their responses can arrive in either order. Because
        // they share the dialog, whichever answers first closes it while the other may still be
        // loading.
        GuBen_JieGou();
        GuDong_RS();
    }

    @Override
    public void onClick(View v) {
        // The three section layouts are registered with this listener as well, but only the ids
        // below have a case.
        switch (v.getId()) {
            case R.id.tetle_back:
                finish();
                break;
            // Each tab click fetches again instead of reusing an earlier list. It highlights its
            // label through setV, shows its section and marker image, and hides the other two. The
            // first tab starts both of its requests again.
            case R.id.f_guben_tv:
                setV(1, 0, 0);
                gudong_ll.setVisibility(View.VISIBLE);
                shida_liutong_ll.setVisibility(View.GONE);
                shida_gudong_ll.setVisibility(View.GONE);
                img_1.setVisibility(View.VISIBLE);
                img_2.setVisibility(View.INVISIBLE);
                img_3.setVisibility(View.INVISIBLE);
                GuBen_JieGou();
                GuDong_RS();
                break;
            case R.id.f_shida_liutong_tv:
                setV(0, 1, 0);
                gudong_ll.setVisibility(View.GONE);
                shida_liutong_ll.setVisibility(View.VISIBLE);
                shida_gudong_ll.setVisibility(View.GONE);
                img_1.setVisibility(View.INVISIBLE);
                img_2.setVisibility(View.VISIBLE);
                img_3.setVisibility(View.INVISIBLE);
                CaiWu_shida();
                break;
            case R.id.f_shida_tv:
                setV(0, 0, 1);
                gudong_ll.setVisibility(View.GONE);
                shida_liutong_ll.setVisibility(View.GONE);
                shida_gudong_ll.setVisibility(View.VISIBLE);
                img_1.setVisibility(View.INVISIBLE);
                img_2.setVisibility(View.INVISIBLE);
                img_3.setVisibility(View.VISIBLE);
                CaiWu_gudong();
                break;
        }

    }

    /**
     * Each argument equal to 1 colours that tab label red; any other value gives grey. The size is
     * set to 15 in both branches, so only the colour marks the chosen tab.
     */
    private void setV(int num1, int num2, int num3) {
        if (num1 == 1) {
            f_guben_tv.setTextColor(Color.parseColor("#EE2424"));
            f_guben_tv.setTextSize(15);
        } else {
            f_guben_tv.setTextColor(Color.parseColor("#333333"));
            f_guben_tv.setTextSize(15);
        }

        if (num2 == 1) {
            f_shida_liutong_tv.setTextColor(Color.parseColor("#EE2424"));
            f_shida_liutong_tv.setTextSize(15);
        } else {
            f_shida_liutong_tv.setTextColor(Color.parseColor("#333333"));
            f_shida_liutong_tv.setTextSize(15);
        }

        if (num3 == 1) {
            f_shida_tv.setTextColor(Color.parseColor("#EE2424"));
            f_shida_tv.setTextSize(15);
        } else {
            f_shida_tv.setTextColor(Color.parseColor("#333333"));
            f_shida_tv.setTextSize(15);
        }

    }

    //股本结构

    public void GuBen_JieGou() {
        // The queue comes from the application object, so every request in this screen goes
        // through one shared queue.
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        shapeLoadingDialog.show();
        // Codes starting with 688 use the kcpcf10 path with sh. Any other code beginning with 60
        // also takes sh here, because that test already covers 601, 603 and 605, and everything
        // else takes sz. For example, 600100 gives sh600100 and 000100 gives sz000100.
        if (mStockCode_code.startsWith("688")) {
            url_str = "http://stockdata.example/kcpcf10/pstk0021/sh" + mStockCode_code + ".json";
        } else if (mStockCode_code.startsWith("60") || mStockCode_code.startsWith("601") || mStockCode_code.startsWith("603") || mStockCode_code.startsWith("605")) {
            url_str = "http://stockdata.example/pcf10/pstk0021/sh" + mStockCode_code + ".json";
        } else {
            url_str = "http://stockdata.example/pcf10/pstk0021/sz" + mStockCode_code + ".json";
        }
        Log.e("TAG", "点击了股本结构url_str====================" + url_str);
        JsonArrayRequest jsonRequest = new JsonArrayRequest(url_str,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, response.toString());
                        // The dialog is cancelled before parsing, so it closes even if the later
                        // steps throw.
                        shapeLoadingDialog.cancel();
                        Log.e("TAG", "点击了股本结构02response====================" + response.toString());
                        mShareHolderData = new ArrayList<ShareHolderData>();
                        mShareHolderData.clear();

                        String s = response.toString();
                        Gson gson = new GsonBuilder().serializeNulls().create();
                        Type type = new TypeToken<List<ShareHolderData>>() {
                        }.getType();
                        // The JSONArray is turned back into text and parsed into a typed list. An
                        // empty array gives an empty list, and then the views keep whatever they
                        // showed before.
                        mShareHolderData = gson.fromJson(s, type);
                        if (mShareHolderData.size() > 0) {
                            // Row 0 is shown by default, before any item is tapped.
                            setTV_Data(mShareHolderData, 0);
                            mShareHolDer_JG_Adapter = new ShareHolDer_JG_Adapter(ShareholderActivity.this, mShareHolderData);
                            recyclerView.setAdapter(mShareHolDer_JG_Adapter);
                            // The listener reads the field mShareHolderData rather than a captured
                            // copy, and only this method assigns that field.
                            mShareHolDer_JG_Adapter.setGetListener(new ShareHolDer_JG_Adapter.GetListener() {
                                @Override
                                public void onClick(int position) {
                                    setTV_Data(mShareHolderData, position);
                                    // The adapter is told the chosen position and then redrawn, so
                                    // the highlighted item matches the detail values just set.
                                    mShareHolDer_JG_Adapter.setmPosition(position);
                                    mShareHolDer_JG_Adapter.notifyDataSetChanged();
                                    Log.e("TAG", "股本结构====================" + position);
                                }
                            });
                        } else {
                            Log.e("TAG", "股本结构暂无数据====================");
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // On failure only the dialog closes; the list, the text views and the chart keep
                // their previous content.
                shapeLoadingDialog.cancel();
            }
        });
        mRequestQueue.add(jsonRequest);

    }

    //股东人数（含利润）

    public void GuDong_RS() {
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        shapeLoadingDialog.show();
        // Unlike GuBen_JieGou, the sh path here needs one of the prefixes 600, 601, 603 or 605, so
        // a code such as 602100 falls through to sz.
        if (mStockCode_code.startsWith("688")) {
            url_str = "http://stockdata.example/kcpcf10/pstk0009/sh" + mStockCode_code + ".json";
        } else if (mStockCode_code.startsWith("600") || mStockCode_code.startsWith("601") || mStockCode_code.startsWith("603") || mStockCode_code.startsWith("605")) {
            url_str = "http://stockdata.example/pcf10/pstk0009/sh" + mStockCode_code + ".json";
        } else {
            url_str = "http://stockdata.example/pcf10/pstk0009/sz" + mStockCode_code + ".json";
        }

        Log.e("TAG", "点击了股东人数url_str====================" + url_str);
        JsonArrayRequest jsonRequest = new JsonArrayRequest(url_str,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, response.toString());
                        shapeLoadingDialog.cancel();
                        Log.e("TAG", "点击了股东人数 - 利润02response====================" + response.toString());
                        mShareHolder_RS_Data = new ArrayList<ShareHolderData>();
                        mShareHolder_RS_Data.clear();
                        String s = response.toString();
                        Gson gson = new GsonBuilder().serializeNulls().create();
                        Type type = new TypeToken<List<ShareHolderData>>() {
                        }.getType();
                        mShareHolder_RS_Data = gson.fromJson(s, type);
                        Log.e("TAG", "点击了股东人数 - mShareHolder_RS_Data.size====================" + mShareHolder_RS_Data.size());

                        // Collects every row's holder count to find the largest. With counts
                        // "12000", "15000" and "9000", num_MXA becomes 15000, and setYAxis later
                        // draws the axis from 0 to 30000.
                        Integer[] numbers = new Integer[mShareHolder_RS_Data.size()];
                        for (int i = 0; i < mShareHolder_RS_Data.size(); i++) {
                            numbers[i]=Integer.valueOf(mShareHolder_RS_Data.get(i).getTot_holder());
                        }
                        // Collections.max throws on an empty collection, so an empty response
                        // skips it and num_MXA keeps its earlier value.
                        if (numbers.length > 0) {
                            num_MXA = Collections.max(Arrays.asList(numbers));
                        }
                        //关闭默认描述文本
                        barChart.getDescription().setEnabled(false);
                        //设置柱状图与父控件的间距
                        barChart.setExtraOffsets(20f, 20f, 20f, 20f);

                        // The chart is set up whenever any rows arrive. With no rows it keeps its
                        // earlier state and is hidden below.
                        setData(mShareHolder_RS_Data);

                        if (mShareHolder_RS_Data.size() > 0) {
                            // Row 0 fills the detail views, and the chart replaces the empty
                            // placeholder.
                            setTV_RS(mShareHolder_RS_Data, 0);
                            tuxing_ll.setVisibility(View.VISIBLE);
                            tuxing_kong.setVisibility(View.GONE);
                            mShareHolDer_RS_Adapter = new ShareHolDer_RS_Adapter(ShareholderActivity.this, mShareHolder_RS_Data);
                            recyclerView_gdrs.setAdapter(mShareHolDer_RS_Adapter);
                            // The listener keeps this local reference, so when CaiWu_shida or
                            // CaiWu_gudong later reassign mShareHolder_RS_Data, taps here still
                            // index the holder count rows.
                            final List<ShareHolderData> rsData = mShareHolder_RS_Data;
                            mShareHolDer_RS_Adapter.setGetListener(new ShareHolDer_RS_Adapter.GetListener() {
                                @Override
                                public void onClick(int position) {
                                    setTV_RS(rsData, position);
                                    mShareHolDer_RS_Adapter.setmPosition(position);
                                    mShareHolDer_RS_Adapter.notifyDataSetChanged();
                                    //关闭默认描述文本
                                    barChart.getDescription().setEnabled(false);
                                    //设置柱状图与父控件的间距
                                    barChart.setExtraOffsets(20f, 20f, 20f, 20f);
                                }
                            });

                            // The message only triggers a log line in the handler; no view depends
                            // on it.
                            handler.sendEmptyMessage(1);

                        } else {
                            // With no rows the chart area is hidden and the placeholder layout
                            // shown, while the chart object keeps its earlier data.
                            tuxing_ll.setVisibility(View.GONE);
                            tuxing_kong.setVisibility(View.VISIBLE);
                            Log.e("TAG", "暂无数据====================");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                shapeLoadingDialog.cancel();
            }
        });
        mRequestQueue.add(jsonRequest);

    }

    //十大流通股东
    public void CaiWu_shida() {
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        shapeLoadingDialog.show();
        // Same URL rules as GuDong_RS, but for a different data path.
        if (mStockCode_code.startsWith("688")) {
            url_str = "http://stockdata.example/kcpcf10/pstk0011/sh" + mStockCode_code + ".json";
        } else if (mStockCode_code.startsWith("600") || mStockCode_code.startsWith("601") || mStockCode_code.startsWith("603") || mStockCode_code.startsWith("605")) {
            url_str = "http://stockdata.example/pcf10/pstk0011/sh" + mStockCode_code + ".json";
        } else {
            url_str = "http://stockdata.example/pcf10/pstk0011/sz" + mStockCode_code + ".json";
        }
        Log.e("TAG", "点击了财务分析url_str====================" + url_str);
        JsonArrayRequest jsonRequest = new JsonArrayRequest(url_str,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, response.toString());
                        shapeLoadingDialog.cancel();
                        // mShareHolder_RS_Data is shared with GuDong_RS and CaiWu_gudong.
                        // Whichever response arrives last replaces it, and each click listener
                        // keeps the list it was set with.
                        mShareHolder_RS_Data = new ArrayList<ShareHolderData>();
                        mShareHolder_RS_Data.clear();
                        String s = response.toString();
                        Gson gson = new GsonBuilder().serializeNulls().create();
                        Type type = new TypeToken<List<ShareHolderData>>() {
                        }.getType();
                        mShareHolder_RS_Data = gson.fromJson(s, type);
                        // The parsed rows are reversed, so the adapter's first item and the
                        // default selection at position 0 are the last row in the server's order.
                        Collections.reverse(mShareHolder_RS_Data);//反转集合倒序

                        if (mShareHolder_RS_Data.size() > 0) {
                            // Shows the holder list for the report date of the first row after
                            // reversing.
                            setTV_shida_gudong(mShareHolder_RS_Data, 0);

                            mShareHolDer_liutong_Adapter = new ShareHolDer_liutong_Adapter(ShareholderActivity.this, mShareHolder_RS_Data);
                            // This replaces whatever adapter recyclerView held, including the
                            // share structure adapter.
                            recyclerView.setAdapter(mShareHolDer_liutong_Adapter);
                            final List<ShareHolderData> shidaData = mShareHolder_RS_Data;
                            mShareHolDer_liutong_Adapter.setGetListener(new ShareHolDer_liutong_Adapter.GetListener() {
                                @Override
                                public void onClick(int position) {
                                    // Uses the captured list, so a later response that reassigns
                                    // mShareHolder_RS_Data does not change what these taps read.
                                    setTV_shida_gudong(shidaData, position);
                                    mShareHolDer_liutong_Adapter.setmPosition(position);
                                    mShareHolDer_liutong_Adapter.notifyDataSetChanged();

                                }
                            });

                        } else {
                            Log.e("TAG", "暂无数据====================");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                shapeLoadingDialog.cancel();
            }
        });
        mRequestQueue.add(jsonRequest);
    }

    // 十大股东

    public void CaiWu_gudong() {
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        shapeLoadingDialog.show();
        // Same URL rules as CaiWu_shida, but for another data path; the response is handled the
        // same way except that setTV_gudong builds the detail list.
        if (mStockCode_code.startsWith("688")) {
            url_str = "http://stockdata.example/kcpcf10/pstk0010/sh" + mStockCode_code + ".json";
        } else if (mStockCode_code.startsWith("600") || mStockCode_code.startsWith("601") || mStockCode_code.startsWith("603") || mStockCode_code.startsWith("605")) {
            url_str = "http://stockdata.example/pcf10/pstk0010/sh" + mStockCode_code + ".json";
        } else {
            url_str = "http://stockdata.example/pcf10/pstk0010/sz" + mStockCode_code + ".json";
        }
        Log.e("TAG", "点击了十大股东url_str====================" + url_str);
        JsonArrayRequest jsonRequest = new JsonArrayRequest(url_str,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, response.toString());
                        shapeLoadingDialog.cancel();
                        mShareHolder_RS_Data = new ArrayList<ShareHolderData>();
                        mShareHolder_RS_Data.clear();

                        String s = response.toString();
                        Gson gson = new GsonBuilder().serializeNulls().create();
                        Type type = new TypeToken<List<ShareHolderData>>() {
                        }.getType();
                        mShareHolder_RS_Data = gson.fromJson(s, type);
                        Collections.reverse(mShareHolder_RS_Data);//反转集合倒序

                        if (mShareHolder_RS_Data.size() > 0) {
                            setTV_gudong(mShareHolder_RS_Data, 0);

                            // Both top-holder tabs store their adapter in
                            // mShareHolDer_liutong_Adapter, and their listeners reach the adapter
                            // through that field. After a response from the other tab, taps here
                            // mark the position on the newer adapter.
                            mShareHolDer_liutong_Adapter = new ShareHolDer_liutong_Adapter(ShareholderActivity.this, mShareHolder_RS_Data);
                            recyclerView.setAdapter(mShareHolDer_liutong_Adapter);
                            final List<ShareHolderData> gudongData = mShareHolder_RS_Data;
                            mShareHolDer_liutong_Adapter.setGetListener(new ShareHolDer_liutong_Adapter.GetListener() {
                                @Override
                                public void onClick(int position) {
                                    setTV_gudong(gudongData, position);
                                    mShareHolDer_liutong_Adapter.setmPosition(position);
                                    mShareHolDer_liutong_Adapter.notifyDataSetChanged();
                                    Log.e("TAG", "CaiWu_十大股东===================" + position);


                                }
                            });

                        } else {
                            Log.e("TAG", "暂无数据十大股东====================");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                shapeLoadingDialog.cancel();
            }
        });
        mRequestQueue.add(jsonRequest);
    }

    /**
     * position must be a valid index into the list, or get throws IndexOutOfBoundsException; the
     * callers pass 0 only after checking that the list is not empty, or a tapped adapter position.
     */
    private void setTV_Data(List<ShareHolderData> mShareHolderData, int position) {
        zgb_tv1.setText(ShuJuUtil.formatNum(mShareHolderData.get(position).getTotal()));
        ltg_tv1.setText(ShuJuUtil.formatNum(mShareHolderData.get(position).getFl_shr()));
        // The division uses Double, so a total of zero gives Infinity or NaN instead of throwing.
        // For fl_shr 300 and total 1000 the ratio is 0.3, shown as 30.00%.
        Double numltg = Double.valueOf(mShuJuUtil.getInt(mShareHolderData.get(position).getFl_shr())) / Double.valueOf(mShuJuUtil.getInt(mShareHolderData.get(position).getTotal()));
        ltg_tv2.setText(mShuJuUtil.getDouble_up(numltg * 100 + "") + "%");
        // Same ratio for tot_ltdfl over total. For 250 out of 1000 the ratio is 0.25, so the
        // string "25.0" is passed to getDouble_up before % is appended.
        Double numxsg = Double.valueOf(mShuJuUtil.getInt(mShareHolderData.get(position).getTot_ltdfl())) / Double.valueOf(mShuJuUtil.getInt(mShareHolderData.get(position).getTotal()));
        xsg_tv1.setText(ShuJuUtil.formatNum(mShuJuUtil.getInt(mShareHolderData.get(position).getTot_ltdfl())));
        xsg_tv2.setText(mShuJuUtil.getDouble_up(numxsg * 100 + "") + "%");
    }

    private void setTV_RS(List<ShareHolderData> mShareHolderData, int position) {
        // gdrs_tv1 and gdrs_tv3 both show the holder count, and gdrs_tv2 and gdrs_tv4 both show
        // its change, so the same figures appear in two places.
        gdrs_tv1.setText(ShuJuUtil.formatNum(mShareHolderData.get(position).getTot_holder()));
        gdrs_tv2.setText(mShuJuUtil.getDouble_up(mShareHolderData.get(position).getTot_holder_chng()) + "%");
        gdrs_tv3.setText(ShuJuUtil.formatNum(mShareHolderData.get(position).getTot_holder()));
        gdrs_tv4.setText(mShuJuUtil.getDouble_up(mShareHolderData.get(position).getTot_holder_chng()) + "%");
        gdrs_tv5.setText(ShuJuUtil.formatNum(mShareHolderData.get(position).getAvg_num()));
        gdrs_tv6.setText(mShuJuUtil.getDouble_up(mShareHolderData.get(position).getAvg_fl_num_chng()) + "%");
        gdrs_tv7.setText(mShuJuUtil.getDouble_up(mShareHolderData.get(position).getTclose()) + "元");
        gdrs_tv8.setText(ShuJuUtil.formatNum(mShareHolderData.get(position).getAvg_hld_val()));
        gdrs_tv9.setText(mShuJuUtil.getDouble_up(mShareHolderData.get(position).getTop_ten_shr_pct()) + "%");
        gdrs_tv10.setText(mShuJuUtil.getDouble_up(mShareHolderData.get(position).getTot_fl_shr_pct()) + "%");
    }

    private void setTV_liuliangData(List<ShareHolderData> mFinanceData_list_data, int position) {

    }

    private void setTV_shida_gudong(List<ShareHolderData> mFinanceData_list_data, int position) {
        // Gathers every row whose enddate equals the chosen row's date as returned by getStr. With
        // the server's rows A, B, C on one date and D on a later one, the reversed list is D, C,
        // B, A; position 0 picks [D], and position 1 collects C, B, A.
        String StrDate = mShuJuUtil.getStr(mFinanceData_list_data.get(position).getEnddate());

        // A new list is built on each call, so the adapter made below never shares rows with the
        // previous selection.
        mShareHolder_shida_Data = new ArrayList<ShareHolderData>();
        mShareHolder_shida_Data.clear();
        for (int i = 0; i < mFinanceData_list_data.size(); i++) {
            // Matching rows are copied field by field into new objects; the copy carries name but
            // not holder_name.
            if (StrDate.equals(mFinanceData_list_data.get(i).getEnddate())) {
                ShareHolderData mShareHolderData = new ShareHolderData();
                mShareHolderData.setStockcode(mFinanceData_list_data.get(i).getStockcode());
                mShareHolderData.setEnddate(mFinanceData_list_data.get(i).getEnddate());
                mShareHolderData.setChng_reason(mFinanceData_list_data.get(i).getChng_reason());
                mShareHolderData.setRank(mFinanceData_list_data.get(i).getRank());
                mShareHolderData.setName(mFinanceData_list_data.get(i).getName());
                mShareHolderData.setHolder_type(mFinanceData_list_data.get(i).getHolder_type());
                mShareHolderData.setShr_cls(mFinanceData_list_data.get(i).getShr_cls());
                mShareHolderData.setHold_stk_vol(mFinanceData_list_data.get(i).getHold_stk_vol());
                mShareHolderData.setHold_stk_pct(mFinanceData_list_data.get(i).getHold_stk_pct());
                mShareHolderData.setHld_chng_num(mFinanceData_list_data.get(i).getHld_chng_num());
                mShareHolderData.setTot_num_pct(mFinanceData_list_data.get(i).getTot_num_pct());
                mShareHolder_shida_Data.add(mShareHolderData);
            }
        }
        // Reversing the collected rows restores the server's order within that date, turning C, B,
        // A back into A, B, C.
        Collections.reverse(mShareHolder_shida_Data);//反转集合倒序
        // A new adapter is made for every selection instead of updating the old one.
        mShareHolder_MumsAdapter = new ShareHolder_MumsAdapter(ShareholderActivity.this, mShareHolder_shida_Data);
        shareholder_num_list.setAdapter(mShareHolder_MumsAdapter);
        ScrollListview scrollListview = new ScrollListview(shareholder_num_list);
    }

    private void setTV_gudong(List<ShareHolderData> mFinanceData_list_data, int position) {
        // Same date grouping and double reversal as setTV_shida_gudong, but the copy carries
        // holder_name instead of name, and the rows fill the ten-holder list.
        String StrDate = mShuJuUtil.getStr(mFinanceData_list_data.get(position).getEnddate());

        mShareHolder_shida_Data = new ArrayList<ShareHolderData>();
        mShareHolder_shida_Data.clear();
        for (int i = 0; i < mFinanceData_list_data.size(); i++) {
            Log.e("TAG", "相同日期的数据十大股东111111111111===================" + mFinanceData_list_data.get(i).getEnddate());

            if (StrDate.equals(mFinanceData_list_data.get(i).getEnddate())) {
                ShareHolderData mShareHolderData = new ShareHolderData();
                mShareHolderData.setStockcode(mFinanceData_list_data.get(i).getStockcode());
                mShareHolderData.setEnddate(mFinanceData_list_data.get(i).getEnddate());
                mShareHolderData.setChng_reason(mFinanceData_list_data.get(i).getChng_reason());
                mShareHolderData.setRank(mFinanceData_list_data.get(i).getRank());
                mShareHolderData.setHolder_name(mFinanceData_list_data.get(i).getHolder_name());
                mShareHolderData.setHolder_type(mFinanceData_list_data.get(i).getHolder_type());
                mShareHolderData.setShr_cls(mFinanceData_list_data.get(i).getShr_cls());
                mShareHolderData.setHold_stk_vol(mFinanceData_list_data.get(i).getHold_stk_vol());
                mShareHolderData.setHold_stk_pct(mFinanceData_list_data.get(i).getHold_stk_pct());
                mShareHolderData.setHld_chng_num(mFinanceData_list_data.get(i).getHld_chng_num());
                mShareHolderData.setTot_num_pct(mFinanceData_list_data.get(i).getTot_num_pct());
                mShareHolder_shida_Data.add(mShareHolderData);
            }
        }
        Collections.reverse(mShareHolder_shida_Data);//反转集合倒序
        Log.e("TAG", "十大股东 相同日期的数据mShareHolder_shida_Data.size()===================" + mShareHolder_shida_Data.size());
        mShareHolder_GuDongsAdapter = new ShareHolder_GuDongsAdapter(ShareholderActivity.this, mShareHolder_shida_Data);
        shareholder_gudong_list.setAdapter(mShareHolder_GuDongsAdapter);
        ScrollListview scrollListview = new ScrollListview(shareholder_gudong_list);
    }

    /**
     * Order matters: setXAxis and setYAxis configure the chart before loadData hands it the data,
     * and setYAxis reads num_MXA, which GuDong_RS updates before calling this.
     */
    private void setData(List<ShareHolderData> mShareHolder_rs_data) {

        // Any non-empty list is charted, and loadData and setXAxis then use at most the
        // first six rows, at x = 0 to 5.
        if (mShareHolder_rs_data.size() > 0) {
//                    legend
            setLegend();
//                    xAxis
            setXAxis(mShareHolder_rs_data);
//                    yAxis_left
            setYAxis();
            loadData(mShareHolder_rs_data);
        }
    }

    /**
     * Only the left axis is drawn. Its range is fixed from 0 to twice num_MXA, so the tallest bar
     * reaches about half the height.
     */
    private void setYAxis() {
//        右侧坐标轴
        YAxis yAxis_right = barChart.getAxisRight();
        //关闭右侧坐标轴
        yAxis_right.setEnabled(false);
//        左侧坐标轴
        YAxis yAxis_left = barChart.getAxisLeft();
        yAxis_left.setDrawTopYLabelEntry(false);//是否在顶部绘制带数字的Label
        yAxis_left.setAxisMinimum(0f);
        // For num_MXA 15000 the maximum is 30000, and seven labels spread over 0 to 30000 give
        // steps of about 5000.
        yAxis_left.setAxisMaximum(num_MXA*2);
        //设置Y轴标签的位置
        yAxis_left.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);//外侧绘制
        yAxis_left.setAxisLineWidth(1f);//轴的宽度
        yAxis_left.setLabelCount(7);//标签的个数
        yAxis_left.setAxisLineColor(Color.BLACK);//轴的颜色
        yAxis_left.setGridColor(Color.parseColor("#246EEE"));
        yAxis_left.setGridLineWidth(0.5f);//网格线粗细
        yAxis_left.setXOffset(5f);
        yAxis_left.setTextSize(8f);
        yAxis_left.setTextColor(Color.BLACK);
        yAxis_left.setTypeface(Typeface.DEFAULT_BOLD);
        yAxis_left.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The float is concatenated as is, so a label reads like 5000.0人.
                return value + "人";
            }
        });
    }

    private void setXAxis(List<ShareHolderData> mShareHolder_rs_data) {
//         x轴数据
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);  //设置x轴的显示位置
        xAxis.setLabelRotationAngle(30);  //设置x轴数据偏转角度
        // Starting at -0.5 leaves a margin before the first bar: with bar width 0.6, the bar at x
        // 0 spans -0.3 to 0.3.
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setTextSize(8f);
        xAxis.setAxisLineColor(Color.BLACK);
        xAxis.setDrawGridLines(false);

        // Placeholder labels; only the first min(size, 6) entries are replaced by row dates. With
        // three rows, slots 3 to 5 keep their placeholders, but loadData draws no bars there.
        final String months[] = {"2012-05-21", "2012-06-21", "2012-06-21", "2012-07-01", "2012-08-11", "2012-08-11"};
        if (mShareHolder_rs_data.size() > 6) {
            for (int i = 0; i < 6; i++) {
                // Dates longer than 10 characters are cut to their first 10, so a value with a
                // time part keeps only the date portion.
                if (mShareHolder_rs_data.get(i).getEnddate().length() > 10) {
                    months[i] = mShareHolder_rs_data.get(i).getEnddate().substring(0, 10);
                } else {
                    months[i] = mShareHolder_rs_data.get(i).getEnddate();
                }
            }
        } else {
            // Same copy as the branch above, bounded by the list size instead of 6, so the array
            // is never written past index 5.
            for (int i = 0; i < mShareHolder_rs_data.size(); i++) {
                if (mShareHolder_rs_data.get(i).getEnddate().length() > 10) {
                    months[i] = mShareHolder_rs_data.get(i).getEnddate().substring(0, 10);
                } else {
                    months[i] = mShareHolder_rs_data.get(i).getEnddate();
                }
            }
        }
//        轴数据
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The cast truncates toward zero, so -0.5 maps to index 0. Any value of 6 or more
                // gets an empty label instead of an out-of-range index.
                if ((int) value < months.length) {
                    return months[(int) value];
                } else {
                    return "";
                }
            }
        });
        xAxis.setYOffset(10f);
        xAxis.setTextColor(Color.BLACK);
        // With granularity 1, labels fall only on whole x values, which match the bar indexes and
        // their dates.
        xAxis.setGranularity(1f);// 设置最小间隔，防止当放大时，出现重复标签。
    }

    /**
     * The legend is disabled, so the size, alignment and form size set after that line only take
     * effect if it is enabled again.
     */
    private void setLegend() {
        //设置图例（legend）
        Legend legend = barChart.getLegend();
        //关闭图例
        legend.setEnabled(false);
        //设置显示图例的大小
        legend.setTextSize(12f);
        //设置位置
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        //图例形状大小设为0
        legend.setFormSize(0f);
    }

    /**
     * Sets the chart description text, size and colour, and centres it horizontally at half the
     * screen width in pixels, 20 pixels from the top.
     */
    public void setDesc() {
//        设置描述信息
        Description description = barChart.getDescription();
        description.setText("股东总人数");
        description.setTextSize(16f);
        //获取屏幕信息
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        //创建DisplayMetrics对象
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        // widthPixels is the whole display's width, so the text is centred on the screen rather
        // than on the chart if the chart does not span the full width.
        description.setPosition(displayMetrics.widthPixels / 2, 20f);//设置描述文字的位置，此处设置在屏幕水平中心
        description.setTextColor(Color.BLUE);
        description.setTypeface(Typeface.DEFAULT_BOLD);

    }

    /**
     * These extra offsets are applied after the earlier setExtraOffsets(20f, ...) calls, so once
     * data loads the margins become 10 top, 5 left, 10 right and 10 bottom.
     */
    private void loadData(List<ShareHolderData> mShareHolder_rs_data) {
        barChart.setExtraTopOffset(10f);
        barChart.setExtraLeftOffset(5f);
        barChart.setExtraRightOffset(10f);
        barChart.setExtraBottomOffset(10f);

        List<BarEntry> values;
        values = new ArrayList<>();
        // At most six bars are built, at x 0 to 5, the same indexes setXAxis fills with dates, so
        // each bar gets its row's date as its label.
        if (mShareHolder_rs_data.size() > 6) {
            for (int i = 0; i < 6; i++) {
                values.add(new BarEntry(i, Integer.valueOf(mShareHolder_rs_data.get(i).getTot_holder()).intValue()));
                Log.e("TAG", "柱状的数据====================" + Integer.valueOf(mShareHolder_rs_data.get(i).getTot_holder()));
            }
        } else {
            for (int i = 0; i < mShareHolder_rs_data.size(); i++) {
                values.add(new BarEntry(i, Integer.valueOf(mShareHolder_rs_data.get(i).getTot_holder()).intValue()));
            }
        }
        BarDataSet barDataSet = new BarDataSet(values, "");
        //设置描边颜色
        barDataSet.setBarBorderColor(Color.BLUE);
        barDataSet.setBarBorderWidth(2f);
        // Six colours are given, one per possible bar, all the same blue.
        barDataSet.setColors(Color.BLUE, Color.BLUE, Color.BLUE, Color.BLUE, Color.BLUE, Color.BLUE);

        barDataSet.setValueTextColor(Color.RED);
        barDataSet.setValueTextSize(8f);
        barDataSet.setValueTypeface(Typeface.DEFAULT_BOLD);
        barDataSet.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // The float value is printed with a suffix, so a bar of 15000 holders reads
                // 15000.0户.
                return value + "户";
            }
        });

        //动画
        barChart.animateXY(1500, 1500);
        //设置背景样式
        barChart.setDrawGridBackground(true);

        barChart.setHighlightFullBarEnabled(false);
        //让柱子完整显示在x轴范围内
        barChart.setFitBars(true);
        //设置是否在柱状图上面显示数值
        barChart.setDrawValueAboveBar(true);

        BarData barData = new BarData(barDataSet);
        // A width of 0.6 of the unit spacing leaves a gap of 0.4 between neighbouring bars.
        barData.setBarWidth(0.6f);
        barChart.setData(barData);
    }

}
