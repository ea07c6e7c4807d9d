/*
 * Builds the one-question survey screen and waits for the stub server's first question to fill the
 * title. It then checks the title text, the five answer buttons and the label of the first answer.
 * Finally it clicks an answer and the next button, and asserts that no activity is started.
 */
package com.braririx.ncm.me.activity;

import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * S2: the one-question survey shows the server's first question with its answers; "next" sends
 * nothing (the screen is unfinished).
 */
@RunWith(RobolectricTestRunner.class)
public class SurveysActivityTest {
    @Rule public StubServerRule server = new StubServerRule();

    @Test
    public void showsTheFirstQuestionWithItsAnswers() throws Exception {
        SurveysActivity a = Robolectric.buildActivity(SurveysActivity.class).setup().get();
        TextView question = (TextView) a.findViewById(R.id.tv_survey_item_title);
        // The title starts empty, so non-empty text shows that the reply has been displayed.
        assertTrue(StubServerRule.waitFor(() -> question.getText().length() > 0, 15));
        assertEquals("您的年龄处于哪个区间？", question.getText().toString());
        RadioGroup answers = (RadioGroup) a.findViewById(R.id.rg_survey_items);
        // Five children means one radio button was added for each answer.
        assertEquals(5, answers.getChildCount());
        assertEquals("18-30岁", ((RadioButton) answers.getChildAt(0)).getText().toString());

        ((RadioButton) answers.getChildAt(0)).performClick();
        a.findViewById(R.id.btn_survey_next).performClick();
        // getNextStartedActivity returns null when no intent was started, so this checks that next
        // led nowhere.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
