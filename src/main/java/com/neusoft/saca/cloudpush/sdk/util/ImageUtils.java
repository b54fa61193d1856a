/*
 * Decodes an image downsampled by a power of two, reading only its bounds first.
 */
package com.neusoft.saca.cloudpush.sdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtils {

	/**
	 * 按不超过 width x height 的采样率解码图片.
	 */
	public static Bitmap decodeScaleImage(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles while either halved side still reaches the target: 1000x800 into 200x200 ends at
		// 4, decoding 250x200.
		while (options.outWidth / (sample * 2) >= width || options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
