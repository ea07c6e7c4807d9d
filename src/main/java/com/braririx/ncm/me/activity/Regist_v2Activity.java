/*
 * Runs a phone-number screen that either registers an account or resets its password, depending on
 * the OPTION_TYPE extra. Tapping the code button checks the number and opens a slider-puzzle
 * overlay. A solved puzzle posts client credentials for a token, stores it as a Bearer header in
 * authorization, then requests the SMS code and starts a 60-second countdown. Tapping the register
 * button checks the agreement flag, password length and code length, then posts the transformed
 * phone, the hashed password and the code. authorization, zhuangtai and sfty_str are shared
 * between these steps. A 200 reply saves the credentials and closes the screen.
 */
package com.braririx.ncm.me.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.DouYuView;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.MD5Util;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.MToast;
import com.braririx.ncm.Util.RegexUtil;
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.Util.UrlTools;
import com.braririx.ncm.Util.WLDH_Util.ShapeLoadingDialog;
import com.braririx.ncm.aview.dy_order.fragment.util.IPQCLTBAlertDialog;
import com.braririx.ncm.aview.volley.Http_Util;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.CustomPopWindow;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.datamanager.socket.TCPDataService;
import com.braririx.ncm.home.data.UserInfoData;
import com.braririx.ncm.markets.activity.StockF10_twoActivity;
import com.braririx.ncm.news.Util.ShuJuUtil;
import com.braririx.ncm.wxapi.UserDataPersistence;
import com.mob.MobSDK;
import com.study.xuan.xvolleyutil.base.XVolley;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity listens for clicks on its own views through onClick, and all the network calls are
 * fired from those clicks or from the puzzle callback.
 */
public class Regist_v2Activity extends BaseActivity implements View.OnClickListener {
    private EditText mEtCellNumber, mEtAuthCode, mEtPwd;
    private TextView mTvBack, mTvAuth, mTvRegist, title_name,user_use_protocol_tv;

    private EventHandler eh;
    /**
     * optionType picks the mode in initOptionText (0 register, 1 reset); both values come from
     * intent extras and default to 0.
     */
    private int optionType, type;
    private TimeCount time;
    private LinearLayout  user_protocol_ll,yanzheng_ll;
    private CheckBox user_use_protocol_cb;
    public static final String OPTION_TYPE = "option_type";
    public static final String TYPE = "type";
    private static final String TAG = "Regist_v2Activity";
    private CustomPopWindow mCustomPopWindow;
    public static final String COMPANY_CHOOSE = "company_choose";
    private AlertDialog dialog;
    private MPreferences mPreferences;
    private RelativeLayout login_main;
    private IPQCLTBAlertDialog ltbAlertDialog;
    private RequestQueue mRequestQueue;
    private ImageView regist_xieyi_img;
    private SharedPreferencesTool sharedPreferencesTool;
    private Http_Util http_util;
    private UserInfoData userInfoData;
    private TCPDataService mDataService = TCPDataService.getInstance();
    /**
     * Holds "0" or "1" as set by initOptionText; it is sent as OType and chooses which success
     * toast is shown, and it stays empty for any other optionType.
     */
    private String zhuangtai = "";
    /**
     * Empty until the token response sets it to "Bearer " plus the token; getYZM_new and
     * Article_registerUser both send it as a header, so a registration before a successful token
     * fetch sends an empty value.
     */
    private String authorization = "";
    private String access_token = "";
    /**
     * Agreement flag flipped by the regist_xieyi_img click and forced to true in reset mode; the
     * register button refuses to proceed while it is false.
     */
    boolean sfty_str = false;
    private String thirdId = "";//三方id
    /**
     * Filled from mEtAuthCode only when the register button passes validation, then read by
     * Article_registerUser as the "code" field.
     */
    String yzm_Code  ="";
    private UserDataPersistence userDataPersistence = new UserDataPersistence();
    private ShuJuUtil mShuJuUtil;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the loading dialog exists before anything can show it, setViews finds
        // the views that setListeners and initOptionText write to, and initSMXSDK registers the
        // handler that onDestroy unregisters.
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.comm_activity_login_four);
        mShuJuUtil = new ShuJuUtil();
        shapeLoadingDialog = new ShapeLoadingDialog.Builder(this)
                .loadText("加载中...")
                .build();
        XVolley.create(this);
        sharedPreferencesTool = new SharedPreferencesTool(this);
        http_util = new Http_Util();
        setViews();
        setListeners();
        initData();
        initSMXSDK();
    }
    @Override
    public void onClick(View v) {
        // Dispatches every click registered in setListeners; the validation branches use break to
        // leave the switch early and skip the request.
        switch (v.getId()) {
            case R.id.tv_back:
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
                finish();
                break;
            case R.id.tv_regist:
                // While the agreement image has not been toggled on, the user only gets a prompt
                // and nothing is sent.
                if(sfty_str == false){
                    MToast.toast(Regist_v2Activity.this, "您好！请仔细查阅《隐私条例与用户协议》并确认");
                }else{
                    // The password must be 6 to 8 characters inclusive, so "12345" and "123456789"
                    // are rejected while "1234567" passes; only then must the trimmed code be
                    // exactly 6 characters.
                    if (mEtPwd.getText().toString().length()<=8 && mEtPwd.getText().toString().length()>=6) {
                        yzm_Code = mEtAuthCode.getText().toString().trim();
                        if (yzm_Code.length()!=6) {
                            MToast.toast(this, "您好！验证码为6位数字，请确认。");
                            break;
                        }
                    } else {
                        MToast.toast(this,"密码输入范围限定6-8位");
                        break;
                    }
                    // The trimmed phone goes through mShuJuUtil.jiami and the trimmed password
                    // through MD5Util.parseStrToMd5L32 before either is sent.
                    Article_registerUser(mShuJuUtil.jiami(mEtCellNumber.getText().toString().trim()),MD5Util.parseStrToMd5L32(mEtPwd.getText().toString().trim()));
                }
                break;
            // This button does not send an SMS itself; it only opens the puzzle overlay, and the
            // SMS request is started from the puzzle's onSuccess.
            case R.id.tv_auth:
                String phoneNum = mEtCellNumber.getText().toString();
                // The empty check uses the trimmed text, so a field of only spaces counts as
                // empty.
                if ("".equals(phoneNum.trim())) {
                    MToast.toast(this, "手机号码不能为空");
                    break;
                }
                if(!isMobileNo(phoneNum)){
                    MToast.toast(this, "您好！您输入的手机号不是正确的格式，请您重新输入。");
                } else {
                    yanzheng_ll.setVisibility(View.VISIBLE);
                    bg_re.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.user_use_protocol_tv:
                Intent user_intent = new Intent(this, StockF10_twoActivity.class);
                user_intent.putExtra("glxw_url","http://www.appvendor.example/product/jzx/privacys.html");
                user_intent.putExtra("title_name","隐私条款");
                startActivity(user_intent);
                break;
            // Each tap flips sfty_str and swaps the image to match, keeping the picture and the
            // flag in step.
            case R.id.regist_xieyi_img:
                if(sfty_str == true){
                    regist_xieyi_img.setBackgroundResource(R.mipmap.no_queren);
                    sfty_str = false;
                }else{
                    regist_xieyi_img.setBackgroundResource(R.mipmap.ok_queren);
                    sfty_str = true;
                }
                break;
            // Closes the puzzle overlay and its backdrop without resetting the slider.
            case R.id.user_quxiao:
                yanzheng_ll.setVisibility(View.GONE);
                bg_re.setVisibility(View.GONE);
                break;
            // bg_re is registered for clicks in setListeners but has no case, so its clicks end
            // here.
            default:
                break;
        }
    }
    /**
     * 验证手机号码
     */
    private boolean isMobileNo(String mobiles) {
        return RegexUtil.isMobileExact(mobiles);
    }
    /**
     * When more than a quarter of the root height lies below the visible frame, main is scrolled
     * so the bottom of scroll meets the visible bottom. For example, with root 2000 and
     * rect.bottom 1200, the hidden 800 exceeds 500. A view at y 1100 with height 150 then gives a
     * scroll of 1250 - 1200 = 50. Otherwise the scroll is reset to 0.
     */
    public void addLayoutListener(final View main, final View scroll) {
        main.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        main.getWindowVisibleDisplayFrame(rect);
                        int mainInvisibleHeight = main.getRootView().getHeight() - rect.bottom;
                        if (mainInvisibleHeight > main.getRootView().getHeight() / 4) {
                            int[] location = new int[2];
                            scroll.getLocationInWindow(location);
                            int scrollHeight = (location[1] + scroll.getHeight())
                                    - rect.bottom;
                            main.scrollTo(0, scrollHeight);

                        } else {
                            main.scrollTo(0, 0);
                        }
                    }
                });
    }
    /**
     * Wires five menu entries to one handler that first dismisses the popup if present, then
     * stores 0 or 1 under COMPANY_CHOOSE for menu1 or menu2. mPreferences must already be set by
     * setViews.
     */
    private void handleLogic(View contentView) {
        View.OnClickListener handler = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCustomPopWindow != null) {
                    mCustomPopWindow.dissmiss();
                }
                // menu3 to menu5 share the handler but match no case, so for them only the dismiss
                // happens.
                switch (v.getId()) {
                    case R.id.menu1:
                        getString(R.string.ah_company_name);
                        mPreferences.setInt(COMPANY_CHOOSE, 0);
                        break;
                    case R.id.menu2:
                        getString(R.string.cs_company_name);
                        mPreferences.setInt(COMPANY_CHOOSE, 1);
                        break;

                }
            }
        };
        contentView.findViewById(R.id.menu1).setOnClickListener(handler);
        contentView.findViewById(R.id.menu2).setOnClickListener(handler);
        contentView.findViewById(R.id.menu3).setOnClickListener(handler);
        contentView.findViewById(R.id.menu4).setOnClickListener(handler);
        contentView.findViewById(R.id.menu5).setOnClickListener(handler);
    }
    private DouYuView mDY;
    private SeekBar mSeekBar;
    private RelativeLayout bg_re;
    private TextView user_quxiao;
    /**
     * Finds every view used later and builds the countdown, so it must run before setListeners,
     * initData and any click.
     */
    private void setViews() {
        // The agreement dialog appears whenever the stored value is empty or "false", which covers
        // the first launch and any earlier exit through the dialog's cancel button.
        if(sharedPreferencesTool.read_zc().equals("") || sharedPreferencesTool.read_zc().equals("false")){
            startDialog();
        }
        bg_re = (RelativeLayout)findViewById(R.id.bg_re);
        yanzheng_ll = (LinearLayout)findViewById(R.id.yanzheng_ll);
        mTvBack = (TextView) findViewById(R.id.tv_back);
        mDY = (DouYuView) findViewById(R.id.dy_v);//需要加载验证码的位置
        mSeekBar = (SeekBar) findViewById(R.id.sb_dy);
        user_quxiao = (TextView) findViewById(R.id.user_quxiao);
        mEtCellNumber = (EditText) findViewById(R.id.et_cell_number);
        mEtAuthCode = (EditText) findViewById(R.id.et_auth_code);
        mEtPwd = (EditText) findViewById(R.id.et_pwd);
        mTvAuth = (TextView) findViewById(R.id.tv_auth);
        title_name = (TextView) findViewById(R.id.title_name);
        mTvRegist = (TextView) findViewById(R.id.tv_regist);
        regist_xieyi_img = (ImageView) findViewById(R.id.regist_xieyi_img);
        mPreferences = MPreferences.getInstance(this);
        login_main = (RelativeLayout) findViewById(R.id.login_main);
        user_protocol_ll = (LinearLayout) findViewById(R.id.user_protocol_ll);
        user_use_protocol_cb = (CheckBox) findViewById(R.id.user_use_protocol_cb);
        user_use_protocol_tv = (TextView) findViewById(R.id.user_use_protocol_tv);
        // 60000 ms with a 1000 ms interval gives roughly one onTick per second for a minute.
        time = new TimeCount(60000, 1000);
        // Keeps the password field visible when the visible frame shrinks over login_main.
        addLayoutListener(login_main,mEtPwd);
        initYZ();
    }

    private void setListeners() {
        mTvBack.setOnClickListener(this);
        mTvAuth.setOnClickListener(this);
        mTvRegist.setOnClickListener(this);
        regist_xieyi_img.setOnClickListener(this);
        user_use_protocol_tv.setOnClickListener(this);
        user_quxiao.setOnClickListener(this);
        bg_re.setOnClickListener(this);
    }
    private void initData() {
        // Without the extra the screen falls back to 0, the registration mode.
        optionType = getIntent().getIntExtra(OPTION_TYPE, 0);
        type = getIntent().getIntExtra(TYPE, 0);
        initOptionText();
    }

    /**
     * Couples the SeekBar to the DouYuView puzzle: dragging moves the piece and releasing tests
     * it, so mSeekBar and mDY must already be found.
     */
    private void initYZ() {
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress times the per-step distance for the bar's max maps the slider position
                // onto the puzzle offset.
                mDY.setUnitMoveDistance(progress * mDY.getAverageDistance(seekBar.getMax()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The puzzle is checked only when the finger lifts, not on every progress change.
                mDY.testPuzzle();
            }
        });
        mDY.setPuzzleListener(new DouYuView.onPuzzleListener() {
            @Override
            public void onSuccess() {//这里如果验证成功那么就执行获取短信验证码
                Toast.makeText(Regist_v2Activity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                mSeekBar.setProgress(0);
                mDY.reSet();
                yanzheng_ll.setVisibility(View.GONE);
                bg_re.setVisibility(View.GONE);
                sendCommentMessage();
                time.start();
            }

            @Override
            public void onFail() {
                // A failure only rewinds the slider; the puzzle itself is not reset here.
                Toast.makeText(Regist_v2Activity.this, "验证失败", Toast.LENGTH_SHORT).show();
                mSeekBar.setProgress(0);
            }
        });
    }
    /**
     * Mode 0 shows the agreement row; mode 1 hides it and sets sfty_str so the register button's
     * agreement check passes without a tap; other values leave zhuangtai empty and the labels
     * untouched.
     */
    private void initOptionText() {
        switch (optionType) {
            case 0:
                zhuangtai = "0";
                title_name.setText("账号注册");
                mTvRegist.setText("注册");
                user_protocol_ll.setVisibility(View.VISIBLE);
                break;
            case 1:
                sfty_str = true;
                zhuangtai = "1";
                title_name.setText("忘记密码");
                mTvRegist.setText("修改");
                user_protocol_ll.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
    /**
     * 短信SDK
     */
    private void initSMXSDK() {
        // Initialises the SMS SDK with key and secret from resources before registering the
        // handler, which is kept in eh so onDestroy can remove it.
        MobSDK.init(this, getResources().getString(R.string.mob_appkey), getResources().getString(R.string.mob_appsecret));
        SMSSDK.registerEventHandler(eh = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, final Object data) {
                // On any result other than complete, data is cast to Throwable and its trace
                // printed.
                if (result == SMSSDK.RESULT_COMPLETE) {
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {// 提交验证码成功
                    } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {//获取验证码成功
                        // The toast is posted through runOnUiThread so it runs on the UI thread
                        // whichever thread afterEvent arrives on.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MToast.toast(Regist_v2Activity.this, "获取验证码成功");
                            }
                        });
                    } else if (event == SMSSDK.EVENT_GET_SUPPORTED_COUNTRIES) {//查询国家区号
                        JYBLog.e("##xx##", data.toString());
                    }
                } else {
                    ((Throwable) data).printStackTrace();
                }
            }
        });
        // Triggers the EVENT_GET_SUPPORTED_COUNTRIES callback, whose data is only logged.
        SMSSDK.getSupportedCountries();
    }
    /**
     * Depends on shapeLoadingDialog having been built in onCreate.
     */
    public void showLoading() {
        shapeLoadingDialog.show();
    }
    private ShapeLoadingDialog shapeLoadingDialog;

    /**
     * Starts the screen with only the mode extra, so TYPE falls back to 0.
     */
    public static void intentMe(Activity activity, int optionType) {
        Intent intent = new Intent(activity, Regist_v2Activity.class);
        intent.putExtra(OPTION_TYPE, optionType);
        activity.startActivity(intent);
    }

    public static void intentMe(Activity activity, int optionType, int type) {
        Intent intent = new Intent(activity, Regist_v2Activity.class);
        intent.putExtra(OPTION_TYPE, optionType);
        intent.putExtra(TYPE, type);
        activity.startActivity(intent);
    }

    /**
     * Locks the code button during the countdown and shows the whole seconds left.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            mTvAuth.setText("验证码");
            mTvAuth.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            mTvAuth.setClickable(false);
            // Integer division truncates, so 59999 ms remaining shows "59s".
            mTvAuth.setText(millisUntilFinished / 1000 + "s");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops onTick and onFinish from touching views after destruction,
        // and unregistering eh releases the handler registered in initSMXSDK.
        time.cancel();
        SMSSDK.unregisterEventHandler(eh);
    }
    /**
     * Builds the non-cancelable agreement dialog: cancel stores "false" and closes the screen,
     * agree stores "true" so setViews skips it next time. The two link spans open a document
     * without storing anything, so the dialog returns on the next launch.
     */
    private void startDialog() {
        dialog = new AlertDialog.Builder(Regist_v2Activity.this).create();
        // show() runs before the window is customised, because the content view and background
        // below are applied to the window created by showing.
        dialog.show();
        // Back presses cannot dismiss it, so the user has to pick one of the dialog's buttons or
        // links.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.widget_user_dialog);
            window.setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置
            window.setWindowAnimations(R.style.custom_dialog2); // 添加动画
            //  关键代码3（去除边框和标题：必须在show()之后）
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams params = window.getAttributes();
            // 关键代码5（控制宽高）
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Replacing flags with FLAG_DIM_BEHIND alone keeps the dim, and dimAmount 0.5 darkens
            // the screen behind by half.
            params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            params.dimAmount = 0.5f;
            window.setAttributes(params);
            TextView album = (TextView) window.findViewById(R.id.tv_1);
            TextView photo = (TextView) window.findViewById(R.id.tv_cancel);
            TextView tv_agree = (TextView) window.findViewById(R.id.tv_agree);
            photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sharedPreferencesTool.save_zc("false");
                    dialog.cancel();
                    finish();
                }
            });
            tv_agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sharedPreferencesTool.save_zc("true");
                    dialog.cancel();
                }
            });

            String text = "感谢您选择股参谋APP!我们非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在您使用我们的产品前，请务必审慎阅读《隐私政策》和《用户协议》内的所有条款，尤其是:1.我们对您的个人信息的收集/存储/保护等规则条款，以及您的用户权利等条款; 2. 约定我们的限制责任、免责条款; 3.其他以颜色或加粗进行标识的重要条款。您点击\"同意并继续”的行为即表示您已阅读完毕并同意以上协议的全部内容。如您同意以上协议内容，请点击\"同意并继续”，开始使用我们的产品和服务!";
            // This plain text is replaced at the end by the spannable copy carrying the links.
            album.setText(text);
            SpannableStringBuilder style=new SpannableStringBuilder(text);
            // Each link opens StockF10_twoActivity with a URL and title and cancels the dialog.
            // The spans sit at fixed character offsets 62–68 and 69–75 of text, so editing the
            // text moves which characters become links.
            style.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent user_intent = new Intent(Regist_v2Activity.this, StockF10_twoActivity.class);
                    user_intent.putExtra("glxw_url","http://www.appvendor.example/product/jzx/privacys.html");
                    user_intent.putExtra("title_name","隐私条款");
                    startActivity(user_intent);
                    dialog.cancel();
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.blue));    //设置文字颜色
                    ds.setUnderlineText(false);      //去掉下划线
                }
            }, 62, 68, 0);

            style.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent user_intent = new Intent(Regist_v2Activity.this, StockF10_twoActivity.class);
                    user_intent.putExtra("glxw_url","http://www.appvendor.example/product/jzx/agreement.html");
                    user_intent.putExtra("title_name","用户协议");
                    startActivity(user_intent);
                    dialog.cancel();
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.blue));    //设置文字颜色
                    ds.setUnderlineText(false);      //去掉下划线
                }
            }, 69, 75, 0);
            album.setMovementMethod(LinkMovementMethod.getInstance());//不设置 没有点击事件
            album.setText(style,TextView.BufferType.SPANNABLE);
        }
    }
    /**
     * Posts UrlTools.client_id and client_secret as userName and password to the token endpoint.
     * On code "200" the result string is parsed again as JSON, its token is stored in
     * authorization, and getYZM_new follows. Other codes read errors but show nothing, and a
     * transport error shows a failure toast.
     */
    private void sendCommentMessage() {
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        JSONObject jsonReq = new JSONObject();
        try {
            jsonReq.put("userName",UrlTools.client_id);
            jsonReq.put("password",UrlTools.client_secret);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("TAG", "sendCommentMessage api ---------------------> " + UrlTools.URL_v3+UrlTools.Cpapi_Token);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(com.android.volley.Request.Method.POST,
                UrlTools.URL_v3+UrlTools.Cpapi_Token,jsonReq,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject parentObject = new JSONObject(response.toString());
                            String statusCode = parentObject.optString("code");
                            Log.e("TAG", "获取token statusCode ---------------------> " + statusCode);
                            if (statusCode.equals("200")) {
                                String result = parentObject.optString("result");
                                // result arrives as a string field, so it is parsed as its own
                                // JSON object to reach token.
                                JSONObject jsonObject = new JSONObject(result.toString());
                                String token = jsonObject.optString("token");
                                authorization = "Bearer " +token;
                                getYZM_new(access_token);
                            } else {
                                String errors = parentObject.optString("errors");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This log line runs for every response, whatever the code.
                        Log.e("TAG", "获取token失败 ============="+response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", "==========================是否走到这里开始适配数据333");
                MToast.toast(Regist_v2Activity.this, "验证码获取失败");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> map = new HashMap<>();
                // getHeaders is overridden to send only this Content-Type, with no authorization
                // at this step.
                map.put("Content-Type", "application/json; charset=utf-8");
                return map;
            }
        };
        mRequestQueue.add(jsonObjReq);
    }
    /**
     * Sends a GET with the Authorization header to the SMS endpoint, appending the phone passed
     * through mShuJuUtil.jiami. The argument str is only logged. OkHttp runs its callbacks off the
     * UI thread, so the failure toast goes through runOnUiThread. A successful body is parsed as
     * JSON but not otherwise used.
     */
    private void getYZM_new(String str) {
        Log.e("TAG", "二次封装 获取的 str ---------------------> " + str);
        // The phone text here is not trimmed, unlike in the registration request.
        String api = UrlTools.URL_v3 + UrlTools.SmsMessage_getVerify +mShuJuUtil.jiami(mEtCellNumber.getText().toString());
        Log.e("TAG", "二次封装 获取的 api ---------------------> " + api);
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(api)
                .addHeader("Authorization", authorization)
                .get()
                .build();
        if (request != null){
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e("TAG", "验证码获取失败==========================================="+e.getMessage());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MToast.toast(Regist_v2Activity.this, "验证码获取失败");
                        }
                    });
                }
                @Override
                public void onResponse(Call call,okhttp3.Response response)throws IOException {
                    // Objects.requireNonNull throws a NullPointerException if the response has no
                    // body.
                    String responseStr = Objects.requireNonNull(response.body()).string();
                    Log.e("TAG", "验证码获取=responseStr=========================================="+responseStr);
                    Log.e("TAG", "验证码获取=responseStr=========================================="+responseStr);
                    try {
                        new JSONObject(responseStr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
    /**
     * Looper.prepare throws if the calling thread already has a Looper, so this cannot run on the
     * UI thread, and Looper.loop then blocks the calling thread.
     */
    private void showToast(String str) {
        Looper.prepare();
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
        Looper.loop();
    }
    /**
     * Posts loginId, password, code, source "1" and OType to the register endpoint with the stored
     * authorization. On "200" it toasts by mode, saves the phone passed back through
     * mShuJuUtil.jiemi and the plain password to both stores, then closes. Code "600" shows
     * message, and other codes show errors.
     */
    private void Article_registerUser(final String cellNumber ,final String pwd) {
        Log.e("TAG", "验证短信验证码是否过期并注册 cellNumber ---------------------> " + cellNumber);
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        JSONObject jsonReq = new JSONObject();
        try {
            jsonReq.put("loginId",cellNumber);
            jsonReq.put("password",pwd);
            jsonReq.put("code",yzm_Code);
            jsonReq.put("source", "1");
            jsonReq.put("OType",zhuangtai);

            Log.e("TAG", "验证短信验证码是否过期并注册 cellNumber ---------------------> " + cellNumber);
            Log.e("TAG", "验证短信验证码是否过期并注册 OType ---------------------> " + zhuangtai);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String api = UrlTools.URL_v3+UrlTools.Article_registerUser;
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(com.android.volley.Request.Method.POST,
                api,jsonReq,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject resultJsonObject = new JSONObject(response.toString());
                            Log.e("TAG", "进行注册 responseJson ---------------------> " + resultJsonObject);
                            String statusCode = resultJsonObject.optString("code");
                            String message = resultJsonObject.optString("message");
                            Log.e("TAG", "进行注册 message ---------------------> " + message);
                            if (statusCode.equals("200")) {
                                if(zhuangtai.equals("0")){
                                    MToast.toast(Regist_v2Activity.this,"注册成功");
                                }else{
                                    MToast.toast(Regist_v2Activity.this,"密码修改成功");
                                }
                                sharedPreferencesTool.saveName(mShuJuUtil.jiemi(cellNumber));
                                // The plain password from the field is saved again, read at reply
                                // time, not the hashed value that was sent.
                                sharedPreferencesTool.savePsw(mEtPwd.getText().toString().trim());
                                mPreferences.setString("prefer_username",mShuJuUtil.jiemi(cellNumber));
                                mPreferences.setString("prefer_pwd",mEtPwd.getText().toString().trim());
                                finish();
                            }else if(statusCode.equals("600")){
                                MToast.toast(Regist_v2Activity.this,message);
                            } else {
                                String errors = resultJsonObject.optString("errors");
                                MToast.toast(Regist_v2Activity.this,errors);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", "==========================是否走到这里开始适配数据333");
                MToast.toast(Regist_v2Activity.this, "网络异常，请稍后重试");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> map = new HashMap<>();
                // The header carries whatever authorization holds when the request is built, which
                // is empty if no token reply has arrived.
                map.put("authorization",authorization);
                return map;
            }
        };
        mRequestQueue.add(jsonObjReq);
    }
}
