/*
 * Holds one adviser row, with every field kept as the text the server sends. Because it is
 * Serializable, a whole row can travel in an intent extra. Setters let a caller build a row from
 * parts instead of from JSON. Counts such as follows and views are strings, so they must be parsed
 * before any arithmetic.
 */
package com.braririx.ncm.aview.data;

import java.io.Serializable;

/**
 * One adviser row of /Forum/IAList ("list"), also the selected adviser TouGu_TwoFragment builds.
 */
public class ListBean_Data implements Serializable {
    private String userid;
    private String agentid;
    private String nickname;
    private String icon;
    /**
     * Kept as raw text; any meaning of its values is decided by the screens that read it.
     */
    private String status;
    private String tags;
    /**
     * Follow count as text, for example "120". Parse it before adding to it.
     */
    private String follows;
    private String views;
    private String certificate;
    private String introduction;
    /**
     * This field and allowreplay have setters but no getters in this class.
     */
    private String agreementconfirmed;
    private String allowreplay;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAgentid() {
        return agentid;
    }

    public void setAgentid(String agentid) {
        this.agentid = agentid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getFollows() {
        return follows;
    }

    public void setFollows(String follows) {
        this.follows = follows;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setAgreementconfirmed(String agreementconfirmed) {
        this.agreementconfirmed = agreementconfirmed;
    }

    public void setAllowreplay(String allowreplay) {
        this.allowreplay = allowreplay;
    }
}
