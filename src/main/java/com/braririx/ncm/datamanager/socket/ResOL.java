/*
 * Tick-by-tick response with stock code, period type and argument, size limit, mFuQuan and the
 * OLItem list.
 */
package com.braririx.ncm.datamanager.socket;

import java.util.ArrayList;

/*
 *  获取分笔成交
 */

public class ResOL extends TCPRes {

	public String mStockCode = "";
	public int mPeriodTYpe = 0;
	public int mPeriodArg = 0;
	public int mMaxSize = 0;
	public int mFuQuan = 1;

	public ArrayList<OLItem> mList = new ArrayList<OLItem>();

	public ResOL copy() {

		ResOL info = new ResOL();
		this.copyTo(info);
		info.mStockCode = this.mStockCode;
		info.mPeriodTYpe = this.mPeriodTYpe;
		info.mPeriodArg = this.mPeriodArg;
		info.mMaxSize = this.mMaxSize;
		info.mFuQuan = this.mFuQuan;
		// Items are added by reference in order, so the copy keeps the same sequence but shares
		// each OLItem; all five scalars are copied before the loop.
		for (OLItem item : mList) {
			info.mList.add(item);
		}

		return info;
	}

}
