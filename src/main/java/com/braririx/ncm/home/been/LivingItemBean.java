/*
 * Serializable holder for one list entry's user data, with a getter and setter per field. An
 * instance can travel in a Bundle or Intent extra and be read back, for example with
 * BaseFragment.getBundleSerializable.
 */
package com.braririx.ncm.home.been;

import java.io.Serializable;

/**
 * Serialization walks every field, so the four Object-typed fields must hold Serializable values
 * or null when written, otherwise writing throws NotSerializableException.
 */
public class LivingItemBean  implements Serializable{

    private int userid;
    private String username;
    private String nickname;
    private String icon;
    /**
     * email, introduction, certificate and tags are typed Object, so callers must cast what the
     * getters return, and the setters accept any value.
     */
    private Object email;
    private Object introduction;
    private Object certificate;
    private Object tags;
    /**
     * The int fields default to 0 until set, so an unset count or flag reads as 0 rather than as
     * missing.
     */
    private int follows;
    private int credits;
    private int istop;
    private int incasting;

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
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

    public Object getEmail() {
        return email;
    }

    public void setEmail(Object email) {
        this.email = email;
    }

    public Object getIntroduction() {
        return introduction;
    }

    public void setIntroduction(Object introduction) {
        this.introduction = introduction;
    }

    public Object getCertificate() {
        return certificate;
    }

    public void setCertificate(Object certificate) {
        this.certificate = certificate;
    }

    public Object getTags() {
        return tags;
    }

    public void setTags(Object tags) {
        this.tags = tags;
    }

    public int getFollows() {
        return follows;
    }

    public void setFollows(int follows) {
        this.follows = follows;
    }

    public int getCredits() {
        return credits;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }

    public int getIstop() {
        return istop;
    }

    public void setIstop(int istop) {
        this.istop = istop;
    }

    public int getIncasting() {
        return incasting;
    }

    public void setIncasting(int incasting) {
        this.incasting = incasting;
    }
}
