/*
 * Memory-only bitmap cache keyed by URL and bounded by total bitmap bytes rather than by entry
 * count.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.common.imageDown;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片内存缓存
 */
public class ImageCache {
	private LruCache<String, Bitmap> mMemoryCache;

	public ImageCache(ImageCacheParams params) {
		// sizeOf returns byte counts, so memCacheSize is a byte budget. The default 5 MB holds
		// five 512×512 ARGB_8888 bitmaps of 1 MB each before the least recently used one is
		// evicted.
		mMemoryCache = new LruCache<String, Bitmap>(params.memCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount();
			}
		};
	}

	public static ImageCache findOrCreateCache(Context context, ImageCacheParams params) {
		return new ImageCache(params);
	}

	public void addBitmapToCache(String key, Bitmap bitmap) {
		mMemoryCache.put(key, bitmap);
	}

	public Bitmap getBitmapFromMemCache(String key) {
		return mMemoryCache.get(key);
	}

	/**
	 * 缓存设置
	 */
	public static class ImageCacheParams {
		public String uniqueName;
		public int memCacheSize = 1024 * 1024 * 5;

		public ImageCacheParams(String uniqueName) {
			this.uniqueName = uniqueName;
		}
	}
}
