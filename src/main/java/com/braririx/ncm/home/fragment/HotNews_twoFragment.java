/*
 * Shows a paged news list for one of seven channels picked by tabs, first from a per-channel cache
 * in shared preferences and then from what the server returns. setBanner binds the views, wires
 * the tabs and the pull-to-refresh layout, and loads channel 0. Each tab click or refresh shows
 * the cached list through getShuju and then calls requestUserInfo. That callback either replaces
 * the list or appends a later page to it, writes the result back to the same cache slot, and
 * rebuilds the adapter. Three pieces of state must agree. cid names the channel, numns_type is the
 * tab index 0 to 6 that picks the cache slot, and a response is kept only when the index of its
 * cid in mNewsIds equals numns_type.
 */
package com.braririx.ncm.home.fragment;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.Util.UrlTools;
import com.braririx.ncm.Util.WLDH_Util.ShapeLoadingDialog;
import com.braririx.ncm.discovery.activity.adapter.XinWen_List_Adapter;
import com.braririx.ncm.home.base.BaseFragment;
import com.braririx.ncm.markets.view.XinWen_Data;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.study.xuan.xvolleyutil.base.XVolley;
import com.study.xuan.xvolleyutil.callback.CallBack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import q.rorbin.qrefreshlayout.QRefreshLayout;
import q.rorbin.qrefreshlayout.listener.RefreshHandler;

/**
 * 作用: 热点
 */

public class HotNews_twoFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Set from the cache in getShuju and from each kept response; when a later page arrives its
     * items are added here first, then the combined list is serialized, saved and parsed back into
     * a new list.
     */
    private List<XinWen_Data> XinWen_list_Data;
    //标签
    private static final String[] mNewsTitles = {
            "时事新闻", "市场评论", "市场揭秘", "机会情报",
            "涨停预测", "大宗交易", "个股资讯"};

    /**
     * Channel ids in tab order: position i belongs to tag_tv(i+1) and to cache slot
     * read_lsit(i+1)/save_lsit(i+1), and requestUserInfo looks cid up here to learn which slot a
     * request was for.
     */
    private static final String[] mNewsIds = {
            "c00002", "c00003", "c00009", "c00010",
            "c00011", "c00008", "c00005"
    };
    private ListView list_list;
    private XinWen_List_Adapter mXinwen_mAdapter;
    private TextView tag_tv1, tag_tv2, tag_tv3, tag_tv4, tag_tv5, tag_tv6, tag_tv7;
    private TextView tag_v1, tag_v2, tag_v3, tag_v4, tag_v5, tag_v6, tag_v7;
    /**
     * Starts at the first entry of mNewsIds so that it matches the initial numns_type of 0;
     * onClick replaces it with the clicked tab's entry.
     */
    private String cid = "c00002";//当前频道id
    /**
     * The page last asked for; pull-to-refresh and the tabs ask for 1, load-more for the next.
     */
    private int page = 1;//当前页数
    /**
     * Hint view shown in place of the list when a kept response holds no items.
     */
    private TextView xinwen_yc_tv;
    private SharedPreferencesTool sharedPreferencesTool;
    private ShapeLoadingDialog shapeLoadingDialog;   //转圈插件

    /**
     * Index 0 to 6 of the selected tab; it picks the cache slot for reads and writes, and each
     * response's slot is compared against it when the response is handled.
     */
    private int numns_type = 0;

    private ImageView tetle_back;
    private TextView tetle_text;
    private RefreshLayout mRefreshLayout;

    public static HotNews_twoFragment newInstance() {
        return new HotNews_twoFragment();
    }


    @Override
    protected void initWidget(View mView) {
        super.initWidget(mView);
        shapeLoadingDialog = new ShapeLoadingDialog.Builder(getActivity()).loadText("加载中...").build();  //转圈插件
        sharedPreferencesTool = new SharedPreferencesTool(getActivity());
        // The order here matters: setBanner ends by reading the cache through
        // sharedPreferencesTool and sending the first request through XVolley.getInstance(), so
        // both must be set up before it runs.
        XVolley.create(getActivity());//框架初始化
        setBanner(mView);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hot_news_fragment_two;
    }

    private void setBanner(View mView) {
        list_list = (ListView) mView.findViewById(R.id.list_list);
        tetle_back = (ImageView) mView.findViewById(R.id.tetle_back);
        tetle_back.setVisibility(View.GONE);
        tetle_text = (TextView) mView.findViewById(R.id.tetle_text);
        tetle_text.setText("新闻");
        //指针
        tag_v1 = (TextView) mView.findViewById(R.id.tag_v1);
        tag_v2 = (TextView) mView.findViewById(R.id.tag_v2);
        tag_v3 = (TextView) mView.findViewById(R.id.tag_v3);
        tag_v4 = (TextView) mView.findViewById(R.id.tag_v4);
        tag_v5 = (TextView) mView.findViewById(R.id.tag_v5);
        tag_v6 = (TextView) mView.findViewById(R.id.tag_v6);
        tag_v7 = (TextView) mView.findViewById(R.id.tag_v7);
        //提示
        xinwen_yc_tv = (TextView) mView.findViewById(R.id.xinwen_yc_tv);
        //标签
        tag_tv1 = (TextView) mView.findViewById(R.id.tag_tv1);
        tag_tv2 = (TextView) mView.findViewById(R.id.tag_tv2);
        tag_tv3 = (TextView) mView.findViewById(R.id.tag_tv3);
        tag_tv4 = (TextView) mView.findViewById(R.id.tag_tv4);
        tag_tv5 = (TextView) mView.findViewById(R.id.tag_tv5);
        tag_tv6 = (TextView) mView.findViewById(R.id.tag_tv6);
        tag_tv7 = (TextView) mView.findViewById(R.id.tag_tv7);


        // This local QRefreshLayout is the one wired up; its handler calls refreshComplete and
        // loadMoreComplete right after sending the request, so the spinner stops before the
        // response arrives.
        final QRefreshLayout mRefreshLayout = (QRefreshLayout) mView.findViewById(R.id.refreshlayout);
        // 顶部下拉刷新
        mRefreshLayout.setLoadMoreEnable(true);
        mRefreshLayout.setRefreshHandler(new RefreshHandler() {
            @Override
            public void onRefresh(QRefreshLayout refresh) {
                // A refresh reloads the current tab from the start: its cached list is shown again
                // and page 1 is requested, which replaces the list rather than appending to it.
                page = 1;
                getShuju(numns_type);
                requestUserInfo(page);
                mRefreshLayout.refreshComplete();

            }

            @Override
            public void onLoadMore(QRefreshLayout refresh) {
                // Asks for the page after the last one requested; requestUserInfo sets page to
                // this number as it sends, so starting from page 1, three load-mores ask for pages
                // 2, 3 and 4.
                requestUserInfo(page + 1);
                mRefreshLayout.loadMoreComplete();
            }
        });
        tag_tv1.setOnClickListener(this);
        tag_tv2.setOnClickListener(this);
        tag_tv3.setOnClickListener(this);
        tag_tv4.setOnClickListener(this);
        tag_tv5.setOnClickListener(this);
        tag_tv6.setOnClickListener(this);
        tag_tv7.setOnClickListener(this);

        // Startup shows channel 0, which matches the initial cid and numns_type; page is still 1
        // at this point.
        getShuju(0);//从小本子取数据 时事新闻的
        requestUserInfo(page);//请求接口
    }

    /**
     * Shows the cached list for tab nums (0 to 6, read from slot nums+1) by parsing the stored
     * JSON array into XinWen_Data items and setting a new adapter. Any other nums, or an empty
     * cached string, leaves the list and adapter unchanged, so the previous tab's items stay on
     * screen until the response comes. Hint and list visibility are not touched here.
     */
    private void getShuju(int nums) {
        String stringList = "";
        if (nums == 0) {
            stringList = sharedPreferencesTool.read_lsit1();
        } else if (nums == 1) {
            stringList = sharedPreferencesTool.read_lsit2();
        } else if (nums == 2) {
            stringList = sharedPreferencesTool.read_lsit3();
        } else if (nums == 3) {
            stringList = sharedPreferencesTool.read_lsit4();
        } else if (nums == 4) {
            stringList = sharedPreferencesTool.read_lsit5();
        } else if (nums == 5) {
            stringList = sharedPreferencesTool.read_lsit6();
        } else if (nums == 6) {
            stringList = sharedPreferencesTool.read_lsit7();
        }
        if (stringList.length() > 0) {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the full ArrayList<XinWen_Data> type, which
            // Gson needs to build XinWen_Data objects instead of generic maps.
            Type type = new TypeToken<ArrayList<XinWen_Data>>() {
            }.getType();
            XinWen_list_Data = gson.fromJson(stringList, type);
            mXinwen_mAdapter = new XinWen_List_Adapter(mContext, XinWen_list_Data);
            list_list.setAdapter(mXinwen_mAdapter);
        }

    }

    @Override
    public void onClick(View v) {
        // Every tab case does the same steps for its own index: show that slot's cache, highlight
        // the tab, set cid, request page 1, then record numns_type. For example, tag_tv3 gives
        // slot 2 and cid c00009, whose index in mNewsIds is also 2. numns_type is assigned after
        // requestUserInfo returns, so the response check needs it to hold the clicked tab by the
        // time the callback runs.
        switch (v.getId()) {
            case R.id.tag_tv1:
                getShuju(0);
                setV(1, 0, 0, 0, 0, 0, 0);
                cid = "c00002";
                requestUserInfo(1);//请求接口
                numns_type = 0;
                break;
            case R.id.tag_tv2:
                getShuju(1);
                cid = "c00003";
                setV(0, 1, 0, 0, 0, 0, 0);
                requestUserInfo(1);//请求接口
                numns_type = 1;
                break;
            case R.id.tag_tv3:
                getShuju(2);
                cid = "c00009";
                setV(0, 0, 1, 0, 0, 0, 0);
                requestUserInfo(1);//请求接口
                numns_type = 2;
                break;
            case R.id.tag_tv4:
                getShuju(3);
                cid = "c00010";
                setV(0, 0, 0, 1, 0, 0, 0);
                requestUserInfo(1);//请求接口
                numns_type = 3;
                break;
            case R.id.tag_tv5:
                getShuju(4);
                cid = "c00011";
                setV(0, 0, 0, 0, 1, 0, 0);
                requestUserInfo(1);//请求接口
                numns_type = 4;
                break;
            case R.id.tag_tv6:
                getShuju(5);
                cid = "c00008";
                setV(0, 0, 0, 0, 0, 1, 0);
                requestUserInfo(1);//请求接口
                numns_type = 5;
                break;
            case R.id.tag_tv7:
                getShuju(6);
                cid = "c00005";
                setV(0, 0, 0, 0, 0, 0, 1);
                requestUserInfo(1);//请求接口
                numns_type = 6;
                break;
        }
    }

    //美工
    private void setV(int num1, int num2, int num3, int num4, int num5, int num6, int num7) {
        // Each argument stands for one tab. A 1 gives red text at size 17 and a red indicator bar;
        // any other value gives grey text at size 15 and a light bar. Every call in onClick passes
        // a single 1, so exactly one tab stands out after a click.
        if (num1 == 1) {
            tag_tv1.setTextColor(Color.parseColor("#EE2424"));
            tag_tv1.setTextSize(17);
            tag_v1.setBackgroundColor(Color.parseColor("#EE2424"));
        } else {
            tag_tv1.setTextColor(Color.parseColor("#333333"));
            tag_tv1.setTextSize(15);
            tag_v1.setBackgroundColor(Color.parseColor("#F5F5F5"));
        }
        if (num2 == 1) {
            tag_tv2.setTextColor(Color.parseColor("#EE2424"));
            tag_tv2.setTextSize(17);
            tag_v2.setBackgroundColor(Color.parseColor("#EE2424"));
        } else {
            tag_tv2.setTextColor(Color.parseColor("#333333"));
            tag_v2.setBackgroundColor(Color.parseColor("#F5F5F5"));
            tag_tv2.setTextSize(15);
        }
        if (num3 == 1) {
            tag_tv3.setTextColor(Color.parseColor("#EE2424"));
            tag_tv3.setTextSize(17);
            tag_v3.setBackgroundColor(Color.parseColor("#EE2424"));
        } else {
            tag_tv3.setTextColor(Color.parseColor("#333333"));
            tag_v3.setBackgroundColor(Color.parseColor("#F5F5F5"));
            tag_tv3.setTextSize(15);
        }
        if (num4 == 1) {
            tag_tv4.setTextColor(Color.parseColor("#EE2424"));
            tag_v4.setBackgroundColor(Color.parseColor("#EE2424"));
            tag_tv4.setTextSize(17);
        } else {
            tag_tv4.setTextColor(Color.parseColor("#333333"));
            tag_v4.setBackgroundColor(Color.parseColor("#F5F5F5"));
            tag_tv4.setTextSize(15);
        }
        if (num5 == 1) {
            tag_tv5.setTextColor(Color.parseColor("#EE2424"));
            tag_v5.setBackgroundColor(Color.parseColor("#EE2424"));
            tag_tv5.setTextSize(17);
        } else {
            tag_tv5.setTextColor(Color.parseColor("#333333"));
            tag_v5.setBackgroundColor(Color.parseColor("#F5F5F5"));
            tag_tv5.setTextSize(15);
        }
        if (num6 == 1) {
            tag_tv6.setTextColor(Color.parseColor("#EE2424"));
            tag_v6.setBackgroundColor(Color.parseColor("#EE2424"));
            tag_tv6.setTextSize(17);
        } else {
            tag_tv6.setTextColor(Color.parseColor("#333333"));
            tag_v6.setBackgroundColor(Color.parseColor("#F5F5F5"));
            tag_tv6.setTextSize(15);
        }
        if (num7 == 1) {
            tag_tv7.setTextColor(Color.parseColor("#EE2424"));
            tag_v7.setBackgroundColor(Color.parseColor("#EE2424"));
            tag_tv7.setTextSize(17);
        } else {
            tag_tv7.setTextColor(Color.parseColor("#333333"));
            tag_v7.setBackgroundColor(Color.parseColor("#F5F5F5"));
            tag_tv7.setTextSize(15);
        }
    }


    /**
     * cid: 频道id
     * stockcode: 股票代码
     * page: 页码
     * num:数量
     * apiversion: 版本
     * terminaltype:客户端类型(android|ios)
     */
    private void requestUserInfo(int muns) {
        // The page asked for becomes the current one, so the next load-more asks for the page after it.
        page = muns;
        Log.e("TAG", "开始发起请求 page =============" + page);
        // The tab index of the channel being requested, captured now so the callback can tell
        // whether the user has since switched tabs. A cid that is not in mNewsIds gives -1, which
        // never matches numns_type because that only takes values 0 to 6.
        final int slot = Arrays.asList(mNewsIds).indexOf(cid);
        // Fixed for this request, whereas page may change again before the response if another
        // load-more is sent meanwhile.
        final int reqPage = muns;
        // Each request asks for 20 items of the current cid at page muns.
        XVolley.getInstance().doGet()
                .url(UrlTools.URL_sss + UrlTools.getChannelNewsList)
                .addParam("cid", cid)
                .addParam("stockcode", "")
                .addParam("page", "" + muns)
                .addParam("num", "20")
                .addParam("apiversion", "1.0")
                .addParam("terminaltype", "android")
                .build()
                .execute(getActivity(), new CallBack<String>() {
                    @Override
                    public void onSuccess(Context context, String response) {
                        Log.e("TAG", "开始22  =============" + response);
                        // Only a body whose result field is the string 1 is used. Any other
                        // result, or a body or data field that is not valid JSON, leaves both the
                        // screen and the cache unchanged.
                        try {
                            JSONObject object = new JSONObject(response.toString());
                            if (object.optString("result").equals("1")) {
                                String data = object.optString("data");
                                JSONObject data_JSON = new JSONObject(data);
                                String list = data_JSON.optString("list");
                                // A response for a tab that is no longer selected is dropped, so
                                // numns_type is the tab the request was sent for. A later page is
                                // appended to the list on screen and the whole list string is
                                // saved, so getShuju later shows every page loaded so far.
                                if (slot != numns_type) {
                                    return;
                                }
                                // Appending happens only for page 2 or later, and only when a list
                                // is already loaded; page 1, or a response with nothing loaded
                                // yet, is stored as the server sent it. For example, with 20 items
                                // shown, page 2 brings 20 more, so 40 items are serialized back
                                // into list.
                                if (reqPage > 1 && XinWen_list_Data != null) {
                                    List<XinWen_Data> more = new Gson().fromJson(list, new TypeToken<ArrayList<XinWen_Data>>() {
                                    }.getType());
                                    // When the page's list parses to null, the existing items are
                                    // kept and saved again unchanged.
                                    if (more != null) {
                                        XinWen_list_Data.addAll(more);
                                    }
                                    list = new Gson().toJson(XinWen_list_Data);
                                }
                                // numns_type equals slot here, so the list is written to the slot
                                // of the channel that was requested.
                                if (numns_type == 0) {
                                    sharedPreferencesTool.save_lsit1(list);
                                } else if (numns_type == 1) {
                                    sharedPreferencesTool.save_lsit2(list);
                                } else if (numns_type == 2) {
                                    sharedPreferencesTool.save_lsit3(list);
                                } else if (numns_type == 3) {
                                    sharedPreferencesTool.save_lsit4(list);
                                } else if (numns_type == 4) {
                                    sharedPreferencesTool.save_lsit5(list);
                                } else if (numns_type == 5) {
                                    sharedPreferencesTool.save_lsit6(list);
                                } else if (numns_type == 6) {
                                    sharedPreferencesTool.save_lsit7(list);
                                }
                                Gson gson = new Gson();
                                Type type = new TypeToken<ArrayList<XinWen_Data>>() {
                                }.getType();
                                // Every response rebuilds the list and adapter; a later page keeps
                                // the scroll position.
                                int pos = reqPage > 1 ? list_list.getFirstVisiblePosition() : 0;
                                // The saved string is parsed again, so the new adapter gets a
                                // fresh list object rather than the one just appended to.
                                XinWen_list_Data = gson.fromJson(list, type);
                                mXinwen_mAdapter = new XinWen_List_Adapter(mContext, XinWen_list_Data);
                                list_list.setAdapter(mXinwen_mAdapter);
                                // pos is 0 for page 1, so a refresh or a tab switch starts at the
                                // top of the list.
                                list_list.setSelection(pos);
                                // A null or empty result shows the xinwen_yc_tv hint and hides the
                                // list; otherwise the list is shown and the hint hidden.
                                if (XinWen_list_Data != null && XinWen_list_Data.size() > 0) {
                                    xinwen_yc_tv.setVisibility(View.GONE);
                                    list_list.setVisibility(View.VISIBLE);
                                } else {
                                    xinwen_yc_tv.setVisibility(View.VISIBLE);
                                    list_list.setVisibility(View.GONE);
                                }
                            }
                        } catch (JSONException e) {
                            // A parse failure is only logged; page keeps the number that was set
                            // when the request was sent.
                            e.printStackTrace();
                        }
                    }

                });

    }
}
