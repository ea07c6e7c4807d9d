// Stand-in for the XVolley library's built request: runs it on OkHttp and hands a successful body to the CallBack on the main thread.
package com.study.xuan.xvolleyutil.build;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.study.xuan.xvolleyutil.callback.CallBack;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RequestCall {

    private static final String TAG = "XVolley";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final OkHttpClient mClient;
    private final Request mRequest;
    private final String mUrl;

    RequestCall(OkHttpClient client, Request request, String url) {
        mClient = client;
        mRequest = request;
        mUrl = url;
    }

    public void execute(final Context context, final CallBack<String> callBack) {
        if (mRequest == null) {
            Log.e(TAG, "bad url: " + mUrl);
            return;
        }
        mClient.newCall(mRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, mRequest.method() + " " + mRequest.url() + " failed", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                final String text = body == null ? "" : body.string();
                response.close();
                if (!response.isSuccessful()) {
                    Log.e(TAG, mRequest.method() + " " + mRequest.url() + " answered " + response.code());
                    return;
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) callBack.onSuccess(context, text);
                    }
                });
            }
        });
    }
}
