package com.braririx.ncm.datamanager;

/**
 * A channel news entry; pic is a path on the main server.
 */
public class NewsItem extends BaseItem {
	public String nid = "";
	public String title = "";
	public String time = "";
	public String summary = "";
	public String img = "";
	public String pic = "";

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

	public String getPic() {
		return pic;
	}
}
