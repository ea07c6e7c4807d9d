/*
 * Drives the lower part of a stock detail screen: a tab group that switches between news, notice,
 * research-report and diagnosis panels, and a row of buttons that open detail pages for the stock.
 * The constructor finds every view inside the given parent view and wires the listeners. Choosing
 * a tab either reveals a panel whose data is already loaded or starts a fetch. List pages are
 * fetched on AsyncTask worker threads through DataManager and drawn on the UI thread by the update
 * methods, which also set per-tab loaded and end flags. Income data for the diagnosis panel comes
 * from a Volley POST whose callback inflates the panel and then fills it. Each show method leaves
 * exactly one panel, or only the progress bar, visible.
 */
package com.braririx.ncm.markets.view;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.Util.volley.JVolley;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.datamanager.DataManager;
import com.braririx.ncm.datamanager.RequestGetStockNewsList;
import com.braririx.ncm.datamanager.RequestGetStockNoticList;
import com.braririx.ncm.datamanager.RequestGetStockYanBaoList;
import com.braririx.ncm.datamanager.RespondGetStockNewsList;
import com.braririx.ncm.datamanager.RespondGetStockNoticList;
import com.braririx.ncm.datamanager.RespondGetStockYanBaoList;
import com.braririx.ncm.datamanager.StockNewsItem;
import com.braririx.ncm.datamanager.StockNoticItem;
import com.braririx.ncm.datamanager.StockYANBAOItem;
import com.braririx.ncm.home.activity.DiagnoseStockActivity;
import com.braririx.ncm.home.been.DiagnoseStockInfo;
import com.braririx.ncm.home.been.StockNameItem;
import com.braririx.ncm.home.view.RadarData;
import com.braririx.ncm.home.view.RadarView;
import com.braririx.ncm.markets.activity.StockF10Activity;
import com.braririx.ncm.markets.activity.StockInfoListActivity;
import com.braririx.ncm.markets.adapter.StockNewsAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * 包括新闻、公告、研报的显示逻辑。
 *
 */
public class StockInfoViewHolder implements View.OnClickListener {

    /**
     * Used to inflate rows, reach the Volley queue and start activities; the load-more and button
     * handlers cast it to BaseActivity, so those paths need it to be one.
     */
    private Context mContext;
    
    /**
     * Holds the last page passed to updateNews; each update replaces the list rather than
     * appending to it. The two lists below follow the same rule.
     */
    private ArrayList<StockNewsItem> mNewsDatas = new ArrayList<StockNewsItem>();
    
    private ArrayList<StockNoticItem> mNoticItem = new ArrayList<StockNoticItem>();
    
    private ArrayList<StockYANBAOItem> mYanBaoItem = new ArrayList<StockYANBAOItem>();

    /**
     * True when the last page held fewer than 20 items, the page size every fetch asks for; while
     * it is false the list ends with a load-more row. The notice and report flags below work the
     * same way.
     */
    private boolean isNewsEnd = false;
    
    private boolean isNoticeEnd = false;
    
    private boolean isYanBaoEnd = false;
    
    /**
     * Set only inside the update methods, which run only when a response has result 1, so after a
     * failed fetch the flag stays false and the next tab selection fetches again.
     */
    private boolean isNewsLoaded = false;
    
    private boolean isNoticeLoaded = false;
    
    private boolean isYanBaoLoaded = false;
    
    // 是否请求过诊股的数据
    private boolean isDiagnoseDataLoaded = false;
    
    /**
     * Its list calls block, so they are made only from doInBackground.
     */
    private DataManager mDataManger = DataManager.getInstance();
    
    /**
     * Sent whole to the list fetches and the F10 pages; the diagnosis paths send it without its
     * first character, and the income request sends only its first run of digits.
     */
    private String mStockCode = "";
    
    private String mStockName = "";
    
    private LinearLayout mRgF10;//股票的f10部分

    private RadioGroup mRgInfos;
    
    private RadioButton mRbNews;
    
    private RadioButton mRbNotice;
    
    private Button mRbYanBao;
    
    private RadioButton mRbDiagnoseStock;
    
    private LinearLayout mLlNews;
    
    private LinearLayout mLlNotice;
    
    private LinearLayout mLlYanBao;
    
    private LinearLayout mLlDiagnose;
    
    private Button mCompanyInfo;
    
    private Button mFinancilAnalyzi;
    
    private Button mDragonChart;
    
    private Button mStructure;
    
    private Button mGDQK;
    
    private Button mGGCG;
    
    private ProgressBar mPbLoading;

    /**
     * Created with an empty list and used only through getView, as a row factory for all three
     * lists.
     */
    private StockNewsAdapter mAdapter;

    private RadarView mRadarView;
    
    private LayoutInflater mInflater;
    
    private static final String TAG = "StockInfoViewHolder";
    
    /**
     * Result of the most recent income response parsed in requestData.
     */
    private StockNameItem stockNameItem;
    
    /**
     * Filled by the response handler of execGetDiagnoseDatas.
     */
    private DiagnoseStockInfo diagnoseStockInfo;
    
    private  TextView mStockValue;
    private  TextView mDescriptionUp;
    private  TextView mDescription;
    private  TextView mValue_tv;
    private  LinearLayout mValue_l;
    private  TextView mTechnical_tv;
    private  LinearLayout mTechnical_l;
    private  TextView mOutside_tv;
    private  LinearLayout mOutside_l;
    private  TextView mMainForward_tv;
    private  LinearLayout mMainForward_l;
    private  TextView mPersonal_tv;
    private  LinearLayout mPersonal_l;
    
    /**
     * These three are bound by initViews after the signal layout is inflated, so they are null
     * until the first non-null income response.
     */
    private  TextView mOneYearIncome;
    private  TextView mlatestIncome;
    private  Button   mIncomeButtom;
    
    
    /**
     * When isDiagnoseStock is true, both the tab group and the F10 button row are hidden and only
     * the panels stay on screen. The constructor starts no fetch; the first load comes from a tab
     * change or from updateCurrentTab.
     */
    public StockInfoViewHolder(Context context,String stockName, String stockCode, View fatherView,boolean isDiagnoseStock) {
    	mContext = context;
        mStockCode = stockCode;
        mStockName = stockName;

        mRgF10 = (LinearLayout)fatherView.findViewById(R.id.rg_f10);
        mRgInfos = (RadioGroup)fatherView.findViewById(R.id.rg_tab_infos);
        mRbNews = (RadioButton)fatherView.findViewById(R.id.rb_news);
        mRbNotice = (RadioButton)fatherView.findViewById(R.id.rb_notice);
        mRbYanBao = (Button) fatherView.findViewById(R.id.rb_managerial_ownership);
        mRbDiagnoseStock = (RadioButton)fatherView.findViewById(R.id.rb_diagnose_stock);

        mLlNews = (LinearLayout)fatherView.findViewById(R.id.ll_news_container);
        mLlNotice = (LinearLayout)fatherView.findViewById(R.id.ll_notices_container);
        mLlYanBao = (LinearLayout)fatherView.findViewById(R.id.ll_yanbao_container);
        mLlDiagnose = (LinearLayout)fatherView.findViewById(R.id.ll_diagnosis_container);

        mCompanyInfo = (Button)fatherView.findViewById(R.id.rb_company_info);
        mFinancilAnalyzi = (Button)fatherView.findViewById(R.id.rb_financial_analysis);
        mDragonChart = (Button)fatherView.findViewById(R.id.rb_dragon_charts);
        mStructure = (Button)fatherView.findViewById(R.id.rb_capital_structure);
        mGDQK = (Button)fatherView.findViewById(R.id.rb_shareholders_situation);
        mGGCG = (Button)fatherView.findViewById(R.id.rb_managerial_ownership);
        
        mPbLoading = (ProgressBar)fatherView.findViewById(R.id.pb_loading);
        // The spinner stays hidden until a fetch calls showLoading.
        mPbLoading.setVisibility(View.GONE);
    	if (isDiagnoseStock) {
            mRgInfos.setVisibility(View.GONE);
            mRgF10.setVisibility(View.GONE);
        } else {
            mRgInfos.setVisibility(View.VISIBLE);
            mRgF10.setVisibility(View.VISIBLE);        
        }
        
        mAdapter = new StockNewsAdapter(mContext,new ArrayList<>());

        // Every placeholder, footer and signal layout below is inflated with a null parent.
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        // Called last because setListeners dereferences the views found above.
        setListeners();
    }
    
    private void setListeners(){
    	
    	mRgInfos.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The news and report branches fetch only when nothing is cached. The notice and
				// diagnosis branches show any cached content and then request again anyway.
				if(R.id.rb_news == checkedId){

                    if(isNewsLoaded){
                        showNews();
                    }else{
                        execGetStockNews();
                    }
				}else if(R.id.rb_notice == checkedId){
					if(isNoticeLoaded){
					    showNotice();
	                }
					// Runs whether or not a cached list exists; its onPreExecute calls
					// showLoading, which hides the panel just shown until the new page arrives.
					execGetStockNotice();
				}else if (R.id.rb_diagnose_stock == checkedId) {
                    if (isDiagnoseDataLoaded) {
                        showDiagnoseDatas();
                    }
                    // Sends a new income request on every selection of this tab; its response
                    // replaces the panel content.
                    requestData();
                } else if (R.id.rb_managerial_ownership == checkedId) {
                    if (isYanBaoLoaded) {
                        showYanBao();
                    } else {
                        execGetStockYanBao();
                    }
                }
			}
		});
    	
    	// All six F10 buttons share onClick, which tells them apart by view id.
    	mCompanyInfo.setOnClickListener(this);
    	mFinancilAnalyzi.setOnClickListener(this);
    	mDragonChart.setOnClickListener(this);
    	mStructure.setOnClickListener(this);
    	mGDQK.setOnClickListener(this);
    	mGGCG.setOnClickListener(this);
    }
    
    /**
     * Each of the four show methods hides the spinner and leaves only its own panel visible.
     */
    private void showNews(){
        mPbLoading.setVisibility(View.GONE);
        mLlNews.setVisibility(View.VISIBLE);
        mLlNotice.setVisibility(View.GONE);
        mLlYanBao.setVisibility(View.GONE);
        mLlDiagnose.setVisibility(View.GONE);
    }
    
    private void showNotice(){
        mPbLoading.setVisibility(View.GONE);
        mLlNotice.setVisibility(View.VISIBLE);
        mLlNews.setVisibility(View.GONE);
        mLlYanBao.setVisibility(View.GONE);
        mLlDiagnose.setVisibility(View.GONE);
    }

    // 显示诊股内容
    private void showDiagnoseDatas() {
        mPbLoading.setVisibility(View.GONE);
        mLlNotice.setVisibility(View.GONE);
        mLlNews.setVisibility(View.GONE);
        mLlDiagnose.setVisibility(View.VISIBLE);
        mLlYanBao.setVisibility(View.GONE);
    }
    
    private void showYanBao(){
        mPbLoading.setVisibility(View.GONE);
        mLlYanBao.setVisibility(View.VISIBLE);
        mLlNews.setVisibility(View.GONE);
        mLlNotice.setVisibility(View.GONE);
        mLlDiagnose.setVisibility(View.GONE);
    }
    
    /**
     * Hides all four panels and shows the spinner; every list fetch calls this from onPreExecute.
     */
    private void showLoading(){
        mLlNews.setVisibility(View.GONE);
        mLlYanBao.setVisibility(View.GONE);
        mLlNotice.setVisibility(View.GONE);
        mLlDiagnose.setVisibility(View.GONE);
    	mPbLoading.setVisibility(View.VISIBLE);
    }
    
    // 【诊股】的数据
    public void execGetDiagnoseDatas() {
        // Posts the stock code to the evaluation path and parses the reply into the
        // diagnoseStockInfo field. No view is updated here, and errors are ignored.
        String url = new UrlBuilder().setHost(ServerManager.getInstance().getMainServer()).setPath("/Eval/StockEvaluation").build();
        StringRequest stringReq = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        diagnoseStockInfo = gson.fromJson(response, DiagnoseStockInfo.class);
                    }}, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // For a code such as "X600000" this sends "600000". An empty code sends "",
                // because commons-lang returns an empty string when the start index passes the
                // end.
                params.put("sec_code", StringUtils.substring(mStockCode,1,mStockCode.length()));
                return params;
            }
        };
        // Volley delivers both callbacks on the main thread, so the listeners may touch views.
        JVolley.getVolley(mContext).addToRequestQueue(stringReq);
    }
    
    public void execGetStockNews(){
    	// Asks only for page 1 with 20 items. executeOnExecutor with the thread pool lets this run
    	// alongside other tab fetches instead of waiting behind them on the default serial
    	// executor.
    	new AsyncTask<Void, Void, RespondGetStockNewsList>(){

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Runs on the UI thread before the worker starts.
                showLoading();
            }

            @Override
            protected RespondGetStockNewsList doInBackground(Void... params) {
            	RequestGetStockNewsList requestGetStockNewsList = new RequestGetStockNewsList();
            	requestGetStockNewsList.setPage("1");
            	requestGetStockNewsList.setNum("20");
                ArrayList<String> stockCodes = new ArrayList<String>();
                stockCodes.add(mStockCode);
                requestGetStockNewsList.setStockCodes(stockCodes);
                // Blocking call, made on the worker thread.
                RespondGetStockNewsList res = mDataManger.getStockNewsList(requestGetStockNewsList);
                return res;
            }
            
            @Override
            protected void onPostExecute(RespondGetStockNewsList res) {
                super.onPostExecute(res);
                // A result of 1 counts as success. Any other value replaces the panel with the
                // empty placeholder and leaves isNewsLoaded false, so the next tab selection
                // retries.
                if(res.getResult() == 1){
                    updateNews(res.getData().list);
                }else{
                    mLlNews.removeAllViews();
                    View view = mInflater.inflate(R.layout.market_item_empty_data, null);
                    mLlNews.addView(view);
                }
                // Hides the spinner whatever tab is selected now.
                endLoading();
                
                // The panel is revealed only if the news tab is still checked. The user may have
                // switched tabs while the request ran, and showing news then would cover the other
                // tab.
                if(mRgInfos.getCheckedRadioButtonId() == R.id.rb_news){
                    showNews();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    
    public void execGetStockNotice(){
    	// Same flow as the news fetch: page 1, 20 items, placeholder on failure, reveal only if
    	// the notice tab is still checked.
    	new AsyncTask<Void, Void, RespondGetStockNoticList>(){

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showLoading();
            }

            @Override
            protected RespondGetStockNoticList doInBackground(Void... params) {
            	RequestGetStockNoticList requestGetStockNoticList = new RequestGetStockNoticList();
                requestGetStockNoticList.setNum("20");
                requestGetStockNoticList.setPage("1");
                ArrayList<String> stockCodes = new ArrayList<String>();
                stockCodes.add(mStockCode);
                requestGetStockNoticList.setStockCodes(stockCodes);
                
                RespondGetStockNoticList res = mDataManger.getStockNoticList(requestGetStockNoticList);
                return res;
            }
            
            @Override
            protected void onPostExecute(RespondGetStockNoticList res) {
                super.onPostExecute(res);
                // On success, updateNotice sets isNoticeLoaded. The placeholder path leaves it
                // false.
                if(res.getResult() == 1){
                	updateNotice(res.getData().getList());
                }else{
                    mLlNotice.removeAllViews();
                    View view = mInflater.inflate(R.layout.market_item_empty_data, null);
                    mLlNotice.addView(view);
                }
                endLoading();
                
                if(mRgInfos.getCheckedRadioButtonId() == R.id.rb_notice){
                    showNotice();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    
    public void execGetStockYanBao(){
    	// Same flow for research reports. Its tab is matched by the rb_managerial_ownership id,
    	// both here and in the tab listener.
    	new AsyncTask<Void, Void, RespondGetStockYanBaoList>(){

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showLoading();
            }

            @Override
            protected RespondGetStockYanBaoList doInBackground(Void... params) {
            	RequestGetStockYanBaoList requestGetStockYanBaoList = new RequestGetStockYanBaoList();
            	requestGetStockYanBaoList.setPage("1");
            	requestGetStockYanBaoList.setNum("20");
            	ArrayList<String> stockCodes = new ArrayList<String>();
                stockCodes.add(mStockCode);
                requestGetStockYanBaoList.setStockCodes(stockCodes);
                RespondGetStockYanBaoList res = mDataManger.getStockYanBaoList(requestGetStockYanBaoList);
                return res;
            }
            
            @Override
            protected void onPostExecute(RespondGetStockYanBaoList res) {
                super.onPostExecute(res);
                if(res.getResult() == 1){
                	updateYanBao(res.getData().getList());
                }else{
                    mLlYanBao.removeAllViews();
                    View view = mInflater.inflate(R.layout.market_item_empty_data, null);
                    mLlYanBao.addView(view);
                }
                endLoading();
                
                // Hidden panels stay hidden if another tab was chosen during the request.
                if(mRgInfos.getCheckedRadioButtonId() == R.id.rb_managerial_ownership){
                    showYanBao();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // 【诊股】的数据，点击到更新tab时
    public void updateDiagoseUI(StockNameItem stockNameItem) {
        // The flag is set even for a null item, so the empty placeholder also counts as loaded.
        // Both branches clear the container before adding their view.
        isDiagnoseDataLoaded = true;
        View view = null;
        if (stockNameItem != null) {
            // initViews must bind the income fields from this freshly inflated layout before
            // setIncomeValue writes to them, which is why requestData calls this method first.
            view = mInflater.inflate(R.layout.sell_buy_signal, null);
            mLlDiagnose.removeAllViews();
            mLlDiagnose.addView(view);
            initViews(view);
        } else {
            view = mInflater.inflate(R.layout.market_item_empty_data, null);
            mLlDiagnose.removeAllViews();
            mLlDiagnose.addView(view);
        }
    }
    
    /**
     * Looks up the fields inside the inflated signal layout, not in the parent view given to the
     * constructor.
     */
    private void initViews(View view) {
        mOneYearIncome = (TextView)view.findViewById(R.id.one_year_income_tv);
        mlatestIncome = (TextView)view.findViewById(R.id.latest_income_tv);
        mIncomeButtom = (Button)view.findViewById(R.id.income_btn);
    }
    
    //设置获得的赚钱比例数值
    private void setIncomeValue(String monthIncome,String yearIncome,String type){
        // Parsed with default 0, so an empty or unparsable string counts as 0 and takes the
        // non-positive colour branch. For example, "2.5" takes the first colour and "-1.3" or
        // "abc" takes the second.
        float mmonthIncome = convertToFloat(monthIncome, 0);
        float myearIncome = convertToFloat(yearIncome, 0);
        float mtype = convertToFloat(type, 0);
        //数据根据服务器返回界面获取，收益大于0，显示橙色，否则数值显示绿色
        if(mmonthIncome > 0 ){
            mlatestIncome.setTextColor(Color.parseColor("#FF4800"));
        }else{
            mlatestIncome.setTextColor(Color.parseColor("#12AF45"));
        }

        if(myearIncome > 0 ){
            mOneYearIncome.setTextColor(Color.parseColor("#FF4800"));
        }else{
            mOneYearIncome.setTextColor(Color.parseColor("#12AF45"));
        }
        
        // Only a type of exactly 1 or -1 changes the button text and pressed state. Any other
        // value, including the 0 that an unparsable type becomes, leaves the button as it was.
        if(mtype == 1){
            mIncomeButtom.setText("\u4eca\u65e5\u63a8\u8350: \u6301\u5e01\u89c2\u671b");
            mIncomeButtom.setPressed(true);
        }
        
        if (mtype == -1) {
            mIncomeButtom.setText("\u4eca\u65e5\u63a8\u8350: \u4e70\u5165\u6301\u80a1");
            mIncomeButtom.setPressed(false);

        }

        // Shows the raw strings with "%" appended, not the parsed floats, so "2.50" is displayed
        // as "2.50%".
        mOneYearIncome.setText(yearIncome + "%");
        mlatestIncome.setText(monthIncome + "%");
    }
    //网络请求，获取收益信息
    public void requestData() {
        // Posts to the income path. The response handler builds the diagnosis panel; the error
        // handler only logs.
        String url = new UrlBuilder().setHost(ServerManager.getInstance().getMainServer()).setPath("/Ai/getIncomeInfo").build();
        StringRequest stringReq = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        // Gson returns null for an empty body, and that case gets the empty-data
                        // placeholder.
                        stockNameItem = gson.fromJson(response, StockNameItem.class);
                        if (stockNameItem == null) {
                            updateDiagoseUI(null);
                            return;
                        }
                        
                        JYBLog.d(TAG, "onResponse==============================" +stockNameItem.getStock_name());
                        // The order matters: updateDiagoseUI inflates the layout and binds the
                        // income fields, and only then can setIncomeValue fill them.
                        updateDiagoseUI(stockNameItem);
                       setIncomeValue(stockNameItem.getMonth_income(), stockNameItem.getYear_income(),stockNameItem.getType());
                    }}, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the panel keeps whatever it showed before.
                JYBLog.e(TAG, "onErrorResponse" + error.toString());
            }}) {

            @Override
            protected  Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                JYBLog.d(TAG, "getParams" + mStockCode);
                // Uses the first run of digits in the code, not the first-character trim used by
                // the other diagnosis paths.
                params.put("stockcode", getNumbers(mStockCode));
                return params;
            }
        };
        JVolley.getVolley(mContext).addToRequestQueue(stringReq);
    }
    
    /**
     * 取出字串中的第一段數字
     * @param content
     * @return
     */
    public  String getNumbers(String content) {
        // The loop returns on its first match, so only the first run of digits is used. For
        // example, "ab123cd45" gives "123". With no digits the loop is skipped and "" is returned.
        // The pattern is compiled again on every call.
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            return matcher.group(0);
        }
        return "";
    }
    
    /**
     * A null or empty string returns defaultValue at once. Any parse exception is swallowed and
     * also gives defaultValue. For example, "3.5" gives 3.5f and "N/A" gives the default.
     */
    public static float convertToFloat(String number, float defaultValue) {
        if (TextUtils.isEmpty(number)) {
            return defaultValue;
        }
        float result = defaultValue;
        try {
            result = Float.parseFloat(number);
        } catch (Exception e) {
        }
        return result;
    }
    
    /**
     * 设置诊股数据
     * 
     * @param diagnoseStockInfo
     */
    public void setViewsData(DiagnoseStockInfo diagnoseStockInfo) {
        // Walks the data list and picks the target view by type_id: 0 fills the overall score and
        // both descriptions, and 1 to 5 each fill one text view. Other ids are ignored. If an id
        // appears twice, the later entry overwrites the earlier one.
        List<DiagnoseStockInfo.DataBean> list = diagnoseStockInfo.getData();

        for (DiagnoseStockInfo.DataBean dataBean : list) {
            if (dataBean.getType_id() == 0) {
                mStockValue.setText(dataBean.getScore() + "");

                // 匹配文本
                String description = String.format(
                        MyApplication.getInstance().getString(R.string.diagnose_stock_description),
                        dataBean.getPercentrank());

                mDescriptionUp.setText(description
                        + MyApplication.getInstance().getString(R.string.diagnose_description));

                mDescription.setText(dataBean.getEvaluate() + "");
            }

            if (dataBean.getType_id() == 1) {
                mValue_tv.setText(dataBean.getEvaluate() + "");
            }

            if (dataBean.getType_id() == 2) {
                mTechnical_tv.setText(dataBean.getEvaluate() + "");
            }

            if (dataBean.getType_id() == 3) {
                mOutside_tv.setText(dataBean.getEvaluate() + "");
            }

            if (dataBean.getType_id() == 4) {
                mMainForward_tv.setText(dataBean.getEvaluate() + "");
            }

            if (dataBean.getType_id() == 5) {
                mPersonal_tv.setText(dataBean.getEvaluate() + "");
            }
        }
    }
    
    /**
     * 设置诊股雷达图数据
     * 
     * @param diagnoseStockInfo
     */
    public void setRadarData(DiagnoseStockInfo diagnoseStockInfo) {
        // Sets the empty-data hint, a single transparent layer colour and five vertex labels, then
        // builds the five axis values from the data list.
        mRadarView.setEmptyHint("\u65e0\u6570\u636e");

        //设置背景
        ArrayList<Integer> colors = new ArrayList<Integer>();
        Collections.addAll(colors,
                            Color.parseColor("#00000000"));
        mRadarView.setLayerColor(colors);

        //顶点文字
        ArrayList<String> text = new ArrayList<String>();
        Collections.addAll(text,MyApplication.getInstance().getString(R.string.value),
                                MyApplication.getInstance().getString(R.string.k_line),
                                MyApplication.getInstance().getString(R.string.upside),
                                MyApplication.getInstance().getString(R.string.main),
                                MyApplication.getInstance().getString(R.string.popularity));
        mRadarView.setVertexText(text);

        List<Float> radarData = new ArrayList<Float>();
        // Maps type_id to score. A repeated id keeps its last score, and type 0 is collected but
        // never read below.
        Map<Integer, Integer> map = new HashMap<Integer, Integer>();
        for (int i = 0; i < diagnoseStockInfo.getData().size(); i++) {
            map.put(diagnoseStockInfo.getData().get(i).getType_id(),
                    (diagnoseStockInfo.getData().get(i)).getScore());
        }
        // 估值、K线、上涨、主力、人气
        if (map.get(1) == null) {
            // A missing id adds 0, so there are always exactly five values, one per vertex label.
            // For example, data {1:80, 3:60} gives [80, 0, 60, 0, 0].
            radarData.add(0f);
        } else {
            radarData.add(Float.valueOf((map.get(1))));
        }
        if (map.get(2) == null) {
            radarData.add(0f);
        } else {
            radarData.add(Float.valueOf(map.get(2)));
        }

        if (map.get(3) == null) {
            radarData.add(0f);
        } else {
            radarData.add(Float.valueOf(map.get(3)));
        }

        if (map.get(4) == null) {
            radarData.add(0f);
        } else {
            radarData.add(Float.valueOf(map.get(4)));
        }

        if (map.get(5) == null) {
            radarData.add(0f);
        } else {
            radarData.add(Float.valueOf(map.get(5)));
        }

        Collections.addAll(radarData);
        RadarData data = new RadarData(null, radarData, Color.parseColor("#ECFF4800"));
        mRadarView.addData(data);
        mRadarView.setRadarLineColor(Color.parseColor("#FF4800"));
        mRadarView.setVertexTextColor(Color.parseColor("#414141"));
        mRadarView.setRotationEnable(false);
        // Five rings are drawn, matching the five axes.
        mRadarView.setLayer(5);
        mRadarView.setRadarLineWidth(0.8f);
    }
    
    /**
     * Replaces the shown list. Twenty items add a load-more footer that opens the full list. Fewer
     * than 20, such as 7, add no footer. An empty list sets the end flag and shows only the
     * placeholder.
     */
    public void updateNews(ArrayList<StockNewsItem> newsDatas){
    	mNewsDatas = newsDatas;
    	isNewsLoaded = true;
    	if(mNewsDatas.size()<20){
    		isNewsEnd = true;
    	}else{
    		isNewsEnd = false;
    	}
    	
    	mLlNews.removeAllViews();
    	for(StockNewsItem item : newsDatas){
    		// Passing null as the old view means a fresh row is made for every item and none is
    		// reused.
    		View view = mAdapter.getView(item, null, null);
    		mLlNews.addView(view);
    	}
        
        if(!isNewsEnd){
            View view = mInflater.inflate(R.layout.market_item_load_more, null);
            mLlNews.addView(view);
            
            view.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // Tab index 0 opens the full list on news; the notice and report versions pass
                    // 1 and 2.
                    StockInfoListActivity.intentMe((BaseActivity)mContext, mStockCode, 0);
                    
                }
            });
        }
        
        if(newsDatas.size() == 0){
            View view = mInflater.inflate(R.layout.market_item_empty_data, null);
            mLlNews.addView(view);
        }
    }
    
    /**
     * Same rules as updateNews, applied to the notice panel and flags.
     */
    public void updateNotice(ArrayList<StockNoticItem> noticItem){
    	mNoticItem = noticItem;
    	isNoticeLoaded = true;
    	if(mNoticItem.size()<20){
    		isNoticeEnd = true;
    	}else{
    		isNoticeEnd = false;
    	}
    	
    	mLlNotice.removeAllViews();
    	for(StockNoticItem item : noticItem){
    		View view = mAdapter.getView(item, null, null);
    		mLlNotice.addView(view);
    	}
    	
        if(!isNoticeEnd){
            View view = mInflater.inflate(R.layout.market_item_load_more, null);
            mLlNotice.addView(view);
            
            view.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    StockInfoListActivity.intentMe((BaseActivity)mContext, mStockCode, 1);
                    
                }
            });
        }
        
        if(noticItem.size() == 0){
            View view = mInflater.inflate(R.layout.market_item_empty_data, null);
            mLlNotice.addView(view);
        }
    }
    
    /**
     * Same rules again for the research-report panel and flags.
     */
    public void updateYanBao(ArrayList<StockYANBAOItem> yanbaoItem){
    	mYanBaoItem = yanbaoItem;
    	isYanBaoLoaded = true;
    	if(mYanBaoItem.size()<20){
    		isYanBaoEnd = true;
    	}else{
    		isYanBaoEnd = false;
    	}
    	
    	mLlYanBao.removeAllViews();
    	for(StockYANBAOItem item : yanbaoItem){
    		View view = mAdapter.getView(item, null, null);
    		mLlYanBao.addView(view);
    	}
    	
        if(!isYanBaoEnd){
            View view = mInflater.inflate(R.layout.market_item_load_more, null);
            mLlYanBao.addView(view);
            
            view.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    StockInfoListActivity.intentMe((BaseActivity)mContext, mStockCode, 2);
                    
                }
            });
        }
        
        if(yanbaoItem.size() == 0){
            View view = mInflater.inflate(R.layout.market_item_empty_data, null);
            mLlYanBao.addView(view);
        }
    }
    
    /**
     * Reloads or reveals whichever tab is checked, as the tab listener does, except that the
     * diagnosis branch skips any cached panel and always requests. If no tab is checked, the id is
     * -1 and nothing happens.
     */
    public void updateCurrentTab(){
    	int checkedId = mRgInfos.getCheckedRadioButtonId();
    	
    	if(R.id.rb_news == checkedId){
            if(isNewsLoaded){
                showNews();
            }else{
                execGetStockNews();
            }
        }else if(R.id.rb_notice == checkedId){
            if(isNoticeLoaded){
                showNotice();
            }
            execGetStockNotice();
        }else if (R.id.rb_managerial_ownership == checkedId) {
            if (isYanBaoLoaded) {
                showYanBao();
            } else {
                execGetStockYanBao();
            }
        } else if (R.id.rb_diagnose_stock == checkedId) {
            
            requestData();
        }
    }
    
    /**
     * Hides only the spinner. The fetches decide afterwards whether to reveal a panel.
     */
    public void endLoading(){
        mPbLoading.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Each view has one id, so at most one of the independent checks below fires.
        int id = v.getId();

        // The diagnosis rows open the detail screen with the code minus its first character and a
        // section index from 0 to 4.
        if (R.id.value_point_ll == id) {
            DiagnoseStockActivity.intentMe((BaseActivity) mContext, mStockName,
                    StringUtils.substring(mStockCode, 1, mStockCode.length()), 0);
        }

        if (R.id.technical_point_ll == id) {
            DiagnoseStockActivity.intentMe((BaseActivity) mContext, mStockName,
                    StringUtils.substring(mStockCode, 1, mStockCode.length()), 1);
        }

        if (R.id.outside_select_ll == id) {
            DiagnoseStockActivity.intentMe((BaseActivity) mContext, mStockName,
                    StringUtils.substring(mStockCode, 1, mStockCode.length()), 2);
        }

        if (R.id.main_forward_ll == id) {
            DiagnoseStockActivity.intentMe((BaseActivity) mContext, mStockName,
                    StringUtils.substring(mStockCode, 1, mStockCode.length()), 3);
        }

        if (R.id.personal_point_ll == id) {
            DiagnoseStockActivity.intentMe((BaseActivity) mContext, mStockName,
                    StringUtils.substring(mStockCode, 1, mStockCode.length()), 4);
        }

        // The F10 buttons pass the full code and a page index from 0 to 5.
        if (R.id.rb_company_info == id) { //公司概况
            StockF10Activity.intentMe((BaseActivity)mContext, mStockCode, 0);
        }
        if (R.id.rb_financial_analysis == id) {
            StockF10Activity.intentMe((BaseActivity)mContext, mStockCode, 1);
        }
        if (R.id.rb_dragon_charts == id) {//龙虎榜数据
            StockF10Activity.intentMe((BaseActivity)mContext, mStockCode, 2);
        }
        if (R.id.rb_capital_structure == id) {
            StockF10Activity.intentMe((BaseActivity)mContext, mStockCode, 3);
        }
        if (R.id.rb_shareholders_situation == id) {
            StockF10Activity.intentMe((BaseActivity)mContext, mStockCode, 4);
        }
        if (R.id.rb_managerial_ownership == id) {
            StockF10Activity.intentMe((BaseActivity)mContext, mStockCode, 5);
        }
    }

    public void initViewsData(DiagnoseStockInfo diagnoseStockInfo) {
    }

}
