// Stand-in for the QQ SDK's Tencent entry point: sign-in answers with an openid and access token made for that try; sharing answers success.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;

public class Tencent {
    private static final String TAG = "Tencent";
    private static final String EXPIRES_IN = "7776000";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /**
     * Signs in: onComplete gets {ret, openid, access_token, expires_in, pay_token, pf, pfkey, msg},
     * with a new openid and token made for this try.
     */
    public int login(Activity activity, String scope, final IUiListener listener) {
        final String openId = hex(16);
        final String accessToken = hex(16);
        Log.i(TAG, "login for app " + appId + ": openid " + openId);
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject();
                    json.put("ret", 0);
                    json.put("openid", openId);
                    json.put("access_token", accessToken);
                    json.put("expires_in", EXPIRES_IN);
                    json.put("pay_token", hex(16));
                    json.put("pf", "desktop_m_qq-10000144-android-2002-");
                    json.put("pfkey", hex(16));
                    json.put("msg", "");
                    listener.onComplete(json);
                } catch (JSONException e) {
                    listener.onError(new UiError(-4, e.getMessage(), null));
                }
            }
        });
        return 0;
    }

    /** Shares the page in {@code params} (targetUrl, title, summary ...): onComplete with {ret: 0}. */
    public void shareToQQ(Activity activity, final Bundle params, final IUiListener listener) {
        Log.i(TAG, "shareToQQ " + (params == null ? "" : params.getString("targetUrl")));
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onComplete(new JSONObject().put("ret", 0));
                } catch (JSONException e) {
                    listener.onError(new UiError(-4, e.getMessage(), null));
                }
            }
        });
    }

    /** Results are delivered directly, so there is nothing left in activity results to hand on. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02X", x & 0xFF));
        }
        return sb.toString();
    }
}
