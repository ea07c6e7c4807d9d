/*
 * Holds one stock record as plain strings: symbol, stock name, date, buy and sell price, nominal,
 * previous close and earning. Each field has a getter and a setter, and no value is checked or
 * converted.
 */
package com.braririx.ncm.discovery.activity.data;

public class GetSymbolsAI_Data {


    /**
     * Every field stays null until its setter is called, and setters accept any text, so callers
     * that parse numbers from these values must handle null and non-numeric content themselves.
     */
    private String buyPrice;
    private String date;
    private String symbol;
    private String stockName;
    private String nominal;
    private String sellPrice;
    private String prvClose;
    private String earning;

    public String getBuyPrice() {
        return buyPrice;
    }

    public void setBuyPrice(String buyPrice) {
        this.buyPrice = buyPrice;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getNominal() {
        return nominal;
    }

    public void setNominal(String nominal) {
        this.nominal = nominal;
    }

    public String getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }

    public String getPrvClose() {
        return prvClose;
    }

    public void setPrvClose(String prvClose) {
        this.prvClose = prvClose;
    }

    public String getEarning() {
        return earning;
    }

    public void setEarning(String earning) {
        this.earning = earning;
    }
}
