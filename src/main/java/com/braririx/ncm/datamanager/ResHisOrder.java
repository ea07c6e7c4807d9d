/*
 * History order response with paging; page and isendpage both start at 1.
 */
package com.braririx.ncm.datamanager;

import java.util.ArrayList;

public class ResHisOrder extends BaseRepond {
	public ArrayList<HisOrder> mDatas = new ArrayList<HisOrder>();
	public int page = 1;
	public int isendpage = 1;
}
