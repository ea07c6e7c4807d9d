/*
 * One FS point, with float price and volume and an integer time.
 */
package com.braririx.ncm.markets.view.kline;

public class FSDataItem {

    public float price;
    public float vol;
    public int time;
}
