/*
 * Binds a RecyclerView of link entries, each showing a title and an image fetched through the
 * shared Volley image loader. A null list is reported as zero items, and data binding is skipped
 * when the list is null. Each view holder gets its row from one layout inflation and looks up its
 * child views once in its constructor.
 */
package com.braririx.ncm.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.volley.JVolley;
import com.braririx.ncm.adviser.bean.AppIAItems;
import com.braririx.ncm.comm.MainTab_twoActivity;

import java.util.List;

public class LnkBaseAdapter extends BaseRecyclerViewAdapter<LnkBaseAdapter.RecyclerHolder> {

    private Context mContext;

    private List<AppIAItems.DataBean.HomePageBean.LnkBean> lnkData;

    public MainTab_twoActivity mActivity;

    public LnkBaseAdapter(RecyclerView rcyleView, List<AppIAItems.DataBean.HomePageBean.LnkBean> arrayList,MainTab_twoActivity context) {
        lnkData = arrayList;
        // Layout inflation and image loading use the RecyclerView's context, not the activity
        // passed in.
        mContext = rcyleView.getContext();
        mActivity = context;
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //初始化样式
        View view = LayoutInflater.from(mContext).inflate(R.layout.id_rv_item_layout, parent, false);
        return new RecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, int position) {
        //动态绑定数据
        if (lnkData!= null){
            holder.textView.setText(lnkData.get(position).getTitle());
            // NetworkImageView fetches the URL itself with the given loader, so a recycled row
            // needs no URL tag check here.
            holder.imageView.setImageUrl(lnkData.get(position).getImg(), JVolley.getVolley(mContext).getImageLoader());
        }

        // The listener goes on the inner rl_item_view layout held by the holder's own itemView
        // field, which hides the root view in RecyclerView.ViewHolder.itemView; taps do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public int getItemCount() {
        if (lnkData != null) {
            return lnkData.size();
        } else {
            return 0;
        }
    }

    //初始化ViewHolder及设置样式
    class RecyclerHolder extends RecyclerView.ViewHolder{
        TextView textView;
        NetworkImageView imageView;
        RelativeLayout itemView;

        private RecyclerHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_titles);
            imageView = itemView.findViewById(R.id.ibs_icon);
            RelativeLayout lin_activity_item = itemView.findViewById(R.id.rl_item_view);
            this.itemView = lin_activity_item;
        }
    }
}
