/*
 * Binds Title_Data robot records to RecyclerView rows through the create and bind hooks of
 * BaseRecyclerAdapter. onCreateDefaultViewHolder inflates one row and looks up its views once in
 * AlphaRobotListViewHolder, and onBindDefaultViewHolder fills that holder for each record. The
 * bind sets the name, entry time, avatar, today's rate, holding state, total return rate, total
 * gains, market value and today's gains. Gains are parsed to double through ShuJuUtil and colored
 * red when above zero, blue below zero and normal at zero.
 */
package com.braririx.ncm.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.MarketUtil;
import com.braririx.ncm.home.base.BaseRecyclerAdapter;
import com.braririx.ncm.news.Util.ShuJuUtil;
import com.braririx.ncm.xuangu_discovery.activity.data.Title_Data;

public class AlphaRobotAdapter extends BaseRecyclerAdapter<Title_Data> {
    private MarketUtil mMarketUtil;
    private ShuJuUtil shuJuUtil=new ShuJuUtil();

    public AlphaRobotAdapter(Context context) {
        super(context, 0);
        mMarketUtil=new MarketUtil(mContext);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root layout params of the item layout, so the
        // RecyclerView's layout manager decides the row size.
        return new AlphaRobotListViewHolder(mInflater.inflate(R.layout.item_alpha_robot_list,null));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, Title_Data data, int position) {
        AlphaRobotListViewHolder viewHolder=(AlphaRobotListViewHolder)holder;
        // Robot ids 1, 2 and 3 get fixed display names, and any other id shows the record's own
        // name.
        if(data.getRobotId()==1){
            viewHolder.robotName.setText("股参谋精选");
        }else if(data.getRobotId()==2){
            viewHolder.robotName.setText("股参谋优选");
        }else if(data.getRobotId()==3){
            viewHolder.robotName.setText("股参谋智选");
        }else{
            viewHolder.robotName.setText(data.getName());
        }
        //入市时间
        viewHolder.time.setText("入市时间："+ShuJuUtil.stamp_Time(data.getCreated()));
        // Uri.parse throws on a null string, so each record needs a non-null avatar.
        Uri uri = Uri.parse(data.getAvatar());
        viewHolder.avatar.setImageURI(uri);
        viewHolder.totalMoney.setText(data.getTodayTotalRate()+"");
        // The record counts as holding stock when its logs are non-empty. The button is disabled
        // either way, so only its checked state and text change.
        if(data.getLogs().size()==0){
            viewHolder.isHoldStock.setText("未持股");
            viewHolder.isHoldStock.setChecked(false);
            viewHolder.isHoldStock.setEnabled(false);
            viewHolder.isHoldStock.setTextColor(Color.parseColor("#ffffff"));
        }else{
            viewHolder.isHoldStock.setText("已持股");
            viewHolder.isHoldStock.setChecked(true);
            viewHolder.isHoldStock.setEnabled(false);
            viewHolder.isHoldStock.setTextColor(Color.parseColor("#ffffff"));
        }
        // The return rate is total gains divided by start funds, times 100, shown to two decimals.
        // Gains 1500 on funds 100000 show "1.50%". Zero funds gives an Infinity or NaN text, and
        // String.format uses the default locale's decimal separator.
        viewHolder.totalMarketValue.setText( String.format("%.2f",shuJuUtil.getDouble_double(data.getTotalGains())/shuJuUtil.getDouble_double(data.getStartFunds())*100 )+ "%");
        viewHolder.TotalProfit.setText(""+data.getTotalGains());
        viewHolder.tv_total_shichang_value.setText(""+data.getMarketValue());
        //设置文字的颜色
        if(shuJuUtil.getDouble_double(data.getTotalGains())>0){
            viewHolder.TotalProfit.setTextColor(mContext.getResources().getColor(R.color.item_red));
            viewHolder.totalMarketValue.setTextColor(mContext.getResources().getColor(R.color.item_red));
        }else if(shuJuUtil.getDouble_double(data.getTotalGains())<0){
            viewHolder.TotalProfit.setTextColor(mContext.getResources().getColor(R.color.item_blue));
            viewHolder.totalMarketValue.setTextColor(mContext.getResources().getColor(R.color.item_blue));
        }
        else {
            viewHolder.TotalProfit.setTextColor(mContext.getResources().getColor(R.color.item_normal));
            viewHolder.totalMarketValue.setTextColor(mContext.getResources().getColor(R.color.item_normal));

        }

        //今日收益
        viewHolder.todayProfit.setText(""+shuJuUtil.getDouble_double(data.getTodayGains()));
        // Today's gains are colored by the same sign rule, separately from the totals.
        if(shuJuUtil.getDouble_double(data.getTodayGains())>0){
            viewHolder.todayProfit.setTextColor(mContext.getResources().getColor(R.color.item_red));
        }else if(shuJuUtil.getDouble_double(data.getTodayGains())<0){
            viewHolder.todayProfit.setTextColor(mContext.getResources().getColor(R.color.item_blue));
        }else {
            viewHolder.todayProfit.setTextColor(mContext.getResources().getColor(R.color.item_normal));

        }
    }

    /**
     * Caches the row's views, found once per holder in the constructor.
     */
    private class AlphaRobotListViewHolder extends RecyclerView.ViewHolder {
        TextView robotName;
        SimpleDraweeView avatar;
        TextView time;
        TextView todayProfit;
        RadioButton isHoldStock;
        TextView totalMoney;
        TextView totalMarketValue;
        TextView TotalProfit;
        TextView tv_total_shichang_value;

        AlphaRobotListViewHolder(View view) {
            super(view);
            robotName=(TextView)view.findViewById(R.id.tv_robot_name);
            time=(TextView)view.findViewById(R.id.tv_time);
            todayProfit=(TextView) view.findViewById(R.id.tv_today_profit);
            isHoldStock=(RadioButton)view.findViewById(R.id.tv_is_hold_stock);
            totalMoney=(TextView)view.findViewById(R.id.tv_total_money);
            totalMarketValue=(TextView)view.findViewById(R.id.tv_total_market_value);
            TotalProfit=(TextView)view.findViewById(R.id.tv_total_profit);
            tv_total_shichang_value=(TextView)view.findViewById(R.id.tv_total_shichang_value);
            avatar=(SimpleDraweeView)view.findViewById(R.id.iv_robot_avatar);
        }
    }
}
