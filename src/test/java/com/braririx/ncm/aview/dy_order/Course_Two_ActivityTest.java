/*
 * Robolectric tests of Course_Two_Activity for teacher 21 against the stub server. open stores the
 * user id and type in MPreferences and then builds the page, so each call reflects the values set
 * just before it. One test follows the teacher as a registered user through the confirm dialog,
 * then checks that a freshly opened page also ends with isFollowing true. The other test shows
 * that a guest's confirm leads to WXEntryActivity.
 */
package com.braririx.ncm.aview.dy_order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.wxapi.WXEntryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A4: the teacher page loads the adviser card by id (token first), and a registered user's follow
 * reaches the server, so the page opened again shows the teacher followed; a guest is asked to log in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class Course_Two_ActivityTest {
    @Rule public StubServerRule server = new StubServerRule();

    /**
     * The preferences are written before the activity is built, so that setup already sees this
     * user's id and type.
     */
    private static Course_Two_Activity open(int uid, String userType) {
        MPreferences p = MPreferences.getInstance(RuntimeEnvironment.getApplication());
        p.setInt("user_ID", uid);
        p.setString("UserType", userType);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Course_Two_Activity.class)
                .putExtra("teacher_id", "21").putExtra("title", "李明").putExtra("NumType", "1");
        return Robolectric.buildActivity(Course_Two_Activity.class, i).setup().get();
    }

    @Test
    public void registeredUserFollowsTheTeacher() throws Exception {
        Course_Two_Activity page = open(10001, "3");
        TextView nick = page.findViewById(R.id.tv_nick);
        // The nickname arriving from the server marks the teacher card as loaded, and only then is
        // the starting follow state checked.
        assertTrue(StubServerRule.waitFor(() -> "李明".contentEquals(nick.getText()), 15));
        assertFalse(page.isFollowing);

        page.findViewById(R.id.tv_like).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button of the confirm dialog sends the follow, and the wait covers the
        // server round trip.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(StubServerRule.waitFor(() -> page.isFollowing, 15));

        // A new page object starts with its own isFollowing field, so a true value here can only
        // come from the follow stored on the server.
        Course_Two_Activity again = open(10001, "3");
        assertTrue(StubServerRule.waitFor(() -> again.isFollowing, 15));
    }

    @Test
    public void guestIsAskedToLogIn() {
        // A user id of -1 with an empty type is the guest case.
        Course_Two_Activity page = open(-1, "");
        page.findViewById(R.id.tv_like).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs queued main-thread work so the login screen has been started before it is checked.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(WXEntryActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
