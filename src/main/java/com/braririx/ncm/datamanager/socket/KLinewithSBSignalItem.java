package com.braririx.ncm.datamanager.socket;

/*
 *  一条k先
 */

public class KLinewithSBSignalItem {

	public int mDate = 0;
	public float mOpen = 0;
	public float mHigh = 0;
	public float mLow = 0;
	public float mClose = 0;

	public float mShare = 0;
	public float mTurnover = 0;

	/**
	 * The default of 0 is the watch value in this list, not -2.
	 */
	public int mBSflag = 0;// -2.还没有生成 -11.明确止损,—10.隐藏止损 ，-1.卖出 0.观望 1,买入
					// 2，风险建议卖出 3,未来可能上涨 4.谨慎买入 5.安全买入

}
