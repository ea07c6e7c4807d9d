package com.braririx.ncm.aview.F10;

import android.content.Intent;
import android.webkit.WebView;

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

import static com.braririx.ncm.markets.activity.StockF10_twoActivityTest.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** D9: a signal's stock page opens the lesson web app's stock detail for the code, with the user's id and product. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WebVideo_F10_XQ_ActivityTest {
    @Rule public StubServerRule server = new StubServerRule();

    @Test
    public void stockPageForTheSignalsCode() throws Exception {
        MPreferences p = MPreferences.getInstance(RuntimeEnvironment.getApplication());
        p.setInt("user_ID", 10001);
        p.setString("tel", "13800000001");
        p.setString("Level_Version", "600");
        WebVideo_F10_XQ_Activity a = Robolectric.buildActivity(WebVideo_F10_XQ_Activity.class, new Intent(
                RuntimeEnvironment.getApplication(), WebVideo_F10_XQ_Activity.class).putExtra("str_code", "SH600036")).setup().get();
        String url = shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals("http://courses.example/#/pages/stock/detail?code=SH600036&userid=10001&phone=13800000001&prdid=600", url);
        // the page's purchase link carries the code the way the screen reads it (up to "&")
        String page = get(url);
        assertTrue(page, page.contains("<title>个股详情</title>") && page.contains("<a href=\"purchasversion://SH600036&amp;\">"));
    }
}
