package com.braririx.ncm.aview.F10;

/**
 * An adviser's course page of the lesson web app (extra "authorId").
 */
public class Teacher_WebVideo_Activity extends Icon_WebVideo_Activity {

    @Override
    protected String pagePath() {
        return "/#/pages/course/index?teacheridmain=" + getIntent().getStringExtra("authorId");
    }
}
