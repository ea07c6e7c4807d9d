/*
 * Exercises the VersionManager singleton on channel 309 against StubServerRule. start() builds a
 * bare activity and sets the installed package's versionCode. The offered version is 210: at 100
 * an offer dialog appears, and at 210 none does. Accepting the offer shows a VersionProgressDialog
 * and downloads the package. The test then checks that the full length was fetched, that no
 * installer started and that the file was removed. getUpdateInfo is also read directly after
 * setChannelId, and channel 999 yields null.
 */
package com.braririx.ncm.muta.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.braririx.ncm.StubServerRule;

import java.io.File;
import java.net.URL;
import java.net.URLConnection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Up1/Up2: the update check reads update.ini of channel 309 (built by the stand-in from its newest
 * version record), offers the newer version, and downloads its package; a package whose signature
 * differs from the installed app's is not installed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class VersionManagerTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    private Activity start(int installedVersionCode) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric's mutable package info is edited in place, so later package manager reads
        // see the new versionCode.
        PackageInfo installed = shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName());
        installed.versionCode = installedVersionCode;
        return activity;
    }

    @Test
    public void offersTheNewestVersionAndRefusesAnUnsignedPackage() throws Exception {
        Activity activity = start(100);
        // The check runs in the background, so the offer dialog is awaited with waitFor and not
        // expected at once.
        VersionManager.getInstance().updateVersion(activity, 309);
        assertTrue(StubServerRule.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        // The message holds the release notes, one per line, each ending in a newline.
        assertEquals("新增AI选股信号提醒\n优化行情刷新速度\n", shadowOf(offer).getMessage().toString());

        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait is on the dialog's type, so the offer dialog, which was the latest before, is
        // not mistaken for the progress dialog.
        assertTrue(StubServerRule.waitFor(() -> ShadowDialog.getLatestDialog() instanceof VersionProgressDialog, 5));
        Dialog progress = ShadowDialog.getLatestDialog();
        // the download ends with the dialog dismissed; the unsigned package starts no installer
        assertTrue(StubServerRule.waitFor(() -> !progress.isShowing(), 10));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // it did download the whole package named in [DU], and deleted it
        URLConnection apk = new URL("http://up.update-server.example/gcm_android/309/ncm-2.1.0.apk").openConnection();
        // The content length served for the package address must equal the dialog's maximum, tying
        // the progress range to the full package size.
        assertEquals(apk.getContentLength(), ((VersionProgressDialog) progress).getMax());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "braririx/download").isDirectory());
        // The download folder remains while the package file inside it is gone.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "braririx/download/ncm-2.1.0.apk").exists());
    }

    @Test
    public void saysNothingWhenTheInstalledVersionIsCurrent() throws Exception {
        Activity activity = start(210);
        VersionManager.getInstance().updateVersion(activity, 309);
        // The wait runs out its limit, so a late dialog would have had time to appear before the
        // null check.
        StubServerRule.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 3);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aChannelWithoutVersionsHasNoUpdate() {
        VersionManager.getInstance().setChannelId(999);
        assertNull(VersionManager.getInstance().getUpdateInfo());
        // Because setChannelId changes the shared singleton, the channel is set back to 309 before
        // the expected version is read.
        VersionManager.getInstance().setChannelId(309);
        VersionInfo info = VersionManager.getInstance().getUpdateInfo();
        // 210 is the code that start(210) treats as current in the test above.
        assertEquals(210, info.mNewVersionCode);
        assertEquals("2.1.0", info.mNewVersionName);
        assertFalse(info.forceInstall);
    }
}
