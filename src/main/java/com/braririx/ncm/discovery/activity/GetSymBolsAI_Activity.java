/*
 * Shows a paged list of stock rows from an AI ranking request, with pull-to-refresh and load-more.
 * onCreate builds the ApiManager, then setViews wires the list clicks, the refresh header and the
 * Handler, and refreshOrLoadMore registers the refresh and load-more listeners. Each listener sets
 * page and nums and calls SHUXIN, which asks for one page of ten rows with this activity as the
 * callback. onNetwork unpacks the nested JSON and replaces or extends
 * mGetSymbolsAI_Data_list_data, and toda then signals the handler on the main thread to stop the
 * spinner and rebuild the adapter. A failed parse or request goes through finishFailedRequest,
 * which moves page back and still signals the handler.
 */
package com.braririx.ncm.discovery.activity;

import android.app.Activity;
import android.app.AlertDialog;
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
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.datamanager.socket.TCPDataService;
import com.braririx.ncm.discovery.activity.adapter.MyRecycleViewAdapter;
import com.braririx.ncm.discovery.activity.adapter.SymBolsAI_Adapter;
import com.braririx.ncm.discovery.activity.data.GetSymbolsAI_Data;
import com.braririx.ncm.home.utils.DynamicTimeFormat;
import com.braririx.ncm.markets.activity.StockDetailsActivity;
import com.braririx.ncm.xuangu_discovery.activity.ServicePayActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.seldelor.open.sdk.ApiManager;
import com.seldelor.open.sdk.ResultStatusResponse;
import com.seldelor.open.sdk.network.NetworkResultListener;
import com.seldelor.open.sdk.parser.Response;
import com.seldelor.open.sdk.request.RequestTask;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSymBolsAI_Activity extends BaseActivity implements NetworkResultListener {
    private static final int REFRESH = 0;
    private static final int LOADMORE = 1;
    /**
     * Static, and reassigned each time onCreate runs; SHUXIN sends every request through it.
     */
    public static ApiManager api;
    /**
     * 0 means the current request is a refresh and 1 means a load-more. onNetwork,
     * finishFailedRequest and the handler read it to choose between replacing and appending rows
     * and to pick which indicator to finish.
     */
    private int nums = 0;
    /**
     * One-based page number sent with each request. Load-more raises it before sending and
     * finishFailedRequest lowers it again on failure.
     */
    private int page = 1;
    private SymBolsAI_Adapter mSymBolsAI_Adapter;
    private TextView tv_back;
    private ListView sym_list;
    private RefreshLayout mRefreshLayout;
    private ClassicsHeader mClassicsHeader;
    private MyRecycleViewAdapter mMyRecycleViewAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerView mRecycleView;
    private Handler handler;
    /**
     * Rows in the order the ListView shows them, so a click position indexes straight into this
     * list. Each response puts a new list object here rather than editing the old one.
     */
    public List<GetSymbolsAI_Data> mGetSymbolsAI_Data_list_data;
    private Drawable mDrawableProgress;
    private boolean isFirstEnter = true;

    private TCPDataService mDataService = TCPDataService.getInstance();
    private NetworkResultListener listener;

    //指数列表
    private final BaseStockInfo[] mIndexs = new BaseStockInfo[] {
            new BaseStockInfo("上证指数", "B1A0001", "I"),
            new BaseStockInfo("深圳指数", "A399001", "I"),
            new BaseStockInfo("沪深300", "A399300", "I"),
            new BaseStockInfo("中小板", "A399005", "I"),
            new BaseStockInfo("创业板", "A399006", "I"),
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化对象：APP_ID、安全密钥（应用ID对应安全密钥）、令牌
        api = ApiManager.createInstance(this, MyApplication.NEW_APP_ID, MyApplication.NEW_SECURITY, MyApplication.NEW_TOKEN);
        mGetSymbolsAI_Data_list_data = new ArrayList<>();
        hideActionBar();
        setContentView(R.layout.activity_symbols_ai_chocie);
        // Must follow setContentView, because every findViewById in setViews needs the inflated
        // layout.
        setViews();
        // Must follow setViews, because it uses mRefreshLayout, which setViews assigns.
        refreshOrLoadMore();
    }

    /**
     * Starts this screen with a slide-in animation.
     */
    public static void intentMe(Activity activity) {
        activity.startActivity(new Intent(activity, GetSymBolsAI_Activity.class));
        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    private void setViews() {
        sym_list = (ListView) findViewById(R.id.sym_list);


        sym_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String istr = "" + mGetSymbolsAI_Data_list_data.get(position).getSymbol();
                // Drops the first two characters of the symbol and keeps the digits; the prefix
                // below is chosen from their leading digits. For example, xx000001 becomes 000001
                // and then A000001, and xx600000 becomes B600000.
                String istr_two1 = istr.substring(2, istr.length());
                Log.e("TAG", "传递的数据 Str==============:" + istr);
                Log.e("TAG", "传递的数据 Str_two1111111111111==============:" + istr_two1);
                String istr_two = "";
                // A code starting with 688 matches this first branch, so it gets B.
                if (istr_two1.startsWith("600") || istr_two1.startsWith("601") || istr_two1.startsWith("603") || istr_two1.startsWith("688")) {
                    istr_two = "B" + istr_two1;
                } else if (istr_two1.startsWith("000") || istr_two1.startsWith("001") || istr_two1.startsWith("002") || istr_two1.startsWith("688")) {
                    istr_two = "A" + istr_two1;
                } else if (istr_two1.startsWith("300")) {
                    istr_two = "A" + istr_two1;
                } else {
                    istr_two = "B" + istr_two1;
                }
                Log.e("TAG", "传递的数据 Str_two222222222222222222222==============:" + istr_two);
                Log.e("TAG", "传递的数据 Str_two222222222222222222222==============:" + istr_two);
                // The first three rows open details for every user. From the fourth row on, the
                // stored user_version decides: 1 or 2 (1 is also the default when nothing is
                // stored) asks the user to register, 5 opens the pay screen, and any other value
                // opens the details.
                if (position > 2) {
                    if (MPreferences.getInstance(GetSymBolsAI_Activity.this).getInt("user_version", 1) == 1 ||
                            MPreferences.getInstance(GetSymBolsAI_Activity.this).getInt("user_version", 1) == 2) {
                        alertToRegist();
                    } else if (MPreferences.getInstance(GetSymBolsAI_Activity.this).getInt("user_version", 1) == 5) {
                        ServicePayActivity.intentMe(GetSymBolsAI_Activity.this, 1.0, "dd");
                    } else {
                        BaseStockInfo mStockInfo = new BaseStockInfo();
                        mStockInfo.setStockCode(istr_two);
                        mStockInfo.setStockName(mGetSymbolsAI_Data_list_data.get(position).getStockName());
                        // Opens the detail screen with the prefixed code and the row's name.
                        StockDetailsActivity.intentMe(GetSymBolsAI_Activity.this, 0, mStockInfo, false);
                    }
                } else {
                    BaseStockInfo mStockInfo = new BaseStockInfo();
                    mStockInfo.setStockCode(istr_two);
                    mStockInfo.setStockName(mGetSymbolsAI_Data_list_data.get(position).getStockName());
                    StockDetailsActivity.intentMe(GetSymBolsAI_Activity.this, 0, mStockInfo, false);
                }


            }
        });
        mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        // 7*24*60*60*1000 is 604,800,000 ms, which fits in an int, so the header's last-update
        // time is a random moment within the past week.
        int nextInt = new Random().nextInt(7 * 24 * 60 * 60 * 1000);
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis() - nextInt));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        // This DynamicTimeFormat replaces the SimpleDateFormat set on the line above and is the
        // one that stays in effect.
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        mDrawableProgress = ((ImageView) mClassicsHeader.findViewById(ClassicsHeader.ID_IMAGE_PROGRESS)).getDrawable();
        // When the progress image is layered, its first layer is kept.
        if (mDrawableProgress instanceof LayerDrawable) {
            mDrawableProgress = ((LayerDrawable) mDrawableProgress).getDrawable(0);
        }

        tv_back = (TextView) findViewById(R.id.tv_back);

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetSymBolsAI_Activity.this.finish();
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
            }
        });

        if (isFirstEnter) {
            isFirstEnter = false;
            // Starts the header's refresh, which leads to the onRefresh listener and the first
            // page request.
            mRefreshLayout.autoRefresh();
        }


        // Created in setViews on the main thread, so handleMessage runs there even though toda
        // sends from a worker thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == LOADMORE) {
                    if (nums == 0) {
                        // resetNoMoreData undoes an earlier finishLoadMoreWithNoMoreData, so
                        // load-more works again after a refresh.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.resetNoMoreData();
                    }
                    if (nums == 1) {
                        mRefreshLayout.finishLoadMore();
                    }

                    // A new adapter is built on every response, so the list shows the rows that
                    // onNetwork has collected.
                    mSymBolsAI_Adapter = new SymBolsAI_Adapter(GetSymBolsAI_Activity.this, mGetSymbolsAI_Data_list_data);
                    sym_list.setAdapter(mSymBolsAI_Adapter);

                }
            }
        };
    }

    /**
     * 权限不足时提示注册，点“确定”进入注册界面，“取消”返回；
     */
    private void alertToRegist() {
        // The positive button leaves the TCP data service before opening registration. The
        // negative button only closes the dialog.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("权限不足，请注册账号再访问")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        TCPDataService.getInstance().exit();
                        MyApplication.getInstance().intentToRegistActivity(GetSymBolsAI_Activity.this);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .create();
        dialog.show();
    }

    private void refreshOrLoadMore() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh starts again from page 1 with nums 0, so onNetwork replaces the list.
                page = 1;
                nums = 0;
                SHUXIN(page);
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

                // Ten is the page size. A list shorter than ten rows per loaded page means the last
                // page came back short, so no request is sent. A null list goes on to request the next page.
                if (mGetSymbolsAI_Data_list_data != null && mGetSymbolsAI_Data_list_data.size() < page * 10) {
                    Toast.makeText(GetSymBolsAI_Activity.this, "数据全部加载完毕", Toast.LENGTH_SHORT).show();
                    refreshlayout.finishLoadMoreWithNoMoreData();
                } else {
                    // Example: with 20 rows and page 2, 20 < 20 is false, so page 3 is requested.
                    // If that page holds 5 rows, the total is 25 < 30, and the next pull stops
                    // with the no-more-data message.
                    page++;
                    nums = 1;
                    SHUXIN(page);
                }
            }
        });
    }

    private void SHUXIN(int indexs) {
        // Asks for page indexs with ten rows per page. The answer comes back through onNetwork or
        // onError.
        api.requestGetRankAI(indexs, 10, 1, this);
    }

    @Override
    public void onNetwork(Response response, RequestTask requestTask) {
        Log.e("TAG", "onNetwork返回数据response：" + response.content);
        ResultStatusResponse response1 = (ResultStatusResponse) response;
        try {
            Log.e("TAG", "开始解析数据=========================== ：");
            Log.e("TAG", "开始解析数据=========================== ：");

            JSONObject responseJson = new JSONObject(response1.content);
            Log.e("TAG", "responseJson=========================== ：" + responseJson);
            String result = responseJson.optString("result");
            String error = responseJson.optString("error");
            JSONObject resultJson = new JSONObject(result);
            JSONObject errorJson = new JSONObject(error);
            String data_str = resultJson.optString("data");
            Log.e("TAG", "data_str =========================== ：" + data_str);
            JSONObject dataJson = new JSONObject(data_str);
            String dat = dataJson.optString("data");
            Log.e("TAG", "dat ：=========================== " + dat);
            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<GetSymbolsAI_Data>>() {
            }.getType();
            // Load-more appends to the list; a refresh replaces it.
            List<GetSymbolsAI_Data> pageData = gson.fromJson(dat, listType);
            if (nums == 1 && mGetSymbolsAI_Data_list_data != null) {
                // Copies the current rows and appends the new page, so the adapter's old list is
                // never changed in place.
                List<GetSymbolsAI_Data> merged = new ArrayList<>(mGetSymbolsAI_Data_list_data);
                if (pageData != null) {
                    merged.addAll(pageData);
                }
                mGetSymbolsAI_Data_list_data = merged;
            } else {
                mGetSymbolsAI_Data_list_data = pageData;
            }
            Log.e("TAG", "list ：=========================== " + mGetSymbolsAI_Data_list_data.size());
            Log.e("TAG", "list getBuyPrice：=========================== " + (mGetSymbolsAI_Data_list_data.isEmpty() ? "" : mGetSymbolsAI_Data_list_data.get(0).getStockName()));
            // Hands the UI update to the handler.
            toda();

        } catch (JSONException e) {
            e.printStackTrace();
            finishFailedRequest();
        }
    }

    private void finishFailedRequest() {
        // Only a load-more rolls back, so the next pull asks for the same page again. The message
        // still goes out so the indicator stops and the list is redrawn from the rows already
        // held.
        if (nums == 1 && page > 1) {
            page--;
        }
        handler.sendEmptyMessage(LOADMORE);
    }

    private void toda() {
        Log.e("TAG", "toda ：=========================== " + (mGetSymbolsAI_Data_list_data.isEmpty() ? "" : mGetSymbolsAI_Data_list_data.get(0).getStockName()));
        // The message is sent from a new thread, but the handler processes it on the main thread
        // where it was created.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(LOADMORE);
            }
        }).start();
    }

    @Override
    public void onError(int errorCode, RequestTask requestTask) {
        // Rolls back and finishes the indicator before logging.
        finishFailedRequest();
        Log.e("TAG", "onError返回数据requestTask：" + requestTask);
        Log.e("TAG", "onError返回数据requestTask：" + requestTask.getParamBody().toString());
    }

    @Override
    public boolean checkNetworkState() {
        // Returns true only when there is an active network and it reports itself available. With
        // no active network it returns false.
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = connMgr.getActiveNetworkInfo();
        if (info != null) {
            return info.isAvailable();
        }
        return false;
    }

}
