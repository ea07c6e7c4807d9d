/*
 * Holds one period's holder record as plain Strings, each behind its own getter and setter, with
 * no parsing, derived values or validation. A first group of capitalized fields, DateTimes to
 * ChangeRate plus l_f002n_0081, sits beside snake_case fields that repeat those of
 * StructureDetails name for name. The class does not implement Serializable and shares no type
 * with StructureDetails, so moving a record between them means copying each field by hand.
 */
package com.braririx.ncm.markets.view.data;

public class Top10numberChanges {
    private String DateTimes;//时间
    private String ShareholderCount;//十大流通股股东流通股数量
    /**
     * The accessors keep this name exactly as written (getL_f002n_0081), so any name-based key
     * mapping must match it character for character.
     */
    private String l_f002n_0081;
    /**
     * Rn backs getRn and setRn, while StructureDetails names the field behind the same accessors
     * rn in lower case. A field-based mapper therefore sees different keys for the two classes,
     * even though their accessor names match.
     */
    private String Rn;
    /**
     * Change and ChangeRate are stored independently. Setting Change does not recompute
     * ChangeRate, so a caller that sets one must keep the other consistent.
     */
    private String Change;//增减数（股）
    private String ChangeRate;//增减率
    private String stockcode;
    private String enddate;//股权登记日期
    private String tot_holder;//股东总户数
    private String tot_holder_chng;//比较上期增减
    private String avg_hld_num;//平均持股数
    private String avg_hld_num_chng;//比较上期增减-6
    private String avg_num;//户均持机流通股(股)
    private String avg_fl_num_chng;//比较上期增减-8
    /**
     * Like every other field, tclose is text. Any arithmetic with avg_hld_val or the holder counts
     * requires parsing first, and fields never set come back as null.
     */
    private String tclose;//公告收盘价
    private String avg_hld_val;//户均持有市值(元)
    private String tot_fl_shr_pct;//合计持有(股)占流通股比例(%)
    private String top_ten_shr_pct;//十大股东持有占流通股比例(%)
    private String indu_avg_holder;//行业户均持有股数

    public String getDateTimes() {
        return DateTimes;
    }

    public void setDateTimes(String dateTimes) {
        DateTimes = dateTimes;
    }

    public String getShareholderCount() {
        return ShareholderCount;
    }

    public void setShareholderCount(String shareholderCount) {
        ShareholderCount = shareholderCount;
    }

    public String getL_f002n_0081() {
        return l_f002n_0081;
    }

    public void setL_f002n_0081(String l_f002n_0081) {
        this.l_f002n_0081 = l_f002n_0081;
    }

    public String getRn() {
        return Rn;
    }

    public void setRn(String rn) {
        Rn = rn;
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

    public String getTot_holder() {
        return tot_holder;
    }

    public void setTot_holder(String tot_holder) {
        this.tot_holder = tot_holder;
    }

    public String getTot_holder_chng() {
        return tot_holder_chng;
    }

    public void setTot_holder_chng(String tot_holder_chng) {
        this.tot_holder_chng = tot_holder_chng;
    }

    public String getAvg_hld_num() {
        return avg_hld_num;
    }

    public void setAvg_hld_num(String avg_hld_num) {
        this.avg_hld_num = avg_hld_num;
    }

    public String getAvg_hld_num_chng() {
        return avg_hld_num_chng;
    }

    public void setAvg_hld_num_chng(String avg_hld_num_chng) {
        this.avg_hld_num_chng = avg_hld_num_chng;
    }

    public String getAvg_num() {
        return avg_num;
    }

    public void setAvg_num(String avg_num) {
        this.avg_num = avg_num;
    }

    public String getAvg_fl_num_chng() {
        return avg_fl_num_chng;
    }

    public void setAvg_fl_num_chng(String avg_fl_num_chng) {
        this.avg_fl_num_chng = avg_fl_num_chng;
    }

    public String getTclose() {
        return tclose;
    }

    public void setTclose(String tclose) {
        this.tclose = tclose;
    }

    public String getAvg_hld_val() {
        return avg_hld_val;
    }

    public void setAvg_hld_val(String avg_hld_val) {
        this.avg_hld_val = avg_hld_val;
    }

    /**
     * The getters for top_ten_shr_pct and tot_fl_shr_pct appear in the opposite order to the
     * fields. Order has no effect, but the similar names make it easy to wire the wrong pair.
     */
    public String getTop_ten_shr_pct() {
        return top_ten_shr_pct;
    }

    public void setTop_ten_shr_pct(String top_ten_shr_pct) {
        this.top_ten_shr_pct = top_ten_shr_pct;
    }

    public String getTot_fl_shr_pct() {
        return tot_fl_shr_pct;
    }

    public void setTot_fl_shr_pct(String tot_fl_shr_pct) {
        this.tot_fl_shr_pct = tot_fl_shr_pct;
    }

    public String getIndu_avg_holder() {
        return indu_avg_holder;
    }

    public void setIndu_avg_holder(String indu_avg_holder) {
        this.indu_avg_holder = indu_avg_holder;
    }
}
