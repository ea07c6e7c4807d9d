/*
 * Shows the advisor tab: a rotating banner of featured advisors above a scrolling advisor list,
 * both filled from one server response. A pull-to-refresh, every onResume and a tap on the title
 * call requestUserInfo. That method fetches the user's profile and, only when its result is "1",
 * calls requestData for the advisor list. requestData splits the response's "data" object into
 * "list", which feeds the RecyclerView adapter, and "top", which feeds the banner. A failure at
 * any step ends the refresh animation and shows the error_kong view. A tap on a list row or a
 * banner page goes to getTiaoZhuan, which marks that list position in the adapter.
 */
package com.braririx.ncm.aview.tougu;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.MessageEvent;
import com.braririx.ncm.Util.WLDH_Util.ShapeLoadingDialog;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.Util.volley.JVolley;
import com.braririx.ncm.aview.data.ListBean_Data;
import com.braririx.ncm.aview.data.ListBean_TOP_Data;
import com.braririx.ncm.comm.MainTab_twoActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.home.base.BaseFragment;
import com.braririx.ncm.home.been.LivingUserInfoBeen;
import com.braririx.ncm.home.been.NewLivingList;
import com.braririx.ncm.home.widget.avatar.PortraitView;
import com.braririx.ncm.home.widget.banner.HeaderView;
import com.braririx.ncm.markets.adapter.InvestmentAdvisros_Adapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投顾：顶部轮播与投顾列表
 */
public class TouGu_TwoFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    private static final String TAG = "InvestmentAdvisorFragme";

    private HeaderView mHeaderView;

    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;


    private Handler mHandler = new Handler();
    private NewLivingList mInvestmentAdvisorBean;


    private MainTab_twoActivity mActivity;
    private LivingUserInfoBeen mLivingUserInfoBeen;
    private ShapeLoadingDialog shapeLoadingDialog;
    private TextView refresh_bt;
    private InvestmentAdvisros_Adapter mInvestmentAdvisroAdapter;
    /**
     * Replaced by a new list on each list response. getTiaoZhuan and the banner click handler
     * index into whichever list is current, so positions always refer to the last response.
     */
    private List<ListBean_Data> datas_list;
    private List<ListBean_TOP_Data> datas_top_list;
    private MZBannerView mMZBanner;
    private TextView tetle_text;
    private ImageView tetle_back;

    /**
     * Read once, when the fragment object is created, with 0 when no user ID is stored. A login
     * that happens later is not picked up by this instance.
     */
    int uid = MPreferences.getInstance(MyApplication.getInstance()).getInt("user_ID", 0);
    private RelativeLayout error_kong;

    @Override
    public void onDetach() {
        super.onDetach();
        JYBLog.i(TAG, "onDetach");
        // initWidget reads mActivity.mPreferences, so widget setup has to happen while the
        // fragment is attached.
        mActivity = null;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host has to be a MainTab_twoActivity. Any other activity makes this cast throw
        // ClassCastException.
        mActivity = (MainTab_twoActivity) activity;
    }

    @Override
    public void onPause() {
        // The banner is started again only by initBannerListData. That runs after the next list
        // response, which onResume requests through requestUserInfo.
        super.onPause();
        //暂停时停止轮播
        mMZBanner.pause();
    }


    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        //加载提示
        shapeLoadingDialog = new ShapeLoadingDialog.Builder(getActivity())
                .loadText("加载中...")
                .build();
        // requestData reads the "User_Agent" value from these preferences, so this assignment has
        // to happen before any list request.
        mMp = mActivity.mPreferences;
        mMZBanner = (MZBannerView) root.findViewById(R.id.banner);
        mRefreshLayout = (RefreshLayout) root.findViewById(R.id.refreshLayout);
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        // Opens the refresh header and fires onRefresh, which starts the user-info and list
        // request chain.
        mRefreshLayout.autoRefresh();
        // Load-more is switched off, so the empty onLoadMore handler is never needed.
        mRefreshLayout.setEnableLoadMore(false);
        error_kong = (RelativeLayout) root.findViewById(R.id.error_kong);
        mRecyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);


        tetle_back = (ImageView) root.findViewById(R.id.tetle_back);
        // refresh_bt and tetle_text are bound to the same R.id.tetle_text view, so tapping the
        // title text reloads the whole tab.
        refresh_bt = (TextView) root.findViewById(R.id.tetle_text);
        refresh_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestUserInfo();
            }
        });
        tetle_text = (TextView) root.findViewById(R.id.tetle_text);
        tetle_text.setText("投顾");
        tetle_back.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        super.initData();
        // EventBus throws if the same subscriber registers twice, so the isRegistered check guards
        // against repeated initData calls.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration made in initData.
        EventBus.getDefault().unregister(this);
    }

    private boolean isRefresh = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent) {
        JYBLog.d(TAG, "event");
        isRefresh = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the tab reloads the user info and, on success, the advisor list.
        requestUserInfo();


    }

    /**
     * First step of every reload. The profile is kept in mLivingUserInfoBeen because getTiaoZhuan
     * later reads its agreement and replay flags.
     */
    public void requestUserInfo() {
        // The dialog is cancelled in both the success and the error callbacks, so it never
        // outlives the request.
        shapeLoadingDialog.show();
        UrlBuilder url_builder = new UrlBuilder();
        String url = url_builder.setHost(ServerManager.getInstance().getMainServer()).setPath("/Forum/UserInfo")
                .append("userid", uid).build();
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                shapeLoadingDialog.cancel();
                Gson gson = new Gson();
                mLivingUserInfoBeen = gson.fromJson(s, LivingUserInfoBeen.class);
                // Only a result of "1" goes on to the list request. Any other result stops here,
                // ends the refresh and shows the empty view.
                if ("1".equals(mLivingUserInfoBeen.getResult())) {
//                ＝＝＝＝＝＝＝＝＝此处开始请求Ｄａｔａ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
                    requestData();

                } else {
                    hideLoading();
                    error_kong.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                shapeLoadingDialog.cancel();
                hideLoading();
                error_kong.setVisibility(View.VISIBLE);
            }
        });
        JVolley.getVolley(getContext()).addToRequestQueue(request);
    }


    /**
     * Second step, called only from a successful requestUserInfo. The agent value comes from mMp,
     * with "" when none is stored.
     */
    public void requestData() {

        String agent = mMp.getString("User_Agent", "");
        UrlBuilder urlBuilder = new UrlBuilder();
        String url = urlBuilder.setHost(ServerManager.getInstance().getMainServer()).setPath("/Forum/IAList")
                .append("userid", uid).append("agent", agent)
                .build();

        JYBLog.d(TAG, MyApplication.userId);
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        // Fresh lists for each response, so data from an earlier response never
                        // survives, even when parsing fails partway.
                        datas_list = new ArrayList<>();
                        datas_top_list = new ArrayList<>();
                        datas_top_list.clear();
                        datas_list.clear();
                        try {
                            JSONObject jsonObect = new JSONObject(response.toString());
                            String result = jsonObect.optString("result");
                            // optString returns "" for a missing key, so an absent "data" reaches
                            // the inner parse as an empty string.
                            String data = jsonObect.optString("data");


                            if (result.equals("1")) {
                                // Any parse failure is caught here and leaves both lists as they
                                // stand. Example: with "data" absent, new JSONObject("") throws
                                // and both lists stay empty, so the empty view is shown below.
                                try {
                                    JSONObject jsonObect2 = new JSONObject(data.toString());
                                    String list = jsonObect2.optString("list");
                                    Gson gson1 = new GsonBuilder().serializeNulls().create();
                                    Type type = new TypeToken<List<ListBean_Data>>() {
                                    }.getType();
                                    // Gson returns null for an empty string, for example when
                                    // "list" is missing. The null checks below handle that case.
                                    datas_list = gson1.fromJson(list, type);

                                    String top = jsonObect2.optString("top");
                                    Gson gson2 = new GsonBuilder().serializeNulls().create();
                                    Type type2 = new TypeToken<List<ListBean_TOP_Data>>() {
                                    }.getType();
                                    datas_top_list = gson2.fromJson(top, type2);


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Replacing null with empty lists keeps size() and setPages from
                                // ever seeing null.
                                if (datas_list == null) {
                                    datas_list = new ArrayList<>();
                                }
                                if (datas_top_list == null) {
                                    datas_top_list = new ArrayList<>();
                                }



                                hideLoading();
                                // The banner is rebuilt from "top" even when "list" is empty.
                                initBannerListData();
                                // The adapter, layout manager and click listener are rebuilt only
                                // for a non-empty list. Otherwise the previous adapter is dropped
                                // and the empty view is shown.
                                if (datas_list.size() > 0) {
                                    // A new adapter is built on each non-empty response, instead
                                    // of the old one being updated.
                                    mInvestmentAdvisroAdapter = new InvestmentAdvisros_Adapter(mContext,
                                            datas_list);
                                    mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                                    mRecyclerView.setAdapter(mInvestmentAdvisroAdapter);

                                    // Row taps pass the adapter position, which indexes the same
                                    // datas_list the adapter was built with.
                                    mInvestmentAdvisroAdapter.setGetListener(new InvestmentAdvisros_Adapter.GetListener() {
                                        @Override
                                        public void onClick(int position) {
                                            getTiaoZhuan(position);

                                        }
                                    });

                                    // Inside this branch the list is non-empty, so this always
                                    // hides the empty view.
                                    if (datas_list.size() == 0) {
                                        error_kong.setVisibility(View.VISIBLE);
                                    } else {
                                        error_kong.setVisibility(View.GONE);
                                    }


                                } else {
                                    mRecyclerView.setAdapter(null);
                                    mInvestmentAdvisroAdapter = null;
                                    error_kong.setVisibility(View.VISIBLE);
                                }
                                // The adapter is non-null here only when the branch above has just
                                // built it.
                                if (mInvestmentAdvisroAdapter != null) {
                                    mInvestmentAdvisroAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // The list response's result was not "1".
                                hideLoading();
                                error_kong.setVisibility(View.VISIBLE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // The response body was not valid JSON.
                            hideLoading();
                            error_kong.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideLoading();
                error_kong.setVisibility(View.VISIBLE);
            }
        });
        JVolley.getVolley(mContext).addToRequestQueue(stringRequest);
    }


    // 标记选中的投顾并刷新列表
    private void getTiaoZhuan(int position) {
        // Needs mLivingUserInfoBeen to be set, which a successful user-info response does before
        // any list exists. It also needs position to fall within datas_list.
        ListBean_Data mLivingBeen = new ListBean_Data();
        mLivingBeen.setIntroduction(datas_list.get(position).getIntroduction());
        mLivingBeen.setAgreementconfirmed(mLivingUserInfoBeen.getData().getAgreementconfirmed() + "");
        mLivingBeen.setAllowreplay(mLivingUserInfoBeen.getData().getAllowreplay() + "");

        mLivingBeen.setAgentid(datas_list.get(position).getAgentid());
        mLivingBeen.setUserid(datas_list.get(position).getUserid());

        mLivingBeen.setNickname(datas_list.get(position).getNickname());
        mLivingBeen.setStatus(datas_list.get(position).getStatus());
        mLivingBeen.setTags(datas_list.get(position).getTags());
        mLivingBeen.setFollows(datas_list.get(position).getFollows());
        mLivingBeen.setViews(datas_list.get(position).getViews());

        mLivingBeen.setCertificate(datas_list.get(position).getCertificate());
        mLivingBeen.setIcon(datas_list.get(position).getIcon());


        // The adapter stores the chosen position. notifyDataSetChanged then rebinds every row, so
        // the rows redraw against the new position.
        mInvestmentAdvisroAdapter.setmPosition(position);
        mInvestmentAdvisroAdapter.notifyDataSetChanged();

    }

    private MPreferences mMp;

    /**
     * Hands the "top" list to the banner, which builds one BannerViewHolder per page.
     */
    private void initBannerListData() {
        mMZBanner.setPages(datas_top_list, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
        // Called only after setPages. It is paired with pause() in onPause.
        mMZBanner.start();
    }

    /**
     * Builds one banner page: createView inflates and caches the child views, and onBind fills
     * them from one "top" entry.
     */
    public class BannerViewHolder implements MZViewHolder<ListBean_TOP_Data> {

        private TextView mLivingRoom;
        private TextView mMainTopic;
        private PortraitView mPortraitView;
        private TextView tv_look;
        private TextView tv_like;
        private LinearLayout tiaozhuan_re;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.fragment_tougu_title, null);
            mLivingRoom = (TextView) view.findViewById(R.id.living_room_name);
            tv_look = (TextView) view.findViewById(R.id.tv_look);
            mPortraitView = (PortraitView) view.findViewById(R.id.avatar_anchorman);
            mMainTopic = (TextView) view.findViewById(R.id.main_topic_living);
            tv_like = (TextView) view.findViewById(R.id.tv_like);
            tiaozhuan_re = (LinearLayout) view.findViewById(R.id.tiaozhuan_re);
            return view;
        }

        @Override
        public void onBind(Context context, final int position, final ListBean_TOP_Data data) {
            mLivingRoom.setText(data.getNickname());
            mPortraitView.setup(data.getIcon());
            mMainTopic.setText(data.getIntroduction());
            // The tv_look view shows the entry's followed value.
            tv_look.setText(data.getFollowed());

            tiaozhuan_re.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Banner taps reuse the list handler with the matching advisor's list position.
                    for (int i = 0; i < datas_list.size(); i++) {
                        // Finds the list entry by nickname. String.valueOf turns a null nickname
                        // into "null", so two null nicknames match. Example: a banner entry "A"
                        // with list nicknames ["B","A","A"] selects position 1, the first match.
                        // With no match, nothing happens.
                        if (String.valueOf(datas_list.get(i).getNickname()).equals(String.valueOf(data.getNickname()))) {
                            getTiaoZhuan(i);
                            break;
                        }
                    }
                }
            });

        }

    }

    public static TouGu_TwoFragment newInstance() {
        TouGu_TwoFragment fragment = new TouGu_TwoFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tougu;
    }


    /**
     * Ends the pull-to-refresh animation. Every path through requestData ends here, as does every
     * failed user-info request.
     */
    public void hideLoading() {
        mRefreshLayout.finishRefresh();
    }


    public void endLoadMore() {
        mRefreshLayout.finishLoadMore();
    }


    /**
     * 刷新监听事件
     *
     * @param refreshLayout
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A pull-down reloads the user info first, and through it the list.
        requestUserInfo();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }

    public void checkFragment() {

    }
}
