/*
 * Holds the RKDataItem bars kept in zkArry.
 */
package com.braririx.ncm.markets.view.kline;

import java.util.ArrayList;

public class ZKData {
    public ArrayList<RKDataItem> zkArry = new ArrayList<>();
}
