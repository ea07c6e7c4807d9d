/*
 * Binds a list of GuChiTwo records to rows of sharespoolhistory_item, showing the join and removal
 * prices and dates and the change between them. The change is computed from each record alone,
 * with no quote lookup. As in SharesPoolAdapter, preferences read at construction and nums decide
 * whether name and code are masked and what the detail link does. mExpandedMenuPos and the row
 * click listener keep at most one row expanded, and each toggle triggers a full redraw through
 * notifyDataSetChanged.
 */
package com.braririx.ncm.aview.Home.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.aview.F10.WebVideo_F10_XQ_Activity;
import com.braririx.ncm.aview.Home.data.GuChiTwo;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.news.Util.ShuJuUtil;

import java.util.List;

/**
 * Title: ListView条目展开收缩Adapter
 * Description:ListView条目展开收缩Adapter
 */
public class SharesPoolHistory_Adapter extends BaseAdapter {

    private Activity mContext;
    /**
     * -1 means no row is expanded; any other value is the position whose tiaozhuan_ll panel is
     * visible.
     */
    private int mExpandedMenuPos = -1;

    private LayoutInflater inflater;
    private List<GuChiTwo> datas;
    private String st;

    private ShuJuUtil shuJuUtil;


    /**
     * Read once when the adapter is created, so a later preference change needs a new adapter.
     * Level_Version and stutas drive the masking and the detail link.
     */
    String prd_LEVEL_VERSION = MPreferences.getInstance(MyApplication.getInstance()).getString("Level_Version", "");
    private String UserType = MPreferences.getInstance(MyApplication.getInstance()).getString("UserType", "");
    String endData = MPreferences.getInstance(MyApplication.getInstance()).getString("enddate", "");
    String NowData = MPreferences.getInstance(MyApplication.getInstance()).getString("nowdata", "");
    String mStatus = MPreferences.getInstance(MyApplication.getInstance()).getString("stutas", "");
    /**
     * Overwritten by the constructor and compared against Level_Version in getView.
     */
    private int nums = 501;

    /**
     * Holds the caller's list by reference, so changes to it show only after notifyDataSetChanged.
     */
    public SharesPoolHistory_Adapter(Activity context, List<GuChiTwo> news, int numss) {

        datas = news;
        this.mContext = context;

        shuJuUtil = new ShuJuUtil();
        nums = numss;

    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View v = convertView;
        ViewHolder baseViewHolder;
        // New rows are inflated and their views cached in a ViewHolder tag; a recycled row reuses
        // that holder, so every field below must be rewritten on each call.
        if (v == null) {
            baseViewHolder = new ViewHolder();
            v = LayoutInflater.from(mContext).inflate(R.layout.sharespoolhistory_item, null);
            baseViewHolder.content_tv = (TextView) v.findViewById(R.id.content_tv);
            baseViewHolder.title_name = (TextView) v.findViewById(R.id.title_name);
            baseViewHolder.title_num = (TextView) v.findViewById(R.id.title_num);
            baseViewHolder.item_xianjia = (TextView) v.findViewById(R.id.item_xianjia);
            baseViewHolder.item_zhangdiefu = (TextView) v.findViewById(R.id.item_zhangdiefu);
            baseViewHolder.item_gzjg = (TextView) v.findViewById(R.id.item_gzjg);
            baseViewHolder.item_gzsj = (TextView) v.findViewById(R.id.item_gzsj);

            baseViewHolder.item_qgjg = (TextView) v.findViewById(R.id.item_qgjg);
            baseViewHolder.item_qgsj = (TextView) v.findViewById(R.id.item_qgsj);

            baseViewHolder.item_gegu_xq = (TextView) v.findViewById(R.id.item_gegu_xq);

            baseViewHolder.teacher_name_tv = (TextView) v.findViewById(R.id.teacher_name_tv);
            baseViewHolder.teacher_id_tv = (TextView) v.findViewById(R.id.teacher_id_tv);
            baseViewHolder.item_img = (ImageView) v.findViewById(R.id.item_img);
            baseViewHolder.tiaozhuan_ll = (LinearLayout) v.findViewById(R.id.tiaozhuan_ll);
            v.setTag(baseViewHolder);
        } else {
            baseViewHolder = (ViewHolder) v.getTag();
        }


        // Name and code written here are then overwritten by the masking block below, which
        // decides the final text.
        baseViewHolder.title_name.setText(shuJuUtil.getStr_null(datas.get(position).getName()));
        baseViewHolder.title_num.setText(shuJuUtil.getStr_null(datas.get(position).getCode()));
        baseViewHolder.item_gzjg.setText(shuJuUtil.getStr_null(datas.get(position).getJoinPrice()));
        baseViewHolder.item_gzsj.setText(shuJuUtil.getStr_riqi(datas.get(position).getJoinDate()));

        baseViewHolder.item_qgjg.setText(shuJuUtil.getStr_null(datas.get(position).getRemovePrice()));
        baseViewHolder.item_qgsj.setText(shuJuUtil.getStr_riqi(datas.get(position).getRemoveDate()));

        baseViewHolder.content_tv.setText(shuJuUtil.getStr_null(datas.get(position).getReason()));

        // Replaces the text set just above with a version in which the literal backslash-r
        // backslash-n sequences become real line breaks.
        final String s = (shuJuUtil.getStr_null(datas.get(position).getReason()).replace("\\r\\n", "\r\n"));
        baseViewHolder.content_tv.setText(s);

        baseViewHolder.teacher_name_tv.setText("跟投老师：" + shuJuUtil.getStr_riqi(datas.get(position).getCounselors().getNickName()));
        baseViewHolder.teacher_id_tv.setText("职业编号：" + shuJuUtil.getStr_riqi(datas.get(position).getCounselors().getCertificate()));

        // Both prices pass through getStr_null_num before Double.valueOf parses them. Text that is
        // still not a number makes valueOf throw NumberFormatException and ends the bind.
        double num1 =  Double.valueOf(shuJuUtil.getStr_null_num(datas.get(position).getRemovePrice()));
        double num2 =  Double.valueOf(shuJuUtil.getStr_null_num(datas.get(position).getJoinPrice()));

        // Unmasked only when mStatus is "1" and nums does not exceed the Level_Version number;
        // otherwise the name is starred out and the code goes through getDoubleTo_JieQu.
        if (mStatus.equals("1")) {
            if (nums <= Integer.valueOf(prd_LEVEL_VERSION)) {
                baseViewHolder.title_name.setText(shuJuUtil.getStr_null(datas.get(position).getName()));
                baseViewHolder.title_num.setText(shuJuUtil.getStr_null(datas.get(position).getCode()));
            } else {
                baseViewHolder.title_name.setText("******");
                shuJuUtil.getDoubleTo_JieQu(shuJuUtil.getStr_null(datas.get(position).getCode()), baseViewHolder.title_num);
            }
        } else {
            baseViewHolder.title_name.setText("******");
            shuJuUtil.getDoubleTo_JieQu(shuJuUtil.getStr_null(datas.get(position).getCode()), baseViewHolder.title_num);
        }

        // The change from join to removal price is a ratio: join 8.00 and removal 10.00 give (10 -
        // 8) / 8 = 0.25. A join price of 0 yields Infinity or NaN rather than an exception, and
        // that text is what getDoubleTo_DB_lv receives.
        double  zhangdiefu = (num1- num2)/num2;

        shuJuUtil.getDoubleTo_DB_lv(""+zhangdiefu,baseViewHolder.item_zhangdiefu);


        //仅当position与menuposition相同时，才可见
        baseViewHolder.tiaozhuan_ll.setVisibility(position == mExpandedMenuPos ? View.VISIBLE : View.GONE);
        // The icon depends on whether this row is the open one, so only that row shows zhankai_x.
        if (position != mExpandedMenuPos) {
            baseViewHolder.item_img.setBackgroundResource(R.mipmap.zhankai_s);
        } else {
            baseViewHolder.item_img.setBackgroundResource(R.mipmap.zhankai_x);
        }

        Log.e("TAG","nums===================================="+nums);



        // Rebound on each call so the captured position matches this view's current row. Status
        // "1" opens the detail page with the raw code as str_code, and any other status calls
        // getGQ.
        baseViewHolder.item_gegu_xq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mStatus.equals("1")) {
                    Intent gp_ncm_intent = new Intent(mContext, WebVideo_F10_XQ_Activity.class);
                    gp_ncm_intent.putExtra("str_code", datas.get(position).getCode());
                    mContext.startActivity(gp_ncm_intent);

                    Log.e("TAG", "SharesPoolHistory_Adapter 传递给F10看股票详情==========================" + datas.get(position).getCode());
                } else {
                    shuJuUtil.getGQ(mContext, prd_LEVEL_VERSION);
                }
            }
        });


        // Toggles between closing the open row and opening this one, keeping at most one row
        // expanded. The notify call rebinds every visible row so the panels and icons stay
        // consistent.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (position == mExpandedMenuPos) {
                    mExpandedMenuPos = -1;
                } else {
                    mExpandedMenuPos = position;
                }

                notifyDataSetChanged();
            }
        });

        return v;
    }

    /**
     * Caches the child views of one inflated row, including the removal price and date fields that
     * this layout adds.
     */
    private class ViewHolder {

        public TextView title_name;
        public TextView title_num;
        public TextView item_gzsj;
        public TextView item_gzjg;

        public TextView item_xianjia;

        public TextView item_zhangdiefu;

        public TextView item_qgsj;
        public TextView item_qgjg;

        public TextView item_gegu_xq;

        public TextView teacher_name_tv;
        public TextView teacher_id_tv;

        public TextView content_tv;
        public ImageView item_img;
        public LinearLayout tiaozhuan_ll;
    }
}
