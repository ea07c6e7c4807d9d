/*
 * Robolectric test of the switch-account action on the Me screen. After the quote login, it puts
 * one stock into each of the lists stored under uids -2 and -3. It then presses exit and confirms
 * the dialog. The screen must finish, both lists must be empty, and the login screen must be
 * started.
 */
package com.braririx.ncm.me.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.datamanager.database.TbMyStockHelper;
import com.braririx.ncm.markets.QuoteLogin;
import com.braririx.ncm.wxapi.WXEntryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** P4: switching account clears the guest and history stock lists and opens the login screen. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MeActivityTest {
    @Rule public StubServerRule server = new StubServerRule();

    @Test
    public void switchAccountClearsTheSharedLists() throws Exception {
        QuoteLogin.logIn();
        TbMyStockHelper db = new TbMyStockHelper(RuntimeEnvironment.getApplication());
        // Each list is cleared and then given one stock, so an empty list afterwards can only come
        // from the switch, not from an empty start.
        for (String uid : new String[] {"-2", "-3"}) {
            db.deleteMyStocks(uid);
            db.insertMyStock(uid, new ArrayList<>(Arrays.asList(new BaseStockInfo("招商银行", "B600036", "S"))));
        }

        MeActivity a = Robolectric.buildActivity(MeActivity.class).setup().get();
        a.findViewById(R.id.tv_setting_exit).performClick();
        // The latest dialog is the confirmation opened by the exit click; its positive button
        // triggers the switch.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(StubServerRule.waitFor(a::isFinishing, 5));   // the dialog delivers the click through the looper
        // Both lists are read back through the same helper once the activity has finished.
        assertEquals(0, db.getMyStock("-2").size());
        assertEquals(0, db.getMyStock("-3").size());
        // The started intent shows where the switch leads, which must be the login screen.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), next.getComponent().getClassName());
    }
}
