/*
 * Holder of questionnaire answers, one QaBean per question. The outer class declares no fields, so
 * callers build and send lists of the nested QaBean themselves.
 */
package com.braririx.ncm.home.been;

/**
 * The answers of the risk questionnaire, one {@link QaBean} per question.
 */
public class UploadQuestion {

    public static class QaBean {
        /**
         * The question and answer ids are strings here, while RiskQuestion gives them as ints, so
         * they are converted when each answer is recorded.
         */
        private String questionid;
        private String answerid;
        private int optionscore;

        public String getQuestionid() {
            return questionid;
        }

        public void setQuestionid(String questionid) {
            this.questionid = questionid;
        }

        public String getAnswerid() {
            return answerid;
        }

        public void setAnswerid(String answerid) {
            this.answerid = answerid;
        }

        public int getOptionscore() {
            return optionscore;
        }
    }
}
