package com.braririx.ncm.home.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.EditText;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.home.been.UserElement_Two;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * C3: the three ID photos are picked from the album, cropped and uploaded; nothing recognises
 * their text, so the user types the data, which is stored with the photo ids in the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class IdcardPhotoTwoActivityTest {
    @Rule public StubServerRule server = new StubServerRule();

    /** Picks a photo from the album for the tapped slot, crops it and waits for its upload (not when null). */
    private static void photo(IdcardPhotoTwoActivity a, int slot, String uploaded) throws Exception {
        a.findViewById(slot).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        IdcardPhotoActivityTest.crop(a, uploaded);
    }

    @Test
    public void thePhotosAndTypedDataGoToTheProfile() throws Exception {
        MPreferences.getInstance(MyApplication.getInstance()).setString("upload_user_id", "10001");
        MPreferences.getInstance(MyApplication.getInstance()).setString("tel", "13800000001");
        MyApplication.getInstance().setmUser(new UserElement_Two());   // C1 loads it; no ID data yet
        IdcardPhotoTwoActivity a = Robolectric.buildActivity(IdcardPhotoTwoActivity.class).setup().get();
        StubServerRule.waitFor(() -> false, 2);   // the access token

        photo(a, R.id.ivIdCardFront, null);   // its reply comes after the back photo is sent
        photo(a, R.id.ivIdCardBack, "身份证反面照上传成功");
        assertTrue(StubServerRule.waitFor(() -> ShadowToast.showedToast("身份证正面照上传成功"), 15));
        ((EditText) a.findViewById(R.id.etName)).setText("小明");
        ((EditText) a.findViewById(R.id.etIdCard)).setText("11010119920303");   // mistyped: refused
        ((EditText) a.findViewById(R.id.etAddress)).setText("上海市黄浦区中山东一路1号");
        photo(a, R.id.ivIdCardHand, "身份证手持照上传成功");
        assertTrue(a.findViewById(R.id.submit).isEnabled());
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);   // below M; minSdk is 19
        a.findViewById(R.id.submit).performClick();
        assertTrue(StubServerRule.waitFor(() -> ShadowToast.showedToast("身份信息上传失败，请重试"), 15));
        assertFalse(a.isFinishing());

        ((EditText) a.findViewById(R.id.etIdCard)).setText("110101199203034567");
        a.findViewById(R.id.submit).performClick();
        assertTrue(StubServerRule.waitFor(a::isFinishing, 15));
        assertEquals("身份信息上传成功", ShadowToast.getTextOfLatestToast());
        JSONObject profile = new JSONObject(OrderApi.call("GET", "http://v2.example/Profile/10001", null)).getJSONObject("result");
        assertEquals("小明", profile.getString("name"));
        assertEquals("1", profile.getString("gender"));   // 男, the sex the recognition gives
        assertEquals("110101199203034567", profile.getString("idnum"));
        assertTrue(profile.getString("frontphotoid").startsWith("front-"));
        assertTrue(profile.getString("backphotoid").startsWith("back-"));
        assertTrue(profile.getString("handheldphotoid").startsWith("hold-"));
    }

    @Test
    public void theCameraOpensOnceItsPermissionIsGranted() throws Exception {
        MyApplication.getInstance().setmUser(new UserElement_Two());
        // the file provider keeps the files folder of the first test that used it; each test has its own
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        IdcardPhotoTwoActivity a = Robolectric.buildActivity(IdcardPhotoTwoActivity.class).setup().get();
        a.findViewById(R.id.ivIdCardBack).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);   // 拍照
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(a).getNextStartedActivity().getAction());
        assertNull(shadowOf(a).getNextStartedActivity());   // no camera before the answer
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        a.onRequestPermissionsResult(1, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult cam = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.intent.getAction());
        assertEquals(233, cam.requestCode);   // the back photo's
    }

    @Test
    public void aResubmissionWithoutNewPhotosKeepsTheProfile() throws Exception {
        MPreferences.getInstance(MyApplication.getInstance()).setString("upload_user_id", "10001");
        UserInfoActivityTest.keepUser();   // the profile C1 loaded, with its ID data and photos
        UserElement_Two user = MyApplication.getInstance().getmUser();
        user.setmUserIDFrontUrl("front-1");
        user.setmUserIDBackUrl("back-1");
        user.setmUserIDHandUrl("hold-1");
        IdcardPhotoTwoActivity a = Robolectric.buildActivity(IdcardPhotoTwoActivity.class).setup().get();
        StubServerRule.waitFor(() -> false, 2);   // the access token

        a.findViewById(R.id.submit).performClick();
        assertTrue(StubServerRule.waitFor(a::isFinishing, 15));
        JSONObject profile = new JSONObject(OrderApi.call("GET", "http://v2.example/Profile/10001", null)).getJSONObject("result");
        assertEquals("110101199203034567", profile.getString("idnum"));
        assertEquals("front-1", profile.getString("frontphotoid"));
        assertEquals("1", profile.getString("gender"));
    }
}
