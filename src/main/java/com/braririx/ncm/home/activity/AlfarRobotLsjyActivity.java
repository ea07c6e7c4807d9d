/*
 * Shows a robot's trade history list, loaded for the robot id passed in the intent. Each load
 * posts a JSON body naming the robot and, on success, replaces the whole list, so a pull at the
 * list end reloads everything rather than paging. setViews starts the first load, setListeners
 * makes each pull run the same request again, and initData builds the list the adapter shows.
 */
package com.braririx.ncm.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.home.adapter.AlfarRobotLisyAdapter;
import com.braririx.ncm.home.been.RobotoHistoryIntroItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AlfarRobotLsjyActivity extends BaseActivity implements View.OnClickListener{
    private String mBuy;
    /**
     * The backing list shared with the adapter; it is cleared and refilled on each successful
     * load.
     */
    public List<RobotoHistoryIntroItem.DataBeanX.DataBean> mDatas;
    private AlfarRobotLisyAdapter mAdapter;

    private TextView mTvBack;
    private TextView mTvIncom;
    private PullToRefreshListView mCvPTR;
    private ListView mLvNews;
    private TextView mTvStatusBar;
    private String mUrl;
    private RequestQueue mRequestQueue;
    private String mRobotId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.alfar_activity_robotlsjy);
        initIntentData();
        setViews();
        setListeners();
        initData();
    }

    @Override
    public void onClick(View view) {
        if(R.id.tv_back == view.getId()){
            finish();
        }
    }

    private void initIntentData(){
        // The robot id comes only from the intent; the intentMe overload without an id sets no
        // extra, so this reads null.
        mRobotId = getIntent().getStringExtra("robotId");
        JYBLog.d("AlfarRobotLsjyActivity+mRobotId",mRobotId);
    }

    private void setViews() {
        mTvBack = (TextView) findViewById(R.id.tv_back);
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        if(mTranslucent){
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        }else{
            mTvStatusBar.setVisibility(View.GONE);
        }
        mCvPTR = (PullToRefreshListView) this.findViewById(R.id.cv_ptr);
        // Pull-from-end is the only gesture, and it triggers a full reload here, not a next page.
        mCvPTR.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mLvNews = mCvPTR.getRefreshableView();
        new Thread(new Runnable() {
            @Override
            public void run() {
                execGetHomeIncomeList(mRobotId);
            }
        }).start();
    }

    private void execGetHomeIncomeList(final String robotId) {
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        Map<String,String> map = new HashMap<String,String>();
        map.put("robotId",robotId);
        // With a non-null body, Volley's JsonObjectRequest sends a POST containing {"robotId":
        // id}.
        JSONObject object = new JSONObject(map);
        String url = "http://robot-service.example/api/ai/robot/history.json";

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(url, object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject r) {
                String result = r.toString();
                JYBLog.d("AlfarRobotLsjyActivity+",result);
                // The indicator is cleared before parsing, so it stops even if the state is
                // non-zero.
                mCvPTR.onRefreshComplete();
                RobotoHistoryIntroItem item = new Gson().fromJson(result, RobotoHistoryIntroItem.class);
                List<RobotoHistoryIntroItem.DataBeanX.DataBean> list = item.getData().getData();
                // State 0 means success: the list is replaced whole, which keeps repeated pulls
                // free of duplicate rows. Any other state leaves the list as it is.
                if(item.getMessage().getState()==0){
                    mDatas.clear();
                    mDatas.addAll(list);
                    mAdapter.notifyDataSetChanged();
                }else if(item.getMessage().getState()!=0){
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError err) {
                // On failure only the indicator stops; the rows shown before remain.
                mCvPTR.onRefreshComplete();
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };
        mRequestQueue.add(jsObjRequest);
    }

    private void setListeners() {
        mTvBack.setOnClickListener(this);
        mCvPTR.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Each pull re-posts the same robot id and refreshes the whole list.
                execGetHomeIncomeList(mRobotId);
            }
        });
    }

    private void initData() {
        mDatas = new ArrayList<>();
        mAdapter = new AlfarRobotLisyAdapter(this,mLvNews, mDatas);
        mLvNews.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }


    public static void intentMe(BaseActivity context, String robotId){
        Intent intent = new Intent(context, AlfarRobotLsjyActivity.class);
        intent.putExtra("robotId", robotId);
        context.startActivity(intent);
    }

    /**
     * This overload starts the screen without a robot id.
     */
    public static void intentMe(BaseActivity context){
        Intent intent = new Intent(context, AlfarRobotLsjyActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(null != mDatas){
            mDatas.clear();
        }
    }
}
