/*
 * Response holding a list of MOBILEGNItem entries together with package size, type and item count.
 */
package com.braririx.ncm.datamanager.socket;

import com.braririx.ncm.datamanager.MOBILEGNItem;

import java.util.ArrayList;

public class MOBILEGNRank extends TCPRes {

	public int pkgSize;
	public int type;
	public int itemCount = 0;
	public ArrayList<MOBILEGNItem> datas = new ArrayList<MOBILEGNItem>();

	public MOBILEGNRank copy() {

		MOBILEGNRank info = new MOBILEGNRank();
		this.copyTo(info);
		info.pkgSize = this.pkgSize;
		info.type = this.type;
		info.itemCount = this.itemCount;
		// The new list gets the same item references, so editing an item through either object
		// affects both; itemCount is copied, not recomputed from datas.
		for (MOBILEGNItem data : datas) {
			info.datas.add(data);
		}

		return info;

	}

}
