/*
 * Builds a tabbed stock detail panel in which six title tabs each reveal one content area: a news
 * list, a StockLHBApi list, or one of four web panels. The constructor strips the first character
 * of stockCode, builds page addresses from the rest, wires every tab to onClick, preloads two
 * WebViews and starts the news request. onClick recolors the tabs, hides every area but the chosen
 * one, and may start a request or a page load. Both request callbacks parse a result/data/list
 * JSON envelope with Gson, then fill a ListView or show an empty placeholder through getYC. A
 * single ShapeLoadingDialog is shared by the StockLHBApi request and every page load.
 */
package com.braririx.ncm.markets.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.ScrollListview;
import com.braririx.ncm.Util.UrlTools;
import com.braririx.ncm.Util.WLDH_Util.ShapeLoadingDialog;
import com.braririx.ncm.datamanager.DataManager;
import com.braririx.ncm.discovery.activity.adapter.HQ_XW_List_Adapter;
import com.braririx.ncm.discovery.activity.adapter.StockLHBApi_List_Adapter;
import com.braririx.ncm.markets.view.data.StockLHBApi;
import com.braririx.ncm.news.Util.ShuJuUtil;
import com.study.xuan.xvolleyutil.base.XVolley;
import com.study.xuan.xvolleyutil.build.GetBuilder;
import com.study.xuan.xvolleyutil.callback.CallBack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个股详情的ViewHolder
 */
public class StockInfoView_threeHolder implements View.OnClickListener {

  private static final String TAG = "StockInfoViewHolder";

  private DataManager mDataManger = DataManager.getInstance();
  private Context mContext;
  private String mStockCode = "";
  /**
   * stockCode without its first character. It is sent as the stockcode parameter and embedded in
   * every page address.
   */
  private String mStockCode_code = "";
  private String mStockName = "";
  /**
   * These page addresses are built once, in the constructor, from mStockCode_code.
   */
  private String ggxw_url="";
  private String zjlx_url="";
  private String cmfx_url="";
  private String znzg_url="";

  private TextView xinwen_tv;
  private TextView GL_xinwen_tv;
  private TextView zjlx_tv;
  private TextView cmfx_tv;
  private TextView lhb_tv;
  private TextView znzg_tv;

  private RelativeLayout longhubang_ll;
  private RelativeLayout xinwen_ll;
  private LinearLayout longhubang_null;
  private LinearLayout xinwen_null;

  private RelativeLayout web_ll0;
  private RelativeLayout web_ll1;
  private RelativeLayout web_ll2;
  private RelativeLayout web_ll3;

  private ListView xinwen;
  private ListView longhubang_list;

  private WebView wb_f10;
  private WebView wb_f11;
  private WebView wb_f12;
  private WebView wb_f13;

  /**
   * Reset to a new empty list at the start of each successful callback, then replaced by the
   * parsed rows. Rows are never appended.
   */
  public List<StockLHBApi> StockLHBApi_list_data;
  public List<HangQing_Data> HangQing_Data_list_data;

  private StockLHBApi_List_Adapter stockLHBApi_list_adapter;
  private HQ_XW_List_Adapter xinwen_mAdapter;
  /**
   * Shared loading indicator. It is shown by execStockLHBApi and by every page start, and
   * cancelled by the StockLHBApi callback and by every page finish, so whichever of these finishes
   * first hides it for all.
   */
  private ShapeLoadingDialog shapeLoadingDialog;
  private ShuJuUtil shuJuUtil;

  public StockInfoView_threeHolder(Context context, String stockName,
      String stockCode, View view, boolean isDiagnoseStock) {

    mContext = context;
    mStockCode = stockCode;
    mStockName = stockName;

    shuJuUtil=new ShuJuUtil();

    XVolley.create(mContext);
    // stockCode must have at least one character. An empty string throws
    // StringIndexOutOfBoundsException here.
    mStockCode_code=mStockCode.substring(1, stockCode.length());

    // Built before the initData calls below, because their page-start and page-finish callbacks
    // show and cancel this dialog.
    shapeLoadingDialog = new ShapeLoadingDialog.Builder(mContext)
            .loadText("加载中...")
            .build();

    ggxw_url="https://f.upchina.com/mobile/"+mStockCode_code+".html";//公告资料
    zjlx_url=mStockCode_code+"&market=0";
    cmfx_url="https://chip.upchina.com/index.html?market=0&code="+mStockCode_code;//筹码
    znzg_url="https://diagnosis.upchina.com/v2/detail?stockCode="+mStockCode_code+"&market=0";//智能诊股



    Log.e("TAG", "ggxw_url===================="+ggxw_url );
    Log.e("TAG", "zjlx_url===================="+zjlx_url );
    Log.e("TAG", "znzg_url===================="+cmfx_url);
    Log.e("TAG", "ggzl_url===================="+znzg_url);


    //标题tv
    xinwen_tv = (TextView) view.findViewById(R.id.xinwen_tv);
    GL_xinwen_tv = (TextView) view.findViewById(R.id.GL_xinwen_tv);
    zjlx_tv = (TextView) view.findViewById(R.id.zjlx_tv);
    cmfx_tv = (TextView) view.findViewById(R.id.cmfx_tv);
    lhb_tv = (TextView) view.findViewById(R.id.lhb_tv);
    znzg_tv = (TextView) view.findViewById(R.id.znzg_tv);

    //龙虎榜
    longhubang_ll = (RelativeLayout) view.findViewById(R.id.longhubang_ll);
    xinwen_ll = (RelativeLayout) view.findViewById(R.id.xinwen_ll);
    longhubang_null = (LinearLayout) view.findViewById(R.id.longhubang_null);
    xinwen_null = (LinearLayout) view.findViewById(R.id.xinwen_null);

    web_ll0 = (RelativeLayout) view.findViewById(R.id.web_ll0);
    web_ll1 = (RelativeLayout) view.findViewById(R.id.web_ll1);
    web_ll2 = (RelativeLayout) view.findViewById(R.id.web_ll2);
    web_ll3 = (RelativeLayout) view.findViewById(R.id.web_ll3);


    xinwen = (ListView) view.findViewById(R.id.xinwen);
    longhubang_list = (ListView) view.findViewById(R.id.longhubang_list);

    wb_f10 = (WebView) view.findViewById(R.id.wb_f10);
    wb_f11 = (WebView) view.findViewById(R.id.wb_f11);
    wb_f12 = (WebView) view.findViewById(R.id.wb_f12);
    wb_f13 = (WebView) view.findViewById(R.id.wb_f13);


    // All six tabs share this object as their listener, and onClick dispatches on the view id.
    xinwen_tv.setOnClickListener(this);
    GL_xinwen_tv.setOnClickListener(this);
    znzg_tv.setOnClickListener(this);
    cmfx_tv.setOnClickListener(this);
    lhb_tv.setOnClickListener(this);
    zjlx_tv.setOnClickListener(this);


    // Only these two pages load eagerly; wb_f13 loads when its tab is tapped.
    initData(wb_f10,ggxw_url);
    initData(wb_f12,cmfx_url);

    // Requests news immediately. Its callback reveals xinwen_ll only if no other area has been
    // opened in the meantime.
    execGetStockNews();

  }

  @Override
  public void onClick(View v) {
    // Each case colors its own tab #EE2424 and the other five #666666. Each case also leaves
    // exactly one of the six content areas visible.
    switch (v.getId()){

      case R.id.xinwen_tv:
        xinwen_tv.setTextColor(Color.parseColor("#EE2424"));
        GL_xinwen_tv.setTextColor(Color.parseColor("#666666"));
        znzg_tv.setTextColor(Color.parseColor("#666666"));
        cmfx_tv.setTextColor(Color.parseColor("#666666"));
        lhb_tv.setTextColor(Color.parseColor("#666666"));
        zjlx_tv.setTextColor(Color.parseColor("#666666"));



        web_ll0.setVisibility(View.GONE);
        web_ll1.setVisibility(View.GONE);
        web_ll2.setVisibility(View.GONE);
        web_ll3.setVisibility(View.GONE);

        xinwen_ll.setVisibility(View.VISIBLE);
        longhubang_ll.setVisibility(View.GONE);

        // The news list is requested again on every tap of this tab; nothing is cached.
        execGetStockNews();


        break;
      case R.id.GL_xinwen_tv:
          xinwen_tv.setTextColor(Color.parseColor("#666666"));
          GL_xinwen_tv.setTextColor(Color.parseColor("#EE2424"));
          znzg_tv.setTextColor(Color.parseColor("#666666"));
          cmfx_tv.setTextColor(Color.parseColor("#666666"));
          lhb_tv.setTextColor(Color.parseColor("#666666"));
          zjlx_tv.setTextColor(Color.parseColor("#666666"));



          // Nothing is loaded here. This tab only reveals web_ll0.
          web_ll0.setVisibility(View.VISIBLE);
          web_ll1.setVisibility(View.GONE);
          web_ll2.setVisibility(View.GONE);
          web_ll3.setVisibility(View.GONE);
          xinwen_ll.setVisibility(View.GONE);
          longhubang_ll.setVisibility(View.GONE);


        break;
      case R.id.zjlx_tv:
        xinwen_tv.setTextColor(Color.parseColor("#666666"));
        GL_xinwen_tv.setTextColor(Color.parseColor("#666666"));
        znzg_tv.setTextColor(Color.parseColor("#666666"));
        cmfx_tv.setTextColor(Color.parseColor("#666666"));
        lhb_tv.setTextColor(Color.parseColor("#666666"));
        zjlx_tv.setTextColor(Color.parseColor("#EE2424"));

        longhubang_ll.setVisibility(View.GONE);
        xinwen_ll.setVisibility(View.GONE);

        web_ll0.setVisibility(View.GONE);
        web_ll1.setVisibility(View.VISIBLE);
        web_ll2.setVisibility(View.GONE);
        web_ll3.setVisibility(View.GONE);



        break;

      case R.id.cmfx_tv:
        xinwen_tv.setTextColor(Color.parseColor("#666666"));
        GL_xinwen_tv.setTextColor(Color.parseColor("#666666"));
        znzg_tv.setTextColor(Color.parseColor("#666666"));
        cmfx_tv.setTextColor(Color.parseColor("#EE2424"));
        lhb_tv.setTextColor(Color.parseColor("#666666"));
        zjlx_tv.setTextColor(Color.parseColor("#666666"));

        xinwen_ll.setVisibility(View.GONE);
        longhubang_ll.setVisibility(View.GONE);
        web_ll0.setVisibility(View.GONE);
        web_ll1.setVisibility(View.GONE);
        web_ll2.setVisibility(View.VISIBLE);
        web_ll3.setVisibility(View.GONE);

        break;
      case R.id.lhb_tv:
        web_ll0.setVisibility(View.GONE);
        web_ll1.setVisibility(View.GONE);
        web_ll2.setVisibility(View.GONE);
        web_ll3.setVisibility(View.GONE);

        xinwen_ll.setVisibility(View.GONE);
        longhubang_ll.setVisibility(View.VISIBLE);
        xinwen_tv.setTextColor(Color.parseColor("#666666"));
        GL_xinwen_tv.setTextColor(Color.parseColor("#666666"));
        znzg_tv.setTextColor(Color.parseColor("#666666"));
        cmfx_tv.setTextColor(Color.parseColor("#666666"));
        lhb_tv.setTextColor(Color.parseColor("#EE2424"));
        zjlx_tv.setTextColor(Color.parseColor("#666666"));

        // Requests the StockLHBApi data on every tap. The area stays visible even when the list
        // comes back empty, and getYC(4) then shows its placeholder.
        execStockLHBApi();
        break;
      case R.id.znzg_tv:
        xinwen_tv.setTextColor(Color.parseColor("#666666"));
        GL_xinwen_tv.setTextColor(Color.parseColor("#666666"));
        znzg_tv.setTextColor(Color.parseColor("#EE2424"));
        cmfx_tv.setTextColor(Color.parseColor("#666666"));
        lhb_tv.setTextColor(Color.parseColor("#666666"));
        zjlx_tv.setTextColor(Color.parseColor("#666666"));

        longhubang_ll.setVisibility(View.GONE);
        xinwen_ll.setVisibility(View.GONE);

        web_ll0.setVisibility(View.GONE);
        web_ll1.setVisibility(View.GONE);
        web_ll2.setVisibility(View.GONE);
        web_ll3.setVisibility(View.VISIBLE);
        // Unlike the two preloaded pages, this one loads lazily and reloads on every tap of its
        // tab.
        initData(wb_f13,znzg_url);
        break;
    }
  }

  /**
   * 获取个股新闻数据
   */
  public void execGetStockNews() {

    // Asks for one page of at most 20 items. Only page 1 is ever requested.
    XVolley.getInstance().doGet().url("http://news-api.example/getStockNewsList")
            .addParam("stockcode", mStockCode_code)
            .addParam("page", "1")
            .addParam("num", "20")
            .addParam("apiversion", "1.0")
            .addParam("terminaltype", "android")
            .build()
            .execute(mContext, new CallBack<String>() {
              @Override
              public void onSuccess(Context context, String response) {
                // The reply can arrive after the user has switched tabs. The news area is
                // therefore shown only when none of the other five areas is visible, so a late
                // reply cannot override that choice.
                if (longhubang_ll.getVisibility() != View.VISIBLE && web_ll0.getVisibility() != View.VISIBLE
                        && web_ll1.getVisibility() != View.VISIBLE && web_ll2.getVisibility() != View.VISIBLE
                        && web_ll3.getVisibility() != View.VISIBLE) {
                  xinwen_ll.setVisibility(View.VISIBLE);
                }
                HangQing_Data_list_data=new ArrayList<HangQing_Data>();
                try {
                  JSONObject objectw=new JSONObject(response.toString());
                  // optString gives "" when "result" is missing. Any value other than "1" skips
                  // parsing and leaves the list empty, with no view changes apart from the
                  // visibility step above.
                  String string=objectw.optString("result");

                  if(string.equals("1")){
                    // "data" is read as a string and then parsed again. A missing "data" gives "",
                    // and new JSONObject("") throws a JSONException that is caught below.
                    String str=objectw.optString("data");
                    JSONObject objectw_str=new JSONObject(str);

                    String Ru_str=objectw_str.optString("list");

                    Log.e("TAG", "新闻的处理source====================" + Ru_str);
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<HangQing_Data>>(){}.getType();

                    HangQing_Data_list_data = gson.fromJson(Ru_str, type);
                    // Gson returns null when "list" is absent (optString gives "") or is JSON
                    // null. Substituting an empty list keeps the size() calls from throwing.
                    if(HangQing_Data_list_data==null) HangQing_Data_list_data=new ArrayList<HangQing_Data>();


                    Log.e("TAG", "新闻的处理Ru_str====================" + HangQing_Data_list_data.size());
                    if(HangQing_Data_list_data.size()>0){
                      xinwen_mAdapter =
                              new HQ_XW_List_Adapter(mContext,HangQing_Data_list_data);
                      xinwen.setAdapter(xinwen_mAdapter);
                      ScrollListview fgh=new ScrollListview(xinwen);
                      // A non-empty list hides both placeholders. An empty list shows only the
                      // news placeholder.
                      getYC(9);//不显示

                    }else{
                      getYC(1);//显示
                    }

                  }

                } catch (JSONException e) {
                  e.printStackTrace();
                }

              }
            });
  }



  /**
   * 获取龙虎榜数据
   */
  public void execStockLHBApi() {

    // The dialog is shown before the request and cancelled only inside onSuccess.
    shapeLoadingDialog.show();

    GetBuilder builder = XVolley.getInstance().doGet();
    new UrlTools();
    // The endpoint is UrlTools.URL_sss_f plus the method name. No paging parameters are sent.
    builder.url(UrlTools.URL_sss_f + "getStockLHBApi")
            .addParam("stockcode", mStockCode_code)
            .addParam("apiversion", "1.0")
            .addParam("terminaltype", "android")
            .build()
            .execute(mContext, new CallBack<String>() {
              @Override
              public void onSuccess(Context context, String response) {

                // Cancelled before parsing, so the dialog closes even when the JSON turns out
                // malformed.
                shapeLoadingDialog.cancel();
                StockLHBApi_list_data=new ArrayList<StockLHBApi>();
                try {
                  JSONObject objectk=new JSONObject(response.toString());
                  String string=objectk.optString("result");
                  Log.e("tag", "龙虎榜str:" + string.toString());
                  if(string.equals("1")){
                    String str = objectk.optString("data");
                    JSONObject objectJS = new JSONObject(str);
                    String RU = objectJS.optString("list");
                    Log.e("tag", "龙虎榜strsource:" + RU.toString());

                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<StockLHBApi>>(){}.getType();

                    StockLHBApi_list_data = gson.fromJson(RU, type);
                    if(StockLHBApi_list_data==null) StockLHBApi_list_data=new ArrayList<StockLHBApi>();


                      // With rows, both placeholders are cleared, the area is forced visible and a
                      // fresh adapter replaces the old one. With no rows, only the StockLHBApi
                      // placeholder is shown.
                      if(StockLHBApi_list_data.size()>0){
                        getYC(9);
                        longhubang_ll.setVisibility(View.VISIBLE);
                        stockLHBApi_list_adapter = new StockLHBApi_List_Adapter(mContext,StockLHBApi_list_data);
                        longhubang_list.setAdapter(stockLHBApi_list_adapter);
                        ScrollListview fg = new ScrollListview(longhubang_list);
                      }else{
                        getYC(4);
                      }





                  }

                } catch (JSONException e) {
                  e.printStackTrace();
                }



              }
            });

  }





  /**
   * mum selects the placeholder to show: 1 shows only the news one, 4 shows only the StockLHBApi
   * one, and any other value (callers pass 9) hides both. The two placeholders are never visible
   * together.
   */
  private void getYC(int mum){
    if(mum==1){
      xinwen_null.setVisibility(View.VISIBLE);
      longhubang_null.setVisibility(View.GONE);
    }else if(mum==4){
      longhubang_null.setVisibility(View.VISIBLE);
      xinwen_null.setVisibility(View.GONE);
    }else{
      longhubang_null.setVisibility(View.GONE);
      xinwen_null.setVisibility(View.GONE);
    }
  }

  /**
   * Prepares one WebView and loads a page into it. While the page loads, the view is INVISIBLE, so
   * its layout space is kept, and it becomes visible when the page finishes. The shared dialog is
   * toggled along with it.
   */
  private void initData(WebView views, String url) {

    views.setWebChromeClient(new WebChromeClient());
    views.setWebViewClient(new WebViewClient());

    // Pages rely on JavaScript, so it is enabled before the load.
    views.getSettings().setJavaScriptEnabled(true);
    views.loadUrl(url);
    // A color value of 0 is fully transparent, so the panel behind the WebView shows through.
    views.setBackgroundColor(0); // 设置背景色
    // Replaces the plain WebViewClient set above; this one carries the page callbacks.
    views.setWebViewClient(new WebViewClient() {

      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        shapeLoadingDialog.cancel();
        // views is captured from the parameter, so each callback toggles only the WebView it was
        // set up for.
        views.setVisibility(View.VISIBLE);
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        shapeLoadingDialog.show();
        views.setVisibility(View.INVISIBLE);
      }

    });
  }
}
