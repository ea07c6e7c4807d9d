/*
 * Block rank response holding the query settings (group and security type, sorting, block name,
 * start serial number, order flag and limit) and the returned StockRankItem list.
 */
package com.braririx.ncm.datamanager.socket;

import com.braririx.ncm.datamanager.StockRankItem;

import java.util.ArrayList;

/**
 * 板块排名
 * 
 */
public class ResStockOfBlockRankInfo extends TCPRes {

	 public char mGroupCode = (char) 0xFF;  // 股票类型 固定为255
     public char mSecurityType = (char) 0x41; // 证券类型 固定为65
  
     public int mSortingType = 0;           // 排序类型
     public String blockName = "";          // 板块名称
     public int mStartSerialNumber = 0;    //查询的开始流水号
     /**
      * mDesc is a char defaulting to 0x30 and is copied as a plain value.
      */
     public char mDesc = (char) 0x30;
     public int mMaxRet = 20;  //最大返回数
     
     public ArrayList<StockRankItem> mList = new ArrayList<StockRankItem>();

	/**
	 * Copies all seven settings field by field and then the list by reference; it matches
	 * ResStockRankInfo's copy except for blockName, so a change to the shared fields belongs in
	 * both.
	 */
	public ResStockOfBlockRankInfo copy() {

		ResStockOfBlockRankInfo info = new ResStockOfBlockRankInfo();
		this.copyTo(info);
		info.mGroupCode = this.mGroupCode;
		info.mSecurityType = this.mSecurityType;
		info.mSortingType = this.mSortingType;
		info.blockName = this.blockName;
		info.mStartSerialNumber = this.mStartSerialNumber;
		info.mDesc = this.mDesc;
		info.mMaxRet = this.mMaxRet;
		
		for (StockRankItem data : mList) {
			info.mList.add(data);
		}
		return info;

	}
}
