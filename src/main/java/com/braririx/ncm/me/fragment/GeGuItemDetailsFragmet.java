/*
 * Shows the department list behind one stock entry selected in the host LonHbdDetailActivity.
 * onAttach must run first, because setViews and initData read the activity's inflater, mDatas and
 * postion. onCreateView builds a pull-to-refresh list with a table header and binds an adapter to
 * the fragment's mDatas list. Each onResume schedules a Volley GET 200 ms later, whose JSON Gson
 * parses into the summary text views and appends to that list.
 */
package com.braririx.ncm.me.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.HVListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshHVListView;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.datamanager.simulationtraders.GeGuItemDetailHoldin;
import com.braririx.ncm.me.activity.LonHbdDetailActivity;
import com.braririx.ncm.me.adapter.LohbdDatilHoldingAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GeGuItemDetailsFragmet extends Fragment {
    private static final String TAG = "GeGuItemDetailsFragmet";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to any other activity
        // type.
        mActivity = (LonHbdDetailActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        JYBLog.i(TAG, "onDetach");
        // Cleared so that a delayed task posted in onResume skips fetching once the fragment is
        // detached.
        mActivity = null;
    }

    private LonHbdDetailActivity mActivity;
    private PullToRefreshHVListView mCvPTR;
    private ProgressBar mPbLoading;
    private HVListView mHlvStockHolding;
    private LohbdDatilHoldingAdapter mLohbdDatlHoldingAdapter;
    private TextView mSname, mSpj, mCjl, mZdf, mCje, mCtypedes;
    private String mScode;
    private String mTradedate;
    private Double mTRANSCODE;
    /**
     * Null until a response is parsed. initData resets it on every view creation, which enables
     * fetching again for the new view.
     */
    private GeGuItemDetailHoldin mData;
    private GeGuItemDetailHoldin.StockinfoBean mStockinfo;
    /**
     * The adapter is built on this same list, so responses append to it rather than replace it.
     */
    private List<GeGuItemDetailHoldin.ListBean> mDatas;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        JYBLog.i(TAG, "onCreateView");

        View view = inflater.inflate(R.layout.me_fragment_longhbdmx, container, false);

        // Order matters: setViews creates mHlvStockHolding and the text views that initData then
        // writes to.
        setViews(view);
        setListeners();
        initData();

        return view;
    }

    /**
     * Reads back the keys written by newInstance; Bundle.getDouble returns 0.0 when TRANSCODE is
     * absent.
     */
    private void initArgument() {
        mScode = getArguments().getString("SCODE");
        mTradedate = getArguments().getString("TRADEDATE");
        mTRANSCODE = getArguments().getDouble("TRANSCODE");
        JYBLog.d("mScode", mScode);
        JYBLog.d("mTradedate", mTradedate);
        JYBLog.d("mTRANSCODE", mTRANSCODE + "");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The Runnable runs on the thread that created mHandler after 200 ms, by which time the
        // fragment may have been detached, hence the null check inside.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Fetches only until a response is parsed for the current view. mData is set even
                // when the result code is 0 or -500, so such a response also stops later resumes
                // from fetching.
                if (mData == null && mActivity != null)
                    initGuItemDetailData(mActivity.mDatas.get(mActivity.postion).getSCODE(), mActivity.mDatas.get(mActivity.postion).getTRADEDATE(), mActivity.mDatas.get(mActivity.postion).getTRANSCODE());
            }
        }, 200);//拖延时间
    }

    private Handler mHandler = new Handler();

    /**
     * Builds host + /getDepartmentList with scode, date and transcode. Transcode is a double, so a
     * value of 5 is sent as "5.0".
     */
    private void initGuItemDetailData(String scode, String tradedate, double transcode) {

        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        String url = new UrlBuilder()
                .setHost(ServerManager.getInstance().getMainServer())
                .setPath("/getDepartmentList")
                .append("scode", scode)
                .append("date", tradedate)
                .append("transcode", transcode + "")
                .build();

        JsonObjectRequest jor = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String res = response.toString();

                        JYBLog.d(TAG, res);
                        Gson gson = new Gson();
                        // The response is turned back into a string so that Gson can bind it to
                        // the model classes.
                        mData = gson.fromJson(res, GeGuItemDetailHoldin.class);
                        mStockinfo = mData.getStockinfo();

                        // Result codes "0" and "-500" leave the views and the list untouched; any
                        // other result is treated as data to display.
                        if (mData.getResult().equals("0") || mData.getResult().equals("-500"))
                            return;
                        mSpj.setText(mStockinfo.getCLOSEPRICE());
                        mCjl.setText(mStockinfo.getTVALUE_CN());
                        mCje.setText(mStockinfo.getTVOLUME());
                        mZdf.setText(mStockinfo.getCHGRADIO());
                        mCtypedes.setText(mStockinfo.getCTYPEDES());
                        List<GeGuItemDetailHoldin.ListBean> list = mData.getList();
                        // Because mData blocks further fetches for this view, the list normally
                        // receives one batch per view creation.
                        mDatas.addAll(list);
                        // The adapter holds this same list, so a notification is enough to redraw
                        // it.
                        mLohbdDatlHoldingAdapter.notifyDataSetChanged();
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("TAG", error.getMessage(), error);
                    }
                });
        // 添加到JsonObjectRequest到请求队列
        mRequestQueue.add(jor);
    }

    private RequestQueue mRequestQueue;

    private void setViews(View view) {

        mCvPTR = (PullToRefreshHVListView) view.findViewById(R.id.cv_ptrs);
        // Allows pull gestures at both ends of the list.
        mCvPTR.setMode(PullToRefreshBase.Mode.BOTH);
        mPbLoading = (ProgressBar) view.findViewById(R.id.pb_loading);
        mPbLoading.setVisibility(View.GONE);
        LayoutInflater layoutInflater = mActivity.getLayoutInflater();
        // Inflated without a parent so that it can be added as a list header. Its ll_table_heads
        // row becomes the list's fixed column head, and ll_table_contents names the scrolled part
        // of each row.
        View yybViews = layoutInflater.inflate(R.layout.fragment_longhbdmx_yybxq, null);
        LinearLayout ll_table = (LinearLayout) yybViews.findViewById(R.id.ll_table_heads);

        mHlvStockHolding = mCvPTR.getRefreshableView();
        mHlvStockHolding.addHeaderView(yybViews);
        mHlvStockHolding.mListHead = ll_table;
        mHlvStockHolding.mScrollViewId = R.id.ll_table_contents;
        mHlvStockHolding.setScrollOffset(180);
        //取标题
        mSname = (TextView) view.findViewById(R.id.longhbdmx_tv_sname);
        mSpj = (TextView) view.findViewById(R.id.longhbdmx_tv_spj);
        mCjl = (TextView) view.findViewById(R.id.longhbdmx_tv_cjl);
        mZdf = (TextView) view.findViewById(R.id.longhbdmx_tv_zdf);
        mCje = (TextView) view.findViewById(R.id.longhbdmx_tv_cje);
        mCtypedes = (TextView) view.findViewById(R.id.longhbdmx_tv_ctypedes);

    }

    private void setListeners() {
    }

    private void initData() {
        // The stock name comes from the activity's selected row at once; the price and volume
        // fields wait for the response.
        mSname.setText(mActivity.mDatas.get(mActivity.postion).getSNAME());
        mDatas = new ArrayList<>();
        mData = null;

        mLohbdDatlHoldingAdapter = new LohbdDatilHoldingAdapter(mActivity, mHlvStockHolding, mDatas);
        mHlvStockHolding.setAdapter(mLohbdDatlHoldingAdapter);

    }

    /**
     * Stores the values under SCODE, TRADEDATE and TRANSCODE, the keys that initArgument reads
     * back.
     */
    public static GeGuItemDetailsFragmet newInstance(String scode, String data, double transcode) {
        JYBLog.i(TAG, "newInstance");
        GeGuItemDetailsFragmet fragment = new GeGuItemDetailsFragmet();
        Bundle bundle = new Bundle();
        bundle.putString("SCODE", scode);
        bundle.putString("TRADEDATE", data);
        bundle.putDouble("TRANSCODE", transcode);


        fragment.setArguments(bundle);
        return fragment;
    }
}
