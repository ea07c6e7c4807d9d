package com.braririx.ncm.xuangu_discovery.activity.data;

/**
 * One product of the user, from URL_v3 GetProduct: {prdId, prdName, userId, endTime, status}
 * (status "1" = still valid).
 */
public class Login_userProductOuts_Data {
    private String prdId;
    private String prdName;
    private String userId;
    private String endTime;
    private String status;

    public String getPrdId() {
        return prdId;
    }

    public String getPrdName() {
        return prdName;
    }

    public String getUserId() {
        return userId;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStatus() {
        return status;
    }
}
