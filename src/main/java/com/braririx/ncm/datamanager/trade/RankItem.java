/*
 * One row of market figures: a BaseStockInfo plus float price, change and volume values, all
 * starting at zero and filled in by whoever builds the row.
 */
package com.braririx.ncm.datamanager.trade;

import com.braririx.ncm.datamanager.BaseStockInfo;

public class RankItem {
	/**
	 * Created together with the row so callers can set its fields directly without a null check.
	 */
	public BaseStockInfo mStockInfo = new BaseStockInfo();
	public float prvClose       = 0		;
	public float nominal        = 0		;
	public float ChgPer         = 0		;
	public float markup         = 0		;
	public float TotalMoney     = 0		;
	public float TotalVolume    = 0		;
	public float HuanShou       = 0		;
	public float open           = 0		;
	public float high           = 0		;
	public float low            = 0		;
	public float QuantumScale   = 0		;
	public float PERatio        = 0		;
	public float EntrustScale   = 0		;
    public float MarkupSpeed    = 0		;
    public float CurrentValue   = 0		;
}
