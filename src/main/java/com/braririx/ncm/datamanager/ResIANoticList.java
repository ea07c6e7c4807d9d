/*
 * Filled by ProtocolParser.parseIANoticList; page starts at 1 and isEndPage at 0 until parsed.
 */
package com.braririx.ncm.datamanager;

import java.util.ArrayList;

public class ResIANoticList extends BaseRepond {

	public int page = 1;
	public int isEndPage = 0;
	public ArrayList<IANoticChannel> mList = new ArrayList<IANoticChannel>();
	
}
