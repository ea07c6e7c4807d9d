package com.braririx.ncm.datamanager.me;

/**
 * Reply of a photo upload: {photoid}.
 */
public class UpdataPhotoItem {
    private String photoid;

    public String getPhotoid() {
        return photoid;
    }
}
