/*
 * Describes one parent record: nine text fields beside a list of StockLHBApi_three detail rows
 * held in chartDetails. It implements Serializable, so for an instance to be written out, both the
 * list object assigned to chartDetails and its rows must be serializable. The class adds no logic
 * beyond accessors, and every value stays an unparsed String.
 */
package com.braririx.ncm.markets.view.data;

import java.io.Serializable;
import java.util.List;

public class StockLHBApi_two implements Serializable {
    private String Tradedate;
    private String stockcode;
    private String big_chng_type;
    private String rank_cls;
    private String branch_name;
    private String buy_val;
    private String buy_val_pct;
    private String sell_val;
    private String sell_val_pct;
    /**
     * This list has a getter but no setter, so it starts null. Only field-level access, such as
     * reflective deserialization, can fill it.
     */
    private List<StockLHBApi_three> chartDetails;//营业部明细

    /**
     * Returns the stored list reference itself, not a copy, so any change a caller makes to it
     * also changes this object.
     */
    public List<StockLHBApi_three> getChartDetails() {
        return chartDetails;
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
