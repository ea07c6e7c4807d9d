/*
 * Password-change response adding the user name to the inherited fields; copy runs copyTo and then
 * sets userName.
 */
package com.braririx.ncm.datamanager.socket;

/**
 * 0：修改成功 其它：失败
 * 
 */
public class ResChgPwd extends TCPRes {

	public String userName = "";

	public ResChgPwd copy() {

		ResChgPwd info = new ResChgPwd();
		this.copyTo(info);

		info.userName = this.userName;
		return info;
	}
}
