/*
 * Response holding the sale items parsed by ProtocolParser.parseAppSales, in server order.
 */
package com.braririx.ncm.datamanager;

import java.util.ArrayList;

public class ResAppSales extends BaseRepond {
	public ArrayList<SaleItem> mDatas = new ArrayList<SaleItem>();
}
