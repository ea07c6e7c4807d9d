/*
 * Builds and runs the home tab: a banner and paged function links from cached settings, a menu, a
 * quick-news card, a row of five live index cards, two AI rank lists, a monthly income list and a
 * hot live-cast list. On creation it reads the last cached "app_setting" response from
 * preferences, so the banner can be drawn at once. It then starts network requests whose listeners
 * fill the views later on the main thread. Index cards refresh every 3 seconds from TCPDataService
 * push data while this fragment is the visible, resumed tab, and the timer is removed on pause or
 * hide. The two AI rank requests run one after the other through the SDK listener, and num_sx
 * tells onNetwork which list each reply belongs to.
 */
package com.braririx.ncm.home.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.BitmapUtils;
import com.braririx.ncm.Util.CustomToast;
import com.braririx.ncm.Util.GridItemDecoration;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.MarketUtil;
import com.braririx.ncm.Util.NumberUtil;
import com.braririx.ncm.Util.PicassoImageLoader;
import com.braririx.ncm.Util.ScreenSizeUtil;
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.Util.TimeUtils;
import com.braririx.ncm.Util.UrlTools;
import com.braririx.ncm.Util.WLDH_Util.ShapeLoadingDialog;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.Util.volley.JVolley;
import com.braririx.ncm.adviser.bean.AppIAItems;
import com.braririx.ncm.adviser.bean.AreadyOrderItem;
import com.braririx.ncm.comm.BaseMainTabActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.comm.UrlActivity;
import com.braririx.ncm.datamanager.AppSettingBean;
import com.braririx.ncm.datamanager.BaseRequest;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.datamanager.BaseStockReportInfo;
import com.braririx.ncm.datamanager.ProtocolParser;
import com.braririx.ncm.datamanager.ResAppSetting;
import com.braririx.ncm.datamanager.socket.ResMultiStockReportInfo;
import com.braririx.ncm.datamanager.socket.TCPDataService;
import com.braririx.ncm.discovery.activity.adapter.AI_MC_XH_Adapter;
import com.braririx.ncm.discovery.activity.adapter.AI_MR_XH_Adapter;
import com.braririx.ncm.discovery.activity.data.GetSymbolsAI_Data;
import com.braririx.ncm.discovery.bean.MyInvestementItem;
import com.braririx.ncm.home.activity.AdvertUrlActivity;
import com.braririx.ncm.home.activity.BaseWebActivity;
import com.braririx.ncm.home.adapter.AdPagerAdapter;
import com.braririx.ncm.home.adapter.AlfarStockFragmentsAdapter;
import com.braririx.ncm.home.adapter.FunctionPagerAdapter;
import com.braririx.ncm.home.adapter.HotLivingAdapter;
import com.braririx.ncm.home.base.BaseRecyclerAdapter;
import com.braririx.ncm.home.been.AlafrStockItem;
import com.braririx.ncm.home.been.HotLivingBeen;
import com.braririx.ncm.home.been.NeedPayFunctionList;
import com.braririx.ncm.home.view.Activity011ViewHolder;
import com.braririx.ncm.home.view.Activity012ViewHolder;
import com.braririx.ncm.home.view.Activity013ViewHolder;
import com.braririx.ncm.home.view.Activity014ViewHolder;
import com.braririx.ncm.home.view.Activity01ViewHolder;
import com.braririx.ncm.home.view.AppMenuViewHolder;
import com.braririx.ncm.home.view.QuickNewsViewHolder;
import com.braririx.ncm.markets.activity.StockF10_twoActivity;
import com.braririx.ncm.markets.activity.StockSearch_TwoActivity;
import com.braririx.ncm.markets.fragment.MarketFragment;
import com.braririx.ncm.me.activity.MeActivity;
import com.braririx.ncm.me.activity.MessageListActivity;
import com.braririx.ncm.openSource.LoadingViewHolder;
import com.braririx.ncm.openSource.pi.CirclePageIndicator;
import com.braririx.ncm.widget.kchart.activity.IndividualStockActivity;
import com.braririx.ncm.wxapi.UserDataPersistence;
import com.study.xuan.xvolleyutil.base.XVolley;
import com.study.xuan.xvolleyutil.callback.CallBack;
import com.seldelor.open.sdk.ApiManager;
import com.seldelor.open.sdk.ResultStatusResponse;
import com.seldelor.open.sdk.network.NetworkResultListener;
import com.seldelor.open.sdk.request.RequestTask;
import com.uuch.adlibrary.AdManager;
import com.uuch.adlibrary.bean.AdInfo;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements View.OnClickListener, NetworkResultListener {
    /**
     * Set in onAttach and cleared in onDetach. onCreateView reads its preferences, so the fragment
     * must be attached to a BaseMainTabActivity first. The index subscription result checks it for
     * null before writing preferences.
     */
    private BaseMainTabActivity mActivity = null;
    private MPreferences mPreferences;

    private AlertDialog dialog;
    private SharedPreferencesTool sharedPreferencesTool;
    private CustomToast customToast;
    private ShapeLoadingDialog shapeLoadingDialog;

    private static final String TAG = "HomeFragment";
    private MyApplication myApplication = MyApplication.getInstance();
    private TextView mTextViewTgzb;
    private HotLivingAdapter mHotLivingAdapter;
    private RecyclerView mRecyclerView;
    private HotLivingBeen mLivingListBean;

    private ViewPager mVpAd;
    private ViewPager mVpActivity;
    private CirclePageIndicator mCvActivityIndicator;
    private AdPagerAdapter mAdAdapter;
    private FunctionPagerAdapter mActivityAdapter;
    private ImageView mIvAd1, mIvAd2, mIvAd3;
    private ArrayList<View> mActivityPages;
    private View mCvActivity01, mCvActivity011, mCvActivity012, mCvActivity013, mCvActivity014, mCvActivity02;
    private Activity01ViewHolder mActivityViewHolder1;
    private Activity011ViewHolder mActivityViewHolder11;
    private Activity012ViewHolder mActivityViewHolder12;
    private Activity013ViewHolder mActivityViewHolder13;
    private Activity014ViewHolder mActivityViewHolder14;
    private Banner mBannerLayout;
    private AppIAItems.DataBean mData;
    private AppMenuViewHolder mMenuViewHolder;
    private View mCvXWSD;
    private QuickNewsViewHolder mQuickNewsViewHolder;
    private ListView mLvBuy;
    private ListView mLvSell;
    private TextView mTvSellTime;
    private TextView mTvBuyTime;
    /**
     * Read from the cached settings in onCreateView, before setViews uses it. It is null when
     * nothing is cached, and then the banner is not set up at all.
     */
    private List<AppIAItems.DataBean.HomePageBean.BannerBean> mBannerData;
    private List<AppIAItems.DataBean.HomePageBean.LnkBean> mLnkData;
    private List<AppIAItems.DataBean.HomePageBean.LnkBean> mLnkData2;
    private ArrayList<AppIAItems.DataBean.HomePageBean.LnkBean> mLnkData3;
    private ArrayList<AppIAItems.DataBean.HomePageBean.LnkBean> mLnkData4;
    private List<String> urls;
    private Button refresh_bt;

    /**
     * Static, so every HomeFragment instance shares it, and each run of onCreateView replaces it.
     * Both AI rank requests go through it with this fragment as the listener.
     */
    public static ApiManager api;
    /**
     * Filled by onNetwork when num_sx is 0, which is the type-0 rank reply. Handler message 1
     * hands it to the sell list adapter.
     */
    public List<GetSymbolsAI_Data> mGetSymbolsAI_Data_list_data;
    /**
     * Filled by onNetwork when num_sx is 2. Its handler message 2 binds nothing.
     */
    public List<GetSymbolsAI_Data> mGetSymbolsAI_ZY_Data_list_data;
    /**
     * Filled by onNetwork when num_sx is 3. Handler message 3 binds it to the buy list.
     */
    public List<GetSymbolsAI_Data> mGetSymbolsAI_MR_Data_list_data;

    private RequestQueue mRequestQueue;
    /**
     * Main-thread handler used only for the repeating index refresh task. onPause and hiding
     * remove that task from it.
     */
    private Handler mHandler = new Handler();
    private List<AdInfo> advList = null;
    /**
     * Read from "user_version" in onCreateView, defaulting to 0. It is compared as a string
     * against each popup's usertype list.
     */
    private int userType;//用户等级
    /**
     * Shared TCP data service. execRefreshPushIndex reads its push map, and execSubscribIndexPush
     * fetches base reports from it.
     */
    private TCPDataService mDataService = TCPDataService.getInstance();
    private AppSettingBean.DataBean mNewData;
    private CustomToast mCustomToast;
    private String mIa_h5;
    private AreadyOrderItem mOrderItem;
    private NeedPayFunctionList needPayFunctionList;
    private HashMap<String, String> orderMap;
    private AI_MC_XH_Adapter mAI_MC_XH_Adapter;
    private AI_MR_XH_Adapter mSymBolsAI_MR_Adapter;
    /**
     * Created in setViews on the main thread, so handleMessage runs there. onNetwork posts to it
     * from short-lived worker threads to swap list adapters.
     */
    private Handler handler;

    /**
     * Says which rank list the next onNetwork reply is for. 0 means the sell list (set by
     * MC_SHUXIN), 3 the buy list (set by handler message 1 before toMR), and 2 the list in
     * mGetSymbolsAI_ZY_Data_list_data. Any other value makes onNetwork discard the data.
     */
    private int num_sx = 0;
    private ImageButton mIbSearch;
    private View mCvLoading;
    private LoadingViewHolder mLoadingViewHolder;
    private ImageView mIbUserCenter;

    private LinearLayout mLlIndexContainer;
    /**
     * Becomes true after the first successful index subscription and is never reset here, so later
     * calls of execSubscribIndexPush return at once. Until then, every call starts a new
     * background fetch.
     */
    private boolean isSubed = false;
    private Runnable mAutoScrollTask;
    /**
     * The pending 3-second refresh runnable. Only the latest one is kept, because
     * startNextIndexRefresh removes the previous one before posting another.
     */
    private Runnable mIndexRefreshTask;
    /**
     * The index cards, in display order. Each stock code keys both mIndexViewHolder and the report
     * maps returned by TCPDataService.
     */
    private final BaseStockInfo[] mIndexs = {new BaseStockInfo("上证指数", "B1A0001", "I"),
            new BaseStockInfo("深圳指数", "A399001", "I"), new BaseStockInfo("沪深300", "A399300", "I"),
            new BaseStockInfo("中小板", "A399005", "I"), new BaseStockInfo("创业板", "A399006", "I")};
    private UserDataPersistence userDataPersistence = new UserDataPersistence();
    private int mIndexItemWidth = 0;
    /**
     * Maps a stock code to its card views and is filled by initData. updateIndexItem finds its
     * card here, so a report must carry a code that was put in this map.
     */
    private HashMap<String, MarketFragment.IndexViewHolder> mIndexViewHolder = new HashMap<>();
    private RelativeLayout rl_search;
    private EditText et_stock_search;
    private TextView mTvAi;
    private MarketUtil mMarketUtil;
    private Drawable mUpIndicator;
    private Drawable mDownIndicator;
    private ListView mLvPTR;
    private ImageView mIvNotice, mIvMsg;
    /**
     * Shared with mAdapter. The income list reply clears and refills this same list in place, so
     * the adapter sees the new rows after notifyDataSetChanged.
     */
    public List<AlafrStockItem.ListBean> mDatas;
    private AlfarStockFragmentsAdapter mAdapter;
    private MyInvestementItem mRes;
    private HashSet<String> nidList;


    /**
     * Order matters here. The cached settings are parsed before setViews because setViews builds
     * the banner from mBannerData. setViews runs before setListeners and initData, which use the
     * views it finds. initData creates needPayFunctionList, which onResume relies on. Requests
     * started here reply later on the main thread, after this method returns, so their listeners
     * can use adapters made afterwards, such as the one in initHotliving.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        JYBLog.i(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.home_fragment_main, container, false);
        mPreferences = mActivity.mPreferences;
        userType = mPreferences.getInt("user_version", 0);
        sharedPreferencesTool = new SharedPreferencesTool(getActivity());
        customToast = new CustomToast(getActivity());
        shapeLoadingDialog = new ShapeLoadingDialog.Builder(getActivity())
                .loadText("加载中...")
                .build();
        mCustomToast = new CustomToast(mActivity);
        XVolley.create(mActivity);
        // The SDK client is rebuilt on every view creation from the application's constant
        // credentials and kept in the static field.
        api = ApiManager.createInstance(mActivity, MyApplication.NEW_APP_ID,
                MyApplication.NEW_SECURITY,
                MyApplication.NEW_TOKEN);

        mLnkData2 = new ArrayList<>();
        mLnkData3 = new ArrayList<>();
        mLnkData4 = new ArrayList<>();
        // Fetches settings without the loading view. The reply is cached only if the fragment has
        // been resumed by the time it arrives.
        execReqAppSetting_data();

        // Each getter parses the whole cached JSON again. With nothing cached they return null and
        // the fields keep their previous values.
        if (getInitBannerData() != null) {
            mBannerData = getInitBannerData();
        }

        if (getInitLnkData() != null) {
            mLnkData = getInitLnkData();

        }
        initArgument();

        setViews(view);
        setListeners();
        initData();
        initHotliving();
        return view;
    }

    /**
     * Returns the home-page banner list from the raw settings response cached by the getAppSetting
     * requests. With no cached value, the default "" makes Gson return null, so this returns null.
     * It also stores the parsed data in mData as a side effect.
     */
    private List<AppIAItems.DataBean.HomePageBean.BannerBean> getInitBannerData() {

        String json_data = mPreferences.getString("app_setting", "");
        if (json_data != null) {
            Gson gson = new Gson();
            AppIAItems appIAItems = gson.fromJson(json_data, AppIAItems.class);

            if (appIAItems != null) {
                mData = appIAItems.getData();

                if (mData != null) {
                    List<AppIAItems.DataBean.HomePageBean.BannerBean> bannerUrl = mData.getHomePage().getBanner();

                    if (bannerUrl != null) {
                        return bannerUrl;
                    }
                }
            }

        }
        return null;
    }

    /**
     * Parses the same cache as getInitBannerData but returns the home-page link list. It also
     * records mIa_h5 from the parsed data.
     */
    private List<AppIAItems.DataBean.HomePageBean.LnkBean> getInitLnkData() {

        String json_data = mPreferences.getString("app_setting", "");
        Log.d("TAG", "getInitLnkData =======================" + json_data);
        Log.d("TAG", "getInitLnkData =======================" + json_data);
        if (json_data != null) {

            Gson gson = new Gson();

            AppIAItems appIAItems = gson.fromJson(json_data, AppIAItems.class);

            if (appIAItems != null) {
                mData = appIAItems.getData();

                mIa_h5 = mData.getIA_H5();

                if (mData != null) {
                    List<AppIAItems.DataBean.HomePageBean.LnkBean> bannerUrl = mData.getHomePage().getLnk();
                    Log.d("TAG", "bannerUrl =======================" + bannerUrl);
                    Log.d("TAG", "bannerUrl =======================" + bannerUrl);
                    if (bannerUrl != null) {
                        return bannerUrl;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Parses the same cached JSON with the AppSettingBean model instead and keeps the result in
     * mNewData. It returns the popup list used by the daily advert dialog, checking each level for
     * null, so a missing home page also gives null.
     */
    private List<AppSettingBean.DataBean.HomePageBean.PopupBean> getInitPopViewData() {

        String json_data = mPreferences.getString("app_setting", "");

        if (json_data != null) {

            Gson gson = new Gson();

            AppSettingBean appIAItems = gson.fromJson(json_data, AppSettingBean.class);

            if (appIAItems != null) {
                mNewData = appIAItems.getData();

                if (mNewData != null) {
                    if (mNewData.getHomePage() != null) {

                        List<AppSettingBean.DataBean.HomePageBean.PopupBean> bannerUrl = mNewData.getHomePage().getPopup();
                        if (bannerUrl != null) {
                            return bannerUrl;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * One listener for the header views registered in setListeners. The search box, its container
     * and the search button all open the same search screen.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_search) {
            StockSearch_TwoActivity.intentMe(mActivity);
        } else if (id == R.id.ib_user_center) {
            // An empty or "false" consent value shows the consent dialog instead of the user
            // center. Any other stored value, such as the "true" saved by the agree button, opens
            // it.
            if (sharedPreferencesTool.read_zc().equals("") || sharedPreferencesTool.read_zc().equals("false")) {
                startDialog();
            } else
                MeActivity.intentMe(mActivity);
        } else if (id == R.id.tv_ai) {
            mActivity.checkMarketTab();
        }else  if (id == R.id.rl_search) {
            StockSearch_TwoActivity.intentMe(mActivity);
        }else  if (id == R.id.et_stock_search) {
            StockSearch_TwoActivity.intentMe(mActivity);

        }else  if (id == R.id.ib_msg) {
            MessageListActivity.intentMe(mActivity);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        JYBLog.i(TAG, "onResume");
        // Runs on every return to the fragment: refreshes the avatar, menu, pay status and quick
        // news. The notice dot is shown only when a non-zero "push_message_num" is stored.
        displayImage(mIbUserCenter);
        updateMenu();
        needPayFunctionList.execGetIsPay();
        needPayFunctionList.execGetNeedPayFunction();
        mQuickNewsViewHolder.onResume();
        if (mActivity.mPreferences.getInt("push_message_num", 0) == 0) {
            mIvNotice.setVisibility(View.GONE);
        } else {
            mIvNotice.setVisibility(View.VISIBLE);
        }
        // Index polling starts only when this fragment is the activity's current, resumed tab.
        if (isSelected()) {
            initUpOrDownIndicator();
            execRefreshPushIndex();
            execSubscribIndexPush();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the 3-second index loop. Nothing here unsubscribes from index pushes.
        if (mIndexRefreshTask != null) {
            mHandler.removeCallbacks(mIndexRefreshTask);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Mirrors the onResume call made to the quick-news card.
        mQuickNewsViewHolder.onStop();
    }

    /**
     * Handles tab switches done by show and hide rather than by pause. Showing rechecks the notice
     * dot and restarts index polling; hiding removes the pending refresh task, so the loop stops.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        JYBLog.i(TAG, "onHiddenChanged");
        if (!hidden) {
            if (mActivity.mPreferences.getInt("push_message_num", 0) == 0) {
                mIvNotice.setVisibility(View.GONE);
            } else {
                mIvNotice.setVisibility(View.VISIBLE);
            }
        }
        if (!hidden) {
            initUpOrDownIndicator();
            execRefreshPushIndex();
            execSubscribIndexPush();
        } else if (mIndexRefreshTask != null) {
            mHandler.removeCallbacks(mIndexRefreshTask);
        }
    }

    /**
     * Finds the views and builds the banner, the function-page views, the menu and quick-news
     * holders and the rank-list handler. It then starts the settings, income-list and sell-rank
     * requests. mLoadingViewHolder and mMenuViewHolder must be set before execReqAppSetting and
     * updateMenu run at its end.
     */
    private void setViews(View view) {
        refresh_bt = (Button) view.findViewById(R.id.refresh_bt);
        refresh_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reruns the loading steps without rebuilding the fragment. initData replaces the
                // index cards and income adapter and refetches live casts; then the menu, the
                // income list and the sell-then-buy rank chain are requested again. Settings and
                // function pages are not refetched here.
                mCustomToast.showToast("已刷新数据");
                initData();
                updateMenu();
                execGetAlfarList();
                MC_SHUXIN(0);
            }
        });
        mIbUserCenter = (ImageView) view.findViewById(R.id.ib_user_center);

        rl_search = (RelativeLayout) view.findViewById(R.id.rl_search);
        et_stock_search = (EditText) view.findViewById(R.id.et_stock_search);
        mTvAi = (TextView) view.findViewById(R.id.tv_ai);
        mLvPTR = (ListView) view.findViewById(R.id.lv_ptr);
        mIbSearch = (ImageButton) view.findViewById(R.id.ib_search);
        mCvLoading = view.findViewById(R.id.cv_loading);
        mLoadingViewHolder = LoadingViewHolder.getViewHolder(mCvLoading);
        mVpAd = (ViewPager) view.findViewById(R.id.vp_ad);
        mVpActivity = (ViewPager) view.findViewById(R.id.vp_function);

        View vAd1 = mActivity.getLayoutInflater().inflate(R.layout.home_view_ad, null);
        View vAd2 = mActivity.getLayoutInflater().inflate(R.layout.home_view_ad, null);
        View vAd3 = mActivity.getLayoutInflater().inflate(R.layout.home_view_ad, null);
        mIvAd1 = (ImageView) vAd1.findViewById(R.id.iv_ad);

        mIvAd2 = (ImageView) vAd2.findViewById(R.id.iv_ad);

        mIvAd3 = (ImageView) vAd3.findViewById(R.id.iv_ad);
        mIvNotice = (ImageView) view.findViewById(R.id.iv_notice);
        mIvMsg = (ImageView) view.findViewById(R.id.ib_msg);
        mBannerLayout = (Banner) view.findViewById(R.id.banner);
        mBannerLayout.setFocusable(true);
        mBannerLayout.setFocusableInTouchMode(true);
        mBannerLayout.requestFocus();
        urls = new ArrayList<>();
        if (mBannerData != null) {
            // Only the first banner image is loaded, whatever the list size. With 4 cached
            // banners, urls holds 1 entry; with an empty list it holds none.
            int index = Math.min(1, mBannerData.size());
            for (int i = 0; i < index; i++) {
                urls.add(mBannerData.get(i).getImg());
            }

            mBannerLayout.setImageLoader(new PicassoImageLoader());

            mBannerLayout.setImages(urls);
            JYBLog.d("Bannerurl", urls.toString());


            mBannerLayout.setDelayTime(4000);

            mBannerLayout.setBannerStyle(1);

            mBannerLayout.setBannerAnimation(Transformer.Default);

            mBannerLayout.setIndicatorGravity(7);

            mBannerLayout.start();

            mBannerLayout.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {

                    // position indexes mBannerData directly. The link opens only when that
                    // banner's url is neither empty nor null.
                    if (!"".equals(mBannerData.get(position).getUrl()) && mBannerData.get(position).getUrl() != null) {
                        UrlActivity.intentMe(mActivity, mBannerData.get(position).getUrl(), mBannerData.get(position).getTitle());
                    }
                }
            });
        }

        // All function-page views are inflated up front, with 012 to 014 reusing the 011 layout.
        // initFunctionPage decides which of them join mActivityPages.
        mCvActivity01 = mActivity.getLayoutInflater().inflate(R.layout.home_view_activity_01, null);
        mCvActivity011 = mActivity.getLayoutInflater().inflate(R.layout.home_view_activity_011, null);
        mCvActivity012 = mActivity.getLayoutInflater().inflate(R.layout.home_view_activity_011, null);
        mCvActivity013 = mActivity.getLayoutInflater().inflate(R.layout.home_view_activity_011, null);
        mCvActivity014 = mActivity.getLayoutInflater().inflate(R.layout.home_view_activity_011, null);
        mActivityPages = new ArrayList<View>();

        mCvActivityIndicator = (CirclePageIndicator) view.findViewById(R.id.cv_activity_indicator);

        mLlAppMenuRootView = (LinearLayout) view.findViewById(R.id.ll_menus);

        mMenuViewHolder = AppMenuViewHolder.getAppMenuViewHolder(mActivity, mLlAppMenuRootView);

        mCvXWSD = view.findViewById(R.id.cv_xwsd);

        // The quick-news card is started once here, and onResume starts it again on each resume.
        mQuickNewsViewHolder = QuickNewsViewHolder.getQuickNewsViewHolder(mActivity, mCvXWSD);
        mQuickNewsViewHolder.onResume();
        mLlIndexContainer = (LinearLayout) view.findViewById(R.id.ll_index_container);
        ((TextView) view.findViewById(R.id.tv_sshq)).setOnClickListener(new View.OnClickListener() {//实时行情
            @Override
            public void onClick(View view) {
                mActivity.checkNewsFragment(3, 0);
            }
        });
        mLvBuy = (ListView) view.findViewById(R.id.lv_buy);
        mLvSell = (ListView) view.findViewById(R.id.lv_sell);
        mTvBuyTime = (TextView) view.findViewById(R.id.buy_income);
        mTvSellTime = (TextView) view.findViewById(R.id.buy_list);
        ((TextView) view.findViewById(R.id.tv_aixg)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.checkDiagnoseStockTab();
            }
        });
        mTextViewTgzb = (TextView) view.findViewById(R.id.tv_tgzb);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Message 1 comes after the sell ranking is parsed: it binds the sell list, then starts
        // the buy request, so the buy request only goes out once the sell list is shown. Message 3
        // binds the buy list. Message 2 and any other code change nothing.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        mAI_MC_XH_Adapter = new AI_MC_XH_Adapter(mActivity, mGetSymbolsAI_Data_list_data);
                        mLvSell.setAdapter(mAI_MC_XH_Adapter);
                        mAI_MC_XH_Adapter.notifyDataSetChanged();
                        // num_sx must be set before toMR, so the coming onNetwork reply is stored
                        // as the buy list rather than overwriting the sell list.
                        num_sx = 3;
                        toMR();
                        break;
                    case 3:
                        mSymBolsAI_MR_Adapter = new AI_MR_XH_Adapter(mActivity, mGetSymbolsAI_MR_Data_list_data);
                        mLvBuy.setAdapter(mSymBolsAI_MR_Adapter);
                        mSymBolsAI_MR_Adapter.notifyDataSetChanged();
                        break;
                    case 2:
                        break;
                    default:
                        break;
                }
            }

        };
        // Fetches settings with the loading view shown. Unlike the request from onCreateView, this
        // reply also builds the function pages.
        execReqAppSetting();

        updateMenu();
        execGetAlfarList();
        MC_SHUXIN(0);
    }

    /**
     * Loads the bitmap stored under the key "Avatar" and shows it cropped round. onResume calls
     * this so a changed avatar appears when the user returns.
     */
    public void displayImage(final ImageView imageView) {
        imageView.setImageBitmap(BitmapUtils.getRoundBitmap(userDataPersistence.getBitmapByKey(mActivity, "Avatar")));
    }


    // AI买入排行（类型3），结果显示在买入列表
    private void toMR() {
        String mr = "3";
        // Requests page 1 with 10 entries. The reply comes back through onNetwork, where num_sx is
        // already 3.
        api.requestGetRankAI(1, 10, Integer.parseInt(mr), this);
    }

    // AI卖出排行（类型0），结果显示在卖出列表
    private void MC_SHUXIN(int ai_type) {

        // num_sx is reset to 0 first, so the reply is stored as the sell list even if an earlier
        // chain left it at 3. That reply's handler message then starts the buy request.
        num_sx = 0;
        api.requestGetRankAI(1, 10, 0, this);
    }


    /**
     * Sets up the live-cast list as a vertical list with a one-column divider; rows start empty
     * and requestData fills them. A tap opens a web page titled with the row's author, at the main
     * server address plus the row's content path.
     */
    private void initHotliving() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mHotLivingAdapter = new HotLivingAdapter(getContext(), 0);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mHotLivingAdapter);
        GridItemDecoration gridItemDecoration = new GridItemDecoration(getActivity(), 1);
        gridItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.write_xian));
        mRecyclerView.addItemDecoration(gridItemDecoration);
        mHotLivingAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, long itemId) {

                BaseWebActivity.intentMe(getActivity(), mLivingListBean.getData().getList().get(position).getAuthor(),
                        ServerManager.getInstance().getMainServer() + mLivingListBean.getData().getList().get(position).getContenturl());
            }
        });
    }

    /**
     * Fetches the top live casts. A result of "1" with at least one row shows the list and its
     * title and replaces the adapter contents. Any other result, or an empty list, hides both.
     * Network errors leave the section as it was.
     */
    public void requestData() {

        UrlBuilder builder = new UrlBuilder();
        String url = builder.setHost(ServerManager.getInstance().getMainServer())
                .setPath("/Forum/TopLiveCast")
                .build();
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Gson gson = new Gson();
                // Kept in a field so the item click can map a position back to its row.
                mLivingListBean = gson.fromJson(response, HotLivingBeen.class);
                if ("1".equals(mLivingListBean.getResult()) && mLivingListBean.getData().getList().size() > 0) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mTextViewTgzb.setVisibility(View.VISIBLE);
                    mHotLivingAdapter.clear();
                    injectDataToViewPager();
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                    mTextViewTgzb.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        JVolley.getVolley(getContext()).addToRequestQueue(request);

    }

    private void injectDataToViewPager() {
        mHotLivingAdapter.addAll(mLivingListBean.getData().getList());
        mRecyclerView.setAnimation(null);
    }

    /**
     * Spreads the link list over up to four pages, and the first page's holder gets the whole
     * list. A second page is added when there are more than 10 links and gets those from index 10
     * on; a third when there are more than 20, from index 20; a fourth when there are 30 or more,
     * from index 30. With 25 links, three pages are added: the second holder gets 15 links (10 to
     * 24) and the third gets 5 (20 to 24). A null list shows the single default page instead.
     */
    public void initFunctionPage() {
        Log.e("TAG", "mLnkData========================:" + (mLnkData != null ? mLnkData.size() : 0));

        if (mLnkData != null) {
            mActivityViewHolder11 = Activity011ViewHolder.getFunctionViewHolder(mActivity, mCvActivity011, mLnkData);
            mActivityPages.add(mCvActivity011);
            if (mLnkData.size() > 10) {
                mActivityPages.add(mCvActivity012);
                mLnkData2.addAll(mLnkData.subList(10, mLnkData.size()));
                mActivityViewHolder12 = Activity012ViewHolder.getFunctionViewHolder(mActivity, mCvActivity012, mLnkData2);
            }
            if (mLnkData.size() > 20) {

                mActivityPages.add(mCvActivity013);
                mLnkData3.addAll(mLnkData.subList(20, mLnkData.size()));
                mActivityViewHolder13 = Activity013ViewHolder.getFunctionViewHolder(mActivity, mCvActivity013, mLnkData3);
            }
            if (mLnkData.size() >= 30) {

                mActivityPages.add(mCvActivity014);
                mLnkData4.addAll(mLnkData.subList(30, mLnkData.size()));
                mActivityViewHolder14 = Activity014ViewHolder.getFunctionViewHolder(mActivity, mCvActivity014, mLnkData4);
            }

        } else {
            mActivityViewHolder1 = Activity01ViewHolder.getFunctionViewHolder(mActivity, mCvActivity01);
            mActivityPages.add(mCvActivity01);
        }
    }

    /**
     * Routes header taps to onClick. Tapping the loading view retries the settings request.
     */
    private void setListeners() {
        mTvAi.setOnClickListener(this);
        mIbUserCenter.setOnClickListener(this);
        mIbSearch.setOnClickListener(this);
        rl_search.setOnClickListener(this);
        et_stock_search.setOnClickListener(this);
        mIvMsg.setOnClickListener(this);
        mVpActivity.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mLoadingViewHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                execReqAppSetting();
            }
        });
    }

    /**
     * Runs from onCreateView and again from the refresh button, so each step replaces rather than
     * adds: a new income list and adapter, a new set of index cards and a fresh live-cast request.
     * The daily advert check runs first. needPayFunctionList is created here and must exist before
     * onResume uses it.
     */
    private void initData() {

        isShowAdvert();
        needPayFunctionList = new NeedPayFunctionList(mPreferences, mActivity);
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        mDatas = new ArrayList<AlafrStockItem.ListBean>();
        mAdapter = new AlfarStockFragmentsAdapter(mActivity, mLvPTR, mDatas);
        mLvPTR.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        initUpOrDownIndicator();
        // Each card is a third of the screen width minus 6 dp, and its 3 dp margins on both sides
        // add those 6 dp back, so three cards fill the width. On a 1080 px screen where 6 dp is 18
        // px, a card is 342 px wide and takes 360 px with margins.
        mIndexItemWidth = mActivity.getWindowManager().getDefaultDisplay().getWidth() / 3 - ScreenSizeUtil.Dp2Px(mActivity, 6);
        // One card per entry in mIndexs, keyed by stock code in mIndexViewHolder. Each call of
        // initData, including from the refresh button, replaces the previous set of cards; the map
        // keeps only the newest holder per code.
        mLlIndexContainer.removeAllViews();
        for (final BaseStockInfo item : mIndexs) {
            View v = mActivity.getLayoutInflater().inflate(R.layout.market_item_stock_index, null);
            LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(mIndexItemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            int margin = ScreenSizeUtil.Dp2Px(mActivity, 3);
            ps.setMargins(margin, margin, margin, margin);
            v.setLayoutParams(ps);
            MarketFragment.IndexViewHolder h = new MarketFragment.IndexViewHolder();
            h.mTvName = (TextView) v.findViewById(R.id.tv_name);
            h.mTvXJ = (TextView) v.findViewById(R.id.tv_xj);
            h.mTvZDL = (TextView) v.findViewById(R.id.tv_zd);
            h.mTvZDF = (TextView) v.findViewById(R.id.tv_zdf);
            // Arrows start cleared; updateIndexItem sets them once a price arrives.
            h.mTvXJ.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            h.mTvName.setText(item.mStockName);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IndividualStockActivity.intentMe(mActivity, item);
                }
            });
            mLlIndexContainer.addView(v);
            mIndexViewHolder.put(item.mStockCode, h);
        }

        // The subscription starts only after every card and holder exists, so its result has cards
        // to update.
        execSubscribIndexPush();
        requestData();

    }

    /**
     * One tick of the index loop. It takes the latest push data from TCPDataService and retries
     * the subscription if it has not yet succeeded. It then updates each card whose code has data;
     * a missing entry gives null, which updateIndexItem ignores. Last, it schedules the next tick.
     * Calling this starts the loop, and onPause or hiding stops it.
     */
    public void execRefreshPushIndex() {
        HashMap<String, BaseStockReportInfo> map = mDataService.getmIndexPushData();
        execSubscribIndexPush();
        for (BaseStockInfo item : mIndexs) {
            updateIndexItem(map.get(item.mStockCode));
        }
        startNextIndexRefresh();
    }

    /**
     * Keeps at most one pending tick by removing the old runnable before posting the new one 3000
     * ms later. The runnable's extra subscription call returns at once after the first success
     * because of isSubed.
     */
    public void startNextIndexRefresh() {
        if (mIndexRefreshTask != null) {
            mHandler.removeCallbacks(mIndexRefreshTask);
        }
        mIndexRefreshTask = new Runnable() {
            @Override
            public void run() {
                execRefreshPushIndex();
                execSubscribIndexPush();
            }
        };
        mHandler.postDelayed(mIndexRefreshTask, 3000);
    }

    /**
     * Fetches base reports for all index codes on the AsyncTask thread pool, so several calls made
     * before the first success can run at the same time. The result is applied only if the
     * fragment is still resumed. mResult 0 marks the subscription done, fills cards that have data
     * and stores "subscribe_index" as 1. Any other mResult leaves isSubed false, so the next call
     * retries.
     */
    public void execSubscribIndexPush() {
        if (isSubed) {
            return;
        }
        new AsyncTask<Void, Void, ResMultiStockReportInfo>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected ResMultiStockReportInfo doInBackground(Void... voids) {
                ArrayList<String> indexs = new ArrayList<>();
                for (int i = 0; i < mIndexs.length; i++) {
                    indexs.add(mIndexs[i].mStockCode);
                }
                return mDataService.getBaseStockReportInfo(indexs);
            }

            @Override
            protected void onPostExecute(ResMultiStockReportInfo res) {
                super.onPostExecute(res);
                if (!isResumed()) {
                    return;
                }
                if (res.mResult == 0) {
                    isSubed = true;
                    for (BaseStockInfo item : mIndexs) {
                        if (res.mMap.get(item.mStockCode) == null) {
                            continue;
                        }
                        updateIndexItem(res.mMap.get(item.mStockCode));
                    }
                    if (mActivity != null) {
                        mActivity.mPreferences.setInt("subscribe_index", 1);
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Picks arrow drawables from the "setting_style" preference: style 0 pairs a red up arrow with
     * a green down arrow, and style 1 the reverse. Any other value keeps the drawables already
     * set, which are null before the first call. It is called again on resume and on show, so a
     * changed setting takes effect.
     */
    private void initUpOrDownIndicator() {
        mMarketUtil = new MarketUtil(mActivity);
        int style = mActivity.mPreferences.getInt("setting_style", 0);
        switch (style) {
            case 0:
                mUpIndicator = getResources().getDrawable(R.drawable.comm_market_arrow_red_up);
                mDownIndicator = getResources().getDrawable(R.drawable.comm_market_arrow_green_down);
                break;
            case 1:
                mUpIndicator = getResources().getDrawable(R.drawable.comm_market_arrow_green_up);
                mDownIndicator = getResources().getDrawable(R.drawable.comm_market_arrow_red_down);
                break;
        }
    }

    /**
     * Fills one card from a report: the price to two decimals, the change and change rate from
     * MarketUtil using the previous close, colours and an arrow. A null report returns without
     * changing anything. The rate's colour also follows the sign of the change, not of the rate.
     */
    public void updateIndexItem(BaseStockReportInfo item) {

        mMarketUtil = new MarketUtil(mActivity);

        if (item == null) {
            return;
        }
        MarketFragment.IndexViewHolder h = mIndexViewHolder.get(item.mStockCode);
        h.mTvXJ.setText(NumberUtil.formatFloat(item.mNominal, "0.00"));
        float zdl = MarketUtil.getZDL(item.mNominal, item.mPrvClose);
        float zdf = MarketUtil.getZDF(item.mNominal, item.mPrvClose);
        h.mTvXJ.setTextColor(mMarketUtil.getStyleColor(zdl));
        // The plus sign is added when the change is zero or more, so an unchanged index shows a
        // plus sign and no arrow.
        h.mTvZDL.setText((zdl >= 0 ? "+" : "") + NumberUtil.formatFloat(zdl, "0.00"));
        h.mTvZDF.setText(NumberUtil.formatFloat(zdf, "0.00") + "%");
        h.mTvZDL.setTextColor(mMarketUtil.getStyleColor(zdl));
        h.mTvZDF.setTextColor(mMarketUtil.getStyleColor(zdl));
        if (zdl > 0) {
            h.mTvXJ.setCompoundDrawablesWithIntrinsicBounds(mUpIndicator, null, null, null);
        } else if (zdl < 0) {
            h.mTvXJ.setCompoundDrawablesWithIntrinsicBounds(mDownIndicator, null, null, null);
        } else {
            h.mTvXJ.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

    }


    /**
     * Shows the popup adverts at most once per calendar day. When the stored "TIME" is not today,
     * it is replaced with the current time before the adverts load, so a second call on the same
     * day does nothing.
     */
    private void isShowAdvert() {
        long lastTime = mPreferences.getLong("TIME", 0);
        if (!TimeUtils.isToday(lastTime)) {
            long time = System.currentTimeMillis();
            mPreferences.setLong("TIME", time);
            initAdvertData();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a BaseMainTabActivity.
        mActivity = (BaseMainTabActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that isSelected and the subscription result see no activity after detachment.
        mActivity = null;
    }

    /**
     * True only when the host is attached and itself resumed, its current tab fragment is a
     * HomeFragment, and this fragment is resumed. onResume uses it so index polling does not start
     * for a tab hidden behind another.
     */
    public boolean isSelected() {
        return mActivity != null && mActivity.isPageResumed() && mActivity.getCurFragment() instanceof HomeFragment && isResumed();
    }

    /**
     * Found in setViews and handed to AppMenuViewHolder, which updateMenu fills from the
     * application's menu list.
     */
    private LinearLayout mLlAppMenuRootView;// 应用菜单根视图

    /**
     * Full settings refresh with the loading view. On a result of 1, and only if the fragment is
     * resumed, it updates the application-wide banners, menus and navs and caches the raw response
     * under "app_setting". It then reads that cache back as AppIAItems and builds the function
     * pages and their indicator from the link list. Parse failures and other results only end the
     * loading view. It is called from setViews and again when the loading view is tapped.
     */
    public void execReqAppSetting() {

        Log.e("TAG", "开始调用数据=================================" + mLnkData);
        Log.e("TAG", "开始调用数据MyApplication.userAgent=================================" + MyApplication.userAgent);
        Log.e("TAG", "开始调用数据MyApplication.levelVersion=================================" + MyApplication.levelVersion);
        Log.e("TAG", "开始调用数据MyApplication.USER_VERSION=================================" + MyApplication.userAgent);
        Log.e("TAG ", "这里是访客还是用户111：" + MPreferences.getInstance(getContext()).getInt("user_version", 1));
        // mLnkData is reset before the request, so until the reply arrives it is an empty list
        // rather than the cached links.
        mLnkData = new ArrayList<>();
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        mLoadingViewHolder.showLoading();
        UrlBuilder builder = new UrlBuilder();
        String url = builder.setHost(ServerManager.getInstance().getMainServer())
                .setPath("/getAppSetting")
                .append("agent", "" + MyApplication.userAgent)
                .append("prd", "" + MyApplication.levelVersion)//产品版本
                .append(new BaseRequest())
                .build();

        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                mLoadingViewHolder.endLoading();
                Log.e("TAG", "请求到标题接口数据：=================================" + response);
                try {
                    ResAppSetting mResAppSetting = ProtocolParser.parseAppSetting(response);
                    if (mResAppSetting.result == 1) {
                        if (isResumed()) {
                            updateAppSettingData(mResAppSetting);
                            mActivity.mPreferences.setString("app_setting", response);


                            // The response just stored is read back and parsed with a different
                            // model than ProtocolParser uses, to get the home-page link list.
                            String json_data = mPreferences.getString("app_setting", "");
                            if (json_data != null) {
                                Gson gson = new Gson();
                                AppIAItems appIAItems = gson.fromJson(json_data, AppIAItems.class);
                                if (appIAItems != null) {
                                    mData = appIAItems.getData();


                                    if (mData != null) {
                                        mLnkData = mData.getHomePage().getLnk();
                                        Log.d("TAG", "bannerUrl =======================" + mLnkData);

                                        // Pages must be built before the adapter is created,
                                        // because FunctionPagerAdapter receives mActivityPages.
                                        // The indicator is attached last, once the pager has its
                                        // adapter.
                                        initFunctionPage();
                                        mActivityAdapter = new FunctionPagerAdapter(mActivity, mActivityPages);
                                        mVpActivity.setAdapter(mActivityAdapter);
                                        mCvActivityIndicator.setViewPager(mVpActivity);
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mLoadingViewHolder.endLoading();
            }
        });

        mRequestQueue.add(request);

    }

    /**
     * Publishes the parsed banners, menus and navs on the application object, where updateMenu
     * reads the menus.
     */
    private void updateAppSettingData(ResAppSetting res) {
        myApplication.mAppSettingBanners = res.mList;
        myApplication.mAppMenus = res.mMenus;
        myApplication.mAppNavs = res.mNavs;
    }

    /**
     * Redraws the menu from whatever the last successful settings reply stored on the application
     * object.
     */
    public void updateMenu() {
        mMenuViewHolder.setData(myApplication.mAppMenus);
    }


    /**
     * Requests the first 5 entries of the monthly income ranking. On result "1", the shared mDatas
     * is cleared, refilled and the adapter notified. A result of "0" or any other value leaves the
     * list unchanged, and errors are only logged.
     */
    private void execGetAlfarList() {
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        UrlBuilder builder = new UrlBuilder();
        String url = builder.setHost(ServerManager.getInstance().getMainServer())
                .setPath("/Ai/getIncomeList")
                .append("limit", "5")
                .append("start", "1")
                .append("reqtype", "month")
                .append("apiversion", "1.0")
                .append("terminaltype", "android")
                .build();

        JsonObjectRequest stringRequest = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        String reponse = response.toString();
                        Gson gson = new Gson();

                        AlafrStockItem alafrStockItem = gson.fromJson(reponse, AlafrStockItem.class);
                        List<AlafrStockItem.ListBean> datas = alafrStockItem.getList();

                        if (alafrStockItem.getResult().equals("1")) {
                            mDatas.clear();
                            JYBLog.d("AlfarStockFragments+", reponse);
                            mDatas.addAll(datas);

                            mAdapter.notifyDataSetChanged();
                        } else if (alafrStockItem.getResult().equals("0")) {
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("TAG", volleyError.getMessage(), volleyError);

            }
        });

        mRequestQueue.add(stringRequest);
    }

    /**
     * Builds the popup advert list from the cached settings. It keeps only popups whose
     * comma-separated usertype contains the current userType exactly, without trimming. With
     * usertype "0,2", a type 2 user sees the popup and a type 1 user does not, while an entry
     * written " 2" would not match 2. Null popups are skipped.
     */
    private void initAdvertData() {
        advList = new ArrayList<>();
        List<AppSettingBean.DataBean.HomePageBean.PopupBean> popupBeanList = getInitPopViewData();

        if (popupBeanList != null) {
            for (AppSettingBean.DataBean.HomePageBean.PopupBean popupBean : popupBeanList) {
                AdInfo adInfo = new AdInfo();

                if (popupBean != null) {

                    String[] userTypes = popupBean.getUsertype().split(",");

                    List<String> userTypeList = Arrays.asList(userTypes);

                    if (userTypeList.contains(userType + "")) {
                        adInfo.setActivityImg(popupBean.getImg());
                        adInfo.setTitle(popupBean.getTitle());
                        adInfo.setUrl(popupBean.getUrl());
                        adInfo.setAdId(popupBean.getNid());
                        advList.add(adInfo);

                    }
                }
            }
        }

        initAdvertManager();
    }

    private void initAdvertManager() {

        // The dialog appears only when at least one popup passed the user-type filter. Tapping an
        // image opens its url in AdvertUrlActivity with its title and closes the dialog.
        if (advList.size() != 0) {
            final AdManager adManager = new AdManager(mActivity, advList);
            adManager.setOnImageClickListener(new AdManager.OnImageClickListener() {
                @Override
                public void onImageClick(View view, AdInfo advInfo) {
                    AdvertUrlActivity.newIntent(mActivity, advInfo.getUrl(), advInfo.getTitle());
                    adManager.dismissAdDialog();
                }
            })
                    .setPadding(100)
                    .setWidthPerHeight((float) 0.5)
                    .showAdDialog(-11);
        }

    }

    /**
     * Gives the fragment an empty arguments bundle.
     */
    public static HomeFragment newInstance() {
        JYBLog.i(TAG, "newInstance");
        HomeFragment fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Handles both AI rank replies, unwrapping the content in three levels. The top object's
     * "result" string is parsed as an object, its "data" string as another object, and that
     * object's "data" string as a JSON array of GetSymbolsAI_Data. "error" must also parse as a
     * JSON object. optString gives "" for a missing field, which does not parse, so any missing
     * level throws JSONException and drops the whole reply.
     */
    @Override
    public void onNetwork(com.seldelor.open.sdk.parser.Response response, RequestTask requestTask) {

        ResultStatusResponse r = (ResultStatusResponse) response;

        try {
            JSONObject json = new JSONObject(r.content);
            String result = json.optString("result");
            String error = json.optString("error");
            JSONObject json2 = new JSONObject(result);
            new JSONObject(error);
            String data = json2.optString("data");
            JSONObject json3 = new JSONObject(data);
            String data2 = json3.optString("data");


            Gson gson = new Gson();
            //该类型用于用于告知GSON需要转换成的实体类，若为集合类，可以通过getType方式返回集合类型
            Type type = new TypeToken<ArrayList<GetSymbolsAI_Data>>() {
            }.getType();
            // num_sx picks the target list. A short-lived thread then posts the matching message
            // to handler, whose handleMessage runs on the main thread that created it.
            if (num_sx == 0) {
                mGetSymbolsAI_Data_list_data = gson.fromJson(data2, type);
                new Thread(new Runnable() {
                    public void run() {
                        handler.sendEmptyMessage(1);
                    }
                }).start();//新建、启动线程，启动是调用start方法

            } else if (num_sx == 3) {
                mGetSymbolsAI_MR_Data_list_data = gson.fromJson(data2, type);
                new Thread(new Runnable() {
                    public void run() {
                        handler.sendEmptyMessage(3);
                    }
                }).start();//新建、启动线程，启动是调用start方法

            } else if (num_sx == 2) {
                mGetSymbolsAI_ZY_Data_list_data = gson.fromJson(data2, type);
                new Thread(new Runnable() {
                    public void run() {
                        handler.sendEmptyMessage(2);
                    }
                }).start();

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * SDK errors are ignored, so a failed sell request never sends message 1 and the buy request
     * is never made.
     */
    @Override
    public void onError(int errorCoad, RequestTask requestTask) {

    }

    /**
     * Answers the SDK's network check. It returns true only when an active network exists and
     * reports itself available; with no active network it returns false.
     */
    @Override
    public boolean checkNetworkState() {

        ConnectivityManager connectivityManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean flag = false;
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            flag = activeNetworkInfo.isAvailable();
        }

        return flag;
    }

    private void requestUserInfo() {
        //请求资讯
        XVolley.getInstance().doGet()
                .url(UrlTools.URL_sss + UrlTools.getChannelNewsList)
                .addParam("cid", "c00002")
                .addParam("stockcode", "")
                .addParam("page", "4")
                .addParam("num", "20")
                .addParam("apiversion", "1.0")
                .addParam("terminaltype", "android")
                .build().execute(getActivity(), new CallBack<String>() {

            @Override
            public void onSuccess(Context context, String response) {

                try {
                    JSONObject json = new JSONObject(response.toString());
                    String result = json.optString("result");
                    if (result.equals("1")) {
                        String data = json.optString("data");
                        JSONObject data2 = new JSONObject(data);
                        String list = data2.optString("list");


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Shows the privacy-consent dialog that gates the user center. It cannot be dismissed with
     * back, so the user must choose: cancel stores "false" and shows a reminder toast, and agree
     * stores "true". The dialog is shown before its window is configured, and if the window is
     * null nothing further is set up.
     */
    private void startDialog() {
        dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setContentView(R.layout.widget_user_dialog);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.custom_dialog2);
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Replaces every window flag with dim-behind alone and dims the background by half.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        window.setAttributes(lp);
        TextView yjfjyindex_tv11 = (TextView) window.findViewById(R.id.tv_1);
        TextView yjfjyindex_tv2 = (TextView) window.findViewById(R.id.tv_cancel);
        TextView yjfjyindex_tv3 = (TextView) window.findViewById(R.id.tv_agree);
        yjfjyindex_tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedPreferencesTool.save_zc("false");
                dialog.cancel();
                customToast.showToast("请您审慎阅读《隐私政策》和《用户协议》并确认是否同意以上协议");
            }
        });
        yjfjyindex_tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sharedPreferencesTool.save_zc("true");
                dialog.cancel();

            }
        });


        // This plain text is replaced by the span version set at the end.
        yjfjyindex_tv11.setText("感谢您选择股参谋APP!我们非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在您使用我们的产品前，请务必审慎阅读《隐私政策》和《用户协议》内的所有条款，尤其是:1.我们对您的个人信息的收集/存储/保护等规则条款，以及您的用户权利等条款; 2. 约定我们的限制责任、免责条款; 3.其他以颜色或加粗进行标识的重要条款。您点击\"同意并继续”的行为即表示您已阅读完毕并同意以上协议的全部内容。如您同意以上协议内容，请点击\"同意并继续”，开始使用我们的产品和服务!");
        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append("感谢您选择股参谋APP!我们非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在您使用我们的产品前，请务必审慎阅读《隐私政策》和《用户协议》内的所有条款，尤其是:1.我们对您的个人信息的收集/存储/保护等规则条款，以及您的用户权利等条款; 2. 约定我们的限制责任、免责条款; 3.其他以颜色或加粗进行标识的重要条款。您点击\"同意并继续”的行为即表示您已阅读完毕并同意以上协议的全部内容。如您同意以上协议内容，请点击\"同意并继续”，开始使用我们的产品和服务!");
        // The clickable ranges 62 to 68 and 69 to 75 are fixed character offsets into this text,
        // so editing the text before them moves the links onto other characters. Each link opens
        // StockF10_twoActivity with a page address and a title, then closes the dialog without
        // storing a choice, so the next user-center tap shows the dialog again.
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), StockF10_twoActivity.class);
                intent.putExtra("glxw_url", "http://www.vendor.example/product/app/privacy.html");
                intent.putExtra("title_name", "隐私条款");
                startActivity(intent);
                dialog.cancel();

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getActivity().getResources().getColor(R.color.blue));    // 设置文字颜色
                ds.setUnderlineText(false);      // 设置下划线
            }

        }, 62, 68, 0);
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), StockF10_twoActivity.class);
                intent.putExtra("glxw_url", "http://www.vendor.example/product/app/agreement.html");
                intent.putExtra("title_name", "用户协议");
                startActivity(intent);
                dialog.cancel();

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getActivity().getResources().getColor(R.color.blue));    // 设置文字颜色
                ds.setUnderlineText(false);      // 设置下划线
            }

        }, 69, 75, 0);
        yjfjyindex_tv11.setMovementMethod(LinkMovementMethod.getInstance());//使链接可点击
        yjfjyindex_tv11.setText(style, TextView.BufferType.SPANNABLE);
    }

    /**
     * Same request as execReqAppSetting, but with no loading view and no page building. A result
     * of 1 while resumed only updates the application settings and the cache the getters read. It
     * runs in onCreateView before setViews, yet its error listener can use mLoadingViewHolder,
     * because replies arrive after onCreateView has returned and set it.
     */
    public void execReqAppSetting_data() {

        mLnkData = new ArrayList<>();
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        UrlBuilder builder = new UrlBuilder();
        String url = builder.setHost(ServerManager.getInstance().getMainServer())
                .setPath("/getAppSetting")
                .append("agent", "" + MyApplication.userAgent)
                .append("prd", "" + MyApplication.levelVersion)//产品版本
                .append(new BaseRequest())
                .build();

        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("TAG", "请求到标题接口数据：2222222222222=================================" + response);
                try {
                    ResAppSetting mResAppSetting = ProtocolParser.parseAppSetting(response);
                    if (mResAppSetting.result == 1) {
                        if (isResumed()) {
                            updateAppSettingData(mResAppSetting);
                            mActivity.mPreferences.setString("app_setting", response);
                        }
                    }
                } catch (JSONException e) {

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mLoadingViewHolder.endLoading();
            }
        });

        mRequestQueue.add(request);

    }

    private void initArgument() {
    }


}
