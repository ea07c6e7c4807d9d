/*
 * Holds the fields of an order to be confirmed: stock name, stock code, price, quantity and dir;
 * the constructor sets all five.
 */
package com.braririx.ncm.trade.view;

public class OrderInfo {
    public String stockName = "";
    public String stockCode = "";
    public float price = 0;
    public int number = 0;
    public int dir = 1;

    public OrderInfo(String stockName, String stockCode, float price, int number, int dir){
        this.stockName = stockName;
        this.stockCode = stockCode;
        this.price = price;
        this.number = number;
        this.dir = dir;
    }
}
