/*
 * Shows one robot's detail screen: a title taken from the robot passed in the intent, three
 * buttons that open detail screens, and a list loaded in two network steps. The robot-info request
 * fills jqr_list_data, and the handler's message 1 then requests the symbol table when the header
 * has log entries; message 2 builds the list from both. Both replies arrive at the same onNetwork
 * and are told apart only by num_sx, which is 0 for the header request and is set to 1 just before
 * the symbol request. Pull-to-refresh resets it to 0 and restarts the chain, and a loading dialog
 * shown with each robot-info request is cancelled when the chain ends, when a reply fails, or in
 * onError.
 */
package com.braririx.ncm.aview.JP_JQR;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.WLDH_Util.ShapeLoadingDialog;
import com.braririx.ncm.aview.JP_JQR.adapter.JP_JQR_Adapter;
import com.braririx.ncm.aview.JP_JQR.adapter.JP_JQR_Two_Adapter;
import com.braririx.ncm.aview.JP_JQR.adapter.JQR_MB_Data;
import com.braririx.ncm.aview.JP_JQR.data.JqrData;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.news.Util.ShuJuUtil;
import com.braririx.ncm.xuangu_discovery.activity.data.Title_Data;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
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

    public class JP_JQRActivity extends BaseActivity implements View.OnClickListener, NetworkResultListener {
    private TextView JiaoYi_tv, JiaoYi_jl_tv, jqr_crxh_tv;
    private ImageView tetle_back;
    private TextView tetle_text;
    private ShapeLoadingDialog shapeLoadingDialog;
    private Title_Data mRobot1;
    private RefreshLayout mRefreshLayout;
    private Handler handler;
    /**
     * Static, and replaced with a new ApiManager on every onCreate, so it holds the instance from
     * the most recent creation of this activity.
     */
    public static ApiManager api;
    private JP_JQR_Two_Adapter adapter_two;
    private ShuJuUtil mShuJuUtil;
    private Window window;
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.activity_main_jqr);
        mShuJuUtil = new ShuJuUtil();
        DialogUIUtils.init(this);
        shapeLoadingDialog = new ShapeLoadingDialog.Builder(this).loadText("加载中...").build();
        mShuJuUtil = new ShuJuUtil();
        // Must be created before shuju(), because shuju() ends by sending the first request
        // through it.
        api = ApiManager.createInstance(this, MyApplication.NEW_APP_ID, MyApplication.NEW_SECURITY, MyApplication.NEW_TOKEN);
        shuju();
    }

    private void shuju() {
        // The caller must pass a Title_Data under "robot1"; without it mRobot1 is null and the
        // getRobotId call just below throws NullPointerException.
        mRobot1 = (Title_Data) getIntent().getSerializableExtra("robot1");
        error_kong = findViewById(R.id.error_kong);
        JiaoYi_jl_tv = findViewById(R.id.JiaoYi_jl_tv);
        JiaoYi_tv = findViewById(R.id.JiaoYi_tv);
        jqr_crxh_tv = findViewById(R.id.jqr_crxh_tv);
        jq_list = findViewById(R.id.jq_list);
        tetle_text = findViewById(R.id.tetle_text);
        // Ids 1, 2 and 3 get fixed titles; any other id, for example 7, shows getName() from the
        // passed Title_Data instead.
        if (mRobot1.getRobotId() == 1) {
            tetle_text.setText("股参谋精选");
        } else if (mRobot1.getRobotId() == 2) {
            tetle_text.setText("股参谋优选");
        } else if (mRobot1.getRobotId() == 3) {
            tetle_text.setText("股参谋智选");
        } else {
            tetle_text.setText(mRobot1.getName());
        }

        tetle_back = findViewById(R.id.tetle_back);
        tetle_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // All three buttons share this activity's onClick, which picks the target screen by view
        // id.
        JiaoYi_tv.setOnClickListener(JP_JQRActivity.this);
        JiaoYi_jl_tv.setOnClickListener(JP_JQRActivity.this);
        jqr_crxh_tv.setOnClickListener(JP_JQRActivity.this);

        // Created on the thread running onCreate, so handleMessage runs there and may touch views;
        // onNetwork only sends messages or posts runnables to it.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case 1:
                        // header data loaded: fetch the symbol table next, or show the header-only list
                        num_sx = 1;
                        // An empty logs collection ends the chain here: the symbol table is never
                        // requested and JP_JQR_Two_Adapter shows the header data alone.
                        if (jqr_list_data.logs.size() > 0) {
                            toMB();
                        } else {
                            shapeLoadingDialog.cancel();
                            adapter_two = new JP_JQR_Two_Adapter(JP_JQRActivity.this, jqr_list_data);
                            jq_list.setAdapter(adapter_two);
                        }

                        break;

                    case 2:
                        Log.e("TAG","jqr_list_data.logs======================"+jqr_list_data.logs.size());
                        shapeLoadingDialog.cancel();
                         // The adapter gets both the header data and the symbol table list filled
                         // by the last symbol reply.
                         if (jqr_list_data.logs.size() > 0) {
                             jq_list.setVisibility(View.VISIBLE);
                            error_kong.setVisibility(View.GONE);
                        adapter = new JP_JQR_Adapter(JP_JQRActivity.this, jqr_list_data, JQR_MB_Data_list_data);
                        jq_list.setAdapter(adapter);
                        } else {
                       jq_list.setVisibility(View.GONE);
                       error_kong.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }
        };

        QRefreshLayout mRefreshLayout = (QRefreshLayout) findViewById(R.id.refreshlayout);
        mRefreshLayout.setLoadMoreEnable(true);
        mRefreshLayout.setRefreshHandler(new RefreshHandler() {
            @Override
            public void onRefresh(QRefreshLayout refresh) {
                // Resetting num_sx makes the next reply parse as header data again, even if a
                // failed symbol request left it at 1.
                num_sx = 0;
                page = 1;

                api.requestGetRobotInfo(mRobot1.getRobotId() + "", JP_JQRActivity.this);
                // The pull indicator closes at once, before any reply arrives; the loading dialog
                // shown next is what marks the request as pending.
                mRefreshLayout.refreshComplete();
                shapeLoadingDialog.show();
            }

            @Override
            public void onLoadMore(QRefreshLayout refresh) {
                // Load-more only closes the indicator; this list is not paged.
                mRefreshLayout.loadMoreComplete();
            }
        });

        api.requestGetRobotInfo(mRobot1.getRobotId() + "", JP_JQRActivity.this);
        shapeLoadingDialog.show();
    }

    /**
     * These three values are read once, when the activity object is constructed before onCreate,
     * so later preference changes are not seen by this instance.
     */
    String prd_LEVEL_VERSION = MPreferences.getInstance(MyApplication.getInstance()).getString("Level_Version", "");
    String endData = MPreferences.getInstance(MyApplication.getInstance()).getString("enddate", "");
    String NowData = MPreferences.getInstance(MyApplication.getInstance()).getString("nowdata", "");

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.JiaoYi_tv:
                intent = new Intent(this, ChengJiaoMingXiActivity.class);
                // The robot id goes out as a string, e.g. id 2 becomes "2"; JQR_CR_XinHao_Activity
                // reads it back with getStringExtra into jq_id.
                intent.putExtra("mRobot1", "" + mRobot1.getRobotId());
                startActivity(intent);
                break;
            case R.id.jqr_crxh_tv:
                intent = new Intent(this, JQR_CR_XinHao_Activity.class);
                intent.putExtra("mRobot1", "" + mRobot1.getRobotId());
                startActivity(intent);
                break;
            case R.id.JiaoYi_jl_tv:
                intent = new Intent(this, JiaoYiJiLuActivity.class);
                intent.putExtra("mRobot1", "" + mRobot1.getRobotId());
                startActivity(intent);
                break;
        }
    }

    private JP_JQR_Adapter adapter;
    private RelativeLayout error_kong;
    private int page = 1;

    @Override
    protected void onDestroy() {
       super.onDestroy();
        // Cancelling here keeps the loading dialog from staying attached to a destroyed activity
        // window.
        if (shapeLoadingDialog != null) {
            shapeLoadingDialog.cancel();
        }
  }

    private ListView jq_list;
    private List<JQR_MB_Data> JQR_MB_Data_list_data;


    private void toMB() {
        // The reply lands in onNetwork with num_sx already set to 1 by message 1, so it is parsed
        // as the symbol table.
        api.requestGetSymbolList("", "", "1", this);
       }

    JSONObject data_js;
    private JqrData jqr_list_data;

    /**
     * 0 means the next onNetwork reply is header data and 1 means it is the symbol table; only
     * message 1 sets 1 and only onRefresh sets 0.
     */
    private int num_sx = 0;

    @Override
    public void onNetwork(Response response, RequestTask requestTask) {
        ResultStatusResponse resultStatusResponse = (ResultStatusResponse) response;
        // The list is emptied at the start of every reply, header replies included, so a symbol
        // table from an earlier round never survives into the next one.
        JQR_MB_Data_list_data = new ArrayList<>();
         try {
            JSONObject response_jsonObject = new JSONObject(resultStatusResponse.content);
            Log.e("TAG", "responseJson=========================== ：" + response_jsonObject);

             String string = response_jsonObject.optString("result");
             String string3 = response_jsonObject.optString("error");

            // If "result" or "error" is missing, optString returns "" and new JSONObject throws;
            // the catch below only prints the trace, posts nothing, and leaves the dialog showing.
            JSONObject result_js = new JSONObject(string);
            JSONObject error_js = new JSONObject(string3);

             Log.e("TAG", "Ru_str_js111111111111===========================" + result_js);
             Log.e("TAG", "Ru_str_js222222222222===========================" + result_js.optString("data"));
            String message = error_js.optString("message");
             Log.e("TAG","message===========================" + message);

             if (num_sx == 1) {
                // The symbol table posts message 2 only when the server says "OK". Otherwise only
                // the loading dialog is removed.
                if (message.equals("OK")) {
                    String data = result_js.optString("data");
                     Log.e("TAG", "这里是码表数据=========================== ：" + data);
                    // Gson maps the "data" string into an ArrayList of JQR_MB_Data.
                    JQR_MB_Data_list_data = new Gson().fromJson(data, new TypeToken<ArrayList<JQR_MB_Data>>() {
                     }.getType());
                    // The worker thread only sends message 2; the handler delivers it on the
                    // thread it was created on, where the adapter is built.
                    new Thread(new Runnable() {
                         @Override
                        public void run() {
                                handler.sendEmptyMessage(2);
                            }
                        }).start();
                 } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            shapeLoadingDialog.cancel();
                        }
                    });
                 }
             } else {
                 if (message.equals("OK")) {
                    String data = result_js.optString("data");
                     Log.e("TAG", "这里是标头数据111111111=========================== ：" + data);
                    // On an "OK" reply the header data is replaced wholesale; on any other reply
                    // the previous value is kept.
                    jqr_list_data = new Gson().fromJson(data, new TypeToken<JqrData>() {
                     }.getType());
                }
                // Message 1 is posted even when the header reply is not "OK", as long as header
                // data loaded before. In that case jqr_list_data keeps whatever it held before.
                if (jqr_list_data != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                            handler.sendEmptyMessage(1);
                        }
                    }).start();
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            shapeLoadingDialog.cancel();
                        }
                    });
                }
             }
        } catch (JSONException e) {
             e.printStackTrace();
        }
    }

    @Override
    public void onError(int errorType, RequestTask requestTask) {
        Log.e("TAG", "onError返回数据requestTask：" + requestTask);
        Log.e("TAG", "onError返回数据requestTask：" + requestTask.getParamBody().toString());
        Log.e("TAG", "onError返回数据错误类型 i：" + errorType);
         shapeLoadingDialog.cancel();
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
