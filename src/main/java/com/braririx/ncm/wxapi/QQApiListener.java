/*
 * Adapts the QQ SDK's request callbacks so that every failure kind goes into a single
 * onError(String) hook that carries the exception's message. The success and error hooks are both
 * empty here, so a subclass overrides them to react.
 */
package com.braririx.ncm.wxapi;

import com.tencent.open.utils.HttpUtils;
import com.tencent.tauth.IRequestListener;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class QQApiListener implements IRequestListener{

	/**
	 * Does nothing on success; a subclass overrides it to read the response JSON.
	 */
	@Override
	public void onComplete(JSONObject jsonObject) {
	}
	@Override
	public void onIOException(IOException e) {
		onError(e.getMessage());
	}
	@Override
	public void onMalformedURLException(MalformedURLException e) {
		onError(e.getMessage());
	}
	@Override
	public void onJSONException(JSONException e) {
		onError(e.getMessage());
	}
	@Override
	public void onConnectTimeoutException(ConnectTimeoutException e) {
		onError(e.getMessage());
	}
	@Override
	public void onSocketTimeoutException(SocketTimeoutException e) {
		onError(e.getMessage());
	}
	@Override
	public void onNetworkUnavailableException(HttpUtils.NetworkUnavailableException e) {
		onError(e.getMessage());
	}
	@Override
	public void onHttpStatusException(HttpUtils.HttpStatusException e) {
		onError(e.getMessage());
	}
	@Override
	public void onUnknowException(Exception e) {
		onError(e.getMessage());
	}

	/**
	 * Shared sink for all eight exception callbacks; the argument is getMessage(), which may be
	 * null.
	 */
	public void onError(String errorMsg) {
	}
}
