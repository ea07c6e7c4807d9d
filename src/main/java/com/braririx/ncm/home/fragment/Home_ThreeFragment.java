/*
 * Builds a home screen of banners, shortcut icons, market plates, news, column articles, an AI
 * ranking and daily courses, showing cached JSON first and then replacing it with network results.
 * setViews binds the views, draws whatever SharedPreferencesTool holds through setshuju, and then
 * starts two request chains. The first chain is a Volley token POST whose reply fans out to the
 * icon, plate and course requests. The second is an ApiManager ranking call answered in onNetwork.
 * Every reply is parsed with Gson into a list field, saved back to the cache where applicable, and
 * signalled by an integer `what` (3, 4, 6 or 7) to a main-thread Handler that rebinds the matching
 * views. The list fields and the `authorization` header value are shared state: callbacks replace
 * them and the handler and click listeners read them. onAttach must run before onCreateView, and
 * the handler must exist before setViews runs.
 */
package com.braririx.ncm.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.CustomToast;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.MToast;
import com.braririx.ncm.Util.ScrollListview;
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.Util.UrlTools;
import com.braririx.ncm.Util.WLDH_Util.ShapeLoadingDialog;
import com.braririx.ncm.aview.F10.Icon_WebVideo_Activity;
import com.braririx.ncm.aview.F10.Icon_WebVido_Login_Activity;
import com.braririx.ncm.aview.F10.WebVideo_F10Activity;
import com.braririx.ncm.aview.F10.WebVideo_GuPingActivity;
import com.braririx.ncm.aview.F10.WebVideo_Home_HFActivity;
import com.braririx.ncm.aview.ZiXun_Consult.LanMu_WebVideoActivity;
import com.braririx.ncm.aview.ZiXun_Consult.News_WebVideoActivity;
import com.braririx.ncm.aview.data.Home_CigIcon_One_Data;
import com.braririx.ncm.aview.data.Home_CigIcon_Three_Data;
import com.braririx.ncm.aview.data.Home_CigIcon_Two_Data;
import com.braririx.ncm.aview.data.Home_News_Context_Data;
import com.braririx.ncm.aview.data.Home_Platelist_Data;
import com.braririx.ncm.aview.data.Home_daylist_Data;
import com.braririx.ncm.aview.data.ZiXunTwoData;
import com.braririx.ncm.comm.MainTab_twoActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.datamanager.socket.ResHomeData;
import com.braririx.ncm.datamanager.socket.TCPDataService;
import com.braririx.ncm.home.adapter.Fragment_Home_Lm_Nr_Adapter;
import com.braririx.ncm.markets.activity.StockSearch_TwoActivity;
import com.braririx.ncm.markets.adapter.Home_Icon_Adapter;
import com.braririx.ncm.markets.adapter.Home_LanMuTwo_Adapter;
import com.braririx.ncm.markets.view.data.Home_Lm_Data;
import com.braririx.ncm.news.Util.ShuJuUtil;
import com.braririx.ncm.xuangu_discovery.AlfarIntroActivity;
import com.braririx.ncm.xuangu_discovery.activity.GetSymBolsAI_Activity;
import com.braririx.ncm.xuangu_discovery.activity.adapter.SymBolsAI_two_Adapter;
import com.braririx.ncm.xuangu_discovery.activity.adapter.XinWen_Home_List_Adapter;
import com.braririx.ncm.xuangu_discovery.activity.data.GetSymbolsAI_Data;
import com.seldelor.open.sdk.ApiManager;
import com.seldelor.open.sdk.ResultStatusResponse;
import com.seldelor.open.sdk.network.NetworkResultListener;
import com.seldelor.open.sdk.parser.Response;
import com.seldelor.open.sdk.request.RequestTask;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for its own views, and as the NetworkResultListener for ApiManager
 * requests through onNetwork, onError and checkNetworkState.
 */
public class Home_ThreeFragment extends Fragment implements View.OnClickListener, NetworkResultListener {
    private static final String TAG = "Home_ThreeFragment";
    /**
     * Static, so every instance shares it. onCreateView rebuilds it with the current host activity
     * each time a view is created, and toTitle uses whichever instance was built last.
     */
    public static ApiManager api;
    /**
     * Filled only by getArticle_GetColumn from the reply's "result" array. That method then posts
     * message 4, and no handler case reads this list.
     */
    public List<Home_Lm_Data> Home_Lm_Data_list_data;
    /**
     * Column articles, taken from the cached "articles" string or from the plate reply. Message 3
     * binds them, and the click listener reads them by position at tap time.
     */
    public List<ZiXunTwoData> Home_Lm_Data_list_nr_data;
    /**
     * News items, taken from the cached "news" string or from the plate reply. Message 3 puts the
     * first title into the header text and lists the whole set below it.
     */
    public List<Home_News_Context_Data> Home_News_Context_Data_list_data;
    /**
     * AI ranking rows. It stays null until the first onNetwork reply parses, and message 6 hands
     * it to the ranking adapter.
     */
    public List<GetSymbolsAI_Data> mGetSymbolsAI_ZY_Data_list_data;
    /**
     * Carousel items for the first banner. It is read from the "carousels" key of the icon reply
     * or from its cache copy.
     */
    public List<Home_CigIcon_One_Data> mHome_CigIcon_One_Data;
    public List<Home_CigIcon_Three_Data> mHome_CigIcon_Three_Data;
    /**
     * Shortcut icons. toposition and intnt look entries up by the adapter position, so this list
     * must be the one the current adapter was built from.
     */
    public List<Home_CigIcon_Two_Data> mHome_CigIcon_Two_Data;
    /**
     * Market plates. SetContent reads exactly indexes 0 to 7, so message 3 draws them only when at
     * least eight are present.
     */
    public List<Home_Platelist_Data> mHome_Platelist_Data;
    /**
     * Daily courses. Message 7 and the acName and acName2 clicks read entries 0 and 1 by index.
     */
    public List<Home_daylist_Data> mHome_daylist_Data;
    /**
     * Volley请求的常用类
     */
    private RequestQueue mRequestQueue;
    /**
     * Assigned from the host activity in onCreateView. It is not read anywhere else in this class.
     */
    private MPreferences mPreferences;
    /**
     * Set in onAttach and cleared in onDetach. onCreateView, onClick and checkNetworkState
     * dereference it, so they need the fragment to be attached.
     */
    private MainTab_twoActivity mActivity;
    /**
     * 更多优选
     */
    private TextView mTvZyxzMore;
    /**
     * 个人中心
     */
    private ImageView mIbUserCenter;
    /**
     * Search row. Both it and the search text box open the F10 web page in onClick, while the
     * search icon opens stock search instead.
     */
    private RelativeLayout rl_search;
    private EditText et_stock_search;
    private ListView ZY_list;
    private RelativeLayout re_kong;
    private TextView tv_kong;
    /**
     * Field initialisers like this one run once, when the fragment object is created.
     */
    private MyApplication myApplication = MyApplication.getInstance();
    private Handler mHandler = new Handler();
    private String UserTypes = MPreferences.getInstance(MyApplication.getInstance()).getString("UserType", "");
    /**
     * 功能权限固定参数
     */
    String prd_LEVEL_VERSION = MPreferences.getInstance(MyApplication.getInstance()).getString("Level_Version", "");
    /**
     * Like the other preference-backed fields here, this is read once at construction. A later
     * change to the stored value is seen only by a new instance.
     */
    String STATUS = MPreferences.getInstance(MyApplication.getInstance()).getString("stutas", "");
    /**
     * Fetched once at construction and not used by any method in this class.
     */
    private TCPDataService mDataService = TCPDataService.getInstance();
    private LinearLayout ll_t;
    /**
     * 当前时间
     */
    private String Now_Time = "";
    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerView mRecyclerView;
    private List<ResHomeData> mMyStockReports_AI = new ArrayList<>();
    private SharedPreferencesTool sharedPreferencesTool;
    /**
     * Empty until the token reply succeeds, after which it holds "Bearer " plus the token. It is
     * sent as the "authorization" header by the icon, plate, page and course-login requests.
     */
    private String authorization = "";
    /**
     * Rebuilt from scratch on every bannerset call, so it always mirrors the carousel list passed
     * in last.
     */
    private List<String> imgs; //图片链接
    private List<String> imgs_two; //图片链接
    private List<String> titles; //标题
    private List<String> titles_two;
    /**
     * Recreated on every message 6, so each ranking reply gets a fresh adapter over the list just
     * parsed.
     */
    private SymBolsAI_two_Adapter mSymBolsAI_Adapter;
    /**
     * Read once at construction. Values "1" or "2" make column-article taps show a prompt instead
     * of opening the article.
     */
    private String UserType = MPreferences.getInstance(MyApplication.getInstance()).getString("UserType", "");
    private TextView zixun_content_tv;
    private XinWen_Home_List_Adapter mXinWen_Home_List_Adapter;
    private ImageView kecheng_img1;
    private ImageView kecheng_img2;
    private TextView kecheng_name1;
    private TextView kecheng_name2;
    private TextView adminName;
    /**
     * Supplies the prompt dialog shown for column-article taps by users whose type is "1" or "2".
     */
    private ShuJuUtil mShuJuUtil;
    private LinearLayoutManager LayoutManagers;
    private Fragment_Home_Lm_Nr_Adapter Mfragment_Home_Lm_Nr_Adapter;
    /**
     * Shown by the plate, page and course-login requests. It is cancelled by their replies, by
     * their error listeners, by onNetwork and by onPause.
     */
    private ShapeLoadingDialog shapeLoadingDialog;
    private CustomToast mCustomToast;
    private Button refresh_bt;
    private LinearLayout zixun_ll;
    /**
     * Read once from preferences at construction and not used by any method in this class.
     */
    private String THIRDID = MPreferences.getInstance(MyApplication.getInstance()).getString("thirdId", "");
    private TextView acName;
    private TextView acName2;
    private ListView xwsd_ptr;
    private ListView lm_nr_list;
    private TextView zixun_tv;

    private CustomToast customToast;
    private Home_LanMuTwo_Adapter oap;
    private TextView aygp_all, tzxs_all;
    /**
     * Set to 1 by setshuju whenever a cached carousel, advert or non-empty icon list is drawn.
     * Nothing shown here reads it back.
     */
    private int nums_tyg = 0;
    private int Num_HF = 1;


    /**
     * Order matters here: the lists and the handler are created before setViews, because setViews
     * calls setshuju, which draws cached data at once and posts handler messages.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.home_three_fragment_main, container, false);
        // Needs mActivity, so the fragment must already be attached (onAttach runs before this).
        mPreferences = mActivity.mPreferences;
        sharedPreferencesTool = new SharedPreferencesTool(getActivity());
        customToast = new CustomToast(getActivity());
        // Built once per view, so every request method shares the same dialog and its show and
        // cancel calls overlap.
        shapeLoadingDialog = new ShapeLoadingDialog.Builder(getActivity())
                .loadText("加载中...")
                .build();
        // The ID, security value and token come from constants on MyApplication. The instance is
        // stored in the static api field for toTitle.
        api = ApiManager.createInstance(mActivity, MyApplication.NEW_APP_ID, MyApplication.NEW_SECURITY, MyApplication.NEW_TOKEN);
        /**
         * API 公用数据------------------------------------------------------------------------------------------------------------------------------------
         */
        //首页banner图标列表
        mHome_CigIcon_One_Data = new ArrayList<>();
        // Starting every list empty lets handler cases call size() before any cache or network
        // data arrives.
        mHome_CigIcon_Two_Data = new ArrayList<>();
        mHome_CigIcon_Three_Data = new ArrayList<>();
        //行情数据
        mHome_Platelist_Data = new ArrayList<>();
        //资讯栏目数据专栏
        Home_Lm_Data_list_nr_data = new ArrayList<>();
        //专栏
        Home_Lm_Data_list_data = new ArrayList<>();
        //资讯 (message 3 reads it even when only the plates were cached)
        Home_News_Context_Data_list_data = new ArrayList<>();
        //每日课程
        mHome_daylist_Data = new ArrayList<>();
        mCustomToast = new CustomToast(mActivity);
        mShuJuUtil = new ShuJuUtil();
        // The no-argument Handler binds to the looper of the thread that creates it. This runs on
        // the main thread, so messages posted from worker threads update views safely there. A
        // `what` value without a case is ignored.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A reply that arrives after the fragment left its activity has no views to fill.
                if (getActivity() == null) {
                    return;
                }
                // Case 3 is for plates, news and column articles; case 4 for banners and icons;
                // case 6 for the AI ranking; case 7 for daily courses.
                switch (msg.what) {
                    case 3:
                        // Fewer than eight plates leaves the plate text as it was, because
                        // SetContent reads indexes 0 through 7 without checking the size.
                        if (mHome_Platelist_Data != null && mHome_Platelist_Data.size() >= 8) {
                            SetContent(mHome_Platelist_Data);
                        }
                        // With news present, the first title goes to the header text and the list
                        // replaces the empty placeholder. With no news, only the placeholder
                        // re_kong is shown.
                        if (Home_News_Context_Data_list_data.size() > 0) {
                            Log.e("TAG", "hhhhhhhhhh======================" + Home_News_Context_Data_list_data.get(0).getTitle());
                            Log.e("TAG", "hhhhhhhhhh======================" + Home_News_Context_Data_list_data.get(0).getTitle());
                            zixun_content_tv.setText(Home_News_Context_Data_list_data.get(0).getTitle());
                            mXinWen_Home_List_Adapter = new XinWen_Home_List_Adapter(getActivity(), Home_News_Context_Data_list_data);
                            xwsd_ptr.setAdapter(mXinWen_Home_List_Adapter);
                            // The instance is not kept, so any effect it has on the list comes
                            // from its constructor.
                            ScrollListview m = new ScrollListview(xwsd_ptr);
                            xwsd_ptr.setVisibility(View.VISIBLE);
                            re_kong.setVisibility(View.GONE);

                        } else {
                            xwsd_ptr.setVisibility(View.GONE);
                            re_kong.setVisibility(View.VISIBLE);
                        }

                        // The listener is registered again on every message 3. It reads the news
                        // field at tap time, which matches the adapter because both are refreshed
                        // in the same pass.
                        xwsd_ptr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // Opens the news page with the item's title and its second HTML
                                // address.
                                Intent mIntent = new Intent(getActivity(), News_WebVideoActivity.class);
//地址2
                                mIntent.putExtra("str_title", Home_News_Context_Data_list_data.get(i).getTitle());
                                mIntent.putExtra("url", Home_News_Context_Data_list_data.get(i).getHtmlUrl2());
                                // The whole item travels as an extra, so Home_News_Context_Data
                                // must implement Serializable or Parcelable for this putExtra
                                // overload to compile.
                                mIntent.putExtra("data", Home_News_Context_Data_list_data.get(i));
                                getActivity().startActivity(mIntent);
                            }
                        });
                        // Column articles follow the same pattern: show the list when it holds
                        // items, otherwise hide it and show tv_kong.
                        if (Home_Lm_Data_list_nr_data.size() > 0) {
                            Mfragment_Home_Lm_Nr_Adapter = new Fragment_Home_Lm_Nr_Adapter(getActivity(), Home_Lm_Data_list_nr_data);
                            lm_nr_list.setAdapter(Mfragment_Home_Lm_Nr_Adapter);
                            ScrollListview m = new ScrollListview(lm_nr_list);
                            lm_nr_list.setVisibility(View.VISIBLE);
                            tv_kong.setVisibility(View.GONE);
                        } else {
                            lm_nr_list.setVisibility(View.GONE);
                            tv_kong.setVisibility(View.VISIBLE);
                        }
                        // Looks items up in Home_Lm_Data_list_nr_data at tap time. A reply that
                        // replaces the list between message 3 and a tap changes which item a
                        // position maps to.
                        lm_nr_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // UserType was read at construction. Users of type "1" or "2" get
                                // the phone-login prompt and no page opens.
                                if (UserType.equals("1") || UserType.equals("2")) {
                                    mShuJuUtil.getTK(getActivity(), "请登录手机号访问!");

                                } else {
                                    Intent mIntent = new Intent(getActivity(), LanMu_WebVideoActivity.class);
//地址2
                                    mIntent.putExtra("str_title", Home_Lm_Data_list_nr_data.get(i).getTitle());
                                    // The article's second HTML address is passed under the key
                                    // "cid", not "url", for LanMu_WebVideoActivity.
                                    mIntent.putExtra("cid", Home_Lm_Data_list_nr_data.get(i).getHtmlUrl2());
                                    getActivity().startActivity(mIntent);
                                }
                            }
                        });

                        break;
                    case 4:
                        // Gson returns null for an empty string, which is what optString yields
                        // when a key is missing. The null checks skip drawing in that case.
                        if (mHome_CigIcon_One_Data != null) {
                            bannerset(mHome_CigIcon_One_Data);
                        }
                        // The advert banner is redrawn independently of the carousel, with its own
                        // list and its own delay.
                        if (mHome_CigIcon_Three_Data != null) {
                            bannerset_two(mHome_CigIcon_Three_Data);
                        }
                        // An empty or null icon list leaves the previous adapter, for example one
                        // from the cache, on screen.
                        if (mHome_CigIcon_Two_Data != null && mHome_CigIcon_Two_Data.size() > 0) {
                            home_icon_adapter = new Home_Icon_Adapter(getActivity(), mHome_CigIcon_Two_Data);
                            recyclerView_button.setAdapter(home_icon_adapter);

                            // On tap, it first routes by the icon's name, then marks that position
                            // as selected in the adapter and redraws the grid to show the
                            // highlight.
                            home_icon_adapter.setGetListener(new Home_Icon_Adapter.GetListener() {
                                @Override
                                public void onClick(int position) {
                                    Log.e("TAG ", "positionssssssssssssss222222:" + position);
                                    toposition(position);
                                    home_icon_adapter.setmPosition(position);
                                    home_icon_adapter.notifyDataSetChanged();
                                }
                            });
                        }
                        break;
                    case 6:
                        // The adapter is built over the list onNetwork just assigned. Each reply
                        // replaces both the list and the adapter.
                        mSymBolsAI_Adapter = new SymBolsAI_two_Adapter(mActivity, mGetSymbolsAI_ZY_Data_list_data);
                        ZY_list.setAdapter(mSymBolsAI_Adapter);
                        break;

                    // Senders post 7 only after checking that the list is non-empty, which is what
                    // makes reading entry 0 here valid.
                    case 7:
                        // Entry 0 is always read; entry 1 is read only when the daily list holds
                        // at least two items.
                        Glide.with(getActivity()).load(mHome_daylist_Data.get(0).getImg()).into(kecheng_img1);
                        kecheng_name1.setText(mHome_daylist_Data.get(0).getName());
                        // With a single course, the second image, name and admin name keep
                        // whatever they showed before.
                        if (mHome_daylist_Data.size() > 1) {
                            Glide.with(getActivity()).load(mHome_daylist_Data.get(1).getImg()).into(kecheng_img2);
                            kecheng_name2.setText(mHome_daylist_Data.get(1).getName());
                            adminName.setText(mHome_daylist_Data.get(1).getAdminName());
                        }

                        // Logs entry 0's image address again after binding, so it relies on the
                        // same non-empty guarantee.
                        Log.e("TAG", "每日课程接口22222 =======================:" + mHome_daylist_Data.get(0).getImg());
                        break;


                }
            }
        };
        setViews(view);
        return view;
    }

    /**
     * Chooses a destination by the icon's display name. Nine names go through intnt, "AI智选" opens
     * the intro screen directly, and any other name does nothing. The comparison is exact and
     * case-sensitive.
     */
    private void toposition(int position) {
        // Each branch calls getName() again on the same entry. A null name would make equals throw
        // here.
        if (mHome_CigIcon_Two_Data.get(position).getName().equals("早盘内参")) {
            intnt(position);
        } else if (mHome_CigIcon_Two_Data.get(position).getName().equals("午盘掘金")) {
            intnt(position);
        } else if (mHome_CigIcon_Two_Data.get(position).getName().equals("每日收评")) {
            intnt(position);
        } else if (mHome_CigIcon_Two_Data.get(position).getName().equals("特色题材")) {
            intnt(position);
        } else if (mHome_CigIcon_Two_Data.get(position).getName().equals("时事热点")) {
            intnt(position);
        } else if (mHome_CigIcon_Two_Data.get(position).getName().equals("金股池")) {
            intnt(position);
        } else if (mHome_CigIcon_Two_Data.get(position).getName().equals("名师讲堂")) {
            intnt(position);
        } else if (mHome_CigIcon_Two_Data.get(position).getName().equals("AI智选")) {
            // This is the only icon that ignores the entry's URL and isLogin flag.
            Intent mIntent = new Intent(getActivity(), AlfarIntroActivity.class);
            startActivity(mIntent);
        } else if (mHome_CigIcon_Two_Data.get(position).getName().equals("周周爱赢")) {
            intnt(position);
        } else if (mHome_CigIcon_Two_Data.get(position).getName().equals("私人订制")) {
            intnt(position);
        }

    }

    /**
     * Opens the icon's URL in one of two web screens, chosen by the entry's isLogin string. For
     * example, isLogin "true" selects Icon_WebVideo_Activity, while "false", "TRUE" or any other
     * text selects the login variant.
     */
    private void intnt(int position) {
        Log.e("TAG ", "这里是222222:" + position);
        Log.e("TAG ", "mHome_CigIcon_Two_Data.get(position).getIsLogin():" + mHome_CigIcon_Two_Data.get(position).getIsLogin());
        // This is a string comparison, so the flag must arrive as exactly "true". A null flag
        // would throw before either screen opens.
        if (mHome_CigIcon_Two_Data.get(position).getIsLogin().equals("true")) {
            Intent mIntent = new Intent(getActivity(), Icon_WebVideo_Activity.class);
            mIntent.putExtra("url", mHome_CigIcon_Two_Data.get(position).getUrl());
            startActivity(mIntent);
        } else {
            // Both branches pass the same "url" extra. Only the target activity differs.
            Intent mIntent = new Intent(getActivity(), Icon_WebVido_Login_Activity.class);
            mIntent.putExtra("url", mHome_CigIcon_Two_Data.get(position).getUrl());
            startActivity(mIntent);
        }
    }

    /**
     * 行情数据填充
     */
    private TextView prace_one;
    /**
     * These eight change fields and the eight name fields below pair up slot by slot with plate
     * indexes 0 to 7.
     */
    private TextView prace_two;
    private TextView prace_three;
    private TextView prace_four;
    private TextView prace_five;
    private TextView prace_sex;
    private TextView prace_seven;
    private TextView prace_nine;

    /**
     * Name labels for the same eight slots, filled from each plate's getName().
     */
    private TextView prace_one_name;
    private TextView prace_two_name;
    private TextView prace_three_name;
    private TextView prace_four_name;
    private TextView prace_five_name;
    private TextView prace_sex_name;
    private TextView prace_seven_name;
    private TextView prace_nine_name;

    /**
     * The parameter holds the plate list despite its name. Slot i shows plate i's change text and
     * name, so a list of ten plates draws items 0–7 and leaves 8 and 9 unshown.
     */
    private void SetContent(List<Home_Platelist_Data> position) {
        // This throws IndexOutOfBounds for fewer than eight plates, which is why the only caller
        // checks the size first.
        prace_one.setText(position.get(0).getChg());
        prace_two.setText(position.get(1).getChg());
        prace_three.setText(position.get(2).getChg());
        prace_four.setText(position.get(3).getChg());
        prace_five.setText(position.get(4).getChg());
        prace_sex.setText(position.get(5).getChg());
        prace_seven.setText(position.get(6).getChg());
        prace_nine.setText(position.get(7).getChg());

        // Names are written after all changes are set. Both passes use the same indexes, so each
        // label stays matched to its value.
        prace_one_name.setText(position.get(0).getName());
        prace_two_name.setText(position.get(1).getName());
        prace_three_name.setText(position.get(2).getName());
        prace_four_name.setText(position.get(3).getName());
        prace_five_name.setText(position.get(4).getName());
        prace_sex_name.setText(position.get(5).getName());
        prace_seven_name.setText(position.get(6).getName());
        prace_nine_name.setText(position.get(7).getName());

    }


    /**
     * Finds every view first, because setshuju draws into the banners, the icon grid and the lists
     * right away. It then starts the network work and registers click listeners last.
     */
    private void setViews(View rootView) {
        //专栏
        lm_nr_list = (ListView) rootView.findViewById(R.id.lm_nr_list);
        //新闻速递
        xwsd_ptr = (ListView) rootView.findViewById(R.id.xwsd_ptr);
        //每日课程图标
        kecheng_img1 = (ImageView) rootView.findViewById(R.id.kecheng_img1);
        kecheng_img2 = (ImageView) rootView.findViewById(R.id.kecheng_img2);
        acName = (TextView) rootView.findViewById(R.id.acName);
        acName2 = (TextView) rootView.findViewById(R.id.acName2);
        kecheng_name1 = (TextView) rootView.findViewById(R.id.kecheng_name1);
        kecheng_name2 = (TextView) rootView.findViewById(R.id.kecheng_name2);
        adminName = (TextView) rootView.findViewById(R.id.adminName);
        tv_kong = (TextView) rootView.findViewById(R.id.tv_kong);
        /**
         * banner
         */
        banner = (Banner) rootView.findViewById(R.id.banner);
        /**
         * banner_two
         */
        banner_two = (Banner) rootView.findViewById(R.id.banner_two);
        /**
         * 图标
         * */
        recyclerView_button = (RecyclerView) rootView.findViewById(R.id.recyclerView_button);
        // Lays icons out five per row. For example, ten icons fill two full rows.
        mManagerLayout = new GridLayoutManager(getActivity(), 5);
        recyclerView_button.setLayoutManager(mManagerLayout);

        /**
         * 行情数据
         */
        prace_one = (TextView) rootView.findViewById(R.id.prace_one);
        prace_two = (TextView) rootView.findViewById(R.id.prace_two);
        prace_three = (TextView) rootView.findViewById(R.id.prace_three);
        prace_four = (TextView) rootView.findViewById(R.id.prace_four);
        prace_five = (TextView) rootView.findViewById(R.id.prace_five);
        prace_sex = (TextView) rootView.findViewById(R.id.prace_sex);
        prace_seven = (TextView) rootView.findViewById(R.id.prace_seven);
        prace_nine = (TextView) rootView.findViewById(R.id.prace_nine);
        /**
         * 全部课程
         */
        aygp_all = (TextView) rootView.findViewById(R.id.aygp_all);
        /**
         * 全部资讯
         */
        tzxs_all = (TextView) rootView.findViewById(R.id.tzxs_all);

        zixun_tv = (TextView) rootView.findViewById(R.id.zixun_tv);
        //资讯标题
        zixun_content_tv = (TextView) rootView.findViewById(R.id.zixun_content_tv);
        // Sets only the font style; the text itself comes from the layout.
        zixun_tv.setTypeface(Typeface.SANS_SERIF, Typeface.ITALIC);

        prace_one_name = (TextView) rootView.findViewById(R.id.prace_one_name);
        prace_two_name = (TextView) rootView.findViewById(R.id.prace_two_name);
        prace_three_name = (TextView) rootView.findViewById(R.id.prace_three_name);
        prace_four_name = (TextView) rootView.findViewById(R.id.prace_four_name);
        prace_five_name = (TextView) rootView.findViewById(R.id.prace_five_name);
        prace_sex_name = (TextView) rootView.findViewById(R.id.prace_sex_name);
        prace_seven_name = (TextView) rootView.findViewById(R.id.prace_seven_name);
        prace_nine_name = (TextView) rootView.findViewById(R.id.prace_nine_name);
        refresh_bt = (Button) rootView.findViewById(R.id.refresh_bt);

        ZY_list = (ListView) rootView.findViewById(R.id.ZY_list);
        re_kong = (RelativeLayout) rootView.findViewById(R.id.re_kong);
        /**
         * AI优选
         */
        ll_t = (LinearLayout) rootView.findViewById(R.id.ll_t);
        zixun_ll = (LinearLayout) rootView.findViewById(R.id.zixun_ll);
        /**
         * 更多优选
         */
        mTvZyxzMore = rootView.findViewById(R.id.tv_income_zyxz_more);
        /**
         * 个人中心
         */
        mIbUserCenter = rootView.findViewById(R.id.ib_user_center);
        /**
         * 搜索
         */
        rl_search = (RelativeLayout) rootView.findViewById(R.id.rl_search);
        et_stock_search = (EditText) rootView.findViewById(R.id.et_stock_search);
        // The search icon is wired here rather than in setListeners, so the refresh button, which
        // calls setListeners again, never rebinds it.
        rootView.findViewById(R.id.ib_search).setOnClickListener(this);

        // Cached content is drawn before any request starts, so the screen shows stored data while
        // the token chain is in flight.
        setshuju();
        // Starts the token request. Its reply triggers the icon, plate and course requests.
        sendCommentMessage();
        // Starts the ApiManager AI ranking request, which runs independently of the token chain.
        toTitle();

        // Uses this as the listener for every view, so onClick decides what happens by view id.
        setListeners();

    }

    /**
     * Restores each section from its cached JSON string. A string of ten characters or fewer
     * counts as absent, so "", "[]" and "null" (lengths 0, 2 and 4) skip that section. Banners and
     * icons are drawn synchronously. Plates, articles and news each post message 3, and the daily
     * list posts message 7.
     */
    private void setshuju() {

        // The same length test guards every cache section below, so any real list of at least one
        // object passes it.
        if (sharedPreferencesTool.readcarousels().length() > 10) {
            mHome_CigIcon_One_Data = new ArrayList<>();
            mHome_CigIcon_One_Data.clear();
            // serializeNulls affects only serialising. Here it is used purely for parsing, so it
            // has no effect on the result.
            Gson gson = new GsonBuilder().serializeNulls().create();
            Type type = new TypeToken<List<Home_CigIcon_One_Data>>() {
            }.getType();
            // The TypeToken's anonymous subclass keeps the generic element type, so Gson builds
            // Home_CigIcon_One_Data objects rather than maps.
            mHome_CigIcon_One_Data = gson.fromJson(sharedPreferencesTool.readcarousels(), type);
            bannerset(mHome_CigIcon_One_Data);
            // Marks that some cached content was drawn. It is set again for adverts and non-empty
            // icons.
            nums_tyg = 1;
        }
        if (sharedPreferencesTool.readadverts().length() > 10) {
            mHome_CigIcon_Three_Data = new ArrayList<>();
            mHome_CigIcon_Three_Data.clear();
            Gson gson = new GsonBuilder().serializeNulls().create();
            Type type = new TypeToken<List<Home_CigIcon_Three_Data>>() {
            }.getType();
            mHome_CigIcon_Three_Data = gson.fromJson(sharedPreferencesTool.readadverts(), type);
            bannerset_two(mHome_CigIcon_Three_Data);
            nums_tyg = 1;
        }
        if (sharedPreferencesTool.readicons().length() > 10) {
            mHome_CigIcon_Two_Data = new ArrayList<>();
            mHome_CigIcon_Two_Data.clear();
            Gson gson = new GsonBuilder().serializeNulls().create();
            Type type = new TypeToken<List<Home_CigIcon_Two_Data>>() {
            }.getType();
            mHome_CigIcon_Two_Data = gson.fromJson(sharedPreferencesTool.readicons(), type);
            /**
             * 获设置显示  判断长度
             */
            if (mHome_CigIcon_Two_Data.size() > 0) {
                // Same adapter and listener setup as handler case 4, so cached icons respond to
                // taps before the network reply arrives.
                home_icon_adapter = new Home_Icon_Adapter(getActivity(), mHome_CigIcon_Two_Data);
                recyclerView_button.setAdapter(home_icon_adapter);

                home_icon_adapter.setGetListener(new Home_Icon_Adapter.GetListener() {
                    @Override
                    public void onClick(int position) {
                        Log.e("TAG ", "positionsssssssssssssswwwwwwwwwwwwwwwwwwwwwww" + position);
                        toposition(position);
                        home_icon_adapter.setmPosition(position);
                        home_icon_adapter.notifyDataSetChanged();
                    }
                });
                nums_tyg = 1;
            }


        }
        // Up to three threads below may each post message 3. Every message redraws plates, news
        // and articles from whichever fields are current at that moment.
        if (sharedPreferencesTool.readPlate().length() > 10) {
            mHome_Platelist_Data = new ArrayList<>();
            mHome_Platelist_Data.clear();
            Gson gson = new GsonBuilder().serializeNulls().create();
            Type type = new TypeToken<List<Home_Platelist_Data>>() {
            }.getType();
            mHome_Platelist_Data = gson.fromJson(sharedPreferencesTool.readPlate(), type);
            // A thread used only to post a message. The handler queues it, so it runs on the main
            // thread after setViews has finished binding views.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    handler.sendEmptyMessage(3);
                }
            }).start();
        }
        // Restores column articles. Message 3 binds them or shows the empty text.
        if (sharedPreferencesTool.readarticles().length() > 10) {
            Home_Lm_Data_list_nr_data = new ArrayList<>();
            Home_Lm_Data_list_nr_data.clear();
            Gson gson = new GsonBuilder().serializeNulls().create();
            Type type = new TypeToken<List<ZiXunTwoData>>() {
            }.getType();
            Home_Lm_Data_list_nr_data = gson.fromJson(sharedPreferencesTool.readarticles(), type);
            new Thread(new Runnable() {

                @Override
                public void run() {
                    handler.sendEmptyMessage(3);
                }
            }).start();
        }
        // Restores news. Message 3 writes the first title into the header and fills the news list.
        if (sharedPreferencesTool.readnews().length() > 10) {
            Home_News_Context_Data_list_data = new ArrayList<>();
            Home_News_Context_Data_list_data.clear();
            Gson gson = new GsonBuilder().serializeNulls().create();
            Type type = new TypeToken<List<Home_News_Context_Data>>() {
            }.getType();
            Home_News_Context_Data_list_data = gson.fromJson(sharedPreferencesTool.readnews(), type);
            new Thread(new Runnable() {

                @Override
                public void run() {
                    handler.sendEmptyMessage(3);
                }
            }).start();
        }
        // Restores daily courses. Message 7 is posted only for a non-empty list, which keeps case
        // 7's read of entry 0 valid.
        if (sharedPreferencesTool.readdaylist().length() > 10) {
            mHome_daylist_Data = new ArrayList<>();
            mHome_daylist_Data.clear();
            Gson gson = new GsonBuilder().serializeNulls().create();
            Type type = new TypeToken<List<Home_daylist_Data>>() {
            }.getType();
            mHome_daylist_Data = gson.fromJson(sharedPreferencesTool.readdaylist(), type);
            // An empty parsed list leaves the course views as the layout defines them.
            if (mHome_daylist_Data.size() > 0) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        handler.sendEmptyMessage(7);
                    }
                }).start();
            }
        }

    }

    /**
     * Requests the AI ranking through ApiManager. Success comes back through onNetwork, which
     * posts message 6; failure goes to onError, which does nothing.
     */
    private void toTitle() {
        //AI优选
        api.requestGetRankAI(1, 10, 1, this);
    }


    /**
     * Carousel banner, filled by bannerset from the cache or from message 4.
     */
    private Banner banner;
    private Banner banner_two;
    /**
     * Assigned in onCreateView before setViews. Every worker thread and network callback in this
     * class posts through it.
     */
    private Handler handler;
    private RecyclerView recyclerView_button;
    /**
     * Holds a GridLayoutManager with five columns, assigned in setViews.
     */
    private LinearLayoutManager mManagerLayout;
    /**
     * Replaced whenever a non-empty icon list is bound. The tap listener calls back into this same
     * field to move the selection.
     */
    private Home_Icon_Adapter home_icon_adapter;

    /**
     * Turns each carousel item's icon address into an image path, with one empty title per image
     * so both lists have the same length. It then restarts the banner with a 2000 ms page delay.
     * An empty list starts the banner with no images.
     */
    private void bannerset(List<Home_CigIcon_One_Data> mHome_CigIcon_One_Data) {

        // Fresh lists each call, so a second call replaces the images instead of appending to
        // them.
        imgs = new ArrayList<>();
        titles = new ArrayList<>();
        // A null list would throw at size(). Handler case 4 checks for null before calling, while
        // the setshuju path relies on the length test having passed.
        if (mHome_CigIcon_One_Data.size() > 0) {
            for (int i = 0; i < mHome_CigIcon_One_Data.size(); i++) {
                imgs.add(mHome_CigIcon_One_Data.get(i).getIcon());//bannerUri
                titles.add("");
            }
        }
        // Images are loaded with Glide from whatever path each item supplies.
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                Glide.with(context).load(path).into(imageView);
            }
        });
        banner.setBannerStyle(1);
        banner.setBannerAnimation(Transformer.Default);
        // The advert banner uses 2300 ms, so the two banners do not turn pages in step.
        banner.setDelayTime(2000);
        banner.setImages(imgs);
        banner.setBannerTitles(titles);
        // start() applies the loader, style, images and titles set just above. Calling it again
        // after new data redraws the banner.
        banner.start();


    }

    /**
     * Same procedure as bannerset, for the advert banner, using its own image and title lists.
     */
    private void bannerset_two(List<Home_CigIcon_Three_Data> mHome_CigIcon_Three_Data) {
        imgs_two = new ArrayList<>();
        titles_two = new ArrayList<>();
        imgs_two.clear();
        titles_two.clear();
        if (mHome_CigIcon_Three_Data.size() > 0) {
            for (int i = 0; i < mHome_CigIcon_Three_Data.size(); i++) {
                imgs_two.add(mHome_CigIcon_Three_Data.get(i).getIcon());//bannerUri
                titles_two.add("");
            }
        }


        banner_two.setImageLoader(new ImageLoader() {

            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                Glide.with(context).load(path).into(imageView);
            }
        });
        banner_two.setBannerStyle(1);
        banner_two.setBannerAnimation(Transformer.Default);
        // A 300 ms longer delay than the carousel.
        banner_two.setDelayTime(2300);
        banner_two.setImages(imgs_two);
        banner_two.setBannerTitles(titles_two);
        banner_two.start();
    }

    /**
     * Shows a short toast naming the given position.
     */
    public void MyToast(int position) {
        Toast.makeText(getActivity(), "这是第" + position + "张图片", Toast.LENGTH_SHORT).show();
    }

    /**
     * Dismisses the shared loading dialog so it does not stay over whatever screen comes next
     * while a request is still pending.
     */
    @Override
    public void onPause() {
        super.onPause();
        // A later reply may still call cancel on the dismissed dialog.
        shapeLoadingDialog.dismiss();
    }

    /**
     * Routes taps by view id. Ids without a case, such as the user-centre icon and ll_t, reach no
     * branch and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens stock search through the target activity's own launcher.
            case R.id.ib_search:
                StockSearch_TwoActivity.intentMe(mActivity);
                break;
            // The search row and its text box share this branch and open the F10 web screen.
            case R.id.rl_search:
            case R.id.et_stock_search:
                Intent mIntent_two = new Intent(getActivity(), WebVideo_F10Activity.class);
                startActivity(mIntent_two);
                break;
            case R.id.tv_income_zyxz_more:
                GetSymBolsAI_Activity.intentMe(mActivity);
                break;
            // Reruns the token chain and the AI ranking request and rebinds listeners. Cached data
            // is not reread, so the screen changes only when replies arrive.
            case R.id.refresh_bt:
                sendCommentMessage();
                toTitle();
                setListeners();
                break;
            case R.id.aygp_all:
                Intent mIntent = new Intent(getActivity(), WebVideo_GuPingActivity.class);
                // Passes a route path, not a full address. The web screen is expected to combine
                // it with its own base.
                mIntent.putExtra("url", "/#/pages/article/countlist");
                startActivity(mIntent);
                break;
            case R.id.tzxs_all:
                // Delegates to the host activity, which needs mActivity to be set.
                mActivity.checkNewsFragment(1, 0);
                break;
            case R.id.zixun_ll:
                Intent mIntent_7 = new Intent(getActivity(), WebVideo_GuPingActivity.class);
                mIntent_7.putExtra("url", "/#/pages/news/newsline");
                startActivity(mIntent_7);
                break;
            // Opens the first daily course's video by its first-view value and id. The size check
            // makes a tap before any course loads do nothing.
            case R.id.acName:
                // Entry 0 exists whenever the size is at least 1.
                if (mHome_daylist_Data.size() > 0) {
                    Intent mIntent_1 = new Intent(getActivity(), WebVideo_Home_HFActivity.class);
                    mIntent_1.putExtra("FirstView", mHome_daylist_Data.get(0).getFirstView());
                    mIntent_1.putExtra("VideoNum", mHome_daylist_Data.get(0).getId());
                    startActivity(mIntent_1);
                }
                break;
            case R.id.acName2:
                // The second course needs at least two entries. With exactly one, this tap is
                // ignored.
                if (mHome_daylist_Data.size() > 1) {
                    Intent mIntent2 = new Intent(getActivity(), WebVideo_Home_HFActivity.class);
                    mIntent2.putExtra("FirstView", mHome_daylist_Data.get(1).getFirstView());
                    mIntent2.putExtra("VideoNum", mHome_daylist_Data.get(1).getId());
                    startActivity(mIntent2);
                }
                break;

        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 布局ID设置监听器
     */
    private void setListeners() {
        // Setting the same listener again replaces it, so the refresh button's repeat call has no
        // cumulative effect.
        mIbUserCenter.setOnClickListener(this);
        rl_search.setOnClickListener(this);
        et_stock_search.setOnClickListener(this);
        mTvZyxzMore.setOnClickListener(this);
        ll_t.setOnClickListener(this);
        aygp_all.setOnClickListener(this);
        tzxs_all.setOnClickListener(this);
        zixun_ll.setOnClickListener(this);
        acName.setOnClickListener(this);
        acName2.setOnClickListener(this);
        // The refresh button's own listener is reassigned every time it is pressed.
        refresh_bt.setOnClickListener(this);
    }

    /**
     * Casting the context ties this fragment to MainTab_twoActivity. Any other host throws
     * ClassCastException here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored so that onCreateView, onClick and checkNetworkState can reach the host's
        // preferences, services and navigation.
        mActivity = (MainTab_twoActivity) context;
    }

    /**
     * Clears the reference so the fragment no longer holds the activity once detached. Handler
     * messages check getActivity() for the same reason.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // After this, onCreateView, onClick and checkNetworkState would hit null until the next
        // attach.
        mActivity = null;
    }

    /**
     * Unpacks the AI ranking from nested JSON: content, then "result", then "data", then the inner
     * "data" array. A reply shaped like {"result":{"data":{"data":[…]}}} yields the list, which
     * message 6 binds.
     */
    @Override
    public void onNetwork(Response result, RequestTask task) {
        // Cancels the shared dialog even though the ranking request never showed it.
        shapeLoadingDialog.cancel();
        Log.e("TAG", "onNetwork返回数据response：" + result.content);

        // Casts every response to ResultStatusResponse. Another response type would throw
        // ClassCastException here.
        ResultStatusResponse RR = (ResultStatusResponse) result;
        JSONObject mRR;
        try {
            // optString returns a nested object as its JSON text, which is why each level below is
            // parsed again into a new JSONObject.
            mRR = new JSONObject(RR.content);
            String RE = mRR.optString("result");
            String RE_error = mRR.optString("error");

            // A missing "result" gives "", and new JSONObject("") throws JSONException, so message
            // 6 is not sent.
            JSONObject mREs = new JSONObject(RE.toString());
            String data = mREs.optString("data");
            JSONObject mREsss = new JSONObject(data.toString());
            String data2 = mREsss.optString("data");
            // Gson returns null if the innermost "data" is empty. Message 6 would then build the
            // adapter over null.
            mGetSymbolsAI_ZY_Data_list_data = new Gson().fromJson(data2, new TypeToken<ArrayList<GetSymbolsAI_Data>>() {
            }.getType());
            // The message makes the adapter update run on the main thread, where the handler
            // lives.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    handler.sendEmptyMessage(6);
                }
            }).start();

        } catch (JSONException e) {
            // A malformed reply is only logged, and the previous ranking stays on screen.
            e.printStackTrace();
        }
    }


    /**
     * 判断网络状态
     */
    @Override
    public boolean checkNetworkState() {
        //得到网络连接信息
        ConnectivityManager manager = (ConnectivityManager)
                mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network returns null, which is reported as unavailable.
        NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
        //去进行判断网络是否连接
        if (activeNetworkInfo != null) {
            // An active network still counts only if isAvailable() reports it usable.
            return activeNetworkInfo.isAvailable();
        }
        // Reached only when no network is active.
        return false;
    }
    /**
     * Attaches an empty argument bundle. Nothing in the class reads its arguments.
     */
    public static Home_ThreeFragment newInstance() {
        Home_ThreeFragment fragment = new Home_ThreeFragment();
        final Bundle args = new Bundle();


        // The bundle is empty, so every instance starts from the same state.
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Failures from ApiManager are ignored, leaving the ranking list and the dialog as they were.
     */
    @Override
    public void onError(int code, RequestTask task) {
    }

    /**
     * Volley 加入网络请求队列
     */
    private void sendCommentMessage() {
        Log.e("TAG", "666666666666666666666666:==============================");
        // Volley requests all go through the application's single queue.
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        // Sends userName and password values from UrlTools as a JSON POST body, under the JSON
        // content type set in getHeaders.
        JSONObject jsonBody = new JSONObject();
        try {
            //访问token数据
            jsonBody.put("userName", UrlTools.client_id);
            jsonBody.put("password", UrlTools.client_secret);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Targets the token path on the v3 base. The reply is delivered to the listener on the
        // main thread.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(com.android.volley.Request.Method.POST,
                UrlTools.URL_v3 + UrlTools.Cpapi_Token, jsonBody, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // optString turns a numeric code into text, so both 200 and "200" pass this
                    // check.
                    if (jsonObject.optString("code").equals("200")) {
                        String datasers = jsonObject.optString("result");
                        JSONObject jsonObject_user_account = new JSONObject(datasers.toString());
                        // Requests sent after this point carry the new token. Requests already
                        // queued used the value they read when Volley built their headers.
                        authorization =
                                "Bearer " + jsonObject_user_account.optString("token");
                        Log.e("TAG", "authorization22222222222:==============================");
                        Log.e("TAG", "authorization22222222222:==============================");
                    } else {
                        String errors = jsonObject.optString("errors");
                    }
                    // These three run whether or not the code was "200". After a failed login they
                    // carry the previous header value, which is empty on first launch.
                    getArticle_getCigIconlist();

                    getArticle_getPlatelist();
                    // Starts the separate course-service login, which in turn loads the daily
                    // course list.
                    getArticle_token();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley calls this on the main thread, so the toast is shown only while the
                // fragment still has an activity.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            // Overrides Volley's headers to declare a JSON body. No authorization header goes with
            // this request.
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Only the content type is sent here, not the Bearer value.
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };


        // Queued after all three listeners are attached, so no reply can arrive before they exist.
        mRequestQueue.add(jsonObjectRequest);
    }

    /**
     * Fetches the column list with a GET that appends the level-version preference to the path and
     * sends the given header value. OkHttp runs the callback on a background thread, so the result
     * reaches views only through message 4.
     */
    private void getArticle_GetColumn(String authorization) {
        Log.e("TAG", "EEEEEEEEEEEEEEEEE:==============================");
        // prd_LEVEL_VERSION was read at construction, so an empty preference yields the bare
        // column path.
        String url = UrlTools.URL_v3 + UrlTools.Article_GetColumn + prd_LEVEL_VERSION;
        // A new client is built for each call.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .addHeader("authorization", authorization)
                .get()
                .build();
        if (request != null) {
            // enqueue returns at once, and the reply arrives on an OkHttp worker thread.
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, okhttp3.Response response) throws IOException {
                    // The list is reset before the status check, so any non-200 reply leaves it
                    // empty.
                    Home_Lm_Data_list_data = new ArrayList<>();
                    Home_Lm_Data_list_data.clear();
                    // Only status 200 is parsed. 401 and 403 get a toast with the code, and
                    // everything else gets a generic failure toast.
                    if (response.code() == 200) {
                        try {

                            // An OkHttp body can be read once, so the text is kept in responseStr
                            // for logging and parsing.
                            String responseStr = response.body().string();
                            //返回的结果
                            Log.e("TAG", "responseStr22222222222:==============================" + responseStr);
                            JSONObject json = new JSONObject(responseStr);
                            String zuhe = json.optString("result");
                            Gson gson = new GsonBuilder().serializeNulls().create();
                            Type type = new TypeToken<List<Home_Lm_Data>>() {
                            }.getType();
                            // Parses the "result" array. If the key is missing, Gson gets "" and
                            // returns null.
                            Home_Lm_Data_list_data = gson.fromJson(zuhe, type);
                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    handler.sendEmptyMessage(4);
                                }
                            }).start();

                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                    } else if (response.code() == 403 || response.code() == 401) {
                        // The toast is issued from the OkHttp worker thread, and getActivity() may
                        // already be null if the fragment detached.
                        MToast.toast(getActivity(), "获取观点栏目返回状态码" + response.code());
                    } else {
                        MToast.toast(getActivity(), "获取观点栏目网络请求失败");
                    }
                }
            });
        }
    }

    /**
     * Requests the first page of three column articles for the current level version. It shows the
     * loading dialog until a reply or error arrives, and posts message 5 when the "items" text is
     * longer than ten characters.
     */
    private void getArticle__GetCounselor(int position) {
        // The dialog is cancelled in both the success and error listeners.
        shapeLoadingDialog.show();
        String url = UrlTools.URL_v3 + UrlTools.Article_page;
        /**
         * Volley 会话请求
         */
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        JSONObject jsonBody = new JSONObject();
        try {
            // Paging values go as strings; "3" caps the reply at three items per page.
            jsonBody.put("page", "1");
            // Three items matches the short article list on the home screen.
            jsonBody.put("pageSize", "3");//个数
            jsonBody.put("field", "");
            jsonBody.put("order", "");
            jsonBody.put("descStr", "");
            // The level version read at construction doubles as the pid filter.
            jsonBody.put("pid", prd_LEVEL_VERSION);
            jsonBody.put("authorId", "0");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(com.android.volley.Request.Method.POST,
                url, jsonBody, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Cancelled first, so a parse failure below does not leave the dialog up.
                shapeLoadingDialog.cancel();
                // Reset before parsing, so a non-200 code or a parse error leaves the list empty.
                Home_Lm_Data_list_nr_data = new ArrayList<>();
                Home_Lm_Data_list_nr_data.clear();
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    if (jsonObject.optString("code").equals("200")) {
                        String result = jsonObject.optString("result");
                        JSONObject mResult = new JSONObject(result.toString());
                        String newsData_items = mResult.optString("items");
                        // Ten characters or fewer, for example "[]", counts as no items and shows
                        // the empty text instead.
                        if (newsData_items.length() > 10) {
                            Gson gson = new GsonBuilder().serializeNulls().create();
                            Type type = new TypeToken<List<ZiXunTwoData>>() {
                            }.getType();
                            Home_Lm_Data_list_nr_data = gson.fromJson(newsData_items, type);
                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    // The message is posted from a helper thread and handled on
                                    // the main looper.
                                    handler.sendEmptyMessage(5);
                                }
                            }).start();
                        } else {
                            // Volley delivers this on the main thread, so the views can be changed
                            // directly here.
                            lm_nr_list.setVisibility(View.GONE);
                            tv_kong.setVisibility(View.VISIBLE);
                        }

                    } else {
                        String errors = jsonObject.optString("errors");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                shapeLoadingDialog.cancel();
            }
        }) {
            // Sends the Bearer value held in the authorization field when Volley builds the
            // request.
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("authorization",
                        authorization);
                return headers;
            }
        };
        mRequestQueue.add(jsonObjectRequest);
    }


    /**
     * Fetches carousels, icons and adverts in one GET. The three raw strings are saved to the
     * cache before parsing, so the next setshuju can show them, and message 4 then redraws all
     * three sections.
     */
    private void getArticle_getCigIconlist() {
        //获取图标数据api
        String url_User = UrlTools.URL_v3 + UrlTools.Article_getCigIconlist;
        Log.e("TAG", "api获取图标数据:==============================" + url_User);
        Log.e("TAG", "api获取图标数据:==============================" + url_User);

        /**
         * Volley会话请求
         */
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        // Passed to the JsonObjectRequest constructor that takes a string body. The GET carries no
        // payload of its own.
        String requestBody = "";

        // Builds a GET on the icon-list path of the v3 base.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(com.android.volley.Request.Method.GET,
                url_User, requestBody, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("TAG", "response获取轮播等数据:==============================" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // Anything other than code "200" leaves the cached strings and the on-screen
                    // data untouched.
                    if (jsonObject.optString("code").equals("200")) {
                        String datas = jsonObject.optString("result");
                        JSONObject mdatas = new JSONObject(datas.toString());
                        String carousels = mdatas.optString("carousels");
                        String icons = mdatas.optString("icons");
                        String adverts = mdatas.optString("adverts");
                        // Saving happens before parsing, so a string that later fails to parse is
                        // still cached and will be tried again on the next launch.
                        sharedPreferencesTool.savecarousels(carousels);
                        sharedPreferencesTool.saveicons(icons);
                        sharedPreferencesTool.saveadverts(adverts);
                        Log.e("TAG", "sharedPreferencesTool.readicon().length():==============================" + sharedPreferencesTool.readcarousels().length());
                        Log.e("TAG", "datasdatasdatas:==============================" + datas);
                        Log.e("TAG", "carousels:==============================" + carousels);
                        Log.e("TAG", "icons:==============================" + icons);
                        Log.e("TAG", "adverts:==============================" + adverts);
                        // Each list is replaced with a new object rather than cleared, so adapters
                        // still holding the old list keep showing it until message 4 rebinds them.
                        mHome_CigIcon_One_Data = new ArrayList<>();
                        mHome_CigIcon_One_Data.clear();
                        mHome_CigIcon_Two_Data = new ArrayList<>();
                        mHome_CigIcon_Two_Data.clear();
                        mHome_CigIcon_Three_Data = new ArrayList<>();
                        mHome_CigIcon_Three_Data.clear();
                        Gson gson = new GsonBuilder().serializeNulls().create();
                        Type type = new TypeToken<List<Home_CigIcon_One_Data>>() {
                        }.getType();
                        // A missing key yields "", and Gson then returns null. Handler case 4
                        // checks each list for null.
                        mHome_CigIcon_One_Data = gson.fromJson(carousels, type);
                        Gson gson_two = new GsonBuilder().serializeNulls().create();
                        Type type_two = new TypeToken<List<Home_CigIcon_Two_Data>>() {
                        }.getType();
                        mHome_CigIcon_Two_Data = gson_two.fromJson(icons, type_two);
                        Gson gson_three = new GsonBuilder().serializeNulls().create();
                        Type type_three = new TypeToken<List<Home_CigIcon_Three_Data>>() {
                        }.getType();
                        mHome_CigIcon_Three_Data = gson_three.fromJson(adverts, type_three);

                        // A single message 4 redraws the carousel, the adverts and the icons
                        // together.
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                handler.sendEmptyMessage(4);
                            }
                        }).start();
                    } else {
                        String errors = jsonObject.optString("errors");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Cancels the dialog that the plate request showed, since all the requests share
                // one dialog.
                shapeLoadingDialog.cancel();
            }
        }) {
            // Sends the Bearer value held in the authorization field when Volley builds this
            // request.
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("authorization",
                        authorization);
                return headers;
            }
        };
        mRequestQueue.add(jsonObjectRequest);
    }

    /**
     * Fetches plates, news and column articles in one GET, saves the raw strings to the cache,
     * parses all three lists, and posts a single message 3 to redraw them.
     */
    private void getArticle_getPlatelist() {
        // Shown here and cancelled by this request's reply or error listener.
        shapeLoadingDialog.show();
        //获取行情数据api  获取行情
        String url_User = UrlTools.URL_v3 + UrlTools.Article_getPlatelist;
        Log.e("TAG", "api行情数据:==============================" + url_User);

        /**
         * Volley会话请求
         */
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        String requestBody = "";
        // Builds a GET on the plate-list path, with an empty string body.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(com.android.volley.Request.Method.GET, url_User, requestBody, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Cancelled before parsing, so a JSON error cannot leave it showing.
                shapeLoadingDialog.cancel();
                Log.e("TAG", "response行情数据:==============================" + response);

                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    if (jsonObject.optString("code").equals("200")) {
                        String result = jsonObject.optString("result");
                        JSONObject mResult = new JSONObject(result.toString());
                        // One reply fills three sections. Each key maps to a list field and a
                        // cache slot.
                        String stopPlates = mResult.optString("stopPlates");
                        String news = mResult.optString("news");
                        String articles = mResult.optString("articles");
                        Log.e("TAG", "stopPlates行情数据:==============================" + stopPlates);
                        Log.e("TAG", "news行情数据:==============================" + news);
                        Log.e("TAG", "articles行情数据:==============================" + articles);
                        // Cached before parsing, so setshuju will use these strings on the next
                        // view creation.
                        sharedPreferencesTool.savePlate(stopPlates);
                        sharedPreferencesTool.savenews(news);
                        sharedPreferencesTool.savearticles(articles);
                        mHome_Platelist_Data = new ArrayList<>();
                        mHome_Platelist_Data.clear();
                        Gson gson = new GsonBuilder().serializeNulls().create();
                        Type type = new TypeToken<List<Home_Platelist_Data>>() {
                        }.getType();
                        // Fewer than eight plates parse normally, but message 3 then skips drawing
                        // them.
                        mHome_Platelist_Data = gson.fromJson(stopPlates, type);
                        Home_News_Context_Data_list_data = new ArrayList<>();
                        Home_News_Context_Data_list_data.clear();
                        Gson gson_two = new GsonBuilder().serializeNulls().create();
                        Type type_two = new TypeToken<List<Home_News_Context_Data>>() {
                        }.getType();
                        Home_News_Context_Data_list_data = gson_two.fromJson(news, type_two);

                        Home_Lm_Data_list_nr_data = new ArrayList<>();
                        Home_Lm_Data_list_nr_data.clear();
                        Gson gson_three = new GsonBuilder().serializeNulls().create();
                        Type type_three = new TypeToken<List<ZiXunTwoData>>() {
                        }.getType();
                        Home_Lm_Data_list_nr_data = gson_three.fromJson(articles, type_three);
                        // Posted once, after all three lists are replaced, so message 3 sees a
                        // consistent set.
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                handler.sendEmptyMessage(3);
                            }
                        }).start();
                    } else {
                        String errors = jsonObject.optString("errors");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                shapeLoadingDialog.cancel();

            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("authorization",
                        authorization);
                return headers;
            }
        };
        mRequestQueue.add(jsonObjectRequest);
    }

    /**
     * Logs in to the course service with fixed username and password fields, and also sends the
     * current Bearer header. On code "200" it passes the returned token to the daily-course fetch.
     */
    private void getArticle_token() {
        // Shown while the login runs. The course fetch that follows does not touch the dialog.
        shapeLoadingDialog.show();
        //每日课程
        /**
         * Volley会话请求
         */
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("username", "USERNAME_PLACEHOLDER");
            jsonBody.put("password", "PASSWORD_PLACEHOLDER");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A POST to a separate course host, not to the v3 base used by the other requests.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(com.android.volley.Request.Method.POST, "https://auth.example/gejcn-boot/sys/loginapiwxent",
                jsonBody, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                shapeLoadingDialog.cancel();
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    if (jsonObject.optString("code").equals("200")) {
                        String result = jsonObject.optString("result");
                        Log.e("TAG", "获取每日课程token=======================:");
                        JSONObject mResult = new JSONObject(result.toString());
                        // The token is passed on as-is and is not stored in a field, so every
                        // refresh logs in again.
                        String token = mResult.optString("token");
                        Log.e("TAG", "获取每日课程token=======================:");

                        // Runs only when the login code is "200". Otherwise the course section
                        // keeps its cached content.
                        getArticle_lnLessonsSubject(token);

                    } else {
                        String errors = jsonObject.optString("errors");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", "==========================是否走到这里开始适配数据333");
                shapeLoadingDialog.cancel();
            }
        }) {
            // Sends the Bearer value held in the authorization field when Volley builds the
            // request.
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("authorization",
                        authorization);
                return headers;
            }
        };
        mRequestQueue.add(jsonObjectRequest);
    }

    /**
     * Fetches the daily course list with the course-service token in the Authorization header,
     * without a "Bearer " prefix. It saves the raw result to the cache and posts message 7 when
     * the parsed list is non-empty.
     */
    private void getArticle_lnLessonsSubject(String token) {

        Log.e("TAG", "==========================是否走到这里开始适配数据333：");
        //查询每日课程
        String url = "https://courses.example/gejcn-boot/pms/lnLessonsSubject/daylist";
        // A new OkHttp client per call, as in getArticle_GetColumn.
        OkHttpClient client = new OkHttpClient();
        // The token is placed in the header exactly as the login reply returned it.
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Authorization", token)
                .get()
                .build();
        if (request != null) {
            // Both callbacks run on an OkHttp worker thread.
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Shows the exception message in a toast from the worker thread. If the
                    // fragment detached, getActivity() is null.
                    MToast.toast(getActivity(), "每日课程接口：" + e.getMessage());


                }

                @Override
                public void onResponse(Call call, okhttp3.Response response) throws IOException {
                    // The body is read once and reused for logging and parsing.
                    String responseStr = response.body().string();
                    Log.e("TAG", "每日课程接口 =======================:" + responseStr);
                    Log.e("TAG", "每日课程接口 =======================:" + responseStr);
                    try {
                        JSONObject jsonObject = new JSONObject(responseStr.toString());
                        if (jsonObject.optString("code").equals("200")) {
                            String result = jsonObject.optString("result");
                            mHome_daylist_Data = new ArrayList<>();
                            mHome_daylist_Data.clear();
                            Gson gson = new GsonBuilder().serializeNulls().create();
                            Type type = new TypeToken<List<Home_daylist_Data>>() {
                            }.getType();
                            // The list field is assigned on the worker thread. Message 7 reads it
                            // on the main thread after this assignment.
                            mHome_daylist_Data = gson.fromJson(result, type);
                            // The raw "result" string is cached even if it is empty, and
                            // setshuju's length test filters it out on the next launch.
                            sharedPreferencesTool.savedaylist(result);
                            Log.e("TAG", "mHome_daylist_Data.size() =======================:" + mHome_daylist_Data.size());
                            // Guards case 7's read of entry 0. An empty list leaves the course
                            // views unchanged.
                            if (mHome_daylist_Data.size() > 0) {
                                new Thread(new Runnable() {

                                    @Override
                                    public void run() {
                                        handler.sendEmptyMessage(7);
                                    }
                                }).start();
                            }


                        } else {
                            String errors = jsonObject.optString("errors");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

}
