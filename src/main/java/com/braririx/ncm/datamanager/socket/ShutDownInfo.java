/*
 * Shutdown notice carrying password, user type and reason; copy assigns these three before calling
 * copyTo, and a null password stays null.
 */
package com.braririx.ncm.datamanager.socket;

public class ShutDownInfo extends TCPRes {
	public String userPassword;
	public int userType;
	public int reason;

	public ShutDownInfo copy() {

		ShutDownInfo info = new ShutDownInfo();
		info.userPassword = this.userPassword;
		info.userType = this.userType;
		info.reason = this.reason;
		this.copyTo(info);

		return info;
	}
}
