/*
 * Parses one evaluation answer from JSON: record id, score, evaluation type, comments and date,
 * all kept as strings.
 */
package com.braririx.ncm.home.been;

import com.braririx.ncm.home.base.BaseElement;

import org.json.JSONObject;

public class UserAnswerElement extends BaseElement
{
    /**
     * mAnswerId starts as "" while the other fields start null, so an unparsed answer reports an
     * empty id.
     */
    public String mAnswerId = "";
    public String mAnswerScore;
    public String mAnswerType; // 风险类型
    public String mAnswerInfo; // 类型描述
    public String mAnswerDate; // 回答日期

    @Override
    public void parseJson(JSONObject jsonObj) throws Exception {
        mAnswerId = jsonObj.optString("recid");
        mAnswerScore = jsonObj.optString("score");
        mAnswerType = jsonObj.optString("evaluate");
        mAnswerInfo = jsonObj.optString("comments");
        mAnswerDate = jsonObj.optString("questionnaredate");
    }
}
