/*
 * Binds BlockRankItem rows to a RecyclerView, one row kind per adapter instance. When type is 0 it
 * shows block name rows; otherwise it shows rows with the block's change percent, a stock name and
 * that stock's change percent. Binding gives the item at the position to the matching holder and
 * refreshes it, and a click on either kind opens StockListOfBlockActivity with the whole item. add
 * and reset change the list passed to the constructor and redraw every row.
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
import com.braririx.ncm.datamanager.BlockRankItem;
import com.braririx.ncm.markets.activity.StockListOfBlockActivity;

import java.util.List;

public class TabAdapterOfListBlock extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<BlockRankItem> mList;

    private int TITLE = 1;
    private int CONTENT = 2;
    /**
     * A value of 0, the default left by the two-argument constructor, makes every row a block name
     * row.
     */
    private int type;

    private MarketUtil mMarketUtil;

    public TabAdapterOfListBlock(Context context, List<BlockRankItem> list) {
        this.mContext = context;
        this.mList = list;
        mMarketUtil = new MarketUtil(context);
    }

    public TabAdapterOfListBlock(Context context, List<BlockRankItem> list, int type) {
        this.mContext = context;
        this.mList = list;
        this.type = type;
        mMarketUtil = new MarketUtil(context);
    }

    /**
     * Uses the list-rank layouts, not the layouts of the RankItem adapters.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TITLE) {
            View title = LayoutInflater.from(mContext).inflate(R.layout.item_left_list_rank_item, parent, false);
            return new GuapaiViewHolder(title);
        } else {
            View content = LayoutInflater.from(mContext).inflate(R.layout.table_right_list_rank_item, parent, false);
            return new ContentViewHolder(content);
        }
    }

    /**
     * Each bind replaces the item view's click listener; the listener reads the item from the list
     * at click time using the bound position.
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
                    StockListOfBlockActivity.intentMe(mContext,mList.get(position));
                }
            });
        } else if (holder instanceof ContentViewHolder) {
            ContentViewHolder contentViewHolder = ((ContentViewHolder) holder);
            contentViewHolder.setmStock(mList.get(position));
            contentViewHolder.refreshView();

            contentViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StockListOfBlockActivity.intentMe(mContext,mList.get(position));
                }
            });
        }
    }

    /**
     * Ignores position, so the adapter's type alone decides the kind of every row.
     */
    @Override
    public int getItemViewType(int position) {
        if (type == 0) {
            return TITLE;
        }
        return CONTENT;
    }

    /**
     * A null list counts as empty.
     */
    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Appends to the caller's list and redraws every row.
     */
    public void add(List<BlockRankItem> mPriceEntityList) {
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

    class ContentViewHolder extends RecyclerView.ViewHolder {

        TextView tv_stock_name,tv_ChgPer_gg,tv_ChgPer_bk;

        BlockRankItem mStock;

        /**
         * The ids start at item1: item1 holds the block's change, item2 the stock name and item3
         * the stock's change.
         */
        public ContentViewHolder(View convertView) {
            super(convertView);
            tv_ChgPer_bk = (TextView) convertView.findViewById(R.id.tv_table_content_right_item1);
            tv_stock_name = (TextView) convertView.findViewById(R.id.tv_table_content_right_item2);
            tv_ChgPer_gg = (TextView) convertView.findViewById(R.id.tv_table_content_right_item3);
        }

        public void setmStock(BlockRankItem mStock) {
            this.mStock = mStock;
        }

        void refreshView() {

            // Each percent is colored by its own value, unlike the RankItem adapters; for example,
            // blockZdf -0.8 passes -0.8 to getStyleColor.
            tv_ChgPer_bk.setTextColor(mMarketUtil.getStyleColor(mStock.blockZdf));
            // A zero or positive value gets a plus prefix, so 0 shows as +0.00 followed by a
            // percent sign.
            tv_ChgPer_bk.setText((mStock.blockZdf >= 0 ? "+" : "") + NumberUtil.formatFloat(mStock.blockZdf, "0.00") + "%");

            // Concatenating with an empty string turns a null stockName into the text null.
            tv_stock_name.setText(mStock.stockName+"");

            tv_ChgPer_gg.setTextColor(mMarketUtil.getStyleColor(mStock.stockZdf));
            tv_ChgPer_gg.setText((mStock.stockZdf >= 0 ? "+" : "") + NumberUtil.formatFloat(mStock.stockZdf, "0.00") + "%");

        }
    }

    class GuapaiViewHolder extends RecyclerView.ViewHolder {

        TextView tv_stockname;

        BlockRankItem mStock;

        public GuapaiViewHolder(View view) {
            super(view);
            tv_stockname = (TextView) view.findViewById(R.id.tv_name);
        }

        public void setmStock(BlockRankItem mStock) {
            this.mStock = mStock;
        }

        /**
         * Only blockName is shown; a null name leaves the view empty.
         */
        void refreshView() {
            tv_stockname.setText(mStock.blockName);
        }
    }
}
