/*
 * Loads a risk-tolerance questionnaire from the server, shows its questions in a list, and posts
 * the user's answers back. A Volley GET fills the adapter. The adapter's answer callback rebuilds
 * the answer list, and enables submitting, only once 20 answers are present. Submitting sends a
 * multipart form through OkHttp, and mHandler routes the outcome back to the main thread. A
 * successful response is parsed and opens RealScoreResultActivity with request code 256, whose
 * result finishes the host activity. Both requests carry an Authorization header of the timestamp
 * plus the MD5 of four sorted strings.
 */
package com.braririx.ncm.home.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.Util.volley.JVolley;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.home.adapter.RiskQuestionAdapter;
import com.braririx.ncm.home.base.BaseTitleFragment;
import com.braririx.ncm.home.been.RiskQuestion;
import com.braririx.ncm.home.been.UploadQuestion;
import com.braririx.ncm.home.been.UserElement;
import com.braririx.ncm.home.been.UserElement_Two;
import com.braririx.ncm.home.discern.RealScoreResultActivity;
import com.sina.weibo.sdk.utils.MD5;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class RiskQuestionFragment extends BaseTitleFragment {
    private static final String TAG = "RiskQuestionFragment";


    private RequestQueue mRequestQueue;

    private RecyclerView riskRecycleview;

    /**
     * Holds the parsed questionnaire; it is set only when the GET in requestData succeeds.
     */
    private RiskQuestion.DataBean riskQuestion;

    private RiskQuestionAdapter riskQuestionAdapter;

    private Button submitButton;

    /**
     * Sum of getOptionscore over the current answers; it is reset and recomputed each time all 20
     * answers are present.
     */
    private int score;

    /**
     * Taken from the application in initWidget; initData dereferences its mAnswerId, so it must
     * already be set when initData runs.
     */
    private UserElement_Two mUser;

    /**
     * Serialized answerList, which also serves as the ready flag: the empty string means the
     * answers are incomplete and the submit click does nothing.
     */
    private String mapToJson = "";

    /**
     * Rebuilt on the main thread by the adapter callback and read by uploadAnswer on a worker
     * thread.
     */
    private List<UploadQuestion.QaBean> answerList;
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_risk_question;
    }

    @Override
    protected int getTitleRes() {
        return 0;
    }

    @Override
    protected String getTitleString() {
        return "投资者风险承受能力评估问卷";
    }

    public static RiskQuestionFragment newInstance() {
        return new RiskQuestionFragment();
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        mUser = MyApplication.getInstance().getmUser();
        riskRecycleview = root.findViewById(R.id.recyclerView_risk_question);
        submitButton = root.findViewById(R.id.submit);
        riskRecycleview.setLayoutManager(new LinearLayoutManager(getContext()));
        riskQuestionAdapter = new RiskQuestionAdapter(getActivity());
        riskRecycleview.setAdapter(riskQuestionAdapter);
        // Keeps up to 25 item views bound off-screen instead of recycling them.
        riskRecycleview.setItemViewCacheSize(25);
        answerList = new ArrayList<>();
        riskQuestionAdapter.setsubClickListener(new RiskQuestionAdapter.SubClickListener() {
            @Override
            public void OntopicClickListener(HashMap<String,String> hashMap) {

                // All 20 questions answered: enable submitting and rebuild the answer list
                if (hashMap.size() == 20) {
                    submitButton.setTextColor(getResources().getColor(R.color.white));
                    submitButton.setEnabled(true);
                    answerList.clear();
                    score = 0;
                    // HashMap key order is unspecified, so answerList, and the form fields built
                    // from it, do not follow question order.
                    Set<String> questionIDSet = hashMap.keySet();
                    UploadQuestion.QaBean uploadQuestion ;
                    for (String id : questionIDSet) {
                        uploadQuestion = new UploadQuestion.QaBean();
                        String answer = hashMap.get(id);
                        uploadQuestion.setQuestionid(id);
                        // A trailing comma is stripped before storing, e.g. "3," becomes answer id
                        // "3", while "3" is kept as is.
                        if (answer.endsWith(",")) {
                            uploadQuestion.setAnswerid(answer.substring(0, hashMap.get(id).length() - 1));
                        } else {
                            uploadQuestion.setAnswerid(answer);
                        }
                        // Each QaBean is new and only has its ids set, so the score comes from
                        // whatever getOptionscore returns for that state.
                        score = score + uploadQuestion.getOptionscore();
                        answerList.add(uploadQuestion);
                    }

                    Gson gson = new Gson();
                    mapToJson = gson.toJson(answerList);


                } else {
                    // Any count other than 20 greys the button out and clears mapToJson, so an
                    // earlier complete set cannot be submitted after an answer is removed.
                    submitButton.setTextColor(getResources().getColor(R.color.submit_color));
                    submitButton.setEnabled(false);
                    mapToJson = "";
                }

            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mapToJson.equals("")) {
                    // uploadAnswer only builds the request and enqueues it, and the OkHttp
                    // callbacks then run on OkHttp's own threads.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            uploadAnswer();
                        }
                    }).start();
                }
            }
        });


    }

    @Override
    protected void initData() {
        super.initData();
        requestData();
        // If the stored user already has an answer id, the result screen opens at once, even
        // though the questionnaire request has already been queued.
        if (!isNull(mUser.mAnswerId)) {
            Intent intent = new Intent(getActivity(), RealScoreResultActivity.class);
            intent.putExtra("answerEl", mUser);
            startActivity(intent);
        }

    }

    public void requestData() {
        // The same path string is hashed in getHeaders, so it must match the path in the URL, or
        // the signature is computed over a different string.
        String path = "/i/Questionnaire/1";
        final String url = new UrlBuilder().setHost(ServerManager.getInstance().getDiscernServer()).setPath(path).build();

        StringRequest stringRequest = new StringRequest(StringRequest.Method.GET, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                riskQuestion = gson.fromJson(response, RiskQuestion.DataBean.class);
                riskQuestionAdapter.addAll(riskQuestion.getQuestionList());
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // getActivity is null once the fragment is detached, so the toast is skipped in
                // that case.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "问卷加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new HashMap<>();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new LinkedHashMap<>();


                // The timestamp is sent in clear in the header and is also part of the hashed
                // input.
                String timestamp = "" + System.currentTimeMillis();

                String[] head = new String[4];
                head[0] = path;
                head[1] = "GET";
                head[2] = timestamp;
                head[3] = "Call.Key";
                // Sorting by string order fixes the hash input. For example, "/i/Questionnaire/1"
                // (starting with '/') sorts before the all-digit timestamp, then "Call.Key", then
                // "GET".
                Arrays.sort(head);

                StringBuffer tmpBuffer = new StringBuffer();

                for (int i = 0; i < 4; i++) {
                    tmpBuffer.append(head[i]);
                }


                // The header value has the form "Basic <timestamp>:<32-hex-digit MD5>".
                map.put("Authorization", "Basic " + timestamp + ":" + MD5.hexdigest(tmpBuffer.toString()));
                return map;
            }

        };
        JVolley.getVolley(mContext).addToRequestQueue(stringRequest);
    }


    private void uploadAnswer() {
        // The user id is read from the application again here rather than from mUser.
        String path = "/i/Cust/Evaluate/" + MyApplication.getInstance().getmUser().mUserId;
        OkHttpClient client = new OkHttpClient();

        Request request = null;


        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();

        // Three fixed fields are set to "1", then one field is added per answer, named by the
        // question id with the answer id as its value.
        bodyBuilder.addFormDataPart("nid", "1");
        bodyBuilder.addFormDataPart("confirmed", "1");
        bodyBuilder.addFormDataPart("appropriateconfirmed", "1");

        for (UploadQuestion.QaBean map : answerList) {

            bodyBuilder.addFormDataPart(map.getQuestionid(), map.getAnswerid());
        }
        // FORM sends the body as multipart/form-data.
        bodyBuilder.setType(MultipartBody.FORM);
        System.out.println("@@@@@@@@@@@" + bodyBuilder.toString());
        Request.Builder builder = new Request.Builder();
        // getHeader signs this same path with the method "POST" and its own fresh timestamp.
        request = builder.url(ServerManager.getInstance().getDiscernServer() + path).addHeader("Authorization", getHeader(path)).post(bodyBuilder.build()).build();
        System.out.println();

        if (request != null) client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // what 1 means the request failed, so the handler shows a failure toast.
                mHandler.sendEmptyMessage(1);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The Response is handed over unread; its body is consumed later by the handler's
                // worker thread or closed on a non-200 code.
                Message message = new Message();
                message.obj = response;
                message.what = 0;
                mHandler.sendMessage(message);

            }
        });
    }

    // Signature: timestamp plus MD5 of the sorted path, method, timestamp and key
    private String getHeader(String path) {
        // Uses the same scheme as the GET header in requestData, with "POST" in place of "GET".
        // Sorted, the input is again path, timestamp, "Call.Key", then "POST".
        String timeStamp = "" + System.currentTimeMillis();

        String[] head = new String[4];
        head[0] = path;
        head[1] = "POST";
        head[2] = timeStamp;
        head[3] = "Call.Key";
        Arrays.sort(head);

        StringBuffer tmp = new StringBuffer();
        for (int i = 0; i < 4; i++) {
            tmp.append(head[i]);
        }

        return "Basic " + timeStamp + ":" + MD5.hexdigest(tmp.toString());
    }

    /**
     * Created with the fragment and used to move OkHttp results onto its thread. what 0 carries a
     * Response, and any other value is treated as a failure.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                final Response response = (Response) msg.obj;

                System.out.println("##########" + response.message());
                if (response.code() == 200) {
                    // Reading the body is blocking I/O, so it runs on another thread, and the
                    // toasts are posted back with runOnUiThread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String string = Objects.requireNonNull(response.body()).string();
                                System.out.println("@@@@@@@@@@@" + string);
                                // The plain-text body "未授权" is matched exactly. Any other body is
                                // treated as JSON, and a parse error lands in the catch below as
                                // "提交失败".
                                if (string.equals("未授权")) {
                                    final FragmentActivity activity = getActivity();
                                    if (activity != null) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(activity, "服务器未授权", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                } else {
                                    JSONObject jsonObject = new JSONObject(string);
                                    UserElement element = new UserElement();
                                    // The parsed answer is wrapped in UserElement and converted
                                    // with toTwo so that it travels in the same "answerEl" extra
                                    // that initData uses.
                                    element.mUserLastAnswer.parseJson(jsonObject);
                                    Intent intent = new Intent(getActivity(), RealScoreResultActivity.class);
                                    intent.putExtra("answerEl", element.toTwo());
                                    // Request code 256 is what onActivityResult checks for.
                                    startActivityForResult(intent, 256);
                                }
                            }catch (Exception e)  {
                                e.printStackTrace();
                                final FragmentActivity failActivity = getActivity();
                                if (failActivity != null) {
                                    failActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(failActivity, "提交失败", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        }
                    }).start();

                }else {
                    // Closing the unread response releases its connection before the error toast
                    // is shown.
                    response.close();
                    Toast.makeText(getActivity(), "未知错误，请从新提交", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(getActivity(), "提交失败", Toast.LENGTH_SHORT).show();
            }

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 409 asks for a restart and 512 marks a successful upload. Any result for request
        // code 256, including other codes, finishes the host activity.
        if (requestCode == 256){
            if (resultCode == 409)   {
                Toast.makeText(getActivity(), "请您重新开始评估", Toast.LENGTH_SHORT).show();
            }else if (resultCode == 512) {
                Toast.makeText(getActivity(), "答案上传成功", Toast.LENGTH_SHORT).show();
                // Sets the "is_upload_score" preference to true, and only on the 512 path.
                MPreferences.getInstance(MyApplication.getInstance()).setBoolean("is_upload_score",true);
            }

            // requireNonNull throws if the fragment is no longer attached when the result arrives.
            Objects.requireNonNull(getActivity()).finish();
        }
    }

    /**
     * Treats null, blank, and the literal text "null" as absent: for example, "  " and "null" give
     * true, and "7" gives false.
     */
    public static boolean isNull(String str) {
        if (null == str || str.trim().length() == 0 || str.equals("null")) {
            return true;
        } else {
            return false;
        }

    }
}
