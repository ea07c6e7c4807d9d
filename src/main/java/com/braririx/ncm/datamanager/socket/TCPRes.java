/*
 * Base response state: result code, message and the stamp that waitResult compares with the
 * request time; the constants mark failures detected locally.
 */
package com.braririx.ncm.datamanager.socket;

public class TCPRes {
	public static final int RESULT_OK = 0;// 成功
	public static final int RESULT_TIME_OUT = -111;// -111 超时
	public static final int RESULT_CONNECT_INTERRUPT = -112;// -112 连接中断
	public static final int RESULT_LOGIN_FAILED = -113;// -113 登录服务器失败

	/**
	 * Starts at Integer.MAX_VALUE, which differs from RESULT_OK and from every negative failure
	 * code.
	 */
	public int mResult = Integer.MAX_VALUE;//错误代码
	public String mMsg = "";// 错误信息
	/**
	 * Stamped at construction, so a fresh object counts as older than any request sent after it.
	 */
	public long mLastEditTime = System.currentTimeMillis();

	protected void copyTo(TCPRes res) {
		res.mResult = mResult;
		res.mMsg = mMsg;
		res.mLastEditTime = mLastEditTime;
	}
}
