/*
 * Fills in UserInfoFragment's form and checks that the server stored each answer. Two options are
 * picked from the dialogs the form opens, a post is typed, the agreement row is tapped and submit
 * is pressed. The test then waits for the host activity to finish, checks the success toast and
 * reads the profile back through OrderApi.call. The test never sets nationality, so its asserted
 * value is filled in somewhere other than this test.
 */
package com.braririx.ncm.home.fragment;

import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.home.activity.OrderApi;
import com.braririx.ncm.home.activity.UserInfoActivityTest;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static com.braririx.ncm.home.activity.UserInfoActivityTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * C7 (old flow, Discern API): the basic information form is posted to /i/Cust/Profile and kept.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoFragmentTest {
    @Rule public StubServerRule server = new StubServerRule();

    @Test
    public void theFormIsStoredInTheProfile() throws Exception {
        // Overwriting the static field makes any SDK_INT check in the page take its pre-M path,
        // where runtime permission prompts do not exist.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);   // below M; minSdk is 19
        // Prepares the stored user before the page is built. The profile read at the end is user
        // 10001's.
        UserInfoActivityTest.keepUser();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserInfoFragment page = UserInfoFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        View root = page.getView();

        root.findViewById(R.id.user_info_vocation_layout).performClick();
        // Each layout tap opens a choice dialog. find looks in the latest dialog's decor view for
        // the option with that label, and the option is clicked.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "企事业单位职工").performClick();
        root.findViewById(R.id.user_info_education_layout).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "硕士").performClick();
        ((EditText) root.findViewById(R.id.user_info_post)).setText("会计");
        // The agreement row is tapped before submit, in the same order a user follows.
        root.findViewById(R.id.user_info_agreement_layout).performClick();
        root.findViewById(R.id.user_info_submit).performClick();

        // The host finishing is what shows that the upload answered.
        assertTrue(StubServerRule.waitFor(host::isFinishing, 15));
        assertTrue(ShadowToast.showedToast("用户信息上传成功！"));
        // Fetches the stored profile with a GET and compares its result object, field by field,
        // with the choices made above.
        JSONObject profile = new JSONObject(OrderApi.call("GET", "http://v2.example/Profile/10001", null)).getJSONObject("result");
        assertEquals("企事业单位职工", profile.getString("career"));
        assertEquals("硕士", profile.getString("education"));
        assertEquals("会计", profile.getString("workpost"));
        assertEquals("中国", profile.getString("nationality"));
    }
}
