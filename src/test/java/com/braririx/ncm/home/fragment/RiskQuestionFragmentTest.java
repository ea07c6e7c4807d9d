/*
 * Answers the risk questionnaire as user 10003 and checks the server's scoring. The user is stored
 * on MyApplication before the fragment loads its twenty questions, and the first option of each
 * question is selected. After submitting, the test waits for RealScoreResultActivity and checks
 * the score 40 and type 谨慎型 carried in its answerEl extra. It then hands a result back to the
 * host, checks the toast and that the host finishes, and reads the profile from the server to
 * confirm lastevalscore is 40.
 */
package com.braririx.ncm.home.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.home.activity.OrderApi;
import com.braririx.ncm.home.been.UserElement_Two;
import com.braririx.ncm.home.discern.RealScoreResultActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * C7 (old flow, Discern API): the questionnaire of /i/Questionnaire/1 is answered, the server scores
 * it (/i/Cust/Evaluate) and the score is shown and kept as the user's last result.
 */
@RunWith(RobolectricTestRunner.class)
public class RiskQuestionFragmentTest {
    @Rule public StubServerRule server = new StubServerRule();

    @Test
    public void answersAreScoredByTheServer() throws Exception {
        UserElement_Two user = new UserElement_Two();   // what CertificationCommitFragment keeps
        user.setmUserId("10003");
        MyApplication.getInstance().setmUser(user);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RiskQuestionFragment page = RiskQuestionFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView list = page.getView().findViewById(R.id.recyclerView_risk_question);
        // The adapter exists before the questions arrive, so the wait is on the item count
        // reaching 20, not on the adapter being set.
        assertTrue(StubServerRule.waitFor(() -> list.getAdapter().getItemCount() == 20, 20));

        RecyclerView.Adapter adapter = list.getAdapter();
        // Each question is bound into a fresh holder, so no layout is needed. A CheckBox option is
        // checked directly, and any other first child is clicked so that its RadioGroup records
        // the choice.
        for (int i = 0; i < 20; i++) {   // the first option of each question
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View first = ((RadioGroup) holder.itemView.findViewById(R.id.anwser_rg)).getChildAt(0);
            if (first instanceof CheckBox) ((CheckBox) first).setChecked(true);
            else first.performClick();
        }
        page.getView().findViewById(R.id.submit).performClick();

        // A one-element array gives the lambda an effectively final holder it can write the
        // started intent into, so the intent polled inside waitFor is not lost.
        Intent[] next = new Intent[1];
        assertTrue(StubServerRule.waitFor(() -> (next[0] = shadowOf(host).getNextStartedActivity()) != null, 20));
        assertEquals(RealScoreResultActivity.class.getName(), next[0].getComponent().getClassName());
        UserElement_Two result = (UserElement_Two) next[0].getSerializableExtra("answerEl");
        assertEquals("40", result.getmAnswerScore());
        assertEquals("谨慎型", result.getmAnswerType());
        // Returns a result to the host for the intent it started, with result code 512 and no
        // data; the toast and the finishing host follow from this.
        shadowOf(host).receiveResult(next[0], 512, null);
        assertTrue(ShadowToast.showedToast("答案上传成功"));
        assertTrue(host.isFinishing());
        // The profile is fetched from the stub server with a GET request, and its "result" object
        // must now hold the score from this questionnaire.
        JSONObject profile = new JSONObject(OrderApi.call("GET", "http://v2.example/Profile/10003", null)).getJSONObject("result");
        assertEquals("40", profile.getString("lastevalscore"));
    }
}
