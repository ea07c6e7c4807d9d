/*
 * Built by the client through setters alone and sent as a survey answer sheet; QaBean wraps one
 * question-and-answer pair with both getters and setters.
 */
package com.braririx.ncm.datamanager.me;

import java.util.Map;

/**
 * Survey answers sent to the server: {nid, username, qa:{questionid: answerid}}.
 */
public class AnswerDataItem {
    private int nid;
    private String username;
    /**
     * Keyed by question id, so each question holds one answer; putting the same id again replaces
     * the earlier answer, e.g. {3: 12} answers question 3 with answer 12.
     */
    private Map<Integer, Integer> qa;

    public void setNid(int nid) {
        this.nid = nid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setQa(Map<Integer, Integer> qa) {
        this.qa = qa;
    }

    /**
     * One chosen answer of one question.
     */
    public static class QaBean {
        private int questionid;
        private int answerid;

        public int getQuestionid() {
            return questionid;
        }

        public void setQuestionid(int questionid) {
            this.questionid = questionid;
        }

        public int getAnswerid() {
            return answerid;
        }

        public void setAnswerid(int answerid) {
            this.answerid = answerid;
        }
    }
}
