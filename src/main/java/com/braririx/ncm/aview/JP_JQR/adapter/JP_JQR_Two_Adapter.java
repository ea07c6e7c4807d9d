/*
 * Renders a single header row for one robot from a JqrData record: its display name, listing time,
 * asset and gain figures, avatar and a subscription button. Each getView pass reads a JSON version
 * list from SharedPreferencesTool and copies the prdIds text for funId 1, 2 and 3 into vson1 to
 * vson3. The robot id then picks one of those strings, and the button shows 已订阅 only when that
 * string contains the stored Level_Version and the stored stutas is "1". dingyue and weidingyue
 * both style the button and save its label through saveJQR_TYPE. The click listener then branches
 * on UserType and on the label that this pass set.
 */
package com.braririx.ncm.aview.JP_JQR.adapter;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.MToast;
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.aview.JP_JQR.data.JqrData;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.home.widget.avatar.PortraitView;
import com.braririx.ncm.news.Util.ShuJuUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class JP_JQR_Two_Adapter extends BaseAdapter {

    private JqrData datas;
    private Activity mContext;
    private JiaoYiJiLu_two_Adapter adapters;
    private ShuJuUtil mShuJuUtil;
    private SharedPreferencesTool sharedPreferencesTool;

    /**
     * These preference values are read once, when the adapter is built, so later changes to
     * Level_Version, UserType, enddate, nowdata or stutas are seen only by a new adapter.
     */
    String LEVEL_VERSION = MPreferences.getInstance(MyApplication.getInstance()).getString("Level_Version", "");
    private String UserType = MPreferences.getInstance(MyApplication.getInstance()).getString("UserType", "");
    /**
     * Same preference key as LEVEL_VERSION; this copy is the one the subscription check compares
     * against each prdIds string.
     */
    String prd_LEVEL_VERSION = MPreferences.getInstance(MyApplication.getInstance()).getString("Level_Version", "");

    String endData = MPreferences.getInstance(MyApplication.getInstance()).getString("enddate", "");
    String NowData = MPreferences.getInstance(MyApplication.getInstance()).getString("nowdata", "");

    /**
     * Filled from the cached version list in getView and only ever overwritten, never reset, so a
     * failed parse on a later bind keeps the earlier values. While one is still empty and
     * Level_Version is non-empty, contains fails and that robot shows 立即订阅.
     */
    private String vson1 = "";
    private String vson2 = "";
    private String vson3 = "";
    /**
     * A value of "1" is what the subscription check treats as subscribed.
     */
    private String mStatus = MPreferences.getInstance(MyApplication.getInstance()).getString("stutas", "");

    public JP_JQR_Two_Adapter(Activity mContext, JqrData datas) {
        this.datas = datas;
        this.mContext = mContext;
        mShuJuUtil = new ShuJuUtil();

        sharedPreferencesTool = new SharedPreferencesTool(mContext);
        DialogUIUtils.init(mContext);

    }

    @Override
    public int getCount() {
        // Always exactly one row, because the adapter shows a single JqrData record and getView
        // never reads position.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; the record is held in datas and is not exposed through
        // getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up only when a row is first inflated and then cached in the tag, so a
        // recycled view skips the findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_jq_jqr_bt_item, null);
            //持仓部分
            holder.item_name_tv = (TextView) convertView.findViewById(R.id.item_name_tv);
            holder.item_sz_tv = (TextView) convertView.findViewById(R.id.item_sz_tv);
            holder.item_id_tv = (TextView) convertView.findViewById(R.id.item_id_tv);
            holder.item_sl_tv = (TextView) convertView.findViewById(R.id.item_sl_tv);
            holder.item_time_tv = (TextView) convertView.findViewById(R.id.item_time_tv);
            holder.item_xj_tv = (TextView) convertView.findViewById(R.id.item_xj_tv);
            holder.item_cb_tv = (TextView) convertView.findViewById(R.id.item_cb_tv);
            holder.item_ljyk_tv = (TextView) convertView.findViewById(R.id.item_ljyk_tv);
            holder.item_ljykl_tv = (TextView) convertView.findViewById(R.id.item_ljykl_tv);
            holder.item_jryk_tv = (TextView) convertView.findViewById(R.id.item_jryk_tv);
            holder.item_jrykl_tv = (TextView) convertView.findViewById(R.id.item_jrykl_tv);


            //显示标题
            holder.tv_nick = (TextView) convertView.findViewById(R.id.tv_nick);
            holder.tv_identify = (TextView) convertView.findViewById(R.id.tv_identify);
            holder.tv_like = (TextView) convertView.findViewById(R.id.tv_like);
            holder.zzc_tv = (TextView) convertView.findViewById(R.id.zzc_tv);
            holder.kyzj_tv = (TextView) convertView.findViewById(R.id.kyzj_tv);
            holder.zsz_tv = (TextView) convertView.findViewById(R.id.zsz_tv);
            holder.jryk_tv = (TextView) convertView.findViewById(R.id.jryk_tv);
            holder.ljyk_tv = (TextView) convertView.findViewById(R.id.ljyk_tv);
            holder.ljykl_tv = (TextView) convertView.findViewById(R.id.ljykl_tv);
            holder.biaotou_re = (RelativeLayout) convertView.findViewById(R.id.biaotou_re);

            holder.item_jqr_head = (PortraitView) convertView.findViewById(R.id.item_jqr_head);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Forced visible on every bind so that a recycled view never keeps some other visibility.
        holder.biaotou_re.setVisibility(View.VISIBLE);
        // Three known robot names are swapped for display titles; any other name is shown as
        // getStr_null returns it.
        if (mShuJuUtil.getStr_null(datas.getName()).equals("精选机器人")) {
            holder.tv_nick.setText("股参谋精选");
        } else if (mShuJuUtil.getStr_null(datas.getName()).equals("沪深300机器人")) {
            holder.tv_nick.setText("股参谋优选");
        } else if (mShuJuUtil.getStr_null(datas.getName()).equals("上证50机器人")) {
            holder.tv_nick.setText("股参谋智选");
        } else {
            holder.tv_nick.setText(mShuJuUtil.getStr_null(datas.getName()));
        }
        holder.tv_identify.setText("上市时间：" + ShuJuUtil.stamp_Time(mShuJuUtil.getStr_null(datas.getCreated())));
        holder.zzc_tv.setText(mShuJuUtil.getDouble(datas.getTodayTotalRate()));
        holder.kyzj_tv.setText(ShuJuUtil.formatNum_yuan(datas.getFunds()));
        holder.zsz_tv.setText(ShuJuUtil.formatNum_yuan(datas.getMarketValue()));
        // These helpers write into the given TextView themselves rather than returning text.
        mShuJuUtil.getDoubleTo_DB(datas.getTodayGains(), holder.jryk_tv);
        mShuJuUtil.getDoubleTo_DB(datas.getTotalGains(), holder.ljyk_tv);
        Log.e("TAG", "endData=累计盈亏率========================== ：" + datas.getTodayRate());
        mShuJuUtil.getDoubleTo_DB_lv_yuan(datas.getTotalRate(), holder.ljykl_tv);

        holder.item_jqr_head.setup(mShuJuUtil.getStr_null(datas.getAvatar()));

        boolean isdata = mShuJuUtil.compareDate(NowData, endData);
        Log.e("TAG", "endData=========================== ：" + endData);
        Log.e("TAG", "NowData=========================== ：" + NowData);
        Log.e("TAG", "是否已经过期=========================== ：" + isdata);
        Log.e("TAG", "机器人ID=========================== ：" + datas.getRobotId());
        Log.e("TAG", "prd_LEVEL_VERSIONID=========================== ：" + Double.valueOf(mShuJuUtil.getInt(prd_LEVEL_VERSION)));

        // Parse errors, such as a malformed string or a non-object array element failing the cast,
        // are caught and printed, and the button logic below then runs on whatever vson1 to vson3
        // already hold.
        try {
            //获取机器人版本列表JSON字符串
            String str = sharedPreferencesTool.readID_result();
            Log.e("TAG", "获取机器人版本列表数据==========================================" + str);
            //转换为JSON数组
            JSONArray ja = new JSONArray(str);
            //按funId取出各机器人对应的版本列表
            for (int i = 0; i < ja.length(); i++) {
                JSONObject obj = (JSONObject) ja.get(i);
                // Entries with any other funId are ignored, and if two entries share a funId the
                // later one wins.
                if (obj.optString("funId").equals("1")) {
                    vson1 = obj.optString("prdIds");
                } else if (obj.optString("funId").equals("2")) {
                    vson2 = obj.optString("prdIds");
                } else if (obj.optString("funId").equals("3")) {
                    vson3 = obj.optString("prdIds");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //按机器人ID判断当前版本是否可订阅
        if (datas.getRobotId().equals("1")) {
            Log.e("TAG", "转换成INT的版本号=========================== ：" + Double.valueOf(mShuJuUtil.getInt(prd_LEVEL_VERSION)));
            // This is a plain substring test on the prdIds text: with prdIds "3,4", Level_Version
            // "4" and stutas "1", the button shows 已订阅.
            if (vson1.contains(prd_LEVEL_VERSION)) {
                if (mStatus.equals("1")) {//订阅了
                    dingyue(holder.tv_like);
                } else {//未订阅
                    weidingyue(holder.tv_like);
                }
            } else {//未订阅
                weidingyue(holder.tv_like);
            }
        } else if (datas.getRobotId().equals("2")) {
            if (vson2.contains(prd_LEVEL_VERSION)) {
                if (mStatus.equals("1")) {//订阅了
                    dingyue(holder.tv_like);
                } else {//未订阅
                    weidingyue(holder.tv_like);
                }
            } else {//未订阅
                weidingyue(holder.tv_like);
            }
        } else if (datas.getRobotId().equals("3")) {
            if (vson3.contains(prd_LEVEL_VERSION)) {
                if (mStatus.equals("1")) {//订阅了
                    dingyue(holder.tv_like);
                } else {//未订阅
                    weidingyue(holder.tv_like);
                }
            } else {//未订阅
                weidingyue(holder.tv_like);
            }
        }


        //点击事件回调
        holder.tv_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // UserType 1 or 2 always get the login prompt from getTK, whatever the button
                // label is.
                if (UserType.equals("1") || UserType.equals("2")) {
                    mShuJuUtil.getTK(mContext, "请登录手机号访问!");
                } else {
                    // Branches on the label written by dingyue or weidingyue during this bind; the
                    // 已订阅 branch does nothing.
                    if (holder.tv_like.getText().toString().equals("立即订阅")) {
                        MToast.toast(mContext, "请购买相应的版本观看");
                    } else if (holder.tv_like.getText().toString().equals("已订阅")) {

                    }
                }

            }
        });

        return convertView;
    }

    /**
     * @param tv_like 显示为已订阅状态
     */
    private void dingyue(TextView tv_like) {
        // Both state methods use the same background, so only the label differs. It is also saved
        // through saveJQR_TYPE, so the stored value follows the most recent bind.
        tv_like.setText("已订阅");
        tv_like.setBackgroundResource(R.drawable.bg_rect_corner_yelows_5);
        sharedPreferencesTool.saveJQR_TYPE("已订阅");
    }

    /**
     * @param tv_like 显示为未订阅状态
     */
    private void weidingyue(TextView tv_like) {
        tv_like.setText("立即订阅");
        tv_like.setBackgroundResource(R.drawable.bg_rect_corner_yelows_5);
        sharedPreferencesTool.saveJQR_TYPE("立即订阅");
    }


    /**
     * Shows a toast from a new thread: Looper.prepare gives that thread the message queue that
     * Toast needs, and Looper.loop runs the queue so the toast can be processed.
     */
    private void showToast(final String msg) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                Looper.loop();
            }
        }).start();
    }

    /**
     * Holds the header views and the position views found on inflation. getView fills only the
     * header fields; the item_ fields are looked up but not set here.
     */
    class ViewHolder {
        //标头：
        private TextView tv_nick, tv_identify, tv_like, zzc_tv, kyzj_tv, zsz_tv, jryk_tv, ljyk_tv, ljykl_tv;
        private RelativeLayout biaotou_re;//标头
        private PortraitView item_jqr_head;//头像


        public TextView item_name_tv;//持仓名称
        public TextView item_sz_tv;//市值
        public TextView item_id_tv;//股票代号
        public TextView item_sl_tv;//数量
        public TextView item_time_tv;//时间
        public TextView item_xj_tv;//现价
        public TextView item_cb_tv;//成本
        public TextView item_ljyk_tv;//累计盈亏
        public TextView item_ljykl_tv;//累计盈亏率
        public TextView item_jryk_tv;//今日盈亏
        public TextView item_jrykl_tv;//今日盈亏率


    }
}
