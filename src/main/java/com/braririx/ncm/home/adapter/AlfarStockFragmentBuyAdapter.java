/*
 * Binds buy-list recommendation entries to rows of alfar_stocke_items for a BaseActivity, caching
 * four text views per row in a ViewHolder kept in the row's tag. The type string decides whether a
 * row is filled and whether it carries a green recommendation label. A tap opens
 * IndividualStockActivity with the entry's stock_code_type and name. alertToRegist is a separate
 * dialog whose confirm button starts WXEntryActivity from the same activity.
 */
package com.braririx.ncm.home.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.home.been.AlafrIntroItem;
import com.braririx.ncm.widget.kchart.activity.IndividualStockActivity;
import com.braririx.ncm.wxapi.WXEntryActivity;

import java.util.List;

public class AlfarStockFragmentBuyAdapter extends BaseAdapter {
    /**
     * As an activity, it serves both as the dialog's context and as the source for startActivity.
     */
    public BaseActivity mContext;
    private LayoutInflater mInflater;
    private ListView mLvList;
    private List<AlafrIntroItem.ListBean.BuyListBean> mDatas;

    public AlfarStockFragmentBuyAdapter(BaseActivity context, ListView lvList, List<AlafrIntroItem.ListBean.BuyListBean> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mLvList = lvList;
        mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Views are looked up once per inflated row. The holder keeps only the name, code, close
        // price and label views.
        if (view == null) {
            view = mInflater.inflate(R.layout.alfar_stocke_items, null);
            holder = new ViewHolder();
            holder.mTvStockName = (TextView) view.findViewById(R.id.tv_buy_name1);
            holder.mTvStockCode = (TextView) view.findViewById(R.id.tv_buy_stock1);

            holder.mTvStockGet = (TextView) view.findViewById(R.id.tv_time4);
            holder.mTvColor = (TextView) view.findViewById(R.id.tv_time5);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Logs each row's type string as it is bound.
        JYBLog.d("AlfarIntroItemActivity", mDatas.get(i).getType());
        // "1".equals tolerates a null type. Type "1" is labelled recommend-sell on a green
        // background. Type "-1" fills the same name, code and close fields and clears the
        // label.
        if ("1".equals(mDatas.get(i).getType())) {
            JYBLog.d("AlfarIntroItemActivity", mDatas.get(i).getType() + "");
            holder.mTvStockName.setText(mDatas.get(i).getStock_name());
            holder.mTvStockCode.setText(mDatas.get(i).getStock_code());
            JYBLog.d("AlfarIntroItemActivity", mDatas.get(i).getStock_name() + "xx");
            holder.mTvStockGet.setText(mDatas.get(i).getTclose());
            holder.mTvColor.setText("推荐卖出");
            holder.mTvColor.setBackgroundColor(Color.GREEN);
        } else if ("-1".equals(mDatas.get(i).getType())) {
            JYBLog.d("AlfarIntroItemActivity", mDatas.get(i).getType() + "");
            holder.mTvStockName.setText(mDatas.get(i).getStock_name());
            holder.mTvStockCode.setText(mDatas.get(i).getStock_code());
            holder.mTvStockGet.setText(mDatas.get(i).getTclose());
            holder.mTvColor.setText("");
            holder.mTvColor.setBackgroundColor(Color.TRANSPARENT);
        }

        // Rows whose type is neither "1" nor "-1" set none of the four views, so a recycled row
        // keeps the text it showed before. The listener is replaced on every bind and captures the
        // final position i.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseStockInfo baseStockInfo = new BaseStockInfo();
                JYBLog.d("AlfarStockFragmentsAdapter", mDatas.get(i).getStock_code_type());
                // The code handed on is stock_code_type, not the stock_code shown in the row.
                baseStockInfo.setStockCode(mDatas.get(i).getStock_code_type());
                baseStockInfo.setStockName(mDatas.get(i).getStock_name());
                IndividualStockActivity.intentMe(mContext, baseStockInfo);
            }
        });

        return view;
    }

    /**
     * Builds and shows a two-button dialog at once. Cancel only dismisses it.
     */
    private void alertToRegist() {
        new AlertDialog.Builder(mContext)
                .setTitle("提示")
                .setMessage("权限不足，请注册或登录手机账号再访问")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The intent is started from an activity context, so it needs no new-task
                        // flag.
                        Intent intent = new Intent(mContext, WXEntryActivity.class);
                        mContext.startActivity(intent);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create().show();
    }

    class ViewHolder {
        TextView mTvStockName, mTvColor, mTvStockCode,
                mTvStockBuy, mTvStockGet, mTvStockNow;
    }
}
