/*
 * Robolectric tests of HeGuiActivity that pass the glxw_url extra in two forms. An http address
 * must be loaded as the WebView's URL, with the title_name extra shown as the title. A literal
 * HTML string must go through loadDataWithBaseURL, with no URL loaded.
 */
package com.braririx.ncm.aview.ZiXun_Consult;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.braririx.ncm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * C1 agreement rows: a compliance document is shown from its address, a service agreement from
 * its HTML text.
 */
@RunWith(RobolectricTestRunner.class)
public class HeGuiActivityTest {

    /**
     * Both tests use the same title, so only the glxw_url value decides which loading path the
     * activity takes.
     */
    private HeGuiActivity start(String doc) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HeGuiActivity.class);
        intent.putExtra("glxw_url", doc);
        intent.putExtra("title_name", "证券投资顾问业务服务协议");
        return Robolectric.buildActivity(HeGuiActivity.class, intent).setup().get();
    }

    @Test
    public void loadsADocumentAddress() {
        HeGuiActivity activity = start("http://vhtml.example/Agreement/Evaluate/5001");
        WebView webView = (WebView) activity.findViewById(R.id.web_view);
        assertEquals("http://vhtml.example/Agreement/Evaluate/5001", shadowOf(webView).getLastLoadedUrl());
        assertEquals("证券投资顾问业务服务协议", ((TextView) activity.findViewById(R.id.tetle_text)).getText().toString());
    }

    @Test
    public void showsAgreementHtmlAsData() {
        HeGuiActivity activity = start("<html><body>订单号：7001</body></html>");
        WebView webView = (WebView) activity.findViewById(R.id.web_view);
        // A null last URL proves the HTML string was not treated as an address, and the data field
        // must be exactly the string passed in.
        assertNull(shadowOf(webView).getLastLoadedUrl());
        assertEquals("<html><body>订单号：7001</body></html>", shadowOf(webView).getLastLoadDataWithBaseURL().data);
    }
}
