/*
 * Tests ApiManager directly against the rule's server through a minimal listener. The Listener
 * keeps the last response in an AtomicReference and the error code in a volatile field, so values
 * set by the callbacks are visible to the test thread that polls them. One test requests the rank
 * endpoint twice and checks that the two pages split the total. The other builds a client with a
 * wrong security value and expects a 401 with an empty result object.
 */
package com.seldelor.open.sdk;

import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.comm.MyApplication;
import com.seldelor.open.sdk.network.NetworkResultListener;
import com.seldelor.open.sdk.parser.Response;
import com.seldelor.open.sdk.request.RequestTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The OpenAPI client every AI screen stands on: a request leaves the worker pool signed, reaches the
 * replacement server and comes back to the listener; a wrong signature is refused in the envelope.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ApiManagerTest {
    @Rule public StubServerRule server = new StubServerRule();

    private static class Listener implements NetworkResultListener {
        final AtomicReference<Response> response = new AtomicReference<>();
        volatile int error;

        @Override public void onNetwork(Response r, RequestTask task) { response.set(r); }
        @Override public void onError(int code, RequestTask task) { error = code; }
        /**
         * Reports the network as available on every call.
         */
        @Override public boolean checkNetworkState() { return true; }
    }

    @Test
    public void signedRankRequestPagesTheSignalsOfOneKind() throws Exception {
        // createInstance receives the app's own id, security and token, so the request's signature
        // is one the server accepts.
        ApiManager api = ApiManager.createInstance(RuntimeEnvironment.getApplication(),
                MyApplication.NEW_APP_ID, MyApplication.NEW_SECURITY, MyApplication.NEW_TOKEN);
        Listener first = new Listener(), second = new Listener();
        // The second request below differs only in this first argument, 1 and then 2, and the
        // checks treat it as the page number with 10 rows per page.
        api.requestGetRankAI(1, 10, 3, first);
        // Stops waiting on either a response or an error, so a failure surfaces in the error
        // assertion instead of as a timeout.
        assertTrue(StubServerRule.waitFor(() -> first.response.get() != null || first.error != 0, 10));
        assertEquals(0, first.error);
        JSONObject page = new JSONObject(first.response.get().content).getJSONObject("result").getJSONObject("data");
        JSONArray rows = page.getJSONArray("data");
        assertEquals(10, rows.length());
        // A total above 10 makes sure a second page exists.
        assertTrue(page.getInt("total") > 10);
        assertNotNull(rows.getJSONObject(0).getString("stockName"));

        api.requestGetRankAI(2, 10, 3, second);
        assertTrue(StubServerRule.waitFor(() -> second.response.get() != null, 10));
        JSONArray rest = new JSONObject(second.response.get().content).getJSONObject("result")
                .getJSONObject("data").getJSONArray("data");
        // Page 2 must hold exactly the remainder; for example, a total of 14 gives 4 rows. This
        // also requires the total to be at most 20.
        assertEquals(page.getInt("total") - 10, rest.length());
    }

    @Test
    public void wrongSecurityIsRefused() throws Exception {
        // Built with the constructor and a wrong security value, so its signature cannot match the
        // server's.
        ApiManager api = new ApiManager(RuntimeEnvironment.getApplication(), MyApplication.NEW_APP_ID, "not-the-security",
                MyApplication.NEW_TOKEN);
        Listener l = new Listener();
        api.requestGetRobotList(l);
        assertTrue(StubServerRule.waitFor(() -> l.response.get() != null || l.error != 0, 10));
        // The refusal is expected as a normal response with status 401 whose result object is
        // empty.
        assertEquals(401, l.response.get().statusCode);
        assertEquals(0, new JSONObject(l.response.get().content).getJSONObject("result").length());
    }
}
