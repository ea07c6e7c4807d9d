/*
 * Shows each string of the list as a row label with an icon chosen by the label's text. Four exact
 * titles each map to their own mipmap image, and any other label gets no icon. Tapping anywhere in
 * the row's container passes the row index to GetListener and then redraws all rows.
 */
package com.braririx.ncm.markets.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braririx.ncm.R;

import java.util.List;

/**
 * 首页 栏目
 *
 */
public class Home_Title_Adapter extends RecyclerView.Adapter<Home_Title_Adapter.MyViewHolder> {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<String> datas;
    private GetListener getListener;
    private int mPosition;

    public Home_Title_Adapter(Context context, List<String> datas) {
        layoutInflater = LayoutInflater.from(context);
        this.datas = datas;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.activity_home_title_item, null);

        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.item_name.setText(datas.get(position));

        // The click is set on the whole LinearLayout, so taps on either the icon or the label
        // count. setGetListener must be called before the first tap, because the listener is used
        // without a check.
        holder.title_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the redraw, so any change it makes to the list is
                // picked up by the notifyDataSetChanged that follows.
                getListener.onClick(position);

                notifyDataSetChanged();
            }
        });
        // Matching uses equals, so it is exact and case-sensitive, and each list entry must be
        // non-null or this call throws.
        if (datas.get(position).equals("时事热点")){
            holder.icon_img.setBackgroundResource(R.mipmap.home_xinwen);
        }else if (datas.get(position).equals("智能选股")){
            holder.icon_img.setBackgroundResource(R.mipmap.home_xuangu);
        }else if (datas.get(position).equals("投资报告")){
            holder.icon_img.setBackgroundResource(R.mipmap.home_tzbg);
        }else if (datas.get(position).equals("精品课程")){
            holder.icon_img.setBackgroundResource(R.mipmap.home_jpkc);
        }else {
            // Resource 0 clears the background, which stops a recycled holder from keeping the
            // icon of the row it showed before.
            holder.icon_img.setBackgroundResource(0);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView icon_img;
        TextView item_name;
        LinearLayout title_ll;

        private OnItemClickListener mListener;

        public MyViewHolder(View itemView) {
            super(itemView);

            icon_img =  itemView.findViewById(R.id.icon_img);
            item_name =  itemView.findViewById(R.id.item_name);
            title_ll =  itemView.findViewById(R.id.title_ll);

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
