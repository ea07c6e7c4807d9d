/*
 * Fetches two lists from the main server with Volley and stores the results in MPreferences for
 * later reads. execGetNeedPayFunction sends a GET built from the stored agent and level version,
 * saves the raw reply, and stores a map from each item's nid to its first good's price under
 * nidset. execGetIsPay signs the user name with an MD5 over sorted strings, POSTs it, and stores
 * each nid's getIsexpired value under ordermap. Both methods return at once; the stored values
 * change only when the queued reply arrives.
 */
package com.braririx.ncm.home.been;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.Util.volley.JVolley;
import com.braririx.ncm.adviser.bean.AreadyOrderItem;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.wxpay.payUtil.MD5Util;
import com.braririx.ncm.xuangu_discovery.bean.MyInvestementItem;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  用于获取需要付费功能清单的类
 *  */
public class NeedPayFunctionList {

    private final static String TAG = "NeedPayFunctionList";
    private MPreferences mPreferences;
    private Context mActivity;
    /**
     * mRes and mOrderItem hold the last parsed reply of each request and are overwritten by the
     * next one.
     */
    private MyInvestementItem mRes;
    /**
     * orderMap is replaced on each execGetIsPay call. The reply callback reads this field when it
     * runs, so a reply fills the map created by the latest call.
     */
    private HashMap<String,String> orderMap;
    private HashMap<String,String> nidList;
    private AreadyOrderItem mOrderItem;

    public NeedPayFunctionList(MPreferences mPreferences, Context context){
        this.mPreferences = mPreferences;
        mActivity = context;
    }

    public void execGetNeedPayFunction(){
        String userAgent = mPreferences.getString("User_Agent", "");
        String levelVersion = mPreferences.getString("Level_Version", "");

        // The query carries the stored user agent and level version, which are "" when not found,
        // plus the fixed API version 1.0 and terminal type android.
        String url = new UrlBuilder().setHost(ServerManager.getInstance().getMainServer())
                .setPath("/App/Functions")
                .append("agent", userAgent)
                .append("prd", levelVersion)
                .append("apiversion", "1.0")
                .append("terminaltype", "android")
                .build();
        JYBLog.i("NeedPayFunctionList url= " ,url);

        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                JYBLog.d(TAG, response);

                // The raw reply is stored before parsing, so it is kept even when the parsed
                // result carries no data.
                mPreferences.setString("need_pay_function",response);
                mRes = gson.fromJson(response, MyInvestementItem.class);

                JYBLog.i(TAG,response);
                // A new map is made per reply. When the result is not "1" or there is no data, an
                // empty map is still passed to putHashMapData under nidset.
                nidList = new HashMap<>();

                if (mRes!=null && mRes.getResult()!=null){
                    if(mRes.getResult().equals("1")){
                        JYBLog.i("NeedPayFunctionList = " ,response);

                        if(mRes.getData()!= null){
                            for (MyInvestementItem.DataBean item:mRes.getData()) {
                                // Items with goods store their first good's price, keyed by the
                                // nid as text; for example, nid 12 becomes key "12". Items whose
                                // goods list is null get an empty string instead.
                                if (item.getGoods() != null){

                                    if (item.getGoods().get(0)!= null ) {
                                        nidList.put("" + item.getNid(), item.getGoods().get(0).getPrice());
                                    }
                                }else{
                                    nidList.put("" + item.getNid(), "");
                                }
                            }
                        }
                    }
                }
                mPreferences.putHashMapData("nidset",nidList);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        JVolley.getVolley(mActivity).getRequestQueue().add(request);

    }

    public void execGetIsPay(){

        String userAgent =  mPreferences.getString("User_Agent", "");
        String levelVersion = mPreferences.getString("Level_Version", "");
        String loginUserName = mPreferences.getString("prefer_username", "");

        String nonce = "5K8264ILTKCH16CQ2502SI8ZNMTM67VS"; //随机数
        String mApp_Level = "YOUR_APP_LEVEL";
        String[] str = {loginUserName, nonce, mApp_Level};
        // Sorting fixes the order no matter which value is the user name, so the same string can
        // be rebuilt on the other side. For example, "b", "a", "c" become "abc" before hashing.
        Arrays.sort(str);

        orderMap = new HashMap<>();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < str.length; i++) {
            sb.append(str[i]);
        }
        String cvtStr = sb.toString();

        // If getMd5 throws, the exception is swallowed and signature stays null.
        String signature = null;
        try {
            signature = MD5Util.getMd5(cvtStr);
            JYBLog.d("MyServicePreFragment",signature);
        } catch (Exception e) {
        }
        // Anonymous classes can capture only effectively final locals. signature is assigned
        // twice, so getParams reads this copy instead.
        final String finalSignature = signature;

        String url = new UrlBuilder().setHost(ServerManager.getInstance().getMainServer())
                .setPath("/app/subscriptions")
                .build();

        JYBLog.d("ServicePayFragment =====  ", url );

        JYBLog.d("MyServicePreFragment",loginUserName +" , "+ levelVersion + ", " + finalSignature + " , " + nonce);
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JYBLog.d("MyServicePreFragment ===xx==  ", response);
                Gson gson = new Gson();

                mOrderItem = gson.fromJson(response, AreadyOrderItem.class);
                List<AreadyOrderItem.DataBean> mdata = mOrderItem != null ? mOrderItem.getData() : null;
                // Only a result of "1" fills the map; otherwise ordermap is written with the map
                // this call created, which stays empty.
                if(mOrderItem!=null &&mOrderItem.getResult().equals( "1")){
                    if(mOrderItem.getData()!=null){
                        for ( AreadyOrderItem.DataBean item:mOrderItem.getData()) {

                            // Both key and value become strings through concatenation with "", so
                            // the map holds text only.
                            orderMap.put(""+item.getNid(), ""+ item.getIsexpired());
                        }
                    }
                }
                mPreferences.putHashMapData("ordermap", orderMap);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                param.put("username", loginUserName);
                param.put("prd", levelVersion);
                param.put("signature", finalSignature);
                param.put("nonce", nonce);
                return param;
            }
        };

        // Queued asynchronously, so ordermap is updated only after the reply arrives.
        JVolley.getVolley(mActivity).addToRequestQueue(request);


    }

}
