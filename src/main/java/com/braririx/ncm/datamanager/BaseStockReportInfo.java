package com.braririx.ncm.datamanager;

import java.io.Serializable;

/**
 * One quote as TCPDataProtocol reads it (stock report, or index report with the rise/unchanged/fall counts).
 */
public class BaseStockReportInfo implements Serializable {
	public int mDate; // 报价日期
	public int mTime; // 报价时间
	public String mStockCode = "";
	public float mPrvClose; // 昨收
	public float mOpen;
	public float mHigh;
	public float mLow;
	public float mNominal; // 现价
	public float mShare; // 成交量
	public float mTurnover; // 成交额
	public float[] mBuyPrice = new float[10]; // 十档买入价
	public float[] mBuyVolume = new float[10];
	public float[] mSellPrice = new float[10];
	public float[] mSellVolume = new float[10];
	public float mEchoVal;
	public float mFTPMGSY;
	public float mFLTAG;
	public float mNeiPan; // 内盘
	public float mWaiPan; // 外盘
	public int mRiseCount; // 上涨家数
	public int mUnchgCount; // 平盘家数
	public int mDownCount; // 下跌家数
}
