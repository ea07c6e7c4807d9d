/*
 * Builds a page of tappable rows for a tabbed host activity. The rows are a fixed
 * simulated-trading entry, one row per entry in the application's navigation and registration
 * lists, and a sale area filled from a network request. setViews builds the static rows once from
 * onCreateView. getAppSales clears and refills the sale area on every onResume. Both row builders
 * inflate an item layout and keep its child views in a holder stored as the view's tag. The host
 * activity set in onAttach supplies preferences, the inflater and the Volley context, and is
 * cleared in onDetach.
 */
package com.braririx.ncm.discovery.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.Util.volley.JVolley;
import com.braririx.ncm.comm.MainTab_twoActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.comm.PageFragment;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.datamanager.AppFunctionItem;
import com.braririx.ncm.datamanager.ProtocolParser;
import com.braririx.ncm.datamanager.ResAppSales;
import com.braririx.ncm.datamanager.SaleItem;
import com.braririx.ncm.discovery.activity.ServiceIntroActivity;
import com.braririx.ncm.trade.activity.SimulationTradeActivity;

import org.json.JSONException;

public class RichBoxFragment extends PageFragment implements View.OnClickListener {
    private static final String TAG = "RichBoxFragment";

    /**
     * Null before onAttach and after onDetach, so view building and the sales request both rely on
     * the fragment being attached.
     */
    private MainTab_twoActivity mActivity;

    /**
     * Receives one row per registration entry.
     */
    private LinearLayout mLlZhuCe;
    private LinearLayout mLlTeQuanArea;
    /**
     * Cleared and refilled with sale rows on each successful sales response.
     */
    private LinearLayout mLlTeQuan;
    /**
     * Receives the simulated-trading row first, then one row per navigation entry.
     */
    private LinearLayout mLlShouFei;

    public RichBoxFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The cast throws ClassCastException for any other host type, because the preference reads
        // below need MainTab_twoActivity.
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

        View view = inflater.inflate(R.layout.discovery_fragment_richbox, container, false);

        // setViews must run after onAttach because it reads preferences through mActivity.
        initArgument();
        setViews(view);
        setListeners();
        initData();

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onPageSelected() {

    }

    @Override
    public void onResume() {
        super.onResume();

        JYBLog.i(TAG, "onResume");
        // Sales are requested again on every resume, so returning from another screen reloads the
        // sale list from the server.
        getAppSales();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        JYBLog.i(TAG, "onHiddenChanged");
    }

    private void setViews(View rootView) {
        mLlShouFei = (LinearLayout) rootView.findViewById(R.id.ll_shou_fei);
        mLlZhuCe = (LinearLayout) rootView.findViewById(R.id.ll_zhu_ce);
        mLlTeQuanArea = (LinearLayout) rootView.findViewById(R.id.ll_te_quan_area);
        mLlTeQuan = (LinearLayout) rootView.findViewById(R.id.ll_te_quan);

        // The user version defaults to 1 when none is stored. Each row's listener captures it, so
        // a later change to the stored value only takes effect once the views are rebuilt.
        int userVersion = mActivity.mPreferences.getInt("user_version", 1);
        // Added before the loop so this row stays at the top of the area.
        mLlShouFei.addView(getSimulationTradeItem(userVersion));
        // Each row's listener captures the entry's nid and the user version, and passes both to
        // the application's navTo.
        for (final AppFunctionItem item : MyApplication.getInstance().mAppNavs) {
            final String nid = item.nid;
            View tmpView = getView(item, null, null);
            tmpView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyApplication.getInstance().navTo(mActivity, nid, userVersion);
                }
            });
            mLlShouFei.addView(tmpView);
        }

        // Registration entries follow the same pattern but are routed through regTo.
        for (final AppFunctionItem item : MyApplication.getInstance().mAppReg) {
            final String nid = item.nid;
            View tmpView = getView(item, null, null);
            tmpView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyApplication.getInstance().regTo(mActivity, nid, userVersion);
                }
            });
            mLlZhuCe.addView(tmpView);
        }
    }

    /**
     * All four conditions must hold: the fragment is attached, the host page is resumed, the
     * host's current fragment is this type, and this fragment is resumed.
     */
    public boolean isSelected() {
        return mActivity != null && mActivity.isPageResumed() && mActivity.getCurFragment() instanceof RichBoxFragment && this.isResumed();
    }

    private void getAppSales() {
        // The query sends agent=1, prd=200 and the stored user name, or an empty name when none is
        // stored.
        String url = new UrlBuilder()
                .setHost(ServerManager.getInstance().getAppSaleServer())
                .setPath("/Sales/Goods")
                .append("agent", "1")
                .append("prd", "200")
                .append("uname", mActivity.mPreferences.getString("prefer_username", ""))
                .build();
        JYBLog.d(TAG, url);
        // Volley delivers both listeners on the main thread, so the callbacks can change views
        // directly.
        JVolley.getVolley(mActivity).addToRequestQueue(new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ResAppSales resAppSales = ProtocolParser.parseAppSales(response);

                    // Only a result of 1 replaces the rows, and any other result keeps the earlier
                    // ones. Removing the old rows first stops each resume from adding a second
                    // copy.
                    if (resAppSales.result == 1) {
                        mLlTeQuan.removeAllViews();
                        for (final SaleItem item : resAppSales.mDatas) {
                            // Only items whose inuse is 0 get a row. For example, items with inuse
                            // 0, 1, 0 produce two rows.
                            if (item.inuse == 0) {
                                View tmpView = getSaleView(item, null, null);
                                tmpView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The tapped row's SaleItem is captured, so each row opens
                                        // the service intro screen for its own item.
                                        ServiceIntroActivity.intentMe(mActivity, item);
                                    }
                                });
                                mLlTeQuan.addView(tmpView);
                            }
                        }
                    }
                } catch (JSONException e) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }));
    }

    /**
     * Every caller here passes a null convertView, so each call inflates a new function row. The
     * holder branch rebinds a view that already has a tag.
     */
    private View getView(AppFunctionItem item, View convertView, View parent) {
        ViewHolder viewHolder;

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

        viewHolder.mTvName.setText(item.name);
        viewHolder.mTvSummary.setText(item.summary);
        // An empty URL skips the network load, so the view keeps its default image.
        if (!"".equals(item.img)) {
            viewHolder.mIvImg.setImageUrl(item.img, JVolley.getVolley(mActivity).getImageLoader());
        }

        return convertView;
    }

    /**
     * Works like getView with the sales layout, and also binds price and unit.
     */
    private View getSaleView(SaleItem item, View convertView, View parent) {
        SaleViewHolder viewHolder;

        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.discovery_item_sales, null);
            viewHolder = new SaleViewHolder();
            viewHolder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.mTvSummary = (TextView) convertView.findViewById(R.id.tv_summary);
            viewHolder.mIvImg = (NetworkImageView) convertView.findViewById(R.id.iv_img);
            viewHolder.mTvPrice = (TextView) convertView.findViewById(R.id.tv_sale_price);
            viewHolder.mTvUnit = (TextView) convertView.findViewById(R.id.tv_sale_unit);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SaleViewHolder) convertView.getTag();
        }

        viewHolder.mTvName.setText(item.funcname);
        viewHolder.mTvSummary.setText(item.summary);
        // The unit text depends only on whether usemonths is zero.
        String unit = item.usemonths == 0 ? "元/天" : "月/天";
        viewHolder.mTvUnit.setText(unit);
        viewHolder.mTvPrice.setText(item.saleprice);

        if (!"".equals(item.img)) {
            viewHolder.mIvImg.setImageUrl(item.img, JVolley.getVolley(mActivity).getImageLoader());
        }

        return convertView;
    }

    private View getSimulationTradeItem(final int userVersion) {
        // Built locally rather than taken from the server lists, with permission fixed at 4.
        AppFunctionItem item = new AppFunctionItem();
        item.name = "模拟操盘";
        item.summary = "专家模拟操盘跟踪";
        item.permission = 4;
        View view = getView(item, null, null);

        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // The default resource shows because this item is given no image URL to load.
        viewHolder.mIvImg.setDefaultImageResId(R.mipmap.icon_mncp);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only user version 4 opens simulated trading. Any other value, including the
                // default 1, shows the payment prompt instead.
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
     * Caching the child views in the row's tag lets a reused row be rebound without calling
     * findViewById again.
     */
    class ViewHolder {
        TextView mTvName;
        TextView mTvSummary;
        NetworkImageView mIvImg;
    }

    /**
     * Same role as ViewHolder for sale rows, with extra price and unit fields.
     */
    class SaleViewHolder {
        TextView mTvName;
        TextView mTvSummary;
        NetworkImageView mIvImg;
        TextView mTvPrice;
        TextView mTvUnit;
    }

    /**
     * Attaches an empty argument bundle, so getArguments returns a non-null Bundle.
     */
    public static RichBoxFragment newInstance() {
        JYBLog.i(TAG, "newInstance");

        RichBoxFragment fragment = new RichBoxFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Empty; it is the first of the setup steps called from onCreateView.
     */
    private void initArgument() {

    }

    private void setListeners() {

    }

    private void initData() {

    }

}
