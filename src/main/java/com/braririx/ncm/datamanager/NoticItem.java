package com.braririx.ncm.datamanager;

/**
 * A notice entry; atta names the attachment that atta_url points at.
 */
public class NoticItem extends BaseItem {
	public String nid = "";
	public String title = "";
	public String time = "";
	public String summary = "";
	public String img = "";
	public String atta = "";
	public String atta_url = "";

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
