/*
 * Holder of the risk questionnaire: questions, each with an id, text, a multiple-choice flag and a
 * list of options with id, name and score. The outer class declares no fields, so callers use the
 * nested DataBean directly as the type of the data.
 */
package com.braririx.ncm.home.been;

import java.util.List;

/**
 * The risk questionnaire: {questionList[{qid, question, ismultiple, answerList[{oid, optionname,
 * optionscore}]}]}.
 */
public class RiskQuestion {

    public static class DataBean {
        private List<QuestionListBean> questionList;

        public List<QuestionListBean> getQuestionList() {
            return questionList;
        }

        public static class QuestionListBean {
            private int qid;
            private String question;
            /**
             * A primitive boolean, so a question whose JSON omits the flag reads as false, meaning
             * a single choice.
             */
            private boolean ismultiple;
            private List<AnswerListBean> answerList;

            public int getQid() {
                return qid;
            }

            public String getQuestion() {
                return question;
            }

            public boolean getIsmultiple() {
                return ismultiple;
            }

            public List<AnswerListBean> getAnswerList() {
                return answerList;
            }

            /**
             * Option ids are ints here, while UploadQuestion's QaBean keeps ids as strings, so
             * building an answer means converting oid and qid to text.
             */
            public static class AnswerListBean {
                private int oid;
                private String optionname;
                private int optionscore;

                public int getOid() {
                    return oid;
                }

                public String getOptionname() {
                    return optionname;
                }
            }
        }
    }
}
