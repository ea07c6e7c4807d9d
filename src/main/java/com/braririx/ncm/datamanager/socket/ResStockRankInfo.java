/*
 * Stock rank response outside of blocks, holding query settings and the returned StockRankItem
 * list; it has the block version's fields minus blockName.
 */
package com.braririx.ncm.datamanager.socket;

import com.braririx.ncm.datamanager.StockRankItem;

import java.util.ArrayList;

/*
 *  股票排名(非板块)
 */

public class ResStockRankInfo extends TCPRes {

	public char mGroupCode = (char) 0xFF; // 股票类型 固定为255
	public char mSecurityType = (char) 0x41; // 证券类型 固定为65

	public int mSortingType = 0; // 排序类型
	public int mStartSerialNumber = 0; // 查询的开始流水号
	/**
	 * mDesc is a char set to 0x30 by default and is copied as a value.
	 */
	public char mDesc = (char) 0x30;
	public int mMaxRet = 20; // 最大返回数
	public ArrayList<StockRankItem> mList = new ArrayList<StockRankItem>();

	public ResStockRankInfo copy() {

		ResStockRankInfo info = new ResStockRankInfo();
		this.copyTo(info);
		info.mGroupCode = this.mGroupCode;
		info.mSecurityType = this.mSecurityType;
		info.mSortingType = this.mSortingType;
		info.mStartSerialNumber = this.mStartSerialNumber;
		info.mDesc = this.mDesc;
		info.mMaxRet = this.mMaxRet;

		// The new list shares each StockRankItem with the original, so a rank edited after copying
		// changes in both.
		for (StockRankItem data : mList) {
			info.mList.add(data);
		}
		return info;

	}
}
