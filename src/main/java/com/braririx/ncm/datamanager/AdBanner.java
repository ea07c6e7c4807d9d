/*
 * Holds one banner ad's title, image and link as serializable strings, each starting empty.
 */
package com.braririx.ncm.datamanager;

import java.io.Serializable;

/**
 * Banner广告
 */
public class AdBanner implements Serializable {
    public String mTitle = "";
    public String mImg = "";
    public String mUrl = "";

    public AdBanner() {
    }
}
