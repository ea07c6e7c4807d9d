/*
 * Shows the user's subscribed stocks and subscription history in one sectioned list, plus a button
 * for adding stocks. Subscriptions are cached in a local table under the key uid+"1", and history
 * under uid+"". requestData fetches the subscriptions from /Ai/getSubscribeList, writes them into
 * the cache and renders them. requestDataFromDatabase reads the cache and also renders what it
 * reads. onResume and initData either show only the add button (userVersion 1), render from the
 * cache, or fetch from the server when the cache is empty. The add button first runs
 * alertToRegist, which may open UrlAddButtonActivity instead of the stock search, based on the
 * "nidset" and "ordermap" preferences and the "app_setting" link list.
 */
package com.braririx.ncm.home.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.Util.volley.JVolley;
import com.braririx.ncm.adviser.bean.AppSettingItem;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.comm.PageFragment;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.comm.UrlAddButtonActivity;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.datamanager.database.TbMyStockHelper;
import com.braririx.ncm.home.adapter.SubscrimeSockAdapter;
import com.braririx.ncm.home.base.BaseRecyclerAdapter;
import com.braririx.ncm.home.been.NeedPayFunctionList;
import com.braririx.ncm.home.been.SubscrimeItem;
import com.braririx.ncm.markets.activity.SubscrimeStockSearchActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubscribeFragment extends PageFragment {
    protected LayoutInflater mInflater;
    protected Bundle mBundle;
    protected Context mContext;
    protected View mRoot;
    private static final String TAG = "SubscribeFragment";
    public SubscrimeItem subscrimeItem;
    private RecyclerView mRecyclerView;
    private SubscrimeSockAdapter mSubscrimeSockAdapter;
    public MPreferences mPreferences;
    private List<AppSettingItem.DataBean.AIBean.LnkBean> mBannerBean;
    private List<String> urls;
    private NeedPayFunctionList needPayFunctionList;
    /**
     * Read from preferences again on every alertToRegist call, so it reflects the values stored at
     * the time of the click.
     */
    private Map<String, String> nidSet;
    private ImageButton mIbAddMyStock;
    public ArrayList<BaseStockInfo> mStockInfoArrayList = new ArrayList<>();
    /**
     * Built from the application context when the fragment object is constructed, so it exists
     * before onAttach.
     */
    private TbMyStockHelper mMyStockService = new TbMyStockHelper(MyApplication.getInstance());
    /**
     * Field initialisers run once, when the fragment is constructed, with a default of 0. A user
     * id stored later is not seen by this instance.
     */
    int uid = MPreferences.getInstance(MyApplication.getInstance()).getInt("user_ID",0);
    /**
     * Defaults to -1 when unset. A value of 1 switches onResume and initData to the
     * add-button-only mode.
     */
    int userVersion = MPreferences.getInstance(MyApplication.getInstance()).getInt("user_version",-1);
    Map<String, String> orderMap = new HashMap<>();

    public SubscribeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onPageSelected() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(getLayoutId(), container, false);
        // Needs mContext, which onAttach sets before onCreateView runs.
        mPreferences = new MPreferences(mContext);
        initWidget(mRoot);
        return  mRoot;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mBundle = null;
    }

    protected void initWidget(View root) {
        mIbAddMyStock = (ImageButton) root.findViewById(R.id.ib_add_mystock);
        mRecyclerView = (RecyclerView) root.findViewById(R.id.recyclerView_subscribe_stock);
        mIbAddMyStock = (ImageButton) root.findViewById(R.id.ib_add_mystock);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mSubscrimeSockAdapter = new SubscrimeSockAdapter(getContext());
        mRecyclerView.setAdapter(mSubscrimeSockAdapter);
        mIbAddMyStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A true result means alertToRegist has already opened another screen, so the
                // stock search is skipped.
                if (alertToRegist()){

                }else {
                    SubscrimeStockSearchActivity.intentMe((Activity) mContext);
                }

            }
        });
        setListeners();
        // Created here because onResume calls it, and onResume always runs after onCreateView.
        needPayFunctionList = new NeedPayFunctionList(mPreferences,mContext);
    }

    protected int getLayoutId() {
        return R.layout.fragment_subscribe;
    }
    protected void initBundle(Bundle bundle) {
    }
    protected void initData() {
        // With userVersion 1 the list is hidden and only the add button shows. Otherwise the cache
        // is rendered, and the server is asked only when the cached subscription list is empty.
        if (1==userVersion){
            mIbAddMyStock.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }else if (requestDataFromDatabase() !=null && requestDataFromDatabase().size()!=0) {
            requestDataFromDatabase();
        }else {
            requestData();
        }
    }
    public void requestData(){
        String url = new UrlBuilder()
                .setHost(ServerManager.getInstance().getMainServer())
                .setPath("/Ai/getSubscribeList")
                .build();
        // POST request. The user id is sent as the form field userid supplied by getParams below.
        StringRequest stringRequest =new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                subscrimeItem = gson.fromJson(response,SubscrimeItem.class);

                if (subscrimeItem != null ){
                    JYBLog.d(TAG,"onResponse" + subscrimeItem.getList());
                    if (subscrimeItem.getList() != null){
                        // The list is cleared before refilling, so the cache written below holds
                        // exactly the server's list.
                        mStockInfoArrayList.clear();
                        for (SubscrimeItem.ListBean listBean : subscrimeItem.getList()){
                            BaseStockInfo baseStockInfo = new BaseStockInfo();
                            baseStockInfo.setStockCode(listBean.getStock_code());
                            baseStockInfo.setStockName(listBean.getStock_name());
                            mStockInfoArrayList.add(baseStockInfo);
                        }
                    }
                }
                // Writes under uid+"1", the same key requestDataFromDatabase reads. For uid 42
                // that key is "421", while history uses "42". A filled cache lets the next resume
                // skip the network.
                mMyStockService.insertMyStock(uid+"1",mStockInfoArrayList);

                // A null reply renders an empty subscription list, so only the history section or
                // the add button remains.
                adapterSetData(subscrimeItem != null ? (ArrayList<SubscrimeItem.ListBean>) subscrimeItem.getList() : new ArrayList<SubscrimeItem.ListBean>());
            }
        }, new Response.ErrorListener() {
            // Errors are ignored; whatever the adapter showed before stays on screen.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }
        ){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> maps = new HashMap<>();
                maps.put("userid",uid+"");
                return maps;
            }
        };
        JVolley.getVolley(mContext).addToRequestQueue(stringRequest);
    }

    private ArrayList<SubscrimeItem.ListBean> requestDataFromDatabase(){
        // Cached subscriptions become rows of type 0. The rebuilt list is also rendered before it
        // is returned.
        ArrayList<BaseStockInfo> stockInfoArrayList =mMyStockService.getMyStock(uid+"1");
        ArrayList<SubscrimeItem.ListBean> listBeans = new ArrayList<>();
        for (BaseStockInfo stockInfo : stockInfoArrayList){
            SubscrimeItem.ListBean listBean = new SubscrimeItem.ListBean();
            listBean.setStock_code(stockInfo.getStockCode());
            listBean.setStock_name(stockInfo.getStockName());
            listBean.setType(0);
            listBeans.add(listBean);
        }
        adapterSetData(listBeans);

        return  listBeans;
    }
    /**
     * 适配器填充数据
     * @param subscrimeStockList
     */
    private void adapterSetData(ArrayList<SubscrimeItem.ListBean> subscrimeStockList){
        // History comes from the uid+"" key and becomes rows of type 2.
        ArrayList<BaseStockInfo> stockInfoArrayList =mMyStockService.getMyStock(uid+"");
        ArrayList<SubscrimeItem.ListBean> listBeans = new ArrayList<>();
        for (BaseStockInfo stockInfo : stockInfoArrayList){
            SubscrimeItem.ListBean listBean = new SubscrimeItem.ListBean();
            listBean.setStock_code(stockInfo.getStockCode());
            listBean.setStock_name(stockInfo.getStockName());
            listBean.setType(2);
            listBeans.add(listBean);
        }
        // Cleared first, so every call rebuilds the whole list.
        mSubscrimeSockAdapter.clear();
        // The order is: a type 3 header, the subscription rows, a type 4 add row, a type 1 history
        // header, then the type 2 history rows. Only the type 4 row reacts to clicks, in
        // setListeners.
        if (subscrimeStockList  != null && subscrimeStockList.size() != 0){
            mSubscrimeSockAdapter.addItem(new SubscrimeItem.ListBean("已订阅",3));
            mSubscrimeSockAdapter.addAll(subscrimeStockList);
            mSubscrimeSockAdapter.addItem(new SubscrimeItem.ListBean("+添加订阅",4));
            mSubscrimeSockAdapter.addItem(new SubscrimeItem.ListBean("订阅历史",1));
            mSubscrimeSockAdapter.addAll(listBeans);
            mIbAddMyStock.setVisibility(View.GONE);
        }else if (listBeans.size()!=0){
            mSubscrimeSockAdapter.addItem(new SubscrimeItem.ListBean("已订阅",3));
            mSubscrimeSockAdapter.addAll(subscrimeStockList);
            mSubscrimeSockAdapter.addItem(new SubscrimeItem.ListBean("+添加订阅",4));
            mSubscrimeSockAdapter.addItem(new SubscrimeItem.ListBean("订阅历史",1));
            mSubscrimeSockAdapter.addAll(listBeans);
            mIbAddMyStock.setVisibility(View.GONE);
        }else {
            // Nothing to show at all, so the add button is made visible.
            mIbAddMyStock.setVisibility(View.VISIBLE);
        }
    }

    public void setListeners() {
        mSubscrimeSockAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i, long l) {
                // Only the type 4 add row responds to a click; it opens the stock search.
                if (mSubscrimeSockAdapter.getItem(i).getType() == 4){
                    SubscrimeStockSearchActivity.intentMe((Activity) mContext);
                }
            }
        });

    }

    /**
     * Returns true only when it has started UrlAddButtonActivity. If "nidset" has no "1003" key,
     * or "ordermap" maps "1003" to "0", it returns false and the caller opens the search. A
     * missing or empty order entry, or any other value, opens the link at index 1 of the
     * app_setting list, if that entry is present.
     */
    private boolean alertToRegist(){
        nidSet  = mPreferences.getHashMapData("nidset");
        orderMap = mPreferences.getHashMapData("ordermap");
        JYBLog.d(TAG,""+nidSet.size());
        if (nidSet != null && nidSet.containsKey("1003")) {
            if (orderMap.get("1003") != null && orderMap.get("1003") != ""){
                if (orderMap.get("1003").equals("0")){
                    return false;
                }else {
                    // Index 1 of the link list supplies the URL and title; the "1003" key and its
                    // nidset value are passed along with them.
                    if (getInitLnkData().get(1) != null){
                        JYBLog.d(TAG,"UrlAddButtonActivity1");
                        UrlAddButtonActivity.intentMe(getContext(),getInitLnkData().get(1).getUrl(),getInitLnkData().get(1).getTitle(),"1003",nidSet.get("1003"));
                        return true;
                    }

                }
            }else {
                if (getInitLnkData().get(1) != null){
                    JYBLog.d(TAG,"UrlAddButtonActivity2");
                    UrlAddButtonActivity.intentMe(getContext(),getInitLnkData().get(1).getUrl(),getInitLnkData().get(1).getTitle(),"1003",nidSet.get("1003"));
                    return true;
                }
            }
        }
        return false;
    }
    private List<AppSettingItem.DataBean.AIBean.LnkBean> getInitLnkData() {
        // The "app_setting" preference is parsed as JSON with Gson. The method returns the
        // data.AI.lnk list, or null when there is no AI section.
        String noticeData = mPreferences.getString("app_setting", "");
        urls = new ArrayList<>();
        mBannerBean = new ArrayList<>();
        if (noticeData != null) {
            AppSettingItem noticeItem = new Gson().fromJson(noticeData, AppSettingItem.class);
            if (noticeItem != null) {
                if (noticeItem.getData().getAI() != null){
                    return noticeItem.getData().getAI().getLnk();
                }
            } else {
                return noticeItem.getData().getAI().getLnk();
            }
        }
        return null;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Makes the same choice as initData, on every resume, for example when returning from the
        // search screen opened above.
        if (1==userVersion){
            mIbAddMyStock.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }else if (requestDataFromDatabase() !=null && requestDataFromDatabase().size()!=0) {
            requestDataFromDatabase();
        }else {
            requestData();
        }

        // Refreshes the pay-status data through NeedPayFunctionList each time the fragment
        // resumes.
        needPayFunctionList.execGetIsPay();
        needPayFunctionList.execGetNeedPayFunction();
    }

    /**
     * @return A new instance of fragment SubscribeFragment.
     */
    public static SubscribeFragment newInstance() {
        SubscribeFragment fragment = new SubscribeFragment();
        return fragment;
    }



}
