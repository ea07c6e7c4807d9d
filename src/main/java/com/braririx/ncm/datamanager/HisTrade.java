/*
 * Data holder for one executed trade tied to an order by order_id, with stock code and name,
 * direction, quantity, price, amount and time. Its only constructor sets all eight fields, so the
 * declared defaults are always overwritten.
 */
package com.braririx.ncm.datamanager;

public class HisTrade {
    public String order_id = "";
    public String stock_code = "";
    public String stock_name = "";
    public int order_direct = 0;
    public int deal_qty = 0;
    public float deal_price = 0;
    public float deal_amount = 0;
    public String deal_time = "";

    /**
     * Takes the stock code before the name, the opposite of HisOrder's constructor. deal_amount is
     * stored as passed, not computed from quantity and price.
     */
    public HisTrade(String objOrderId,
                    String objStockCode,
                    String objStockName,
                    int objOrderDirect,
                    int objDealQty,
                    float objDealPrice,
                    float objDealAmount,
                    String objDealTime) {

        this.order_id = objOrderId;
        this.stock_code = objStockCode;
        this.stock_name = objStockName;
        this.order_direct = objOrderDirect;
        this.deal_qty = objDealQty;
        this.deal_price = objDealPrice;
        this.deal_amount = objDealAmount;
        this.deal_time = objDealTime;
    }

}
