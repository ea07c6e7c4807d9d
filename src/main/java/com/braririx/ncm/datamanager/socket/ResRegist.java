/*
 * Registration response carrying phone number, user type, level, agent, validity dates,
 * password-retrieval value, product name and third-party id.
 */
package com.braririx.ncm.datamanager.socket;

/**
 * 在线快速加入
 * 
 */
public class ResRegist extends TCPRes {

	public String userCellNumber = "";
	/**
	 * userType and levelVersion default to 1; the other ints default to 0 and the strings to
	 * empty.
	 */
	public int userType = 1;
	public int levelVersion = 1;
	public int userAgent = 0;
	public int mBeginDate = 0;
	public int mEndDate = 0;
	public int mRetrievePwd = 0;
	public String mproductName = "";
	public String mthirdId = "";

	/**
	 * Calls copyTo first and then assigns all nine fields; a field added to the class but not here
	 * keeps its default in the copy.
	 */
	public ResRegist copy() {

		ResRegist info = new ResRegist();
		this.copyTo(info);
		info.userCellNumber = this.userCellNumber;
		info.userType = this.userType;
		info.levelVersion = this.levelVersion;
		info.userAgent = this.userAgent;
		info.mBeginDate = this.mBeginDate;
		info.mEndDate = this.mEndDate;
		info.mRetrievePwd = this.mRetrievePwd;
		info.mproductName = this.mproductName;
		info.mthirdId = this.mthirdId;
		return info;
	}
}
