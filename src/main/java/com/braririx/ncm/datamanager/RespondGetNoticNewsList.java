/*
 * Notice list response whose data starts non-null, so ProtocolParser can fill it directly.
 */
package com.braririx.ncm.datamanager;

public class RespondGetNoticNewsList extends BaseRepond {
	public GetNoticListData data = new GetNoticListData();

	public GetNoticListData getData() {
		return data;
	}

	public void setData(GetNoticListData data) {
		this.data = data;
	}
}
