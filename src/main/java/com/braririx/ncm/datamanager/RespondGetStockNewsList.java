/*
 * Stock news list response; data is public, is also exposed through a getter and setter, and
 * starts as an empty object.
 */
package com.braririx.ncm.datamanager;

public class RespondGetStockNewsList extends BaseRepond {
	public GetStockNewsListData data = new GetStockNewsListData();

	public GetStockNewsListData getData() {
		return data;
	}

	public void setData(GetStockNewsListData data) {
		this.data = data;
	}
	
}
