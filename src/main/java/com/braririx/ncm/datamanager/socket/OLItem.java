/*
 * Plain record for one tick: time, price, shares, turnover and direction, all zero by default.
 */
package com.braririx.ncm.datamanager.socket;

/*
 *  一条ol
 */

public class OLItem {

	public int mTime = 0;
	public float mPrice = 0;
	public float mShare = 0;
	public float mTurnover = 0;
	public int mDir = 0;

}
