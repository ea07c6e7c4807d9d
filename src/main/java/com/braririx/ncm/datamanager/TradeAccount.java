/*
 * Trade account summary that keeps every amount as a string rather than a number, so callers must
 * parse the values before doing arithmetic. The empty constructor leaves each field as "".
 */
package com.braririx.ncm.datamanager;

public class TradeAccount {
	public String acc_id = "";
	public String acc_name = "";
	public String initfund = "";
	public String available_fund = "";
	public String frozen_fund = "";
	public String market_value = "";
	public String total_fund = "";
	public String total_profit = "";
	public String total_buy = "";
	public String total_sell = "";
	public String total_fee = "";
	
	public TradeAccount(){
		
	}

	/**
	 * Eleven string parameters follow one another, so a swapped argument still compiles; each is
	 * copied into the field of the same name.
	 */
	public TradeAccount(String acc_id, String acc_name, String initfund, String available_fund, String frozen_fund,
			String market_value, String total_fund, String total_profit, String total_buy, String total_sell,
			String total_fee) {
		super();
		this.acc_id = acc_id;
		this.acc_name = acc_name;
		this.initfund = initfund;
		this.available_fund = available_fund;
		this.frozen_fund = frozen_fund;
		this.market_value = market_value;
		this.total_fund = total_fund;
		this.total_profit = total_profit;
		this.total_buy = total_buy;
		this.total_sell = total_sell;
		this.total_fee = total_fee;
	}
	
}
