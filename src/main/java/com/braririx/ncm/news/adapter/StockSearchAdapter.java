/*
 * Renders stock search result entries in a RecyclerView through the base adapter, which supplies
 * mInflater and calls the two hooks here. One hook inflates the row layout and wraps it in a
 * holder; the other fills title, time and summary from the bound entry.
 */
package com.braririx.ncm.news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.datamanager.SearchStockNewsItem;
import com.braririx.ncm.home.base.BaseRecyclerAdapter;

public class StockSearchAdapter extends BaseRecyclerAdapter<SearchStockNewsItem.DataBean.ListBean> {
    private static final String TAG = "StockSearchAdapter";
    public StockSearchAdapter(Context context) {
        super(context, 0);
    }

    @Override
    protected android.support.v7.widget.RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.search_stock_item,null);
        return new SearchStockViewHolder(view);
    }

    @Override
    protected void onBindDefaultViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, SearchStockNewsItem.DataBean.ListBean item, int position) {
        SearchStockViewHolder vh = (SearchStockViewHolder) holder;
        vh.mTitle.setText(item.getTitle());
        vh.mTime.setText(item.getTime());
        // A missing summary is written as empty text, so a recycled holder never keeps the
        // previous row's summary. The concatenation turns any non-null summary into a String.
        if (item.getSummary() != null) {
            vh.mSummery.setText(""+item.getSummary());
        } else {
            vh.mSummery.setText("");
        }
    }

    /**
     * Looks up the three text views once per inflated row. Note that the title goes into the view
     * with id tv_message, not a title id.
     */
    private class SearchStockViewHolder extends RecyclerView.ViewHolder {
        TextView mTitle,mTime,mSummery;
        public SearchStockViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.tv_message);
            mTime = (TextView) itemView.findViewById(R.id.tv_time);
            mSummery = (TextView) itemView.findViewById(R.id.tv_sumary);
        }
    }

}
