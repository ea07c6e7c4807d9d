/*
 * Shows a list of stocks with name, code, price, tclose and an income percentage, using the
 * item_list_revenue layout. Starting from the fourth row, the name and code are replaced by "注册访问"
 * when the stored user_version is 1, 2 or 5, or when it is missing, since the default is 1. The
 * tclose and income texts are then colored by the sign of the income.
 */
package com.braririx.ncm.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.MarketUtil;
import com.braririx.ncm.home.base.BaseRecyclerAdapter;
import com.braririx.ncm.home.been.AlafrStockItem;

public class RevenueListAdapter extends BaseRecyclerAdapter<AlafrStockItem.ListBean> {
    private Context mcontext;
    private static final int VIEW_TYPE_BOTTOM = 4;
    private static final int VIEW_TYPE_TOP = 3;
    private MarketUtil mMarketUtil;

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public RevenueListAdapter(Context context) {
        // Passes mode 0 to the base adapter; this adapter registers no header callback.
        super(context, 0);

        this.mcontext = context;
        mMarketUtil = new MarketUtil(mContext);

    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the XML root's layout_* attributes are not applied against the
        // RecyclerView.
        return new RevenueListViewHolder(mInflater.inflate(R.layout.item_list_revenue, null));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, final AlafrStockItem.ListBean bean, final int position) {


        // Rows whose view type equals 4 or 3 are left unbound. Every other type is cast to
        // RevenueListViewHolder and filled in.
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_BOTTOM:

                break;


            case VIEW_TYPE_TOP:


                break;
            default:
                final RevenueListViewHolder mViewHolder = (RevenueListViewHolder) holder;

                mViewHolder.mStockName.setText(bean.getStock_name());
                mViewHolder.mStockCode.setText(bean.getStock_code());
                mViewHolder.mMrj.setText(bean.getPrice());
                mViewHolder.mXj.setText(bean.getTclose());
                // The income string is shown with a "%" appended as is, without reformatting.
                mViewHolder.mSyl.setText(bean.getIncome() + "%");
                // position > 2 starts masking at index 3. For example, position 3 with
                // user_version 2 shows "注册访问" for name and code, while the same row with
                // user_version 3 shows the real values. Price, tclose and income stay visible in
                // both cases.
                if(position>2){//屏蔽前三只以外的个股
                    if(MPreferences.getInstance(mcontext).getInt("user_version", 1)==1
                            || MPreferences.getInstance(mcontext).getInt("user_version", 1)==2){
                        mViewHolder.mStockName.setText("注册访问");
                        mViewHolder.mStockCode.setText("注册访问");
                    }else if(MPreferences.getInstance(mcontext).getInt("user_version", 1)==5){
                        mViewHolder.mStockName.setText("注册访问");
                        mViewHolder.mStockCode.setText("注册访问");
                    }
                }
                // parseFloat throws NumberFormatException on a non-numeric income and
                // NullPointerException on null. Zero and negative values both take btn_item_blue;
                // for example, "0" and "-0.2" are blue-resource while "1.5" takes
                // comm_title_bar_background.
                if (Float.parseFloat(bean.getIncome()) > 0) {
                    mViewHolder.mXj.setTextColor(mContext.getResources().getColor(R.color.comm_title_bar_background));
                } else {
                    mViewHolder.mXj.setTextColor(mContext.getResources().getColor(R.color.btn_item_blue));
                }
                // The income is parsed again with the same rule, so the percentage text always
                // gets the same color as the tclose text.
                if (Float.parseFloat(bean.getIncome()) > 0) {
                    mViewHolder.mSyl.setTextColor(mContext.getResources().getColor(R.color.comm_title_bar_background));
                } else {
                    mViewHolder.mSyl.setTextColor(mContext.getResources().getColor(R.color.btn_item_blue));
                }
                break;
        }
    }

    /**
     * Caches the five text views of a row so binding does not repeat the findViewById lookups.
     */
    private class RevenueListViewHolder extends RecyclerView.ViewHolder {
        TextView mStockName, mStockCode, mMrj, mXj,mSyl;

        RevenueListViewHolder(View itemView) {
            super(itemView);
            mStockName = (TextView) itemView.findViewById(R.id.tv_stock_name);
            mStockCode = (TextView) itemView.findViewById(R.id.tv_stock_code);
            mMrj = (TextView) itemView.findViewById(R.id.tv_mrj);
            mXj = (TextView) itemView.findViewById(R.id.tv_xj);
            mSyl = (TextView) itemView.findViewById(R.id.tv_syl);

        }
    }


}
