/*
 * Shows a paged list of AI-ranked stock rows fetched through ApiManager.requestGetRankAI, ten rows
 * per page, with pull-to-refresh and pull-up load-more. A refresh resets page to 1 and a load-more
 * advances it. Both set nums, so the shared result path knows whether to replace or append rows
 * and which animation to finish. The network callbacks parse the nested JSON, update
 * mGetSymbolsAI_Data_list_data and signal a main-thread handler, which ends the animation and
 * rebuilds the list adapter. Tapping a row opens the stock detail screen, but rows after the first
 * three are gated by the stored user_version.
 */
package com.braririx.ncm.discovery.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.datamanager.socket.TCPDataService;
import com.braririx.ncm.discovery.activity.adapter.AI_MC_XH_Adapter;
import com.braririx.ncm.discovery.activity.adapter.MyRecycleViewAdapter;
import com.braririx.ncm.discovery.activity.data.GetSymbolsAI_Data;
import com.braririx.ncm.home.utils.DynamicTimeFormat;
import com.braririx.ncm.widget.kchart.activity.IndividualStockActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.seldelor.open.sdk.ApiManager;
import com.seldelor.open.sdk.ResultStatusResponse;
import com.seldelor.open.sdk.network.NetworkResultListener;
import com.seldelor.open.sdk.parser.Response;
import com.seldelor.open.sdk.request.RequestTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own NetworkResultListener: SHUXIN passes this to the API, so onNetwork and onError
 * receive every page result.
 */
public class AI_MaiChu_XinHao_Activity extends BaseActivity implements NetworkResultListener{
    /**
     * Static, yet replaced with a new instance on each onCreate; SHUXIN sends every request
     * through it.
     */
    public static ApiManager api;
    private ListView sym_list;

    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecycleView;
    private LinearLayoutManager mLinearLayoutManager;
    private MyRecycleViewAdapter mMyRecycleViewAdapter;
    private AI_MC_XH_Adapter mAI_MC_XH_Adapter;
    private ClassicsHeader mClassicsHeader;
    private Drawable mDrawableProgress;//刷新Icon

    private TextView tv_back;

    private NetworkResultListener listener;
    public List<GetSymbolsAI_Data> mGetSymbolsAI_Data_list_data;


    /**
     * Holds REFRESH or LOADMORE for the request in flight. onNetwork reads it to choose between
     * replacing and appending rows, onError reads it to roll back page, and the handler reads it
     * to pick which animation to finish.
     */
    private int nums = 0;//刷新 上拉加载 标识
    private static final int REFRESH = 0; //刷新
    private static final int LOADMORE = 1; //加载
    /**
     * One-based page number sent to the server; the load-more check multiplies it by the page size
     * of 10.
     */
    private int page = 1;
    /**
     * Assigned in setViews, so setViews must run before any network callback can arrive.
     */
    private Handler handler;

    private boolean isFirstEnter = true;//第一次 进入

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Created before refreshOrLoadMore, because the refresh and load-more listeners call
        // SHUXIN, which uses api.
        api = ApiManager.createInstance(this, MyApplication.NEW_APP_ID, MyApplication.NEW_SECURITY, MyApplication.NEW_TOKEN);
        mGetSymbolsAI_Data_list_data = new ArrayList<>();
        hideActionBar();
        setContentView(R.layout.ai_mc_xh_activity_intros);

        // setViews must come first: it assigns mRefreshLayout and handler, which refreshOrLoadMore
        // and the callbacks use.
        setViews();
        refreshOrLoadMore();
    }

    public static void intentMe(Activity activity, String tag) {
        Intent intent = new Intent(activity, AI_MaiChu_XinHao_Activity.class);
        activity.startActivity(intent);

        // Slide-in animation, paired with the reverse animation the back button plays when it
        // finishes.
        activity.overridePendingTransition(R.anim.right_in,R.anim.left_out);
    }

    private void setViews() {

        sym_list = (ListView) findViewById(R.id.sym_list);
        sym_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("TAG", "position ：=========================== " + position);
                Log.e("TAG", "position ：=========================== " + position);

                // The first three rows (positions 0 to 2) always open the detail screen; later
                // rows depend on the stored account level.
                if(position > 2){
                    // user_version defaults to 1 when nothing is stored, so a user with no saved
                    // value gets the register prompt, as do levels 2 and 5.
                    if(MPreferences.getInstance(AI_MaiChu_XinHao_Activity.this).getInt("user_version",1) == 1||MPreferences.getInstance(AI_MaiChu_XinHao_Activity.this).getInt("user_version",1) == 2){
                        alertToRegist();
                    }else if(MPreferences.getInstance(AI_MaiChu_XinHao_Activity.this).getInt("user_version",1) == 5){
                        alertToRegist();
                    }else {
                        BaseStockInfo stockInfo = new BaseStockInfo();
                        JYBLog.d("AlfarStockFragmentsAdapter", mGetSymbolsAI_Data_list_data.get(position).getSymbol());
                        JYBLog.d("AlfarStockFragmentsAdapter",mGetSymbolsAI_Data_list_data.get(position).getSymbol());
                        // The position indexes the same list the adapter was built from, so the
                        // tapped row and the list entry match.
                        stockInfo.setStockCode(mGetSymbolsAI_Data_list_data.get(position).getSymbol());
                        stockInfo.setStockName(mGetSymbolsAI_Data_list_data.get(position).getStockName());
                        IndividualStockActivity.intentMe(AI_MaiChu_XinHao_Activity.this, stockInfo);
                    }
                }else {
                    BaseStockInfo stockInfo = new BaseStockInfo();
                    JYBLog.d("AlfarStockFragmentsAdapter", mGetSymbolsAI_Data_list_data.get(position).getSymbol());
                    stockInfo.setStockCode(mGetSymbolsAI_Data_list_data.get(position).getSymbol());
                    stockInfo.setStockName(mGetSymbolsAI_Data_list_data.get(position).getStockName());
                    IndividualStockActivity.intentMe(AI_MaiChu_XinHao_Activity.this, stockInfo);
                }


            }

        });

        //下拉刷新 上拉加载
        mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);

        Random random = new Random();
        // 7 days in milliseconds is 604,800,000, which fits in an int, so the header shows a
        // random last-update time within the previous week.
        int rand = random.nextInt(7 * 24 * 3600 * 1000);
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis() - rand));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm",Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        // When the progress image is layered, only its first layer is kept in mDrawableProgress.
        ImageView progressView = (ImageView) mClassicsHeader.findViewById(ClassicsHeader.ID_IMAGE_PROGRESS);
        mDrawableProgress = progressView.getDrawable();
        if (mDrawableProgress instanceof LayerDrawable) {
            mDrawableProgress = ((LayerDrawable)mDrawableProgress).getDrawable(0);
        }

        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.left_in,R.anim.right_out);
            }
        });

        // Starts one automatic refresh the first time the views are set up, so the list loads
        // without a manual pull.
        if(isFirstEnter==true){
            isFirstEnter = false;
            mRefreshLayout.autoRefresh();//主动进行一次刷新
        }

        // Built inside onCreate on the main thread, so handleMessage runs there and may touch the
        // views.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg_data) {
                super.handleMessage(msg_data);
                // LOADMORE is used as the single "request finished" code for refreshes too; nums
                // decides which animation ends.
                if (msg_data.what == LOADMORE) {

                    if(nums == 0){//刷新
                        // Resetting the no-more-data state after a refresh lets load-more work
                        // again after an earlier finishLoadMoreWithNoMoreData.
                        mRefreshLayout.finishRefresh();//完成刷新
                        mRefreshLayout.resetNoMoreData();//重置上拉加载
                    }

                    if(nums == 1){//加载
                        mRefreshLayout.finishLoadMore();//完成加载
                    }

                    // A new adapter is built from the current list on every completion, covering
                    // both replaced and appended rows.
                    mAI_MC_XH_Adapter  = new AI_MC_XH_Adapter(AI_MaiChu_XinHao_Activity.this, mGetSymbolsAI_Data_list_data);
                    sym_list.setAdapter(mAI_MC_XH_Adapter);
                }
            }
        };

    }

    private void alertToRegist(){
        AlertDialog.Builder builder=new AlertDialog.Builder(AI_MaiChu_XinHao_Activity.this);

        builder.setTitle("提示")
                .setMessage("权限不足，请注册账号再访问")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Closes the TCP data service before sending the user to registration.
                        TCPDataService.getInstance().exit();
                        MyApplication.getInstance().intentToRegistActivity(AI_MaiChu_XinHao_Activity.this);
                    }
                })  .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create()
                .show();
    }

    //刷新和加载更多的数据
    private void refreshOrLoadMore() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //网络请求
                page = 1;//重置页数
                nums = REFRESH;//标识刷新
                SHUXIN(page);

            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                if( mGetSymbolsAI_Data_list_data != null){
                    // Pages hold 10 rows, matching the size passed in SHUXIN. Fewer than 10 rows per
                    // loaded page means the last page was the final one, so page is not advanced.
                    if( mGetSymbolsAI_Data_list_data.size()<page*10){ //不足一页，没有更多数据
                        Toast.makeText(AI_MaiChu_XinHao_Activity.this,"数据全部加载完毕",Toast.LENGTH_SHORT).show();
                        refreshLayout.finishLoadMoreWithNoMoreData();
                        return ;
                    }
                }
                // Example: with page at 2 and 20 rows loaded, 20 is not below 2*10, so page
                // becomes 3 and the third page is requested.
                page = page + 1;
                nums = LOADMORE;//标识加载
                SHUXIN(page);
            }
        });
    }

    private void SHUXIN(int page){

        Log.e("TAG", "页数=========================== ：" + page);
        Log.e("TAG", "页数=========================== ：" + page);
        // The page size of 10 here must match the 10 in the load-more check, or that check will
        // misjudge the last page.
        api.requestGetRankAI(page ,10 ,0 ,this);
    }

    @Override
    public void onNetwork(Response response, RequestTask requestTask) {
        Log.e("TAG", "onNetwork返回数据response：" + response.content);
        ResultStatusResponse result = (ResultStatusResponse) response;
        try {
            // The payload is nested: "result" holds a JSON string whose "data" object holds
            // another "data" array of rows. If any level is missing, optString yields "" and the
            // next JSONObject constructor throws. The catch then skips the list update but still
            // posts the handler message, so the refresh or load animation is finished.
            JSONObject msg = new JSONObject(result.content);
            String content = msg.optString("result");
            String error = msg.optString("error");

            JSONObject msg1 = new JSONObject(content);
            String dat = msg1.optString("data");

            JSONObject msg3 = new JSONObject(dat);
            String d2 = msg3.optString("data");
            Log.e("TAG", "dat=========================== ：" + d2);

            // A refresh replaces the list with the parsed page; a load-more appends the page to a
            // copy of the earlier list. The handler then builds a fresh adapter from it.
            List<GetSymbolsAI_Data> rows = new Gson().fromJson(d2, new TypeToken<ArrayList<GetSymbolsAI_Data>>() {}.getType());
            if (nums == LOADMORE && mGetSymbolsAI_Data_list_data != null && rows != null) {
                // Prepending the earlier rows keeps the old order. Example: 10 earlier rows plus a
                // new page of 10 gives 20 rows, with the new ones last.
                rows.addAll(0, mGetSymbolsAI_Data_list_data);
            }
            mGetSymbolsAI_Data_list_data= rows;
            new Thread(new Runnable() {//通过 handler 交给主线程更新列表
                @Override
                public void run() {
                    handler.sendEmptyMessage(LOADMORE);
                }
            }).start();

        } catch (JSONException e) {
            e.printStackTrace();
            // On a parse failure the list stays as it was, but the message is still sent so the
            // spinner stops.
            handler.sendEmptyMessage(LOADMORE);
        }
    }

    @Override
    public void onError(int i, RequestTask requestTask) {
        Log.e("TAG", "onError返回数据requestTask：" + requestTask);
        Log.e("TAG", "onError返回数据requestTask：" + requestTask.getParamBody().toString());
        Log.e("TAG", "onError返回数据错误类型 i：" + i);
        // Runs on the handler's main thread so page and nums are changed on the same thread that
        // reads them for the animation.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (nums == LOADMORE) {
                    // Rolls back the advance made in onLoadMore, so the next pull requests the
                    // same failed page again. Example: page 3 fails, page returns to 2, and the
                    // next pull asks for 3 again.
                    page = page - 1;
                }
                handler.sendEmptyMessage(LOADMORE);
            }
        });
    }


    @Override
    public boolean checkNetworkState() {
        // 网络连接判断
        boolean flag = false;
        // Overrides BaseActivity's network check by asking the system ConnectivityManager for the
        // active network.
        ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netWorkInfo = cwjManager.getActiveNetworkInfo();
        // Returns false when there is no active network or the active network reports itself
        // unavailable.
        if (netWorkInfo != null) {
            flag = netWorkInfo.isAvailable();
        } else {
            flag = false;
        }
        return flag;
    }
}
