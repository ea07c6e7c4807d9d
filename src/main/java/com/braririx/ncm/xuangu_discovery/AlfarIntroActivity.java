/*
 * Builds the stock-picking screen: a horizontal row of robots and three ranked symbol lists,
 * loaded one after another through the ApiManager SDK. onNetwork does not check which request a
 * response answers; the shared counter num_sx decides how each reply is parsed. A value of 4 reads
 * the robot list, and 0, 3 and 2 read ranking lists. Each parsed list is sent as a message to the
 * main-thread handler, whose case binds an adapter, sets num_sx to the next step and sends the
 * next request. The order is robot list, then rank type 0, rank type 3 and rank type 1. The
 * refresh button resets num_sx to 4 and restarts the chain, while a failed or unparsable response
 * stops it at that step.
 */
package com.braririx.ncm.xuangu_discovery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.dou361.dialogui.DialogUIUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.CustomToast;
import com.braririx.ncm.Util.MToast;
import com.braririx.ncm.Util.WLDH_Util.ShapeLoadingDialog;
import com.braririx.ncm.Util.paixu.ListSortUtil;
import com.braririx.ncm.Util.volley.JVolley;
import com.braririx.ncm.aview.JP_JQR.JP_JQRActivity;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.datamanager.socket.ResHomeData;
import com.braririx.ncm.datamanager.socket.TCPDataService;
import com.braririx.ncm.game.bean.GameItem;
import com.braririx.ncm.home.adapter.AlphaRobotAdapter;
import com.braririx.ncm.home.adapter.RevenueListAdapter;
import com.braririx.ncm.home.base.BaseRecyclerAdapter;
import com.braririx.ncm.home.been.AlafrIntroItem;
import com.braririx.ncm.home.been.RobotoIntroItems;
import com.braririx.ncm.news.Util.ShuJuUtil;
import com.braririx.ncm.xuangu_discovery.activity.AI_MaiChu_XinHao_Activity;
import com.braririx.ncm.xuangu_discovery.activity.AI_MaiRu_XinHao_Activity;
import com.braririx.ncm.xuangu_discovery.activity.GetSymBolsAI_Activity;
import com.braririx.ncm.xuangu_discovery.activity.adapter.AI_MC_XH_Adapter;
import com.braririx.ncm.xuangu_discovery.activity.adapter.AI_MR_XH_Adapter;
import com.braririx.ncm.xuangu_discovery.activity.adapter.SymBolsAI_two_Adapter;
import com.braririx.ncm.xuangu_discovery.activity.data.GetSymbolsAI_Data;
import com.braririx.ncm.xuangu_discovery.activity.data.Title_Data;
import com.study.xuan.xvolleyutil.base.XVolley;
import com.study.xuan.xvolleyutil.callback.CallBack;
import com.seldelor.open.sdk.ApiManager;
import com.seldelor.open.sdk.ResultStatusResponse;
import com.seldelor.open.sdk.network.NetworkResultListener;
import com.seldelor.open.sdk.parser.Response;
import com.seldelor.open.sdk.request.RequestTask;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选股视图
 */
public class AlfarIntroActivity extends BaseActivity implements View.OnClickListener, NetworkResultListener {

    private static final int REFRESH = 0;
    private static final int LOADMORE = 1;
    private Handler mHandler = new Handler();
    private CustomToast mCustomToast;
    private TextView mTvStatusBar;
    private TextView mTvIncom;
    private TextView mTvSellMore;
    private LinearLayout mLlRobotB1;
    private LinearLayout mLlRobotB2;
    private LinearLayout mLlRobotB3;

    private ImageView mIvRobot1;
    private ImageView mIvRobot2;
    private ImageView mIvRobot3;
    private TextView mTvBuyName1;
    private TextView mTvBuyName2;
    private TextView mTvBuyName3;
    private TextView mTvBuyStock1;
    private TextView mTvBuyStock2;
    private TextView mTvBuyStock3;
    private TextView mTvBuyClose1;
    private TextView mTvBuyClose2;
    private TextView mTvBuyClose3;
    private TextView mTvBuyTime;
    private TextView mTvRobotRate1;
    private TextView mTvRobotRate2;
    private TextView mTvRobotRate3;
    private TextView mTvRobotName1;
    private TextView mTvRobotName2;
    private TextView mTvRobotName3;

    private TextView mTvSellName1;
    private TextView mTvSellName2;
    private TextView mTvSellName3;
    private TextView mTvSellStock1;
    private TextView mTvSellStock2;
    private TextView mTvSellStock3;
    private TextView mTvSellClose1;
    private TextView mTvSellClose2;
    private TextView mTvSellClose3;
    private TextView mTvSellTime;
    private ListView mLvNews;
    private RequestQueue mRequestQueue;
    private boolean isFirstEnter = true;
    private int page = 1;
    private PullToRefreshListView mCvPTR;
    private RevenueListAdapter mRevenueListAdapter;
    private ListView lv_buy;
    private TextView mTvZyxzMore;
    /**
     * Static, so every instance shares one ApiManager; each onCreate replaces it with a new one
     * built from the MyApplication constants, and every request here names this activity as the
     * listener.
     */
    public static ApiManager api;
    /**
     * Built in onCreate but shown only by the refresh branch of onClick, so the first load runs
     * without it; onNetwork and onError cancel it.
     */
    private ShapeLoadingDialog shapeLoadingDialog;
    public List<AlafrIntroItem.ListBean.BuyListBean> mDatas;
    private RobotoIntroItems.DataBean mRobot1;
    private AlphaRobotAdapter mAlphaRobotAdapter;
    private RobotoIntroItems.DataBean mRobot2;
    private RobotoIntroItems.DataBean mRobot3;
    private RecyclerView mRecyclerView;
    private ShuJuUtil mShuJuUtil;
    private TextView robotName;
    private TextView time;
    private TextView totalMoney;
    private TextView totalMarketValue;
    private TextView TotalProfit;
    private TextView tv_total_shichang_value;
    private RadioButton isHoldStock;
    private List<GameItem.DATABean> list;
    private SimpleDraweeView avatar;
    private RobotoIntroItems data_item;
    private List<RobotoIntroItems.DataBean> DataBean_data_item;
    private TextView refresh_bt;

    /**
     * Launch helper for other screens; no extras are passed because onCreate starts all loading
     * itself.
     */
    public static void intentMe(Activity activity) {
        activity.startActivity(new Intent(activity, AlfarIntroActivity.class));
    }

    public static AlfarIntroActivity newInstance() {
        return new AlfarIntroActivity();
    }
    private Handler handler;
    /**
     * Robot list for the horizontal row. onNetwork assigns a new list to it on every response, so
     * it holds parsed robots only after the num_sx 4 step; case 4 of the handler reverses it in
     * place.
     */
    public List<Title_Data> mTitle_Data_list_data;
    public List<Title_Data> mTitle_Data_list_data_two;
    /**
     * Ranking lists for rank types 0, 3 and 1. Each is replaced wholesale by Gson output in its
     * own onNetwork step and then handed to a new adapter.
     */
    public List<GetSymbolsAI_Data> mGetSymbolsAI_Data_list_data;
    public List<GetSymbolsAI_Data> mGetSymbolsAI_MR_Data_list_data;
    public List<GetSymbolsAI_Data> mGetSymbolsAI_ZY_Data_list_data;//专业选股的数据
    private ListView sym_list;
    private ListView ZY_list;
    private AI_MC_XH_Adapter mAI_MC_XH_Adapter;
    private AI_MR_XH_Adapter mSymBolsAI_MR_Adapter;
    private SymBolsAI_two_Adapter mSymBolsAI_Adapter;
    private ImageView tetle_back;
    private TextView tetle_text;
    private AlfarIntroActivity mActivity;
    /**
     * Step selector shared by onNetwork and the handler. It starts at 4, so the first response,
     * from toTitle, is read as the robot list. The handler sets 0, 3 and 2 just before each
     * ranking request, and after the last step it stays at 2 until a refresh sets 4 again.
     */
    private int num_sx = 4;
    private RecyclerView recyclerView;
    private TCPDataService mDataService = TCPDataService.getInstance();
    /**
     * Filled by getNetTime with the first eight characters of the fetched time string; it keeps
     * its initial value until that response arrives.
     */
    private String Now_Time = "";
    String UserType;
    private List<ResHomeData> mMyStockReports = new ArrayList<>();
    private List<ResHomeData> mMyStockReports_MR = new ArrayList<>();
    private List<ResHomeData> mMyStockReports_AI = new ArrayList<>();
    public List<AlafrIntroItem.ListBean.SellListBean> mDatass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.alfar_activity_service_intro_three);
        mActivity = this;
        // Created empty so they exist before any response; the matching onNetwork step later
        // replaces each one rather than adding to it.
        mGetSymbolsAI_Data_list_data = new ArrayList<>();
        mGetSymbolsAI_MR_Data_list_data = new ArrayList<>();
        mGetSymbolsAI_ZY_Data_list_data = new ArrayList<>();
        mCustomToast = new CustomToast(this);
        // Must run before setViews, because setViews ends with toTitle, which sends its request
        // through this instance.
        api = ApiManager.createInstance(mActivity, MyApplication.NEW_APP_ID, MyApplication.NEW_SECURITY, MyApplication.NEW_TOKEN);
        shapeLoadingDialog = new ShapeLoadingDialog.Builder(this)
                .loadText("加载中...")
                .build();

        mShuJuUtil = new ShuJuUtil();

        // XVolley is created before setViews, which calls getNetTime through
        // XVolley.getInstance(); DialogUIUtils.init likewise precedes any showToast call.
        XVolley.create(this);

        DialogUIUtils.init(this);


        setViews();
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Cleared when stopped. The click branches, displayImage, checkNetworkState and the
        // adapters built in handleMessage all use mActivity, so they get null from here until
        // onStart runs again.
        mActivity = null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restores the reference cleared in onStop, so clicks, images and adapters built after
        // returning to the screen get the activity again.
        mActivity = this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (R.id.tetle_back == id) {
            Log.e("TAG","ttttttttttttttttttt");
            Log.e("TAG","ttttttttttttttttttt");
            finish();
        } else if (R.id.tv_income_moew == id) {
            // Opens the detail screen with the mode string "buy"; the next branch passes "sell" to
            // the other screen.
            AI_MaiRu_XinHao_Activity.intentMe(mActivity, "buy");
        } else if (R.id.tv_buylist_moew == id) {
            AI_MaiChu_XinHao_Activity.intentMe(mActivity, "sell");
        } else if (R.id.tv_income_zyxz_more == id) {
            GetSymBolsAI_Activity.intentMe(mActivity);
        } else if (R.id.refresh_bt == id) {
            // onNetwork picks its parser from num_sx, not from the request. It must be 4 before
            // toTitle, or the robot-list reply would be parsed by the step the last chain ended
            // on, which is 2 after a complete load.
            num_sx = 4;
            // The dialog covers only the robot-list request: onNetwork cancels it on that first
            // reply, before the three ranking requests follow.
            shapeLoadingDialog.show();
            MToast.toast(this,"已刷新界面");
            toTitle();
        }
    }

    private void setViews() {
        recyclerView = findViewById(R.id.recyclerView_robot);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Replaces the vertical manager set two lines above, so the robot row scrolls sideways.
        recyclerView.setLayoutManager(linearLayoutManager);
        mAlphaRobotAdapter = new AlphaRobotAdapter(this);
        // Starts empty; case 4 of the handler swaps in a new adapter once the robot list arrives.
        recyclerView.setAdapter(mAlphaRobotAdapter);

        tetle_back = findViewById(R.id.tetle_back);
        refresh_bt = findViewById(R.id.refresh_bt);
        refresh_bt.setVisibility(View.VISIBLE);
        tetle_text = findViewById(R.id.tetle_text);
        tetle_text.setText("选股");
        // 选股列表信息/机器人信息
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Rank type 0 list: bound to sym_list, then step 3 is selected and toMR
                    // requests rank type 3.
                    case 1:
                        //只负责填充数据
                        mAI_MC_XH_Adapter = new AI_MC_XH_Adapter(mActivity, mGetSymbolsAI_Data_list_data);
                        sym_list.setAdapter(mAI_MC_XH_Adapter);
                        num_sx = 3;
                        toMR();
                        break;
                    // Last step: the rank type 1 list goes to ZY_list, and no further request is
                    // made, so num_sx stays 2.
                    case 2:
                        //只负责填充数据
                        mSymBolsAI_Adapter = new SymBolsAI_two_Adapter(mActivity, mGetSymbolsAI_ZY_Data_list_data);
                        ZY_list.setAdapter(mSymBolsAI_Adapter);
                        break;
                    // Rank type 3 list: bound to lv_buy, then step 2 is selected and toAI requests
                    // rank type 1.
                    case 3:
                        //只负责填充数据
                        mSymBolsAI_MR_Adapter = new AI_MR_XH_Adapter(mActivity, mGetSymbolsAI_MR_Data_list_data);
                        lv_buy.setAdapter(mSymBolsAI_MR_Adapter);
                        num_sx = 2;
                        toAI();
                        break;
                    case 4:
                        //只负责填充数据
                        mAlphaRobotAdapter = new AlphaRobotAdapter(AlfarIntroActivity.this);
                        recyclerView.setAdapter(mAlphaRobotAdapter);
                        if (mTitle_Data_list_data.size() > 0) {
                            // onNetwork sorted by robotId ascending, so reversing shows the
                            // highest id first; for example, ids 1, 2, 3 become 3, 2, 1.
                            Collections.reverse(mTitle_Data_list_data);
                            mAlphaRobotAdapter.addAll(mTitle_Data_list_data);
                            mAlphaRobotAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position, long id) {
                                    Intent intent = new Intent(AlfarIntroActivity.this, JP_JQRActivity.class);
                                    // Passes the clicked item to the robot screen under the key
                                    // robot1, cast to Serializable so putExtra accepts it.
                                    intent.putExtra("robot1", (Serializable) mAlphaRobotAdapter.getItem(position));
                                    startActivity(intent);
                                }
                            });

                        }
                        // Outside the size check, so the ranking lists still load when the robot
                        // list is empty.
                        num_sx = 0;
                        MC_SHUXIN(0);
                        break;

                }
            }
        };
        sym_list = findViewById(R.id.sym_list);
        ZY_list = findViewById(R.id.ZY_list);//专业选股


        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);

        mIvRobot1 = (ImageView) findViewById(R.id.iv_robot1);
        mIvRobot2 = (ImageView) findViewById(R.id.iv_robot2);
        mIvRobot3 = (ImageView) findViewById(R.id.iv_robot3);
        mTvIncom = (TextView) findViewById(R.id.tv_income_moew);
        mTvSellMore = (TextView) findViewById(R.id.tv_buylist_moew);
        mLlRobotB1 = (LinearLayout) findViewById(R.id.ll_robot_b1);
        mLlRobotB2 = (LinearLayout) findViewById(R.id.ll_robot_b2);
        mLlRobotB3 = (LinearLayout) findViewById(R.id.ll_robot_b3);
        lv_buy = (ListView) findViewById(R.id.lv_buy);
        mTvBuyName1 = (TextView) findViewById(R.id.tv_buy_name1);
        mTvBuyName2 = (TextView) findViewById(R.id.tv_buy_name2);
        mTvBuyName3 = (TextView) findViewById(R.id.tv_buy_name3);
        mTvBuyStock1 = (TextView) findViewById(R.id.tv_buy_stock1);
        mTvBuyStock2 = (TextView) findViewById(R.id.tv_buy_stock2);
        mTvBuyStock3 = (TextView) findViewById(R.id.tv_buy_stock3);
        mTvBuyClose1 = (TextView) findViewById(R.id.tv_time4);
        mTvBuyClose2 = (TextView) findViewById(R.id.ll_alfar_info1);
        mTvBuyClose3 = (TextView) findViewById(R.id.ll_alfar_info4);
        mTvBuyTime = (TextView) findViewById(R.id.buy_income);
        mTvSellTime = (TextView) findViewById(R.id.buy_list);
        mTvRobotRate1 = (TextView) findViewById(R.id.tv_robot1_rate);
        mTvRobotRate2 = (TextView) findViewById(R.id.tv_robot2_rate);
        mTvRobotRate3 = (TextView) findViewById(R.id.tv_robot3_rate);
        mTvRobotName1 = (TextView) findViewById(R.id.tv_robot1_name);
        mTvRobotName2 = (TextView) findViewById(R.id.tv_robot2_name);
        mTvRobotName3 = (TextView) findViewById(R.id.tv_robot3_name);
        mTvZyxzMore = (TextView) findViewById(R.id.tv_income_zyxz_more);
        robotName = findViewById(R.id.tv_robot_name);
        time = findViewById(R.id.tv_time);
        isHoldStock = findViewById(R.id.tv_is_hold_stock);
        totalMoney = findViewById(R.id.tv_total_money);
        totalMarketValue = findViewById(R.id.tv_total_market_value);
        TotalProfit = findViewById(R.id.tv_total_profit);
        tv_total_shichang_value = findViewById(R.id.tv_total_shichang_value);
        avatar = findViewById(R.id.iv_robot_avatar);
        mDatas = new ArrayList<>();



        Calendar ca = Calendar.getInstance();
        // Calendar.MONTH counts from zero, so one is added; January reads 0 and becomes 1.
        int month = ca.get(Calendar.MONTH) + 1;
        int day = ca.get(Calendar.DAY_OF_MONTH);


        // Listeners are attached before the first data arrives. getNetTime's reply does not feed
        // the request chain that toTitle starts.
        setListeners();
        getNetTime();
        toTitle();
    }

    private void toMR() {
        // Arguments 1, 10 and 3; toMR, toAI and MC_SHUXIN differ only in the third, passing 3, 1
        // and 0 respectively.
        api.requestGetRankAI(1, 10, 3, this);
    }

    private void toAI() {
        api.requestGetRankAI(1, 10, 1, this);//专业选股的过程
    }

    private void toTitle() {
        // Starts the chain. Callers need num_sx at 4: setViews calls it while the field still
        // holds its initial 4, and the refresh branch sets 4 first.
        api.requestGetRobotList(this);//机器人列表
    }


    private void setListeners() {

        tetle_back.setOnClickListener(this);
        mTvIncom.setOnClickListener(this);
        mTvSellMore.setOnClickListener(this);
        mLlRobotB1.setOnClickListener(this);
        mLlRobotB2.setOnClickListener(this);
        mLlRobotB3.setOnClickListener(this);
        mTvZyxzMore.setOnClickListener(this);
        refresh_bt.setOnClickListener(this);
    }



    private void initData() {

    }

    public void showToast(CharSequence msg) {
        // Depends on DialogUIUtils.init from onCreate having run first.
        DialogUIUtils.showToastLong(msg.toString());
    }

    /**
     * 设置图片挂件
     *
     * @param view
     * @param url  图片链接
     */
    public void displayImage(final ImageView view, final String url) {
        // The loader is fetched with mActivity as its context, so this works only between onStart
        // and onStop, while that field is set.
        JVolley.getVolley(mActivity).getImageLoader().get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // Volley may call this first with isImmediate true and a null bitmap while the
                // image is still loading. That clears the view until a second call delivers the
                // real bitmap.
                view.setImageBitmap(response.getBitmap());
            }

            // Failures are ignored, so the view keeps whatever image it already had.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    private void MC_SHUXIN(int num) {
        // The num argument is only logged; the request below always uses rank type 0.
        Log.e("TAG","这里开始调用接口=========================== ："+num);
        Log.e("TAG","这里开始调用接口=========================== ："+num);
        api.requestGetRankAI(1, 10, 0, this);
    }

    //返回信息
    @Override
    public void onNetwork(Response paramResponse, RequestTask paramRequestTask) {
        // Dismissed on any successful response, including the first step of a chain. onError
        // dismisses it too.
        shapeLoadingDialog.cancel();
        Log.e("TAG", "onNetwork返回数据response：" + paramResponse.content);
        // The cast assumes every response this listener receives is a ResultStatusResponse.
        ResultStatusResponse tResultSpecificResponse = (ResultStatusResponse) paramResponse;


        // A missing or malformed result, error or nested data field makes a JSONObject constructor
        // throw. The catch only prints it, so no message is sent and the chain stops at this step.
        try {
            JSONObject json = new JSONObject(tResultSpecificResponse.content);
            // Reassigned on every response, so a ranking reply also drops the reference to the
            // robot list kept from step 4.
            mTitle_Data_list_data = new ArrayList<>();
            mTitle_Data_list_data_two = new ArrayList<>();

            if (num_sx == 4) {
                String result_json = json.optString("result");
                String error_json = json.optString("error");
                JSONObject mObject_result = new JSONObject(result_json);
                JSONObject json_code_error = new JSONObject(error_json);
                String code_error = json_code_error.optString("code");

                // Robot replies carry the list directly in result.data, whereas ranking replies in
                // the else branch nest it one level deeper, in result.data.data.
                String data_json = mObject_result.optString("data");//data

                Gson tGson = new Gson();
                mTitle_Data_list_data = tGson.fromJson(data_json, new TypeToken<ArrayList<Title_Data>>() {
                }.getType());

                // ListSortUtil orders the items by their robotId field, ascending; the handler
                // later reverses this order for display.
                if (mTitle_Data_list_data.size() > 0) {
                    ListSortUtil<Title_Data> sortList = new ListSortUtil<>();
                    sortList.sort(mTitle_Data_list_data, "robotId", "asc"); // asc desc
                }

                Log.e("TAG", "mTitle_Data_list_data=========================== ：" + "num_sx" + mTitle_Data_list_data.size());
                // The message reaches handleMessage on the main thread, where case 4 builds the
                // robot row and starts step 0.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(4);
                    }
                }).start();
            } else {
                String result_json = json.optString("result");
                String error_json = json.optString("error");
                JSONObject mObject_result = new JSONObject(result_json);
                JSONObject json_code_error = new JSONObject(error_json);
                String data_json_list = mObject_result.optString("data");//data
                JSONObject mObject_result_two = new JSONObject(data_json_list);
                String results = mObject_result_two.optString("data");
                // num_sx 0, 3 and 2 map to messages 1, 3 and 2. Any other value parses the wrapper
                // but sends nothing, so the chain ends.
                if (num_sx == 0) {
                    Gson tGson = new Gson();
                    mGetSymbolsAI_Data_list_data = tGson.fromJson(results, new TypeToken<ArrayList<GetSymbolsAI_Data>>() {
                    }.getType());
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(1);
                        }
                    }).start();
                } else if (num_sx == 3) {
                    Gson tGson = new Gson();
                    mGetSymbolsAI_MR_Data_list_data = tGson.fromJson(results, new TypeToken<ArrayList<GetSymbolsAI_Data>>() {
                    }.getType());
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(3);
                        }
                    }).start();
                } else if (num_sx == 2) {
                    Gson tGson = new Gson();
                    mGetSymbolsAI_ZY_Data_list_data = tGson.fromJson(results, new TypeToken<ArrayList<GetSymbolsAI_Data>>() {
                    }.getType());
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(2);
                        }
                    }).start();
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onError(int paramInt, RequestTask paramRequestTask) {
        // The dialog and toast run on the UI thread. num_sx is left as it was, so loading halts
        // here until the refresh button resets it to 4.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                shapeLoadingDialog.cancel();
                MToast.toast(AlfarIntroActivity.this, "加载失败");
            }
        });
    }

    @Override
    public boolean checkNetworkState() {
        ConnectivityManager cm = (ConnectivityManager) mActivity
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        // Returns false when there is no active network info or it is reported unavailable.
        if(activeNetworkInfo != null){
            return activeNetworkInfo.isAvailable();
        }

        return false;
    }

    private void getNetTime() {
        // Only onSuccess is overridden here, so a failed request leaves Now_Time as it was.
        XVolley.getInstance().doGet().url("http://quan.suning.com/getSysTime.do").build().execute(this, new CallBack<String>() {
            @Override
            public void onSuccess(Context context, String response) {
                Log.e("TAG", "获取日期，time  =============" + response);
                JSONObject responseJson;
                try {
                    responseJson = new JSONObject(response.toString());
                    Log.e("TAG", "获取日期，time responseJson  =============" + responseJson);
                    String Times = responseJson.optString("sysTime1");
                    Log.e("TAG", "Times  =============" + Times);
                    // Keeps only characters 0 to 7 of sysTime1, whatever follows them in the
                    // string.
                    Now_Time = Times.substring(0, 8);
                    Log.e("TAG", "Now_Time  =============" + Now_Time);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
