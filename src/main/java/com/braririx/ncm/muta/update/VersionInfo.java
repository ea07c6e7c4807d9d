/*
 * Holds one parsed update description: the new version name and code, release-note lines, a
 * force-install flag and a download address. getDescription joins the notes and ends each one with
 * a newline.
 */
package com.braririx.ncm.muta.update;

import java.util.ArrayList;

/**
 * 描述:版本信息
 */

public class VersionInfo {
    public String mNewVersionName = "1.0.0";
    public int mNewVersionCode = 1;
    public ArrayList<String> mVersionInfos = new ArrayList<>();
    public boolean forceInstall = true;
    public String mDownloadUrl = "";

    public VersionInfo() {
    }

    public String getDescription() {
        StringBuilder builder = new StringBuilder();
        for (String mVersionInfo : mVersionInfos) {
            builder.append(mVersionInfo);
            builder.append("\n");
        }
        return builder.toString();
    }
}
