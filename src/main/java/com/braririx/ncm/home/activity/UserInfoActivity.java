/*
 * Shows a basic-information form filled from the application's shared user profile and uploads the
 * completed form. The user picks vocation and education from action sheets, answers an integrity
 * question through eight reason checkboxes, and ticks an agreement box. Tapping submit first
 * requests an access token with XVolley. Only that request's success callback calls submitAction,
 * which checks the form and sends a multipart POST with OkHttp. OkHttp replies arrive off the main
 * thread, so they are passed through mHandler as message codes 0–3; code 0 reads the body on a
 * worker thread and posts 1, 2 or 3, and each of these shows a toast.
 */
package com.braririx.ncm.home.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.Util.UrlTools;
import com.braririx.ncm.Util.WLDH_Util.ShapeLoadingDialog;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.home.been.UserElement_Two;
import com.braririx.ncm.home.widget.ActionSheetDialog;
import com.braririx.ncm.news.Util.ShuJuUtil;
import com.study.xuan.xvolleyutil.base.XVolley;
import com.study.xuan.xvolleyutil.callback.CallBack;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that one onClick switch handles every row registered in
 * initWidget, plus the back button.
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView tetle_back;
    private TextView tetle_text;

    private EditText nameEdt;
    private EditText numberEdt;
    private TextView nationalTxt;
    private TextView vocationTxt;
    private EditText investorEdt;
    private EditText profitEdt;
    private EditText companyEdt;
    private EditText postEdt;
    private TextView educationEdt;
    /**
     * Eight paired slots: layout i carries tag i, so onClick can pass that index to
     * changeReasonStyle, which then marks reasonImages[i].
     */
    private LinearLayout[] reasonLayouts = new LinearLayout[8];
    private ImageView[] reasonImages = new ImageView[8];
    private ImageView yesImage;
    private ImageView noImage;
    private EditText addressEdt;
    private TextView phoneTxt;
    /**
     * Read once, when the field is initialised, from MPreferences key "tel", defaulting to empty.
     * It is only displayed in phoneTxt; the uploaded mobilephone comes from mUser instead.
     */
    private String userPhone = MPreferences.getInstance(MyApplication.getInstance()).getString("tel", "");
    private EditText emailEdt;
    private ImageView agreementImage;
    /**
     * Flipped by the agreement row in onClick; submitAction will not send while this is false.
     */
    private boolean isAgreement = false;
    private UserElement_Two mUser;

    private SharedPreferencesTool mSharedPreferencesTool;
    private ShapeLoadingDialog shapeLoadingDialog;
    /**
     * Both stay empty until getToken's success callback fills them; authorization becomes "Bearer
     * " plus the token and is sent as the Authorization header.
     */
    private String access_token="";
    private String authorization="";

    private ShuJuUtil mShuJuUtil;

    /**
     * Starts the screen with no extras; all of its data comes from MyApplication's user and from
     * preferences.
     */
    public static void newIntent(Activity context) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.fragment_user_info);

        // Set up here so that getToken can later call XVolley.getInstance().
        XVolley.create(this);
        mShuJuUtil = new ShuJuUtil();

        DialogUIUtils.init(this);
        mSharedPreferencesTool = new SharedPreferencesTool(this);
        shapeLoadingDialog=new ShapeLoadingDialog.Builder(this)
                .loadText("加载中...")
                .build();
        // Runs after setContentView because every findViewById in initWidget needs the inflated
        // layout.
        initWidget();
    }

    /**
     * Binds the views, gives reason rows the tags 0–7 and registers this as their listener, then
     * resets the check marks and fills fields from mUser.
     */
    protected void initWidget() {
        mUser = MyApplication.getInstance().getmUser();
        if (mUser == null) { // started before the compliance screen loaded a profile
            mUser = new UserElement_Two();
        }
        tetle_back = (ImageView) findViewById(R.id.tetle_back);
        tetle_text = (TextView) findViewById(R.id.tetle_text);
        tetle_text.setText("基本信息表");

        nameEdt = (EditText) findViewById(R.id.user_info_name);
        numberEdt = (EditText) findViewById(R.id.user_info_id_card);
        nationalTxt = (TextView) findViewById(R.id.user_info_national);
        vocationTxt = (TextView) findViewById(R.id.user_info_vocation);
        investorEdt = (EditText) findViewById(R.id.user_info_investor);
        profitEdt = (EditText) findViewById(R.id.user_info_profit);
        companyEdt = (EditText) findViewById(R.id.user_info_company);
        postEdt = (EditText) findViewById(R.id.user_info_post);
        educationEdt = (TextView) findViewById(R.id.user_info_education);
        // The tag is the row's index into reasonImages; onClick reads it back instead of mapping
        // each view id to a number.
        reasonLayouts[0] = (LinearLayout) findViewById(R.id.user_info_integrity_reason_01_layout);
        reasonLayouts[0].setTag(0);
        reasonLayouts[0].setOnClickListener(this);
        reasonImages[0] = (ImageView) findViewById(R.id.user_info_integrity_reason_01_img);
        reasonLayouts[1] = (LinearLayout) findViewById(R.id.user_info_integrity_reason_02_layout);
        reasonLayouts[1].setTag(1);
        reasonLayouts[1].setOnClickListener(this);
        reasonImages[1] = (ImageView) findViewById(R.id.user_info_integrity_reason_02_img);
        reasonLayouts[2] = (LinearLayout) findViewById(R.id.user_info_integrity_reason_03_layout);
        reasonLayouts[2].setTag(2);
        reasonLayouts[2].setOnClickListener(this);
        reasonImages[2] = (ImageView) findViewById(R.id.user_info_integrity_reason_03_img);
        reasonLayouts[3] = (LinearLayout) findViewById(R.id.user_info_integrity_reason_04_layout);
        reasonLayouts[3].setTag(3);
        reasonLayouts[3].setOnClickListener(this);
        reasonImages[3] = (ImageView) findViewById(R.id.user_info_integrity_reason_04_img);
        reasonLayouts[4] = (LinearLayout) findViewById(R.id.user_info_integrity_reason_05_layout);
        reasonLayouts[4].setTag(4);
        reasonLayouts[4].setOnClickListener(this);
        reasonImages[4] = (ImageView) findViewById(R.id.user_info_integrity_reason_05_img);
        reasonLayouts[5] = (LinearLayout) findViewById(R.id.user_info_integrity_reason_06_layout);
        reasonLayouts[5].setTag(5);
        reasonLayouts[5].setOnClickListener(this);
        reasonImages[5] = (ImageView) findViewById(R.id.user_info_integrity_reason_06_img);
        reasonLayouts[6] = (LinearLayout) findViewById(R.id.user_info_integrity_reason_07_layout);
        reasonLayouts[6].setTag(6);
        reasonLayouts[6].setOnClickListener(this);
        reasonImages[6] = (ImageView) findViewById(R.id.user_info_integrity_reason_07_img);
        reasonLayouts[7] = (LinearLayout) findViewById(R.id.user_info_integrity_reason_08_layout);
        reasonLayouts[7].setTag(7);
        reasonLayouts[7].setOnClickListener(this);
        reasonImages[7] = (ImageView) findViewById(R.id.user_info_integrity_reason_08_img);
        yesImage = (ImageView) findViewById(R.id.user_info_integrity_yes_img);
        noImage = (ImageView) findViewById(R.id.user_info_integrity_no_img);
        addressEdt = (EditText) findViewById(R.id.user_info_address);
        phoneTxt = (TextView) findViewById(R.id.user_info_phone);
        emailEdt = (EditText) findViewById(R.id.user_info_email);
        agreementImage = (ImageView) findViewById(R.id.user_info_agreement_img);

        findViewById(R.id.user_info_national_layout).setOnClickListener(this);
        findViewById(R.id.user_info_vocation_layout).setOnClickListener(this);
        findViewById(R.id.user_info_education_layout).setOnClickListener(this);
        findViewById(R.id.user_info_integrity_yes_layout).setOnClickListener(this);
        findViewById(R.id.user_info_integrity_no_layout).setOnClickListener(this);
        findViewById(R.id.user_info_agreement_layout).setOnClickListener(this);
        findViewById(R.id.user_info_submit).setOnClickListener(this);
        tetle_back.setOnClickListener(this);

        // Starts with every reason unchecked and "no" checked, before any profile data is shown.
        changeReasonStyle(-1);
        initUserInfo();
    }

    /**
     * Leaves the form blank when the user id or name is missing by isNull's rules, as with the
     * empty fallback profile. Otherwise name, masked ID and phone are always set, and optional
     * fields are written only when their profile value is not blank.
     */
    private void initUserInfo() {
        if (isNull(mUser.getmUserId()) || isNull(mUser.getmUserName())) {
            return;
        }

        nameEdt.setText(mUser.getmUserName());
        // Shows the masked ID from hideId. submitAction sends the raw number from mUser, not this
        // field's text, so edits here do not change what is uploaded.
        numberEdt.setText(hideId(mUser.getmUserIDNumber()));
        phoneTxt.setText(userPhone);

        if (!isNull(mUser.getmUserController())) {
            investorEdt.setText(mUser.getmUserController());
        }
        if (!isNull(mUser.getmUserBeneficiary())) {
            profitEdt.setText(mUser.getmUserBeneficiary());
        }
        if (!isNull(mUser.getmUserCompany())) {
            companyEdt.setText(mUser.getmUserCompany());
        }
        if (!isNull(mUser.getmUserPost())) {
            postEdt.setText(mUser.getmUserPost());
        }
        if (!isNull(mUser.getmUserAddress())) {
            addressEdt.setText(mUser.getmUserAddress());
        }
        if (!isNull(mUser.getmUserEmail())) {
            emailEdt.setText(mUser.getmUserEmail());
        }
    }

    /**
     * Unchecks all eight reasons first, so at most one is ever marked. A position of 0–7 marks
     * that reason and "yes"; any other value, such as -1, marks "no". Example: position 3 marks
     * reasonImages[3] and yesImage, and resets noImage.
     */
    private void changeReasonStyle(int position) {
        for (int i = 0; i < 8; i++) {
            reasonImages[i].setImageResource(R.mipmap.ic_check_normal);
        }
        if (position >= 0 && position < 8) {
            reasonImages[position].setImageResource(R.mipmap.ic_check_pressed);
            yesImage.setImageResource(R.mipmap.ic_check_pressed);
            noImage.setImageResource(R.mipmap.ic_check_normal);
        } else {
            noImage.setImageResource(R.mipmap.ic_check_pressed);
            yesImage.setImageResource(R.mipmap.ic_check_normal);
        }
    }

    /**
     * Posts a client-credentials grant. On success, access_token is read with optString, so a
     * missing key gives an empty string and authorization becomes just "Bearer ". If the body
     * fails to parse as JSON, the exception is printed and submitAction is not reached.
     */
    private void getToken(){

        XVolley.getInstance().doPost()
                .url(UrlTools.URL_v2+UrlTools.AccessToken)
                .addParam("grant_type", "client_credentials")
                .addParam("client_id", UrlTools.client_id)
                .addParam("client_secret", UrlTools.client_secret)
                .build()
                .execute(this, new CallBack<String>() {
                    @Override
                    public void onSuccess(Context context, String responseBean) {
                        //这里请求结束返回数据后提交
                        Log.e("TAG" ,"获取验证码前，获取token  =============");
                        JSONObject responseJson = null;
                        try {
                            responseJson = new JSONObject(responseBean.toString());
                            Log.e("TAG" ,"获取验证码前，获取token responseJson  =============");

                            // Stored in fields because submitAction reads authorization later
                            // instead of taking it as a parameter.
                            access_token = responseJson.optString("access_token");
                            Log.e("TAG" ,"获取token   =============");
                            authorization="Bearer "+access_token;
                            // Called from inside the callback so the header is sent only after the
                            // token exists; calling it directly from onClick would send an empty
                            // authorization.
                            submitAction();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }

                });
    }

    /**
     * Checks nationality, vocation, education and then the agreement, in that order. The first
     * missing item shows its toast and returns, so only one complaint appears per tap. After that
     * the form is built and enqueued without blocking the caller.
     */
    private void submitAction() {
        if (nationalTxt.getText().toString().equals("")){
            showToast("请选择国籍");
            return;
        }
        if (vocationTxt.getText().toString().equals("")){
            showToast("请选择职业");
            return;
        }
        if (educationEdt.getText().toString().equals("")){
            showToast("请选择学历");
            return;
        }
        if (!isAgreement){
            showToast("请勾选信息真实性确认项");
            return;
        }
        String url = "";
        // The profile endpoint is UrlTools.URL_v2 plus Profile_ex, with the user id appended
        // directly to the path.
        url = UrlTools.URL_v2+UrlTools.Profile_ex+mUser.getmUserId();

        final OkHttpClient client = new OkHttpClient();
        MultipartBody.Builder multipartBody = new MultipartBody.Builder();
        multipartBody.addFormDataPart("name", mUser.getmUserName());
        multipartBody.addFormDataPart("gender",  mUser.getmUserSex());
        multipartBody.addFormDataPart("nationality", nationalTxt.getText().toString());
        multipartBody.addFormDataPart("career", vocationTxt.getText().toString());
        multipartBody.addFormDataPart("controller", investorEdt.getText().toString());
        multipartBody.addFormDataPart("beneficiary", profitEdt.getText().toString());
        multipartBody.addFormDataPart("workunit", companyEdt.getText().toString());
        multipartBody.addFormDataPart("workpost", postEdt.getText().toString());
        multipartBody.addFormDataPart("education", educationEdt.getText().toString());
        // The ID type is fixed, whatever number is stored in the profile.
        multipartBody.addFormDataPart("idtype", "身份证");
        // idnum here and mobilephone below pass through ShuJuUtil.jiami. Every other field is sent
        // as it appears in its view or in mUser.
        multipartBody.addFormDataPart("idnum", ShuJuUtil.jiami(mUser.getmUserIDNumber()));
        multipartBody.addFormDataPart("address", addressEdt.getText().toString());
        multipartBody.addFormDataPart("email", emailEdt.getText().toString());
        multipartBody.addFormDataPart("mobilephone", ShuJuUtil.jiami(mUser.getmUserPhone()));
        // FORM makes the body multipart/form-data; each addFormDataPart above becomes one named
        // part.
        multipartBody.setType(MultipartBody.FORM);

        Request request=new Request.Builder()
                .url(url)
                .addHeader("Authorization",authorization)
                .post(multipartBody.build())
                .build();
        System.out.println();

        if(request!=null) {
            // enqueue runs the call on OkHttp's thread, so neither callback touches views. Failure
            // posts code 1. Any response, whatever its status, posts code 0 with the Response
            // object for mHandler to inspect.
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    mHandler.sendEmptyMessage(1);
                }

                @Override
                public void onResponse(Call call, final Response response) {
                    Message msg = new Message();
                    msg.obj = response;
                    msg.what  = 0;
                    mHandler.sendMessage(msg);
                }
            });
        }
    }


    /**
     * Built with the no-argument constructor while the activity is created, so it handles messages
     * on that thread's looper, where toasts and finish can run. Codes: 0 means a raw response to
     * inspect, 1 means a network failure or "未授权" body, 2 means accepted, 3 means a non-200
     * status.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                final Response response = (Response) msg.obj;
                // response.body().string() does blocking I/O, so it runs on a new thread that
                // reports back through mHandler. Example: status 200 with body "未授权" leads to code
                // 1 and a retry toast; status 200 with any other body leads to code 2; status 500
                // leads to code 3.
                new Thread(() -> {
                    try {
                        String s = response.body().string();
                       System.out.println("@@@@@@@@@@@@"+s);
                        if (response.code()==200){
                            if(s.equals("未授权")){
                                mHandler.sendEmptyMessage(1);
                            }else{
                                mHandler.sendEmptyMessage(2);
                            }

                        }else{
                            mHandler.sendEmptyMessage(3);
                        }


                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }).start();
            }else if(msg.what==1) {
                showToast("提交信息失败，请重试");
            }else if(msg.what==2) {
                showToast("用户信息上传成功！");
                // Closes the form only after a successful upload; failure codes leave it open so
                // the user can retry.
                finish();
            }else if(msg.what==3) {
                showToast("服务器访问失败，请重试");
            }

        }
    };

    private void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * True for null, for whitespace-only text, and for the literal "null". Example: "  " and
     * "null" both give true, but "Null" gives false because equals is case-sensitive.
     */
    public static boolean isNull(String str) {
        boolean b = str==null || str.trim().length()==0 || str.equals("null");
        return b;
    }

    // 身份证显示隐藏
    public static String hideId(String number) {
        // Masks characters 4 through 13, so "123456789012345678" becomes "1234**********5678".
        // Input shorter than 14 characters, such as an empty number, is returned unchanged.
        if (number.length() < 14) return number;
        StringBuilder sb = new StringBuilder(number);
        sb.replace(4, 14, "**********");
        return sb.toString();
    }

    /**
     * Replaces each match of three, four and four digits, keeping the outer groups. Example:
     * "13812345678" becomes "138****5678". The pattern is not anchored, so "123456789012" becomes
     * "123****89012", with the twelfth digit left after the match.
     */
    public static String hidePhoneNum(String num) {
        return num.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; ids that have no case here fall through with no effect.
        switch (v.getId()) {
            case R.id.tetle_back:
                UserInfoActivity.this.finish();
                break;
            // Each sheet item writes its own label into vocationTxt, and the item index is
            // ignored. Cancel and outside-touch dismissal are both disabled.
            case R.id.user_info_vocation_layout:
                new ActionSheetDialog(this).builder()
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .addSheetItem("党政机关工作人员", null,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        vocationTxt.setText("党政机关工作人员");
                                    }
                                })
                        .addSheetItem("企事业单位职工", null,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        vocationTxt.setText("企事业单位职工");
                                    }
                                })
                        .addSheetItem("农民", null, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                vocationTxt.setText("农民");
                            }
                        })
                        .addSheetItem("个体工商户", null, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                vocationTxt.setText("个体工商户");
                            }
                        })
                        .addSheetItem("学生", null, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                vocationTxt.setText("学生");
                            }
                        })
                        .addSheetItem("证券从业人员", null, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                vocationTxt.setText("证券从业人员");
                            }
                        })
                        .addSheetItem("无业", null, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                vocationTxt.setText("无业");
                            }
                        })
                        .addSheetItem("其他", null, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                vocationTxt.setText("其他");
                            }
                        })
                        .show();
                break;
            // Works like the vocation sheet, but fills educationEdt; submitAction rejects the form
            // while it is still empty.
            case R.id.user_info_education_layout:
                new ActionSheetDialog(this).builder()
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .addSheetItem("博士", null,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        educationEdt.setText("博士");
                                    }
                                })
                        .addSheetItem("硕士", null,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        educationEdt.setText("硕士");
                                    }
                                })
                        .addSheetItem("大学本科", null, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                educationEdt.setText("大学本科");
                            }
                        })
                        .addSheetItem("大专", null, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                educationEdt.setText("大专");
                            }
                        })
                        .addSheetItem("中专", null, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                educationEdt.setText("中专");
                            }
                        })
                        .addSheetItem("高中", null, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                educationEdt.setText("高中");
                            }
                        })
                        .addSheetItem("初中及以下", null, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                educationEdt.setText("初中及以下");
                            }
                        })
                        .show();
                break;
            // Choosing "yes" selects the first reason by default, because changeReasonStyle links
            // "yes" to a valid reason index.
            case R.id.user_info_integrity_yes_layout:
                changeReasonStyle(0);
                break;
            case R.id.user_info_integrity_no_layout:
                changeReasonStyle(-1);
                break;
            case R.id.user_info_integrity_reason_01_layout:
            case R.id.user_info_integrity_reason_02_layout:
            case R.id.user_info_integrity_reason_03_layout:
            case R.id.user_info_integrity_reason_04_layout:
            case R.id.user_info_integrity_reason_05_layout:
            case R.id.user_info_integrity_reason_06_layout:
            case R.id.user_info_integrity_reason_07_layout:
            case R.id.user_info_integrity_reason_08_layout:
                // The tag set in initWidget is an Integer, and the cast unboxes it to the row
                // index 0–7.
                int position = (int) v.getTag();
                changeReasonStyle(position);
                break;
            // Toggles both the flag and its icon together, so the icon always shows the value that
            // submitAction will check.
            case R.id.user_info_agreement_layout:
                if (isAgreement == false) {
                    isAgreement = true;
                    agreementImage.setImageResource(R.mipmap.ic_check_pressed);
                } else {
                    isAgreement = false;
                    agreementImage.setImageResource(R.mipmap.ic_check_normal);
                }
                break;
            // Form checks happen only after the token reply arrives, so every tap sends a token
            // request, even when the form is incomplete.
            case R.id.user_info_submit:

                getToken();
                break;
        }
    }

}
