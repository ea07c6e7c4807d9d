/*
 * Checked exception carrying a numeric error code and message in public fields.
 */
package com.braririx.ncm.Util.http;

public class HttpException extends Exception {

	public int mErrorCode = 0;
	public String mErrorMsg = "";

	public HttpException(int code, String message) {
		super();
		mErrorCode = code;
		mErrorMsg = message;
	}
}
