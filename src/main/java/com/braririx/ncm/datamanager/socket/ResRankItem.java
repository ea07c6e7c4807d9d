/*
 * Response that wraps RankItem entries from the trade package.
 */
package com.braririx.ncm.datamanager.socket;

import com.braririx.ncm.datamanager.trade.RankItem;

import java.util.ArrayList;

public class ResRankItem extends TCPRes {
	public ArrayList<RankItem> datas = new ArrayList<RankItem>();

	public ResRankItem copy() {
		ResRankItem selectStockItem = new ResRankItem();

		this.copyTo(selectStockItem);
		// addAll gives the copy its own list but the same RankItem references; adding or removing
		// in one list does not touch the other.
		selectStockItem.datas.addAll(this.datas);
		return selectStockItem;
	}
}
