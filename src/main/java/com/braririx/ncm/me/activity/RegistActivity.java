/*
 * Runs the phone sign-up and password-reset screen: the user asks for an SMS code, the SMS SDK
 * checks it, and only a successful check event starts the local form checks and a background call
 * to the TCP data service. The OPTION_TYPE extra (0 register, 1 reset password) sets the labels
 * and is passed on to that call. After a successful registration the activity loads app settings
 * and the user profile over Volley and stores them in preferences, the application object and user
 * persistence. It then sets push tags and opens the main tab screen in a cleared task. A 60-second
 * countdown locks the code button between requests, and onDestroy releases the SMS handler and the
 * timer.
 */
package com.braririx.ncm.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.MToast;
import com.braririx.ncm.Util.RegexUtil;
import com.braririx.ncm.Util.SaveBitmapToLocal;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.Util.volley.JVolley;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.CustomPopWindow;
import com.braririx.ncm.comm.MainTab_twoActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.comm.jpush.TagAliasOperatorHelper;
import com.braririx.ncm.datamanager.BaseRequest;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.datamanager.ProtocolParser;
import com.braririx.ncm.datamanager.ResAppSetting;
import com.braririx.ncm.datamanager.database.TbMyStockHelper;
import com.braririx.ncm.datamanager.me.MessageDataItem;
import com.braririx.ncm.datamanager.socket.ResRegist;
import com.braririx.ncm.datamanager.socket.TCPDataService;
import com.braririx.ncm.wxapi.UserDataPersistence;
import com.mob.MobSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

/**
 * 注册
 */
public class RegistActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = RegistActivity.class.getSimpleName();
    /**
     * Preference key for the chosen company; handleLogic writes the same string literal, storing 0
     * or 1.
     */
    public static final String COMPANY_CHOOSE = "company_choose";
    /**
     * Intent extra key that initData reads: 0 selects registration and 1 selects password
     * recovery, and the value is also passed to TCPDataService.regist.
     */
    public static final String OPTION_TYPE = "option_type";
    /**
     * Intent extra key set only by the three-argument intentMe; when it is absent, getInt returns
     * 0.
     */
    public static final String TYPE = "type";
	private TextView mTvBack;
	private TextView mTvStatusBar;
	private EditText mEtCellNumber;
	private EditText mEtAuthCode;
	private EditText mEtPwd;
    private EditText re_et_pwd;
	private TextView mTvAuth;
	private TextView select_company_tv;
	private TextView mTvRegist;
	private ProgressBar mPbLoading;
	
	/**
	 * SMS
	 */
	private EventHandler eh ; //事件接收器
	private MPreferences mPreferences;
	private RequestQueue mRequestQueue;
	private CustomPopWindow mCustomPopWindow ;
	
    /**
     * Shared service instance; its regist call is made only from the background thread in
     * registerTask.
     */
    private TCPDataService mDataService = TCPDataService.getInstance();
    private int optionType;
    private int type = 0;
    private LinearLayout user_protocol_ll;
    private CheckBox user_use_protocol_cb;
    private TextView user_use_protocol_tv;
    private TextView toolbar_title_tv;

    private UserDataPersistence userDataPersistence = new UserDataPersistence();
    private List<BaseStockInfo> mBaseStockInfos = new ArrayList<>();
    private TbMyStockHelper mMyStockService = new TbMyStockHelper(MyApplication.getInstance());
    /**
     * Read once when the activity object is built, from preference key user_ID with default 0;
     * setJPushTag uses it to look up the saved stock list.
     */
    int uid = MPreferences.getInstance(MyApplication.getInstance()).getInt("user_ID", 0);
    /**
     * Created in setViews, so onClick and onDestroy rely on setViews having run first.
     */
    private TimeCount time;

    private MyApplication myApplication =MyApplication.getInstance();

	/**
	 * The order matters: setViews must look up the views before setListeners attaches to them and
	 * before initData writes labels into them; the SMS handler is registered last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideActionBar();
		setContentView(R.layout.me_activity_regist);
		setViews();
		setListeners();
		initData();
		initSMXSDK();
	}
	/**
	 * Pressing the submit button does not register anything directly; it only asks the SMS SDK to
	 * verify the code, and execRegist runs later from the verification callback.
	 */
	@Override
	public void onClick(View v) {
		if(R.id.tv_back == v.getId()){
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
		}else if(R.id.tv_regist == v.getId()){
            // A code whose trimmed length is not exactly 4 (for example "123") is rejected before
            // the SDK is called; the verification uses the fixed country code 86.
            if(mEtAuthCode.getText().toString().trim().length()!=4){
                MToast.toast(this,"您好！验证码为4位数字，请确认。");
                return;
            }
            //验证验证码
            SMSSDK.submitVerificationCode("86", mEtCellNumber.getText().toString(),mEtAuthCode.getText().toString());
        }else if(R.id.tv_auth == v.getId()){
			// The phone number is checked for blank input first, then for format; only a valid
			// number asks for a code with country code 86 and starts the countdown right away,
			// before the SDK reports any result.
			String mPhone = mEtCellNumber.getText().toString();
            if("".equals(mPhone.trim())){
                MToast.toast(this,"手机号码不能为空");
                return;
            }else if(!isMobileNo(mPhone)){
                MToast.toast(this,"您好！您输入的手机号不是正确的格式，请您重新输入。");
			}else{
                //请求用户服务器获取验证码
                SMSSDK.getVerificationCode("86", mEtCellNumber.getText().toString());
                //验证码倒计时
                time.start();
            }
		}else if(R.id.select_company_tv == v.getId()){
			// Shows the company list as a drop-down under the company label.
			showPopMenu();
		}else if(R.id.user_use_protocol_tv == v.getId()){
            UserProtocolActicty.intentMe(this);
        }

	}
	
	/**
	 * Delegates the exact mobile-number format check to RegexUtil.
	 */
	private boolean isMobileNo (String mobile){
	    return RegexUtil.isMobileExact(mobile);
	}
	
	
	
	/**
	 * 弹出pop
	 */
	private void showPopMenu(){
		// Inflated without a parent because the view becomes the content of a popup window.
		View contentView = LayoutInflater.from(RegistActivity.this).inflate(R.layout.pop_menu, null);
		handleLogic(contentView);
		// Kept in a field so the menu-item listener in handleLogic can dismiss the popup.
		mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .create()
                .showAsDropDown(select_company_tv, 0, 10);
	}
	

	/**
	 * All five menu items share one listener, which dismisses the popup first. menu1 sets the
	 * label to the first company name and stores 0; menu2 stores 1. Any other item sets the label
	 * to an empty string and writes no preference.
	 */
	private void handleLogic(View contentView){
		 View.OnClickListener listener = new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	if (mCustomPopWindow != null) {
	                    mCustomPopWindow.dissmiss();
	                }
	                String text = "";
	                switch (v.getId()) {
	                case R.id.menu1:
	                	text = getString(R.string.ah_company_name);
	                	mPreferences.setInt("company_choose",0);
	                    break;
	                case R.id.menu2:
	                	text = getString(R.string.cs_company_name);
	                	mPreferences.setInt("company_choose", 1);
	                    break;
	                default:
	                    break;
	                }
	                select_company_tv.setText(text);
	            }
	        };
	        contentView.findViewById(R.id.menu1).setOnClickListener(listener);
	        contentView.findViewById(R.id.menu2).setOnClickListener(listener);
	        contentView.findViewById(R.id.menu3).setOnClickListener(listener);
	        contentView.findViewById(R.id.menu4).setOnClickListener(listener);
	        contentView.findViewById(R.id.menu5).setOnClickListener(listener);

		
	}
	private void setViews(){
		mTvBack = (TextView) findViewById(R.id.tv_back);
		mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
		// mTranslucent comes from BaseActivity; when it is true, the spacer view is sized to the
		// status bar height, and otherwise it is removed from layout.
		if(mTranslucent) {
			mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
		} else {
			mTvStatusBar.setVisibility(View.GONE);
		}
		mEtCellNumber = (EditText) findViewById(R.id.et_cell_number);
		mEtAuthCode = (EditText) findViewById(R.id.et_auth_code);
		mEtPwd = (EditText) findViewById(R.id.et_pwd);
        re_et_pwd = (EditText) findViewById(R.id.re_et_pwd);
		mTvAuth = (TextView) findViewById(R.id.tv_auth);
		mTvRegist = (TextView) findViewById(R.id.tv_regist);
		mPbLoading = (ProgressBar) findViewById(R.id.pb_loading);
		select_company_tv =(TextView) findViewById(R.id.select_company_tv);
        toolbar_title_tv= (TextView) findViewById(R.id.toolbar_title_tv);
		// The progress bar starts hidden; dismissLoading and the profile callbacks hide it again.
		mPbLoading.setVisibility(View.GONE);
		mPreferences = MPreferences.getInstance(this);

        user_protocol_ll= (LinearLayout) findViewById(R.id.user_protocol_ll);
        user_use_protocol_cb= (CheckBox) findViewById(R.id.user_use_protocol_cb);
        user_use_protocol_tv= (TextView) findViewById(R.id.user_use_protocol_tv);
        // 60000 ms in total with a tick every 1000 ms, so the button counts down from about 59s
        // and unlocks in onFinish.
        time = new TimeCount(60000, 1000);//构造CountDownTimer对象

	}
	
	private void setListeners(){
		mTvBack.setOnClickListener(this);
		mTvAuth.setOnClickListener(this);
		mTvRegist.setOnClickListener(this);
		select_company_tv.setOnClickListener(this);
        user_use_protocol_tv.setOnClickListener(this);
	}

	private void initData() {
        // getExtras() is only non-null when the launcher put extras in the intent; both intentMe
        // overloads always put OPTION_TYPE.
        optionType = getIntent().getExtras().getInt(OPTION_TYPE);
        type = getIntent().getExtras().getInt(TYPE);
        initOptionText();
    }

    /**
     * Values other than 0 and 1 leave the layout's default title, hint and button text in place.
     */
    private void initOptionText() {
        switch (optionType) {
            case 0: // 注册
                toolbar_title_tv.setText(getString(R.string.register));
                mEtPwd.setHint(R.string.register_password_text_hint);
                mTvRegist.setText(getString(R.string.register_commit_button));
                user_protocol_ll.setVisibility(View.VISIBLE);
                // In registration mode the agreement row is shown, but the checkbox cannot be
                // toggled by the user.
                user_use_protocol_cb.setClickable(false);
                break;
            case 1: // 找回密码
                toolbar_title_tv.setText(getString(R.string.forgot_password));
                mEtPwd.setHint(R.string.forgot_password_text_hint);
                mTvRegist.setText(getString(R.string.forgot_password_commit_button));
                user_protocol_ll.setVisibility(View.GONE);
                break;
        }
    }

	/**
	 * 初始化短信服务SDK
	 */
	private void initSMXSDK(){
	    // 启动短信验证sdk
	    MobSDK.init(this,getResources().getString(R.string.mob_appkey),
                getResources().getString(R.string.mob_appsecret));
        // The SDK is initialised with the app key and secret before this handler is registered.
        // Each result that touches the UI is posted with runOnUiThread so it runs on the main
        // thread, whatever thread delivers the event. A completed code check starts execRegist, a
        // completed code request shows a toast, and the supported-country list asked for at the
        // end of this method is only logged.
        eh=new EventHandler(){

	        @Override
	        public void afterEvent(int event, int result, final Object data) {
	            if (result == SMSSDK.RESULT_COMPLETE) {
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE){//验证验证码成功
                        RegistActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //验证用户
                                execRegist();
                            }
                        });
                    }else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE){
                        //获取验证码成功
                        RegistActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MToast.toast(RegistActivity.this,"获取验证码成功");
                            }
                        });
                    }else if (event ==SMSSDK.EVENT_GET_SUPPORTED_COUNTRIES){
                        //返回支持发送验证码的国家列表
                        JYBLog.e("##xx##",data.toString());
                    }
                } else {
                    ((Throwable) data).printStackTrace();
                    // On any non-complete result, data is cast to Throwable for the stack trace,
                    // and the user sees a generic failure toast.
                    RegistActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MToast.toast(RegistActivity.this,"验证失败，请重试");
                        }
                    });
                }
	        }
	    };

	    // 注册监听器
	    SMSSDK.registerEventHandler(eh); //注册短信回调
	    //获取支持国家的列表
	    SMSSDK.getSupportedCountries();
	}
	
	/**
	 * Runs on the UI thread because it is called from the verification callback. The checks run in
	 * order: blank phone, empty password, length outside 6 to 8 (for example 5 or 9 characters
	 * fail), then mismatch with the confirmation field. The first failing check shows its toast
	 * and stops.
	 */
	private void execRegist(){
		final String mCellNum = mEtCellNumber.getText().toString();
		String mAuthCode =  mEtAuthCode.getText().toString();
		final String mPwd = mEtPwd.getText().toString();
        String rePwd = re_et_pwd.getText().toString();
		if("".equals(mCellNum.trim())){
			this.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					MToast.toast(RegistActivity.this, "手机号码不能为空");
				}
			});
			return ;
		}else if("".equals(mPwd)){
			this.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					MToast.toast(RegistActivity.this, "密码不能为空");
				}
			});
			return ;
		}else if(mPwd.length()>8 || mPwd.length()<6){
            RegistActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MToast.toast(RegistActivity.this, RegistActivity.this.getString(R.string.pwd_length_toast));
                }
            });
            return;
        }

        if(!mPwd.equals(rePwd)){
            RegistActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MToast.toast(RegistActivity.this, "两次输入的密码不一致");
                }
            });
            return;
        }

		this.registerTask(mCellNum, mPwd);
	}
	
	/**
	 * Sends the phone number and password to the TCP service off the main thread, then handles the
	 * result on the main thread. An mResult of 0 means success, and mRetrievePwd then tells
	 * registration (0) from password change (1). Any other mResult is turned into a message by
	 * getRegistError.
	 */
	private void registerTask(final String cellNumber,final String pwd){
		// executeOnExecutor with THREAD_POOL_EXECUTOR runs the task on the parallel pool rather
		// than the serial default executor.
		new AsyncTask<Void, Void, ResRegist>(){
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected ResRegist doInBackground(Void... params) {
				// The extra arguments 0 and 500 are passed through unchanged together with
				// optionType.
				ResRegist user = mDataService.regist(cellNumber, pwd, 0, 500, optionType);
				return user;
			}
			@Override
			protected void onPostExecute(ResRegist res) {
				super.onPostExecute(res);
				dismissLoading();
				JYBLog.e(TAG, res.mRetrievePwd+"==="+res.mResult);
				if(res.mResult == 0){
				    JYBLog.e(TAG, res.mRetrievePwd+"");
				    if(res.mRetrievePwd == 0 ){
                        MToast.toast(RegistActivity.this, "注册成功");
                        // finish only schedules teardown, so initAppSet still runs on this
                        // instance. Its Volley callbacks later start the main screen and call
                        // finish again.
                        RegistActivity.this.finish();
                        initAppSet(cellNumber,pwd,res);
                    }
                    if(res.mRetrievePwd == 1 ){
                        JYBLog.d(TAG, "1修改密码成功");
                        MToast.toast(RegistActivity.this, "修改密码成功");
                        // After a password change, the saved password is emptied.
                        mPreferences.setString("prefer_pwd", "");
                        finish();
                    }

				}else{
				    // The same error text is logged and shown to the user.
				    JYBLog.d(TAG, com.braririx.ncm.datamanager.socket.Error.getRegistError(res.mResult));
				    MToast.toast(RegistActivity.this, com.braririx.ncm.datamanager.socket.Error.getRegistError(res.mResult));
				}
			}

            @Override
            protected void onCancelled() {
                super.onCancelled();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Stores the credentials under prefer_username and prefer_pwd.
	 */
	private void saveUser(String user,String pwd){
		mPreferences.setString("prefer_username", user);
		mPreferences.setString("prefer_pwd", pwd);
	}

	public void showLoading(){
		mPbLoading.setVisibility(View.VISIBLE);
	}
	
	public void dismissLoading(){
		mPbLoading.setVisibility(View.GONE);
	}

	 /**
	  * Starts this screen with only the option extra, so type falls back to 0 in initData.
	  */
	 public static void intentMe(Activity activity,int option){
	        Intent intent = new Intent(activity,RegistActivity.class);
            intent.putExtra(OPTION_TYPE,option);
	        activity.startActivity(intent);
	        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	    }

    /**
     * Same as the two-argument version, but also passes type.
     */
    public static void intentMe(Activity activity,int option,int type){
        Intent intent = new Intent(activity,RegistActivity.class);
        intent.putExtra(OPTION_TYPE,option);
        intent.putExtra(TYPE,type);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
	
	
	
	/**
	 * Unregistering the same handler instance stops the SDK from calling back into a destroyed
	 * activity. Cancelling the timer stops onTick and onFinish from touching mTvAuth.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		SMSSDK.unregisterEventHandler(eh);
		time.cancel();
	}

    /**
     * 注册后，登录模拟初始化数据至本地
     */
    public void initAppSet(String username, String pwd, ResRegist res){
        // Both network requests start here and finish later. The preference writes below run at
        // once, and setJPushTag reads Level_Version, User_Agent and user_version back, so it has
        // to come after them.
        initAppSettingData();
        initMeMessageData(username,res.userType);
        userDataPersistence.clearUserName(this);
        userDataPersistence.saveUserName(this,username,pwd,null,-1);

        mPreferences.setString("enddate", ""+res.mEndDate);
        mPreferences.setString("Level_Version", res.levelVersion+"");
        mPreferences.setString("User_Agent", res.userAgent+"");
        mPreferences.setInt("user_version", res.userType);
        clearPushMessage();
        setJPushTag();
    }

    /**
     * Sets push_message_set to null; the value read on the line before is not used afterwards.
     */
    public void clearPushMessage(){
        HashSet<String> set = (HashSet<String>) mPreferences.getStringSet("push_message_set",new HashSet<String>());
        mPreferences.setStringSet("push_message_set",null);
    }
    /**
     * 登录成功需要设置的TAG
     */
    public void setJPushTag() {
        // LinkedHashSet keeps insertion order and drops duplicate tags, for example when two
        // stocks share a code.
        Set<String> tagSet = new LinkedHashSet<>();
        tagSet.add(mPreferences.getString("Level_Version", ""));
        tagSet.add(mPreferences.getString("User_Agent", ""));

        // The key is the uid string followed by "1"; for example, uid 42 looks up "421".
        mBaseStockInfos = mMyStockService.getMyStock(uid + "1");
        if (mBaseStockInfos != null && mBaseStockInfos.size() != 0) {
            for (BaseStockInfo baseStockInfo : mBaseStockInfos) {
                tagSet.add(baseStockInfo.mStockCode);
            }
        }

        // user_version was just written from res.userType, so a type of 3 gives "UserType3"; 1 is
        // used only if the key is missing.
        tagSet.add("UserType"+mPreferences.getInt("user_version",1));
        tagSet.add("UID" + MPreferences.getInstance(MyApplication.getInstance()).getInt("user_ID",0)) ;
        JYBLog.d(TAG,tagSet.toString());
        // JPush removes tags it does not accept before the set is sent.
        Set<String> mTag = JPushInterface.filterValidTags(tagSet);
        TagAliasOperatorHelper.TagAliasBean bean = new TagAliasOperatorHelper.TagAliasBean();
        bean.action = 2; // 设置标签
        // The static sequence is increased before use, so each tag request carries a new number.
        TagAliasOperatorHelper. sequence++;
        bean.isAliasAction = false;
        bean.tags = mTag;
        TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(),TagAliasOperatorHelper.sequence,bean);

    }

    /**
     *获取 广告设置（以及其他初始化设置）
     *初始化广告数据至本地
     */

    public void initAppSettingData(){

        // This request uses the application-wide queue, while initMeMessageData uses the JVolley
        // queue.
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        JYBLog.d("testAPPsetting","agent"+MyApplication.userAgent+MyApplication.levelVersion);

        UrlBuilder builder = new UrlBuilder();

        // The URL is the main server host plus /getAppSetting, with agent and prd taken from
        // MyApplication's static fields and the common BaseRequest parameters.
        String url = builder.setHost(ServerManager.getInstance().getMainServer())
                .setPath("/getAppSetting")
                .append("agent",""+MyApplication.userAgent)
                .append("prd",""+MyApplication.levelVersion)
                .append(new BaseRequest())
                .build();

        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            ResAppSetting res = ProtocolParser.parseAppSetting(response);
                            // On result 1 the settings are applied, and the raw response is cached
                            // under app_setting for later fallback and passed on to
                            // SaveBitmapToLocal. Any other result, a parse error or a network
                            // error uses initDefaultAppSettingData instead.
                            if (res.result == 1) {
                                JYBLog.d(TAG,response);
                                updateAppSettingData(res);
                                JYBLog.d("testAPPsetting",response);
                                mPreferences.setString("app_setting", response);
                                SaveBitmapToLocal.newInstance().getShortcutBean(response,RegistActivity.this);
                            }else{
                                initDefaultAppSettingData();
                            }
                        } catch (JSONException e) {
                            initDefaultAppSettingData();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        initDefaultAppSettingData();
                    }
                });
        // A 10000 ms timeout with 0 retries, so one failed attempt goes straight to the fallback.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(stringRequest);
    }


    /**
     * Parses the cached app_setting response, or the built-in default JSON when nothing is cached.
     * A JSONException is swallowed, which leaves the application fields as they were.
     */
    private void initDefaultAppSettingData(){
        try {
            updateAppSettingData(
                    ProtocolParser.parseAppSetting(
                            mPreferences.getString("app_setting",
                                    "{\"result\":\"1\",\"msg\":\"成功\",\"data\":{\"cservice_no\":\"00000000000\",\"banner\":[{\"img\":\"http://cdn.example/static/banner/6-30-app.jpg\",\"title\":\"七月股票行情早知道\",\"url\":\"http://portal.example/\"},{\"img\":\"http://cdn.example/static/banner/6-30-app-1.jpg\",\"title\":\"深港通来了投什么?我们告诉你!\",\"url\":\"http://portal.example/\"},{\"img\":\"http://cdn.example/static/banner/6-30-app-2.jpg\",\"title\":\"六月金股收获颇多\",\"url\":\"http://portal.example/\"}],\"menu\":[{\"app\":\"200\",\"mid\":\"6\",\"name\":\"早盘策略\",\"summary\":\"每日盘前信息汇总，指导全天操作策略\",\"img\":\"http://cdn.example/static/menu_nav/zpcl.png\",\"url\":\"http://news.example/nd.jsp?id=1498&_np=102_309\"}],\"nav\":[{\"app\":\"200\",\"nid\":\"3\",\"name\":\"每日金股\",\"summary\":\"分析师眼中的热门股票\",\"img\":\"http://cdn.example/static/menu_nav/mrjg.png\",\"url\":\"\"},{\"app\":\"200\",\"nid\":\"1\",\"name\":\"每日晨报\",\"summary\":\"盘点最新及时信息通报\",\"img\":\"http://cdn.example/static/menu_nav/mrcb.png\",\"url\":\"\"}],\"reg\":[{\"app\":\"200\",\"nid\":\"2\",\"name\":\"即时资讯\",\"summary\":\"盘中热点信息速递\",\"img\":\"http://cdn.example/static/menu_nav/jszx.png\",\"url\":\"\"},{\"app\":\"200\",\"nid\":\"4\",\"name\":\"收盘综述\",\"summary\":\"回顾每日盘面特征，指明大盘每日走势\",\"img\":\"http://cdn.example/static/menu_nav/spzs.png\",\"url\":\"\"}]}}"
                            )
                    )
            );
        } catch (JSONException je) {
        }
    }

    /**
     * Copies the six parsed settings fields onto the shared MyApplication instance, where other
     * screens read them.
     */
    private void updateAppSettingData(ResAppSetting res){
        myApplication.mAppSettingBanners = res.mList;
        myApplication.mAppMenus = res.mMenus;
        myApplication.mAppNavs = res.mNavs;
        myApplication.mAppReg = res.mReg;
        myApplication.cservice_no = res.cservice_no;
        myApplication.mAppIA = res.mIa;
    }
    /**
     * POSTs with the username in the URL query, while getParams supplies an empty form body. Gson
     * maps the response, and result "1" means success. The profile is saved, the avatar is cleared
     * or downloaded, and the main tab screen is started; any other result only shows a failure
     * toast.
     */
    private void initMeMessageData(final String username, final int userVersion ){
        UrlBuilder builder = new UrlBuilder();
        String url =  builder.setHost(ServerManager.getInstance().getMainServer())
                            .setPath("/User/UserInfo")
                            .append("username",username)
                            .build();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                mPbLoading.setVisibility(View.GONE);
                JYBLog.d(TAG,response);
                Gson gson = new Gson();
                MessageDataItem message = gson.fromJson(response,MessageDataItem.class);
                // The comparison is on the string "1", so a missing result field counts as
                // failure.
                if("1".equals(message.getResult())){
                    MessageDataItem.DataBean dataBean = message.getData();
                    // With no data block, the saved profile is replaced by empty strings and uid
                    // 0, keeping only the user version.
                    if(dataBean != null){
                        String  data_name = dataBean.getNickname();
                        String data_address = dataBean.getCity();
                        String data_feetil = dataBean.getSignature();
                        String data_number = dataBean.getTel();
                        String data_sex = dataBean.getUsergender();
                        String data_avatar_url = dataBean.getUsericon();
                        int uid = dataBean.getUid();

                        userDataPersistence.cleanUserInfo(RegistActivity.this);
                        userDataPersistence.saveUserInfo(RegistActivity.this,data_name,data_address,data_feetil,data_number,data_sex,userVersion,uid);
                        // An empty avatar path clears any stored avatar. Otherwise the path is
                        // joined to the main server host and downloaded.
                        if("".equals(data_avatar_url)){
                            userDataPersistence.clearBitmap(RegistActivity.this,"Avatar");
                        }else{
                            UrlBuilder builder = new UrlBuilder();
                            String url = builder.setHost(ServerManager.getInstance().getMainServer())
                                    .setPath(data_avatar_url)
                                    .build();
                            downloadAvatar(url);
                        }
                    }else{
                        userDataPersistence.cleanUserInfo(RegistActivity.this);
                        userDataPersistence.saveUserInfo(RegistActivity.this, "", "","", "", "", userVersion, 0);
                    }
                    Intent intent = new Intent(RegistActivity.this,MainTab_twoActivity.class);
                    // NEW_TASK together with CLEAR_TASK removes every earlier activity, so Back
                    // from the main screen does not return to registration or login.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    RegistActivity.this.finish();
                }else {
                    MToast.toast(RegistActivity.this,"登录失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                MToast.toast(RegistActivity.this,"初始化失败");
                mPbLoading.setVisibility(View.GONE);
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The body has no form fields because username already travels in the URL.
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        // The request goes through the JVolley singleton queue.
        JVolley.getVolley(this).addToRequestQueue(stringRequest);
    }


    /**
     * Volley's ImageLoader may call onResponse first with a null bitmap while loading and again
     * once the image arrives, so only a non-null bitmap replaces the stored avatar.
     */
    private void downloadAvatar(String url) {
        JVolley.getVolley(this).getImageLoader().get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                if (imageContainer.getBitmap() != null) {
                    userDataPersistence.clearBitmap(RegistActivity.this,"Avatar");
                    userDataPersistence.saveBitmap(RegistActivity.this,imageContainer.getBitmap(),"Avatar");
                }

            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                JYBLog.d(TAG,"displayImage"+volleyError);
                // When the download fails, the bundled default head image is stored as the avatar.
                userDataPersistence.saveDrawable(RegistActivity.this,R.drawable.me_default_head_img,"Avatar");
            }
        });

    }

    /*定义一个倒计时的内部类*/
    class TimeCount extends CountDownTimer {
        /**
         * An inner class, so its callbacks can reach mTvAuth on the enclosing activity.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Restores the button label and lets the user ask for a new code.
            mTvAuth.setText("验证码");
            mTvAuth.setClickable(true);
        }
        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Integer division truncates the remaining time: 58999 ms shows "58s" and 999 ms shows
            // "0s".
            mTvAuth.setClickable(false);
            mTvAuth.setText(millisUntilFinished / 1000 + "s");
        }
    }
}
