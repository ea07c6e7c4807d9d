/*
 * Channel news list response. data starts non-null, so the parser can add items to it directly,
 * and it is reachable both as a field and through the getter and setter.
 */
package com.braririx.ncm.datamanager;

public class RespondGetChannnelNewsList extends BaseRepond {
	public GetChannnelNewsListData data = new GetChannnelNewsListData();

	public GetChannnelNewsListData getData() {
		return data;
	}

	public void setData(GetChannnelNewsListData data) {
		this.data = data;
	}
}
