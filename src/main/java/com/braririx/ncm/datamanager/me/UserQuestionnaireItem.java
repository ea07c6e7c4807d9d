package com.braririx.ncm.datamanager.me;

/**
 * Whether the user has answered the questionnaire: {result, data:{isanswer}}.
 */
public class UserQuestionnaireItem {
    private String result;
    private DataBean data;

    public String getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean isanswer;

        public boolean isIsanswer() {
            return isanswer;
        }
    }
}
