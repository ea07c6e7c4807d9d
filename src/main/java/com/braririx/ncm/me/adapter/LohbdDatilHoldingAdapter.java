/*
 * Binds department trading rows for an HVListView whose rows scroll horizontally along with its
 * header. Each row shows a department name with buy, sell and net amounts. TRADE_TYPE "B" or "S"
 * decides which amount shows "--" and which MarketUtil colour each field gets. After binding, the
 * row's scrollable part is moved to the header's current scroll offset. Tapping a row opens
 * YebDetailActivity for that department name.
 */
package com.braririx.ncm.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.HVListView;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.MarketUtil;
import com.braririx.ncm.datamanager.simulationtraders.GeGuItemDetailHoldin;
import com.braririx.ncm.me.activity.YebDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class LohbdDatilHoldingAdapter extends BaseAdapter {
    private static final String TAG = "LohbdDatilHoldingAdapter";

    public Context mContext;

    private LayoutInflater mInflater;
    private List<GeGuItemDetailHoldin.ListBean> mDatas;
    /**
     * The list whose header scroll offset every bound row copies.
     */
    private HVListView mLvList;

    private MarketUtil mMarketUtil;
    public LohbdDatilHoldingAdapter(Context context, HVListView lvList,List<GeGuItemDetailHoldin.ListBean> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mLvList = lvList;
        this.mDatas = datas;
        mMarketUtil = new MarketUtil(mContext);

    }
    /**
     * Replaces the list reference and redraws; the shared MarketUtil is rebuilt, though getView
     * creates its own instance.
     */
    public void updateData(ArrayList<GeGuItemDetailHoldin.ListBean> datas) {
        mMarketUtil = new MarketUtil(mContext);

        this.mDatas = datas;
        notifyDataSetChanged();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates a row only when no recycled view is given, caching the four TextViews in a
        // holder stored as the view's tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.longhbdmx_item_stock_holding,
                    null);
            holder = new ViewHolder();
            holder.mTvDepartmentName = (TextView) convertView
                    .findViewById(R.id.tv_yyb_name);
            holder.mBuyValue = (TextView) convertView
                    .findViewById(R.id.tv_buy);
            holder.mSaleValue = (TextView) convertView
                    .findViewById(R.id.tv_sale);
            holder.mJME = (TextView) convertView
                    .findViewById(R.id.tv_je);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final GeGuItemDetailHoldin.ListBean item = mDatas.get(position);
        JYBLog.d(TAG, item.getDEPARTMENT_NAME() + "," + item.getBUY_VALUE() + ","
                + item.getSALE_VALUE() + "," + item.getJME());
        MarketUtil marketUtil = new MarketUtil(mContext);
        // Rows whose TRADE_TYPE is neither "B" nor "S" keep the text and colours of whatever item
        // last used this recycled view.
        if (item.getTRADE_TYPE().equals("B")){
            holder.mTvDepartmentName.setText(item.getDEPARTMENT_NAME());
            holder.mBuyValue.setText(item.getBUY_VALUE());
            holder.mSaleValue.setText("--");
            holder.mJME.setText(item.getJME());
            // getStyleColor is called with a sign only: 1.0f for the buy side and -1.0f for the
            // sell side; for "B", the name, buy and net use the positive colour, and the "--" sell
            // cell uses the negative one.
            holder.mTvDepartmentName.setTextColor(marketUtil.getStyleColor(1.0f));
            holder.mBuyValue.setTextColor(marketUtil.getStyleColor(1.0f));
            holder.mSaleValue.setTextColor(marketUtil.getStyleColor(-1.0f));
            holder.mJME.setTextColor(marketUtil.getStyleColor(1.0f));
        }else if (item.getTRADE_TYPE().equals("S")){
            holder.mTvDepartmentName.setText(item.getDEPARTMENT_NAME());
            holder.mSaleValue.setText(item.getSALE_VALUE());
            holder.mBuyValue.setText("--");
            holder.mJME.setText(item.getJME());
            // For "S", the name, sell and net take the negative colour, while the "--" buy cell
            // keeps the positive one.
            holder.mTvDepartmentName.setTextColor(marketUtil.getStyleColor(-1.0f));
            holder.mBuyValue.setTextColor(marketUtil.getStyleColor(1.0f));
            holder.mSaleValue.setTextColor(marketUtil.getStyleColor(-1.0f));
            holder.mJME.setTextColor(marketUtil.getStyleColor(-1.0f));
        }



        ViewGroup vg = (ViewGroup) convertView;

        // 与表头保持相同的横向滚动位置
        View scrollView = vg.getChildAt(1);
        int scrollX = mLvList.getHeadScrollX();
        // A recycled row keeps the offset it had when it left the screen, so it is moved only when
        // that differs from the header's offset, e.g. 0 versus 120 causes scrollTo(120, 0).
        if (scrollView.getScrollX() != scrollX) {
            scrollView.scrollTo(mLvList.getHeadScrollX(), 0);
        }
        // Each bind attaches a new listener for this row's item, which opens the detail screen
        // with the department name only.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YebDetailActivity.intentMe(mContext, item.getDEPARTMENT_NAME());
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView mTvDepartmentName;
        TextView mBuyValue;
        TextView mSaleValue;
        TextView mJME;
    }
}
