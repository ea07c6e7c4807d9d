/*
 * Builds a screen that shows today's buy and sell lists and three robot cards, each filled from
 * its own network request. onCreate binds views, stamps today's month and day on both list
 * headers, starts both requests, then creates the two list adapters over mDatas and mDatass. When
 * the list request returns a result of "1", it refills those shared lists in place and notifies
 * the adapters. The robot request fills mRobot1..3 and their name, rate and avatar views. Clicks
 * open a detail list by "buy" or "sell", or pass the chosen robot to RobotoInforActivity.
 */
package com.braririx.ncm.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.Util.volley.JVolley;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.datamanager.SaleItem;
import com.braririx.ncm.home.adapter.AlfarStockFragmentBuyAdapter;
import com.braririx.ncm.home.adapter.AlfarStockFragmentSellAdapter;
import com.braririx.ncm.home.been.AlafrIntroItem;
import com.braririx.ncm.home.been.RobotoIntroItems;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Alfar介绍页面
 */

public class AlfarIntroActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvIncom; //买入清单
    private TextView mTvSellMore; //卖出清单更多
    private LinearLayout mLlRobotB1; //机器人布局
    private LinearLayout mLlRobotB2; //机器人布局
    private LinearLayout mLlRobotB3; //机器人布局
    private TextView mTvBack;
    private TextView mTvStatusBar;
    private ListView mLvBuy; //买入清单
    private ListView mLvSell; //卖出出清单
    private RequestQueue mRequestQueue;
    private PullToRefreshListView mCvPTR;
    /**
     * Backing list for the buy adapter; the adapter keeps the reference created in initData, so
     * responses must clear and addAll into it rather than assign a new list.
     */
    public List<AlafrIntroItem.ListBean.BuyListBean> mDatas;
    /**
     * Backing list for the sell adapter, refilled in place the same way as mDatas.
     */
    public List<AlafrIntroItem.ListBean.SellListBean> mDatass;
    private ListView mLvNews;
    private SaleItem item;
    private AlfarStockFragmentBuyAdapter mAdapter;
    private AlfarStockFragmentSellAdapter mAdapters;
    private ProgressBar mPbLoading;
    private TextView mTvBuyName1; //买入股票名字
    private TextView mTvBuyName2; //买入股票名字
    private TextView mTvBuyName3; //买入股票名字
    private TextView mTvBuyStock1; //买入股票收益
    private TextView mTvBuyStock2; //买入股票收益
    private TextView mTvBuyStock3; //买入股票收益
    private TextView mTvBuyClose1; //买入收盘价
    private TextView mTvBuyClose2; //买入收盘价
    private TextView mTvBuyClose3; //买入收盘价
    private TextView mTvBuyTime; //买入清单时间
    private TextView mTvSellName1; //卖出清单股票名称
    private TextView mTvSellName2; //卖出清单股票名称
    private TextView mTvSellName3; //卖出清单股票名称
    private TextView mTvSellStock1; //卖出清单收益
    private TextView mTvSellStock2; //卖出清单收益
    private TextView mTvSellStock3; //卖出清单收益
    private TextView mTvSellClose1; //卖出清单收盘价
    private TextView mTvSellClose2; //卖出清单收盘价
    private TextView mTvSellClose3; //卖出清单收盘价
    private TextView mTvSellTime; //卖出清单时间
    private WebView mWvGoods; //商品详情介绍
    private Button mBtDetail; //查看详情
    private Button mBtOpen; //立即打开
    private ImageView mIvRobot1;
    private ImageView mIvRobot2;
    private ImageView mIvRobot3;
    private TextView mTvRobotRate1;
    private TextView mTvRobotRate2;
    private TextView mTvRobotRate3;
    private TextView mTvRobotName1;
    private TextView mTvRobotName2;
    private TextView mTvRobotName3;
    /**
     * Robot entries taken from the first three items of the robot list response; each stays null
     * until that response arrives with at least three entries, and is passed as-is to
     * RobotoInforActivity on click.
     */
    private RobotoIntroItems.DataBean mRobot1;
    private RobotoIntroItems.DataBean mRobot2;
    private RobotoIntroItems.DataBean mRobot3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.alfar_activity_service_intro);
        initIntentData();
        // setViews starts both requests, but Volley delivers their callbacks on the main thread
        // only after onCreate returns, so the adapters built in initData already exist when the
        // list response refills them.
        setViews();
        setListeners();
        initData();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.tv_back == id) {
            // Empties the buy list before leaving; left_in/right_out mirrors the right_in/left_out
            // that intentMe uses when opening this screen.
            mDatas.clear();
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        } else if (R.id.tv_income_moew == id) {
            // The "buy" and "sell" keys select which list AlfarIntroItemActivity shows;
            // tv_income_moew maps to buy and tv_buylist_moew to sell.
            AlfarIntroItemActivity.intentMe(this, "buy");
        } else if (R.id.tv_buylist_moew == id) {
            AlfarIntroItemActivity.intentMe(this, "sell");
        } else if (R.id.ll_robot_b1 == id) {
            // Passes whichever robot entry is held at click time, which is null before the robot
            // response has arrived.
            RobotoInforActivity.intentMe(this, mRobot1);
        } else if (R.id.ll_robot_b2 == id) {
            RobotoInforActivity.intentMe(this, mRobot2);
        } else if (R.id.ll_robot_b3 == id) {
            RobotoInforActivity.intentMe(this, mRobot3);
        }
    }

    /**
     * 初始化组件
     */
    private void setViews() {
        mTvBack = (TextView) findViewById(R.id.tv_back);
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        // mTranslucent comes from BaseActivity; when set, the placeholder view takes the status
        // bar's height so the header sits below it, otherwise it is removed from layout.
        if (mTranslucent) {
            //设置statusbar的高度
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        } else {
            //隐藏statusbar
            mTvStatusBar.setVisibility(View.GONE);
        }
        //机器人头像控件初始化
        mIvRobot1 = (ImageView) findViewById(R.id.iv_robot1);
        mIvRobot2 = (ImageView) findViewById(R.id.iv_robot2);
        mIvRobot3 = (ImageView) findViewById(R.id.iv_robot3);

        //左右两个查看更多搜索
        mTvIncom = (TextView) findViewById(R.id.tv_income_moew);
        mTvSellMore = (TextView) findViewById(R.id.tv_buylist_moew);

        //定义机器人的布局
        mLlRobotB1 = (LinearLayout) findViewById(R.id.ll_robot_b1);
        mLlRobotB2 = (LinearLayout) findViewById(R.id.ll_robot_b2);
        mLlRobotB3 = (LinearLayout) findViewById(R.id.ll_robot_b3);

        //展示清单的listview
        mLvBuy = (ListView) findViewById(R.id.lv_buy);
        mLvSell = (ListView) findViewById(R.id.lv_sell);


        //买入清单三支股票名称
        mTvBuyName1 = (TextView) findViewById(R.id.tv_buy_name1);
        mTvBuyName2 = (TextView) findViewById(R.id.tv_buy_name2);
        mTvBuyName3 = (TextView) findViewById(R.id.tv_buy_name3);

        //买入清单三支股票收益率
        mTvBuyStock1 = (TextView) findViewById(R.id.tv_buy_stock1);
        mTvBuyStock2 = (TextView) findViewById(R.id.tv_buy_stock2);
        mTvBuyStock3 = (TextView) findViewById(R.id.tv_buy_stock3);

        //买入清单收盘价
        mTvBuyClose1 = (TextView) findViewById(R.id.tv_time4);
        mTvBuyClose2 = (TextView) findViewById(R.id.ll_alfar_info1);
        mTvBuyClose3 = (TextView) findViewById(R.id.ll_alfar_info4);

        //买入清单时间
        mTvBuyTime = (TextView) findViewById(R.id.buy_income);
        //卖出清单时间
        mTvSellTime = (TextView) findViewById(R.id.buy_list);


        mCvPTR = (PullToRefreshListView) findViewById(R.id.cv_ptr);

        //机器人收益率
        mTvRobotRate1 = (TextView) findViewById(R.id.tv_robot1_rate);
        mTvRobotRate2 = (TextView) findViewById(R.id.tv_robot2_rate);
        mTvRobotRate3 = (TextView) findViewById(R.id.tv_robot3_rate);

        //机器人名称
        mTvRobotName1 = (TextView) findViewById(R.id.tv_robot1_name);
        mTvRobotName2 = (TextView) findViewById(R.id.tv_robot2_name);
        mTvRobotName3 = (TextView) findViewById(R.id.tv_robot3_name);

        // Provisional list; initData replaces it with the one bound to the buy adapter.
        mDatas = new ArrayList<>();

        //获取系统时间
        Calendar calendar = Calendar.getInstance();//获取系统的日期
        //月
        int month = calendar.get(Calendar.MONTH) + 1;
        //日
        int date = calendar.get(Calendar.DATE);
        // Calendar.MONTH is zero-based, hence the +1; on March 5 it returns 2, so both headers
        // read "3月5日".
        String mn = month+"月"+date+"日";
        mTvBuyTime.setText(mn);
        mTvSellTime.setText(mn);

        //指标数据
        GetAlfarInfoList();
        //请求机器人数据
        execGetHomeIncomeList();
    }

    /**
     * Posts {"userId":"0"} as a JSON body to the robot list endpoint, since JsonObjectRequest uses
     * POST when a body is given; failures are ignored, leaving the cards as laid out.
     */
    private void execGetHomeIncomeList() {
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        Map<String, String> map = new HashMap();
        map.put("userId", "0");
        JSONObject jsonObject = new JSONObject(map);
        JsonObjectRequest request = new JsonObjectRequest("http://ai.v4.robots.example/api/ai/robot/list.json", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The reply is turned back into a string so Gson can map it onto RobotoIntroItems.
                String responseFrindList = response.toString();
                JYBLog.d("RobotoInforActivity+", responseFrindList);
                Gson gson = new Gson();
                RobotoIntroItems robotoIntroItem = gson.fromJson(responseFrindList, RobotoIntroItems.class);
                //需要三个机器人的数据
                if (robotoIntroItem.getData().size() >= 3) {

                    // Reached only with three or more entries; entries past the third are ignored,
                    // and the response order decides which robot lands in which card.
                    mRobot1 = robotoIntroItem.getData().get(0);
                    mRobot2 = robotoIntroItem.getData().get(1);
                    mRobot3 = robotoIntroItem.getData().get(2);

                    // A percent sign is appended to the total rate, so a rate of 12.5 appears as
                    // "12.5%".
                    mTvRobotRate1.setText(mRobot1.getTotalRate() + "%");
                    mTvRobotRate2.setText(mRobot2.getTotalRate() + "%");
                    mTvRobotRate3.setText(mRobot3.getTotalRate() + "%");

                    mTvRobotName1.setText(mRobot1.getName());
                    mTvRobotName2.setText(mRobot2.getName());
                    mTvRobotName3.setText(mRobot3.getName());
                    //显示图片
                    displayImage(mIvRobot1, mRobot1.getAvatar());
                    displayImage(mIvRobot2, mRobot2.getAvatar());
                    displayImage(mIvRobot3, mRobot3.getAvatar());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Asks for a JSON reply and labels the request body as UTF-8 JSON.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };

        // The queue is the application-wide one from MyApplication, shared with GetAlfarInfoList.
        mRequestQueue.add(request);
    }

    /**
     * 数据接口
     */
    private void GetAlfarInfoList() {
        //队列请求网络
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        // Builds the URL on the test server for /Ai/getList with limit=5 plus the API version and
        // terminal type as query parameters.
        UrlBuilder builder = new UrlBuilder();
        final String url = builder.setHost(ServerManager.getInstance().getTestServer())
                .setPath("/Ai/getList")   // 资源路径
                .append("limit", "5")
                .append("apiversion", "1.0")
                .append("terminaltype", "android")
                .build();

        // With a null body JsonObjectRequest issues a GET.
        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String responseFrindList = response.toString();
                Gson gs = new Gson();
                AlafrIntroItem alafrinfo = gs.fromJson(responseFrindList, AlafrIntroItem.class);
                // Both lists are read before the result check, so the parsed reply needs a list
                // section even when result is not "1".
                List<AlafrIntroItem.ListBean.BuyListBean> buyList = alafrinfo.getList().getBuyList();
                List<AlafrIntroItem.ListBean.SellListBean> sellList = alafrinfo.getList().getSellList();
                JYBLog.d("AlfarIntroActivity", responseFrindList);
                // Only a result of "1" updates the screen; any other value leaves both lists as
                // they were, and a match clears and refills each list so its adapter sees the new
                // rows.
                if (alafrinfo.getResult().equals("1")) {
                    mDatas.clear();
                    mDatas.addAll(buyList);
                    mAdapter.notifyDataSetChanged();

                    //卖出
                    mDatass.clear();
                    JYBLog.d("AlfarStockFragments+", responseFrindList);
                    mDatass.addAll(sellList);
                    mAdapters.notifyDataSetChanged();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or parse errors only reach the log; the lists keep their previous
                // contents.
                Log.e("TAG", error.getMessage(), error);
            }
        });
        mRequestQueue.add(request);
    }


    /**
     * 设置监听事件
     */
    private void setListeners() {
        // Every listener is this activity; onClick tells the six views apart by ID.
        mTvBack.setOnClickListener(this);
        mTvIncom.setOnClickListener(this);
        mTvSellMore.setOnClickListener(this);
        mLlRobotB1.setOnClickListener(this);
        mLlRobotB2.setOnClickListener(this);
        mLlRobotB3.setOnClickListener(this);
    }

    /**
     * Loads through the shared JVolley image loader; Volley's ImageLoader calls onResponse at once
     * with a cached bitmap or null, then again after the download, so the view may be blanked
     * before the avatar appears, and errors are ignored.
     */
    public void displayImage(final ImageView imageView, String url) {
        JVolley mJVolley = JVolley.getVolley(this);
        ImageLoader mImageLoader = mJVolley.getImageLoader();
        mImageLoader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                imageView.setImageBitmap(response.getBitmap());
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    private void initData() {
        //买入清单
        mDatas = new ArrayList<>();
        // The adapter keeps this list object, which GetAlfarInfoList later clears and refills.
        mAdapter = new AlfarStockFragmentBuyAdapter(this, mLvBuy, mDatas);
        mLvBuy.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        //卖出清单
        mDatass = new ArrayList<>();
        // Same arrangement for the sell list and its adapter.
        mAdapters = new AlfarStockFragmentSellAdapter(this, mLvSell, mDatass);
        mLvSell.setAdapter(mAdapters);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Starts this screen from any Activity with right_in/left_out, the reverse of the back
     * button's transition.
     */
    public static void intentMe(Activity context) {
        Intent intent = new Intent(context, AlfarIntroActivity.class);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * Nothing is read from the launching Intent.
     */
    private void initIntentData() {

    }

}
