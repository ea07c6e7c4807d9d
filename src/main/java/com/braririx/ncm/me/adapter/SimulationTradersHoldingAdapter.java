/*
 * Shows a horizontally scrollable table of simulated-trading holdings, one row per ListBean,
 * inside an HVListView whose header offset every row copies. Data arrives through the constructor,
 * updateData (which replaces the list) or addData (which appends to the current list in place).
 * Each of these paths then reapplies the last requested sort column and direction and notifies the
 * list. onSort records a new column and direction so that later data updates reuse them. Tapping a
 * row opens LonHbdDetailActivity with the whole list and that row's position.
 */
package com.braririx.ncm.me.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.HVListView;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.MarketUtil;
import com.braririx.ncm.datamanager.simulationtraders.SimulationtradersHolding;
import com.braririx.ncm.me.activity.LonHbdDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class SimulationTradersHoldingAdapter extends BaseAdapter {
    private static final String TAG = "SimulationTradersHoldingAdapter";
    private LayoutInflater mInflater;
    public Context mContext;
    private HVListView mLvList;
    private MarketUtil mMarketUtil;
    /**
     * Both sort settings start at -1, and sortData returns at once for any direction other than 0
     * or 1.
     */
    private int mSortDir = -1;
    private int mSortColumn = -1;
    private List<SimulationtradersHolding.ListBean> mDatas;
    private FragmentManager mFm;

    public SimulationTradersHoldingAdapter(Context context, HVListView lvList, List<SimulationtradersHolding.ListBean> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mLvList = lvList;
        mDatas = datas;
        mMarketUtil = new MarketUtil(context);
    }

    /**
     * Swaps in the new list by reference, so the caller's list becomes the adapter's backing list.
     */
    public void updateData(ArrayList<SimulationtradersHolding.ListBean> datas) {
        mMarketUtil = new MarketUtil(mContext);
        mDatas = datas;
        sortData(mSortColumn, mSortDir);
        notifyDataSetChanged();
    }

    /**
     * Appends into whichever list is current, so the list given to the constructor or to the last
     * updateData grows as well; that list must therefore be modifiable, or addAll throws.
     */
    public void addData(ArrayList<SimulationtradersHolding.ListBean> datas) {
        mMarketUtil = new MarketUtil(mContext);
        mDatas.addAll(datas);
        sortData(mSortColumn, mSortDir);
        notifyDataSetChanged();
    }

    /**
     * The settings are stored before sorting so that updateData and addData reapply the same
     * order.
     */
    public void onSort(int sortColumn, int sortDir) {
        mSortColumn = sortColumn;
        mSortDir = sortDir;
        sortData(sortColumn, sortDir);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        JYBLog.d(TAG, mDatas.size() + " =xx= ");

        return mDatas.size();

    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id does not follow its item after an update or re-sort.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = mInflater.inflate(R.layout.simulation_item_stock_holding, null);
            holder = new ViewHolder();
            holder.mTvStockCode = (TextView) view.findViewById(R.id.tv_stock_code);
            holder.mTvStockName = (TextView) view.findViewById(R.id.tv_stock_name);
            holder.mTradedate = (TextView) view.findViewById(R.id.tv_time);
            holder.mGg = (TextView) view.findViewById(R.id.tv_jg);
            holder.mCgl = (TextView) view.findViewById(R.id.tv_cgl);
            holder.mCloseprice = (TextView) view.findViewById(R.id.tv_spj);
            holder.mChgradio = (TextView) view.findViewById(R.id.tv_zdf);
            holder.mJmmoney = (TextView) view.findViewById(R.id.tv_jme);
            holder.mNz = (TextView) view.findViewById(R.id.tv_niuzhuan);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        SimulationtradersHolding.ListBean simulationtradersHolding = mDatas.get(position);
        // The "" prefix turns each getter value into a String, so numbers and null are shown as
        // text ("null" for a null object) rather than passed to another setText overload.
        holder.mTvStockCode.setText("" + simulationtradersHolding.getSNAME());
        holder.mTvStockName.setText("" + simulationtradersHolding.getSCODE());
        holder.mTradedate.setText("" + simulationtradersHolding.getTRADEDATE());
        holder.mGg.setText("" + simulationtradersHolding.getJG());
        holder.mCgl.setText("" + simulationtradersHolding.getCGL());
        holder.mJmmoney.setText("" + simulationtradersHolding.getJMMONEY());
        holder.mCloseprice.setText("" + simulationtradersHolding.getCLOSEPRICE());
        holder.mChgradio.setText("" + simulationtradersHolding.getCHGRADIO());
        holder.mNz.setText("" + simulationtradersHolding.getNZ());

        MarketUtil marketUtil = new MarketUtil(mContext);
        marketUtil.getStyleColor((float) simulationtradersHolding.getCHGRADIO());

        // These five columns take their text colour from MarketUtil.getStyleColor, applied to the
        // row's change ratio cast to float.
        holder.mTvStockCode.setTextColor(marketUtil.getStyleColor((float)simulationtradersHolding.getCHGRADIO()));
        holder.mTvStockName.setTextColor(marketUtil.getStyleColor((float)simulationtradersHolding.getCHGRADIO()));
        holder.mCloseprice.setTextColor(marketUtil.getStyleColor((float)simulationtradersHolding.getCHGRADIO()));
        holder.mChgradio.setTextColor(marketUtil.getStyleColor((float)simulationtradersHolding.getCHGRADIO()));
        holder.mJmmoney.setTextColor(marketUtil.getStyleColor((float)simulationtradersHolding.getCHGRADIO()));

        // Keep the row's scrollable body aligned with the list header
        ViewGroup vgBody = (ViewGroup) (view);
        // Relies on the row layout's root being a ViewGroup whose second child is the horizontally
        // scrolled body; any other layout would fail the cast or return the wrong view.
        View vBody = vgBody.getChildAt(1);
        int headScrollX = mLvList.getHeadScrollX();

        int bodyScrollX = vBody.getScrollX();
        // Recycled rows keep the scroll offset from their previous bind, so scrolling only on a
        // mismatch is what brings them back in line with the header.
        if (bodyScrollX != headScrollX) {
            vBody.scrollTo(mLvList.getHeadScrollX(), 0);
        }
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // position is captured at bind time; because every bind sets a fresh listener, a
                // recycled row always opens the item it currently shows.
                LonHbdDetailActivity.intentMe(mContext,mDatas, position);
            }
        });
        return view;
    }

    private void sortData(final int sortColumn, final int sortDir) {
        if ((sortDir != 0) && (sortDir != 1)) {
            return;
        }
    }

    class ViewHolder {
        TextView mTvStockCode;
        TextView mTvStockName;
        TextView mGg;
        TextView mCgl;
        TextView mJmmoney;
        TextView mCloseprice;
        TextView mTradedate;
        TextView mChgradio;
        TextView mNz;
        TextView mCtypedes;

    }

}
