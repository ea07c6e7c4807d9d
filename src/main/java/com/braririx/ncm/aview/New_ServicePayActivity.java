/*
 * Runs an order screen that loads the signed-in user's identity, risk profile and purchasable
 * goods, creates an order for the first listed product, and walks the user through compliance
 * dialogs before handing off to ContractActivity. Each step is a chain of network calls: a
 * client-credentials token request builds a bearer header, then an OkHttp call whose callback runs
 * on a background thread posts the body to mHandler under a numeric code. The handler parses the
 * body on the main thread and starts the next request. The steps share the authorization, userId,
 * idnum, lastevalscore and outTradeNo fields, the first entry of mShangPinData_list_two, and the
 * static agreement URLs.
 */
package com.braririx.ncm.aview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NetworkImageView;
import com.dou361.dialogui.DialogUIUtils;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.MToast;
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.Util.UrlTools;
import com.braririx.ncm.Util.WLDH_Util.ShapeLoadingDialog;
import com.braririx.ncm.aview.ZiXun_Consult.HeGuiActivity;
import com.braririx.ncm.aview.adapter.New_Pay_ShangPin_Adapter;
import com.braririx.ncm.aview.data.ShangPinData;
import com.braririx.ncm.aview.dy_order.fragment.util.IPQCLTBAlertDialog;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.datamanager.SaleItem;
import com.braririx.ncm.home.activity.ComplicanceCertificationActivity;
import com.braririx.ncm.home.activity.OrderActivity;
import com.braririx.ncm.me.activity.data.PayData;
import com.braririx.ncm.news.Util.GetToken;
import com.braririx.ncm.news.Util.ShuJuUtil;
import com.braririx.ncm.xuangu_discovery.bean.FunsSpriceItem;
import com.study.xuan.xvolleyutil.base.XVolley;
import com.study.xuan.xvolleyutil.callback.CallBack;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class New_ServicePayActivity extends BaseActivity implements View.OnClickListener {
    private static final String APPID = "";
    private static final String TAG = "ServicePayActivity";
    public static final String RSA_PRIVATE = "";
    public static final String RSA2_PRIVATE = "";
    private static final int SDK_AUTH_FLAG = 2;
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Supplies the account name through readName(). That name, passed through ShuJuUtil.jiami,
     * becomes the path of the user Info request, and it is also passed to ContractActivity as the
     * userPhone extra.
     */
    private SharedPreferencesTool mSharedPreferencesTool;
    private static final String AGREEMENT_HTML_01 = UrlTools.URL_vhtml + "Agreement/Appropriate/";
    private static final String AGREEMENT_HTML_02 = UrlTools.URL_vhtml + "Agreement/Warning/";
    private static String AGREEMENT_HTML_03 = UrlTools.URL_vhtml + "Agreement/Service/";
    private static final String AGREEMENT_HTML_04 = UrlTools.URL_vhtml + "Agreement/Evaluate/";
    private ImageView tetle_back;
    private TextView tetle_text;
    //商品控件
    private TextView mTvServicePriceName, mTvServicePriceName2, mTvServicePriceName3, mTvServicePriceName4;
    private TextView mTvServicePrice, mTvServicePrice2, mTvServicePrice3, mTvServicePrice4;
    private TextView mTvServiceUnit, mTvServiceUnit2, mTvServiceUnit3, mTvServiceUnit4;
    private EditText mEtPhone;//手机号
    private CheckBox mCbZFB, mCbWeiXin;
    private Button mBtBuy;
    private String mStrArray[];
    private NetworkImageView mIvServiceImg;

    private RadioGroup mRgPrice;
    public List<FunsSpriceItem.DataBean> mDatas;
    private String mGids;
    /**
     * 当前商品的ID
     */
    private int mNid;
    private double price;
    private String mName;
    private SaleItem item;
    private String mOrderid;

    private RequestQueue mRequestQueue;
    private List<FunsSpriceItem.DataBean> mFunsSpriceData;
    private String mLine;
    private String mResult;
    private MPreferences mMp;
    private String mNid1;
    private String mNid2;
    private String mNid3;
    private String mNid4;
    private String mAppstore_token;
    private String mAppstore_token1;
    private String mAppstore_token2;
    private String mAppstore_token3;
    /**
     * Goods parsed from the code 6 response. This list holds the full goods list shown in
     * goods_list.
     */
    private List<ShangPinData> mShangPinData_list;
    /**
     * Replaced with a new list on every code 6 response. Only its first entry is used elsewhere:
     * it supplies prd_id, sellprice, usemonths and str_id for the order, originalprice for the
     * zero-price check, and risklevelscore for the suitability comparison.
     */
    private List<ShangPinData> mShangPinData_list_two;
    private ShuJuUtil mShuJuUtil;
    /**
     * Holds "bearer " plus the latest access token. Each token request overwrites it. Requests
     * that take no token parameter (requestUserID_two, requestUserInfo, Agent_Goods,
     * QuestionnaireTemplates) read it from here, so they must run after a token response has set
     * it.
     */
    private String authorization = "";
    private String access_token = "";
    private ShapeLoadingDialog shapeLoadingDialog;//加载中
    private New_Pay_ShangPin_Adapter mNew_Pay_ShangPin_Adapter;
    private ListView goods_list;
    /**
     * These four values are read from preferences when the activity object is constructed. The
     * code 1001 and 103 branches later overwrite userId from the server response and write it back
     * under the same key.
     */
    private String userPhone = MPreferences.getInstance(MyApplication.getInstance()).getString("tel", "");
    private String userId = MPreferences.getInstance(MyApplication.getInstance()).getString("upload_user_id", "");
    private String token_key = MPreferences.getInstance(MyApplication.getInstance()).getString("token_key", "");
    private String token_psw = MPreferences.getInstance(MyApplication.getInstance()).getString("token_psw", "");
    private String banben = "";//   版本
    private String agentid = "";//   代理id
    private LinearLayout ll_cp_tzs, good_llyout;
    private ImageView wenjuan_img1, wenjuan_img2, wenjuan_img3, wenjuan_img4;
    private TextView wenjuan_tv1, wenjuan_tv2, wenjuan_tv3, wenjuan_tv4;
    private TextView tv_dialog_i_know_but, tv_dialog_commit_but;
    private TextView tv_notarize, tv_cancel;
    private TextView tx_title_info, tx_str, tx_context_info, tx_content_info;
    /**
     * Each flag is 0 or 1 and is toggled by tapping the matching wenjuan_img checkbox. The commit
     * button proceeds only when all four are 1. showRefundDialogs resets all four to 0 each time
     * it builds the dialog.
     */
    private int nums1 = 0, nums2 = 0, nums3 = 0, nums4 = 0;//四项确认书是否已勾选
    public List<PayData> PAY_list_data;
    /**
     * The evaluation record id, copied from the profile's lastevaluationresult object.
     * QuestionnaireTemplates appends it to the Evaluation URL. It stays empty when the profile has
     * no such object.
     */
    private String recid = "";//评估id
    private String username = "";//用户名字
    private String telephone = "";//手机号
    private String orderno = "";
    /**
     * The orderid returned by the code 7 order-creation response. It becomes the path of the
     * Contract request and is passed to ContractActivity.
     */
    private String outTradeNo = "";//订单号
    private String age = "";
    private String idnum = "";
    private String frontphotoid = "", backphotoid = "", handheldphotoid = "";
    /**
     * The user's last risk-evaluation score, as text from the profile. It is converted with
     * getStr_null_num and Double.valueOf only at the moment of comparison against the product's
     * risk level score.
     */
    private String lastevalscore = "";//用户评分
    private String orderid = "";
    /**
     * Checkbox states of the risk-warning dialog and the age-warning dialog. The pingfen_img and
     * age_img clicks flip them, and the pingfen_but and age_but clicks read them.
     */
    private boolean pingfen_bln = false;
    private boolean age_bln = false;
    private ImageView pignfen_img;
    private TextView pignfen_tv, pingfen_but, pingfen_know_but;
    private GetToken MGetToken;
    private ImageView age_img;
    private TextView age_tv, age_but, age_know_but;

    /**
     * Reads the "banben" extra and binds the page views. It then calls getToken, which starts the
     * asynchronous load chain. The chain's results arrive later on mHandler, so the views bound
     * here are ready before any response touches them.
     */
    private void setViews() {
        banben = getIntent().getStringExtra("banben");
        tetle_back = (ImageView) findViewById(R.id.tetle_back);
        tetle_text = (TextView) findViewById(R.id.tetle_text);
        tetle_text.setText("订单支付");
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mCbZFB = (CheckBox) findViewById(R.id.cb_zfb);
        mCbWeiXin = (CheckBox) findViewById(R.id.cb_weixin);
        mBtBuy = (Button) findViewById(R.id.bt_buy);
        goods_list = (ListView) findViewById(R.id.goods_list);
        good_llyout = (LinearLayout) findViewById(R.id.good_llyout);
        // Starts the chain token → user Info (1001) → profile (4) → goods (6) that fills the
        // product list.
        getToken();


    }

    /**
     * Only the back button and the buy button are wired here. Dialog views register this activity
     * as their click listener when each dialog is built.
     */
    private void setListeners() {
        tetle_back.setOnClickListener(this);
        mBtBuy.setOnClickListener(this);


        // Checking mCbZFB clears mCbWeiXin, and the listener below does the reverse, so at most
        // one box is ticked. Unchecking a box does not tick the other, so both can end up clear.
        mCbZFB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mCbWeiXin.setChecked(false);
                }

            }
        });

        mCbWeiXin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mCbZFB.setChecked(false);
                }

            }
        });
    }

    /**
     * Creates an empty mDatas list.
     */
    private void initData() {
        mDatas = new ArrayList<>();
    }


    /**
     * A single dispatcher serves the page and every dialog. Each showRefundDialogs* method
     * registers this activity on its views, so view ids from all dialog layouts are matched here
     * alongside the page's own ids.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tetle_back) {
            // Sets the shared static flag before closing. onActivityResult does the same after a
            // completed contract.
            UrlTools.panduan = true;

            finish();
        } else if (id == R.id.bt_buy) {
            //同意协议，付款
            if (mShangPinData_list_two.size() > 0) {
                // An idnum of six or more characters is taken to mean identity data is on file.
                // Otherwise the reminder dialog opens, and its confirm button leads to
                // ComplicanceCertificationActivity.
                if (idnum.length() > 5) {
                    // Compares the first product's original price after getStr_null_num normalises
                    // it. A price of "0" blocks ordering with a toast instead of starting the
                    // order chain.
                    if (mShuJuUtil.getStr_null_num(mShangPinData_list_two.get(0).getOriginalprice()).equals("0")) {
                        Toast.makeText(New_ServicePayActivity.this, "版本价格为0元，请联系客户经理下单", Toast.LENGTH_SHORT).show();
                    } else {
                        // Starts the chain fresh token → order creation (7) → fresh token →
                        // contract (11) → dialogs.
                        getToken_dingdan();
                    }

                } else {
                    showRefundDialogs_remind("合规提醒", "根据《证券期货投资者适当性管理办法》，购买该产品，需完善您的身份认证及风测问卷！");
                }


            } else {
                Toast.makeText(this, "暂无商品可购买", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.tv_dialog_i_know_but) {
            if (ltbAlertDialog != null) {
                ltbAlertDialog.dismiss();
            }
        } else if (id == R.id.tv_dialog_commit_but) {
            // The dialog is dismissed before the four flags are checked. If any document is
            // unticked, the toast shows with the dialog already closed, and the user has to press
            // buy again to repeat the order chain.
            if (ltbAlertDialog != null) {
                ltbAlertDialog.dismiss();
                if (nums1 == 1 && nums2 == 1 && nums3 == 1 && nums4 == 1) {

                    intents();
                } else {
                    MToast.toast(New_ServicePayActivity.this, "请仔细阅读并同意上述四种选项书");
                }
            }
        } else if (id == R.id.pingfen_but) {
            //阅读并确认  产品或服务风险警示及投资者确认书
            if (ltbAlertDialog != null) {

                ltbAlertDialog.dismiss();
                // Ticking the risk-warning box is enough to go straight to the contract screen.
                // The four-document dialog is skipped on this path.
                if (pingfen_bln) {
                    intents();

                } else {
                    MToast.toast(New_ServicePayActivity.this, "请仔细阅读并同意《产品或服务风险警示及投资者确认书》");
                }
            }
        } else if (id == R.id.age_but) {
            if (ltbAlertDialog != null) {
                ltbAlertDialog.dismiss();
                // After the age warning is confirmed, the same score comparison as in the
                // contract-response branch decides between the four-document dialog and the
                // risk-warning dialog.
                if (age_bln) {

                    if (Double.valueOf(mShuJuUtil.getStr_null_num(lastevalscore)) >= Double.valueOf(mShuJuUtil.getStr_null_num(mShangPinData_list_two.get(0).getRisklevelscore()))) {
                        //                                        成功
                        showRefundDialogs();
                    } else {
                        //                                        失败
                        showRefundDialogs_pingfen();
                    }

                } else {
                    MToast.toast(New_ServicePayActivity.this, "请仔细阅读并同意《超龄风险警示及投资者确认书》");
                }
            }
        } else if (id == R.id.wenjuan_img1) {

            // Each tap flips the flag between 0 and 1 and swaps the checkbox image to match. The
            // other three checkboxes below follow the same pattern.
            if (nums1 == 0) {
                wenjuan_img1.setBackgroundResource(R.mipmap.ic_check_pressed);
                nums1 = 1;
            } else {
                wenjuan_img1.setBackgroundResource(R.mipmap.ic_check_normal);
                nums1 = 0;
            }
        } else if (id == R.id.wenjuan_img2) {

            if (nums2 == 0) {
                wenjuan_img2.setBackgroundResource(R.mipmap.ic_check_pressed);
                nums2 = 1;
            } else {
                wenjuan_img2.setBackgroundResource(R.mipmap.ic_check_normal);
                nums2 = 0;
            }
        } else if (id == R.id.wenjuan_img3) {

            if (nums3 == 0) {
                wenjuan_img3.setBackgroundResource(R.mipmap.ic_check_pressed);
                nums3 = 1;
            } else {
                wenjuan_img3.setBackgroundResource(R.mipmap.ic_check_normal);
                nums3 = 0;
            }

        } else if (id == R.id.wenjuan_img4) {

            if (nums4 == 0) {
                wenjuan_img4.setBackgroundResource(R.mipmap.ic_check_pressed);
                nums4 = 1;
            } else {
                wenjuan_img4.setBackgroundResource(R.mipmap.ic_check_normal);
                nums4 = 0;
            }

        } else if (id == R.id.wenjuan_tv1) {
            //  投资者风险承受能力评估结果告知函
            Intent intent11 = new Intent(New_ServicePayActivity.this, HeGuiActivity.class);
            // The URL comes from the code 13 response. Until that response arrives, the static
            // field holds an empty string or the value from an earlier order.
            intent11.putExtra("glxw_url", evaluatenoticeagreement);
            intent11.putExtra("title_name", "投资者风险承受能力评估结果告知函");
            startActivity(intent11);
        } else if (id == R.id.wenjuan_tv2) {
            //  证券投资顾问业务风险揭示书
            Intent intent22 = new Intent(New_ServicePayActivity.this, HeGuiActivity.class);
            // The URL comes from the code 11 contract response.
            intent22.putExtra("glxw_url", riskdisclosureagreement);
            intent22.putExtra("title_name", "证券投资顾问业务风险揭示书");
            startActivity(intent22);


        } else if (id == R.id.wenjuan_tv3) {
            //  适当性匹配意见及投资者确认书

            Intent intent33 = new Intent(New_ServicePayActivity.this, HeGuiActivity.class);
            intent33.putExtra("glxw_url", evaluateconfirmationagreement);
            intent33.putExtra("title_name", "适当性匹配意见及投资者确认书");
            startActivity(intent33);


        } else if (id == R.id.wenjuan_tv4) {
            //  产品或服务风险警示及投资者确认书
            Intent intent44 = new Intent(New_ServicePayActivity.this, HeGuiActivity.class);
            intent44.putExtra("glxw_url", riskwarningagreement);
            intent44.putExtra("title_name", "产品或服务风险警示及投资者确认书");
            startActivity(intent44);


        } else if (id == R.id.tv_cancel) {
            if (ltbAlertDialog != null) {

                ltbAlertDialog.dismiss();
            }
        } else if (id == R.id.pingfen_know_but) {
            if (ltbAlertDialog != null) {

                ltbAlertDialog.dismiss();
            }
        } else if (id == R.id.age_know_but) {
            if (ltbAlertDialog != null) {

                ltbAlertDialog.dismiss();
            }
        } else if (id == R.id.tv_notarize) {
            if (ltbAlertDialog != null) {

                ltbAlertDialog.dismiss();
            }
            // The certification screen opens even when no dialog is set. The dismiss step only
            // runs when one exists.
            startActivity(new Intent(New_ServicePayActivity.this, ComplicanceCertificationActivity.class));
        } else if (id == R.id.pignfen_tv) {
            //  产品或服务风险警示及投资者确认书
            Intent intent2 = new Intent(New_ServicePayActivity.this, HeGuiActivity.class);
            intent2.putExtra("glxw_url", riskwarningagreement);
            intent2.putExtra("title_name", "产品或服务风险警示及投资者确认书");
            startActivity(intent2);


        } else if (id == R.id.age_tv) {
            //  超龄风险警示及投资者确认书
            Intent intent222 = new Intent(New_ServicePayActivity.this, HeGuiActivity.class);
            intent222.putExtra("glxw_url", agewarningagreement);
            intent222.putExtra("title_name", "超龄风险警示及投资者确认书");
            startActivity(intent222);


        } else if (id == R.id.pignfen_img) {

            // Flips pingfen_bln and the checkbox image together, so the image always matches the
            // flag read by pingfen_but.
            if (!pingfen_bln) {
                pignfen_img.setBackgroundResource(R.mipmap.ic_check_pressed);
                pingfen_bln = true;
            } else {
                pignfen_img.setBackgroundResource(R.mipmap.ic_check_normal);

                pingfen_bln = false;
            }
        } else if (id == R.id.age_img) {
            // Same toggle for the age-warning checkbox. Note that showRefundDialogs_age resets
            // pingfen_bln, while age_bln keeps its previous value.
            if (!age_bln) {
                age_img.setBackgroundResource(R.mipmap.ic_check_pressed);
                age_bln = true;
            } else {
                age_img.setBackgroundResource(R.mipmap.ic_check_normal);

                age_bln = false;
            }
        }

    }

    /**
     * Saves userId to preferences, then opens ContractActivity with the service agreement URL, the
     * order number and the identity fields gathered from the profile. The request code other_three
     * lets onActivityResult recognise the result and close this screen.
     */
    private void intents() {
        MPreferences.getInstance(MyApplication.getInstance()).setString("upload_user_id", userId);
        Intent intent = new Intent(New_ServicePayActivity.this, ContractActivity.class);
        intent.putExtra("hetong_str", serviceagreement);
        intent.putExtra("outTradeNo", outTradeNo);
        intent.putExtra("username", username);
        intent.putExtra("userPhone", mSharedPreferencesTool.readName());
        intent.putExtra("age", age);
        intent.putExtra("userPhone", mSharedPreferencesTool.readName());
        intent.putExtra("idnum", idnum);
        intent.putExtra("frontphotoid", frontphotoid);
        intent.putExtra("backphotoid", backphotoid);
        intent.putExtra("handheldphotoid", handheldphotoid);
        startActivityForResult(intent, UrlTools.other_three);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The setup order matters. MGetToken, mShuJuUtil, shapeLoadingDialog and
        // mShangPinData_list_two must exist before setViews starts the network chain and before
        // any click can reach onClick.
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.new_service_pay);
        mSharedPreferencesTool = new SharedPreferencesTool(this);
        mMp = mPreferences;

        MGetToken = new GetToken();
        XVolley.create(this);
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        mShuJuUtil = new ShuJuUtil();
        shapeLoadingDialog = new ShapeLoadingDialog.Builder(this)
                .loadText("加载中...")
                .build();
        // Starts out empty so that a buy tap made before goods arrive gets the "no goods" toast
        // instead of a null dereference.
        mShangPinData_list_two = new ArrayList<>();


        DialogUIUtils.init(this);


        // Reads the fxj.txt asset as UTF-8. The first line goes into mLine. Up to 200 further
        // reads are appended to mResult1 with no line separators. The stream is closed in the
        // finally block even when a read fails.
        AssetManager am = getAssets();
        InputStream in1 = null;
        try {


            in1 = am.open("fxj.txt");
            //用上面得到的输入流来构造一个BufferedReader对象
            BufferedReader bf1 = new BufferedReader(new InputStreamReader(in1, "UTF-8"));
            //直接读取一行内容
            mLine = bf1.readLine();
            JYBLog.d(TAG, "xxxx   " + mLine);
            mResult1 = "";


            // 最多再读取200行
            int bool02 = 0;
            while (mLine != null) {
                mLine = bf1.readLine();
                mResult1 = mResult1 + mLine;

                // The counter caps the loop at 200 reads after the first line, even for a longer
                // file.
                if (++bool02 == 200) {

                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in1 != null) {
                try {
                    in1.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Views are bound before listeners are attached. initIntentData and initData run after
        // setViews has already sent the first token request, which only completes asynchronously.
        setViews();
        setListeners();
        initIntentData();
        initData();
    }


    /**
     * Holds the concatenated lines of fxj.txt read in onCreate.
     */
    private String mResult1;

    //    serviceagreement 服务协议
    //    agewarningagreement超龄风险警示及投资者确认书
    //    riskwarningagreement 产品或服务风险警示及投资者确认书
    //    riskdisclosureagreement 证券投资顾问业务风险揭示书
    //    agewarningshowed 是否需要显示：1是显示，0是不显示
    private static String serviceagreement = "";

    private static String agewarningagreement = "";

    private static String riskwarningagreement = "";

    private static String riskdisclosureagreement = "";

    private static String evaluatenoticeagreement = "";//投资者风险承受能力评估结果告知函

    private static String evaluateconfirmationagreement = "";//适当性匹配意见及投资者确认书

    /**
     * Opens OrderActivity from the given activity. It does not open this screen.
     */
    public static void newInstance(Activity context) {
        context.startActivity(new Intent(context, OrderActivity.class));
    }

    /**
     * Returns true for null, for whitespace-only text, and for the literal text "null". For
     * example, "  " and "null" are both treated as missing, while "0" is not.
     */
    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0 || str.equals("null") ? true : false;
    }

    //同意协议付款后，返回的
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result from the ContractActivity launch in intents() with result code OTHER_THREE
        // closes this screen. Any other result leaves it open.
        if (requestCode == UrlTools.other_three) {
            if (resultCode == UrlTools.OTHER_THREE) {
                UrlTools.panduan = true;
                finish();
                Log.e("TAG", "走没走返回 =============");
            }
        }
    }


    private void initIntentData() {
        // The product id is fixed at 1000 rather than read from the "Nid" extra. Name and Orderid
        // are taken from the launching intent.
        mNid = 1000;
        mName = getIntent().getStringExtra("Name");
        mOrderid = getIntent().getStringExtra("Orderid");
    }

    public String getIp() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled()) {
            return "0.0.0.0";
        }
        return intToIp(wifiManager.getConnectionInfo().getIpAddress());
    }

    //把整数形式的IP地址转换为点分形式
    private String intToIp(int ip) {
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
    }

    /**
     * Puts "Nid" as a double and "Name", then starts this activity.
     */
    public static void intentMe(Activity activity, double nid, String name) {
        Intent intent = new Intent(activity, New_ServicePayActivity.class);
        intent.putExtra("Nid", nid);
        intent.putExtra("Name", name);
        activity.startActivity(intent);
    }


    /**
     * Reads the client key and secret from preferences and posts a client-credentials grant. On
     * success it builds the bearer header and hands it to requestUserID. A reply that fails to
     * parse is only printed, which ends the chain there.
     */
    private void getToken() {
        String str_access_key_id = MPreferences.getInstance(MyApplication.getInstance()).getString("token_key", "");
        String str_accesskeysecret_id = MPreferences.getInstance(MyApplication.getInstance()).getString("token_psw", "");
        Log.e("TAG", "这里是第一次使用token，token_key  =============" + str_access_key_id);
        MGetToken.getToken(New_ServicePayActivity.this, "");
        XVolley.getInstance().doPost()

                .url(UrlTools.URL_v2 + UrlTools.AccessToken)
                .addParam("grant_type", "client_credentials")
                .addParam("client_id", str_access_key_id)
                .addParam("client_secret", str_accesskeysecret_id)
                .build().execute(this, new CallBack<String>() {
            @Override
            public void onSuccess(Context context, String s) {

                try {
                    JSONObject responseJson = new JSONObject(s.toString());
                    String str_msgtyp1 = responseJson.optString("access_token");
                    // The header value is "bearer " followed by the trimmed token. A reply without
                    // access_token still produces "bearer " with nothing after it, because
                    // optString returns an empty string.
                    authorization = "bearer " + str_msgtyp1.toString().trim();
                    requestUserID(authorization);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Performs the same token grant as getToken, but continues into sendCommentMessage, so the
     * order is always posted with a freshly issued token.
     */
    private void getToken_dingdan() {
        Log.e("TAG", "获取验证码前，获取token  =============" + UrlTools.URL_v2 + UrlTools.AccessToken);
        Log.e("TAG", "获取验证码前，获取client_id  =============" + mSharedPreferencesTool.readACCESSKEY());


        String str_access_key_id = MPreferences.getInstance(MyApplication.getInstance()).getString("token_key", "");
        String str_accesskeysecret_id = MPreferences.getInstance(MyApplication.getInstance()).getString("token_psw", "");
        Log.e("TAG", "这是第二次，使用商品订单的agendID来提交订单商品，token_key  =============" + str_access_key_id);

        XVolley.getInstance().doPost()

                .url(UrlTools.URL_v2 + UrlTools.AccessToken)
                .addParam("grant_type", "client_credentials")
                .addParam("client_id", str_access_key_id)
                .addParam("client_secret", str_accesskeysecret_id)
                .build().execute(this, new CallBack<String>() {
            @Override
            public void onSuccess(Context context, String s) {

                try {
                    JSONObject responseJson = new JSONObject(s.toString());
                    String str_msgtyp1 = responseJson.optString("access_token");
                    authorization = "bearer " + str_msgtyp1.toString().trim();
                    sendCommentMessage(authorization);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Performs the same token grant again, this time continuing into gethetong to fetch the
     * contract for outTradeNo.
     */
    private void getToken_xiadan() {
        String str_access_key_id = MPreferences.getInstance(MyApplication.getInstance()).getString("token_key", "");
        String str_accesskeysecret_id = MPreferences.getInstance(MyApplication.getInstance()).getString("token_psw", "");
        Log.e("TAG", "这里是第三次使用token，用来获取合同。，token_key  =============" + str_access_key_id);
        XVolley.getInstance().doPost()

                .url(UrlTools.URL_v2 + UrlTools.AccessToken)
                .addParam("grant_type", "client_credentials")
                .addParam("client_id", str_access_key_id)
                .addParam("client_secret", str_accesskeysecret_id)
                .build().execute(this, new CallBack<String>() {
            @Override
            public void onSuccess(Context context, String s) {

                try {
                    JSONObject responseJson = new JSONObject(s.toString());
                    String str_msgtyp1 = responseJson.optString("access_token");
                    authorization = "bearer " + str_msgtyp1.toString().trim();
                    gethetong(authorization);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the user record for the encrypted account name. The response is routed to code 1001,
     * whose branch stores userId, agentid and username and then requests the profile. A transport
     * failure cancels the spinner and posts -1.
     */
    private void requestUserID(final String tokenFromKeychain) {
        shapeLoadingDialog.show();

        OkHttpClient mOkHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(UrlTools.URL_v2 + UrlTools.Info + ShuJuUtil.jiami(mSharedPreferencesTool.readName()))
                .addHeader("Authorization", tokenFromKeychain)
                .get().build();

        if (request != null) {

            // OkHttp runs these callbacks off the main thread. sendSuccessMessage therefore moves
            // the body into mHandler rather than touching views here.
            mOkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
                //注意回调是子线程，需要更新UI则必须借助runOnUiThread等
                @Override
                public void onFailure(Call call, IOException e) {
                    shapeLoadingDialog.cancel();
                    mHandler.sendEmptyMessage(-1);
                    Log.e("TAG", "Info 1===========================================" + e.getMessage());
                }

                //                    获取用户信息的json
                @Override
                public void onResponse(Call call, Response response) throws IOException {


                    sendSuccessMessage(1001, response);
                    shapeLoadingDialog.cancel();


                    Log.e("TAG", "Info 0===========================================" + response);


                }
            });
        }
    }
    /**
     * Fetches the same user record, using the stored authorization field instead of a parameter.
     * It routes the response to code 103, whose branch then goes straight to getToken_dingdan,
     * skipping the profile and goods steps.
     */
    private void requestUserID_two() {
        shapeLoadingDialog.show();
        Log.e("TAG", "readName===========================================" + mSharedPreferencesTool.readName());
        Log.e("TAG", "readName===========================================" + mSharedPreferencesTool.readName());
        Log.e("TAG", "readName===========================================" + mSharedPreferencesTool.readName());
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(UrlTools.URL_v2 + UrlTools.Info + ShuJuUtil.jiami(mSharedPreferencesTool.readName()))
                .addHeader("Authorization", authorization)
                .get().build();

        if (request != null) {

            mOkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
                //注意回调是子线程，需要更新UI则必须借助runOnUiThread等
                @Override
                public void onFailure(Call call, IOException e) {
                    shapeLoadingDialog.cancel();
                    Log.e("TAG", "Info 1===========================================" + e.getMessage());
                }

                //                    获取用户信息的json
                @Override
                public void onResponse(Call call, Response response) throws IOException {


                    sendSuccessMessage(103, response);
                    shapeLoadingDialog.cancel();


                    Log.e("TAG", "Info 0===========================================" + response);


                }
            });
        }
    }

    /**
     * Fetches the profile for userId, so it must run after the code 1001 branch has set userId.
     * The response is routed to code 4.
     */
    private void requestUserInfo() {
        shapeLoadingDialog.show();

        OkHttpClient mOkHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(UrlTools.URL_v2 + UrlTools.Profile + userId)
                .addHeader("Authorization", authorization)
                .get().build();

        if (request != null) {
            mOkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
                //注意回调是子线程，需要更新UI则必须借助runOnUiThread等
                @Override
                public void onFailure(Call call, IOException e) {

                    mHandler.sendEmptyMessage(5);
                    shapeLoadingDialog.cancel();
                    Log.e("TAG", "Profile55===========================================" + e.getMessage());
                }

                //                    获取用户信息的json
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    shapeLoadingDialog.cancel();
                    sendSuccessMessage(4, response);
                    Log.e("TAG", "Profile44===========================================" + response);
                }
            });
        }
    }


    /**
     * Fetches the goods available to userId. The response is routed to code 6, which rebuilds
     * mShangPinData_list_two and the list adapter.
     */
    private void Agent_Goods() {
        shapeLoadingDialog.show();

        OkHttpClient mOkHttpClient = new OkHttpClient();
        Request request = null;
        Log.e("TAG", "goodsbyuseridcs_URL_v2===========================================" + UrlTools.URL_v2 + UrlTools.goodsbyuseridcs + userId);

        request = new Request.Builder()
                .url(UrlTools.URL_v2 + UrlTools.goodsbyuseridcs + userId)
                .addHeader("Authorization", authorization)
                .get().build();

        if (request != null) {

            mOkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
                //注意回调是子线程，需要更新UI则必须借助runOnUiThread等
                @Override
                public void onFailure(Call call, IOException e) {

                    Log.e("TAG", "Profile77===========================================" + e.getMessage());
                    shapeLoadingDialog.cancel();
                }

                //                    获取商品列表的json
                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    sendSuccessMessage(6, response);
                    shapeLoadingDialog.cancel();
                    Log.e("TAG", "Profile6666666666666===========================================" + response);
                }
            });
        }
    }

    /**
     * Posts the order as multipart form data for userId. Every product field comes from the first
     * goods entry, and usedays is always "0". The buy handler has already ensured the list is
     * non-empty before this runs.
     */
    private void sendCommentMessage(String str_authorization) {
        String api = UrlTools.URL_v2 + UrlTools.Cust_Order + userId;
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Request request = null;

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.addFormDataPart("username", username);
        builder.addFormDataPart("prd_id", mShangPinData_list_two.get(0).getPrd_id());
        builder.addFormDataPart("price", mShangPinData_list_two.get(0).getSellprice());
        builder.addFormDataPart("usemonths", mShangPinData_list_two.get(0).getUsemonths());
        builder.addFormDataPart("str_id", mShangPinData_list_two.get(0).getStr_id());
        builder.addFormDataPart("usedays", "0");
        builder.setType(MultipartBody.FORM);
        Log.e("TAG", "username===========================================" + username);
        Log.e("TAG", "price===========================================" + mShangPinData_list_two.get(0).getSellprice());
        Log.e("TAG", "prd_id===========================================" + mShangPinData_list_two.get(0).getPrd_id());
        Log.e("TAG", "usemonths===========================================" + mShangPinData_list_two.get(0).getUsemonths());

        request = new Request.Builder()
                .url(api)
                .addHeader("Authorization", str_authorization)

                .post(builder.build())
                .build();

        if (request != null) {
            mOkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
                //注意回调是子线程，需要更新UI则必须借助runOnUiThread等
                @Override
                public void onFailure(Call call, IOException e) {
                    System.out.println(e.getMessage());
                    mHandler.sendEmptyMessage(-1);
                }

                @Override
                public void onResponse(Call call, Response response) {


                    Log.e("ServicePayActivity", "返回参数 eeeeeeeeeeeeee--------------------------------> " + response.toString());

                    try {
                        // A 200 reply is parsed by the code 7 branch. A 401 or 403 shows the raw
                        // body as a toast, a 500 shows a fixed message, and any other status logs
                        // the body and shows a generic failure toast.
                        if (response.code() == 200) {
                            sendSuccessMessage(7, response);
                        } else if (response.code() == 403 || response.code() == 401) {
                            String string;
                            try {
                                string = response.body().string();
                            } catch (IOException e1) {
                                e1.printStackTrace();
                                string = null;
                            }

                            Log.e("TAG", " -403取消订单解析后的数据===========================================" + string);
                            // This callback runs on an OkHttp thread, so the toast goes through
                            // showToast, which gives it its own Looper thread.
                            showToast(string.toString());
                        } else if (response.code() == 500) {
                            showToast("订单失效");
                        } else {
                            Log.e("TAG", " -取消订单解析后的数据===========================================" + response.body().string());
                            showToast("网络请求失败");
                        }
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Fetches agreement links for the order just created, using outTradeNo as the path. A 200 body
     * goes to code 11. A transport failure posts code 10.
     */
    private void gethetong(String authorization_ht) {
        String api = UrlTools.URL_v2 + UrlTools.Contract + outTradeNo;
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Request request = null;
        Log.e("TAG", "返回参数 gethetong-- api------------------------------> " + api);
        request = new Request.Builder()
                .url(api)
                .removeHeader("Authorization")
                .addHeader("Authorization", authorization_ht)
                .build();

        if (request != null) {
            mOkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
                //注意回调是子线程，需要更新UI则必须借助runOnUiThread等
                @Override
                public void onFailure(Call call, IOException e) {
                    System.out.println(e.getMessage());
                    mHandler.sendEmptyMessage(10);
                    Log.e("ServicePayActivity", "返回参数 10101010101010--------------------------------> " + e.getMessage());
                }

                //                    获取合同信息的json
                @Override
                public void onResponse(Call call, Response response) {
                    Log.e("ServicePayActivity", "返回参数 11 --------------------------------> " + response.toString());
                    sendSuccessMessage(11, response);
                }
            });
        }
    }

    /**
     * Fetches evaluation documents for the record id from the profile. A 200 body goes to code 13,
     * which stores the notice and confirmation agreement URLs. Failures are only logged.
     */
    private void QuestionnaireTemplates() {
        Log.e("TAG", "mUser.getmAnswerId()----------------------------> " + recid);
        String api = UrlTools.URL_v2 + UrlTools.Evaluation + recid;
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(api)
                .removeHeader("Authorization")
                .addHeader("Authorization", authorization)
                .build();

        if (request != null) {
            mOkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
                //注意回调是子线程，需要更新UI则必须借助runOnUiThread等
                @Override
                public void onFailure(Call call, IOException e) {
                    System.out.println(e.getMessage());
                    Log.e("TAG", "返回参数onFailure QuestionnaireTemplates--------------------------------> " + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    Log.e("TAG", "返回参数onResponse13 QuestionnaireTemplates-------------------------------> " + response.toString());
                    sendSuccessMessage(13, response);
                }
            });
        }
    }

    /**
     * Shared by the code 7 and code 11 branches. Each stores the server's message text here before
     * deciding whether to show it.
     */
    String message = "";

    /**
     * Constructed during activity construction on the main thread, so it is bound to the main
     * Looper. All response parsing and view changes happen here. Codes: 1001 user info then
     * profile, 103 user info then order, 4 profile then goods, 6 goods list, 7 order created, 11
     * contract and dialogs, 13 evaluation documents, -1 timeout toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Empty messages such as -1 carry no obj, so string is null there. isNull skips
            // parsing for any branch that might receive one.
            String string = (String) msg.obj;
            // Reads userid, agentid and name from the result object, persists the user id, and
            // moves on to the profile. A non-200 code shows the errors text and stops the chain.
            if (msg.what == 1001) {
                if (!isNull(string)) {
                    try {
                        JSONObject responseJson = new JSONObject(string.toString());
                        if (responseJson.optString("code").equals("200")) {

                            String datas = responseJson.optString("result");
                            JSONObject data_json = new JSONObject(datas.toString());
                            Log.e("TAG", "1001获取用户信息data_json===========================================" + data_json);
                            Log.e("TAG", "1001获取用户信息data_json===========================================" + data_json);
                            userId = data_json.optString("userid");
                            agentid = data_json.optString("agentid");
                            mShuJuUtil.getStr_ID(agentid);
                            username = data_json.optString("name");
                            MPreferences.getInstance(MyApplication.getInstance()).setString("upload_user_id", userId);

                            requestUserInfo();
                        } else {
                            String errors = responseJson.optString("errors");
                            MToast.toast(New_ServicePayActivity.this, errors);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == 103) {
                // Stores the same fields as code 1001 but then starts the order token request
                // instead of loading the profile.
                if (!isNull(string)) {
                    try {
                        JSONObject responseJson = new JSONObject(string.toString());
                        if (responseJson.optString("code").equals("200")) {

                            String datas = responseJson.optString("result");
                            JSONObject data_json = new JSONObject(datas.toString());
                            Log.e("TAG", "103获取用户信息data_json===========================================" + data_json);
                            userId = data_json.optString("userid");
                            agentid = data_json.optString("agentid");
                            mShuJuUtil.getStr_ID(agentid);
                            username = data_json.optString("name");
                            MPreferences.getInstance(MyApplication.getInstance()).setString("upload_user_id", userId);


                            getToken_dingdan();


                        } else {
                            String errors = responseJson.optString("errors");
                            MToast.toast(New_ServicePayActivity.this, errors);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == 11) {
                // Stores the agreement URLs. It then decides which dialog to open: the age-warning
                // dialog when agewarningshowed is "1", otherwise the suitability comparison picks
                // one. A non-200 code shows message as a toast.
                if (!isNull(string)) {
                    try {
                        JSONObject object = new JSONObject(string.toString());
                        Log.e("TAG", "获取合同信息的接口==========================================" + string.toString());
                        String statusCode = object.optString("code");
                        message = object.optString("message");
                        Log.e("TAG", "获取合同信息的接口statusCode==========================================" + statusCode);
                        if (statusCode.equals("200")) {
                            String datas = object.optString("result");
                            JSONObject datas_json = new JSONObject(datas.toString());

                            serviceagreement = datas_json.optString("serviceagreement");

                            agewarningagreement = datas_json.optString("agewarningagreement");


                            riskwarningagreement = datas_json.optString("riskwarningagreement");

                            riskdisclosureagreement = datas_json.optString("riskdisclosureagreement");

                            String agewarningshowed = datas_json.optString("agewarningshowed");


                            Log.e("TAG", "agewarningagreement===========================================" + agewarningagreement);


                            Log.e("TAG", "agewarningshowed===========================================" + agewarningshowed);

                            Log.e("TAG", "riskwarningagreement===========================================" + riskwarningagreement);


                            Log.e("TAG", "riskdisclosureagreement===========================================" + riskdisclosureagreement);


                            if (agewarningshowed.equals("1")) {
                                showRefundDialogs_age();
                            } else {
                                // The user's last evaluation score must be at least the first
                                // product's risk level score. For example, 60 against 45 shows the
                                // four-document dialog, while 40 against 45 shows the risk warning
                                // dialog. A user with no score yet counts as 0.
                                if (Double.valueOf(mShuJuUtil.getStr_null_num(lastevalscore)) >= Double.valueOf(mShuJuUtil.getStr_null_num(mShangPinData_list_two.get(0).getRisklevelscore()))) {
                                    //                                        成功
                                    showRefundDialogs();
                                } else {
                                    //                                        失败
                                    showRefundDialogs_pingfen();
                                }

                            }

                            // The evaluation request is sent after the dialog is already on
                            // screen. The notice and confirmation URLs behind wenjuan_tv1 and
                            // wenjuan_tv3 are filled in only when that reply arrives.
                            QuestionnaireTemplates();
                        } else {
                            Log.e("TAG", "message===========================================" + message);
                            Log.e("TAG", "message===========================================" + message);
                            MToast.toast(New_ServicePayActivity.this, message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == 13) {
                // Stores the two evaluation agreement URLs only when the code is 200. Otherwise
                // the static fields keep their previous values.
                if (!isNull(string)) {
                    try {
                        JSONObject responseJson = new JSONObject(string.toString());
                        if (responseJson.optString("code").equals("200")) {

                            String datas = responseJson.optString("result");
                            JSONObject datas_json = new JSONObject(datas.toString());

                            evaluatenoticeagreement = datas_json.optString("evaluatenoticeagreement");
                            evaluateconfirmationagreement = datas_json.optString("evaluateconfirmationagreement");

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == 6) {

                //商品列表
                if (!isNull(string)) {
                    try {
                        // A new list replaces the old one before parsing. Even when parsing fails,
                        // the buy handler never sees the previous goods.
                        mShangPinData_list_two = new ArrayList<ShangPinData>();
                        JSONObject responseJson = new JSONObject(string.toString());

                        Log.e("TAG", "goodsbyuseridcs==========================================" + string.toString());
                        String statusCode = responseJson.optString("code");
                        String datas = responseJson.optString("result");
                        JSONArray array = new JSONArray(datas);

                        Log.e("TAG", "responseJson==msg.what==============" + array);
                        Log.e("TAG", "datas==msg.what==============" + datas);
                        Log.e("TAG", "statusCode==msg.what==============" + statusCode);
                        Log.e("TAG", "length==msg.what==============" + array.length());
                        Log.e("TAG", "length==msg.what==============" + datas.length());
                        if (statusCode.equals("200")) {
                            // The result text, not the parsed array, is tested against 10
                            // characters. For example, an empty array "[]" has length 2, so the
                            // else branch hides the buy button and the list and shows the
                            // empty-state layout.
                            if (datas.length() > 10) {

                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject json = (JSONObject) array.get(i);
                                    ShangPinData m = new ShangPinData();
                                    m.setAgentid(json.optString("agentid"));
                                    m.setDepartname(json.optString("departname"));
                                    m.setGoodsid(json.optString("goodsid"));
                                    m.setGoodsname(json.optString("goodsname"));
                                    m.setSellprice(json.optString("sellprice"));
                                    m.setOriginalprice(json.optString("originalprice"));

                                    Log.e("TAG", "originalprice==22122222222222222222222222222==============" + json.optString("originalprice"));
                                    JSONArray array_products = json.optJSONArray("products");
                                    // Only the first element of each item's products array
                                    // supplies prd_id, usemonths, str_id and risklevelscore. With
                                    // no products these stay unset on the entry.
                                    if (array_products.length() != 0) {
                                        JSONObject json_products = (JSONObject) array_products.get(0);
                                        if (json != null) {
                                            m.setPrd_id(json_products.optString("prd_id"));
                                            m.setUsemonths(json_products.optString("usemonths"));
                                            m.setStr_id(json_products.optString("str_id"));
                                            m.setRisklevelscore(json_products.optString("risklevelscore"));
                                        }
                                    }

                                    mShangPinData_list_two.add(m);

                                }
                            } else {
                                mBtBuy.setVisibility(View.GONE);
                                goods_list.setVisibility(View.GONE);
                                good_llyout.setVisibility(View.VISIBLE);
                            }
                        }
                        // The agentid of the first goods entry replaces the one taken earlier from
                        // the user record.
                        agentid = mShangPinData_list_two.get(0).getAgentid();
                        Log.e("TAG", "agentid==msg.what==============" + agentid);
                        mShuJuUtil.getStr_ID(agentid);


                        Log.e("TAG", "mShangPinData_list_two==msg.what==============" + mShangPinData_list_two.size());

                        // With goods present, it shows the list and the buy button and hides the
                        // empty-state layout. With none, it shows the empty-state layout but keeps
                        // the buy button visible, and pressing it then gives the "no goods" toast.
                        if (mShangPinData_list_two.size() > 0) {


                            mNew_Pay_ShangPin_Adapter = new New_Pay_ShangPin_Adapter(New_ServicePayActivity.this, mShangPinData_list_two);
                            goods_list.setAdapter(mNew_Pay_ShangPin_Adapter);
                            goods_list.setVisibility(View.VISIBLE);
                            good_llyout.setVisibility(View.GONE);
                            mBtBuy.setVisibility(View.VISIBLE);


                        } else {
                            goods_list.setVisibility(View.GONE);
                            good_llyout.setVisibility(View.VISIBLE);
                            mBtBuy.setVisibility(View.VISIBLE);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else if (msg.what == 4) {
                //用户档案
                if (!isNull(string)) {
                    // Stores the score, telephone, age, id number and photo ids used by the buy
                    // check and the contract screen. It then loads goods whether or not the code
                    // was 200, in which case these fields keep their earlier values.
                    try {
                        JSONObject responseJson = new JSONObject(string);
                        Log.e("TAG", "档案 responseJson===========================================" + responseJson);
                        Log.e("TAG", "档案 responseJson===========================================" + responseJson);
                        String statusCode = responseJson.optString("code");
                        if (statusCode.equals("200")) {
                            String datas = responseJson.optString("result");
                            Log.e("TAG", "档案 datas===========================================" + datas);


                            JSONObject object = new JSONObject(datas);

                            lastevalscore = object.optString("lastevalscore");


                            telephone = object.optString("telephone");
                            age = object.optString("age");
                            idnum = object.optString("idnum");
                            frontphotoid = object.optString("frontphotoid");
                            backphotoid = object.optString("backphotoid");
                            handheldphotoid = object.optString("handheldphotoid");

                            Log.e("TAG", "lastevaluationresult===========================================" + object.optString("lastevaluationresult"));
                            Log.e("TAG", "lastcontract===========================================" + object.optString("lastcontract"));

                            // The optString text must be longer than one character before the
                            // field is read as an object. optString yields an empty string for a
                            // missing key, so a profile without an evaluation leaves recid
                            // unchanged.
                            if (mShuJuUtil.getStr(object.optString("lastevaluationresult")).length() > 1) {
                                JSONObject lastevaluationresult = object.optJSONObject("lastevaluationresult");

                                recid = lastevaluationresult.optString("recid");
                            }


                            // Same guard for the last contract. When the object is present,
                            // orderid is taken from it.
                            if (mShuJuUtil.getStr(object.optString("lastcontract").toString()).length() > 1) {
                                JSONObject lastcontract = object.optJSONObject("lastcontract");

                                orderid = lastcontract.optString("orderid");
                            }
                        } else {

                            String errors = responseJson.optString("errors");
                        }

                        Log.e("TAG", "评分lastevalscore===========================================" + lastevalscore);

                        Log.e("TAG", "身份证信息===========================================" + idnum);
                        Log.e("TAG", "年龄age===========================================" + age);
                        Log.e("TAG", "身份证号idnum===========================================" + idnum);
                        Agent_Goods();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            } else if (msg.what == 7) {
                //需要订单的交易流水号
                if (!isNull(string)) {
                    try {
                        Log.e("TAG", "responseStr07===========================================" + string);
                        JSONObject object = new JSONObject(string.toString());
                        String statusCode = object.optString("code");
                        message = object.optString("message");
                        // On 200, the order id becomes outTradeNo and the contract token request
                        // starts. Otherwise the server message is shown and the chain stops.
                        if (statusCode.equals("200")) {
                            String datas = object.optString("result");
                            JSONObject datas_json = new JSONObject(datas.toString());

                            outTradeNo = datas_json.optString("orderid");


                            Log.e("TAG", "outTradeNo订单已提交===========================================" + outTradeNo);
                            Log.e("TAG", "outTradeNo订单已提交===========================================" + outTradeNo);
                            Log.e("TAG", "outTradeNo订单已提交===========================================" + outTradeNo);
                            //                        交易流水号
                            getToken_xiadan();

                        } else {

                            MToast.toast(New_ServicePayActivity.this, message);
                            String errors = object.optString("errors");
                        }

                        Log.e("TAG", "outTradeNo订单已提交===========================================" + outTradeNo);
                        Log.e("TAG", "outTradeNo订单已提交===========================================" + outTradeNo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else if (msg.what == -1) {
                // Posted by sendSuccessMessage for any non-200 status, and by several transport
                // failures.
                MToast.toast(New_ServicePayActivity.this, "网络请求超时");
            }

        }

    };

    /**
     * Runs on the OkHttp callback thread. A 200 reply has its body read once into a String and
     * posted under the given code. Any other status posts -1 without reading the body. A read
     * failure is only printed, and nothing is posted.
     */
    private void sendSuccessMessage(int number, Response response) {
        if (response.code() == 200) {
            try {
                String string = response.body().string();
                Message message = new Message();
                message.obj = string;
                message.what = number;
                mHandler.sendMessage(message);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            mHandler.sendEmptyMessage(-1);
        }
    }

    /**
     * Toast needs a Looper on the calling thread. This starts a new thread, prepares a Looper on
     * it, shows the toast, and then blocks that thread in Looper.loop().
     */
    private void showToast(final String s) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                Toast.makeText(New_ServicePayActivity.this, s, Toast.LENGTH_SHORT).show();
                Looper.loop();
            }
        }).start();
    }



    /**
     * Only the most recently built dialog is held. Every show method overwrites this field, and
     * every dismiss in onClick acts on whichever dialog was built last.
     */
    private IPQCLTBAlertDialog ltbAlertDialog;

    /**
     * Builds the four-document confirmation dialog. It resets all four flags so each showing
     * starts unticked, and registers this activity on the checkboxes, the document links and both
     * buttons.
     */
    private void showRefundDialogs() {
        nums1 = 0;
        nums2 = 0;
        nums3 = 0;
        nums4 = 0;
        View viewTitle = getLayoutInflater().inflate(R.layout.dialog_title_ipqc, null);
        tv_dialog_i_know_but = (TextView) viewTitle.findViewById(R.id.tv_dialog_i_know_but);
        tv_dialog_commit_but = (TextView) viewTitle.findViewById(R.id.tv_dialog_commit_but);
        wenjuan_img1 = (ImageView) viewTitle.findViewById(R.id.wenjuan_img1);
        wenjuan_img2 = (ImageView) viewTitle.findViewById(R.id.wenjuan_img2);
        wenjuan_img3 = (ImageView) viewTitle.findViewById(R.id.wenjuan_img3);
        wenjuan_img4 = (ImageView) viewTitle.findViewById(R.id.wenjuan_img4);


        wenjuan_tv1 = (TextView) viewTitle.findViewById(R.id.wenjuan_tv1);
        wenjuan_tv2 = (TextView) viewTitle.findViewById(R.id.wenjuan_tv2);
        wenjuan_tv3 = (TextView) viewTitle.findViewById(R.id.wenjuan_tv3);
        wenjuan_tv4 = (TextView) viewTitle.findViewById(R.id.wenjuan_tv4);


        // Each listener is attached only if the view exists in the inflated layout.
        if (tv_dialog_i_know_but != null) {
            tv_dialog_i_know_but.setOnClickListener(this);

        }

        if (tv_dialog_commit_but != null) {
            tv_dialog_commit_but.setOnClickListener(this);
        }
        if (wenjuan_img1 != null) {
            wenjuan_img1.setOnClickListener(this);
        }
        if (wenjuan_img2 != null) {
            wenjuan_img2.setOnClickListener(this);
        }
        if (wenjuan_img3 != null) {
            wenjuan_img3.setOnClickListener(this);
        }
        if (wenjuan_img4 != null) {
            wenjuan_img4.setOnClickListener(this);
        }
        if (wenjuan_tv1 != null) {
            wenjuan_tv1.setOnClickListener(this);
        }

        if (wenjuan_tv2 != null) {
            wenjuan_tv2.setOnClickListener(this);
        }
        if (wenjuan_tv3 != null) {
            wenjuan_tv3.setOnClickListener(this);
        }
        if (wenjuan_tv4 != null) {
            wenjuan_tv4.setOnClickListener(this);
        }


        ltbAlertDialog = IPQCLTBAlertDialog.getLtbAlertDialog(New_ServicePayActivity.this, false, false);
        ltbAlertDialog.setViewContainer(viewTitle).show();


    }

    /**
     * Builds the reminder dialog with the given title and text. Its confirm button opens
     * certification, and its cancel button only dismisses.
     */
    private void showRefundDialogs_remind(String Title, String remind) {
        View viewTitle = getLayoutInflater().inflate(R.layout.dialog_tixing_ipqc, null);
        tv_notarize = (TextView) viewTitle.findViewById(R.id.tv_notarize);
        tv_cancel = (TextView) viewTitle.findViewById(R.id.tv_cancel);
        tx_title_info = (TextView) viewTitle.findViewById(R.id.tx_title_info);
        tx_context_info = (TextView) viewTitle.findViewById(R.id.tx_context_info);
        tx_title_info.setText(Title);
        tx_context_info.setText(remind);


        if (tv_notarize != null) {
            tv_notarize.setOnClickListener(this);
        }
        if (tv_cancel != null) {
            tv_cancel.setOnClickListener(this);
        }

        ltbAlertDialog = IPQCLTBAlertDialog.getLtbAlertDialog(New_ServicePayActivity.this, false, false);
        ltbAlertDialog.setViewContainer(viewTitle).show();


    }

    private void showRefundDialogs_pingfen() {
        // Resets the checkbox flag so every new risk-warning dialog starts unticked. pingfen_but
        // then refuses to proceed until the box is ticked again.
        pingfen_bln = false;
        View viewTitle = getLayoutInflater().inflate(R.layout.dialog_title_ipqc_pf, null);
        pingfen_but = (TextView) viewTitle.findViewById(R.id.pingfen_but);
        pingfen_know_but = (TextView) viewTitle.findViewById(R.id.pingfen_know_but);
        pignfen_img = (ImageView) viewTitle.findViewById(R.id.pignfen_img);
        pignfen_tv = (TextView) viewTitle.findViewById(R.id.pignfen_tv);


        if (pingfen_but != null) {
            pingfen_but.setOnClickListener(this);
        }
        if (pingfen_know_but != null) {
            pingfen_know_but.setOnClickListener(this);
        }

        if (pignfen_img != null) {
            pignfen_img.setOnClickListener(this);
        }
        if (pignfen_tv != null) {
            pignfen_tv.setOnClickListener(this);
        }


        ltbAlertDialog = IPQCLTBAlertDialog.getLtbAlertDialog(New_ServicePayActivity.this, false, false);
        ltbAlertDialog.setViewContainer(viewTitle).show();

    }


    /**
     * Builds the age-warning dialog. Only the age views get click listeners. Confirming with the
     * box ticked leads on to the suitability comparison in onClick.
     */
    private void showRefundDialogs_age() {
        pingfen_bln = false;
        View viewTitle = getLayoutInflater().inflate(R.layout.dialog_title_nl, null);
        pingfen_but = (TextView) viewTitle.findViewById(R.id.pingfen_but);
        pingfen_know_but = (TextView) viewTitle.findViewById(R.id.pingfen_know_but);
        pignfen_img = (ImageView) viewTitle.findViewById(R.id.pignfen_img);
        pignfen_tv = (TextView) viewTitle.findViewById(R.id.pignfen_tv);
        age_but = (TextView) viewTitle.findViewById(R.id.age_but);
        age_know_but = (TextView) viewTitle.findViewById(R.id.age_know_but);
        age_img = (ImageView) viewTitle.findViewById(R.id.age_img);
        age_tv = (TextView) viewTitle.findViewById(R.id.age_tv);


        if (age_but != null) {
            age_but.setOnClickListener(this);
        }
        if (age_know_but != null) {
            age_know_but.setOnClickListener(this);
        }

        if (age_img != null) {
            age_img.setOnClickListener(this);
        }
        if (age_tv != null) {
            age_tv.setOnClickListener(this);
        }


        ltbAlertDialog = IPQCLTBAlertDialog.getLtbAlertDialog(New_ServicePayActivity.this, false, false);
        ltbAlertDialog.setViewContainer(viewTitle).show();

    }


}
