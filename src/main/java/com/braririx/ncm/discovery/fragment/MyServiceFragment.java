/*
 * A pager sub-page that lists the app's service functions. On view creation it reads the username
 * from the activity's preferences and sends a Volley GET to the main server's /App/Functions
 * endpoint. The JSON reply is parsed with Gson, and on success each returned item becomes a row
 * with a name, a network image and a click that opens ServicePreviewActivity. The request is
 * repeated whenever the parent pager reports this page selected while the fragment is resumed. The
 * host must be a MainTab_twoActivity, whose preferences and Volley queue this class uses.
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
import com.braririx.ncm.comm.MainTab_twoActivity;
import com.braririx.ncm.comm.PageFragment;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.discovery.activity.ServicePreviewActivity;
import com.braririx.ncm.discovery.bean.MyInvestementItem;

/**
 * As a PageFragment, it receives onPageSelected calls from the parent pager's listener.
 */
public class MyServiceFragment extends PageFragment implements View.OnClickListener {
    private static final String TAG = MyServiceFragment.class.getSimpleName();
    private MPreferences mMp;

    private LinearLayout mLlContainer;
    private MyInvestementItem mRes;
    private ProgressBar mPbLoading;
    private boolean needToRefresh = true;
    private MainTab_twoActivity mActivity;
    /**
     * The username is read in initData and reused when the page is selected again.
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
        View view = inflater.inflate(R.layout.discovery_fragment_myservice, container, false);
        // Preferences come from the activity set in onAttach, which must have run first. setViews
        // must also precede initData, because getMyService shows mPbLoading.
        mMp = mActivity.mPreferences;
        initArgument();
        setViews(view);
        setListeners();
        initData();
        return view;
    }

    @Override
    public void onPageSelected() {
        // When the fragment is not resumed, a selection triggers no request.
        if (isResumed()) {
            getMyService(uname);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        JYBLog.i(TAG, "onResume");
        needToRefresh = true;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    public void getMyService(String uname) {
        // These stored values are sent as the agent and prd query parameters.
        String user_agent = mMp.getString("User_Agent", "");
        String level_version = mMp.getString("Level_Version", "");
        mPbLoading.setVisibility(View.VISIBLE);
        String url = new UrlBuilder()
                .setHost(ServerManager.getInstance().getMainServer())
                .setPath("/App/Functions")
                .append("agent", user_agent)
                .append("prd", level_version)
                .append("apiversion", "1.0")
                .append("terminaltype", "android")
                .build();
        JYBLog.i(TAG + " url= ", url);
        StringRequest req = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A response arriving after onDetach is dropped, so views are not touched
                        // once the fragment has left its activity.
                        if (mActivity == null) {
                            return;
                        }
                        mPbLoading.setVisibility(View.GONE);
                        Gson gson = new Gson();
                        mRes = gson.fromJson(response, MyInvestementItem.class);
                        JYBLog.i(TAG, response);
                        // Rows are replaced only when result is "1". The container is cleared
                        // first, so repeated loads replace the list instead of appending
                        // duplicates. Any other result leaves the previous rows in place.
                        if (mRes.getResult().equals("1")) {

                            mLlContainer.removeAllViews();
                            JYBLog.i(TAG + " = ", response);
                            for (MyInvestementItem.DataBean item : mRes.getData()) {
                                // A null convertView is passed, so each item inflates a new row.
                                mLlContainer.addView(getView(item, null, null));
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the spinner is hidden, and any earlier rows stay.
                mPbLoading.setVisibility(View.GONE);
            }
        });
        // The request goes on the shared queue obtained through the activity.
        JVolley.getVolley(mActivity).getRequestQueue().add(req);
    }

    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        JYBLog.i(TAG, "onHiddenChanged");
    }

    private void initArgument() {

    }

    private void setViews(View rootView) {
        mLlContainer = (LinearLayout) rootView.findViewById(R.id.ll_container);
        mPbLoading = (ProgressBar) rootView.findViewById(R.id.pb_loading);
    }

    private void setListeners() {

    }

    private void initData() {
        uname = mActivity.mPreferences.getString("prefer_username", "");
        getMyService(uname);

    }


    private View getView(final MyInvestementItem.DataBean item, View convertView, View parent) {
        ViewHolder holder;
        // With no view to reuse, it inflates a row and caches its child views in a ViewHolder on
        // the tag. A reused view would take its holder from that tag instead.
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.discovery_item_funtion, null);
            holder = new ViewHolder();
            holder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.mTvSummary = (TextView) convertView.findViewById(R.id.tv_summary);
            holder.mIvImg = (NetworkImageView) convertView.findViewById(R.id.iv_img);
            convertView.setTag(holder);
        } else {
            holder = (MyServiceFragment.ViewHolder) convertView.getTag();
        }
        holder.mTvName.setText(item.getName());
        // When the URL equals the empty string, setImageUrl is skipped and the view keeps whatever
        // image it had.
        if (!"".equals(item.getImage())) {
            holder.mIvImg.setImageUrl(item.getImage(), JVolley.getVolley(mActivity).getImageLoader());
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JYBLog.d(TAG + " url", item.getExample_url());
                JYBLog.d(TAG + " nid", item.getNid() + "xx");
                JYBLog.d(TAG + " name", item.getName() + "xx");
                // Opens the preview with the item's example URL, nid and name.
                ServicePreviewActivity.intentMe(mActivity, item.getExample_url(), item.getNid(), item.getName());
            }
        });

        return convertView;
    }

    public static MyServiceFragment newInstance() {
        JYBLog.i(TAG, "newInstance");
        MyServiceFragment fragment = new MyServiceFragment();
        // An empty Bundle is attached so getArguments is non-null.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Holds a row's child views, stored as the row's tag by getView.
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

}
