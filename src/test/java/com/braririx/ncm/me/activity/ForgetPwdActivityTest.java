package com.braririx.ncm.me.activity;

import android.widget.EditText;

import com.braririx.ncm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/**
 * U7 (old forgot-password screen): the checks before a reset; the screen sends nothing yet (its
 * worker thread is empty), so only the checks are tested.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ForgetPwdActivityTest {
    private static void confirm(ForgetPwdActivity a, String phone, String pwd, String rePwd) {
        ((EditText) a.findViewById(R.id.et_cell_number)).setText(phone);
        ((EditText) a.findViewById(R.id.et_pwd)).setText(pwd);
        ((EditText) a.findViewById(R.id.re_et_pwd)).setText(rePwd);
        a.findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void checksTheNumberAndThatBothPasswordsMatch() {
        ForgetPwdActivity a = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        confirm(a, " ", "pw1", "pw1");
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        confirm(a, "1381234567", "pw1", "pw1");
        assertEquals("您好！您输入的手机号位数不正确，请您重新输入。", ShadowToast.getTextOfLatestToast());
        confirm(a, "13812345678", "pw1", "pw2");
        assertEquals("密码不能为空且两次输入的密码必须一致", ShadowToast.getTextOfLatestToast());
    }
}
