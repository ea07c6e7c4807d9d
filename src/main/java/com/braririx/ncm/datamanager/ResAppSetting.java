/*
 * App settings response filled by ProtocolParser.parseAppSetting with banners, menus, nav and reg
 * items, and a service number; that parser does not fill mIa.
 */
package com.braririx.ncm.datamanager;

import java.util.ArrayList;

public class ResAppSetting extends BaseRepond {
	public ArrayList<AdBanner> mList = new ArrayList<AdBanner>();
	public ArrayList<AppMenu> mMenus = new ArrayList<AppMenu>();
	public ArrayList<AppFunctionItem> mNavs = new ArrayList<AppFunctionItem>();
	public ArrayList<AppFunctionItem> mReg = new ArrayList<AppFunctionItem>();
	
	/**
	 * After a successful parse with a data object, this is replaced by the server's value, or by
	 * "" if the key is missing.
	 */
	public String cservice_no = "10000000000";
	
	public ArrayList<AppIAItem> mIa = new ArrayList<AppIAItem>();
}
