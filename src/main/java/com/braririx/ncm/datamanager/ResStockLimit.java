/*
 * Response carrying one StockLimit, created with both limits at zero.
 */
package com.braririx.ncm.datamanager;

public class ResStockLimit  extends BaseRepond {
	public StockLimit mData = new StockLimit();
}
