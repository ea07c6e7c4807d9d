/*
 * Sends HTTP requests and returns the response bodies as strings, and also downloads one bitmap
 * and uploads one multipart form. Each method opens its own connection, reads the whole body line
 * by line, and closes the connection before returning. The only shared state is two constants: the
 * JSON failure string erroDefault and the 10-second timeout. Most string methods return
 * erroDefault or a similar fallback instead of throwing. doGet returns whatever was read, while
 * httpPostWithFiles and downloadBitmap return null on I/O failure. A body is unwrapped with
 * GZIPInputStream only when the Content-Encoding header is exactly gzip.
 */
package com.braririx.ncm.Util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.util.URIUtil;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Every member except downloadBitmap is static, so callers normally use the class without creating
 * an instance.
 */
public class HttpUtil {

	/**
	 * Fallback body for a failed request or an empty reply; it marks failure with result -1 and a
	 * failure message.
	 */
	private static final String erroDefault = "{\"result\":-1,\"msg\":\"请求数据失败\"}";
	/**
	 * Milliseconds, used as both the connect and the read timeout by postJosn, get, get2 and
	 * postDataJosn; httpPostWithFiles sets its own 50000 ms read timeout instead.
	 */
	private static final int TIME_OUT = 10000;

	/**
	 * get 请求
	 * 
	 * @param httpUrl
	 * @param querystring
	 * @param encode
	 * @param pretty
	 * @return
	 */
	public static String doGet(String httpUrl, String querystring,
			String encode, boolean pretty) {
		// Collects the body for both status branches, so the caller cannot tell an error page from
		// a successful reply.
		StringBuffer strBuf = new StringBuffer();
		// A new HttpClient is made on every call, so nothing carries over between calls.
		HttpClient httpClient = new HttpClient();
		HttpMethod method = new GetMethod(httpUrl);

		JYBLog.e("do 请求URL", httpUrl);
		BufferedReader reader = null;

		try {
			// 设置http get method的请求参数
			if (querystring != null)
				method.setQueryString(URIUtil.encodeQuery(querystring));

			// 执行http get method
			httpClient.executeMethod(method);

			// Both branches read the body the same way with the caller's charset. With pretty set,
			// each line is followed by the system line separator; otherwise lines are joined
			// directly, so lines "a" and "b" give "ab".
			if (method.getStatusCode() == 200) {
				reader = new BufferedReader(new InputStreamReader(
						method.getResponseBodyAsStream(), encode));
				String lineInfo;

				while ((lineInfo = reader.readLine()) != null) {
					if (pretty) {
						strBuf.append(lineInfo).append(
								System.getProperty("line.separator"));
					} else {
						strBuf.append(lineInfo);
					}
				}

				reader.close();
			} else {
				reader = new BufferedReader(new InputStreamReader(
						method.getResponseBodyAsStream(), encode));
				String lineInfo;
				while ((lineInfo = reader.readLine()) != null) {
					if (pretty) {
						strBuf.append(lineInfo).append(
								System.getProperty("line.separator"));
					} else {
						strBuf.append(lineInfo);
					}
				}

				reader.close();
			}
		} catch (UnknownHostException ex) {
			JYBLog.e("do 请求URL 异常" + httpUrl, ex.getMessage());
		} catch (URIException ex) {
			JYBLog.e("do 请求URL 异常" + httpUrl, ex.getMessage());
		} catch (IOException ex) {
			JYBLog.e("do 请求URL 异常" + httpUrl, ex.getMessage());
		} finally {
			// Releases the connection whether or not the read succeeded. Because the method
			// returns from inside finally, Java also discards any unchecked exception thrown in
			// the try block.
			method.releaseConnection();
			JYBLog.e("do 请求URL 异常" + httpUrl, "finaly");
			// 任何异常都返回已读取的内容
			return strBuf.toString();
		}
	}

	/**
	 * Plain GET through whatever URLConnection the URL's scheme yields, with no timeouts set. Line
	 * breaks are dropped. An empty body or any exception gives a fallback with result=-1 and an
	 * empty profile_image_url instead of erroDefault.
	 */
	public static String getHttps(String murl) {

		URLConnection conn = null;
		InputStream in = null;
		try {
			URL url = new URL(murl);
			conn = url.openConnection();
			in = conn.getInputStream();
			BufferedReader bis = new BufferedReader(new InputStreamReader(in));
			StringBuffer buffer = new StringBuffer("");
			String line = "";
			while ((line = bis.readLine()) != null) {
				// Re-encodes each line with the platform default charset and decodes the bytes as
				// UTF-8; a valid line is unchanged when the default charset is UTF-8.
				buffer.append(new String(line.getBytes(), "utf-8"));
			}
			bis.close();
			String json = buffer.toString();
			JYBLog.e("get请求响应", json);
			if (json.equals("")) {
				json = "{result=-1,msg=请求数据失败,profile_image_url=''}";
			}

			return json;
		} catch (Exception e) {
			JYBLog.e("get请求URL异常" + murl, e.getMessage());
			return "{result=-1,msg=请求数据失败,profile_image_url=''}";
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// The cast is guarded because openConnection can return a non-HTTP connection, for
			// example for a file: URL.
			if (conn instanceof HttpURLConnection) {
				((HttpURLConnection) conn).disconnect();
			}
		}

	}

	/**
	 * post 请求
	 * 
	 * @param murl
	 * @param _josnobj
	 * @return
	 */
	public static String postJosn(String murl, Object _josnobj) {

		// POSTs the object as a raw Gson JSON body and returns the reply text. Any IOException
		// yields erroDefault, including the one getInputStream throws for an error status.
		String json = null;
		Gson gson = new Gson();
		HttpURLConnection conn = null;

		try {
			URL url = new URL(murl);
			JYBLog.e("postJosn 请求RUL ", murl);

			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestMethod("POST");
			conn.setUseCaches(false);
			conn.setConnectTimeout(TIME_OUT);
			conn.setReadTimeout(TIME_OUT);// 注意这个超时设置不能放在获取数据流后面，不然没效果，它必须在connection.getInputStream()方法调用之前才调用才有效
			conn.setInstanceFollowRedirects(true);
			conn.setRequestProperty("Accept-Encoding", "gzip");
			conn.setRequestProperty("User-Agent", "android");
			// All request properties are set before this call, because they cannot be changed once
			// the connection is open.
			conn.connect();

			DataOutputStream ds = new DataOutputStream(conn.getOutputStream());

			// A null object sends an empty POST body.
			String content = "";
			if (_josnobj != null) {
				content = gson.toJson(_josnobj);
				JYBLog.e("postJosn aa请求参数 ", content);
			}

			// getBytes uses the platform default charset.
			ds.write(content.getBytes());
			ds.flush();
			ds.close();

			// Forces the response to be fetched so the Content-Encoding header below is available;
			// the status code itself is ignored.
			conn.getResponseCode();
			String encoding = conn.getHeaderField("Content-Encoding");
			// Gzip replies get CRLF after every line, while the plain branch joins lines with no
			// separator. The same payload can therefore come back with or without line breaks,
			// depending on this header.
			if (encoding != null && encoding.equals("gzip")) {
				GZIPInputStream gzip = new GZIPInputStream(
						conn.getInputStream());
				InputStreamReader isr = new InputStreamReader(gzip, "utf-8");
				BufferedReader bufr = new BufferedReader(isr);
				StringBuffer sb = new StringBuffer();
				String line = null;
				while ((line = bufr.readLine()) != null) {
					sb.append(line);
					sb.append("\r\n");
				}
				isr.close();
				gzip.close();
				conn.disconnect();
				json = sb.toString();

			} else {

				BufferedReader bis = new BufferedReader(
						new InputStreamReader(conn.getInputStream()));
				StringBuffer buffer = new StringBuffer("");
				String line = "";
				while ((line = bis.readLine()) != null) {
					buffer.append(new String(line.getBytes(), "utf-8"));
				}
				bis.close();
				conn.disconnect();
				json = buffer.toString();

			}

			// An empty body from either branch is reported as failure.
			if (json.equals("")) {
				return erroDefault;
			}

			JYBLog.e("结果" + murl, "" + json);

			return json;
		} catch (UnknownHostException ex) {
			JYBLog.e("do 请求URL 异常 " + murl, ex.getMessage());
			json = erroDefault;
			return json;

		} catch (MalformedURLException e) {
			e.printStackTrace();
			JYBLog.e("postJosn 请求RUL Exception" + murl, e.getMessage());
			json = erroDefault;
			return json;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			JYBLog.e("postJosn 请求RUL Exception" + murl, e.getMessage());
			json = erroDefault;
			return json;
		} catch (IOException e) {
			e.printStackTrace();
			JYBLog.e("postJosn 请求RUL Exception" + murl, e.getMessage());
			json = erroDefault;
			return json;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * get 请求2
	 * 
	 * @param murl
	 * @return
	 */
	public static String get(String murl) {

		// GET without Accept-Encoding, so the gzip branch runs only if the server compresses
		// without being asked. Every exception except UnknownHostException falls through to the
		// erroDefault return at the end.
		HttpURLConnection conn = null;
		try {
			URL url = new URL(murl);
			JYBLog.e("get请求URL", murl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setRequestMethod("GET");
			conn.setUseCaches(false);
			conn.setConnectTimeout(TIME_OUT);
			conn.setReadTimeout(TIME_OUT);// 注意这个超时设置不能放在获取数据流后面，不然没效果，它必须在connection.getInputStream()方法调用之前才调用才有效
			conn.setInstanceFollowRedirects(true);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");// 设置请求内容为form表单数据
			conn.setRequestProperty("User-Agent", "android");
			conn.connect();

			String json = "";
			conn.getResponseCode();
			String encoding = conn.getHeaderField("Content-Encoding");
			if (encoding != null && encoding.equals("gzip")) {
				GZIPInputStream gzip = new GZIPInputStream(
						conn.getInputStream());
				InputStreamReader isr = new InputStreamReader(gzip, "utf-8");
				BufferedReader bufr = new BufferedReader(isr);
				StringBuffer sb = new StringBuffer();
				String line = null;
				while ((line = bufr.readLine()) != null) {
					sb.append(line);
					sb.append("\r\n");
				}
				isr.close();
				gzip.close();
				conn.disconnect();
				json = sb.toString();

			} else {

				BufferedReader bis = new BufferedReader(
						new InputStreamReader(conn.getInputStream()));
				StringBuffer buffer = new StringBuffer("");
				String line = "";
				while ((line = bis.readLine()) != null) {
					buffer.append(new String(line.getBytes(), "utf-8"));
				}
				bis.close();
				conn.disconnect();
				json = buffer.toString();

			}

			JYBLog.e("get请求响应", json);
			// An empty body is swapped for erroDefault, so callers never get "".
			if (json.equals("")) {
				json = erroDefault;
			}

			return json;
		} catch (UnknownHostException ex) {
			JYBLog.e("do 请求URL 异常" + murl, ex.getMessage());
			return erroDefault;
		} catch (UnsupportedEncodingException e) {
			JYBLog.e("get请求URL异常 " + murl, e.getMessage());
			e.printStackTrace();
		} catch (MalformedURLException e) {
			JYBLog.e("get请求URL异常" + murl, e.getMessage());
			e.printStackTrace();

		} catch (IOException e) {
			JYBLog.e("get请求URL异常" + murl, e.getMessage());
			e.printStackTrace();
		} catch (Exception e) {
			JYBLog.e("get请求URL异常" + murl, e.getMessage());
			e.printStackTrace();

		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}

		// Reached only after a catch block other than the UnknownHostException one.
		return erroDefault;
	}

	/**
	 * Turns the reply into an update flag. It reads the body only to choose between erroDefault
	 * and two fixed strings, and never returns the body itself.
	 */
	public static String get2(String murl) {

		HttpURLConnection conn = null;
		try {
			URL url = new URL(murl);
			JYBLog.e("get 请求URL ", murl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(false);
			conn.setDoInput(true);
			conn.setRequestMethod("GET");
			conn.setUseCaches(false);
			conn.setConnectTimeout(TIME_OUT);
			conn.setReadTimeout(TIME_OUT);// 注意这个超时设置不能放在获取数据流后面，不然没效果，它必须在connection.getInputStream()方法调用之前才调用才有效
			conn.setInstanceFollowRedirects(true);

			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");// 设置请求内容为form表单数据
			conn.setRequestProperty("Accept-Encoding", "gzip");
			conn.setRequestProperty("User-Agent", "android");
			conn.connect();

			String json = "";
			// Asking for a header already makes HttpURLConnection fetch the response, so reading
			// it before getResponseCode still works.
			String encoding = conn.getHeaderField("Content-Encoding");
			int code = conn.getResponseCode();
			if (encoding != null && encoding.equals("gzip")) {
				GZIPInputStream gzip = new GZIPInputStream(
						conn.getInputStream());
				InputStreamReader isr = new InputStreamReader(gzip, "utf-8");
				BufferedReader bufr = new BufferedReader(isr);
				StringBuffer sb = new StringBuffer();
				String line = null;
				while ((line = bufr.readLine()) != null) {
					sb.append(line);
					sb.append("\r\n");
				}
				isr.close();
				gzip.close();
				conn.disconnect();
				json = sb.toString();

			} else {

				BufferedReader bis = new BufferedReader(
						new InputStreamReader(conn.getInputStream()));
				StringBuffer buffer = new StringBuffer("");
				String line = "";
				while ((line = bis.readLine()) != null) {
					buffer.append(new String(line.getBytes(), "utf-8"));
				}
				bis.close();
				conn.disconnect();
				json = buffer.toString();

			}
			// An empty body counts as failure only for codes other than 304. For example, 304 with
			// "" gives needUpdate=false, 200 with "" gives erroDefault, and 200 with any text
			// gives needUpdate=true. An error status makes getInputStream throw, which also gives
			// erroDefault.
			if (json.equals("") && code != HttpURLConnection.HTTP_NOT_MODIFIED) {
				return erroDefault;
			}
			// A 304 status line, or a response header named status-code with the value 304,
			// reports no update; otherwise the body is only tested for emptiness.
			String status = conn.getHeaderField("status-code");
			if (code == HttpURLConnection.HTTP_NOT_MODIFIED || "304".equals(status)) {
				return "{result=1,msg=ok,data:{needUpdate=false}}";

			} else {
				return "{result=1,msg=ok,data:{needUpdate=true}}";

			}

		} catch (UnknownHostException ex) {
			JYBLog.e("get请求URL异常" + murl, ex.getMessage());
			return erroDefault;
		} catch (MalformedURLException e) {
			e.printStackTrace();
			JYBLog.e("get请求URL异常" + murl, e.getMessage());

			return erroDefault;

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			JYBLog.e("get请求URL异常" + murl, e.getMessage());
			return erroDefault;

		} catch (IOException e) {
			e.printStackTrace();
			JYBLog.e("get请求URL异常" + murl, e.getMessage());
			return erroDefault;

		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Like postJosn, but sends the JSON as one form field: the Gson output is URL-encoded as UTF-8
	 * after "data=". For example, {"a":1} becomes data=%7B%22a%22%3A1%7D. A null object sends an
	 * empty body.
	 */
	public static String postDataJosn(String murl, Object _josnobj) {

		String json = "";
		Gson gson = new Gson();
		HttpURLConnection conn = null;

		try {
			URL url = new URL(murl);
			JYBLog.e("postJosn 请求RUL ", murl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestMethod("POST");
			conn.setUseCaches(false);
			conn.setConnectTimeout(TIME_OUT);
			conn.setReadTimeout(TIME_OUT);// 注意这个超时设置不能放在获取数据流后面，不然没效果，它必须在connection.getInputStream()方法调用之前才调用才有效
			conn.setInstanceFollowRedirects(true);
			conn.setRequestProperty("Accept-Encoding", "gzip");
			conn.setRequestProperty("User-Agent", "android");
			conn.connect();
			DataOutputStream ds = new DataOutputStream(conn.getOutputStream());
			String content = "";
			if (_josnobj != null) {
				String josnobj = gson.toJson(_josnobj);
				JYBLog.e("postJosn 原始请求参数 ", josnobj);
				content = "data=" + URLEncoder.encode(josnobj, "utf-8");
				JYBLog.e("postJosn 请求参数 ", content);

			}

			ds.write(content.getBytes());
			ds.flush();
			ds.close();

			// No getResponseCode call comes before this; getHeaderField itself makes the
			// connection read the response.
			String encoding = conn.getHeaderField("Content-Encoding");
			if (encoding != null && encoding.equals("gzip")) {

				GZIPInputStream gzip = new GZIPInputStream(
						conn.getInputStream());
				InputStreamReader isr = new InputStreamReader(gzip, "utf-8");
				BufferedReader bufr = new BufferedReader(isr);
				StringBuffer sb = new StringBuffer();
				String line = null;
				while ((line = bufr.readLine()) != null) {
					sb.append(line);
					sb.append("\r\n");
				}
				isr.close();
				gzip.close();
				conn.disconnect();
				json = sb.toString();

			} else {

				BufferedReader bis = new BufferedReader(
						new InputStreamReader(conn.getInputStream()));
				StringBuffer buffer = new StringBuffer("");
				String line = "";
				while ((line = bis.readLine()) != null) {
					buffer.append(new String(line.getBytes(), "utf-8"));
				}
				bis.close();
				conn.disconnect();
				json = buffer.toString();

			}
			// An empty reply becomes erroDefault, matching postJosn.
			if (json.equals("")) {
				json = erroDefault;
			}

			return json;
		} catch (UnknownHostException ex) {
			ex.printStackTrace();
			JYBLog.e("postJosn 请求RUL" + murl, ex.getMessage());
			json = erroDefault;
			return json;

		} catch (MalformedURLException e) {
			e.printStackTrace();
			JYBLog.e("postJosn 请求RUL" + murl, e.getMessage());
			json = erroDefault;
			return json;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			JYBLog.e("postJosn 请求RUL" + murl, e.getMessage());
			json = erroDefault;
			return json;
		} catch (IOException e) {
			e.printStackTrace();
			JYBLog.e("postJosn 请求RUL" + murl, e.getMessage());
			json = erroDefault;
			return json;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}

	}

	/**
	 * 
	 * @param src
	 * @return bitmap
	 */
	public Bitmap downloadBitmap(String src) {
		// This is an instance method, unlike the rest, so it needs an HttpUtil object. A non-200
		// status is thrown as an IOException that the catch below logs, so the caller gets null
		// for HTTP errors and network failures alike.
		try {
			HttpGet httpget = new HttpGet(src.toString());
			HttpResponse response = new DefaultHttpClient().execute(httpget);

			StatusLine status = response.getStatusLine();
			int statusCode = status.getStatusCode();
			if (statusCode != 200) {
				throw new IOException("Download failed, HTTP response code "
						+ statusCode + " - " + status.getReasonPhrase());
			}

			// Loads the whole entity into memory before decoding. decodeByteArray returns null
			// when the bytes are not a decodable image.
			byte[] bs = EntityUtils.toByteArray(response.getEntity());
			return BitmapFactory.decodeByteArray(bs, 0, bs.length);

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 同个请求方式 ， 上传多个文件和参数
	 * @param actionUrl
	 * @param textParams
	 * @param filePaths
	 * @return
	 */
	public static String httpPostWithFiles(String actionUrl,
			Map<String, String> textParams, List<String> filePaths) {

		// Builds a multipart/form-data body by hand: text fields first, then each file as a part
		// named files1, files2 and so on, then the closing boundary. It returns the reply, with a
		// newline after every line, only on HTTP 200.
		final String MULTIPART_FORM_DATA = "multipart/form-data";

		String response = null;
		HttpURLConnection httpConn = null;
		DataOutputStream request = null;
		InputStream is = null;
		BufferedReader br = null;

		// A random UUID is used as the boundary so it is unlikely to occur inside field values or
		// file bytes.
		String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
		String PREFIX = "--", LINEND = "\r\n";
		String CHARSET = "UTF-8";

		try {

			URL connectUrl = new URL(actionUrl);

			httpConn = (HttpURLConnection) connectUrl.openConnection();
			// Chunked streaming sends the body in 64 KB chunks as it is written, so large files
			// are not held in memory first and no Content-Length is needed.
			httpConn.setChunkedStreamingMode(1024 * 64);
			httpConn.setReadTimeout(50000);
			httpConn.setDoInput(true); // 允许输入流
			httpConn.setDoOutput(true); // 允许输出流
			httpConn.setUseCaches(false); // 不允许使用缓存
			httpConn.setRequestMethod("POST"); // 请求方式
			httpConn.setRequestProperty("connection", "keep-alive");
			httpConn.setRequestProperty("Charset", CHARSET); // 设置编码
			httpConn.setRequestProperty("Content-Type", MULTIPART_FORM_DATA
					+ ";boundary=" + BOUNDARY);

			// Each text field becomes "--" plus the boundary and CRLF, a Content-Disposition line
			// with its name, a text/plain UTF-8 Content-Type line, an 8bit transfer-encoding line,
			// a blank line, the value, and CRLF.
			StringBuilder sb = new StringBuilder();
			if (textParams != null && textParams.size() > 0) {
				Iterator<?> iter = textParams.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iter.next();
					String inputName = (String) entry.getKey();
					String inputValue = (String) entry.getValue();
					sb.append(PREFIX);
					sb.append(BOUNDARY);
					sb.append(LINEND);
					sb.append("Content-Disposition: form-data; name=\""
							+ inputName + "\"" + LINEND);
					sb.append("Content-Type: text/plain; charset=" + CHARSET
							+ LINEND);
					sb.append("Content-Transfer-Encoding: 8bit" + LINEND);
					sb.append(LINEND);
					sb.append(inputValue);
					sb.append(LINEND);
				}
			}

			request = new DataOutputStream(httpConn.getOutputStream());
			// getBytes uses the platform default charset; with no text fields this writes zero
			// bytes.
			request.write(sb.toString().getBytes());

			/**
			 * 文件数据 这里的Name 和数据要对应
			 */
			if (filePaths != null && filePaths.size() > 0) {
				for (int i = 0; i < filePaths.size(); i++) {
					String imgPath = filePaths.get(i);

					// Part names count from 1 while the index counts from 0, and the file name is
					// whatever follows the last '/'. Index 0 with path /sdcard/img/a.jpg gives
					// name files1 and filename a.jpg; a path without '/' is used whole, since
					// lastIndexOf returns -1.
					String temp = "files" + (i + 1);
					String imgName = imgPath.substring(imgPath.lastIndexOf("/")
							+ 1, imgPath.length());
					String string1 = "Content-Disposition: form-data; name=\""
							+ temp + "\"; filename=\"" + imgName + "\"" + LINEND;
					String str3 = PREFIX
							+ BOUNDARY
							+ LINEND
							+ string1
							+ "Content-Type: application/octet-stream; charset="
							+ CHARSET + LINEND + LINEND;

					request.write(str3.getBytes());

					is = new FileInputStream(imgPath);
					// Copies the file 8192 bytes at a time. A missing path throws
					// FileNotFoundException, an IOException, which ends the whole upload with a
					// null result.
					byte[] bytes = new byte[8192];
					int read = 0;

					while ((read = is.read(bytes)) != -1) {
						request.write(bytes, 0, read);
					}
					// The reference is cleared after closing, so the finally block closes only a
					// stream left open by an exception.
					is.close();
					is = null;

					// Each file part ends with CRLF before the next boundary line.
					request.write(LINEND.getBytes());
				}
			}

			// The closing delimiter has "--" on both sides of the boundary, e.g. --uuid--CRLF.
			byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINEND).getBytes();
			request.write(end_data);

			request.flush();

			// getInputStream on the next step throws for error statuses, sending control to the
			// catch. For other non-200 codes, such as 201, the stream is opened but never read and
			// the result stays null.
			int code = httpConn.getResponseCode();

			br = new BufferedReader(new InputStreamReader(
					httpConn.getInputStream(), "UTF-8"));
			StringBuilder sirst = null;
			if (code == HttpURLConnection.HTTP_OK) {
				sirst = new StringBuilder();
				String line = "";
				while ((line = br.readLine()) != null) {
					sirst.append(line).append("\n");
				}

			}

			response = sirst == null ? null : sirst.toString();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Each close has its own try, so a failure closing one stream does not skip the others
			// or the disconnect.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (request != null) {
				try {
					request.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (httpConn != null) {
				httpConn.disconnect();
			}
		}
		return response;

	}

}
