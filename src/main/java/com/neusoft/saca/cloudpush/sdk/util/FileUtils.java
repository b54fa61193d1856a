/*
 * Opens a file with an app registered for its MIME type, which is guessed from the extension.
 */
package com.neusoft.saca.cloudpush.sdk.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;

public class FileUtils {

	/**
	 * 用能打开该类型文件的应用打开文件.
	 */
	public static void openFile(File file, Context context) {
		String name = file.getName();
		// For "Report.PDF" the lowercased extension is "pdf"; a name without a dot uses the whole
		// name, because lastIndexOf returns -1.
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), type != null ? type : "*/*");
		// Needed so a non-Activity context can start the activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "没有可以打开该文件的应用", Toast.LENGTH_SHORT).show();
		}
	}
}
