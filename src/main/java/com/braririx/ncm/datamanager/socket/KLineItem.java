/*
 * Plain holder for one candlestick bar: date, open, high, low, close, share count and turnover,
 * all defaulting to zero.
 */
package com.braririx.ncm.datamanager.socket;

/*
 *  一条k先
 */

public class KLineItem {

	public int mDate = 0;
	public float mOpen = 0;
	public float mHigh = 0;
	public float mLow = 0;
	public float mClose = 0;

	public float mShare = 0;
	public float mTurnover = 0;

}
