/*
 * Lets a user send a consultation question tied to an expert post. intentMe passes the post id,
 * which onCreate reads before building the screen. Pressing send checks that the agreement box is
 * ticked and the text is not blank, then POSTs editorid, userid and content as form fields to the
 * main server's /Forum/Consult. On result "1" it shows a success toast, posts a
 * MessageEventSendComment on the default EventBus, and closes. Otherwise it shows a failure toast
 * and stays open.
 */
package com.braririx.ncm.home.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.MessageEventSendComment;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.Util.volley.JVolley;
import com.braririx.ncm.adviser.bean.SucessSendMessage;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.ServerManager;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AskStockActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "AskStockActivity";
    private TextView tv_back;  //返回
    private EditText et_input;  //用户输入
    private TextView tv_send;   //发送
    private TextView tv_protocal;  //相关协议
    private CheckBox cb_agree;  //是否同意协议

    /**
     * Read once in initIntentData and sent unchanged as the editorid form field.
     */
    private String editorId;//专家帖子id号；

    //初始化，带入专家帖子的id
    public static void intentMe(Activity activity, String editorId) {
        Intent intent = new Intent(activity, AskStockActivity.class);
        intent.putExtra("editorId", editorId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hideActionBar(); //隐藏标题栏
        // Reading the extras does not depend on the layout, so it can run before setContentView.
        // initWidget must run after setContentView, because it looks up the views.
        initIntentData(); //带入数据
        setContentView(R.layout.activity_ask);
        initWidget(); // 实例化空间
    }

    //带入专家帖子的id
    private void initIntentData() {
        Intent intent = getIntent();
        editorId = intent.getStringExtra("editorId");

        JYBLog.d(TAG, editorId);
    }

    //实例化空间
    private void initWidget() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        et_input = (EditText) findViewById(R.id.et_input);
        tv_send = (TextView) findViewById(R.id.tv_send);

        cb_agree = (CheckBox) findViewById(R.id.cb_agree);
        tv_protocal = (TextView) findViewById(R.id.tv_protocal);

        // cb_agree gets no listener, because its state is read only when send is pressed.
        tv_back.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        tv_protocal.setOnClickListener(this);

    }

    //监听
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:// 关闭页面
                finish();
                break;
            case R.id.tv_protocal://协议弹窗
                alertToLearn();
                break;
            case R.id.tv_send:
                if (cb_agree.isChecked()) {
                    // The trimmed text is checked, so input of only spaces counts as empty. For
                    // example, "  abc " passes and is sent as "abc".
                    if (!et_input.getText().toString().trim().isEmpty()) {
                        JYBLog.d(TAG, editorId + "---" + MPreferences.getInstance(this).getInt("user_ID", 0));
                        // The user id is read from preferences with a default of 0 and turned into
                        // a string. The trimmed text is passed as the content.
                        sendCommentMessage(editorId, MPreferences.getInstance(this).getInt("user_ID", 0) + "",
                                et_input.getText().toString().trim());
                    } else {
                        Toast.makeText(getBaseContext(), "请输入要资讯的问题", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getBaseContext(), "请先同意用户协议", Toast.LENGTH_SHORT).show();
                }


                break;
        }
    }

    //点击弹出了解更多的提示信息
    private void alertToLearn() {
        // The dialog is informational only: its button just dismisses it and does not tick
        // cb_agree.
        new AlertDialog.Builder(this)
                .setTitle("示例投资论坛协议")
                .setMessage("尊敬的用户，访问或使用股参谋直播间前，请仔细阅读条款中所以内容，尤其是直播间的免责条款对你的权限条款。当您勾选“我同意”后，表示您已完全理解并接受本协议的所以约定，同意并接受股参谋直播间提供的相关服务。\n" +
                        "1、本直播互动仅代表个人观点，不能作为投资买卖股票依据，风险自担，入市需谨慎。\n" +
                        "2、不得散布谣言，不得散布淫秽、色情、赌博、暴力、凶杀、恐怖或者教唆犯罪；不得侮辱或者诽谤他人，侵害他人合法权益；含有法律、行政法规禁止的其他内容，一经发现，平台将限制发布并保留追究法律责任之权利。用户自行承担因此造成的任何后果。\n" +
                        "3、用户在平台发布的内容，本平台有权使用（包括但不限于保存、删除、引用、显示等等）。\n" +
                        "4、我已熟知以上条款，并同意平台授权使用。")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create().show();
    }

    /**
     * 对服务进行发送咨询
     *
     * @param editorid //专家主题id
     * @param content  //咨询内容
     * @param userid   //用户id
     *                 action = "POST";
     *                 params = "editorid=12378&userid=1&content=dfemfmefnemfnsme"
     */
    private void sendCommentMessage(final String editorid, final String userid, final String content) {
        String url = new UrlBuilder().setHost(ServerManager.getInstance().getMainServer()).setPath("/Forum/Consult").build();

        JVolley.getVolley(this).addToRequestQueue(new StringRequest(Request.Method.POST, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // The body is parsed as JSON, and only its result field decides
                                // success.
                                SucessSendMessage messager = new Gson().fromJson(response, SucessSendMessage.class);
                                if (messager.getResult().equals("1")) {
                                    Toast.makeText(getBaseContext(), "发送成功", Toast.LENGTH_SHORT).show();

                                    // Posted before finish so that subscribers on the default bus
                                    // receive it while this screen is still open.
                                    EventBus.getDefault().post(new MessageEventSendComment());

                                    finish();
                                } else {
                                    Toast.makeText(getBaseContext(), "发送失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Response.ErrorListener() {
                    // On a network error a failure toast is shown and the screen stays open with
                    // the input kept.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getBaseContext(), "发送失败", Toast.LENGTH_SHORT).show();

                    }
                }


                ) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();

                        params.put("editorid", editorid);
                        params.put("userid", userid);
                        params.put("content", content);
                        return params;
                    }
                }
        );
    }


}
