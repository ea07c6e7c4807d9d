/*
 * Response that maps codes to BaseStockReportInfo reports.
 */
package com.braririx.ncm.datamanager.socket;

import com.braririx.ncm.datamanager.BaseStockReportInfo;

import java.util.HashMap;

public class ResMultiStockReportInfo extends TCPRes {

	public HashMap<String, BaseStockReportInfo> mMap = new HashMap<String, BaseStockReportInfo>();

	public ResMultiStockReportInfo copy() {

		ResMultiStockReportInfo info = new ResMultiStockReportInfo();
		this.copyTo(info);
		// Each key is looked up again with get and put into the new map; the report objects are
		// shared, and a null value stays null.
		for (String code : mMap.keySet()) {

			info.mMap.put(code, mMap.get(code));

		}

		return info;

	}
}
