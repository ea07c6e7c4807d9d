/*
 * Shows a horizontal strip of AI robots and three ranked stock lists, and sends taps on them to
 * other screens. The robots come from one Volley POST. The three lists come from a chain of
 * ApiManager requestGetRankAI calls, where each request starts only after the previous response
 * has been shown. The num_sx field tells onNetwork which list a response belongs to. onNetwork
 * parses the response and posts a message, and the Handler built in setViews binds the list to its
 * ListView and starts the next request. The host activity must be a MainTab_twoActivity, because
 * onAttach casts to it.
 */
package com.braririx.ncm.home.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.Util.volley.JVolley;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.MainTab_twoActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.comm.PageFragment;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.datamanager.SaleItem;
import com.braririx.ncm.datamanager.socket.TCPDataService;
import com.braririx.ncm.discovery.activity.AI_MaiChu_XinHao_Activity;
import com.braririx.ncm.xuangu_discovery.AlfarIntroActivity;
import com.braririx.ncm.xuangu_discovery.activity.AI_MaiRu_XinHao_Activity;
import com.braririx.ncm.discovery.activity.GetSymBolsAI_Activity;
import com.braririx.ncm.xuangu_discovery.activity.ServicePayActivity;
import com.braririx.ncm.discovery.activity.adapter.AI_MC_XH_Adapter;
import com.braririx.ncm.discovery.activity.adapter.AI_MR_XH_Adapter;
import com.braririx.ncm.discovery.activity.adapter.SymBolsAI_Adapter;
import com.braririx.ncm.discovery.activity.data.GetSymbolsAI_Data;
import com.braririx.ncm.game.bean.GameItem;
import com.braririx.ncm.home.activity.RobotoInforActivity;
import com.braririx.ncm.home.adapter.AlphaRobotAdapter;
import com.braririx.ncm.home.adapter.RevenueListAdapter;
import com.braririx.ncm.home.base.BaseRecyclerAdapter;
import com.braririx.ncm.home.been.AlafrIntroItem;
import com.braririx.ncm.home.been.RobotoIntroItems;
import com.braririx.ncm.xuangu_discovery.activity.data.Title_Data;
import com.braririx.ncm.widget.kchart.activity.IndividualStock_Day_Activity;
import com.seldelor.open.sdk.ApiManager;
import com.seldelor.open.sdk.ResultStatusResponse;
import com.seldelor.open.sdk.network.NetworkResultListener;
import com.seldelor.open.sdk.parser.Response;
import com.seldelor.open.sdk.request.RequestTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements NetworkResultListener, so all three ranking responses arrive through the single
 * onNetwork callback and must be told apart by num_sx.
 */
public class AlfarIntroFragment_v2 extends PageFragment implements View.OnClickListener, NetworkResultListener {
    private static final int REFRESH = 0;
    private static final int LOADMORE = 1;
    private SaleItem item;

    private WebView mWvGoods;
    private LinearLayout mLlRobotB1;
    private LinearLayout mLlRobotB2;
    private LinearLayout mLlRobotB3;
    private TextView mTvBack;
    private TextView mTvIncom;
    private TextView mTvSellMore;
    private ImageView mIvRobot1;
    private ImageView mIvRobot2;
    private ImageView mIvRobot3;
    private TextView mTvRobotName1;
    private TextView mTvRobotName2;
    private TextView mTvRobotName3;
    private TextView mTvRobotRate1;
    private TextView mTvRobotRate2;
    private TextView mTvRobotRate3;
    private RecyclerView mRecyclerView;
    private AlphaRobotAdapter mAlphaRobotAdapter;
    private RevenueListAdapter mRevenueListAdapter;
    private TextView mTvStatusBar;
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
    private TextView mTvSellTime;
    private TextView mTvSellName1;
    private TextView mTvSellName2;
    private TextView mTvSellName3;
    private TextView mTvSellStock1;
    private TextView mTvSellStock2;
    private TextView mTvSellStock3;
    private TextView mTvSellClose1;
    private TextView mTvSellClose2;
    private TextView mTvSellClose3;
    private TextView mTvZyxzMore;
    private ProgressBar mPbLoading;
    private RobotoIntroItems.DataBean mRobot1;
    /**
     * Kept in the same order as the items given to mAlphaRobotAdapter, so a tapped adapter
     * position can index this list directly.
     */
    private List<RobotoIntroItems.DataBean> mRobots = new ArrayList<>();
    private RobotoIntroItems.DataBean mRobot2;
    private RobotoIntroItems.DataBean mRobot3;
    private TextView mTvTitle;
    private Button mBtDetail;
    private Button mBtOpen;
    private ListView mLvNews;
    private PullToRefreshListView mCvPTR;
    /**
     * Static, so it is shared by every instance of this fragment, and each onCreateView replaces
     * it with a new ApiManager.
     */
    public static ApiManager api;
    public List<AlafrIntroItem.ListBean.BuyListBean> mDatas;

    public List<AlafrIntroItem.ListBean.SellListBean> mDatass;

    private Handler handler;
    private ListView sym_list;
    private ListView ZY_list;
    private ListView lv_buy;
    private RequestQueue mRequestQueue;
    private List<GameItem.DATABean> list;
    /**
     * These three lists are not filled in place: onNetwork swaps each for a newly parsed list, and
     * the handler then builds a new adapter around it.
     */
    public List<GetSymbolsAI_Data> mGetSymbolsAI_Data_list_data;
    public List<GetSymbolsAI_Data> mGetSymbolsAI_MR_Data_list_data;
    public List<GetSymbolsAI_Data> mGetSymbolsAI_ZY_Data_list_data;
    private SymBolsAI_Adapter mSymBolsAI_Adapter;
    private AI_MC_XH_Adapter mAI_MC_XH_Adapter;
    private AI_MR_XH_Adapter mSymBolsAI_MR_Adapter;
    private MainTab_twoActivity mActivity;
    private Handler mHandler = new Handler();
    private boolean isFirstEnter = true;
    private int page = 1;
    /**
     * Chain state read by onNetwork: 0 routes the response to the sell list, 3 to the buy list,
     * and any other value (2 in practice) to the ZY list.
     */
    private int num_sx = 0;
    private RecyclerView recyclerView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any host that is not a MainTab_twoActivity makes this cast throw a ClassCastException.
        mActivity = (MainTab_twoActivity) activity;
        // These lists stay empty until onNetwork replaces them, so the fields are never null
        // before the first response arrives.
        mGetSymbolsAI_Data_list_data = new ArrayList();
        mGetSymbolsAI_MR_Data_list_data = new ArrayList();
        mGetSymbolsAI_ZY_Data_list_data = new ArrayList();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    public AlfarIntroFragment_v2() {

    }



    @Override
    public void onPageSelected() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.alfar_activity_service_intro_two, container, false);
        // Created here, after onAttach has set mActivity, and before setViews, because setViews
        // already starts a ranking request through MC_SHUXIN.
        api = ApiManager.createInstance(mActivity, MyApplication.NEW_APP_ID, MyApplication.NEW_SECURITY, MyApplication.NEW_TOKEN);
        setViews(view);
        // Must run after setViews, because it uses view fields that setViews looks up.
        setListeners();
        return view;
    }

    @Override
    public void onClick(View view) {
        // Ids with no case below fall through the switch and do nothing, including the three robot
        // layouts registered in setListeners.
        switch (view.getId()) {
            case R.id.tv_back:
                // mDatas is created in setViews, so this click is only safe after the view has
                // been built.
                mDatas.clear();
                break;
            case R.id.tv_income_moew:
                //点击更多AI买入信号
                AI_MaiRu_XinHao_Activity.intentMe(mActivity, "buy");
                break;
            case R.id.tv_buylist_moew:
                //点击更多AI卖出信号
                AI_MaiChu_XinHao_Activity.intentMe(mActivity, "sell");
                break;
            case R.id.tv_income_zyxz_more:
                //点击更多最优秀选择
                GetSymBolsAI_Activity.intentMe(mActivity);
                break;
        }
    }

    private void alertToRegist() {
        // The positive button leaves the current session and opens registration. The negative
        // button only closes the dialog.
        new AlertDialog.Builder(mActivity).setTitle("提示").setMessage("权限不足，请注册账号再访问").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The TCP data service is shut down before navigating, so it does not stay
                // connected under the registration screen.
                TCPDataService.getInstance().exit();
                MyApplication.getInstance().intentToRegistActivity(mActivity);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        }).create().show();
    }

    private void setViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView_robot);
        // This vertical manager is replaced three lines below, so the strip actually scrolls
        // horizontally.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        mAlphaRobotAdapter = new AlphaRobotAdapter(getContext());
        recyclerView.setAdapter(mAlphaRobotAdapter);
        mAlphaRobotAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, long id) {
                // A missing preference reads as 1, so users without a stored version get the
                // register prompt. Version 5 goes to the payment screen, and every other value
                // opens the robot's detail page.
                if (MPreferences.getInstance(getContext()).getInt("user_version", 1) == 1 || MPreferences.getInstance(getContext()).getInt("user_version", 1) == 2) {
                    alertToRegist();
                } else if (MPreferences.getInstance(getContext()).getInt("user_version", 1) == 5) {
                    ServicePayActivity.intentMe(getActivity(), 1.0, "dd");
                } else {
                    // mRobots holds the robots in the adapter's order; the host activity must be
                    // a BaseActivity, otherwise the cast throws.
                    RobotoInforActivity.intentMe((BaseActivity) getActivity(), mRobots.get(position));
                }
            }
        });

        // Created with no Looper argument while onCreateView runs, so it binds to the main
        // thread's looper, and adapter changes happen on the UI thread. Message 1 leads to 3, and
        // 3 leads to 2, which ends the chain.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        // The sell list has arrived. Setting num_sx to 3 before calling toMR makes
                        // the next response land in the buy list.
                        mAI_MC_XH_Adapter = new AI_MC_XH_Adapter(mActivity, mGetSymbolsAI_Data_list_data);
                        sym_list.setAdapter(mAI_MC_XH_Adapter);
                        num_sx = 3;
                        toMR();
                        break;
                    case 2:
                        // Last step: nothing else is requested after the ZY list is bound.
                        mSymBolsAI_Adapter = new SymBolsAI_Adapter(mActivity, mGetSymbolsAI_ZY_Data_list_data);
                        ZY_list.setAdapter(mSymBolsAI_Adapter);
                        Log.e("TAG", "最优秀选择 mGetSymbolsAI_ZY_Data_list_data==============:" + mGetSymbolsAI_ZY_Data_list_data.size());
                        break;
                    case 3:
                        // The buy list has arrived. Setting num_sx to 2 sends the type-1 response
                        // to the else branch of onNetwork.
                        mSymBolsAI_MR_Adapter = new AI_MR_XH_Adapter(mActivity, mGetSymbolsAI_MR_Data_list_data);
                        lv_buy.setAdapter(mSymBolsAI_MR_Adapter);
                        num_sx = 2;
                        toAI();
                        break;
                }
            }
        };
        sym_list = view.findViewById(R.id.sym_list);
        ZY_list = view.findViewById(R.id.ZY_list);


        ZY_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Appending "" turns a null symbol into the text "null". The symbol needs at least
                // two characters, or substring throws.
                String ey = mGetSymbolsAI_ZY_Data_list_data.get(i).getSymbol() + "";
                String symbol = ey.substring(2, ey.length());
                String str = "";
                // The first matching test wins, and any other code falls to "B". For example, a
                // symbol ending in 300750 has its first two characters dropped, giving 300750,
                // which matches the "300" test and becomes A300750.
                if (symbol.startsWith("600") || symbol.startsWith("601") || symbol.startsWith("603") || symbol.startsWith("688")) {
                    str = "B" + symbol;
                } else if (symbol.startsWith("000") || symbol.startsWith("001") || symbol.startsWith("002") || symbol.startsWith("688")) {
                    str = "A" + symbol;
                } else if (symbol.startsWith("300")) {
                    str = "A" + symbol;
                } else {
                    str = "B" + symbol;
                }
                // Only the code and the name are filled in before the day chart screen opens.
                BaseStockInfo baseStockInfo = new BaseStockInfo();
                baseStockInfo.setStockCode(str);
                String stockName = mGetSymbolsAI_ZY_Data_list_data.get(i).getStockName();
                baseStockInfo.setStockName(stockName);

                IndividualStock_Day_Activity.intentMe(getActivity(), baseStockInfo);

            }
        });

        mTvBack = view.findViewById(R.id.tv_back);
        mTvStatusBar = view.findViewById(R.id.tv_status_bar);
        mIvRobot1 = view.findViewById(R.id.iv_robot1);
        mIvRobot2 = view.findViewById(R.id.iv_robot2);
        mIvRobot3 = view.findViewById(R.id.iv_robot3);
        mTvIncom = view.findViewById(R.id.tv_income_moew);
        mTvSellMore = view.findViewById(R.id.tv_buylist_moew);
        mLlRobotB1 = view.findViewById(R.id.ll_robot_b1);
        mLlRobotB2 = view.findViewById(R.id.ll_robot_b2);
        mLlRobotB3 = view.findViewById(R.id.ll_robot_b3);
        lv_buy = view.findViewById(R.id.lv_buy);
        mTvBuyName1 = view.findViewById(R.id.tv_buy_name1);
        mTvBuyName2 = view.findViewById(R.id.tv_buy_name2);
        mTvBuyName3 = view.findViewById(R.id.tv_buy_name3);
        mTvBuyStock1 = view.findViewById(R.id.tv_buy_stock1);
        mTvBuyStock2 = view.findViewById(R.id.tv_buy_stock2);
        mTvBuyStock3 = view.findViewById(R.id.tv_buy_stock3);
        mTvBuyClose1 = view.findViewById(R.id.tv_time4);
        mTvBuyClose2 = view.findViewById(R.id.ll_alfar_info1);
        mTvBuyClose3 = view.findViewById(R.id.ll_alfar_info4);
        mTvBuyTime = view.findViewById(R.id.buy_income);
        mTvSellTime = view.findViewById(R.id.buy_list);
        mTvRobotRate1 = view.findViewById(R.id.tv_robot1_rate);
        mTvRobotRate2 = view.findViewById(R.id.tv_robot2_rate);
        mTvRobotRate3 = view.findViewById(R.id.tv_robot3_rate);
        mTvRobotName1 = view.findViewById(R.id.tv_robot1_name);
        mTvRobotName2 = view.findViewById(R.id.tv_robot2_name);
        mTvRobotName3 = view.findViewById(R.id.tv_robot3_name);
        mTvZyxzMore = view.findViewById(R.id.tv_income_zyxz_more);
        // Starts empty. The only other use in this class is the clear on the back click.
        mDatas = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();
        int mMonth = calendar.get(Calendar.MONTH);
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Two independent loads start here: the robot strip over Volley, and the first step of the
        // ranking chain.
        execGetHomeIncomeList();

        MC_SHUXIN(0);

    }

    private void toMR() {
        // Type-3 ranking, page 1, ten rows. It is called only from handler message 1, once num_sx
        // is already 3.
        api.requestGetRankAI(1, 10, 3, this);
    }

    private void toAI() {
        // Type-1 ranking, page 1, ten rows. It is called only from handler message 3, once num_sx
        // is already 2.
        api.requestGetRankAI(1, 10, 1, this);
    }

    private void setListeners() {
        // The back view and the three "more" views are handled in onClick. The robot layouts are
        // registered too but have no case there.
        mTvBack.setOnClickListener(this);
        mTvIncom.setOnClickListener(this);
        mTvSellMore.setOnClickListener(this);
        mLlRobotB1.setOnClickListener(this);
        mLlRobotB2.setOnClickListener(this);
        mLlRobotB3.setOnClickListener(this);
        mTvZyxzMore.setOnClickListener(this);
    }

    public void displayImage(final ImageView imageView, String url) {
        // Loads through the shared Volley ImageLoader. Volley may call onResponse once at once and
        // again after loading, and failures leave the image unchanged.
        JVolley.getVolley(mActivity).getImageLoader()
                .get(url, new ImageLoader.ImageListener() {
                    @Override
                    public void onResponse(ImageLoader.ImageContainer response,
                                           boolean arg1) {
                        // On the immediate callback the bitmap can be null if it is not cached,
                        // which clears the view until the real callback arrives.
                        imageView.setImageBitmap(response.getBitmap());
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
    }


    /**
     * Starts the activity that shows this page, with a right-in and left-out transition.
     */
    public static void intentMe(Activity activity) {
        Intent intent = new Intent(activity, AlfarIntroActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    public static AlfarIntroFragment_v2 newInstance() {
        AlfarIntroFragment_v2 fragment = new AlfarIntroFragment_v2();
        return fragment;
    }

    /**
     * The argument is only logged. The request always uses ranking type 0, and num_sx is reset so
     * the first response goes to the sell list.
     */
    private void MC_SHUXIN(int num) {

        Log.e("TAG", "这里开始调用接口=========================== ：" + num);
        Log.e("TAG", "这里开始调用接口=========================== ：" + num);
        // Starts the chain with ranking type 0 while num_sx is 0. Each later step is started
        // from handleMessage, so only one request is open at a time.
        num_sx = 0;
        api.requestGetRankAI(1, 10, 0, this);

    }

    @Override
    public void onNetwork(Response response, RequestTask requestTask) {
        Log.e("TAG", "onNetwork返回数据response：" + response.content);
        // Assumes the ApiManager always hands back a ResultStatusResponse. Any other type throws a
        // ClassCastException, which the catch below does not handle.
        ResultStatusResponse resultStatusResponse = (ResultStatusResponse) response;
        try {
            // Expected shape: content holds "result" and "error", both as JSON object text, and
            // result.data.data holds the array of GetSymbolsAI_Data. If either field fails to
            // parse, the JSONException catch ends this step.
            JSONObject obj = new JSONObject(resultStatusResponse.content);
            String result = obj.optString("result");
            String error = obj.optString("error");
            JSONObject jsonObject1 = new JSONObject(result);
            // The parsed error object is never read again, but a value that is not an object still
            // throws and ends the chain.
            JSONObject jsonObject = new JSONObject(error);
            String data = jsonObject1.optString("data");
            JSONObject jsonObject2 = new JSONObject(data);
            String dat = jsonObject2.optString("data");
            Log.e("TAG", "dat=========================== ：" + dat);
            Gson gson = new Gson();
            // The anonymous TypeToken keeps the generic element type, so Gson builds
            // GetSymbolsAI_Data objects instead of plain maps.
            java.lang.reflect.Type type = new TypeToken<ArrayList<GetSymbolsAI_Data>>() {
            }.getType();
            // num_sx is read when the response arrives. That works because the chain keeps only
            // one request open at a time.
            if (num_sx == 0) {
                mGetSymbolsAI_Data_list_data = gson.fromJson(dat, type);
                // The worker thread only posts the message. The handler still runs the adapter
                // work on the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(1);
                    }
                }).start();
            } else if (num_sx == 3) {
                mGetSymbolsAI_MR_Data_list_data = gson.fromJson(dat, type);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(3);
                    }
                }).start();
            } else {
                mGetSymbolsAI_ZY_Data_list_data = gson.fromJson(dat, type);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(2);
                    }
                }).start();
            }


        } catch (JSONException e) {
            // A parse failure sends no message, so the later requests in the chain are never
            // started.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int errorCode, RequestTask requestTask) {

    }

    @Override
    public boolean checkNetworkState() {
        // Uses mActivity, which holds a value only between onAttach and onDetach. It returns false
        // when there is no active network.
        ConnectivityManager connectivityManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null)
            return networkInfo.isAvailable();
        return false;
    }


    private void execGetHomeIncomeList() {
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        // The host comes from ServerManager, with a fixed path for the robot list.
        String url = new UrlBuilder()
                .setHost(ServerManager.getInstance().geAlfarRobotServer())
                .setPath("/api/ai/robot/list.json")
                .build();

        Map<String, String> paramsMap = new HashMap<>();
        // The request body is {"userId":"0"}.
        paramsMap.put("userId", "0");

        JSONObject jsonObject = new JSONObject(paramsMap);

        JsonObjectRequest request;
        // Because the body is not null, Volley's JsonObjectRequest sends this as a POST.
        request = new JsonObjectRequest(url, jsonObject, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String jsonData = jsonObject.toString();
                Gson gson = new Gson();
                RobotoIntroItems mRobotoIntroItems = gson.fromJson(jsonData, RobotoIntroItems.class);
                // A size is never negative, so this test passes whenever getData() returns a list.
                if (mRobotoIntroItems.getData().size() >= 0) {
                    // mRobots is cleared before being filled, so it holds only the latest
                    // response, in the same order as the items added to the adapter.
                    mRobots.clear();
                    mRobots.addAll(mRobotoIntroItems.getData());
                    // Round-trips the robot beans through JSON so that fields with matching names
                    // are copied into Title_Data, the type the adapter takes.
                    mAlphaRobotAdapter.addAll(new Gson().<List<Title_Data>>fromJson(new Gson().toJson(mRobotoIntroItems.getData()), new TypeToken<List<Title_Data>>() {}.getType()));
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            public Map<String, String> getHeaders()
                    throws AuthFailureError {
                // JSON is both accepted and sent. This getHeaders override replaces the default
                // headers Volley would send.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };
        mRequestQueue.add(request);

    }

    private void initData() {

    }

}
