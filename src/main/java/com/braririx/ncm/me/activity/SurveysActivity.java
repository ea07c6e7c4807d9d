/*
 * Shows one survey question with up to five fixed radio buttons and records the selected answer.
 * setViews looks up the views and starts a thread that queues a Volley GET for the question list,
 * and initData then creates the lists the response listener fills. On success, only the first
 * question's title and answers are shown. exexgetAnswer rebuilds the radio group and attaches a
 * listener that keeps the latest choice in mAnswerDatas, which the click handler reads on "next".
 */
package com.braririx.ncm.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SurveysActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG="SurveysActivity";
    private TextView mTvBack;
    private TextView  mTvTitleSurvey;
    private TextView  mTvQuestionsName;
    private TextView mTvStatusBar;
    private RadioGroup mRGSurvey;
    private RadioButton mSurveyRadioButton1;
    private RadioButton mSurveyRadioButton2;
    private RadioButton mSurveyRadioButton3;
    private RadioButton mSurveyRadioButton4;
    private RadioButton mSurveyRadioButton5;
    private Button mBtnSurveyUp;
    private Button mBtnSurvey;
    private Button mBtnSurveyNext;
    private List<SurveyDataItem.QuestionsBean> mQuestionsDatas;
    /**
     * Holds at most one entry after each selection: the listener clears it, then adds the shared
     * mMAnswerDataItem.
     */
    public  List<AnswerDataItem.QaBean> mAnswerDatas;
    private SurveyDataItem mData;
    private ProgressBar       mProgressBar;
    private RequestQueue mRequestQueue;
    /**
     * Single QaBean reused for every selection; its fields are overwritten on each change, so any
     * reference to an earlier entry sees the newest values.
     */
    private AnswerDataItem.QaBean mMAnswerDataItem;
    private MPreferences mMPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        mMPreferences=new MPreferences(this);

        setContentView(R.layout.me_activity_surveys);

        setViews();
        setListeners();
        initData();
    }
    private void setViews(){
        mTvBack=(TextView)findViewById(R.id.tv_back);
        mTvStatusBar=(TextView)findViewById(R.id.tv_status_bar);

        // When BaseActivity reports a translucent status bar, the spacer is sized to the status
        // bar height; otherwise it is hidden and takes no space.
        if(mTranslucent) {
            mTvStatusBar.getLayoutParams().height= getStatusBarHeight();
        }else{
            mTvStatusBar.setVisibility(View.GONE);
        }
        mTvTitleSurvey=(TextView)findViewById(R.id.tv_title_survey);
        mProgressBar = (ProgressBar) findViewById(R.id.survey_pb_loading);
        mTvQuestionsName=(TextView)findViewById(R.id.tv_survey_item_title);
        mRGSurvey=(RadioGroup)findViewById(R.id.rg_survey_items);
        mSurveyRadioButton1=(RadioButton)findViewById(R.id.rb_survey_item1);
        mSurveyRadioButton2=(RadioButton)findViewById(R.id.rb_survey_item2);
        mSurveyRadioButton3=(RadioButton)findViewById(R.id.rb_survey_item3);
        mSurveyRadioButton4=(RadioButton)findViewById(R.id.rb_survey_item4);
        mSurveyRadioButton5=(RadioButton)findViewById(R.id.rb_survey_item5);
        mBtnSurveyUp=(Button)findViewById(R.id.btn_survey_up);
        mBtnSurvey=(Button)findViewById(R.id.btn_survey_finish);
        mBtnSurveyNext=(Button)findViewById(R.id.btn_survey_next);
        // The fetch thread starts before initData runs. The response, however, is delivered
        // through the main thread after onCreate returns, so mQuestionsDatas and mAnswerDatas
        // exist when the listener uses them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                execGetSurveyData();
            }
        }).start();
    }

    private void setListeners(){
        mTvBack.setOnClickListener(this);
        mBtnSurveyUp.setOnClickListener(this);
        mBtnSurvey.setOnClickListener(this);
        mBtnSurveyNext.setOnClickListener(this);
    }
    private void initData(){

        mQuestionsDatas=new ArrayList<>();
        mAnswerDatas=new ArrayList<>();
        mMAnswerDataItem=new AnswerDataItem.QaBean();

    }
    /**
     * Same endpoint as the list-based survey; also assigns mRequestQueue from the application-wide
     * queue.
     */
    private void execGetSurveyData(){
        mRequestQueue= MyApplication.getInstance().getRequestQueue();
        String url;
        url=new UrlBuilder().setHost(ServerManager.getInstance().getMainServer()).setPath("/WQ/getQuestionList").build();
        JYBLog.d(TAG,"url === ===   "+url);
        JsonObjectRequest request =new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String jsonString = response.toString();
                        Gson gson = new Gson();
                        mData= gson.fromJson(jsonString,SurveyDataItem.class);
                        // Result "1" means success. Any other result, and any Volley error, hides
                        // the spinner and shows a failure toast.
                        if(mData.getResult().equals("1")){
                            mTvTitleSurvey.setText(mData.getTitle());
                            List<SurveyDataItem.QuestionsBean> questions = mData.getQuestions();
                            mQuestionsDatas.addAll(questions);
                            JYBLog.d(TAG,"SurveyDataItem ======   "+mQuestionsDatas.size());
                            mProgressBar.setVisibility(View.GONE);
                            if(mQuestionsDatas!=null){
                                // Only index 0 does anything, so just the first question's title
                                // and answers reach the screen; an empty question list shows
                                // nothing.
                                for(int i=0;i<mQuestionsDatas.size();i++){
                                    if(i == 0){
                                        String title = mQuestionsDatas.get(i).getQuestiontitle();
                                        mTvQuestionsName.setText(title);
                                        exexgetAnswer(mQuestionsDatas,mQuestionsDatas.get(i).getAnswer());

                                    }
                                }
                            }
                        }else{
                            JYBLog.e(TAG,"SurveyDataItem ======   "+mData.getResult());
                            mProgressBar.setVisibility(View.GONE);
                            Toast.makeText(SurveysActivity.this, "请求数据失败！！！！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                JYBLog.e(TAG,"SurveyDataItem ======   "+error);
                mProgressBar.setVisibility(View.GONE);
                Toast.makeText(SurveysActivity.this, "请求数据失败！！！！", Toast.LENGTH_SHORT).show();
            }
        });
        mRequestQueue.add(request);
    }
    /**
     * Places one predefined radio button per answer, up to five. Answers past index 4 get no
     * button, and fewer answers leave the later buttons out of the group. For a question with
     * three answers, buttons 1 to 3 are attached and titled in order.
     */
    private void exexgetAnswer(final List<SurveyDataItem.QuestionsBean> questionsDatas , final List<SurveyDataItem.QuestionsBean.AnswerBean> mItemAnswer){
        for(int i=0;i<mItemAnswer.size();i++){

            if(i==0){
                // addView throws if the view still has a parent, so the button is detached first.
                // removeAllViews clears every child of that parent, not only this button; a button
                // whose parent was already cleared has a null parent and is added directly.
                ViewGroup parent=(ViewGroup)mSurveyRadioButton1.getParent();
                if(parent!=null){
                    parent.removeAllViews();
                }
                mRGSurvey.addView(mSurveyRadioButton1);
                mSurveyRadioButton1.setText(mItemAnswer.get(i).getAnswertitle());
            }
            if(i==1){
                ViewGroup parent=(ViewGroup)mSurveyRadioButton2.getParent();
                if(parent!=null){
                    parent.removeAllViews();
                }
                mRGSurvey.addView(mSurveyRadioButton2);
                mSurveyRadioButton2.setText(mItemAnswer.get(i).getAnswertitle());
            }
            if(i==2){
                ViewGroup parent=(ViewGroup)mSurveyRadioButton3.getParent();
                if(parent!=null){
                    parent.removeAllViews();
                }
                mRGSurvey.addView(mSurveyRadioButton3);
                mSurveyRadioButton3.setText(mItemAnswer.get(i).getAnswertitle());
            }
            if(i==3){
                ViewGroup parent=(ViewGroup)mSurveyRadioButton4.getParent();
                if(parent!=null){
                    parent.removeAllViews();
                }
                mRGSurvey.addView(mSurveyRadioButton4);
                mSurveyRadioButton4.setText(mItemAnswer.get(i).getAnswertitle());
            }
            if(i==4){
                ViewGroup parent=(ViewGroup)mSurveyRadioButton5.getParent();
                if(parent!=null){
                    parent.removeAllViews();
                }
                mRGSurvey.addView(mSurveyRadioButton5);
                mSurveyRadioButton5.setText(mItemAnswer.get(i).getAnswertitle());
            }

            // Set again on every loop pass; a RadioGroup keeps one such listener, so the last one
            // set is in use, and every pass installs the same behaviour.
            mRGSurvey.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Clearing first keeps the list at one entry for whichever button is now
                    // checked.
                    mAnswerDatas.clear();
                    // Button ids map to answer positions, item1 to index 0 through item5 to index
                    // 4, always for question 0. For example, checking rb_survey_item3 stores
                    // question 0's id and the answer id at index 2.
                    if(R.id.rb_survey_item1 == checkedId){
                        JYBLog.d(TAG,""+questionsDatas.get(0).getQuestionid());
                        JYBLog.d(TAG,questionsDatas.get(0).getAnswer().get(0).getAnswertitle());
                        mMAnswerDataItem.setAnswerid(questionsDatas.get(0).getAnswer().get(0).getAnswerid());
                        mMAnswerDataItem.setQuestionid(questionsDatas.get(0).getQuestionid());
                        mAnswerDatas.add(mMAnswerDataItem);
                    }
                    if(R.id.rb_survey_item2 == checkedId){
                        JYBLog.d(TAG,""+questionsDatas.get(0).getQuestionid());
                        JYBLog.d(TAG,questionsDatas.get(0).getAnswer().get(1).getAnswertitle());
                        mMAnswerDataItem.setAnswerid(questionsDatas.get(0).getAnswer().get(1).getAnswerid());
                        mMAnswerDataItem.setQuestionid(questionsDatas.get(0).getQuestionid());
                        mAnswerDatas.add(mMAnswerDataItem);
                    }
                    if (R.id.rb_survey_item3 == checkedId) {
                        JYBLog.d(TAG,""+questionsDatas.get(0).getQuestionid());
                        JYBLog.d(TAG,questionsDatas.get(0).getAnswer().get(2).getAnswertitle());
                        // The list is also cleared at the top of the listener, so it holds
                        // only the latest selection.
                        mAnswerDatas.clear();
                        mMAnswerDataItem.setAnswerid(questionsDatas.get(0).getAnswer().get(2).getAnswerid());
                        mMAnswerDataItem.setQuestionid(questionsDatas.get(0).getQuestionid());
                        mAnswerDatas.add(mMAnswerDataItem);
                    }
                    if (R.id.rb_survey_item4 == checkedId) {
                        JYBLog.d(TAG,""+questionsDatas.get(0).getQuestionid());
                        JYBLog.d(TAG,questionsDatas.get(0).getAnswer().get(3).getAnswertitle());
                        mMAnswerDataItem.setAnswerid(questionsDatas.get(0).getAnswer().get(3).getAnswerid());
                        mMAnswerDataItem.setQuestionid(questionsDatas.get(0).getQuestionid());
                        mAnswerDatas.add(mMAnswerDataItem);
                    }
                    // Unlike the other branches, this one logs only the question id, not the
                    // answer title.
                    if (R.id.rb_survey_item5 == checkedId) {
                        JYBLog.d(TAG,""+questionsDatas.get(0).getQuestionid());
                        mMAnswerDataItem.setAnswerid(questionsDatas.get(0).getAnswer().get(4).getAnswerid());
                        mMAnswerDataItem.setQuestionid(questionsDatas.get(0).getQuestionid());
                        mAnswerDatas.add(mMAnswerDataItem);
                    }
                }
            });

        }
    }
    /**
     * Starts this screen from any activity without extras.
     */
    public static void intentMe(Activity activity){
        activity.startActivity(new Intent(activity,SurveysActivity.class));
    }

    @Override
    public void onClick(View v) {

        // Only back and next have cases; the up and finish buttons are registered in setListeners
        // but fall to default and do nothing here.
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_survey_next:
                // Logs how many answers are held, which is 0 or 1 given the listener above; no
                // other question is loaded here.
                JYBLog.d(TAG,mAnswerDatas.size()+" xcvcvcxxxxxx");

                break;
            default:
                break;
        }
    }
}
