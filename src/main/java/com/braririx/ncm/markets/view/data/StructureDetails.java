/*
 * Holds one period's figures about a stock's holder base as text. A group of capitalized fields,
 * DateTimes through FolwCapital, sits beside a group of snake_case fields from stockcode to
 * indu_avg_holder. Nothing links the two groups: each field has its own getter and setter, and no
 * method parses a number or derives one value from another. The snake_case fields repeat those of
 * Top10numberChanges name for name, but the two classes share no type, so moving a record between
 * them means copying each field. The class does not implement Serializable.
 */
package com.braririx.ncm.markets.view.data;

public class StructureDetails {
    private String DateTimes;//时间
    private String ShareholderNum;//股东人数
    /**
     * ChangeRate is stored exactly as supplied, and nothing here converts or checks its format,
     * such as a percent sign against a plain fraction.
     */
    private String ChangeRate;//变动率
    private String AvgHolding;//平均持股
    private String rn;
    private String GeneralCapital;//总股本
    /**
     * The misspelling in FolwCapital carries into its accessors (getFolwCapital), so any key
     * matching by name must use it as written.
     */
    private String FolwCapital;//流通股
    private String stockcode;
    private String enddate;//股权登记日期
    private String tot_holder;//股东总户数
    /**
     * The _chng fields hold a change against an earlier period as given. The object keeps no
     * earlier record, so it cannot recompute or check these values.
     */
    private String tot_holder_chng;//比较上期增减
    private String avg_hld_num;//平均持股数
    private String avg_hld_num_chng;//比较上期增减-6
    private String avg_num;//户均持机流通股(股)
    private String avg_fl_num_chng;//比较上期增减-8
    private String tclose;//公告收盘价
    private String avg_hld_val;//户均持有市值(元)
    /**
     * Both percentage fields are plain text, and the class does not check that they lie between 0
     * and 100 or that they agree with each other.
     */
    private String tot_fl_shr_pct;//合计持有(股)占流通股比例(%)
    private String top_ten_shr_pct;//十大股东持有占流通股比例(%)
    /**
     * A field left unset reads back as null, so callers that format or parse these values need a
     * null check.
     */
    private String indu_avg_holder;//行业户均持有股数


    public String getDateTimes() {
        return DateTimes;
    }

    public void setDateTimes(String dateTimes) {
        DateTimes = dateTimes;
    }

    public String getShareholderNum() {
        return ShareholderNum;
    }

    public void setShareholderNum(String shareholderNum) {
        ShareholderNum = shareholderNum;
    }

    public String getChangeRate() {
        return ChangeRate;
    }

    public void setChangeRate(String changeRate) {
        ChangeRate = changeRate;
    }

    public String getAvgHolding() {
        return AvgHolding;
    }

    public void setAvgHolding(String avgHolding) {
        AvgHolding = avgHolding;
    }

    public String getRn() {
        return rn;
    }

    public void setRn(String rn) {
        this.rn = rn;
    }

    public String getGeneralCapital() {
        return GeneralCapital;
    }

    public void setGeneralCapital(String generalCapital) {
        GeneralCapital = generalCapital;
    }

    public String getFolwCapital() {
        return FolwCapital;
    }

    public void setFolwCapital(String folwCapital) {
        FolwCapital = folwCapital;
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

    public String getTot_fl_shr_pct() {
        return tot_fl_shr_pct;
    }

    public void setTot_fl_shr_pct(String tot_fl_shr_pct) {
        this.tot_fl_shr_pct = tot_fl_shr_pct;
    }

    public String getTop_ten_shr_pct() {
        return top_ten_shr_pct;
    }

    public void setTop_ten_shr_pct(String top_ten_shr_pct) {
        this.top_ten_shr_pct = top_ten_shr_pct;
    }

    public String getIndu_avg_holder() {
        return indu_avg_holder;
    }

    public void setIndu_avg_holder(String indu_avg_holder) {
        this.indu_avg_holder = indu_avg_holder;
    }
}
