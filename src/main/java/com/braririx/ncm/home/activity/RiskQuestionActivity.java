/*
 * Shows the investor risk-tolerance questionnaire, collects one answer per question and uploads
 * them. onCreate builds the views, then fetches a client-credentials access token; only when that
 * arrives is the questionnaire requested with the bearer header and handed to the adapter. The
 * adapter's selection callback fills answerList and unlocks submit once enough questions are
 * answered. Submit posts the answers as a multipart form, and the reply travels through mHandler
 * to a result screen whose outcome is handled in onActivityResult. access_token, authorization and
 * answerList are shared between these asynchronous steps.
 */
package com.braririx.ncm.home.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.MToast;
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.Util.UrlTools;
import com.braririx.ncm.Util.volley.JVolley;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.home.adapter.RiskQuestionAdapter;
import com.braririx.ncm.home.been.RiskQuestion;
import com.braririx.ncm.home.been.UploadQuestion;
import com.braririx.ncm.home.been.UserElement_Two;
import com.braririx.ncm.home.discern.RealScoreResultActivity;
import com.braririx.ncm.home.discern.RealScoreResult_twoActivity;
import com.study.xuan.xvolleyutil.base.XVolley;
import com.study.xuan.xvolleyutil.callback.CallBack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers are held only in answerList; mapToJson serves as the "ready to submit" flag, where an
 * empty string means the questionnaire is incomplete.
 */
public class RiskQuestionActivity extends BaseActivity  implements View.OnClickListener {
    private static final String TAG = "RiskQuestionFragment";

    private ImageView tetle_back;
    private TextView tetle_text;
    private RecyclerView riskRecycleview;
    private Button submitButton;
    private RiskQuestionAdapter riskQuestionAdapter;
    private UserElement_Two mUser;
    private RiskQuestion.DataBean riskQuestion;
    private String mapToJson;
    private int score=0;
    private List<UploadQuestion.QaBean> answerList;
    private SharedPreferencesTool sharedPreferencesTool;

    //VOLLEY
    private RequestQueue mRequestQueue;

    /**
     * Stays empty until getToken succeeds. Both the questionnaire request and the upload read
     * authorization at the moment they are sent.
     */
    private String access_token="";
    private String authorization = "";
    /**
     * These three values are read from preferences once, when the activity object is constructed,
     * so later changes to the stored values are not seen by this instance.
     */
    private String userId=MPreferences.getInstance(MyApplication.getInstance()).getString("upload_user_id","");
    private String token_key=MPreferences.getInstance(MyApplication.getInstance()).getString("token_key","");
    private String token_psw=MPreferences.getInstance(MyApplication.getInstance()).getString("token_psw","");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.fragment_risk_question);
        XVolley.create(this);
        sharedPreferencesTool=new SharedPreferencesTool(this);
        setViews();
        // The token request is asynchronous, so the check below runs before any questionnaire data
        // exists.
        getToken();


        // mUser is never null here because setViews replaces a missing profile with an empty one.
        // If a previous answer id is present, the stored result screen opens on top of this one.
        // Blank strings and the literal "null" count as no answer (see isNull).
        if (!isNull(mUser.getmAnswerId())){
            Intent intent = new Intent(this, RealScoreResultActivity.class);
            intent.putExtra("answerEl",mUser);
            startActivity(intent);
        }
    }

    public void setViews(){
        tetle_back =(ImageView)findViewById(R.id.tetle_back);
        tetle_text=(TextView)findViewById(R.id.tetle_text);
        tetle_text.setText("投资者风险承受能力评估问卷");
        mUser = MyApplication.getInstance().getmUser();
        if (mUser == null) { // started before the compliance screen loaded a profile
            mUser = new UserElement_Two();
        }
        riskRecycleview=(RecyclerView)findViewById(R.id.recyclerView_risk_question);
        submitButton=(Button)findViewById(R.id.submit);
        riskRecycleview.setLayoutManager(new LinearLayoutManager(this));
        riskQuestionAdapter=new RiskQuestionAdapter(this);
        riskRecycleview.setAdapter(riskQuestionAdapter);
        // Keeps up to 25 off-screen item views without rebinding them, so scrolling back to a
        // question does not rebuild its row.
        riskRecycleview.setItemViewCacheSize(25);
        answerList=new ArrayList<>();

        riskQuestionAdapter.setsubClickListener(new RiskQuestionAdapter.SubClickListener() {

            @Override
            public void OntopicClickListener(HashMap<String, String> map) {
                // More than 19 entries means at least 20 answered questions. Below that, submit is
                // disabled and mapToJson is reset to "" so onClick will not upload.
                if (map.size()>19){
                    submitButton.setTextColor(getResources().getColor(R.color.white));
                    submitButton.setEnabled(true);

                    // rebuild the answers from the current selection
                    answerList.clear();
                    score=0;
                    // HashMap iteration order is unspecified, so answerList and the uploaded form
                    // parts are not in question order.
                    for (String s : map.keySet()) {
                        UploadQuestion.QaBean answerBean=new UploadQuestion.QaBean();
                        String s2 = map.get(s);
                        answerBean.setQuestionid(s);
                        // A trailing separator is dropped, so "A,B," becomes "A,B" and "C" stays
                        // "C".
                        if (s2.endsWith(",")){
                            answerBean.setAnswerid(s2.substring(0,map.get(s).length()-1));

                        }else {
                            answerBean.setAnswerid(s2);
                        }

                        // score is restarted at zero above and re-summed from each freshly built
                        // bean, so repeated callbacks never double count.
                        score =score+answerBean.getOptionscore();
                        answerList.add(answerBean);
                    }
                    Gson gs=new Gson();
                    mapToJson=gs.toJson(answerList);

                }else {
                    submitButton.setTextColor(getResources().getColor(R.color.submit_color));
                    submitButton.setEnabled(false);
                    mapToJson="";
                }

            }
        });
        tetle_back.setOnClickListener(this);
        submitButton.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tetle_back:
                this.finish();
                break;
            case R.id.submit:

                // Only the emptiness of mapToJson is checked; the actual upload sends answerList,
                // not the JSON string.
                if (!mapToJson.equals("")){
                    // uploadAnswer only builds the request and enqueues it. The response still
                    // arrives on an OkHttp thread and is routed through mHandler.
                    new Thread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    uploadAnswer();
                            }
                        }
                    ).start();

                }

                break;
        }
    }

    /**
     * 获取access_token
     */
    private void getToken(){
        // Client-credentials grant using the stored key and secret. Each successful token triggers
        // exactly one questionnaire request.
        XVolley.getInstance().doPost().url(UrlTools.URL_v2+UrlTools.AccessToken)
                .addParam("grant_type","client_credentials")
                .addParam("client_id",token_key)
                .addParam("client_secret",token_psw)
                .build()
                .execute(this, new CallBack<String>() {
                    @Override
                    public void onSuccess(Context context, String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s.toString());
                            // optString yields "" when the field is missing. The header then
                            // becomes "bearer " with nothing after it, and requestData is still
                            // called.
                            access_token=jsonObject.optString("access_token");
                            authorization="bearer "+access_token.toString().trim();
                            requestData();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Only a body that is not valid JSON reaches this toast. A request
                            // failure has no error callback here, so it shows nothing.
                            Toast.makeText(RiskQuestionActivity.this,"问卷加载失败",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Volley 联网获取问卷信息
     */
    public void requestData() {
        String url=UrlTools.URL_v2+"Agent/Questionnaire";
        JVolley.getVolley(this).addToRequestQueue(
                new StringRequest(StringRequest.Method.GET,
                        url,
                        new com.android.volley.Response.Listener<String>() {
                            @Override
                            public void onResponse(String result) {
                                Gson gson=new Gson();
                                // The response body is mapped directly onto DataBean. Only its
                                // question list is passed to the adapter, which drives the
                                // selection callbacks.
                                riskQuestion = gson.fromJson(result,RiskQuestion.DataBean.class);
                                //问卷数据加载
                                riskQuestionAdapter.addAll(riskQuestion.getQuestionList());
                            }
                        },
                        new com.android.volley.Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Toast.makeText(RiskQuestionActivity.this,"问卷加载失败",Toast.LENGTH_SHORT).show();
                            }
                        }
                ) // token
                {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        // 提交参数设置
                        Map<String, String> params = new HashMap<String, String>();
                        // Returns an empty map. For a GET request, Volley does not send these
                        // parameters.
                        return params;
                    }
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> headers = new LinkedHashMap<String, String>();
                        // The header is built per request from the current field, which is why
                        // requestData must run after the token arrives.
                        headers.put("Authorization",authorization);
                        return headers;
                    }
                }
        );

    }

    /**
     * 将答案上传
     */
    private void uploadAnswer(){
        // userId is appended to the path, so an empty stored id produces the bare evaluate URL.
        String loginURL2 = UrlTools.URL_v2+UrlTools.Cust_Evaluate+ userId;
        OkHttpClient client = new OkHttpClient();

        MultipartBody.Builder builder = new MultipartBody.Builder();
        // Three fixed fields are sent with every submission, followed by one part per answer,
        // keyed by question id.
        builder.addFormDataPart("nid", "1");
        builder.addFormDataPart("confirmed", "1");
        builder.addFormDataPart("appropriateconfirmed", "1");

        for (UploadQuestion.QaBean qaBean : answerList) {
            builder.addFormDataPart(qaBean.getQuestionid(),qaBean.getAnswerid());
        }
        // FORM sets the body type to multipart/form-data.
        builder.setType(MultipartBody.FORM);
        System.out.println("@@@@@@@@@@@"+builder.toString());
        Request request = new Request.Builder()
                .url(loginURL2)
                .addHeader("Authorization",authorization)
                .post(builder.build())
                .build();
        System.out.println();
        if (request != null) {
            // Both callbacks run off the main thread. They only post to mHandler: what 0 carries
            // the Response, and what 1 signals a network failure.
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    mHandler.sendEmptyMessage(1);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Message message=new Message();

                    message.obj = response;
                    message.what=0;

                    mHandler.sendMessage(message);

                }

            });
        }
    }

    /**
     * Created with the no-argument constructor during activity construction, so it is bound to the
     * main thread's looper.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(final Message msg) {
            if (msg.what == 0) {
                Response responStr= (Response) msg.obj;

                // Reading the response body is blocking I/O, so it moves to another thread. The
                // parsing and activity launch below therefore also run off the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ResponseBody body = responStr.body();
                            // The body can be consumed only once, so it is read a single time into
                            // a string.
                            String string1 = Objects.requireNonNull(body).string();

                            try {
                                JSONObject obj= new JSONObject(string1.toString());

                                // optString turns a numeric code into text, so both 200 and "200"
                                // match.
                                if (obj.optString("code").equals("200")){
                                    String resultStr= obj.optString("result");
                                    // result may come as a nested object or as a JSON string.
                                    // optString renders either one as text, which is then parsed
                                    // again.
                                    JSONObject result = new JSONObject(resultStr.toString());

                                    // A fresh object is used for the new result, so the cached
                                    // profile in mUser is left unchanged.
                                    UserElement_Two mUserUpData=new UserElement_Two();
                                    mUserUpData.setmAnswerId(result.optString("recid"));
                                    mUserUpData.setmAnswerScore(result.optString("score"));
                                    mUserUpData.setmAnswerType(result.optString("evaluate"));
                                    mUserUpData.setmAnswerInfo(result.optString("comments"));
                                    mUserUpData.setmAnswerDate(result.optString("questionnaredate"));

                                    Intent intent = new Intent(RiskQuestionActivity.this,RealScoreResult_twoActivity.class);
                                    intent.putExtra("answerEl",mUserUpData);
                                    // Request code 256 is the one that onActivityResult checks
                                    // for.
                                    startActivityForResult(intent,256);
                                }else {
                                    String errors = obj.optString("errors");
                                    // Shows the server's errors field; when it is missing,
                                    // optString passes an empty string.
                                    MToast.toast(RiskQuestionActivity.this,errors);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();

            }else {
                // Reached for what 1, meaning the upload request itself failed.
                Toast.makeText(RiskQuestionActivity.this,"提交失败",Toast.LENGTH_SHORT).show();
            }
        }
    };


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 256 this screen always finishes, whatever the result code. Only 409 and 512
        // add a toast, and only 512 records the upload flag.
        if (requestCode == 256){
            if (resultCode == 409){
                Toast.makeText(RiskQuestionActivity.this,"请您重新开始评估",Toast.LENGTH_SHORT).show();

            }else if (resultCode == 512) {
                Toast.makeText(RiskQuestionActivity.this,"答案上传成功",Toast.LENGTH_SHORT).show();
                // Stored in preferences so other screens can tell that a score was uploaded.
                MPreferences.getInstance(MyApplication.getInstance()).setBoolean("is_upload_score",true);
            }
            finish();

        }

    }


    public static boolean isNull(String str) {
        // Treats text with no content and the literal string "null" as missing. For example, null,
        // "  " and "null" give true, while "0" gives false.
        return (str == null || str.trim().length() == 0 || str.equals("null"));
    }

    /**
     * Starts this screen from the given activity without any extras; all input comes from the
     * application object and preferences.
     */
    public static void newIntent(Activity context) {
        context.startActivity(new Intent(context, RiskQuestionActivity.class));
    }
}
