/*
 * Shows up to six hot sectors in a RecyclerView, each row giving the sector's name and percentage
 * change and its named stock's name and percentage change. Data arrives through updateData, and
 * colours come from MarketUtil based on each value. Tapping a row opens StockListOfBlockActivity
 * for that sector.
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

import java.util.ArrayList;

public class StockHotBlockAdapter extends RecyclerView.Adapter<StockHotBlockAdapter.MyViewHolder> {

    /**
     * Starts empty, so the adapter shows no rows until updateData is called.
     */
    private ArrayList<BlockRankItem> mDatas = new ArrayList<>();
    private Context context;
    private LayoutInflater layoutInflater;
    private MarketUtil marketUtil;

    public StockHotBlockAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        marketUtil = new MarketUtil(context);
    }

    public void updateData(ArrayList<BlockRankItem> list){
        // Keeps the caller's list itself rather than a copy, then redraws every row.
        mDatas = list;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(layoutInflater.inflate(R.layout.market_item_stock_hot_block, viewGroup, false));
    }


    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, final int position) {
        BlockRankItem item = mDatas.get(position);
        myViewHolder.tvName.setText(item.getBlockName());
        myViewHolder.tvStockName.setText(item.getStockName());

        myViewHolder.tvZdf.setTextColor(marketUtil.getStyleColor(item.blockZdf));
        // Zero and positive changes get a leading "+", and negative values get no prefix here.
        myViewHolder.tvZdf.setText((item.blockZdf>=0?"+":"") + NumberUtil.formatFloat(item.blockZdf, "0.00") + "%");

        myViewHolder.tvStockZdf.setTextColor(marketUtil.getStyleColor(item.stockZdf));
        myViewHolder.tvStockZdf.setText((item.stockZdf>=0?"+":"") + NumberUtil.formatFloat(item.stockZdf, "0.00") + "%");

        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the item from mDatas at tap time using the bound position, so it sees any
                // list swapped in by updateData since binding.
                StockListOfBlockActivity.intentMe(context, mDatas.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Caps the row count at six. For example, 10 sectors give 6 rows, and 4 sectors give 4.
        return Math.min(mDatas.size(), 6);
    }

    static class MyViewHolder extends RecyclerView.ViewHolder{

        TextView tvName;
        TextView tvZdf;
        TextView tvStockName;
        TextView tvStockZdf;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvZdf = (TextView) itemView.findViewById(R.id.tv_zdf);
            tvStockName = (TextView) itemView.findViewById(R.id.tv_stock_name);
            tvStockZdf = (TextView) itemView.findViewById(R.id.tv_stock_zdf);
        }
    }
}
