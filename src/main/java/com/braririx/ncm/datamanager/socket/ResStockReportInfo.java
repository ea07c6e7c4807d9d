/*
 * Single-stock or index snapshot response wrapping one BaseStockReportInfo.
 */
package com.braririx.ncm.datamanager.socket;

import com.braririx.ncm.datamanager.BaseStockReportInfo;

import java.io.Serializable;

/*
 *  获取一只股票的快照行情 股指行情
 */

public class ResStockReportInfo extends TCPRes implements Serializable {

	public BaseStockReportInfo mReport = new BaseStockReportInfo();

	public ResStockReportInfo copy() {

		ResStockReportInfo info = new ResStockReportInfo();

		// Assigns the same report reference, replacing the fresh one the field initializer made,
		// so both objects share one report.
		info.mReport = this.mReport;

		this.copyTo(info);

		return info;
	}

}
