/*
 * Notice list request parameters, all public and preset to "", an empty list or false, so the
 * getters return those values until a caller assigns others.
 */
package com.braririx.ncm.datamanager;

import java.util.ArrayList;

/**
 * Same fields as RequestGetChannnelNewsList; DataManager reads them through the getters.
 */
public class RequestGetNoticNewsList extends BaseRequest {
	public String cid = "";

	public String page = "";

	public String num = "";

	/**
	 * Callers may add codes straight into this list.
	 */
	public ArrayList<String> stockcodes = new ArrayList<String>();

	public boolean isPortfolio = false;

	public String getCid() {
		return cid;
	}

	public String getPage() {
		return page;
	}

	public String getNum() {
		return num;
	}

	public ArrayList<String> getStockcodes() {
		return stockcodes;
	}

	public boolean isPortfolio() {
		return isPortfolio;
	}
}
