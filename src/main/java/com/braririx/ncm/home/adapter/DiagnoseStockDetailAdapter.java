/*
 * Shows the indicator entries of a stock diagnosis in a RecyclerView, using three row layouts
 * picked by each item's type field. Type 3 gives a top row, type 4 a bottom row that holds only a
 * title, and any other type the default detail row. getItemViewType maps the type to a view type,
 * onCreateDefaultViewHolder inflates the matching layout, and onBindDefaultViewHolder fills the
 * name, evaluation and value from the same item. Items are read from mItems, which
 * BaseRecyclerAdapter supplies.
 */
package com.braririx.ncm.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.home.base.BaseRecyclerAdapter;
import com.braririx.ncm.home.been.DiagnoseStockInfo;
import com.braririx.ncm.home.utils.TDevice;

public class DiagnoseStockDetailAdapter extends BaseRecyclerAdapter<DiagnoseStockInfo.DataBean.IndicatorsBean> {

    private static final String TAG = DiagnoseStockDetailAdapter.class
            .getSimpleName();

    /**
     * These values serve both as item type codes in the data and as view type ids, so 3 and 4 are
     * reserved for top and bottom rows.
     */
    private static final int VIEW_TYPE_TOP = 3 ;
    private static final int VIEW_TYPE_BOTTOM = 4 ;


    public DiagnoseStockDetailAdapter(Context context) {
        super(context, 0);
    }


    @Override
    public int getItemViewType(int position) {
        if(mItems.get(position).getType()== VIEW_TYPE_TOP){
            return VIEW_TYPE_TOP ;
        }
        if(mItems.get(position).getType()==VIEW_TYPE_BOTTOM){
            return VIEW_TYPE_BOTTOM ;
        }
        // Any other item type takes the base adapter's view type, which then leads to the detail
        // row.
        return super.getItemViewType(position);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {


        if (viewType == VIEW_TYPE_TOP) {
            // Inflating with a null parent means the layout root's own layout params from XML are
            // not applied to the row.
            return new TopViewHolder(mInflater.inflate(
                    R.layout.item_top_diagnose_destail, null));
        }
        if (viewType == VIEW_TYPE_BOTTOM) {
            return new BottomViewHolder(mInflater.inflate(
                    R.layout.item_bottom_diagnose_detail, null));
        }

        return new DiagnoseStockDetailViewHolder(mInflater.inflate(R.layout.item_list_diagnose_detail, null));
    }


    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, DiagnoseStockInfo.DataBean.IndicatorsBean data, int position) {

        // The view type checked here is the one the holder was created with, so each cast matches
        // the holder class built in onCreateDefaultViewHolder.
        if (holder.getItemViewType() == VIEW_TYPE_TOP) {
            TopViewHolder topHolder = (TopViewHolder) holder;
            topHolder.mTextTitle.setText(data.getInd_name());
            topHolder.mDescription.setText(data.getInd_evaluation());
            // Concatenating with "" hands setText a string. An int passed on its own would select
            // setText(int), which treats the number as a resource id.
            topHolder.mScore.setText(data.getInd_value()+"");
        }

        if (holder.getItemViewType() == VIEW_TYPE_BOTTOM) {
            BottomViewHolder bottomViewHolder = (BottomViewHolder) holder ;
            bottomViewHolder.mTextTitle.setText(data.getInd_name());
        }

        // Every row that is neither top nor bottom was created as a DiagnoseStockDetailViewHolder,
        // so this cast holds.
        if (holder.getItemViewType() != VIEW_TYPE_BOTTOM&&holder.getItemViewType()!=VIEW_TYPE_TOP) {
            DiagnoseStockDetailViewHolder detailViewHolder = (DiagnoseStockDetailViewHolder) holder ;
            detailViewHolder.mTextTitle.setText(data.getInd_name());
            detailViewHolder.mDescription.setText(data.getInd_evaluation());
            detailViewHolder.mScore.setText(data.getInd_value()+"");
        }

    }

    private class BottomViewHolder extends RecyclerView.ViewHolder{
        TextView mTextTitle ;
        public BottomViewHolder(View itemView) {
            super(itemView);
             mTextTitle= (TextView) itemView.findViewById(R.id.bottom_tv);
            // The size is given in raw pixels, using the number TDevice.dp2px(12) returns, and it
            // overrides the size set in the layout.
            mTextTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, TDevice.dp2px(12));
        }
    }

    private class DiagnoseStockDetailViewHolder extends RecyclerView.ViewHolder{
        TextView mTextTitle, mDescription, mScore;

        public DiagnoseStockDetailViewHolder(View itemView) {
            super(itemView);

            mTextTitle = (TextView) itemView.findViewById(R.id.tv_search);
            mScore = (TextView) itemView.findViewById(R.id.diagnose_score_tv);
            mDescription = (TextView) itemView.findViewById(R.id.tv_search_code);
        }
    }


    private class TopViewHolder extends RecyclerView.ViewHolder{
        TextView
    mTextTitle, mDescription, mScore;

        public TopViewHolder(View itemView) {
            super(itemView);
            // These are the same view ids as in the detail holder, so the top layout must also
            // contain tv_search, diagnose_score_tv and tv_search_code.
            mTextTitle = (TextView) itemView.findViewById(R.id.tv_search);
            mScore = (TextView) itemView.findViewById(R.id.diagnose_score_tv);
            mDescription = (TextView) itemView.findViewById(R.id.tv_search_code);
        }
    }

}
