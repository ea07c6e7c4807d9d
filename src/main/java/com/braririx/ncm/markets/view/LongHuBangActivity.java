/*
 * Shows the 龙虎榜 records for one stock. The stock code comes from the launching intent, and its
 * prefix picks the JSON URL. A JSON array is fetched through the application-wide Volley queue.
 * Gson parses it into StockLHB_TwoApi items, which StockLHBApi_List_two_Adapter shows in a
 * ListView. onCreate builds the loading dialog and then calls setViews, which binds the widgets
 * and starts execStockLHBApi right away. The response callback closes the dialog and switches
 * between the list and the empty-state layout.
 */
package com.braririx.ncm.markets.view;

import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.ScrollListview;
import com.braririx.ncm.Util.WLDH_Util.ShapeLoadingDialog;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.markets.view.data.StockLHB_TwoApi;
import com.braririx.ncm.news.Util.ShuJuUtil;
import com.braririx.ncm.xuangu_discovery.activity.adapter.StockLHBApi_List_two_Adapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;

import org.json.JSONArray;

public class LongHuBangActivity extends BaseActivity implements View.OnClickListener {

    private ListView longhubang_list;
    private LinearLayout longhubang_null;
    /**
     * Stock code read from the launching intent in setViews; its leading digits choose the market
     * path and tag in execStockLHBApi.
     */
    private String mStockCode_code = "";
    private TextView tetle_text;
    private ImageView tetle_back;
    private ShuJuUtil mShuJuUtil;
    private String url_str = "";//接口地址url
    private ShapeLoadingDialog shapeLoadingDialog;// 动画
    private StockLHBApi_List_two_Adapter stockLHBApi_list_adapter;
    /**
     * Set to a new empty list on every response, then replaced by the Gson result when the array
     * is non-empty, and passed to the adapter.
     */
    public List<StockLHB_TwoApi> StockLHBApi_list_data;//龙虎榜的数据
    public List<StockLHB_TwoApi> StockLHBApi_list_data_one;//龙虎榜的数据
    private int page = 1;// 页数
    private RequestQueue mRequestQueue;
    private static final String TAG = "FinanceActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.activity_longhubang);
        // Built before setViews because setViews starts the request at once, and execStockLHBApi
        // calls show on this dialog.
        shapeLoadingDialog = new ShapeLoadingDialog.Builder(this)
                .loadText("加载中...")
                .build();
        mShuJuUtil = new ShuJuUtil();
        setViews();
    }

    private void setViews() {
        mStockCode_code = getIntent().getStringExtra("mStockCode_code");
        tetle_text = (TextView) findViewById(R.id.tetle_text);
        tetle_text.setText("龙虎榜");

        tetle_back = (ImageView) findViewById(R.id.tetle_back);
        longhubang_null = (LinearLayout) findViewById(R.id.longhubang_null);
        longhubang_list = (ListView) findViewById(R.id.longhubang_list);
        //执行请求龙虎榜接口
        execStockLHBApi();
        tetle_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tetle_back:
                finish();
                break;

        }
    }

    //执行请求龙虎榜接口
    public void execStockLHBApi() {
        // Uses the queue held by the application singleton, so this request shares one Volley
        // queue with the rest of the app.
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        shapeLoadingDialog.show();
        // The code prefix picks the URL path and market tag. "688…" goes to kcpcf10 with "sh", and
        // 600/601/603/605 go to pcf10 with "sh". Every other code, including an empty one, goes to
        // pcf10 with "sz". For example, "600000" becomes …/pcf10/pstk0070/sh600000.json.
        if (mStockCode_code.startsWith("688")) {
            url_str = "http://f10app.example/kcpcf10/pstk0070/sh" + mStockCode_code + ".json";
        } else {
            if (mStockCode_code.startsWith("600") || mStockCode_code.startsWith("601") || mStockCode_code.startsWith("603") || mStockCode_code.startsWith("605")) {
                url_str = "http://f10app.example/pcf10/pstk0070/sh" + mStockCode_code + ".json";

            } else {
                url_str = "http://f10app.example/pcf10/pstk0070/sz" + mStockCode_code + ".json";

            }
        }
        Log.e("TAG", "点击了龙虎榜02url_str====================" + url_str);
        JsonArrayRequest
                request =
                new JsonArrayRequest(url_str,
                        new Response.Listener<JSONArray>() {
                            @Override
                            public void onResponse(JSONArray response) {
                                Log.d(TAG, response.toString());
                                // Cancelled first so the dialog closes on every successful
                                // response, including an empty array.
                                shapeLoadingDialog.cancel();
                                // Fresh lists drop any data left from an earlier response before
                                // parsing.
                                StockLHBApi_list_data = new ArrayList<>();
                                StockLHBApi_list_data_one = new ArrayList<>();
                                Log.e("TAG", "点击了龙虎榜02response====================" + response.toString());
                                // A zero-length array skips parsing and shows the empty-state
                                // layout instead of the list.
                                if (response.length() > 0) {
                                    try {
                                        Gson gson = new Gson();
                                        // The anonymous TypeToken subclass keeps the generic type
                                        // ArrayList<StockLHB_TwoApi>, which a plain class literal
                                        // cannot carry into Gson.
                                        Type type = new TypeToken<ArrayList<StockLHB_TwoApi>>() {
                                        }.getType();
                                        StockLHBApi_list_data = gson.fromJson(response.toString(), type);
                                        // An adapter is created only when Gson returns at least
                                        // one item; otherwise the ListView keeps whatever adapter
                                        // it had.
                                        if (StockLHBApi_list_data.size() > 0) {
                                            stockLHBApi_list_adapter = new StockLHBApi_List_two_Adapter(LongHuBangActivity.this, StockLHBApi_list_data);
                                            longhubang_list.setAdapter(stockLHBApi_list_adapter);
                                            new ScrollListview(longhubang_list);
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    longhubang_list.setVisibility(View.VISIBLE);
                                    longhubang_null.setVisibility(View.GONE);
                                } else {
                                    longhubang_list.setVisibility(View.GONE);
                                    longhubang_null.setVisibility(View.VISIBLE);
                                }

                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the dialog is closed and the error is logged; list and
                        // empty-view visibility are left as they were.
                        shapeLoadingDialog.cancel();
                        Log.e("TAG", "点击了龙虎榜构失败response====================" + error);
                        Log.e("TAG", "点击了龙虎榜构失败response====================" + error.getMessage());
                    }
                });
        // Volley runs the request off the main thread and delivers either callback on the main
        // thread, where the views are changed.
        mRequestQueue.add(request);
    }

    /**
     * Returns a stateful predicate that is true only the first time a key is seen; for keys "a",
     * "b", "a" it gives true, true, false. putIfAbsent returns null only for a new key, and the
     * ConcurrentHashMap lets the predicate be shared across threads.
     */
    private static <T> Predicate<T> distinctByKey(Function<? super T, ?> keyExtractor) {
        Map<Object, Boolean> map = new ConcurrentHashMap<>();
        return t -> map.putIfAbsent(keyExtractor.apply(t), Boolean.TRUE) == null;
    }

    /**
     * Shows a short toast from a new thread. Looper.prepare gives that thread a message queue,
     * which Toast needs, and Looper.loop then processes its messages.
     */
    private void showToast(final String msg) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                Toast.makeText(LongHuBangActivity.this, msg, Toast.LENGTH_SHORT).show();
                Looper.loop();
            }
        }).start();
    }


}
