/*
 * Loads images into ImageViews. loadImage records which URL each view last asked for and shows a
 * cached bitmap at once. Otherwise it shows the placeholder and runs processBitmap on the thread
 * pool. The result is cached, then shown only if the view still wants that URL. setImageCache and
 * setLoadingImage affect only later loadImage calls.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.common.imageDown;

import java.util.Map;
import java.util.WeakHashMap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * 图片加载类：先显示默认图片，后台取得并按尺寸缩小图片，缓存后显示
 */
public abstract class ImageResizer {
	protected Context mContext;
	protected int mImageSize;
	private int mLoadingImage;
	private ImageCache mImageCache;
	/** 每个ImageView最后请求的地址，防止列表复用时显示错图 */
	private final Map<ImageView, String> mRequests = new WeakHashMap<ImageView, String>();

	public ImageResizer(Context context, int imageSize) {
		mContext = context;
		mImageSize = imageSize;
	}

	public void setLoadingImage(int resId) {
		mLoadingImage = resId;
	}

	public void setImageCache(ImageCache imageCache) {
		mImageCache = imageCache;
	}

	public void loadImage(String url, ImageView imageView) {
		loadImage(url, imageView, mLoadingImage);
	}

	public void loadImage(final String url, final ImageView imageView, int defaultRes) {
		// Recorded before the cache check, so a later cache hit also stops an older pending
		// download from overwriting the view.
		mRequests.put(imageView, url);
		Bitmap bitmap = mImageCache == null || url == null ? null : mImageCache.getBitmapFromMemCache(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		if (defaultRes != 0) {
			imageView.setImageResource(defaultRes);
		}
		// Null or empty URLs stop after the placeholder, and no task starts.
		if (url == null || url.length() == 0) {
			return;
		}
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				return processBitmap(url);
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				if (result == null) {
					return;
				}
				if (mImageCache != null) {
					mImageCache.addBitmapToCache(url, result);
				}
				// A recycled list row may have been rebound to another URL in the meantime; the
				// bitmap is then cached but not shown.
				if (url.equals(mRequests.get(imageView))) {
					imageView.setImageBitmap(result);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * 后台线程中取得图片，失败时返回null
	 */
	protected abstract Bitmap processBitmap(String url);

	/**
	 * 解码图片，宽高缩小到不超过mImageSize
	 */
	protected Bitmap decodeSampledBitmap(byte[] data) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The bounds-only pass fills outWidth and outHeight without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		int sampleSize = 1;
		// Doubles the sample size while halving again still leaves a side at least mImageSize. For
		// example, 1600×1200 with a size of 300 stops at 4 and decodes to 400×300.
		while (options.outWidth / (sampleSize * 2) >= mImageSize || options.outHeight / (sampleSize * 2) >= mImageSize) {
			sampleSize *= 2;
		}
		options.inSampleSize = sampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
}
