/*
 * Holds the RKDataItem bars kept in ykArry.
 */
package com.braririx.ncm.markets.view.kline;

import java.util.ArrayList;

public class YKData {
    public ArrayList<RKDataItem> ykArry = new ArrayList<>();
}
