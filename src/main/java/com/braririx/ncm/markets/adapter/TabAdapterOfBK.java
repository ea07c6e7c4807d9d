/*
 * Shows RankItem rows in a RecyclerView, one row kind per adapter instance: name-and-code rows
 * when type is 0, market figure rows otherwise. Binding hands the item at the position to the
 * matching holder, refreshes it, and sets a click listener that opens IndividualStockActivity with
 * that row's code and name. Several figures are shown as Java's plain float text rather than
 * formatted, and the latest price gets no color. add and reset act on the caller's list given to
 * the constructor and then redraw everything.
 */
package com.braririx.ncm.markets.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.MarketUtil;
import com.braririx.ncm.Util.NumberUtil;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.datamanager.trade.RankItem;
import com.braririx.ncm.widget.kchart.activity.IndividualStockActivity;

import java.util.List;

public class TabAdapterOfBK extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<RankItem> mList;
    private int TITLE = 1;
    private int CONTENT = 2;
    /**
     * A value of 0, which the two-argument constructor leaves in place, selects title rows for
     * every position.
     */
    private int type;
    private MarketUtil mMarketUtil;

    /**
     * The adapter built here shows only name-and-code rows.
     */
    public TabAdapterOfBK(Context context, List<RankItem> list) {
        this.mContext = context;
        this.mList = list;
        mMarketUtil = new MarketUtil(context);
    }

    public TabAdapterOfBK(Context context, List<RankItem> list, int type) {
        this.mContext = context;
        this.mList = list;
        this.type = type;
        mMarketUtil = new MarketUtil(context);
    }

    /**
     * The title layout goes to GuapaiViewHolder, and any other view type gets the figure layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TITLE) {
            View title = LayoutInflater.from(mContext).inflate(R.layout.item_left_item, parent, false);
            return new GuapaiViewHolder(title);
        } else {
            View content = LayoutInflater.from(mContext).inflate(R.layout.table_right_item, parent, false);
            return new ContentViewHolder(content);
        }
    }

    /**
     * Each bind sets a new click listener on the recycled item view, replacing the one from its
     * earlier position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof GuapaiViewHolder) {
            GuapaiViewHolder titleViewHolder = ((GuapaiViewHolder) holder);
            titleViewHolder.setmStock(mList.get(position));
            titleViewHolder.refreshView();

            titleViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The code and name are read from the list when the click happens, using the
                    // position captured at bind.
                    BaseStockInfo info = new BaseStockInfo();
                    info.mStockCode = mList.get(position).mStockInfo.getStockCode();
                    info.mStockName = mList.get(position).mStockInfo.getStockName();
                    IndividualStockActivity.intentMe(mContext,info);
                }
            });
        } else if (holder instanceof ContentViewHolder) {
            ContentViewHolder contentViewHolder = ((ContentViewHolder) holder);
            contentViewHolder.setmStock(mList.get(position));
            contentViewHolder.refreshView();

            contentViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BaseStockInfo info = new BaseStockInfo();
                    info.mStockCode = mList.get(position).mStockInfo.getStockCode();
                    info.mStockName = mList.get(position).mStockInfo.getStockName();
                    IndividualStockActivity.intentMe(mContext,info);
                }
            });
        }
    }

    /**
     * Returns the same kind for every position, so one adapter never mixes title and figure rows.
     */
    @Override
    public int getItemViewType(int position) {
        if (type == 0) {
            return TITLE;
        }
        return CONTENT;
    }

    /**
     * A null list is treated as empty.
     */
    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Appends to the list shared with the caller and redraws every row.
     */
    public void add(List<RankItem> mPriceEntityList) {
        mList.addAll(mPriceEntityList);
        notifyDataSetChanged();
    }

    /**
     * Clears the caller's list in place and redraws.
     */
    public void reset() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Holds one figure row; setmStock must be called before refreshView reads mStock.
     */
    class ContentViewHolder extends RecyclerView.ViewHolder {

        TextView tv_prvClose, tv_nominal, tv_ChgPer, tv_markup, tv_TotalMoney, tv_TotalVolume, tv_HuanShou, tv_high, tv_low, tv_QuantumScale, tv_CurrentValue;

        public float prvClose = 0;        //昨收
        public float nominal = 0;        //名义价格--最新
        public float ChgPer = 0;        //涨跌幅
        public float markup = 0;        //涨跌
        public float TotalMoney = 0;    //总成交金额
        public float TotalVolume = 0;    //总成交量
        public float HuanShou = 0;
        public float open = 0;        //开盘
        public float high = 0;        //最高
        public float low = 0;        //最低
        public float QuantumScale = 0;            //量比
        public float PERatio = 0;                //市盈率
        public float EntrustScale = 0;            //委比
        public float MarkupSpeed = 0;            //涨速
        public float CurrentValue = 0;            //流通值

        RankItem mStock;

        /**
         * Ids item0 to item10 follow the column order prvClose, nominal, ChgPer, markup,
         * TotalVolume, TotalMoney, high, low, HuanShou, QuantumScale, CurrentValue.
         */
        public ContentViewHolder(View convertView) {
            super(convertView);
            tv_prvClose = (TextView) convertView.findViewById(R.id.tv_table_content_right_item0);
            tv_nominal = (TextView) convertView.findViewById(R.id.tv_table_content_right_item1);
            tv_ChgPer = (TextView) convertView.findViewById(R.id.tv_table_content_right_item2);
            tv_markup = (TextView) convertView.findViewById(R.id.tv_table_content_right_item3);
            tv_TotalVolume = (TextView) convertView.findViewById(R.id.tv_table_content_right_item4);
            tv_TotalMoney = (TextView) convertView.findViewById(R.id.tv_table_content_right_item5);
            tv_high = (TextView) convertView.findViewById(R.id.tv_table_content_right_item6);
            tv_low = (TextView) convertView.findViewById(R.id.tv_table_content_right_item7);
            tv_HuanShou = (TextView) convertView.findViewById(R.id.tv_table_content_right_item8);
            tv_QuantumScale = (TextView) convertView.findViewById(R.id.tv_table_content_right_item9);
            tv_CurrentValue = (TextView) convertView.findViewById(R.id.tv_table_content_right_item10);
        }

        public void setmStock(RankItem mStock) {
            this.mStock = mStock;
        }

        void refreshView() {

            // prvClose and nominal are shown as Java float text, so 10.5f shows as 10.5 and 10f as
            // 10.0, without the two-decimal format used for high and low.
            tv_prvClose.setText(mStock.prvClose+"");
            tv_nominal.setText(mStock.nominal+"");
            tv_ChgPer.setText(mStock.ChgPer+"");
            // ChgPer and markup are colored by nominal minus prvClose, not by their own sign.
            tv_ChgPer.setTextColor(mMarketUtil.getStyleColor(mStock.nominal - mStock.prvClose));
            // A zero or positive ChgPer gets a plus prefix; for example, 1.2 shows as +1.20
            // followed by a percent sign.
            tv_ChgPer.setText((mStock.ChgPer >= 0 ? "+" : "") + NumberUtil.formatFloat(mStock.ChgPer, "0.00") + "%");
            tv_markup.setTextColor(mMarketUtil.getStyleColor(mStock.nominal - mStock.prvClose));
            tv_markup.setText((mStock.markup >= 0 ? "+" : "") + NumberUtil.formatFloat(mStock.markup, "0.00"));
            tv_TotalVolume.setText(mStock.TotalVolume+"");
            // Volume is divided by 100 as a float first, so 250000 becomes 2500.0 before unit
            // formatting.
            tv_TotalVolume.setText(MarketUtil.formatValueWithUnit(mStock.TotalVolume/100));
            tv_TotalMoney.setText(mStock.TotalMoney+"");
            tv_TotalMoney.setText(MarketUtil.formatValueWithUnit(mStock.TotalMoney));
            // Each extreme is colored by its distance to prvClose; for example, high 10.5 against
            // prvClose 10 passes 0.5.
            tv_high.setTextColor(mMarketUtil.getStyleColor(mStock.high - mStock.prvClose));
            tv_high.setText((NumberUtil.formatFloat(mStock.high, "0.00")));
            tv_low.setTextColor(mMarketUtil.getStyleColor(mStock.low - mStock.prvClose));
            tv_low.setText((NumberUtil.formatFloat(mStock.low, "0.00")));
            // HuanShou shows two decimals and a percent sign, with no plus prefix.
            tv_HuanShou.setText(NumberUtil.formatFloat(mStock.HuanShou, "0.00") + "%");
            tv_QuantumScale.setText(NumberUtil.formatFloat(mStock.QuantumScale, "0.00"));
            // CurrentValue is plain float text as well, so a value of ten million or more prints
            // in scientific form, such as 1.5E8.
            tv_CurrentValue.setText(mStock.CurrentValue+"");
        }
    }

    /**
     * Holds one name-and-code row, filled from the RankItem stored by setmStock.
     */
    class GuapaiViewHolder extends RecyclerView.ViewHolder {

        TextView tv_stockname;
        TextView tv_stockCode;
        RankItem mStock;

        public GuapaiViewHolder(View view) {
            super(view);
            tv_stockname = (TextView) view.findViewById(R.id.tv_name);
            tv_stockCode = (TextView) view.findViewById(R.id.tv_code);
        }

        public void setmStock(RankItem mStock) {
            this.mStock = mStock;
        }

        /**
         * The code goes through MarketUtil.getStockCodeNoPrefix before display.
         */
        void refreshView() {
            tv_stockname.setText(mStock.mStockInfo.mStockName);
            tv_stockCode.setText(MarketUtil.getStockCodeNoPrefix(mStock.mStockInfo.mStockCode));
        }
    }
}
