/*
 * Downloads an update file into the app's private files directory on a background thread,
 * reporting progress through DownloadProgressor and the final code, URL and path through
 * DownloadResulter. doInBackground expects exactly four parameters: the literal "download", the
 * URL, the file name and an Integer size, and the size is then replaced by the response's
 * Content-length. onPostExecute deletes the file whenever the result is not success, so a failed
 * run removes what it wrote.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.update;

import android.content.Context;
import android.os.AsyncTask;

import com.neusoft.edu.api.NeusoftConnection;
import com.neusoft.edu.api.NeusoftServiceException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

public class DownloadUpdateTask extends AsyncTask<Object, Float, Integer>
{
	public static final int RESULT_DOWNLOAD_SUCCESS = 0;
	public static final int RESULT_DOWNLOAD_ERR = -1;
	public interface DownloadProgressor
	{
		public void do_progress(float progress);
	}
	public interface DownloadResulter
	{
		public void do_download_result(int result,String downloadUrl, String path);
	}
	/**
	 * Empty until doInBackground resolves the file; onPostExecute deletes this path on failure and
	 * reports it to the resulter.
	 */
	private String mAbsoluteApkPath="";
	private DownloadProgressor mProgressor;
	private Context mContext;
	private DownloadResulter mResulter;
	private String mDownloadUrl;
	private int mSize;
	public DownloadUpdateTask(DownloadProgressor progressor,DownloadResulter resulter,Context context)
	{
		mProgressor=progressor;
		mContext=context;
		mResulter=resulter;
	}
	@Override
	protected void onProgressUpdate(Float...progress)
	{
		if (mProgressor==null)
			return;
		// Calls with no value are ignored, so the listener only ever receives a real number.
		if (progress.length<=0 || progress[0]==null)
			return;
		mProgressor.do_progress(progress[0]);
	}
	@Override
	protected void onPostExecute(Integer result)
	{
		if (result!=RESULT_DOWNLOAD_SUCCESS)
		{
			File apkFile=new File(mAbsoluteApkPath);
			apkFile.delete();
		}
		
		if (mResulter!=null)
			mResulter.do_download_result(result,mDownloadUrl,mAbsoluteApkPath);
	}
	@Override
	protected Integer doInBackground(Object...params)
	{
		int result=RESULT_DOWNLOAD_ERR;
		NeusoftConnection appConnect;
		HttpResponse response_download;
		InputStream is_download = null;
		FileOutputStream fos = null;
		
		// A wrong parameter count, another download type or a null URL or name returns
		// RESULT_DOWNLOAD_ERR before any network use.
		if (params.length!=4)
			return result;
		String downloadType=(String) params[0];
		mDownloadUrl=(String) params[1];
		String filename=(String) params[2];
		mSize=(Integer) params[3];
		
		if (!downloadType.equals("download"))
			return result;
		
		if (mDownloadUrl==null || filename==null)
			return result;
		
		appConnect=NeusoftConnection.getInstance(mContext);
		if(appConnect == null){
			return result;
		}
		
		try
		{
			File apkFile=new File(mContext.getFilesDir(),filename);
			mAbsoluteApkPath=apkFile.getAbsolutePath();
			response_download=appConnect.httpDownLoadGet(mDownloadUrl);
			// Without a Content-length header the download is abandoned as an error, since the
			// expected size drives both the cached-file check and the progress fraction.
			Header[] cL=response_download.getHeaders( "Content-length" );
			if (cL!=null&&cL.length>=1&&cL[0]!=null)
			mSize=Integer.parseInt( ((cL[0]).getValue()));
			else
				return result;
			long filesize=mSize;
		    	
			apkFile = new File(mAbsoluteApkPath);
			// A file of exactly the expected length from an earlier run is reused without reading
			// the body; any other length is deleted and fetched again.
			if (apkFile.exists() && apkFile.isFile())
			{
				if (apkFile.length()==filesize)
				{
					return RESULT_DOWNLOAD_SUCCESS;
				}
				else
				{
					apkFile.delete();
				}
			}
			
			fos=new FileOutputStream(apkFile);
			is_download=response_download.getEntity().getContent();

			long totalSize=filesize;
			long remainingSize=filesize;
			int step;

			byte[] tmpbuf=new byte[8192];
			while (true)
			{
				step=is_download.read(tmpbuf, 0, tmpbuf.length);
				if (step==-1)
					break;
				fos.write(tmpbuf,0,step);
				remainingSize-=step;
				// Progress is bytes written over the expected total, for example 4096 of 16384
				// gives 0.25, and it is published after each read of up to 8192 bytes.
				publishProgress(new Float((float)(totalSize-remainingSize)/(float)totalSize));
				
			}
			// Success requires the written length to match Content-length exactly; a short or long
			// body is an error, and onPostExecute then deletes the file. On success the file is
			// made readable by all users, not only the owner.
			if(apkFile.length()!=mSize){
				result=RESULT_DOWNLOAD_ERR;
			}else {
				apkFile.setReadable(true,false);
				result=RESULT_DOWNLOAD_SUCCESS;
			}
			
		} 
		catch (IllegalStateException e)
		{
			e.printStackTrace();
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		} catch (NeusoftServiceException e) {
			e.printStackTrace();
		}
		finally
		{
			// The streams are closed in every case, including the early return for a cached file,
			// where both are still null.
			try
			{
				if (fos!=null)
					fos.close();
				if (is_download!=null)
					is_download.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		
		return result;
		
	}
}
