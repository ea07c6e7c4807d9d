/*
 * Binds AI stock-pick entries to ListView rows, showing name, code, price, close and income, and
 * sends a tap to a screen chosen by the stored user_version preference. getView reuses a recycled
 * row through the ViewHolder in its tag and sets all five texts on every bind. On a tap,
 * user_version 1 or 2 shows the register dialog, 5 opens ServicePayActivity, and any other value
 * opens AIStockActivity for that entry.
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
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.home.been.AlafrStockItem;
import com.braririx.ncm.widget.kchart.activity.AIStockActivity;
import com.braririx.ncm.wxapi.WXEntryActivity;
import com.braririx.ncm.xuangu_discovery.activity.ServicePayActivity;

import java.util.List;

/*
 * AI机器人的适配器
* */
public class AlfarStockFragmentsAdapter extends BaseAdapter {

    /**
     * Used for inflating, reading preferences, and starting dialogs and activities.
     */
    public BaseActivity mContext;
    private ListView mLvList;
    private List<AlafrStockItem.ListBean> mDatas;
    private LayoutInflater mInflater;

    public AlfarStockFragmentsAdapter(BaseActivity pContext, ListView pLvNews, List<AlafrStockItem.ListBean> datas) {
        mContext = pContext;
        mInflater = LayoutInflater.from(mContext);
        mLvList = pLvNews;
        mDatas = datas;
    }

    @Override
    public int getCount() {

        return mDatas.size();
    }

    @Override
    public Object getItem(int arg0) {

        return mDatas.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {

        // The id is the position, so it is not stable across list changes.
        return arg0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            // A null parent means the root layout params of the row layout are not applied.
            view = mInflater.inflate(R.layout.alfar_stocke_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mTvStockName = (TextView) view.findViewById(R.id.tv_titile);
            viewHolder.mTvStockCode = (TextView) view.findViewById(R.id.tv_stock_code);
            viewHolder.mTvStockBuy = (TextView) view.findViewById(R.id.tv_price_buy);
            viewHolder.mTvStockNow = (TextView) view.findViewById(R.id.tv_price_buy1);
            viewHolder.mTvStockGet = (TextView) view.findViewById(R.id.tv_price_buy2);
            view.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) view.getTag();
            // All five fields are rewritten on each bind, so a recycled row keeps no text from its
            // earlier item.
            viewHolder.mTvStockName.setText(mDatas.get(i).getStock_name());
            viewHolder.mTvStockCode.setText(mDatas.get(i).getStock_code());
            viewHolder.mTvStockBuy.setText(mDatas.get(i).getPrice());
            viewHolder.mTvStockNow.setText(mDatas.get(i).getTclose());
            viewHolder.mTvStockGet.setText(mDatas.get(i).getIncome());
        JYBLog.d("AlfarStockFragmentsAdapter",i+" =xx= "+mDatas.get(i).getStock_name());
            // The listener captures i, so the tap reads whatever entry sits at that index in
            // mDatas at click time.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preference is read again on each tap, so a changed user_version takes
                    // effect without rebinding. With no stored value the default 1 applies, and
                    // the tap shows the register dialog.
                    if (MPreferences.getInstance(mContext).getInt("user_version", 1) == 1 || MPreferences.getInstance(mContext).getInt("user_version", 1) == 2) {
                        alertToRegist();
                    } else if (MPreferences.getInstance(mContext).getInt("user_version", 1) == 5) {
                        // Opens the pay screen with fixed arguments instead of data from the
                        // tapped entry.
                        ServicePayActivity.intentMe(mContext,1.0,"dd");
                    } else
                    {
                        BaseStockInfo stockInfo = new BaseStockInfo();
                        // The AI stock screen gets stock_code_type, while the row shows
                        // stock_code.
                        stockInfo.setStockCode(mDatas.get(i).getStock_code_type());
                        stockInfo.setStockName(mDatas.get(i).getStock_name());
                        AlafrStockItem.ListBean listBean=mDatas.get(i);
                        AIStockActivity.intentMe(mContext,stockInfo);
                    }
                }

            });

        return view;
    }

    /**
     * The positive button starts WXEntryActivity, and the negative button only closes the dialog.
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
     * Caches the row's TextViews so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView mTvStockNow;
        TextView mTvStockCode;
        TextView mTvStockBuy;
        TextView mTvStockName;
        TextView mTvStockGet;


    }
}
