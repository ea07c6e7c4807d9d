/*
 * Shows MOBILEGNItem entries in RecyclerView rows, with the block name and its ChgPer value
 * followed by "%", coloured by sign. Each NormalHolder handles its own clicks by reading the
 * adapter position at tap time. It then passes the view, the position and the item to the
 * Re_OnItemClickListener set through setOnItemClickListener.
 */
package com.braririx.ncm.discovery.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.datamanager.MOBILEGNItem;
import com.braririx.ncm.news.Util.ShuJuUtil;
import com.braririx.ncm.widget.kchart.fragment.Re_OnItemClickListener;

import java.util.ArrayList;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<MOBILEGNItem> mDatas;
    private Context mContext;
    private ShuJuUtil shuJuUtil;

    private Re_OnItemClickListener onItemClickListener;


    public RecyclerAdapter(Context context, ArrayList<MOBILEGNItem> datas) {
        mContext = context;
        this.mDatas = datas;
        shuJuUtil = new ShuJuUtil();
    }

    /**
     * Must be called before any row can be clicked, because the click handler calls this listener
     * with no null check.
     */
    public void setOnItemClickListener(Re_OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_list_one, parent, false);
        // Only NormalHolder is ever created here, so the cast in onBindViewHolder always holds.
        NormalHolder holder = new NormalHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NormalHolder normalViewHolder = (NormalHolder) holder;
        normalViewHolder.title_name.setText("" + mDatas.get(position).BlockName);
        // ChgPer is parsed by getfloat both for the text and again for the sign test.
        normalViewHolder.neirong.setText(shuJuUtil.getfloat(mDatas.get(position).ChgPer) + "%");
        // Zero and negative changes share "#32CD32", and only positive ones get "#FF4800"; both
        // branches set a colour so recycled rows are reset.
        if (shuJuUtil.getfloat(mDatas.get(position).ChgPer) > 0) {
            normalViewHolder.neirong.setTextColor(Color.parseColor("#FF4800"));
        } else {
            normalViewHolder.neirong.setTextColor(Color.parseColor("#32CD32"));
        }

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * 单一类型的ViewHolder
     */
    public class NormalHolder extends RecyclerView.ViewHolder {
        public TextView title_name, neirong;


        /**
         * 找到各个组件
         *
         * @param itemView
         */
        public NormalHolder(View itemView) {
            super(itemView);
            title_name = (TextView) itemView.findViewById(R.id.title_name);
            neirong = (TextView) itemView.findViewById(R.id.neirong);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind time, so
                    // items that moved after binding still resolve correctly; NO_POSITION means
                    // the holder no longer maps to an item, and the click is ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    onItemClickListener.onItemClick(v, getAdapterPosition(), mDatas.get(position));

                }
            });

        }
    }

}
