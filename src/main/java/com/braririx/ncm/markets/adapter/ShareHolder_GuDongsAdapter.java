/*
 * Fills a ListView with the top circulating-share holders from a list of ShareHolderData. Each row
 * shows the holder name, the share count and percentage, the change in holdings and the change
 * ratio. Number formatting is delegated to ShuJuUtil, and each recycled row keeps its text views
 * in a ViewHolder stored as the view's tag.
 */
package com.braririx.ncm.markets.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.markets.view.data.ShareHolderData;
import com.braririx.ncm.news.Util.ShuJuUtil;

import java.util.List;

public class ShareHolder_GuDongsAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private List<ShareHolderData> datas;
    private ShuJuUtil mShuJuUtil ;

    public ShareHolder_GuDongsAdapter(Context context, List<ShareHolderData> provinceBeanList) {
        this.datas = provinceBeanList;
        this.layoutInflater = LayoutInflater.from(context);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // When convertView is recycled, this fresh holder is discarded in favour of the tagged one
        // below.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            // Inflating with a null parent leaves the row's layout params to the ListView.
            convertView = layoutInflater.inflate(R.layout.activity_shida_liutong_item, null);
            holder.ltgd_name = convertView.findViewById(R.id.ltgd_name);
            holder.ltgd_num = convertView.findViewById(R.id.ltgd_num);
            holder.ltgd_num_scale = convertView.findViewById(R.id.ltgd_num_scale);
            holder.ltgd_ad = convertView.findViewById(R.id.ltgd_ad);
            holder.ltgd_ad_scale = convertView.findViewById(R.id.ltgd_ad_scale);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.ltgd_name.setText(datas.get(position).getHolder_name());  //名称
        holder.ltgd_num.setText("持股数 : " + mShuJuUtil.getDouble_up(datas.get(position).getHold_stk_vol()) + "万"); //持股数
        holder.ltgd_num_scale.setText("持股比例 : " + mShuJuUtil.getDouble_up(datas.get(position).getHold_stk_pct()) + "%"); //持股比例
        //增减
        String str = mShuJuUtil.getStr(datas.get(position).getHld_chng_num());
        // Cuts the change value to two digits after the point and appends 万. For example,
        // "12.3456" has the point at index 2, so substring(0, 5) gives "12.34".
        if (str.contains(".")) {
            int iend = str.indexOf(".");
            holder.ltgd_ad.setText("增减 : " + str.substring(0, iend + 3) + "万");
        } else {
            // A value without a point is shown as it stands, with no 万 suffix.
            holder.ltgd_ad.setText("增减 : " + str);
        }
        holder.ltgd_ad_scale.setText("增减比例 : " + ShuJuUtil.formatNum_Douber(datas.get(position).getTot_num_pct()) + "%"); //增减比例
        return convertView;
    }

    class ViewHolder {
        TextView ltgd_name;//名称
        TextView ltgd_num;//持股数
        TextView ltgd_num_scale;//持股比例
        TextView ltgd_ad;//增减
        TextView ltgd_ad_scale;//增减比例
    }
}
