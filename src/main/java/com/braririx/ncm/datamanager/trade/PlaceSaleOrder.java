/*
 * Mutable order record whose public fields start as empty strings or zero, so an unfilled value
 * reads that way rather than as null.
 */
package com.braririx.ncm.datamanager.trade;

/**
 * 委托bean
 *
 */
public class PlaceSaleOrder {

    public String orderno = ""; //券商委托号为"0"表示返回的是警告信息，为比"0"大的数字表示委托成功
    public int gid = 0; //行情gid
    public String gnum = "" ; //委托数量
    public String amount = ""; //普通的委托为总金额，新股申购的为总的打靶数（注意：非总金额）
    public String expired = ""; //委托到期时间，格式：yyyyMMdd，如果当日委托则expired为空字符串
}
