/*
 * Binds a list of RankItem rows to a RecyclerView, and each adapter instance draws only one kind
 * of row, chosen by type: a name-and-code row when type is 0, or a row of eleven market figures
 * otherwise. onCreateViewHolder inflates the layout for that kind. onBindViewHolder gives the item
 * at the position to the matching holder, calls its refreshView to fill the text views, and
 * attaches a click listener that opens IndividualStockActivity for that stock. The constructor
 * keeps the list object it is given, so add and reset change the caller's list and then redraw
 * every row. Colors and number text come from MarketUtil, NumberUtil and ShuJuUtil.
 */
package com.braririx.ncm.markets.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.MarketUtil;
import com.braririx.ncm.Util.NumberUtil;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.datamanager.trade.RankItem;
import com.braririx.ncm.news.Util.ShuJuUtil;
import com.braririx.ncm.widget.kchart.activity.IndividualStockActivity;

import java.util.List;

public class TabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<RankItem> mList;

    /**
     * View type codes returned by getItemViewType; onCreateViewHolder treats any value other than
     * TITLE as a figure row.
     */
    private int TITLE = 1;
    private int CONTENT = 2;
    /**
     * Chooses the row kind for the whole adapter; the two-argument constructor leaves it at 0,
     * which means title rows.
     */
    private int type;

    /**
     * The instance is used only for getStyleColor; unit and code formatting go through static
     * MarketUtil methods.
     */
    private MarketUtil mMarketUtil;
    private ShuJuUtil mShuJuUtil;

    /**
     * Leaves type at its default 0, so this adapter shows only name-and-code rows.
     */
    public TabAdapter(Context context, List<RankItem> list) {
        this.mContext = context;
        this.mList = list;
        mMarketUtil = new MarketUtil(context);
        mShuJuUtil = new ShuJuUtil();
    }

    /**
     * A type of 0 gives name-and-code rows, and any other value gives figure rows.
     */
    public TabAdapter(Context context, List<RankItem> list, int type) {
        this.mContext = context;
        this.mList = list;
        this.type = type;
        mShuJuUtil = new ShuJuUtil();
        mMarketUtil = new MarketUtil(context);
    }

    /**
     * The title layout goes to GuapaiViewHolder, and every other view type gets the figure layout.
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
     * The item is set on the holder before refreshView runs. A recycled holder gets a new listener
     * on each bind, which replaces the previous one.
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
                    // Builds a fresh BaseStockInfo with only the code and name. It reads them from
                    // the list at click time using the position captured at bind.
                    BaseStockInfo info = new BaseStockInfo();
                    info.mStockCode = mList.get(position).mStockInfo.getStockCode();
                    info.mStockName = mList.get(position).mStockInfo.getStockName();
                    IndividualStockActivity.intentMe(mContext,info);

                    Log.e("TAG","mStockCode1111111111============================="+mList.get(position).mStockInfo.getStockCode());
                    Log.e("TAG","mStockName1222222222============================="+mList.get(position).mStockInfo.getStockName());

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

                    Log.e("TAG","mStockCode133333333============================="+mList.get(position).mStockInfo.getStockCode());
                    Log.e("TAG","mStockName444444444============================="+mList.get(position).mStockInfo.getStockName());

                }
            });
        }
    }

    /**
     * Ignores position, so every row has the same kind: type 0 gives TITLE for all rows, and type
     * 3 gives CONTENT for all rows.
     */
    @Override
    public int getItemViewType(int position) {
        if (type == 0) {
            return TITLE;
        }
        return CONTENT;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is drawn.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Appends to the shared list and redraws every row rather than notifying only the inserted
     * range.
     */
    public void add(List<RankItem> mPriceEntityList) {
        mList.addAll(mPriceEntityList);
        notifyDataSetChanged();
    }

    /**
     * Clears the list in place, so the caller's list is emptied as well.
     */
    public void reset() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Holds one figure row; refreshView reads the RankItem stored by setmStock, so setmStock must
     * be called first.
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
         * Ids item0 to item10 map in order to prvClose, nominal, ChgPer, markup, TotalVolume,
         * TotalMoney, high, low, HuanShou, QuantumScale and CurrentValue; moving a column means
         * changing its id here.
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

            tv_prvClose.setText(mShuJuUtil.getStr_null(mStock.prvClose+""));
            tv_nominal.setText(mShuJuUtil.getStr_null(mStock.nominal+""));
            // The latest price is colored by its signed distance to prvClose; for example, nominal
            // 10.5 with prvClose 10 passes 0.5 to getStyleColor.
            tv_nominal.setTextColor(mMarketUtil.getStyleColor(mStock.nominal - mStock.prvClose));
            tv_ChgPer.setText(mShuJuUtil.getStr_null(mStock.ChgPer+""));
            // ChgPer and markup take their color from the same nominal minus prvClose difference,
            // not from their own values.
            tv_ChgPer.setTextColor(mMarketUtil.getStyleColor(mStock.nominal - mStock.prvClose));
            // A zero or positive ChgPer gets a leading plus and a negative one gets no added
            // prefix; for example, 0 becomes +0.00 followed by a percent sign.
            tv_ChgPer.setText((mStock.ChgPer >= 0 ? "+" : "") + NumberUtil.formatFloat(mStock.ChgPer, "0.00") + "%");
            tv_markup.setTextColor(mMarketUtil.getStyleColor(mStock.nominal - mStock.prvClose));
            tv_markup.setText((mStock.markup >= 0 ? "+" : "") + NumberUtil.formatFloat(mStock.markup, "0.00"));
            tv_TotalVolume.setText(mShuJuUtil.getStr_null(mStock.TotalVolume+""));
            // Volume is divided by 100 as a float before unit formatting, so 250000 is passed as
            // 2500.0.
            tv_TotalVolume.setText(MarketUtil.formatValueWithUnit(mStock.TotalVolume/100));
            tv_TotalMoney.setText(mShuJuUtil.getStr_null(mStock.TotalMoney+""));
            tv_TotalMoney.setText(MarketUtil.formatValueWithUnit(mStock.TotalMoney));
            // High and low are each colored by their distance to prvClose; for example, prvClose
            // 10 with low 9.8 passes about -0.2.
            tv_high.setTextColor(mMarketUtil.getStyleColor(mStock.high - mStock.prvClose));
            tv_high.setText(mShuJuUtil.getStr_null(NumberUtil.formatFloat(mStock.high, "0.00")));
            tv_low.setTextColor(mMarketUtil.getStyleColor(mStock.low - mStock.prvClose));
            tv_low.setText(mShuJuUtil.getStr_null(NumberUtil.formatFloat(mStock.low, "0.00")));
            // HuanShou shows two decimals and a percent sign, with no plus prefix.
            tv_HuanShou.setText(NumberUtil.formatFloat(mStock.HuanShou, "0.00") + "%");
            tv_QuantumScale.setText(NumberUtil.formatFloat(mStock.QuantumScale, "0.00"));
            // CurrentValue uses the long variant of the unit formatter, unlike volume and money.
            tv_CurrentValue.setText(MarketUtil.formatValueWithUnit_Long(mStock.CurrentValue));
        }
    }

    /**
     * Holds one name-and-code row; setmStock must come before refreshView.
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
         * Reads name and code directly from the mStockInfo fields, whereas the click handler uses
         * the getters.
         */
        void refreshView() {
            tv_stockname.setText(mStock.mStockInfo.mStockName);
            // The code passes through MarketUtil.getStockCodeNoPrefix before it is displayed.
            tv_stockCode.setText(MarketUtil.getStockCodeNoPrefix(mStock.mStockInfo.mStockCode));
        }
    }
}
