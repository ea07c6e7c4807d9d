/*
 * Response carrying a list of TradePower entries, empty until filled.
 */
package com.braririx.ncm.datamanager;

import java.util.ArrayList;

public class ResTradePower extends BaseRepond {
	public ArrayList<TradePower> mDatas = new ArrayList<TradePower>();
}
