/*
 * Checks the AI signal list screen. listed() logs in to the quote server, builds the activity and
 * waits until its ListView adapter holds 6 rows. The other tests then call the activity's network
 * callbacks directly. onNetwork receives hand-built ResultStatusResponse bodies to show how the
 * list treats a reply lacking an error field and a page lacking rows. onError is called to check
 * that a failed refresh hides the pull header.
 */
package com.braririx.ncm.xuangu_discovery.activity;

import android.view.View;
import android.widget.ListView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.markets.QuoteLogin;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.seldelor.open.sdk.ResultStatusResponse;
import com.seldelor.open.sdk.request.RequestTask;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** D10: the AI list with quotes opens on the first page of best-choice signals the server ranks. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class GetNewsPlain_ActivityTest {
    @Rule public StubServerRule server = new StubServerRule();

    /** Opens the list once it shows the server's 6 signals. */
    private static GetNewsPlain_Activity listed() throws Exception {
        // logged in to the quote server, as the welcome screen leaves the app: the rows' quotes are asked for
        QuoteLogin.logIn();
        GetNewsPlain_Activity a = Robolectric.buildActivity(GetNewsPlain_Activity.class).setup().get();
        ListView list = a.findViewById(R.id.sym_list);
        // The adapter can still be null right after setup, so the null check comes first to keep
        // the polling from throwing.
        assertTrue(StubServerRule.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6, 15));
        return a;
    }

    @Test
    public void listsTheBestChoiceSignals() throws Exception {
        listed();
    }

    @Test
    public void aReplyWithoutAnErrorFieldIsListed() throws Exception {
        GetNewsPlain_Activity a = listed();
        ListView list = a.findViewById(R.id.sym_list);
        ResultStatusResponse reply = new ResultStatusResponse();
        // This body has result.data.data with one row and no error field, so the list must replace
        // its 6 rows with this single one.
        reply.content = "{\"result\":{\"data\":{\"data\":[{\"symbol\":\"SH600036\",\"stockName\":\"招商银行\","
                + "\"nominal\":\"35.20\",\"buyPrice\":\"34.10\",\"prvClose\":\"35.00\",\"earning\":\"0.03\"}]}}}";
        // The task argument is null, so this path must not depend on the request that produced the
        // reply.
        a.onNetwork(reply, null);
        assertTrue(StubServerRule.waitFor(() -> list.getAdapter().getCount() == 1, 10));
    }

    @Test
    public void aPageWithoutRowsEmptiesTheList() throws Exception {
        GetNewsPlain_Activity a = listed();
        ListView list = a.findViewById(R.id.sym_list);
        ResultStatusResponse reply = new ResultStatusResponse();
        // Here data holds no data array, and the expected outcome is an empty list, not the
        // previous 6 rows.
        reply.content = "{\"result\":{\"data\":{}}}";
        a.onNetwork(reply, null);
        assertTrue(StubServerRule.waitFor(() -> list.getAdapter().getCount() == 0, 10));
    }

    @Test
    public void aFailedRefreshEndsThePull() throws Exception {
        GetNewsPlain_Activity a = listed();
        SmartRefreshLayout layout = a.findViewById(R.id.refreshLayout);
        // autoRefresh shows the header first, so the GONE check below proves that onError closed
        // it. The check runs without polling, so the close must happen synchronously.
        layout.autoRefresh();
        a.onError(2001, new RequestTask());
        assertEquals(View.GONE, layout.getRefreshHeader().getView().getVisibility());
    }
}
