/*
 * Builds a stock-picking screen that loads a robot list and then three ranked signal lists, one
 * after another, and shows each in its own view. Every request goes through the static ApiManager
 * with this fragment as listener. onNetwork picks how to parse a reply from the num_sx field, not
 * from the request, so the calls run as a strict chain: robot list (4), sell signals (0), buy
 * signals (3), best choice (2). onNetwork hands each parsed list to handler by message number.
 * Each handler case binds a fresh adapter, sets num_sx for the next stage and sends that request,
 * and the refresh button restarts the chain.
 */
package com.braririx.ncm.xuangu_discovery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.braririx.ncm.comm.BaseMainTabActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.comm.PageFragment;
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
 * Acts as the click listener for the header and "more" links, and as the NetworkResultListener
 * that receives every ApiManager reply in onNetwork or onError.
 */
public class AlfarIntroFragment_v2 extends PageFragment implements View.OnClickListener, NetworkResultListener {

    private TextView mTvBack, mTvStatusBar, mTvIncom, mTvSellMore, mTvZyxzMore, mTvSellName1, mTvSellName2, mTvSellName3, mTvSellStock1, mTvSellStock2, mTvSellStock3, mTvSellTime, mTvSellClose1, mTvSellClose2, mTvSellClose3;
    private TextView mTvBuyName1, mTvBuyName2, mTvBuyName3, mTvBuyStock1, mTvBuyStock2, mTvBuyStock3, mTvBuyTime, mTvBuyClose1, mTvBuyClose2, mTvBuyClose3;
    private TextView mTvRobotRate1, mTvRobotRate2, mTvRobotRate3, mTvRobotName1, mTvRobotName2, mTvRobotName3;
    private ImageView mIvRobot1, mIvRobot2, mIvRobot3;
    private LinearLayout mLlRobotB1, mLlRobotB2, mLlRobotB3;
    private ListView lv_buy;
    public List<AlafrIntroItem.ListBean.SellListBean> mDatass;
    /**
     * Created empty in setViews; the back view's click clears it.
     */
    public List<AlafrIntroItem.ListBean.BuyListBean> mDatas;

    private RecyclerView mRecyclerView;
    private Handler mHandler = new Handler();
    private boolean isFirstEnter = true;
    private static final int REFRESH = 0;
    private static final int LOADMORE = 1;
    private int page = 1;
    private BaseMainTabActivity mActivity;
    private RobotoIntroItems.DataBean mRobot2;
    private RobotoIntroItems.DataBean mRobot1;
    private RobotoIntroItems.DataBean mRobot3;
    private PullToRefreshListView mCvPTR;
    private RequestQueue mRequestQueue;
    private ListView mLvNews;
    private ShapeLoadingDialog shapeLoadingDialog;
    /**
     * Static, so each onCreateView replaces the instance that every user of
     * AlfarIntroFragment_v2.api sees.
     */
    public static ApiManager api;
    private TextView totalMoney;
    private TextView totalMarketValue;
    private TextView tv_total_shichang_value;
    private TextView TotalProfit;

    private RobotoIntroItems data_item;
    private List<RobotoIntroItems.DataBean> DataBean_data_item;
    private List<GameItem.DATABean> list;
    String UserType;
    private ListView ZY_list;
    private ListView sym_list;
    private RecyclerView recyclerView;
    private AlphaRobotAdapter mAlphaRobotAdapter;
    private SymBolsAI_two_Adapter mSymBolsAI_Adapter;
    private AI_MC_XH_Adapter mAI_MC_XH_Adapter;
    private AI_MR_XH_Adapter mSymBolsAI_MR_Adapter;

    private RevenueListAdapter mRevenueListAdapter;
    /**
     * Replaced by the parsed sell-signal list when a reply arrives with num_sx at 0, then bound to
     * sym_list in handler case 1.
     */
    public List<GetSymbolsAI_Data> mGetSymbolsAI_Data_list_data;
    /**
     * Replaced on a num_sx 3 reply and bound to lv_buy in handler case 3.
     */
    public List<GetSymbolsAI_Data> mGetSymbolsAI_MR_Data_list_data;
    /**
     * Replaced on a num_sx 2 reply and bound to ZY_list in handler case 2.
     */
    public List<GetSymbolsAI_Data> mGetSymbolsAI_ZY_Data_list_data;
    /**
     * Reassigned to a new list at the start of every onNetwork call; only the robot-list branch
     * fills it, so after a rank reply it is empty.
     */
    public List<Title_Data> mTitle_Data_list_data;
    public List<Title_Data> mTitle_Data_list_data_two;
    private TextView robotName;
    private TextView time;
    private ShuJuUtil mShuJuUtil;
    private RadioButton isHoldStock;
    private ImageView tetle_back;
    private TextView tetle_text;
    private TextView refresh_bt;
    private SimpleDraweeView avatar;
    /**
     * Starts AlfarIntroActivity, not this fragment, with no extras.
     */
    public static void intentMe(Activity activity) {
        Intent intent = new Intent(activity, AlfarIntroActivity.class);
        activity.startActivity(intent);
    }
    public static AlfarIntroFragment_v2 newInstance() {
        AlfarIntroFragment_v2 alfarIntroFragment = new AlfarIntroFragment_v2();
        return alfarIntroFragment;
    }
    @Override
    public void onAttach(Activity activity) {
        // The host must be one of the tab shells (BaseMainTabActivity), or this cast throws. The three signal lists are
        // created here, before any view exists, so the handlers always have a non-null list to
        // fall back on.
        super.onAttach((Activity) (mActivity = (BaseMainTabActivity) activity));

        mGetSymbolsAI_Data_list_data = new ArrayList<>();
        mGetSymbolsAI_MR_Data_list_data = new ArrayList<>();
        mGetSymbolsAI_ZY_Data_list_data = new ArrayList<>();

        mCustomToast = new CustomToast(mActivity);
    }
    /**
     * Releases the host reference taken in onAttach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        view = inflater.inflate(R.layout.alfar_activity_service_intro_two, container, false);
        // The API client, loading dialog and handler must exist before setViews ends, because
        // setViews calls toTitle, and the first reply uses both api and shapeLoadingDialog.
        api = ApiManager.createInstance(mActivity,
                MyApplication.NEW_APP_ID, MyApplication.NEW_SECURITY,
                MyApplication.NEW_TOKEN);
        //创建对话框
        shapeLoadingDialog = new ShapeLoadingDialog.Builder(getActivity())
                .loadText("加载中...")
                .build();
        mShuJuUtil = new ShuJuUtil();

        XVolley.create(getActivity());
        DialogUIUtils.init(getActivity());
        //控件的设置
        setViews(view);
        return view;
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                // The back view only empties mDatas and does not leave the screen.
                mDatas.clear();
                break;
            case R.id.tv_income_moew:
                // The buy-signal and sell-signal detail screens get their mode as the string "buy"
                // or "sell".
                AI_MaiRu_XinHao_Activity.intentMe(mActivity, "buy");
                break;
            case R.id.tv_buylist_moew:
                AI_MaiChu_XinHao_Activity.intentMe(mActivity, "sell");
                break;
            case R.id.tv_income_zyxz_more:
                GetSymBolsAI_Activity.intentMe(mActivity);
                break;
            // num_sx goes back to 4 before toTitle so the reply is parsed as the robot list and
            // the whole chain runs again. The dialog shown here closes on the first reply, because
            // onNetwork cancels it on every response, or in onError.
            case R.id.refresh_bt:
                num_sx = 4;
                shapeLoadingDialog.show();
                MToast.toast(getActivity(), "已刷新界面");
                toTitle();
                break;

        }
    }

    private void setViews(View view) {

        // This first vertical layout manager is replaced below by a horizontal one, so the robot
        // cards scroll sideways.
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_robot);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        mAlphaRobotAdapter = new AlphaRobotAdapter(getContext());
        recyclerView.setAdapter(mAlphaRobotAdapter);
        tetle_back = (ImageView) view.findViewById(R.id.tetle_back);
        tetle_back.setVisibility(View.GONE);
        refresh_bt = (TextView) view.findViewById(R.id.refresh_bt);
        refresh_bt.setVisibility(View.VISIBLE);
        tetle_text = (TextView) view.findViewById(R.id.tetle_text);
        tetle_text.setText("选股");
        // Built on the thread running onCreateView, so every handleMessage below runs there even
        // though onNetwork posts from short-lived threads. It must be assigned before toTitle runs
        // at the end of this method.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {

                    case 1:
                        //刷新卖出信号
                        mAI_MC_XH_Adapter = new AI_MC_XH_Adapter(mActivity, mGetSymbolsAI_Data_list_data);
                        sym_list.setAdapter(mAI_MC_XH_Adapter);
                        // num_sx must change before toMR so that the buy reply goes to the num_sx
                        // 3 branch of onNetwork.
                        num_sx = 3;

                        toMR();
                        break;
                    // Last stage of the chain: it binds the list and sends no further request.
                    case 2:
                        //刷新最优选择
                        mSymBolsAI_Adapter = new SymBolsAI_two_Adapter(mActivity, mGetSymbolsAI_ZY_Data_list_data);
                        ZY_list.setAdapter(mSymBolsAI_Adapter);
                        break;
                    case 3:
                        //刷新买入信号
                        mSymBolsAI_MR_Adapter = new AI_MR_XH_Adapter(mActivity, mGetSymbolsAI_MR_Data_list_data);
                        lv_buy.setAdapter(mSymBolsAI_MR_Adapter);
                        // The next stage is tracked as 2, but toAI asks for rank type 1.
                        num_sx = 2;
                        toAI();
                        break;
                    case 4:
                        // Before the handler runs, onNetwork asked ListSortUtil to sort this list
                        // by robotId in ascending order, so reversing it gives descending order.
                        // For example, ids 1, 2, 3 become 3, 2, 1, and robot 3 shows first.
                        if (mTitle_Data_list_data.size() > 0) {
                            Collections.reverse(mTitle_Data_list_data);
                            mAlphaRobotAdapter.resetItem(mTitle_Data_list_data);
                            mAlphaRobotAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position, long itemId) {
                                    Intent intent = new Intent(getActivity(), JP_JQRActivity.class);
                                    // The adapter item is cast to Serializable for the extra
                                    // "robot1", so its type must implement Serializable or the
                                    // click throws ClassCastException.
                                    intent.putExtra("robot1", (Serializable) mAlphaRobotAdapter.getItem(position));
                                    getActivity().startActivity(intent);

                                }
                            });
                        }
                        // Runs even when the robot list is empty, so the signal lists still load.
                        num_sx = 0;
                        MC_SHUXIN(0);
                        break;
                }
            }
        };


        sym_list = (ListView) view.findViewById(R.id.sym_list);
        ZY_list = (ListView) view.findViewById(R.id.ZY_list);
        mTvBack = (TextView) view.findViewById(R.id.tv_back);
        mTvStatusBar = (TextView) view.findViewById(R.id.tv_status_bar);
        mIvRobot1 = (ImageView) view.findViewById(R.id.iv_robot1);
        mIvRobot2 = (ImageView) view.findViewById(R.id.iv_robot2);
        mIvRobot3 = (ImageView) view.findViewById(R.id.iv_robot3);
        mTvIncom = (TextView) view.findViewById(R.id.tv_income_moew);
        mTvSellMore = (TextView) view.findViewById(R.id.tv_buylist_moew);

        mLlRobotB1 = (LinearLayout) view.findViewById(R.id.ll_robot_b1);
        mLlRobotB2 = (LinearLayout) view.findViewById(R.id.ll_robot_b2);
        mLlRobotB3 = (LinearLayout) view.findViewById(R.id.ll_robot_b3);
        lv_buy = (ListView) view.findViewById(R.id.lv_buy);

        mTvBuyName1 = (TextView) view.findViewById(R.id.tv_buy_name1);
        mTvBuyName2 = (TextView) view.findViewById(R.id.tv_buy_name2);
        mTvBuyName3 = (TextView) view.findViewById(R.id.tv_buy_name3);

        mTvBuyStock1 = (TextView) view.findViewById(R.id.tv_buy_stock1);
        mTvBuyStock2 = (TextView) view.findViewById(R.id.tv_buy_stock2);
        mTvBuyStock3 = (TextView) view.findViewById(R.id.tv_buy_stock3);

        mTvBuyClose1 = (TextView) view.findViewById(R.id.tv_time4);
        mTvBuyClose2 = (TextView) view.findViewById(R.id.ll_alfar_info1);
        mTvBuyClose3 = (TextView) view.findViewById(R.id.ll_alfar_info4);

        mTvBuyTime = (TextView) view.findViewById(R.id.buy_income);
        mTvSellTime = (TextView) view.findViewById(R.id.buy_list);

        mTvRobotRate1 = (TextView) view.findViewById(R.id.tv_robot1_rate);
        mTvRobotRate2 = (TextView) view.findViewById(R.id.tv_robot2_rate);
        mTvRobotRate3 = (TextView) view.findViewById(R.id.tv_robot3_rate);

        mTvRobotName1 = (TextView) view.findViewById(R.id.tv_robot1_name);
        mTvRobotName2 = (TextView) view.findViewById(R.id.tv_robot2_name);
        mTvRobotName3 = (TextView) view.findViewById(R.id.tv_robot3_name);
        mTvZyxzMore = (TextView) view.findViewById(R.id.tv_income_zyxz_more);

        robotName = (TextView) view.findViewById(R.id.tv_robot_name);
        time = (TextView) view.findViewById(R.id.tv_time);
        isHoldStock = (RadioButton) view.findViewById(R.id.tv_is_hold_stock);
        totalMoney = (TextView) view.findViewById(R.id.tv_total_money);
        totalMarketValue = (TextView) view.findViewById(R.id.tv_total_market_value);
        TotalProfit = (TextView) view.findViewById(R.id.tv_total_profit);
        tv_total_shichang_value = (TextView) view.findViewById(R.id.tv_total_shichang_value);
        avatar = (SimpleDraweeView) view.findViewById(R.id.iv_robot_avatar);

        mDatas = new ArrayList<>();
        final Calendar calendar = Calendar.getInstance();
        final String currMonth = String.valueOf(calendar.get(Calendar.MONTH));
        final String currDay = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        // setListeners needs every view found above. getNetTime runs alongside the API chain and
        // does not affect it.
        setListeners();
        getNetTime();
        toTitle();
    }

    /**
     * Rank type 3 is the buy-signal stage; num_sx must already be 3 when the reply arrives.
     */
    private void toMR() {
        //买入信号
        api.requestGetRankAI(1, 10, 3, this);
    }

    /**
     * Rank type 1 is the best-choice stage, routed by num_sx 2.
     */
    private void toAI() {
        //最优选择
        api.requestGetRankAI(1, 10, 1, this);
    }

    /**
     * Its reply is parsed as the robot list only while num_sx is 4.
     */
    private void toTitle() {
        //机器人
        api.requestGetRobotList(this);
    }

    /**
     * Every view registered here routes to onClick, and a view without a matching case there does
     * nothing.
     */
    private void setListeners() {
        mTvBack.setOnClickListener(this);
        mTvIncom.setOnClickListener(this);
        mTvSellMore.setOnClickListener(this);
        mLlRobotB1.setOnClickListener(this);
        mLlRobotB2.setOnClickListener(this);
        mLlRobotB3.setOnClickListener(this);
        mTvZyxzMore.setOnClickListener(this);
        refresh_bt.setOnClickListener(this);


    }

    @Override
    public void onPageSelected() {

    }

    /**
     * message must be non-null, since toString is called on it.
     */
    public void showToast(CharSequence message) {
        DialogUIUtils.showToastLong(message.toString());
    }

    /*获取网络图片*/
    public void displayImage(final ImageView avatarView, String avatar) {
        // Volley's ImageLoader calls onResponse once at once, with a null bitmap on a cache miss,
        // and again once the image loads. The view is therefore cleared first and then filled,
        // while a failed load leaves it unchanged.
        JVolley.getVolley(mActivity).getImageLoader().get(avatar, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                Bitmap mBitmap = imageContainer.getBitmap();
                avatarView.setImageBitmap(mBitmap);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });

    }

    private TCPDataService mDataService = TCPDataService.getInstance();

    //当前请求的类型：4 机器人列表，0 卖出信号，3 买入信号，2 最优选择
    private int num_sx = 4;

    /**
     * page is only logged; the sell-signal request always uses the same arguments.
     */
    private void MC_SHUXIN(int page) {
        Log.e("TAG", "这里开始调用接口=========================== ：" + page);
        Log.e("TAG", "这里开始调用接口=========================== ：" + page);
        api.requestGetRankAI(1, 10, 0, this);
    }

    private Handler handler;
    private String Now_Time = "";
    private List<ResHomeData> mMyStockReports = new ArrayList<>();
    private List<ResHomeData> mMyStockReports_MR = new ArrayList<>();
    private List<ResHomeData> mMyStockReports_AI = new ArrayList<>();
    private CustomToast mCustomToast;

    @Override
    public void onNetwork(Response response, RequestTask requestTask) {
        // Cancelled on every reply, so the dialog closes after the robot list, not after the last
        // stage.
        shapeLoadingDialog.cancel();
        Log.e("TAG", "onNetwork返回数据response：" + response.content);
        // Assumes the SDK always delivers a ResultStatusResponse; another Response type would
        // throw ClassCastException here.
        ResultStatusResponse resultStatusResponse = (ResultStatusResponse) response;
        try {
            JSONObject jsonObject = new JSONObject(resultStatusResponse.content);
            mTitle_Data_list_data = new ArrayList<>();
            mTitle_Data_list_data_two = new ArrayList<>();
            // Robot-list replies carry the array directly at result.data. Rank replies nest it one
            // level deeper, at result.data.data, which is why the else branch parses data twice.
            if (this.num_sx == 4) {
                String mResult = jsonObject.optString("result");
                String mInError = jsonObject.optString("error");

                // Both "result" and "error" must hold JSON object text. Otherwise the constructor
                // throws, and the catch below skips the handler message, so the chain stops at
                // this stage.
                JSONObject mJsonObject_result = new JSONObject(mResult);
                JSONObject mJsonObject_error = new JSONObject(mInError);

                String mCode_errpr = mJsonObject_error.optString("code");
                String mData = mJsonObject_result.optString("data");

                Gson mGson = new Gson();
                mTitle_Data_list_data = mGson.fromJson(mData, new TypeToken<ArrayList<Title_Data>>() {
                }.getType());
                if (mTitle_Data_list_data.size() > 0) {

                    ListSortUtil<Title_Data> sortListUtil = new ListSortUtil<>();
                    sortListUtil.sort(mTitle_Data_list_data, "robotId", "asc");
                }
                Log.e("TAG", "mTitle_Data_list_data=========================== ：num_sx" + mTitle_Data_list_data.size());
                // The thread only posts the message; the list is consumed later in handleMessage
                // on handler's thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(4);
                    }
                }).start();

            } else {
                String mResult = jsonObject.optString("result");
                String mInError = jsonObject.optString("error");

                JSONObject mJsonObject_result = new JSONObject(mResult);
                JSONObject mJsonObject_error = new JSONObject(mInError);

                String mData = mJsonObject_result.optString("data");
                JSONObject mJsonObject_result_two = new JSONObject(mData);

                String mData_two = mJsonObject_result_two.optString("data");

                // A num_sx value other than 0, 3, 2 or 4 parses the reply and then sends no
                // message, so the chain stops.
                if (num_sx == 0) {
                    Gson mGson = new Gson();
                    mGetSymbolsAI_Data_list_data = mGson.fromJson(mData_two, new TypeToken<ArrayList<GetSymbolsAI_Data>>() {
                    }.getType());
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(1);
                        }
                    }).start();

                } else if (num_sx == 3) {
                    Gson mGson = new Gson();
                    mGetSymbolsAI_MR_Data_list_data = mGson.fromJson(mData_two, new TypeToken<ArrayList<GetSymbolsAI_Data>>() {
                    }.getType());
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(3);
                        }
                    }).start();

                } else if (num_sx == 2) {
                    Gson mGson = new Gson();
                    mGetSymbolsAI_ZY_Data_list_data = mGson.fromJson(mData_two, new TypeToken<ArrayList<GetSymbolsAI_Data>>() {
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
            // A parse failure is only printed; num_sx keeps its value until refresh resets it to
            // 4.
            e.printStackTrace();
        }


    }

    /**
     * Returns true only when there is an active network that reports itself available. With no
     * active network it returns false.
     */
    @Override
    public boolean checkNetworkState() {
        ConnectivityManager manager = (ConnectivityManager) mActivity.getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (null != info) {
            return info.isAvailable();
        }
        return false;
    }

    /**
     * Gets the current date from a remote time service and has no link to the API chain.
     */
    private void getNetTime() {
        XVolley.getInstance().doGet().url("http://quan.suning.com/getSysTime.do").build()
                .execute(getActivity(), new CallBack<String>() {
                    @Override
                    public void onSuccess(Context context, String response) {
                        Log.e("TAG", "获取日期，time  =============" + response);
                        try {
                            JSONObject responseJson = new JSONObject(response.toString());
                            Log.e("TAG", "获取日期，time responseJson  =============" + responseJson);
                            String Times = responseJson.optString("sysTime1");

                            Log.e("TAG", "Times  =============" + Times);
                            // Keeps the first eight characters of sysTime1, which must hold at
                            // least eight, since only JSONException is caught here.
                            Now_Time = Times.substring(0, 8);
                            Log.e("TAG", "Now_Time  =============" + Now_Time);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void initData() {
    }

    /**
     * Runs the dialog and toast through mHandler, which was created with the fragment. The chain
     * does not advance after an error, so later lists stay as they were until refresh restarts
     * from the robot list.
     */
    @Override
    public void onError(int errorCode, RequestTask requestTask) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                shapeLoadingDialog.cancel();
                MToast.toast(getActivity(), "加载失败");
            }
        });
    }
}
