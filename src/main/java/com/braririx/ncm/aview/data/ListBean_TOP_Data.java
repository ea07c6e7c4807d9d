/*
 * Read-only adviser for the carousel. The followed field is text as sent, not a boolean, so
 * compare it as a string.
 */
package com.braririx.ncm.aview.data;

/**
 * One adviser of the carousel of /Forum/IAList ("top").
 */
public class ListBean_TOP_Data {
    private String nickname;
    private String icon;
    private String introduction;
    private String followed;

    public String getNickname() {
        return nickname;
    }

    public String getIcon() {
        return icon;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getFollowed() {
        return followed;
    }
}
