/*
 * Shows one advisor's profile header, a follow toggle and a three-page tabbed pager. When the
 * NumType extra equals UrlTools.Teacher_ac, the header comes from the serialized CounselorsData
 * extra and the tabs are built at once. Otherwise the teacher id comes from the intent: a token is
 * requested, GetCounselor fetches the details with OkHttp, and a Handler message fills the header
 * on the main thread. Follow state flows from requestFollowData into updateFollowButton, which
 * sets isFollowing. The confirm dialog then calls back into onClick, which sends requestFollow or
 * requestUnFollow depending on that flag.
 */
package com.braririx.ncm.aview.dy_order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.DialogHelper;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.MToast;
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.Util.UrlTools;
import com.braririx.ncm.Util.WLDH_Util.ShapeLoadingDialog;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.Util.volley.JVolley;
import com.braririx.ncm.aview.data.CounselorsData;
import com.braririx.ncm.aview.data.TeacherData;
import com.braririx.ncm.aview.dy_order.fragment.Fragment_Course_Four;
import com.braririx.ncm.aview.dy_order.fragment.Fragment_Course_One;
import com.braririx.ncm.aview.dy_order.fragment.Fragment_Course_Two;
import com.braririx.ncm.aview.dy_order.fragment.util.FragmentAdapter;
import com.braririx.ncm.aview.tougu.Fragment_TouGu_KeCheng;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.home.been.FollowListBean;
import com.braririx.ncm.home.been.LivingUserInfoBeen;
import com.braririx.ncm.home.activity.LivingMainActivity;
import com.braririx.ncm.home.widget.avatar.PortraitView;
import com.braririx.ncm.news.Util.ShuJuUtil;
import com.braririx.ncm.wxapi.WXEntryActivity;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own DialogInterface.OnClickListener so dialogSet can pass this to the
 * confirm dialog; that callback is onClick below.
 */
public class Course_Two_Activity extends BaseActivity implements DialogInterface.OnClickListener {
    private static final String TAG = "LivingMainActivity";
    private PortraitView mPortrait;
    private TextView mNick, tv_count_follow, tv_like, mIdentify;
    private TextView tetle_text, Teachers_Details;
    private ImageView tetle_back;

    public static final String EXTRA_LIVING_MASTER = "extra_living_master";
    private LivingUserInfoBeen mLivingUserInfoBeen;
    private String[] mVals = new String[]{};
    /**
     * Mirrors the follow button's state. It is written by updateFollowButton, requestFollow and
     * requestUnFollow, and read by dialogSet and onClick, so the same flag picks both the dialog
     * text and the request sent.
     */
    public boolean isFollowing = false;
    private FollowListBean mFollowListBean;
    private Handler mHandler = new Handler();
    /*标题切换*/
    private ViewPager vp;
    private List<Fragment> mFragmentList = new ArrayList<>();
    private FragmentAdapter mFragmentAdapter;
    private Fragment mCurFragment;

    private Fragment_Course_One fragment01;
    private Fragment_Course_Four fragment04;
    private Window window;
    /**
     * Being static, these values are shared by every instance in the process and outlive this
     * activity. initWidget and the handler assign some of them, and teacher_id is also appended to
     * the follow and detail URLs.
     */
    public static String teacher_url;
    public static String teacher_id;
    public static String teacher_prd_id;
    public static String teacher_cid;
    public static String teacher_name;
    public static String teacher_Ch_name;
    public static String teacher_imgurl;
    private String cid = "";
    private String title = "";

    private Fragment_Course_Two fragment02;

    private SharedPreferencesTool sharedPreferencesTool;
    private ShuJuUtil mShuJuUtil;
    /**
     * Starts empty and becomes "Bearer " plus the token from sendCommentMessage's reply; it is
     * then passed to GetCounselor as the authorization header.
     */
    private String authorization = "";

    private TextView textView01, textView02, textView03, textView04;
    private String NumType = "";
    private CounselorsData counselors;
    private ShapeLoadingDialog shapeLoadingDialog;
    private Handler handler;
    /**
     * Assigned on OkHttp's callback thread in GetCounselor and read in handleMessage. The message
     * is only sent after the assignment, so the handler sees the parsed object.
     */
    private TeacherData mTeacherData_list;

    private RequestQueue mRequestQueue;
    /**
     * Read once, when the instance is constructed. A value of "3" makes the follow button open the
     * confirm dialog; anything else, including the default "", opens the register prompt. A
     * preference change made while this activity lives is not picked up.
     */
    private String UserType = MPreferences.getInstance(MyApplication.getInstance()).getString("UserType", "");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.activity_main_living_three);
        sharedPreferencesTool = new SharedPreferencesTool(this);
        shapeLoadingDialog = new ShapeLoadingDialog.Builder(this).loadText("加载中...").build();
        mShuJuUtil = new ShuJuUtil();
        initWidget();
        // A Handler built without a Looper binds to the thread running onCreate, the main thread,
        // so handleMessage may update views. GetCounselor relies on it to move detail results off
        // OkHttp's background thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    Log.e("TAG", "teacher_name==============:" + mTeacherData_list.getNickName());
                    Log.e("TAG", "teacher_id==============:" + mTeacherData_list.getId());
                    Log.e("TAG", "teacher_Ch_name==============:" + mTeacherData_list.getTags());
                    Log.e("TAG", "teacher_imgurl==============:" + mTeacherData_list.getIcon());

                    // Of the static teacher fields, only teacher_id is refreshed from the fetched
                    // details; teacher_name, teacher_Ch_name and teacher_imgurl keep whatever they
                    // held before.
                    teacher_id = mTeacherData_list.getId();

                    mNick.setText(mTeacherData_list.getNickName());
                    tv_count_follow.setText(mTeacherData_list.getFollows());
                    mIdentify.setText("| " + mTeacherData_list.getCertificate());
                    Teachers_Details.setText(mTeacherData_list.getTags());
                    // An icon starting with "http" is used as a full URL. Any other value, for
                    // example "/img/a.png", is treated as a path and gets a fixed host prefix.
                    if (mTeacherData_list.getIcon().startsWith("https") || mTeacherData_list.getIcon().startsWith("http")) {
                        mPortrait.setup(mTeacherData_list.getIcon());
                    } else {
                        mPortrait.setup("https://api.example" + mTeacherData_list.getIcon());
                    }

                    Log.e("TAG", "teacher_name==============:" + mTeacherData_list.getNickName());
                    Log.e("TAG", "teacher_id==============:" + mTeacherData_list.getId());
                    Log.e("TAG", "teacher_Ch_name==============:" + mTeacherData_list.getTags());
                    Log.e("TAG", "teacher_imgurl==============:" + mTeacherData_list.getIcon());

                }

            }
        };


    }

    private void initWidget() {
        // Callers must put a NumType extra, because the equals check below is called on it. The
        // title and counselors extras are handed to the first tab fragment.
        title = getIntent().getStringExtra("title");
        counselors = (CounselorsData) getIntent().getSerializableExtra("counselors");
        NumType = getIntent().getStringExtra("NumType");

        mNick = (TextView) findViewById(R.id.tv_nick);
        mPortrait = (PortraitView) findViewById(R.id.iv_portrait);
        tv_count_follow = (TextView) findViewById(R.id.tv_count_follow);
        mIdentify = (TextView) findViewById(R.id.tv_identify);
        Teachers_Details = (TextView) findViewById(R.id.Teachers_Details);

        tetle_text = (TextView) findViewById(R.id.tetle_text);
        tetle_text.setText("投顾详情");
        tetle_back = (ImageView) findViewById(R.id.tetle_back);
        tetle_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_like = (TextView) findViewById(R.id.tv_like);
        tv_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a UserType of "3" may follow or unfollow; other users are sent to the
                // register prompt instead.
                if (UserType.equals("3")) {
                    dialogSet();
                } else {
                    alertToRegist();
                }
            }
        });


        // This starts before teacher_id is assigned below. Volley delivers its reply later on the
        // main thread, after initWidget has returned, so updateFollowButton compares against the
        // id set in the branch that follows.
        requestFollowData();

        // On the Teacher_ac path all header data is already in the intent. On the other path only
        // an id is passed, and the details must be fetched from the server.
        if (NumType.equals(UrlTools.Teacher_ac)) {
            if (counselors != null) {
                teacher_name = counselors.getNickName();
                teacher_id = counselors.getId();
                teacher_Ch_name = counselors.getTags();
                teacher_imgurl = counselors.getIcon();
                mNick.setText(counselors.getNickName());
                tv_count_follow.setText(counselors.getFollows());
                mIdentify.setText("| " + counselors.getCertificate());
                Teachers_Details.setText(counselors.getTags());
                // The icon is compared with the literal text "null", the string form a missing
                // value takes. Only other values are prefixed with UrlTools.URL_v3 and loaded.
                if (!counselors.getIcon().equals("null")) {
                    mPortrait.setup(UrlTools.URL_v3 + counselors.getIcon());
                }


            }
            // The tabs are built here whether or not counselors was present; if it was absent, the
            // first fragment receives null.
            getsFragment();


        } else {
            // Teacher details are loaded from the server by id
            teacher_id = getIntent().getStringExtra("teacher_id");
            // This starts a chain: a token request, then GetCounselor, which also builds the tabs.
            sendCommentMessage();


        }

        Log.e("TAG", "urls_two teacher_id===================================:" + teacher_id);
    }

    /**
     * The order in which fragments are added sets their pager index. Each tab label jumps the
     * pager to its index, and the page listener highlights the matching label.
     */
    private void getsFragment() {
        //fragment
        textView01 = findViewById(R.id.textView01);
        textView01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vp.setCurrentItem(0);
            }
        });
        textView02 = findViewById(R.id.textView02);
        textView02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vp.setCurrentItem(1);
            }
        });
        textView03 = findViewById(R.id.textView03);
        textView03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vp.setCurrentItem(2);
            }
        });
        textView04 = findViewById(R.id.textView04);
        textView04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vp.setCurrentItem(3);
            }
        });

        // This adds three pages at indexes 0, 1 and 2. teacher_id is turned into a string by
        // concatenation, so a null id reaches the third fragment as "null".
        mFragmentList.add(Fragment_Course_One.newInstance(counselors, title));
        mFragmentList.add(Fragment_Course_Two.newInstance());
        mFragmentList.add(Fragment_TouGu_KeCheng.newInstance("" + teacher_id));
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList);
        vp = (ViewPager) findViewById(R.id.viewp_01);

        // This maps the selected page index to a one-hot argument for setV; for example, page 1
        // calls setV(0, 1, 0, 0).
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                switch (i) {
                    case 0:
                        setV(1, 0, 0, 0);
                        break;
                    case 1:
                        setV(0, 1, 0, 0);
                        break;
                    case 2:
                        setV(0, 0, 1, 0);
                        break;
                    case 3:
                        setV(0, 0, 0, 1);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // The listener is attached before the adapter, so it is in place for every later page
        // change.
        vp.setAdapter(mFragmentAdapter);
        //0  = 未选中   1 = 选中
    }

    /**
     * Each argument equal to 1 marks its label as selected: blue at 18sp. Any other value gives
     * dark grey at 15sp. For example, setV(0, 0, 1, 0) highlights textView03 and resets the other
     * three.
     */
    private void setV(int num1,
                      int num2,
                      int num3,
                      int num4) {
        if (num1 == 1) {
            textView01.setTextColor(Color.parseColor("#246EEE"));
            textView01.setTextSize(18);
        } else {
            textView01.setTextColor(Color.parseColor("#3c3c3c"));
            textView01.setTextSize(15);
        }

        if (num2 == 1) {
            textView02.setTextColor(Color.parseColor("#246EEE"));
            textView02.setTextSize(18);
        } else {
            textView02.setTextColor(Color.parseColor("#3c3c3c"));
            textView02.setTextSize(15);
        }

        if (num3 == 1) {
            textView03.setTextColor(Color.parseColor("#246EEE"));
            textView03.setTextSize(18);
        } else {
            textView03.setTextColor(Color.parseColor("#3c3c3c"));
            textView03.setTextSize(15);
        }

        if (num4 == 1) {
            textView04.setTextColor(Color.parseColor("#246EEE"));
            textView04.setTextSize(18);
        } else {
            textView04.setTextColor(Color.parseColor("#3c3c3c"));
            textView04.setTextSize(15);
        }

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (isFollowing) {
            requestUnFollow();
        } else {
            requestFollow();
        }
    }

    /**
     * The positive button opens WXEntryActivity. The negative button only lets the dialog close.
     */
    private void alertToRegist() {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("请注册或登录手机账号再访问")
                .setPositiveButton(
                        "确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent mIntent = new Intent(Course_Two_Activity.this, WXEntryActivity.class);
                                startActivity(mIntent);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create().show();

    }

    /**
     * The message is chosen from isFollowing, the same flag onClick reads, so the confirmed action
     * always matches the question shown.
     */
    public void dialogSet() {
        DialogHelper.getConfirmDialog(this, isFollowing ? "确定取消关注吗？" : "确定关注Ta吗？", this)
                .show();
    }


    /**
     * Fetches the list of users the stored user follows. The user id comes from mPreferences and
     * is -1 when none is stored.
     */
    public void requestFollowData() {
        String url = new UrlBuilder()
                .setHost(ServerManager.getInstance().getMainServer())
                .setPath("/Forum/FollowingList")
                .append("userid", mPreferences.getInt("user_ID", -1))
                .build();
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Gson mGson = new Gson();
                        mFollowListBean = mGson.fromJson(response, FollowListBean.class);
                        // Only a result of "1" updates the button. On any other result, or a
                        // network error, the button keeps its layout background and isFollowing
                        // stays false.
                        if ("1".equals(mFollowListBean.getResult())) {
                            updateFollowButton(mFollowListBean);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        JVolley.getVolley(this).addToRequestQueue(stringRequest);
    }

    /**
     * Both ids are compared as strings, so numeric and text ids still match. For example,
     * teacher_id "42" and list userids 7 and 42 give "42" equals "42", so the state is followed.
     * Without a match it is not followed.
     */
    public void updateFollowButton(FollowListBean followListBean) {
        boolean isFollowed = false;
        for (int i = 0; i < followListBean.getData().getList().size(); i++) {
            if ((teacher_id + "").equals(followListBean.getData().getList().get(i).getUserid() + "")) {
                isFollowed = true;
            }
        }
        if (isFollowed) {
            isFollowing = true;
            tv_like.setBackgroundResource(R.mipmap.yiguanzhu);
        } else {
            tv_like.setBackgroundResource(R.mipmap.jiaguanzhu);
            isFollowing = false;
        }
    }

    /**
     * The request sends the stored user id as userid and the current teacher_id as followuid.
     */
    public void requestUnFollow() {
        String url = new UrlBuilder()
                .setHost(ServerManager.getInstance().getMainServer())
                .setPath("/Forum/Unfollow")
                .append("userid", mPreferences.getInt("user_ID", -1))
                .append("followuid", teacher_id)
                .build();
        // Only a reply with a result of "1" sets the button to not followed. On a network error
        // the button and isFollowing stay as they were.
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        final Gson mGson = new Gson();
                        if (!LivingMainActivity.isResultOk(mGson, response)) {
                            return;
                        }
                        tv_like.setBackgroundResource(R.mipmap.jiaguanzhu);
                        isFollowing = false;
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        JVolley.getVolley(this).addToRequestQueue(stringRequest);
    }

    /**
     * This carries the same two ids as requestUnFollow plus a fixed status of 0.
     */
    public void requestFollow() {
        String url = new UrlBuilder()
                .setHost(ServerManager.getInstance().getMainServer())
                .setPath("/Forum/Follow")
                .append("userid", mPreferences.getInt("user_ID", -1))
                .append("followuid", teacher_id)
                .append("status", 0)
                .build();
        // Only a reply with a result of "1" sets the button to followed. On a network error the
        // button and isFollowing stay as they were.
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        final Gson mGson = new Gson();
                        if (!LivingMainActivity.isResultOk(mGson, response)) {
                            return;
                        }
                        tv_like.setBackgroundResource(R.mipmap.yiguanzhu);
                        isFollowing = true;
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        JVolley.getVolley(this).addToRequestQueue(stringRequest);
    }


    /**
     * Posts the client credentials from UrlTools as a JSON body to get a bearer token. It uses the
     * application-wide request queue rather than JVolley.
     */
    private void sendCommentMessage() {
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        JSONObject mJSONObject = new JSONObject();
        try {
            mJSONObject.put("userName", UrlTools.client_id);
            mJSONObject.put("password", UrlTools.client_secret);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest mJsonObjectRequest = new JsonObjectRequest(com.android.volley.Request.Method.POST,
                UrlTools.URL_v3 + UrlTools.Cpapi_Token, mJSONObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject json = new JSONObject(response.toString());
                    if (json.optString("code").equals("200")) {
                        String sources = json.optString("result");
                        JSONObject js = new JSONObject(sources.toString());
                        // For example, a reply of code "200" with result {"token":"abc"} gives
                        // "Bearer abc". The result is read as text, then parsed again as JSON to
                        // reach the token.
                        authorization = "Bearer " + js.optString("token");

                    } else {
                        json.optString("errors");

                    }
                    // GetCounselor is called even when the token code is not "200". In that case
                    // authorization keeps its previous value, which starts as "". A JSONException
                    // skips this call, so neither the details nor the tab fragments are created.
                    // A Volley error builds only the tab fragments.
                    GetCounselor(authorization);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // If the token request fails, no details are fetched and only the tab fragments
                // are built.
                getsFragment();
            }
        }) {
            // Overriding getHeaders replaces Volley's default headers with this single
            // Content-Type entry.
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("Content-Type", "application/json; charset=utf-8");
                return map;
            }
        };
        mRequestQueue.add(mJsonObjectRequest);
    }


    /**
     * Fetches one teacher's details by appending teacher_id directly to the endpoint; for example,
     * id "42" ends the URL with "42". The call is asynchronous, and the result reaches the header
     * only through the handler.
     */
    private void GetCounselor(String authorization) {

        String api = UrlTools.URL_v3 + UrlTools.Article_GetCounselor + teacher_id;

        Log.e("TAG", "老师详情 api  ===================="+api);

        // The loading dialog is shown before enqueueing and cancelled at the start of both the
        // failure and the response callbacks.
        shapeLoadingDialog.show();
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(api)
                .addHeader("authorization", authorization)
                .get()
                .build();
        if (null != request) {
            Call call = mOkHttpClient.newCall(request);
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    shapeLoadingDialog.cancel();
                }

                @Override
                public void onResponse(Call call, okhttp3.Response response) throws IOException {
                    shapeLoadingDialog.cancel();
                    // An OkHttp response body can be read only once, so its text is kept in
                    // responseStr for both logging and parsing.
                    final String responseStr = Objects.requireNonNull(response.body()).string();
                    Log.e("TAG", "老师详情 responseStr  ===================="+responseStr);
                    try {
                        JSONObject json = new JSONObject(responseStr);
                        String code = json.optString("code");
                        String message = json.optString("message");

                        Log.e("TAG", "老师详情 code  ===================="+code);
                        Log.e("TAG", "老师详情 response.code()  ===================="+response.code());

                        // Only code "200" leads to parsing the result into TeacherData. Any other
                        // code shows a toast with the code and the server message, and the header
                        // is left as initWidget set it.
                        if (code.equals("200")) {
                            String source = json.optString("result");
                            Log.e("TAG", "老师详情 source  ===================="+source);

                            JSONObject jsonObject = new JSONObject(source);
                            Gson gson = new GsonBuilder().serializeNulls().create();
                            Type type = new TypeToken<TeacherData>() {
                            }.getType();
                            mTeacherData_list = gson.fromJson(source, type);

                            // The message is sent only after mTeacherData_list is assigned, so
                            // handleMessage on the main thread reads the parsed object.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    handler.sendEmptyMessage(1);
                                }
                            }).start();

                        } else {
                            MToast.toast(Course_Two_Activity.this, "接口请求状态码：" + code + "。异常信息：" + message);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
        }
        // This runs right after the call is enqueued and does not wait for the reply. The tabs
        // therefore use the teacher_id from the intent and never receive the fetched details.
        getsFragment();
    }


}
