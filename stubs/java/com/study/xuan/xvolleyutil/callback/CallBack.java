// Stand-in for the XVolley library's CallBack: receives the response body of a request on the main thread.
package com.study.xuan.xvolleyutil.callback;

import android.content.Context;

public abstract class CallBack<T> {
    public abstract void onSuccess(Context context, T response);
}
