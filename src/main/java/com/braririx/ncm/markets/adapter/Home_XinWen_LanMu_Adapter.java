/*
 * Lists Home_XinWenLm_Data items as tabs, each a title TextView beside an ImageView used as a
 * coloured marker. The row at mPosition gets orange 18sp text and a red marker, and the rest get
 * grey 15sp text and a white marker. A tap reports the row index through GetListener and then
 * redraws every row. The adapter never writes mPosition itself, so the caller moves the highlight
 * with setmPosition.
 */
package com.braririx.ncm.markets.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.markets.view.data.Home_XinWenLm_Data;

import java.util.List;

/**
 * 首页 栏目
 *
 */
public class Home_XinWen_LanMu_Adapter extends RecyclerView.Adapter<Home_XinWen_LanMu_Adapter.MyViewHolder> {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<Home_XinWenLm_Data> datas;
    private Home_XinWen_LanMu_Adapter.GetListener getListener;
    /**
     * Selected row index; it is 0 until set, so the first tab starts highlighted.
     */
    private int mPosition;

    public Home_XinWen_LanMu_Adapter(Context context, List<Home_XinWenLm_Data> datas) {
        layoutInflater = LayoutInflater.from(context);
        this.datas = datas;
        this.context = context;
    }

    @Override
    public Home_XinWen_LanMu_Adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.activity_home_xinwen_lanmu_item, null);

        Home_XinWen_LanMu_Adapter.MyViewHolder holder = new Home_XinWen_LanMu_Adapter.MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final Home_XinWen_LanMu_Adapter.MyViewHolder holder, final int position) {


        if (position == 0) {
            holder.item_time_tv.setTextColor(Color.parseColor("#ff5603"));
            // R.color ids are passed as background resources, so the marker is a plain block of
            // colour rather than an image.
            holder.img_color.setBackgroundResource(R.color.red);
            holder.item_time_tv.setTextSize(18);

        } else {
            holder.item_time_tv.setTextColor(Color.parseColor("#999999"));
            holder.img_color.setBackgroundResource(R.color.white);
            holder.item_time_tv.setTextSize(15);

        }
        holder.item_time_tv.setText(datas.get(position).getTitle());


        holder.item_time_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling the listener before notifyDataSetChanged lets a setmPosition done inside
                // it take effect in this same redraw. If no listener is set, the tap throws.
                getListener.onClick(position);
                notifyDataSetChanged();
            }
        });
        // This check runs last and sets all three attributes in both branches, so a reused holder
        // loses any earlier styling; with mPosition 1, only row 1 shows orange text and the red
        // marker.
        if (position == getmPosition()) {
            holder.item_time_tv.setTextColor(Color.parseColor("#ff5603"));
            holder.img_color.setBackgroundResource(R.color.red);
            holder.item_time_tv.setTextSize(18);
        } else {
            holder.item_time_tv.setTextColor(Color.parseColor("#999999"));
            holder.img_color.setBackgroundResource(R.color.white);
            holder.item_time_tv.setTextSize(15);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView item_time_tv;
        ImageView img_color;

        private OnItemClickListener mListener;

        public MyViewHolder(View itemView) {
            super(itemView);

            item_time_tv = (TextView) itemView.findViewById(R.id.item_time_tv);
            img_color =  itemView.findViewById(R.id.img_color);
        }

    }

    public void setGetListener(Home_XinWen_LanMu_Adapter.GetListener getListener) {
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
