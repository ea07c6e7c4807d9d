/*
 * Tests the old compliance page, which reads the user's state from the profile service and orders
 * a chosen product. open stores a phone number, hosts the fragment, and waits until the name and
 * the single product are shown. prepareUser first writes the user's identity data and a full
 * questionnaire directly to the server. The main test then checks the three status labels, picks
 * the product and submits. It feeds the tip screen's confirmation back and checks the resulting
 * order, its contract age and the agreement page that opens. The second test uses a user without
 * identity data and expects the purchase to be refused.
 */
package com.braririx.ncm.home.fragment;

import android.content.Intent;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.home.activity.OrderApi;
import com.braririx.ncm.home.activity.UserAgreementActivity;
import com.braririx.ncm.home.discern.MessageTipActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * C7 (old flow, Discern API): the compliance page shows the user's ID, questionnaire and basic
 * information state from /i/Cust/Profile, and the chosen product is ordered with its contract.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificationCommitFragmentTest {
    /**
     * JUnit applies the stub-server rule around each test; waitFor polls the page and the toasts
     * below.
     */
    @Rule public StubServerRule server = new StubServerRule();

    /**
     * open sets the host, and the tests read it afterwards to see the activities it started and to
     * deliver results to it.
     */
    private static FragmentActivity host;

    /** The page of the user with the phone, once its profile and products are shown. */
    private static View open(String phone) throws Exception {
        // The phone number in the "tel" preference picks which user's profile the page loads.
        MPreferences.getInstance(MyApplication.getInstance()).setString("tel", phone);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CertificationCommitFragment page = CertificationCommitFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        View root = page.getView();
        ListView products = root.findViewById(R.id.cplb_list);
        TextView name = root.findViewById(R.id.tv_user_name);
        // Both the name and the single product row must be present before the page is returned;
        // either arrives later from the server.
        assertTrue(StubServerRule.waitFor(() -> name.getText().length() > 0 && products.getAdapter().getCount() == 1, 20));
        return root;
    }

    private static void pickProduct(View root) {
        ListView products = root.findViewById(R.id.cplb_list);
        // A row view is built from the adapter and passed to performItemClick, so the list's item
        // listener runs without any layout.
        products.performItemClick(products.getAdapter().getView(0, null, products), 0, 0);
    }

    /** The user's earlier steps (ID data and photos, the questionnaire), made directly on the server. */
    private static void prepareUser(String uid) throws Exception {
        // The profile is posted with three photo ids and an ID number, so the page can report the
        // identity step as submitted.
        OrderApi.call("POST", "http://v2.example/Profile/ex/" + uid, "name=王五&gender=1&nationality=中国&career=其他"
                + "&idnum=110105199001151234&frontphotoid=photo-1&backphotoid=photo-2&handheldphotoid=photo-3");
        // Questions are read back from the server rather than fixed in the test, so the answers
        // always match the seeded questionnaire.
        JSONArray questions = new JSONObject(OrderApi.call("GET", "http://v2.example/Agent/Questionnaire", null)).getJSONArray("questionList");
        // The body starts with the product id and both confirmations. Each question then adds
        // "&qid=oid" for its first option, giving for example "...&1=11&2=21" for two questions.
        StringBuilder answers = new StringBuilder("nid=1&confirmed=1&appropriateconfirmed=1");
        for (int i = 0; i < questions.length(); i++) {
            JSONObject q = questions.getJSONObject(i);
            answers.append('&').append(q.getString("qid")).append('=').append(q.getJSONArray("answerList").getJSONObject(0).getString("oid"));
        }
        OrderApi.call("POST", "http://v2.example/Cust/Evaluate/" + uid, answers.toString());
    }

    @Test
    public void theChosenProductIsOrderedWithItsContract() throws Exception {
        prepareUser("10004");
        View root = open("13900000004");
        assertEquals("王五", ((TextView) root.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("已提交", ((TextView) root.findViewById(R.id.sfrz_status_tv)).getText().toString());
        assertEquals("已提交", ((TextView) root.findViewById(R.id.pgwj_status_tv)).getText().toString());
        assertEquals("已提交", ((TextView) root.findViewById(R.id.lzsp_rl_tv)).getText().toString());

        pickProduct(root);
        // Submitting does not order at once; it opens the tip screen and waits for its result.
        root.findViewById(R.id.submit).performClick();
        Intent tip = shadowOf(host).getNextStartedActivity();
        assertEquals(MessageTipActivity.class.getName(), tip.getComponent().getClassName());
        // 0x200 is 512, the code the tip screen returns once all four agreements are ticked.
        shadowOf(host).receiveResult(tip, 0x200, null);

        assertTrue(StubServerRule.waitFor(() -> ShadowToast.showedToast("产品购买：生成合同成功"), 20));
        JSONObject order = new JSONObject(OrderApi.call("GET", "http://v2.example/Cust/Orders/10004", null))
                .getJSONArray("result").getJSONObject(0);
        assertEquals("4", order.getString("status"));   // signed, under review
        JSONObject contract = new JSONObject(OrderApi.call("GET", "http://v2.example/Cust/orderlist/10004", null))
                .getJSONObject("result").getJSONArray("records").getJSONObject(0).getJSONObject("contract");
        // Age counts whole years in Shanghai time, so on the day before 15 January the result is
        // one year less than on that day.
        int age = Period.between(LocalDate.of(1990, 1, 15), LocalDate.now(ZoneId.of("Asia/Shanghai"))).getYears();
        assertEquals(String.valueOf(age), contract.getString("age"));   // born 1990-01-15, as the ID number says
        Intent[] next = new Intent[1];
        // The agreement page opens only after the contract is made, so its start is awaited rather
        // than read at once.
        assertTrue(StubServerRule.waitFor(() -> (next[0] = shadowOf(host).getNextStartedActivity()) != null, 20));
        assertEquals(UserAgreementActivity.class.getName(), next[0].getComponent().getClassName());
        // The agreement URL is keyed by the new order's rec_id.
        assertTrue(MyApplication.getInstance().getmAgreement().mAgreementUrl.endsWith("/Service/" + order.getString("rec_id")));
    }

    @Test
    public void buyingNeedsTheIdentityFirst() throws Exception {
        // SDK_INT is forced to 22 so the page takes its pre-M code paths.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);   // below M; minSdk is 19
        View root = open("13800000001");
        assertEquals("待提交", ((TextView) root.findViewById(R.id.sfrz_status_tv)).getText().toString());
        pickProduct(root);
        // The refusal comes from picking the product, before any submit, so no wait is needed.
        assertTrue(ShadowToast.showedToast("产品购买前，需先完成身份认证"));
    }
}
