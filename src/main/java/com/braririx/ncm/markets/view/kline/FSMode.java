/*
 * Plain holder of two session strings and an untyped item list.
 */
package com.braririx.ncm.markets.view.kline;

import java.util.ArrayList;

public class FSMode {
    public String morningSession ;
    public String afternoonSession;
    public ArrayList FSdataItme;
}
