/*
 * Response carrying a list of stock holdings, empty until filled.
 */
package com.braririx.ncm.datamanager;

import java.util.ArrayList;

public class ResStockHolding extends BaseRepond {
	public ArrayList<StockHoldingItem> mDatas = new ArrayList<StockHoldingItem>();
}
