/*
 * Load-balance response naming a server and giving its IP and port.
 */
package com.braririx.ncm.datamanager.socket;

public class ResLoadBalance extends TCPRes {

	/**
	 * serverName and serverIP start null and serverPort 0 until set; copy passes those values on
	 * unchanged.
	 */
	public String serverName;
	public String serverIP;
	public int serverPort;

	public ResLoadBalance copy() {
		ResLoadBalance info = new ResLoadBalance();
		info.serverName = this.serverName;
		info.serverIP = this.serverIP;
		info.serverPort = this.serverPort;
		this.copyTo(info);

		return info;
	}

}
