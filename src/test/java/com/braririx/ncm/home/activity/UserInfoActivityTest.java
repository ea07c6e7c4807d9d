/*
 * Robolectric tests of the basic-information form, run against the stub server. keepUser places a
 * fixed user in the application, and each test builds the activity afterwards. Career and
 * education are chosen by opening a sheet and clicking the row whose text matches, found by a
 * recursive view search. One test fills the form, ticks the truth box and submits, then reads the
 * stored profile back from the server. Another shows the form still opens when the ID number is
 * blank. A third shows that submitting without the tick is refused with a toast.
 */
package com.braririx.ncm.home.activity;

import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.home.been.UserElement_Two;
import com.braririx.ncm.home.fragment.UserInfoFragment;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * C5: the basic information form picks career and education from sheets, needs the truth tick,
 * and is stored in the user's profile.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
    /**
     * JUnit applies the stub-server rule around each test; its waitFor is used below to poll until
     * the activity finishes or a toast appears.
     */
    @Rule public StubServerRule server = new StubServerRule();

    private static UserInfoActivity start() {
        // The user must be in the application before the activity is built, because setup() runs
        // its lifecycle immediately.
        keepUser();
        return Robolectric.buildActivity(UserInfoActivity.class).setup().get();
    }

    /** The user whose ID data the compliance pages keep (as CertificationCommitFragment does). */
    public static void keepUser() {
        // Id 10001 is the profile that the first test reads back from the server afterwards.
        UserElement_Two user = new UserElement_Two();
        user.setmUserId("10001");
        user.setmUserName("小明");
        user.setmUserSex("1");
        user.setmUserIDNumber("110101199203034567");
        user.setmUserPhone("13800000001");
        MyApplication.getInstance().setmUser(user);
    }

    /** Clicks the row of the open action sheet that shows the text. */
    private static void pick(String text) {
        // Only the most recent dialog is searched, so the sheet's layout row must be clicked
        // before each pick. If no row shows the text, find returns null and performClick throws.
        Dialog sheet = ShadowDialog.getLatestDialog();
        View row = find(sheet.getWindow().getDecorView(), text);
        row.performClick();
    }

    /** The view under v showing exactly that text, or null. */
    public static View find(View v, String text) {
        // contentEquals compares the characters of any CharSequence, so styled text still matches,
        // but only when it is exactly equal. The search is depth-first and returns the first match
        // in child order.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void theFormIsStoredInTheProfile() throws Exception {
        // SDK_INT is forced to 22 so the activity takes its pre-M code paths.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);   // below M; minSdk is 19
        UserInfoActivity activity = start();
        activity.findViewById(R.id.user_info_vocation_layout).performClick();
        pick("学生");
        activity.findViewById(R.id.user_info_education_layout).performClick();
        pick("大学本科");
        ((EditText) activity.findViewById(R.id.user_info_company)).setText("某某大学");
        // The truth tick is set here; theTruthTickIsRequired leaves out this step.
        activity.findViewById(R.id.user_info_agreement_layout).performClick();
        activity.findViewById(R.id.user_info_submit).performClick();

        assertTrue(StubServerRule.waitFor(activity::isFinishing, 15));
        assertEquals("用户信息上传成功！", ShadowToast.getTextOfLatestToast());
        // The profile is fetched straight from the server, so the check covers what was stored and
        // not only what the screen shows. Nationality is never typed, yet it is expected as 中国.
        JSONObject profile = new JSONObject(OrderApi.call("GET", "http://v2.example/Profile/10001", null)).getJSONObject("result");
        assertEquals("学生", profile.getString("career"));
        assertEquals("大学本科", profile.getString("education"));
        assertEquals("某某大学", profile.getString("workunit"));
        assertEquals("中国", profile.getString("nationality"));
    }

    @Test
    public void aProfileWithoutIdNumberOpens() {
        keepUser();
        // Blanking the ID number checks that both form screens still open and fill the name when
        // that field is empty.
        MyApplication.getInstance().getmUser().setmUserIDNumber("");
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("小明", ((EditText) activity.findViewById(R.id.user_info_name)).getText().toString());
        // the old flow's form page too
        UserInfoFragment page = UserInfoFragment.newInstance();
        // commitNow attaches the fragment synchronously, so its view exists on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertEquals("小明", ((EditText) page.getView().findViewById(R.id.user_info_name)).getText().toString());
    }

    @Test
    public void theTruthTickIsRequired() throws Exception {
        UserInfoActivity activity = start();
        activity.findViewById(R.id.user_info_vocation_layout).performClick();
        pick("学生");
        activity.findViewById(R.id.user_info_education_layout).performClick();
        pick("大学本科");
        activity.findViewById(R.id.user_info_submit).performClick();
        assertTrue(StubServerRule.waitFor(() -> ShadowToast.showedToast("请勾选信息真实性确认项"), 15));
        // A refused submit leaves the activity open.
        assertFalse(activity.isFinishing());
    }
}
