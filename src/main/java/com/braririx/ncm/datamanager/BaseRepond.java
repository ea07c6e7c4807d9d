package com.braririx.ncm.datamanager;

import java.io.Serializable;

/**
 * Common part of every server reply: result 1 means success, otherwise msg says why.
 */
public class BaseRepond implements Serializable {
	public int result;
	public String msg = "";

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
