/*
 * Robolectric tests of the risk questionnaire screen against the stub server. A shared start
 * helper sets a user id preference and an empty user, builds the activity and waits until the list
 * holds its 20 questions. The answering helper then binds a fresh view holder for each position
 * and ticks that row's first option. One test answers every question, submits, and reads the score
 * and type from the result screen's intent. The other answers all but one question and expects
 * submit to stay disabled.
 */
package com.braririx.ncm.home.activity;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.home.been.UserElement_Two;
import com.braririx.ncm.home.discern.RealScoreResult_twoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * C4: the risk questionnaire is loaded, answered and scored by the server from its option scores.
 */
@RunWith(RobolectricTestRunner.class)
public class RiskQuestionActivityTest {
    /**
     * JUnit applies the rule around each test; its static waitFor takes a condition and a limit,
     * and the result is asserted true.
     */
    @Rule public StubServerRule server = new StubServerRule();

    private RiskQuestionActivity start() throws Exception {
        // The preference and the user are set before the activity is built, so they are already in
        // place when setup() runs its lifecycle.
        MPreferences.getInstance(RuntimeEnvironment.getApplication()).setString("upload_user_id", "10003");
        MyApplication.getInstance().setmUser(new UserElement_Two());
        RiskQuestionActivity activity = Robolectric.buildActivity(RiskQuestionActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView_risk_question);
        // Twenty is the size of the seeded questionnaire; answerFirstOptions relies on every
        // position below this count existing.
        assertTrue(StubServerRule.waitFor(() -> list.getAdapter().getItemCount() == 20, 20));
        return activity;
    }

    /** Ticks the first option of the first count questions. */
    private static void answerFirstOptions(RiskQuestionActivity activity, int count) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView_risk_question);
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < count; i++) {
            // A holder is created and bound directly for position i, so no layout or scrolling is
            // needed to reach rows that would be off screen.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View first = ((RadioGroup) holder.itemView.findViewById(R.id.anwser_rg)).getChildAt(0);
            // A question's first option may be a CheckBox, for multiple choice, or a radio button;
            // a click on a CheckBox would toggle it, so it is set checked instead.
            if (first instanceof CheckBox) {
                ((CheckBox) first).setChecked(true);
            } else {
                first.performClick();
            }
        }
    }

    @Test
    public void answersAreScoredByTheServer() throws Exception {
        // Forcing SDK_INT to 22 makes the activity take its pre-M code paths for this test only.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);   // below M; minSdk is 19
        RiskQuestionActivity activity = start();
        answerFirstOptions(activity, 20);
        Button submit = (Button) activity.findViewById(R.id.submit);
        assertTrue(submit.isEnabled());
        submit.performClick();

        // A one-element array lets the lambda store the started intent, since a local captured by
        // a lambda must be effectively final.
        Intent[] next = new Intent[1];
        assertTrue(StubServerRule.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, 20));
        assertEquals(RealScoreResult_twoActivity.class.getName(), next[0].getComponent().getClassName());
        // The screen's result arrives as the serialized user under the "answerEl" extra.
        UserElement_Two result = (UserElement_Two) next[0].getSerializableExtra("answerEl");
        // the first option of each seeded question: 4+1+5+5+1+1+1+1+1+1+1+1+1+1+4+3+1+1+1+5
        assertEquals("40", result.getmAnswerScore());
        assertEquals("谨慎型", result.getmAnswerType());
        assertFalse(result.getmAnswerId().isEmpty());
    }

    @Test
    public void submitWaitsForEveryQuestion() throws Exception {
        RiskQuestionActivity activity = start();
        // Leaving the last of the 20 questions unanswered is enough to keep submit disabled.
        answerFirstOptions(activity, 19);
        assertFalse(((Button) activity.findViewById(R.id.submit)).isEnabled());
    }
}
