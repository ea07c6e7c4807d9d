/*
 * Shows a questionnaire as a scrolling list and submits the chosen answers. onCreate builds the
 * views and wires the back and finish clicks. initData then creates the question list and answer
 * map, hands both to SurveyQuestionsAdapter, and starts a thread that queues a Volley GET for the
 * questions. When the response arrives, the questions are appended to the shared list and the
 * adapter is notified. Pressing finish packs the adapter's answer map and the stored username into
 * a JSON POST, and a reply opens ContinueSignUpActivity with the raw response.
 */
package com.braririx.ncm.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.datamanager.me.AnswerDataItem;
import com.braririx.ncm.datamanager.me.SurveyDataItem;
import com.braririx.ncm.me.adapter.SurveyQuestionsAdapter;
import com.braririx.ncm.me.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SurveyActivity extends BaseActivity implements View.OnClickListener{

    private static final String      TAG = "SurveyActivity";
    private              ListView mListView;

    private SurveyDataItem    mData;
    private ProgressBar       mProgressBar;
    private List<SurveyDataItem.QuestionsBean> mQuestionsDatas;
    private SurveyQuestionsAdapter mSurveyQuestionsAdapter;
    private Button            mBtnSurvey;
    private TextView          mTvBack;
    private TextView          mTvTitleSurvey;
    private RequestQueue mRequestQueue;
    /**
     * Question-to-answer map handed to the adapter constructor in initData; submission reads the
     * adapter's own field of the same name instead.
     */
    public Map<Integer,Integer> mAnswerDatas;
    private RadioGroup        mRadioGroup1;
    private MPreferences      mMPreferences;
    private AnswerDataItem    mAnswerDataItem;
    private Button            mBtnOpenAcctout;
    private TextView          mTvStatusBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        mMPreferences = new MPreferences(this);


        setContentView(R.layout.me_activity_survey);
        setViews();
        setListeners();
        initData();
    }

    private void setViews(){
        mTvBack=(TextView)findViewById(R.id.tv_back);
        mTvStatusBar=(TextView)findViewById(R.id.tv_status_bar);

        // mTranslucent comes from BaseActivity; when it is set, the spacer view is sized to the
        // status bar height so content starts below it, otherwise the spacer is removed from the
        // layout.
        if(mTranslucent) {
            mTvStatusBar.getLayoutParams().height= getStatusBarHeight();
        }else{
            mTvStatusBar.setVisibility(View.GONE);
        }

        mProgressBar = (ProgressBar) findViewById(R.id.survey_pb_loading);
        mBtnSurvey = (Button) findViewById(R.id.btn_survey_finish);
        mTvTitleSurvey = (TextView) findViewById(R.id.tv_title_survey);

        // Cast to MyListView but stored as a plain ListView; only ListView methods are used on it
        // here.
        mListView=(MyListView)findViewById(R.id.lv_survey);


    }
    /**
     * Builds the question-list URL from the main server host and queues a GET. The thread this
     * runs on only enqueues the request, and Volley delivers both callbacks on the main thread, so
     * the listener may touch views. It also assigns mRequestQueue, which the submit path in
     * onClick reuses.
     */
    private void execGetSurveyData(){
        mRequestQueue= MyApplication.getInstance().getRequestQueue();
        String url;
        url=new UrlBuilder().setHost(ServerManager.getInstance().getMainServer()).setPath("/WQ/getQuestionList").build();
        JsonObjectRequest request =new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String jsonString = response.toString();
                        Gson gson = new Gson();
                        mData= gson.fromJson(jsonString,SurveyDataItem.class);
                        // A result of "1" marks success: the title is shown, the questions are
                        // appended and the spinner is swapped for the finish button. Any other
                        // result only logs and shows a toast, leaving the spinner visible.
                        if(mData.getResult().equals("1")){
                            mTvTitleSurvey.setText(mData.getTitle());
                            List<SurveyDataItem.QuestionsBean> questions = mData.getQuestions();
                            // Appends to the same list instance the adapter holds, so
                            // notifyDataSetChanged below is enough to redraw; assigning a new list
                            // would leave the adapter on the old one.
                            mQuestionsDatas.addAll(questions);
                            JYBLog.d(TAG,"SurveyDataItem ======   "+mQuestionsDatas.size());
                            mProgressBar.setVisibility(View.GONE);
                            mBtnSurvey.setVisibility(View.VISIBLE);
                            mSurveyQuestionsAdapter.notifyDataSetChanged();
                        }else{
                            JYBLog.e(TAG,"SurveyDataItem ======   "+mData.getResult());
                            Toast.makeText(SurveyActivity.this, "请求数据失败！！！！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged here; the spinner keeps showing and the finish button
                // stays as the layout sets it.
                JYBLog.e(TAG,"SurveyDataItem ======   "+error);
            }
        });
        mRequestQueue.add(request);
    }

    private void setListeners(){
        mTvBack.setOnClickListener(this);
        mBtnSurvey.setOnClickListener(this);

    }
    private void initData(){

        // Both collections must exist before the adapter is built, because the adapter receives
        // these exact instances.
        mQuestionsDatas=new ArrayList<>();
        mAnswerDatas=new HashMap<>();
        mSurveyQuestionsAdapter=new SurveyQuestionsAdapter(this,mAnswerDatas,mQuestionsDatas);
        mListView.setAdapter(mSurveyQuestionsAdapter);

        // Started after the adapter is attached, so by the time the main thread delivers the
        // response the list and adapter are ready.
        new Thread(new Runnable() {
            @Override
            public void run() {
                execGetSurveyData();
            }
        }).start();

    }
    public static void intentMe(Activity activity){
        activity.startActivity(new Intent(activity,SurveyActivity.class));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_survey_finish:

                // Submission needs at least 15 recorded answers. For example, 14 entries shows the
                // toast and sends nothing, while 15 or more proceeds.
                if(mSurveyQuestionsAdapter.mAnswerDatas.size()==0 || mSurveyQuestionsAdapter.mAnswerDatas.size() < 15){
                    Toast.makeText(this, "请完成问卷调查", Toast.LENGTH_SHORT).show();
                }else{
                    JYBLog.d("SurveyActivity",mSurveyQuestionsAdapter.mAnswerDatas.size()+" === =");
                    mAnswerDataItem=new AnswerDataItem();
                    // Username saved under "prefer_username"; an empty string is sent if none is
                    // stored.
                    String premUsername = mMPreferences.getString("prefer_username", "");
                    Map<Integer, Integer> qa = mSurveyQuestionsAdapter.mAnswerDatas;
                    // nid is fixed at 1 for every submission.
                    mAnswerDataItem.setNid(1);
                    mAnswerDataItem.setUsername(premUsername);
                    mAnswerDataItem.setQa(qa);
                    // Gson serialises the item, then the string is reparsed into a JSONObject
                    // because JsonObjectRequest takes a JSONObject body.
                    final String s=new Gson().toJson(mAnswerDataItem);

                    JYBLog.d(TAG,s);

                    JSONObject postName=null;
                    try {
                        postName=new JSONObject(s);
                    } catch (JSONException e) {
                    }
                    Log.d("post",postName.toString());
                    String url=new UrlBuilder().setHost(ServerManager.getInstance().getMainServer()).setPath("/WQ/SaveQuestionAnswer").build();
                    // POST to /WQ/SaveQuestionAnswer on the main server, reusing the mRequestQueue
                    // that execGetSurveyData assigned.
                    JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.POST, url,postName, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d("SurveyActivity", "response ----> "+response.toString());
                            String jsonString = response.toString();


                            // The whole reply is passed on as a string extra under key "data" for
                            // ContinueSignUpActivity to read; this activity is not finished, so it
                            // stays on the back stack.
                            if(jsonString!=null){
                                Intent intent=new Intent(SurveyActivity.this,ContinueSignUpActivity.class);
                                Bundle bundle=new Bundle();
                                bundle.putString("data", jsonString);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("SurveyActivity", error.getMessage(), error);
                        }
                    }){
                        // Returns an empty map, so this request carries no extra headers.
                        @Override
                        public Map<String, String> getHeaders() {
                            HashMap<String, String> headers=new HashMap<>();
                            return headers;
                        }
                    };
                    mRequestQueue.add(jsonObjectRequest);
                }
                break;
            default:
                break;
        }
    }
    /**
     * Removes duplicates while keeping first-occurrence order, comparing through QaBean.equals via
     * contains. Each element scans the result list, so cost grows quadratically. For [a, b, a] it
     * returns [a, b]; an empty input gives an empty list.
     */
    public static List<AnswerDataItem.QaBean> singleElement(List<AnswerDataItem.QaBean> al){
        List<AnswerDataItem.QaBean> rl=new ArrayList<AnswerDataItem.QaBean>();
        for(AnswerDataItem.QaBean s: al) {
            if(!rl.contains(s)) {
                rl.add(s);
            }
        }
        return rl;
    }

}
