/*
 * Shows a horizontally scrollable HVListView table with one row per ListBean: a department name
 * and five further values, with each row's body scrolled to match the header. The list comes from
 * the constructor, is replaced by updateData or extended in place by addData. Each change
 * reapplies the stored sort column and direction and notifies the list; onSort stores new settings
 * for those later updates. Tapping a row opens YebDetailActivity for that row's department name.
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
import com.braririx.ncm.Util.MarketUtil;
import com.braririx.ncm.datamanager.simulationtraders.YingYeBuItemHolding;
import com.braririx.ncm.me.activity.YebDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class YingYeBuItemHoldingAdapter extends BaseAdapter {
    private static final String TAG = "SimulationTradersHoldingAdapter";
    private LayoutInflater mInflater;
    public Context mContext;
    private HVListView mLvList;
    private MarketUtil mMarketUtil;
    private int mSortDir = -1;
    private int mSortColumn = -1;
    private List<YingYeBuItemHolding.ListBean> mDatas;
    private FragmentManager mFm;

    public YingYeBuItemHoldingAdapter(Context context, HVListView lvList, List<YingYeBuItemHolding.ListBean> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mLvList = lvList;
        mDatas = datas;
        mMarketUtil = new MarketUtil(context);

    }

    public void updateData(ArrayList<YingYeBuItemHolding.ListBean> datas) {
        mMarketUtil = new MarketUtil(mContext);

        mDatas = datas;
        sortData(mSortColumn, mSortDir);
        notifyDataSetChanged();
    }

    public void addData(ArrayList<YingYeBuItemHolding.ListBean> datas) {
        mMarketUtil = new MarketUtil(mContext);
        // Appends to the current list in place, so that list must be modifiable, and the list the
        // caller passed earlier grows too.
        mDatas.addAll(datas);
        sortData(mSortColumn, mSortDir);
        notifyDataSetChanged();
    }


    public void onSort(int sortColumn, int sortDir) {
        mSortColumn = sortColumn;
        mSortDir = sortDir;
        sortData(sortColumn, sortDir);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return mDatas.size();

    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id names a slot, not an item, and changes meaning after
        // updates.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = mInflater.inflate(R.layout.yyb_item_stock_holding, null);
            holder = new ViewHolder();
            holder.mTvYybName = (TextView) view.findViewById(R.id.tv_yyb_name);
            holder.mCodenum = (TextView) view.findViewById(R.id.tv_buy_times);
            holder.mBscnt = (TextView) view.findViewById(R.id.tv_shangban_times);
            holder.mSznum = (TextView) view.findViewById(R.id.tv_shangzhang_times);
            holder.mSzgl = (TextView) view.findViewById(R.id.tv_shanglv_times);
            holder.mSzfd = (TextView) view.findViewById(R.id.tv_shangdu_times);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Declared final so the click listener below can keep it; the listener is replaced on
        // every bind, so a recycled row opens the department it currently shows.
        final YingYeBuItemHolding.ListBean simulationtradersHolding = mDatas.get(position);
        holder.mTvYybName.setText(simulationtradersHolding.getDEPARTMENT_NAME());
        // Appending "" hands setText a String; if these getters return int, this keeps the value
        // from being taken as a string resource id.
        holder.mCodenum.setText(simulationtradersHolding.getCODENUM() + "");
        holder.mBscnt.setText(simulationtradersHolding.getBSCNT() + "");
        holder.mSznum.setText(simulationtradersHolding.getSZNUM() + "");
        holder.mSzgl.setText(simulationtradersHolding.getSZGL() + "");
        holder.mSzfd.setText(simulationtradersHolding.getSZFD() + "");

        new MarketUtil(mContext);

        // Keep the row's scrollable body aligned with the list header
        ViewGroup vgBody = (ViewGroup) (view);
        // Assumes the row layout's root is a ViewGroup whose second child is the horizontally
        // scrolled body; any other layout breaks the cast or picks the wrong view.
        View vBody = vgBody.getChildAt(1);
        int headScrollX = mLvList.getHeadScrollX();

        int bodyScrollX = vBody.getScrollX();
        // Recycled rows keep the scroll offset of their last bind, so only a mismatch with the
        // header triggers scrollTo.
        if (bodyScrollX != headScrollX) {
            vBody.scrollTo(mLvList.getHeadScrollX(), 0);
        }
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                YebDetailActivity.intentMe(mContext, simulationtradersHolding.getDEPARTMENT_NAME());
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
        TextView mTvYybName;
        TextView mBscnt;
        TextView mCodenum;
        TextView mSznum;
        TextView mSzgl;
        TextView mSzfd;

    }

}
