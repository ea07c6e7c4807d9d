// Stand-in for the QQ SDK's UiError: the token handed to onError when a call fails.
package com.tencent.tauth;

public class UiError {
    public UiError(int errorCode, String errorMessage, String errorDetail) {
    }
}
