/*
 * Caches remote images as files under the app's private files folder, one file per URL, named by
 * the URL's hash code. getShortcutBean parses the settings JSON, collects the non-empty image URLs
 * and downloads them on one background thread. getImageBitmap later maps the same URL to the same
 * file name and decodes the file if it exists. Each download goes to a ".part" file first and is
 * renamed only after the copy loop ends, so a download cut short leaves nothing under the final
 * name.
 */
package com.braririx.ncm.Util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.Gson;
import com.braririx.ncm.datamanager.AppSettingBean;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the images of the app setting's shortcut balls (HomePage.shortcut[].img) as files, so the
 * float balls can be drawn without a network request.
 */
public class SaveBitmapToLocal {

    private static final String DIR = "shortcut";

    public static SaveBitmapToLocal newInstance() {
        return new SaveBitmapToLocal();
    }

    /**
     * Reads the shortcut list of the /getAppSetting answer and downloads each image in the
     * background; an answer without shortcuts saves nothing.
     */
    public void getShortcutBean(String appSetting, Activity activity) {
        final List<String> urls = new ArrayList<String>();
        try {
            // A parse failure, or a null data, homePage or shortcut list, throws here and ends the
            // method with nothing downloaded.
            AppSettingBean bean = new Gson().fromJson(appSetting, AppSettingBean.class);
            for (AppSettingBean.DataBean.HomePageBean.ShortcutBean shortcut : bean.getData().getHomePage().getShortcut()) {
                if (shortcut.getImg() != null && !"".equals(shortcut.getImg())) {
                    urls.add(shortcut.getImg());
                }
            }
        } catch (Exception e) {
            return;
        }
        // The thread holds the application context rather than the activity, so the activity need
        // not stay alive for the downloads.
        final Context context = activity.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Downloads run one after another on this single thread.
                for (String url : urls) {
                    save(context, url);
                }
            }
        }).start();
    }

    /**
     * The saved image of a shortcut, or null while it has not been downloaded.
     */
    public Bitmap getImageBitmap(Activity activity, String img) {
        File file = getFile(activity, img);
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    private void save(Context context, String url) {
        File file = getFile(context, url);
        File part = new File(file.getPath() + ".part");
        HttpURLConnection conn = null;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // The connect wait is 10,000 ms; any status other than 200 returns before a file is
            // opened.
            conn.setConnectTimeout(10 * 1000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            in = conn.getInputStream();
            out = new FileOutputStream(part);
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Closing both streams here, before the rename, completes the file; the finally block
            // closes them again, which closeQuietly tolerates.
            out.close();
            in.close();
            part.renameTo(file);
        } catch (Exception e) {
            part.delete();
        } finally {
            closeQuietly(out);
            closeQuietly(in);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Exception ignored) {
        }
    }

    private File getFile(Context context, String url) {
        File dir = new File(context.getFilesDir(), DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // A URL whose hashCode is -1, for example, gives the file name "ffffffff".
        return new File(dir, Integer.toHexString(url.hashCode()));
    }
}
