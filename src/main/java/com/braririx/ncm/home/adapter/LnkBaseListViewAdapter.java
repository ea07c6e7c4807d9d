/*
 * Fills a ListView with link entries, each showing a title and an image loaded from the entry's
 * img string, and routes a tap on an entry. Each tap goes through IconOnClick, which stores the
 * entry's required level in mLevel and then dispatches on type and nid. Most destinations are
 * reached only when alertToRegist returns false and the stored "user_version" preference is at
 * least mLevel. alertToRegist reloads the "nidset" and "ordermap" maps from preferences on every
 * call, overwriting the nidSet and orderMap fields. nid 2008 instead opens a confirm dialog that
 * logs the user out.
 */
package com.braririx.ncm.home.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.adviser.bean.AppIAItems;
import com.braririx.ncm.comm.BaseMainTabActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.comm.UrlActivity;
import com.braririx.ncm.comm.UrlAddButtonActivity;
import com.braririx.ncm.datamanager.database.TbMyStockHelper;
import com.braririx.ncm.datamanager.socket.TCPDataService;
import com.braririx.ncm.home.activity.DailyMorningNewsPageActivity;
import com.braririx.ncm.home.activity.DiagnoseStocksSerchActivity;
import com.braririx.ncm.home.activity.IANoticListActivity;
import com.braririx.ncm.home.activity.InvestmentAdvisorActivity;
import com.braririx.ncm.home.base.BaseRecyclerAdapter;
import com.braririx.ncm.home.view.OnItemClickListener;
import com.braririx.ncm.me.activity.AboutActivity;
import com.braririx.ncm.me.activity.CollectionActivity;
import com.braririx.ncm.me.activity.LongHbdActivity;
import com.braririx.ncm.me.activity.MeMessageActivity;
import com.braririx.ncm.me.activity.MessageListActivity;
import com.braririx.ncm.me.activity.SettingRefreshActivity;
import com.braririx.ncm.me.activity.SettingStyleActivity;
import com.braririx.ncm.me.activity.SurveyActivity;
import com.braririx.ncm.trade.activity.JYB_MainTradeActivity;
import com.braririx.ncm.trade.activity.SimulationTradeActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter for the home page link entries. A tap is routed by the entry's type and nid to a tab in
 * the hosting shell (BaseMainTabActivity) or to another activity, after the registration check and the level check.
 */
public class LnkBaseListViewAdapter extends BaseAdapter {
    private static final String TAG = "LnkBaseListViewAdapter";
    private Context mContext;
    private List<AppIAItems.DataBean.HomePageBean.LnkBean> lnkData;
    public BaseMainTabActivity mActivity;
    private LayoutInflater mInflater;
    private MPreferences mPreferences;
    /**
     * Overwritten on every tap: the parsed level of the tapped entry, or 0 when the entry has no
     * level.
     */
    private int mLevel;
    //用户的注册时候的id的集合；
    private Map<String, String> nidSet = new HashMap<String, String>();
    /**
     * Used only by the account-switch dialog to delete the stock rows stored under the keys "-2"
     * and "-3".
     */
    TbMyStockHelper mTbMyStockHelper = new TbMyStockHelper(MyApplication.getInstance());

    public LnkBaseListViewAdapter(List<AppIAItems.DataBean.HomePageBean.LnkBean> lnkData,
                                  BaseMainTabActivity activity) {
        this.mContext = activity;
        this.mInflater = LayoutInflater.from(activity);
        this.lnkData = lnkData;
        this.mActivity = activity;
        // lnkData.size() is read here, so the list must not be null when the adapter is built,
        // even though getCount and getView tolerate null later.
        JYBLog.d("dddd",lnkData.size()+"");
        mPreferences = new MPreferences(activity);
    }


    @Override
    public int getCount() {
        // With no list the ListView shows no rows.
        if (lnkData != null) {
            return lnkData.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // No bounds check is made; the ListView only asks for positions below getCount.
        return lnkData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list contents change.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when there is nothing to recycle; the holder is kept in the
        // view's tag so the findViewById lookups run once per inflated row.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.id_rv_item_layout, null);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.tv_titles);
            holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.ibs_icon);
            holder.itemView = (RelativeLayout) convertView.findViewById(R.id.rl_item_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (lnkData != null) {
            holder.textView.setText(lnkData.get(position).getTitle());
            Uri uri = Uri.parse(lnkData.get(position).getImg());
            holder.imageView.setImageURI(uri);
        }
        // A new listener is set on every bind, so a recycled row always reports its current
        // position rather than the one it was first built for.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IconOnClick(position);
            }
        });
        return convertView;
    }

    /**
     * In every routing branch below except nid 2008 and 2022, the condition is evaluated left to
     * right. alertToRegist runs first and may itself open a page; when it returns true, the level
     * check and navigation are skipped. When it returns false but the level is too high, for
     * example a level of "3" against a user_version of 2, the tap does nothing and gives no
     * feedback.
     */
    private void IconOnClick(int position) {
        /**
         * 如果带有action的话， 就进入到 MainTab_twoActivity 的 切换保留的页面的管理 方法， 适配首页的mtabspec的位置 。
         * */
        if (lnkData.get(position).getLevel() != null) {
            // Integer.parseInt throws NumberFormatException if the level string is not a plain
            // integer.
            mLevel = Integer.parseInt(lnkData.get(position).getLevel());
        } else {
            mLevel = 0;
        }

        // A missing "user_version" counts as 0, so only entries with level 0 or no level pass the
        // level check.
        JYBLog.d("user_version", "" + mPreferences.getInt("user_version", 0));
        JYBLog.d("level", "" + mLevel);
        // The type must not be null, because equals is called on it. Types other than action,
        // list, url and calendar fall through, so the tap does nothing.
        if (lnkData.get(position).getType().equals("action")) {
            // Each action nid maps to one fixed destination. Some branches switch tabs in the
            // hosting activity through checkNewsFragment or checkMyStockTab with fixed arguments;
            // 2006 uses the String overload of checkNewsFragment. Others start an activity. 2008
            // skips both checks and only shows the account-switch dialog. 2022 has an empty
            // branch. Any nid without a branch, such as 2026, does nothing.
            if (lnkData.get(position).getNid().equals("2001")) {
                //交易中心- 沪港通
                if (!alertToRegist(lnkData.get(position).getNid(), position) && mPreferences.getInt("user_version", 0) >= mLevel)
                    mActivity.checkNewsFragment(1, 0);
            } else if (lnkData.get(position).getNid().equals("2002")) {
                //交易中心-大宗交易
                if (!alertToRegist(lnkData.get(position).getNid(), position) && mPreferences.getInt("user_version", 0) >= mLevel)
                    mActivity.checkNewsFragment(1, 2);

            } else if (lnkData.get(position).getNid().equals("2003")) {
                //交易中心 -      融资融券
                if (!alertToRegist(lnkData.get(position).getNid(), position) && mPreferences.getInt("user_version", 0) >= mLevel)
                    mActivity.checkNewsFragment(1, 3);

            } else if (lnkData.get(position).getNid().equals("2004")) {
                //股票池---按行业
                if (!alertToRegist(lnkData.get(position).getNid(), position) && mPreferences.getInt("user_version", 0) >= mLevel)
                    mActivity.checkMyStockTab(2);

            } else if (lnkData.get(position).getNid().equals("2005")) {
                //股票池----- 按概念
                if (!alertToRegist(lnkData.get(position).getNid(), position) && mPreferences.getInt("user_version", 0) >= mLevel)
                    mActivity.checkMyStockTab(1);

            } else if (lnkData.get(position).getNid().equals("2006")) {
                //信息中心 -----   关注
                if (!alertToRegist(lnkData.get(position).getNid(), position) && mPreferences.getInt("user_version", 0) >= mLevel)
                    mActivity.checkNewsFragment("2006", 3);
            } else if (lnkData.get(position).getNid().equals("2007")) {
                //信息中心---- 精选资讯
                if (!alertToRegist(lnkData.get(position).getNid(), position) && mPreferences.getInt("user_version", 0) >= mLevel)
                    mActivity.checkNewsFragment(2, 2);
            } else if (lnkData.get(position).getNid().equals("2008")) {
                //切换账户
                alertExit();

            } else if (lnkData.get(position).getNid().equals("2009")) {
                //获取A手账户
                if (!alertToRegist(lnkData.get(position).getNid(), position) && mPreferences.getInt("user_version", 0) >= mLevel)
                    LongHbdActivity.intentMe(mActivity);

            } else if (lnkData.get(position).getNid().equals("2010")) {
                //获取知识宝
                if (!alertToRegist(lnkData.get(position).getNid(), position) && mPreferences.getInt("user_version", 0) >= mLevel)
                    JYB_MainTradeActivity.intentMe(mActivity, 0, "");

            } else if (lnkData.get(position).getNid().equals("2011")) {
                //投顾团队
                if (!alertToRegist(lnkData.get(position).getNid(), position) && mPreferences.getInt("user_version", 0) >= mLevel)
                    InvestmentAdvisorActivity.intentMe(mActivity);

            } else if (lnkData.get(position).getNid().equals("2012")) {
                //线上股交所
                if (!alertToRegist(lnkData.get(position).getNid(), position) && mPreferences.getInt("user_version", 0) >= mLevel)
                    SurveyActivity.intentMe(mActivity);

            } else if (lnkData.get(position).getNid().equals("2013")) {
                //交易中心 ----- 自选股
                if (!alertToRegist(lnkData.get(position).getNid(), position) && mPreferences.getInt("user_version", 0) >= mLevel)
                    mActivity.checkNewsFragment(1, 5);


            } else if (lnkData.get(position).getNid().equals("2014")) {
                //信息中心 ------ 最新 公告
                if (!alertToRegist(lnkData.get(position).getNid(), position) && mPreferences.getInt("user_version", 0) >= mLevel)
                    mActivity.checkNewsFragment(2, 0);

            } else if (lnkData.get(position).getNid().equals("2015")) {
                //信息中心 ----- 最新 要闻
                if (!alertToRegist(lnkData.get(position).getNid(), position) && mPreferences.getInt("user_version", 0) >= mLevel)
                    mActivity.checkNewsFragment(2, 1);

            } else if (lnkData.get(position).getNid().equals("2016")) {
                //信息中心 ----- 最新 研报
                if (!alertToRegist(lnkData.get(position).getNid(), position) && mPreferences.getInt("user_version", 0) >= mLevel)
                    mActivity.checkNewsFragment(2, 3);

            } else if (lnkData.get(position).getNid().equals("2017")) {
                //信息中心 ----- 最新 要闻
                if (!alertToRegist(lnkData.get(position).getNid(), position) && mPreferences.getInt("user_version", 0) >= mLevel)
                    mActivity.checkNewsFragment(2, 4);

            } else if (lnkData.get(position).getNid().equals("2018")) {
                //首页第怎么样布局
                if (!alertToRegist(lnkData.get(position).getNid(), position) && mPreferences.getInt("user_version", 0) >= mLevel)
                    SettingStyleActivity.intentMe(mActivity);

            } else if (lnkData.get(position).getNid().equals("2019")) {
                //首页第怎么样布局
                if (!alertToRegist(lnkData.get(position).getNid(), position) && mPreferences.getInt("user_version", 0) >= mLevel)
                    SettingRefreshActivity.intentMe(mActivity);

            } else if (lnkData.get(position).getNid().equals("2020")) {
                // 消息中心
                if (!alertToRegist(lnkData.get(position).getNid(), position) && mPreferences.getInt("user_version", 0) >= mLevel)
                    MessageListActivity.intentMe(mActivity);

            } else if (lnkData.get(position).getNid().equals("2021")) {
                // 我的收藏
                if (!alertToRegist(lnkData.get(position).getNid(), position) && mPreferences.getInt("user_version", 0) >= mLevel)
                    CollectionActivity.intentMe(mActivity);

            } else if (lnkData.get(position).getNid().equals("2022")) {
                // 意见反馈

            } else if (lnkData.get(position).getNid().equals("2023")) {
                // 消息设置
                if (!alertToRegist(lnkData.get(position).getNid(), position) && mPreferences.getInt("user_version", 0) >= mLevel)
                    MeMessageActivity.intentMe(mActivity);

            } else if (lnkData.get(position).getNid().equals("2024")) {
                // 关于我们 ;
                if (!alertToRegist(lnkData.get(position).getNid(), position) && mPreferences.getInt("user_version", 0) >= mLevel)
                    AboutActivity.intentMe(mActivity);

            } else if (lnkData.get(position).getNid().equals("2025")) {
                // 帮助中心 ;
                if (!alertToRegist(lnkData.get(position).getNid(), position) && mPreferences.getInt("user_version", 0) >= mLevel) {
                    // The stored "Level_Version" is appended unencoded as the prd query value. For
                    // example, with "3" the URL becomes the main server address followed by
                    // "/help/list.html?prd=3".
                    String levelVersion = mPreferences.getString("Level_Version", "");
                    String url = ServerManager.getInstance().getMainServer() + "/help/list.html?prd=" + levelVersion;
                    JYBLog.d("xxxx url xxxx", url);
                    UrlActivity.intentMe(mActivity, url, "帮助中心");
                }
            } else if (lnkData.get(position).getNid().equals("2027")) {
                //模拟交易;
                if (!alertToRegist(lnkData.get(position).getNid(), position) && mPreferences.getInt("user_version", 0) >= mLevel)
                    SimulationTradeActivity.intentMe(mActivity);
            } else if (lnkData.get(position).getNid().equals("2028")) {
                //诊股;
                if (!alertToRegist(lnkData.get(position).getNid(), position) && mPreferences.getInt("user_version", 0) >= mLevel)
                    DiagnoseStocksSerchActivity.intentMe(mActivity);
            }

        } else if (lnkData.get(position).getType().equals("list")) {
            //通知的列表 api
            if (!alertToRegist(lnkData.get(position).getNid(), position) && mPreferences.getInt("user_version", 0) >= mLevel)
                IANoticListActivity.intentMe(mActivity, lnkData.get(position).getTitle(), lnkData.get(position).getNid());

        } else if (lnkData.get(position).getType().equals("url")) {

            // For the "url" type the entry's own url and title are handed to UrlActivity; the list
            // and calendar types likewise pass the entry's nid and title to their screens.
            if (!alertToRegist(lnkData.get(position).getNid(), position) && mPreferences.getInt("user_version", 0) >= mLevel)
                UrlActivity.intentMe(mActivity, lnkData.get(position).getUrl(), lnkData.get(position).getTitle());

        } else if (lnkData.get(position).getType().equals("calendar")) {
            //走势日历

            if (!alertToRegist(lnkData.get(position).getNid(), position) && mPreferences.getInt("user_version", 0) >= mLevel)
                DailyMorningNewsPageActivity.newIntent(mActivity, lnkData.get(position).getNid(), lnkData.get(position).getTitle());
        }
    }

    private void alertExit() {

        // Nothing is cleared unless the user confirms; the negative button only dismisses the
        // dialog.
        new AlertDialog.Builder(mActivity)
                .setTitle("提示")
                .setMessage("切换账号?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Logout runs in a fixed order: stop the socket service, clear the stored
                        // user info, start the login screen, delete the two stock groups, and
                        // finally finish the hosting activity once navigation has already been
                        // started.
                        TCPDataService.getInstance().exit();
                        mActivity.mPreferences.cleanUserInfo();
                        MyApplication.getInstance().intentToLoginActivity(mActivity);
                        mTbMyStockHelper.deleteMyStocks("-2");
                        mTbMyStockHelper.deleteMyStocks("-3");
                        mActivity.finish();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create().show();
    }


    public void setOnItemClickListener(BaseRecyclerAdapter.OnItemClickListener listencer) {
        // The listener is cast to OnListener, so a non-null listener that does not also implement
        // OnListener throws ClassCastException here.
        this.mListener = (OnListener) listencer;
    }

    public void setOnItemClickListener(OnItemClickListener listencer) {
        // Same cast rule as the overload above, for the view-package listener type.
        this.mListener = (OnListener) listencer;
    }

    public interface OnListener {
        /**
         * Single callback receiving the tapped row's position.
         */
        void OnListener(int position);
    }

    OnListener mListener;

    /**
     * Caches the three views of a row so getView can rebind without looking them up again.
     */
    class ViewHolder {
        SimpleDraweeView imageView;
        TextView textView;
        RelativeLayout itemView;
    }

    /**
     * 检查如果注册，就跳转到注册页面
     * */
    private boolean alertToRegist(String s, int position) {
        // Both maps are reloaded from preferences on each check, so changes saved elsewhere take
        // effect on the next tap.
        nidSet = mPreferences.getHashMapData("nidset");
        orderMap = mPreferences.getHashMapData("ordermap");
        // nidSet.size() is read here, so this code relies on getHashMapData returning a map rather
        // than null.
        JYBLog.d("LnkBaseListViewAdapter", nidSet.size() + "");
        // A nid that is absent from "nidset" needs no registration step, and the method returns
        // false so the caller goes on to the level check.
        if (nidSet != null && nidSet.containsKey(s)) {
            //是否要注册
            if (orderMap.get(s) != null && orderMap.get(s) != "") {
                // An order value of "0" lets the tap proceed. For example, nidset {"2009":"a"}
                // with ordermap {"2009":"0"} returns false, and the caller then applies the level
                // check.
                if (orderMap.get(s).equals("0")) {
                    return false;
                } else {
                    /**
                     * 打开申请注册的界面(需要传递注册需要的ID)
                     * */
                    UrlAddButtonActivity.intentMe(mActivity, lnkData.get(position).getUrl(),
                            lnkData.get(position).getTitle(), s, nidSet.get(s));
                    // Returning true tells the caller that a page was already opened, so it must
                    // not navigate as well.
                    return true;
                }
            } else {
                //跳转到异常界面
                UrlAddButtonActivity.intentMe(mActivity, lnkData.get(position).getUrl(),
                        lnkData.get(position).getTitle(), s, nidSet.get(s));
                // Same as above: the page opened here replaces the caller's navigation.
                return true;
            }
        } else {
            return false;
        }

    }

    /**
     * Declared after the methods but an ordinary instance field; alertToRegist overwrites it with
     * the "ordermap" preference on each call.
     */
    Map<String, String> orderMap = new HashMap<String, String>();
}
