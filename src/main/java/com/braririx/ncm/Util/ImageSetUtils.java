/*
 * Starts the system camera, gallery picker and crop screens with startActivityForResult, each
 * under its own request code, and keeps the files involved in public fields. A caller first calls
 * gotoCam or gotoAlbum. In onActivityResult for that code it passes the result to cropImg, which
 * reads camImgFile when fromCam is true and the picked data URI otherwise. The crop writes to
 * cropImgFile, which the caller reads when the crop code comes back. Every gotoCam reuses the same
 * photo.jpg, so a new photo replaces the last one.
 */
package com.braririx.ncm.Util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Takes a photo or picks one from the album, then crops it, each through the system's own screen.
 * Request codes: camera 231 (with an index i: 232 + i), album 572 (573 + i), crop done 318 (319 + i).
 * The photo lands in camImgFile, the cropped image in cropImgFile (the app's own external files folder).
 */
public class ImageSetUtils {
    /**
     * The authority FileProvider.getUriForFile looks up; it has to name a provider the app
     * declares.
     */
    private static final String AUTHORITY = "com.braririx.ncm.fileprovider";
    public File camImgFile;
    public File cropImgFile;

    public void gotoCam(Activity activity) {
        startCam(activity, 231);
    }

    public void gotoCam(Activity activity, int index) {
        startCam(activity, 232 + index);
    }

    public void gotoAlbum(Activity activity) {
        startAlbum(activity, 572);
    }

    public void gotoAlbum(Activity activity, int index) {
        startAlbum(activity, 573 + index);
    }

    /** Crops the camera photo (fromCam) or the picked one (data); square when square is true. */
    public void cropImg(Activity activity, boolean fromCam, boolean square, Intent data, String name) {
        startCrop(activity, fromCam, square, data, name, 318);
    }

    public void cropImg(Activity activity, boolean fromCam, boolean square, Intent data, String name, int index) {
        startCrop(activity, fromCam, square, data, name, 319 + index);
    }

    /** Lets the gallery show the new photo. */
    public void refreshAlbum(Activity activity, String path) {
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }

    private void startCam(Activity activity, int requestCode) {
        // The fixed name means camImgFile must be read before the next gotoCam overwrites it.
        camImgFile = new File(activity.getExternalFilesDir(null), "photo.jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriOf(activity, camImgFile));
        // The grant flags let the camera app write through the content URI used on newer systems.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    private void startAlbum(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    private void startCrop(Activity activity, boolean fromCam, boolean square, Intent data, String name, int requestCode) {
        // A null data intent, or one without a URI, returns without starting the crop and leaves
        // cropImgFile unchanged.
        Uri source = fromCam ? uriOf(activity, camImgFile) : data == null ? null : data.getData();
        if (source == null) {
            return;
        }
        // A name of "avatar", for example, gives crop_avatar.jpg in the app's external files
        // folder.
        cropImgFile = new File(activity.getExternalFilesDir(null), "crop_" + name + ".jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // Square crops are fixed at 1:1 with a 300 by 300 output; otherwise the crop screen
        // chooses the ratio and size.
        if (square) {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 300);
            intent.putExtra("outputY", 300);
        }
        intent.putExtra("scale", true);
        // With return-data false and EXTRA_OUTPUT set, the crop screen is asked to write the image
        // to cropImgFile instead of returning it in the intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropImgFile));
        intent.putExtra("outputFormat", "JPEG");
        activity.startActivityForResult(intent, requestCode);
    }

    private static Uri uriOf(Activity activity, File file) {
        // From API 24 the camera gets a content URI from FileProvider; older versions get the
        // plain file URI.
        if (Build.VERSION.SDK_INT >= 24) {
            return FileProvider.getUriForFile(activity, AUTHORITY, file);
        }
        return Uri.fromFile(file);
    }
}
