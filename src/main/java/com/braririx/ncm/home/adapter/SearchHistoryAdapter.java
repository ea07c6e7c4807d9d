/*
 * Shows search history as a list of three kinds of row, chosen by each item's type. Type 3 is a
 * heading row showing the stock name. Type 4 is a bottom row inflated from the clear-search layout
 * with nothing bound. Every other type is a history entry with the stock name and a shortened
 * code.
 */
package com.braririx.ncm.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.home.base.BaseRecyclerAdapter;

import org.apache.commons.lang3.StringUtils;

public class SearchHistoryAdapter extends BaseRecyclerAdapter<BaseStockInfo> {
    private static final int VIEW_TYPE_TOP = 3;
    private static final int VIEW_TYPE_BOTTOM = 4;
    public SearchHistoryAdapter(Context context) {
        super(context, 0);

    }
    @Override
    public int getItemViewType(int position) {

        // The item's type value is returned unchanged as the view type, so the data must use 3 and
        // 4 for these rows; any other value falls through to the base adapter.
        if (mItems.get(position).getType() == VIEW_TYPE_TOP) {
            return VIEW_TYPE_TOP;
        }
        if (mItems.get(position).getType() == VIEW_TYPE_BOTTOM) {
            return VIEW_TYPE_BOTTOM;
        }

        return super.getItemViewType(position);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_TOP) {
            // Inflating with a null parent means the root layout parameters of the item layout are
            // not applied.
            return new TopViewHolder(mInflater.inflate(R.layout.item_top_history_destail,null));

        }  if (viewType == VIEW_TYPE_BOTTOM) {
            return new BottomViewHolder(mInflater.inflate(R.layout.item_list_clear_search,null));

        }
        return new SearchViewHolder(mInflater.inflate(R.layout.item_list_search_history, null));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, BaseStockInfo item, int position) {
        if(holder.getItemViewType()== VIEW_TYPE_TOP){
            TopViewHolder topViewHolder =(TopViewHolder)holder;
            // Heading rows reuse the item's stock name field as their title text.
            topViewHolder.mTextTitle.setText(item.getStockName());

        }
        // Nothing from the item is shown on the bottom row, so it keeps the text it was inflated
        // with.
        if(holder.getItemViewType()== VIEW_TYPE_BOTTOM){
            BottomViewHolder bottomViewHolder = (BottomViewHolder) holder;

        }
        // Any view type other than 3 or 4 gets a search row, matching the fallback in
        // onCreateDefaultViewHolder.
        if (holder.getItemViewType() != VIEW_TYPE_BOTTOM && holder.getItemViewType() != VIEW_TYPE_TOP) {
            SearchViewHolder searchViewHolder = (SearchViewHolder) holder;
            searchViewHolder.mTextTitle.setText(item.getStockName());
            // The code is shown without its first character, e.g. "X123" becomes "123". An empty
            // code clears the text.
            if (!"".equals(item.getStockCode())) {
                searchViewHolder.mCodeText.setText(StringUtils.substring(item.getStockCode(), 1, item.getStockCode().length()));
            } else {
                searchViewHolder.mCodeText.setText("");
            }
        }
    }

    private class BottomViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextTitle;
        BottomViewHolder(View itemView) {
            super(itemView);
            mTextTitle = (TextView) itemView.findViewById(R.id.tv_search);
        }

    }
    private class TopViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextTitle;


        TopViewHolder(View itemView) {
            super(itemView);

            mTextTitle = (TextView) itemView.findViewById(R.id.history_name_tv);


        }

    }
    /**
     * Holds the two text views of a history entry: the stock name and its code.
     */
    private class SearchViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextTitle;
        private TextView mCodeText;


        SearchViewHolder(View itemView) {
            super(itemView);

            mTextTitle = (TextView) itemView.findViewById(R.id.tv_search);
            mCodeText = (TextView) itemView.findViewById(R.id.tv_search_code);

        }

    }
}
