/*
 * Holds one row about a holder of a stock's tradable shares, with every value kept as an unparsed
 * String behind a getter and setter pair. Two groups of fields describe similar things under
 * different names: snake_case ones such as name, hold_stk_vol and hld_chng_num, and capitalized
 * ones such as ShareholderName, ShareholderShareNum and ShareholderBeforeShareNum. The groups are
 * stored separately and nothing copies between them, so code that fills one group and reads the
 * other gets null. The class does not implement Serializable.
 */
package com.braririx.ncm.markets.view.data;

public class Top10tradableShareHolder {
    /**
     * Rk and the rank field declared at the end of the class hold separate values. setRk leaves
     * rank unchanged, and setRank leaves Rk unchanged.
     */
    private String Rk;//排名
    private String stockcode;
    private String enddate;//报告期
    private String chng_reason;
    /**
     * name and ShareholderName share a description but hold separate values, so a value set
     * through setName is not visible from getShareholderName.
     */
    private String name;//股东名称
    private String holder_type;
    private String shr_cls;//股本性质
    private String hold_stk_vol;//持有数量(股)
    private String hold_stk_pct;//持有比例(%)
    private String hld_chng_num;//报告期变动(股)
    private String tot_num_pct;//占总流通股比例(%)
    /**
     * Lobenddate, Change and ChangeRate have their own accessors and no partner among the
     * snake_case fields, so they are never filled from them.
     */
    private String Lobenddate;
    private String Change;
    private String ChangeRate;
    /**
     * Obenddate is independent of enddate: each has its own setter, and neither falls back to the
     * other when it is null.
     */
    private String Obenddate;//截止时间
    private String ShareholderName;//股东名称
    /**
     * The field comments give this field and hold_stk_vol different units, ten thousand shares
     * against single shares. By those comments, 12.5 here would match 125000 there. The class does
     * no such scaling.
     */
    private String ShareholderShareNum;//持股数(万股))
    private String ShareholderShareRate;//持股比例
    private String ShareholderBeforeShareNum;//增减（较上期）

    public String getObenddate() {
        return Obenddate;
    }

    public void setObenddate(String obenddate) {
        Obenddate = obenddate;
    }

    public String getShareholderName() {
        return ShareholderName;
    }

    public void setShareholderName(String shareholderName) {
        ShareholderName = shareholderName;
    }

    public String getShareholderShareNum() {
        return ShareholderShareNum;
    }

    public void setShareholderShareNum(String shareholderShareNum) {
        ShareholderShareNum = shareholderShareNum;
    }

    public String getShareholderShareRate() {
        return ShareholderShareRate;
    }

    public void setShareholderShareRate(String shareholderShareRate) {
        ShareholderShareRate = shareholderShareRate;
    }

    public String getShareholderBeforeShareNum() {
        return ShareholderBeforeShareNum;
    }

    public void setShareholderBeforeShareNum(String shareholderBeforeShareNum) {
        ShareholderBeforeShareNum = shareholderBeforeShareNum;
    }

    public String getLobenddate() {
        return Lobenddate;
    }

    public void setLobenddate(String lobenddate) {
        Lobenddate = lobenddate;
    }

    public String getChange() {
        return Change;
    }

    public void setChange(String change) {
        Change = change;
    }

    public String getChangeRate() {
        return ChangeRate;
    }

    public void setChangeRate(String changeRate) {
        ChangeRate = changeRate;
    }

    public String getRk() {
        return Rk;
    }

    public void setRk(String rk) {
        Rk = rk;
    }

    public String getStockcode() {
        return stockcode;
    }

    public void setStockcode(String stockcode) {
        this.stockcode = stockcode;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getChng_reason() {
        return chng_reason;
    }

    public void setChng_reason(String chng_reason) {
        this.chng_reason = chng_reason;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHolder_type() {
        return holder_type;
    }

    public void setHolder_type(String holder_type) {
        this.holder_type = holder_type;
    }

    public String getShr_cls() {
        return shr_cls;
    }

    public void setShr_cls(String shr_cls) {
        this.shr_cls = shr_cls;
    }

    public String getHold_stk_vol() {
        return hold_stk_vol;
    }

    public void setHold_stk_vol(String hold_stk_vol) {
        this.hold_stk_vol = hold_stk_vol;
    }

    public String getHold_stk_pct() {
        return hold_stk_pct;
    }

    public void setHold_stk_pct(String hold_stk_pct) {
        this.hold_stk_pct = hold_stk_pct;
    }

    public String getHld_chng_num() {
        return hld_chng_num;
    }

    public void setHld_chng_num(String hld_chng_num) {
        this.hld_chng_num = hld_chng_num;
    }

    public String getTot_num_pct() {
        return tot_num_pct;
    }

    public void setTot_num_pct(String tot_num_pct) {
        this.tot_num_pct = tot_num_pct;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    /**
     * The field is declared after its accessors, which Java allows. getRank and getRk yield the
     * bean properties rank and rk, which differ by one letter, so keep them apart when mapping
     * keys.
     */
    private String rank;
}
