/*
 * Fetches text over HTTP with two client stacks: HttpURLConnection for the timeout-taking
 * getString and postString overloads, and Apache DefaultHttpClient for the one-argument overloads,
 * which delegate to apacheGetString and apachePostString. Each call builds and tears down its own
 * connection or client, so calls share no state. Failures surface as HttpException with one of the
 * ERR_ codes, except in getHttpsString, which returns an empty string instead. getTextStream hands
 * back an open reader and leaves reading and closing to the caller.
 */
package com.braririx.ncm.Util.http;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class JHttp {

	/**
	 * Codes stored in HttpException.mErrorCode by the methods below.
	 */
	public static final int ERR_BAD_URL = 10001;
	public static final int ERR_BAD_CONN = 10002;
	public static final int ERR_BAD_RESULTCODE = 10003;
	public static final int ERR_BAD_STREAM = 10004;
	public static final int ERR_BAD_JSON = 10005;
	/**
	 * Zero means no limit for both the Apache connect and socket timeouts, so the Apache methods
	 * can wait indefinitely.
	 */
	private static final int DEFAULT_TIME_OUT = 0;

	/**
	 * Sends a GET, checks for a 2xx status and reads the whole body as one string; timeOut is in
	 * milliseconds for both connect and read, and 0 means wait forever.
	 */
	public static String getString(String url, int timeOut) throws HttpException {
		String strResult = "";
		URL desurl;
		try {
			desurl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			throw new HttpException(ERR_BAD_URL, "url 格式错误" );

		}
		HttpURLConnection conn;
		try {
			conn = (HttpURLConnection) desurl.openConnection();
			conn.setDoInput(true);
			conn.setRequestMethod("GET");
			conn.setUseCaches(false);

			conn.setConnectTimeout(timeOut);
			conn.setReadTimeout(timeOut);

			// 服务器状态码为302跳转要设置setInstanceFollowRedirects为true
			conn.setInstanceFollowRedirects(true);

			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// Because gzip is requested, the body is unwrapped with GZIPInputStream below when the
			// server answers with Content-Encoding gzip.
			conn.setRequestProperty("Accept-Encoding", "gzip"); // 目前仅支持gzip
			conn.setRequestProperty("User-Agent", "android");

			conn.connect();

		} catch (IOException e) {
			e.printStackTrace();
			throw new HttpException(ERR_BAD_CONN, "与服务器连接失败");
		}
		/**
		 * 检查返回码是否是2XX
		 */
		try {
			// The status is turned into text and tested by its first digit, so 200 or 204 pass
			// while 404, an unfollowed 302 or -1 (no valid status line) fail; the connection is
			// released before throwing.
			String resultCode = String.valueOf(conn.getResponseCode());
			if (!resultCode.startsWith("2")) {
				conn.disconnect();
				throw new HttpException(ERR_BAD_RESULTCODE, "获取数据失败");
			}
		} catch (IOException e1) {
			conn.disconnect();
			throw new HttpException(ERR_BAD_RESULTCODE, "获取数据失败");
		}

		BufferedReader mReader = null;
		try {
			// Only the exact lowercase value "gzip" triggers decompression; any other encoding is
			// read as plain text in the platform default charset.
			String contentEncoding = conn.getHeaderField("Content-Encoding");

			if (null != contentEncoding && contentEncoding.equals("gzip")) {
				mReader = new BufferedReader(new InputStreamReader(new GZIPInputStream(conn.getInputStream()), "utf-8"));
			} else {
				mReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			}

			StringBuilder sb = new StringBuilder("");
			String line = "";
			// readLine strips line terminators and they are not added back, so a multi-line body
			// comes back as one joined line; each line is re-encoded with the platform charset and
			// decoded as UTF-8.
			while ((line = mReader.readLine()) != null) {
				sb.append(new String(line.getBytes(), "utf-8"));
			}
			strResult = sb.toString();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			throw new HttpException(ERR_BAD_STREAM, "获取数据失败");
		} finally {
			try {
				if (mReader != null) {
					mReader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			conn.disconnect();
		}
		return strResult;
	}

	/**
	 * Delegates to the Apache client variant, which has no timeout and accepts only status 200.
	 */
	public static String getString(String url) throws HttpException {
		return apacheGetString(url);
	}

	/**
	 * Runs a GET through a fresh DefaultHttpClient: protocol errors map to ERR_BAD_URL, I/O errors
	 * to ERR_BAD_CONN, and a non-200 status or a failed body read to ERR_BAD_RESULTCODE.
	 */
	public static String apacheGetString(String url) throws HttpException{
		String result = "";
		HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT,
				DEFAULT_TIME_OUT);
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
				DEFAULT_TIME_OUT);
		HttpGet httpGet = new HttpGet(url);
		HttpResponse httpResponse = null;
		try {
			try {
				httpResponse = httpClient.execute(httpGet);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				throw new HttpException(JHttp.ERR_BAD_URL, "url错误:" + url);
			} catch (IOException e) {
				e.printStackTrace();
				throw new HttpException(JHttp.ERR_BAD_CONN, "获取数据失败");
			}
			if (httpResponse == null) {
				throw new HttpException(JHttp.ERR_BAD_RESULTCODE, "获取数据失败");
			}
			// Unlike getString(url, timeOut), only exactly 200 is accepted, so 201 or 204 also
			// throw.
			if (httpResponse.getStatusLine().getStatusCode() != 200){
				throw new HttpException(JHttp.ERR_BAD_RESULTCODE, "获取数据失败");
			}
			try {
				// UTF-8 is only the fallback used when the response declares no charset in its
				// Content-Type.
				result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
			} catch (ParseException e) {
				e.printStackTrace();
				throw new HttpException(JHttp.ERR_BAD_RESULTCODE, "获取数据失败");
			} catch (IOException e) {
				e.printStackTrace();
				throw new HttpException(JHttp.ERR_BAD_RESULTCODE, "获取数据失败");
			}
		} finally {
			// Shutting down the connection manager frees this per-call client's connections
			// whether the method returns or throws.
			httpClient.getConnectionManager().shutdown();
		}
		return result;

	}

	/**
	 * Posts params as a UTF-8 body labelled application/json and returns the response body; errors
	 * map to the same codes as in apacheGetString, with the I/O message appended for ERR_BAD_CONN.
	 */
	public static String apachePostString(String url, String params) throws HttpException {
		String result = "";
		HttpClient httpClient = new DefaultHttpClient();

		httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, DEFAULT_TIME_OUT);
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, DEFAULT_TIME_OUT);
		HttpPost httpPost = new HttpPost(url);
		try {
			StringEntity se = new StringEntity(params, "utf-8");
			se.setContentType("application/json");
			httpPost.setEntity(se);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// An encoding failure here is reported as ERR_BAD_RESULTCODE before any request is
			// sent.
			throw new HttpException(JHttp.ERR_BAD_RESULTCODE, "http 编码错误:" + "utf-8");
		}

		HttpResponse httpResponse = null;
		try {
			try {
				httpResponse = httpClient.execute(httpPost);
			} catch (ClientProtocolException e) {
				throw new HttpException(JHttp.ERR_BAD_URL, "url错误:" + url);
			} catch (IOException e) {
				throw new HttpException(JHttp.ERR_BAD_CONN, "无法连接服务器:" + e.getMessage());
			}
			if (httpResponse == null) {
				throw new HttpException(JHttp.ERR_BAD_RESULTCODE, "数据请求失败");
			}

			if (httpResponse.getStatusLine().getStatusCode() != 200) {
				throw new HttpException(JHttp.ERR_BAD_RESULTCODE,"获取数据失败");
			}

			try {
				// No fallback charset is passed, so a response without a declared charset is
				// decoded with the library default rather than UTF-8 as in apacheGetString.
				result = EntityUtils.toString(httpResponse.getEntity());
			} catch (ParseException e) {
				e.printStackTrace();
				throw new HttpException(JHttp.ERR_BAD_RESULTCODE,"获取数据失败");
			} catch (IOException e) {
				e.printStackTrace();
				throw new HttpException(JHttp.ERR_BAD_RESULTCODE,"获取数据失败");
			}
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		return result;

	}

	/**
	 * Sends postData raw, with no Content-Type header, then applies the same 2xx check, gzip
	 * handling and line joining as getString(url, timeOut).
	 */
	public static String postString(String url, String postData, int timeOut) throws HttpException {
		String strResult = "";
		URL desurl;
		try {
			desurl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			throw new HttpException(ERR_BAD_URL,"bad url:" + url);

		}
		HttpURLConnection conn;
		try {
			conn = (HttpURLConnection) desurl.openConnection();
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestMethod("POST");
			conn.setUseCaches(false);

			conn.setConnectTimeout(timeOut);
			conn.setReadTimeout(timeOut);

			// 服务器状态码为302跳转要设置setInstanceFollowRedirects为true
			conn.setInstanceFollowRedirects(true);

			conn.setRequestProperty("Accept-Encoding", "gzip"); // 目前仅支持gzip
			conn.setRequestProperty("User-Agent", "android");

			// The body has to be fully written before getResponseCode below is called, because
			// that call completes the request and reads the reply.
			conn.connect();

			DataOutputStream dos = null;
			try {
				dos = new DataOutputStream(conn.getOutputStream());

				// getBytes uses the JVM's default charset, so how non-ASCII data is encoded
				// depends on the platform.
				dos.write(postData.getBytes());

				dos.flush();
				dos.close();
			} catch (IOException e) {
				if (dos != null) {
					try {
						dos.close();
					} catch (IOException e2) {
						e2.printStackTrace();
					}
				}
				conn.disconnect();
				throw e;
			}

		} catch (IOException e) {
			e.printStackTrace();
			throw new HttpException(
					ERR_BAD_CONN,
					"获取数据失败");
		}
		/**
		 * 检查返回码是否是2XX
		 */
		try {
			String resultCode = String.valueOf(conn.getResponseCode());
			if (!resultCode.startsWith("2")) {
				conn.disconnect();
				throw new HttpException(ERR_BAD_RESULTCODE,
						"获取数据失败");
			}
		} catch (IOException e1) {
			conn.disconnect();
			throw new HttpException(ERR_BAD_RESULTCODE,
					"获取数据失败");
		}

		BufferedReader mReader = null;
		try {
			String contentEncoding = conn.getHeaderField("Content-Encoding");

			if (null != contentEncoding && contentEncoding.equals("gzip")) {
				mReader = new BufferedReader(
						new InputStreamReader(
								new GZIPInputStream(conn.getInputStream()),
								"utf-8"));
			} else {
				mReader = new BufferedReader(new InputStreamReader(
						conn.getInputStream()));
			}

			StringBuilder sb = new StringBuilder("");
			String line = "";
			while ((line = mReader.readLine()) != null) {
				sb.append(new String(line.getBytes(), "utf-8"));
			}
			strResult = sb.toString();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			throw new HttpException(ERR_BAD_STREAM,
					"获取数据失败");
		} finally {
			try {
				if (mReader != null) {
					mReader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			conn.disconnect();
		}
		return strResult;
	}

	/**
	 * Delegates to the Apache variant, which sends params as JSON with no timeout.
	 */
	public static String postString(String url,String params) throws HttpException{
		return apachePostString(url,params);
	}

	/**
	 * Reads any URL with default URLConnection settings; every exception, including a malformed
	 * URL or an HTTP error status raised by getInputStream, yields "" instead of an HttpException.
	 */
	public static String getHttpsString(final String murl) {
		String s = "";
		BufferedReader reader = null;
		try {
			URL url = new URL(murl);
			URLConnection connection = url.openConnection();
			InputStream in = connection.getInputStream();
			reader = new BufferedReader(new InputStreamReader(in));
			StringBuffer sb = new StringBuffer("");
			String line = "";
			while ((line = reader.readLine()) != null) {
				// As in getString, line terminators are dropped and each line is re-encoded with
				// the platform charset, then decoded as UTF-8.
				sb.append(new String(line.getBytes(), "utf-8"));
			}
			// Closing again in the finally block has no effect on an already closed
			// BufferedReader.
			reader.close();
			s = sb.toString();
		} catch (Exception e) {
			return "";
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return s;
	}

	/**
	 * Returns a reader over the raw body in the platform default charset, with no gzip handling or
	 * explicit status check; the caller owns the reader and must close it. A malformed URL is also
	 * an IOException, so it is reported as ERR_BAD_STREAM, not ERR_BAD_URL.
	 */
	public static BufferedReader getTextStream(String murl) throws HttpException {
		try {
			URL url = new URL(murl);
			URLConnection connection = url.openConnection();
			InputStream in = connection.getInputStream();
			return new BufferedReader(new InputStreamReader(in));
		} catch (IOException e) {
			throw new HttpException(ERR_BAD_STREAM, "获取数据失败");
		}
	}
}
