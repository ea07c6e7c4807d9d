/*
 * Holds the max_buy and max_sell values for one account id; both start at zero and the id starts
 * empty.
 */
package com.braririx.ncm.datamanager;

/**
 * 交易权限
 */

public class TradePower {
	public TradePower(){
		
	}
	
	public TradePower(String account_id, int max_buy, int max_sell) {
		super();
		this.account_id = account_id;
		this.max_buy = max_buy;
		this.max_sell = max_sell;
	}

	public String account_id = "";
	public int max_buy = 0;
	public int max_sell = 0;
}
