/*
 * Feeds a ListView with GG_PositionsData rows, each showing a change date, a changer name, volume
 * with average price, and a reason. Row views are recycled: a new view is inflated only when
 * convertView is null, and its ViewHolder is stored as the view's tag for reuse. Every text value
 * passes through ShuJuUtil before display.
 */
package com.braririx.ncm.markets.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.markets.view.data.GG_PositionsData;
import com.braririx.ncm.news.Util.ShuJuUtil;

import java.util.List;

public class GGMM_PositionsAdapter extends BaseAdapter {

  private List<GG_PositionsData> datas;

  private LayoutInflater layoutInflater;

  private ShuJuUtil mShuJuUtil;


  public GGMM_PositionsAdapter(Context context, List<GG_PositionsData> provinceBeanList  ) {

    this.datas = provinceBeanList;

    layoutInflater = LayoutInflater.from(context);
    mShuJuUtil = new ShuJuUtil();
  }


  @Override
  public int getCount() {
    return datas.size();
  }

  @Override
  public Object getItem(int position) {
    return datas.get(position);
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {

    // For a recycled view this new holder is discarded and replaced by the one stored in the
    // view's tag.
    ViewHolder holder = new ViewHolder();
    if (convertView == null) {
      convertView = layoutInflater.inflate(R.layout.activity_ggmm_position_item, null);

      holder.gg_tv1 = (TextView) convertView.findViewById(R.id.gg_tv1);
      holder.gg_tv2 = (TextView) convertView.findViewById(R.id.gg_tv2);
      holder.gg_tv3 = (TextView) convertView.findViewById(R.id.gg_tv3);
      holder.gg_tv4 = (TextView) convertView.findViewById(R.id.gg_tv4);
      holder.gg_tv5 = (TextView) convertView.findViewById(R.id.gg_tv5);
      // Storing the holder lets later getView calls for this recycled view skip the findViewById
      // lookups.
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }


        // The null check runs before length() is called. A date string longer than 10 characters
        // keeps only its first 10, so a 19-character timestamp is cut to 10 characters; shorter
        // strings pass through unchanged.
        if(datas.get(position).getChng_date() != null && datas.get(position).getChng_date().length()>10){
          holder.gg_tv1.setText(mShuJuUtil.getStr(
                  datas.get(position).getChng_date().substring(0,10)));
        }else {
          holder.gg_tv1.setText(mShuJuUtil.getStr(datas.get(position).getChng_date()));
        }
        holder.gg_tv2.setText(mShuJuUtil.getStr(datas.get(position).getChng_name()));

        // Joins the two values as "<volume>股/<price>元", the share count followed by the average
        // price in yuan, each first formatted by getDouble_up.
        String zzb = mShuJuUtil.getDouble_up( datas.get(position).getChng_vol());
        String txt_2 = mShuJuUtil.getDouble_up(datas.get(position).getChng_avg_prc());
        holder.gg_tv3.setText(zzb+"股"+"/"+txt_2+"元");

        holder.gg_tv4.setText(mShuJuUtil.getStr(datas.get(position).getChng_reason()));




    return convertView;
  }

  class ViewHolder {


    TextView gg_tv1;
    TextView gg_tv2;
    TextView gg_tv3;
    TextView gg_tv4;
    TextView gg_tv5;

  }

}
