package com.braririx.ncm.Util;

/**
 * Hosts and paths of the company's web APIs. A path that ends with "/" is followed by an id.
 */
public class UrlTools {
    public static final String URL_v2 = "http://v2.example/";
    public static final String URL_v3 = "http://v3.example/";
    public static final String URL_vhtml = "http://vhtml.example/";
    public static final String URL_sss = "http://news.example/";
    public static final String URL_sss_f = "http://news.example/";
    public static final String lessons_cpf10 = "http://courses.example";

    /**
     * Product id: the stock code prefix "600", also the product level a new guest starts with.
     */
    public static final String PRID = "600";

    /**
     * Client credentials for the AccessToken and Cpapi_Token logins.
     */
    public static final String client_id = "CLIENT_ID_HERE";
    public static final String client_secret = "CLIENT_SECRET_HERE";

    // URL_v2
    public static final String AccessToken = "AccessToken";
    public static final String Info = "Info/";
    public static final String Profile = "Profile/";
    public static final String Profile_ex = "Profile/ex/";
    public static final String Photorecognize = "Photorecognize";
    public static final String Idcard = "Idcard/";
    public static final String Contract = "Contract/";
    public static final String Evaluation = "Evaluation/";
    public static final String Cust_Contract = "Cust/Contract/";
    public static final String Cust_Order = "Cust/Order/";
    public static final String Cust_Orders = "Cust/Orders/";
    public static final String Cust_orderlist = "Cust/orderlist/";
    public static final String Cust_Verify = "Cust/Verify/";
    public static final String Cust_Verification = "Cust/Verification/";
    public static final String Cust_Evaluate = "Cust/Evaluate/";
    public static final String Cust_CancelOrder = "Cust/CancelOrder/";
    public static final String Agent_RefundApply = "Agent/RefundApply/";
    public static final String Agent_ConfirmRefundApply = "Agent/ConfirmRefundApply/";
    public static final String AgentExtend = "AgentExtend";
    public static final String goodsbyuseridcs = "goodsbyuseridcs/";

    // URL_v3
    public static final String Cpapi_Token = "Cpapi/Token";
    public static final String Article_page = "Article/page";
    public static final String Article_XinWen_page = "Article/XinWen/page";
    public static final String Article_GetColumn = "Article/GetColumn/";
    public static final String Article_stockpool = "Article/stockpool";
    public static final String Article_GetCounselor = "Article/GetCounselor/";
    public static final String Article_getPlatelist = "Article/getPlatelist";
    public static final String Article_getCigIconlist = "Article/getCigIconlist";
    public static final String Article_registerUser = "Article/registerUser";
    public static final String SmsMessage_getVerify = "SmsMessage/getVerify/";
    public static final String SmsMessage_resetPassword = "SmsMessage/resetPassword";
    public static final String setThirdUser = "setThirdUser";
    public static final String GetProduct = "GetProduct";

    // URL_sss
    public static final String getChannelNewsList = "getChannelNewsList";

    /**
     * NumType of a course screen opened with the counselor already in the intent.
     */
    public static final String Teacher_ac = "Teacher_ac";

    /**
     * Request code of the contract screen, and the result code it finishes with once signed.
     */
    public static final int other_three = 3;
    public static final int OTHER_THREE = 3;

    /**
     * Screen flags shared between screens.
     */
    public static boolean panduan = false;
    public static boolean qm11 = false;
}
