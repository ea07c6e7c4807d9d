/*
 * Holds one customer-information response: a result string plus a nested DataBean record of
 * account, identity, contract, product and service fields. Both classes are plain getter and
 * setter holders with no parsing, validation or derived values, so whatever fills them decides
 * what each field contains. A caller sets data and result independently and reads them back
 * unchanged. Nothing links the two, so a DataBean can be present whatever result holds.
 */
package com.braririx.ncm.datamanager.me;

/**
 * 我的->客户信息
 */
public class ClicentMessageItem {
    private static final String TAG = "ClicentMessageItem";

    /**
     * Stays null until setData is called, so readers must check it before calling any DataBean
     * getter.
     */
    private DataBean data;
    /**
     * Kept as raw text; this class never interprets it or compares it with any value.
     */
    private String result;

    public DataBean getData() {
        return data;
    }

    /**
     * Stores the given reference, so later changes made through that DataBean are visible through
     * getData.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Flat record of customer fields with one getter and setter per field and no logic between
     * them. No field is derived from another, so related values must be kept consistent by whoever
     * sets them.
     */
    public static class DataBean {
        private String accountsbank;
        /**
         * The int fields default to 0 when never set, so 0 here cannot be told apart from a value
         * that was never supplied.
         */
        private int agentid;
        /**
         * Date and time values are held as strings in whatever format was given; no parsing or
         * ordering is done here.
         */
        private String agreementconfirmdate;
        private int agreementconfirmed;
        private int auditstatus;
        /**
         * Each photo is kept as two separate strings, the photo and its id; setting one never
         * updates the other.
         */
        private String backphoto;
        private String backphotoid;
        /**
         * Account, phone and identity numbers are strings, so leading zeros and non-digit
         * characters are kept exactly as set.
         */
        private String bankaccount;
        private String bankaddress;
        private String contractid;
        private int contractstatus;
        private String createtime;
        private String emergencycontact;
        private String emergencycontactphone;
        private String faxmumber;
        private String frontphoto;
        private String frontphotoid;
        private String handheldphoto;
        private String handheldphotoid;
        private String idno;
        private int isvalid;
        private String name;
        private String phonenumber;
        private int prdid;
        private String prdname;
        /**
         * Held as a double, so a decimal price such as 0.1 is stored as a binary approximation;
         * display code needs rounding.
         */
        private double prdprice;
        private String questionnarerecid;
        /**
         * serviceend, serviceperiod and servicestart are stored independently; nothing checks that
         * start plus period matches end.
         */
        private String serviceend;
        private int serviceperiod;
        private String servicestart;
        private String signdate;
        /**
         * userid and username are separate fields; setting one does not look up or change the
         * other.
         */
        private int userid;
        private String username;
        /**
         * Paired with warningconfirmed below in the same way as agreementconfirmdate and
         * agreementconfirmed; the setters do not keep a date and its flag consistent.
         */
        private String warningconfirmdate;
        private int warningconfirmed;

        /**
         * Getters return the stored value as is, and String getters return null for fields never
         * set.
         */
        public String getAccountsbank() {
            return accountsbank;
        }

        public void setAccountsbank(String accountsbank) {
            this.accountsbank = accountsbank;
        }

        public int getAgentid() {
            return agentid;
        }

        public void setAgentid(int agentid) {
            this.agentid = agentid;
        }

        public String getAgreementconfirmdate() {
            return agreementconfirmdate;
        }

        public void setAgreementconfirmdate(String agreementconfirmdate) {
            this.agreementconfirmdate = agreementconfirmdate;
        }

        /**
         * Returns the int exactly as set; no set of allowed values is enforced, and 0 is returned
         * when unset.
         */
        public int getAgreementconfirmed() {
            return agreementconfirmed;
        }

        public void setAgreementconfirmed(int agreementconfirmed) {
            this.agreementconfirmed = agreementconfirmed;
        }

        public int getAuditstatus() {
            return auditstatus;
        }

        public void setAuditstatus(int auditstatus) {
            this.auditstatus = auditstatus;
        }

        public String getBackphoto() {
            return backphoto;
        }

        public void setBackphoto(String backphoto) {
            this.backphoto = backphoto;
        }

        public String getBackphotoid() {
            return backphotoid;
        }

        public void setBackphotoid(String backphotoid) {
            this.backphotoid = backphotoid;
        }

        public String getBankaccount() {
            return bankaccount;
        }

        public void setBankaccount(String bankaccount) {
            this.bankaccount = bankaccount;
        }

        public String getBankaddress() {
            return bankaddress;
        }

        public void setBankaddress(String bankaddress) {
            this.bankaddress = bankaddress;
        }

        public String getContractid() {
            return contractid;
        }

        public void setContractid(String contractid) {
            this.contractid = contractid;
        }

        public int getContractstatus() {
            return contractstatus;
        }

        public void setContractstatus(int contractstatus) {
            this.contractstatus = contractstatus;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getEmergencycontact() {
            return emergencycontact;
        }

        public void setEmergencycontact(String emergencycontact) {
            this.emergencycontact = emergencycontact;
        }

        public String getEmergencycontactphone() {
            return emergencycontactphone;
        }

        public void setEmergencycontactphone(String emergencycontactphone) {
            this.emergencycontactphone = emergencycontactphone;
        }

        public String getFaxmumber() {
            return faxmumber;
        }

        public void setFaxmumber(String faxmumber) {
            this.faxmumber = faxmumber;
        }

        public String getFrontphoto() {
            return frontphoto;
        }

        public void setFrontphoto(String frontphoto) {
            this.frontphoto = frontphoto;
        }

        public String getFrontphotoid() {
            return frontphotoid;
        }

        public void setFrontphotoid(String frontphotoid) {
            this.frontphotoid = frontphotoid;
        }

        public String getHandheldphoto() {
            return handheldphoto;
        }

        public void setHandheldphoto(String handheldphoto) {
            this.handheldphoto = handheldphoto;
        }

        public String getHandheldphotoid() {
            return handheldphotoid;
        }

        public void setHandheldphotoid(String handheldphotoid) {
            this.handheldphotoid = handheldphotoid;
        }

        public String getIdno() {
            return idno;
        }

        public void setIdno(String idno) {
            this.idno = idno;
        }

        /**
         * Same int handling as the other flags: any int passes the setter, and 0 is returned if it
         * was never set.
         */
        public int getIsvalid() {
            return isvalid;
        }

        public void setIsvalid(int isvalid) {
            this.isvalid = isvalid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhonenumber() {
            return phonenumber;
        }

        public void setPhonenumber(String phonenumber) {
            this.phonenumber = phonenumber;
        }

        public int getPrdid() {
            return prdid;
        }

        public void setPrdid(int prdid) {
            this.prdid = prdid;
        }

        public String getPrdname() {
            return prdname;
        }

        public void setPrdname(String prdname) {
            this.prdname = prdname;
        }

        /**
         * Returns 0.0 when the price was never set.
         */
        public double getPrdprice() {
            return prdprice;
        }

        public void setPrdprice(double prdprice) {
            this.prdprice = prdprice;
        }

        public String getQuestionnarerecid() {
            return questionnarerecid;
        }

        public void setQuestionnarerecid(String questionnarerecid) {
            this.questionnarerecid = questionnarerecid;
        }

        public String getServiceend() {
            return serviceend;
        }

        public void setServiceend(String serviceend) {
            this.serviceend = serviceend;
        }

        /**
         * Plain int with no unit conversion; a period of 0 may mean either an actual 0 or an unset
         * field.
         */
        public int getServiceperiod() {
            return serviceperiod;
        }

        public void setServiceperiod(int serviceperiod) {
            this.serviceperiod = serviceperiod;
        }

        public String getServicestart() {
            return servicestart;
        }

        public void setServicestart(String servicestart) {
            this.servicestart = servicestart;
        }

        public String getSigndate() {
            return signdate;
        }

        public void setSigndate(String signdate) {
            this.signdate = signdate;
        }

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getWarningconfirmdate() {
            return warningconfirmdate;
        }

        public void setWarningconfirmdate(String warningconfirmdate) {
            this.warningconfirmdate = warningconfirmdate;
        }

        /**
         * Last accessor pair of the record; like every other setter here, its setter accepts any
         * value without checks.
         */
        public int getWarningconfirmed() {
            return warningconfirmed;
        }

        public void setWarningconfirmed(int warningconfirmed) {
            this.warningconfirmed = warningconfirmed;
        }
    }
}
