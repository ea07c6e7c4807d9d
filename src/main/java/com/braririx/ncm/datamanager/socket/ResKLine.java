/*
 * K-line response with stock code, period type (default 3), maximum size, mFuQuan (default 1) and
 * the list of bars.
 */
package com.braririx.ncm.datamanager.socket;

import java.util.ArrayList;

/*
 *  获取K线
 */


public class ResKLine extends TCPRes {
	
	public String mStockCode = "";
	public int mPeriodType = 3;
	public int mMaxSize =0;
	public int mFuQuan = 1;

	public ArrayList<KLineItem> mList = new ArrayList<KLineItem>();

	public ResKLine copy(){
		
		ResKLine info = new ResKLine();
		this.copyTo(info);
		info.mStockCode = this.mStockCode;
		info.mMaxSize = this.mMaxSize;
		info.mFuQuan = this.mFuQuan;
		info.mPeriodType = this.mPeriodType;
		// Bars are shared between original and copy; only the ArrayList is new, so changing a
		// KLineItem in one shows in the other.
		for(KLineItem item : mList){
			info.mList.add(item);
		}
		
		return info;
	}

}
