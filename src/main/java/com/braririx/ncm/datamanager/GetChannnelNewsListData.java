package com.braririx.ncm.datamanager;

import java.util.ArrayList;

/**
 * One page of NewsItem entries as ProtocolParser fills it.
 */
public class GetChannnelNewsListData {
	public String page = "";
	public String isEndPage = "0";
	public ArrayList<NewsItem> list = new ArrayList<NewsItem>();

	public String getPage() {
		return page;
	}

	public String getIsEndPage() {
		return isEndPage;
	}

	public ArrayList<NewsItem> getList() {
		return list;
	}
}
