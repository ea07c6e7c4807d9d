/*
 * Binds GetSymbolsAI_Data items to RecyclerView rows using the symbols_list_item layout.
 * onCreateViewHolder inflates a row and MyHolder looks up its five TextViews, but onBindViewHolder
 * fills in only the stock name.
 */
package com.braririx.ncm.xuangu_discovery.activity.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.xuangu_discovery.activity.data.GetSymbolsAI_Data;

import java.util.List;

public class MyRecycleViewAdapter extends RecyclerView.Adapter<MyRecycleViewAdapter.MyHolder> {
    private List<GetSymbolsAI_Data> mList;


    public MyRecycleViewAdapter(List<GetSymbolsAI_Data> list) {
        // The caller's list is kept by reference, so the caller must notify the adapter after
        // changing it.
        mList = list;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //创建每一项
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.symbols_list_item, parent, false);

        // Inflating with the parent and false applies the parent's layout parameters without
        // attaching the view, which RecyclerView does itself.
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        //填充数据
        holder.mStockName.setText(mList.get(position).getStockName());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        //股票名称
        TextView mStockName;
        //股票代码
        TextView mStockCode;
        //买入价格
        TextView mMrj;
        //现价
        TextView mXj;
        //收益率
        TextView mSyl;

        public MyHolder(View itemView) {
            super(itemView);
            //股票名称
            mStockName = (TextView) itemView.findViewById(R.id.tv_stock_name);
            //股票代码
            mStockCode = (TextView) itemView.findViewById(R.id.tv_stock_code);
            //买入价格
            mMrj = (TextView) itemView.findViewById(R.id.tv_mrj);
            //现价
            mXj = (TextView) itemView.findViewById(R.id.tv_xj);
            //收益率
            mSyl = (TextView) itemView.findViewById(R.id.tv_syl);

        }
    }
}
