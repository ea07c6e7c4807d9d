/*
 * Two-valued mode constant with no data or behaviour.
 */
package com.braririx.ncm.markets.view.kline;

public enum KMode {
    BIG_MODE,
    SMALL_MODE
}
