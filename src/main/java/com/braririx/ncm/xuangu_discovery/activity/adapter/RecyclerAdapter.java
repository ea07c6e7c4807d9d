/*
 * Shows a RecyclerView list of MOBILEGNItem entries, each with its BlockName and its ChgPer as a
 * percentage. onBindViewHolder formats ChgPer through ShuJuUtil.getfloat and colours it by sign.
 * Each NormalHolder forwards clicks to the Re_OnItemClickListener set through
 * setOnItemClickListener. That listener must be set before any row is clicked, because onClick
 * uses it without a null check.
 */
package com.braririx.ncm.xuangu_discovery.activity.adapter;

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

    private Context mContext;
    private ArrayList<MOBILEGNItem> mDatas;
    private Re_OnItemClickListener onItemClickListener;
    private ShuJuUtil shuJuUtil;


    public RecyclerAdapter(Context context,ArrayList<MOBILEGNItem> mDatas){
        this.mDatas = mDatas;
        this.mContext = context;
        shuJuUtil=new ShuJuUtil();
    }


    /**
     * Replaces any earlier listener; every holder reads this field at click time, so
     * already-created rows use the new one.
     */
    public void setOnItemClickListener(Re_OnItemClickListener listener){
        this.onItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NormalHolder(LayoutInflater.from(mContext).inflate(R.layout.recycler_list_one,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NormalHolder mHolder = (NormalHolder) holder;
        // Prefixing "" turns a null BlockName into the text "null".
        mHolder.title_name.setText(""+mDatas.get(position).BlockName);
        mHolder.neirong.setText(shuJuUtil.getfloat(mDatas.get(position).ChgPer)+"%");
        // getfloat is called again for the colour; values above zero get #FF4800, and zero or
        // below gets #32CD32, so an unchanged value looks the same as a fall.
        if (shuJuUtil.getfloat(mDatas.get(position).ChgPer) > 0) {
            mHolder.neirong.setTextColor(Color.parseColor("#FF4800"));
        } else {
            mHolder.neirong.setTextColor(Color.parseColor("#32CD32"));
        }
    }

    @Override
    public int getItemCount() {
        // The item count follows the caller's list, which is held by reference.
        return mDatas.size();

    }

    public class NormalHolder extends RecyclerView.ViewHolder{
        public TextView title_name,neirong;
        public NormalHolder(View itemView) {
            super(itemView);
            title_name= (TextView) itemView.findViewById(R.id.title_name);
            neirong= (TextView) itemView.findViewById(R.id.neirong);
            // The listener is set once per holder, when it is created; the position is read at
            // click time, so it stays correct after rows are recycled or moved.
            itemView.setOnClickListener(new View.OnClickListener() {  //为了触发RecyclerView的点击事件
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition(); //通过holder方法，来获取position
                    // NO_POSITION is returned while the row is being removed or the data is
                    // changing, and without this check mDatas.get would receive -1.
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    //调用定义好的监听方法
                    onItemClickListener.onItemClick(v, getAdapterPosition(),mDatas.get(pos));
                }
            });
        }
    }
}
