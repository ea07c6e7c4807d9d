/*
 * Builds the adviser tab from a cached app-setting JSON. onCreateView reads the text stored under
 * "app_setting" in the host activity's preferences and parses it with Gson into sections. setViews
 * then fills up to three LinearLayout containers with one row per section item. Rows come from a
 * shared inflate-and-bind helper (the two getView overloads) and carry click listeners that open a
 * web page, a notice list or the simulated trading screen. initAppSettingData fetches fresh
 * settings over Volley and only writes them back to preferences, so new content appears the next
 * time the view is created. mActivity is set in onAttach and cleared in onDetach, and row building
 * and every click handler go through it.
 */
package com.braririx.ncm.adviser.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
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
import com.braririx.ncm.adviser.bean.AppIAItems;
import com.braririx.ncm.comm.MainTab_twoActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.comm.UrlActivity;
import com.braririx.ncm.datamanager.AppFunctionItem;
import com.braririx.ncm.datamanager.AppIAItem;
import com.braririx.ncm.datamanager.BaseRequest;
import com.braririx.ncm.datamanager.ProtocolParser;
import com.braririx.ncm.home.activity.IANoticListActivity;
import com.braririx.ncm.trade.activity.SimulationTradeActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class AdviserFragment extends Fragment {
    private static final String TAG = "AdviserFragment";
    /**
     * Host activity cast in onAttach; it supplies the preferences and the layout inflater, and is
     * the context passed to every screen launched from a row.
     */
    private MainTab_twoActivity mActivity;
    private LinearLayout mLlShouFei;
    private LinearLayout mLlZhuCe;
    private LinearLayout mLlTeQuanArea;
    private LinearLayout mLlTeQuan;

    private RequestQueue mRequestQueue;
    private Handler mHandler = new Handler();
    private MyApplication myApplication = MyApplication.getInstance();
    private MPreferences mPreferences;
    /**
     * Sections parsed from the cached settings; indexes 0, 1 and 2 map to the three containers in
     * order, and the field stays null when nothing usable is cached.
     */
    private List<AppIAItems.DataBean.IABean> mInitData;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (MainTab_twoActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        JYBLog.i(TAG, "onDetach");
        // Cleared so the fragment keeps no reference to the activity it was attached to.
        mActivity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.adiviser_fragment_main, container, false);

        // Preferences must be taken from the activity before getInitData, which reads them;
        // onAttach has already run by this point, so mActivity is set.
        mPreferences = mActivity.mPreferences;
        // getInitData parses the stored JSON again on each call, so the null check and the
        // assignment each do a full parse of the same text.
        if (getInitData() != null) {
            mInitData = getInitData();
        }
        // setViews needs mInitData already loaded; initArgument, setListeners and initData have
        // empty bodies.
        initArgument();
        setViews(view);
        setListeners();
        initData();

        return view;
    }

    private void initArgument() {

    }

    private void setViews(View rootView) {
        TextView tv_ll_adviser_title001 = (TextView) rootView.findViewById(R.id.ll_adviser_title001);
        TextView tv_ll_adviser_title002 = (TextView) rootView.findViewById(R.id.ll_adviser_title002);
        TextView tv_ll_adviser_title003 = (TextView) rootView.findViewById(R.id.ll_adviser_title003);

        mLlShouFei = (LinearLayout) rootView.findViewById(R.id.ll_shou_fei);
        mLlZhuCe = (LinearLayout) rootView.findViewById(R.id.ll_zhu_ce);
        mLlTeQuanArea = (LinearLayout) rootView.findViewById(R.id.ll_te_quan_area);
        mLlTeQuan = (LinearLayout) rootView.findViewById(R.id.ll_te_quan);
        // Without cached sections the containers stay empty and the section titles keep whatever
        // the layout gives them.
        if (mInitData == null) {
            return;
        }
        // Only the first three sections are rendered; index 3 and beyond match no branch. Within a
        // section the item type picks the row: "mncp" adds the simulated-trading row, "list" and
        // "url" add a bound row with the same click rule, and any other type adds nothing.
        for (int i = 0; i < mInitData.size(); i++) {
            if (i == 0) {
                tv_ll_adviser_title001.setText(mInitData.get(i).getTitle());
                List<AppIAItems.DataBean.IABean.ItemsBean> list = mInitData.get(i).getItems();
                for (int j = 0; j < list.size(); j++) {//类型：自定义mncp，列表list，链接url
                    if (list.get(j).getType().equals("mncp")) {
                        mLlShouFei.addView(getSimulationTradeItem(4));
                    } else if (list.get(j).getType().equals("list")) {
                        JYBLog.d(TAG + "001 nid = ", list.get(j).getNid());
                        final AppIAItems.DataBean.IABean.ItemsBean itemsBean = list.get(j);
                        View view = getView(itemsBean, null, null);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                JYBLog.d(TAG + "001 itemsBean.getName() = ", itemsBean.getName() + " , " + itemsBean.getNid());
                                // An item with a non-empty url opens it in UrlActivity with the
                                // item name as title; otherwise its name and nid open the notice
                                // list. For example an item with url "" and nid "12" opens
                                // IANoticListActivity for nid "12".
                                if (!"".equals(itemsBean.getUrl())) {
                                    UrlActivity.intentMe(mActivity, itemsBean.getUrl(), itemsBean.getName());
                                } else {
                                    IANoticListActivity.intentMe(mActivity, itemsBean.getName(), itemsBean.getNid());
                                }
                            }
                        });
                        mLlShouFei.addView(view);
                    } else if (list.get(j).getType().equals("url")) {
                        JYBLog.d(TAG + "003 nid = ", list.get(j).getNid());
                        final AppIAItems.DataBean.IABean.ItemsBean itemsBean = list.get(j);
                        View view = getView(itemsBean, null, null);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!"".equals(itemsBean.getUrl())) {
                                    UrlActivity.intentMe(mActivity, itemsBean.getUrl(), itemsBean.getName());
                                } else {
                                    IANoticListActivity.intentMe(mActivity, itemsBean.getName(), itemsBean.getNid());
                                }
                            }
                        });
                        mLlShouFei.addView(view);
                    }
                }
            } else if (i == 1) {
                // The second and third titles are made visible only when a section exists for
                // them; the first title is only given text.
                tv_ll_adviser_title002.setVisibility(View.VISIBLE);
                tv_ll_adviser_title002.setText(mInitData.get(i).getTitle());
                List<AppIAItems.DataBean.IABean.ItemsBean> list = mInitData.get(i).getItems();
                for (int j = 0; j < list.size(); j++) {//类型：自定义mncp，列表list，链接url
                    if (list.get(j).getType().equals("mncp")) {
                        mLlZhuCe.addView(getSimulationTradeItem(4));
                    } else if (list.get(j).getType().equals("list")) {
                        JYBLog.d(TAG + "002 nid = ", list.get(j).getNid());
                        final AppIAItems.DataBean.IABean.ItemsBean itemsBean = list.get(j);
                        View view = getView(itemsBean, null, null);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                JYBLog.d(TAG + "001 itemsBean.getName() = ", itemsBean.getName() + ", " + itemsBean.getNid());
                                if (!"".equals(itemsBean.getUrl())) {
                                    UrlActivity.intentMe(mActivity, itemsBean.getUrl(), itemsBean.getName());
                                } else {
                                    IANoticListActivity.intentMe(mActivity, itemsBean.getName(), itemsBean.getNid());
                                }
                            }
                        });
                        mLlZhuCe.addView(view);
                    } else if (list.get(j).getType().equals("url")) {
                        JYBLog.d(TAG + "003 nid = ", list.get(j).getNid());
                        final AppIAItems.DataBean.IABean.ItemsBean itemsBean = list.get(j);
                        View view = getView(itemsBean, null, null);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!"".equals(itemsBean.getUrl())) {
                                    UrlActivity.intentMe(mActivity, itemsBean.getUrl(), itemsBean.getName());
                                } else {
                                    IANoticListActivity.intentMe(mActivity, itemsBean.getName(), itemsBean.getNid());
                                }
                            }
                        });
                        mLlZhuCe.addView(view);
                    }
                }
            } else if (i == 2) {
                tv_ll_adviser_title003.setVisibility(View.VISIBLE);
                tv_ll_adviser_title003.setText(mInitData.get(i).getTitle());
                List<AppIAItems.DataBean.IABean.ItemsBean> list = mInitData.get(i).getItems();
                for (int j = 0; j < list.size(); j++) {//类型：自定义mncp，列表list，链接url
                    if (list.get(j).getType().equals("mncp")) {
                        mLlTeQuan.addView(getSimulationTradeItem(4));
                    } else if (list.get(j).getType().equals("list")) {
                        JYBLog.d(TAG + "003 nid = ", list.get(j).getNid());
                        final AppIAItems.DataBean.IABean.ItemsBean itemsBean = list.get(j);
                        View view = getView(itemsBean, null, null);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!"".equals(itemsBean.getUrl())) {
                                    UrlActivity.intentMe(mActivity, itemsBean.getUrl(), itemsBean.getName());
                                } else {
                                    IANoticListActivity.intentMe(mActivity, itemsBean.getName(), itemsBean.getNid());
                                }
                            }
                        });
                        mLlTeQuan.addView(view);
                    } else if (list.get(j).getType().equals("url")) {
                        JYBLog.d(TAG + "003 nid = ", list.get(j).getNid());
                        final AppIAItems.DataBean.IABean.ItemsBean itemsBean = list.get(j);
                        View view = getView(itemsBean, null, null);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!"".equals(itemsBean.getUrl())) {
                                    UrlActivity.intentMe(mActivity, itemsBean.getUrl(), itemsBean.getName());
                                } else {
                                    IANoticListActivity.intentMe(mActivity, itemsBean.getName(), itemsBean.getNid());
                                }
                            }
                        });
                        mLlTeQuan.addView(view);
                    }
                }
            }
        }
    }

    private void setListeners() {

    }

    private void initData() {

    }

    /**
     * Holds the three child views of a discovery_item_funtion row; it is stored as the row's tag
     * so getSimulationTradeItem can reach the image view after binding.
     */
    class ViewHolder {
        TextView mTvName;
        TextView mTvSummary;
        NetworkImageView mIvImg;
    }

    /**
     * Builds the fixed simulated-trading row from an AppFunctionItem with name, summary and
     * permission 4. The click compares userVersion to 4: at 4 it opens SimulationTradeActivity,
     * otherwise MyApplication is asked to show the pay prompt. Each call in setViews passes 4, so
     * a click there opens the trading screen.
     */
    private View getSimulationTradeItem(final int userVersion) {
        AppFunctionItem appFunctionItem = new AppFunctionItem();
        appFunctionItem.name = "模拟操盘";
        appFunctionItem.summary = "专家模拟操盘跟踪";
        appFunctionItem.permission = 4;
        View view = getView(appFunctionItem, null, null);
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // NetworkImageView shows this default image while no URL image has been loaded into it.
        viewHolder.mIvImg.setDefaultImageResId(R.mipmap.icon_mncp);

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {//等级为4时进入模拟操盘，否则提示付费
                if (userVersion == 4) {
                    SimulationTradeActivity.intentMe(mActivity);
                } else {
                    MyApplication.getInstance().alertToPay(mActivity);
                }
            }
        });
        return view;
    }

    /**
     * Inflates a row when convertView is null, otherwise reuses the ViewHolder from its tag, then
     * binds name, summary and image. Every caller here passes null, so each call inflates a new
     * row, and parent is not used. The image URL goes to the shared Volley ImageLoader unless it
     * equals the empty string.
     */
    private View getView(AppFunctionItem appFunctionItem, View convertView, View parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.discovery_item_funtion, null);

            viewHolder = new ViewHolder();
            viewHolder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.mTvSummary = (TextView) convertView.findViewById(R.id.tv_summary);
            viewHolder.mIvImg = (NetworkImageView) convertView.findViewById(R.id.iv_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.mTvName.setText(appFunctionItem.name);
        viewHolder.mTvSummary.setText(appFunctionItem.summary);
        if (!"".equals(appFunctionItem.img)) {
            viewHolder.mIvImg.setImageUrl(appFunctionItem.img, JVolley.getVolley(mActivity).getImageLoader());
        }
        return convertView;
    }

    /**
     * Same inflate-or-reuse and bind steps as the AppFunctionItem overload, reading the item's
     * fields through its getters.
     */
    private View getView(final AppIAItems.DataBean.IABean.ItemsBean itemsBean, View convertView, View parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.discovery_item_funtion, null);

            viewHolder = new ViewHolder();
            viewHolder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.mTvSummary = (TextView) convertView.findViewById(R.id.tv_summary);
            viewHolder.mIvImg = (NetworkImageView) convertView.findViewById(R.id.iv_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.mTvName.setText(itemsBean.getName());
        viewHolder.mTvSummary.setText(itemsBean.getSummary());
        if (!"".equals(itemsBean.getImg())) {
            viewHolder.mIvImg.setImageUrl(itemsBean.getImg(), JVolley.getVolley(mActivity).getImageLoader());
        }
        return convertView;
    }

    @Override
    public void onResume() {
        super.onResume();
        JYBLog.i(TAG, "onResume");
    }

    /**
     * Reads the JSON saved by initAppSettingData under "app_setting" and returns the IA section
     * list. Returns null when Gson yields no object or the object has no data. Gson throws on text
     * that does not parse as AppIAItems, and that exception is not caught here.
     */
    private List<AppIAItems.DataBean.IABean> getInitData() {

        String jsonStr = mPreferences.getString("app_setting", "");
        JYBLog.d(TAG, jsonStr);
        AppIAItems appIAItems = (new Gson()).fromJson(jsonStr, AppIAItems.class);
        if (appIAItems != null && appIAItems.getData() != null) {
            return appIAItems.getData().getIA();
        } else {
            return null;
        }
    }

    /**
     * Requests the app settings from the host in the adviser.host system property, or a built-in
     * default. The query carries agent, prd and the BaseRequest parameters. A response whose
     * parsed result is 1 replaces the cached "app_setting" text; other results, parse errors and
     * network errors are only logged. Rows already on screen are not rebuilt.
     */
    public void initAppSettingData() {
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        String url = new UrlBuilder().setHost(System.getProperty("adviser.host", "http://203.0.113.10")).setPath("/getAppSetting")
                .append("agent", "" + MyApplication.userAgent)
                .append("prd", "" + MyApplication.levelVersion)
                .append(new BaseRequest()).build();
        JYBLog.d(TAG, url);
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JYBLog.d(TAG + "==========", response);
                try {
                    if (ProtocolParser.parseAppSetting(response).result == 1) {
                        JYBLog.d(TAG, response);
                        // The raw response is stored whole, so getInitData must be able to parse
                        // this same text as AppIAItems.
                        mPreferences.setString("app_setting", response);
                    } else {
                        JYBLog.d(TAG + "==========", "" + response);
                    }
                } catch (JSONException e) {
                    JYBLog.d(TAG + "==========", "" + e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                JYBLog.d(TAG + "=====error=====", "" + error);
            }
        });
        // 10 second timeout, zero retries, backoff multiplier 1.0: a slow or failed request
        // reaches the error listener after a single attempt.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        mRequestQueue.add(request);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        JYBLog.i(TAG, "onHiddenChanged");
    }

    /**
     * Arguments are an empty Bundle; nothing in this fragment reads them.
     */
    public static AdviserFragment newInstance() {
        JYBLog.i(TAG, "newInstance");
        AdviserFragment fragment = new AdviserFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    private void updateIa(final ArrayList<AppIAItem> appIA) {
    }
}
