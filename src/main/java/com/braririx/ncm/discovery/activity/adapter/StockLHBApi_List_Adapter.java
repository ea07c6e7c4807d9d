/*
 * Builds each ListView row from a StockLHBApi item. The title and the first buy and sale totals
 * come from the first detail of chart type 0, and the second pair of totals from the first detail
 * of chart type 1. Two nested ListViews each list the details of one chart type, copied into
 * StockLHBApi_three objects and handed to StockLHBApi_Two_List_Adapter and
 * StockLHBApi_Three_List_Adapter. The detail lists and nested adapters live in fields that are
 * rebuilt on every getView call, so they only reflect the most recently bound row.
 */
package com.braririx.ncm.discovery.activity.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.braririx.ncm.R;
import com.braririx.ncm.markets.view.data.StockLHBApi;
import com.braririx.ncm.markets.view.data.StockLHBApi_three;
import com.braririx.ncm.news.Util.ShuJuUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StockLHBApi_List_Adapter extends BaseAdapter {
    Gson gson;
    private Context mContext;
    JSONObject responseJson;

    private ShuJuUtil mShuJuUtil;
    /**
     * data每一个Item实体的
     */
    private java.util.List<StockLHBApi> datas;
    /**
     * Both nested adapter fields are replaced on each bind; the rows keep their own adapters
     * through setAdapter.
     */
    private StockLHBApi_Three_List_Adapter stockLHBApi_three_list_adapter;
    private StockLHBApi_Two_List_Adapter stockLHBApi_two_list_adapter;
    /**
     * 买入
     */
    private List<StockLHBApi_three> StockLHBApi_three_list;
    /**
     * 卖出
     */
    private List<StockLHBApi_three> StockLHBApi_three_list_two;

    Type type;

    /**
     * Only the list reference is kept; ShuJuUtil formats the amounts below.
     */
    public StockLHBApi_List_Adapter(Context activity, List<StockLHBApi> news
    ) {
        this.datas = news;
        this.mContext = activity;
        mShuJuUtil = new ShuJuUtil();

    }

    @Override
    public int getCount() {
        // One row per StockLHBApi item in the list passed in.
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null, so the data is only reachable through the adapter's own list.
        return null;
    }


    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        // New rows inflate the layout and cache every view in the holder; recycled rows take the
        // holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            // A null parent means the root layout params of the item layout are ignored.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.stocklhbapi_list_item, null);//父布局
            holder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
            holder.buy_tv1 = (TextView) convertView.findViewById(R.id.buy_tv1);
            holder.buy_tv2 = (TextView) convertView.findViewById(R.id.buy_tv2);

            holder.Sale_tv1 = (TextView) convertView.findViewById(R.id.Sale_tv1);
            holder.Sale_tv2 = (TextView) convertView.findViewById(R.id.Sale_tv2);

            holder.neironb_list = (ListView) convertView.findViewById(R.id.neironb_list);
            holder.neironb_list_two = (ListView) convertView.findViewById(R.id.neironb_list_two);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        /**
         * 数据
         */
        holder.title_tv.setText("");
        // Runs before the try, so a recycled row shows nothing from its previous item if the bind
        // below fails part-way.
        holder.buy_tv1.setText("");
        holder.Sale_tv1.setText("");
        holder.buy_tv2.setText("");
        holder.Sale_tv2.setText("");
        // Detaching the nested adapters keeps a recycled row from showing the detail lists of
        // another item.
        holder.neironb_list.setAdapter(null);
        holder.neironb_list_two.setAdapter(null);

        try {


            // Everything up to the catch sits in one try. The first missing element or failed cast
            // stops the remaining binds, and those views stay empty as cleared above.
            Log.e("TAg", "datas:==============" + datas.toString());
            // This logs item 0 whatever position is bound.
            Log.e("TAg", "getDateTimes:==============" + datas.get(0).getDateTimes());

            /**
             * 获取买入值
             * 1.买入，卖出
             * 2.融资购买，融券卖出
             */
            Log.e("TAg", "getChartTypes:==============" + datas.get(position).getChartTypes().toString());
            // Requires chart type 0 to hold at least one detail; otherwise this throws into the
            // catch before the title is set.
            Log.e("TAg", "getDepartmentName111:==============" + datas.get(position).getChartTypes().get(0).getChartDetails().get(0).getDepartmentName());

            //获取DateTime专用
            holder.title_tv.setText(datas.get(position).getChartTypes().get(0).getChartDetails().get(0).getDateTimes()
                    + " " + datas.get(position).getChartTypes().get(0).getChartDetails().get(0).getPriceLimit());

            /**
             * 获取买卖专用
             */
            holder.buy_tv1.setText(mShuJuUtil.getDouble_up(Double.valueOf(datas.get(position).getChartTypes().get(0).getChartDetails().get(0).getBuyCount()) / 10000 + "") + "万");
            // The first pair of totals comes from chart type 0 of the bound item. BuyCount is
            // divided by 10000 before getDouble_up formats
            // it, so 1234567 becomes 123.4567 and then gets the "万" suffix.
            holder.Sale_tv1.setText(mShuJuUtil.getDouble_up(Double.valueOf(datas.get(position).getChartTypes().get(0).getChartDetails().get(0).getSaleCount()) / 10000 + "") + "万");

            // The second pair comes from chart type 1 of the bound item.
            holder.buy_tv2.setText(mShuJuUtil.getDouble_up(Double.valueOf(datas.get(position).getChartTypes().get(1).getChartDetails().get(0).getBuyCount()) / 10000 + "") + "万");
            // If chart type 1 is missing or empty, the buy line above already threw, so both
            // second totals and both nested lists stay empty.
            holder.Sale_tv2.setText(mShuJuUtil.getDouble_up(Double.valueOf(datas.get(position).getChartTypes().get(1).getChartDetails().get(0).getSaleCount()) / 10000 + "") + "万");
            /**
             * 获取买卖专用
             * 融资 买入
             */
            int Length_size1 = datas.get(position).getChartTypes().get(0).getChartDetails().size();

            /**
             * 融券 卖出
             */
            int Length_size2 = datas.get(position).getChartTypes().get(1).getChartDetails().size();

            // Fresh lists on every bind keep rows from sharing detail objects, and the fields only
            // point at the latest row's lists.
            StockLHBApi_three_list = new ArrayList<>();
            StockLHBApi_three_list.clear();
            StockLHBApi_three_list_two = new ArrayList<>();
            StockLHBApi_three_list_two.clear();
            // Copies every chart type 0 detail field by field, including the first one already
            // used for the title and totals.
            for (int i1 = 0; i1 < Length_size1; i1++) {
                StockLHBApi_three stockLHBApi_two = new StockLHBApi_three();
                stockLHBApi_two.setDepartmentName(datas.get(position).getChartTypes().get(0).getChartDetails().get(i1).getDepartmentName());
                stockLHBApi_two.setPriceLimit(datas.get(position).getChartTypes().get(0).getChartDetails().get(i1).getPriceLimit());
                stockLHBApi_two.setDateTimes(datas.get(position).getChartTypes().get(0).getChartDetails().get(i1).getDateTimes());
                stockLHBApi_two.setBuyCount(datas.get(position).getChartTypes().get(0).getChartDetails().get(i1).getBuyCount());
                stockLHBApi_two.setSaleCount(datas.get(position).getChartTypes().get(0).getChartDetails().get(i1).getSaleCount());
                stockLHBApi_two.setBuy(datas.get(position).getChartTypes().get(0).getChartDetails().get(i1).getBuy());
                stockLHBApi_two.setSale(datas.get(position).getChartTypes().get(0).getChartDetails().get(i1).getSale());
                StockLHBApi_three_list.add(stockLHBApi_two);
            }
            // The same copy for chart type 1 fills the second list.
            for (int i1 = 0; i1 < Length_size2; i1++) {
                StockLHBApi_three stockLHBApi_two = new StockLHBApi_three();
                stockLHBApi_two.setDepartmentName(datas.get(position).getChartTypes().get(1).getChartDetails().get(i1).getDepartmentName());
                stockLHBApi_two.setPriceLimit(datas.get(position).getChartTypes().get(1).getChartDetails().get(i1).getPriceLimit());
                stockLHBApi_two.setDateTimes(datas.get(position).getChartTypes().get(1).getChartDetails().get(i1).getDateTimes());
                stockLHBApi_two.setBuyCount(datas.get(position).getChartTypes().get(1).getChartDetails().get(i1).getBuyCount());
                stockLHBApi_two.setSaleCount(datas.get(position).getChartTypes().get(1).getChartDetails().get(i1).getSaleCount());
                stockLHBApi_two.setBuy(datas.get(position).getChartTypes().get(1).getChartDetails().get(i1).getBuy());
                stockLHBApi_two.setSale(datas.get(position).getChartTypes().get(1).getChartDetails().get(i1).getSale());
                StockLHBApi_three_list_two.add(stockLHBApi_two);
            }

            /**
             * 买入
             */
            Log.e("TAg", " 这是列表数据的长度333333.size():==============" + StockLHBApi_three_list.size());

            // The chart type 0 details go to StockLHBApi_Two_List_Adapter in the first nested
            // list.
            stockLHBApi_two_list_adapter = new StockLHBApi_Two_List_Adapter(mContext, StockLHBApi_three_list);
            holder.neironb_list.setAdapter(stockLHBApi_two_list_adapter);

            // The chart type 1 details go to StockLHBApi_Three_List_Adapter in the second nested
            // list.
            stockLHBApi_three_list_adapter = new StockLHBApi_Three_List_Adapter(mContext, StockLHBApi_three_list_two);
            holder.neironb_list_two.setAdapter(stockLHBApi_three_list_adapter);

        } catch (Exception e) {
            // Failures are only printed, and the row is still returned with the unbound views empty.
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * The holder caches every view of a row so recycled rows skip the lookups.
     */
    class ViewHolder {
        TextView title_tv;
        TextView buy_tv1, Sale_tv1;
        TextView buy_tv2, Sale_tv2;
        private ListView neironb_list;
        private ListView neironb_list_two;

    }

}
