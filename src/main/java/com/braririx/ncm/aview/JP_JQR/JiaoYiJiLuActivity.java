package com.braririx.ncm.aview.JP_JQR;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braririx.ncm.R;
import com.braririx.ncm.aview.JP_JQR.adapter.JiaoYiJiLu_Adapter;
import com.braririx.ncm.aview.JP_JQR.data.JiaoYiJLData;
import com.braririx.ncm.aview.JP_JQR.data.JiaoYiJL_TwoData;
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

/**
 * A robot's trade record: its sells (history type 1) grouped by trade date, each with buy price and
 * profit (JiaoYiJiLu_Adapter). Extra "mRobot1" is the robot id, as JP_JQRActivity puts it.
 */
public class JiaoYiJiLuActivity extends BaseActivity implements NetworkResultListener {

    private static final int TYPE_SELL = 1;

    private ListView jyjl_list;
    private String jq_id = "";
    private int page = 1;
    private final List<JiaoYiJLData> shownGroups = new ArrayList<>();
    public static ApiManager api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.fragment_jqr_one);
        api = ApiManager.createInstance(this, MyApplication.NEW_APP_ID, MyApplication.NEW_SECURITY, MyApplication.NEW_TOKEN);

        jq_id = getIntent().getStringExtra("mRobot1");
        jyjl_list = (ListView) findViewById(R.id.jyjl_list);
        ((TextView) findViewById(R.id.tetle_text)).setText("交易记录");
        findViewById(R.id.tetle_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final QRefreshLayout mRefreshLayout = (QRefreshLayout) findViewById(R.id.refreshlayout);
        mRefreshLayout.setLoadMoreEnable(true);
        mRefreshLayout.setRefreshHandler(new RefreshHandler() {
            @Override
            public void onRefresh(QRefreshLayout refresh) {
                page = 1;
                api.requestGetRobotHistory(jq_id, TYPE_SELL, page, 10, JiaoYiJiLuActivity.this);
                mRefreshLayout.refreshComplete();
            }

            @Override
            public void onLoadMore(QRefreshLayout refresh) {
                api.requestGetRobotHistory(jq_id, TYPE_SELL, ++page, 10, JiaoYiJiLuActivity.this);
                mRefreshLayout.loadMoreComplete();
            }
        });
        api.requestGetRobotHistory(jq_id, TYPE_SELL, page, 10, this);
    }

    @Override
    public void onNetwork(Response response, RequestTask requestTask) {
        ResultStatusResponse mResponse = (ResultStatusResponse) response;
        try {
            JSONObject responseJSON = new JSONObject(mResponse.content);
            JSONObject resultJSON = new JSONObject(responseJSON.optString("result"));
            JSONObject errorJSON = new JSONObject(responseJSON.optString("error"));
            if (!errorJSON.optString("message").equals("OK")) {
                return;
            }
            String rows = new JSONObject(resultJSON.optString("data")).optString("data");
            final List<JiaoYiJL_TwoData> trades = new Gson().fromJson(rows, new TypeToken<ArrayList<JiaoYiJL_TwoData>>() {
            }.getType());
            // group the sells by trade date, in the order the server sends them
            final List<JiaoYiJLData> groups = new ArrayList<>();
            for (String date : ShuJuUtil.removeDuplicate(trades)) {
                List<JiaoYiJL_TwoData> ofDate = new ArrayList<>();
                for (JiaoYiJL_TwoData t : trades) {
                    if (date.equals(t.getTradeDate())) {
                        ofDate.add(t);
                    }
                }
                JiaoYiJLData group = new JiaoYiJLData();
                group.setTradeDate(date);
                group.setJiaoYiJL_twoData(ofDate);
                groups.add(group);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (page == 1) {
                        shownGroups.clear();
                    }
                    shownGroups.addAll(groups);
                    jyjl_list.setAdapter(new JiaoYiJiLu_Adapter(JiaoYiJiLuActivity.this, shownGroups, jq_id));
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int i, RequestTask requestTask) {
    }

    @Override
    public boolean checkNetworkState() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        return net != null && net.isAvailable();
    }
}
