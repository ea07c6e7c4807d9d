/*
 * Fills a ListView with the top ten shareholders from a list of ShareHolderData, using the same
 * row layout as ShareHolder_GuDongsAdapter. The difference is that the name comes from getName()
 * rather than getHolder_name(), and each bind logs that name. The share count, percentage, change
 * and change-ratio fields are formatted through ShuJuUtil, and recycled rows reuse a ViewHolder
 * kept in the view's tag.
 */
package com.braririx.ncm.markets.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.markets.view.data.ShareHolderData;
import com.braririx.ncm.news.Util.ShuJuUtil;

import java.util.List;

public class ShareHolder_MumsAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private List<ShareHolderData> datas;
    private ShuJuUtil mShuJuUtil ;

    public ShareHolder_MumsAdapter(Context context, List<ShareHolderData> provinceBeanList) {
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
        // This holder is replaced by the tagged one whenever convertView is recycled.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            // A null parent means the ListView supplies the row's layout params.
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
        Log.e("TAG" , "十大股东 datas.get(position).getName()===================" + datas.get(position).getName());
        holder.ltgd_name.setText(datas.get(position).getName());
        holder.ltgd_num.setText("持股数 : " + mShuJuUtil.getDouble_up(datas.get(position).getHold_stk_vol()) + "万"); //持股数
        holder.ltgd_num_scale.setText("持股比例 : " + mShuJuUtil.getDouble_up(datas.get(position).getHold_stk_pct()) + "%"); //持股比例
        //增减
        String str = mShuJuUtil.getStr(datas.get(position).getHld_chng_num());
        // Keeps two digits after the point and adds 万. For example, "-5.678" has the point at
        // index 2, and substring(0, 5) yields "-5.67".
        if (str.contains(".")) {
            int iend = str.indexOf(".");
            holder.ltgd_ad.setText("增减 : " + str.substring(0, iend + 3) + "万");
        } else {
            // Integers or other values without a point are shown without a unit.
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
