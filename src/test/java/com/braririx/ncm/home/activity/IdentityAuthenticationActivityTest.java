/*
 * Drives the identity form under Robolectric against the rule's server and checks the result where
 * it is stored. The form is a fragment of the activity; its views are found by id or by visible
 * label. Dates go straight into the fragment's onActivityResult, so no picker runs. The
 * confirmation box stays unticked and submit stays disabled until every field is set. After submit
 * the test waits for the activity to finish, then reads the profile back through OrderApi.call, so
 * the checks cover what reached the server and not only the screen.
 */
package com.braririx.ncm.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.comm.MyApplication;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * C2: the identity form (data binding) is filled, the dates come back from the date picker, the
 * confirmation enables submit only for complete data, and the data is stored in the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class IdentityAuthenticationActivityTest {
    /**
     * JUnit makes a new test-class instance per test, so each test gets its own rule instance;
     * waitFor below is the rule's static polling helper.
     */
    @Rule public StubServerRule server = new StubServerRule();

    /**
     * Depth-first search for the first TextView, or subclass such as a CompoundButton, whose text
     * equals the given string exactly; returns null when no view in the tree matches.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * Months are 1-based here and 0-based in GregorianCalendar. For example, (1988, 8, 8) becomes
     * GregorianCalendar(1988, 7, 8), which is 8 August 1988, and the profile later shows it as
     * "1988/08/08". The request code selects the date field: 0 for the birth date, 1 for the later
     * date.
     */
    private static void pickDate(Fragment form, int request, int year, int month, int day) {
        Intent picked = new Intent().putExtra("com.ncm.date", new GregorianCalendar(year, month - 1, day).getTime());
        form.onActivityResult(request, Activity.RESULT_OK, picked);
    }

    @Test
    public void theCompleteFormIsStoredInTheProfile() throws Exception {
        // The profile read at the end is /Profile/10003, so this stored id decides which profile
        // the submitted form writes to.
        MPreferences.getInstance(MyApplication.getInstance()).setInt("user_ID", 10003);
        MPreferences.getInstance(MyApplication.getInstance()).setString("nick_name", "17800000003");   // a 17x number
        IdentityAuthenticationActivity a = Robolectric.buildActivity(IdentityAuthenticationActivity.class).setup().get();
        Fragment form = a.getSupportFragmentManager().getFragments().get(0);
        View root = form.getView();
        // Found by its label because the test needs the CompoundButton itself, to click it and
        // read its checked state.
        CompoundButton confirm = (CompoundButton) withText(root, "本人确认以上信息真实、准确、完整");

        ((EditText) root.findViewById(R.id.name_et)).setText("钱七");
        withText(root, "男").performClick();
        confirm.performClick();   // incomplete: the first missing field is named
        assertEquals("出生日期不能为空", ShadowToast.getTextOfLatestToast());
        // Runs the posted binding updates, so the submit button's enabled state reflects the
        // failed confirmation before it is asserted.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(root.findViewById(R.id.submit).isEnabled());
        assertFalse(confirm.isChecked());   // the form unticks an incomplete confirmation

        pickDate(form, 0, 1988, 8, 8);
        ((EditText) root.findViewById(R.id.idcard_et)).setText("110101198808081234");
        // The second date is far in the future, so it stays valid whatever day the test runs.
        pickDate(form, 1, 2036, 1, 1);
        withText(root, "学生").performClick();
        withText(root, "大学本科").performClick();
        confirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();   // the binding applies the view model's state
        assertTrue(root.findViewById(R.id.submit).isEnabled());
        // Only reached once the enabled check has passed, so the click goes through the form's
        // real submit path.
        root.findViewById(R.id.submit).performClick();

        assertTrue(StubServerRule.waitFor(a::isFinishing, 15));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The read-back uses a fresh client token from OrderApi and does not depend on the
        // activity's session.
        JSONObject profile = new JSONObject(OrderApi.call("GET", "http://v2.example/Profile/10003", null)).getJSONObject("result");
        assertEquals("钱七", profile.getString("name"));
        assertEquals("110101198808081234", profile.getString("idnum"));
        // The Date passed in comes back from the server formatted as yyyy/MM/dd.
        assertEquals("1988/08/08", profile.getString("birthdate"));
        assertEquals("学生", profile.getString("career"));
    }
}
