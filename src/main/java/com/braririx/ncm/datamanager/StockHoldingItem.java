/*
 * Holding of one stock in an account. Quantities are ints, and prices, market value and profit
 * figures are floats.
 */
package com.braririx.ncm.datamanager;

public class StockHoldingItem {
	public String acc_id = "";
	public String stock_code = "";
	
	public String stock_name = "";
	public int hold_qty = 0;
	public int available_qty = 0;
	public float avg_price = 0;//成本价
	
	public float curprice = 0f; //现价
	public float market_value = 0f;//市值
	public float profit = 0;//盈亏
	public float profit_rate = 0f;//盈亏比例

	/**
	 * There is no no-argument constructor, so every holding must supply all ten values when it is
	 * created; each argument is copied into the field of the same name.
	 */
	public StockHoldingItem(String acc_id, String stock_code, String stock_name, int hold_qty, int available_qty,
			float avg_price, float curprice, float market_value, float profit, float profit_rate) {
		super();
		this.acc_id = acc_id;
		this.stock_code = stock_code;
		this.stock_name = stock_name;
		this.hold_qty = hold_qty;
		this.available_qty = available_qty;
		this.avg_price = avg_price;
		this.curprice = curprice;
		this.market_value = market_value;
		this.profit = profit;
		this.profit_rate = profit_rate;
	}
}
