package com.braririx.ncm.home.activity;

import com.braririx.ncm.Util.UrlTools;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The tests' own calls to the replacement server: the order API of URL_v2 (as the app calls it, with
 * a token of the app's client) and the stand-in's /_stub/orderStatus (the only way an order moves on
 * to paid or refunding).
 */
public final class OrderApi {
    private OrderApi() {}

    /** A new order of the offered product for a user id; returns its order id. */
    public static String newOrder(String userId) throws Exception {
        JSONObject o = new JSONObject(call("POST", "http://v2.example/Cust/Order/" + userId,
                "username=x&prd_id=600&price=9800&usemonths=12&str_id=31&usedays=0"));
        return o.getJSONObject("result").getString("orderid");
    }

    public static void setStatus(String orderId, String status) throws Exception {
        call("POST", "http://v2.example/_stub/orderStatus", "orderid=" + orderId + "&status=" + status);
    }

    /** The status of an order as the order list of its user shows it. */
    public static String status(String userId, String orderId) throws Exception {
        JSONObject o = new JSONObject(call("GET", "http://v2.example/Cust/orderlist/" + userId + "?pageNo=1&pageSize=1000", null));
        org.json.JSONArray rows = o.getJSONObject("result").getJSONArray("records");
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString("id").equals(orderId)) return rows.getJSONObject(i).getString("status");
        }
        return null;
    }

    /** A URL_v2 token for the client UrlTools holds, as the app gets one. */
    public static String token() throws Exception {
        return new JSONObject(call("POST", UrlTools.URL_v2 + UrlTools.AccessToken, "grant_type=client_credentials&client_id="
                + enc(UrlTools.client_id) + "&client_secret=" + enc(UrlTools.client_secret), null)).getString("access_token");
    }

    /** GET or POST (form) with a token of {@link #token}; the body, or "HTTP <code>: <body>" when not 200. */
    public static String call(String method, String url, String form) throws Exception {
        return call(method, url, form, "bearer " + token());
    }

    /** The same with the given Authorization header (none when null). */
    public static String call(String method, String url, String form, String authorization) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (authorization != null) c.setRequestProperty("Authorization", authorization);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream os = c.getOutputStream()) {
                os.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = c.getResponseCode();
        InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        if (in != null) in.transferTo(bo);
        String body = bo.toString(StandardCharsets.UTF_8);
        return code == 200 ? body : "HTTP " + code + ": " + body;
    }

    public static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }
}
