/*
 * Mutable, serializable holder for one adviser's profile plus the viewer's two integer flags, so
 * the whole object can travel in an Intent or Bundle between screens. A caller fills it field by
 * field through the setters, copying from a list row and from a user-info answer. Agentid and
 * status have setters but no getters, so they can be written here but not read back through this
 * class.
 */
package com.braririx.ncm.home.been;

import java.io.Serializable;

/**
 * An adviser (live-cast host) as passed to LivingMainActivity, built from an /Forum/IAList row plus
 * the viewer's agreement and reply flags from /Forum/UserInfo.
 */
public class LivingMasterItemBean implements Serializable {

    /**
     * The user id is an int while the agent id is a string, matching the types of NewLivingList's
     * row fields, so copying needs no conversion.
     */
    private int userid;
    private String agentid;
    private String nickname;
    private String icon;
    private String status;
    private String tags;
    private String follows;
    private String views;
    private String certificate;
    private String introduction;
    /**
     * Both flags are plain ints copied from LivingUserInfoBeen's data block, so callers compare
     * them with the server's numeric values rather than treating them as booleans.
     */
    private int agreementconfirmed;
    /**
     * Every field is a String or an int, which keeps Serializable working; a new field of a type
     * that is not serializable would make passing this object through a Bundle fail.
     */
    private int allowreplay;

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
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

    public int getAgreementconfirmed() {
        return agreementconfirmed;
    }

    public void setAgreementconfirmed(int agreementconfirmed) {
        this.agreementconfirmed = agreementconfirmed;
    }

    public int getAllowreplay() {
        return allowreplay;
    }

    public void setAllowreplay(int allowreplay) {
        this.allowreplay = allowreplay;
    }
}
