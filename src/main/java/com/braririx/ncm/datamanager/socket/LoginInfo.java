/*
 * Login response carrying account name, version numbers, agent, user type, validity and current
 * dates, product name, third-party id and key strings.
 */
package com.braririx.ncm.datamanager.socket;

public class LoginInfo extends TCPRes {

	public String mUserName = "";
	/**
	 * mUserVersion defaults to 1001 and mLevelVersion to 1, so a fresh object is not all zeros.
	 */
	public int mUserVersion = 1001;
	public int mLevelVersion = 1;
	public int mUserAgent = 0;
	public int mBeginDate = 0;
	public int mEndDate = 0;
	public int mUserType = 0;
	public int mNowDate = 0;
	public String mthirdId = "";
	public String AccessKey="";
	public String ApisecretKey = "";

	public String mProductName = "";

	/**
	 * Copies each field by assignment and then calls the inherited copyTo; a field added to the
	 * class but not here keeps its default in the copy.
	 */
	public LoginInfo copy() {

		LoginInfo info = new LoginInfo();
		info.mUserName = this.mUserName;
		info.mUserVersion = this.mUserVersion;
		info.mLevelVersion = this.mLevelVersion;
		info.mUserAgent = this.mUserAgent;
		info.mBeginDate = this.mBeginDate;
		info.mEndDate = this.mEndDate;
		info.mUserType = this.mUserType;
		info.mProductName = this.mProductName;
		info.mNowDate = this.mNowDate;
		info.mthirdId = this.mthirdId;
		info.AccessKey = this.AccessKey;
		info.ApisecretKey = this.ApisecretKey;
		this.copyTo(info);
		return info;
	}

}
