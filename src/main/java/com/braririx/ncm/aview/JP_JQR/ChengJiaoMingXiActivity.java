/*
 * Shows the trade records returned by requestGetRobotHistory for the id in the intent extra
 * mRobot1, grouped by trade date in a list. initWidget wires pull-to-refresh and load-more to
 * request page 1 or the next page, and issues the first request. onNetwork parses each response,
 * builds one group per date into AllJiaoYiJLData_list_data, and signals the main-thread handler,
 * which merges those groups into shownGroups and rebinds the list. The page field is shared by the
 * refresh callbacks, the request calls and the handler, which uses it to choose between replacing
 * and appending.
 */
package com.braririx.ncm.aview.JP_JQR;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.WLDH_Util.ShapeLoadingDialog;
import com.braririx.ncm.aview.JP_JQR.adapter.ChengJiaoMingXi_Adapter;
import com.braririx.ncm.aview.JP_JQR.data.JiaoYiJLData;
import com.braririx.ncm.aview.JP_JQR.data.JiaoYiJL_TwoData;
import com.braririx.ncm.aview.dy_order.fragment.util.IPQCLTBAlertDialog;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.news.Util.ShuJuUtil;
import com.study.xuan.xvolleyutil.base.XVolley;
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

public class ChengJiaoMingXiActivity extends BaseActivity implements View.OnClickListener, NetworkResultListener {

    private IPQCLTBAlertDialog ltbAlertDialog;
    private RequestQueue mRequestQueue;
    private ShapeLoadingDialog shapeLoadingDialog;

    private ImageView tetle_back;
    private TextView tetle_text;
    private ListView jyjl_list;
    private ChengJiaoMingXi_Adapter adapter;



    private String userPhone = MPreferences.getInstance(MyApplication.getInstance()).getString("tel", "");
    private String userId = MPreferences.getInstance(MyApplication.getInstance()).getString("tel", "");

    private String jq_id = "";
    /**
     * Records parsed from the latest OK response; each such response replaces them.
     */
    private List<JiaoYiJL_TwoData> JiaoYiJLData_list_data;
    private List<JiaoYiJLData> AllJiaoYiJLData_list_data;
    /**
     * Groups from every page loaded since the last page-1 response; the adapter is always built
     * over this list.
     */
    private final List<JiaoYiJLData> shownGroups = new ArrayList<>();
    private List<String> collect;
    private List<String> collect_two;
    private Handler handler;
    /**
     * Current page number, starting at 1; onRefresh resets it and onLoadMore increments it before
     * requesting.
     */
    private int page = 1;
    /**
     * Static, so each onCreate replaces the instance that every reader of this field sees.
     */
    public static ApiManager api;
    private ShuJuUtil mShuJuUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.fragment_jqr_one);

        XVolley.create(ChengJiaoMingXiActivity.this);
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        DialogUIUtils.init(ChengJiaoMingXiActivity.this);
        shapeLoadingDialog = new ShapeLoadingDialog.Builder(this).loadText("加载中...").build();

        mShuJuUtil = new ShuJuUtil();

        // Must run before initWidget, which issues the first request through api.
        api = ApiManager.createInstance(ChengJiaoMingXiActivity.this, MyApplication.NEW_APP_ID, MyApplication.NEW_SECURITY, MyApplication.NEW_TOKEN);
        initWidget();
    }

    private void initWidget() {
        // getStringExtra returns null when the extra is missing, and the value is passed to every
        // request unchanged.
        jq_id = ChengJiaoMingXiActivity.this.getIntent().getStringExtra("mRobot1");

        jyjl_list = (ListView) findViewById(R.id.jyjl_list);
        tetle_back = (ImageView) findViewById(R.id.tetle_back);
        tetle_text = (TextView) findViewById(R.id.tetle_text);
        tetle_text.setText("成交明细");


        tetle_back.setOnClickListener(ChengJiaoMingXiActivity.this);

        final QRefreshLayout mRefreshLayout = (QRefreshLayout) findViewById(R.id.refreshlayout);
        mRefreshLayout.setLoadMoreEnable(true);
        mRefreshLayout.setRefreshHandler(new RefreshHandler() {
            @Override
            public void onRefresh(QRefreshLayout refresh) {
                page = 1;
                api.requestGetRobotHistory(jq_id, -1, page, 10, ChengJiaoMingXiActivity.this);
                // Called right after the request is issued, so the refresh indicator stops before
                // the response arrives; the same holds for loadMoreComplete.
                mRefreshLayout.refreshComplete();

            }

            @Override
            public void onLoadMore(QRefreshLayout refresh) {
                // Incremented before the request, so page already names the requested page when
                // the handler checks it.
                page++;
                api.requestGetRobotHistory(jq_id, -1, page, 10, ChengJiaoMingXiActivity.this);
                mRefreshLayout.loadMoreComplete();
            }
        });


        // Created on the main thread with no looper argument, so it is bound to the main looper.
        // handleMessage therefore runs there, where touching the ListView is allowed.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    // Page 1 starts the shown list afresh; later pages are appended to it.
                    if (page == 1) {
                        shownGroups.clear();
                    }
                    // The handler reads AllJiaoYiJLData_list_data and page when it runs, not when
                    // the message was sent.
                    shownGroups.addAll(AllJiaoYiJLData_list_data);
                    adapter = new ChengJiaoMingXi_Adapter(ChengJiaoMingXiActivity.this, shownGroups, jq_id);
                    jyjl_list.setAdapter(adapter);
                }
            }
        };

        // The first page is requested once the handler that renders its response exists.
        api.requestGetRobotHistory(jq_id, -1, page, 10, ChengJiaoMingXiActivity.this);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener, and it closes the screen.
        int i = v.getId();
        if (i == R.id.tetle_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the loading dialog so it does not stay attached to a finished activity.
        if (shapeLoadingDialog != null) {
            shapeLoadingDialog.cancel();
        }
    }



    @Override
    public void onNetwork(Response response, RequestTask requestTask) {
        ResultStatusResponse mResponse = (ResultStatusResponse) response;
        // Every response starts from an empty group list; the handler appends it to the shown
        // groups.
        AllJiaoYiJLData_list_data = new ArrayList<>();
        try {
            JSONObject responseJSON = new JSONObject(mResponse.content);
            // If the result or error key is missing, the JSONObject constructors below throw
            // JSONException. The catch only prints it, so nothing is redrawn.
            String result = responseJSON.optString("result");
            String error = responseJSON.optString("error");

            // result is parsed before message is checked, so even a non-OK response must carry a
            // result object or it ends in the catch.
            JSONObject resultJSON = new JSONObject(result);

            JSONObject errorJSON = new JSONObject(error);

            String message = errorJSON.optString("message");

            // Records are parsed only when error.message is exactly "OK". Otherwise nothing is
            // redrawn, so an earlier page is not appended again.
            if (message.equals("OK")) {
                // data is unwrapped twice: result.data is itself a JSON object whose own data
                // field holds the record array.
                String responseData = resultJSON.optString("data");

                JSONObject responseData_Json = new JSONObject(responseData);

                String data_responseData = responseData_Json.optString("data");

                Gson gson = new Gson();

                // Gson maps each array element to a JiaoYiJL_TwoData by field name; the TypeToken
                // keeps the element type that erasure would lose.
                JiaoYiJLData_list_data = gson.fromJson(data_responseData, new TypeToken<ArrayList<JiaoYiJL_TwoData>>() {
                }.getType());

            } else {
                return;
            }

            collect = new ArrayList<>();

            // Each string returned here is used as a trade date: records join a group only when
            // their getTradeDate equals it exactly.
            collect = ShuJuUtil.removeDuplicate(JiaoYiJLData_list_data);

            // group the trade records by trade date
            for (int i = 0; i < collect.size(); i++) {

                JiaoYiJLData jiaoYiD = new JiaoYiJLData();
                jiaoYiD.setTradeDate(collect.get(i));

                List<JiaoYiJL_TwoData> jiaoyij_twodata_list = new ArrayList<>();
                jiaoyij_twodata_list.clear();

                // For two dates and five records, three on the first date and two on the second,
                // this builds two groups holding three and two copies. A record whose date matches
                // no entry lands in no group.
                for (int q = 0; q < JiaoYiJLData_list_data.size(); q++) {

                    if (collect.get(i).equals(JiaoYiJLData_list_data.get(q).getTradeDate())) {

                        // Each match is copied field by field into a fresh object, so the groups
                        // do not share the parsed instances.
                        JiaoYiJL_TwoData jiaoYi_d = new JiaoYiJL_TwoData();
                        jiaoYi_d.setBuyPrice(JiaoYiJLData_list_data.get(q).getBuyPrice());
                        jiaoYi_d.setSymbol(JiaoYiJLData_list_data.get(q).getSymbol());
                        jiaoYi_d.setSymbolNmae(JiaoYiJLData_list_data.get(q).getSymbolNmae());
                        jiaoYi_d.setCreated(JiaoYiJLData_list_data.get(q).getCreated());
                        jiaoYi_d.setBuyDate(JiaoYiJLData_list_data.get(q).getBuyDate());
                        jiaoYi_d.setTradeDate(JiaoYiJLData_list_data.get(q).getTradeDate());
                        jiaoYi_d.setRobotId(JiaoYiJLData_list_data.get(q).getRobotId());
                        jiaoYi_d.setType(JiaoYiJLData_list_data.get(q).getType());
                        jiaoYi_d.setShares(JiaoYiJLData_list_data.get(q).getShares());
                        jiaoYi_d.setTradeTime(JiaoYiJLData_list_data.get(q).getTradeTime());
                        jiaoYi_d.setBalance(JiaoYiJLData_list_data.get(q).getBalance());
                        jiaoYi_d.setPrice(JiaoYiJLData_list_data.get(q).getPrice());
                        jiaoYi_d.setLogId(JiaoYiJLData_list_data.get(q).getLogId());

                        jiaoyij_twodata_list.add(jiaoYi_d);
                    }

                }
                jiaoYiD.setJiaoYiJL_twoData(jiaoyij_twodata_list);
                AllJiaoYiJLData_list_data.add(jiaoYiD);
            }

            // sendEmptyMessage only queues message 1; handleMessage still runs on the main thread,
            // after onNetwork returns.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(1);
                }
            }).start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean checkNetworkState() {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(
                CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            return mNetworkInfo.isAvailable();
        } else {
            return false;
        }
    }

    @Override
    public void onError(int i, RequestTask requestTask) {

    }



}
