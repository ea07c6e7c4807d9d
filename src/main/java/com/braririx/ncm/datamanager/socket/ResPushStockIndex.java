/*
 * Pushed index response holding a list of BaseStockReportInfo.
 */
package com.braririx.ncm.datamanager.socket;

import com.braririx.ncm.datamanager.BaseStockReportInfo;

import java.util.ArrayList;

/**
 * 推送股指信息
 * 
 */
public class ResPushStockIndex extends TCPRes {

	public ArrayList<BaseStockReportInfo> mList = new ArrayList<BaseStockReportInfo>();

	public ResPushStockIndex copy() {

		ResPushStockIndex info = new ResPushStockIndex();
		this.copyTo(info);
		// The copy gets a new list filled with the same report references in the same order, so
		// changing a report alters both objects.
		for (BaseStockReportInfo infomation : mList) {
			info.mList.add(infomation);
		}

		return info;

	}
}
