/*
 * Fills one stock's detail page in a host view and handles clicks on its eight title TextViews.
 * The constructor binds widgets by id, builds a Handler, then starts the token request and the
 * company-profile request; the news request is sent only from the token callbacks and reaches its
 * ListView through Handler message 1. A tab click either swaps which RelativeLayout panel is
 * visible, sends a fresh request (zhengu, GuDong_RS), or starts another Activity carrying extra
 * "mStockCode_code". Shareholder data comes from three requests run in sequence, and the last one
 * decides whether that panel or its empty layout shows.
 */
package com.braririx.ncm.markets.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.ScrollListview;
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.Util.UrlTools;
import com.braririx.ncm.Util.WLDH_Util.ShapeLoadingDialog;
import com.braririx.ncm.aview.data.Home_News_Context_Data;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.datamanager.DataManager;
import com.braririx.ncm.home.adapter.Fragment_Home_News_Context_Adapter;
import com.braririx.ncm.markets.view.data.DignitaryNews;
import com.braririx.ncm.markets.view.data.Finance_Data;
import com.braririx.ncm.markets.view.data.GuPiaoData;
import com.braririx.ncm.markets.view.data.NewDignitaries_ggcg;
import com.braririx.ncm.markets.view.data.StockGSJJApi;
import com.braririx.ncm.markets.view.data.StockLHBApi;
import com.braririx.ncm.markets.view.data.StockLHBApi_two;
import com.braririx.ncm.markets.view.data.StructureDetails;
import com.braririx.ncm.markets.view.data.Top10numberChanges;
import com.braririx.ncm.markets.view.data.Top10tradableShareHolder;
import com.braririx.ncm.news.Util.ShuJuUtil;
import com.braririx.ncm.xuangu_discovery.activity.adapter.DignitaryChanges_List_Adapter;
import com.braririx.ncm.xuangu_discovery.activity.adapter.DignitaryNews_List_Adapter;
import com.braririx.ncm.xuangu_discovery.activity.adapter.HQ_XW_List_Adapter;
import com.braririx.ncm.xuangu_discovery.activity.adapter.NewDignitaries_List_Adapter;
import com.braririx.ncm.xuangu_discovery.activity.adapter.StockLHBApi_List_Adapter;
import com.braririx.ncm.xuangu_discovery.activity.adapter.StructureDetails_List_Adapter;
import com.braririx.ncm.xuangu_discovery.activity.adapter.Top10numberChanges_List_Adapter;
import com.braririx.ncm.discovery.activity.adapter.Top10shareHolder_List_Adapter;
import com.braririx.ncm.discovery.activity.adapter.Top10tradableShareHolder_List_Adapter;
import com.study.xuan.xvolleyutil.base.XVolley;
import com.study.xuan.xvolleyutil.callback.CallBack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives in instance fields shared by the callbacks: widget references bound once in the
 * constructor, the shortened code, the current token and the most recently parsed lists. Later
 * callbacks read lists filled by earlier ones; GuDong_SDGD reads the lists left by the two
 * requests before it.
 */
public class StockInfoView_twoHolder implements View.OnClickListener {

    private static final String TAG = "StockInfoViewHolder";
    private DataManager mDataManger = DataManager.getInstance();
    private Context mContext;
    private String mStockCode = "";//000039
    /**
     * Set in the constructor to mStockCode without its first character, so "x600519" becomes
     * "600519". Its leading digits choose sh or sz and the URL path in every F10 request, and it
     * is the only extra passed to each started Activity.
     */
    private String mStockCode_code = "";//去掉首字符后的股票代码
    private String mStockName = "";

    private ShuJuUtil shuJuUtil;
    private RequestQueue mRequestQueue;//新建一个请求队列对象
    private int page = 0; //传过后台的页码数据 ， 用于“加载更多”
    /**
     * Empty until a token reply with code "200" arrives, then "Bearer " plus the token; it is sent
     * as the "authorization" header of the news request, which can go out while this is still
     * empty.
     */
    private String authorization = "";
    /**
     * Shared by every F10 request method. Each one overwrites it and passes the string to its
     * request at once, so a later overwrite does not change a request already queued.
     */
    private String url_str = "";

    /**
     * Read once from the "Level_Version" preference when the holder is created, defaulting to "",
     * and sent as pid in the news request; later changes to that preference are not seen by this
     * instance.
     */
    private String prd_LEVEL_VERSION = MPreferences.getInstance(MyApplication.getInstance()).getString("Level_Version", "");

    private SharedPreferencesTool sharedPreferencesTool;
    /**
     * Shown when the news request is built and cancelled in both of its callbacks; no other
     * request uses it.
     */
    private ShapeLoadingDialog shapeLoadingDialog;


    //个股--大单追踪---布局
    private RelativeLayout xinwen_ll, chigu_ll, caiwu_ll, longhubang_ll, gongsijianjie_ll, gdgb_ll
            , gdqk_ll, gdcg_ll;

    //无数据页面
    private LinearLayout xinwen_null, longhubang_null, gdgb_null, gdqk_null, caiwu_null, gdcg_null,
            gongsijianjie_null;
//新闻
    private ListView xinwen;
    private ListView longhubang_list;
    //个股--大单追踪---标题   TextView
    private TextView xinwen_tv, znzg_tv, cwfx_tv, lhb_tv, gsjj_tv, gbjg_tv, gdqk_tv, ggcg_tv;

    /**
     * These three TextViews and income_btn are filled only by the reply to zhengu, so they keep
     * their layout text until the znzg_tv tab is first clicked.
     */
    private TextView zhengu_fenxi, zhengu_year, zhengu_now;
    private TextView zhengu_tuijian;
    private Button income_btn;

    //股东情况
    private ListView gd_qk_list1, gd_qk_list2, gd_qk_list3;
    //股本结构
    private ListView gbjg_list;
    //高管持股
    private ListView gg_cg_list1, gg_bd_list2, gg_mr_list3;

    /**
     * Replaced by a new adapter each time message 1 is handled, so the ListView always shows the
     * list assigned by the latest successful news reply.
     */
    private HQ_XW_List_Adapter xinwen_mAdapter;

    public List<HangQing_Data> HangQing_Data_list_data;
    /**
     * Null until the first news reply. The handler reads its size, so message 1 may only be posted
     * after this field is assigned, which execGetStockNews does before posting.
     */
    public List<Home_News_Context_Data> Home_News_Context_Data_list_data;//新闻数据data
    public List<StockGSJJApi> StockGSJJApi_list_data;    //公司简介data
    public List<DignitaryNews> DignitaryNews_list_data;
    public List<Finance_Data> Finance_Data_list_data;      //财务数据data
    //股东情况-十大流通股东
    public List<Top10tradableShareHolder> Top10tradableShareHolder_list_data;//股东情况-十大流通股东
    private Top10tradableShareHolder_List_Adapter top10tradableShareHolder_list_adapter;

    //    股东情况-十大股东
    public List<Top10tradableShareHolder> Top10shareHolder_list_data;//股东情况-十大股东
    private Top10shareHolder_List_Adapter top10shareHolder_list_adapter;

    //    公司公告
    public List<DignitaryNews> dignitaryChanges_list_data;//公司公告
    private DignitaryChanges_List_Adapter dignitaryChanges_list_adapter;

    public List<StockLHBApi_two> StockLHBApi_two_list_data;
    public List<StockLHBApi> StockLHBApi_list_data;             //个股--个股龙虎榜data
    public List<StockLHBApi> StockLHBApi_list_data_one;
    private Fragment_Home_News_Context_Adapter fragment_home_news_context_adapter;//新闻资讯列表数据
    private StockLHBApi_List_Adapter stockLHBApi_list_adapter;//个股龙虎榜适配器

    private Top10numberChanges_List_Adapter top10numberChanges_list_adapter;
    /**
     * Assigned in GuDong_RS on both success and error before GuDong_LTGD is called, so it is
     * non-null by the time GuDong_SDGD checks its size.
     */
    public List<Top10numberChanges> Top10numberChanges_list_data;                 //股东情况-股东人数变化
    //公司简介
    private TextView CompanyName, Area, Industry, ListDate, Capital, LealPerson, Telephone, Website;

    private TextView MainBusiness;   //主营业务
    private TextView BusinessScope;   //经营范围
    //主要指标
    private TextView Eps;             //每股收益
    private TextView BasicEps;        //基本每股收益
    private TextView DilutionEps;     //稀释每股收益
    private TextView BuckleEps;       //每股收益(扣除)
    private TextView NoAllotEps;      //未分配利润
    private TextView CleanEps;       //净资产
    private TextView ProvidentFundEps; //公积金
    private TextView Raking;          //营业总收入
    private TextView Costs;           //营业费用
    private TextView MarketCost;      //销售费用
    private TextView administratorCost;   //管理费用
    private TextView FinanceCost;     //财务费用
    private TextView CleanRaking;     //营业利润
    private TextView butiesr;         //营业外收入
    private TextView ProfitCount;     //利润总额
    private TextView CleanProfit;         //归属净利润
    private TextView BuckleProfit;        //扣非净利润
    //主要财务指标
    private TextView RakingGrowthRate;      //主营业务收入增长率
    private TextView CleanGrowthRate;       //净利润增长率
    private TextView CleanEpsGrowthRate;    //净资产收益率
    private TextView FixedAssetsGrowthRate;   //固定资产利润率

    private TextView TotalAssetsGrowthRate;   //总资产利润率
    private TextView RoiGrowthRate;           //毛利率
    private TextView ProfitGrowthRate;        //净利润率
    private TextView LiabilitiesRate;         //资产负债率
    private TextView FlowRate;                //流动比率
    private TextView QuickActionRate;         //速动比率
    private TextView CashRate;                //现金流量比率
    //      赠股股本结构
    private TextView GeneralCapital;       //总股本
    private TextView FolwCapital;          //流通A股

    private NewDignitaries_List_Adapter newDignitaries_list_adapter;//高管增持
    public List<NewDignitaries_ggcg> NewDignitaries_ggcg_list_data;  //高管增持data
    private DignitaryNews_List_Adapter dignitaryNews_list_adapter; //高管变动
    private StructureDetails_List_Adapter structureDetails_list_adapter;//股本结构
    public List<StructureDetails> StructureDetails_list_data;


    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * runs the constructor; it acts only on what == 1, which applies the news list.
     */
    private Handler handler;
    private TextView eps_tv1, eps_tv2;

    /**
     * Every id looked up below must exist in view, because each result is used right away for
     * setOnClickListener or later for setText and setVisibility.
     */
    public StockInfoView_twoHolder(final Context context, String stockName, String stockCode, View view,
                                   boolean isDiagnoseStock) {
        mContext = context;
        this.mStockCode = stockCode;
        this.mStockName = stockName;
        shuJuUtil = new ShuJuUtil();
        XVolley.create(mContext);

        sharedPreferencesTool = new SharedPreferencesTool(mContext);

        // stockCode must have at least one character: for "" substring(1, 0) throws
        // StringIndexOutOfBoundsException, and a one-character code yields "", which matches no sh
        // prefix and so takes the sz path in every F10 request.
        mStockCode_code = mStockCode.substring(1, stockCode.length());
        // Built once and reused for every news request; loadText sets the text shown while it is
        // up.
        shapeLoadingDialog = new ShapeLoadingDialog.Builder(mContext)
                .loadText("加载中...")
                .build();
// 个股--大单追踪---布局
        xinwen_ll = (RelativeLayout) view.findViewById(R.id.xinwen_ll);
        chigu_ll = (RelativeLayout) view.findViewById(R.id.chigu_ll);
        caiwu_ll = (RelativeLayout) view.findViewById(R.id.caiwu_ll);
        longhubang_ll = (RelativeLayout) view.findViewById(R.id.longhubang_ll);
        gongsijianjie_ll = (RelativeLayout) view.findViewById(R.id.gongsijianjie_ll);
        gdgb_ll = (RelativeLayout) view.findViewById(R.id.gdgb_ll);
        gdqk_ll = (RelativeLayout) view.findViewById(R.id.gdqk_ll);
        gdcg_ll = (RelativeLayout) view.findViewById(R.id.gdcg_ll);

        // 无数据页面
        xinwen_null = (LinearLayout) view.findViewById(R.id.xinwen_null);//新闻无数据
        longhubang_null = (LinearLayout) view.findViewById(R.id.longhubang_null);//龙虎榜无数据
        gdgb_null = (LinearLayout) view.findViewById(R.id.gdgb_null);//股东股本无数据
        gdqk_null = (LinearLayout) view.findViewById(R.id.gdqk_null);//股东情况 无数据
        caiwu_null = (LinearLayout) view.findViewById(R.id.caiwu_null);//财务分析 无数据
        gdcg_null = (LinearLayout) view.findViewById(R.id.gdcg_null);//高管持股 无数据
        gongsijianjie_null = (LinearLayout) view.findViewById(R.id.gongsijianjie_null);//公司简介 无数据


//        控件设置
//新闻
        xinwen = (ListView) view.findViewById(R.id.xinwen);
        // Making the news ListView non-focusable keeps it from taking focus inside the page;
        // requestFocus on a view that is not focusable returns false and grants nothing.
        xinwen.setFocusable(false);
        xinwen.setFocusableInTouchMode(false);
        xinwen.requestFocus();
//龙虎榜
        longhubang_list = (ListView) view.findViewById(R.id.longhubang_list);
//标题
        xinwen_tv = (TextView) view.findViewById(R.id.xinwen_tv);
        znzg_tv = (TextView) view.findViewById(R.id.znzg_tv);
        cwfx_tv = (TextView) view.findViewById(R.id.cwfx_tv);
        lhb_tv = (TextView) view.findViewById(R.id.lhb_tv);
        gsjj_tv = (TextView) view.findViewById(R.id.gsjj_tv);
        gbjg_tv = (TextView) view.findViewById(R.id.gbjg_tv);
        gdqk_tv = (TextView) view.findViewById(R.id.gdqk_tv);
        ggcg_tv = (TextView) view.findViewById(R.id.ggcg_tv);

        zhengu_fenxi = (TextView) view.findViewById(R.id.zhengu_fenxi);
        zhengu_year = (TextView) view.findViewById(R.id.zhengu_year);
        zhengu_now = (TextView) view.findViewById(R.id.zhengu_now);
        income_btn = (Button) view.findViewById(R.id.income_btn);

//股东情况
        gd_qk_list1 = (ListView) view.findViewById(R.id.gd_qk_list1);
        gd_qk_list2 = (ListView) view.findViewById(R.id.gd_qk_list2);
        gd_qk_list3 = (ListView) view.findViewById(R.id.gd_qk_list3);
//股本结构
        gbjg_list = (ListView) view.findViewById(R.id.gbjg_list);

//        高管持股
        gg_cg_list1 = (ListView) view.findViewById(R.id.gg_cg_list1);
        gg_bd_list2 = (ListView) view.findViewById(R.id.gg_bd_list2);
        gg_mr_list3 = (ListView) view.findViewById(R.id.gg_mr_list3);

//      公司简介
        CompanyName = (TextView) view.findViewById(R.id.CompanyName);
        Area = (TextView) view.findViewById(R.id.Area);
        Industry = (TextView) view.findViewById(R.id.Industry);
        ListDate = (TextView) view.findViewById(R.id.ListDate);
        Capital = (TextView) view.findViewById(R.id.Capital);
        LealPerson = (TextView) view.findViewById(R.id.LealPerson);
        Telephone = (TextView) view.findViewById(R.id.Telephone);
        Website = (TextView) view.findViewById(R.id.Website);
        MainBusiness = (TextView) view.findViewById(R.id.MainBusiness);
        BusinessScope = (TextView) view.findViewById(R.id.BusinessScope);
        //主要指标
        Eps = (TextView) view.findViewById(R.id.Eps);
        BasicEps = (TextView) view.findViewById(R.id.BasicEps);
        DilutionEps = (TextView) view.findViewById(R.id.DilutionEps);
        BuckleEps = (TextView) view.findViewById(R.id.BuckleEps);
        NoAllotEps = (TextView) view.findViewById(R.id.NoAllotEps);
        CleanEps = (TextView) view.findViewById(R.id.CleanEps);
        ProvidentFundEps = (TextView) view.findViewById(R.id.ProvidentFundEps);
        Raking = (TextView) view.findViewById(R.id.Raking);
        Costs = (TextView) view.findViewById(R.id.Costs);
        MarketCost = (TextView) view.findViewById(R.id.MarketCost);
        administratorCost = (TextView) view.findViewById(R.id.administratorCost);
        FinanceCost = (TextView) view.findViewById(R.id.FinanceCost);
        CleanRaking = (TextView) view.findViewById(R.id.CleanRaking);
        butiesr = (TextView) view.findViewById(R.id.butiesr);
        ProfitCount = (TextView) view.findViewById(R.id.ProfitCount);
        CleanProfit = (TextView) view.findViewById(R.id.CleanProfit);
        BuckleProfit = (TextView) view.findViewById(R.id.BuckleProfit);

        //主要财务指标
        RakingGrowthRate = (TextView) view.findViewById(R.id.RakingGrowthRate);
        CleanGrowthRate = (TextView) view.findViewById(R.id.CleanGrowthRate);
        CleanEpsGrowthRate = (TextView) view.findViewById(R.id.CleanEpsGrowthRate);
        FixedAssetsGrowthRate = (TextView) view.findViewById(R.id.FixedAssetsGrowthRate);
        TotalAssetsGrowthRate = (TextView) view.findViewById(R.id.TotalAssetsGrowthRate);
        RoiGrowthRate = (TextView) view.findViewById(R.id.RoiGrowthRate);
        ProfitGrowthRate = (TextView) view.findViewById(R.id.ProfitGrowthRate);
        LiabilitiesRate = (TextView) view.findViewById(R.id.LiabilitiesRate);
        FlowRate = (TextView) view.findViewById(R.id.FlowRate);
        QuickActionRate = (TextView) view.findViewById(R.id.QuickActionRate);
        CashRate = (TextView) view.findViewById(R.id.CashRate);

        //      赠股股本结构
        GeneralCapital = (TextView) view.findViewById(R.id.GeneralCapital);
        FolwCapital = (TextView) view.findViewById(R.id.FolwCapital);

        //点击事件
        xinwen_tv.setOnClickListener(this);
        znzg_tv.setOnClickListener(this);
        cwfx_tv.setOnClickListener(this);
        lhb_tv.setOnClickListener(this);
        gsjj_tv.setOnClickListener(this);
        gbjg_tv.setOnClickListener(this);
        gdqk_tv.setOnClickListener(this);
        ggcg_tv.setOnClickListener(this);

        // Created before getxINWEN runs, so the news callback always has a handler to post to.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // Only message 1 is acted on; any other what value does nothing after the super
                // call.
                if (msg.what == 1) {
                    Log.e("TAG", "点击了新闻====================" + Home_News_Context_Data_list_data.size());

                    // A non-empty list gets a new adapter and shows the news panel; an empty one
                    // shows xinwen_null and hides it. Example: a reply whose result has no "items"
                    // key gives optString "", Gson returns null for that, the list becomes empty
                    // and xinwen_null is shown.
                    if (Home_News_Context_Data_list_data.size() > 0) {//个股--新闻
                        xinwen_mAdapter = new HQ_XW_List_Adapter(mContext, Home_News_Context_Data_list_data);
                        xinwen.setAdapter(xinwen_mAdapter);

                        xinwen_ll.setVisibility(View.VISIBLE);
                        xinwen_null.setVisibility(View.GONE);
                    } else {
                        xinwen_null.setVisibility(View.VISIBLE);
                        xinwen_ll.setVisibility(View.GONE);
                    }

                }
            }
        };


//        执行实例
        getxINWEN();

    }


    /**
     * The two calls are independent and both only queue requests: the news request follows from
     * the token callbacks, while execGetAlfarList needs no token and may finish first.
     */
    private void getxINWEN() {
        sendCommentMessage();
        execGetAlfarList();
    }

    @Override
    public void onClick(View v) {
        // Tabs act in three ways: xinwen_tv and gsjj_tv only switch panels and colours using data
        // loaded at construction; znzg_tv and gdqk_tv also send new requests on every click;
        // cwfx_tv, lhb_tv, gbjg_tv and ggcg_tv leave this page unchanged and open an Activity.
        switch (v.getId()) {
            // Does not refetch news; the list shown is the one applied by the last message 1.
            case R.id.xinwen_tv:
                chigu_ll.setVisibility(View.GONE);
                caiwu_ll.setVisibility(View.GONE);
                longhubang_ll.setVisibility(View.GONE);
                gongsijianjie_ll.setVisibility(View.GONE);
                gdgb_ll.setVisibility(View.GONE);
                gdqk_ll.setVisibility(View.GONE);
                gdcg_ll.setVisibility(View.GONE);

                xinwen_ll.setVisibility(View.VISIBLE);

                // The selected title gets "#EE2424" and the other seven "#666666". The same
                // pattern is repeated in each panel-switching case, so a new tab must be added to
                // every one of them.
                xinwen_tv.setTextColor(Color.parseColor("#EE2424"));
                znzg_tv.setTextColor(Color.parseColor("#666666"));
                cwfx_tv.setTextColor(Color.parseColor("#666666"));
                lhb_tv.setTextColor(Color.parseColor("#666666"));
                gsjj_tv.setTextColor(Color.parseColor("#666666"));
                gbjg_tv.setTextColor(Color.parseColor("#666666"));
                gdqk_tv.setTextColor(Color.parseColor("#666666"));
                ggcg_tv.setTextColor(Color.parseColor("#666666"));
                break;
            // Shows chigu_ll and calls zhengu on each click, so repeated clicks send repeated
            // requests and the last reply to arrive wins.
            case R.id.znzg_tv:
                xinwen_tv.setTextColor(Color.parseColor("#666666"));
                znzg_tv.setTextColor(Color.parseColor("#EE2424"));
                cwfx_tv.setTextColor(Color.parseColor("#666666"));
                lhb_tv.setTextColor(Color.parseColor("#666666"));
                gsjj_tv.setTextColor(Color.parseColor("#666666"));
                gbjg_tv.setTextColor(Color.parseColor("#666666"));
                gdqk_tv.setTextColor(Color.parseColor("#666666"));
                ggcg_tv.setTextColor(Color.parseColor("#666666"));

                xinwen_ll.setVisibility(View.GONE);
                caiwu_ll.setVisibility(View.GONE);
                longhubang_ll.setVisibility(View.GONE);
                chigu_ll.setVisibility(View.VISIBLE);
                gongsijianjie_ll.setVisibility(View.GONE);
                gdgb_ll.setVisibility(View.GONE);
                gdqk_ll.setVisibility(View.GONE);
                gdcg_ll.setVisibility(View.GONE);
                zhengu();
                break;
            case R.id.cwfx_tv:
                // All four Activity-starting cases pass only the shortened code, under the key
                // "mStockCode_code", and do not change title colours or panels here.
                Intent cwfx_intent = new Intent(mContext, FinanceActivity.class);
                cwfx_intent.putExtra("mStockCode_code", mStockCode_code);
                mContext.startActivity(cwfx_intent);
                break;
            case R.id.lhb_tv:
                Intent lhb_intent = new Intent(mContext, LongHuBangActivity.class);
                lhb_intent.putExtra("mStockCode_code", mStockCode_code);
                mContext.startActivity(lhb_intent);
                break;
            // Only makes gongsijianjie_ll visible. Its TextViews were filled by execGetAlfarList
            // during construction; if that reply was an empty array the panel was hidden there and
            // becomes visible again here with whatever text it holds.
            case R.id.gsjj_tv://公司简介
                xinwen_tv.setTextColor(Color.parseColor("#666666"));
                znzg_tv.setTextColor(Color.parseColor("#666666"));
                cwfx_tv.setTextColor(Color.parseColor("#666666"));
                lhb_tv.setTextColor(Color.parseColor("#666666"));
                gsjj_tv.setTextColor(Color.parseColor("#EE2424"));
                gbjg_tv.setTextColor(Color.parseColor("#666666"));
                gdqk_tv.setTextColor(Color.parseColor("#666666"));
                ggcg_tv.setTextColor(Color.parseColor("#666666"));

                xinwen_ll.setVisibility(View.GONE);
                chigu_ll.setVisibility(View.GONE);
                caiwu_ll.setVisibility(View.GONE);
                longhubang_ll.setVisibility(View.GONE);
                gongsijianjie_ll.setVisibility(View.VISIBLE);
                gdgb_ll.setVisibility(View.GONE);
                gdqk_ll.setVisibility(View.GONE);
                gdcg_ll.setVisibility(View.GONE);
                break;
            case R.id.gbjg_tv:  //股本结构
                Intent gbjg_intent = new Intent(mContext, ShareholderActivity.class);
                gbjg_intent.putExtra("mStockCode_code", mStockCode_code);
                mContext.startActivity(gbjg_intent);
                break;
            // Hides every other panel but leaves gdqk_ll as it was; GuDong_RS and the end of its
            // chain set that panel's visibility when the replies arrive.
            case R.id.gdqk_tv:
                xinwen_tv.setTextColor(Color.parseColor("#666666"));
                znzg_tv.setTextColor(Color.parseColor("#666666"));
                cwfx_tv.setTextColor(Color.parseColor("#666666"));
                lhb_tv.setTextColor(Color.parseColor("#666666"));
                gsjj_tv.setTextColor(Color.parseColor("#666666"));
                gbjg_tv.setTextColor(Color.parseColor("#666666"));
                gdqk_tv.setTextColor(Color.parseColor("#EE2424"));
                ggcg_tv.setTextColor(Color.parseColor("#666666"));

                xinwen_ll.setVisibility(View.GONE);
                chigu_ll.setVisibility(View.GONE);
                caiwu_ll.setVisibility(View.GONE);
                longhubang_ll.setVisibility(View.GONE);
                gongsijianjie_ll.setVisibility(View.GONE);
                gdgb_ll.setVisibility(View.GONE);
                gdcg_ll.setVisibility(View.GONE);

                // Restarts the chain GuDong_RS, then GuDong_LTGD, then GuDong_SDGD from the first
                // request on every click.
                GuDong_RS();//股东人数
                break;
            case R.id.ggcg_tv:
                Intent ggcg_intent = new Intent(mContext, GG_PositionsActivity.class);
                ggcg_intent.putExtra("mStockCode_code", mStockCode_code);
                mContext.startActivity(ggcg_intent);
                break;
        }

    }


    //   用户认证---app登录
    private void sendCommentMessage() {
        // Each request method fetches the queue from MyApplication again and stores it in
        // mRequestQueue before adding its request.
        mRequestQueue = MyApplication.getInstance().getRequestQueue();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userName", UrlTools.client_id); //传用户名
            jsonObject.put("password", UrlTools.client_secret);//传密码
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // POSTs the credentials to UrlTools.URL_v3 + UrlTools.Cpapi_Token. The reply is read as
        // {code, result}, where result holds a JSON object with a "token" field.
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlTools.URL_v3 + UrlTools.Cpapi_Token, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                String strcode = "";
                String stroutput = "";
                try {
                    JSONObject getJson = new JSONObject(response.toString());
                    strcode = getJson.optString("code");
                    // Only code "200" yields a token. result is read with optString, which returns
                    // the text of a nested object as well as of a string, and that text is parsed
                    // again as a JSONObject.
                    if (strcode.equals("200")) {
                        stroutput = getJson.optString("result");
                        JSONObject jsonObject = new JSONObject(stroutput.toString());
                        // Example: a result of {"token":"abc"} stores "Bearer abc"; a result
                        // without "token" stores "Bearer " because optString returns "".
                        authorization = "Bearer " + jsonObject.optString("token");
                        Log.e("TAG", "获取authorization================= ：");
                    } else {
                        String strmessage = getJson.optString("errors");
                    }
                    // Reached on both branches, so the news request is sent even when the token
                    // call answers with a code other than "200". Authorization is then still "" or
                    // an earlier token. Only a JSONException skips it.
                    execGetStockNews();//请求列表数据
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed token request still sends the news request, with authorization left as
                // it was.
                execGetStockNews();//请求列表数据

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The token request carries only this Content-Type header; no authorization header
                // is added to it.
                HashMap<String, String> params = new HashMap<String, String>();
                String type = "application/json; charset=utf-8";
                params.put("Content-Type", type);
                return params;
            }
        };
        mRequestQueue.add(jsonObjectRequest);

    }

    /*
                新闻请求获取数据
         */
    private void execGetStockNews() {
        // Shown before the request is queued; both callbacks cancel it, so it stays up until the
        // reply or the error arrives.
        shapeLoadingDialog.show();
        String url = UrlTools.URL_v3 + UrlTools.Article_XinWen_page;
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        JSONObject jsonObject = new JSONObject();

        // stockIds is an empty list, so the request body names no stock; the code of this page is
        // not sent with the news request.
        List<String> list = new ArrayList<>();
        GuPiaoData guPiaoData = new GuPiaoData();
        // Always requests page "1" with 20 records, both given as strings.
        guPiaoData.setPage("1");//当前请求页数
        guPiaoData.setPageSize("20");//每页请求的记录数
        guPiaoData.setPid(prd_LEVEL_VERSION);
        guPiaoData.setStockIds(list);

        Gson gson = new Gson();
        // Gson turns the GuPiaoData into the JSON text that becomes the request body and is also
        // logged.
        String responseJson = gson.toJson(guPiaoData);

        Log.e("TAG", "获取responseJson================= ：" + responseJson);

        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, responseJson, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Cancelled before any parsing, so the dialog closes even when parsing then fails.
                shapeLoadingDialog.cancel();
                // The list is replaced before parsing, so a non-200 code leaves it empty. Message
                // 1 is only posted on code "200", so in that case the visible news panel keeps its
                // old adapter.
                Home_News_Context_Data_list_data = new ArrayList<>();//新闻数据
                Home_News_Context_Data_list_data.clear();
                try {
                    JSONObject getJson = new JSONObject(response.toString());
                    Log.e("TAG", "获取responseJson================= ：" + getJson);
                    String strcode = getJson.optString("code");
                    if (strcode.equals("200")) {
                        String stroutput = getJson.optString("result");
                        JSONObject jsonObject1 = new JSONObject(stroutput.toString());
                        String contnetJson = jsonObject1.optString("items");

                        Gson gson = new GsonBuilder().serializeNulls().create();//String转List
                        Type listType = new TypeToken<List<Home_News_Context_Data>>() {
                        }.getType();
                        // items is read as text and parsed with a TypeToken so that Gson builds a
                        // List<Home_News_Context_Data> rather than a list of maps.
                        Home_News_Context_Data_list_data = gson.fromJson(contnetJson, listType);
                        if (Home_News_Context_Data_list_data == null) Home_News_Context_Data_list_data = new ArrayList<>();
                        // The thread only posts message 1; handleMessage still runs on the
                        // handler's Looper thread, where setting the adapter and visibility is
                        // allowed. The list is assigned on the lines above, before the post.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                handler.sendEmptyMessage(1);
                            }
                        }).start();

                    } else {
                        String strmessage = getJson.optString("errors");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error only the dialog closes; the news list and panel are
                // left unchanged.
                shapeLoadingDialog.cancel();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // Volley reads the headers when it performs the request, so this carries whatever
                // authorization holds at that moment.
                headers.put("authorization", authorization);
                return headers;
            }
        };
        mRequestQueue.add(jsonObjectRequest);
    }


    //    盈利情况

    public void zhengu() {
        // GET with stockcode, apiversion "1.0" and terminaltype "android"; the reply text is
        // parsed here as JSON.
        XVolley.getInstance()//获取框架实例
                .doGet()//方法形式
                .url("http://iphone1.quotes.example/Ai/getIncomeInfo")
                .addParam("stockcode", mStockCode_code)
                .addParam("apiversion", "1.0")
                .addParam("terminaltype", "android")//参数
                .build()
                .execute(
                        mContext,
                        new
                                CallBack<String>() {
                                    @Override
                                    public void onSuccess(Context context, String s) {
                                        // Start as "", which convertToFloat maps to 0, so a reply
                                        // without these fields is coloured as a fall and leaves
                                        // income_btn untouched.
                                        String year = "";
                                        String now = "";
                                        String type = "";

                                        HangQing_Data_list_data = new ArrayList<>();
                                        try {
                                            JSONObject getJson = new JSONObject(s.toString());
                                            String result = getJson.optString("result");//1代表成功
                                            // "1" is the only success value checked; any other
                                            // result leaves every widget unchanged.
                                            if (result.equals("1")) {
                                                year = getJson.optString("year_income");//近一年收益率
                                                now = getJson.optString("month_income");
                                                type = getJson.optString("type");

                                                zhengu_fenxi.setText("近一年");
                                                zhengu_year.setText(year);
                                                zhengu_now.setText(now);

                                                // Example: now "2.5" first colours zhengu_now
                                                // "#61CF8D", and the check below then replaces it
                                                // with "#FF4800"; "-2.5" or "" gives "#EE2424" and
                                                // then "#12AF45". Only the second colour stays
                                                // visible.
                                                if (convertToFloat(now, 0) > 0) {
//                                                    涨
                                                    zhengu_now.setTextColor(Color.parseColor("#61CF8D"));
                                                } else {
//                                                    跌
                                                    zhengu_now.setTextColor(Color.parseColor("#EE2424"));
                                                }
                                                float year_income = 0;
                                                float month_income = 0;
                                                float typeid = 0;

                                                // year_income is parsed from now and month_income
                                                // from year, so zhengu_now's colour follows the now
                                                // string and zhengu_year's follows the year string.
                                                year_income = convertToFloat(now, 0);
                                                month_income = convertToFloat(year, 0);
                                                typeid = convertToFloat(type, 0);

                                             // A value of exactly 0, or text that does not parse
                                             // and so becomes 0, counts as a fall and gets
                                             // "#12AF45".
                                             if (year_income > 0) {
                                                    //                                                    涨
                                                    zhengu_now.setTextColor(Color.parseColor("#FF4800"));
                                                } else {
                                                    //                                                    跌
                                                    zhengu_now.setTextColor(Color.parseColor("#12AF45"));
                                                }
                                                if (month_income > 0) {
//                                                    涨
                                                    zhengu_year.setTextColor(Color.parseColor("#FF4800"));
                                                } else {
//                                                    跌
                                                    zhengu_year.setTextColor(Color.parseColor("#12AF45"));
                                                }
                                                // typeid 1 sets the first recommendation text and
                                                // pressed state true, -1 sets the second text and
                                                // pressed false. Any other value, including 0 from a
                                                // missing or non-numeric "type", leaves the button's
                                                // text and state as they were.
                                                if (typeid == 1) {
//                                                    观望
                                                    income_btn.setText("今日推荐: 持币观望");
                                                    income_btn.setPressed(true);

                                                }      if (typeid == -1) {
//                                                    买入
                                                    income_btn.setText("今日推荐: 买入持股");
                                                    income_btn.setPressed(false);
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                );
    }

    /**
     * Returns defValue for null or "", which TextUtils.isEmpty both reports as empty, and for any
     * text Float.parseFloat rejects. Examples: "3.5" gives 3.5, " 3.5 " also gives 3.5 because
     * parseFloat trims whitespace, "3.5%" gives defValue, and "NaN" gives NaN, which fails every >
     * 0 check.
     */
    public static float convertToFloat(String number, float defValue) { //传递的参数为字符串,和一个转换失败时返回的默认值
        if(TextUtils.isEmpty(number)){    //判断传递过来的number是否为空
            return defValue;        //数字为空，返回默认值 defValue
        }
        try{
            return Float.parseFloat(number);    //如果没有发生异常，返回转换后的值
        }catch(Exception e){
            return defValue; //转换出错时返回默认值
        }
    }



    /**
     * 没有数据页面
     * mum 行为
     */
    private void getYC(int mum) {
        // Shows at most one of the seven empty layouts: 1 xinwen_null, 3 caiwu_null, 4
        // longhubang_null, 5 gongsijianjie_null, 6 gdgb_null, 7 gdqk_null, 8 gdcg_null. Any other
        // value, such as the 9 used by the shareholder and Gongsi_GGBD callbacks, hides all seven.
        // Example: getYC(7) shows gdqk_null and hides the other six. Panels are not touched here.
        if (mum == 1) {
            xinwen_null.setVisibility(View.VISIBLE);
            caiwu_null.setVisibility(View.GONE);
            longhubang_null.setVisibility(View.GONE);
            gongsijianjie_null.setVisibility(View.GONE);
            gdgb_null.setVisibility(View.GONE);
            gdqk_null.setVisibility(View.GONE);
            gdcg_null.setVisibility(View.GONE);
        } else if (mum == 3) {
            xinwen_null.setVisibility(View.GONE);
            caiwu_null.setVisibility(View.VISIBLE);
            longhubang_null.setVisibility(View.GONE);
            gongsijianjie_null.setVisibility(View.GONE);
            gdgb_null.setVisibility(View.GONE);
            gdqk_null.setVisibility(View.GONE);
            gdcg_null.setVisibility(View.GONE);
        } else if (mum == 4) {
            xinwen_null.setVisibility(View.GONE);
            caiwu_null.setVisibility(View.GONE);
            longhubang_null.setVisibility(View.VISIBLE);
            gongsijianjie_null.setVisibility(View.GONE);
            gdgb_null.setVisibility(View.GONE);
            gdqk_null.setVisibility(View.GONE);
            gdcg_null.setVisibility(View.GONE);
        } else if (mum == 5) {
            xinwen_null.setVisibility(View.GONE);
            caiwu_null.setVisibility(View.GONE);
            longhubang_null.setVisibility(View.GONE);
            gongsijianjie_null.setVisibility(View.VISIBLE);
            gdgb_null.setVisibility(View.GONE);
            gdqk_null.setVisibility(View.GONE);
            gdcg_null.setVisibility(View.GONE);
        } else if (mum == 6) {
            xinwen_null.setVisibility(View.GONE);
            caiwu_null.setVisibility(View.GONE);
            longhubang_null.setVisibility(View.GONE);
            gongsijianjie_null.setVisibility(View.GONE);
            gdgb_null.setVisibility(View.VISIBLE);
            gdqk_null.setVisibility(View.GONE);
            gdcg_null.setVisibility(View.GONE);
        } else if (mum == 7) {
            xinwen_null.setVisibility(View.GONE);
            caiwu_null.setVisibility(View.GONE);
            longhubang_null.setVisibility(View.GONE);
            gongsijianjie_null.setVisibility(View.GONE);
            gdgb_null.setVisibility(View.GONE);
            gdqk_null.setVisibility(View.VISIBLE);
            gdcg_null.setVisibility(View.GONE);
        } else if (mum == 8) {
            xinwen_null.setVisibility(View.GONE);
            caiwu_null.setVisibility(View.GONE);
            longhubang_null.setVisibility(View.GONE);
            gongsijianjie_null.setVisibility(View.GONE);
            gdgb_null.setVisibility(View.GONE);
            gdqk_null.setVisibility(View.GONE);
            gdcg_null.setVisibility(View.VISIBLE);
        } else { // 其他值：全部隐藏
            xinwen_null.setVisibility(View.GONE);
            caiwu_null.setVisibility(View.GONE);
            longhubang_null.setVisibility(View.GONE);
            gongsijianjie_null.setVisibility(View.GONE);
            gdgb_null.setVisibility(View.GONE);
            gdqk_null.setVisibility(View.GONE);
            gdcg_null.setVisibility(View.GONE);

        }
    }


    /*
   公司简介
   */
    public void execGetAlfarList() {
        //新建一个请求队列对象
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        //请求url

        if (mStockCode_code.startsWith("688")) {
            // The path comes from the shortened code's prefix. "688" goes to kcpcf10 with sh;
            // "600", "601", "603" and "605" go to pcf10 with sh; every other code goes to pcf10
            // with sz. For "688001" the URL ends kcpcf10/pstk0003/sh688001.json, and for "000039"
            // it ends pcf10/pstk0003/sz000039.json.
            url_str = "http://f10app.quotes.example/kcpcf10/pstk0003/sh" + mStockCode_code + ".json";
        } else if (mStockCode_code.startsWith("600") || mStockCode_code.startsWith("601") || mStockCode_code.startsWith("603") || mStockCode_code.startsWith("605")) {
            url_str = "http://f10app.quotes.example/pcf10/pstk0003/sh" + mStockCode_code + ".json";
        } else {
            url_str = "http://f10app.quotes.example/pcf10/pstk0003/sz" + mStockCode_code + ".json";
        }

        //新建数据请求对象jsonArrayRequest ，回调分别为响应接受的监听 和 错误监听

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url_str,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.e("TAG", "点击了公司简介response====================" + response.toString());

                        // An empty array hides the profile panel; a non-empty one fills the
                        // TextViews without changing any visibility.
                        if (response.length() > 0) {

                            try {
                                // Every element overwrites the same TextViews, so with several
                                // elements the last one's values remain. getString throws on a
                                // missing key, which leaves the loop through the catch and keeps
                                // the fields already set.
                                for (int i = 0; i < response.length(); i++) {
                                    JSONObject gsjj = (JSONObject) response.get(i);
                                    CompanyName.setText(gsjj.getString("comname"));//公司名称
                                    Area.setText(gsjj.getString("nation"));//地区
                                    Industry.setText(gsjj.getString("ename"));//所属行业
                                    ListDate.setText("2000-00-00");//上市时间
                                    Capital.setText(gsjj.getString("regi_cap"));//注册资金
                                    LealPerson.setText(gsjj.getString("leg_person"));//法人代表
                                    Telephone.setText(gsjj.getString("tel"));//电话
                                    Website.setText(gsjj.getString("office_addr"));//办公地址
                                    MainBusiness.setText(gsjj.getString("pri_biz"));//主营业务
                                    BusinessScope.setText(gsjj.getString("com_brief"));//经营范围
                                }
                            } catch (
                                    JSONException e)

                            {
                                e.printStackTrace();
                            }
                        } else

                        {
                            gongsijianjie_ll.setVisibility(View.GONE);
                        }
                    }

                }, new Response.ErrorListener()

        {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request is only logged; the TextViews keep whatever they held.
                Log.e("TAG", "点击了公司简介失败response====================" + error.getMessage());
            }
        }

        )

        ;
        //将数据请求对象加入到请求队列里
        mRequestQueue.add(jsonArrayRequest);
    }

    /*
          股本结构
          */
    public void GuBenJG_Two() {
        //新建一个请求队列对象
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        //请求url

        if (mStockCode_code.startsWith("688")) {
            // Chooses the path and market prefix by the same prefix rules as execGetAlfarList;
            // only the file segment differs.
            url_str = "http://f10app.quotes.example/kcpcf10/pstk0021/sh" + mStockCode_code + ".json";
        } else if (mStockCode_code.startsWith("600") || mStockCode_code.startsWith("601") || mStockCode_code.startsWith("603") || mStockCode_code.startsWith("605")) {
            url_str = "http://f10app.quotes.example/pcf10/pstk0021/sh" + mStockCode_code + ".json";
        } else {
            url_str = "http://f10app.quotes.example/pcf10/pstk0021/sz" + mStockCode_code + ".json";
        }
        Log.e("TAG", "点击了股本结构02====================" + mStockCode_code);
        Log.e("TAG", "股本结构url_str02====================" + url_str);
        //新建数据请求对象jsonArrayRequest ，回调分别为响应接受的监听 和 错误监听

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url_str,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, response.toString());
                        Log.e("TAG", "点击了股本结构02response====================" + response.toString());
                        Log.e("tag", "股本结构structureDetails========:" + response.toString());


                        // An empty array changes nothing, and GeneralCapital and FolwCapital keep
                        // their previous text.
                        if (response.length() > 0) {

                            try {
                                for (int i = 0; i < response.length(); i++) {
                                    // Only element 0 is read; later elements are iterated but
                                    // skipped. If "fl_shr" is missing, GeneralCapital has already
                                    // been set when the exception reaches the catch.
                                    if (i == 0) {
                                        JSONObject gsjj = (JSONObject) response.get(i);
                                        GeneralCapital.setText(gsjj.getString("total"));//总股本
                                        FolwCapital.setText(gsjj.getString("fl_shr"));  //流通股本
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }, new Response.ErrorListener()

        {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", "点击了点击了股本结构失败response====================" + error);
                Log.e("TAG", "点击了点击了股本结构失败response====================" + error.getMessage());
            }
        }

        )

        ;
        //将数据请求对象加入到请求队列里
        mRequestQueue.add(jsonArrayRequest);
    }

    /**
     * 股东人数变化
     */
    public void GuDong_RS() {
        //新建一个请求队列对象
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        //请求url
        if (mStockCode_code.startsWith("688")) {
            // Same prefix rules as the other F10 requests; this is the first of the three
            // shareholder requests.
            url_str = "http://f10app.quotes.example/kcpcf10/pstk0009/sh" + mStockCode_code + ".json";
        } else if (mStockCode_code.startsWith("600") || mStockCode_code.startsWith("601") || mStockCode_code.startsWith("603") || mStockCode_code.startsWith("605")) {
            url_str = "http://f10app.quotes.example/pcf10/pstk0009/sh" + mStockCode_code + ".json";
        } else {
            url_str = "http://f10app.quotes.example/pcf10/pstk0009/sz" + mStockCode_code + ".json";
        }
        //新建数据请求对象jsonArrayRequest ，回调分别为响应接受的监听 和 错误监听

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url_str,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        String getJSON = response.toString();

                        // Reset before the length check, so GuDong_SDGD later sees an empty list,
                        // not null or an earlier result, when this reply is empty or fails to
                        // parse.
                        Top10numberChanges_list_data = new ArrayList<>();
                        if (response.length() > 0) {
                            // A non-empty reply shows the panel at once, before the other two
                            // replies arrive; an empty one hides it. GuDong_SDGD may reverse
                            // either choice.
                            gdqk_ll.setVisibility(View.VISIBLE);
                            try {
                                Gson gson = new Gson();
                                Type listType1 = new TypeToken<ArrayList<Top10numberChanges>>() {
                                }.getType();
                                Top10numberChanges_list_data = gson.fromJson(getJSON.toString(), listType1);
                                top10numberChanges_list_adapter = new Top10numberChanges_List_Adapter(mContext, Top10numberChanges_list_data);
                                gd_qk_list1.setAdapter(top10numberChanges_list_adapter);
                                new ScrollListview(gd_qk_list1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            gdqk_ll.setVisibility(View.GONE);
                        }
                        // The next request in the chain is sent from this success callback,
                        // whether or not the array was empty, and from the error listener below.
                        GuDong_LTGD();
                    }

                }, new Response.ErrorListener()

        {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error path also leaves an empty list and continues the chain, so a failed
                // first request does not stop the other two.
                Top10numberChanges_list_data = new ArrayList<>();
                GuDong_LTGD();

            }
        }

        )

        ;
        //将数据请求对象加入到请求队列里
        mRequestQueue.add(jsonArrayRequest);
    }


    /**
     * 股东-十大流通股东
     */
    public void GuDong_LTGD() {
        //新建一个请求队列对象
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        //请求url
        if (mStockCode_code.startsWith("688")) {
            url_str = "http://f10app.quotes.example/kcpcf10/pstk0011/sh" + mStockCode_code + ".json";
        } else if (mStockCode_code.startsWith("600") || mStockCode_code.startsWith("601") || mStockCode_code.startsWith("603") || mStockCode_code.startsWith("605")) {
            url_str = "http://f10app.quotes.example/pcf10/pstk0011/sh" + mStockCode_code + ".json";
        } else {
            url_str = "http://f10app.quotes.example/pcf10/pstk0011/sz" + mStockCode_code + ".json";
        }
        Log.e("TAG", "点击了股东情况 - 十大流通股东02====================" + mStockCode_code);
        Log.e("TAG", "股东情况 - 十大流通股东url_str02====================" + url_str);
        //新建数据请求对象jsonArrayRequest ，回调分别为响应接受的监听 和 错误监听

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url_str,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, response.toString());
                        Log.e("TAG", "点击了股东情况 - 十大流通股东02response====================" + response.toString());


                        // Reset to empty before parsing, like the list in GuDong_RS, so the size
                        // check in GuDong_SDGD never meets null here.
                        Top10tradableShareHolder_list_data = new ArrayList<>();
                        if (response.length() > 0) {

                            try {
                                Gson gson = new Gson();
                                Type listType1 = new TypeToken<ArrayList<Top10tradableShareHolder>>() {
                                }.getType();
                                // Parsed straight from the response text. An exception here is
                                // caught, leaving the empty list and no new adapter, and the chain
                                // still continues after the catch.
                                Top10tradableShareHolder_list_data = gson.fromJson(response.toString(), listType1);
                                top10tradableShareHolder_list_adapter = new Top10tradableShareHolder_List_Adapter(mContext, Top10tradableShareHolder_list_data);
                                gd_qk_list2.setAdapter(top10tradableShareHolder_list_adapter);
                                new ScrollListview(gd_qk_list2);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Log.e("TAG", "点击了股东情况 - 十大流通股东未获得数据====================" + response.toString());
                        }
                        // Sent from this success callback and from the error listener below.
                        GuDong_SDGD();
                    }

                }, new Response.ErrorListener()

        {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", "点击了股东情况 - 十大流通股东结构失败response====================" + error);
                Log.e("TAG", "点击了股东情况 - 十大流通股东结构失败response====================" + error.getMessage());
                // Like the first stage's error path, this leaves an empty list and moves on to the
                // last request.
                Top10tradableShareHolder_list_data = new ArrayList<>();
                GuDong_SDGD();
            }
        }

        )

        ;
        //将数据请求对象加入到请求队列里
        mRequestQueue.add(jsonArrayRequest);
    }

    /**
     * 股东-十大股东
     */
    public void GuDong_SDGD() {
        //新建一个请求队列对象
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        //请求url
        if (mStockCode_code.startsWith("688")) {
            url_str = "http://f10app.quotes.example/kcpcf10/pstk0010/sh" + mStockCode_code + ".json";
        } else if (mStockCode_code.startsWith("600") || mStockCode_code.startsWith("601") || mStockCode_code.startsWith("603") || mStockCode_code.startsWith("605")) {
            url_str = "http://f10app.quotes.example/pcf10/pstk0010/sh" + mStockCode_code + ".json";
        } else {
            url_str = "http://f10app.quotes.example/pcf10/pstk0010/sz" + mStockCode_code + ".json";
        }
        Log.e("TAG", "点击了股东情况 - 十大股东02====================" + mStockCode_code);
        Log.e("TAG", "股东情况 - 十大股东url_str02====================" + url_str);
        //新建数据请求对象jsonArrayRequest ，回调分别为响应接受的监听 和 错误监听

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url_str,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, response.toString());
                        Log.e("TAG", "点击了股东情况 - 十大股东02response====================" + response.toString());


                        // The panel decision below runs only when this last reply is non-empty and
                        // parses; an empty reply, a parse error or a network error leaves gdqk_ll
                        // and the empty layouts as GuDong_RS left them.
                        Top10shareHolder_list_data = new ArrayList<>();
                        if (response.length() > 0) {

                            try {
                                Gson gson = new Gson();
                                // The list reuses the Top10tradableShareHolder element type, which
                                // matches the declared type of Top10shareHolder_list_data.
                                Type listType1 = new TypeToken<ArrayList<Top10tradableShareHolder>>() {
                                }.getType();
                                Top10shareHolder_list_data = gson.fromJson(response.toString(), listType1);
                                top10shareHolder_list_adapter = new Top10shareHolder_List_Adapter(mContext, Top10shareHolder_list_data);
                                gd_qk_list3.setAdapter(top10shareHolder_list_adapter);
                                new ScrollListview(gd_qk_list3);

                                // Shows the panel if any of the three lists has rows. Example:
                                // GuDong_RS got [] and hid the panel, GuDong_LTGD got ten rows,
                                // this reply has ten rows; the condition is true, getYC(9) hides
                                // every empty layout and gdqk_ll becomes visible again.
                                if (Top10numberChanges_list_data.size() > 0 || Top10tradableShareHolder_list_data.size() > 0 || Top10shareHolder_list_data.size() > 0) {

                                    getYC(9);
                                    gdqk_ll.setVisibility(View.VISIBLE);
                                } else {
                                    getYC(7);
                                    gdqk_ll.setVisibility(View.GONE);
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Log.e("TAG", "点击了股东情况 - 十大股东未获得数据====================" + response.toString());
                        }
                    }

                }, new Response.ErrorListener()

        {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only logged; the panel and empty layouts keep their state.
                Log.e("TAG", "点击了股东情况 - 十大股东结构失败response====================" + error);
                Log.e("TAG", "点击了股东情况 - 十大股东结构失败response====================" + error.getMessage());
            }
        }

        )

        ;
        //将数据请求对象加入到请求队列里
        mRequestQueue.add(jsonArrayRequest);
    }

    /*
   高管变动
   */
    public void Gongsi_GGBD() {
        //新建一个请求队列对象
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        //请求url

        if (mStockCode_code.startsWith("688")) {
            // Same prefix rules as the other F10 requests; the rows fill gg_bd_list2 in the gdcg
            // panel.
            url_str = "http://f10app.quotes.example/kcpcf10/pstk0067/sh" + mStockCode_code + ".json";
        } else if (mStockCode_code.startsWith("600") || mStockCode_code.startsWith("601") || mStockCode_code.startsWith("603") || mStockCode_code.startsWith("605")) {
            url_str = "http://f10app.quotes.example/pcf10/pstk0067/sh" + mStockCode_code + ".json";
        } else {
            url_str = "http://f10app.quotes.example/pcf10/pstk0067/sz" + mStockCode_code + ".json";
        }

        //新建数据请求对象jsonArrayRequest ，回调分别为响应接受的监听 和 错误监听

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url_str,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, response.toString());
                        Log.e("TAG", "点击了高管变动02response====================" + response.toString());

                        // Reset before parsing, so an unparsable reply leaves an empty list rather
                        // than rows from an earlier reply.
                        dignitaryChanges_list_data = new ArrayList<>();
                        if (response.length() > 0) {
                            try {
                                Gson gson = new Gson();
                                Type listType1 = new TypeToken<ArrayList<DignitaryNews>>() {
                                }.getType();
                                dignitaryChanges_list_data = gson.fromJson(response.toString(), listType1);
                                dignitaryChanges_list_adapter = new DignitaryChanges_List_Adapter(mContext, dignitaryChanges_list_data);
                                gg_bd_list2.setAdapter(dignitaryChanges_list_adapter);
                                new ScrollListview(gg_bd_list2);

                                // Shows gdcg_ll and hides every empty layout through getYC(9) when
                                // any of the three lists has rows; otherwise it hides the panel
                                // and shows gdcg_null through getYC(8).
                                if (DignitaryNews_list_data.size() > 0 || dignitaryChanges_list_data.size() > 0 || NewDignitaries_ggcg_list_data.size() > 0) {
                                    gdcg_ll.setVisibility(View.VISIBLE);
                                    getYC(9);
                                } else {
                                    gdcg_ll.setVisibility(View.GONE);
                                    getYC(8);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // An empty reply is only logged; the panel's visibility is untouched.
                            Log.e("TAG", "点击了高管变动获得数据====================" + response.toString());
                        }
                    }

                }, new Response.ErrorListener()

        {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request is only logged; gg_bd_list2 keeps its previous adapter.
                Log.e("TAG", "点击了高管变动结构失败response====================" + error);
                Log.e("TAG", "点击了高管变动结构失败response====================" + error.getMessage());
            }
        }

        )

        ;
        //将数据请求对象加入到请求队列里
        mRequestQueue.add(jsonArrayRequest);
    }


}
