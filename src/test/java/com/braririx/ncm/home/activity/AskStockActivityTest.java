/*
 * Drives the ask-an-expert screen through its three send outcomes, clicking the send view after
 * each setup. The setups are: agreement unchecked, agreement checked with blank text, and both
 * valid. The first two must each show a refusal toast and keep the screen open. The last reaches
 * the stub server, after which the screen finishes and shows a success toast.
 */
package com.braririx.ncm.home.activity;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.Util.MPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A8: a question to an expert is sent only with the agreement ticked and a text; the server takes
 * it and the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AskStockActivityTest {
    @Rule public StubServerRule server = new StubServerRule();

    @Test
    public void questionNeedsAgreementAndTextThenIsSent() throws Exception {
        // User ID 10001 is stored in the app preferences before the activity is built, and the
        // expert is passed as the string extra editorId "21".
        MPreferences.getInstance(RuntimeEnvironment.getApplication()).setInt("user_ID", 10001);
        AskStockActivity a = Robolectric.buildActivity(AskStockActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AskStockActivity.class).putExtra("editorId", "21")).setup().get();
        EditText input = a.findViewById(R.id.et_input);
        CheckBox agree = a.findViewById(R.id.cb_agree);

        agree.setChecked(false);
        input.setText("600036还能拿吗？");
        a.findViewById(R.id.tv_send).performClick();
        assertEquals("请先同意用户协议", ShadowToast.getTextOfLatestToast());

        agree.setChecked(true);
        // The text is three spaces. The expected refusal shows that whitespace-only input counts
        // as no question, not only an empty field.
        input.setText("   ");
        a.findViewById(R.id.tv_send).performClick();
        assertEquals("请输入要资讯的问题", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        input.setText("600036还能拿吗？");
        a.findViewById(R.id.tv_send).performClick();
        // Sending is asynchronous, so the test polls until isFinishing turns true. The success
        // toast is checked only after that.
        assertTrue(StubServerRule.waitFor(a::isFinishing, 15));
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
    }
}
