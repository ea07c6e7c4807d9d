/*
 * Response holding a list of ResHomeData entries and a result limit mMaxRet that defaults to 20.
 */
package com.braririx.ncm.datamanager.socket;

import java.util.ArrayList;

/*
 *  股票行情信息
 *  股票查询;
 */

public class ResHomeStockReportInfo extends TCPRes {

	public int mMaxRet = 20;
	public ArrayList<ResHomeData> mList = new ArrayList<ResHomeData>();

	public ResHomeStockReportInfo copy() {

		ResHomeStockReportInfo info = new ResHomeStockReportInfo();
		this.copyTo(info);
		info.mMaxRet = this.mMaxRet;
		// Entries are added by reference, so the copy's list is new but each ResHomeData is shared
		// with the original.
		for (ResHomeData data : mList) {
			info.mList.add(data);
		}
		return info;

	}

}
