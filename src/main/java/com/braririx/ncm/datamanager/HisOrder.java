/*
 * Data holder for one historical order. It records order and account ids, stock code, name and
 * market, order type, direction and price type, and ordered, filled and cancelled quantities with
 * their prices. It also records status, isbroken and order time. The no-argument constructor gives
 * empty strings and zero amounts but starts order_direct and order_status at 1. The full
 * constructor copies each of its sixteen arguments to the matching field.
 */
package com.braririx.ncm.datamanager;

public class HisOrder {
    public String order_id;
    public String acc_id;
    public String stock_code;
    public String stock_name;
    public String sec_market;
    public String order_type;
    public int order_direct;
    public String price_type;
    public int order_qty;
    public float order_price;
    public int filled_qty;
    public float filled_price;
    public int cancel_qty;
    public int order_status;
    public int isbroken;
    public String order_time;
    public HisOrder() {
        order_id = "";
        acc_id = "";

        stock_code = "";
        stock_name = "";
        sec_market = "";
        order_type = "";
        order_direct = 1;

        price_type = "";
        order_qty = 0;
        order_price = 0;
        filled_qty = 0;
        filled_price = 0;
        cancel_qty = 0;
        order_status = 1;
        isbroken = 0;
        order_time = "";

    }
    /**
     * Takes the stock name before the stock code, the reverse of the field order, so callers pass
     * objStockName third and objStockCode fourth. Swapping them stores the name in stock_code
     * without any error.
     */
    public HisOrder(String objOrderId,
                    String objAccId,
                    String objStockName,
                    String objStockCode,
                    String objSecMarket,
                    String objOrderType,
                    int objOrderDirect,
                    String objPriceType,
                    int objOrderQty,
                    float objOrderPrice,
                    int objFilledQty,
                    float objFilledPrice,
                    int objCancelQty,
                    int objOrderStatus,
                    int objIsBroken,
                    String objOrderTime) {

        this.order_id = objOrderId;
        this.acc_id = objAccId;

        this.stock_code = objStockCode;
        this.stock_name = objStockName;
        this.sec_market = objSecMarket;
        this.order_type = objOrderType;
        this.order_direct = objOrderDirect;

        this.price_type = objPriceType;
        this.order_qty = objOrderQty;
        this.order_price = objOrderPrice;
        this.filled_qty = objFilledQty;
        this.filled_price = objFilledPrice;
        this.cancel_qty = objCancelQty;
        this.order_status = objOrderStatus;
        this.isbroken = objIsBroken;
        this.order_time = objOrderTime;
    }

}
