/*
 * Tests the ID photo screen against the stub server. A @Before step stores a phone number, sets a
 * current user with ID 10002 on MyApplication, and grants camera and storage permissions. photo
 * taps a slot, picks 拍照 in the dialog and answers the camera intent, then calls crop. crop writes
 * a small JPEG to the crop output file, answers the crop, and waits for the upload toast. The
 * first test fills all three photos and the typed fields, submits, and reads the profile back from
 * the server. The second submits a short ID number with no photos and expects the failure toast
 * with the screen still open.
 */
package com.braririx.ncm.home.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.home.been.UserElement_Two;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import static com.braririx.ncm.home.activity.UserInfoActivityTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * C7 (old flow, Discern API): the three ID photos are taken, cropped and uploaded to /i/Cust/Photo;
 * nothing recognises them, so the user types the data, which goes with the photo ids to the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class IdcardPhotoActivityTest {
    @Rule public StubServerRule server = new StubServerRule();

    @Before
    public void userOfTheCompliancePage() {
        // The phone number is stored under "tel" in MPreferences before any screen is built.
        MPreferences.getInstance(MyApplication.getInstance()).setString("tel", "13800000002");
        UserElement_Two user = new UserElement_Two();   // what CertificationCommitFragment keeps
        user.setmUserId("10002");
        MyApplication.getInstance().setmUser(user);
        // Both permissions are granted before any screen is built, so no permission request comes
        // between the tap and the camera intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Takes a photo for the tapped slot, crops it and waits for its upload. */
    private static void photo(IdcardPhotoActivity a, int slot, String uploaded) throws Exception {
        // Each call takes two started intents from the screen, first the camera and then the crop,
        // so the calls must follow one another in order.
        a.findViewById(slot).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照").performClick();
        Intent camera = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The capture is answered with RESULT_OK and a null data intent.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        crop(a, uploaded);
    }

    /** Answers the crop the screen started with a cropped picture and waits for its upload (not when null). */
    static void crop(Activity a, String uploaded) throws Exception {
        Intent crop = shadowOf(a).getNextStartedActivity();
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop's output uri, taken from EXTRA_OUTPUT, must lie under the app's external files
        // directory.
        assertTrue(out.getPath().startsWith(a.getExternalFilesDir(null).getPath()));   // not shared storage
        try (FileOutputStream os = new FileOutputStream(out.getPath())) {
            // Writes a 40×25 bitmap as a JPEG at quality 90, so the output file holds real image
            // data when the crop result is delivered.
            Bitmap.createBitmap(40, 25, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);
        // When uploaded is null the wait is skipped, and the caller checks the outcome itself.
        if (uploaded != null) assertTrue(StubServerRule.waitFor(() -> ShadowToast.showedToast(uploaded), 15));
    }

    /**
     * Fills the four text fields. The address and validity range are fixed, and only the name and
     * ID number vary between tests.
     */
    private static void type(Activity a, String name, String id) {
        ((EditText) a.findViewById(R.id.etName)).setText(name);
        ((EditText) a.findViewById(R.id.etIdCard)).setText(id);
        ((EditText) a.findViewById(R.id.etAddress)).setText("上海市黄浦区中山东一路1号");
        ((EditText) a.findViewById(R.id.etIdCardDate)).setText("2015.01.01 - 2035.01.01");
    }

    @Test
    public void thePhotosAndTypedDataGoToTheProfile() throws Exception {
        IdcardPhotoActivity a = Robolectric.buildActivity(IdcardPhotoActivity.class).setup().get();
        photo(a, R.id.ivIdCardFront, "身份证正面照上传成功");
        // The data is typed between photos, and the profile check later shows that it survives the
        // remaining photo steps.
        type(a, "小红", "110101199505051238");
        photo(a, R.id.ivIdCardBack, "身份证反面照上传成功");
        photo(a, R.id.ivIdCardHand, "身份证手持照上传成功");
        // Submit must be enabled once all three photos are uploaded and the fields are filled.
        assertTrue(a.findViewById(R.id.submit).isEnabled());

        a.findViewById(R.id.submit).performClick();
        assertTrue(StubServerRule.waitFor(a::isFinishing, 15));
        assertTrue(ShadowToast.showedToast("身份信息上传成功"));
        // The profile is read straight from the server. Each photo field must start with "photo-",
        // so every slot holds an uploaded photo's id.
        JSONObject profile = new JSONObject(OrderApi.call("GET", "http://v2.example/Profile/10002", null)).getJSONObject("result");
        assertEquals("小红", profile.getString("name"));
        assertEquals("110101199505051238", profile.getString("idnum"));
        for (String f : new String[] {"frontphotoid", "backphotoid", "handheldphotoid"}) {
            assertTrue(profile.getString(f).startsWith("photo-"));
        }
    }

    @Test
    public void aWrongIdNumberIsRefused() throws Exception {
        IdcardPhotoActivity a = Robolectric.buildActivity(IdcardPhotoActivity.class).setup().get();
        // The ID number has ten digits, against eighteen in the passing test, and submit is
        // clicked with no photos taken.
        type(a, "小红", "1101011995");
        a.findViewById(R.id.submit).performClick();
        assertTrue(StubServerRule.waitFor(() -> ShadowToast.showedToast("身份信息上传失败，请重试"), 15));
        // After the failure toast the screen must still be open, so the user can correct the data.
        assertFalse(a.isFinishing());
    }
}
