/*
 * Fills rows of the stocklhbapi_list_item layout from a list of StockLHB_TwoApi records, one row
 * per entry. getView reuses a recycled row through the ViewHolder in its tag, then writes the
 * trade date, the branch name and the buy and sell values. Both money values pass through
 * ShuJuUtil.getStr_null_num before the 万 suffix is added. A block inside the row is visible only
 * at every tenth position, starting from 0.
 */
package com.braririx.ncm.xuangu_discovery.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.markets.view.data.StockLHB_TwoApi;
import com.braririx.ncm.news.Util.ShuJuUtil;

import java.util.List;

public class StockLHBApi_List_two_Adapter extends BaseAdapter {

    private Context mContext;
    private List<StockLHB_TwoApi> datas;
    /**
     * One helper is created in the constructor and shared by every getView call.
     */
    private ShuJuUtil mShuJuUtil;

    public StockLHBApi_List_two_Adapter(Context activity, List<StockLHB_TwoApi> datasss) {
        this.datas = datasss;
        this.mContext = activity;
        mShuJuUtil = new ShuJuUtil();
    }

    @Override
    public int getCount() {
        // The row count follows the list held by reference, so a null list throws here.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;

        // Lookups happen once per inflated row; a recycled row returns its holder from the tag.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = (LayoutInflater.from(mContext)).inflate(R.layout.stocklhbapi_list_item, null);
            mViewHolder.title_tv =  convertView.findViewById(R.id.title_tv);
            mViewHolder.buy_tv1 =  convertView.findViewById(R.id.buy_tv1);
            mViewHolder.Sale_tv1 =  convertView.findViewById(R.id.Sale_tv1);
            mViewHolder.yincang_ll =  convertView.findViewById(R.id.yincang_ll);
            mViewHolder.name_tv =  convertView.findViewById(R.id.name_tv);
            mViewHolder.Buy =  convertView.findViewById(R.id.Buy);
            mViewHolder.Sale =  convertView.findViewById(R.id.Sale);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        try {
            mViewHolder.title_tv.setText("交易日期:" + datas.get(position).getTradedate());
            // Each value is shown twice, in buy_tv1/Sale_tv1 and in Buy/Sale, so both pairs must
            // be updated together.
            mViewHolder.buy_tv1.setText(mShuJuUtil.getStr_null_num(datas.get(position).getBuy_val())+"万");
            mViewHolder.Sale_tv1.setText(mShuJuUtil.getStr_null_num(datas.get(position).getSell_val())+"万");
            mViewHolder.name_tv.setText(datas.get(position).getBranch_name());
            mViewHolder.Buy.setText(mShuJuUtil.getStr_null_num(datas.get(position).getBuy_val())+"万");
            mViewHolder.Sale.setText(mShuJuUtil.getStr_null_num(datas.get(position).getSell_val())+"万");
            // Visibility is set on both paths because a recycled row may carry the state of
            // another position: 20 % 10 == 0 shows the block, and 21 hides it.
            if (position % 10 == 0) {
                mViewHolder.yincang_ll.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.yincang_ll.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any exception is printed, and the partly filled row is still returned.
            e.printStackTrace();
        }


        return convertView;
    }

    class ViewHolder {
        TextView title_tv;
        private LinearLayout yincang_ll;
        TextView name_tv;
        TextView buy_tv1;
        TextView Sale_tv1;
        TextView buy_tv2;
        TextView Sale_tv2;
        TextView Buy;
        TextView Sale;
    }
}
