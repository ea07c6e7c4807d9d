/*
 * Three login paths meet in execLogin. The login button passes the typed number and password, the
 * QQ listener passes its openid, and onResp passes WeChat's open id or code. execLogin runs the
 * TCPDataService call on a pool thread, guarded by mLogining. On a zero result it saves the
 * session keys and then posts a profile request whose success and error handlers both end in
 * toMain. onCreate and onNewIntent hand each incoming intent to the WeChat API so that its answer
 * reaches onResp.
 */
package com.braririx.ncm.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.MToast;
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.MainTab_twoActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.datamanager.me.MessageDataItem;
import com.braririx.ncm.datamanager.socket.LoginInfo;
import com.braririx.ncm.datamanager.socket.TCPDataService;
import com.braririx.ncm.me.activity.Regist_v2Activity;
import com.braririx.ncm.me.auth.AuthListenerQQ;
import com.braririx.ncm.me.auth.AuthResult;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

/**
 * The login screen (phone + password over TCP 15013, WeChat or QQ sign-in over TCP 15015), and the
 * WeChat SDK's callback Activity: WeChat hands its sign-in answer back here. After a login it stores
 * what WelcomeActivity replays on the next start, fetches the profile and opens the main tabs.
 * Extras: shutdownflag -1 when the server ended the session (TCPDataService), OPTION_TYPE for the
 * register link.
 */
public class WXEntryActivity extends BaseActivity implements View.OnClickListener, IWXAPIEventHandler {
    /**
     * When this extra is -1, onCreate shows a toast asking the user to log in again.
     */
    public static final String SHUTDOWN_FLAG = "shutdownflag";
    /**
     * Passed on to Regist_v2Activity by the register link; it defaults to 0.
     */
    public static final String OPTION_TYPE = "OPTION_TYPE";
    /** other_login_type values sent with TCP 15015. */
    public static final int LOGIN_TYPE_WEIXIN = 0;
    public static final int LOGIN_TYPE_QQ = 1;

    private EditText mEtCellNumber, mEtPwd;
    private IWXAPI mWXAPI;
    private Tencent mTencent;
    private AuthListenerQQ mQQListener;
    private int optionType;
    /**
     * True while a login request is in flight. It is cleared in onPostExecute before the result is
     * checked.
     */
    private boolean mLogining = false;
    private TCPDataService mDataService = TCPDataService.getInstance();
    private SharedPreferencesTool mSharedPreferencesTool;
    private UserDataPersistence userDataPersistence = new UserDataPersistence();

    public static void intentMe(Activity activity) {
        activity.startActivity(new Intent(activity, WXEntryActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.wxentry_activity_login);
        mSharedPreferencesTool = new SharedPreferencesTool(this);
        ((TextView) findViewById(R.id.tetle_text)).setText("登录");
        mEtCellNumber = (EditText) findViewById(R.id.et_cell_number);
        mEtPwd = (EditText) findViewById(R.id.et_pwd);
        ((ImageView) findViewById(R.id.tetle_back)).setOnClickListener(this);
        findViewById(R.id.tv_login).setOnClickListener(this);
        findViewById(R.id.tv_regist).setOnClickListener(this);
        findViewById(R.id.tv_forget_pwd).setOnClickListener(this);
        findViewById(R.id.tv_weixin_login).setOnClickListener(this);
        findViewById(R.id.tv_qq_login).setOnClickListener(this);

        // Only a saved name of exactly 11 characters is filled in; anything else leaves the box
        // empty.
        String userName = mPreferences.getString("prefer_username", "");
        if (userName != null && userName.length() == 11) {
            mEtCellNumber.setText(userName);
        }
        optionType = getIntent().getIntExtra(OPTION_TYPE, 0);
        if (getIntent().getIntExtra(SHUTDOWN_FLAG, 0) == -1) {
            MToast.toast(this, "登录已失效，请重新登录");
        }

        // handleIntent lets a launch that carries a WeChat answer reach onResp.
        mWXAPI = WXAPIFactory.createWXAPI(this, getString(R.string.weixin_appid), false);
        mWXAPI.registerApp(getString(R.string.weixin_appid));
        mWXAPI.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent, and handleIntent routes a
        // WeChat answer delivered to the already running activity.
        setIntent(intent);
        mWXAPI.handleIntent(intent, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tetle_back:
                finish();
                break;
            case R.id.tv_login:
                String phone = mEtCellNumber.getText().toString().trim();
                String pwd = mEtPwd.getText().toString().trim();
                // Both fields are trimmed first, so input made only of spaces counts as empty.
                if ("".equals(phone)) {
                    MToast.toast(this, "手机号码不能为空");
                } else if ("".equals(pwd)) {
                    MToast.toast(this, "密码不能为空");
                } else {
                    // A null openId selects phone login. Type -1 is what gets stored with a phone
                    // login.
                    execLogin(phone, pwd, null, -1);
                }
                break;
            case R.id.tv_regist:
                // The register link passes optionType on, while forget-password always opens the
                // same screen with 1.
                Regist_v2Activity.intentMe(this, optionType);
                break;
            case R.id.tv_forget_pwd:
                Regist_v2Activity.intentMe(this, 1);
                break;
            case R.id.tv_weixin_login:
                if (!mWXAPI.isWXAppInstalled()) {
                    MToast.toast(this, "您还未安装微信客户端");
                    break;
                }
                // Asks WeChat for a sign-in with user-info scope. The answer arrives later through
                // onResp, not here.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "login";
                mWXAPI.sendReq(req);
                break;
            case R.id.tv_qq_login:
                // The QQ instance is created once and reused. A new listener is made on each tap
                // and kept in mQQListener so onActivityResult can pass the result to it.
                if (mTencent == null) {
                    mTencent = Tencent.createInstance(getString(R.string.login_qq_app_id), getApplicationContext());
                }
                mQQListener = new AuthListenerQQ(this, AuthResult.AuthType.LOGIN, new AuthResult() {
                    @Override
                    public void success(String unionId, String openid, String accessToken) {
                        // Only the openid is sent to the server; unionId and accessToken are not
                        // used.
                        execLogin(null, null, openid, LOGIN_TYPE_QQ);
                    }

                    @Override
                    public void fail(String msg) {
                        MToast.toast(WXEntryActivity.this, msg);
                    }
                });
                mTencent.login(this, "all", mQQListener);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the QQ login screen's result to the current listener, which then calls success or
        // fail.
        Tencent.onActivityResultData(requestCode, resultCode, data, mQQListener);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    /** WeChat's answer: a sign-in logs in with its open id; anything else (a share) just closes. */
    @Override
    public void onResp(BaseResp resp) {
        // Any answer other than a sign-in closes this activity.
        if (resp.getType() != ConstantsAPI.COMMAND_SENDAUTH) {
            finish();
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // Uses the response's openId when it is non-empty, and otherwise the sign-in code, as
            // the id sent to the server.
            String openId = resp.openId != null && !"".equals(resp.openId) ? resp.openId : ((SendAuth.Resp) resp).code;
            execLogin(null, null, openId, LOGIN_TYPE_WEIXIN);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            MToast.toast(this, "已取消微信登录");
        } else {
            MToast.toast(this, "微信登录失败");
        }
    }

    /** Phone login when openId is null, else third-party login of that type. */
    private void execLogin(final String phone, final String pwd, final String openId, final int type) {
        // A login request started while another is running is dropped, so a double tap or a late
        // WeChat answer cannot start a second request.
        if (mLogining) {
            return;
        }
        mLogining = true;
        new AsyncTask<Void, Void, LoginInfo>() {
            @Override
            protected LoginInfo doInBackground(Void... params) {
                // Runs off the main thread. A null openId selects phone login with the typed
                // number and password; otherwise third-party login runs with the given type.
                return openId == null ? mDataService.login(phone, pwd, 0, 305) : mDataService.loginOthers(openId, type);
            }

            @Override
            protected void onPostExecute(LoginInfo loginInfo) {
                // Reset before the result is read, so every outcome allows a new attempt.
                mLogining = false;
                if (loginInfo.mResult == 0) {
                    // Phone logins save the typed number, and third-party logins save
                    // MyApplication.mUserName, since no number was typed.
                    saveLogin(openId == null ? phone : MyApplication.mUserName, pwd, openId, type, loginInfo);
                    // The profile request uses MyApplication.mUserName on both paths.
                    initMeMessageData(MyApplication.mUserName, loginInfo.mUserVersion);
                } else if (loginInfo.mResult == -2) {
                    MToast.toast(WXEntryActivity.this, "账号未注册");
                } else if (loginInfo.mResult == -3) {
                    MToast.toast(WXEntryActivity.this, "密码错误，请重新输入");
                } else if (loginInfo.mResult == -7) {
                    MToast.toast(WXEntryActivity.this, "账号已过期");
                } else if (loginInfo.mResult == -8) {
                    MToast.toast(WXEntryActivity.this, "该账号已被注销");
                } else {
                    MToast.toast(WXEntryActivity.this, "登录失败");
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** The keys WelcomeActivity replays and the Me tab reads. */
    private void saveLogin(String userName, String pwd, String openId, int type, LoginInfo loginInfo) {
        // For third-party logins pwd is null and openId is set. savePsw below turns a null
        // password into an empty string.
        userDataPersistence.saveUserName(this, userName, pwd, openId, type);
        mPreferences.setString("prefer_pwd", pwd);
        mPreferences.setString("uername", userName);
        mPreferences.setInt("user_version", loginInfo.mUserVersion);
        mPreferences.setString("enddate", "" + loginInfo.mEndDate);
        mPreferences.setString("Level_Version", "" + loginInfo.mLevelVersion);
        mPreferences.setString("User_Agent", "" + loginInfo.mUserAgent);
        mPreferences.setString("UserType", "" + loginInfo.mUserType);
        mPreferences.setString("PrdNam", loginInfo.mProductName);
        // stutas is "1" while the end date is not before the current date sent by the server;
        // equal values also give "1".
        mPreferences.setString("stutas", loginInfo.mEndDate >= loginInfo.mNowDate ? "1" : "0");
        // thirdId is "0" for a phone login, and the open id otherwise.
        mPreferences.setString("thirdId", openId == null ? "0" : openId);
        mSharedPreferencesTool.saveName(userName);
        mSharedPreferencesTool.savePsw(pwd == null ? "" : pwd);
    }

    /** Stores the profile of the user just logged in, then opens the main tabs. */
    private void initMeMessageData(String username, final int userVersion) {
        // Posted to the main server with the user name appended to the URL.
        String url = new UrlBuilder().setHost(ServerManager.getMainServer()).setPath("/User/UserInfo").append("username", username).build();
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The profile is stored only when result is "1" and data is present; either way
                // the login goes on.
                MessageDataItem item = new Gson().fromJson(response, MessageDataItem.class);
                if (item != null && "1".equals(item.getResult()) && item.getData() != null) {
                    MessageDataItem.DataBean d = item.getData();
                    userDataPersistence.saveUserInfo(WXEntryActivity.this, d.getNickname(), d.getCity(), d.getSignature(),
                            d.getTel(), d.getUsergender(), userVersion, d.getUid());
                }
                // Both success and error end in toMain, so a failed profile fetch does not block
                // the login.
                toMain();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                toMain();
            }
        });
        // Volley delivers both callbacks on the main thread, so toMain can start an activity
        // directly.
        MyApplication.getInstance().getRequestQueue().add(request);
    }

    private void toMain() {
        MToast.toast(this, "登录成功");
        Intent intent = new Intent(this, MainTab_twoActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity beneath, so pressing back on
        // the main tabs does not return to this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
