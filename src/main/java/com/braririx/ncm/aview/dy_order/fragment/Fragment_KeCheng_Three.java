/*
 * Shows a course web page in a tab fragment and turns custom-scheme links from that page into
 * native actions. initWidget finds and configures the WebView, then calls initData, which builds
 * the course URL from the host's teacher id, loads it and installs the client that routes every
 * link. Links with http or https are loaded in place; other schemes show or hide the host's bottom
 * bar, open a teacher screen, or show purchase and login prompts. setUserVisibleHint pauses and
 * resumes the WebView as the tab changes, and onDestroy clears and destroys it.
 */
package com.braririx.ncm.aview.dy_order.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.dou361.dialogui.DialogUIUtils;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.MToast;
import com.braririx.ncm.Util.UrlTools;
import com.braririx.ncm.aview.F10.Teacher_WebVideo_Activity;
import com.braririx.ncm.aview.dy_order.Course_Two_Activity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.datamanager.socket.TCPDataService;
import com.braririx.ncm.home.base.BaseFragment;
import com.braririx.ncm.news.Util.ShuJuUtil;

public class Fragment_KeCheng_Three extends BaseFragment implements View.OnClickListener {
    private static final String ARG_USERID = "userId";

    private WebView mWbF10;

    /**
     * Read once when the fragment is constructed; a missing "tel" gives an empty string and a
     * missing "user_ID" gives 0, and later changes are not seen until the fragment is recreated.
     */
    private String userPhone = MPreferences.getInstance(MyApplication.getInstance()).getString("tel", "");//用户账号
    private int uid = MPreferences.getInstance(MyApplication.getInstance()).getInt("user_ID", 0);  //用户的uid
    String userPhone_type = "";
    String urls = "";
    String urls_two = "";
    boolean flag = true;
    private LinearLayout layoutm;
    /**
     * Height of the host's bottom bar, measured again on each intercepted link; 0 when the host
     * has no bar.
     */
    private int L_num = 0;
    private ShuJuUtil mShuJuUtil;

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        DialogUIUtils.init(mContext);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_three;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        mWbF10 = root.findViewById(R.id.wb_f10);
        // These default clients are replaced in initData by the client that routes links.
        mWbF10.setWebChromeClient(new WebChromeClient());
        mWbF10.setWebViewClient(new WebViewClient());
        mShuJuUtil = new ShuJuUtil();

        // 设置WebView属性，能够执行Javascript脚本
        mWbF10.getSettings().setJavaScriptEnabled(true);
        mWbF10.getSettings().setDomStorageEnabled(true);
        mWbF10.getSettings().setAppCacheEnabled(false);
        // initData must run after mWbF10 is found and configured, because it loads a URL into it.
        initData();
    }

    public Fragment_KeCheng_Three() {
    }

    public static Fragment_KeCheng_Three newInstance() {
        return new Fragment_KeCheng_Three();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        userPhone_type = MPreferences.getInstance(MyApplication.getInstance()).getString("UserType", "");
        Log.e("TAG", "prd==================================" + MPreferences.getInstance(MyApplication.getInstance()).getString("Level_Version", ""));


        Log.e("TAG", "userPhone==================================" + userPhone);
        Log.e("TAG", "uid==================================" + uid);


        // The teacher id is read from a static field of Course_Two_Activity at this moment; for an
        // id of 12 the URL ends "/#/pages/course/index?teacheridmain=12".
        urls_two = UrlTools.lessons_cpf10 + "/#/pages/course/index?teacheridmain=" + Course_Two_Activity.teacher_id;
        Log.e("TAG", "mUserId进来的urls_two==================================" + urls_two);
        Log.e("TAG", "mUserId进来的urls_two==================================" + urls_two);

        mWbF10.loadUrl(urls_two);


        // Colour 0 is fully transparent ARGB, so the fragment background shows through while the
        // page has no background of its own.
        mWbF10.setBackgroundColor(0);//设置透明


        // Replaces the plain client set in initWidget, so these callbacks handle all later
        // navigation.
        mWbF10.setWebViewClient(new WebViewClient() {

            //此方法在页面加载完成时调用
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Shown again only when the load finishes, so a partly rendered page is never
                // visible.
                mWbF10.setVisibility(View.VISIBLE);
            }

            //此方法在页面即将开始加载时调用
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // Hidden for the length of every load, including those started by links routed
                // below.
                mWbF10.setVisibility(View.INVISIBLE);

                Log.e("TAG", "判断用户单击的是那个超连接==================================" + url);


            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Log.e("TAG", "判断用户单击的是那个超连接errorCode==================================" + error);
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {


                Log.e("TAG", "判断用户单击的是那个超连接url1444444444444444==================================" + url);


                // The bottom bar belongs to the host activity, so it is looked up on every link.
                // The fragment must be attached; a host without ll_bottom_bar (the teacher page)
                // has no bar to hide or show.
                layoutm = (LinearLayout) getActivity().findViewById(R.id.ll_bottom_bar);
                // A bar 48 pixels tall gives L_num 48; with no bar the null check gives 0 instead
                // of throwing.
                L_num = layoutm == null ? 0 : layoutm.getHeight();


                // 非 http(s) 链接为页面与原生约定的自定义协议
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    if (url.startsWith("leavehome://")) {
                        if (layoutm != null) layoutm.setVisibility(View.GONE);
                        return true;
                    } else if (url.startsWith("backhome://")) {
                        if (layoutm != null) layoutm.setVisibility(View.VISIBLE);
                        return true;
                    } else if (url.startsWith("teacherbyid://")) {
                        String mstring = url.replace("teacherbyid://", "");
                        Intent intent = new Intent(mContext, Teacher_WebVideo_Activity.class);
                        intent.putExtra("authorId", mstring);
                        mContext.startActivity(intent);
                        return true;

                    } else if (url.startsWith("purchasversion://")) {
                        String mstring = url.replace("purchasversion://", "");
                        String subtypes = mstring.substring(0, mstring.indexOf("&"));
                        MToast.toast(getActivity(), "请购买相应的版本观看");
                        return true;

                    } else if (url.startsWith("backlogin://")) {
                        // Shows the login prompt from ShuJuUtil instead of navigating.
                        mShuJuUtil.getTK(getActivity(), "请登录手机号访问!");
                        return true;

                    } else {
                        // Any scheme not matched above falls back to the same purchase prompt.
                        MToast.toast(getActivity(), "请购买相应的版本观看");
                        return true;
                    }


                } else {
                    // http and https links are loaded into the same WebView, so navigation stays
                    // inside this fragment.
                    mWbF10.loadUrl(url);
                    return true;
                }


            }

        });

    }

    /**
     * On confirm, disconnects the TCP data service, opens the login screen and finishes the host
     * activity; cancel only dismisses the dialog.
     */
    private void alertToRegist() {
        new AlertDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("注册账号")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The socket is closed first so the connection is not left open after the
                        // host activity finishes.
                        TCPDataService.getInstance().exit();
                        MyApplication.getInstance().intentToLoginActivity(getActivity());
                        getActivity().finish();

                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create().show();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pauses the WebView when the fragment is swiped out of view and resumes it when it returns.
        if (!isVisibleToUser) {
            // mWbF10 is null before initWidget runs and after onDestroy, and the visibility hint
            // can arrive in either state.
            if (mWbF10 != null) {
                mWbF10.onPause();
            }
        } else if (mWbF10 != null) {
            mWbF10.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("TAG", "onPauseonPauseonPauseonPauseonPauseonPauseonPauseonPause==================================");

    }

    @Override
    public void onDestroy() {
        Log.e("TAG", "onDestroyonDestroyonDestroyonDestroyonDestroyonDestroyonDestroyonDestroyonDestroyonDestroy==================================");
        if (mWbF10 != null) {
            // Passing true also removes cached files on disk; the reference is then set to null so
            // the visibility handler skips the destroyed view.
            mWbF10.clearCache(true);
            mWbF10.destroy();
            mWbF10 = null;
        }
        super.onDestroy();
    }
}
