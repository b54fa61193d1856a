/*
 * Decodes a local image scaled to the given width and height off the main thread while the
 * progress bar shows. A decoded bitmap is stored in the shared ImageCache under its path and
 * appended to the photo pager adapter. onPreExecute and onPostExecute run on the UI thread, which
 * is why they may touch the views.
 */
package com.neusoft.saca.cloudpush.sdk.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.neusoft.saca.cloudpush.sdk.activity.ShowPhotoViewPagerActivity.PhotoPagerAdapter;
import com.neusoft.saca.cloudpush.sdk.util.ImageCache;
import com.neusoft.saca.cloudpush.sdk.util.ImageUtils;

/**
 * 解码本地大图并加入图片页.
 */
public class LoadLocalBigImgTask extends AsyncTask<Void, Void, Bitmap> {
	private String path;
	private PhotoPagerAdapter adapter;
	private ProgressBar progressBar;
	private int width;
	private int height;

	public LoadLocalBigImgTask(Context context, String path, PhotoPagerAdapter adapter, ProgressBar progressBar, int width, int height) {
		this.path = path;
		this.adapter = adapter;
		this.progressBar = progressBar;
		this.width = width;
		this.height = height;
	}

	@Override
	protected void onPreExecute() {
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		return ImageUtils.decodeScaleImage(path, width, height);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		progressBar.setVisibility(View.GONE);
		// When decodeScaleImage returns null, the bar is only hidden; nothing is cached or added.
		if (bitmap != null) {
			ImageCache.getInstance().put(path, bitmap);
			adapter.addBitmap(bitmap);
		}
	}
}
