/*
 * Ranking row that pairs stock info with three float values, all starting at zero.
 */
package com.braririx.ncm.datamanager;

public class StockRankItem {
	public BaseStockInfo mStockInfo = new BaseStockInfo();
	public float mPrvClose = 0f;
	public float mNominal = 0f;
	public float mIndicator = 0f;
}
