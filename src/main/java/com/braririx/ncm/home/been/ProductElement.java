/*
 * Parses one product's id, name, price, risk-level score and poster URL from JSON.
 */
package com.braririx.ncm.home.been;

import com.braririx.ncm.home.base.BaseElement;

import org.json.JSONObject;

public class ProductElement extends BaseElement{
    /**
     * -1 marks a product that has not been parsed. After parseJson, a missing prd_id reads 0, as
     * does a missing price or score, because optInt defaults to 0.
     */
    public int     mProductId = -1;
    public String  mProductName;
    public int     mProductPrice;
    public int scoreJudge;
    public String  mProductUrl;

    @Override
    public void parseJson(JSONObject jsonObj) throws Exception {
        mProductId = jsonObj.optInt("prd_id");
        mProductName = jsonObj.optString("prd_name");
        mProductPrice =  jsonObj.optInt("price");
        scoreJudge = jsonObj.optInt("risklevelscore");
        mProductUrl = jsonObj.optString("posterurl");
    }
}
