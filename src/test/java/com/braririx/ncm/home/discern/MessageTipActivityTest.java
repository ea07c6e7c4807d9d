/*
 * Robolectric tests of the agreement confirmation screen. start sets a user with answer id 5001
 * and builds the activity with a product URL extra. The first test opens one agreement from its
 * row, builds the agreement activity from that intent, and checks its title and URL and the page
 * the stub server returns. It then ticks three boxes, sees OK refused, and ticks the fourth to get
 * result 512. The second test checks that cancel finishes the screen with 409.
 */
package com.braririx.ncm.home.discern;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.home.activity.UserAgreementActivity;
import com.braririx.ncm.home.been.UserElement_Two;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.braririx.ncm.markets.activity.StockF10_twoActivityTest.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * C6: the four agreements are opened from their rows, and OK answers 512 only when all four are
 * ticked; cancel answers 409.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTipActivityTest {
    @Rule public StubServerRule server = new StubServerRule();

    private static MessageTipActivity start() {
        UserElement_Two user = new UserElement_Two();
        // The answer id 5001 is what ends up in the evaluation letter's URL checked below.
        user.setmUserId("10004");
        user.setmAnswerId("5001");
        MyApplication.getInstance().setmUser(user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageTipActivity.class);
        // The product agreement's address is passed in through this extra.
        intent.putExtra("productUrl", "http://vhtml.example/Agreement/Product/600");
        return Robolectric.buildActivity(MessageTipActivity.class, intent).setup().get();
    }

    @Test
    public void allFourTicksConfirmTheAgreements() throws Exception {
        MessageTipActivity activity = start();
        activity.findViewById(R.id.message_tip_question_tv).performClick();
        // Tapping the row's text opens the agreement page rather than ticking the row.
        Intent doc = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserAgreementActivity.class.getName(), doc.getComponent().getClassName());
        // The captured intent is replayed into a real UserAgreementActivity, so the title and URL
        // it derives from the extras can be checked.
        UserAgreementActivity agreement = Robolectric.buildActivity(UserAgreementActivity.class, doc).setup().get();
        assertEquals("投资者风险承受能力评估结果告知函", ((TextView) agreement.findViewById(R.id.tetle_text)).getText().toString());
        assertEquals("http://vhtml.example/Agreement/Evaluate/5001",
                shadowOf((WebView) agreement.findViewById(R.id.web_view)).getLastLoadedUrl());
        // get is reused from the F10 test to fetch the page body, which confirms that the stub
        // server renders the title and the answer id.
        String page = get("http://vhtml.example/Agreement/Evaluate/5001");
        assertTrue(page, page.contains("<title>投资者风险承受能力评估结果告知函</title>") && page.contains("<li>id: 5001</li>"));

        // Only three of the four layouts are tapped here, so OK must refuse, keep the screen open
        // and show the reminder toast.
        activity.findViewById(R.id.message_tip_question_layout).performClick();
        activity.findViewById(R.id.message_tip_risk_layout).performClick();
        activity.findViewById(R.id.message_tip_confirm_layout).performClick();
        activity.findViewById(R.id.message_tip_ok).performClick();
        assertFalse(activity.isFinishing());
        assertEquals("请先仔细阅读两份文件，并勾选", ShadowToast.getTextOfLatestToast());

        // The product row is the fourth tick; after it OK finishes the screen.
        activity.findViewById(R.id.message_tip_product_layout).performClick();
        activity.findViewById(R.id.message_tip_ok).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(512, shadowOf(activity).getResultCode());
    }

    @Test
    public void cancelAnswers409() {
        MessageTipActivity activity = start();
        // Cancel needs no ticks and still finishes the screen, with result 409.
        activity.findViewById(R.id.message_tip_cancel).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(409, shadowOf(activity).getResultCode());
    }
}
