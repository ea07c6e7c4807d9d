/*
 * Response that wraps a list of block-rank items.
 */
package com.braririx.ncm.datamanager.socket;

import com.braririx.ncm.datamanager.BlockRankItem;

import java.util.ArrayList;

public class ResBlockRank extends TCPRes {
	public ArrayList<BlockRankItem> datas = new ArrayList<>();

	public ResBlockRank copy() {
        ResBlockRank selectStockItem = new ResBlockRank();

        this.copyTo(selectStockItem);
        // addAll fills the copy's own list with the same item references, so the lists are
        // separate but the items are shared.
        selectStockItem.datas.addAll(this.datas);
        return selectStockItem;
    }
}
