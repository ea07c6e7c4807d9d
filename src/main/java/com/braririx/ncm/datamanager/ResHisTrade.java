/*
 * History trade response with paging; page and isendpage both start at 1.
 */
package com.braririx.ncm.datamanager;

import java.util.ArrayList;

public class ResHisTrade extends BaseRepond {
	public ArrayList<HisTrade> mDatas = new ArrayList<HisTrade>();
	public int page = 1;
	public int isendpage = 1;
}
