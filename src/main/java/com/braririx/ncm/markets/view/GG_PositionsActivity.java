/*
 * Shows two switchable lists of holdings data for the stock code passed in the launching intent,
 * both in one ListView. The first tab loads the pstk0068 feed into GG_PositionsAdapter and the
 * second loads pstk0067 into GGMM_PositionsAdapter. onCreate builds the loading dialog before
 * setViews, which reads the code and loads the first tab straight away. Every load tags its Volley
 * request with this activity and cancels earlier requests with that tag, and onDestroy cancels the
 * same tag. Each load's Gson result replaces the shared mGG_PositionsData list.
 */
package com.braririx.ncm.markets.view;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.braririx.ncm.markets.adapter.GGMM_PositionsAdapter;
import com.braririx.ncm.markets.adapter.GG_PositionsAdapter;
import com.braririx.ncm.markets.view.data.GG_PositionsData;
import com.braririx.ncm.news.Util.ShuJuUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class GG_PositionsActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "FinanceActivity";

    private TextView f_new_gaoguan_tv, f_maimai_tv;

    private RequestQueue mRequestQueue;
    private GG_PositionsAdapter mGG_PositionsAdapter;
    private GGMM_PositionsAdapter mGGMM_PositionsAdapter;

    /**
     * Holds the most recently parsed rows from whichever tab loaded last; each successful response
     * replaces the list object.
     */
    public List<GG_PositionsData> mGG_PositionsData;

    private ListView gg_position_list;
    private LinearLayout gg_title, gg_title2;

    private TextView tetle_text;
    private ImageView tetle_back;
    private ImageView img_1, img_2;

    private ShuJuUtil mShuJuUtil;
    private ShapeLoadingDialog shapeLoadingDialog;

    /**
     * Starts empty and is overwritten in setViews from the intent extra of the same name; the load
     * methods read it to build the URL.
     */
    private String mStockCode_code = "";
    /**
     * Rebuilt at the start of every load, so it always holds the URL of the latest request.
     */
    private String url_str = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.activity_gg_position);

        // Built before setViews because setViews calls New_GG, which shows this dialog; reversing
        // the order would show a dialog that doesn't exist yet.
        shapeLoadingDialog = new ShapeLoadingDialog.Builder(this)
                .loadText("加载中...")
                .build();

        mShuJuUtil = new ShuJuUtil();
        setViews();
    }

    private void setViews() {
        // Read before New_GG runs at the end of this method, since the URL is built from this
        // code.
        mStockCode_code = getIntent().getStringExtra("mStockCode_code");
        tetle_text = (TextView) findViewById(R.id.tetle_text);
        tetle_text.setText("高管持股");

        tetle_back = (ImageView) findViewById(R.id.tetle_back);

        img_1 = (ImageView) findViewById(R.id.img_1);
        img_2 = (ImageView) findViewById(R.id.img_2);

        f_new_gaoguan_tv = (TextView) findViewById(R.id.f_new_gaoguan_tv);
        f_maimai_tv = (TextView) findViewById(R.id.f_maimai_tv);
        gg_position_list = (ListView) findViewById(R.id.gg_position_list);
        gg_title = (LinearLayout) findViewById(R.id.gg_title);
        gg_title2 = (LinearLayout) findViewById(R.id.gg_title2);

        f_new_gaoguan_tv.setOnClickListener(this);
        f_maimai_tv.setOnClickListener(this);

        tetle_back.setOnClickListener(this);

        // The first feed loads without a call to setV, so the initial tab styling is whatever the
        // layout declares.
        New_GG();
    }

    @Override
    public void onClick(View v) {
        // Each tab click restyles both labels, swaps the indicator image and the header row, then
        // reloads. Clicking the already active tab reloads it as well.
        switch (v.getId()) {
            case R.id.tetle_back:
                finish();
                break;
            case R.id.f_new_gaoguan_tv:
                setV(1, 0);
                img_1.setVisibility(View.VISIBLE);
                img_2.setVisibility(View.INVISIBLE);
                gg_title.setVisibility(View.VISIBLE);
                gg_title2.setVisibility(View.GONE);
                New_GG();
                break;
            case R.id.f_maimai_tv:
                setV(0, 1);
                img_1.setVisibility(View.INVISIBLE);
                img_2.setVisibility(View.VISIBLE);
                gg_title.setVisibility(View.GONE);
                gg_title2.setVisibility(View.VISIBLE);
                New_GGMM();
                break;
            default:
                break;
        }
    }

    /**
     * An argument of 1 marks that label as active (red #EE2424 at 17sp); any other value marks it
     * inactive (#333333 at 15sp). For example, setV(0, 1) turns f_maimai_tv red and larger and
     * f_new_gaoguan_tv grey and smaller.
     */
    private void setV(int num1, int num2) {
        if (num1 == 1) {
            f_new_gaoguan_tv
                    .setTextColor(Color.parseColor("#EE2424"));
            f_new_gaoguan_tv.setTextSize(17);
        } else {
            f_new_gaoguan_tv
                    .setTextColor(Color.parseColor("#333333"));
            f_new_gaoguan_tv.setTextSize(15);
        }
        if (num2 == 1) {
            f_maimai_tv
                    .setTextColor(Color.parseColor("#EE2424"));
            f_maimai_tv.setTextSize(17);
        } else {
            f_maimai_tv
                    .setTextColor(Color.parseColor("#333333"));
            f_maimai_tv.setTextSize(15);
        }
    }

    /**
     * Loads the pstk0068 feed. Codes starting 688 use the kcpcf10 path and 600/601/603/605 use the
     * sh file. Every other code, including an empty one, uses the sz file. For example, "600000"
     * requests .../pcf10/pstk0068/sh600000.json.
     */
    public void New_GG() {
        // The queue comes from the application singleton on every call. onDestroy uses the same
        // field to cancel requests.
        mRequestQueue = MyApplication.getInstance().getRequestQueue();// 初始化网络请求队列
        // Shown before the request is queued. Both the success listener and the error listener
        // cancel it.
        shapeLoadingDialog.show();
        if (mStockCode_code.startsWith("688")) {
            url_str = "http://f10app.stockdata.example/kcpcf10/pstk0068/sh" + mStockCode_code
                    + ".json";
        } else if (mStockCode_code.startsWith("600")
                || mStockCode_code.startsWith("601")
                || mStockCode_code.startsWith("603")
                || mStockCode_code.startsWith("605")) {
            // 1-1.沪市
            url_str = "http://f10app.stockdata.example/pcf10/pstk0068/sh" + mStockCode_code
                    + ".json";
        } else {
            // 2-1.深市
            url_str = "http://f10app.stockdata.example/pcf10/pstk0068/sz" + mStockCode_code
                    + ".json";
        }
        Log.e("TAG", "点击了财务分析url_str====================" + url_str);
        JsonArrayRequest request = new JsonArrayRequest(url_str,
                new Response.Listener<JSONArray>() {  // 参数一   成功响应
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, response.toString());
                        shapeLoadingDialog.cancel();
                        mGG_PositionsData = new ArrayList<GG_PositionsData>();
                        mGG_PositionsData.clear();
                        String mResponse_str = response.toString();
                        final Gson gson = new GsonBuilder().serializeNulls().create();
                        // The anonymous TypeToken subclass keeps the generic
                        // List<GG_PositionsData> type, so Gson builds typed elements instead of
                        // generic maps.
                        final Type type = new TypeToken<List<GG_PositionsData>>() {
                        }.getType();
                        // The JSONArray is turned back into text and parsed again by Gson. The
                        // result replaces the list created just above.
                        mGG_PositionsData = gson.fromJson(mResponse_str, type);
                        // On an empty array the adapter is removed, so the list shows no rows.
                        if (mGG_PositionsData.size() > 0) {
                            // A new adapter is created for each response rather than refreshing
                            // the existing one.
                            mGG_PositionsAdapter = new GG_PositionsAdapter(GG_PositionsActivity.this, mGG_PositionsData);
                            gg_position_list.setAdapter(mGG_PositionsAdapter);
                        } else {
                            gg_position_list.setAdapter(null);
                            Log.e("TAG", "暂无数据====================");
                        }

                    }
                }, new Response.ErrorListener() {  // 参数二   失败响应
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the dialog closes and the list is cleared.
                shapeLoadingDialog.cancel();
                gg_position_list.setAdapter(null);
            }
        });
        // 6.将请求添加到队列中
        mRequestQueue.cancelAll(this);
        request.setTag(this);
        mRequestQueue.add(request);
    }

    /**
     * Uses the same prefix routing as New_GG but requests the pstk0067 file and shows the rows
     * through GGMM_PositionsAdapter. For example, "688001" requests
     * .../kcpcf10/pstk0067/sh688001.json and "000001" requests .../pcf10/pstk0067/sz000001.json.
     */
    public void New_GGMM() {
        mRequestQueue = MyApplication.getInstance().getRequestQueue();// 初始化网络请求队列
        shapeLoadingDialog.show();
        if (mStockCode_code.startsWith("688")) {
            url_str = "http://f10app.stockdata.example/kcpcf10/pstk0067/sh" + mStockCode_code
                    + ".json";
        } else if (mStockCode_code.startsWith("600")
                || mStockCode_code.startsWith("601")
                || mStockCode_code.startsWith("603")
                || mStockCode_code.startsWith("605")) {
            // 1-1.沪市
            url_str = "http://f10app.stockdata.example/pcf10/pstk0067/sh" + mStockCode_code
                    + ".json";
        } else {
            // 2-1.深市
            url_str = "http://f10app.stockdata.example/pcf10/pstk0067/sz" + mStockCode_code
                    + ".json";
        }
        Log.e("TAG", "点击了财务分析url_str====================" + url_str);
        JsonArrayRequest request = new JsonArrayRequest(url_str,
                new Response.Listener<JSONArray>() {  // 参数一   成功响应
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, response.toString());
                        shapeLoadingDialog.cancel();
                        mGG_PositionsData = new ArrayList<GG_PositionsData>();
                        mGG_PositionsData.clear();
                        String mResponse_str = response.toString();
                        final Gson gson = new GsonBuilder().serializeNulls().create();
                        final Type type = new TypeToken<List<GG_PositionsData>>() {
                        }.getType();
                        mGG_PositionsData = gson.fromJson(mResponse_str, type);
                        // An empty array removes the adapter, so no rows from the other tab stay
                        // under this tab's header.
                        if (mGG_PositionsData.size() > 0) {
                            mGGMM_PositionsAdapter = new GGMM_PositionsAdapter(GG_PositionsActivity.this, mGG_PositionsData);
                            gg_position_list.setAdapter(mGGMM_PositionsAdapter);
                        } else {
                            gg_position_list.setAdapter(null);
                            Log.e("TAG", "暂无数据====================");
                        }

                    }
                }, new Response.ErrorListener() {  // 参数二   失败响应
            @Override
            public void onErrorResponse(VolleyError error) {
                // Clearing the adapter on failure keeps rows from the previous tab from showing
                // under this tab's header.
                shapeLoadingDialog.cancel();
                gg_position_list.setAdapter(null);
            }
        });
        // 6.将请求添加到队列中
        mRequestQueue.cancelAll(this);
        request.setTag(this);
        mRequestQueue.add(request);
    }

    @Override
    protected void onDestroy() {
        // mRequestQueue is assigned only inside the load methods, so the check covers a destroy
        // before any load has run.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(this);
        }
        super.onDestroy();
    }

}
