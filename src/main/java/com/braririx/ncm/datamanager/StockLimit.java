/*
 * Upper and lower price limits for one stock code. The empty constructor leaves both limits at
 * zero and the code empty.
 */
package com.braririx.ncm.datamanager;

public class StockLimit {
	public float uplimit = 0.00f;
	public float downlimit = 0.00f;
	public String stock_code = "";
	
	public StockLimit(){
		
	}

	public StockLimit(float uplimit, float downlimit, String stock_code) {
		super();
		this.uplimit = uplimit;
		this.downlimit = downlimit;
		this.stock_code = stock_code;
	}
	
}
