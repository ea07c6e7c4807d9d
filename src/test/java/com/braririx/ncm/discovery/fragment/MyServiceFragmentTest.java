/*
 * Stores "true" through save_zc, hosts MyServiceFragment in MainTab_twoActivity, and waits for
 * ll_container to hold the two functions the stub offers. It then clicks the first row and reads
 * the started intent from the host's shadow.
 */
package com.braririx.ncm.discovery.fragment;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.comm.MainTab_twoActivity;
import com.braririx.ncm.discovery.activity.ServicePreviewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * O13: my paid functions are the functions the server offers the user's agent and product level;
 * a row opens the function's preview.
 */
@RunWith(RobolectricTestRunner.class)
public class MyServiceFragmentTest {
    @Rule public StubServerRule server = new StubServerRule();

    @Test
    public void listsTheOfferedFunctionsAndOpensOne() throws Exception {
        new SharedPreferencesTool(RuntimeEnvironment.getApplication()).save_zc("true");
        MainTab_twoActivity host = Robolectric.buildActivity(MainTab_twoActivity.class).setup().get();
        MyServiceFragment page = MyServiceFragment.newInstance();
        // commitNow attaches the fragment synchronously, so getView is non-null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        LinearLayout rows = (LinearLayout) page.getView().findViewById(R.id.ll_container);
        // Rows arrive from the server asynchronously, hence the poll. The second row is checked by
        // its name text, and the first only through the extras its click sends.
        assertTrue(StubServerRule.waitFor(() -> rows.getChildCount() == 2, 15));
        assertEquals("主力监控", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());

        rows.getChildAt(0).performClick();
        // The click must start ServicePreviewActivity with the function's page address under "Url"
        // and its name under "Name".
        Intent preview = shadowOf(host).getNextStartedActivity();
        assertEquals(ServicePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("http://vhtml.example/func/1/example", preview.getStringExtra("Url"));
        assertEquals("智能选股", preview.getStringExtra("Name"));
    }
}
