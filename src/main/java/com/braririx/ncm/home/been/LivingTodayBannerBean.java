package com.braririx.ncm.home.been;

/**
 * The live-room banner answer of /Forum/TopLiveCast; only its arrival is used.
 */
public class LivingTodayBannerBean {

    private String result;
}
