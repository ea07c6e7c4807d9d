/*
 * Five constants distinguishing series kinds; no data or behaviour.
 */
package com.braririx.ncm.markets.view.kline;

public enum KType {
    FS_TYPE,
    RK_TYPE,
    ZK_TYPE,
    YK_TYPE,
    RZYK_TYPE
}
