/*
 * Tests the advisers tab: the outer fragment is hosted, laid out and idled so that its child
 * adviser list exists. The test then waits for the rows. Clicking an adviser row should open the
 * host page, carrying an adviser bean whose agreement flag reflects user 10002's forum state. A
 * second stub server is then started with one featured adviser unflagged, and the app's server
 * list is pointed at it. A new adviser list is expected to hold four items even there. That server
 * is stopped in a finally block.
 */
package com.braririx.ncm.home.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.home.activity.LivingMainActivity;
import com.braririx.ncm.home.been.LivingMasterItemBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A6: the advisers tab lists every adviser after the user's forum state; a row opens the host page with that state. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HomeInvestmentAdvisorFragmentTest {
    /**
     * JUnit applies the stub-server rule around the test.
     */
    @Rule public StubServerRule server = new StubServerRule();

    @Test
    public void advisersListOpensTheHostPage() throws Exception {
        // The user id is stored as an int, and the forum state is looked up for this user.
        MPreferences.getInstance(RuntimeEnvironment.getApplication()).setInt("user_ID", 10002);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HomeInvestmentAdvisorFragment f = HomeInvestmentAdvisorFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        android.view.View root = host.getWindow().getDecorView();
        // The decor view is measured and laid out at exactly 360 by 640, then the looper is idled,
        // so the outer fragment creates its child fragments.
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(360, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(640, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 360, 640);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        InvestmentAdvisorFragment advisers = null;
        // The child fragments are scanned for the adviser list, and the last match wins; if there
        // is none, advisers stays null and the next line throws.
        for (Fragment c : f.getChildFragmentManager().getFragments()) if (c instanceof InvestmentAdvisorFragment) advisers = (InvestmentAdvisorFragment) c;
        RecyclerView list = advisers.getView().findViewById(R.id.recyclerView);
        // three advisers and the header of the featured ones
        assertTrue(StubServerRule.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4, 15));

        list.measure(0, 0);
        // A tall layout of 3000 makes the list bind enough rows for position 2 to have a holder.
        list.layout(0, 0, 360, 3000);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(LivingMainActivity.class.getName(), page.getComponent().getClassName());
        LivingMasterItemBean bean = (LivingMasterItemBean) page.getSerializableExtra(LivingMainActivity.EXTRA_LIVING_MASTER);
        assertEquals(1, bean.getAgreementconfirmed());   // user 10002 has accepted the agreement

        // a server with one featured adviser: the header still shows it
        StubServer oneTop = StubServer.start(new StubServer.Config().httpPort(0).httpsPort(-1).tcpPort(-1).quiet(true));
        try {
            // The second stored adviser is unflagged, so only one stays featured.
            oneTop.store().records("advisers").get(1).getAsJsonObject().addProperty("top", false);
            // Pointing server_list at the new port makes the next list load from this server
            // instead of the rule's.
            MPreferences.getInstance(RuntimeEnvironment.getApplication())
                    .setStringSet("server_list", Collections.singleton("main.example:" + oneTop.httpPort() + ":main"));
            InvestmentAdvisorFragment one = new InvestmentAdvisorFragment();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, one).commitNow();
            RecyclerView oneList = one.getView().findViewById(R.id.recyclerView);
            assertTrue(StubServerRule.waitFor(() -> oneList.getAdapter() != null && oneList.getAdapter().getItemCount() == 4, 15));
        } finally {
            // Stopping in finally frees the port even when the assertion fails.
            oneTop.stop();
        }
    }
}
