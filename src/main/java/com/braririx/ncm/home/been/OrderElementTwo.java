/*
 * Parses an order whose product fields sit at the top level of the JSON object. It then reads
 * rejectstatus from a nested contract that arrives as JSON text.
 */
package com.braririx.ncm.home.been;

import android.util.Log;

import com.braririx.ncm.home.base.BaseElement;

import org.json.JSONObject;

public class OrderElementTwo extends BaseElement {
    public String mOrderId;
    public String msaleprice;
    public String mcreateon;
    public String mstatus;
    public String mprd_name;
    public String musemonths;
    public String musedays;
    public String mperiod;
    public String mcontractid;
    public String rejectstatus;

    @Override
    public void parseJson(JSONObject jsonObj) throws Exception {
        // Keys differ from OrderElement: id replaces rec_id, and prdName sits at the top level
        // instead of inside products.
        mOrderId = jsonObj.optString("id");
        msaleprice = jsonObj.optString("saleprice");
        mcreateon = jsonObj.optString("createon");
        mstatus = jsonObj.optString("status");
        mprd_name = jsonObj.optString("prdName");
        musemonths = jsonObj.optString("usemonths");
        musedays = jsonObj.optString("usedays");
        mperiod = jsonObj.optString("period");

        String contract = jsonObj.optString("contract");
        // optString returns "" rather than null for a missing contract, so the emptiness test
        // decides, and in that case rejectstatus keeps its earlier value. Malformed contract text
        // makes new JSONObject throw a JSONException, which propagates out of parseJson.
        if (contract!=null && !contract.isEmpty()){
            JSONObject contractJson = new JSONObject(contract);
            Log.e("TAG","contractJson===================:"+contractJson);
            String idtype = contractJson.optString("idtype");
            String rejecs = contractJson.optString("rejectstatus");

            rejectstatus = contractJson.optString("rejectstatus");
            Log.e("TAG","rejecs===================:"+rejecs);
            Log.e("TAG","idtype===================:"+idtype);
            Log.e("TAG","rejectstatus===================:"+rejectstatus);
        }

    }
}
