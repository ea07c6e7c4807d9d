/*
 * Serializable value object holding one user's order references, profile and identity details,
 * three ID-related URL strings and assessment answer data, all as strings. Every field is public
 * and also has a plain getter/setter pair, so callers may use either and nothing validates or
 * converts values. In the screens shown, the current instance comes from the application object,
 * and instances also travel between activities as a Serializable Intent extra, from which the
 * result screens read the answer score, type and info.
 */
package com.braririx.ncm.home.been;

import java.io.Serializable;

/**
 * Implementing Serializable is what lets an instance travel as the "answerEl" Intent extra read by
 * the score result screens; every field is a String, so default serialization covers the whole
 * object.
 */
public class UserElement_Two implements Serializable {
    /**
     * The three order-related fields have no initializer and therefore start as null, unlike most
     * profile fields below.
     */
    public String orderid;
    public String mUserOrderId;
    public String contracts;

    /**
     * Profile fields from here on start as empty strings, so unset values read back as "" rather
     * than null; the risk warning document URL is built by appending mUserId directly.
     */
    public String mUserId = "";
    public String mUserName = "";
    public String mUserSex = "";
    /**
     * mUserPhone and, further down, mUserIDDate have no initializer and start as null, so callers
     * that concatenate or parse them must handle null.
     */
    public String mUserPhone;
    public String mUserNational = "";
    public String mUserCareer = "";
    public String mUserController = "";
    public String mUserBeneficiary = "";
    public String mUserCompany = "";
    public String mUserPost = "";
    public String mUserEducation = "";
    public String mUserAddress = "";
    public String mUserEmail = "";
    public String mUserIDNumber = "";
    public String mUserIDDate;
    public String mUserIDFrontUrl = "";
    public String mUserIDBackUrl = "";
    public String mUserIDHandUrl = "";
    /**
     * mAnswerId is appended to the evaluation and appropriateness document URLs in the tip popup;
     * it starts empty.
     */
    public String mAnswerId = "";
    /**
     * Stored as text but parsed with Float.valueOf by the result screens, which band it at 20 and
     * 54; it starts null, so it must hold a numeric string before such an instance is shown there,
     * or parsing throws.
     */
    public String mAnswerScore;
    /**
     * Shown as-is as the result type heading, while mAnswerInfo below is shown as the hint text.
     */
    public String mAnswerType;
    public String mAnswerInfo;
    public String mAnswerDate;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String  getContracts() {
        return this.contracts;
    }

    public void setContracts( String  contracts) {
        this.contracts = contracts;
    }
    /**
     * Accessors keep the field's m prefix in their names; each just returns or assigns the field,
     * and writing the public field directly has the same effect.
     */
    public String getmUserOrderId() {
        return mUserOrderId;
    }

    public void setmUserOrderId(String mUserOrderId) {
        this.mUserOrderId = mUserOrderId;
    }

    public String getmUserId() {
        return mUserId;
    }

    public void setmUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public String getmUserName() {
        return mUserName;
    }

    public void setmUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    public String getmUserSex() {
        return mUserSex;
    }

    public void setmUserSex(String mUserSex) {
        this.mUserSex = mUserSex;
    }

    public String getmUserPhone() {
        return mUserPhone;
    }

    public void setmUserPhone(String mUserPhone) {
        this.mUserPhone = mUserPhone;
    }

    public String getmUserNational() {
        return mUserNational;
    }

    public void setmUserNational(String mUserNational) {
        this.mUserNational = mUserNational;
    }

    public String getmUserCareer() {
        return mUserCareer;
    }

    public void setmUserCareer(String mUserCareer) {
        this.mUserCareer = mUserCareer;
    }

    public String getmUserController() {
        return mUserController;
    }

    public void setmUserController(String mUserController) {
        this.mUserController = mUserController;
    }

    public String getmUserBeneficiary() {
        return mUserBeneficiary;
    }

    public void setmUserBeneficiary(String mUserBeneficiary) {
        this.mUserBeneficiary = mUserBeneficiary;
    }

    public String getmUserCompany() {
        return mUserCompany;
    }

    public void setmUserCompany(String mUserCompany) {
        this.mUserCompany = mUserCompany;
    }

    public String getmUserPost() {
        return mUserPost;
    }

    public void setmUserPost(String mUserPost) {
        this.mUserPost = mUserPost;
    }

    public String getmUserEducation() {
        return mUserEducation;
    }

    public void setmUserEducation(String mUserEducation) {
        this.mUserEducation = mUserEducation;
    }

    public String getmUserAddress() {
        return mUserAddress;
    }

    public void setmUserAddress(String mUserAddress) {
        this.mUserAddress = mUserAddress;
    }

    public String getmUserEmail() {
        return mUserEmail;
    }

    public void setmUserEmail(String mUserEmail) {
        this.mUserEmail = mUserEmail;
    }

    public String getmUserIDNumber() {
        return mUserIDNumber;
    }

    public void setmUserIDNumber(String mUserIDNumber) {
        this.mUserIDNumber = mUserIDNumber;
    }

    public String getmUserIDDate() {
        return mUserIDDate;
    }

    public void setmUserIDDate(String mUserIDDate) {
        this.mUserIDDate = mUserIDDate;
    }

    public String getmUserIDFrontUrl() {
        return mUserIDFrontUrl;
    }

    public void setmUserIDFrontUrl(String mUserIDFrontUrl) {
        this.mUserIDFrontUrl = mUserIDFrontUrl;
    }

    public String getmUserIDBackUrl() {
        return mUserIDBackUrl;
    }

    public void setmUserIDBackUrl(String mUserIDBackUrl) {
        this.mUserIDBackUrl = mUserIDBackUrl;
    }

    public String getmUserIDHandUrl() {
        return mUserIDHandUrl;
    }

    public void setmUserIDHandUrl(String mUserIDHandUrl) {
        this.mUserIDHandUrl = mUserIDHandUrl;
    }

    public String getmAnswerId() {
        return mAnswerId;
    }

    public void setmAnswerId(String mAnswerId) {
        this.mAnswerId = mAnswerId;
    }

    public String getmAnswerScore() {
        return mAnswerScore;
    }

    public void setmAnswerScore(String mAnswerScore) {
        this.mAnswerScore = mAnswerScore;
    }

    public String getmAnswerType() {
        return mAnswerType;
    }

    public void setmAnswerType(String mAnswerType) {
        this.mAnswerType = mAnswerType;
    }

    public String getmAnswerInfo() {
        return mAnswerInfo;
    }

    public void setmAnswerInfo(String mAnswerInfo) {
        this.mAnswerInfo = mAnswerInfo;
    }

    public String getmAnswerDate() {
        return mAnswerDate;
    }

    public void setmAnswerDate(String mAnswerDate) {
        this.mAnswerDate = mAnswerDate;
    }

}
