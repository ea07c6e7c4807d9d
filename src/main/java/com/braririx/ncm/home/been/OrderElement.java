/*
 * Parses an order from JSON. The id comes from rec_id; sale price, creation time and status are
 * read as strings. The name and durations come from the first entry of products.
 */
package com.braririx.ncm.home.been;

import com.braririx.ncm.home.base.BaseElement;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderElement extends BaseElement{
    public String mOrderId;
    public String msaleprice;
    public String mcreateon;
    public String mstatus;
    public String mprd_name;
    public String musemonths;
    public String musedays;
    public String mperiod;

    @Override
    public void parseJson(JSONObject jsonObj) throws Exception {
        mOrderId = jsonObj.optString("rec_id");
        msaleprice = jsonObj.optString("saleprice");
        mcreateon = jsonObj.optString("createon");
        mstatus = jsonObj.optString("status");

        JSONArray products = jsonObj.optJSONArray("products");

        // Only products[0] is read. With no products array, or an empty one, the product fields
        // keep their values, which are null for a fresh element. optString gives "" for absent
        // keys.
        if (products != null && products.length() != 0) {
            JSONObject item = (JSONObject) products.get(0);
            if (item != null) {
                mprd_name = item.optString("prd_name");
                musemonths = item.optString("usemonths");
                musedays = item.optString("usedays");
                mperiod = item.optString("period");
            }

        }

    }
}
