/*
 * Renders the quote table of saved stocks: one row per stock, with code and name plus ten market
 * figures taken from a report map keyed by stock code. Sorting is kept as state. onSort records a
 * column and a direction and sorts the list in place, and updateData reapplies the same sort to
 * each new list, so a chosen order survives refreshes. Tapping a row opens the stock detail
 * screen. Each row's scrolling part is moved to the list header's horizontal offset so its columns
 * line up with the header.
 */
package com.braririx.ncm.portfolio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.HVListView;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.MarketUtil;
import com.braririx.ncm.Util.NumberUtil;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.datamanager.BaseStockReportInfo;
import com.braririx.ncm.widget.kchart.activity.IndividualStockActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * 自选股单行适配器
 */
public class MyStockItemAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private HVListView mLvList;
	private ArrayList<BaseStockInfo> mDatas = new ArrayList<BaseStockInfo>();
	private HashMap<String, BaseStockReportInfo> mReports = new HashMap<String, BaseStockReportInfo>();
	private MarketUtil mMarketUtil;
	/**
	 * -1 means no sort has been chosen; sortData ignores it, so updateData keeps the incoming
	 * order until onSort is called with a valid column and direction.
	 */
	private int mSortDir = -1;
	private int mSortColumn = -1;

	public MyStockItemAdapter(Context context, HVListView lvList, ArrayList<BaseStockInfo> datas,
			HashMap<String, BaseStockReportInfo> reports) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mLvList = lvList;
		mDatas = datas;
		mReports = reports;
		mMarketUtil = new MarketUtil(context);
	}

	public void updateData(ArrayList<BaseStockInfo> datas, HashMap<String, BaseStockReportInfo> reports) {
		mMarketUtil = new MarketUtil(mContext);
		mReports = reports;

		// 更新数据
		mDatas = datas;
		// The sort runs on the list reference just received, so the caller's list is reordered
		// too.
		sortData(mSortColumn, mSortDir);
		notifyDataSetChanged();
	}

	public void onSort(int columnIndex, int sort) {
		mSortColumn = columnIndex;
		mSortDir = sort;
		sortData(columnIndex, sort);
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Child views are looked up once per inflated row and cached in its tag; recycled rows
		// reuse the cached holder.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.mystock_item_mystock, null);
			vh = new ViewHolder();
			vh.mTvStockCode = (TextView) convertView.findViewById(R.id.tv_stock_code);
			vh.mTvStockName = (TextView) convertView.findViewById(R.id.tv_stock_name);
			vh.mTvZX = (TextView) convertView.findViewById(R.id.tv_zx);
			vh.mTvZDF = (TextView) convertView.findViewById(R.id.tv_zdf);
			vh.mTvZDE = (TextView) convertView.findViewById(R.id.tv_zde);
			vh.mTvZS = (TextView) convertView.findViewById(R.id.tv_zs);
			vh.mTvCJE = (TextView) convertView.findViewById(R.id.tv_cje);
			vh.mTvZG = (TextView) convertView.findViewById(R.id.tv_zg);
			vh.mTvZD = (TextView) convertView.findViewById(R.id.tv_zd);
			vh.mTvHSL = (TextView) convertView.findViewById(R.id.tv_hsl);
			vh.mTvLB = (TextView) convertView.findViewById(R.id.tv_lb);
			vh.mTvLTSZ = (TextView) convertView.findViewById(R.id.tv_ltsz);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		BaseStockInfo info = mDatas.get(position);
		vh.mTvStockCode.setText(MarketUtil.getStockCodeNoPrefix(info.mStockCode));
		vh.mTvStockName.setText(info.mStockName);

		BaseStockReportInfo report = mReports.get(info.mStockCode);
		if (report != null) {
			// The price change zdl sets the color of the latest, change-percent, change, high and
			// low cells, and its sign picks the "+" prefix; zdl of exactly 0 also gets "+".
			float zdl = MarketUtil.getZDL(report.mNominal, report.mPrvClose);
			vh.mTvZX.setTextColor(mMarketUtil.getStyleColor(zdl));
			vh.mTvZX.setText(NumberUtil.formatFloat(report.mNominal, "0.00"));

			float zdf = MarketUtil.getZDF(report.mNominal, report.mPrvClose);
			vh.mTvZDF.setTextColor(mMarketUtil.getStyleColor(zdl));
			vh.mTvZDF.setText((zdl >= 0 ? "+" : "") + NumberUtil.formatFloat(zdf, "0.00") + "%");

			vh.mTvZDE.setTextColor(mMarketUtil.getStyleColor(zdl));
			vh.mTvZDE.setText((zdl >= 0 ? "+" : "") + NumberUtil.formatFloat(zdl, "0.00"));

			// The share count is divided by 100 for display only; the column 3 sort compares raw
			// mShare, and the scaling does not change the order.
			vh.mTvZS.setText(MarketUtil.formatValueWithUnit(report.mShare / 100.0F));
			vh.mTvCJE.setText(MarketUtil.formatValueWithUnit(report.mTurnover));

			vh.mTvZG.setTextColor(mMarketUtil.getStyleColor(zdl));
			vh.mTvZG.setText(NumberUtil.formatFloat(report.mHigh, "0.00"));

			vh.mTvZD.setTextColor(mMarketUtil.getStyleColor(zdl));
			vh.mTvZD.setText(NumberUtil.formatFloat(report.mLow, "0.00"));

			// mFLTAG is multiplied by 10000 before being passed to getHSL, and the result is shown
			// with two decimals and a percent sign.
			vh.mTvHSL.setText(NumberUtil.formatFloat(MarketUtil.getHSL(report.mShare, report.mFLTAG * 10000.0F), "0.00")
					+ "%");

			vh.mTvLB.setText(NumberUtil.formatFloat(report.mEchoVal, "0.00"));

			// The displayed value is mFLTAG × mNominal × 10000, formatted with a unit.
			vh.mTvLTSZ.setText(MarketUtil.formatValueWithUnit(report.mFLTAG * report.mNominal * 10000.0F));
		} else {
			vh.mTvZX.setText("");
			vh.mTvZDF.setText("");
			vh.mTvZDE.setText("");
			vh.mTvZS.setText("");
			vh.mTvCJE.setText("");
			vh.mTvZG.setText("");
			vh.mTvZD.setText("");
			vh.mTvHSL.setText("");
			vh.mTvLB.setText("");
			vh.mTvLTSZ.setText("");
		}

		// 点击某一行跳转到个股信息
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The stock is read from mDatas by the bound position at click time.
				IndividualStockActivity.intentMe(mContext, mDatas.get(position));
			}
		});

		// The second child of the row's root is taken to be the horizontally scrolling data part.
		View dataView = ((ViewGroup) convertView).getChildAt(1);

		// 设置没有固定部分的滚动
		int scrollX = mLvList.getHeadScrollX();
		// Scrolling only when the offsets differ aligns newly bound or recycled rows with the
		// header's current scroll position.
		if (dataView.getScrollX() != scrollX) {
			dataView.scrollTo(mLvList.getHeadScrollX(), 0);
		}

		return convertView;
	}

	/**
	 * 排序
	 * 
	 * @param columnIndex 排序列(0-9)
	 * @param sort 排序方向(0 降序, 1 升序)
	 */
	private void sortData(final int columnIndex, final int sort) {
		// Any other direction, including the initial -1, leaves the list order unchanged.
		if (!(sort == 0 || sort == 1)) {
			return;
		}

		// A column outside 0–9 also leaves the order unchanged, so the switch below always matches
		// a case.
		if (!(columnIndex >= 0 && columnIndex <= 9)) {
			return;
		}

		Collections.sort(mDatas, new Comparator<BaseStockInfo>() {
			@Override
			public int compare(BaseStockInfo lhs, BaseStockInfo rhs) {

				BaseStockReportInfo lReport = mReports.get(lhs.mStockCode);
				BaseStockReportInfo rReport = mReports.get(rhs.mStockCode);
				// A stock with no report compares using a freshly constructed BaseStockReportInfo,
				// so its values are whatever that constructor leaves.
				if (lReport == null) {
					lReport = new BaseStockReportInfo();
				}
				if (rReport == null) {
					rReport = new BaseStockReportInfo();
				}

				float clNumber = 0;
				float crNumber = 0;
				switch (columnIndex) {
				case 0:// 最新(0)
					clNumber = lReport.mNominal;
					crNumber = rReport.mNominal;
					break;
				case 1:// 涨跌幅(1)
					clNumber = MarketUtil.getZDF(lReport.mNominal, lReport.mPrvClose);
					crNumber = MarketUtil.getZDF(rReport.mNominal, rReport.mPrvClose);
					break;
				case 2:// 涨跌额(2)
					clNumber = MarketUtil.getZDL(lReport.mNominal, lReport.mPrvClose);
					crNumber = MarketUtil.getZDL(rReport.mNominal, rReport.mPrvClose);
					break;
				case 3:// 总手(3)
					clNumber = lReport.mShare;
					crNumber = rReport.mShare;
					break;
				case 4:// 成交额(4)
					clNumber = lReport.mTurnover;
					crNumber = rReport.mTurnover;
					break;
				case 5:// 最高(5)
					clNumber = lReport.mHigh;
					crNumber = rReport.mHigh;
					break;
				case 6:// 最低(6)
					clNumber = lReport.mLow;
					crNumber = rReport.mLow;
					break;
				case 7:// 换手率(7)
					clNumber = MarketUtil.getHSL(lReport.mShare, lReport.mFLTAG);
					crNumber = MarketUtil.getHSL(rReport.mShare, rReport.mFLTAG);
					break;
				case 8:// 量比(8)
					clNumber = lReport.mEchoVal;
					crNumber = rReport.mEchoVal;
					break;
				case 9:// 流通市值(9)
					clNumber = MarketUtil.getLTSZ(lReport.mNominal, lReport.mFLTAG);
					crNumber = MarketUtil.getLTSZ(rReport.mNominal, rReport.mFLTAG);
					break;
				}

				// Direction 0 flips the sign so larger values come first: 12.0 against 10.0 gives
				// 2.0 × -1 = -2.0, so compare returns -1 and 12.0 sorts ahead; with direction 1,
				// 10.0 comes first.
				float flag = (sort == 0 ? -1 : 1);
				float result = (clNumber - crNumber) * flag;
				// The float difference is reduced to 1, -1 or 0 instead of being cast to int, so
				// differences below 1, such as 0.3, still order the items.
				if (result > 0) {
					return 1;
				} else if (result < 0) {
					return -1;
				} else {
					return 0;
				}
			}
		});
	}

	/**
	 * UI控件
	 */
	class ViewHolder {
		TextView mTvStockCode;
		TextView mTvStockName;

		TextView mTvZX;
		TextView mTvZDF;
		TextView mTvZDE;
		TextView mTvZS;
		TextView mTvCJE;
		TextView mTvZG;
		TextView mTvZD;
		TextView mTvHSL;
		TextView mTvLB;
		TextView mTvLTSZ;
	}
}
