package com.braririx.ncm.datamanager.me;

/**
 * Reply with the two comments shown after signing up: {result, comment1, comment2}.
 */
public class QuestionDataItem {
    private String result;
    private String comment1;
    private String comment2;

    public String getResult() {
        return result;
    }

    public String getComment1() {
        return comment1;
    }

    public String getComment2() {
        return comment2;
    }
}
