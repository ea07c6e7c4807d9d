// Stand-in for the QQ SDK's UserInfo: answers a user-info request for the signed-in user with a plain profile.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /** onComplete with {ret, msg, nickname, gender, figureurl_qq_1, figureurl_qq_2}, or onError when not signed in. */
    public void getUserInfo(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (token == null || !token.isSessionValid()) {
                    listener.onError(new UiError(100030, "not signed in", null));
                    return;
                }
                try {
                    String openId = token.getOpenId();
                    JSONObject json = new JSONObject();
                    json.put("ret", 0);
                    json.put("msg", "");
                    json.put("nickname", "QQ" + openId.substring(Math.max(0, openId.length() - 6)));
                    json.put("gender", "男");
                    json.put("figureurl_qq_1", "");
                    json.put("figureurl_qq_2", "");
                    listener.onComplete(json);
                } catch (JSONException e) {
                    listener.onError(new UiError(-4, e.getMessage(), null));
                }
            }
        });
    }
}
