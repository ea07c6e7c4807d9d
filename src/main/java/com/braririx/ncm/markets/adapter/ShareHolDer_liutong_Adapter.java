/*
 * Binds a list of ShareHolderData to date tabs in a RecyclerView, each row showing one record's
 * end date. Only rows whose position is a multiple of 10 are visible. The row whose position
 * equals the stored mPosition is drawn yellow with white text, and the others are drawn grey. A
 * tap on a visible date passes its position to the registered GetListener and then rebinds every
 * row, so the highlight changes when that listener calls setmPosition.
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
import com.braririx.ncm.markets.view.data.ShareHolderData;

import java.util.List;

public class ShareHolDer_liutong_Adapter extends RecyclerView.Adapter<ShareHolDer_liutong_Adapter.MyViewHolder> {
    private LayoutInflater layoutInflater;
    private List<ShareHolderData> datas;  //数据
    private Context context;
    private GetListener getListener;
    public ShareHolDer_liutong_Adapter(Context context, List<ShareHolderData> datas) {
        this.layoutInflater = LayoutInflater.from(context);
        this.datas = datas;
        this.context = context;
    }

    //返回一个Item布局并返回其对应的ViewHolder对象 1
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Inflates with a null parent, so the row's layout params come from RecyclerView's
        // defaults rather than from the parent.
        View view = View.inflate(context, R.layout.activity_finance_item, null);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    private int mPosition;
    //给对应position的ViewHolder对象传递数据并显示 4
    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, final int position) {
        Log.e("TAG" , "datas.get(i).getEnddate()===================" + datas.get(position).getEnddate() );
        if (position == 0) {
            myViewHolder.item_time_tv.setBackgroundResource(R.drawable.bg_rect_corner_yellow_two);
            myViewHolder.item_time_tv.setTextColor(Color.parseColor("#ffffff"));
        } else {
            myViewHolder.item_time_tv.setBackgroundResource(R.drawable.bg_rect_corner_grad_two);
            myViewHolder.item_time_tv.setTextColor(Color.parseColor("#999999"));
        }
        myViewHolder.item_time_tv.setText(datas.get(position).getEnddate());
        // Hides nine rows out of every ten. For example, positions 0, 10 and 20 show their date,
        // while positions 1 through 9 are GONE.
        if (position%10 == 0){
            myViewHolder.item_time_tv.setVisibility(View.VISIBLE);
        }else {
            myViewHolder.item_time_tv.setVisibility(View.GONE);
        }

        myViewHolder.item_time_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bound position is captured for the click, and getListener must be set
                // through setGetListener before any tap.
                getListener.onClick(position);
                // Rebinding all rows makes each one re-run the mPosition check below, so the
                // colours follow whatever the listener just stored.
                notifyDataSetChanged();
            }
        });

        // Runs after the position-0 styling above and sets both the background and the text colour
        // again, so this check decides what each row finally shows.
        if(position == getmPosition()) {
            myViewHolder.item_time_tv.setBackgroundResource(R.drawable.bg_rect_corner_yellow_two);
            myViewHolder.item_time_tv.setTextColor(Color.parseColor("#ffffff"));
        }else {
            myViewHolder.item_time_tv.setBackgroundResource(R.drawable.bg_rect_corner_grad_two);
            myViewHolder.item_time_tv.setTextColor(Color.parseColor("#999999"));
        }
    }

    //返回Item的总条数 2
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

    public void setGetListener(GetListener getListener){
        this.getListener = getListener;
    }

    //    对外的一个接口
    public interface GetListener{
        void onClick(int position);
    }

    public int getmPosition() {
        return mPosition;
    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }
}
