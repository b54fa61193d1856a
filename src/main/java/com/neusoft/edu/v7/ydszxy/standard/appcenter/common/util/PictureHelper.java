/*
 * Resolves an image Uri to a file path.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.common.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 图片路径工具类
 */
public class PictureHelper {

	/**
	 * 由图片Uri得到文件路径
	 */
	public static String getPath(Context context, Uri uri) {
		// file URIs already hold the path. Other URIs are queried for the DATA column, and a null
		// cursor or an empty result gives null.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			// Closed in finally, so the cursor is released even if reading throws.
			cursor.close();
		}
	}
}
