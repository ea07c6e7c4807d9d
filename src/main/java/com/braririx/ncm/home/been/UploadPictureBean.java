package com.braririx.ncm.home.been;

/**
 * The answer to a photo upload: {data{photoid}}.
 */
public class UploadPictureBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String photoid;

        public String getPhotoid() {
            return photoid;
        }
    }
}
