/*
 * Opens one HttpURLConnection for the URL, writes the request body if there is one, and reads the
 * whole response into a string. The connection is disconnected in the finally block, whether the
 * call returns or throws.
 */
package com.braririx.ncm.wxpay.payUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpUtil {
	/**
	 * Milliseconds, used for both the connect and the read timeout, so a stalled server makes the
	 * call throw an IOException after 10 seconds.
	 */
	private static final int TIME_OUT = 10000;

	/** Sends output (may be null) with the given method and returns the body as UTF-8 text. */
	public static String httpsRequest(String requestUrl, String requestMethod, String output) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(requestUrl).openConnection();
		try {
			conn.setConnectTimeout(TIME_OUT);
			conn.setReadTimeout(TIME_OUT);
			conn.setRequestMethod(requestMethod);
			conn.setUseCaches(false);
			if (output != null) {
				conn.setDoOutput(true);
				try (OutputStream os = conn.getOutputStream()) {
					os.write(output.getBytes(StandardCharsets.UTF_8));
				}
			}
			// For an HTTP error status, HttpURLConnection throws an IOException here instead of
			// returning the body.
			try (InputStream in = conn.getInputStream()) {
				ByteArrayOutputStream bo = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) > 0) {
					bo.write(buf, 0, n);
				}
				// Decoding happens only after every chunk is collected, so a UTF-8 character split
				// across two 4096-byte reads still decodes correctly.
				return new String(bo.toByteArray(), StandardCharsets.UTF_8);
			}
		} finally {
			conn.disconnect();
		}
	}
}
