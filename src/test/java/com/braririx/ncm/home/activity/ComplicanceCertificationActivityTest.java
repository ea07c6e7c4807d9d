/*
 * Runs the compliance certification screen end to end. prepareUser first posts a profile and a
 * best-scoring risk questionnaire straight to the stub server over OkHttp. The activity is then
 * started with the phone number stored in both preference stores. The test waits for both statuses
 * to read submitted and for one product to appear. It picks the product, clicks submit, answers
 * the agreement tip activity with result code 0x200, and waits for the contract toast. Finally it
 * reads the order list back from the server to check the new order's status and price.
 */
package com.braririx.ncm.home.activity;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.home.discern.MessageTipActivity;
import com.braririx.ncm.news.Util.ShuJuUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * C1: a user with ID data, photos and a risk result sees them as submitted, picks the product,
 * confirms the agreements, and the order with its signed contract goes to review.
 */
@RunWith(RobolectricTestRunner.class)
public class ComplicanceCertificationActivityTest {
    private static final String PHONE = "13900000004";
    private static final String UID = "10004";
    @Rule public StubServerRule server = new StubServerRule();
    /**
     * A single OkHttpClient serves every direct server call this test makes.
     */
    private final OkHttpClient http = new OkHttpClient();

    private String call(Request.Builder b) throws Exception {
        // Each request gets a bearer token from OrderApi in the Authorization header. Any reply
        // other than 200 fails the test. The body is read before try-with-resources closes the
        // response.
        try (Response r = http.newCall(b.header("Authorization", "bearer " + OrderApi.token()).build()).execute()) {
            assertEquals(200, r.code());
            return r.body().string();
        }
    }

    /** The user's earlier steps (C3 and C4), made directly on the server. */
    private void prepareUser() throws Exception {
        // The ID number is passed through ShuJuUtil.jiami before upload, while the three photo ids
        // are sent as plain labels.
        MultipartBody profile = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("name", "王五").addFormDataPart("gender", "1")
                .addFormDataPart("nationality", "中国").addFormDataPart("career", "其他")
                .addFormDataPart("idnum", ShuJuUtil.jiami("110105199001151234"))
                .addFormDataPart("frontphotoid", "front-1").addFormDataPart("backphotoid", "back-1")
                .addFormDataPart("handheldphotoid", "hold-1").build();
        call(new Request.Builder().url("http://v2.example/Profile/ex/" + UID).post(profile));
        // The questionnaire is fetched from the server, so the answers always match the questions
        // it currently lists.
        JSONArray questions = new JSONObject(call(new Request.Builder().url("http://v2.example/Agent/Questionnaire")))
                .getJSONArray("questionList");
        MultipartBody.Builder answers = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("nid", "1").addFormDataPart("confirmed", "1").addFormDataPart("appropriateconfirmed", "1");
        // For each question, the option with the highest optionscore is chosen. The comparison is
        // strict, so ties keep the earlier option: scores 1, 4, 4 pick the second option.
        for (int i = 0; i < questions.length(); i++) {
            JSONArray options = questions.getJSONObject(i).getJSONArray("answerList");
            JSONObject best = options.getJSONObject(0);
            for (int j = 1; j < options.length(); j++) {
                if (options.getJSONObject(j).getInt("optionscore") > best.getInt("optionscore")) best = options.getJSONObject(j);
            }
            // Each answer is a form field named by the question's qid, with the chosen option's
            // oid as its value.
            answers.addFormDataPart(questions.getJSONObject(i).getString("qid"), best.getString("oid"));
        }
        call(new Request.Builder().url("http://v2.example/Cust/Evaluate/" + UID).post(answers.build()));
    }

    @Test
    public void submitsTheChosenProductForReview() throws Exception {
        prepareUser();
        // The phone number is stored both in MPreferences under "tel" and through
        // SharedPreferencesTool.saveName before the activity is built.
        MPreferences.getInstance(RuntimeEnvironment.getApplication()).setString("tel", PHONE);
        new SharedPreferencesTool(RuntimeEnvironment.getApplication()).saveName(PHONE);
        ComplicanceCertificationActivity activity = Robolectric.buildActivity(ComplicanceCertificationActivity.class).setup().get();
        ListView products = (ListView) activity.findViewById(R.id.cplb_list);
        TextView idStatus = (TextView) activity.findViewById(R.id.sfrz_status_tv);
        TextView riskStatus = (TextView) activity.findViewById(R.id.pgwj_status_tv);
        // Both the risk status and the product list come from asynchronous server replies, so the
        // test waits up to 20 for both. The ID status is checked only after that.
        assertTrue(StubServerRule.waitFor(() -> "已提交".equals(riskStatus.getText().toString())
                && products.getAdapter().getCount() == 1, 20));
        assertEquals("已提交", idStatus.getText().toString());
        assertEquals("王五", ((TextView) activity.findViewById(R.id.tv_user_name)).getText().toString());

        // performItemClick needs a view, so the adapter builds the row view for position 0 with no
        // view to reuse.
        products.performItemClick(products.getAdapter().getView(0, null, products), 0, 0);
        Button submit = (Button) activity.findViewById(R.id.submit);
        assertTrue(submit.isEnabled());
        submit.performClick();
        Intent tip = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageTipActivity.class.getName(), tip.getComponent().getClassName());
        assertEquals("http://vhtml.example/Agreement/Product/600", tip.getStringExtra("productUrl"));
        // Delivers result code 0x200 with no data as the tip activity's answer. The contract toast
        // awaited next shows that the order goes ahead from here.
        shadowOf(activity).receiveResult(tip, 0x200, null);

        assertTrue(StubServerRule.waitFor(() -> ShadowToast.showedToast("产品购买：生成合同成功"), 20));
        JSONObject order = new JSONObject(call(new Request.Builder().url("http://v2.example/Cust/Orders/" + UID)))
                .getJSONArray("result").getJSONObject(0);
        // The server's first order for this user must have status "4" and sale price "9800", both
        // compared as strings.
        assertEquals("4", order.getString("status"));
        assertEquals("9800", order.getString("saleprice"));
    }
}
