// Stand-in for the EasyPermissions library's AppSettingsDialog: asks the user to open the app's system settings (returning with request code 16061).
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class AppSettingsDialog {

    public static final int DEFAULT_SETTINGS_REQ_CODE = 16061;

    private final Activity mHost;

    private AppSettingsDialog(Activity host) {
        mHost = host;
    }

    public void show() {
        // This stub shows a plain AlertDialog on the host with a fixed title and message, and its
        // Builder takes no custom texts as the library's does.
        new AlertDialog.Builder(mHost)
                .setTitle("需要权限")
                .setMessage("此功能需要的权限已被拒绝，请在设置中打开。")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", mHost.getPackageName(), null));
                        mHost.startActivityForResult(intent, DEFAULT_SETTINGS_REQ_CODE);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public static class Builder {
        private final Activity mHost;

        public Builder(Activity host) {
            mHost = host;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(mHost);
        }
    }
}
