/*
 * Walks the purchase screen for the offered version against the stub server, and sets up server
 * state directly through OrderApi rather than through the app's screens. identify files ID data
 * for a user, and prepare adds a questionnaire answered with the top-scoring option of each
 * question. open stores the phone, starts the screen for 高级版 and waits for the single goods row
 * and the buy button. dialogWith then tells which dialog the buy tap led to. Three users cover the
 * paths: one fully prepared, one with ID data but no score, and one with neither.
 */
package com.braririx.ncm.aview;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.home.activity.OrderApi;
import com.braririx.ncm.news.Util.ShuJuUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * O2: a user with ID data and a high enough risk score buys the offered version: the four
 * agreements are ticked, an unpaid order is placed and its service contract goes to signing (O3).
 * A user without ID data is sent to the compliance centre.
 */
@RunWith(RobolectricTestRunner.class)
public class New_ServicePayActivityTest {
    @Rule public StubServerRule server = new StubServerRule();

    /** The user's ID data (C3), made directly on the server. */
    private static void identify(String uid) throws Exception {
        // The ID number goes through ShuJuUtil.jiami before form encoding. The photo ids f, b and
        // h are the ones the contract intent must later carry.
        OrderApi.call("POST", "http://v2.example/Profile/ex/" + uid, "name=" + OrderApi.enc("赵六") + "&gender=1&idnum="
                + OrderApi.enc(ShuJuUtil.jiami("110105199001151234")) + "&frontphotoid=f&backphotoid=b&handheldphotoid=h");
    }

    /** The user's earlier steps (C3 and C4), made directly on the server. */
    private static void prepare(String uid) throws Exception {
        identify(uid);
        // questionList gives each question a qid and an answerList of options, each option with an
        // oid and an optionscore.
        JSONArray questions = new JSONObject(OrderApi.call("GET", "http://v2.example/Agent/Questionnaire", null)).getJSONArray("questionList");
        StringBuilder answers = new StringBuilder("nid=1&confirmed=1&appropriateconfirmed=1");
        // For each question the option with the highest optionscore wins, and a tie keeps the
        // earlier option because the comparison is strict. For example, scores 1, 4, 4 pick the
        // second option.
        for (int i = 0; i < questions.length(); i++) {
            JSONArray options = questions.getJSONObject(i).getJSONArray("answerList");
            JSONObject best = options.getJSONObject(0);
            for (int j = 1; j < options.length(); j++) {
                if (options.getJSONObject(j).getInt("optionscore") > best.getInt("optionscore")) best = options.getJSONObject(j);
            }
            // Each answer is appended as qid=oid after the fixed nid and confirmation fields.
            answers.append('&').append(questions.getJSONObject(i).getString("qid")).append('=').append(best.getString("oid"));
        }
        OrderApi.call("POST", "http://v2.example/Cust/Evaluate/" + uid, answers.toString());
    }

    private static New_ServicePayActivity open(String phone) throws Exception {
        // The phone is written to both MPreferences and SharedPreferencesTool before the activity
        // is built.
        MPreferences.getInstance(MyApplication.getInstance()).setString("tel", phone);
        new SharedPreferencesTool(MyApplication.getInstance()).saveName(phone);
        Intent i = new Intent(MyApplication.getInstance(), New_ServicePayActivity.class);
        i.putExtra("Name", "高级版");
        New_ServicePayActivity a = Robolectric.buildActivity(New_ServicePayActivity.class, i).setup().get();
        ListView goods = (ListView) a.findViewById(R.id.goods_list);
        // Waiting for one goods row and a visible buy button makes sure the offer has loaded
        // before any test taps buy.
        assertTrue(StubServerRule.waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 1
                && a.findViewById(R.id.bt_buy).getVisibility() == View.VISIBLE, 20));
        return a;
    }

    /**
     * Picks out the newest dialog by a view id that only its layout has. Returns false when no
     * dialog exists or the dialog is closed.
     */
    private static boolean dialogWith(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(id) != null;
    }

    @Test
    public void theTickedAgreementsPlaceAnOrderAndOpenItsContract() throws Exception {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);   // below M; minSdk is 19
        prepare("10003");
        New_ServicePayActivity a = open("13800000003");
        a.findViewById(R.id.bt_buy).performClick();
        assertTrue(StubServerRule.waitFor(() -> dialogWith(R.id.wenjuan_img1), 20));
        Dialog d = ShadowDialog.getLatestDialog();
        // Each of the four agreement images is tapped once to tick it before the commit.
        for (int id : new int[] {R.id.wenjuan_img1, R.id.wenjuan_img2, R.id.wenjuan_img3, R.id.wenjuan_img4}) {
            d.findViewById(id).performClick();
        }
        d.findViewById(R.id.tv_dialog_commit_but).performClick();

        Intent contract = shadowOf(a).getNextStartedActivity();
        assertEquals(ContractActivity.class.getName(), contract.getComponent().getClassName());
        String orderId = contract.getStringExtra("outTradeNo");
        // The contract text must name the order just placed.
        assertTrue(contract.getStringExtra("hetong_str").contains(orderId));
        // the ID photos go on as filed: back and hand-held apart
        assertEquals("b", contract.getStringExtra("backphotoid"));
        assertEquals("h", contract.getStringExtra("handheldphotoid"));
        // The new order is still at status "1", because it is neither paid nor signed yet.
        assertEquals("1", OrderApi.status("10003", orderId));
    }

    @Test
    public void aUserWithoutAScoreGetsTheRiskWarning() throws Exception {
        identify("10001");   // no questionnaire yet
        New_ServicePayActivity a = open("13800000001");
        a.findViewById(R.id.bt_buy).performClick();
        assertTrue(StubServerRule.waitFor(() -> dialogWith(R.id.pingfen_but), 20));
    }

    @Test
    public void aUserWithoutIdDataIsSentToCompliance() throws Exception {
        New_ServicePayActivity a = open("13800000002");
        a.findViewById(R.id.bt_buy).performClick();
        // This is checked right after the tap with no wait, so the compliance dialog must already
        // be showing.
        assertTrue(dialogWith(R.id.tv_notarize));
        assertEquals("合规提醒", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tx_title_info)).getText().toString());
        // The tap alone starts no activity.
        assertTrue(shadowOf(a).getNextStartedActivity() == null);
    }
}
