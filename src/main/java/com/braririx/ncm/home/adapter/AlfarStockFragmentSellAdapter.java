/*
 * Binds a list of sell entries to ListView rows and opens the individual stock screen for a tapped
 * row. getView inflates the sell-row layout only when the ListView offers no recycled view, caches
 * its TextViews in a ViewHolder kept as the view's tag, then fills name, code and close price. The
 * click listener keeps the row position and reads the entry from mDatas only when tapped. mDatas
 * is the caller's own list reference, so the caller's later changes to it show here.
 */
package com.braririx.ncm.home.adapter;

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
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.home.been.AlafrIntroItem;
import com.braririx.ncm.widget.kchart.activity.IndividualStockActivity;
import com.braririx.ncm.wxapi.WXEntryActivity;

import java.util.List;

public class AlfarStockFragmentSellAdapter extends BaseAdapter {

    /**
     * Used both to get the LayoutInflater and as the context that starts activities and dialogs.
     */
    public BaseActivity mContext;
    private ListView mLvList;
    private List<AlafrIntroItem.ListBean.SellListBean> mDatas;
    private LayoutInflater mInflater;

    public AlfarStockFragmentSellAdapter(BaseActivity pContext, ListView pLvNews, List<AlafrIntroItem.ListBean.SellListBean> datas) {
        mContext = pContext;
        mInflater = LayoutInflater.from(mContext);
        mLvList = pLvNews;
        mDatas = datas;
    }

    @Override
    public int getCount() {

        // The row count follows the list size directly, so a null list throws here.
        return mDatas.size();
    }

    @Override
    public Object getItem(int arg0) {

        return mDatas.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {

        // The id is just the position, so ids change whenever entries are inserted or reordered.
        return arg0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            // Inflating with a null parent ignores the layout params on the row layout's root
            // view.
            view = mInflater.inflate(R.layout.alfar_stocke_sellitems, null);
            viewHolder = new ViewHolder();
            viewHolder.mTvStockName = (TextView) view.findViewById(R.id.tv_buy_name1);
            viewHolder.mTvStockCode = (TextView) view.findViewById(R.id.tv_buy_stock1);
            viewHolder.mTvStockGet = (TextView) view.findViewById(R.id.tv_time4);
            viewHolder.mTvColor = (TextView) view.findViewById(R.id.tv_time5);

            // The holder stored as the tag lets a recycled row skip the findViewById lookups.
            view.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) view.getTag();
        JYBLog.d("AlfarIntroItemActivity",mDatas.get(i).getType());
        // Only types "1" and "-1" get texts set, and both branches fill the same three fields from
        // the same getters.
        if("1".equals(mDatas.get(i).getType())){
            JYBLog.d("AlfarIntroItemActivity",mDatas.get(i).getType()+"");
            viewHolder.mTvStockName.setText(mDatas.get(i).getStock_name());
            viewHolder.mTvStockCode.setText(mDatas.get(i).getStock_code());

            JYBLog.d("AlfarIntroItemActivity",mDatas.get(i).getStock_name()+"xx");
            viewHolder.mTvStockGet.setText(mDatas.get(i).getTclose());
        }else if("-1".equals(mDatas.get(i).getType())){
            JYBLog.d("AlfarIntroItemActivity",mDatas.get(i).getType()+"");
            viewHolder.mTvStockName.setText(mDatas.get(i).getStock_name());
            viewHolder.mTvStockCode.setText(mDatas.get(i).getStock_code());
            viewHolder.mTvStockGet.setText(mDatas.get(i).getTclose());
        }

        // A new listener is set on every bind and replaces the one from the row's earlier item, so
        // a tap always uses this bind's position i.
        view.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                BaseStockInfo stockInfo = new BaseStockInfo();
                JYBLog.d("AlfarStockFragmentsAdapter",mDatas.get(i).getStock_code_type());
                // The stock screen gets stock_code_type, not the stock_code shown in the row.
                stockInfo.setStockCode(mDatas.get(i).getStock_code_type());
                stockInfo.setStockName(mDatas.get(i).getStock_name());
                AlafrIntroItem.ListBean.SellListBean da = mDatas.get(i);
                IndividualStockActivity.intentMe(mContext, stockInfo);
            }

        });

        return view;
    }

    /**
     * Shows a dialog asking the user to register or log in. The positive button starts
     * WXEntryActivity, and the negative button has an empty handler, so the dialog just closes.
     */
    private void alertToRegist() {
        new AlertDialog.Builder(mContext).setTitle("提示")
                .setMessage("权限不足，请注册或登录手机账号再访问")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, WXEntryActivity.class);
                        mContext.startActivity(intent);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).create().show();
    }

    /**
     * Holds the row's TextViews, found once when the row is inflated.
     */
    class ViewHolder {
        TextView mTvStockNow;
        TextView mTvStockCode;
        TextView mTvStockBuy;
        TextView mTvStockName;
        TextView mTvStockGet;
        TextView mTvColor;


    }
}
