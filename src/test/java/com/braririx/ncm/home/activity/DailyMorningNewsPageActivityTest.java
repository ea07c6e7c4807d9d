/*
 * Opens the daily notice page the way the app does, through ActionModel.doSomeThing with the
 * calendar action, and checks that the first WebView load carries today's date. It then clicks the
 * clickable icon in the title bar and picks a date in the dialog that appears, expecting a reload
 * for that date. It reads the page served for the new url and hands the page's stock link to the
 * WebView client, which must start the stock screen with the matching stock code. icon and find
 * locate the views by searching the view tree by type.
 */
package com.braririx.ncm.home.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.ImageView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.Util.ActionModel;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.home.widget.TitleBar;
import com.braririx.ncm.widget.kchart.activity.IndividualStockActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * H16: the daily notice page loads today's notice, reloads for a picked date, and opens a stock
 * named in the notice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DailyMorningNewsPageActivityTest {
    @Rule public StubServerRule server = new StubServerRule();

    @Test
    public void showsTheNoticeOfThePickedDate() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActionModel.doSomeThing(host, "calendar", "1", "", "每日晨报");
        Intent intent = shadowOf(host).getNextStartedActivity();
        DailyMorningNewsPageActivity activity = Robolectric.buildActivity(DailyMorningNewsPageActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.web_view);
        // Today's date is formatted on the test side in the same yyyy-MM-dd form the url carries.
        String today = android.text.format.DateFormat.format("yyyy-MM-dd", new java.util.Date()).toString();
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("nid=1&date=" + today));

        icon(activity.getWindow().getDecorView()).performClick();
        // Idles the main looper so that work posted by the click runs and the dialog exists before
        // it is read.
        ShadowLooper.idleMainLooper();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        DatePicker picker = find(dialog.getWindow().getDecorView(), DatePicker.class);
        // DatePicker months are zero-based, so month 5 is June, and the url must carry 2025-06-12.
        picker.updateDate(2025, 5, 12);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's handler may post the reload, so the looper is idled again before
        // the url is read.
        ShadowLooper.idleMainLooper();
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("nid=1&date=2025-06-12"));
        String page = IANoticListActivityTest.read(url);
        assertTrue(page.contains("浦发银行"));

        // the stock link of the notice opens the stock page
        String link = page.substring(page.indexOf("jxaction://"), page.indexOf("\">浦发银行"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        Intent stock = shadowOf(activity).getNextStartedActivity();
        assertEquals(IndividualStockActivity.class.getName(), stock.getComponent().getClassName());
        // The stock extra must be a BaseStockInfo whose code is "B600000".
        assertEquals("B600000", ((BaseStockInfo) stock.getSerializableExtra("stock_info")).getStockCode());
    }

    /**
     * Returns the first direct child of the first TitleBar found that is an ImageView with a click
     * listener. It throws an AssertionError when no such child exists.
     */
    private static View icon(View root) {
        TitleBar bar = find(root, TitleBar.class);
        for (int i = 0; i < bar.getChildCount(); i++) {
            View v = bar.getChildAt(i);
            if (v instanceof ImageView && v.hasOnClickListeners()) return v;
        }
        throw new AssertionError("no icon");
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return (T) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }
}
