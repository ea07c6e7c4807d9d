package com.braririx.ncm.aview.JP_JQR.data;

import java.util.List;

/**
 * A robot's trades of one trade date (a ms time stamp, as the robot history sends it), built by the
 * trade screens from the robot history.
 */
public class JiaoYiJLData {
    private long tradeDate;
    private List<JiaoYiJL_TwoData> jiaoYiJL_twoData;

    public long getTradeDate() {
        return tradeDate;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = Long.parseLong(tradeDate);
    }

    public List<JiaoYiJL_TwoData> getJiaoYiJL_twoData() {
        return jiaoYiJL_twoData;
    }

    public void setJiaoYiJL_twoData(List<JiaoYiJL_TwoData> jiaoYiJL_twoData) {
        this.jiaoYiJL_twoData = jiaoYiJL_twoData;
    }
}
