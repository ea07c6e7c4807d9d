/*
 * One stock notice entry with attachment name, attachment URL, title and time; any unset field
 * reads as null, not "".
 */
package com.braririx.ncm.datamanager;

public class StockNoticItem extends BaseItem {
	private String atta;
	private String atta_url;
	private String title;
	private String time;

	public String getAtta() {
		return atta;
	}

	public String getAtta_url() {
		return atta_url;
	}

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}
}
