/*
 * Shows the stock names of a GetSymbolsAI_Data list in RecyclerView rows built from
 * symbols_list_item. MyHolder looks up five text views once when it is created, but
 * onBindViewHolder only writes the name view. The item count follows the size of the list held
 * since construction.
 */
package com.braririx.ncm.discovery.activity.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.discovery.activity.data.GetSymbolsAI_Data;

import java.util.List;

/**
 * Desc 自定义recyclerview的条目与内容
 */

public class MyRecycleViewAdapter extends RecyclerView.Adapter<MyRecycleViewAdapter.MyHolder> {
    private List<GetSymbolsAI_Data> mList;

    public MyRecycleViewAdapter(List<GetSymbolsAI_Data> res) {
        mList = res;
    }

    /**
     * Inflating with the parent and attachToRoot false applies the parent's layout params, while
     * RecyclerView attaches the view itself.
     */
    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //加载布局
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.symbols_list_item, parent, false);

        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        //绑定数据
        holder.mStockName.setText(mList.get(position).getStockName());
    }

    @Override
    public int getItemCount() {
        // A null list passed to the constructor makes this throw.
        return mList.size();
    }

    /**
     * Desc 实例化控件
     */
    class MyHolder extends RecyclerView.ViewHolder {
        TextView mStockName;
        TextView mStockCode;
        TextView mMrj;
        TextView mXj;
        TextView mSyl;

        /**
         * Lookups happen once per holder, and each bind then reuses the stored views.
         */
        public MyHolder(View itemView) {
            super(itemView);
            mStockName = (TextView) itemView.findViewById(R.id.tv_stock_name);
            mStockCode = (TextView) itemView.findViewById(R.id.tv_stock_code);
            mMrj = (TextView) itemView.findViewById(R.id.tv_mrj);
            mXj = (TextView) itemView.findViewById(R.id.tv_xj);
            mSyl = (TextView) itemView.findViewById(R.id.tv_syl);
        }
    }
}
