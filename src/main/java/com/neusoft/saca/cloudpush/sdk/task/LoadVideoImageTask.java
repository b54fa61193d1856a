/*
 * Fetches one frame of a video off the main thread, scales it to width x height and writes it as a
 * PNG at thumbPath, then sends the stored intent as a broadcast on the main thread. Every
 * exception is logged and swallowed, so the broadcast goes out whether or not a thumbnail was
 * written.
 */
package com.neusoft.saca.cloudpush.sdk.task;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;

import com.neusoft.saca.cloudpush.sdk.log.CPLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/**
 * 取远程视频的一帧存为缩略图, 然后发送消息广播.
 */
public class LoadVideoImageTask extends AsyncTask<Void, Void, Void> {
	private static final String TAG = "LoadVideoImageTask";
	private Context context;
	private Intent intent;
	private String videoUrl;
	private String thumbPath;
	private int width;
	private int height;

	public LoadVideoImageTask(Context context, Intent intent, String videoUrl, String thumbPath, int width, int height) {
		this.context = context;
		this.intent = intent;
		this.videoUrl = videoUrl;
		this.thumbPath = thumbPath;
		this.width = width;
		this.height = height;
	}

	@Override
	protected Void doInBackground(Void... params) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			try {
				retriever.setDataSource(videoUrl, new HashMap<String, String>());
				// A negative time lets the retriever return whatever frame it considers
				// representative; a null frame skips writing.
				Bitmap frame = retriever.getFrameAtTime(-1);
				if (frame != null) {
					File file = new File(thumbPath);
					file.getParentFile().mkdirs();
					try (FileOutputStream out = new FileOutputStream(file)) {
						ThumbnailUtils.extractThumbnail(frame, width, height).compress(Bitmap.CompressFormat.PNG, 100, out);
					}
				}
			} finally {
				// Released in its own finally so the retriever is freed before the outer catch
				// logs.
				retriever.release();
			}
		} catch (Exception e) {
			CPLog.e(TAG, "video thumbnail error", e);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		context.sendBroadcast(intent);
	}
}
