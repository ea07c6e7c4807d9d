/*
 * Holds one detail row as text, with every value kept as an unparsed String behind its own getter
 * and setter, and null until set. It implements Serializable, and because every field is a String,
 * an instance can be written with standard Java serialization as it stands. StockLHBApi_two keeps
 * a list of these rows in chartDetails. The fields from Tradedate to sell_val_pct repeat that
 * class's names, but the two types share no code, so a field added or renamed in one must be
 * mirrored by hand in the other.
 */
package com.braririx.ncm.markets.view.data;

import java.io.Serializable;

public class StockLHBApi_three implements Serializable {
    /**
     * The capitalized fields here and below get JavaBeans property names starting in lower case
     * from their accessors, so getHighsOrLows gives highsOrLows. A mapper that matches keys by
     * field name and one that matches by accessor will therefore expect different spellings.
     */
    private String HighsOrLows;//最高or最低
    private String Ranking;//排名数
    private String DepartmentName;//营业部

    /**
     * Amounts stay as the text supplied. A caller that sums or compares them must parse them first
     * and decide what to do with null or blank values.
     */
    private String Buy;//买入金额(万元)
    private String Sale;//卖出金额(万元)
    private String rn;
    private String DateTimes;//时间
    private String PriceLimit;//涨跌比率
    /**
     * BuyCount and SaleCount are stored apart from the buy_val and sell_val fields below, and
     * setting one group leaves the other unchanged.
     */
    private String BuyCount;//买入营业部个数
    private String SaleCount;//卖出营业部个数
    /**
     * These snake_case fields match those of the parent StockLHBApi_two, but nothing copies values
     * between a row and its parent, so each object keeps its own.
     */
    private String Tradedate;
    private String stockcode;
    private String big_chng_type;
    private String rank_cls;
    private String branch_name;
    private String buy_val;
    private String buy_val_pct;
    private String sell_val;
    private String sell_val_pct;

    public String getHighsOrLows() {
        return HighsOrLows;
    }

    public void setHighsOrLows(String highsOrLows) {
        HighsOrLows = highsOrLows;
    }

    public String getRanking() {
        return Ranking;
    }

    public void setRanking(String ranking) {
        Ranking = ranking;
    }

    public String getDepartmentName() {
        return DepartmentName;
    }

    public void setDepartmentName(String departmentName) {
        DepartmentName = departmentName;
    }

    public String getBuy() {
        return Buy;
    }

    public void setBuy(String buy) {
        Buy = buy;
    }

    public String getSale() {
        return Sale;
    }

    public void setSale(String sale) {
        Sale = sale;
    }

    public String getRn() {
        return rn;
    }

    public void setRn(String rn) {
        this.rn = rn;
    }

    public String getDateTimes() {
        return DateTimes;
    }

    public void setDateTimes(String dateTimes) {
        DateTimes = dateTimes;
    }

    public String getPriceLimit() {
        return PriceLimit;
    }

    public void setPriceLimit(String priceLimit) {
        PriceLimit = priceLimit;
    }

    public String getBuyCount() {
        return BuyCount;
    }

    public void setBuyCount(String buyCount) {
        BuyCount = buyCount;
    }

    public String getSaleCount() {
        return SaleCount;
    }

    public void setSaleCount(String saleCount) {
        SaleCount = saleCount;
    }
    public String getTradedate() {
        return Tradedate;
    }

    public void setTradedate(String tradedate) {
        Tradedate = tradedate;
    }
    public String getStockcode() {
        return stockcode;
    }

    public void setStockcode(String stockcode) {
        this.stockcode = stockcode;
    }
    public String getBig_chng_type() {
        return big_chng_type;
    }

    public void setBig_chng_type(String big_chng_type) {
        this.big_chng_type = big_chng_type;
    }

    public String getRank_cls() {
        return rank_cls;
    }

    public void setRank_cls(String rank_cls) {
        this.rank_cls = rank_cls;
    }

    public String getBranch_name() {
        return branch_name;
    }

    public void setBranch_name(String branch_name) {
        this.branch_name = branch_name;
    }


    public String getBuy_val() {
        return buy_val;
    }

    public void setBuy_val(String buy_val) {
        this.buy_val = buy_val;
    }

    public String getBuy_val_pct() {
        return buy_val_pct;
    }

    public void setBuy_val_pct(String buy_val_pct) {
        this.buy_val_pct = buy_val_pct;
    }


    public String getSell_val() {
        return sell_val;
    }

    public void setSell_val(String sell_val) {
        this.sell_val = sell_val;
    }


    public String getSell_val_pct() {
        return sell_val_pct;
    }

    public void setSell_val_pct(String sell_val_pct) {
        this.sell_val_pct = sell_val_pct;
    }
}
