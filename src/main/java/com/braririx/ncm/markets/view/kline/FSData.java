/*
 * Holds a list of FSDataItem points and a preClose value.
 */
package com.braririx.ncm.markets.view.kline;

import java.util.ArrayList;

public class FSData {
    public float preClose = 0;
    public ArrayList<FSDataItem> fsArry = new ArrayList<>();
}
