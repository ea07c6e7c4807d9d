/*
 * Shows the account page: it reads the saved login state from preferences, fills in the user name,
 * product version and expiry text, and routes each tapped row to another screen. Each time the
 * views are set up it requests a token with the client credentials and then the user's product
 * list. sendCommentMessage must run first, because getGetProduct sends the bearer token that
 * sendCommentMessage stores in authorization. The product list feeds the version-switch sheet, and
 * the row chosen there goes through initAppSet, which rewrites the saved product fields and
 * UserType. Logout and refresh write the same preference keys.
 */
package com.braririx.ncm.xuangu_discovery;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.bean.TieBean;
import com.dou361.dialogui.listener.DialogUIItemListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.BitmapUtils;
import com.braririx.ncm.Util.CustomToast;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.Util.UrlTools;
import com.braririx.ncm.Util.tankuang.CeskTwoActivity;
import com.braririx.ncm.aview.me.ComPlaintActivity;
import com.braririx.ncm.comm.MainTab_twoActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.comm.UrlActivity;
import com.braririx.ncm.home.activity.ComplicanceCertificationActivity;
import com.braririx.ncm.home.activity.OrderActivity;
import com.braririx.ncm.home.base.BaseFragment;
import com.braririx.ncm.markets.activity.StockF10_twoActivity;
import com.braririx.ncm.me.activity.AboutActivity;
import com.braririx.ncm.me.activity.CollectionActivity;
import com.braririx.ncm.me.activity.MeMessageActivity;
import com.braririx.ncm.me.activity.MessageListActivity;
import com.braririx.ncm.me.activity.QingDanStyleActivity;
import com.braririx.ncm.me.activity.data.PayData;
import com.braririx.ncm.news.Util.ShuJuUtil;
import com.braririx.ncm.wxapi.UserDataPersistence;
import com.braririx.ncm.wxapi.WXEntryActivity;
import com.braririx.ncm.xuangu_discovery.activity.data.Login_Data;
import com.braririx.ncm.xuangu_discovery.activity.data.Login_userProductOuts_Data;
import com.study.xuan.xvolleyutil.base.XVolley;

import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own OnClickListener, so every view registered in setViews is handled by id
 * in onClick.
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {

    private ImageView iv_icon;
    private LinearLayout tv_setting_collection;//我的-我的收藏
    private LinearLayout tv_setting_message;//我的-我的消息
    private LinearLayout tv_test_compliance_certification;//合规认证
    private LinearLayout tv_test_order;//我的  订单
    private ImageView tv_version_next;//我的  右箭头图表
    private CustomToast mCustomToast;
    private RequestQueue mRequestQueue;
    public TextView xieyi;//协议
    /**
     * Holds the products from the last getGetProduct response and is replaced as a whole each
     * time, so the version sheet only offers what that response returned. It is empty until the
     * first response arrives.
     */
    private List<Login_userProductOuts_Data> mLogin_userProductOuts_Data;
    public List<PayData> PAY_list_data;
    public Login_Data Login_Data_calss;


    public TextView mTvData;
    public TextView mTvUserName;
    public MPreferences mPreferences;
    private TextView tv_sdk_style;

    private TextView tv_help_about;
    private TextView tv_setting_exit;
    private TextView ceshi2;
    private TextView tousu_jianyi;

    private TextView tv_setting_style;
    private TextView tv_setting_ver;
    private TextView tv_setting_refresh;
    private TextView tv_test;
    private TextView tv_setting_about;
    private TextView login_exit;
    private RelativeLayout version_re;
    private ImageView mTvBack;
    private TextView mTvVersion;
    private LinearLayout stop_time;

    private SharedPreferencesTool mSharedPreferencesTool;
    private MPreferences mMPreferences;
    private ShuJuUtil mShuJuUtil;
    /**
     * Bearer token built by sendCommentMessage. It keeps its old value, empty at first, when the
     * token call does not return code "200", and getGetProduct is still called with that value.
     */
    private String authorization = "";
    private TextView shuaxin;
    /**
     * These preference values are read once, when the fragment object is created. initAppSet and
     * logout write new values to preferences but never update these fields, so setViews and
     * getGetProduct work from this snapshot.
     */
    String endData = MPreferences.getInstance(MyApplication.getInstance()).getString("enddate", "");
    private String UserType = MPreferences.getInstance(MyApplication.getInstance()).getString("UserType", "");
    private String Login_Result = MPreferences.getInstance(MyApplication.getInstance()).getString("result", "");
    private String PrdNam = MPreferences.getInstance(MyApplication.getInstance()).getString("PrdNam", "");
    private String STATUS = MPreferences.getInstance(MyApplication.getInstance()).getString("stutas", "");
    private String prd_LEVEL_VERSION = MPreferences.getInstance(MyApplication.getInstance()).getString("Level_Version", "");

    private UserDataPersistence userDataPersistence = new UserDataPersistence();

    /**
     * Creates the helpers before setViews runs. setViews reads mShuJuUtil and
     * mSharedPreferencesTool and ends by calling sendCommentMessage, which needs the request
     * queue. DialogUIUtils is initialised here so the sheets opened from onClick can be shown.
     */
    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        mMPreferences = new MPreferences(getActivity());
        mSharedPreferencesTool = new SharedPreferencesTool(getActivity());
        mCustomToast = new CustomToast(getActivity());
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        mShuJuUtil = new ShuJuUtil();
        XVolley.create(getActivity());
        DialogUIUtils.init(getActivity());
        mPreferences = MPreferences.getInstance(getActivity());
        mLogin_userProductOuts_Data = new ArrayList<Login_userProductOuts_Data>();
        setViews(root);
    }

    /**
     * Creates the fragment with no arguments; all of its state comes from preferences.
     */
    public static MyFragment newInstance() {
        MyFragment myFragment = new MyFragment();
        return myFragment;
    }

    /**
     * Looks up every view, registers this fragment as click listener, and sets the version label.
     * It then picks the logged-in or guest layout from the UserType snapshot and starts the token
     * and product requests with c = 0.
     */
    public void setViews(View rootView) {
        new MPreferences(getActivity());
        stop_time = (LinearLayout) rootView.findViewById(R.id.stop_time);
        tv_setting_collection = (LinearLayout) rootView.findViewById(R.id.tv_setting_collection);//我的-我的收藏
        tv_setting_message = (LinearLayout) rootView.findViewById(R.id.tv_setting_message);//我的-我的消息
        tv_test_compliance_certification = (LinearLayout) rootView.findViewById(R.id.tv_test_compliance_certification);//合规认证
        tv_test_order = (LinearLayout) rootView.findViewById(R.id.tv_test_order);//我的  订单
        tv_test = (TextView) rootView.findViewById(R.id.tv_test);
        tv_setting_style = (TextView) rootView.findViewById(R.id.tv_setting_style);//我的-清单类型
        tv_setting_refresh = (TextView) rootView.findViewById(R.id.tv_setting_refresh);
        tv_sdk_style = (TextView) rootView.findViewById(R.id.tv_sdk_style);//SDK清单
        tv_setting_about = (TextView) rootView.findViewById(R.id.tv_setting_about);//关于我们
        tv_setting_ver = (TextView) rootView.findViewById(R.id.tv_setting_ver);//版本
        login_exit = (TextView) rootView.findViewById(R.id.login_exit);//登录/退出账号
        ceshi2 = (TextView) rootView.findViewById(R.id.ceshi2);
        tousu_jianyi = (TextView) rootView.findViewById(R.id.tousu_jianyi);//投诉建议
        tv_help_about = (TextView) rootView.findViewById(R.id.tv_help_about);//帮助文档
        tv_setting_exit = (TextView) rootView.findViewById(R.id.tv_setting_exit);//退出

        xieyi = (TextView) rootView.findViewById(R.id.xieyi);//协议

        tv_version_next = (ImageView) rootView.findViewById(R.id.tv_version_next);//版本切换
        version_re = (RelativeLayout) rootView.findViewById(R.id.version_re);//版本信息布局
        mTvVersion = (TextView) rootView.findViewById(R.id.tv_version);//当前版本
        mTvUserName = (TextView) rootView.findViewById(R.id.tv_user_name);//手机号相关数据
        shuaxin = (TextView) rootView.findViewById(R.id.shuaxin);//刷新
        mTvData = (TextView) rootView.findViewById(R.id.tv_data);//到期时间相关数据
        iv_icon = (ImageView) rootView.findViewById(R.id.iv_icon);
        mTvBack = (ImageView) rootView.findViewById(R.id.tv_back);
        // The back arrow is hidden on this page, and onClick has no case for its id.
        mTvBack.setVisibility(View.GONE);

        tv_setting_collection.setOnClickListener(this);//我的收藏
        tv_setting_message.setOnClickListener(this);//我的消息
        tv_test_compliance_certification.setOnClickListener(this);//合规认证
        tv_test_order.setOnClickListener(this);//订单
        tv_test.setOnClickListener(this);
        tv_setting_style.setOnClickListener(this);//清单类型
        tv_setting_refresh.setOnClickListener(this);
        tv_sdk_style.setOnClickListener(this);//SDK清单
        tv_setting_about.setOnClickListener(this);//关于我们
        login_exit.setOnClickListener(this);//登录/退出账号
        ceshi2.setOnClickListener(this);
        tousu_jianyi.setOnClickListener(this);//投诉建议
        tv_help_about.setOnClickListener(this);//帮助文档
        tv_setting_exit.setOnClickListener(this);
        mTvBack.setOnClickListener(this);
        xieyi.setOnClickListener(this);//协议
        iv_icon.setOnClickListener(this);
        tv_version_next.setOnClickListener(this);//版本切换
        mTvUserName.setOnClickListener(this);
        shuaxin.setOnClickListener(this);//刷新

        try {
            // Example: versionName "2.1" gives "V2.1.309". Any exception here is swallowed, and
            // the label keeps its layout text.
            tv_setting_ver.setText("V" + getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName + ".309");//当前版本号
        } catch (Exception e) {
        }

        Log.d("TAG", "11111111111111111=============================ssssssssssssssss");

        //获取当前app签名
        try {

            // Hashes the first signing certificate with MD5 and writes the hex text only to the
            // log. Each byte is masked with 0xFF so it prints as unsigned; for example, byte -1
            // becomes "ff".
            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signs = packageInfo.signatures;
            byte[] signsByte = signs[0].toByteArray();
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] digestBytes = messageDigest.digest(signsByte);
            StringBuilder hexString = new StringBuilder();
            for (byte b : digestBytes) {
                String hex = Integer.toHexString(0xFF&b);
                hexString.append(hex);
            }
            String s = hexString.toString();
            Log.d("TAG", "11111111111111111=============================" + s);

            Log.d("TAG", "11111111111111111=============================" + s);

            Log.d("TAG", "11111111111111111=============================" + s);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.d("TAG", "11111111111111111=============================2222222");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            Log.d("TAG", "11111111111111111=============================2222222");
        }

        Log.e("TAG", "UserType11111111111:=============gg" + UserType);
        Log.e("TAG", "PrdNam2222222222222:=============" + PrdNam);
        Log.e("TAG", "prd_LEVEL_VERSION3333333333333333:=============" + prd_LEVEL_VERSION);

        // UserType "1" or empty selects the guest layout. Any other value shows the refresh
        // button, the version row and the expiry row.
        if (!UserType.equals("1") && !UserType.equals("")) {
            shuaxin.setVisibility(View.VISIBLE);
            login_exit.setText("退出账号");
            version_re.setVisibility(View.VISIBLE);
            stop_time.setVisibility(View.VISIBLE);

            // With Level_Version "600" only the permanent-term text is shown. Otherwise status "1"
            // shows the saved end date, and any other status, including empty, shows the expired
            // text.
            if (prd_LEVEL_VERSION.equals("600")) {
                mTvUserName.setText(mShuJuUtil.hidePhone(mSharedPreferencesTool.readName()));
                mTvVersion.setText("当前版本：" + PrdNam);
                mTvData.setText("永久期限");
            } else {
                mTvUserName.setText(mShuJuUtil.hidePhone(mSharedPreferencesTool.readName()));
                mTvVersion.setText("当前版本：" + PrdNam);
                if (STATUS.equals("1")) {
                    mTvData.setText(endData);
                } else {
                    mTvData.setText("已过期");
                }
            }
        } else {
            mTvUserName.setText("未登录");
            version_re.setVisibility(View.GONE);
            stop_time.setVisibility(View.GONE);
            shuaxin.setVisibility(View.GONE);
            login_exit.setText("登录");
        }
        // c = 0 means fetch only: the product list and the switch arrow are refreshed, but no
        // product is applied to preferences.
        sendCommentMessage(0);
    }


    /**
     * Writes the given product's end time, id, name, user id and status into preferences, and
     * derives UserType from the product id: "600" gives "1", which setViews treats as guest, and
     * every other id gives "3". c is the sheet position from the switch dialog or 100 from a
     * refresh. Any value except 100 starts the main tab with types "2" in a new, cleared task; 100
     * leaves the current screens in place.
     */
    public void initAppSet(Login_userProductOuts_Data dd, int c) {
        mPreferences = MPreferences.getInstance(getActivity());
        mPreferences.setString("enddate", dd.getEndTime());//过期时间
        mPreferences.setString("Level_Version", dd.getPrdId());//版本级别
        mPreferences.setString("uername", mSharedPreferencesTool.readName());  //手机号码
        mPreferences.setString("PrdNam", dd.getPrdName());
        mPreferences.setInt("user_ID", Integer.valueOf(dd.getUserId()));
        mPreferences.setString("stutas", dd.getStatus());//是否过期
        if (dd.getPrdId().equals("600")) {
            mPreferences.setString("UserType", "1");
        } else {
            mPreferences.setString("UserType", "3");
        }
        // This logs the UserType field snapshot, not the value just written above.
        Log.e("TAG", "UserType11111111111:=============3333333333333333333333333333333333333:" + UserType);
        if (c != 100) {
            Intent Main = new Intent(getActivity(), MainTab_twoActivity.class);
            Main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK); //注意，本行的FLAG设置
            Main.putExtra("types", "2");
            startActivity(Main);
        }

    }

    /**
     * Reloads the saved avatar every time the fragment resumes, so a newly saved avatar appears
     * when the page is shown again.
     */
    @Override
    public void onResume() {
        super.onResume();

        displayImage(iv_icon);
    }

    /**
     * Reads the bitmap stored under the key "Avatar" and sets a rounded copy of it on the given
     * view.
     */
    public void displayImage(final ImageView imageView) {

        //加载用户持久化头像
        Bitmap avatorBitmap = userDataPersistence.getBitmapByKey(getActivity(), "Avatar");
        imageView.setImageBitmap(BitmapUtils.getRoundBitmap(avatorBitmap));

    }

    /**
     * Dispatches on the clicked view id. The ids without a case here, tv_back, iv_icon and
     * tv_setting_refresh, fall to default and do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sdk_style:
                Intent intent_1 = new Intent(getActivity(), StockF10_twoActivity.class);
                // Passes the page address under "glxw_url" and the title under "title_name", the
                // same two keys the agreement sheet below uses.
                intent_1.putExtra("glxw_url", "http://www.vendor.example/product/jzx/sdk.html");
                intent_1.putExtra("title_name", "SDK清单明细");
                startActivity(intent_1);
                break;
            case R.id.tv_version_next: // 版本切换
                // The sheet is built from the products of the last getGetProduct response, so it
                // has no rows if that request has not answered yet.
                List<TieBean> listt = new ArrayList<>();
                final List<Login_userProductOuts_Data> shown = new ArrayList<Login_userProductOuts_Data>();
                for (int i = 0; i < mLogin_userProductOuts_Data.size(); i++) {
                    // One product name is left out of the sheet. The tap handler indexes the
                    // shown products with the sheet position.
                    if (!mShuJuUtil.getStr(mLogin_userProductOuts_Data.get(i).getPrdName()).equals("股参谋免费版")) {
                        listt.add(new TieBean(mLogin_userProductOuts_Data.get(i).getPrdName()));
                        shown.add(mLogin_userProductOuts_Data.get(i));
                    }
                }
                DialogUIUtils.showSheet(getActivity(), listt, "取消", Gravity.BOTTOM, true, true, new DialogUIItemListener() {
                    @Override
                    public void onItemClick(CharSequence text, int position) {
                        Log.e("TAG", "=你点击了==============：" + position);
                        // The position is passed as c, and initAppSet skips the restart only for
                        // 100. For example, position 0 saves the first shown product and restarts
                        // the main tab.
                        initAppSet(shown.get(position), position);

                    }

                    @Override
                    public void onBottomBtnClick() {
                        Log.e("TAG", "=你点击了取消==============：");
                    }
                }).show();
                break;
            case R.id.login_exit:
                // The button text set in setViews decides the action. The login label only opens
                // the login screen; the logout label also resets the saved account.
                if (login_exit.getText().toString().equals("登录")) {
                    Intent intent = new Intent(getActivity(), WXEntryActivity.class);
                    startActivity(intent);
                } else {
                    if (login_exit.getText().toString().equals("退出账号")) {
                        Intent intent = new Intent(getActivity(), WXEntryActivity.class);
                        startActivity(intent);
                        // Logout sets Level_Version "600" and UserType "1", the same values
                        // initAppSet writes for product id "600", so the guest layout is chosen
                        // the next time setViews runs. The login screen is started first and the
                        // main tab last.
                        mPreferences.setString("Level_Version", "600");
                        mPreferences.setString("User_Agent", "90");
                        mPreferences.setString("uername", "");
                        mPreferences.setString("nick_name", "");
                        mPreferences.setInt("user_version", 1);
                        mPreferences.setString("UserType", "1");
                        mPreferences.setString("prefer_username", "");
                        mPreferences.setString("prefer_pwd", "");
                        mPreferences.setString("stutas", "");
                        mPreferences.setString("user_gender", "");
                        mPreferences.setString("signature", "");
                        mPreferences.setString("thirdId", "0");
                        mPreferences.setString("PrdNam", "");
                        mPreferences.setInt("user_ID", 0);
                        mPreferences.setString("uid", "0");
                        Intent Main = new Intent(getActivity(), MainTab_twoActivity.class);
                        Main.putExtra("types", "2");
                        startActivity(Main);
                    }
                }
                break;
            case R.id.tv_test:
                Log.e("TAG", "这里点击的是合规  ：" + mSharedPreferencesTool.readType());
                // UserType is read from preferences at click time rather than from the field
                // snapshot, so a product switch made since creation is seen. Guests ("1") get a
                // toast. With MyApplication.userAgent 1 and levelVersion 404 the tap does nothing.
                String str = MPreferences.getInstance(MyApplication.getInstance()).getString("UserType", "");
                if (str.equals("1")) {
                    mCustomToast.showToast("访客无权限访问此模块");
                    return;
                }
                if ((1 == MyApplication.userAgent) && (404 == MyApplication.levelVersion)) {
                    // 此情况下不跳转
                } else {
                    Intent qiangugtu = new Intent(getActivity(), MeMessageActivity.class);
                    startActivity(qiangugtu);
                }
                break;
            case R.id.tv_setting_about://关于我们
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.shuaxin://刷新
                // c = 1 fetches the token and products again, then applies the first product
                // through initAppSet with 100, so the main tab is not restarted.
                sendCommentMessage(1);
                break;
            case R.id.ceshi2:
                startActivity(new Intent(getActivity(), CeskTwoActivity.class));
                break;
            case R.id.tv_setting_style://清单类型
                startActivity(new Intent(getActivity(), QingDanStyleActivity.class));
                break;
            case R.id.tv_setting_exit:            /**退出*/
                // Asks for confirmation and then only opens the login screen. Unlike the logout
                // button, it clears no preferences.
                alertExit();
                break;
            case R.id.tv_test_order://订单列表
                String str_dingdan = MPreferences.getInstance(MyApplication.getInstance()).getString("UserType", "");
                // Only UserType values other than "1", "2" and empty reach OrderActivity, for
                // example "3", which initAppSet writes for any product id other than "600".
                if (str_dingdan.equals("1")) {
                    mCustomToast.showToast("访客无权限访问此模块");
                } else {
                    Log.e("TAG", "订单列表是否注册 ： " + str_dingdan);
                    // UserType "2" and empty are sent to the login screen instead of the order list.
                    if ((str_dingdan.equals("1")) || (str_dingdan.equals("2")) || (str_dingdan.equals(""))) {
                        Intent qiangugtu = new Intent(getActivity(), WXEntryActivity.class);
                        startActivity(qiangugtu);
                    } else {
                        Intent qiangugtu = new Intent(getActivity(), OrderActivity.class);
                        startActivity(qiangugtu);
                    }
                }
                break;
            case R.id.tv_help_about://帮助文档
                String Level_Version = mMPreferences.getString("Level_Version", "");  //版本级别
                // The help address is the main server from ServerManager plus a fixed path, opened
                // through UrlActivity.intentMe with the help title.
                String url3 = ServerManager.getInstance().getMainServer() + "/help/gcm/index.html";
                UrlActivity.intentMe(getActivity(), url3, "帮助文档");
                break;

            case R.id.tv_test_compliance_certification://合规认证
                // Read fresh at click time, so a UserType of "3" written by initAppSet opens
                // certification without recreating the fragment.
                String str_zhuce = MPreferences.getInstance(MyApplication.getInstance()).getString("UserType", "");
                Log.e("TAG", "合规双录是否注册 ： " + str_zhuce);
                // Guest "1", "2" and empty are sent to login. Every other value opens
                // certification.
                if ((str_zhuce.equals("1")) || (str_zhuce.equals("2")) || (str_zhuce.equals(""))) {
                    Intent qiangugtu = new Intent(getActivity(), WXEntryActivity.class);
                    startActivity(qiangugtu);
                } else {
                    Intent qiangugtu = new Intent(getActivity(), ComplicanceCertificationActivity.class);
                    startActivity(qiangugtu);
                }
                break;
            case R.id.tousu_jianyi: //投诉
                startActivity(new Intent(getActivity(), ComPlaintActivity.class));
                break;
            case R.id.tv_user_name: //手机号登录
                // Acts only while the name shows the guest text set in setViews. Tapping a masked
                // phone number does nothing.
                if (mTvUserName.getText().toString().equals("未登录")) {
                    startActivity(new Intent(getActivity(), WXEntryActivity.class));
                }
                break;
            case R.id.xieyi: //协议
                List<TieBean> listtt = new ArrayList<>();
                listtt.add(new TieBean("《隐私政策》"));
                listtt.add(new TieBean("《用户协议》"));
                DialogUIUtils.showSheet(getActivity(), listtt, "取消", Gravity.BOTTOM, true, true, new DialogUIItemListener() {
                    @Override
                    public void onItemClick(CharSequence text, int position) {
                        // Position 0 is the privacy policy. Any other position, which here means
                        // the second row, opens the user agreement.
                        if (position == 0) {
                            Intent intent = new Intent(getActivity(), StockF10_twoActivity.class);
                            intent.putExtra("glxw_url", "http://www.vendor.example/product/jzx/privacys.html");
                            intent.putExtra("title_name", "隐私条款");
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), StockF10_twoActivity.class);
                            intent.putExtra("glxw_url", "http://www.vendor.example/product/jzx/agreement.html");
                            intent.putExtra("title_name", "用户协议");
                            startActivity(intent);
                        }
                    }

                    // Cancel only closes the sheet.
                    @Override
                    public void onBottomBtnClick() {

                    }
                }).show();
                break;
            case R.id.tv_setting_collection:
                startActivity(new Intent(getActivity(), CollectionActivity.class));
                break;
            case R.id.tv_setting_message:
                startActivity(new Intent(getActivity(), MessageListActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Builds a confirm dialog. The positive button opens the login screen, and the negative button
     * just closes the dialog.
     */
    private void alertExit() {
        new AlertDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("切换账号?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        Intent intent = new Intent(getActivity(), WXEntryActivity.class);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                    }
                }).create().show();
    }

    /**
     * First step of the fetch chain. It POSTs (Volley method 1) the client id and secret as JSON
     * to the token endpoint, and on any parsed response calls getGetProduct, passing c through. A
     * network error ends the chain silently, so the product list and the arrow keep their previous
     * state.
     */
    private void sendCommentMessage(final int c) {
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        JSONObject jsonReq = new JSONObject();
        try {
            jsonReq.put("userName", UrlTools.client_id);
            jsonReq.put("password", UrlTools.client_secret);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonRequest = new JsonObjectRequest(1, UrlTools.URL_v3 + UrlTools.Cpapi_Token, jsonReq, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject json = new JSONObject(response.toString());
                    String code = json.optString("code");
                    // Example: {"code":"200","result":"{\"token\":\"abc\"}"} sets authorization to
                    // "Bearer abc", because result is parsed as a second JSON object. Any other
                    // code leaves authorization unchanged, and the product request still runs.
                    if (code.equals("200")) {
                        String result = json.optString("result");
                        JSONObject regJson = new JSONObject(result.toString());
                        authorization = "Bearer " + regJson.optString("token");
                    } else {
                        String error = json.optString("errors");
                    }
                    getGetProduct(authorization, c);
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                // The token request sends only a JSON content type header, with no authorization
                // header.
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        mRequestQueue.add(jsonRequest);
    }

    /**
     * Second step of the chain. It GETs the product list for the encrypted phone number and the
     * Pid snapshot, sending the token from sendCommentMessage in the authorization header. Tel and
     * Pid travel in the query string; the JSON object built first is only logged.
     */
    private void getGetProduct(String authorization, final int c) {
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        JSONObject jsonReq = new JSONObject();
        try {
            jsonReq.put("Tel", ShuJuUtil.jiami(mSharedPreferencesTool.readName()));
            jsonReq.put("Pid", prd_LEVEL_VERSION);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        Log.e("TAG", "jsonReq相关版本等数据:==============================" + jsonReq);

        String url = UrlTools.URL_v3 + UrlTools.GetProduct + "?Tel=" + ShuJuUtil.jiami(mSharedPreferencesTool.readName()) + "&Pid=" + prd_LEVEL_VERSION;
        // The request body is an empty string for this GET.
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, url, "", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("TAG", "response相关版本等数据:==============================" + response);
                // The list is replaced before parsing, so a non-200 code or a JSON parse error
                // leaves the sheet empty. A network error never reaches this listener, so it keeps
                // the old list.
                mLogin_userProductOuts_Data = new ArrayList<Login_userProductOuts_Data>();
                mLogin_userProductOuts_Data.clear();
                try {
                    JSONObject json = new JSONObject(response.toString());
                    String code = json.optString("code");
                    if (code.equals("200")) {
                        String result = json.optString("result");
                        // The response's "functions" field is saved through saveID_result before
                        // the product list is parsed.
                        mSharedPreferencesTool.saveID_result(json.optString("functions"));
                        Gson gson = new GsonBuilder().serializeNulls().create();
                        Type resultType = new TypeToken<List<Login_userProductOuts_Data>>() {
                        }.getType();
                        // Gson returns null for a null or empty result, which is replaced by an
                        // empty list. Only JSONException is caught here.
                        mLogin_userProductOuts_Data = gson.fromJson(result, resultType);
                        if (mLogin_userProductOuts_Data == null) {
                            mLogin_userProductOuts_Data = new ArrayList<Login_userProductOuts_Data>();
                        }
                        // Example: two products make the switch arrow visible; one product or none
                        // hides it, since there is nothing to switch to.
                        if (mLogin_userProductOuts_Data.size() > 1) {
                            tv_version_next.setVisibility(View.VISIBLE);
                        } else {
                            tv_version_next.setVisibility(View.GONE);
                        }
                        // A refresh applies the first product with 100, so preferences update
                        // without restarting the main tab. An empty list applies nothing.
                        if (c == 1 && !mLogin_userProductOuts_Data.isEmpty()) {
                            initAppSet(mLogin_userProductOuts_Data.get(0), 100);
                        }
                    } else {
                        String error = json.optString("errors");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("authorization", authorization);
                return headers;
            }
        };
        mRequestQueue.add(jsonRequest);
    }


    /**
     * Layout resource for this page.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.me_activity_main_two;
    }

}
