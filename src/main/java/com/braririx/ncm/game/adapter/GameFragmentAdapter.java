/*
 * Lists players from GameItem.DATABean rows, showing the nickname, the sex as text, the assets and
 * the asset rate with a percent sign. getView inflates a row only when no recycled view is given,
 * and caches its views in a ViewHolder set as the tag. On a tap it reads "user_version" from
 * MPreferences and picks one of three paths: the registration prompt built by alertToRegist,
 * ServicePayActivity, or GamerInforActivity for that row's UID. The dialog's confirm button opens
 * WXEntryActivity.
 */
package com.braririx.ncm.game.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.game.activity.GamerInforActivity;
import com.braririx.ncm.game.bean.GameItem;
import com.braririx.ncm.wxapi.WXEntryActivity;
import com.braririx.ncm.xuangu_discovery.activity.ServicePayActivity;

import java.util.List;

public class GameFragmentAdapter extends BaseAdapter {
    public BaseActivity mContext;
    private LayoutInflater mInflater;
    private List<GameItem.DATABean> mDatas;
    private ListView mLvList;

    /**
     * A BaseActivity rather than a plain Context is required here, because the click paths show an
     * AlertDialog and start activities from it.
     */
    public GameFragmentAdapter(BaseActivity activity, ListView lvNews, List<GameItem.DATABean> datas) {
        this.mContext = activity;
        this.mInflater = LayoutInflater.from(activity);
        this.mLvList = lvNews;
        this.mDatas = datas;
    }

    public int getCount() {
        return this.mDatas.size();
    }

    public Object getItem(int arg0) {
        return this.mDatas.get(arg0);
    }

    public long getItemId(int arg0) {
        return (long) arg0;
    }

    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = this.mInflater.inflate(R.layout.game_phb_item, null);
            holder = new ViewHolder();
            holder.mTvStockName = (TextView) convertView.findViewById(R.id.tv_price_buy);
            holder.mTvStockCode = (TextView) convertView.findViewById(R.id.tv_price_buy1);
            holder.mTvStockBuy = (TextView) convertView.findViewById(R.id.tv_price_buy2);
            holder.mTvStockNow = (TextView) convertView.findViewById(R.id.tv_price_buy3);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mTvStockName.setText(this.mDatas.get(position).getNickName());
        // Only "1" is shown as male; every other value, including an empty string, is shown as
        // female. getSex() must not be null, since equals is called on it.
        if (mDatas.get(position).getSex().equals("1")) {
            holder.mTvStockCode.setText("男");
        } else {
            holder.mTvStockCode.setText("女");
        }
        holder.mTvStockBuy.setText(this.mDatas.get(position).getAssets());
        // For example, an asset rate of 12.5 is shown as "12.5%".
        holder.mTvStockNow.setText(this.mDatas.get(position).getAssetsRate() + "%");
        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // user_version 1 or 2: not registered/logged in; 5: must pay first
                if (MPreferences.getInstance(mContext).getInt("user_version", 1) == 1 || MPreferences.getInstance(mContext).getInt("user_version", 1) == 2) {
                    alertToRegist();
                } else if (MPreferences.getInstance(mContext).getInt("user_version", 1) == 5) {
                    ServicePayActivity.intentMe(mContext, 1.0, "dd");
                } else {
                    // Any other version value, for example 3 or 4, opens the detail page with the
                    // UID of the row tapped.
                    GamerInforActivity.intentMe(mContext, mDatas.get(position).getUID());
                }
            }
        });
        return convertView;
    }

    /**
     * The confirm button starts WXEntryActivity with OPTION_TYPE 0. The cancel listener is empty,
     * so that button only dismisses the dialog.
     */
    private void alertToRegist() {
        new AlertDialog.Builder(mContext).setTitle("提示").setMessage("权限不足，请注册或登录手机账号再访问").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(mContext, WXEntryActivity.class);
                intent.putExtra("OPTION_TYPE", 0);
                mContext.startActivity(intent);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        }).create().show();
    }

    /**
     * Holds one row's TextViews; an instance is stored as the row's tag and reused when the row is
     * recycled.
     */
    class ViewHolder {
        TextView mTvStockBuy;
        TextView mTvStockCode;
        TextView mTvStockGet;
        TextView mTvStockName;
        TextView mTvStockNow;

    }
}
