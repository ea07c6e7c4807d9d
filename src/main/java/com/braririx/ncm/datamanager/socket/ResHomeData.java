/*
 * Single home-screen entry with code, name, precision and period type, all held as strings; copy
 * runs the inherited copyTo and assigns the four strings, which are immutable and so need no
 * cloning.
 */
package com.braririx.ncm.datamanager.socket;

/*
 *  一条数据
 */

public class ResHomeData extends TCPRes {

	public String itemCode = "";
	public String itemName = "";
	public String mprecision = "";
	public String mPeriodType = "";

	public ResHomeData copy() {
		ResHomeData info = new ResHomeData();
		this.copyTo(info);
		info.itemCode = this.itemCode;
		info.itemName = this.itemName;
		info.mprecision = this.mprecision;
		info.mPeriodType = this.mPeriodType;

		return info;
	}

}
