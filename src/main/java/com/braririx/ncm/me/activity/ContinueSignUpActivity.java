/*
 * Shows follow-up text after a questionnaire step and lets the user continue to account opening.
 * The optional data extra is parsed as a QuestionDataItem; when its result is "1", its two
 * comments are kept and then shown by setViews. Pressing continue sets the flag preference to true
 * and opens OpenAccountActivity.
 */
package com.braririx.ncm.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.braririx.ncm.R;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.datamanager.me.QuestionDataItem;

public class ContinueSignUpActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "ContinueSignUpActivity";
    private TextView mTvBack;
    private TextView mTvStatusBar;
    private RadioGroup mRadioGroup1;
    //继续注册控件
    private Button mBtnContinuessignUp;

    private static final int DOWN_OVER = 100;
    private static final int DOWN_JINDU = 50;
    private TextView mTvComment1;
    private TextView mTvComment2;
    private String mComment1;
    private String mComment2;
    private String mPdfFile;
    private Button mBtnSurvey;
    private Button mBtnOpenAcctout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.me_activity_continuesignup);
        // Must run before setViews, which reads mComment1 and mComment2 when filling the text
        // views.
        ininIntentData();
        setViews();
        setListeners();
        initData();
    }

    private void ininIntentData() {
        String data =getIntent().getStringExtra("data");
        // When the screen is launched without data, as intentMe does, both comments stay null and
        // the layout's own text is kept.
        if (data == null) {
            return;
        }
        Log.i("获取到的data值为",data);
        QuestionDataItem questionDataItem = new Gson().fromJson(data,QuestionDataItem.class);
        if (questionDataItem.getResult().equals("1")){
            mComment1= questionDataItem.getComment1();
            mComment2= questionDataItem.getComment2();
        }
    }

    private void setViews() {
        mTvBack = (TextView) findViewById(R.id.tv_back);
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        // With a translucent status bar, the spacer view is sized to the status bar height so the
        // content starts below it; otherwise the spacer is removed.
        if (mTranslucent) {
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        } else {
            mTvStatusBar.setVisibility(View.GONE);
        }
        mBtnContinuessignUp = (Button) findViewById(R.id.btn_continuesignup);

       mTvComment1 = (TextView) findViewById(R.id.middle);
        mTvComment2 = (TextView) findViewById(R.id.below);
        if(mComment1!=null){
            mTvComment1.setText(mComment1);

        }
        if(mComment2!=null){
            // The second comment is shown with three leading spaces in front of its text.
            mTvComment2.setText("   "+mComment2);
        }

    }

    private void setListeners() {
        mTvBack.setOnClickListener(this);
        mBtnContinuessignUp.setOnClickListener(this);

    }

    public static void intentMe(Activity activity) {

        activity.startActivity(new Intent(activity, ContinueSignUpActivity.class));
    }

    private void initData() {

    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;

            case R.id.btn_continuesignup:
                // The flag preference is set before the next screen opens, and this screen is not
                // finished, so pressing back returns here.
                mPreferences.setBoolean("flag",true);
                OpenAccountActivity.intentMe(this);
                break;

        }
    }
}
