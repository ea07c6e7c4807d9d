package com.braririx.ncm.aview.data;

import java.io.Serializable;

/**
 * An adviser as the v3 service describes one (Article/GetCounselor and an article's counselors):
 * {id, nickName, icon, tags, certificate, follows}.
 */
public class TeacherData implements Serializable {
    private String id;
    private String nickName;
    private String icon;
    private String tags;
    private String certificate;
    private String follows;

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getIcon() {
        return icon;
    }

    public String getTags() {
        return tags;
    }

    public String getCertificate() {
        return certificate;
    }

    public String getFollows() {
        return follows;
    }
}
