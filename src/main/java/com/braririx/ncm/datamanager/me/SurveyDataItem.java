/*
 * Nests a questionnaire as survey, then questions, then answer choices, all read-only; a missing
 * list key leaves that list null rather than empty.
 */
package com.braririx.ncm.datamanager.me;

import java.util.List;

/**
 * 问卷: {result, title, questions:[{questionid, questiontitle, answer:[{answerid, answertitle}]}]}.
 */
public class SurveyDataItem {
    private String result;
    private String title;
    private List<QuestionsBean> questions;

    public String getResult() {
        return result;
    }

    public String getTitle() {
        return title;
    }

    public List<QuestionsBean> getQuestions() {
        return questions;
    }

    public static class QuestionsBean {
        /**
         * Used as the key of AnswerDataItem's qa map when the answers are sent back.
         */
        private int questionid;
        private String questiontitle;
        private List<AnswerBean> answer;

        public int getQuestionid() {
            return questionid;
        }

        public String getQuestiontitle() {
            return questiontitle;
        }

        public List<AnswerBean> getAnswer() {
            return answer;
        }

        public static class AnswerBean {
            /**
             * Stored as the value under its question's id in that qa map, so each question gets
             * one choice.
             */
            private int answerid;
            private String answertitle;

            public int getAnswerid() {
                return answerid;
            }

            public String getAnswertitle() {
                return answertitle;
            }
        }
    }
}
