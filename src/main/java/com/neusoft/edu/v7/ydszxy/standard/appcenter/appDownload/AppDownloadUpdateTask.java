/*
 * Downloads one package file on a background thread into a fixed folder on external storage. It
 * reports fractional progress and a final result code back through two listener interfaces.
 * doInBackground expects four parameters: the operation name, URL, file name and a size. The size
 * is replaced by the response's Content-length, which is required and is used both to skip the
 * download when a file of that exact size already exists and to check the finished file.
 * onPostExecute deletes the file on any non-success result, then passes the result, URL and
 * absolute path to the result listener.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.appDownload;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.neusoft.edu.api.NeusoftConnection;
import com.neusoft.edu.api.NeusoftServiceException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * Downloads a package file to external storage and reports progress and result.
 */
public class AppDownloadUpdateTask extends AsyncTask<Object, Float, Integer> {

	public static final int RESULT_DOWNLOAD_SUCCESS = 0;
	public static final int RESULT_DOWNLOAD_ERR = -1;

	private DownloadProgressor mProgressor;
	private DownloadResulter mResulter;
	private String mDownloadUrl;
	private String mAbsoluteApkPath;
	private Context mContext;
	private int mSize;

	public interface DownloadProgressor {
		public abstract void do_progress(float progressPercentage);
	}

	public interface DownloadResulter {
		public abstract void do_download_result(int result, String downloadUrl, String absoluteApkPath);
	}

	public AppDownloadUpdateTask(DownloadProgressor progressor, DownloadResulter resulter, Context context) {
		super();
		this.mAbsoluteApkPath = "";
		this.mProgressor = progressor;
		this.mContext = context;
		this.mResulter = resulter;
	}

	@Override
	protected Integer doInBackground(Object... params) {
		int result = RESULT_DOWNLOAD_ERR;
		// Any other parameter count fails at once, leaving the path as "".
		if (params.length != 4) {
			return result;
		}
		
		String op = (String)params[0];
		mDownloadUrl = (String)params[1];
		String fileName = (String)params[2];
		mSize = (Integer)params[3];

		if (op.equals("download") && mDownloadUrl != null && fileName != null) {
			NeusoftConnection appConnect = NeusoftConnection.getInstance(mContext);
			if (appConnect != null) {
				FileOutputStream fos = null;
				InputStream inputStream = null;
				try {
					File appFolderFile;
					// The result of mkdirs is not checked; a missing folder surfaces as an
					// IOException when the stream is opened.
					appFolderFile = new File(Environment.getExternalStorageDirectory() + "/testV6zip/");
					appFolderFile.mkdirs();

					mAbsoluteApkPath = new File(Environment.getExternalStorageDirectory()
							+ "/testV6zip/", fileName).getAbsolutePath();
					HttpResponse response;
					response = appConnect.httpDownLoadGet(mDownloadUrl);
					Header[] lengthHeader = response.getHeaders("Content-length");
					if (lengthHeader != null && lengthHeader.length >= 1
							&& lengthHeader[0] != null) {
						// A non-numeric header value throws NumberFormatException, which none of
						// the catch blocks handle.
						mSize = Integer.parseInt(lengthHeader[0].getValue());
					} else {
						/*
						 * Without the total length
						 */
						return RESULT_DOWNLOAD_ERR;
					}

					File file = new File(mAbsoluteApkPath);

					// A complete earlier download is reused without any transfer or progress
					// updates.
					if (file.exists() && file.isFile() && file.length() == mSize) {
						/*
						 * There already exists the file, and the size matches
						 */
						return RESULT_DOWNLOAD_SUCCESS;
					} 

					if (file.exists() && file.isFile()) {
						file.delete();
					}
					
					fos = new FileOutputStream(file);
					inputStream = response.getEntity().getContent();
					
					// Progress is bytes written over the header size, e.g. size 20000 after one
					// 8192-byte read gives (20000-11808)/20000 = 0.4096.
					long length = mSize;
					long totalLength = length;
					byte[] buffer = new byte[8 * 1024];
					int current = 0;
					while (true) {
						current = inputStream.read(buffer, 0, buffer.length);
						
						if (current == -1) {
							/*
							 * Exit loop
							 */
							break;
						}
						
						fos.write(buffer, 0, current);
						length -= current;
						
						/*
						 * Publish progress to listener
						 */
						publishProgress((float) (totalLength - length) / totalLength);
					} 
					
					// A short or overlong transfer counts as an error, and onPostExecute then
					// deletes the file.
					if (file.length() != mSize) {
						result = RESULT_DOWNLOAD_ERR;
					} else {						
						// Readable by all users so the system installer can open it.
						file.setReadable(true, false);
						result = RESULT_DOWNLOAD_SUCCESS;
					}

					fos.close();
					inputStream.close();
					
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (NeusoftServiceException e) {
					e.printStackTrace();
				} finally {
					// Also runs on the early returns and exception paths, closing whichever
					// streams were opened.
					try {
						if (fos != null) {
							fos.close();
						}
						if (inputStream != null) {
							inputStream.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
			}
		}
		return result;
	}

	@Override
	protected void onPostExecute(Integer result) {
		// Runs on the main thread after doInBackground.
		if (result != RESULT_DOWNLOAD_SUCCESS) {
			File file = new File(mAbsoluteApkPath);
			file.delete();
		}
		if (null != mResulter) {
			mResulter.do_download_result(result, mDownloadUrl, mAbsoluteApkPath);
		}
	}

	@Override
	protected void onProgressUpdate(Float... values) {
		// Only the first published value is forwarded, and only when a progress listener was
		// supplied.
		if (null != mProgressor && values.length > 0 && null != values[0]) {
			mProgressor.do_progress(values[0]);
		}
	}
}
