/*
 * Lists stock entries in two row layouts chosen by entry type, and limits the rows after the third
 * one by the stored user_version. getViewTypeCount and getItemViewType tell the ListView there are
 * two layouts, so a recycled view it hands to getView was built for the same type. For positions 0
 * to 2 any user can open IndividualStockActivity. For later rows, user_version 1, 2 or 5 replaces
 * name and code with a register prompt, and a tap on such a row shows the register dialog instead.
 * getNumbers pulls the first run of digits out of a string.
 */
package com.braririx.ncm.home.adapter;

import android.app.AlertDialog;
import android.content.Context;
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
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.home.been.AlafrStockItem;
import com.braririx.ncm.widget.kchart.activity.IndividualStockActivity;
import com.braririx.ncm.wxapi.WXEntryActivity;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * AI机器人的适配器
* */

public class AlfarStockFragmentssAdapter extends BaseAdapter {
    /**
     * Kept by reference from the caller and indexed directly by position in every method.
     */
    private List<AlafrStockItem.ListBean> mDatas;
    public Context mContext;
    private ListView mLvList;
    private LayoutInflater mInflater;

    public AlfarStockFragmentssAdapter(Context pContext, ListView pLvNews, List<AlafrStockItem.ListBean> datas) {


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

        return arg0;
    }

    @Override
    public int getViewTypeCount() {
        // This value must match the number of distinct values getItemViewType returns, which here
        // are 0 and 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type "1" maps to 0 and every other value, "-1" included, maps to 1. Calling equals on
        // the literal keeps a null type from throwing here.
        return "1".equals(mDatas.get(position).getType()) ? 0 : 1;
    }
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // The layout is picked from the item's type. getItemViewType makes the list hand back
        // only recycled views that were built for the same type.
        if(view == null){
            // Type "1" gets the sell-row layout and "-1" the other layout.
            if("1".equals(mDatas.get(i).getType())){
                view = mInflater.inflate(R.layout.alfar_stocke_sellitems, null);
            }
            else if(mDatas.get(i).getType().equals("-1"))
            {
                view = mInflater.inflate(R.layout.alfar_stocke_items, null);
            }
            viewHolder = new ViewHolder();
            // Both layouts are read with the same four ids, so each one needs views with these ids
            // or the setText calls below fail.
            viewHolder.mTvStockName = (TextView) view.findViewById(R.id.tv_buy_name1);
            viewHolder.mTvStockCode = (TextView) view.findViewById(R.id.tv_buy_stock1);
            viewHolder.mTvStockGet = (TextView) view.findViewById(R.id.tv_time4);
            viewHolder.mTvColor = (TextView) view.findViewById(R.id.tv_time5);

            view.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) view.getTag();
        JYBLog.d("AlfarIntroItemActivity",mDatas.get(i).getType());
        // Both branches set name, code and close price the same way and differ only in the
        // logging.
        if("1".equals(mDatas.get(i).getType())){
            JYBLog.d("AlfarIntroItemActivity",mDatas.get(i).getType()+"");
            viewHolder.mTvStockName.setText(mDatas.get(i).getStock_name());
            viewHolder.mTvStockCode.setText(mDatas.get(i).getStock_code());

            JYBLog.d("AlfarIntroItemActivity",mDatas.get(i).getStock_name()+"xx");
            viewHolder.mTvStockGet.setText(mDatas.get(i).getTclose());
        }else if(mDatas.get(i).getType().equals("-1")){
            JYBLog.d("AlfarIntroItemActivity",mDatas.get(i).getType()+"");
            viewHolder.mTvStockName.setText(mDatas.get(i).getStock_name());
            viewHolder.mTvStockCode.setText(mDatas.get(i).getStock_code());
            viewHolder.mTvStockGet.setText(mDatas.get(i).getTclose());
        }
            // A new listener replaces the previous one each bind, so the tap uses this bind's
            // position and the user_version at tap time.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // only the first three items are open to every user version
                    if(i >2){
                        // For i = 3 with user_version 5 the tap shows the dialog, the same as with
                        // 1 or 2. With user_version 3 it opens the stock screen.
                        if (MPreferences.getInstance(mContext).getInt("user_version", 1) == 1 || MPreferences.getInstance(mContext).getInt("user_version", 1) == 2) {
                            alertToRegist();
                        } else if (MPreferences.getInstance(mContext).getInt("user_version", 1) == 5) {
                            alertToRegist();
                        } else
                        {
                            BaseStockInfo stockInfo = new BaseStockInfo();
                            JYBLog.d("AlfarStockFragmentsAdapter",mDatas.get(i).getStock_code_type());
                            // The stock screen is given stock_code_type rather than the displayed
                            // stock_code.
                            stockInfo.setStockCode(mDatas.get(i).getStock_code_type());
                            stockInfo.setStockName(mDatas.get(i).getStock_name());
                            IndividualStockActivity.intentMe(mContext,stockInfo);
                        }

                    }
                    else
                    {
                        BaseStockInfo stockInfo = new BaseStockInfo();
                        JYBLog.d("AlfarStockFragmentsAdapter",mDatas.get(i).getStock_code_type());
                        stockInfo.setStockCode(mDatas.get(i).getStock_code_type());
                        stockInfo.setStockName(mDatas.get(i).getStock_name());
                        IndividualStockActivity.intentMe(mContext,stockInfo);
                    }
                }

            });
        // This must come after the fill above, because it overwrites the name and code already
        // set. For i = 4 and user_version 2 both fields show the register prompt, while tv_time4
        // still shows the close price.
        if(i>2){
            if (MPreferences.getInstance(mContext).getInt("user_version", 1) == 1 || MPreferences.getInstance(mContext).getInt("user_version", 1) == 2) {
                viewHolder.mTvStockName.setText("注册访问");
                viewHolder.mTvStockCode.setText("注册访问");

            } else if (MPreferences.getInstance(mContext).getInt("user_version", 1) == 5) {
                // Appending an empty string leaves the same text as the branch above.
                viewHolder.mTvStockName.setText("注册访问"+"");
                viewHolder.mTvStockCode.setText("注册访问"+"");
            }

        }
        return view;
    }


    /**
     * The positive button starts WXEntryActivity, and the negative button only closes the dialog.
     */
    private void alertToRegist() {
        new AlertDialog.Builder(mContext).setTitle("提示")
                .setMessage("权限不足，请注册或登录账号再访问")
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
     * Returns the first run of digits, such as "12" for "ab12cd34", or an empty string when the
     * content has none. The loop returns on its first match, so it never runs a second time.
     */
    public String getNumbers(String content) {
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()){
            return matcher.group(0);
        }
        return "";
    }
    /**
     * Rows of both layouts share this holder, since both are read with the same ids.
     */
    class ViewHolder {
        TextView mTvStockNow;
        TextView mTvStockCode;
        TextView mTvStockBuy;
        TextView mTvStockName;
        TextView mTvColor;
        TextView mTvStockGet;

    }
}
