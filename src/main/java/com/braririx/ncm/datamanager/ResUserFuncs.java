/*
 * Filled by ProtocolParser.parseUserFuncs with one entry for each non-null element of data.
 */
package com.braririx.ncm.datamanager;

import java.util.ArrayList;

public class ResUserFuncs extends BaseRepond {
	public ArrayList<UserFuncsItem> list = new ArrayList<UserFuncsItem>();
}
