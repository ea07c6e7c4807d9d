/*
 * Copies the response JSON's result string into result, using an empty string when the key is
 * missing.
 */
package com.seldelor.open.sdk;

import app.core.JsonResponse;

import org.json.JSONObject;

/**
 * 实现结果状态解析
 */
public class ResultStatusResponse extends JsonResponse {
    
    public String result;

    @Override
    public void parserJson(JSONObject data) {
        result = data.optString("result", "");
    }
}
