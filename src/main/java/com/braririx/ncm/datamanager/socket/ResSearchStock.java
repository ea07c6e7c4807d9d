/*
 * Stock search response holding the matched BaseStockInfo entries.
 */
package com.braririx.ncm.datamanager.socket;

import com.braririx.ncm.datamanager.BaseStockInfo;

import java.util.ArrayList;

/*
 *  股票查询
 */

public class ResSearchStock extends TCPRes {

	public ArrayList<BaseStockInfo> mList = new ArrayList<BaseStockInfo>();

	public ResSearchStock copy() {

		ResSearchStock info = new ResSearchStock();
		this.copyTo(info);

		// Entries are shared by reference; an empty result list yields a copy with an empty list,
		// not null.
		for (BaseStockInfo data : mList) {
			info.mList.add(data);
		}
		return info;

	}

}
