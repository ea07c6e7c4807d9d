/*
 * Receives the QQ SDK login callback and reads access_token, openid and expires_in from the JSON
 * response. It reports the outcome to the supplied AuthResult: success with an empty unionId when
 * both token and openid are non-empty, otherwise fail.
 */
package com.braririx.ncm.me.auth;

import android.content.Context;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class AuthListenerQQ implements IUiListener {

    private Context context;
    private AuthResult.AuthType mAuthType;
    private AuthResult mAuthResult;

    private String access_token;
    private String openid;
    private String expires_in;

    public AuthListenerQQ(Context context, AuthResult.AuthType loginOrBind, AuthResult authResult) {
        this.context = context;
        this.mAuthType = loginOrBind;
        this.mAuthResult = authResult;
    }

    @Override
    public void onComplete(Object response) {

        try {
            // qq授权成功
            JSONObject jsonObject = ((JSONObject) response);
            access_token = jsonObject.getString("access_token");
            openid = jsonObject.getString("openid");
            expires_in = jsonObject.getString("expires_in");
            // A missing key or a response that is not a JSONObject throws inside the try and ends
            // in the same failure message as an empty value.
            if ("".equals(access_token) || "".equals(openid)) {
                mAuthResult.fail("获取QQ信息失败");
            } else {
                // The argument order follows success(unionId, openid, accessToken); expires_in is
                // kept in a field but not passed on.
                mAuthResult.success("", openid, access_token);
            }
        } catch (Exception e) {
            mAuthResult.fail("获取QQ信息失败");
        }
    }

    @Override
    public void onError(UiError uiError) {
    }

    @Override
    public void onCancel() {
    }


}
