/*
 * A horizontal progress dialog that downloads an APK on a worker thread and then opens the system
 * installer. downloadAPK shows the dialog and starts a thread that streams the file to storage.
 * That thread posts the maximum and the progress through a Handler to the thread that built the
 * dialog. It then checks that the archive carries the same signature set as the running app.
 * instalAPK runs on the Handler's thread: it dismisses the dialog and returns if the download
 * failed; otherwise it starts the install intent and kills the current process.
 */
package com.braririx.ncm.muta.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;

import com.braririx.ncm.Util.SaveBitmapToLocal;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

/**
 * 描述:进度条显示
 */

public class VersionProgressDialog extends ProgressDialog {

    /**
     * Handler() binds to the looper of the constructing thread, so the dialog must be built on the
     * main thread for the posted UI updates to work.
     */
    private Handler mHandler = new Handler();

    public VersionProgressDialog(Context context) {
        super(context);
        this.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);//设置水平进度条样式
        this.setMessage("正在下载更新");
    }

    public VersionProgressDialog(Context context, int theme) {
        super(context, theme);
        this.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);//设置水平进度条样式
        this.setMessage("正在下载更新");
    }

    public void downloadAPK(final String path) {
        show();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Any download failure returns null, and instalAPK still runs, so the dialog is
                // dismissed in every case.
                File file = downloadAPKForeground(getContext(), path);
                instalAPK(file);
            }
        });
        thread.start();
    }

    private void updateProgress(final int progress) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                setProgress(progress);
            }
        });
    }

    private void updateMaxProgress(final int max) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                setMax(max);
            }
        });
    }

    private void instalAPK(final File file) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                dismiss();
                if (file == null)
                    return;
                Intent intent = new Intent();
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setAction(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                //安装
                // 判断版本大于等于7.0
                if (Build.VERSION.SDK_INT >= 24) {
                    // "com.braririx.ncm.fileprovider"即是在清单文件中配置的authorities
                    Uri uri = FileProvider.getUriForFile(getContext(), "com.braririx.ncm.fileprovider", file);
                    // 给目标文件临时授权
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // From API 24 the file is shared as a FileProvider content URI with read
                    // permission granted. Older versions use a plain file URI.
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                }else {
                    // 普通安装
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                }
                getContext().startActivity(intent);
                // The process is killed right after startActivity returns, without waiting for the
                // installer.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }

    /* 下载文件 */
    private File downloadAPKForeground(Context context, String murl) {
        // Without mounted external storage nothing is downloaded, so the internal-files branch of
        // getDownloadFilePath is never reached from here.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            return null;

        File file;
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            URL url = new URL(murl);

            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5 * 1000);
            // getContentLength returns -1 when the server sends no length, and that value becomes
            // the progress maximum.
            updateMaxProgress(conn.getContentLength());
            inputStream = conn.getInputStream();
            // The file name is the text after the last slash; for a/b/app.apk it is app.apk. An
            // existing file with that name is overwritten.
            String saveName = murl.substring(murl.lastIndexOf("/") + 1);
            file = getDownloadFilePath(context, saveName);
            fileOutputStream = new FileOutputStream(file);
            BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
            byte[] buffer = new byte[1024];
            int len = 0, total = 0;
            // Progress is posted after every read of up to 1024 bytes, using the running total.
            // For example, three full reads post 1024, 2048 and 3072.
            while ((len = bufferedInputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, len);
                total += len;
                updateProgress(total);
            }
            fileOutputStream.close();
            bufferedInputStream.close();
            inputStream.close();

            // A file that fails the signature check is deleted and null is returned, so no install
            // starts.
            if (!hasSameSignatures(context, file)) {
                file.delete();
                return null;
            }

        } catch (Exception ex) {
            System.out.print(ex.getCause());
            return null;
        } finally {
            // The finally block closes the streams again and disconnects, which also covers the
            // paths where an exception was thrown.
            SaveBitmapToLocal.closeQuietly(fileOutputStream);
            SaveBitmapToLocal.closeQuietly(inputStream);
            if (conn != null) conn.disconnect();
        }

        return file;
    }

    /* 校验安装包签名与当前程序一致 */
    private boolean hasSameSignatures(Context context, File file) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Missing signature data on either side counts as a mismatch.
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null || installed.signatures.length == 0)
                return false;
            // The signatures are compared as sets: order and duplicates are ignored, but every
            // signature must match on both sides.
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (Exception ex) {
            return false;
        }
    }

    /* 获取下载文件的保存路径 */
    private File getDownloadFilePath(Context context, String saveName) {
        File file;
        // 若SDCard已存在
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Downloads are saved in a fixed subfolder of external storage, which is created when
            // it does not exist.
            String dir = Environment.getExternalStorageDirectory() + "/braririx/download";
            file = new File(dir);
            if (!file.exists()) {
                file.mkdirs();
            }
            file = new File(file, saveName);
        } else {
            File dir = context.getFilesDir();
            file = new File(dir, saveName);
        }
        return file;
    }
}
