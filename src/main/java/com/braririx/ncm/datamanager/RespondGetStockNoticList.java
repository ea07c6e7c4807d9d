/*
 * Stock notice list response; data is private, so the getter and setter are the only way in, and
 * it starts non-null.
 */
package com.braririx.ncm.datamanager;

public class RespondGetStockNoticList extends BaseRepond {

	private GetStockNoticListData data = new GetStockNoticListData();

	public GetStockNoticListData getData() {
		return data;
	}

	public void setData(GetStockNoticListData data) {
		this.data = data;
	}
	
}
