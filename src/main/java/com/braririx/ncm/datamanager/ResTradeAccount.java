/*
 * Response carrying one TradeAccount whose fields all start as empty strings.
 */
package com.braririx.ncm.datamanager;

public class ResTradeAccount extends BaseRepond {
	public TradeAccount mData = new TradeAccount();
}
