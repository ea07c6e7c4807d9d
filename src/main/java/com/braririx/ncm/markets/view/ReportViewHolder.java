/*
 * Contract for report holders: setViews binds widgets from a view, and updateData fills them from
 * a report with stock code and market.
 */
package com.braririx.ncm.markets.view;

import android.view.View;

import com.braririx.ncm.datamanager.BaseStockReportInfo;

public  abstract class ReportViewHolder{

	public abstract void setViews(View v);

	public abstract void updateData(BaseStockReportInfo data,String mStockCode,String mStockMarket);
}
