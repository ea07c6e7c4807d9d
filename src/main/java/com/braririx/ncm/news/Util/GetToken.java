/*
 * Fetches an access token by posting a client_credentials grant to the v2 access-token endpoint,
 * with client id and secret read from preferences under token_key and token_psw. The response
 * callback stores the token with a "bearer " prefix in the field tken, and getToken returns that
 * field.
 */
package com.braririx.ncm.news.Util;

import android.content.Context;
import android.util.Log;

import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.UrlTools;
import com.braririx.ncm.comm.MyApplication;
import com.study.xuan.xvolleyutil.base.XVolley;
import com.study.xuan.xvolleyutil.callback.CallBack;

import org.json.JSONObject;

/**
 * Description:获取token
 */

public class GetToken {
    /**
     * Holds the token string the callback last set; it is empty until a response has been parsed,
     * and getToken and its callback share it.
     */
    String tken = "";

    public String getToken(Context mContext, String userName) {
        String token_key = MPreferences.getInstance(MyApplication.getInstance()).getString("token_key", "");
        String token_psw = MPreferences.getInstance(MyApplication.getInstance()).getString("token_psw", "");
        Log.e("TAG", "这里是第一次使用token，token_key  =============" + token_key);
        Log.e("TAG", "这里是第一次使用token，token_psw  =============");
        XVolley.getInstance().doPost()
                .url(UrlTools.URL_v2 + UrlTools.AccessToken)
                .addParam("grant_type", "client_credentials")
                .addParam("client_id", token_key)
                .addParam("client_secret", token_psw)
                .build().execute(mContext, new CallBack<String>() {

            @Override
            public void onSuccess(Context context, String response) {
                Log.e("TAG", "获取验证码前，获取token  =============");
                try {
                    JSONObject responseJson = new JSONObject(response.toString());
                    Log.e("TAG", "获取验证码前，获取token responseJson  =============");
                    // optString yields an empty string when access_token is absent, so tken then
                    // becomes "bearer " with nothing after it; a value of " abc " gives "bearer
                    // abc" after trim.
                    String access_token = responseJson.optString("access_token");
                    Log.e("TAG", "获取token   =============");
                    tken = "bearer " + access_token.toString().trim();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Returns the field as it stands at this point; only onSuccess assigns it.
        return tken;
    }
}
