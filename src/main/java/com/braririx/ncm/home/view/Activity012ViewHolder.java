/*
 * Sets up one home-page panel: a grid of link entries and a click handler that routes each tapped
 * tile to a tab, a news view or a contract-signing screen. Which signing screen opens depends on
 * static fields (contract result, audit status, contract status, questionnaire answered) that two
 * Volley GET callbacks fill from the main server. Those fields are static, so every holder and
 * both callbacks share one copy, and a tap reads whatever the last reply left. The two dialog
 * methods share one logout-and-go-to-login flow that differs only in its message.
 */
package com.braririx.ncm.home.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.adviser.bean.AppIAItems;
import com.braririx.ncm.comm.BaseMainTabActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.datamanager.me.ClicentMessageItem;
import com.braririx.ncm.datamanager.me.UserQuestionnaireItem;
import com.braririx.ncm.datamanager.socket.TCPDataService;
import com.braririx.ncm.home.adapter.LnkBaseListViewAdapter;
import com.braririx.ncm.me.activity.AuthenticationActivity;
import com.braririx.ncm.me.activity.LongHbdActivity;
import com.braririx.ncm.me.activity.OPenAccountPepartmentActivity;
import com.braririx.ncm.me.activity.OpenAccountActivity;
import com.braririx.ncm.me.activity.SignedSucceed;
import com.braririx.ncm.me.activity.SurveyActivity;
import com.braririx.ncm.me.activity.UploadVideoActivity;

import java.util.List;

/**
 * Instances are built only through getFunctionViewHolder. The grid-item callback from the adapter
 * interface is accepted but does nothing.
 */
public class Activity012ViewHolder implements View.OnClickListener, LnkBaseListViewAdapter.OnListener {
    private static final String TAG = "Activity01ViewHolder";
    public BaseMainTabActivity mActivity;
    private RelativeLayout mRlXWKX, mRlSCPL, mRlGGYJ, mRlGGZX, mRlGGGG, mRlZXG, mRlHQSD, mRlMNCP;//点击的方式
    private CustomGridView mRcyleView;
    /**
     * These statics start as null, false, 0.0 and 0 before any reply arrives. The latest write
     * from any instance or callback wins.
     */
    private static MPreferences mPreferences;
    private static RequestQueue mRequestQueue;
    private static String mResult;
    private static String mUserquestionnairei;
    private static boolean mIsanswer;
    /**
     * Held as a double but compared in onClick with the whole values 0 to 4. Any other value, such
     * as 5.0 or 2.5, matches no branch, so the tap opens nothing.
     */
    private static double mContractstatus;
    private static int mAuditstatus;

    /**
     * Each call replaces the shared mPreferences with one built on the given activity. The view ll
     * must contain home_recyle_lnk; otherwise findViewById gives null and setAdapter throws a
     * NullPointerException.
     */
    public static Activity012ViewHolder getFunctionViewHolder(BaseMainTabActivity activity, View ll, List<AppIAItems.DataBean.HomePageBean.LnkBean> lnkData) {
        mPreferences = new MPreferences(activity);
        Activity012ViewHolder viewHolder = new Activity012ViewHolder();
        viewHolder.mActivity = activity;
        viewHolder.mRcyleView = (CustomGridView) ll.findViewById(R.id.home_recyle_lnk);
        LnkBaseListViewAdapter adapter = new LnkBaseListViewAdapter(lnkData, activity);
        viewHolder.mRcyleView.setAdapter(adapter);
        // Logs the saved username, or an empty string when none is stored.
        JYBLog.d(TAG, mPreferences.getString("prefer_username", ""));
        new Thread(new Runnable() {
            @Override
            public void run() {
            }
        }).start();


        return viewHolder;
    }

    /**
     * Builds host + /WQ/getUserQuestionnaire + ?username=…, queues the request on the
     * application's shared queue and returns at once. Fields change only later, when Volley calls
     * back.
     */
    private static void exegetUserQuestionnaire(String username) {//查询是否已填写问卷
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        UrlBuilder builder = new UrlBuilder();
        String url = builder.setHost(ServerManager.getInstance().getMainServer())
                .setPath("/WQ/getUserQuestionnaire")
                .append("username", username)
                .build();
        System.out.println(url);


        StringRequest mUserQuestionnaire = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                JYBLog.d(TAG, result);


                UserQuestionnaireItem userQuestionnaireItem = new Gson().fromJson(result, UserQuestionnaireItem.class);
                // mUserquestionnairei takes any result code. mIsanswer changes only when the code
                // is "1"; any other code leaves the earlier answer flag in place.
                mUserquestionnairei = userQuestionnaireItem.getResult();
                if (userQuestionnaireItem.getResult().equals("1")) {
                    mIsanswer = userQuestionnaireItem.getData().isIsanswer();


                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                JYBLog.d(TAG, error.getMessage());

            }
        });
        // Volley delivers both listeners on the main thread, so the statics are written on the
        // same thread that runs onClick.
        mRequestQueue.add(mUserQuestionnaire);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_xwkx://新闻快讯
                mActivity.checkNewsFragment(1, 1);
                break;
            case R.id.rl_scpl://市场评论
                mActivity.checkNewsFragment(3, -1);//评论
                break;
            case R.id.rl_ggyj://个股诊断
                mActivity.checkDiagnoseStockTab();
                break;
            case R.id.rl_ggzx:

                // This userAgent and levelVersion pair marks a guest, who gets only a login prompt
                // and no navigation.
                if (MyApplication.userAgent == 20 && MyApplication.levelVersion == 190) {
                    Toast.makeText(mActivity, "您目前是访客的身份,请先去登录！", Toast.LENGTH_SHORT).show();

                } else {
                    // Comparing from the literal side keeps this null-safe. mResult is null before
                    // the contract reply arrives, after a parse failure and after a request error,
                    // and each of these shows the "not signed" toast.
                    if ("1".equals(mResult)) {
                        // For example, audit 0 with contract 1.0 opens the department screen, and
                        // audit 0 with contract 0.0 and no questionnaire opens the survey first.
                        if (mAuditstatus == 0) {
                            if (mContractstatus == 0) {
                                if (!mIsanswer) {

                                    SurveyActivity.intentMe(mActivity);
                                    Toast.makeText(mActivity, "请填写问卷调查", Toast.LENGTH_SHORT).show();

                                } else {

                                    OpenAccountActivity.intentMe(mActivity);

                                }
                            } else if (mContractstatus == 1) {
                                OPenAccountPepartmentActivity.intentMe(mActivity);
                                Toast.makeText(mActivity, "已上传证件照", Toast.LENGTH_SHORT).show();
                            } else if (mContractstatus == 2 || mContractstatus == 4) {
                                UploadVideoActivity.intentMe(mActivity);
                                Toast.makeText(mActivity, "已确认风险揭示书", Toast.LENGTH_SHORT).show();
                            } else if (mContractstatus == 3) {
                                SignedSucceed.intentMe(mActivity);
                                Toast.makeText(mActivity, "已确认服务协议", Toast.LENGTH_SHORT).show();
                            }

                        } else if (mAuditstatus == 1) {
                            Toast.makeText(mActivity, "您的合同处于审核状态", Toast.LENGTH_SHORT).show();
                        } else if (mAuditstatus == -1) {
                            Toast.makeText(mActivity, "您的合同已审核失败重新网签", Toast.LENGTH_SHORT).show();
                            AuthenticationActivity.intentMe(mActivity);

                        }

                    } else {
                        Toast.makeText(mActivity, "您目前是还没签约,请先去营业部签约！", Toast.LENGTH_SHORT).show();


                    }

                }

                break;
            case R.id.rl_gggg://股票公告
                mActivity.checkNewsFragment(2, 2);//公告
                break;

            case R.id.rl_zxg://自选股
                mActivity.checkMyStockTab(1);
                break;
            case R.id.rl_hqsd:
                mActivity.checkMyStockTab(2);
                break;

            case R.id.rl_mncp:

                // The Handler binds to the looper of the clicking thread (the main thread), so
                // LongHbdActivity opens on it about 500 ms after the tap. Returning false also
                // lets the Handler's own handleMessage run, and a plain Handler's version does
                // nothing.
                Handler handler = new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message message) {
                        LongHbdActivity.intentMe(mActivity);
                        return false;
                    }
                });
                handler.sendEmptyMessageDelayed(0, 500);

                break;
            default:
                break;

        }
    }

    @Override
    public void OnListener(int pos) {

    }

    /**
     * Same URL pattern against /WQ/getContractInfo. Its reply decides the signing branch in
     * onClick.
     */
    private static void exegetClientMessage(String username) {//网签信息接口
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        UrlBuilder builder = new UrlBuilder();
        String url = builder.setHost(ServerManager.getInstance().getMainServer())
                .setPath("/WQ/getContractInfo")
                .append("username", username)
                .build();
        System.out.println(url);


        StringRequest mClientMessageRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {


                JYBLog.d(TAG, result);


                ClicentMessageItem clicentMessageItem;
                // A body that is not valid JSON becomes null here, so mResult ends up null instead
                // of the callback throwing.
                try {
                    clicentMessageItem = new Gson().fromJson(result, ClicentMessageItem.class);
                } catch (JsonSyntaxException e) {
                    clicentMessageItem = null;
                }
                mResult = clicentMessageItem == null ? null : clicentMessageItem.getResult();
                if ("1".equals(mResult)) {
                    // Only a "1" result updates the two statuses and the stored ids. Other codes
                    // keep the previous statuses.
                    String contractid = clicentMessageItem.getData().getContractid();
                    clicentMessageItem.getData().getPrdprice();
                    mContractstatus = clicentMessageItem.getData().getContractstatus();
                    mAuditstatus = clicentMessageItem.getData().getAuditstatus();


                    String questionnarerecid = clicentMessageItem.getData().getQuestionnarerecid();
                    // The questionnaire record id and contract id are written to preferences under
                    // fixed keys, so they outlast this holder.
                    mPreferences.setString("questionnarerecid", questionnarerecid);

                    mPreferences.setString("contractid", contractid);


                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors clear mResult; the other fields keep whatever the last successful reply set.
                JYBLog.d(TAG, error.getMessage());
                mResult = null;
            }
        });
        mRequestQueue.add(mClientMessageRequest);


    }

    /**
     * Confirming stops the TCP data service, clears the saved user info, opens login and finishes
     * the current activity. Cancel only dismisses the dialog.
     */
    private void alertToPay() {
        new AlertDialog.Builder(mActivity).setTitle("提示").setMessage("请登录VIP账号").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //跳转到登录页面
                TCPDataService.getInstance().exit();
                mActivity.mPreferences.cleanUserInfo();//清除偏好
                MyApplication.getInstance().intentToLoginActivity(mActivity);
                mActivity.finish();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create().show();
    }

    /**
     * Same logout path as alertToPay, shown with the registration message.
     */
    private void alertToRegist() {
        //对话框

        new AlertDialog.Builder(mActivity).setTitle("提示").setMessage("请登录注册账号").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //跳转到登录页面
                TCPDataService.getInstance().exit();
                mActivity.mPreferences.cleanUserInfo();//清除偏好
                MyApplication.getInstance().intentToLoginActivity(mActivity);
                mActivity.finish();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create().show();


    }
}
