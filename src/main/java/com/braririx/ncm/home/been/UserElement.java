/*
 * Parses a user profile JSON object into public string fields. It also fills a nested
 * UserAnswerElement for the latest evaluation and takes the order id of the first lastcontract
 * entry. toTwo then copies the result into a UserElement_Two, flattening the answer fields onto
 * it.
 */
package com.braririx.ncm.home.been;

import com.braririx.ncm.home.base.BaseElement;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserElement extends BaseElement{
    /**
     * Most fields start as "", so reads before parseJson give empty text, while mUserPhone and
     * mUserIDDate start null. After parseJson, each of these fields is set, with "" for keys the
     * object lacks, because optString never returns null.
     */
    public String mUserId = "";
    public String mUserName = "";
    public String mUserSex = "";
    public String mUserNational = "";
    public String mUserCareer = "";
    public String mUserController = "";
    public String mUserBeneficiary = "";
    public String mUserCompany = "";
    public String mUserPost = "";
    public String mUserEducation = "";
    public String mUserAddress = "";
    public String mUserEmail = "";
    public String mUserPhone;
    public String mUserIDNumber = "";
    public String mUserIDDate;
    public String mUserIDFrontUrl = "";
    public String mUserIDBackUrl = "";
    public String mUserIDHandUrl = "";
    public String mUserAge = "";

    /**
     * Created up front so that toTwo can read it without a null check. When lastevaluationresult
     * is missing, it keeps its earlier values: for a fresh element, mAnswerId is "" and the rest
     * are null.
     */
    public UserAnswerElement mUserLastAnswer = new UserAnswerElement();

    public String mUserOrderId = "";

    @Override
    public void parseJson(JSONObject jsonObj) throws Exception {
        mUserId = jsonObj.optString("userid");
        mUserName = jsonObj.optString("name");
        mUserSex = jsonObj.optString("gender");
        mUserNational = jsonObj.optString("nationality");
        mUserCareer = jsonObj.optString("career");
        mUserController = jsonObj.optString("controller");
        mUserBeneficiary = jsonObj.optString("beneficiary");
        mUserCompany = jsonObj.optString("workunit");
        mUserPost = jsonObj.optString("workpost");
        mUserEducation = jsonObj.optString("education");
        mUserAddress = jsonObj.optString("address");
        mUserEmail = jsonObj.optString("email");
        mUserPhone = jsonObj.optString("mobilephone");
        mUserIDNumber = jsonObj.optString("idnum");
        mUserIDDate = jsonObj.optString("idexpires");
        mUserIDFrontUrl = jsonObj.optString("frontphotoid");
        mUserIDBackUrl = jsonObj.optString("backphotoid");
        mUserIDHandUrl = jsonObj.optString("handheldphotoid");
        mUserAge = jsonObj.optString("age");

        JSONObject answerObj = jsonObj.optJSONObject("lastevaluationresult");
        if (answerObj != null) {
            mUserLastAnswer.parseJson(answerObj);
        }

        JSONArray orders = jsonObj.optJSONArray("lastcontract");

        // Only the first lastcontract entry is read. A missing or empty array leaves mUserOrderId
        // unchanged, which is "" for a fresh element.
        if (orders != null && orders.length() != 0) {
            JSONObject item = (JSONObject) orders.get(0);
            if (item != null) {
                mUserOrderId = item.optString("orderid");
            }

        }
    }

    /** The same profile in the form the application keeps ({@code MyApplication.setmUser}). */
    public UserElement_Two toTwo() {
        // Copies reference by reference. Because the values are immutable strings, later
        // reassigning this element's fields does not affect u.
        UserElement_Two u = new UserElement_Two();
        u.mUserId = mUserId;
        u.mUserName = mUserName;
        u.mUserSex = mUserSex;
        u.mUserNational = mUserNational;
        u.mUserCareer = mUserCareer;
        u.mUserController = mUserController;
        u.mUserBeneficiary = mUserBeneficiary;
        u.mUserCompany = mUserCompany;
        u.mUserPost = mUserPost;
        u.mUserEducation = mUserEducation;
        u.mUserAddress = mUserAddress;
        u.mUserEmail = mUserEmail;
        u.mUserPhone = mUserPhone;
        u.mUserIDNumber = mUserIDNumber;
        u.mUserIDDate = mUserIDDate;
        u.mUserIDFrontUrl = mUserIDFrontUrl;
        u.mUserIDBackUrl = mUserIDBackUrl;
        u.mUserIDHandUrl = mUserIDHandUrl;
        u.mUserOrderId = mUserOrderId;
        // The five fields of mUserLastAnswer are flattened onto u's own mAnswer fields instead of
        // being kept as a nested object.
        u.mAnswerId = mUserLastAnswer.mAnswerId;
        u.mAnswerScore = mUserLastAnswer.mAnswerScore;
        u.mAnswerType = mUserLastAnswer.mAnswerType;
        u.mAnswerInfo = mUserLastAnswer.mAnswerInfo;
        u.mAnswerDate = mUserLastAnswer.mAnswerDate;
        return u;
    }
}
