/*
 * Binds Home_Lm_Data column names to a row of tappable text tabs. The tab whose index equals
 * mPosition is styled as selected, in white at size 18, and every other tab in light grey at size
 * 15. A tap sends the index to GetListener and then redraws every tab with notifyDataSetChanged.
 * The selected styling therefore follows the tap only when the listener calls setmPosition first.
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

public class Home_LanMuTwo_Adapter extends RecyclerView.Adapter<Home_LanMuTwo_Adapter.MyViewHolder> {

    private Context context;

    private List<Home_Lm_Data> datas;

    /**
     * Defaults to 0, so the first tab appears selected until setmPosition is called.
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

    public Home_LanMuTwo_Adapter(Context context,  List<Home_Lm_Data> datas  ) {
        layoutInflater = LayoutInflater.from(context);
        this.datas = datas;
        this.context = context;
    }

    @Override
    public Home_LanMuTwo_Adapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = View.inflate(context, R.layout.activity_home_two_item, null);
        return new Home_LanMuTwo_Adapter.MyViewHolder(view);


    }

    @Override
    public void onBindViewHolder(Home_LanMuTwo_Adapter.MyViewHolder myViewHolder, final int position) {

        if (position == 0) {
            myViewHolder.item_time_tv.setTextColor(Color.parseColor("#ffffff"));
            // setTextSize(float) takes scaled pixels, so the selected tab is 18sp against 15sp for
            // the others, 20% larger.
            myViewHolder.item_time_tv.setTextSize(18);
        } else {
            myViewHolder.item_time_tv.setTextColor(Color.parseColor("#EEE9E9"));
            myViewHolder.item_time_tv.setTextSize(15);
        }
        myViewHolder.item_time_tv.setText(datas.get(position).getName());

        // Calling the listener before notifyDataSetChanged means any setmPosition made in the
        // callback is seen by the rebind that follows.
        myViewHolder.item_time_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListener.onClick(position);
                notifyDataSetChanged();
            }
        });

        // This check comes last, so mPosition, not the position == 0 test above, sets the final
        // colour and size. With mPosition at 2, tab 2 is drawn white at 18 and tab 0 is drawn
        // light grey at 15.
        if (position == getmPosition()) {
            myViewHolder.item_time_tv.setTextColor(Color.parseColor("#ffffff"));
            myViewHolder.item_time_tv.setTextSize(18);
        } else {
            myViewHolder.item_time_tv.setTextColor(Color.parseColor("#EEE9E9"));
            myViewHolder.item_time_tv.setTextSize(15);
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
     * Set through setGetListener; the click handler calls it without a check, so it must be set
     * before any tab is tapped.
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
