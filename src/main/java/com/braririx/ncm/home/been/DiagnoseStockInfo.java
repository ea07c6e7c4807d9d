package com.braririx.ncm.home.been;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of /Eval/StockEvaluation: result "1" and one entry per category, type_id 0 being the
 * overall score and 1 to 5 the radar categories, each with its indicators. Passed whole to the
 * detail pages as a Serializable argument.
 */
public class DiagnoseStockInfo implements Serializable {
    private String result;
    private List<DataBean> data;

    public String getResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int type_id;
        private String type_name;
        private int score;
        private String percentrank;
        private String evaluate;
        private List<IndicatorsBean> indicators;

        public int getType_id() {
            return type_id;
        }

        public String getType_name() {
            return type_name;
        }

        public int getScore() {
            return score;
        }

        public String getPercentrank() {
            return percentrank;
        }

        public String getEvaluate() {
            return evaluate;
        }

        public List<IndicatorsBean> getIndicators() {
            return indicators;
        }

        public static class IndicatorsBean implements Serializable {
            private String ind_name;
            private String ind_evaluation;
            private int ind_value;
            /** Row kind of the detail list: 3 category header, 4 closing point, else an indicator. */
            private int type;

            public String getInd_name() {
                return ind_name;
            }

            public void setInd_name(String ind_name) {
                this.ind_name = ind_name;
            }

            public String getInd_evaluation() {
                return ind_evaluation;
            }

            public void setInd_evaluation(String ind_evaluation) {
                this.ind_evaluation = ind_evaluation;
            }

            public int getInd_value() {
                return ind_value;
            }

            public void setInd_value(int ind_value) {
                this.ind_value = ind_value;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}
