/*
 * Supplies ImageResizer's background step: it downloads the whole response body into memory, then
 * decodes it scaled down through decodeSampledBitmap.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.common.imageDown;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.content.Context;
import android.graphics.Bitmap;

import com.neusoft.edu.v7.ydszxy.standard.appcenter.common.util.MyLogUtils;

/**
 * 网络图片加载类：从http(s)地址下载图片
 */
public class ImageFetcher extends ImageResizer {
	private static final String TAG = "ImageFetcher";

	public ImageFetcher(Context context, int imageSize) {
		super(context, imageSize);
	}

	@Override
	protected Bitmap processBitmap(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Ten-second connect and read limits stop a stalled server from holding a pool thread
			// indefinitely.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			in.close();
			return decodeSampledBitmap(out.toByteArray());
		} catch (Exception e) {
			MyLogUtils.e(TAG, "load image failed: " + url, e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
