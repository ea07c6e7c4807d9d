/*
 * Application-wide hub. onCreate stores the instance, starts push and image loading, and writes
 * the token client id and secret into preferences. Static fields hold the quote server address and
 * the logged-in user's session values. Instance lists hold the feature menus from the app
 * settings. navTo and regTo look a feature up by nid in those lists and then open it in
 * UrlActivity, ask for payment, or send the user to registration. Push messages are cached by id
 * and opened in a detail page when their notification is tapped.
 */
package com.braririx.ncm.comm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.android.volley.toolbox.Volley;
import com.braririx.ncm.Util.ActivityContainer;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.UrlTools;
import com.braririx.ncm.datamanager.AdBanner;
import com.braririx.ncm.datamanager.AppFunctionItem;
import com.braririx.ncm.datamanager.AppIAItem;
import com.braririx.ncm.datamanager.AppMenu;
import com.braririx.ncm.datamanager.PushMessageItem;
import com.braririx.ncm.datamanager.socket.TCPDataService;
import com.braririx.ncm.home.been.AgreementElement;
import com.braririx.ncm.home.been.UserElement_Two;
import com.braririx.ncm.markets.activity.StockF10_twoActivity;
import com.braririx.ncm.me.activity.Regist_v2Activity;
import com.braririx.ncm.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class MyApplication extends Application {
    /**
     * Set in onCreate, so getInstance returns null only before the application has been created.
     */
    private static MyApplication mInstance;

    /**
     * Credentials of the cloud OpenAPI (ApiManager).
     */
    public static final String NEW_APP_ID = "APP_ID_HERE";
    public static final String NEW_SECURITY = "SECURITY_HERE";
    public static final String NEW_TOKEN = "TOKEN_HERE";

    /**
     * Quote server address: the load balancer until its answer names the quote server.
     */
    public static String ip = "quote.example";
    public static int port = 6010;

    /**
     * The logged-in user, filled from the TCP login and register replies.
     */
    public static int userAgent;
    /**
     * Session values are static and mutable, so every screen sees the same values and any of them
     * can overwrite them.
     */
    public static int levelVersion;
    public static String productName = "";
    public static String mUserName = "";
    public static int mNowDate;
    public static int mEndDate;
    public static int mUserVersion;
    public static int mUserType;
    public static String AccessKey = "";
    public static String ApisecretKey = "";
    public static String userId = "";

    public IWXAPI mWXAPI;
    /**
     * Starts false and is never changed in this class.
     */
    public boolean mIsInited = false;

    /**
     * From /getAppSetting.
     */
    public ArrayList<AdBanner> mAppSettingBanners = new ArrayList<AdBanner>();
    /**
     * These lists start empty rather than null. Until they are filled, find returns null, so navTo
     * and regTo do nothing.
     */
    public ArrayList<AppMenu> mAppMenus = new ArrayList<AppMenu>();
    public ArrayList<AppFunctionItem> mAppNavs = new ArrayList<AppFunctionItem>();
    public ArrayList<AppFunctionItem> mAppReg = new ArrayList<AppFunctionItem>();
    public ArrayList<AppIAItem> mAppIA = new ArrayList<AppIAItem>();
    public String cservice_no = "";

    private RequestQueue mRequestQueue;
    private UserElement_Two mUser;
    private AgreementElement mAgreement;
    /**
     * Lives only in memory. After a process restart, lookups fall back to the stored
     * "push_message_set" entries.
     */
    private HashMap<String, PushMessageItem> mPushMessages = new HashMap<String, PushMessageItem>();

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        ActivityContainer.getInstance();
        JPushInterface.init(this);
        // Fresco must be initialised before any of its views is inflated, so this stays in the
        // application's onCreate.
        Fresco.initialize(this);
        // the client credentials the URL_v2 token requests read
        MPreferences.getInstance(this).setString("token_key", UrlTools.client_id);
        MPreferences.getInstance(this).setString("token_psw", UrlTools.client_secret);
    }

    public static MyApplication getInstance() {
        return mInstance;
    }

    /**
     * Synchronized so that concurrent first callers still create only one Volley queue, which is
     * then shared by every request.
     */
    public synchronized RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }
        return mRequestQueue;
    }

    public static String getIp() {
        return ip;
    }

    public static void setIp(String ip) {
        MyApplication.ip = ip;
    }

    public static int getPort() {
        return port;
    }

    public static void setPort(int port) {
        MyApplication.port = port;
    }

    public UserElement_Two getmUser() {
        return mUser;
    }

    public void setmUser(UserElement_Two user) {
        mUser = user;
    }

    public AgreementElement getmAgreement() {
        return mAgreement;
    }

    public void setmAgreement(AgreementElement agreement) {
        mAgreement = agreement;
    }

    /**
     * Keeps a pushed message by its id until its notification is opened.
     */
    public void cachePushMessage(PushMessageItem item, String msgId) {
        mPushMessages.put(msgId, item);
    }

    /**
     * Opens the pushed message with this id: from the cache, or else from the stored message list.
     */
    public void handleNotificationOpen(Context context, String msgId) {
        PushMessageItem item = mPushMessages.get(msgId);
        if (item == null) {
            // Stored entries that do not parse are skipped. The loop does not stop at the first
            // match, so when several entries share the id, the last one the set yields is used.
            for (String json : MPreferences.getInstance(this).getStringSet("push_message_set", new HashSet<String>())) {
                PushMessageItem stored = PushMessageItem.parse(json);
                if (stored != null && msgId.equals(stored.msg_id)) {
                    item = stored;
                }
            }
        }
        if (item != null) {
            // Delegates to the overload below. An unknown id opens nothing.
            handleNotificationOpen(context, item);
        }
    }

    /**
     * Shows the message's page; a message without a url opens nothing.
     */
    public void handleNotificationOpen(Context context, PushMessageItem item) {
        if (TextUtils.isEmpty(item.url)) {
            return;
        }
        Intent intent = new Intent(context, StockF10_twoActivity.class);
        // Uses the same extra keys, "glxw_url" and "title_name", that HeGuiActivity reads.
        intent.putExtra("glxw_url", item.url);
        intent.putExtra("title_name", item.title);
        // Starting an activity from a non-Activity context, such as a broadcast receiver or this
        // application, requires FLAG_ACTIVITY_NEW_TASK. Without it the platform throws.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void intentToLoginActivity(Activity activity) {
        WXEntryActivity.intentMe(activity);
    }

    public void intentToRegistActivity(Context context) {
        Intent intent = new Intent(context, Regist_v2Activity.class);
        // Option type 0 is passed through to the registration screen unchanged.
        intent.putExtra(Regist_v2Activity.OPTION_TYPE, 0);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 付费功能：提示登录VIP账号，确定后退出当前账号并打开登录页
     */
    public void alertToPay(final Activity activity) {
        new AlertDialog.Builder(activity).setTitle("提示").setMessage("该功能需要付费，请登录VIP账号")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The steps run in order: leave the TCP session, clear the stored user
                        // info, open the login screen, then close the current screen. This means
                        // the login screen starts with no stored account.
                        TCPDataService.getInstance().exit();
                        MPreferences.getInstance(activity).cleanUserInfo();
                        intentToLoginActivity(activity);
                        activity.finish();
                    }
                }).setNegativeButton("取消", null).show();
    }

    /**
     * 收费功能入口：付费版（版本等于入口权限）才打开，否则提示付费
     */
    public void navTo(Activity activity, String nid, int userVersion) {
        AppFunctionItem item = find(mAppNavs, nid);
        if (item == null) {
            return;
        }
        // The match is exact. For example, a feature with permission 2 opens for version 2, but
        // versions 1 and 3 both get the pay prompt.
        if (userVersion == item.permission) {
            openUrl(activity, item);
        } else {
            alertToPay(activity);
        }
    }

    /**
     * 注册功能入口：版本够则打开，否则去注册
     */
    public void regTo(Activity activity, String nid, int userVersion) {
        AppFunctionItem item = find(mAppReg, nid);
        if (item == null) {
            return;
        }
        // This check is a minimum rather than an exact match. For example, permission 2 opens for
        // versions 2 and 3, while version 1 is sent to registration.
        if (userVersion >= item.permission) {
            openUrl(activity, item);
        } else {
            intentToRegistActivity(activity);
        }
    }

    /**
     * Returns the first entry in list order whose nid equals the given one, or null if none does.
     * Because the comparison is item.nid.equals(nid), each entry must have a non-null nid.
     */
    private static AppFunctionItem find(ArrayList<AppFunctionItem> items, String nid) {
        for (AppFunctionItem item : items) {
            if (item.nid.equals(nid)) {
                return item;
            }
        }
        return null;
    }

    private static void openUrl(Activity activity, AppFunctionItem item) {
        Intent intent = new Intent(activity, UrlActivity.class);
        // The feature's name becomes the page title, under the key "title".
        intent.putExtra("url", item.url);
        intent.putExtra("title", item.name);
        activity.startActivity(intent);
    }
}
