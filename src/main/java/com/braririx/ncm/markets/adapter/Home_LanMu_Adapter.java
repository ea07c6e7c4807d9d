/*
 * Shows a RecyclerView row for each Home_Lm_Data, with the item's name in one TextView styled as
 * selected or not. The row at index mPosition is drawn white at 18sp, and every other row is pale
 * grey at 15sp. Tapping a row's text passes its index to GetListener and then redraws all rows.
 * The adapter never changes mPosition itself, so the caller has to call setmPosition to move the
 * highlight.
 */
package com.braririx.ncm.markets.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.markets.view.data.Home_Lm_Data;

import java.util.List;

/**
 * 首页 栏目
 *
 */
public class Home_LanMu_Adapter extends RecyclerView.Adapter<Home_LanMu_Adapter.MyViewHolder> {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<Home_Lm_Data> datas;
    private GetListener getListener;
    /**
     * Index of the highlighted row; it starts at 0, so the first row is highlighted until
     * setmPosition is called.
     */
    private int mPosition;

    public Home_LanMu_Adapter(Context context, List<Home_Lm_Data> datas) {
        layoutInflater = LayoutInflater.from(context);
        this.datas = datas;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.activity_home_two_item, null);

        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {


        if (position == 0) {
            holder.item_time_tv.setTextColor(Color.parseColor("#ffffff"));
            holder.item_time_tv.setTextSize(18);
        } else {
            holder.item_time_tv.setTextColor(Color.parseColor("#EEE9E9"));
            holder.item_time_tv.setTextSize(15);
        }
        holder.item_time_tv.setText(datas.get(position).getName());


        holder.item_time_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before notifyDataSetChanged, so a setmPosition call made
                // inside it is already in place when the rows rebind. A listener must be set
                // before any tap, or this line throws a NullPointerException.
                getListener.onClick(position);
                notifyDataSetChanged();
            }
        });
        // Both branches set colour and size because holders are reused; with mPosition 2, row 2 is
        // white at 18sp and rows 0, 1 and 3 go back to grey at 15sp.
        if (position == getmPosition()) {
            holder.item_time_tv.setTextColor(Color.parseColor("#ffffff"));
            holder.item_time_tv.setTextSize(18);
        } else {
            holder.item_time_tv.setTextColor(Color.parseColor("#EEE9E9"));
            holder.item_time_tv.setTextSize(15);

        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView item_time_tv;


        private OnItemClickListener mListener;

        public MyViewHolder(View itemView) {
            super(itemView);

            item_time_tv = (TextView) itemView.findViewById(R.id.item_time_tv);

        }

    }

    public void setGetListener(GetListener getListener) {
        this.getListener = getListener;
    }

    public interface GetListener {

        void onClick(int position);
    }

    public int getmPosition() {
        return mPosition;
    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }

}
