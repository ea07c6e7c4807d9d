package com.braririx.ncm.comm;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.datamanager.database.TbMyStockHelper;
import com.braririx.ncm.home.fragment.HomeFragment;
import com.braririx.ncm.home.activity.InvestmentAdvisorActivity;
import com.braririx.ncm.home.fragment.HotNewsFragment;
import com.braririx.ncm.me.activity.AboutActivity;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * W10, Pu4, Up1, H10: the old shell, started directly, registers the user's push tags, runs the update
 * check once storage may be written, shows one tab at a time and a float ball per shortcut of the
 * user's type, and its home page's function entry opens that entry's page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MainTabActivityTest {
    @Rule public StubServerRule server = new StubServerRule();

    @Test
    public void startsWithTagsAndUpdateCheckAndSwitchesTabs() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PackageInfo installed = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        installed.versionCode = 100;
        MPreferences prefs = MPreferences.getInstance(RuntimeEnvironment.getApplication());
        prefs.setString("Level_Version", "600");
        prefs.setInt("user_ID", 42);
        prefs.setInt("user_version", 2);
        prefs.setString("User_Agent", "90");
        // the app setting as login saves it
        try (InputStream in = new URL("http://main.example/getAppSetting").openStream()) {
            prefs.setString("app_setting", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // a stock of user 42's list (kept under "421")
        new TbMyStockHelper(RuntimeEnvironment.getApplication()).insertMyStock("421",
                new ArrayList<>(Arrays.asList(new BaseStockInfo("招商银行", "B600036", "S"))));

        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getCurFragment() instanceof HomeFragment);
        assertTrue(activity.getCurFragment().isVisible());

        // the shortcut balls of user type 2: the league ranking and about
        ViewGroup content = activity.findViewById(android.R.id.content);
        Set<String> opened = new HashSet<>();
        while (shadowOf(activity).getNextStartedActivity() != null) { } // what the start itself opened
        for (int i = 0; i < content.getChildCount(); i++) {
            if (!(content.getChildAt(i) instanceof ImageView)) continue;
            content.getChildAt(i).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            opened.add(next.getComponent().getClassName());
        }
        assertEquals(new HashSet<>(Arrays.asList(InvestmentAdvisorActivity.class.getName(),
                AboutActivity.class.getName())), opened);

        // H10: the home page's function entry opens its page
        android.view.View entry = activity.findViewById(R.id.rl_item_view);
        entry.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(UrlActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://home.example/jg", page.getStringExtra("url"));

        activity.findViewById(R.id.rb_news).performClick();
        ShadowLooper.idleMainLooper();
        Fragment news = activity.getCurFragment();
        assertTrue(news instanceof HotNewsFragment);
        assertTrue(news.isVisible());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(MainTabActivity.TAG_HOME).isHidden());

        // the update check of channel 309 offers the server's newer version
        assertTrue(StubServerRule.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10));
        assertEquals("新增AI选股信号提醒\n优化行情刷新速度\n",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // the push tags: level, agent, my stock, user type and id
        Set<String> tags = RuntimeEnvironment.getApplication().getSharedPreferences("jpush_standin", Context.MODE_PRIVATE)
                .getStringSet("tags", new HashSet<String>());
        assertEquals(new HashSet<>(Arrays.asList("600", "90", "B600036", "UserType2", "UID42")), tags);
    }
}
