/*
 * Holds ten String values for one goods item, each with a getter and setter that store and return
 * the reference unchanged. Null, empty or malformed text passes through as given.
 */
package com.braririx.ncm.aview.data;

public class ShangPinData {
   /**
    * Every field is a String, including prices, risklevelscore and usemonths, so any arithmetic or
    * comparison needs callers to parse the text first and handle values that are not numbers.
    */
   private String agentid;
    private String originalprice;
    private String str_id;
    private String risklevelscore;
    private String usemonths;
    private String goodsid;

    /**
     * This class does not implement Serializable, so writing an instance with ObjectOutputStream
     * throws NotSerializableException.
     */
    private String goodsname;
    private String sellprice;
    private String departname;
    private String prd_id;

    public String getAgentid() {
        return agentid;
    }

    public void setAgentid(String agentid) {
        this.agentid = agentid;
    }

    public String getOriginalprice() {
        return originalprice;
    }

    public void setOriginalprice(String originalprice) {
        this.originalprice = originalprice;
    }

    public String getStr_id() {
        return str_id;
    }

    public void setStr_id(String str_id) {
        this.str_id = str_id;
    }

    public String getRisklevelscore() {
        return risklevelscore;
    }

    public void setRisklevelscore(String risklevelscore) {
        this.risklevelscore = risklevelscore;
    }

    public String getUsemonths() {
        return usemonths;
    }

    public void setUsemonths(String usemonths) {
        this.usemonths = usemonths;
    }

    public String getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public String getSellprice() {
        return sellprice;
    }

    public void setSellprice(String sellprice) {
        this.sellprice = sellprice;
    }

    public String getDepartname() {
        return departname;
    }

    public void setDepartname(String departname) {
        this.departname = departname;
    }

    public String getPrd_id() {
        return prd_id;
    }

    /**
     * Setters do no validation, and nothing here links prd_id, goodsid or str_id to each other, so
     * they can hold unrelated values.
     */
    public void setPrd_id(String prd_id) {
        this.prd_id = prd_id;
    }
}
