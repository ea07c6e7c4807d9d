/*
 * Holds a series of RKDataItem bars plus separate lists of MA5, MA10 and MA20 values.
 */
package com.braririx.ncm.markets.view.kline;

import java.util.ArrayList;

public class RKData {
    public ArrayList<RKDataItem> rkArry = new ArrayList<>();
    public ArrayList<Float> ma5Array = new ArrayList<>();
    public ArrayList<Float> ma10Array = new ArrayList<>();
    public ArrayList<Float> ma20Array = new ArrayList<>();



}
