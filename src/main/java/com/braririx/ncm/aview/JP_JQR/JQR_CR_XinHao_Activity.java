/*
 * Shows the next-day signal list (次日信号) for the robot id passed as the "mRobot1" extra. The first
 * request is sent at the end of setViews, and pull-to-refresh and load-more send the same
 * requestGetRobotNextBS with that id. onNetwork parses each reply into
 * mGetSymbolsAI_Data_list_data and sends message 1, whose handler picks between the list, the
 * empty view and a purchase prompt. The purchase prompt wins whenever the stored JQR type reads
 * "立即订阅", whatever the reply holds. Item taps open the stock detail page only when the stored
 * status is "1"; for any other status ShuJuUtil.getGQ is called with the stored level version.
 */
package com.braririx.ncm.aview.JP_JQR;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.MToast;
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.aview.F10.WebVideo_F10_XQ_Activity;
import com.braririx.ncm.aview.JP_JQR.adapter.JQR_CR_XinHao_Adapter;
import com.braririx.ncm.aview.JP_JQR.data.JQR_CR_XH_Data;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.news.Util.ShuJuUtil;
import com.seldelor.open.sdk.ApiManager;
import com.seldelor.open.sdk.ResultStatusResponse;
import com.seldelor.open.sdk.network.NetworkResultListener;
import com.seldelor.open.sdk.parser.Response;
import com.seldelor.open.sdk.request.RequestTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import q.rorbin.qrefreshlayout.QRefreshLayout;
import q.rorbin.qrefreshlayout.listener.RefreshHandler;

public class JQR_CR_XinHao_Activity extends BaseActivity implements NetworkResultListener {

    private boolean isFirstEnter = true;
    private LinearLayout ll_alfar_status;
    private JQR_CR_XinHao_Adapter mSymBolsAI_Adapter;
    private ShuJuUtil mShuJuUtil;
    private ImageView tetle_back;
    private ListView sym_list;
    private static final int REFRESH = 0;
    private static final int LOADMORE = 1;
    /**
     * Replaced by a new list on every reply; onItemClick indexes this field by row position, and
     * message 1 rebuilds the adapter from it each time.
     */
    public List<JQR_CR_XH_Data> mGetSymbolsAI_Data_list_data;
    private Drawable mDrawableProgress;
    /**
     * Robot id as a string, e.g. "2", taken from "mRobot1" and sent unchanged with every request;
     * if the extra is absent it is null.
     */
    private String jq_id = "";
    private RelativeLayout goumai_tishi;
    private TextView tv_dingyue;

    private TextView tetle_text;
    private RelativeLayout error_kong;
    private SharedPreferencesTool sharedPreferencesTool;
    /**
     * These preference values are read once, when the activity object is constructed, so changes
     * made while the screen is open are not seen.
     */
    private String LEVEL_VERSION = MPreferences.getInstance(MyApplication.getInstance()).getString("Level_Version", "");
    private String UserType = MPreferences.getInstance(MyApplication.getInstance()).getString("UserType", "");
    private String mStatus = MPreferences.getInstance(MyApplication.getInstance()).getString("stutas", "");

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before setViews, which sends the first request as its last step.
        api = ApiManager.createInstance(this, MyApplication.NEW_APP_ID, MyApplication.NEW_SECURITY, MyApplication.NEW_TOKEN);
        mShuJuUtil = new ShuJuUtil();
        mGetSymbolsAI_Data_list_data = new ArrayList<>();
        sharedPreferencesTool = new SharedPreferencesTool(this);
        hideActionBar();
        setContentView(R.layout.jar_cr_xinhao_activity_intros);
        setViews();

    }

    /**
     * Starts this screen with no extras, so setViews finds no "mRobot1" and jq_id becomes null.
     */
    public static void intentMe(Activity activity, String buy) {
        Intent intent = new Intent(activity, JQR_CR_XinHao_Activity.class);
        activity.startActivity(intent);
    }

    private void setViews() {
        jq_id = getIntent().getStringExtra("mRobot1");
        tetle_back = findViewById(R.id.tetle_back);
        ll_alfar_status = findViewById(R.id.ll_alfar_status);
        error_kong = findViewById(R.id.error_kong);
        goumai_tishi = findViewById(R.id.goumai_tishi);
        tv_dingyue = findViewById(R.id.tv_dingyue);
        tetle_text = findViewById(R.id.tetle_text);
        tetle_text.setText("次日信号");
        sym_list = findViewById(R.id.sym_list);
        sym_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only a stored status of exactly "1" opens the detail page; any other value,
                // including the empty default, goes to getGQ.
                if (mStatus.equals("1")) {
                    Intent intent = new Intent(JQR_CR_XinHao_Activity.this, WebVideo_F10_XQ_Activity.class);
                    // The row's symbol is converted by getDoubleTo_JieQu_Sh_Sz before being passed
                    // as "str_code".
                    intent.putExtra("str_code", mShuJuUtil.getDoubleTo_JieQu_Sh_Sz(mGetSymbolsAI_Data_list_data.get(i).getSymbol()));
                    startActivity(intent);
                    Log.e("TAG", "JQR_CR_XinHao_Activity传递给F10看股票详情==========================" + mShuJuUtil.getDoubleTo_JieQu_Sh_Sz(mGetSymbolsAI_Data_list_data.get(i).getSymbol()));
                }else {
                    mShuJuUtil.getGQ(JQR_CR_XinHao_Activity.this, LEVEL_VERSION);
                }

            }
        });
        tetle_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JQR_CR_XinHao_Activity.this.finish();
            }
        });
        tv_dingyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // User types "1" and "2" get the login prompt from getTK; every other type,
                // including the empty default, gets the purchase toast.
                if (UserType.equals("1") || UserType.equals("2")) {
                    mShuJuUtil.getTK(JQR_CR_XinHao_Activity.this, "请登录手机号访问!");
                } else {
                    MToast.toast(JQR_CR_XinHao_Activity.this, "请购买相应的版本观看");
                }
            }
        });
        // Created on the main thread, so view changes in handleMessage run there even when message
        // 1 is sent from a worker thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        // The stored type is checked first, so a subscription prompt hides the
                        // list even when the reply carried rows.
                        if (sharedPreferencesTool.readJQR_TYPE().equals("立即订阅")) {
                            sym_list.setVisibility(View.GONE);
                            ll_alfar_status.setVisibility(View.GONE);
                            error_kong.setVisibility(View.GONE);
                            goumai_tishi.setVisibility(View.VISIBLE);
                        } else {
                            // A non-empty list shows the rows and the status bar; an empty one
                            // shows only the empty view.
                            if (mGetSymbolsAI_Data_list_data.size() > 0) {
                                mSymBolsAI_Adapter = new JQR_CR_XinHao_Adapter(JQR_CR_XinHao_Activity.this, mGetSymbolsAI_Data_list_data);
                                sym_list.setAdapter(mSymBolsAI_Adapter);
                                sym_list.setVisibility(View.VISIBLE);
                                ll_alfar_status.setVisibility(View.VISIBLE);
                                error_kong.setVisibility(View.GONE);
                                goumai_tishi.setVisibility(View.GONE);
                            } else {
                                sym_list.setVisibility(View.GONE);
                                ll_alfar_status.setVisibility(View.GONE);
                                error_kong.setVisibility(View.VISIBLE);
                                goumai_tishi.setVisibility(View.GONE);
                            }
                        }

                        break;
                }
            }
        };

        QRefreshLayout mRefreshLayout = findViewById(R.id.refreshlayout);
        mRefreshLayout.setLoadMoreEnable(true);
        mRefreshLayout.setRefreshHandler(new RefreshHandler() {
            @Override
            public void onRefresh(QRefreshLayout refresh) {
                // page is never changed from 1, so refresh and load-more send the identical
                // request and the reply replaces the whole list rather than appending.
                SHUXIN(page);
                // The indicator closes before the reply arrives; the list updates later through
                // message 1.
                mRefreshLayout.refreshComplete();
            }

            @Override
            public void onLoadMore(QRefreshLayout refresh) {
                SHUXIN(page);
                mRefreshLayout.loadMoreComplete();
            }
        });

        // Sets the visibility before any reply; message 1 re-applies the same choice and may
        // switch the list shell to the empty view.
        if (sharedPreferencesTool.readJQR_TYPE().equals("立即订阅")) {
            sym_list.setVisibility(View.GONE);
            ll_alfar_status.setVisibility(View.GONE);
            error_kong.setVisibility(View.GONE);
            error_kong.setVisibility(View.GONE);
            goumai_tishi.setVisibility(View.VISIBLE);
        } else {
            sym_list.setVisibility(View.VISIBLE);
            ll_alfar_status.setVisibility(View.VISIBLE);
            error_kong.setVisibility(View.GONE);
            goumai_tishi.setVisibility(View.GONE);
        }
        SHUXIN(page);

    }


    private int page = 1;
    public static ApiManager api;
    private Handler handler;

    /**
     * The page number only appears in the logs; the request depends on jq_id alone.
     */
    private void SHUXIN(int num) {
        Log.e("TAG", "页数=========================== ：" + num);
        Log.e("TAG", "页数=========================== ：" + num);
        api.requestGetRobotNextBS(jq_id, this);
    }


    @Override
    public void onNetwork(Response response, RequestTask requestTask) {
        ResultStatusResponse resultStatusResponse = (ResultStatusResponse) response;
        try {
            JSONObject response_jsonObject = new JSONObject(resultStatusResponse.content);
            Log.e("TAG", "onNetwork次日信号返回数据responseJson：==========" + response_jsonObject);

            String string = response_jsonObject.optString("result");
            String string3 = response_jsonObject.optString("error");
            // If "result" or "error" is missing, optString gives "" and new JSONObject throws; the
            // catch only prints the trace, so no message is sent and the screen keeps its previous
            // state.
            JSONObject result_js = new JSONObject(string);
            JSONObject error_js = new JSONObject(string3);
            String data = result_js.optString("data");
            // A data string of 10 characters or fewer, such as "[]" or "", is treated as an
            // empty list, so the empty view shows.
            if (data.length() > 10) {
                // Gson maps the "data" string into an ArrayList of JQR_CR_XH_Data.
                mGetSymbolsAI_Data_list_data = new Gson().fromJson(data, new TypeToken<ArrayList<JQR_CR_XH_Data>>() {
                }.getType());
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(1);
                    }
                }).start();
            } else {
                // The empty path sends message 1 directly from the callback thread; the handler
                // still runs it on the main thread and shows the empty view.
                mGetSymbolsAI_Data_list_data = new ArrayList<>();
                handler.sendEmptyMessage(1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int i, RequestTask requestTask) {
        Log.e("TAG", "onError返回数据requestTask：" + requestTask);
        Log.e("TAG", "onError返回数据requestTask：" + requestTask.getParamBody().toString());
        Log.e("TAG", "onError返回数据错误类型 i：" + i);
    }

    @Override
    public boolean checkNetworkState() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        if (net != null) {
            return net.isAvailable();
        }
        return false;
    }


}
