/*
 * Splash screen that starts the app. After a 500 ms delay, a background task asks TCPDataService
 * for a server, and MyApplication stores the returned ip and port. A port of 0 goes straight to
 * WXEntryActivity. Otherwise execLogin chooses guest, third-party or password login from saved
 * preferences and stores the result. On success it fires two Volley requests, for app settings and
 * user info, which finish on their own. finishInit then marks the app initialised and, once at
 * least 2 s have passed since onCreate, opens OnboardingActivity or WXEntryActivity, depending on
 * isLogined.
 */
package com.braririx.ncm.comm;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import cn.smssdk.EventHandler;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.MToast;
import com.braririx.ncm.Util.SaveBitmapToLocal;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.Util.volley.JVolley;
import com.braririx.ncm.datamanager.BaseRequest;
import com.braririx.ncm.datamanager.ProtocolParser;
import com.braririx.ncm.datamanager.ResAppSetting;
import com.braririx.ncm.datamanager.me.MessageDataItem;
import com.braririx.ncm.datamanager.socket.LoginInfo;
import com.braririx.ncm.datamanager.socket.ResLoadBalance;
import com.braririx.ncm.datamanager.socket.TCPDataService;
import com.braririx.ncm.home.widget.onboarding.OnboardingActivity;
import com.braririx.ncm.wxapi.UserDataPersistence;
import com.braririx.ncm.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class WelcomeActivity extends BaseActivity {
    private static final String TAG = "WelcomeActivity";
    private Handler mHandler = new Handler();
    /**
     * Set in onCreate and read by finishInit to hold the splash for a minimum time.
     */
    private long mStartInitTime = 0;
    private MyApplication myApplication = MyApplication.getInstance();
    private TCPDataService mDataService = TCPDataService.getInstance();
    private EventHandler eventHandler;
    /**
     * Written in the login task's onPostExecute and read later by finishInit's delayed runnable.
     * Both run on the main thread.
     */
    private boolean isLogined = false;
    private int longin = 0;
    private RequestQueue mRequestQueue;
    private UserDataPersistence userDataPersistence=new UserDataPersistence();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.comm_activity_welcome);
        mStartInitTime = System.currentTimeMillis();

        // The API object lives on the MyApplication singleton, so other screens use this same
        // registered instance.
        MyApplication.getInstance().mWXAPI = WXAPIFactory.createWXAPI(this, null);
        MyApplication.getInstance().mWXAPI.registerApp(getString(R.string.weixin_appid));
        // Load balancing starts 500 ms after onCreate and runs on the main-thread Handler, so the
        // activity is on screen first.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                execLoadBalance();
            }
        }, 500);

        //沉浸式状态栏
        transparentBar();
    }

    /**
     * 透明状态栏
     */
    private void transparentBar(){
        ImmersionBar.with(this)
                .transparentBar()       //透明状态栏，不写默认透明色
                .hideBar(BarHide.FLAG_HIDE_STATUS_BAR).hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .init();
    }

    /**
     * Builds a GET URL carrying agent, prd and the BaseRequest fields. Only result == 1 applies
     * the response, caches it raw under "app_setting" and hands it to SaveBitmapToLocal. Any other
     * result, a JSON error or a network error falls back to initDefaultAppSettingData.
     */
    public void initAppSettingData() {
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        UrlBuilder urlBuilder = new UrlBuilder();
        ServerManager.getInstance();
        String url= urlBuilder.setHost(ServerManager.getMainServer()).setPath("/getAppSetting").append("agent",""+MyApplication.userAgent)
                .append("prd",""+MyApplication.levelVersion).append(new BaseRequest()).build();
        JYBLog.d(TAG, url);
        StringRequest request = new StringRequest(Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            ResAppSetting resAppSetting = ProtocolParser.parseAppSetting(response);
                            if (resAppSetting.result == 1) {
                                updateAppSettingData(resAppSetting);
                                JYBLog.d(TAG + " =response= ", response);
                                // This cached copy is what initDefaultAppSettingData tries first,
                                // so a later failure reuses the last good settings instead of the
                                // built-in default.
                                mPreferences.setString("app_setting", response);
                                //获取快捷栏的数据，并保存图片到本地
                              SaveBitmapToLocal.newInstance().getShortcutBean(response,WelcomeActivity.this);
                            } else
                                initDefaultAppSettingData();
                        } catch (JSONException e) {
                            initDefaultAppSettingData();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        JYBLog.d(TAG, error.getMessage());
                        initDefaultAppSettingData();
                    }
                });
        //设置超时
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(request);
    }
    /*
     * 请求用户信息
     * */
    private void initMeMessageData(final String username, final int userVersion) {
        UrlBuilder urlBuilder = new UrlBuilder();
        ServerManager.getInstance();
        String url = urlBuilder.setHost(ServerManager.getMainServer()).setPath("/User/UserInfo").append("username",username).build();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("TAG", "这里是登录成功后的数据 ："+response);
                JYBLog.d(TAG,response);
                MessageDataItem messageDataItem=new Gson().fromJson(response,MessageDataItem.class);
                if ("1".equals(messageDataItem.getResult())) {
                    MessageDataItem.DataBean dataBean=messageDataItem.getData();
                    if(dataBean!=null){
                        String nickname=dataBean.getNickname();
                        String city=dataBean.getCity();
                        String signature=dataBean.getSignature();
                        String username=dataBean.getUsername();
                        String usergender=dataBean.getUsergender();
                        String usericon=dataBean.getUsericon();
                        int uid=dataBean.getUid();

                        //app退出后再次进入首先清除sp内的数据，然后重新保存
                        userDataPersistence.cleanUserInfo(WelcomeActivity.this);

                        //保存数据
                        userDataPersistence.saveUserInfo(WelcomeActivity.this,nickname,city,signature,username,usergender,userVersion,uid);
                    }else {
                        //app退出后再次进入首先清除sp内的数据，然后重新保存
                        userDataPersistence.cleanUserInfo(WelcomeActivity.this);
                        //保存数据
                        userDataPersistence.saveUserInfo(WelcomeActivity.this,"","","","","",userVersion,0);
                    }
                } else {
                    MToast.toast(WelcomeActivity.this, "登录失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MToast.toast(WelcomeActivity.this, "初始化失败");
            }
        }) {

            @Override
            protected Map<String,String> getParams() throws AuthFailureError {
                // The body parameters are empty because the username travels in the URL query.
                return new HashMap<>();
            }
        };
        JVolley.getVolley(this).addToRequestQueue(stringRequest);
    }

    /**
     * Parses the cached "app_setting" JSON, or the built-in literal when nothing is cached. A
     * parse error is swallowed, leaving the MyApplication settings fields as they were.
     */
    private void initDefaultAppSettingData() {
        try {
            ResAppSetting resAppSetting = ProtocolParser.parseAppSetting(mPreferences.getString("app_setting",
                "{\"result\":\"1\",\"msg\":\"成功\",\"data\":{\"cservice_no\":\"10000000000\",\"banner\":[{\"img\":\"http://img-cdn.example/static/banner/6-30-app.jpg\",\"title\":\"七月股票行情早知道\",\"url\":\"http://home.example/\"},{\"img\":\"http://img-cdn.example/static/banner/6-30-app-1.jpg\",\"title\":\"深港通来了投什么?我们告诉你!\",\"url\":\"http://home.example/\"},{\"img\":\"http://img-cdn.example/static/banner/6-30-app-2.jpg\",\"title\":\"六月金股收获颇多\",\"url\":\"http://home.example/\"}],\"menu\":[{\"app\":\"200\",\"mid\":\"6\",\"name\":\"早盘策略\",\"summary\":\"每日盘前信息汇总，指导全天操作策略\",\"img\":\"http://img-cdn.example/static/menu_nav/zpcl.png\",\"url\":\"http://info.example/nd.jsp?id=1498&_np=102_309\"}],\"nav\":[{\"app\":\"200\",\"nid\":\"3\",\"name\":\"每日金股\",\"summary\":\"分析师眼中的热门股票\",\"img\":\"http://img-cdn.example/static/menu_nav/mrjg.png\",\"url\":\"\"},{\"app\":\"200\",\"nid\":\"1\",\"name\":\"每日晨报\",\"summary\":\"盘点最新及时信息通报\",\"img\":\"http://img-cdn.example/static/menu_nav/mrcb.png\",\"url\":\"\"}],\"reg\":[{\"app\":\"200\",\"nid\":\"2\",\"name\":\"即时资讯\",\"summary\":\"盘中热点信息速递\",\"img\":\"http://img-cdn.example/static/menu_nav/jszx.png\",\"url\":\"\"},{\"app\":\"200\",\"nid\":\"4\",\"name\":\"收盘综述\",\"summary\":\"回顾每日盘面特征，指明大盘每日走势\",\"img\":\"http://img-cdn.example/static/menu_nav/spzs.png\",\"url\":\"\"}]}}"));
            updateAppSettingData(resAppSetting);
        } catch (JSONException e1) {

        }
    }

    /**
     * Copies six parsed fields onto the MyApplication singleton, where later screens read them.
     */
    private void updateAppSettingData(ResAppSetting resAppSetting) {
        myApplication.mAppSettingBanners = resAppSetting.mList;
        myApplication.mAppMenus = resAppSetting.mMenus;
        myApplication.mAppNavs = resAppSetting.mNavs;
        myApplication.mAppReg = resAppSetting.mReg;
        myApplication.cservice_no = resAppSetting.cservice_no;
        myApplication.mAppIA = resAppSetting.mIa;
    }

    /**
     * loadBalance runs on the thread-pool executor. onPostExecute runs on the main thread, so the
     * activity can be navigated from there.
     */
    private void execLoadBalance() {
        new AsyncTask<Void, Void, ResLoadBalance>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected ResLoadBalance doInBackground(Void... params) {
                return mDataService.loadBalance();
            }

            @Override
            protected void onPostExecute(final ResLoadBalance result) {
                super.onPostExecute(result);
                Log.e("TAG", "MyApplication.port=========================================:" + MyApplication.port);
                MyApplication.setIp(result.serverIP);
                MyApplication.setPort(result.serverPort);
                // On the port-0 path neither execLogin nor finishInit runs, so mIsInited is not
                // set here.
                if (MyApplication.port == 0) {
                    WXEntryActivity.intentMe(WelcomeActivity.this);
                    finish();
                } else {
                    execLogin();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void execLogin() {
        // All preferences are read on the main thread before the task starts and captured as
        // finals. The nickname defaults to "guest" and the password to "123456".
        final String userName = mPreferences.getString("prefer_username", null);
        final String userPwd = mPreferences.getString("prefer_pwd", "123456");
        final String openId = mPreferences.getString("open_id", null);
        final int type = mPreferences.getInt("other_login_type", -1);
        final String nickName = mPreferences.getString("uername", "guest");
        Log.e("TAG", "userName=========================================:" + userName);
        Log.e("TAG", "openId=========================================:" + openId);
        Log.e("TAG", "type=========================================:" + type);
        Log.e("TAG", "nickName=========================================:" + nickName);
        new AsyncTask<Void, Void, LoginInfo>() {

            @Override
            protected LoginInfo doInBackground(Void... params) {
                // Whenever open_id is saved, the third-party login wins, even if a username is
                // also stored. With neither saved, the stored guest name is used. With only a
                // username, the password login runs.
                if (userName == null && openId == null) {
                    return mDataService.login(mPreferences.getGeust(), "123456", 1, 305);
                } else if (userName == null && openId != null) {
                    return mDataService.loginOthers(openId, type);
                } else if (userName != null && openId != null) {
                    return mDataService.loginOthers(openId, type);
                } else {
                    return mDataService.login(userName, userPwd, 0, 305);
                }

            }

            @Override
            protected void onPostExecute(final LoginInfo loginInfo) {
                super.onPostExecute(loginInfo);
                // mResult 0 is the success case. Only this branch saves the user, sets isLogined
                // and starts the two Volley requests.
                if (loginInfo.mResult == 0) {
                    Log.e("TAG", "TCPRes.RESULT_OK=========================================:" + 0);
                    Log.e("TAG", "loginInfo.mResult=========================================:" + loginInfo.mResult);
                    Log.e("TAG", "loginInfo.mUserName=========================================:" + loginInfo.mUserName);
                    Log.e("TAG", "loginInfo.mProductName=========================================:" + loginInfo.mProductName);
                    Log.e("TAG", "loginInfo.mUserType=========================================:" + loginInfo.mUserType);
                    Log.e("TAG", "loginInfo.mUserVersion=========================================:" + loginInfo.mUserVersion);
                    Log.e("TAG", "loginInfo.mUserAgent=========================================:" + loginInfo.mUserAgent);
                    Log.e("TAG", "loginInfo.mLevelVersion=========================================:" + loginInfo.mLevelVersion);

                    if (loginInfo.mUserType == 1) {//游客
                        // Saving the guest name lets the next launch's guest login reuse the same
                        // account through getGeust.
                        mPreferences.setGeust(loginInfo.mUserName);
                        //保存游客的默认数据
                        //访客信息数据持久化
                        mPreferences.setString("nick_name","访客");
                        mPreferences.setString("User_Agent", "90");
                        // Overwritten a few lines below by loginInfo.mLevelVersion, so the
                        // login-code check sees the server's value.
                        mPreferences.setString("Level_Version", "500");

                    }
                    // Stores the password that was read from preferences, or its default, and
                    // keeps the earlier nickname, under the same keys execLogin reads next launch.
                    saveUser(loginInfo.mUserName, userPwd, nickName, loginInfo.mUserVersion);
                    mPreferences.setString("enddate", "" + loginInfo.mEndDate);//设置截止日
                    mPreferences.setString("Level_Version", "" + loginInfo.mLevelVersion);//保存用户产品

                    isLogined = true;
                    initAppSettingData();
                    initMeMessageData(loginInfo.mUserName, loginInfo.mUserVersion);
                } else {
                    isLogined = false;
                }

                // 按产品级别和用户版本设置登录码
                if ("500".equals(mPreferences.getString("Level_Version", "")) || 6 == mPreferences.getInt("user_version", 0)) {
                    mPreferences.setInt("longincode", 0);
                } else {
                    mPreferences.setInt("longincode", 1);
                }

                // Called whatever the login result; the Volley requests started above are not
                // awaited.
                finishInit();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Writes the keys execLogin reads, so the next launch takes the username path unless open_id
     * is also set.
     */
    private void saveUser(String userName, String pwd, String nickName, int userVersion) {
        mPreferences.setString("prefer_username", userName);
        mPreferences.setString("prefer_pwd", pwd);
        mPreferences.setString("uername", nickName);
        mPreferences.setInt("user_version", userVersion);
    }

    /**
     * The delay is max(0, 2000 − elapsed). For example, 1300 ms elapsed since onCreate waits 700
     * ms more, and 2500 ms elapsed waits 0.
     */
    public void finishInit() {
        MyApplication.getInstance().mIsInited = true;

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isLogined) {
                    Intent intent = new Intent(WelcomeActivity.this, OnboardingActivity.class);
                    // NEW_TASK with CLEAR_TASK empties the back stack, so Back from
                    // OnboardingActivity cannot return here.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    WXEntryActivity.intentMe(WelcomeActivity.this);
                    finish();
                }
            }
        }, Math.max(0L, 2000L - (System.currentTimeMillis() - mStartInitTime)));
    }

    /**
     * Starts the splash again and finishes the caller, which reruns the whole load-balance and
     * login sequence.
     */
    public static void intentMe(BaseActivity activity) {
        activity.startActivity(new Intent(activity, WelcomeActivity.class));
        activity.finish();
    }
}
