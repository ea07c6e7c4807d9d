/*
 * Shows ShareHolderData end dates as selectable date chips, using the same item layout as
 * ProvinceAdapter. The chip whose index equals mPosition is drawn with the yellow rounded
 * background and white text, and all others with the grey background and grey text. Tapping a chip
 * passes its index to GetListener and then redraws every chip. The adapter does not write
 * mPosition, so the caller has to call setmPosition to move the highlight.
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
import com.braririx.ncm.markets.view.data.ShareHolderData;

import java.util.List;

public class ShareHolDer_RS_Adapter extends RecyclerView.Adapter<ShareHolDer_RS_Adapter.MyViewHolder> {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<ShareHolderData> datas;
    private ShareHolDer_RS_Adapter.GetListener getListener;
    /**
     * Selected chip index; it is 0 by default, so the first chip starts highlighted.
     */
    private int mPosition;

    public ShareHolDer_RS_Adapter(Context context, List<ShareHolderData> datas) {
        layoutInflater = LayoutInflater.from(context);
        this.datas = datas;
        this.context = context;
    }

    @Override
    public ShareHolDer_RS_Adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.activity_finance_item, null);

        ShareHolDer_RS_Adapter.MyViewHolder holder = new ShareHolDer_RS_Adapter.MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ShareHolDer_RS_Adapter.MyViewHolder holder, final int position) {


        if (position == 0) {
            holder.item_time_tv.setBackgroundResource(R.drawable.bg_rect_corner_yellow_two);
            holder.item_time_tv.setTextColor(Color.parseColor("#ffffff")); //时间
        } else {
            holder.item_time_tv.setBackgroundResource(R.drawable.bg_rect_corner_grad_two);
            holder.item_time_tv.setTextColor(Color.parseColor("#999999")); //时间

        }
        holder.item_time_tv.setText(datas.get(position).getEnddate());


        holder.item_time_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling the listener first means a setmPosition made in it is read by the rebind
                // that notifyDataSetChanged triggers. A listener must be set before any tap.
                getListener.onClick(position);
                notifyDataSetChanged();
            }
        });
        // Every bind sets both background and text colour, so a reused holder never keeps another
        // chip's look; with mPosition 1, chip 1 is yellow and chips 0 and 2 are grey.
        if (position == getmPosition()) {
            holder.item_time_tv.setBackgroundResource(R.drawable.bg_rect_corner_yellow_two);
            holder.item_time_tv.setTextColor(Color.parseColor("#ffffff")); //时间
        } else {
            holder.item_time_tv.setBackgroundResource(R.drawable.bg_rect_corner_grad_two);
            holder.item_time_tv.setTextColor(Color.parseColor("#999999")); //时间
        }
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; an empty list shows no chips.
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

    public void setGetListener(ShareHolDer_RS_Adapter.GetListener getListener) {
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
