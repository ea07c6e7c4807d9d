/*
 * Holds a list response of ListBean rows together with a result string and a total count, with no
 * logic beyond getters and setters.
 */
package com.braririx.ncm.datamanager.simulationtraders;

import java.util.List;

/**
 * 订单营业部持有list
 */
public class YingYeBuItemHolding {
    private static final String TAG = "YingYeBuItemHolding";

    private String result;
    /**
     * Independent of the list size; it is whatever value was set.
     */
    private int total;
    private List<ListBean> list;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Stores the given reference; getList returns null until this is called.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Every numeric field here is a double, so whole-number values such as CODENUM or BSCNT come
     * back with a fractional part (5 reads as 5.0) and need casting before use as an int.
     */
    public static class ListBean {
        private double BSCNT;
        private double CODENUM;
        /**
         * The only text field in the row; it is null when never set.
         */
        private String DEPARTMENT_NAME;
        private double RN;
        private double SZFD;
        private double SZGL;
        private double SZNUM;

        public double getBSCNT() {
            return BSCNT;
        }

        public void setBSCNT(double BSCNT) {
            this.BSCNT = BSCNT;
        }

        public double getCODENUM() {
            return CODENUM;
        }

        public void setCODENUM(double CODENUM) {
            this.CODENUM = CODENUM;
        }

        public String getDEPARTMENT_NAME() {
            return DEPARTMENT_NAME;
        }

        public void setDEPARTMENT_NAME(String DEPARTMENT_NAME) {
            this.DEPARTMENT_NAME = DEPARTMENT_NAME;
        }

        /**
         * RN is a double here too, so indexing by it needs an explicit conversion.
         */
        public double getRN() {
            return RN;
        }

        public void setRN(double RN) {
            this.RN = RN;
        }

        public double getSZFD() {
            return SZFD;
        }

        public void setSZFD(double SZFD) {
            this.SZFD = SZFD;
        }

        public double getSZGL() {
            return SZGL;
        }

        public void setSZGL(double SZGL) {
            this.SZGL = SZGL;
        }

        public double getSZNUM() {
            return SZNUM;
        }

        public void setSZNUM(double SZNUM) {
            this.SZNUM = SZNUM;
        }
    }
}
