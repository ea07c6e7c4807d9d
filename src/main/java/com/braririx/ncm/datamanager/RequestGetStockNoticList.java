/*
 * Page, count and stock codes for a stock notice request; the strings start as "" and the list
 * starts empty, so the getters give those until the setters run.
 */
package com.braririx.ncm.datamanager;

import java.util.ArrayList;

public class RequestGetStockNoticList extends BaseRequest {
	private String page = "";
	private String num = "";
	private ArrayList<String> stockCodes = new ArrayList<String>();

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public ArrayList<String> getStockCodes() {
		return stockCodes;
	}

	public void setStockCodes(ArrayList<String> stockCodes) {
		this.stockCodes = stockCodes;
	}
}
