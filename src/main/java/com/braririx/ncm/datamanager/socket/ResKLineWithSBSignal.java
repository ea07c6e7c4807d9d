/*
 * Same shape as the plain K-line response but with KLinewithSBSignalItem bars and an overall
 * signal mSBSignal that starts at -2.
 */
package com.braririx.ncm.datamanager.socket;

import java.util.ArrayList;

/*
 *  获取带买卖点的K线成交
 */

public class ResKLineWithSBSignal extends TCPRes {

	public String mStockCode = "";
	public int mPeriodType = 3;
	public int mMaxSize = 0;
	public int mFuQuan = 1;
	public int mSBSignal = -2;  
	//-2.还没有生成  1,买入 3,未来可能上涨 4.谨慎买入 5.安全买入  |
	//-1.卖出   -10.隐藏止损 -11.明确止损 2，风险建议卖出 0.观望

	public ArrayList<KLinewithSBSignalItem> mList = new ArrayList<KLinewithSBSignalItem>();

	/**
	 * Copies every scalar including mSBSignal, then adds each bar by reference into a fresh list,
	 * so a later change to a bar's mBSflag is visible through both objects.
	 */
	public ResKLineWithSBSignal copy() {

		ResKLineWithSBSignal info = new ResKLineWithSBSignal();
		this.copyTo(info);
		info.mStockCode = this.mStockCode;
		info.mMaxSize = this.mMaxSize;
		info.mFuQuan = this.mFuQuan;
		info.mPeriodType = this.mPeriodType;
		info.mSBSignal = this.mSBSignal;
		for (KLinewithSBSignalItem item : mList) {
			info.mList.add(item);
		}

		return info;
	}
}
