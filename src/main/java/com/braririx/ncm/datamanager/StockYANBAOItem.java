/*
 * One YanBao list entry: title and time, null until set.
 */
package com.braririx.ncm.datamanager;

public class StockYANBAOItem extends BaseItem {
	private String title;
	private String time;

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}
}
