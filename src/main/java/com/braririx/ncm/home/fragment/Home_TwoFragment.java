/*
 * Fills the app's home screen with network data: a tab strip, two ranked stock lists, a row of
 * article columns with their articles, and a news list. onCreateView creates the SDK client and
 * calls setViews, which binds the views, builds a main-thread Handler, builds the tabs and starts
 * two request chains. One chain posts a token request whose response stores a bearer header and
 * then fetches the columns (OkHttp) and the news (Volley); loading the columns then fetches the
 * first column's articles. The other chain is the SDK rank requests, whose responses are routed by
 * the shared num_sx field. Each response stores a parsed list in a field and posts a numbered
 * message, and the Handler binds the adapters.
 */
package com.braririx.ncm.home.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.CustomToast;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.MToast;
import com.braririx.ncm.Util.MarketUtil;
import com.braririx.ncm.Util.ScrollListview;
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.Util.UrlTools;
import com.braririx.ncm.Util.WLDH_Util.ShapeLoadingDialog;
import com.braririx.ncm.adviser.bean.AppIAItems;
import com.braririx.ncm.aview.F10.WebVideo_F10Activity;
import com.braririx.ncm.aview.GuanDianActivity;
import com.braririx.ncm.aview.Home.SharesPoolActivity;
import com.braririx.ncm.aview.ZiXun_Consult.LanMu_WebVideoActivity;
import com.braririx.ncm.aview.ZiXun_Consult.News_WebVideoActivity;
import com.braririx.ncm.aview.data.Home_News_Context_Data;
import com.braririx.ncm.aview.data.ZiXunTwoData;
import com.braririx.ncm.comm.MainTab_twoActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.datamanager.AppSettingBean;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.datamanager.socket.ResHomeData;
import com.braririx.ncm.datamanager.socket.TCPDataService;
import com.braririx.ncm.home.adapter.AlfarStockFragmentsAdapter;
import com.braririx.ncm.home.adapter.Fragment_Home_Lm_Nr_Adapter;
import com.braririx.ncm.home.adapter.HotLivingAdapter;
import com.braririx.ncm.home.been.AlafrStockItem;
import com.braririx.ncm.home.been.HotLivingBeen;
import com.braririx.ncm.markets.activity.StockSearch_TwoActivity;
import com.braririx.ncm.markets.adapter.Home_LanMuTwo_Adapter;
import com.braririx.ncm.markets.adapter.Home_Title_Adapter;
import com.braririx.ncm.markets.fragment.MarketFragment;
import com.braririx.ncm.markets.view.HangQing_Data;
import com.braririx.ncm.markets.view.data.Home_Lm_Data;
import com.braririx.ncm.news.Util.ShuJuUtil;
import com.braririx.ncm.xuangu_discovery.activity.adapter.AI_MC_XH_Adapter;
import com.braririx.ncm.xuangu_discovery.activity.adapter.AI_MR_XH_Adapter;
import com.braririx.ncm.xuangu_discovery.activity.adapter.XinWen_Home_List_Adapter;
import com.braririx.ncm.xuangu_discovery.activity.data.GetSymbolsAI_Data;
import com.study.xuan.xvolleyutil.base.XVolley;
import com.seldelor.open.sdk.ApiManager;
import com.seldelor.open.sdk.ResultStatusResponse;
import com.seldelor.open.sdk.network.NetworkResultListener;
import com.seldelor.open.sdk.request.RequestTask;
import com.uuch.adlibrary.bean.AdInfo;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is itself the SDK's NetworkResultListener, so every api.requestGetRankAI call made
 * here reports back through onNetwork, onError and checkNetworkState on this instance.
 */
@SuppressWarnings("all")
public class Home_TwoFragment extends Fragment implements View.OnClickListener, NetworkResultListener {
    private static final String TAG = "Home_TwoFragment";
    private AlfarStockFragmentsAdapter mAdapter;
    private ImageView mIbUserCenter;
    private ImageButton mIbSearch;
    private RelativeLayout rl_search;
    private EditText et_stock_search;

    private TextView mTvAi, mTvBuyTime, mTvSellTime;
    private ListView mLvPTR;
    private RelativeLayout re_kong;
    private TextView tv_kong;

    private ListView lm_nr_list;
    private RelativeLayout tuxing_kong;
    private RelativeLayout re_discovery;

    public List<AlafrStockItem.ListBean> mDatas;
    private MainTab_twoActivity mActivity;
    private LinearLayoutManager mLinearLayoutManager;
    private LinearLayoutManager LayoutManagers;
    private List<String> title_name_list_data;
    /**
     * Column list. It is replaced on each column response on an OkHttp thread, then read by
     * handler case 4 and by the column tap listeners, which use whatever list the field holds at
     * tap time.
     */
    public List<Home_Lm_Data> Home_Lm_Data_list_data;
    /**
     * Articles of the currently selected column. Each getArticle__GetCounselor response replaces
     * it, and handler case 5 shows it.
     */
    public List<ZiXunTwoData> Home_Lm_Data_list_nr_data;
    /**
     * Ranked list stored when a rank response arrives while num_sx is 0. Handler case 1 binds it
     * to the sell list view.
     */
    public List<GetSymbolsAI_Data> mGetSymbolsAI_Data_list_data;
    public List<GetSymbolsAI_Data> mGetSymbolsAI_Data_list_data_two;
    /**
     * Ranked list stored when a rank response arrives while num_sx is 3. Handler case 3 binds it
     * to the buy list view.
     */
    public List<GetSymbolsAI_Data> mGetSymbolsAI_MR_Data_list_data;
    public List<GetSymbolsAI_Data> mGetSymbolsAI_ZY_Data_list_data;

    private HashSet<String> nidList;
    private HashMap<String, String> orderMap;
    private RecyclerView recyclerView_lm;
    private RecyclerView recyclerView_title;
    private RecyclerView mRecyclerView;
    public List<HangQing_Data> HangQing_Data_list_data;
    //资讯
    public List<Home_News_Context_Data> Home_News_Context_Data_list_data;
    //咨询资讯内容栏目
    private ListView xwsd_ptr;
    private MarketUtil mMarketUtil;
    /**
     * Created in setViews on the main thread, so it is bound to the main looper. Messages sent
     * from worker threads are still handled on the UI thread, where touching views is allowed. It
     * is null until setViews has run.
     */
    private Handler handler;
    private HotLivingAdapter mHotLivingAdapter;
    private HotLivingBeen mLivingListBean;
    private ListView mLvBuy, mLvSell;
    private AI_MC_XH_Adapter mAI_MC_XH_Adapter;
    private AI_MR_XH_Adapter mSymBolsAI_MR_Adapter;
    private Fragment_Home_Lm_Nr_Adapter Mfragment_Home_Lm_Nr_Adapter;
    private TextView mTextViewTgzb;
    private RelativeLayout tuxing_ll;
    private Home_LanMuTwo_Adapter oap;
    //资讯列表适配器
    private XinWen_Home_List_Adapter mXinWen_Home_List_Adapter;
    private Home_Title_Adapter mHome_Title_Adapter;
    private ShuJuUtil mShuJuUtil;
    private SharedPreferencesTool sharedPreferencesTool;
    private AlertDialog dialog;
    private Button refresh_bt;
    /**
     * Shared by the column-article and news requests. Each one shows the dialog before sending and
     * cancels it in both its success and its error listener. onPause also dismisses it.
     */
    private ShapeLoadingDialog shapeLoadingDialog;
    /**
     * Reassigned from the application's shared queue at the start of each Volley request method,
     * so all requests here go through one application-wide queue.
     */
    private RequestQueue mRequestQueue;
    private CustomToast customToast;
    private MyApplication myApplication = MyApplication.getInstance();
    private Handler mHandler = new Handler();
    private AppIAItems.DataBean mData;
    private Drawable mDownIndicator;
    private Drawable mUpIndicator;
    private CustomToast mCustomToast;
    /**
     * The preference fields below are read once, when the fragment object is constructed. A later
     * change to the stored values is not seen by this instance.
     */
    String endData = MPreferences.getInstance(MyApplication.getInstance()).getString("enddate", "");
    String NowData = MPreferences.getInstance(MyApplication.getInstance()).getString("nowdata", "");
    private String UserTypes = MPreferences.getInstance(MyApplication.getInstance()).getString("UserType", "");
    private MPreferences mPreferences;
    private int userType;
    /**
     * Product level. It picks the tab set in getDatas and the tap mapping, is sent as pid, and is
     * appended to the column URL. When it is not "600" and STATUS is not "2", it must hold an
     * integer string, or Integer.valueOf in getDatas throws NumberFormatException.
     */
    String prd_LEVEL_VERSION = MPreferences.getInstance(MyApplication.getInstance()).getString("Level_Version", "");
    String STATUS = MPreferences.getInstance(MyApplication.getInstance()).getString("stutas", "");
    private List<String> urls;
    private AppSettingBean.DataBean mNewData;
    private List<AdInfo> advList = null;
    private TCPDataService mDataService = TCPDataService.getInstance();
    /**
     * Static, so every fragment instance shares one client. Each onCreateView replaces it with a
     * new instance.
     */
    public static ApiManager api;
    private String Now_Time = "";
    /**
     * Routing state for onNetwork: 0 means the next rank response is the sell list, 3 the buy
     * list, 2 the third list. MC_SHUXIN sets it to 0 and handler case 1 sets it to 3.
     */
    private int num_sx = 0;
    private String mStatus = MPreferences.getInstance(MyApplication.getInstance()).getString("stutas", "");

    // 沪深行情---------------------------------------------------
    private final BaseStockInfo[] mIndexs = {new BaseStockInfo("上证  指数", "B1A0001", "I"),
            new BaseStockInfo("深圳指数", "A399001", "I"),
            new BaseStockInfo("沪深300", "A399300", "I"),
            new BaseStockInfo("中小板", "A399005", "I"),
            new BaseStockInfo("创业板", "A399006", "I")};
    private int mIndexItemWidth = 0;
    private HashMap<String, MarketFragment.IndexViewHolder> mIndexViewHolder = new HashMap<String, MarketFragment.IndexViewHolder>();
    private boolean isSubed = false;
    String uid = MPreferences.getInstance(MyApplication.getInstance()).getString("User_Agent", "");

    private List<ResHomeData> mMyStockReports = new ArrayList<>();
    private List<ResHomeData> mMyStockReports_GZ = new ArrayList<>();
    //获取TokenId值
    private String authorization = "";

    /**
     * Reads mActivity, which onAttach sets, so the fragment must already be attached to a
     * MainTab_twoActivity. The SDK client is created before setViews because setViews ends by
     * calling MC_SHUXIN, which uses api.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_two_fragment_main, container, false);
        mPreferences = mActivity.mPreferences;
        // The user version comes from the host activity's preferences. Any missing key defaults to
        // 0.
        userType = mPreferences.getInt("user_version", 0);
        sharedPreferencesTool = new SharedPreferencesTool(getActivity());
        customToast = new CustomToast(getActivity());
        shapeLoadingDialog = new ShapeLoadingDialog.Builder(getActivity()).loadText("加载中...").build();

        mCustomToast = new CustomToast(mActivity);

        XVolley.create(mActivity);


        // Must run before setViews, since setViews immediately sends a rank request through api.
        api = ApiManager.createInstance(mActivity,MyApplication.NEW_APP_ID,MyApplication.NEW_SECURITY,MyApplication.NEW_TOKEN);

        mShuJuUtil = new ShuJuUtil();
        setViews(view);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog may still be showing for an article or news request in flight. Dismissing it
        // here keeps it from staying on screen after the fragment leaves the foreground.
        shapeLoadingDialog.dismiss();
    }

    /**
     * Parses the stored "app_setting" JSON and returns the home-page popup list. It returns null
     * when parsing yields nothing, when the data is missing or when the home page is missing. With
     * the default empty string Gson returns null, so the result is null. As a side effect mNewData
     * is set whenever the data parses, even if no popup list is returned.
     */
    private List<AppSettingBean.DataBean.HomePageBean.PopupBean> getInitPopViewData() {
        String string = mPreferences.getString("app_setting", "");
        if (string != null) {
            AppSettingBean appSettingBean = new Gson().fromJson(string, AppSettingBean.class);
            if (appSettingBean != null) {
                mNewData = appSettingBean.getData();
                if (mNewData != null && mNewData.getHomePage() != null) {
                    return mNewData.getHomePage().getPopup();
                }
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // The search button opens the stock search screen, and the search row and its edit text
        // open WebVideo_F10Activity. mTvAi and mIbUserCenter are also registered in setListeners,
        // but no branch matches their ids, so their clicks do nothing here.
        int id = v.getId();
        if (R.id.ib_search == id) {  // 查询
            StockSearch_TwoActivity.intentMe(mActivity);
        } else if (R.id.rl_search == id || R.id.et_stock_search == id) {
            startActivity(new Intent(getActivity(), WebVideo_F10Activity.class));
        }

    }


    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Order matters. Views are looked up first, the Handler is built before any request is sent
     * because every response posts to it, and layout managers are set before getDatas attaches the
     * tab adapter. The two network chains start last.
     */
    private void setViews(View rootView) {
        refresh_bt = rootView.findViewById(R.id.refresh_bt);
        // Refresh re-runs both chains: the rank requests starting again from the sell list, and
        // the token, columns and news sequence.
        refresh_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MC_SHUXIN(0);
                sendCommentMessage();
            }
        });
        mIbUserCenter = rootView.findViewById(R.id.ib_user_center);
        rl_search = rootView.findViewById(R.id.rl_search);
        et_stock_search = rootView.findViewById(R.id.et_stock_search);

        mTvAi = rootView.findViewById(R.id.tv_ai);

        re_kong = rootView.findViewById(R.id.re_kong);
        tv_kong = rootView.findViewById(R.id.tv_kong);

        mLvPTR = rootView.findViewById(R.id.lv_ptr);
        mIbSearch = rootView.findViewById(R.id.ib_search);

        lm_nr_list = rootView.findViewById(R.id.lm_nr_list);
        xwsd_ptr = rootView.findViewById(R.id.xwsd_ptr);

        tuxing_kong = rootView.findViewById(R.id.tuxing_kong);

        mLvBuy = rootView.findViewById(R.id.lv_buy);
        mLvSell = rootView.findViewById(R.id.lv_sell);
        mTvBuyTime = rootView.findViewById(R.id.buy_income);
        mTvSellTime = rootView.findViewById(R.id.buy_list);
        mTextViewTgzb = rootView.findViewById(R.id.tv_tgzb);


        //沪深行情
        mRecyclerView = rootView.findViewById(R.id.recyclerView);

        // Message codes: 1 is the sell rank list, 3 the buy rank list, 4 the columns, 5 the
        // selected column's articles and 2 the news list. Each case reads the field that the
        // matching response stored just before posting.
        handler = new Handler() {
            @SuppressWarnings("unchecked")
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Binds the sell list, then sets num_sx to 3 before toMR sends the buy
                    // request. If the order were reversed, the buy response could arrive while
                    // num_sx is still 0 and overwrite the sell data.
                    case 1:
                        mAI_MC_XH_Adapter = new AI_MC_XH_Adapter(mActivity, mGetSymbolsAI_Data_list_data);
                        mLvSell.setAdapter(mAI_MC_XH_Adapter);
                        mAI_MC_XH_Adapter.notifyDataSetChanged();
                        num_sx = 3;
                        toMR();
                        break;
                    case 3:
                        mSymBolsAI_MR_Adapter = new AI_MR_XH_Adapter(mActivity, mGetSymbolsAI_MR_Data_list_data);
                        mLvBuy.setAdapter(mSymBolsAI_MR_Adapter);
                        mSymBolsAI_MR_Adapter.notifyDataSetChanged();
                        break;
                    // Only runs when at least one column was parsed, which also keeps the default
                    // load at index 0 within range.
                    case 4:
                        if (Home_Lm_Data_list_data.size() > 0) {

                            // With exactly three columns, the horizontal manager from setViews is
                            // replaced by a three-column vertical grid. The else branch keeps
                            // whatever layout manager is current.
                            if (Home_Lm_Data_list_data.size() == 3) {

                                final GridLayoutManager ms = new GridLayoutManager(getActivity(), 3);
                                ms.setOrientation(LinearLayoutManager.VERTICAL);
                                recyclerView_lm.setLayoutManager(ms);
                                oap = new Home_LanMuTwo_Adapter(getActivity(), Home_Lm_Data_list_data);
                                recyclerView_lm.setAdapter(oap);
                                // Tapping a column fetches that column's articles and moves the
                                // highlight to the tapped position.
                                oap.setGetListener(new Home_LanMuTwo_Adapter.GetListener() {
                                    @Override
                                    public void onClick(int position) {
                                        getArticle__GetCounselor(Home_Lm_Data_list_data, position);
                                        oap.setmPosition(position);
                                        oap.notifyDataSetChanged();
                                    }
                                });
                            } else {
                                oap = new Home_LanMuTwo_Adapter(getActivity(), Home_Lm_Data_list_data);
                                recyclerView_lm.setAdapter(oap);
                                oap.setGetListener(new Home_LanMuTwo_Adapter.GetListener() {
                                    @Override
                                    public void onClick(int position) {
                                        getArticle__GetCounselor(Home_Lm_Data_list_data, position);
                                        oap.setmPosition(position);
                                        oap.notifyDataSetChanged();
                                    }
                                });
                            }
                            // Loads the first column's articles right away, so the article list is
                            // filled before the user taps anything.
                            getArticle__GetCounselor(Home_Lm_Data_list_data, 0);

                        }
                        break;
                    case 5:
                        // A non-empty list shows the article list and hides the empty text. An
                        // empty list swaps them.
                        if (Home_Lm_Data_list_nr_data.size() > 0) {
                            Mfragment_Home_Lm_Nr_Adapter = new Fragment_Home_Lm_Nr_Adapter(getActivity(), Home_Lm_Data_list_nr_data);
                            lm_nr_list.setAdapter(Mfragment_Home_Lm_Nr_Adapter);
                            new ScrollListview(lm_nr_list);
                            lm_nr_list.setVisibility(View.VISIBLE);
                            tv_kong.setVisibility(View.GONE);
                        } else {
                            lm_nr_list.setVisibility(View.GONE);
                            tv_kong.setVisibility(View.VISIBLE);
                        }

                        final List<ZiXunTwoData> nrData = Home_Lm_Data_list_nr_data;
                        lm_nr_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {//点击ListView事件
                            @Override
                            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                                Intent intent = new Intent(getActivity(), LanMu_WebVideoActivity.class);
                                // Items are read from the list that was shown when this listener
                                // was set, so they match the adapter even if the field is replaced
                                // later.
                                intent.putExtra("str_title", nrData.get(arg2).getTitle());
                                intent.putExtra("cid", nrData.get(arg2).getHtmlUrl2());
                                getActivity().startActivity(intent);
                            }
                        });
                        break;

                    // Message 2 is also posted by onNetwork when num_sx is 2. In either case this
                    // branch shows Home_News_Context_Data_list_data.
                    case 2:
                        if (Home_News_Context_Data_list_data.size() > 0) {
                            mXinWen_Home_List_Adapter = new XinWen_Home_List_Adapter(getActivity(), Home_News_Context_Data_list_data);
                            xwsd_ptr.setAdapter(mXinWen_Home_List_Adapter);
                            new ScrollListview(xwsd_ptr);
                            xwsd_ptr.setVisibility(View.VISIBLE);
                            re_kong.setVisibility(View.GONE);
                        } else {
                            xwsd_ptr.setVisibility(View.GONE);
                            re_kong.setVisibility(View.VISIBLE);
                        }

                        // Unlike case 5, the click handler reads the field at tap time. The
                        // adapter was rebuilt from the same field in this case, so positions line
                        // up until the field is replaced again.
                        xwsd_ptr.setOnItemClickListener(new AdapterView.OnItemClickListener() {//点击ListView事件
                            @Override
                            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                                Intent intent = new Intent(getActivity(), News_WebVideoActivity.class);
                                intent.putExtra("str_title", Home_News_Context_Data_list_data.get(arg2).getTitle());
                                intent.putExtra("url", Home_News_Context_Data_list_data.get(arg2).getHtmlUrl2());
                                intent.putExtra("data", Home_News_Context_Data_list_data.get(arg2));
                                getActivity().startActivity(intent);
                            }
                        });

                        break;


                }

            }
        };
        // The column row starts as a horizontal list. Handler case 4 may swap in a grid.
        recyclerView_lm = (RecyclerView) rootView.findViewById(R.id.recyclerView_lm);
        LayoutManagers = new LinearLayoutManager(getActivity());
        LayoutManagers.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView_lm.setLayoutManager(LayoutManagers);


        recyclerView_title = (RecyclerView) rootView.findViewById(R.id.recyclerView_title);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView_title.setLayoutManager(mLinearLayoutManager);
        // getDatas needs recyclerView_title's layout manager, which was set just above. The token
        // chain and the rank chain then run at the same time, independently of each other.
        getDatas();
        setListeners();
        sendCommentMessage();

        MC_SHUXIN(0);

    }


    /**
     * Builds the tab labels from the level and STATUS. Each loop adds one label fewer than its
     * bound. For example, level "600" or STATUS "2" gives three tabs, level "700" gives five (loop
     * of 6, labels for indices 0 to 4), and level "500" gives four.
     */
    private void getDatas() {
        //===================================================栏目============================================
        title_name_list_data = new ArrayList<>();

        // This test must match the one in the tap listener below, since tab positions mean
        // different things in the three-tab set.
        if (prd_LEVEL_VERSION.equals("600") || STATUS.equals("2")) {
            for (int i = 0; i < 4; i++) {
                //添加数据到集合
                if (i == 0) {
                    title_name_list_data.add("智能选股");
                } else if (i == 1) {
                    title_name_list_data.add("投资报告");
                } else if (i == 2) {
                    title_name_list_data.add("时事热点");
                }
            }
        } else {
            // Integer.valueOf needs a numeric level here. Only levels above 600 get the fifth tab.
            if (Integer.valueOf(prd_LEVEL_VERSION) > 600) {
                for (int i = 0; i < 6; i++) {
                    //添加数据到集合
                    if (i == 0) {
                        title_name_list_data.add("智能选股");
                    } else if (i == 1) {
                        title_name_list_data.add("投资报告");
                    } else if (i == 2) {
                        title_name_list_data.add("精品课程");
                    } else if (i == 3) {
                        title_name_list_data.add("时事热点");
                    } else if (i == 4) {
                        title_name_list_data.add("明星跟投");
                    }
                }

            } else {
                for (int i = 0; i < 5; i++) {
                    //添加数据到集合
                    if (i == 0) {
                        title_name_list_data.add("智能选股");
                    } else if (i == 1) {
                        title_name_list_data.add("投资报告");
                    } else if (i == 2) {
                        title_name_list_data.add("精品课程");
                    } else if (i == 3) {
                        title_name_list_data.add("时事热点");
                    }

                }
            }

        }

        // The adapter keeps the label list. The listener maps a tapped position to a screen or a
        // tab switch on the host activity.
        mHome_Title_Adapter = new Home_Title_Adapter(getActivity(), title_name_list_data);
        recyclerView_title.setAdapter(mHome_Title_Adapter);
        mHome_Title_Adapter.setGetListener(new Home_Title_Adapter.GetListener() {
            @Override
            public void onClick(int position) {
                mHome_Title_Adapter.setmPosition(position);
                mHome_Title_Adapter.notifyDataSetChanged();

                // Tap handling uses the three-tab mapping for level "600" or STATUS "2". This is
                // the same test that decides how many tabs were built in getDatas.
                if (prd_LEVEL_VERSION.equals("600") || STATUS.equals("2")) {
                    if (position == 0) {
                        mActivity.checkNewsFragment("2006", 3);
                    } else if (position == 1) {
                        Intent intent = new Intent(getActivity(), GuanDianActivity.class);
                        startActivity(intent);
                    } else if (position == 2) {
                        mActivity.checkNewsFragment(1, 0);
                    }

                } else {
                    // For the four- and five-tab sets: 2 switches to the market tab and 3 to the
                    // news fragment. Position 4 exists only in the five-tab set, that is for
                    // levels above 600.
                    if (position == 0) {
                        mActivity.checkNewsFragment("2006", 3);
                    } else if (position == 1) {
                        Intent intent = new Intent(getActivity(), GuanDianActivity.class);
                        startActivity(intent);
                    } else if (position == 2) {
                        mActivity.checkMarketTab();

                    } else if (position == 3) {
                        mActivity.checkNewsFragment(1, 0);
                    } else if (position == 4) {

                        mShuJuUtil.compareDate("" + MyApplication.mNowDate, "" + MyApplication.mEndDate);
                        // UserTypes "1" or "2" get a prompt from getTK. Other users open
                        // SharesPoolActivity when mStatus is "1", and otherwise get getGQ with the
                        // current level.
                        if (UserTypes.equals("1") || UserTypes.equals("2")) {
                            mShuJuUtil.getTK(getActivity(), "请登录手机号访问!");
                        } else {
                            if (mStatus.equals("1")) {
                                Intent intent = new Intent(getActivity(), SharesPoolActivity.class);
                                startActivity(intent);
                            } else {
                                mShuJuUtil.getGQ(getActivity(), prd_LEVEL_VERSION);
                            }
                        }
                    }
                }


            }
        });


    }

    /**
     * Registers the fragment as the click handler, so every click lands in onClick and is told
     * apart by view id.
     */
    private void setListeners() {
        mTvAi.setOnClickListener(this);
        mIbUserCenter.setOnClickListener(this);
        mIbSearch.setOnClickListener(this);
        rl_search.setOnClickListener(this);
        et_stock_search.setOnClickListener(this);
    }

    /**
     * Page 1, 10 items, type 3. It is only called from handler case 1 after num_sx has been set to
     * 3, so onNetwork stores the response as the buy list.
     */
    private void toMR() {
        api.requestGetRankAI(1,10,3,this);
    }

    private void MC_SHUXIN(int num) {
        // The num argument is not used. Page 1, 10 items, type 0. num_sx is reset so the response
        // fills the sell list.
        num_sx = 0;
        api.requestGetRankAI(1,10,0,this);
    }


    /**
     * The cast throws ClassCastException if the host is any other activity. onCreateView and
     * checkNetworkState depend on this reference.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        mActivity = (MainTab_twoActivity) activity;
    }

    /**
     * Clearing the reference here means anything that still uses mActivity after detach, such as
     * checkNetworkState, sees null.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    /**
     * True only while attached, the host page is resumed, the host's current fragment is a
     * Home_TwoFragment and this fragment is resumed.
     */
    public boolean isSelected() {
        return mActivity != null && mActivity.isPageResumed() && mActivity.getCurFragment() instanceof Home_TwoFragment && isResumed();
    }

    /**
     * Attaches an empty arguments bundle. The fragment reads no arguments itself.
     */
    public static Home_TwoFragment newInstance() {
        Home_TwoFragment home_TwoFragment = new Home_TwoFragment();
        Bundle args = new Bundle();
        home_TwoFragment.setArguments(args);
        return home_TwoFragment;
    }


    @SuppressWarnings("unused")
    public void HomeFragment() {
    }

    /**
     * Unwraps the response text in layers: the "result" object, then its "data" object, then that
     * object's "data" string, which is parsed as an array of GetSymbolsAI_Data. The "error" member
     * must also hold JSON object text. If it is absent, optString returns "" and new
     * JSONObject("") throws, the catch swallows it, and no list changes.
     */
    @Override
    public void onNetwork(com.seldelor.open.sdk.parser.Response response, RequestTask requestTask) {
        ResultStatusResponse response1 = (ResultStatusResponse) response;
        try {
            JSONObject jsonObject = new JSONObject(response1.content);
            String result = jsonObject.optString("result");
            String error = jsonObject.optString("error");
            JSONObject jsonObject_result = new JSONObject(result);
            JSONObject jsonObject_error = new JSONObject(error);
            String data = jsonObject_result.optString("data");
            JSONObject jsonObject_data = new JSONObject(data);
            String data2 = jsonObject_data.optString("data");
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<GetSymbolsAI_Data>>() {
            }.getType();
            // Responses are matched by num_sx at arrival time, not by requestTask. For example, on
            // first load MC_SHUXIN sets 0, so the reply fills the sell list and posts 1. Case 1
            // sets 3 and calls toMR, so the next reply fills the buy list and posts 3.
            if (num_sx == 0) {
                mGetSymbolsAI_Data_list_data = gson.fromJson(data2, type);
                // The message is sent from a new thread, but the Handler still runs the matching
                // case on the main looper.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(1);
                    }
                }).start();
            } else if (num_sx == 3) {
                mGetSymbolsAI_MR_Data_list_data = gson.fromJson(data2, type);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(3);
                    }
                }).start();
            } else if (num_sx == 2) {
                mGetSymbolsAI_ZY_Data_list_data = gson.fromJson(data2, type);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(2);
                    }
                }).start();
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onError(int errorCode, RequestTask requestTask) {

    }

    /**
     * Returns true only when an active network exists and reports itself available. It needs
     * mActivity, so it is only usable while attached.
     */
    @Override
    public boolean checkNetworkState() {
        ConnectivityManager cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null){
            return networkInfo.isAvailable();
        }
        return false;
    }

    /**
     * Posts for page 1 with 3 items of the column at position, passing the level as pid and the
     * bearer header from authorization. It is reached only through handler case 4, which follows
     * the token response, so authorization already holds whatever that response produced.
     */
    private void getArticle__GetCounselor(List<Home_Lm_Data> mFinanceData_list_data, int position) {
        shapeLoadingDialog.show();
        String url = UrlTools.URL_v3 + UrlTools.Article_page;//地址
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", "1");
            jsonObject.put("pageSize", "3");
            jsonObject.put("field", "");
            jsonObject.put("order", "");
            jsonObject.put("descStr", "");
            jsonObject.put("pid", prd_LEVEL_VERSION);
            // position must be a valid index into the list, or get throws
            // IndexOutOfBoundsException before any request is sent.
            jsonObject.put("cid", mFinanceData_list_data.get(position).getId());
            jsonObject.put("authorId", "0");
            jsonObject.put("isapp", "true");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest1 = new JsonObjectRequest(com.android.volley.Request.Method.POST,
                url,
                jsonObject,  //发出的数据
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        shapeLoadingDialog.cancel();
                        // The field is replaced with an empty list before parsing. On a non-200
                        // code or a parse error it stays empty and no message is posted.
                        Home_Lm_Data_list_nr_data = new ArrayList<>();
                        Home_Lm_Data_list_nr_data.clear();
                        try {

                            //服务端信息
                            JSONObject res = new JSONObject(jsonObject.toString());
                            //代码
                            String code = res.optString("code");
                            if (code.equals("200")) {
                                String result = res.optString("result");
                                JSONObject res_result = new JSONObject(result.toString());

                                String items = res_result.optString("items");
                                // The threshold is on the raw text length, not the item count. An
                                // empty array "[]" (2 characters) or a missing items value ("")
                                // takes the else branch and shows the empty text. Volley delivers
                                // the listener on the main thread, so views can be set directly
                                // there.
                                if (items.length() > 10) {
                                    final Gson gson = new GsonBuilder().serializeNulls().create();
                                    Type type = new TypeToken<List<ZiXunTwoData>>() {
                                    }.getType();
                                    Home_Lm_Data_list_nr_data = gson.fromJson(items, type);
                                    new Thread(new Runnable() {
                                        public void run() {
                                            handler.sendEmptyMessage(5);
                                        }
                                    }).start();
                                } else {
                                    lm_nr_list.setVisibility(View.GONE);
                                    tv_kong.setVisibility(View.VISIBLE);
                                }
                            } else {
                                String errors = res.optString("errors");

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                shapeLoadingDialog.cancel();

            }
        }) {
            // Volley asks for headers when the request is sent, so the current value of
            // authorization is used at that time.
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("authorization", authorization);
                return headers;
            }
        };
        mRequestQueue.add(jsonObjectRequest1);

    }


    /**
     * Fetches a token with the client credentials from UrlTools. On code "200" authorization
     * becomes "Bearer " plus the token. On any other code authorization keeps its previous value,
     * empty the first time. On a network error nothing follows.
     */
    private void sendCommentMessage() {
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userName", UrlTools.client_id);
            jsonObject.put("password", UrlTools.client_secret);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest1 = new JsonObjectRequest(com.android.volley.Request.Method.POST,
                UrlTools.URL_v3 + UrlTools.Cpapi_Token,
                jsonObject,  //发出的数据
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            //服务端信息
                            JSONObject res = new JSONObject(jsonObject.toString());
                            //代码
                            String code = res.optString("code");
                            //Token值
                            if (code.equals("200")) {
                                String result = res.optString("result");
                                JSONObject res_result = new JSONObject(result.toString());
                                String Token = res_result.optString("token");
                                authorization = "Bearer " + Token;
                            } else {
                                String errors = res.optString("errors");
                            }
                            // Both follow-up requests run after any parsed token response, whether
                            // or not the code was 200. A JSONException thrown earlier skips them.
                            getArticle_GetColumn(authorization);
                            getArticle_XinWen();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            // The body is sent as JSON, so the content type is set here to match.
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();

                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        mRequestQueue.add(jsonObjectRequest1);

    }


    /*
     * 获取首页的数据
     * */
    private void getArticle_GetColumn(String authorization) {
        // The level is appended directly to the column path, so the server's reply depends on
        // prd_LEVEL_VERSION.
        String url = UrlTools.URL_v3 + UrlTools.Article_GetColumn + prd_LEVEL_VERSION;
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .addHeader("authorization", authorization)
                .get()
                .build();
        if (request != null) {
            Call call = okHttpClient.newCall(request);
            // OkHttp runs this callback on its own thread. That is why the parsed list is handed
            // to the Handler instead of being bound to views here.
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, okhttp3.Response response) throws IOException {
                    // The field is replaced with an empty list before the status check. On any
                    // non-200 status it stays empty and message 4 is not posted.
                    Home_Lm_Data_list_data = new ArrayList<>();
                    Home_Lm_Data_list_data.clear();
                    if (response.code() == 200) {
                        try {

                            // The body can be read only once. requireNonNull turns a missing body
                            // into an exception that the catch below handles.
                            String responseData = Objects.requireNonNull(response.body()).string();
                            //服务端信息
                            JSONObject res = new JSONObject(responseData);
                            String result = res.optString("result");
                            final Gson gson = new GsonBuilder().serializeNulls().create();
                            Type type = new TypeToken<List<Home_Lm_Data>>() {
                            }.getType();
                            Home_Lm_Data_list_data = gson.fromJson(result, type);
                            new Thread(new Runnable() {
                                public void run() {
                                    handler.sendEmptyMessage(4);
                                }
                            }).start();

                        } catch (Exception e) {

                            e.printStackTrace();
                        }

                    } else if (response.code() == 403 || response.code() == 401) {
                        response.close();
                        MToast.toast(getActivity(), "获取观点栏目返回状态码" + response.code());
                    } else {
                        response.close();
                        MToast.toast(getActivity(), "获取观点栏目网络请求失败");
                    }
                }
            });
        }

    }

    /*
    * 获取资讯数据
    * */
    private void getArticle_XinWen() {
        shapeLoadingDialog.show();
        String url = UrlTools.URL_v3 + UrlTools.Article_XinWen_page;//地址
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", 1);
            jsonObject.put("pageSize", "3");
            jsonObject.put("id", "2");
            jsonObject.put("pid", prd_LEVEL_VERSION);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest1 = new JsonObjectRequest(com.android.volley.Request.Method.POST,
                url,
                jsonObject,  //发出的数据
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        shapeLoadingDialog.cancel();

                        // The field is replaced before parsing. A non-200 code or a parse error
                        // leaves it empty and posts nothing.
                        Home_News_Context_Data_list_data = new ArrayList<>();
                        Home_News_Context_Data_list_data.clear();
                        try {
                            //服务端信息
                            JSONObject res = new JSONObject(jsonObject.toString());
                            //代码
                            String code = res.optString("code");
                            if (code.equals("200")) {
                                String result = res.optString("result");
                                JSONObject res_result = new JSONObject(result.toString());
                                String items = res_result.optString("items");

                                // Any non-empty items text is parsed. An empty array "[]" yields
                                // an empty list, and handler case 2 then shows the empty view. A
                                // missing items value gives "" and shows the toast instead.
                                if (items.length() > 0) {
                                    final Gson gson = new GsonBuilder().serializeNulls().create();
                                    Type type = new TypeToken<List<Home_News_Context_Data>>() {
                                    }.getType();
                                    Home_News_Context_Data_list_data = gson.fromJson(items, type);
                                    new Thread(new Runnable() {
                                        public void run() {
                                            handler.sendEmptyMessage(2);
                                        }
                                    }).start();
                                } else {
                                    MToast.toast(getActivity(), "已经到底了！");
                                }
                            } else {
                                String errors = res.optString("errors");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                shapeLoadingDialog.cancel();
            }
        }) {
            // Sends the same bearer value that the token response stored, read when Volley sends
            // the request.
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("authorization", authorization);
                return headers;
            }
        };
        mRequestQueue.add(jsonObjectRequest1);

    }


}
