/*
 * Collects the identity form for sending: the form fills each field through its setter and the
 * whole object is sent as JSON, so renaming a field changes the key the server receives. All
 * values except userid and gender are strings, dates and numbers alike.
 */
package com.braririx.ncm.home.been;

/**
 * The identity form's data; sent as JSON by the form's commit, field names as the server reads them.
 */
public class IdentityAuthenticationBean {
    /**
     * Ints default to 0, so a form sent before setUserid or setGender carries 0 for them.
     */
    private int userid;
    /**
     * Gender is an int code, and the meaning of each value is not defined in this class.
     */
    private int gender;
    private String address;
    private String beneficiary;
    /**
     * Birth date as text in whatever format the form writes; nothing here checks it.
     */
    private String birthdate;
    private String career;
    private String controller;
    private String discredit;
    private String education;
    private String email;
    private String idexpires;
    /**
     * Kept as a string, so leading zeros and letters in the ID number survive intact.
     */
    private String idnum;
    /**
     * Mobile and landline numbers are separate string fields, so digits, spaces or a plus sign
     * pass through unchanged.
     */
    private String mobilephone;
    private String name;
    private String telephone;
    private String workpost;
    private String workunit;
    /**
     * A string too, so leading zeros survive.
     */
    private String zipcode;

    /**
     * No getter: userid is only written here.
     */
    public void setUserid(int userid) {
        this.userid = userid;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBeneficiary() {
        return beneficiary;
    }

    public void setBeneficiary(String beneficiary) {
        this.beneficiary = beneficiary;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public String getCareer() {
        return career;
    }

    public void setCareer(String career) {
        this.career = career;
    }

    public String getController() {
        return controller;
    }

    public void setController(String controller) {
        this.controller = controller;
    }

    public void setDiscredit(String discredit) {
        this.discredit = discredit;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIdexpires() {
        return idexpires;
    }

    public void setIdexpires(String idexpires) {
        this.idexpires = idexpires;
    }

    public String getIdnum() {
        return idnum;
    }

    public void setIdnum(String idnum) {
        this.idnum = idnum;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getWorkpost() {
        return workpost;
    }

    public void setWorkpost(String workpost) {
        this.workpost = workpost;
    }

    public String getWorkunit() {
        return workunit;
    }

    public void setWorkunit(String workunit) {
        this.workunit = workunit;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }
}
