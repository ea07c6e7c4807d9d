/*
 * Checks a remote update.ini for the current channel and offers to install a newer build.
 * updateVersion stores the channel id and runs getUpdateInfo on the AsyncTask thread pool to fetch
 * and parse the file. Back on the main thread, it compares the parsed version code with the
 * installed one and shows a confirm dialog only when the remote code is higher. Confirming hands
 * the download address to VersionProgressDialog. The single instance keeps channelId as shared
 * state, so getUpdateInfo reads whichever channel was set last.
 */
package com.braririx.ncm.muta.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.braririx.ncm.muta.util.JNumber;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class VersionManager {

    /**
     * Created eagerly when the class loads; getInstance always returns this one object.
     */
    private static VersionManager mManager = new VersionManager();

    private int channelId;

    private VersionManager() {

    }

    public static VersionManager getInstance() {
        return mManager;
    }

    /* 获取当前程序的版本码 */
    public int getVersionCode(Context ctx) {
        // Falls back to 1 if the package lookup throws. Since a parsed VersionInfo also defaults
        // to code 1, the comparison 1 > 1 fails and no dialog appears.
        int versionCode = 1;
        try {
            // ---get the package info---
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (Exception e) {
        }
        return versionCode;
    }

    /**
     * 更新版本
     */
    public void updateVersion(final Context context, int channelId) {
        // Stored before the task starts, because getUpdateInfo reads the channel from this field,
        // not from a parameter.
        this.setChannelId(channelId);
        AsyncTask<Void, Void, VersionInfo> task = new AsyncTask<Void, Void, VersionInfo>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected VersionInfo doInBackground(Void... params) {
                return getUpdateInfo();
            }

            @Override
            protected void onPostExecute(final VersionInfo versionInfo) {
                super.onPostExecute(versionInfo);
                // A null result, which getUpdateInfo returns on any exception, skips the dialog.
                // Otherwise a remote code of 12 against an installed 11 shows it, while 11 or
                // lower does nothing. forceInstall is not consulted here.
                if (versionInfo != null && versionInfo.mNewVersionCode > getVersionCode(context)) {
                    showUpdataDialog(context, versionInfo);
                }
            }
        };
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /*
     * 弹出对话框通知用户更新程序
     *
     * 弹出对话框的步骤： 1.创建alertDialog的builder. 2.要给builder设置属性, 对话框的内容,样式,按钮
     * 3.通过builder 创建一个对话框 4.对话框show()出来
     */
    protected void showUpdataDialog(final Context context, final VersionInfo info) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("版本升级");
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setMessage(info.getDescription());
        // 当点确定按钮时从服务器上下载 新的apk 然后安装 装
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Each confirm creates a new progress dialog, which both downloads and installs.
                VersionProgressDialog progressDlg = new VersionProgressDialog(context);
                progressDlg.downloadAPK(info.mDownloadUrl);
            }
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public VersionInfo getUpdateInfo() {
        try {

            // The address includes the channel id as a path segment.
            BufferedReader reader = getTextStream("http://up.update-server.example/gcm_android/" + getChannelId() + "/update.ini");
            VersionInfo info = new VersionInfo();
            // Sections are marked by exact header lines, and the value is the next non-comment
            // line. Unrecognised lines are skipped. Fields whose header never appears keep
            // VersionInfo's defaults.
            while (true) {
                String text = readLine(reader);
                if (text == null)
                    break;
                text = new String(text.getBytes(), "utf-8");
                if (text.startsWith("#")) // 注释
                    continue;
                if ("[VN]".equals(text)) {
                    info.mNewVersionName = readLine(reader);
                    continue;
                }
                if ("[VC]".equals(text)) {
                    // JNumber.getInt is called with 1 as its fallback.
                    info.mNewVersionCode = JNumber.getInt(readLine(reader), 1);
                    continue;
                }
                if ("[DU]".equals(text)) {
                    info.mDownloadUrl = readLine(reader);
                    continue;
                }
                if ("[VI]".equals(text)) {
                    // Release notes run until the first empty line or the end of the stream; the
                    // empty line that ends them is consumed.
                    while (true) {
                        String str = readLine(reader);
                        if (str != null && !"".equals(str))
                            info.mVersionInfos.add(str);
                        else
                            break;
                    }
                    continue;
                }
                if ("[FI]".equals(text)) {
                    // Only a value of 0 clears forceInstall. Anything else, including the fallback
                    // 1, sets it.
                    if (JNumber.getInt(readLine(reader), 1) == 0)
                        info.forceInstall = false;
                    else
                        info.forceInstall = true;
                    continue;
                }
            }
            reader.close();
            return info;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Returns the next trimmed line that does not start with '#', so comment lines never reach the
     * header checks or become values. The end of the stream and read errors both return null,
     * which ends getUpdateInfo's loops.
     */
    private String readLine(BufferedReader reader) {
        while (true) {
            try {
                String line = reader.readLine();
                if (line == null)
                    return null;

                String trimStr = line.trim();
                if (trimStr.startsWith("#")) {
                    continue;
                } else {
                    String str = new String(trimStr.getBytes(), "utf-8");
                    return str;
                }
            } catch (IOException ex) {
                return null;
            }
        }
    }

    private BufferedReader getTextStream(String murl) throws IOException {
        URL url = new URL(murl);
        URLConnection conn = url.openConnection();
        InputStream is = conn.getInputStream();
        // InputStreamReader here decodes with the platform default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        return reader;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }
}
