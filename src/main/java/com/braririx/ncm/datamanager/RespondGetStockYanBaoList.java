/*
 * Unlike the other list responses, data starts as null and stays null until setData is called.
 */
package com.braririx.ncm.datamanager;

public class RespondGetStockYanBaoList extends BaseRepond {
	private GetStockYANBAOListData data;

	public GetStockYANBAOListData getData() {
		return data;
	}

	public void setData(GetStockYANBAOListData data) {
		this.data = data;
	}
	
}
