/*
 * The callback contract for an authorization outcome, plus a login-or-bind mode.
 */
package com.braririx.ncm.me.auth;

public interface AuthResult {

    void success(String unionId, String openid, String accessToken);

    void fail(String msg);

    enum AuthType {
        LOGIN, BIND
    }
}
