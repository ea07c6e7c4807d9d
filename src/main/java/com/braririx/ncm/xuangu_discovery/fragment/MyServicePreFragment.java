/*
 * Lists the services the signed-in user has subscribed to, inside a page of the discovery pager.
 * initData reads the stored username and calls getMyService, which signs the request, POSTs it
 * through Volley to the main server's /app/subscriptions path, and rebuilds the row container from
 * the reply. Later refreshes come from onResume when isSelected says this page is showing, and
 * from onPageSelected while the fragment is resumed. Each row opens a different screen when
 * clicked, depending on the item's type.
 */
package com.braririx.ncm.xuangu_discovery.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.Util.volley.JVolley;
import com.braririx.ncm.adviser.bean.AreadyOrderItem;
import com.braririx.ncm.comm.MainTab_twoActivity;
import com.braririx.ncm.comm.PageFragment;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.comm.UrlActivity;
import com.braririx.ncm.home.activity.IANoticListActivity;
import com.braririx.ncm.trade.activity.SimulationTradeActivity;
import com.braririx.ncm.wxpay.payUtil.MD5Util;
import com.braririx.ncm.xuangu_discovery.bean.MyInvestementItem;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyServicePreFragment extends PageFragment
        implements View.OnClickListener {

    private static final String TAG = MyServicePreFragment.class.getSimpleName();

    private MainTab_twoActivity mActivity;
    /**
     * Holds the last parsed subscription reply; it is replaced on each response.
     */
    private AreadyOrderItem mOrderItem;

    private boolean needToRefresh = true;
    private LinearLayout mLlContainer;
    private ProgressBar mPbLoading;
    private TextView mTvData;
    private MPreferences mMp;
    private MyInvestementItem mRes;

    /**
     * Filled by initData from the prefer_username preference and reused by every later refresh.
     */
    private String uname = "";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (MainTab_twoActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        JYBLog.i(TAG, "onDetach");
        mActivity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        JYBLog.i(TAG, "onCreateView");
        View rootView = inflater.inflate(R.layout.discovery_fragment_myservice, container, false);
        // mMp comes from the host and must be set before initData, because getMyService reads
        // preferences through it.
        mMp = mActivity.mPreferences;
        initArgument();
        // setViews has to come before initData, because getMyService shows mPbLoading at once and
        // the reply fills mLlContainer.
        setViews(rootView);
        setListeners();
        initData();
        return rootView;
    }

    @Override
    public void onPageSelected() {
        // Fetches only while resumed; a selection made before then is covered by onResume's own
        // isSelected check.
        if (isResumed()) {
            getMyService(uname);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        JYBLog.i(TAG, "onResume");
        needToRefresh = true;
        // Refreshes only when isSelected confirms this page is the one showing in the current main
        // tab.
        if (isSelected() && needToRefresh) {
            getMyService(uname);
        }
    }

    public void getMyService(String uname) {
    	
    	mMp.getString("User_Agent","");        
        String prd = mMp.getString("Level_Version", "");		
        // The spinner is shown before the request goes out, and the success and error listeners
        // hide it again.
        mPbLoading.setVisibility(View.VISIBLE); 
        // signature = md5 of the sorted parts concatenated
        String[] strings = new String[]{ uname, "NONCE_PLACEHOLDER", "SIGN_TOKEN_PLACEHOLDER"};
        // Sorting uses String.compareTo, which compares UTF-16 code units, so parts "b", "c", "a"
        // would be hashed as "abc" whatever position the username started in.
        Arrays.sort(strings);
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < 3; i++) {
            buffer.append(strings[i]);
        }

        String target = buffer.toString();
        String result = null;

        // If MD5Util throws, the exception is swallowed and result stays null, and getParams then
        // sends that null as the signature.
        try {
            result = MD5Util.getMd5(target);

            JYBLog.d(TAG , result);

        } catch (Exception e) {

        }
        // Copied into a final local so the anonymous request class can read it in getParams.
        final String finalResult = result;

        UrlBuilder urlBuilder = new UrlBuilder();
        urlBuilder.setHost(ServerManager.getInstance().getMainServer()).setPath("/app/subscriptions");

        String Url1 = urlBuilder.build();
        JYBLog.d("ServicePayFragment =====  ", Url1);
        JYBLog.d(TAG , uname+" , "+prd+", "+result);
        JVolley.getVolley(mActivity).addToRequestQueue(new StringRequest(Request.Method.POST
                , Url1,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JYBLog.d("MyServicePreFragment ===xx==  " , response);
						// The reply can arrive after onDetach, and returning early here leaves the
						// views of a detached fragment untouched.
						if (mActivity == null) {
							return;
						}
						mPbLoading.setVisibility(View.GONE);
						Gson g = new Gson();
						mOrderItem = g.fromJson(response, AreadyOrderItem.class);
						List<AreadyOrderItem.DataBean> items = mOrderItem.getData();			//订阅的服务item

						// Only a result of "1" counts as success. The container is cleared first
						// so repeated refreshes do not stack rows, and one row is added per
						// DataBean in reply order.
						if(mOrderItem.getResult().equals("1")) {
						    mLlContainer.removeAllViews();

							for (AreadyOrderItem.DataBean item : mOrderItem.getData()) {
								mLlContainer.addView(getView(item, null, null));
							}
							mTvData.setVisibility(View.GONE);
						} else {
						    // Any other result shows the empty-data text but leaves earlier rows
						    // in place.
						    mTvData.setVisibility(View.VISIBLE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mPbLoading.setVisibility(View.GONE);
                        mTvData.setVisibility(View.VISIBLE);
                    }
                }
        )

{
        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            Map<String, String> map = new HashMap<String, String>();
            		map.put("username",uname);
            		map.put("prd",prd);
            		map.put("signature" , finalResult);
					map.put("nonce" , "NONCE_PLACEHOLDER");
            return map;
        }

}
        );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        JYBLog.i(TAG, "onHiddenChanged");
    }

    private void setViews(View rootView) {

        mLlContainer = (LinearLayout) rootView.findViewById(R.id.ll_container);
        mPbLoading = (ProgressBar) rootView.findViewById(R.id.pb_loading);
        mTvData = (TextView) rootView.findViewById(R.id.tv_data);

    }

    private void setListeners() {
    }

    private void initData() {
        uname = mActivity.mPreferences.getString("prefer_username", "");    	
        getMyService(uname);

    }

    /**
     * Caches a row's child views in the row's tag, so a reused row skips findViewById.
     */
    class ViewHolder {
        TextView mTvName;
        TextView mTvSummary;
        NetworkImageView mIvImg;
    }

    class SaleViewHolder {
        TextView mTvName;
        TextView mTvSummary;
        TextView mTvPrice;
        TextView mTvOutDate;
        NetworkImageView mIvImg;
    }

    /**
     * Every call here passes null for convertView, so each row is freshly inflated; the holder
     * branch applies only to a reused view.
     */
    private View getView(final AreadyOrderItem.DataBean item, View convertView, View parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.discovery_item_funtion, null);
            holder = new ViewHolder();
            holder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.mTvSummary = (TextView) convertView.findViewById(R.id.tv_summary);
            holder.mIvImg = (NetworkImageView) convertView.findViewById(R.id.iv_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mTvName.setText(item.getName());


        // The image is requested through Volley's ImageLoader only when the URL is not the empty
        // string.
        if (!"".equals(item.getImage())) {
            holder.mIvImg.setImageUrl(item.getImage(), JVolley.getVolley(mActivity).getImageLoader());
        }
        
convertView.setOnClickListener(new View.OnClickListener() {

    @Override
    public void onClick(View v) {
		
		AreadyOrderItem.DataBean bean = item;
			
			// Dispatches on the item's type: "list" opens the notice list for its nid, "url" opens
			// its web address titled with its name, and "mncp" opens the simulation trade screen.
			// "action" or any other type does nothing.
			if(bean.getType().equals("list")){
            JYBLog.d(TAG+"003 nid = " ,bean.getNid()+"" );
			IANoticListActivity.intentMe(mActivity, bean.getName(), bean.getNid()+"");
			}else if(bean.getType().equals("url")){
			UrlActivity.intentMe(mActivity, bean.getUrl(), bean.getName());
			}
			else if(bean.getType().equals("mncp")){
			SimulationTradeActivity.intentMe(mActivity);  //模拟 仓位
			}else if(bean.getType().equals("action")) {
            }

    }
});
        return convertView;
    }

    // ---------------------- 页面 数据 起=====
    public static MyServicePreFragment newInstance() {
        JYBLog.i(TAG, "newInstance");
        MyServicePreFragment fragment = new MyServicePreFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void initArgument() {
    }
    // ---------------------- 页面 数据 止----------


    public boolean isSelected() {
        // True only when the host is resumed, its current main tab is a DiscoveryFragment whose
        // pager is on item 1, and this fragment is resumed.
        return mActivity != null
                && mActivity.isPageResumed()
                && mActivity.getCurFragment() instanceof DiscoveryFragment
                && ((DiscoveryFragment) mActivity.getCurFragment()).getCurrentItem() == 1
                && isResumed();
    }

}
