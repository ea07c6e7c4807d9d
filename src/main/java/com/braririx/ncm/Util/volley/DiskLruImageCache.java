/*
 * Compresses each bitmap into a file named from its key's hash, reads it back by decoding that
 * file, and trims the directory after each successful write. Reads reset a file's modification
 * time, and trim uses that time as the last-use order. put and get are synchronized on the
 * instance.
 */
package com.braririx.ncm.Util.volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 图片磁盘缓存：每张图一个文件（应用缓存目录下的 uniqueName 目录），总大小超过上限时先删最久未用的。
 */
public class DiskLruImageCache {

	private final File mDir;
	/**
	 * Byte limit on the summed file lengths, checked only in trim.
	 */
	private final int mMaxSize;
	private final Bitmap.CompressFormat mFormat;
	private final int mQuality;

	public DiskLruImageCache(Context context, String uniqueName, int diskCacheSize,
			Bitmap.CompressFormat compressFormat, int quality) {
		mDir = new File(context.getCacheDir(), uniqueName);
		mDir.mkdirs();
		mMaxSize = diskCacheSize;
		mFormat = compressFormat;
		mQuality = quality;
	}

	public synchronized void putBitmap(String key, Bitmap bitmap) {
		if (key == null || key.length() == 0 || bitmap == null) {
			return;
		}
		File file = new File(mDir, fileName(key));
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(mFormat, mQuality, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			// A failed write may leave a partial file, so it is deleted and trim is skipped.
			file.delete();
			return;
		}
		trim();
	}

	public synchronized Bitmap getBitmap(String key) {
		if (key == null || key.length() == 0) {
			return null;
		}
		File file = new File(mDir, fileName(key));
		if (!file.exists()) {
			return null;
		}
		// Marks the file as just used, so trim deletes it after older files.
		file.setLastModified(System.currentTimeMillis());
		return BitmapFactory.decodeFile(file.getPath());
	}

	private String fileName(String key) {
		// Keys with equal hashCode share one file, so a later put replaces the earlier image.
		return Integer.toHexString(key.hashCode());
	}

	private void trim() {
		File[] files = mDir.listFiles();
		if (files == null) {
			return;
		}
		long total = 0;
		for (File f : files) {
			total += f.length();
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		// Oldest first until the total fits: with a limit of 100 and files of 40, 50 and 30 bytes,
		// total 120 drops to 80 after the first delete, and the loop stops.
		for (int i = 0; i < files.length && total > mMaxSize; i++) {
			total -= files[i].length();
			files[i].delete();
		}
	}
}
