/*
 * Keeps one process-wide Volley request queue and an ImageLoader whose cache checks an in-memory
 * LRU of bitmaps first and then a disk cache, both keyed by a name derived from the image URL.
 * getVolley creates the single instance on its first call and keeps the context given then;
 * contexts passed on later calls are ignored. The constructor builds the queue before the image
 * loader so the loader sends its requests through that same queue.
 */
package com.braririx.ncm.Util.volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import java.io.File;

/**
 * Volley 请求队列管理类
 */
public class JVolley {

	private Context mContext;
	private static JVolley mVolley;
	private RequestQueue mReqQueue;
	private ImageLoader mImageLoader;
	private String cacheName;

	private String getNameByUrl(String urlName) {
		int s = urlName.lastIndexOf("/");
		int p = urlName.lastIndexOf(".");
		if (s == -1 || p == -1){
			return "";
		}
		String hash = "_" + Integer.toHexString(urlName.hashCode());
		if (urlName.contains(".jpg") || urlName.contains(".png")){
			return urlName.substring(s + 1, p) + hash;
		}
		return urlName.substring(s + 1, urlName.length()) + hash;
	}

	private JVolley(Context ctx) {
		this.mContext = ctx;
		// mReqQueue is still null here, so this creates the queue from mContext, which is why
		// mContext is assigned first.
		mReqQueue = getRequestQueue();
		cacheName = "cache";
		mImageLoader = new ImageLoader(mReqQueue, new ImageLoader.ImageCache() {
			// The memory cache holds at most 40 bitmaps, because LruCache counts entries when
			// sizeOf is not overridden. The disk cache is 10 MB and stores PNG at quality 100.
			// Both are keyed by the derived name, which includes a hash of the whole URL.
			private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(40);
			private final DiskLruImageCache discCache = new DiskLruImageCache(ctx, cacheName, 10 * 1024 * 1024, Bitmap.CompressFormat.PNG, 100);

			@Override
			public void putBitmap(String url, Bitmap bitmap) {
				String name = getNameByUrl(url);
				cache.put(name, bitmap);
				discCache.putBitmap(name, bitmap);
			}

			@Override
			public Bitmap getBitmap(String url) {
				String name = getNameByUrl(url);
				// An empty name means the URL had no slash or no dot, and it is treated as a cache
				// miss.
				if (!name.equals("")) {
					Bitmap cacheBip = cache.get(name);
					if (cacheBip == null) {
						// A disk hit is returned without being copied into the memory cache, so
						// the next lookup for it reads the disk again.
						cacheBip = discCache.getBitmap(name);
					}
					return cacheBip;
				}
				return null;
			}
		});
	}

	public static JVolley getVolley(Context ctx) {
		if (mVolley == null) {
			mVolley = new JVolley(ctx);
		}
		return mVolley;
	}

	public RequestQueue getRequestQueue() {
		if (mReqQueue == null) {
			mReqQueue = Volley.newRequestQueue(mContext);
		}
		return mReqQueue;
	}

	public <T> void addToRequestQueue(Request<T> req) {
		getRequestQueue().add(req);
	}

	public ImageLoader getImageLoader() {
		return mImageLoader;
	}

	/**
	 * 获取内置SD卡缓存目录
	 *
	 * @param ctx 上下文
	 * @return 返回缓存路径
	 */
	public File setCacheDir(Context ctx, String dir) {
		File cacheDir;
		// Uses a folder named dir under external storage when that storage is mounted, creating
		// only that one level with mkdir; otherwise it falls back to the app's internal cache
		// directory.
		String state = Environment.getExternalStorageState();
		if ("mounted".equals(state)) {
			cacheDir = new File(Environment.getExternalStorageDirectory(), dir);
			if (!cacheDir.exists()) {
				cacheDir.mkdir();
			}
		} else {
			cacheDir = ctx.getCacheDir();
		}
		return cacheDir;
	}

}
