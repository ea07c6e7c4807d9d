/*
 * Request fields for a channel news list. Every string starts empty, the stock code list starts
 * empty, and isPortfolio starts false.
 */
package com.braririx.ncm.datamanager;

import java.util.ArrayList;

public class RequestGetChannnelNewsList extends BaseRequest {
	public String cid = "";
	
	public String page = "";
	
	public String num = "";
	
	public ArrayList<String> stockcodes = new ArrayList<String>();
	
	public boolean isPortfolio = false;
}
