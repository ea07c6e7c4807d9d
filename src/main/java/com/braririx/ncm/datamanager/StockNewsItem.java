/*
 * One stock news entry; its four fields have no initializer or setter, so any unset one reads as
 * null.
 */
package com.braririx.ncm.datamanager;

public class StockNewsItem extends BaseItem {
	private String nid;
	private String title;
	private String time;
	private String summary;

	public String getNid() {
		return nid;
	}

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}

	public String getSummary() {
		return summary;
	}
}
