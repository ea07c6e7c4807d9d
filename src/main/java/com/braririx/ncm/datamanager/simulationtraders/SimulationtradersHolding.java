/*
 * Holds a simulated-trading holdings response: a total count, a result string and a list of
 * ListBean rows. The outer class and ListBean both implement Serializable, so a populated object
 * can go through Java serialization as long as the list implementation it holds is serializable
 * too.
 */
package com.braririx.ncm.datamanager.simulationtraders;

import java.io.Serializable;
import java.util.List;

/**
 * 模拟操盘持仓列表实体类
 */
public class SimulationtradersHolding implements Serializable {
    private static final String TAG = "SimulationtradersHolding";

    /**
     * Stored separately from the list, so it can differ from list.size(); nothing here recomputes
     * it.
     */
    private int total;
    private String result;
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Must stay Serializable: without it, serializing the outer object with a non-empty list would
     * throw NotSerializableException.
     */
    public static class ListBean implements Serializable {
        /**
         * RN and TRANSCODE are doubles, so a whole-number value such as 3 reads back as 3.0.
         */
        private double RN;
        private String SCODE;
        private String SNAME;
        private String CTYPEDES;
        private String TRADEDATE;
        private double JMMONEY;
        /**
         * CLOSEPRICE is a String while CHGRADIO and JMMONEY are doubles; code that compares or
         * formats them has to convert accordingly.
         */
        private String CLOSEPRICE;
        private double CHGRADIO;
        /**
         * JG and NZ are ints and read 0 when never set.
         */
        private int JG;
        private int NZ;
        private double TRANSCODE;
        private String CGL;


        public double getTRANSCODE() {
            return TRANSCODE;
        }

        public void setTRANSCODE(double TRANSCODE) {
            this.TRANSCODE = TRANSCODE;
        }

        public double getRN() {
            return RN;
        }

        public void setRN(double RN) {
            this.RN = RN;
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

        public String getCTYPEDES() {
            return CTYPEDES;
        }

        public void setCTYPEDES(String CTYPEDES) {
            this.CTYPEDES = CTYPEDES;
        }

        public String getTRADEDATE() {
            return TRADEDATE;
        }

        public void setTRADEDATE(String TRADEDATE) {
            this.TRADEDATE = TRADEDATE;
        }

        public double getJMMONEY() {
            return JMMONEY;
        }

        public void setJMMONEY(double JMMONEY) {
            this.JMMONEY = JMMONEY;
        }


        public String getCLOSEPRICE() {
            return CLOSEPRICE;
        }

        public void setCLOSEPRICE(String CLOSEPRICE) {
            this.CLOSEPRICE = CLOSEPRICE;
        }


        public double getCHGRADIO() {
            return CHGRADIO;
        }

        public void setCHGRADIO(double CHGRADIO) {
            this.CHGRADIO = CHGRADIO;
        }


        public int getJG() {
            return JG;
        }

        public void setJG(int JG) {
            this.JG = JG;
        }


        public int getNZ() {
            return NZ;
        }

        public void setNZ(int NZ) {
            this.NZ = NZ;
        }

        public String getCGL() {
            return CGL;
        }

        public void setCGL(String CGL) {
            // CGL is kept as text, as in GeGuItemDetailHoldin.ListBean.
            this.CGL = CGL;
        }

    }
}
