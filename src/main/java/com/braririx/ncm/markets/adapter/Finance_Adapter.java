/*
 * Binds a list of FinanceData entries to tappable chips, each showing the entry's end date. The
 * row whose index equals mPosition is drawn with the yellow background and white text, and every
 * other row is drawn grey with grey text. A tap passes the row index to GetListener and then
 * redraws every row with notifyDataSetChanged. The highlight therefore moves only if the listener
 * calls setmPosition before that redraw.
 */
package com.braririx.ncm.markets.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.markets.view.data.FinanceData;

import java.util.List;

public class Finance_Adapter extends RecyclerView.Adapter<Finance_Adapter.MyViewHolder> {

    private Context context;

    private List<FinanceData> datas;

    /**
     * Defaults to 0, so the first chip is highlighted until setmPosition is called.
     */
    private int mPosition;

    // 创建ViewHolder

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView item_time_tv;

        private OnItemClickListener mListener;

        public MyViewHolder(View itemView) {
            super(itemView);
            item_time_tv = itemView.findViewById(R.id.item_time_tv);
        }
    }

    private LayoutInflater layoutInflater;

    public Finance_Adapter(Context context, List<FinanceData> datas) {
        layoutInflater = LayoutInflater.from(context);
        this.datas = datas;
        this.context = context;
    }

    @Override
    public Finance_Adapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = View.inflate(context, R.layout.activity_finance_item, null);
        return new MyViewHolder(view);


    }

    @Override
    public void onBindViewHolder(Finance_Adapter.MyViewHolder myViewHolder, final int position) {

        Log.e("TAG", "datas.get(i).getEnddate()===================" + datas.get(position).getEnddate());

        if (position == 0) {
            myViewHolder.item_time_tv.setBackgroundResource(R.drawable.bg_rect_corner_yellow_two);
            myViewHolder.item_time_tv.setTextColor(Color.parseColor("#ffffff"));
        } else {
            myViewHolder.item_time_tv.setBackgroundResource(R.drawable.bg_rect_corner_grad_two);
            myViewHolder.item_time_tv.setTextColor(Color.parseColor("#999999"));
        }
        myViewHolder.item_time_tv.setText(datas.get(position).getEnddate());

        // The listener runs before notifyDataSetChanged, so a setmPosition made inside the
        // callback is already in place when rows rebind. For example, tapping row 3 with the
        // listener setting mPosition to 3 redraws row 3 yellow and row 0 grey.
        myViewHolder.item_time_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListener.onClick(position);
                notifyDataSetChanged();
            }
        });

        // This check runs last, so it decides the chip's final background and text colour.
        if (position == getmPosition()) {
            myViewHolder.item_time_tv.setBackgroundResource(R.drawable.bg_rect_corner_yellow_two);
            myViewHolder.item_time_tv.setTextColor(Color.parseColor("#ffffff"));
        } else {
            myViewHolder.item_time_tv.setBackgroundResource(R.drawable.bg_rect_corner_grad_two);
            myViewHolder.item_time_tv.setTextColor(Color.parseColor("#999999"));
        }

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public interface GetListener {
        public void onClick(int index);
    }

    /**
     * Must be set through setGetListener before the first chip is tapped, since the click handler
     * calls it directly.
     */
    private GetListener getListener;

    public void setGetListener(GetListener listener) {
        this.getListener = listener;
    }


    public int getmPosition() {
        return mPosition;
    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }


}
