/*
 * Shows the signed-in user's subscribed services as a tappable list on one page of a tabbed
 * screen. The username is read from the host activity's preferences when the view is created.
 * getMyService then signs it with a fixed nonce and token and posts it to the subscriptions
 * endpoint. On a result of "1" it rebuilds the container with one row per entry from getView. The
 * request repeats when the page is selected while resumed, or on resume when isSelected() holds,
 * and each row opens a list screen, a web page or the simulated trading screen depending on its
 * type.
 */
package com.braririx.ncm.discovery.fragment;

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
import com.braririx.ncm.discovery.bean.MyInvestementItem;
import com.braririx.ncm.home.activity.IANoticListActivity;
import com.braririx.ncm.trade.activity.SimulationTradeActivity;
import com.braririx.ncm.wxpay.payUtil.MD5Util;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyServicePreFragment extends PageFragment implements View.OnClickListener
{
    private static final String TAG = MyServicePreFragment.class.getSimpleName();
    /**
     * Set in onAttach and cleared in onDetach; the success callback checks it for null so that a
     * late response does not touch views after detach.
     */
    private MainTab_twoActivity mActivity;
    private boolean needToRefresh = true;
    private LinearLayout mLlContainer;
    private MyInvestementItem mRes;
    private AreadyOrderItem mOrderItem;
    private ProgressBar mPbLoading;
    private TextView mTvData;
    /**
     * Username read once in initData and reused by every later refresh; it stays empty until
     * onCreateView has run.
     */
    private String uname= "";
    /**
     * Preference store taken from the host activity in onCreateView; getMyService reads it, so no
     * refresh may run before the view is created.
     */
    private MPreferences mMp;

    public MyServicePreFragment()
    {
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to any activity other
        // than MainTab_twoActivity.
        mActivity = (MainTab_twoActivity)activity;
    }

    public void onDetach()
    {
        super.onDetach();
        JYBLog.i(TAG, "onDetach");
        mActivity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        JYBLog.i(TAG, "onCreateView");
        View rootView = inflater.inflate(R.layout.discovery_fragment_myservice, container, false);
        // mMp must be set and setViews must run before initData, because initData calls
        // getMyService, which reads mMp and shows the progress bar.
        mMp = mActivity.mPreferences;
        initArgument();
        setViews(rootView);
        setListeners();
        initData();
        return rootView;
    }

    @Override
    public void onPageSelected() {
        // Refreshes only once resumed, when the views and mMp created in onCreateView exist.
        if(isResumed()){
            getMyService(uname);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        JYBLog.i(TAG, "onResume");
        // needToRefresh is set just before the test, so whether to reload here depends only on
        // isSelected().
        needToRefresh = true;
        if(isSelected() && needToRefresh)
            getMyService(uname);

    }

    /**
     * Posts username, prd, signature and nonce as form fields; the progress bar stays visible
     * until one of the two listeners hides it.
     */
    public void getMyService(final String uname){

        String mAgent = mMp.getString("User_Agent", "");
        final String prd = mMp.getString("Level_Version", "");

        mPbLoading.setVisibility(View.VISIBLE);

        final String nonce = "YOUR_SIGN_NONCE";
        final String token = "YOUR_SIGN_TOKEN";
        // signature = md5 of the sorted and joined username, nonce and token
        String[] strArray = { uname, nonce, token };
        // Sorting makes the joined string independent of argument order: with username "zed",
        // nonce "n1" and token "t9" the array becomes n1, t9, zed and the hashed text is
        // "n1t9zed"; an empty username sorts first and adds nothing.
        Arrays.sort(strArray);
        StringBuffer str = new StringBuffer();
        for(int i = 0; i < strArray.length; i++){
            str.append(strArray[i]);
        }
        String mStrSgin = str.toString();
        String finalSignature = null;
        try {
            // If getMd5 throws, the exception is ignored and the signature stays null.
            finalSignature = MD5Util.getMd5(mStrSgin);
        } catch (Exception e) {
        }
        // Copied into a final local so that the anonymous getParams override can capture it.
        final String finalSignature1 = finalSignature;

        UrlBuilder builder = new UrlBuilder();
        String url = builder.setHost(ServerManager.getMainServer()).setPath("/app/subscriptions").build();
        JYBLog.d("ServicePayFragment =====  ", url );
        JYBLog.d(TAG, "" + uname + " , " + prd);
        StringRequest req = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    private List<AreadyOrderItem.DataBean> mData;
                    @Override
                    public void onResponse(String response) {
                        JYBLog.d("MyServicePreFragment ===xx==  ", response);
                        // Returns before any view update once onDetach has cleared mActivity.
                        if (mActivity == null) {
                            return;
                        }
                        mPbLoading.setVisibility(View.GONE);
                        Gson gson = new Gson();
                        mOrderItem = gson.fromJson(response, AreadyOrderItem.class);
                        mData = mOrderItem.getData();
                        // A result of "1" replaces every row; any other result keeps the old rows
                        // and only shows the tv_data view.
                        if(mOrderItem.getResult().equals("1")){
                            mLlContainer.removeAllViews();
                            // getView receives a null convertView, so every row is freshly
                            // inflated.
                            for(AreadyOrderItem.DataBean data : mOrderItem.getData()){
                                View saleItem = getView(data, null, null);
                                mLlContainer.addView(saleItem);
                            }
                            mTvData.setVisibility(View.GONE);
                        }else {
                            mTvData.setVisibility(View.VISIBLE);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the previous rows stay in place and the tv_data
                // view is shown.
                mPbLoading.setVisibility(View.GONE);
                mTvData.setVisibility(View.VISIBLE);

            }
        }){
            // Volley calls this to build the form-encoded body of the POST.
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String>map = new HashMap<String, String>();
                map.put("username", uname);
                map.put("prd",prd);
                map.put("signature",finalSignature1);
                map.put("nonce",nonce);

                return map;
            }

        };

        JVolley.getVolley(mActivity).addToRequestQueue(req);
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        JYBLog.i(TAG, "onHiddenChanged");
    }

    private void setViews(View rootView)
    {
        mLlContainer = (LinearLayout)rootView.findViewById(R.id.ll_container);
        mPbLoading = (ProgressBar) rootView.findViewById(R.id.pb_loading);
        mTvData = (TextView) rootView.findViewById(R.id.tv_data);
    }

    @Override
    public void onClick(View v)
    {

    }


    private void initData(){
        // An empty stored username still produces a request, signed over the nonce and token
        // alone.
        uname = mActivity.mPreferences.getString("prefer_username", "");
        getMyService(uname);
    }

    /**
     * Fills in the entry's name and image, then attaches a click handler that routes by the
     * entry's type string.
     */
    private View getView(final AreadyOrderItem.DataBean item, View convertView, View parent){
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
        // An empty image URL leaves the image view as inflated; any other value is loaded through
        // the shared Volley image loader.
        if("".equals(item.getImage())){
        }else {
            holder.mIvImg.setImageUrl(item.getImage(), JVolley.getVolley(mActivity).getImageLoader());
        }


        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AreadyOrderItem.DataBean data = item;
                // "list" opens the notice list with the entry's name and its numeric id as text,
                // "url" opens its URL titled by name, and "mncp" opens simulated trading; "action"
                // and any other type do nothing.
                if(data.getType().equals("list")){
                    JYBLog.d(TAG + "003 nid = ", data.getNid()+"");
                    IANoticListActivity.intentMe(mActivity, data.getName(), data.getNid()+"");
                }else if(data.getType().equals("url")){
                    UrlActivity.intentMe(mActivity, data.getUrl(), data.getName());
                }else if(data.getType().equals("mncp")){
                    SimulationTradeActivity.intentMe(mActivity);
                }else if(data.getType().equals("action")){

                }

            }
        });

        return convertView;
    }
    /**
     * Holds a row's child views and is stored on the row with setTag, so a reused convertView can
     * skip findViewById.
     */
    class ViewHolder {
        NetworkImageView mIvImg;
        TextView mTvName;
        TextView mTvSummary;
    }
    class SaleViewHolder {
        NetworkImageView mIvImg;
        TextView mTvName;
        TextView mTvSummary;
        TextView mTvPrice;
        TextView mTvOutDate;
    }
 
    /**
     * True only while the host activity and its page are resumed, the current tab fragment is a
     * DiscoveryFragment whose current item index is 1, and this fragment is resumed; onResume uses
     * it to avoid loading while the page is not shown.
     */
    public boolean isSelected(){
        return mActivity != null && mActivity.isPageResumed()
                && mActivity.getCurFragment() instanceof DiscoveryFragment
                && ((DiscoveryFragment) mActivity.getCurFragment()).getCurrentItem() == 1 && isResumed();
    }


    /**
     * Attaches an empty argument bundle; initArgument reads nothing from it.
     */
    public static MyServicePreFragment newInstance()
    {
        JYBLog.i(TAG, "newInstance");
        MyServicePreFragment f = new MyServicePreFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    private void initArgument()
    {
    }

    private void setListeners()
    {

    }
}
