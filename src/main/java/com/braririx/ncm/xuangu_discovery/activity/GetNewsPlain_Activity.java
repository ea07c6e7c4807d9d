/*
 * Shows a ranking list fetched page by page, ten rows at a time, through the SDK's ApiManager.
 * After each load, it asks the TCP data service for report info on the listed symbols. The
 * pull-down and pull-up listeners set page and nums and call SHUXIN, and the SDK answers through
 * onNetwork or onError on this object. onNetwork parses the nested JSON, replaces or extends
 * mGetSymbolsAI_Data_list_data and calls toda. toda signals the main-thread handler to end the
 * indicator and rebuild the ListView adapter, then starts execSubscribIndexPush. The nums field,
 * set by the listeners, tells every later step which kind of load is running.
 */
package com.braririx.ncm.xuangu_discovery.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braririx.ncm.R;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.datamanager.BaseStockReportInfo;
import com.braririx.ncm.datamanager.socket.ResMultiStockReportInfo;
import com.braririx.ncm.datamanager.socket.TCPDataService;
import com.braririx.ncm.home.utils.DynamicTimeFormat;
import com.braririx.ncm.news.Util.ShuJuUtil;
import com.braririx.ncm.xuangu_discovery.activity.adapter.MyRecycleViewAdapter;
import com.braririx.ncm.xuangu_discovery.activity.adapter.SymBolsAI_Adapter;
import com.braririx.ncm.xuangu_discovery.activity.data.GetSymbolsAI_Data;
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

public class GetNewsPlain_Activity extends BaseActivity implements NetworkResultListener {

    private ListView sym_list;
    private TextView tv_back;
    private SymBolsAI_Adapter mSymBolsAI_Adapter;
    private RecyclerView mRecycleView;
    private MyRecycleViewAdapter mMyRecycleViewAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private RefreshLayout mRefreshLayout;
    private ClassicsHeader mClassicsHeader;
    private static final int REFRESH = 0;
    private static final int LOADMORE = 1;
    private Drawable mDrawableProgress;
    private NetworkResultListener listener;
    public List<GetSymbolsAI_Data> mGetSymbolsAI_Data_list_data;
    private int page = 1;//当前加载分页的页码，从1开始计数
    private boolean isFirstEnter = true;
    /**
     * Assigned in each onCreate; SHUXIN sends every page request through it.
     */
    public static ApiManager api;
    /**
     * Singleton used by execSubscribIndexPush to fetch report info for a list of symbols.
     */
    private TCPDataService mDataService = TCPDataService.getInstance();
    /**
     * The five index entries whose codes are looked up in the report reply in
     * execSubscribIndexPush. Each is built from a display name, a code and the type "I".
     */
    private final BaseStockInfo[] mIndexs = {

            new BaseStockInfo("上证指数", "B1A0001", "I"),
            new BaseStockInfo("深圳指数", "A399001", "I"),
            new BaseStockInfo("沪深300", "A399300", "I"),
            new BaseStockInfo("中小板", "A399005", "I"),
            new BaseStockInfo("创业板", "A399006", "I")
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API instance has to exist before the automatic refresh started in setViews leads to
        // SHUXIN using it.
        api = ApiManager.createInstance(this, MyApplication.NEW_APP_ID, MyApplication.NEW_SECURITY, MyApplication.NEW_TOKEN);
        // Starts empty rather than null, so the pull-up size check and the merge in onNetwork have
        // a list to work with before the first reply.
        mGetSymbolsAI_Data_list_data = new ArrayList<>();
        hideActionBar();
        setContentView(R.layout.activity_symbols_ai_chocie);
        setViews();
        refreshOrLoadMore();
    }

    public static void intentMe(Activity activity) {
        activity.startActivity(new Intent(activity, GetNewsPlain_Activity.class));
    }

    private void setViews() {
        sym_list = findViewById(R.id.sym_list);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        Random random = new Random();
        // The header's last-update time is set to a random moment within the past seven days, an
        // offset below 604,800,000 ms.
        final int deltaWeek = random.nextInt(7 * 24 * 60 * 60 * 1000);
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis() - deltaWeek));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        ImageView progressView = mClassicsHeader.findViewById(ClassicsHeader.ID_IMAGE_PROGRESS);
        mDrawableProgress = progressView.getDrawable();
        // If the progress image is layered, only its first layer is kept as the progress drawable.
        if (mDrawableProgress instanceof LayerDrawable) {
            mDrawableProgress = ((LayerDrawable) mDrawableProgress).getDrawable(0);
        }
        tv_back = findViewById(R.id.tv_back);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The automatic refresh fires the pull-down listener, which requests page 1 with nums set
        // to 0.
        if (isFirstEnter) {
            isFirstEnter = false;
            mRefreshLayout.autoRefresh();
        }
        // Created in onCreate on the main thread, so the message sent from the worker thread in
        // toda is handled on the main thread, where the views may be changed.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // nums picks which indicator to finish: 0 means refresh, 1 means load-more. The
                // adapter is rebuilt from the current list each time, which onNetwork replaces on a
                // refresh and extends with each loaded page.
                if (msg.what == 1) {
                    if (nums == 0) {
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.resetNoMoreData(); //恢复上拉状态
                    }
                    if (nums == 1) {
                        mRefreshLayout.finishLoadMore();
                    }
                    mSymBolsAI_Adapter = new SymBolsAI_Adapter(GetNewsPlain_Activity.this, mGetSymbolsAI_Data_list_data);
                    sym_list.setAdapter(mSymBolsAI_Adapter);
                }

            }
        };

    }

    private void refreshOrLoadMore() {
        //下拉刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always restarts at page 1; nums 0 makes onNetwork replace the list and
                // makes the handler finish the refresh.
                page = 1;
                nums = 0;
                SHUXIN(page);
            }
        });
        //上拉加载
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //列表数据不足时，不去后台加载
                if (mGetSymbolsAI_Data_list_data != null && mGetSymbolsAI_Data_list_data.size() < page * 10) {
                    // After a full page the list should hold page*10 rows. With 10 rows on page 1
                    // the check fails and page 2 is requested. If page 2 brings 4 rows, the total
                    // of 14 is below 20 and pulling up stops here.
                    Toast.makeText(GetNewsPlain_Activity.this, "数据全部加载完毕", Toast.LENGTH_SHORT).show();
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    // page is advanced before the request, and onError steps it back if that
                    // request fails.
                    page = page + 1;
                    nums = 1;
                    SHUXIN(page);
                }
            }
        });
    }

    /**
     * 0 for a refresh, 1 for a load more. It is shared by the listeners, onNetwork, the handler
     * and onError, so it reflects the most recent pull when a reply arrives.
     */
    private int nums = 0;

    /**
     * Asks the API for one page of 10 rows; the reply comes back through onNetwork or onError on
     * this object.
     */
    private void SHUXIN(int page) {
        //请求AI排行数据
        api.requestGetRankAI(page, 10, 1, this);

    }

    private Handler handler;

    @Override
    public void onNetwork(Response response, RequestTask req) {
        Log.e("TAG", "onNetwork返回数据response：" + response.content);
        // The content is nested JSON. The outer "result" holds an object, whose "data" holds
        // another object, whose own "data" holds the row array.
        ResultStatusResponse tr = (ResultStatusResponse) response;
        try {
            Log.e("TAG", "开始解析数据=========================== ：");
            Log.e("TAG", "开始解析数据=========================== ：");
            JSONObject responseJson = new JSONObject(tr.content);//content>result>串
            Log.e("TAG", "responseJson=========================== ：" + responseJson);
            // optString returns the JSON text of a nested object, so re-parsing it with new
            // JSONObject works whether the field arrives as an object or as a string.
            String result_1 = responseJson.optString("result");
            String error_1 = responseJson.optString("error");
            JSONObject result_jsonObject = new JSONObject(result_1);
            // "result" must parse as a JSON object, otherwise a JSONException jumps to the catch
            // and neither the list nor the indicators are updated. "error" may be empty or absent.
            JSONObject error_jsonObject = responseJson.optJSONObject("error");
            String data_str = result_jsonObject.optString("data");
            Log.e("TAG", "data_str =========================== ：" + data_str);
            JSONObject data_jsonObject = new JSONObject(data_str);
            String dat = data_jsonObject.optString("data");
            Log.e("TAG", "dat ：=========================== " + dat);
            Gson gson = new Gson();
            // The TypeToken carries the generic list type, so Gson builds GetSymbolsAI_Data
            // elements rather than maps.
            List<GetSymbolsAI_Data> rows = gson.fromJson(dat, new TypeToken<ArrayList<GetSymbolsAI_Data>>() {
            }.getType());
            if (rows == null) rows = new ArrayList<>(); // a page without a data string has no rows
            // A refresh replaces the rows; a loaded page comes after the rows already listed.
            if (nums == 1) rows.addAll(0, mGetSymbolsAI_Data_list_data);
            // The field now refers to the merged list that the handler and the report request read
            // next.
            mGetSymbolsAI_Data_list_data = rows;
            Log.e("TAG", "list ：=========================== " + mGetSymbolsAI_Data_list_data.size());
            if (!mGetSymbolsAI_Data_list_data.isEmpty()) Log.e("TAG", "list getBuyPrice：=========================== " + mGetSymbolsAI_Data_list_data.get(0).getStockName());
            toda();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts message 1 to the main-thread handler from a short-lived thread, then starts the report
     * request; both read the list that onNetwork just set.
     */
    private void toda() {
        String tota = "toda ：=========================== ";
        Log.e("TAG", tota);
        Log.e("TAG", "toda ：=========================== ");
        if (!mGetSymbolsAI_Data_list_data.isEmpty()) Log.e("TAG", "toda ：=========================== " + mGetSymbolsAI_Data_list_data.get(0).getStockName());
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        }).start();
        execSubscribIndexPush();
    }


    @Override
    public void onError(int id, RequestTask req) {
        Log.e("TAG", "onError返回数据requestTask：" + req);
        Log.e("TAG", "onError返回数据requestTask：" + req.getParamBody().toString());
        // A failed request ends its pull; a failed page is asked for again by the next pull-up.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // nums 1 means a pull-up failed, so page steps back to the last page that loaded;
                // for example, a failed request for page 3 leaves page at 2.
                if (nums == 1) {
                    page = page - 1;
                    mRefreshLayout.finishLoadMore();
                } else {
                    mRefreshLayout.finishRefresh();
                }
            }
        });
    }

    /**
     * Returns false when there is no active network info or the active network isn't available.
     */
    @Override
    public boolean checkNetworkState() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = null;
        network = cm.getActiveNetworkInfo();
        if (network != null) {
            return network.isAvailable();
        } else {
            return false;
        }
    }

    public void execSubscribIndexPush() {
        // Fetching happens in doInBackground off the main thread, and the reply is handled in
        // onPostExecute on the main thread.
        AsyncTask<Void, Void, ResMultiStockReportInfo> asyncTask = new AsyncTask<Void, Void, ResMultiStockReportInfo>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected ResMultiStockReportInfo doInBackground(Void... strings) {
                // Every listed row's symbol is upper-cased and sent in one report request.
                ArrayList<String> stockList = new ArrayList<>();
                for (int i = 0; i < mGetSymbolsAI_Data_list_data.size(); i++) {
                    stockList.add(mGetSymbolsAI_Data_list_data.get(i).getSymbol().toUpperCase());
                }
                return mDataService.getBaseStockReportInfo(stockList);
            }

            @Override
            protected void onPostExecute(ResMultiStockReportInfo res) {
                super.onPostExecute(res);
                // A result of 0 is treated as a usable reply; any other value skips the lookup
                // entirely.
                if (res.mResult == 0) {
                    for (BaseStockInfo baseStockInfo : mIndexs) {
                        // Entries are looked up by the index codes in mIndexs, not by the symbols
                        // that were sent, so a reply without an index is skipped.
                        BaseStockReportInfo mi = res.mMap.get(baseStockInfo.mStockCode);
                        if (mi == null) continue;
                        // Each found index has its report fields logged through ShuJuUtil.getStr;
                        // nothing here changes the screen.
                        Log.e("TAG", "mPrvClose返回数据错误类型 i：" + new ShuJuUtil().getStr(mi.mPrvClose));
                        Log.e("TAG", "mDate返回数据错误类型 i：" + new ShuJuUtil().getStr(String.valueOf(mi.mDate)));
                        Log.e("TAG", "mBuyVolume返回数据错误类型 i：" + new ShuJuUtil().getStr(String.valueOf(mi.mBuyVolume)));
                        Log.e("TAG", "mDownCount返回数据错误类型 i：" + new ShuJuUtil().getStr(String.valueOf(mi.mDownCount)));
                        Log.e("TAG", "mHigh返回数据错误类型 i：" + new ShuJuUtil().getStr(String.valueOf(mi.mHigh)));
                        Log.e("TAG", "mNominal返回数据错误类型 i：" + new ShuJuUtil().getStr(String.valueOf(mi.mNominal)));
                        Log.e("TAG", "mUnchgCount返回数据错误类型 i：" + new ShuJuUtil().getStr(String.valueOf(mi.mUnchgCount)));
                        Log.e("TAG", "mOpen i：" + new ShuJuUtil().getStr(String.valueOf(mi.mOpen)));
                        Log.e("TAG", "mLow i：" + new ShuJuUtil().getStr("" + mi.mLow));
                    }
                }
            }
        };

        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of waiting in
        // the default serial queue.
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

}
