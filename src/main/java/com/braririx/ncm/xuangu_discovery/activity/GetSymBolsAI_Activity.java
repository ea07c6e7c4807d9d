/*
 * Shows a paged list of AI stock picks in a ListView under a pull-to-refresh layout, fetching ten
 * rows per request. onCreate creates the shared ApiManager client, builds the views and the
 * main-thread Handler in setViews, then registers the refresh and load-more listeners; setViews
 * also starts an automatic refresh on first entry. Each pull calls SHUXIN, whose answer arrives in
 * onNetwork or onError. onNetwork parses the nested JSON into rows, replaces or extends the row
 * list, and signals the Handler, which ends the animation and rebuilds the adapter. The fields
 * page, nums and the row list are shared by the listeners, the network callbacks and the Handler.
 */
package com.braririx.ncm.xuangu_discovery.activity;

import android.app.Activity;
import android.content.Context;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.datamanager.socket.ResHomeData;
import com.braririx.ncm.datamanager.socket.TCPDataService;
import com.braririx.ncm.home.utils.DynamicTimeFormat;
import com.braririx.ncm.news.Util.ShuJuUtil;
import com.braririx.ncm.xuangu_discovery.activity.adapter.GetSymBolsAI_Adapter;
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

public class GetSymBolsAI_Activity extends BaseActivity implements NetworkResultListener {
    /**
     * Static, so it holds the client of the most recently created instance; onCreate replaces it
     * each time and SHUXIN reads it.
     */
    public static ApiManager api;
    private ClassicsHeader mClassicsHeader;
    private Drawable mDrawableProgress;
    private RefreshLayout mRefreshLayout;
    //0 表示下拉刷新，1 表示上拉加载更多(一次请求十条)
    private int nums = 0;
    /**
     * One-based page index sent with each request; load-more raises it before asking, and
     * finishFailedRequest lowers it again when that load-more fails.
     */
    private int page = 1;
    /**
     * Cleared in setViews right before autoRefresh, so the automatic refresh starts at most once
     * per instance.
     */
    private boolean isFirstEnter = true;
    private static final int REFRESH = 0;
    private static final int LOADMORE = 1;
    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerView mRecycleView;
    private GetSymBolsAI_Adapter mSymBolsAI_Adapter;
    //Data_LIST
    public List<GetSymbolsAI_Data> mGetSymbolsAI_Data_list_data;
    private NetworkResultListener listener;
    private ImageView tetle_back;
    private TextView tetle_text;
    private ListView sym_list;
    private TCPDataService mDataService = TCPDataService.getInstance();
    private String LEVEL_VERSION = MPreferences.getInstance(MyApplication.getInstance()).getString("Level_Version", "");
    private String UserType = MPreferences.getInstance(MyApplication.getInstance()).getString("UserType", "");
    private ShuJuUtil mShuJuUtil;
    private List<ResHomeData> mMyStockReports = new ArrayList<>();
    private final BaseStockInfo[] mIndexs = {new BaseStockInfo("上证指数", "B1A0001", "I"),
            new BaseStockInfo("深圳指数", "A399001", "I"),
            new BaseStockInfo("沪深300", "A399300", "I"),
            new BaseStockInfo("中小板", "A399005", "I"),
            new BaseStockInfo("创业板", "A399006", "I")};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = ApiManager.createInstance(this, MyApplication.NEW_APP_ID, MyApplication.NEW_SECURITY, MyApplication.NEW_TOKEN);
        mGetSymbolsAI_Data_list_data = new ArrayList<GetSymbolsAI_Data>();
        mShuJuUtil = new ShuJuUtil();

        hideActionBar();
        setContentView(R.layout.activity_symbols_ai_chocie);
        setViews();
        refreshOrLoadMore();

    }

    public static void intentMe(Activity activity) {
        activity.startActivity(new Intent(activity, GetSymBolsAI_Activity.class));
    }


    private void setViews() {
        tetle_back = (ImageView) findViewById(R.id.tetle_back);
        tetle_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tetle_text = (TextView) findViewById(R.id.tetle_text);
        tetle_text.setText("AI选股最优选择");

        sym_list = (ListView) findViewById(R.id.sym_list);

        mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);

        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();


        Random random = new Random();
        // Up to 604,800,000 ms, that is seven days, so the header's last-update time is a random
        // moment within the past week.
        int diff = random.nextInt(604800000);

        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis() - diff));
        SimpleDateFormat format = new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA);   // 设置 DateFormat
        mClassicsHeader.setTimeFormat(format);
        // This DynamicTimeFormat takes the place of the SimpleDateFormat set on the line before,
        // as each setTimeFormat call sets the header's one format.
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        ImageView imageView = ((ImageView) mClassicsHeader.findViewById(ClassicsHeader.ID_IMAGE_PROGRESS));
        mDrawableProgress = imageView.getDrawable();
        if (mDrawableProgress instanceof LayerDrawable) {
            mDrawableProgress = ((LayerDrawable) mDrawableProgress).getDrawable(0);
        }

        if (isFirstEnter) {
            isFirstEnter = false; mRefreshLayout.autoRefresh();
        }

        // Created without a Looper argument on the thread running onCreate, the main thread, so
        // handleMessage touches views there whichever thread sent the message.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // Both the success path and finishFailedRequest send LOADMORE; nums, not the
                // message, tells a refresh from a load-more.
                if (msg.what == LOADMORE) {
                        if (nums == 0) {
                            // resetNoMoreData re-enables load-more after an earlier
                            // finishLoadMoreWithNoMoreData, so a fresh page-1 list can be extended
                            // again.
                            mRefreshLayout.finishRefresh(); mRefreshLayout.resetNoMoreData();
                        }
                        if (nums == 1) {
                            mRefreshLayout.finishLoadMore();
                        }
                        // A new adapter is built over the rows onNetwork has collected.
                        mSymBolsAI_Adapter = new GetSymBolsAI_Adapter(GetSymBolsAI_Activity.this, mGetSymbolsAI_Data_list_data);      //创建配置器
                        sym_list.setAdapter(mSymBolsAI_Adapter);
                    }}
        };


    }

    /**
     * Assigned in setViews; onNetwork and finishFailedRequest both use it, so no request may
     * complete before setViews has run.
     */
    private Handler handler;

    private void refreshOrLoadMore() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts at page 1 with nums 0, so onNetwork replaces the rows instead
                // of appending to them.
                page = 1;
                nums = 0;
                SHUXIN(page);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Fewer than ten rows per loaded page means the last page came back short, so no
                // further page is requested; ten must match the page size in SHUXIN.
                if (mGetSymbolsAI_Data_list_data != null && mGetSymbolsAI_Data_list_data.size() < page * 10) {
                    Toast.makeText(GetSymBolsAI_Activity.this, "数据全部加载完毕", Toast.LENGTH_SHORT).show();
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    return;
                }
                // Example: with page 2 and 20 rows the check above passes (20 is not below 20),
                // page becomes 3 and rows 21 to 30 are requested; with 15 rows it would have
                // stopped.
                page = page + 1;
                nums = 1;
                SHUXIN(page);
            }
        });
    }

    //刷新
    private void SHUXIN(int page2) {
        // Asks for page page2 with a page size of 10, the same ten that onLoadMore's check
        // assumes; the answer comes back to this activity's onNetwork or onError.
        api.requestGetRankAI(page2, 10, 1, GetSymBolsAI_Activity.this);
    }

    @Override
    public void onNetwork(Response response, RequestTask requestTask) {

        Log.e("TAG", "onNetwork返回数据response：" + response.content);
        // The response is handled as a ResultStatusResponse whose content is the raw JSON text.
        ResultStatusResponse resultStatusResponse = (ResultStatusResponse) response;
        try {

            Log.e("TAG", "开始解析数据=========================== ：");
            Log.e("TAG", "开始解析数据=========================== ：");

            // The body nests three levels: the "result" value holds an object whose "data" value
            // holds another object whose own "data" value is the row array. optString returns each
            // nested value as JSON text, which is parsed again; a level that is not a JSON object
            // throws JSONException and ends in finishFailedRequest.
            JSONObject responseJson = new JSONObject(resultStatusResponse.content);
            Log.e("TAG", "responseJson=========================== ：" + responseJson);
            String dataString = responseJson.optString("result");
            String errorString = responseJson.optString("error");


            JSONObject dataJson = new JSONObject(dataString);


            String dataString_in = dataJson.optString("data");

            JSONObject dataJson_in = new JSONObject(dataString_in);

            String dataStrong_list_2 = dataJson_in.optString("data");

            Gson gson = new Gson();
            List<GetSymbolsAI_Data> datatolist = null;
            // The TypeToken keeps the generic element type, so Gson builds GetSymbolsAI_Data
            // objects rather than plain maps.
            datatolist = gson.fromJson(dataStrong_list_2, new TypeToken<ArrayList<GetSymbolsAI_Data>>() {
            }.getType());
            // Load-more appends the page to the list; a refresh replaces it.
            if (nums == 1 && mGetSymbolsAI_Data_list_data != null) {
                // Copying first leaves the shown list untouched until the merged one replaces it;
                // e.g. 10 held rows plus a 10-row page give 20.
                List<GetSymbolsAI_Data> merged = new ArrayList<>(mGetSymbolsAI_Data_list_data);
                if (datatolist != null) {
                    merged.addAll(datatolist);
                }
                datatolist = merged;
            }
            mGetSymbolsAI_Data_list_data = datatolist;

            // onNetwork runs on whatever thread the SDK chooses; the message carries the view work
            // over to the Handler's main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(LOADMORE);
                }
            }).start();

        } catch (JSONException e) {
            e.printStackTrace();
            finishFailedRequest();
        }
    }

    @Override
    public void onError(int errorCode, RequestTask requestTask) {
        Log.e("TAG", "onError返回数据requestTask：" + requestTask);
        Log.e("TAG", "onError返回数据requestTask：" + requestTask.getParamBody().toString());
        finishFailedRequest();
    }

    // On the handler's thread, puts back the page a failed load-more advanced and finishes the
    // refresh or load-more animation.
    private void finishFailedRequest() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only a load-more advanced the page; e.g. a failed page-3 load sets page back to
                // 2, so the next pull asks for page 3 again.
                if (nums == 1 && page > 1) {
                    page--;
                }
                // Reuses the success message, so the running animation ends and the adapter is
                // rebuilt over the unchanged row list.
                handler.sendEmptyMessage(LOADMORE);
            }
        });
    }

    @Override
    public boolean checkNetworkState() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // False when there is no active network info or the active network is unavailable.
        if (null != info) {
            return info.isAvailable();
        }
        return false;
    }
}
