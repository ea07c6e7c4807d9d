/*
 * Holds a stock-detail response: a result string, one StockinfoBean with the stock's summary
 * values, and a list of ListBean rows. It only stores and returns values set on it, with no
 * parsing or calculation. No code here links the stock summary to the rows.
 */
package com.braririx.ncm.datamanager.simulationtraders;

import java.util.List;

/**
 * 个股详情列表的持有类
 */
public class GeGuItemDetailHoldin {
    private static final String TAG = "GeGuItemDetailHoldin";

    private String result;
    private StockinfoBean stockinfo;
    /**
     * Null until setList is called; setList stores the caller's list reference, so changes to that
     * list show through getList.
     */
    private List<ListBean> list;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public StockinfoBean getStockinfo() {
        return stockinfo;
    }

    public void setStockinfo(StockinfoBean stockinfo) {
        this.stockinfo = stockinfo;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Every field here is a String, including ones such as CLOSEPRICE and CHGRADIO that hold
     * numbers, so callers must parse them and handle null or non-numeric text themselves.
     */
    public static class StockinfoBean {
        private String CHGRADIO;
        private String CLOSEPRICE;
        private String CTYPEDES;
        private String SCODE;
        private String SNAME;
        private String TRADEDATE;
        private String TVALUE_CN;
        /**
         * TVOLUME and TVALUE_CN are likewise strings, with no unit or format imposed by this
         * class.
         */
        private String TVOLUME;

        public String getCHGRADIO() {
            return CHGRADIO;
        }

        public void setCHGRADIO(String CHGRADIO) {
            this.CHGRADIO = CHGRADIO;
        }

        public String getCLOSEPRICE() {
            return CLOSEPRICE;
        }

        public void setCLOSEPRICE(String CLOSEPRICE) {
            this.CLOSEPRICE = CLOSEPRICE;
        }

        public String getCTYPEDES() {
            return CTYPEDES;
        }

        public void setCTYPEDES(String CTYPEDES) {
            this.CTYPEDES = CTYPEDES;
        }

        public String getSCODE() {
            return SCODE;
        }

        public void setSCODE(String SCODE) {
            this.SCODE = SCODE;
        }

        public String getSNAME() {
            return SNAME;
        }

        public void setSNAME(String SNAME) {
            this.SNAME = SNAME;
        }

        public String getTRADEDATE() {
            return TRADEDATE;
        }

        public void setTRADEDATE(String TRADEDATE) {
            this.TRADEDATE = TRADEDATE;
        }

        public String getTVALUE_CN() {
            return TVALUE_CN;
        }

        public void setTVALUE_CN(String TVALUE_CN) {
            this.TVALUE_CN = TVALUE_CN;
        }

        public String getTVOLUME() {
            return TVOLUME;
        }

        public void setTVOLUME(String TVOLUME) {
            this.TVOLUME = TVOLUME;
        }
    }

    /**
     * One row of the list; its values are mostly strings, but NZ and RANK are ints that read 0
     * when never set.
     */
    public static class ListBean {
        private String BUY_VALUE;
        private String CGL;
        private String DEPARTMENT_NAME;
        private String JME;
        private int NZ;
        private int RANK;
        private String SALE_VALUE;
        /**
         * TRADEDATE is stored per row as well as in StockinfoBean; nothing checks that the two
         * agree.
         */
        private String TRADEDATE;
        private String TRADE_TYPE;

        public String getBUY_VALUE() {
            return BUY_VALUE;
        }

        public void setBUY_VALUE(String BUY_VALUE) {
            this.BUY_VALUE = BUY_VALUE;
        }

        public String getCGL() {
            return CGL;
        }

        public void setCGL(String CGL) {
            this.CGL = CGL;
        }

        public String getDEPARTMENT_NAME() {
            return DEPARTMENT_NAME;
        }

        public void setDEPARTMENT_NAME(String DEPARTMENT_NAME) {
            this.DEPARTMENT_NAME = DEPARTMENT_NAME;
        }

        public String getJME() {
            return JME;
        }

        public void setJME(String JME) {
            this.JME = JME;
        }

        public int getNZ() {
            return NZ;
        }

        public void setNZ(int NZ) {
            this.NZ = NZ;
        }

        /**
         * RANK is returned as set; nothing in this class sorts rows by it, so list order is
         * whatever the setter received.
         */
        public int getRANK() {
            return RANK;
        }

        public void setRANK(int RANK) {
            this.RANK = RANK;
        }

        public String getSALE_VALUE() {
            return SALE_VALUE;
        }

        public void setSALE_VALUE(String SALE_VALUE) {
            this.SALE_VALUE = SALE_VALUE;
        }

        public String getTRADEDATE() {
            return TRADEDATE;
        }

        public void setTRADEDATE(String TRADEDATE) {
            this.TRADEDATE = TRADEDATE;
        }

        /**
         * Last field of the row; as with the others, any string or null passes through unchanged.
         */
        public String getTRADE_TYPE() {
            return TRADE_TYPE;
        }

        public void setTRADE_TYPE(String TRADE_TYPE) {
            this.TRADE_TYPE = TRADE_TYPE;
        }
    }
}
