/*
 * Response holding one BaseStockReportInfo; copy makes a new instance that shares the same mReport
 * object and takes the base result fields via copyTo.
 */
package com.braririx.ncm.datamanager.socket;

import com.braririx.ncm.datamanager.BaseStockReportInfo;

import java.io.Serializable;

public class TagMOBILEREQUESTGN extends TCPRes implements Serializable {

	public BaseStockReportInfo mReport = new BaseStockReportInfo();

	public TagMOBILEREQUESTGN copy() {
		TagMOBILEREQUESTGN res = new TagMOBILEREQUESTGN();
		res.mReport = mReport;
		super.copyTo(res);
		return res;
	}
}
