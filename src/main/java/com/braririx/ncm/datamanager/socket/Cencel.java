/*
 * Response object holding a state string; copy builds a new instance, runs the inherited copyTo,
 * then carries responseState over.
 */
package com.braririx.ncm.datamanager.socket;

public class Cencel extends TCPRes {

	public String responseState = "";

	public Cencel copy() {

		Cencel info = new Cencel();

		this.copyTo(info);

		info.responseState = this.responseState;

		return info;
	}

}
