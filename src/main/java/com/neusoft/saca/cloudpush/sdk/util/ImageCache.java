/*
 * Process-wide bitmap cache keyed by string; LoadLocalBigImgTask uses file paths as keys.
 */
package com.neusoft.saca.cloudpush.sdk.util;

import android.graphics.Bitmap;
import android.util.LruCache;

public class ImageCache {
	private static ImageCache instance;
	/**
	 * The default sizeOf counts entries, so at most 10 bitmaps stay, and the least recently used
	 * one is evicted.
	 */
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(10);

	public static synchronized ImageCache getInstance() {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	public Bitmap get(String key) {
		return cache.get(key);
	}

	public void put(String key, Bitmap bitmap) {
		cache.put(key, bitmap);
	}
}
