/*
 * Account-list query; getTradeAccountInfo sends mAgent as the agent parameter, "2" unless changed.
 */
package com.braririx.ncm.datamanager.trade;

import com.braririx.ncm.datamanager.BaseRequest;

/**
 * 模拟交易账户信息
 *
 */
public class ReqTradeAccount extends BaseRequest {
	public String mAgent = "2" ;
}
