/*
 * Runs the investor survey screen against StubServerRule. Questions and the score arrive
 * asynchronously, so every check polls with StubServerRule.waitFor. The start helper stores a user
 * name in preferences, builds the activity and waits for all 20 questions. The answer helper ticks
 * answers through the list adapter's rows. Each test then clicks finish, which either sends the
 * answers for scoring or stops on a toast.
 */
package com.braririx.ncm.me.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.comm.MyApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * S1: the investor survey is loaded whole, answered and scored by the server; the result page
 * continues to the account opening.
 */
@RunWith(RobolectricTestRunner.class)
public class SurveyActivityTest {
    /**
     * As a JUnit rule field, the stub server is applied around each test method.
     */
    @Rule public StubServerRule server = new StubServerRule();

    /**
     * Stores the user name, builds the activity and polls, within the limit of 15 given to
     * waitFor, until the adapter holds 20 questions and the finish button is visible. If the limit
     * passes first, the assertion fails the test.
     */
    private static SurveyActivity start() throws Exception {
        MPreferences.getInstance(MyApplication.getInstance()).setString("prefer_username", "13800000001");
        SurveyActivity a = Robolectric.buildActivity(SurveyActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.lv_survey);
        assertTrue(StubServerRule.waitFor(() -> list.getAdapter().getCount() == 20
                && a.findViewById(R.id.btn_survey_finish).getVisibility() == View.VISIBLE, 15));
        return a;
    }

    /** Ticks the first answer of the first count questions. */
    private static void answer(SurveyActivity a, int count) {
        ListView list = (ListView) a.findViewById(R.id.lv_survey);
        for (int i = 0; i < count; i++) {
            // Each row comes from getView with no recycled view, so every click acts on a fresh
            // row bound to question i.
            list.getAdapter().getView(i, null, list).findViewById(R.id.rb_survey_item1).performClick();
        }
    }

    @Test
    public void theAnswersAreScoredAndTheSignUpContinues() throws Exception {
        SurveyActivity a = start();
        answer(a, 20);
        a.findViewById(R.id.btn_survey_finish).performClick();
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent, since a lambda can only capture
        // effectively final locals. getNextStartedActivity removes the intent it returns, so the
        // intent has to be stored when it is first seen.
        assertTrue(StubServerRule.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null, 15));
        assertEquals(ContinueSignUpActivity.class.getName(), next[0].getComponent().getClassName());

        // Building the result screen from the captured intent passes along the extras the survey
        // screen put in it.
        ContinueSignUpActivity result = Robolectric.buildActivity(ContinueSignUpActivity.class, next[0]).setup().get();
        // the first option of each seeded question scores 40
        assertEquals("您的风险测评得分为40分，风险承受能力类型为谨慎型", ((TextView) result.findViewById(R.id.middle)).getText().toString());
    }

    @Test
    public void aRecycledRowShowsTheAnswerOfItsOwnQuestion() throws Exception {
        SurveyActivity a = start();
        ListView list = (ListView) a.findViewById(R.id.lv_survey);
        // Clicks the second answer on row 0. The same view is then passed back as convertView, the
        // way a ListView reuses a row.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.rb_survey_item2).performClick();
        row = list.getAdapter().getView(1, row, list);
        // Question 1 was never answered, so the reused row must show no checked button (-1) and
        // must not carry over row 0's choice.
        assertEquals(-1, ((RadioGroup) row.findViewById(R.id.rg_survey_item)).getCheckedRadioButtonId());
        row = list.getAdapter().getView(0, row, list);
        // Binding the view back to question 0 must restore that question's stored second answer.
        assertEquals(R.id.rb_survey_item2, ((RadioGroup) row.findViewById(R.id.rg_survey_item)).getCheckedRadioButtonId());
    }

    @Test
    public void anUnfinishedSurveyIsNotSent() throws Exception {
        SurveyActivity a = start();
        // Only 14 of the 20 questions are answered, so finish must refuse to send.
        answer(a, 14);
        a.findViewById(R.id.btn_survey_finish).performClick();
        assertEquals("请完成问卷调查", ShadowToast.getTextOfLatestToast());
        // The condition never holds, so this simply waits out the limit, giving any stray request
        // time to start an activity before the null check.
        StubServerRule.waitFor(() -> false, 1);
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
