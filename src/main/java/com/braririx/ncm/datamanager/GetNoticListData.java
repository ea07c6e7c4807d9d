package com.braririx.ncm.datamanager;

import java.util.ArrayList;

/**
 * One page of NoticItem entries as ProtocolParser fills it.
 */
public class GetNoticListData {
	public String page = "";
	public String isEndPage = "0";
	public ArrayList<NoticItem> list = new ArrayList<NoticItem>();

	public String getPage() {
		return page;
	}

	public String getIsEndPage() {
		return isEndPage;
	}

	public ArrayList<NoticItem> getList() {
		return list;
	}
}
